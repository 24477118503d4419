package com.dorlebex.sdk.api.general.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * The lower-case hex SHA-256 digest of the text's UTF-8 bytes.
     */
    public static String hash(String text) {

        try {

            // A null text throws NullPointerException here, before any digest is taken.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));

            StringBuilder hex = new StringBuilder();

            for (byte b : digest) {

                // "%02x" keeps leading zeros and prints a negative byte unsigned, so 0x0a gives
                // "0a" and -1 gives "ff"; 32 bytes give 64 characters.
                hex.append(String.format("%02x", b));
            }

            return hex.toString();

        } catch (NoSuchAlgorithmException e) {

            // Every Java platform is required to provide SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
