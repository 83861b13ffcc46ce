/*
 * Encrypts request text and decrypts response text as DES in CBC mode with PKCS5 padding, carried
 * as Base64. Each call builds a fresh Cipher through cipher, so no Cipher is shared between calls.
 */
package com.zenvavex.AiQiuMi.tool;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 接口数据的 DES 加解密：请求的 DATA 与返回的 data 都是 DES(CBC, PKCS5) 后的 Base64 文本。
 */
public class DES {

    private static final String KEY = "zvAiQiuM";
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    public static String encryptDES(String plain) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes("UTF-8"));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decryptDES(String encrypted) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(bytes, "UTF-8");
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = KEY.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The same key bytes serve as both the DES key and the CBC IV, so the other side must use
        // them for both too.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        return cipher;
    }
}
