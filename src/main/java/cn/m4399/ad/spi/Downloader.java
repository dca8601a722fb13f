package cn.m4399.ad.spi;

import org.json.JSONObject;

/**
 * Downloader the host app may give the SDK for the apps advertised.
 */
public interface Downloader {
    void download(String url, JSONObject extra, DownloadListener listener);
}
