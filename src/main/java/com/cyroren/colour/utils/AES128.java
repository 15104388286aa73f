package com.cyroren.colour.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS#5 padding. The key is the 16-byte key the caller gives; the IV is
 * fixed per instance, drawn from java.util.Random seeded with the constructor's number, so the
 * same number always reads the same files.
 */
public class AES128 {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final byte[] mIv = new byte[16];

    public AES128(int ivSeed) {
        new Random(ivSeed).nextBytes(mIv);
    }

    public byte[] encrypt(byte[] data, byte[] key) throws NoSuchPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, NoSuchProviderException {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public byte[] decrypt(byte[] data, byte[] key) throws NoSuchPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private Cipher cipher(int mode, byte[] key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(mIv));
        return cipher;
    }
}
