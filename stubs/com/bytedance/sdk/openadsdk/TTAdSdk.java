// Stand-in for the Toutiao (Pangle) ad SDK: its entry. A load answers on the main looper with an ad for a non-empty
// code id and with no fill for an empty one; a splash ad is a blank view that shows for two seconds; an interstitial
// opens a blank dialog that reports shown, and dismissed when it closes; a rewarded video opens a blank dialog that
// reports shown, complete and the reward, and closed when it is dismissed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTAdSdk {
    private static final long SPLASH_TIME = 2000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static TTAdConfig config;

    /**
     * Only stores the config and ignores the context; until this has run, every load fails with
     * sdk not initialized. The real SDK sets itself up here instead.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(final Context context) {
                return new TTAdNative() {
                    @Override
                    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (config == null) {
                                    listener.onError(40000, "sdk not initialized");
                                } else if (slot.getCodeId().isEmpty()) {
                                    listener.onError(20001, "no fill");
                                } else {
                                    listener.onSplashAdLoad(splashAd(context));
                                }
                            }
                        });
                    }

                    @Override
                    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (config == null) {
                                    listener.onError(40000, "sdk not initialized");
                                } else if (slot.getCodeId().isEmpty()) {
                                    listener.onError(20001, "no fill");
                                } else {
                                    listener.onInteractionAdLoad(interactionAd());
                                }
                            }
                        });
                    }

                    @Override
                    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (config == null) {
                                    listener.onError(40000, "sdk not initialized");
                                } else if (slot.getCodeId().isEmpty()) {
                                    listener.onError(20001, "no fill");
                                } else {
                                    listener.onRewardVideoAdLoad(rewardVideoAd());
                                    listener.onRewardVideoCached();
                                }
                            }
                        });
                    }
                };
            }
        };
    }

    private static TTRewardVideoAd rewardVideoAd() {
        return new TTRewardVideoAd() {
            private RewardAdInteractionListener listener;

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                dialog.setContentView(new View(activity));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        listener.onAdClose();
                    }
                });
                dialog.show();
                // Show, complete and reward all fire at once as the dialog opens, unlike the real
                // SDK, where completion and the reward come only after the video has played.
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward");
            }
        };
    }

    private static TTSplashAd splashAd(Context context) {
        final View view = new View(context);
        return new TTSplashAd() {
            @Override
            public View getSplashView() {
                return view;
            }

            @Override
            public void setSplashInteractionListener(final AdInteractionListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow(view, 1);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdTimeOver();
                            }
                        }, SPLASH_TIME);
                    }
                });
            }
        };
    }

    private static TTInteractionAd interactionAd() {
        return new TTInteractionAd() {
            private AdInteractionListener listener;

            @Override
            public void setAdInteractionListener(AdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showInteractionAd(Activity activity) {
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(new View(activity), new ViewGroup.LayoutParams(600, 600));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        listener.onAdDismiss();
                    }
                });
                dialog.show();
                listener.onAdShow();
            }
        };
    }
}
