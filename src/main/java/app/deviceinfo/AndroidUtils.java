package app.deviceinfo;

final class AndroidUtils {
    private AndroidUtils() {
    }

    /** "4a6b" -> {0x4a, 0x6b}; an odd last digit is dropped, a non-hex digit reads as 0. */
    static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            out[i] = (byte) ((Math.max(hi, 0) << 4) | Math.max(lo, 0));
        }
        return out;
    }
}
