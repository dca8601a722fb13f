/*
 * Supplies one shared IdResolver that hashes url + "_" + savePath, so the same url and path always
 * give the same id.
 */
package com.ss.android.socialbase.downloader.downloader;

public class DownloadComponents {

    private static final IdResolver idResolver = new IdResolver() {
        @Override
        public int resolveId(String url, String savePath) {
            return (url + "_" + savePath).hashCode();
        }
    };

    public static IdResolver getIdResolver() {
        return idResolver;
    }
}
