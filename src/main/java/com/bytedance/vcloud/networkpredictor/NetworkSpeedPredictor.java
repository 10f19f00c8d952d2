/*
 * Contract for a network speed predictor: callers feed samples through addRecord or recordSpeed,
 * each with a map of integer values, and read back the predicted speed, its confidence, speeds by
 * index, recent keys and the current and history result collections.
 */
package com.bytedance.vcloud.networkpredictor;

import java.util.ArrayList;
import java.util.Map;

public interface NetworkSpeedPredictor {

    /**
     * 获取当前预测得到的网速
     */
    float getPredictedSpeed();

    /**
     * 当前预测器的结果集合
     */
    SpeedPredictorResultCollection getResultCollection();

    /**
     * 当前预测器的历史结果集合
     */
    SpeedPredictorResultCollection getHistoryCollection();

    /**
     * 获取预测结果的置信度
     */
    float getConfidence();

    /**
     * 按索引获取预测得到的网速
     */
    float getSpeedAt(int index);

    ArrayList<String> getRecentKeys(int count);

    /**
     * 添加一个速度采样点
     */
    void addRecord(ISpeedRecordOld record, Map<String, Integer> dash);

    /**
     * 更新网速
     */
    void recordSpeed(String host, Map<String, Integer> dash);

    void updateTimeWindow(long timeBefore, long timeNow);
}
