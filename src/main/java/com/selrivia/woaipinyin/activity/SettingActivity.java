/*
 * Settings screen for a daily reminder and for logging out. The reminder's on/off state and its
 * HH:mm time are kept in SPUtils and read back in initView. Each change either goes through
 * scheduleAlarm, which cancels the earlier alarm and sets a daily repeating one through
 * AlarmScheduler, or, when the reminder is turned off, through cancelCalendarAlarm. Logout can
 * start from two views: one opens a YesNoDialog, the other a ConfirmDialog with request code 0.
 * Confirming either one posts a sticky LoginEvent, clears the stored user and opens
 * MainTabActivity.
 */
package com.selrivia.woaipinyin.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaipinyin.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import listener.OnExitListener;

import app.storage.UserManager;

import widget.ConfirmDialog;

import event.LoginEvent;

import appsupport.AlarmScheduler;

import app.dialog.YesNoDialog;

import zuo.biao.library.base.BaseActivity;

/**
 * 设置页面，退出登录，设置提醒时间我
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, OnExitListener, ConfirmDialog.OnDialogButtonClickListener {

    /**
     * Reminder defaults: on at 12:00. The on/off state is stored under SP_ALARM_REMIND and the
     * time text under SP_ALARM_TIME_SRT, and both are read back when the screen opens.
     */
    public int alarmMode = 0;
    public boolean remindEnabled = true;
    public int alarmHour = 12;
    public int alarmMinute = 0;
    public ImageView remindIcon;
    public TextView timeText;
    public TextView logoutView;
    /**
     * Index 0 is the "on" icon and index 1 the "off" icon; remindEnabled picks between them
     * wherever the state changes.
     */
    public int[] remindIcons = {R.drawable.course_on, R.drawable.course_ff};

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity, this);

        // initView does all the setup here, since initData and initExtras are empty.
        initView();
        initData();
        initExtras();
    }

    public void initView() {
        remindIcon = findView(R.id.iv_remind);
        timeText = findView(R.id.tv_time);
        // Without a saved time, the view keeps its layout text and the 12:00 defaults stay. A
        // saved "07:30" splits into hour 7 and minute 30, which is the form formatTime writes.
        if (SPUtils.getInstance().contains("SP_ALARM_TIME_SRT")) {
            timeText.setText(SPUtils.getInstance().getString("SP_ALARM_TIME_SRT", "12:00"));
            String[] time = timeText.getText().toString().split(":");
            alarmHour = Integer.parseInt(time[0]);
            alarmMinute = Integer.parseInt(time[1]);
        }
        // Defaults to true, so the reminder shows as on when nothing has been saved yet.
        remindEnabled = SPUtils.getInstance().getBoolean("SP_ALARM_REMIND", true);
        remindIcon.setImageResource(remindIcons[remindEnabled ? 0 : 1]);
        remindIcon.setOnClickListener(this);
        timeText.setOnClickListener(this);

        findView(R.id.llyt_loginout).setOnClickListener(this);
        logoutView = findViewById(R.id.tv_logout);
        logoutView.setOnClickListener(this);
    }

    public void initData() {

    }

    public void initExtras() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_remind:
                // The new state is saved and the icon updated before the alarm is set or
                // cancelled.
                remindEnabled = !remindEnabled;
                SPUtils.getInstance().put("SP_ALARM_REMIND", remindEnabled);
                remindIcon.setImageResource(remindIcons[remindEnabled ? 0 : 1]);

                String msg = remindEnabled ? "已打开提醒" : "已关闭提醒";
                // Turning the reminder on reschedules it at the current alarmHour and alarmMinute,
                // cancelling the earlier alarm first; turning it off only cancels.
                if (remindEnabled) {
                    // 开启提醒
                    scheduleAlarm(alarmHour, alarmMinute, true);
                } else {
                    // 关闭提醒
                    AlarmScheduler.cancelCalendarAlarm(this);
                }
                ToastUtils.showShort(msg);
                break;
            case R.id.tv_time:
                showTimePicker();
                break;
            case R.id.llyt_loginout:
                showLogoutDialog();
                break;
            case R.id.tv_logout:
                // Request code 0 is the value onDialogButtonClick checks before it logs out.
                ConfirmDialog logoutDialog = new ConfirmDialog(context, "退出登录", "确定退出登录？", true, 0, this);
                logoutDialog.show();
                break;
        }
    }

    public void showLogoutDialog() {
        YesNoDialog yesNoDialog = new YesNoDialog(this);
        yesNoDialog.setTitleText("温馨提示");
        yesNoDialog.setContentText("我们在此善意地提醒，在您注销账号后，该账号下的内容、信息、数据、记录将会被删除或匿名化处理。注销前请谨慎考虑。");
        yesNoDialog.setConfirmText("同意注销");
        yesNoDialog.setCancelText("取消注销");
        yesNoDialog.setListener(new YesNoDialog.YesNoCallback() {
            @Override
            public void onConfirm() {
                // The event is posted as sticky, so a subscriber that registers after it is posted
                // still receives it.
                EventBus.getDefault().postSticky(new LoginEvent());
                logout();
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog and changes nothing else.
                if (yesNoDialog != null) {
                    yesNoDialog.dismiss();
                }
            }
        });
        yesNoDialog.show();
    }


    /**
     * Picking a time turns the reminder on if it was off, saves both values and reschedules the
     * alarm.
     */
    public final void showTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        startDate.set(2013, 0, 1);
        endDate.set(2021, 11, 31);
        final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
        // The type array follows pickerview's year, month, day, hour, minute, second order, so
        // only the hour and minute columns are shown.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (!remindEnabled) {
                    remindEnabled = !remindEnabled;
                    SPUtils.getInstance().put("SP_ALARM_REMIND", remindEnabled);
                    remindIcon.setImageResource(remindIcons[remindEnabled ? 0 : 1]);

                }
                ToastUtils.showShort("已设置提醒");
                // Example: picking 9:05 in the evening shows and saves "21:05", then sets
                // alarmHour to 21 and alarmMinute to 5.
                timeText.setText(formatTime(date));
                SPUtils.getInstance().put("SP_ALARM_TIME_SRT", formatTime(date));
                // Hour and minute are taken from the picked date in the device time zone, as
                // scheduleAlarm reads them.
                alarmHour = new Integer(hourFormat.format(date));
                alarmMinute = new Integer(minuteFormat.format(date));

                scheduleAlarm(alarmHour, alarmMinute, true);
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .build()
                .show();
    }

    /**
     * Sets the alarm for today at hour:minute in the device time zone; if that time has already
     * passed, the first trigger time is in the past.
     */
    public final void scheduleAlarm(int hour, int minute, boolean cancelFirst) {
        // With cancelFirst true, the earlier alarm is cancelled before the new one is set; every
        // call in this class passes true.
        if (cancelFirst) {
            AlarmScheduler.cancelCalendarAlarm(this);
        }
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(System.currentTimeMillis());
        // The time zone is set before the fields, so the hour and minute are applied in the
        // device zone, the one the picker and the shown time use.
        target.setTimeZone(TimeZone.getDefault());

        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are set to zero, so the trigger falls exactly on the minute,
        // for example 12:00:00.000.
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);

        // 设置每天重复的alarm
        AlarmScheduler.setRepeatingCalendarAlarm(this, target.getTimeInMillis(), AlarmManager.INTERVAL_DAY);
    }

    public final String formatTime(Date targetDate) {
        // HH is the 24-hour, zero-padded hour, so the text always has the HH:mm form that initView
        // splits on ':'.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(targetDate);
    }

    @Override
    public void onExit(boolean stay) {
        // The screen closes whether stay is true or false.
        finish();
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // A negative click does nothing.
        if (!isPositive) {
            return;
        }

        // 0 is the request code of the logout ConfirmDialog built in onClick; other codes are
        // ignored.
        if (requestCode == 0) {
            EventBus.getDefault().postSticky(new LoginEvent());
            logout();
        }
    }

    public final void logout() {
        // The stored current user is removed first, then reload refreshes UserManager from storage
        // before MainTabActivity opens.
        UserManager.getInstance().removeUser("KEY_CURRENT_USER");

        UserManager.getInstance().reload();
        toActivity(MainTabActivity.newIntent(SettingActivity.this));
    }
}
