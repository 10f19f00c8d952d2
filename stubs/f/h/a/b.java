// Stand-in for the account SDK's platform config interface (obfuscated name kept): host, transport,
// context and switches that the app provides.
package f.h.a;

import android.content.Context;

import com.bytedance.sdk.account.AccountApi;

public interface b {
    String a();

    boolean b();

    AccountApi c();

    Context d();

    boolean e();

    boolean f();
}
