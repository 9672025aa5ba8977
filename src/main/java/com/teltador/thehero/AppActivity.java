/*
 * Hosts the native game: it loads the "cocos2dcpp" library before the base activity starts, builds
 * the GL surface with a stencil-capable config, and passes each resume and pause on to the same
 * four helpers, in the same order, right after the base class handles it.
 */
package com.teltador.thehero;

import android.os.Bundle;

import com.teltador.lib.KtPlayLib;
import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQJniGameLib;
import com.tendcloud.tenddata.TCAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create a stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Loaded before super.onCreate so the native methods are bound by the time the base
		// activity sets itself up.
		System.loadLibrary("cocos2dcpp");
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		super.onResume();
		HQGameLib.getInstance().onResume(this);
		HQJniGameLib.getInstance().onResume(this);
		TCAgent.onResume(this);
		KtPlayLib.getInstance().onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		HQGameLib.getInstance().onPause(this);
		HQJniGameLib.getInstance().onPause(this);
		TCAgent.onPause(this);
		KtPlayLib.getInstance().onPause(this);
	}
}
