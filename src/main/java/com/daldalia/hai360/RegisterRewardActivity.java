/*
 * Shows a registration reward offer. The task button opens RegisterActivity with the boolean extra
 * flag set to true, and the register_pass text opens MainActivityGroup. Both choices then call
 * ActivityStack's finishAll and finish this screen, so neither it nor earlier stacked screens
 * remain. The task_info text fades in a cover view, and the close button fades it out and hides
 * the info panel. The back key is swallowed, so these two choices are the only way off the screen.
 */
package com.daldalia.hai360;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.daldalia.hai360.base.ActivityStack;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.user.RegisterActivity;
import com.elnofen.hai360.R;

public class RegisterRewardActivity extends BaseActivity implements View.OnClickListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_reward);
        
        prepareView();
    }
    
    private void prepareView() {
        
        Button btn = (Button) findViewById(R.id.task_btn);
        // Fake bold makes the paint draw the text thicker without needing a bold typeface.
        btn.getPaint().setFakeBoldText(true);
        btn.setOnClickListener(this);
        
        TextView tv = (TextView) findViewById(R.id.register_pass);
        tv.setOnClickListener(this);
        tv.getPaint().setFakeBoldText(true);
        
        tv = (TextView) findViewById(R.id.task_info);
        tv.getPaint().setFakeBoldText(true);
        tv.setOnClickListener(this);
        
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.task_info) {
            showInfoView();
        } else if (v.getId() == R.id.close_btn) {
            hideInfoView();
        } else if (v.getId() == R.id.register_pass) {
            Intent intent = new Intent(this, MainActivityGroup.class);
            startActivity(intent);
            // The next screen is requested before the stack is cleared and this screen finishes.
            ActivityStack.getInstance().finishAll();
            finish();
        } else if (v.getId() == R.id.task_btn) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("flag", true);
            startActivity(intent);
            ActivityStack.getInstance().finishAll();
            finish();
        }
    }

    private void showInfoView() {
        // The listener is attached after startAnimation, which only schedules the animation, so
        // CoverAnimationListener still gets its callbacks. info_view and close_btn are not made
        // visible in this method.
        Animation anim = AnimationUtils.loadAnimation(this,android.R.anim.fade_in);
        View cover = findViewById(R.id.cover_view);
        cover.startAnimation(anim);
        cover.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new CoverAnimationListener(this));
    }

    private void hideInfoView() {
        Animation anim = AnimationUtils.loadAnimation(this,android.R.anim.fade_out);
        View cover = findViewById(R.id.cover_view);
        cover.startAnimation(anim);
        // The cover is set invisible at once while its fade-out still plays, and info_view and
        // close_btn are hidden immediately without animation.
        cover.setVisibility(View.INVISIBLE);
        findViewById(R.id.info_view).setVisibility(View.INVISIBLE);
        findViewById(R.id.close_btn).setVisibility(View.INVISIBLE);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user here until one of the two choices is made.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
