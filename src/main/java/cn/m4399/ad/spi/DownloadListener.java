/*
 * Result callbacks a host downloader uses to report success with the file path, or failure.
 */
package cn.m4399.ad.spi;

public interface DownloadListener {
    void onDownloadSuccess(String filePath);

    void onDownloadFailed(String message);
}
