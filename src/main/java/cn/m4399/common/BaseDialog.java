/*
 * Builds a dialog with a title area, a content area and up to two buttons, all filled from a
 * BuildParams holder that the nested Builder collects. create() supplies a default layout and
 * style, and the constructor inflates a separate layout of default sections whose title and
 * message TextViews are later moved into the dialog. onCreate sets the main layout, finds the
 * title and content frames, then runs apply(), which fills the title, the content and the buttons
 * in turn.
 */
package cn.m4399.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.utils.common.FtnnRes;

public class BaseDialog extends Dialog {

    /**
     * Fields left unset keep Java defaults (null, 0, false), which create() and the fill steps
     * treat as absent.
     */
    static class BuildParams {

        BuildParams(Context context) {
            mContext = context;
        }

        public Context mContext;
        public int mStyleRes;
        public int mLayoutRes;
        public Pair<Integer, Integer> mContentSize;
        public boolean mCancelable;
        public CharSequence mTitleText;
        public View mTitleView;
        public CharSequence mMessage;
        public View mContentView;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;

        @Override
        public String toString() {
            return "BuildParams [mCancelable=" + mCancelable + ", mTitleText="
                    + mTitleText + ", mMessage=" + mMessage
                    + ", mPositiveButtonText=" + mPositiveButtonText
                    + ", mNegativeButtonText=" + mNegativeButtonText + "]";
        }

    }

    BuildParams mParams;
    /**
     * Only a source of the default title and message TextViews; setTitle and setMessage detach
     * them from here and put them into the dialog's frames.
     */
    private LinearLayout mContentView;
    /**
     * Null until onCreate finds them, so setTitle and setMessage do nothing before the dialog is
     * created.
     */
    private FrameLayout mTitleErea, mContentErea;

    BaseDialog(Context context, BuildParams params) {
        super(context, params.mStyleRes);
        mParams = params;

        // Inflated without a parent so its children can be detached and re-added elsewhere.
        mContentView = (LinearLayout) LayoutInflater.from(context).inflate(
                FtnnRes.RLayout("m4399_com_base_dialog_default_sections"),
                null, false);
        setCancelable(mParams.mCancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = LayoutInflater.from(getContext()).inflate(
                mParams.mLayoutRes, null, false);
        // A size pair (first = width, second = height) becomes the root's layout params; without
        // it the layout is set by id and keeps its own sizes.
        if (mParams.mContentSize != null) {
            setContentView(
                    rootView,
                    new ViewGroup.LayoutParams(mParams.mContentSize.first,
                            mParams.mContentSize.second));
        } else {
            setContentView(mParams.mLayoutRes);
        }

        mTitleErea = (FrameLayout) findViewById(getResId("base_dialog_title_erea"));
        mContentErea = (FrameLayout) findViewById(getResId("base_dialog_main_content"));
        // Must follow the frame lookups, because fillTitle and fillContent add views to these
        // frames and would fail on null.
        apply();
    }

    @Override
    public void setTitle(CharSequence title) {
        // After the first successful call the TextView has moved out of mContentView, so a later
        // call finds null and leaves the title as it was; a null title also changes nothing.
        TextView tv = (TextView) mContentView
                .findViewById(getResId("base_dialog_default_title"));
        if (title != null && tv != null && mTitleErea != null) {
            tv.setText(title);
            mContentView.removeView(tv);
            mTitleErea.addView(tv);
        }
    }

    public void setMessage(CharSequence message) {
        // Same single-use move as setTitle, but into the content frame.
        TextView tv = (TextView) mContentView
                .findViewById(getResId("base_dialog_default_content"));
        if (message != null && tv != null && mContentErea != null) {
            tv.setText(message);
            mContentView.removeView(tv);
            mContentErea.addView(tv);
        }
    }

    protected void apply() {
        if (mParams != null) {
            fillTitle();
            fillContent();
            fillButtons();
            return;
        }
    }

    /**
     * A custom content view takes precedence over message text; with neither, the content frame
     * stays empty.
     */
    private void fillContent() {
        if (mParams.mContentView != null) {
            mContentErea.addView(mParams.mContentView);
        } else {
            setMessage(mParams.mMessage);
        }

    }

    /**
     * A custom title view wins over title text; with neither, the title frame and the separator
     * image are hidden so no empty header shows.
     */
    private void fillTitle() {

        if (mParams.mTitleView != null) {
            mTitleErea.addView(mParams.mTitleView);
        } else {
            if (mParams.mTitleText != null) {
                setTitle(mParams.mTitleText);
            } else {
                mTitleErea.setVisibility(View.GONE);
                ImageView seperator = (ImageView) findViewById(getResId("base_dialog_separator"));
                if (seperator != null) {
                    seperator.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The right button is positive and the left is negative. A button without text is hidden, and
     * one with text but no listener shows but does nothing when tapped. Listeners get this dialog
     * with 1 for positive or 0 for negative, and the dialog stays open unless the listener closes
     * it.
     */
    private void fillButtons() {
        Button btn = null;
        boolean withPos = mParams.mPositiveButtonText != null;
        boolean withNeg = mParams.mNegativeButtonText != null;

        if ((btn = (Button) findViewById(getResId("base_dialog_right_btn"))) != null) {
            if (withPos) {
                btn.setText(mParams.mPositiveButtonText);
                if (mParams.mPositiveButtonListener != null) {
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mParams.mPositiveButtonListener.onClick(
                                    BaseDialog.this, 1);
                        }
                    });
                }
            } else {
                btn.setVisibility(View.GONE);
            }
        }

        if ((btn = (Button) findViewById(getResId("base_dialog_left_btn"))) != null) {
            if (withNeg) {
                btn.setText(mParams.mNegativeButtonText);
                if (mParams.mNegativeButtonListener != null) {
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mParams.mNegativeButtonListener.onClick(
                                    BaseDialog.this, 0);
                        }
                    });
                }
            } else {
                btn.setVisibility(View.GONE);
            }
        }

        // With both buttons hidden, the whole button row is hidden too.
        if (!withPos && !withNeg) {
            LinearLayout llBtnsContainer = (LinearLayout) findViewById(getResId("base_dialog_ll_btns_container"));
            if (llBtnsContainer != null) {
                llBtnsContainer.setVisibility(View.GONE);
            }
        }
    }

    private int getResId(String rId) {
        return FtnnRes.RId(rId);
    }

    public static class Builder {
        private BuildParams params;

        /**
         * Any non-Activity context throws IllegalArgumentException here, before any setting is
         * stored.
         */
        public Builder(Context context) {
            if (!(context instanceof Activity)) {
                throw new IllegalArgumentException(
                        "Only Activity context can be used to create BaseDialog");
            }
            params = new BuildParams(context);
        }

        public Builder setStyleRes(int styleId) {
            params.mStyleRes = styleId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.mCancelable = cancelable;
            return this;
        }

        public Builder setTitle(CharSequence titleText) {
            params.mTitleText = titleText;
            return this;
        }

        public Builder setMessage(CharSequence messageText) {
            params.mMessage = messageText;
            return this;
        }

        public Builder setContentView(View view) {
            params.mContentView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text,
                DialogInterface.OnClickListener listener) {
            params.mPositiveButtonText = text;
            params.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text,
                DialogInterface.OnClickListener listener) {
            params.mNegativeButtonText = text;
            params.mNegativeButtonListener = listener;
            return this;
        }

        /**
         * Ids of zero or less count as unset and get the default layout and style. Each dialog
         * gets this builder's own params object, so dialogs from repeated create() calls share it.
         */
        public BaseDialog create() {
            if (params.mLayoutRes <= 0) {
                params.mLayoutRes = FtnnRes.RLayout("m4399_com_base_dialog");
            }
            if (params.mStyleRes <= 0) {
                params.mStyleRes = FtnnRes.RStyle("m4399BaseDialogStyle");
            }
            return new BaseDialog(params.mContext, params);
        }
    }
}
