// Stand-in for the device-info module's native bridge (app.deviceinfo.Decoder, a native library
// that is not here). It decodes nothing: the module's hidden strings stay hidden, and a string
// request (id 16777217) answers with the string it was given (always "" at the call sites). Any
// other module id is a module call and goes to the handler registered for it in ModuleRegistry
// (an unregistered id throws there). No native security core runs.
package app.deviceinfo;

final class Decoder {
    private static final int STRING_ID = 16777217;

    private Decoder() {
    }

    static Object decode(int id, int op, long ts, String s, Object o) {
        if (id == STRING_ID) {
            return s;
        }
        return ModuleRegistry.dispatch(id, op, ts, s, o);
    }
}
