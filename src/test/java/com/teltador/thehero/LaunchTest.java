/*
 * Starts from the launcher intent and builds each Activity that the previous screen starts,
 * expecting the order CustomLogoActivity, LogoActivity, AppActivity. Other cases check that a
 * LogoActivity brought to the front finishes without starting anything or copying resources. They
 * also check that each screen's resume and pause reach the libraries, observed through their log
 * lines.
 */
package com.teltador.thehero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltador.gdqst.egame.R;
import com.teltador.lib.interfaces.HQGameLib;
import com.teltador.lib.interfaces.HQPaymentParm;
import com.teltador.paychannel.CustomLogoActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Also the app's start (see README): it does the launcher's part and prints each screen it reaches.
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherWalksThreeScreens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		List<Activity> screens = new ArrayList<>();
		while (intent != null) {
			// setup runs create, start and resume, so anything a screen does on resume has
			// happened before the checks.
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			System.out.println("Screen " + activity.getClass().getName() + " shows " + describe(content));
			screens.add(activity);
			// Two seconds of looper time lets delayed moves to the next screen run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// Returns null when nothing was started, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
			// A screen must be finishing exactly when it started another, so the last screen stays
			// open.
			assertEquals(intent != null, activity.isFinishing());
		}
		assertEquals(3, screens.size());
		assertTrue(screens.get(0) instanceof CustomLogoActivity);
		assertTrue(screens.get(0).findViewById(R.id.imageView1) instanceof ImageView);
		assertTrue(screens.get(1) instanceof LogoActivity);
		assertTrue(screens.get(2) instanceof AppActivity);
		assertTrue(((ViewGroup) screens.get(2).findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	private static String describe(View view) {
		String text = view.getClass().getSimpleName();
		// Adds the id's entry name, such as " #imageView1".
		if (view.getId() != View.NO_ID) text += " #" + view.getResources().getResourceEntryName(view.getId());
		if (view.getBackground() instanceof ColorDrawable) {
			// The colour prints as eight ARGB hex digits, so opaque white, which is -1 as an int,
			// prints FFFFFFFF.
			text += String.format(" on colour #%08X", ((ColorDrawable) view.getBackground()).getColor());
		}
		if (view instanceof ImageView) {
			ImageView image = (ImageView) view;
			// Uses the drawable's intrinsic size, giving text such as " showing a 64x64 image".
			text += " showing a " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight() + " image";
		}
		return text;
	}

	@Test
	public void broughtToFrontFinishesWithoutInit() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, LogoActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Only create runs, so this checks that the screen is already finishing inside onCreate.
		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class, intent).create().get();
		assertTrue(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// No res directory means that no resource copy started.
		assertFalse(new File(activity.getFilesDir(), "res").exists());
		assertFalse(logged("HQJniGameLib", "init LogoActivity"));
		assertFalse(logged("EgamePay", "init LogoActivity"));
	}

	@Test
	public void lifecycleReachesTheLibraries() {
		List<Class<? extends Activity>> screens = Arrays.asList(LogoActivity.class, CustomLogoActivity.class, AppActivity.class);
		for (Class<? extends Activity> screen : screens) {
			String name = screen.getSimpleName();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			// HQGameLib pays on the activity that its onResume kept
			HQGameLib.getInstance().pay(new HQPaymentParm("lifecycle", 1), (result, amount, orderId, msg) -> { });
			controller.pause();
			// A word before the name keeps one screen's logs from passing another screen's check:
			// "resume LogoActivity" is not a substring of "resume CustomLogoActivity".
			assertTrue(name, logged("EgamePay", "on " + name));
			assertTrue(name, logged("HQJniGameLib", "resume " + name));
			assertTrue(name, logged("HQJniGameLib", "pause " + name));
			// CustomLogoActivity must not reach both the TCAgent and KtPlayLib hooks, while the
			// other two screens must reach all of them.
			boolean game = screen != CustomLogoActivity.class;
			assertEquals(name, game, logged("TCAgent", "page start " + name) && logged("TCAgent", "page end " + name));
			assertEquals(name, game, logged("KtPlayLib", "resume " + name) && logged("KtPlayLib", "pause " + name));
		}
	}

	/**
	 * Substring match over every log line of the tag, so a message only has to contain text.
	 */
	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}
}
