/*
 * Base for the recharge page fragments. It hooks into the lifecycle: onAttach swaps the no-op
 * listener for the host activity, onCreate runs the subclass initData, onActivityCreated binds the
 * close and hotline clicks, and onResume resizes rootView for the configured orientation.
 * Subclasses must assign rootView before onActivityCreated, because findViewByName dereferences it
 * and every bind step goes through that lookup. Static R helpers turn resource names into ids
 * through FtnnRes, and the dialog helpers show call and instruction dialogs over the host
 * activity.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.control.strategy.goods.GoodsNameStrategy;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.RoleInfo;
import cn.m4399.recharge.model.order.PaymentData;
import cn.m4399.recharge.provider.AppContext;
import cn.m4399.recharge.ui.widget.CallDialog;
import cn.m4399.recharge.ui.widget.InstructionDialog;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * Base class for recharge Fragment.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 支付订单信息。
     */
    public PaymentData order;

    /**
     * Root of the inflated page. Subclasses assign it, and findViewByName and adjustLayoutSize
     * read it; only adjustLayoutSize tolerates it being null.
     */
    protected View rootView;
    protected GoodsNameStrategy.SubjectFormatter subjectFormatter;
    protected RoleInfo roleInfo;

    /**
     * Callbacks the host activity implements so fragments can ask it to open, replace or switch
     * pages, and can report changes to the payment type or pay id.
     */
    public interface FragChangedListener {
        abstract void onFragmentSwitch(final BaseFragment fragment,
                final int hostId, final int typeId);

        int getPayId();

        void onFragmentOpen(final BaseFragment fragment, final int payId);

        void onFragmentReplace(final BaseFragment fragment, final int payId);

        void onTypeChanged(final int newId);

        void onPayIdChanged(int id);
    }

    // NOTE: a void interface
    public FragChangedListener listener = new FragChangedListener() {

        // Each method of this default listener is empty, so calls made before onAttach replaces it
        // have no effect.
        @Override
        public void onFragmentSwitch(final BaseFragment fragment,
                final int hostId, final int typeId) {
        }

        @Override
        public int getPayId() {
            // Until onAttach installs the host, getFragId therefore reports 0.
            return 0;
        }

        @Override
        public void onFragmentOpen(final BaseFragment fragment, final int payId) {

        }

        @Override
        public void onFragmentReplace(final BaseFragment fragment, final int payId) {

        }

        @Override
        public void onTypeChanged(final int newId) {

        }

        @Override
        public void onPayIdChanged(final int id) {

        }
    };

    /**
     * Resolves a resource id from its name and type through FtnnRes; the helpers below fix the
     * type to string, layout, drawable or id.
     */
    public static int R(String resName, String type) {
        return FtnnRes.R(resName, type);
    }

    public static int RString(String resName) {
        return R(resName, "string");
    }

    /**
     * Unlike RString, this returns the resolved string itself rather than its id.
     */
    public static String RStringStr(String resName) {
        return FtnnRes.RStringStr(resName);
    }

    public static int RLayout(String resName) {
        return R(resName, "layout");
    }

    public static int RDrawable(String resName) {
        return R(resName, "drawable");
    }

    public static int RId(String resName) {
        return R(resName, "id");
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs here, after onAttach has installed the host listener, so subclasses can
        // query getFragId from it.
        initData();
    }

    // 宿主 Activity 必须实现 FragChangedListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is the only check that the host implements FragChangedListener; on failure
            // the exception is rethrown with the activity named in the message.
            listener = (FragChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragChangedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound here, once the view exists, because every lookup goes through rootView.
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size follows whatever orientation RechargeSettings holds at
        // that moment.
        adjustLayoutSize();
    }

    /**
     * Subclass only override this function to init data,such as who is the
     * buddy,what is the goods' subject,etc
     */
    protected abstract void initData();

    /**
     * Change the layout size according to the current orientation automatically
     */
    protected void adjustLayoutSize() {
        if (rootView == null) {
            return;
        }

        // If the view has no layout params yet, its size is left alone.
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (lp != null) {
            int w = AppContext.getContext().getResources()
                    .getDimensionPixelSize(FtnnRes.R("m4399_rec_page_width", "dimen"));
            int h = AppContext.getContext().getResources()
                    .getDimensionPixelSize(FtnnRes.R("m4399_rec_page_height", "dimen"));

            // maxW takes the larger of the two page dimensions and maxH the smaller, so the order
            // of the resources does not matter. For example, w=400 and h=600 give maxW=600 and
            // maxH=400, and a portrait setting then yields width 400 and height 600. Equal values
            // give a square page.
            int maxW = (w >= h) ? w : h;
            int maxH = (w > h) ? h : w;
            int o = RechargeSettings.getSettings().getOrientation();
            // Only the two portrait constants count as portrait; every other orientation value
            // takes the landscape branch.
            if (o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || o == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                // 竖屏：从小到大
                lp.width = maxH;
                lp.height = maxW;
            } else {
                // 横屏：从大到小
                lp.width = maxW;
                lp.height = maxH;
            }

            // Setting the params again makes the view apply the new size.
            rootView.setLayoutParams(lp);
        }
    }

    /**
     * Bind all clicking listeners here. Do NOT bound them each by each in
     * execute code.
     */
    protected void bindClickListeners() {
        // 处理关闭按钮点击事件
        LinearLayout mCancelView = (LinearLayout) findViewByName("sdk_cancel");
        // Each of these views is optional; layouts without it simply skip the binding.
        if (mCancelView != null) {
            mCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }

        // 处理客服热线点击事件
        TextView mHotPhoneView = (TextView) findViewByName("sdk_telephone");
        if (mHotPhoneView != null) {
            mHotPhoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number dialed is whatever text the hotline view shows, which
                    // TypeFragment.bindHotline fills from a string resource.
                    String phone = ((TextView) v).getText().toString();
                    showCallDialog(phone);
                }
            });
        }
    }

    public final int getFragId() {
        // Delegates to the host listener, so the id depends on the attached activity, or is 0
        // before onAttach.
        return listener.getPayId();
    }

    /**
     * 跳出拨打电话对话框
     */
    public void showCallDialog(final String phone) {
        final CallDialog telDialog = new CallDialog(getActivity());
        telDialog.setPhone(phone);
        telDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Cancelling only closes the dialog; confirming dials first and then closes it.
                telDialog.dismiss();
            }
        });
        telDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                callPhone(phone);
                telDialog.dismiss();
            }

        });
        telDialog.show();
    }

    /**
     * 执行拨打电话动作
     */
    final void callPhone(final String phone) {
        // Builds a tel: URI and starts ACTION_CALL, which places the call directly instead of
        // opening the dialer; the platform requires the CALL_PHONE permission for this action.
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setData(uri);
        startActivity(intent);
    }

    public void showDialog(final String title, final String message) {
        final InstructionDialog dlg = new InstructionDialog(getActivity());
        dlg.setTitle(title);
        // The message passes through StringUtils.pucToSBC before display, while the title is shown
        // unchanged.
        dlg.setMessage(StringUtils.pucToSBC(message));
        dlg.show();
    }

    /**
     * Close current activity
     */
    public void finishActivity() {
        // getActivity() returns null once the fragment is detached, so this must only run while it
        // is attached.
        getActivity().finish();
    }

    public View findViewByName(String rid) {
        // Looks up a view by its id name; rootView must already be set.
        return rootView.findViewById(BaseFragment.RId(rid));
    }

    public String getResultText(int resultCode) {
        // Maps a payment result code to display text through PayResult.
        return PayResult.getMessage(resultCode);
    }
}
