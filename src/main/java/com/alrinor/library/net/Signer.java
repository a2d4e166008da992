/*
 * Encrypts and decrypts text with AES in ECB mode with PKCS5 padding. The key is the 16-byte MD5
 * digest of the key string, so any key text becomes an AES-128 key. encrypt returns the ciphertext
 * as Base64, and decrypt undoes both steps when given the same key.
 */
package com.alrinor.library.net;

import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// auth参数的加密：AES(密钥为key的MD5)，结果为Base64文本；持有同一key的服务端用decrypt还原
public class Signer {

    /**
     * A fresh Cipher is built on every call, so concurrent callers never share one.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret, "AES"));
        return cipher;
    }

    public static String encrypt(String raw, String key) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(raw.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(data);
    }

    public static String decrypt(String auth, String key) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(auth));
        return new String(data, "UTF-8");
    }
}
