/*
 * Process-wide registry for the push SDK: a single eagerly created instance holds the
 * configuration and settings given to init and hands out collaborators such as channel,
 * notification, dispatcher, message store and processors. Most collaborators are built on first
 * request with double-checked locking on this object and then reused. Several of them read the
 * config, so init must run before those getters; the event center is ready from the start.
 */
package com.bytedance.push;

import com.bytedance.android.service.manager.push.interfaze.IMultiProcessEventSenderService;
import com.bytedance.common.event.EventDispatcher;
import com.bytedance.push.api.AppInfo;
import com.bytedance.push.api.ChannelManager;
import com.bytedance.push.api.MessageProcessor;
import com.bytedance.push.api.MessageStore;
import com.bytedance.push.api.NotificationFactory;
import com.bytedance.push.api.NotificationManager;
import com.bytedance.push.api.PushDispatcher;
import com.bytedance.push.api.PushMessageProcessor;
import com.bytedance.push.api.PushService;
import com.bytedance.push.api.StateProvider;
import com.bytedance.push.channel.DefaultChannelManager;
import com.bytedance.push.channel.SubProcessChannelManager;
import com.bytedance.push.command.impl.MessageProcessorImpl;
import com.bytedance.push.event.PushEventCenter;
import com.bytedance.push.event.PushEventSource;
import com.bytedance.push.init.PushInitEvent;
import com.bytedance.push.notification.PushNotificationFactory;
import com.bytedance.push.notification.PushNotificationManager;
import com.bytedance.push.processor.PushMessageProcessorImpl;
import com.bytedance.push.settings.PushSettings;
import com.bytedance.push.store.impl.MessageStoreImpl;
import com.ss.android.message.util.ProcessUtils;

import java.util.Map;

import org.json.JSONObject;

public class PushServiceImpl implements PushService {
  /**
   * Created at class load, so getInstance never returns null and the static require helpers can be
   * called anywhere.
   */
  private static PushServiceImpl sInstance = new PushServiceImpl();
  private PushConfig config;
  /**
   * Settings from init; only getCommonParams reads it, while getAppInfo reads config.appInfo
   * instead.
   */
  private PushSettings appInfo;
  /**
   * These lazily built fields are volatile so that a thread skipping the lock in the
   * double-checked getters sees a fully constructed object.
   */
  private volatile NotificationFactory notificationFactory;
  private volatile PushCommandProcessor stateProvider;
  private volatile PushMessageDispatcher dispatcher;
  private volatile NotificationManager notificationManager;
  private volatile ChannelManager channelManager;
  private volatile PushMessageProcessor messageProcessor;
  private volatile IMultiProcessEventSenderService multiProcessSender;
  private volatile MessageStore messageStore;
  private volatile MessageProcessor commandHandler;
  /**
   * Built with the instance, so event registration works even before init.
   */
  private PushEventCenter eventCenter = new PushEventCenter();

  public static PushService getInstance() {
    return sInstance;
  }

  /**
   * 获取事件注册源
   */
  public static PushEventSource getEventBus() {
    // Same object as getEventCenter on the singleton, exposed statically for registering
    // listeners.
    return getInstance().getEventCenter();
  }

  /**
   * 获取渠道创建管理器
   *
   * @return {@link ChannelManager}
   */
  public static ChannelManager requireChannelManager() {
    return getInstance().getChannelManager();
  }

  /**
   * 获取系统通知创建管理器
   *
   * @return {@link NotificationManager}
   */
  public static NotificationManager requireNotificationManager() {
    return getInstance().getNotificationManager();
  }

  /**
   * 获取AppInfo
   *
   * @return {@link AppInfo}
   */
  public static AppInfo requireAppInfo() {
    return getInstance().getAppInfo();
  }

  /**
   * 获取 Push 消息的分发器
   *
   * @return {@link PushDispatcher}
   */
  public static PushDispatcher requireDispatcher() {
    return getInstance().getDispatcher();
  }

  @Override public ChannelManager getChannelManager() {
    // The branch is decided once: the first caller's process picks DefaultChannelManager (main
    // process) or SubProcessChannelManager, and that choice is then cached. With config still
    // null, reading context throws NullPointerException.
    if (channelManager == null) {
      synchronized (this) {
        // Checked again under the lock because another thread may have created the manager while
        // this one waited.
        if (channelManager == null) {
          if (ProcessUtils.isMainProcess(getConfig().context)) {
            channelManager = new DefaultChannelManager(getConfig());
          } else {
            channelManager = new SubProcessChannelManager();
          }
        }
      }
    }
    return channelManager;
  }

  /**
   * 获取Push状态信息
   */
  @Override public StateProvider getStateProvider() {
    if (stateProvider == null) {
      synchronized (this) {
        if (stateProvider == null) {
          // Unlike most getters, this needs no config, so it works before init.
          stateProvider = new PushCommandProcessor();
        }
      }
    }
    return stateProvider;
  }

  @Override public NotificationManager getNotificationManager() {
    if (notificationManager == null) {
      synchronized (this) {
        if (notificationManager == null) {
          notificationManager = new PushNotificationManager(getConfig());
        }
      }
    }
    return notificationManager;
  }

  /**
   * 事件中心
   */
  @Override public PushEventSource getEventCenter() {
    return eventCenter;
  }

  /**
   * 创建Notification
   */
  @Override public NotificationFactory getNotificationFactory() {
    if (notificationFactory == null) {
      synchronized (this) {
        if (notificationFactory == null) {
          // Receives this service itself rather than the config.
          notificationFactory = new PushNotificationFactory(this);
        }
      }
    }
    return notificationFactory;
  }

  @Override public AppInfo getAppInfo() {
    // Reads the appInfo inside config, not the appInfo field set by init; throws
    // NullPointerException before init.
    return getConfig().appInfo;
  }

  /**
   * 获取 Push sdk 的配置
   */
  @Override public PushConfig getConfig() {
    return config;
  }

  /**
   * 获取 Push 的公共参数
   */
  @Override public Map<String, String> getCommonParams() {
    // Throws NullPointerException if init has not supplied settings yet.
    return appInfo.getCommonParams();
  }

  @Override public IMultiProcessEventSenderService getMultiProcessEventSenderService() {
    if (multiProcessSender == null) {
      synchronized (this) {
        if (multiProcessSender == null) {
          multiProcessSender = new MultiProcessEventSenderService();
        }
      }
    }
    return multiProcessSender;
  }

  @Override public PushDispatcher getDispatcher() {
    if (dispatcher == null) {
      synchronized (this) {
        // The nested getters lock the same object; Java monitors are reentrant, so this thread
        // does not block on itself.
        if (dispatcher == null) {
          dispatcher = new PushMessageDispatcher(getStateProvider(), getNotificationManager(),
              getConfig());
        }
      }
    }
    return dispatcher;
  }

  @Override public void postInitEvent() {
    // Posts a fresh PushInitEvent on every call, including repeated ones.
    EventDispatcher.post(new PushInitEvent());
  }

  /**
   * 处理Push消息
   */
  @Override public MessageProcessor getCommandHandler() {
    if (commandHandler == null) {
      synchronized (this) {
        if (commandHandler == null) {
          // Reads the config field directly, the same value getConfig returns, so it also needs
          // init first.
          commandHandler = new MessageProcessorImpl(config.context);
        }
      }
    }
    return commandHandler;
  }

  /**
   * 存储Push消息的数据
   */
  @Override public MessageStore getMessageStore() {
    if (messageStore == null) {
      synchronized (this) {
        if (messageStore == null) {
          messageStore = new MessageStoreImpl(getConfig().context);
        }
      }
    }
    return messageStore;
  }

  @Override public void init(PushConfig config, PushSettings appInfo) {
    // Replaces both fields but does not reset collaborators already created, since their null
    // checks no longer pass.
    this.config = config;
    this.appInfo = appInfo;
  }

  @Override public PushMessageProcessor getMessageProcessor() {
    if (messageProcessor == null) {
      synchronized (this) {
        if (messageProcessor == null) {
          messageProcessor = new PushMessageProcessorImpl(getConfig().context);
        }
      }
    }
    return messageProcessor;
  }

  @Override public void onConfigUpdated(JSONObject config) {
  }
}
