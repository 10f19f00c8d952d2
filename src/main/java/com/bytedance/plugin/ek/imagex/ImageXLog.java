/*
 * Wraps android.util.Log debug and error output behind the ImageXConfig.showLog flag, which is off
 * by default; a null setShowLog argument leaves the flag unchanged.
 */
package com.bytedance.plugin.ek.imagex;

import android.util.Log;

class ImageXLog {


    static void logDebug(String tag, String msg){
        if(ImageXConfig.showLog){
            Log.d(tag, msg);
        }
    }

    static void logError(String tag, String msg){
        if(ImageXConfig.showLog){
            Log.e(tag, msg);
        }
    }

    static void setShowLog(Boolean showLog){
        if(showLog!=null){
            ImageXConfig.showLog = showLog;
        }
    }


}
