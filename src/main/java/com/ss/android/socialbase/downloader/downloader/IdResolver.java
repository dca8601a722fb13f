/*
 * Maps a download's url and save path to an integer id.
 */
package com.ss.android.socialbase.downloader.downloader;

public interface IdResolver {
    int resolveId(String url, String savePath);
}
