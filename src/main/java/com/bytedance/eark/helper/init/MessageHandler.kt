/*
 * Adjusts a MessageShowHandlerService subclass for push messages. The display override returns
 * early when both b.a().c() and the message's c flag are true, and otherwise defers to the
 * superclass. The override taking imageUrl calls imageDownloadCallback.a() at once without using
 * the URL. The intent override delegates to buildPushIntent, which targets PushActivity.
 */
package com.bytedance.eark.helper.init

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.bytedance.common.utility.Logger
import com.bytedance.crash.k.a.b
import com.bytedance.eark.helper.ui.PushActivity
import com.ss.android.newmedia.message.MessageShowHandlerService

class MessageHandler : MessageShowHandlerService() {

    override fun a(context: Context?, messageEntity: com.ss.android.newmedia.message.a_2?, bitmap: Bitmap?) {
        Logger.d("MessageShowHandlerService, showNotification")
        // Returning here skips super.a, so the superclass handling does not run for this message.
        if (b.a().c() && messageEntity != null && messageEntity.c) {
            Logger.d("MessageShowHandlerService, showNotification, isForeground, ${b.a().c()}")
            return
        }
        super.a(context, messageEntity, bitmap)
    }

    override fun a(imageUrl: String, imageDownloadCallback: MessageShowHandlerService.a_2) {
        imageDownloadCallback.a()
    }

    override fun a(context: Context, messageEntity: com.ss.android.newmedia.message.a_2): Intent {
        return buildPushIntent(context, messageEntity)
    }

    companion object {

        /**
         * The context may not be an Activity, so FLAG_ACTIVITY_NEW_TASK is added; the extras mark
         * the launch as from a notification, set msg_from to the fixed value 1 and carry the
         * message's i as msg_id.
         */
        fun buildPushIntent(context: Context, messageEntity: com.ss.android.newmedia.message.a_2): Intent {
            val intent = Intent(context, PushActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("from_notification", true)

            intent.putExtra("msg_from", 1L)
            intent.putExtra("msg_id", messageEntity.i)
            // j becomes the intent's data URI only when it is non-null; if parsing throws, the
            // trace is printed and the intent is returned without data.
            if (messageEntity.j != null) {
                try {
                    intent.data = Uri.parse(messageEntity.j)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return intent
        }
    }

}
