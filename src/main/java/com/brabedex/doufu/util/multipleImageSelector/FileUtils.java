/*
 * Saves a Bitmap to a fixed file in the app's image cache folder, with helpers that build paths
 * under a folder on external storage. saveBitmap checks that folder through isFileExist and
 * createSDDir, then replaces the cache file with the newly compressed image.
 */
package com.brabedex.doufu.util.multipleImageSelector;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.brabedex.doufu.constant.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils  {  

	/**
	 * Computed once, when the class loads.
	 */
	public static String 	SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	  
	static public void saveBitmap( Bitmap bitmap ) {  
		
		Log.e("","保存图片") ;
		
		try {   
			if(!isFileExist("")){
				createSDDir("") ;
			}
			
			File f = new File(Constant.AppDir.DIR_CACHE_IMAGE + 
					"diaobao_test" + ".png");

			if  (f.exists())  
			{  
				// Removing the old file means each call replaces the previous image.
				f.delete();  
			}  
			
			FileOutputStream fOut = null;  
			fOut = new FileOutputStream(f);


			// Quality 90 on a 0 to 100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);  
			fOut.flush();  
			fOut.close();  
			Log.e("","已经保存") ;
		} catch (FileNotFoundException e) {  
			// Errors are only printed, so the caller is not told that the save failed.
			e.printStackTrace();    
		} catch (IOException e) {  
			e.printStackTrace();    
		}  
		
	}  
	
	
	/**
	 * Builds a File for the path SDPATH plus dirName and returns it.
	 */
	static public File createSDDir(String dirName) throws IOException{   
        File dir = new  File(SDPATH + dirName);   
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {   
        }   
        return dir;   
     } 
	
	
	/**
	 * With an empty name this checks SDPATH itself.
	 */
	static public boolean isFileExist(String fileName){
        File file = new File(SDPATH + fileName);
        file.isFile();
        return file.exists();
    }
	
}
