/*
 * Implements PushExternalService by forwarding each call to another push component: most go to
 * parts of the PushServiceImpl singleton (message store, notification manager, notification
 * factory, state provider), notification deletion goes to the PushServiceHolder instance, and
 * event monitoring goes to the EventMonitor found through ServiceBus. The class keeps no state of
 * its own, so every answer comes from those components at the moment of the call.
 */
package com.bytedance.push;

import android.content.Context;

import com.bytedance.android.service.manager.push.PushExternalService;
import com.bytedance.android.service.manager.push.interfaze.IMultiProcessEventSenderService;
import com.bytedance.push.interfaces.EventMonitor;
import com.ss.android.ug.bus.ServiceBus;

import org.json.JSONObject;

public class PushServiceProvider implements PushExternalService {

    @Override
    public IMultiProcessEventSenderService getMultiProcessEventSenderService() {
        return PushServiceImpl.getInstance().getMultiProcessEventSenderService();
    }

    @Override
    public boolean curIsWorkerProcess(Context context) {
        return PushServiceImpl.getInstance().getMessageStore().curIsWorkerProcess(context);
    }

    @Override
    public boolean allowStartNonMainProcess() {
        return PushServiceImpl.getInstance().getMessageStore().allowStartNonMainProcess();
    }

    @Override
    public void showPush(JSONObject raw, int level, String from) {
        PushServiceImpl.getInstance().getNotificationManager().showPush(raw, level, from);
    }

    @Override
    public void showPush(JSONObject raw, int level, String from, boolean needUpdate) {
        PushServiceImpl.getInstance().getNotificationManager().showPush(raw, level, from, needUpdate);
    }

    @Override
    public void onNotificationDelete(long pushId) {
        // Unlike the other methods, deletion goes through PushServiceHolder's PushService rather
        // than PushServiceImpl.
        PushServiceHolder.getService().onNotificationDelete(pushId);
    }

    @Override
    public void createDefaultChannel(Context context) {
        PushServiceImpl.getInstance().getNotificationFactory().createDefaultChannel(context);
    }

    @Override
    public String checkAndGetValidChannelId(Context context, String channelId) {
        return PushServiceImpl.getInstance().getNotificationFactory().checkAndGetValidChannelId(context, channelId);
    }

    @Override
    public void tryUpdateSender() {
        // Always calls updateSender with false; nothing from the caller is passed on.
        PushServiceImpl.getInstance().getStateProvider().updateSender(false);
    }

    @Override
    public void monitorEvent(String eventName, JSONObject categoryJsonObject, JSONObject metricJsonObject, JSONObject extraJsonObject) {
        // The EventMonitor is looked up on every call rather than cached here.
        ServiceBus.getService(EventMonitor.class).monitorEvent(eventName, categoryJsonObject, metricJsonObject, extraJsonObject);
    }
}
