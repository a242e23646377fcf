/*
 * Splash screen that stores the display width in pixels in Declare, fades the logo in over three
 * seconds, then opens HomepageActivity. It finishes itself, so pressing back from the home page
 * does not return here.
 */
package com.rensalio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalio.util.Declare;

public class WelcomeActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_welcome);
        
        TextView tv = (TextView)findViewById(R.id.welcome_textView);
        	
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // The width is saved before anything else so later screens can read it from Declare.
        Declare.getInstance().setdRange(dm.widthPixels);
        
        tv.setText("江淮汽车");
        ImageView imgLogo = (ImageView)findViewById(R.id.img_logo);
        
        AlphaAnimation anim = new AlphaAnimation(0,1);
        anim.setDuration(3000);//设置动画显示时间
        anim.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            	//动画开始
            }

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				//动画结束 跳转到homepage
				Intent intent = new Intent(WelcomeActivity.this,HomepageActivity.class);
				startActivity(intent);
				// Finishing here removes the splash from the back stack.
				WelcomeActivity.this.finish();//结束该Activity
			}
        });
        imgLogo.setAnimation(anim);
        anim.start();
    }
}
