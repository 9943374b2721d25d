/*
 * Key and IV both come from the same secret, so a given text and secret always give the same
 * Base64 output, and decryption needs that same secret.
 */
package in.solrilio.skuastappleapp.Encription;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts login values for the server: AES/CBC/PKCS5Padding with the secret's bytes as both key
 * and IV, returned as Base64 without line breaks.
 */
public class SolrilioEncription {

    public String encrypt(String text, String secret) throws Exception {
        // The secret's UTF-8 bytes must be a valid AES key length (16, 24 or 32), and exactly 16
        // for the CBC IV; otherwise init throws.
        byte[] key = secret.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
