package cn.m4399.ad.control.ui;

/**
 * The video player in landscape (orientation set in the manifest).
 */
public class VideoLandActivity extends VideoPortActivity {
}
