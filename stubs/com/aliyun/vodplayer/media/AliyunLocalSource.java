// Plain stand-in for the Aliyun video player SDK (served by no registry here), written for this
// project: there is no video engine. It prepares (reports onPrepared), and a started video ends at
// once (reports onCompletion); it plays nothing, and its duration and position are 0.
package com.aliyun.vodplayer.media;

/** A video given by its URL or path. */
public class AliyunLocalSource {
    private final String source;

    private AliyunLocalSource(String source) {
        this.source = source;
    }

    String getSource() {
        return source;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;

        public void setSource(String source) {
            this.source = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source);
        }
    }
}
