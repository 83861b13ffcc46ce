/*
 * Collects the text fields and file parts of one request and turns them into either a query string
 * or a POST body. Text fields alone give a UTF-8 form-encoded body. Adding any file makes the body
 * a browser-compatible multipart body, wrapped in MultipartUploadEntity, which reports progress as
 * bytes are written and aborts the write when its handler answers false. File parts are read only
 * by getEntity, so a GET carries the text fields alone.
 */
package com.ralvarex.httpclient;

import android.text.TextUtils;

import com.ralvarex.httpclient.callback.RequestCallBackHandler;
import com.ralvarex.httpclient.client.entity.UploadEntity;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * The parameters of one request: text fields, and files that make the body multipart.
 * A POST sends them as its body (form-encoded, or multipart with files); a GET as its query.
 */
public class RequestParams {

    /**
     * One charset for both the query string and the body.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Duplicates are kept: a name that is added twice is sent twice, in the order it was added.
     */
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final List<FilePart> fileParams = new ArrayList<FilePart>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(NameValuePair nameValuePair) {
        bodyParams.add(nameValuePair);
    }

    public void addBodyParameter(String key, File file) {
        // Uses the file's own name; the null type and charset fall back in getEntity to
        // application/octet-stream and no charset.
        addBodyParameter(key, file, file.getName(), null, null);
    }

    /**
     * @param mimeType empty for application/octet-stream
     * @param charset  empty for none
     */
    public void addBodyParameter(String key, File file, String fileName, String mimeType, String charset) {
        fileParams.add(new FilePart(key, file, fileName, mimeType, charset));
    }

    /**
     * The text fields as a query string (without "?"), "" when there are none.
     */
    String toQueryString() {
        // Values are percent-encoded in UTF-8, and an empty list gives "", which createRequest
        // checks before appending anything.
        return URLEncodedUtils.format(bodyParams, UTF_8);
    }

    /**
     * The body of a POST: multipart/form-data when a file was added, else a UTF-8 form.
     */
    HttpEntity getEntity() {
        if (fileParams.isEmpty()) {
            // With no fields either, this is an empty form body.
            return new UrlEncodedFormEntity(bodyParams, UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                .setCharset(UTF_8);
        ContentType text = ContentType.create("text/plain", UTF_8);
        for (NameValuePair pair : bodyParams) {
            // A null value becomes an empty text part.
            builder.addTextBody(pair.getName(), pair.getValue() == null ? "" : pair.getValue(), text);
        }
        for (FilePart part : fileParams) {
            String mime = TextUtils.isEmpty(part.mimeType) ? "application/octet-stream" : part.mimeType;
            ContentType type = TextUtils.isEmpty(part.charset)
                    ? ContentType.create(mime) : ContentType.create(mime, part.charset);
            // An empty fileName falls back to the name of the file on disk.
            String fileName = TextUtils.isEmpty(part.fileName) ? part.file.getName() : part.fileName;
            builder.addPart(part.name, new FileBody(part.file, type, fileName));
        }
        // Wrapping the built entity lets it report progress while the content length still comes
        // from the wrapped entity.
        return new MultipartUploadEntity(builder.build());
    }

    /**
     * A multipart body that reports the bytes written to the handler HttpUtils gives it.
     */
    private static class MultipartUploadEntity extends HttpEntityWrapper implements UploadEntity {

        /**
         * Null until setCallBackHandler is called; without a handler, the body is written with no
         * reports.
         */
        private RequestCallBackHandler callBackHandler;

        MultipartUploadEntity(HttpEntity entity) {
            super(entity);
        }

        @Override
        public void setCallBackHandler(RequestCallBackHandler callBackHandler) {
            this.callBackHandler = callBackHandler;
        }

        @Override
        public void writeTo(OutputStream outStream) throws IOException {
            final long total = getContentLength();
            // The multipart writer writes through this stream, which forwards each chunk to
            // outStream and counts its bytes.
            wrappedEntity.writeTo(new FilterOutputStream(outStream) {
                private long current = 0;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    // A running sum: after chunks of 4096 and 2000 bytes, current is 6096.
                    current += len;
                    // A false answer means the request was cancelled.
                    if (callBackHandler != null && !callBackHandler.updateProgress(total, current, false)) {
                        // Throwing stops the multipart write part way, so the rest of the body is
                        // not sent.
                        throw new InterruptedIOException("cancel");
                    }
                }
            });
            // Flushing first means the final report comes after the bytes have left this stream.
            outStream.flush();
            if (callBackHandler != null) {
                // The closing report has current equal to total and forceUpdateUI set, so the end
                // is always reported.
                callBackHandler.updateProgress(total, total, true);
            }
        }
    }

    /**
     * Holds one file part as it was added; getEntity fills in empty names and types.
     */
    private static class FilePart {
        final String name;
        final File file;
        final String fileName;
        final String mimeType;
        final String charset;

        FilePart(String name, File file, String fileName, String mimeType, String charset) {
            this.name = name;
            this.file = file;
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.charset = charset;
        }
    }
}
