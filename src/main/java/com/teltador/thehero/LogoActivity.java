/*
 * Shows a logo screen, initializes the game, JNI, payment and KtPlay helpers once, and after two
 * seconds starts AppActivity in a new task and closes itself. Resume and pause go to the same
 * helpers as in AppActivity.
 */
package com.teltador.thehero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.teltador.gdqst.egame.R;
import com.teltador.lib.KtPlayLib;
import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQJniGameLib;
import com.teltador.paychannel.CustomPay;
import com.teltador.paychannel.CustomRuntime;
import com.tendcloud.tenddata.TCAgent;

public class LogoActivity extends Activity {
	// Kept so that a logo screen left within the two seconds cancels its pending start of the game.
	private Handler m_handler = new Handler();
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		
		//检测是否异常
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			// A launch that only brings an existing task to the front ends here, before any helper
			// is initialized again or a second game start is scheduled.
			finish();
			return;
		}
		HQGameLib.getInstance().init(this, false, true);
		HQJniGameLib.getInstance().init(this);
		
		CustomPay customPay = new CustomPay();
		customPay.init(this, null);
		
		CustomRuntime customRuntime = new CustomRuntime();
		// customPay is initialized with this activity before it is registered as the pay channel.
		HQGameLib.getInstance().setMircoPayChannel(this, customPay);
		HQGameLib.getInstance().setRuntime(customRuntime);
		KtPlayLib.getInstance().init(this);
		
		m_handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				doEnterGame();
			}
		}, 2000);
	}
	
	/**
	 * Runs on the main thread through m_handler, which was created there with the activity.
	 */
	void doEnterGame(){
		Intent intent = new Intent();
		intent.setClass(LogoActivity.this, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// Finishing means Back from the game does not return to the logo.
		finish();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		HQGameLib.getInstance().onResume(this);
		HQJniGameLib.getInstance().onResume(this);
		TCAgent.onResume(this);
		KtPlayLib.getInstance().onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		
		HQGameLib.getInstance().onPause(this);
		HQJniGameLib.getInstance().onPause(this);
		TCAgent.onPause(this);
		KtPlayLib.getInstance().onPause(this);
	}
	
	@Override
	protected void onDestroy(){
		// A null token removes every pending callback and message, including the delayed game
		// start.
		m_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
