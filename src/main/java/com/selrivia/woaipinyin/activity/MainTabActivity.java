/*
 * Hosts the five bottom tabs of the main screen and ties them to login state, stored user data and
 * remote feature switches. onCreate closes every other tracked activity and builds the views and
 * fragments. It then registers for EventBus events, which onDestroy unregisters, may schedule a
 * daily noon reminder, and fetches the switch config. getFragment maps tab positions 0–4 to
 * fragments; slot 3 is the course page or the grade picker, depending on whether a textbook is
 * stored, and a LoginStateEvent can swap it. Selecting a tab schedules a user-info refresh until a
 * LoginEvent sets userInfoUpdated.
 */
package com.selrivia.woaipinyin.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaipinyin.R;
import com.selrivia.woaipinyin.application.DemoApplication;
import com.selrivia.woaipinyin.fragment.ChooseGradeFragment;
import com.selrivia.woaipinyin.fragment.CourseFragment;
import com.selrivia.woaipinyin.fragment.LiteracyFragment;
import com.selrivia.woaipinyin.fragment.MeFragment;
import com.selrivia.woaipinyin.fragment.PoetryFragment;
import com.selrivia.woaipinyin.fragment.XuePinYinFragment;
import com.selrivia.woaipinyin.model.AppConfig;
import com.selrivia.woaipinyin.model.User;

import app.dialog.MemberOutdateDialog;
import app.dialog.ProtocolDialog;

import appsupport.AlarmScheduler;
import appsupport.ApiService;
import appsupport.HttpCodes;
import appsupport.NoticeUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnExitListener;
import callback.ResponseCallback;

import tracker.AppActivityTracker;

import app.storage.AppConfigManager;
import app.storage.UserManager;

import event.AppConfigEvent;
import event.LoginEvent;
import event.LoginStateEvent;
import event.RefreshEvent;

import util.JsonUtil;
import util.LogUtil;

/**
 * 主页面
 */
public class MainTabActivity extends BaseBottomTabActivity implements OnExitListener {

	/**
	 * Tab fragments. initView creates all of them eagerly, so the null checks in getFragment only
	 * matter if a field is cleared later. The LoginStateEvent handler relies on courseFragment and
	 * chooseGradeFragment being non-null.
	 */
	public XuePinYinFragment xuePinYinFragment;
	public CourseFragment courseFragment;
	public ChooseGradeFragment chooseGradeFragment;
	public MeFragment meFragment;
	public LiteracyFragment literacyFragment;
	public PoetryFragment poetryFragment;

	/**
	 * Red dot on the "me" tab. It is hidden once the SHOW_PINYIN_RED_POINT_MAINTAB flag is stored,
	 * which happens the first time tab 4 is opened.
	 */
	public TextView redPointView;
	/**
	 * Read from the INTENT_USER_ID extra in onCreate. It stays 0 when the extra is absent.
	 */
	public long userId = 0;

	/**
	 * Set to true by a LoginEvent. While it is false, each selectTab call re-requests user info
	 * after one second.
	 */
	public boolean userInfoUpdated = false;

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, MainTabActivity.class);
		return intent;
	}


	/**
	 * auto set  Layout
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes this screen the only tracked activity left, so the back-key exit path below only
		// has to close this one.
		AppActivityTracker.getInstance().finishAllExcept(MainTabActivity.class);
		setContentView(R.layout.main_tab_activity, this);
		// Stores the launching intent in the inherited intent field and takes the user id from it,
		// keeping the current value 0 as the default.
		userId = (intent = getIntent()).getLongExtra("INTENT_USER_ID", userId);

		initView();
		initData();
		initEvent();
		userInfoUpdated = false;
		// Registration comes after initView because sticky LoginEvent and AppConfigEvent posts are
		// delivered right away. Their handlers use the fragments and redPointView set up there.
		EventBus.getDefault().register(this);
		// Reminders the user turned off in the settings stay off.
		if (SPUtils.getInstance().getBoolean("SP_ALARM_REMIND", true)) {
			scheduleNoonAlarm();
		}

		fetchAppConfig();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Builds today's 12:00 in GMT+8 and passes it to AlarmScheduler with a one-day repeat.
	 * setTimeZone keeps the current instant, so the fields set next are read as GMT+8 wall-clock
	 * time.
	 */
	public final void scheduleNoonAlarm() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		//设置中午12点
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// This can be earlier than now. For example, at 15:00 GMT+8 it is three hours in the past,
		// because the date is never moved forward.
		long timeInMillis = calendar.getTimeInMillis();
		long interval = AlarmManager.INTERVAL_DAY;

		AlarmScheduler.setRepeatingCalendarAlarm(this, timeInMillis, interval);
	}

	/**
	 * Shown when the saved config reports isRunOpen. Back and outside touches cannot close it;
	 * confirm opens the customer-service screen and the cancel callback does nothing.
	 */
	public final void showServiceDialog() {
		final MemberOutdateDialog mOutdateDialog = new MemberOutdateDialog(this);
		mOutdateDialog.setTitleText("温馨提示");
		mOutdateDialog.setContentText("产品暂时维护中，如有疑问请咨询客服");
		mOutdateDialog.setConfirmText("咨询客服");
		mOutdateDialog.setCancelVisible(true);
		mOutdateDialog.setHeadImage(R.drawable.dialog_hint);
		mOutdateDialog.setCancelable(false);
		mOutdateDialog.setCanceledOnTouchOutside(false);
		mOutdateDialog.setListener(new MemberOutdateDialog.OutdateCallback() {
			@Override
			public void onConfirm() {
				toActivity(ServicesActivity.createIntent(context.getActivity(), "联系客服"));
			}

			@Override
			public void onCancel() {
			}
		});

		mOutdateDialog.show();
	}

	/**
	 * Both buttons dismiss the dialog, and confirm first opens the recharge screen with the "会员"
	 * label.
	 */
	public void showRechargeDialog(){
		final MemberOutdateDialog rechargeDialog = new MemberOutdateDialog(MainTabActivity.this);
		rechargeDialog.setListener(new MemberOutdateDialog.OutdateCallback() {
			@Override
			public void onConfirm() {
				//充值
				toActivity(RechargeActivity.newIntent(MainTabActivity.this, "会员"));
				if (rechargeDialog != null){
					rechargeDialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				if (rechargeDialog != null){
					rechargeDialog.dismiss();
				}
			}
		});
		rechargeDialog.show();
	}

	/**
	 * Consent gate that initView shows until SHOW_PROTOCOL_DIALOG is stored. Declining finishes
	 * this screen without storing anything, so the dialog appears again on the next launch.
	 */
	public final void showProtocolDialog(){
		final ProtocolDialog protocolDialog = new ProtocolDialog(MainTabActivity.this);
		protocolDialog.setListener(new ProtocolDialog.ProtocolCallback() {
			@Override
			public void onConfirm() {
				//同意协议
				SPUtils.getInstance().put("SHOW_PROTOCOL_DIALOG", true);
				// Third-party SDKs start only after the user accepts, right after the acceptance
				// flag is saved.
				DemoApplication.getInstance().initSdks();
				if (protocolDialog!=null){
					protocolDialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				finish();
			}
		});
		protocolDialog.show();
	}
	/**
	 * Fetches the current user and saves it through UserManager only when status equals
	 * HttpCodes.SUCCESS_CODE and success is true. Any other reply shows the server's msg as a
	 * toast if one is present, and an unparseable or empty body returns quietly.
	 */
	public final void requestUserInfo() {
		ApiService.requestUserInfo(0, new ResponseCallback() {

			@Override
			public void onResponse(int id, String result, Exception error) {
				try {
					JSONObject jsonObjectRoot = JsonUtil.parseObject(result);
					if (jsonObjectRoot == null) {
						return;
					}
					if (jsonObjectRoot.get("status") != null
							&& ((Integer) jsonObjectRoot.get("status")).equals(HttpCodes.SUCCESS_CODE)
							&& jsonObjectRoot.get("success") != null
							&& (Boolean) jsonObjectRoot.get("success")) {
						// A missing data object, or one that does not map to a User, leaves the
						// stored user unchanged.
						JSONObject jsonObject = jsonObjectRoot.getJSONObject("data");
						User user = null;
						if (null != jsonObject) {
							user = JsonUtil.toObject(jsonObject, User.class);
						}
						if (user != null) {
							UserManager.getInstance().saveUser(user);
						}
					} else {
						if (jsonObjectRoot.get("msg") != null) {
							NoticeUtils.showToast((String) jsonObjectRoot.get("msg"));
						}
					}
				} catch (Resources.NotFoundException et) {
					et.printStackTrace();
				}
			}
		});
	}

	/**
	 * 填充Fragment
	 */
	@Override
	public Fragment getFragment(int position) {
		// Positions match the order of getTabClickIds: 0 pinyin, 1 literacy, 2 poetry, 3 course, 4
		// me. Any other position returns null.
		switch (position){
			case 0:
				if(xuePinYinFragment == null){
					xuePinYinFragment = XuePinYinFragment.newInstance();
				}
				return xuePinYinFragment;
			case 1://识字
				if(literacyFragment == null){
					literacyFragment = LiteracyFragment.createInstance();
				}
				return literacyFragment;
			case 2://诗词
				if(poetryFragment == null){
					poetryFragment = PoetryFragment.newInstance();
				}
				return poetryFragment;
			case 3://课程
				// Without a stored textbook the user first picks a grade. Slot 3 therefore shows
				// ChooseGradeFragment until a textbook exists.
				if (UserManager.getInstance().getTextBook() != null){
					if (courseFragment == null){
						courseFragment = CourseFragment.createInstance();
					}
					return courseFragment;
				}else {
					if (chooseGradeFragment == null){
						chooseGradeFragment = ChooseGradeFragment.createInstance();
					}
					return chooseGradeFragment;
				}
			case 4://我的
				if(meFragment == null){
					meFragment = MeFragment.newInstance();
				}
				//记录已查看，隐藏小红点
				SPUtils.getInstance().put("SHOW_PINYIN_RED_POINT_MAINTAB",true);
				// Opening tab 4 counts as having seen the dot. The stored flag keeps it hidden on
				// later launches as well, because initView checks it.
				redPointView.setVisibility(View.INVISIBLE);
				return meFragment;
		}
		return null;
	}

	@Override
	public int getFragmentContainerResId() {
		return R.id.flMainTabFragmentContainer;
	}

	@Override
	public int[] getTabClickIds() {
		// Index i here is tab position i in getFragment. The layout ids for tabs 1 and 2 are named
		// Tab1 and Tab2 but serve positions 3 and 4.
		return new int[]{R.id.llBottomTabTab0, R.id.ll_bottom_shizi, R.id.ll_bottom_gusi,
				R.id.llBottomTabTab1, R.id.llBottomTabTab2};
	}

	@Override
	public int[][] getTabSelectIds() {
		// Two parallel rows, icon ids then text ids, each in the same position order as
		// getTabClickIds.
		return new int[][]{{R.id.ivBottomTabTab0, R.id.iv_bottom_shizi, R.id.iv_bottom_gusi,
				R.id.ivBottomTabTab1, R.id.ivBottomTabTab2},
				{R.id.tvBottomTabTab0, R.id.tv_bottom_shizi, R.id.tv_bottom_gusi,
				R.id.tvBottomTabTab1, R.id.tvBottomTabTab2}};
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initEvent() {
		super.initEvent();
	}

	@Override
	public void initView() {
		super.initView();
		exitAnim = R.anim.bottom_push_out;
		com.gyf.immersionbar.ImmersionBar.with(this).statusBarDarkFont(true).init();

		// 预先创建各页 Fragment
		xuePinYinFragment = XuePinYinFragment.newInstance();
		// Both candidates for slot 3 are built up front so the LoginStateEvent handler can switch
		// between them without creating fragments.
		courseFragment = CourseFragment.createInstance();
		literacyFragment = LiteracyFragment.createInstance();
		poetryFragment = PoetryFragment.newInstance();
		chooseGradeFragment = ChooseGradeFragment.createInstance();
		meFragment = MeFragment.newInstance();

		// getBoolean without a default returns false for a missing key, so a fresh install always
		// sees the consent dialog.
		if(!SPUtils.getInstance().getBoolean("SHOW_PROTOCOL_DIALOG")){
			showProtocolDialog();
		}

		redPointView = findView(R.id.ic_red_point);
		//判断是否显示小红点
		if(SPUtils.getInstance().getBoolean("SHOW_PINYIN_RED_POINT_MAINTAB")){
			// Without the flag the dot keeps the visibility given in the layout.
			redPointView.setVisibility(View.INVISIBLE);
		}


	}



	@Override
	public void selectTab(int position) {
		// Overrides the base tab selection with a one-second delayed check. Every tab tap
		// schedules its own request while userInfoUpdated is false, so fast tapping can send
		// several.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!userInfoUpdated) {
					LogUtil.debug("updateUserInfo", "selectTab");
					requestUserInfo();
				}
			}
		}, 1000L);
	}

	@Override
	public void onExit(boolean stay) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(RefreshEvent refreshEvent) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(LoginEvent loginEvent) {
		//登录成功后切回首页
		if(loginEvent!=null){
			// Jumps to the first tab. Because the subscription is sticky, a LoginEvent posted
			// before this activity registered still does this on creation.
			selectFragment(0);
			userInfoUpdated = true;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LoginStateEvent loginStateEvent) {
		// The slot swap only happens when the base class holds exactly five fragments.
		if (loginStateEvent == null || fragments.length != 5) {
			return;
		}
		if (UserManager.getInstance().getTextBook() != null && !loginStateEvent.isLogout()) {
			fragments[3] = courseFragment;
		} else {
			fragments[3] = chooseGradeFragment;
		}
		// Puts the chosen slot-3 fragment into the container right away, whichever tab is
		// currently selected.
		fragmentManager.beginTransaction().replace(getFragmentContainerResId(), fragments[3]).commit();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onAppConfigEvent(AppConfigEvent event){
		if (event == null){
			return;
		}
		// The event is used only as a signal; the decision reads the config that fetchAppConfig or
		// another caller stored in AppConfigManager.
		AppConfig appConfig = AppConfigManager.getInstance().getConfig();
		if (appConfig.isRunOpen()){
			showServiceDialog();
		}
	}

	/**
	 * Time of the last back press that only showed the hint. It starts at 0, so the first press is
	 * always more than 2000 ms later and only shows the toast.
	 */
	public long lastBackPressTime = 0;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				long now = System.currentTimeMillis();
				//两秒内再次按返回键则退出app
				if (now - lastBackPressTime > 2000) {//如果超过两秒
					showShortToast("再按一次退出");
					lastBackPressTime = now;
				} else {
					// Closes every tracked activity and then ends the process, instead of leaving
					// this task in the background.
					AppActivityTracker.getInstance().finishAll();
					System.exit(0);
				}
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Requests the "funtionswitch" switch set and stores the result as an AppConfig. The data
	 * field may be an object mapped field by field, or a bare boolean that becomes WEPYtankuang 1
	 * or 0.
	 */
	public final void fetchAppConfig() {
		final String key = "funtionswitch";
		ApiService.requestAppSwitch(key, 0, new ResponseCallback() {
			@Override
			public void onResponse(int id, String result, Exception error) {
				try {
					JSONObject jsonObjectRoot = JsonUtil.parseObject(result);
					if (jsonObjectRoot == null) {
						return;
					}
					// Same success test as requestUserInfo: status must equal SUCCESS_CODE and
					// success must be true.
					if (jsonObjectRoot.get("status") != null
							&& ((Integer) jsonObjectRoot.get("status")).equals(HttpCodes.SUCCESS_CODE)
							&& jsonObjectRoot.get("success") != null
							&& (Boolean) jsonObjectRoot.get("success")) {
						Object object = jsonObjectRoot.get("data");
						AppConfig appConfig = null;
						if (null != object) {
							if (object instanceof JSONObject) {
								appConfig = JsonUtil.toObject((JSONObject) object, AppConfig.class);
							} else if (object instanceof Boolean) {
								appConfig = new AppConfig();
								appConfig.setWEPYtankuang((Boolean) object ? 1 : 0);
							}
							// For data that is neither a JSONObject nor a Boolean, appConfig stays
							// null and null is what gets saved.
							AppConfigManager.getInstance().saveConfig(appConfig);
						}
					} else {
						if (jsonObjectRoot.get("msg") != null) {
							NoticeUtils.showToast((String) jsonObjectRoot.get("msg"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On any parse or cast failure the stored config is kept but WEPYtankuang is
					// forced to 1 and saved again.
					AppConfig config = AppConfigManager.getInstance().getConfig();
					config.setWEPYtankuang(1);
					AppConfigManager.getInstance().saveConfig(config);
				}
			}
		});
	}
}
