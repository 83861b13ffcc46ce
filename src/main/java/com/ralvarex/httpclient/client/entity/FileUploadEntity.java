/*
 * Sends a file as an HTTP request body and reports upload progress to an optional callback, set
 * through setCallBackHandler, that can cancel the send.
 */
package com.ralvarex.httpclient.client.entity;

import com.ralvarex.httpclient.callback.RequestCallBackHandler;
import com.ralvarex.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

public class FileUploadEntity extends FileEntity implements UploadEntity {

	private long fileSize;
	/**
	 * This is reset at the start of each writeTo, so every write counts from zero.
	 */
	private long uploadedSize = 0;
	private RequestCallBackHandler callBackHandler = null;
	public FileUploadEntity(File file, String contentType) {
		super(file, contentType);
		// The size is read once here, so the progress total is the file's length when the entity
		// was built.
		this.fileSize = file.length();
	}

	@Override
	public void writeTo(final OutputStream outStream) throws IOException {
		if (outStream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		uploadedSize = 0;
		BufferedInputStream inStream = null;
		try {
			inStream = new BufferedInputStream(new FileInputStream(file));
			byte[] tmp = new byte[4096];
			int l;
			while ((l = inStream.read(tmp)) != -1) {
				outStream.write(tmp, 0, l);
				uploadedSize += l;
				// A false return aborts the send with an InterruptedIOException. The file stream
				// is still closed in the finally block.
				if (callBackHandler != null && !callBackHandler.updateProgress(fileSize, uploadedSize, false)) {
					throw new InterruptedIOException("cancel");
				}
			}
			outStream.flush();
			// Completion is reported with true only here, after all bytes have been written and
			// flushed.
			if (callBackHandler != null) {
				callBackHandler.updateProgress(fileSize, uploadedSize, true);
			}
		} finally {
			IOUtils.closeQuietly(inStream);
		}
	}

	@Override
	public void setCallBackHandler(RequestCallBackHandler callBackHandler) {
		this.callBackHandler = callBackHandler;
	}
}
