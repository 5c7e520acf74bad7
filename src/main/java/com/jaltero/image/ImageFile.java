/*
 * Manages downloaded image files in two directories taken from ImageCache.getDiskCacheDir. The
 * temporary "images" cache names each URL's file by its hashed key plus ".0", and the "download"
 * folder names saved copies by the same key plus ".jpg". transferFile copies a cached file into
 * the download folder, isSaved checks either location, getFile creates an empty saved file when
 * none exists, and cleanSdcard deletes old cache files. Paths and copies build names from the same
 * two key helpers, so lookups and copies agree on file names.
 */
package com.jaltero.image;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jaltero.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageFile {

	
	/**
	 * 获取Temp文件缓存目录
	 * @param context
	 * @return
	 */
	public String getTempPath(Context context){
		String cachePath = ImageCache.getDiskCacheDir(context, "images").toString();
		return cachePath;
	}
	
	/**
	 * 获取Save文件保存路径
	 * @param context
	 * @return
	 */
	public String getSavePath(Context context){
		String savePath = ImageCache.getDiskCacheDir(context, "download").toString();
		return savePath;
	}
	
	/**
	 * 将文件从缓存目录中转移
	 * @param context
	 * @param url
	 * @return true 已转存 false 缓存目录路径为空或转存失败
	 */
	public boolean transferFile(Context context,String url){
		
		// result becomes true once the cache path is non-null and is reset only if the copy
		// throws, so a null save path skips the copy but still returns true.
		boolean result = false;
		String path = getTempPath(context);
		
		if(path != null){
			result = true;
		}
		
		String savePath = getSavePath(context);
		
		if(path != null && savePath != null){
			try {
				transferFile(path , savePath , url);
			} catch (Exception e) {
				result = false;
			}
		}
		
		return result;
		
	}
	
	/**
	 * 判断文件是否已保存
	 * @param context
	 * @param url
	 * @param flagSavedWhere 0：判断缓存文件是否存在，其他：判断保存文件是否存在
	 * @return true 已保存 false 未保存
	 */
	public boolean isSaved(Context context,String url,int flagSavedWhere){
		boolean result = false;
		String path = getTempPath(context);
		if(url != null && path != null){
			String filePath;
			if(flagSavedWhere == 0){
				filePath = getPath(context,url);
			}else{
				filePath = getSavedFilePath(context,url);
			}
			File file = new File(filePath);
			//文件存在
			if(file.exists()){
				result = true;
			}else{//文件不存在
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 清空暂存文件
	 * @param context
	 * @param time 要保留的最短时间
	 */
	public void cleanSdcard(Context context,int time){
		if (FileUtils.isSdcardExists()) {  
			Environment.getExternalStorageDirectory();
			delAllFile(getTempPath(context),time);
		}
	}

	private void transferFile(String oldPath,String newPath,String url)throws Exception{
		InputStream inStream = null;
		FileOutputStream fs = null;
        try {
			// The source is the ".0" cache name and the target is the ".jpg" save name for the
			// same URL. The file is therefore copied, not moved, and the cached copy stays behind
			// for cleanSdcard to remove.
			File oldfile = new File(oldPath+File.separator+getFileName(url));
			File newFile = new File(newPath);
			if(!newFile.exists()){
				newFile.mkdirs();
			}
            if (!oldfile.exists()){
            	throw new Exception("\u9700\u8981\u8f6c\u79fb\u7684\u6587\u4ef6\u4e0d\u5b58\u5728!");
			}else{
				Log.e("test", oldfile.exists()+"");
				inStream = new FileInputStream(oldfile); //读入原文件
				fs = new FileOutputStream(newPath+File.separator+getSaveFileName(url));
				byte[] buffer = new byte[1024];
				int byteread = 0; //读取的字节数
				// Copies in 1024-byte chunks and writes only byteread bytes each time, so the last
				// partial chunk adds no padding.
				while ( (byteread = inStream .read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
			}
        }
        catch (Exception e) {
            e.printStackTrace();
            // Rethrown so the public transferFile sees the failure and returns false.
            throw e;
        }finally{
        	if(fs!=null){
				fs.close();
			}
			if(inStream!=null){
				inStream.close();
			}
        }
	}
	
	 /** 
	 * 删除指定文件夹及其子文件夹下超过指定时间的暂存文件
	 * @param path 文件夹完整绝对路径 
	 */  
	public void delAllFile(String path,int time) {  
	    File file = new File(path);  
	    if (!file.exists()) { 
	        return;  
	    }  
	    if (!file.isDirectory()) {  
	        return;  
	    }  
	    String[] tempList = file.list();  
	    File temp = null;  
	    for (int i = 0; i < tempList.length; i++) {  
	        if (path.endsWith(File.separator)) {  
	            temp = new File(path + tempList[i]);  
	        } else {  
	            temp = new File(path + File.separator + tempList[i]);  
	        }  
	        if (temp.isFile()) {
	           
	        	long date1 = temp.lastModified();
	            long date3 = System.currentTimeMillis();
	        	
	            
	        	// time is in milliseconds, compared against lastModified. For example, 3600000
	        	// keeps files changed within the last hour. Only names containing ".0" are
	        	// deleted, so saved ".jpg" copies and other files survive.
	        	if((date3 - date1) > time){
	            	
	            	//删除主图
	            	if(temp.getName().indexOf(".0") != -1){
	            		temp.delete();  
	            	}
	            	
	            }
	        	
	        }  
	        if (temp.isDirectory()) {
	            delAllFile(path + File.separator + tempList[i], time);
	        }  
	    }  
	}  
	 
	/**得到转存文件*/
	public File getFile(Context context,String url) throws IOException{
		// Returns null only when the save path is empty. Otherwise the save folder and the file
		// are created if missing, so the returned file may be empty.
		File f = null;
		String path = getSavePath(context);
		if(TextUtils.isEmpty(path)){
			return f;
		}
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		f = new File(getSavedFilePath(context,url));
		if(!f.exists()){
			f.createNewFile();
		}
		return f;
	}

	public String getFileName(String url){
		return ImageCache.hashKeyForDisk(url)+".0";
	}
	
	public String getSaveFileName(String url){
		return ImageCache.hashKeyForDisk(url)+".jpg";
	}
	
	/**
	 * 暂存文件路径
	 * @param context
	 * @param url
	 * @return
	 */
	public String getPath(Context context,String url){
		String path = getTempPath(context);
		if(path != null){
			// A null cache path stays null instead of becoming a joined string; getSavedFilePath
			// does the same with the save path.
			path += File.separator+getFileName(url);
		}
		return path;
	}
	
	/**
	 * 已转存文件路径
	 * @param context
	 * @param url
	 * @return
	 */
	public String getSavedFilePath(Context context,String url){
		String path = getSavePath(context);
		if(path != null){
			path += File.separator+getSaveFileName(url);
		}
		return path;
	}
}
