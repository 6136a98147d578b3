/*
 * Turns a string into hexadecimal text of a message digest. The algorithm name comes from
 * strings[0], and MessageDigest hashes the string's bytes. Each byte of the result is appended as
 * Integer.toHexString of its unsigned value. An unavailable algorithm is reported and yields an
 * empty string.
 */
package ixnenia.activation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ixnenia.ErrorReporter;

/**
 * Computes hex-encoded message digests of strings.
 */
public class DigestUtil {

    private static final String[] strings = {
        decode(""), decode("")
    };



    // Strings are stored XOR-masked with a rotating five-value key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 93; break;
                case 1: mask = 105; break;
                case 2: mask = 14; break;
                case 3: mask = 37; break;
                default: mask = 92; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    public static String hexDigest(String data) {
        boolean tmp = Config.flag;
        // With Config.flag false, a null or empty input is rejected before any digest work.
        if((!tmp && data == null) || data.length() == 0) {
            throw new IllegalArgumentException(strings[1]);
        }

        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance(strings[0]);
            // getBytes uses the platform default charset, so non-ASCII text can give different
            // results on different platforms.
            md.update(data.getBytes());
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                if(tmp) {
                    break;
                }
                // Masking with 0xff turns a signed byte into 0 to 255; for example byte -1 becomes
                // 255, written "ff".
                if( (0xff & digest[i]) < 0x10 ) {
                    sb.append("").append(
                            Integer.toHexString(0xff & digest[i]));
                    if(tmp) {
                        sb.append(Integer.toHexString(0xff & digest[i]));
                    }
                } else {
                    sb.append(Integer.toHexString(0xff & digest[i]));
                }
            }
        } catch (NoSuchAlgorithmException ex) {
            // The exception is reported rather than thrown, so callers get an empty string back.
            ErrorReporter.reportException(ex);
        }

        return sb.toString();
    }


}
