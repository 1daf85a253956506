/*
 * Settings screen that routes clicks on its rows to logout, store rating, about, contact, cache
 * clearing and message-alert settings, logging an analytics event for each row. Logout and cache
 * clearing are asynchronous: each shows progress, then hands off to SettingsLogoutCallback or
 * CacheClearThread, which later hide the progress and update the screen. Logout goes through a
 * confirmation dialog whose buttons are QuitConfirmListener and QuitCancelListener; only
 * confirming calls logout().
 */
package com.elnofen.hai360.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.utils.Analytics;

import java.text.DecimalFormat;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_settings);
        
        prepareView();
    }
    
    private void prepareView() {
        findViewById(R.id.unlogin_btn).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        
        findViewById(R.id.settings_rate).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);
        findViewById(R.id.settings_clear).setOnClickListener(this);
        findViewById(R.id.settings_post).setOnClickListener(this);
        findViewById(R.id.tv_contact_us).setOnClickListener(this);
        // The logout button is shown only while App.loginInfo is set.
        if(App.loginInfo == null){
        	findViewById(R.id.unlogin_btn).setVisibility(View.GONE);
        }else{
        	findViewById(R.id.unlogin_btn).setVisibility(View.VISIBLE);
        }
        
    }
    
    private void rateMe() {
        String myPackageName = "market://details?id=" + App.getInstance().getPackageName();  
        String downloadUrl = "https://play.google.com/store/apps/details?id=" + App.getInstance().getPackageName();
        
        // The market URI opens the installed store app directly; if no activity can handle it,
        // startActivity throws and the catch opens the web store page for the same package
        // instead, so the rating toast appears only when the store app opened.
        try {
        	Uri uri = Uri.parse(myPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            
            Toast.makeText(this, "请给我们打五星哦^-^", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);  
            intent.setData(uri); 
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
		}
    }
    
    /**
     * Called by QuitConfirmListener. The user-info reply is not inspected: SettingsLogoutCallback
     * clears the local session whatever the server returns.
     */
    final void logout(){
    	showProgress();
    	RequestSender.requestUserInfo(new SettingsLogoutCallback(this));
    }

    private void clearCache(){
    	showProgress();
    	// Deletion runs off the main thread; CacheClearThread dismisses the progress through a
    	// runnable posted back to this activity.
    	new CacheClearThread(this).start();
    }
    
    /**
     * Converts a byte count to a readable size with two decimals and 1024-based units. Examples:
     * 500 gives 0KB, 1536 gives 1.50KB, 1048576 gives 1.00MB, and 1024 GB or more gives the error
     * text.
     */
    public static String getDataSize(long size){
        DecimalFormat df=new DecimalFormat("####.00");
        if (size<1024){
            return "0KB";
        }else if(size<1024*1024){
            float kbsize=size/1024f;
            return df.format(kbsize)+"KB";
        }else if(size<1024*1024*1024){
            float mbsize=size/1024f/1024f;
            return df.format(mbsize)+"MB";
        }else if(size<1024L*1024*1024*1024){
            float gbsize=size/1024f/1024f/1024f;
            return df.format(gbsize)+"GB";
        }else{
            return "size: error";
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.unlogin_btn:
              Analytics.onEvent(SettingsActivity.this, "settings_logout");
		    showQuitToast();
		    break;
		case R.id.settings_about:
		    Analytics.onEvent(SettingsActivity.this, "settings_about");
            startActivity(new Intent(this, AboutActivity.class));
			break;
        case R.id.tv_contact_us:
            Analytics.onEvent(SettingsActivity.this, "settings_contactus");
            startActivity(new Intent(this, ContactUSActivity.class));
            break;
		case R.id.settings_rate:
		    Analytics.onEvent(SettingsActivity.this, "settings_evaluation");
			rateMe();
			break;
		case R.id.settings_clear:
		    Analytics.onEvent(SettingsActivity.this, "settings_clear_cache");
			clearCache();
			break;
		case R.id.settings_post:
			// Message-alert settings need a session; without one the user is sent to login
			// instead, and the event's extra value records which path was taken.
			if(App.loginInfo != null){
				startActivity(new Intent(this, MessageSettingActivity.class));
				Analytics.onEvent(this, "settings_msg_alert", "已登录");

			}else{
				App.showShortToast(R.string.unlogin_msg);
				startActivity(new Intent(this, LoginActivity.class));
				Analytics.onEvent(this, "settings_msg_alert", "未登录");

			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The custom layout is set on the window after show(), and the buttons are looked up only
	 * afterwards, so findViewById finds the custom layout's buttons.
	 */
	private void showQuitToast(){  
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
		View layout = inflater.inflate(R.layout.custom_quit_layout2, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.findViewById(R.id.positiveButton).setOnClickListener(new QuitConfirmListener(this, dialog));
		dialog.findViewById(R.id.negativeButton).setOnClickListener(new QuitCancelListener(this, dialog));
	}
}
