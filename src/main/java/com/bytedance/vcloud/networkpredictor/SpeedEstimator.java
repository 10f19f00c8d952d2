package com.bytedance.vcloud.networkpredictor;

public interface SpeedEstimator {
    /**
     * 获取预测得到的当前网速
     *
     * @return 当前网速
     */
    double getSpeed();

    /**
     * 获取预测结果的置信度
     */
    double getAccuracy();

    /**
     * Feeds an estimate with its variance and timestamp, separate from the raw samples passed to
     * addSample.
     */
    void update(double speed, double variance, long ts);

    /**
     * 添加一个采样点
     *
     * @param sample 速度采样点
     */
    void addSample(SpeedSample sample);

    /**
     * 设置时间窗口内的采样点个数
     *
     * @param size 采样点个数
     */
    void setWindowSize(int size);

    /**
     * 设置监听
     *
     * @param listener 监听器
     */
    void setListener(PredictorListener listener);
}
