package valbeno.message;

import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SecurityUtil {

    public static final int PBKDF2_ITERATIONS = 1000;
    public static final int SALT_LENGTH = 16; // for "pbkdf2"   128 bits
    public static final int DERIVED_KEY_BYTES = 32; // for "pbkdf2"   256 bits


    public static final String PBKDF2_ALGORITHM = "PBKDF2WithHmacSHA1";
    /**
     * The Charset We Used
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Normalize the salt to exactly SALT_LENGTH characters (keeping the last ones or
     * padding with '0') and encode it as UTF-8.
     */
    public static byte[] normalizeSalt(String salt) {
        String s;
        if (salt.length() > SALT_LENGTH) {
            s = salt.substring(salt.length() - SALT_LENGTH, salt.length());
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(salt);
            int diff = SALT_LENGTH - salt.length();
            for (int i = 0; i < diff; i++) {
                builder.append("0");
            }
            s = builder.toString();
        }
        return s.getBytes(UTF_8);
    }

    /**
     * Generate  DERIVED_KEY_BYTES  keys using the "pbkdf2" algorithm
     */
    public static byte[] pbkdf2(String paswd, byte[] salt) {
        try {
            return pbkdf2(paswd.toCharArray(), salt);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Generate  DERIVED_KEY_BYTES  keys using the "pbkdf2" algorithm
     */
    public static byte[] pbkdf2(char[] paswd, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return pbkdf2(paswd, salt, PBKDF2_ITERATIONS, DERIVED_KEY_BYTES);
    }

    /**
     * @param paswd  The password.
     * @param salt  A non-secret random value.
     * @param iterations  The number of cycles of PBKDF2 to use in generating the keys.
     * @param derivedKeyLength  The number of bytes of derived keys you wish to generate.
     */
    private static byte[] pbkdf2(char[] paswd, byte[] salt, int iterations, int derivedKeyLength) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeySpec ks = new PBEKeySpec(paswd, salt, iterations, 8 * derivedKeyLength); // 8 bits * DERIVED_KEY_BYTES
        SecretKeyFactory skf = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
        SecretKey key = skf.generateSecret(ks);
        return key.getEncoded();
    }

    /**
     * Returns a formatted pbkdf2 derived key with iterations and salt.
     *
     * @return iterations:salt:derivedKey, salt and key in hex
     */
    public static String pbkdf2Combined(String paswd, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return pbkdf2Combined(paswd.toCharArray(), salt);
    }

    /**
     * Returns a formatted pbkdf2 derived key with iterations and salt.
     *
     * @return iterations:salt:derivedKey, salt and key in hex
     */
    public static String pbkdf2Combined(char[] paswd, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] dsp = pbkdf2(paswd, salt, PBKDF2_ITERATIONS, DERIVED_KEY_BYTES);
        return PBKDF2_ITERATIONS + ":" + MessageUtil.toHex(salt) + ":" + MessageUtil.toHex(dsp);
    }

    /**
     * Compares two byte arrays in length-constant time. This comparison method is used
     * so that password hashes cannot be extracted from an on-line
     * system using a timing attack and then attacked off-line.
     *
     * @return  true if both arrays are equal, false otherwise
     */
    private static boolean slowEquals(byte[] a, byte[] b) {
        int diff = a.length ^ b.length;
        for (int i = 0; i < a.length && i < b.length; i++) {
            diff |= a[i] ^ b[i];
        }
        return diff == 0;
    }


    /**
     * Generates a random 128-bit AES key.
     */
    public static byte[] spawnKey(){
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            SecretKey sk = keyGen.generateKey();
            return sk.getEncoded();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

}
