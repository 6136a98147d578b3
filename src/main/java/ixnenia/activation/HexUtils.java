package ixnenia.activation;

/**
 * Hex text of a hardware address.
 */
class HexUtils {

    /** Returns the bytes as upper-case hex digits, two a byte, or null for null. */
    static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
