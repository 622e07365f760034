/*
 * Lets the user turn a watch's private blood-glucose mode on or off and pick its high and low
 * limits, which are held as whole tenths of mmol/L (100 shows as 10.0). onCreate binds the views,
 * then loads the unit and, for a connected device, the switch state and the limits cached per user
 * and device MAC; when the switch is on, it also asks the device for its limits. Listeners are
 * attached only after that. A picker dialog writes pending values into selectHigh and selectLow,
 * and setGluModel sends them to the device. gluResultListener turns the device's replies into the
 * current limits (highGlu, lowGlu), the label text and the cache.
 */
package com.eltavel.fitup.device.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.eltavel.fitup.R;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.device.model.Devices;
import com.eltavel.fitup.deviceopt.UkOptManager;
import com.eltavel.fitup.deviceopt.listener.PrivateGluResultListener;
import com.eltavel.fitup.utils.FloatUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.utils.Utils;
import com.eltavel.fitup.widget.FullDialog;
import com.eltavel.fitup.widget.SlidePickerView;
import com.veepoo.protocol.listener.base.IBleWriteResponse;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class PrivateGluActivity extends BaseActivity implements View.OnClickListener, IBleWriteResponse {

    private ImageButton ib_back;
    private LinearLayout ll_private_glu;
    private Switch sb_private_glu;
    private RelativeLayout rl_low_glu;
    private TextView tv_height_value, tv_low_value;
    private Devices devices;
    private Dialog gluDialog;
    private final String tag = "PrivateGluActivity";
    private RelativeLayout rl_height_picker, rl_low_picker;
    private SlidePickerView spv_high, spv_low;

    /**
     * The current limits, in tenths of mmol/L. 100 and 40 stay in force when no connected device
     * supplies cached ones, and a zero on either side is shown as "--".
     */
    private int highGlu = 100;
    private int lowGlu = 40;
    /**
     * The pending limits from the pickers or from the latest request. They become the current ones
     * only in onSetPrivateSuccess or onPrivateResult.
     */
    private int selectHigh = 100;
    private int selectLow = 40;
    //是否开启私人血糖模式
    private boolean isOpenSw = false;
    private String userId;
    private RelativeLayout rl_height_glu;
    private String gluUnit = "mmol/L";
    /**
     * Set in initData from the stored unit. True divides tenths by ten; false multiplies by 18
     * first, so 100 becomes 10.0 or 180.0 before rounding.
     */
    private boolean isMmolUnit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_glu);
        SkinManager.get().setWindowStatusBarColor(getWindow(), R.color.nor_cl_normal_status_bar);

        initView();
        // initData calls setChecked before addListener registers the switch listener, so restoring
        // the saved state neither saves it again nor sends the 100/40 defaults to the device.
        initData();
        addListener();
    }

    private void initView() {
        ib_back = findViewById(R.id.ib_back);
        ll_private_glu = findViewById(R.id.ll_private_glu);
        tv_low_value = findViewById(R.id.tv_low_value);
        sb_private_glu = findViewById(R.id.sb_private_glu);
        rl_low_glu = findViewById(R.id.rl_low_glu);
        tv_height_value = findViewById(R.id.tv_height_value);
        rl_height_glu = findViewById(R.id.rl_height_glu);
    }

    private void initData() {
        MyApplication myApplication = (MyApplication) getApplication();
        devices = myApplication.getMyDevices();
        userId = UserManager.getInstance(this).getUserID();
        gluUnit = SpUtil.getGluUnit(this);
        if (Utils.checkGluUnit(gluUnit)) {
            isMmolUnit = true;
        } else {
            isMmolUnit = false;
        }

        // Without a connected device the switch is not set and the limits keep their field
        // defaults, so 100 and 40 are shown.
        if (devices != null && devices.isConnect()) {
            isOpenSw = SpUtil.getPrivateGluSw(PrivateGluActivity.this, userId, devices.getMac());
            if (isOpenSw) {
                ll_private_glu.setVisibility(View.VISIBLE);
                // The reply comes through gluResultListener, which caches the limits it reports. A
                // failed read falls back to the limits loaded below.
                UkOptManager.getInstance(this).getPrivateGlu(gluResultListener);
            } else {
                ll_private_glu.setVisibility(View.GONE);
            }
            sb_private_glu.setChecked(isOpenSw);
            highGlu = SpUtil.getPrivateGluHeight(PrivateGluActivity.this,
                    userId, devices.getMac());
            lowGlu = SpUtil.getPrivateGluLow(PrivateGluActivity.this,
                    userId, devices.getMac());
        }
        if (lowGlu == 0 || highGlu == 0) {
            tv_low_value.setText("--");
            tv_height_value.setText("--");
        } else {
            tv_low_value.setText(setLowText(lowGlu));
            tv_height_value.setText(setHeightText(highGlu));
        }

    }

    /**
     * Converts tenths of mmol/L to the chosen unit and rounds with FloatUtil.parser1Round: 75
     * becomes 7.5, or 135 in the other unit, before rounding.
     */
    private String setHeightText(int highGlu) {
        if (isMmolUnit) {
            return "" + FloatUtil.parser1Round(highGlu / 10f);
        } else {
            return "" + FloatUtil.parser1Round(highGlu * 18f / 10f);
        }
    }

    /**
     * Same conversion as setHeightText, used for the low limit: 40 becomes 4 or 72 before
     * rounding.
     */
    private String setLowText(int lowGlu) {
        if (isMmolUnit) {
            return "" + FloatUtil.parser1Round(lowGlu / 10f);
        } else {
            return "" + FloatUtil.parser1Round(lowGlu * 18f / 10f);
        }
    }

    private void addListener() {
        ib_back.setOnClickListener(this);
        rl_low_glu.setOnClickListener(this);
        rl_height_glu.setOnClickListener(this);
        sb_private_glu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The switch state is saved per user and device before anything else, so it is
                // kept even if the device call below fails. Before any watch was paired there is
                // no device to save it for.
                if (devices != null) {
                    SpUtil.setPrivateGluSw(PrivateGluActivity.this, userId, devices.getMac(), isChecked);
                }
                if (isChecked) {
                    ll_private_glu.setVisibility(View.VISIBLE);
                } else {
                    ll_private_glu.setVisibility(View.GONE);
                    // Turning the mode off writes the 100/40 defaults to the device. On success
                    // they become the shown and cached limits.
                    setGluModel(100, 40);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_height_glu:
                // Both current limits are passed even though only one picker is shown, so
                // confirming resends the untouched limit unchanged.
                showGluDialog(highGlu, lowGlu, 2);
                break;
            case R.id.rl_low_glu:
                showGluDialog(highGlu, lowGlu, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the dialog and its pickers on the first call and reuses them after that; later calls
     * only reset the pending values and picker positions to height and low. The picker fields are
     * assigned only here. showType 1 shows just the low picker, and any other value shows just the
     * high one.
     */
    private void showGluDialog(int height, int low, int showType) {
        if (gluDialog == null) {
            gluDialog = new FullDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_bp_dialog, null);
            View view = contentView.findViewById(R.id.view);
            Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
            Button btn_sure = contentView.findViewById(R.id.btn_sure);
            rl_height_picker = contentView.findViewById(R.id.rl_height_picker);
            rl_low_picker = contentView.findViewById(R.id.rl_low_picker);
            spv_high = contentView.findViewById(R.id.spv_high);
            spv_low = contentView.findViewById(R.id.spv_low);

            List<String> highList = new ArrayList<>();
            // The high picker lists 75 to 150 tenths, that is 7.5 to 15.0, or 135 to 270 in the
            // other unit.
            for (int i = 75; i <= 150; i++) {
                if (isMmolUnit) {
                    highList.add("" + FloatUtil.parser1Round(i / 10f));
                } else {
                    highList.add("" + FloatUtil.parser1Round(i * 18f / 10f));
                }
            }
            spv_high.setData(highList);
            if (isMmolUnit) {
                spv_high.setSelected("" + FloatUtil.parser1Round(height / 10f));
            } else {
                spv_high.setSelected("" + FloatUtil.parser1Round(height * 18f / 10f));
            }
            // Pending values start at the limits passed in, so confirming without scrolling sends
            // them again.
            selectHigh = height;

            List<String> lowList = new ArrayList<>();
            // The low picker lists 35 to 75 tenths (3.5 to 7.5, or 63 to 135), so its top meets
            // the bottom of the high range.
            for (int i = 35; i <= 75; i++) {
                if (isMmolUnit) {
                    lowList.add("" + FloatUtil.parser1Round(i / 10f));
                } else {
                    lowList.add("" + FloatUtil.parser1Round(i * 18f / 10f));
                }
            }
            spv_low.setData(lowList);
            if (isMmolUnit) {
                spv_low.setSelected("" + FloatUtil.parser1Round(low / 10f));
            } else {
                spv_low.setSelected("" + FloatUtil.parser1Round(low * 18f / 10f));
            }
            selectLow = low;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGluDialog();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissGluDialog();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Zero stands for no known limit, so nothing is sent then. The labels change
                    // at once, before the device confirms; onSetPrivateFail puts the previous
                    // limits back.
                    if (selectHigh != 0 && selectLow != 0) {
                        setGluModel(selectHigh, selectLow);
                    }
                    if (selectHigh > 0) {
                        tv_height_value.setText(setHeightText(selectHigh));
                    }
                    if (selectLow > 0) {
                        tv_low_value.setText(setLowText(selectLow));
                    }
                    dismissGluDialog();
                }
            });

            spv_high.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    if (isMmolUnit) {
                        // Maps the picked text back to tenths of mmol/L. In the other unit,
                        // "180.0" / 18 * 10 gives 100; it is rounded, as "79.2" / 18 * 10 falls
                        // just short of 44.
                        selectHigh = (int) (Float.parseFloat(text) * 10);
                    } else {
                        selectHigh = Math.round(Float.parseFloat(text) / 18 * 10);
                    }
                }

                @Override
                public void onScroll(boolean state, String text) {

                }
            });
            spv_low.setOnSelectListener(new SlidePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    if (isMmolUnit) {
                        // Uses the same mapping as the high picker, so "4.0" and "72.0" both give
                        // 40.
                        selectLow = (int) (Float.parseFloat(text) * 10);
                    } else {
                        selectLow = Math.round(Float.parseFloat(text) / 18 * 10);
                    }
                }

                @Override
                public void onScroll(boolean state, String text) {

                }
            });

            gluDialog.setContentView(contentView);
            // Touches outside the window don't cancel it; the click handler on R.id.view dismisses
            // it instead.
            gluDialog.setCanceledOnTouchOutside(false);
        } else {
            selectHigh = height;
            selectLow = low;
            if (isMmolUnit) {
                spv_high.setSelected("" + FloatUtil.parser1Round(height / 10f));
                spv_low.setSelected("" + FloatUtil.parser1Round(low / 10f));
            } else {
                spv_high.setSelected("" + FloatUtil.parser1Round(height * 18f / 10f));
                spv_low.setSelected("" + FloatUtil.parser1Round(low * 18f / 10f));
            }
        }
        if (showType == 1) {
            rl_height_picker.setVisibility(View.GONE);
            rl_low_picker.setVisibility(View.VISIBLE);
        } else {
            rl_height_picker.setVisibility(View.VISIBLE);
            rl_low_picker.setVisibility(View.GONE);
        }

        // Not shown while the activity is finishing or while it is already on screen.
        if (!isFinishing() && !gluDialog.isShowing()) {
            gluDialog.show();
        }
    }

    private void dismissGluDialog() {
        if (gluDialog != null && gluDialog.isShowing()) {
            gluDialog.dismiss();
        }
    }

    /**
     * The selection is updated before the device call because the success callback shows and
     * saves selectHigh and selectLow, and makes them the current limits.
     */
    private void setGluModel(int height, int low) {
        Logger.i(this, tag, "setPrivate height=" + height + "\tlow=" + low);
        selectHigh = height;
        selectLow = low;
        UkOptManager.getInstance(this).setPrivateGlu(height, low, gluResultListener);
    }

    @Override
    public void onResponse(int i) {
        // The write status reported through IBleWriteResponse is only logged. Limit results arrive
        // through gluResultListener.
        Logger.i(this, tag, "status =" + i);
    }

    /**
     * Created as a field initializer, so it already exists when initData passes it to
     * getPrivateGlu during onCreate.
     */
    private PrivateGluResultListener gluResultListener = new PrivateGluResultListener() {
        @Override
        public void onSetPrivateSuccess() {
            highGlu = selectHigh;
            lowGlu = selectLow;
            tv_low_value.setText(setLowText(selectLow));
            tv_height_value.setText(setHeightText(selectHigh));
            // Only limits the device has confirmed reach the cache, keyed by user and device MAC.
            SpUtil.setPrivateGluHeight(PrivateGluActivity.this, userId, devices.getMac(), selectHigh);
            SpUtil.setPrivateGluLow(PrivateGluActivity.this, userId, devices.getMac(), selectLow);
            showSuccessToast(getString(R.string.app_setting_success));
        }

        // The limits still in force go back on screen, as after a failed read.
        @Override
        public void onSetPrivateFail() {
            onGetPrivateFail();
            showInfoToast(getString(R.string.app_setting_fail));
        }

        @Override
        public void onGetPrivateFail() {
            // Redraws the labels from the current limits, which also undoes the text the confirm
            // button set ahead of the reply.
            if (lowGlu == 0 || highGlu == 0) {
                tv_low_value.setText("--");
                tv_height_value.setText("--");
            } else {
                tv_low_value.setText(setLowText(lowGlu));
                tv_height_value.setText(setHeightText(highGlu));
            }
        }

        @Override
        public void onPrivateResult(int height, int low) {
            // Limits reported by the device replace the cache and both the current and pending
            // values, so all three agree afterwards.
            SpUtil.setPrivateGluHeight(PrivateGluActivity.this, userId, devices.getMac(), height);
            SpUtil.setPrivateGluLow(PrivateGluActivity.this, userId, devices.getMac(), low);
            lowGlu = low;
            highGlu = height;
            selectHigh = highGlu;
            selectLow = lowGlu;
            Logger.d(PrivateGluActivity.this,tag,"low="+low+"\thigh="+highGlu);
            if (lowGlu == 0 || highGlu == 0) {
                tv_low_value.setText("--");
                tv_height_value.setText("--");
            } else {
                tv_low_value.setText(setLowText(lowGlu));
                tv_height_value.setText(setHeightText(highGlu));
            }
        }
    };
}
