// Stand-in for the push SDK notification service (com.ss.android.newmedia.message.MessageShowHandlerService).
// The real service gets messages from the push channel. This stand-in takes one message per start
// intent (extra "message_data", the pushed JSON), asks the subclass to fetch its image
// (a(imageUrl, callback)), then shows it (a(ctx, entity, bitmap)): the default shows a platform
// notification whose tap starts the intent from a(ctx, entity). No push channel is connected.
package com.ss.android.newmedia.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import org.json.JSONObject;

public class MessageShowHandlerService extends Service {
    public interface a_2 {
        void a();
    }

    private static final String CHANNEL_ID = "push";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String data = intent == null ? null : intent.getStringExtra("message_data");
        if (data != null) {
            try {
                final com.ss.android.newmedia.message.a_2 entity =
                        com.ss.android.newmedia.message.a_2.fromJson(new JSONObject(data));
                final Context ctx = this;
                if (entity.imageUrl != null) {
                    a(entity.imageUrl, new a_2() {
                        @Override
                        public void a() {
                            MessageShowHandlerService.this.a(ctx, entity, null);
                        }
                    });
                } else {
                    a(ctx, entity, null);
                }
            } catch (Exception e) {
                android.util.Log.e("MessageShowHandler", "bad message", e);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void a(Context context, com.ss.android.newmedia.message.a_2 entity, Bitmap bitmap) {
        if (context == null || entity == null) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent pi = PendingIntent.getActivity(context, (int) entity.i, a(context, entity),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder b = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(entity.title)
                .setContentText(entity.text)
                .setAutoCancel(true)
                .setContentIntent(pi);
        if (bitmap != null) b.setLargeIcon(bitmap);
        nm.notify((int) entity.i, b.build());
    }

    public void a(String imageUrl, a_2 callback) {
        callback.a();
    }

    public Intent a(Context context, com.ss.android.newmedia.message.a_2 entity) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent();
    }
}
