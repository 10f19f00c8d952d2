// Stand-in for the Toutiao share SDK (wttsharesdk): base of the app's callback activity. Toutiao
// starts it with extra "wtt_share_result" (0 success, 1 canceled, else failed, the error code in
// "wtt_error_code"); it calls e() / b() / d(code) and finishes.
package com.bytedance.wttsharesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    private void handle(Intent intent) {
        if (intent == null || !intent.hasExtra("wtt_share_result")) {
            return;
        }
        int result = intent.getIntExtra("wtt_share_result", -1);
        if (result == 0) {
            e();
        } else if (result == 1) {
            b();
        } else {
            d(intent.getIntExtra("wtt_error_code", result));
        }
    }

    public void e() {
    }

    public void b() {
    }

    public void d(int errorCode) {
    }
}
