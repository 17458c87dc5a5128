/*
 * Base64-decodes the trimmed text into a string; null gives null.
 */
package com.sytaria.cyflex.utilities;

import java.util.Base64;

public class Encryption {
    public static String decrypt(String encrypted) {
        return encrypted == null ? null : new String(Base64.getDecoder().decode(encrypted.trim()));
    }
}
