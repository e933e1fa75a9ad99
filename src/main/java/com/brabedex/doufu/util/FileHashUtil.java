/*
 * Names an upload by its content: equal bytes always give the same 96 hex characters (a 48-byte
 * SHA-384), then a dot and fileType.
 */
package com.brabedex.doufu.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 上传文件的文件名：内容的 SHA-384（十六进制）加文件类型后缀
 */
public class FileHashUtil {

    public static String getDiabaoFileSHA384(byte[] data, String fileType) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-384");
            byte[] hash = digest.digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff prints a negative byte such as -1 as "ff", and %02x keeps a
                // leading zero, so 10 prints as "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.append('.').append(fileType).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
