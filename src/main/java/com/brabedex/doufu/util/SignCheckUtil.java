/*
 * Checks whether the running app is signed with an expected certificate.
 * getCertificateSHA1Fingerprint reads the first signing certificate from PackageManager, digests
 * its encoded form with the algorithm named in type and renders the digest as colon-separated
 * uppercase hex. check compares that text with the stored SHA1 or MD5 fingerprint. Any failure
 * while reading yields an empty string, which matches neither stored value, so check then returns
 * false.
 */
package com.brabedex.doufu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignCheckUtil {
    private static final String TAG = "sign";
    private Context context;
    /**
     * Last computed fingerprint; filled on each check call.
     */
    private String cer = null;
    /**
     * Algorithm name passed to MessageDigest; check accepts only "SHA1" or "MD5", and any other
     * value makes it return false.
     */
    private String type = "SHA1";

    /**
     * Expected values in the exact format byte2HexFormatted produces; equals is case- and
     * separator-sensitive, so the formats must match character for character.
     */
    private String sha1RealCer = "9F:CE:6A:D4:6C:C4:78:AD:E0:14:86:76:30:68:0B:8D:84:CF:8D:A7";
    private String md5RealCer = "C2:9A:05:07:DC:10:19:16:B0:3D:EF:B0:BF:12:0F:38";

    /**
     * t replaces the SHA1 default and must be a name MessageDigest.getInstance accepts, or the
     * fingerprint comes back empty.
     */
    public SignCheckUtil(Context ctx, String t) {
        context = ctx;
        type = t;
    }

    /*
     * 获取签名信息
     */
    public String getCertificateSHA1Fingerprint() {
        String result = "";
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取当前应用的包名
        String packageName = context.getPackageName();
        try {
            byte[] certificateBytes = new byte[0];
            // Above API 28 the signing-info call is used, and older levels read the legacy
            // signatures array; either way only the first signer, index 0, is fingerprinted.
            if (Build.VERSION.SDK_INT > 28) {
                certificateBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners()[0].toByteArray();
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                certificateBytes = packageInfo.signatures[0].toByteArray();
            }
            //将签名转换为字节数组流

            InputStream input = null;

            // 创建证书工厂
            input = new ByteArrayInputStream(certificateBytes);
            CertificateFactory cf = null;
            cf = CertificateFactory.getInstance("X509");

            // 获取证书
            X509Certificate c = null;
            c = (X509Certificate) cf.generateCertificate(input);

            // 按指定算法计算证书摘要
            String sha1 = byte2HexFormatted(MessageDigest.getInstance(type).digest(c.getEncoded()));
            return (sha1.trim());
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.trim();
    }

    /**
     * 将指定byte数组转换成以冒号分隔的16进制字符串
     *
     * @param arr 字节数组
     * @return 大写的16进制字符串
     */
    private String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only the
            // last two characters are kept, producing "FF"; a single digit such as 10 → "a" is
            // padded to "0A".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1)
                h = "0" + h;
            if (l > 2)
                h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            // The colon goes between bytes, not after the last one.
            if (i < (arr.length - 1))
                str.append(':');
        }
        return str.toString();
    }


    /**
     * Recomputes the fingerprint on every call and stores it in cer. The result is true only when
     * type is SHA1 or MD5 and the fingerprint equals the stored value for that type.
     */
    public boolean check() {
        if (sha1RealCer != null || md5RealCer != null) {
            cer = getCertificateSHA1Fingerprint();
            if ((TextUtils.equals(type, "SHA1") && cer.equals(sha1RealCer))
                    || (TextUtils.equals(type, "MD5") && cer.equals(md5RealCer))) {
                return true;
            }
        }
        return false;
    }
}
