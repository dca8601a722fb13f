/*
 * Carries a server answer through three asynchronous steps before the ad exists: it downloads the
 * video into the SDK download dir, reads the video's meta in a background task, then builds the
 * ad, caches it if preloadable and passes it to the loader's listener. Any failed step ends in
 * onAdLoadFailed with that step's message.
 */
package cn.m4399.ad.model.material;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdLoader;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.core.AdSdk;
import cn.m4399.ad.model.provider.MaterialParser;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;
import cn.m4399.support.download.FileDownloader;

import java.io.File;

/**
 * Takes the server's answer: caches the video, reads its meta, then hatches the ad.
 */
class ServerAdCallback implements ResultCallback<MaterialParser> {
    private final AdPreloader owner;

    ServerAdCallback(AdPreloader owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Result<MaterialParser> result) {
        if (!result.isSuccess()) {
            onFailed(result.getMessage());
            return;
        }

        final VideoMaterial material = result.getData().getMaterial();
        // The name comes from the URL hash widened to long before abs, so a hash of -123 gives
        // m4399ad_123.mp4 and Integer.MIN_VALUE can't overflow; the same URL always maps to the
        // same file.
        final String videoPath = AdSdk.getInstance().getDownloadDir() + File.separator + "m4399ad_"
                + Math.abs((long) material.getVideoUrl().hashCode()) + ".mp4";
        FileDownloader.download(material.getVideoUrl(), videoPath, new ResultCallback<String>() {
            @Override
            public void onResult(Result<String> downloaded) {
                if (!downloaded.isSuccess()) {
                    onFailed(downloaded.getMessage());
                    return;
                }
                material.setVideoPath(videoPath);
                new VideoMetaParseTask(new ResultCallback<AdMaterial>() {
                    @Override
                    public void onResult(Result<AdMaterial> parsed) {
                        if (parsed.isSuccess()) {
                            onMaterialReady(parsed.getData());
                        } else {
                            onFailed(parsed.getMessage());
                        }
                    }
                }, material).execute(videoPath);
            }
        });
    }

    private void onMaterialReady(AdMaterial material) {
        AdArchetype archetype = owner.archetype;
        AdLoader.Listener listener = owner.mListener;
        // The owner's slot and listener are read at this moment; if either has been cleared
        // meanwhile, the result is dropped with no callback.
        if (archetype == null || listener == null) {
            return;
        }
        Advert advert = archetype.incubate(material);
        // Cached before the listener runs, so the ad is in the cache before it can be shown, and
        // show then removes it.
        PreloadedAds.put(archetype, advert);
        listener.onAdLoaded(advert);
    }

    private void onFailed(String message) {
        if (owner.mListener != null) {
            owner.mListener.onAdLoadFailed(message);
        }
    }
}
