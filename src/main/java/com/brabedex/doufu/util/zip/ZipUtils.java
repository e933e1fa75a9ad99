/*
 * Extracts a zip archive, read either from a file path or from an app asset, into a destination
 * directory. Both methods walk the entries in stream order and throw on the first entry whose name
 * contains "../". Directory entries become directories. Each file entry's bytes are copied into a
 * file under the destination, overwriting any file already there.
 */
package com.brabedex.doufu.util.zip;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static final String TAG = "ZIP";
    
    /**
     * folderPath is the zip file itself, not a folder. Each entry is placed by joining
     * destFilePath, the separator and the entry name.
     */
    public static void UnZipFolder(String folderPath, String destFilePath) throws Exception{
        ZipInputStream iStream = new ZipInputStream(new FileInputStream(folderPath));
        ZipEntry ze;
        while ((ze = iStream.getNextEntry()) != null) {
            String zipFileName = ze.getName();
            if(zipFileName.contains("../")){
                throw new Exception("发现不安全的zip文件解压路径！");
            }
            if (ze.isDirectory()) {
                // Directory entry names end in a slash, so the last character is dropped: "img/"
                // becomes "img", and dest/img is created along with any missing parents.
                String dirName = zipFileName.substring(0, zipFileName.length() - 1);
                File directory = new File(destFilePath + File.separator + dirName);
                directory.mkdirs();
            }else{
                File file = new File(destFilePath + File.separator + zipFileName);
                if(!file.exists()){
                    // Parents are created here because a file entry can come before its directory
                    // entry, or have none at all.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // read on a ZipInputStream returns -1 at the end of the current entry, not of the
                // archive, so this loop copies exactly one entry.
                while ((len = iStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                fos.close();
            }
        }
        iStream.close();
    }

    /**
     * Same extraction as UnZipFolder, but the archive is opened through the context's
     * AssetManager.
     */
    public static void UnZipFolderFromAsset(Context context, String assetFilePath, String destFilePath) throws Exception{
        InputStream zipInputStream = context.getAssets().open(assetFilePath);
        ZipInputStream iStream = new ZipInputStream(zipInputStream);
        ZipEntry ze;
        while ((ze = iStream.getNextEntry()) != null) {
            String zipFileName = ze.getName();
            if(zipFileName.contains("../")){
                throw new Exception("发现不安全的zip文件解压路径！");
            }
            if (ze.isDirectory()) {
                String dirName = zipFileName.substring(0, zipFileName.length() - 1);
                File directory = new File(destFilePath + File.separator + dirName);
                directory.mkdirs();
            }else{
                File file = new File(destFilePath + File.separator + zipFileName);
                if(!file.exists()){
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = iStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                fos.close();
            }
        }
        iStream.close();
    }


}
