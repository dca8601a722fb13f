/*
 * Activity showing a target app's details for a video ad. onCreate reads the VideoMaterial from
 * the "ad_material" intent extra and plays a 200 ms enter transition. Only after that transition
 * does it bind the views and listeners. bindDetails fills in the app info, labels and up to five
 * screenshot thumbnails, and stores the screenshot list that the gallery adapter, the indicator
 * and the layout params all read. Tapping a thumbnail builds the paged gallery the first time.
 * Back closes the gallery first, and otherwise hides the content and runs a 150 ms exit
 * transition.
 */
package cn.m4399.ad.control.ui;

import static cn.m4399.support.ResourceLookup.animId;
import static cn.m4399.support.ResourceLookup.dimenId;
import static cn.m4399.support.ResourceLookup.layoutId;
import static cn.m4399.support.ResourceLookup.stringId;
import static cn.m4399.support.ResourceLookup.viewId;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.ad.model.action.AdAction;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.support.AppContextProvider;
import cn.m4399.support.InflaterProvider;
import cn.m4399.support.ResourceLookup;
import cn.m4399.support.serialize.SerializableJSONArray;
import cn.m4399.support.transition.TransitionHelper;

import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONArray;

/**
 * Landing page of video ads presenting details of an android application.
 */
public class AndroidGameDetails extends FragmentActivity {
    // The serializable material to show on screen.
    VideoMaterial material;

    /**
     * Built lazily by openGallery and null until the first thumbnail tap.
     */
    private ViewPager gallery;
    /**
     * Set in bindDetails; the adapter, the indicator and screenshotLayoutParams all depend on it,
     * so they must not run before binding.
     */
    private SerializableJSONArray screenshots;

    /**
     * Bind data and display on screen.
     */
    final void bindDetails() {
        // Casts to TargetApk, so a material carrying any other action type throws here.
        AdAction.TargetApk action = (AdAction.TargetApk) material.getAdAction();
        screenshots = action.getScreenShots();

        // App icon
        NetworkImageView icon = findViewById(viewId("m4399ad_id_iv_target_icon"));
        icon.setImageUrl(action.getIconUrl(), AppContextProvider.getImageLoader());
        // App name
        TextView name = findViewById(viewId("m4399ad_id_tv_target_name"));
        name.setText(action.getAppName());
        // App long description
        TextView desc = findViewById(viewId("m4399ad_id_tv_target_desc"));
        desc.setText(action.getLongDesc());
        // Apk package size
        TextView size = findViewById(viewId("m4399ad_id_tv_target_apk_size"));
        // Converts bytes to mebibytes as a float; for example, 15728640 bytes gives 15.0.
        size.setText(getString(stringId("m4399ad_fmt_target_apk_size"),
                (float) action.getSizeInByte() / 1024 / 1024));
        // Download amount
        TextView amountDownload = findViewById(viewId("m4399ad_id_tv_target_download_amount"));
        amountDownload.setText(formatDownloadAmount(action.getAmountDownload()));

        // Labels
        JSONArray labels = action.getLabels();
        LinearLayout labelsContainer =
                findViewById(viewId("m4399ad_id_ll_target_labels_container"));
        // Each label gets its own inflated TextView, and an empty array adds nothing.
        for (int i = 0; i < labels.length(); ++i) {
            String label = labels.optString(i);

            TextView labelView = (TextView) inflateView(layoutId("m4399ad_tv_target_label"));
            labelView.setText(label);

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every label gets the right margin, the last one included.
            layoutParams.rightMargin = getDimenPixelSize(dimenId("m4399ad_iv_target_label_margin"));

            labelsContainer.addView(labelView, layoutParams);
        }

        // List of app screenshots.
        LinearLayout thumbnailContainer = findViewById(viewId("m4399ad_id_ll_target_screenshot_container"));
        if (screenshots.length() != 0) {
            for (int i = 0; i < screenshots.length(); ++i) {
                // The strip shows at most five thumbnails, but the gallery pages through the whole
                // list.
                if (i >= 5) {
                    // Display no more than 5 thumbnails.
                    break;
                }
                // Copies the loop index into a final local so the click listener captures this
                // thumbnail's position.
                final int position = i;
                String screenshot = screenshots.optString(i);
                NetworkImageView thumbnailView =
                        (NetworkImageView) inflateView(layoutId("m4399ad_iv_target_screenshot_thumbnail"));
                thumbnailView.setImageUrl(screenshot, AppContextProvider.getImageLoader());
                thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGallery(position);
                    }
                });

                // The layout params leave out the right margin on the last visible thumbnail.
                thumbnailContainer.addView(thumbnailView, screenshotLayoutParams(i));
            }
        } else {
            // Without screenshots the whole thumbnail strip is hidden, not just left empty.
            thumbnailContainer.setVisibility(View.GONE);
        }

        // App description
        TextView title = findViewById(viewId("m4399ad_id_tv_target_desc_title"));
        title.setText(stringId("m4399ad_target_desc_title"));
        TextView longDesc = findViewById(viewId("m4399ad_id_tv_target_desc"));
        // Uses the same view id as desc above, so this HTML-rendered text replaces the plain text
        // set earlier.
        longDesc.setText(Html.fromHtml(action.getLongDesc()));

        // Show action button.
        View actionBtn = findViewById(viewId("m4399ad_id_btn_ad_action"));
        // The action button appears only once the details are bound.
        actionBtn.setVisibility(View.VISIBLE);
    }

    final void hideGallery() {
        findViewById(viewId("m4399ad_id_fl_target_screenshot_container")).setVisibility(View.GONE);
        gallery.startAnimation(
                AnimationUtils.loadAnimation(AppContextProvider.getAppContext(),
                        animId("m4399ad_anim_fade_out")));
    }

    /**
     * User interaction events.
     */
    final void bindListeners() {
        // Close page or dialog
        findViewById(viewId("m4399ad_id_close_page_or_dialog")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // Action text
        Button actionView = findViewById(viewId("m4399ad_id_btn_ad_action"));
        // Both lookups resolve the same button id: its text comes from the ad action, and a click
        // executes that action with this activity and the material's tracker.
        actionView.setText(material.getAdAction().getActionText());
        View actionArea = findViewById(viewId("m4399ad_id_btn_ad_action"));
        actionArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                material.getAdAction().execute(AndroidGameDetails.this, material.getTracker());
            }
        });
    }

    /**
     * Pages of the screenshot gallery.
     */
    class ScreenshotAdapter extends PagerAdapter {
        private ScreenshotAdapter() {
        }

        @Override
        public int getCount() {
            // The page count is the full screenshot list, not the five-item thumbnail cap.
            return screenshots.length();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page is keyed by its own view, since instantiateItem returns the view itself.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                                @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflates a full-size screenshot page; tapping it closes the gallery.
            NetworkImageView view =
                    (NetworkImageView) inflateView(layoutId("m4399ad_iv_target_screenshot_overall"));
            view.setImageUrl(screenshots.optString(position), AppContextProvider.getImageLoader());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGallery();
                }
            });

            container.addView(view);
            return view;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the "n of m" indicator in step with swiping; the other two callbacks are
            // no-ops.
            updateIndicator(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    @Override
    public void onBackPressed() {
        // While the gallery is open, back only closes the gallery and stays on the page.
        if (isGalleryShowing()) {
            hideGallery();
            return;
        }

        // Hides the content and the close button before the 150 ms exit transition runs.
        findViewById(viewId("m4399ad_id_ll_detail_content")).setVisibility(View.INVISIBLE);
        findViewById(viewId("m4399ad_id_close_page_or_dialog")).setVisibility(View.INVISIBLE);

        // Give a short quit transition time: 150ms
        TransitionHelper.animate(this, 150L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes the window translucent, so the activity underneath can show through during the
        // transitions.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(layoutId("m4399ad_fragment_target_details"));
        // The extra is not checked; a missing material leads to a null pointer later, when binding
        // runs.
        material = (VideoMaterial) getIntent().getSerializableExtra("ad_material");

        // Binding waits until the 200 ms transition finishes, so the views stay unfilled until
        // then.
        TransitionHelper.animate(this, 200L, new TransitionHelper.Transition() {
            @Override
            public void onFinished() {
                // Bind ad content once the transition has completed.
                bindDetails();
                bindListeners();
            }
        });
    }

    private boolean isGalleryShowing() {
        // The gallery counts as showing whenever its container is visible.
        return findViewById(viewId("m4399ad_id_fl_target_screenshot_container"))
                .getVisibility() == View.VISIBLE;
    }

    private void updateIndicator(int current) {
        TextView indicator = findViewById(viewId("m4399ad_id_target_screenshot_indicator"));
        // Converts the zero-based page to one-based; for example, page 2 of 7 screenshots shows
        // the arguments 3 and 7.
        indicator.setText(getString(stringId("m4399ad_fmt_target_gallery_indicator"),
                current + 1, screenshots.length()));
    }

    private void showGalleryAt(int position) {
        findViewById(viewId("m4399ad_id_fl_target_screenshot_container")).setVisibility(View.VISIBLE);

        // Jumps straight to the tapped screenshot without a smooth scroll.
        gallery.setCurrentItem(position, false);

        gallery.startAnimation(
                AnimationUtils.loadAnimation(AppContextProvider.getAppContext(),
                        animId("m4399ad_anim_fade_in")));

        updateIndicator(position);
    }

    final void openGallery(final int position) {
        // The adapter and listener are set up once, and later taps reuse them.
        if (gallery == null) {
            gallery = findViewById(viewId("m4399ad_id_target_screenshot_gallery"));
            gallery.setAdapter(new ScreenshotAdapter());
            gallery.addOnPageChangeListener(new PageChangeListener());
        }

        showGalleryAt(position);
    }

    private int getDimenPixelSize(int resId) {
        return ResourceLookup.getResources().getDimensionPixelSize(resId);
    }

    private View inflateView(int layoutId) {
        // Inflates without a parent and without attaching, so callers supply their own layout
        // params when they add the view.
        return InflaterProvider.getInflator().inflate(layoutId, null, false);
    }

    private String formatDownloadAmount(long amount) {
        // Counts below 10000 are shown as they are; larger ones are shown in units of ten
        // thousand, so 25000 becomes 2.5.
        if (amount < 10000) {
            return getString(stringId("m4399ad_fmt_target_download_amount_1"), amount);
        } else {
            return getString(stringId("m4399ad_fmt_target_download_amount_10k"),
                    (double) amount / 10000);
        }
    }

    /**
     * @return Images with the same size.
     */
    private LinearLayout.LayoutParams screenshotLayoutParams(int index) {
        int width = getDimenPixelSize(dimenId("m4399ad_iv_target_screenshot_width"));
        int height = getDimenPixelSize(dimenId("m4399ad_iv_target_screenshot_height"));
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(width, height);
        // The last visible thumbnail gets no margin: with 7 screenshots that is index 4, and with
        // 3 screenshots it is index 2.
        if (index != Math.min(screenshots.length(), 5) - 1) {
            lp.rightMargin =
                    getDimenPixelSize(dimenId("m4399ad_iv_target_screenshot_margin"));
        }

        return lp;
    }
}
