/*
 * Hosts the main screen's four bottom tabs and swaps their fragments in and out of one container,
 * without recreating them, as the radio buttons are tapped or a new intent asks for a tab.
 * onCreate reads the requested tab from the intent, binds the views, builds the fragments and
 * selects the tab, then queues two handler jobs: an app-update check and a blur of the bottom bar.
 * setTabState checks the matching radio button and then calls setTabSelect, which runs the
 * fragment transaction. Each resume re-checks the login state and ends the process when neither a
 * user nor a visitor record is found. The update check picks this app's entry from a downloaded
 * JSON document and shows an upgrade dialog at most once per five days for each version.
 */
package com.eltavel.fitup.health.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.eltavel.fitup.R;
import com.eltavel.fitup.common.AppConstants;
import com.eltavel.fitup.common.BaseActivity;
import com.eltavel.fitup.common.MyApplication;
import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.health.adapter.TabAdapter;
import com.eltavel.fitup.health.fragment.DeviceFragment;
import com.eltavel.fitup.health.fragment.HomeFragmentNew;
import com.eltavel.fitup.health.fragment.PhoneSportFragmentNew;
import com.eltavel.fitup.health.fragment.SettingFragmentNew;
import com.eltavel.fitup.health.fragment.SportDetailsFragment;
import com.eltavel.fitup.health.model.UpdateApp;
import com.eltavel.fitup.health.model.UpdateAppContent;
import com.eltavel.fitup.health.model.UpdateAppObj;
import com.eltavel.fitup.health.model.UpdateAppTipsText;
import com.eltavel.fitup.login.model.UserInfo;
import com.eltavel.fitup.login.model.UserInfoResultBean;
import com.eltavel.fitup.login.model.VisitInfoResultBean;
import com.eltavel.fitup.network.FitupHttpUtil;
import com.eltavel.fitup.network.HttpCallBack;
import com.eltavel.fitup.utils.FastBlurUtil;
import com.eltavel.fitup.utils.LanguageUtil;
import com.eltavel.fitup.utils.Logger;
import com.eltavel.fitup.utils.PermissionUtils;
import com.eltavel.fitup.utils.SpUtil;
import com.eltavel.fitup.widget.MainViewPager;
import com.eltavel.fitup.widget.UpgradeDialog;
import com.wind.me.xskinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页面tab
 */

public class MainActivityNew extends BaseActivity implements View.OnClickListener {
    private static String tag="MainActivityNew";
    //tab碎片角标
    public static final int TAB_HOME =0;      //主界面
    public static final int TAB_SPORT =1;      //运动
    public static final int TAB_DEVICE =2;      //设备
    public static final int TAB_MY =3;      //设置
    /**
     * setTabState and setTabSelect have no case for this value, so passing 4 leaves the radio
     * buttons as they were and commits a transaction that hides every fragment and shows none.
     */
    public static final int TAB_SPORT_DETAILS =4;      //运动详情
    public static MainActivityNew instance;


    private FragmentManager fragmentManager;  //碎片管理
    private List<Fragment> fragments;   //碎片
    private HomeFragmentNew homeFragmentNew;
    private PhoneSportFragmentNew sportFragmentNew;
    private DeviceFragment deviceFragment;
    private SettingFragmentNew settingFragmentNew;
    private SportDetailsFragment sportDetailsFragment;
    private FragmentTransaction transaction;


    private TabAdapter adapter;   //碎片适配器
    private MainViewPager vp_main;  //主视图
    private RadioGroup rg_main_tab;  //tab
    private RadioButton rb_home;   // 主界面按钮
    private RadioButton rb_sport;  //运动按钮
    private RadioButton rb_device;  //设备按钮
    private RadioButton rb_my;  //我的
    private RelativeLayout ll_bottom;
    private FrameLayout rl_bottom;
    private long exitTime = 0;

    private int index;
    /**
     * Tab to show, taken from the "position" extra and defaulting to TAB_HOME, both on creation
     * and in onNewIntent.
     */
    private int position;
    /**
     * Copied into the home fragment's arguments only once, in initData, so a value that
     * onNewIntent reads later is kept here but never reaches the existing fragment.
     */
    private int showScan;

    private int homeInt=1;
    private int sportInt=0;
    private int deviceInt=0;
    private int myInt=0;

    /**
     * Created in initData; message 1 switches to the tab in msg.obj, 2 blurs the bottom bar, and 3
     * starts the update check.
     */
    private MyHandler handler;
    /**
     * Built on the first showUpgradeDialog call and reused afterwards.
     */
    private UpgradeDialog upgradeDialog;
    /**
     * Set to true by toHome; nothing in this class sets it back to false.
     */
    private boolean isToHome=false;

    public boolean isToHome() {
        return isToHome;
    }

    public void setToHome(boolean toHome) {
        isToHome = toHome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: getData must fill position and showScan before initData uses
        // them, initView must bind the radio buttons that initData's tab selection touches, and
        // initData creates the handler that the last two lines post to.
        super.onCreate(savedInstanceState);
        initLanguageFont();
        setContentView(R.layout.activity_main_new);
        SkinManager.get().setWindowStatusBarColor(getWindow(),R.color.nor_cl_main_status_bar);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setSwipeBackEnable(false);
        // Static reference, overwritten by each new instance and cleared when it is destroyed.
        instance=this;
        getData();
        initView();
        initData();
        setListener();
        // Both messages are handled on the main thread after onCreate returns, the update check
        // first and the blur no sooner than 500 ms later.
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessageDelayed(2,500);

    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(this,tag,"onResume");
        resume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(this,tag,"onStop");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only while it still points at this object, so destroying an older
        // instance does not wipe the reference a newer one set in its own onCreate.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.d(this,tag,"onStart");

    }

    /**
     * Runs on every onResume: refreshes the music control when PermissionUtils.isNotifyEnabled is
     * true, asks the application to query sub-users, then sets AppConstants.loginType from the
     * stored user or visitor record.
     */
    private void resume() {
        //需要更新音乐控制的状态
        if (PermissionUtils.isNotifyEnabled(this)) {
            ((MyApplication) getApplication()).checkMusicControl();
        }
        ((MyApplication) getApplication()).querySubUser();
        // A user record wins over a visitor record; it counts as a normal login only when its user
        // info has a non-empty name.
        UserInfoResultBean uirb = ((MyApplication) getApplication()).getUirb();
        if (uirb != null) {
            UserInfo userinfo = uirb.getUserinfo();
            if (userinfo != null && !TextUtils.isEmpty(userinfo.getName())) {
                AppConstants.loginType = 1;//正常登录分类
            } else {
                Logger.d(this, tag, "用户信息为空");
                // System.exit ends the whole process, not only this activity, so every other
                // screen goes with it.
                System.exit(0);
            }
        } else {
            //判断是否游客使用
            VisitInfoResultBean virb = UserManager.getInstance(this).getVirb();
            if (virb != null) {
                // A visitor record whose getVisitInfo is null neither changes loginType nor exits.
                if (virb.getVisitInfo() != null) {
                    AppConstants.loginType = 0;//游客登录分类
                }
            } else {
                Logger.d(this, tag, "游客信息为空");
                System.exit(0);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(this,tag,"onNewIntent");
        // Reads the same three extras as getData, with the same defaults, so an intent without
        // them lands on the home tab.
        if(intent!=null){
            index=intent.getIntExtra("index",0);
            position=intent.getIntExtra("position",TAB_HOME);
            showScan=intent.getIntExtra("showScan",0);
            // The tab is switched at once here, and message 1 switches to the same position again
            // once the handler gets to it.
            setTabState(position);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = position;
            handler.sendMessage(msg);
        }
    }

    /**
     * Fills index, position and showScan from the launching intent; when it is null the fields
     * keep their defaults, which puts position at TAB_HOME.
     */
    private void getData() {
        //获取选中tab
        Intent intent=getIntent();
        if(intent!=null){
            index=intent.getIntExtra("index",0);
            position=intent.getIntExtra("position",TAB_HOME);
            showScan=intent.getIntExtra("showScan",0);
        }

    }

    private void initView() {
        vp_main = findViewById(R.id.vp_main);
        rg_main_tab = findViewById(R.id.rg_main_tab);
        rb_home = findViewById(R.id.rb_home);
        rb_sport = findViewById(R.id.rb_sport);
        rb_device = findViewById(R.id.rb_device);
        rb_my = findViewById(R.id.rb_my);
        ll_bottom = findViewById(R.id.ll_bottom);
        rl_bottom = findViewById(R.id.rl_bottom);

    }

    /**
     * 高斯模糊
     */
    private void blur() {
        // Any exception is printed and swallowed, so a failed blur leaves the bar's background
        // unchanged.
        try {
            rl_bottom.setDrawingCacheEnabled(true);
            Bitmap temp = rl_bottom.getDrawingCache();
            if(temp!=null){
                // The drawing cache is copied before it is disabled on the next line, so the blur
                // works on the copy and not on the cache itself.
                temp = Bitmap.createBitmap(temp);
            }
            rl_bottom.setDrawingCacheEnabled(false);
            Bitmap result=null;
            if(temp!=null) {
                // Passes the copy with 20 and false to FastBlurUtil.doBlur; the background is
                // replaced only when a non-null bitmap comes back.
                result = FastBlurUtil.doBlur(temp, 20, false);
            }
            if(result!=null) {
                Logger.d(MainActivityNew.this, tag,"设置背景");
                rl_bottom.setBackgroundDrawable(new BitmapDrawable(result));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    //初始化碎片
    private void initData() {
        // The handler and all five fragments are created here, before the final setTabState call,
        // which needs them to exist.
        handler =new MyHandler(this);
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        homeFragmentNew = new HomeFragmentNew();
        // The home fragment receives showScan through its arguments before it is ever added.
        Bundle bundle=new Bundle();
        bundle.putInt("showScan",showScan);
        homeFragmentNew.setArguments(bundle);
        sportFragmentNew = new PhoneSportFragmentNew();
        sportDetailsFragment = new SportDetailsFragment();
        deviceFragment = new DeviceFragment();
        settingFragmentNew = new SettingFragmentNew();
        //默认选中主界面tab
        setTabState(position);



    }

    //选中tab
    public void setTabSelected(int index) {
        // Moves the MainViewPager; setTabState and setTabSelect do not call this and change the
        // fragment container instead.
        if (vp_main != null) {
            vp_main.setCurrentItem(index);
        }
    }

    private void setListener() {
        // ll_bottom is registered here, but onClick has no case for its id, so tapping it does
        // nothing.
        ll_bottom.setOnClickListener(this);
        rb_home.setOnClickListener(this);
        rb_sport.setOnClickListener(this);
        rb_device.setOnClickListener(this);
        rb_my.setOnClickListener(this);
    }

    public void setTabSelect(int position) {
        try{
            Logger.d(this, tag,"setTabSelect() index="+position);
            // A fresh local transaction is used on every call; the field of the same name is not
            // touched.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Every fragment is hidden first so that at most one is visible after the commit.
            hideFragments(transaction);
            switch (position) {
                case TAB_HOME:
                    // A fragment is shown directly only when it is added and its tag can be found;
                    // otherwise it is added to R.id.fl_main under that tag and then shown.
                    if (homeFragmentNew.isAdded()&&fragmentManager.findFragmentByTag("homeFrag") != null) {
                        transaction.show(homeFragmentNew);
                    } else {
                        // Runs any queued transactions, such as one committed by an earlier call,
                        // before this add is queued.
                        fragmentManager.executePendingTransactions();
                        transaction.add(R.id.fl_main, homeFragmentNew, "homeFrag");
                        transaction.show(homeFragmentNew);
                    }
                    break;
                case TAB_SPORT:
                    // Sub-users get the sport details fragment under the sport tab; all other
                    // users get the phone sport fragment, each with its own tag.
                    if(UserManager.getInstance(this).isSubUser()){
                        if (sportDetailsFragment.isAdded()&&fragmentManager.findFragmentByTag("sportDetailsFrag") != null) {
                            transaction.show(sportDetailsFragment);
                        } else {
                            fragmentManager.executePendingTransactions();
                            transaction.add(R.id.fl_main, sportDetailsFragment,"sportDetailsFrag");
                            transaction.show(sportDetailsFragment);
                        }
                    }else {
                        if (sportFragmentNew.isAdded()&&fragmentManager.findFragmentByTag("phoneSportFrag") != null) {
                            transaction.show(sportFragmentNew);
                        } else {
                            fragmentManager.executePendingTransactions();
                            transaction.add(R.id.fl_main, sportFragmentNew,"phoneSportFrag");
                            transaction.show(sportFragmentNew);
                        }
                    }


                    break;
                case TAB_DEVICE:
                    if (deviceFragment.isAdded()&&fragmentManager.findFragmentByTag("deviceFrag") != null) {
                        transaction.show(deviceFragment);
                    } else {
                        fragmentManager.executePendingTransactions();
                        transaction.add(R.id.fl_main, deviceFragment,"deviceFrag");
                        transaction.show(deviceFragment);
                    }
                    break;
                case TAB_MY:
                    if (settingFragmentNew.isAdded()&&fragmentManager.findFragmentByTag("settingFrag") != null) {
                        transaction.show(settingFragmentNew);
                    } else {
                          fragmentManager.executePendingTransactions();
                          transaction.add(R.id.fl_main, settingFragmentNew,"settingFrag");
                          transaction.show(settingFragmentNew);
                    }
                    break;
            }
            // Unlike commit, this does not throw when the activity's state has already been saved,
            // though such a change may be lost if the activity is recreated.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // An exception here is printed and logged, and the displayed tab stays as it was.
            e.printStackTrace();
            Logger.d(this, tag,"toggle tab fail 切换主页tab出错");
        }


    }


    /**
     * The null checks matter only before initData has created the fragments; after that all five
     * are hidden on every call.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragmentNew != null) {
            transaction.hide(homeFragmentNew);
        }
        if (sportFragmentNew != null) {
            transaction.hide(sportFragmentNew);
        }
        if (deviceFragment != null) {
            transaction.hide(deviceFragment);
        }
        if (settingFragmentNew != null) {
            transaction.hide(settingFragmentNew);
        }
        if(sportDetailsFragment!=null){
            transaction.hide(sportDetailsFragment);
        }
    }




    /**
     * Hides the progress indicator, starts MainActivityNew with the home tab, runs the custom
     * transition and finishes the current instance.
     */
    public void toMainActivity(){
        dismissProgress();
        Intent intent = new Intent();
        intent.setClass(this, MainActivityNew.class);
        // Read back by getData.
        intent.putExtra("index", 0);
        intent.putExtra("position",TAB_HOME);
        startActivity(intent);
        Logger.d(this,tag,"动画开始");
        // Called right after startActivity so the given animations replace the default transition.
        overridePendingTransition(R.animator.setting_exit, R.animator.setting_enter);
        finish();
    }


    /**
     * Sets the flag before calling the home fragment's onResume directly, outside the normal
     * lifecycle, so that code can read isToHome() as true.
     */
    public void toHome() {
        if(homeFragmentNew!=null){
            setToHome(true);
            homeFragmentNew.onResume();
        }

    }

    /**
     * The status is stored in AppConstants.connectStatus only when the device fragment exists;
     * before initData has run the call has no effect.
     */
    public void refreshDeviceStatus(int status){
        if(deviceFragment!=null){
            AppConstants.connectStatus=status;
            deviceFragment.checkStatus(status);
        }
    }



    /**
     * For 0 to 3, exactly one radio button ends up checked and only that one is made unclickable,
     * so tapping the current tab again does not redo the transaction; setTabSelect is called for
     * any value.
     */
    public void setTabState(int position) {
            switch (position) {
                case TAB_HOME:
                    rb_home.setChecked(true);
                    rb_sport.setChecked(false);
                    rb_device.setChecked(false);
                    rb_my.setChecked(false);
                    // Clickability is reset on all four buttons each time, since the previous
                    // tab's button must become clickable again.
                    rb_home.setClickable(false);
                    rb_sport.setClickable(true);
                    rb_device.setClickable(true);
                    rb_my.setClickable(true);
                    break;
                case TAB_SPORT:
                    rb_home.setChecked(false);
                    rb_sport.setChecked(true);
                    rb_device.setChecked(false);
                    rb_my.setChecked(false);
                    rb_home.setClickable(true);
                    rb_sport.setClickable(false);
                    rb_device.setClickable(true);
                    rb_my.setClickable(true);
                    break;
                case TAB_DEVICE:
                    rb_home.setChecked(false);
                    rb_sport.setChecked(false);
                    rb_device.setChecked(true);
                    rb_my.setChecked(false);
                    rb_home.setClickable(true);
                    rb_sport.setClickable(true);
                    rb_device.setClickable(false);
                    rb_my.setClickable(true);
                    break;
                case TAB_MY:
                    rb_home.setChecked(false);
                    rb_sport.setChecked(false);
                    rb_device.setChecked(false);
                    rb_my.setChecked(true);
                    rb_home.setClickable(true);
                    rb_sport.setClickable(true);
                    rb_device.setClickable(true);
                    rb_my.setClickable(false);
                    break;


            }
        // For example, position 2 checks rb_device, makes only it unclickable, and then shows the
        // device fragment.
        setTabSelect(position);

    }


    @Override
    public void onClick(View v) {
        // Each button click goes through setTabState, so the button states and the visible
        // fragment change together.
        switch (v.getId()) {

            case R.id.rb_home:   //  主界面tab
                setTabState(TAB_HOME);
                break;
            case R.id.rb_sport:  // 运动tab
                setTabState(TAB_SPORT);
                break;

            case R.id.rb_device:  // 设备tab
                setTabState(TAB_DEVICE);
                break;
            case R.id.rb_my:  // 设置tab
                setTabState(TAB_MY);
                break;

        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on ACTION_DOWN sends the whole task to the background instead of finishing, so
            // this activity and its fragments stay alive.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //点击返回按钮返回桌面
                moveTaskToBack(false);
                return true;
            }
        }

        //监听音量键
        if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
            // Volume keys are only logged and then passed to the default handling below.
            Logger.d(this, tag,"音量加");
        }else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
            Logger.d(this, tag,"音量减");
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Static, with only a weak reference to the activity, so queued messages such as the delayed
     * blur do not keep a destroyed activity in memory.
     */
    private static  class MyHandler extends Handler {
        private WeakReference<MainActivityNew> reference;
        public MyHandler(MainActivityNew mainActivityNew) {
            reference = new WeakReference<MainActivityNew>(mainActivityNew);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivityNew mainActivityNew=reference.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (mainActivityNew == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // msg.obj must hold a boxed Integer; onNewIntent puts position there, and it
                    // is unboxed here.
                    int position = (int) msg.obj;
                    mainActivityNew.setTabState(position);
                    break;
                case 2:
                    mainActivityNew.blur();
                    break;
                case 3:
                   mainActivityNew.initUpdateApp();
                    break;


            }
        }
    }




    /**
     * Requests update data over HTTP; onStart and onNetWorkError do nothing, and onFail only logs
     * the message.
     */
    private void initUpdateApp(){
        FitupHttpUtil.getInstance((MyApplication) getApplication()).updateApp(new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String string) {
                // An empty body is ignored; otherwise Gson maps the JSON to UpdateApp and the
                // Android section is read from it.
                if (!TextUtils.isEmpty(string)) {


                    //数据解析
                    UpdateApp updateApp = new Gson().fromJson(string, UpdateApp.class);
                    if (null != updateApp) {

                        UpdateAppObj updateAppObj = updateApp.getAndroidApp();
                        if (null != updateAppObj) {
                            // The app_name string resource decides which of the seven per-app
                            // entries is used; a name matching none of them shows no dialog.
                            String appName = getResources().getString(R.string.app_name);
                            if (appName.equals("WoFit")) {
                                UpdateAppContent updateAppContent = updateAppObj.getWoFit();
                                if (null != updateAppContent) {
                                    showUpdateDialog(appName, updateAppContent);
                                }

                            } else if (appName.equals("morePro")) {
                                UpdateAppContent updateAppContent = updateAppObj.getMorePro();
                                if (null != updateAppContent) {
                                    showUpdateDialog(appName, updateAppContent);
                                }

                            } else if (appName.equals("DeepFit")) {
                                UpdateAppContent updateAppContent = updateAppObj.getDeepFit();
                                if (null != updateAppContent) {
                                    showUpdateDialog(appName, updateAppContent);
                                }

                            } else if (appName.equals("FITUP")) {
                                UpdateAppContent updateAppContent = updateAppObj.getFitUp();
                                if (null != updateAppContent) {
                                    showUpdateDialog(appName, updateAppContent);
                                }

                            } else if (appName.equals("morePro Lite")) {
                                UpdateAppContent updateAppContent = updateAppObj.getMoreProLite();
                                if (null != updateAppContent) {
                                    showUpdateDialog(appName, updateAppContent);
                                }

                            } else if (appName.equals("WoFit Lite")) {
                                UpdateAppContent updateAppContent = updateAppObj.getWoFitLite();
                                if (null != updateAppContent) {
                                    showUpdateDialog(appName, updateAppContent);
                                }

                            } else if (appName.equals("WoFit运动")) {
                                UpdateAppContent updateAppContent = updateAppObj.getWoFitSport();
                                if (null != updateAppContent) {
                                    showUpdateDialog(appName, updateAppContent);
                                }
                            }
                        }


                    }

                }
            }

            @Override
            public void onFail(String msg) {
                // A failed update request is only logged and shows nothing to the user.
                Logger.d(MainActivityNew.this,tag,"updateApp msg="+msg);
            }

            @Override
            public void onNetWorkError() {

            }
        });

    }



    /**
     * The stored time is kept per app name and version code, so a new version code starts its own
     * five-day count.
     */
    private void showUpdateDialog(final String appName, final UpdateAppContent updateAppContent) {
        final long showTime=SpUtil.getShowUpdateAppDialog(MainActivityNew.this,appName,updateAppContent.getVersionCode());
        long currentTime=System.currentTimeMillis();
        long elapsed=currentTime-showTime;
        // Five days are 5*24*60*60*1000 = 432,000,000 ms, which still fits in an int; for example,
        // a time stored four days ago gives 345,600,000 ms, so the dialog is skipped.
        if(elapsed>=(5*24*60*60*1000)) {
            // Both conditions must hold: at least five days since the stored time and a version
            // code greater than 105.
            if (updateAppContent.getVersionCode() > 105) {
                showUpgradeDialog(appName,updateAppContent,currentTime);
            }
        }
    }




    /**
     * currentTime is the moment the dialog was decided on, and either button saves it, so the
     * five-day wait counts from that moment rather than from the click.
     */
    private void showUpgradeDialog(final String appName, final UpdateAppContent updateAppContent, final long currentTime) {
        // The dialog and its listeners are set up only once; later calls reuse the appName,
        // content and time captured on the first call and only show it again.
        if(upgradeDialog==null) {
            upgradeDialog = new UpgradeDialog(this);
            upgradeDialog.setNegativeListener(getResources().getString(R.string.app_update_text1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgrade();
                    // Dismissing also stores the time, so the same version is not offered again
                    // for five days.
                    SpUtil.setShowUpdateAppDialog(MainActivityNew.this,appName,updateAppContent.getVersionCode(),currentTime);
                }
            });
            upgradeDialog.setActiveListener(getResources().getString(R.string.app_update_text2), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissUpgrade();
                    SpUtil.setShowUpdateAppDialog(MainActivityNew.this,appName,updateAppContent.getVersionCode(),currentTime);
                    try {
                        // Opens the store page for this package through a market: URI; when no app
                        // handles it, startActivity throws and the catch below shows a toast.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e){
                        // Startup failures of the store intent end here, with the dialog already
                        // dismissed and the time already stored.
                        showInfoToast(getString(R.string.app_cant_go_market));
                        e.printStackTrace();
                    }
                }
            });
            // The tip text is set only when the content and the language code are both present;
            // otherwise the dialog keeps whatever text it had.
            if(updateAppContent.getContent()!=null){
                String languageCode = LanguageUtil.getLanguageCode(MainActivityNew.this);
                if (!TextUtils.isEmpty(languageCode)) {
                    //语言不能为空
                    String tip = "";
                    // A language code not listed below leaves tip as the empty string, and that
                    // empty text is still set on the dialog.
                    UpdateAppTipsText updateAppTipsText = updateAppContent.getContent();
                    if (languageCode.equals("zh")) {
                        tip = updateAppTipsText.getZh_Hans();  //中文简体
                    } else if (languageCode.equals("zh_TW")) {
                        tip = updateAppTipsText.getZh_Hant();  //中文繁体
                    } else if (languageCode.equals("en")) {
                        tip = updateAppTipsText.getEn();   // 英文
                    } else if (languageCode.equals("fr")) {
                        tip = updateAppTipsText.getFr();   //法语
                    } else if (languageCode.equals("de")) {
                        tip = updateAppTipsText.getDe_DE();    //德语
                    } else if (languageCode.equals("es")) {
                        tip = updateAppTipsText.getEs_ES();    //西班牙语
                    } else if (languageCode.equals("it")) {
                        tip = updateAppTipsText.getIt();    //意大利语
                    } else if (languageCode.equals("ru")) {
                        tip = updateAppTipsText.getRu();    //俄语
                    } else if (languageCode.equals("pt")) {
                        tip = updateAppTipsText.getPt();    //葡萄牙语
                    } else if (languageCode.equals("ja")) {
                        tip = updateAppTipsText.getJa();    //日语
                    } else if (languageCode.equals("ko")) {
                        tip = updateAppTipsText.getKo();    //韩语
                    } else if (languageCode.equals("hu")) {
                        tip = updateAppTipsText.getHu();    //匈牙利语
                    } else if (languageCode.equals("sl")) {
                        tip = updateAppTipsText.getSl();    //斯洛文尼亚
                    } else if (languageCode.equals("hr")) {
                        tip = updateAppTipsText.getHr();    //克罗地亚
                    }

                    // For example, language code "de" selects getDe_DE, and "zh_TW" selects the
                    // traditional Chinese text.
                    upgradeDialog.setTipText(tip);
                }
            }


        }

        // The version line is turned off before every show, whether or not the dialog was just
        // built.
        upgradeDialog.setShowVersion(false);
        upgradeDialog.show();
    }



    /**
     * Safe to call before the dialog exists; it does nothing in that case.
     */
    private void dismissUpgrade() {
        if(upgradeDialog!=null){
            upgradeDialog.dismiss();
        }
    }
}
