/*
 * Shows the dxlogo layout for two seconds, then starts the activity named in APP_ACTIVITY_CLASS in
 * a new task and finishes itself. Resume and pause are forwarded to both game library singletons.
 */
package com.teltador.paychannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQJniGameLib;

public class CustomLogoActivity extends Activity
{
	/**
	 * Resolved by name at run time with Class.forName. If the class cannot be found, the exception
	 * is only printed and the logo screen stays open.
	 */
	private String APP_ACTIVITY_CLASS = "com.teltador.thehero.LogoActivity";
	// Kept so that leaving the logo screen within the two seconds cancels the pending start.
	private Handler m_handler = new Handler();
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dxlogo);
    	m_handler.postDelayed(new Runnable(){
			@Override
			public void run() 
			{
				doEnterGame();
			}
    	}, 2*1000 );
    }

	void doEnterGame() 
	{
		try 
    	{
    		Intent intent = new Intent();
    		intent.setClass(CustomLogoActivity.this, Class.forName(APP_ACTIVITY_CLASS));
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		startActivity(intent);
    		// Finishes only after startActivity returns, so a failed start leaves the logo
    		// visible.
    		CustomLogoActivity.this.finish();
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		HQGameLib.getInstance().onResume(this);
		HQJniGameLib.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HQGameLib.getInstance().onPause(this);
		HQJniGameLib.getInstance().onPause(this);
	}

	@Override
	protected void onDestroy() {
		m_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
