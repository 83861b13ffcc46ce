/*
 * Saves an HTTP entity's body to a target path and reports progress to an optional callback that
 * can stop the copy. When a response name is given, the file is then renamed to it. On resume,
 * bytes are appended and progress starts from the file's existing length.
 */
package com.ralvarex.httpclient.callback;

import android.text.TextUtils;

import com.ralvarex.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class FileDownloadHandler {
	
	public File handleEntity(HttpEntity entity, RequestCallBackHandler callBackHandler,
			String target,boolean isResume,String responseFileName) throws IOException {
		File targetFile = null;
		// No entity or an empty target returns null without touching the disk.
		if (entity == null || TextUtils.isEmpty(target)) {
            return targetFile;
        }
		targetFile = new File(target);
        if (!targetFile.exists()) {
            File dir = targetFile.getParentFile();
            if (dir.exists() || dir.mkdirs()) {
            	targetFile.createNewFile();
            }
        }
		long current = 0;
		
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		try {
			FileOutputStream fileOs = null;
			if(isResume){
				current = targetFile.length();
				fileOs = new FileOutputStream(target,true);
			}else{
				fileOs = new FileOutputStream(target);
			}
			// For example, 1000 bytes already on disk plus a 500-byte body give a total of 1500,
			// with progress starting at 1000.
			long total = entity.getContentLength() + current;
			is = new BufferedInputStream(entity.getContent());
			os = new BufferedOutputStream(fileOs);

			// A false return stops the copy. The finally block still closes both streams, and the
			// partial file is returned without being renamed.
			if (callBackHandler != null && !callBackHandler.updateProgress(total, current, true)) {
				return targetFile;
			}

			byte[] tmp = new byte[4096];
			int l;
			while ((l = is.read(tmp)) != -1) {
				fileOs.write(tmp, 0, l);
				current += l;
				if (callBackHandler != null && !callBackHandler.updateProgress(total, current, false)) {
					return targetFile;
				}
			}
			fileOs.flush();

			if (callBackHandler != null) {
				callBackHandler.updateProgress(total, current, true);
			}
		}finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);
		}
		
		// Only the last path component of the response name is used, so the file stays in the
		// target's directory. If that name is taken, the current millisecond time is prefixed to
		// it.
		String fileName = TextUtils.isEmpty(responseFileName) ? null : new File(responseFileName).getName();
		if(targetFile.exists() && !TextUtils.isEmpty(fileName) && !".".equals(fileName) && !"..".equals(fileName)){
			File file =  new File(targetFile.getParent(), fileName);
			while (file.exists()) {
				file = new File(targetFile.getParent(),System.currentTimeMillis()+fileName);
			}
			if(targetFile.renameTo(file)){
				targetFile = file;
			}			
		}
		
		return targetFile;
	}

}
