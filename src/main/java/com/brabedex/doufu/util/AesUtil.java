/*
 * Provides AES-CBC decryption of Base64 text, AES-CBC encryption to Base64 text, and an MD5 hex
 * digest, all as independent static methods. The two-argument desEncrypt uses the class-level IV
 * with no padding. The three-argument methods take the IV from the caller and use PKCS5 padding,
 * so text from encrypt is read back with the three-argument desEncrypt and the same key and IV.
 */
package com.brabedex.doufu.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	/** 初始向量 */
	private static String iv = "1234567812345678"; // 16位的

	
	/**
	 * Decodes the Base64 text, then decrypts it with NoPadding, so the decoded length must be a
	 * multiple of 16 and any padding bytes stay in the returned string. key.getBytes() uses the
	 * platform charset and must give 16, 24 or 32 bytes. On any exception it prints the trace and
	 * returns the input unchanged.
	 */
	public static String desEncrypt(String encryptStr, String key) {
		try {
			BASE64Decoder base64 = new BASE64Decoder();
			byte[] encryptBytes = base64.decodeBuffer(encryptStr);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));

			byte[] decryptedData = cipher.doFinal(encryptBytes);
			return new String(decryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptStr;

	}
	/**
	 * Follows the same Base64-then-decrypt path, but the cipher strips PKCS5 padding and the key
	 * and IV are read as UTF-8; the IV must be 16 bytes. Any failure, including a wrong key, gives
	 * null without logging.
	 */
	public static String desEncrypt(String encryptStr, String key, String iv) {
		try {
			BASE64Decoder base64 = new BASE64Decoder();
			byte[] encryptBytes = base64.decodeBuffer(encryptStr);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
			byte[] decryptedData = cipher.doFinal(encryptBytes);
			return new String(decryptedData);
		} catch (Exception e) {
		}
		return null;

	}

	/**
	 * Encrypts content's platform-charset bytes with PKCS5 padding and Base64-encodes the result.
	 * For example, 5 input bytes pad to one 16-byte block, which encodes to 24 Base64 characters.
	 * Returns null on failure.
	 */
	public static String encrypt(String content, String key, String iv) {
		try {
			IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes("UTF-8"));
			SecretKeySpec key2 = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key2, zeroIv);
			byte[] encryptedData = cipher.doFinal(content.getBytes());
			BASE64Encoder base64 = new BASE64Encoder();
			return base64.encode(encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	//MD5加密
	public static String getMD5(String str) {  
		try {  
		    // 生成一个MD5加密计算摘要  
		    MessageDigest md = MessageDigest.getInstance("MD5");  
		    // 计算md5函数  
		    md.update(str.getBytes("UTF-8"));  
		    
		    byte[] bytes = md.digest();
		    // Turns each digest byte into two lowercase hex digits. 0xFF & widens the signed byte
		    // to 0..255, and a one-digit result such as 0x0a → "a" gets a leading zero, so the
		    // 16-byte digest always gives 32 characters.
		    StringBuffer sb=new StringBuffer();
		    for(int i=0;i<bytes.length;i++) {
		        if(Integer.toHexString(0xFF & bytes[i]).length()==1) {
		            sb.append("0").append(Integer.toHexString(0xFF & bytes[i]));
		        } else {
		            sb.append(Integer.toHexString(0xFF & bytes[i]));
		         }
		    }
		    return sb.toString();
		    
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {  
		    // Either checked exception gives an empty string rather than null.
		    return "";  
		}  
    }
}
