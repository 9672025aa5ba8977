/*
 * Tests ResourceCopier under Robolectric. Each case prepares the res and download directories and
 * the stored preferences, runs a copier on its own thread, and waits for the listener's result
 * while idling the main looper so the callback can be delivered. The checks cover copying bundled
 * assets, moving downloaded files only when their version is newer, and keeping the stored version
 * when a run fails.
 */
package com.teltador.lib.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.teltador.lib.config.PkgConfig;
import com.teltador.lib.interfaces.HQICopyResListener;
import com.teltador.lib.prefs.ResPrefs;
import com.teltador.thehero.LogoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ResourceCopierTest {
	private Context m_context;
	private File m_resDir;
	private File m_downloadDir;
	private String m_result;

	@Before
	public void setUp() {
		m_context = RuntimeEnvironment.getApplication();
		// The tests compare stored values with PkgConfig's fields, so it is loaded before any
		// copy.
		PkgConfig.getInstance().load(m_context);
		m_resDir = new File(m_context.getFilesDir(), "res");
		m_downloadDir = new File(m_context.getFilesDir(), "download");
		m_resDir.mkdirs();
		m_downloadDir.mkdirs();
	}

	private SharedPreferences prefs() {
		// The file name must match the one ResPrefs uses, because tests here write keys that
		// ResPrefs has no setter for, such as the channel and download keys.
		return m_context.getSharedPreferences("__hq_game_sp__", Context.MODE_PRIVATE);
	}

	private void await(java.util.function.BooleanSupplier done) throws Exception {
		// Polls up to 500 times with 10 ms sleeps, about 5 seconds in all, and returns without
		// error on timeout, so the caller's assertions then fail.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Idling runs callbacks posted to the main looper, which is where the copier's result
			// reaches the listener.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String copy() throws Exception {
		ResourceCopier copier = new ResourceCopier();
		copier.context = m_context;
		copier.resDir = m_resDir.getPath();
		copier.downloadDir = m_downloadDir.getPath();
		// Reset so that a result from an earlier copy cannot end the wait early.
		m_result = null;
		copier.listener = new HQICopyResListener() {
			public void onCopySuccess() { m_result = "success"; }
			public void onCopyFail() { m_result = "fail"; }
		};
		copier.new CopyThread().start();
		await(() -> m_result != null);
		return m_result;
	}

	private byte[] asset() throws Exception {
		try (InputStream in = m_context.getAssets().open("res/placeholder.png")) {
			return in.readAllBytes();
		}
	}

	@Test
	public void launchCopiesListedResourcesOnFreshInstall() throws Exception {
		// File.delete removes a directory only when it is empty.
		m_resDir.delete();
		Robolectric.buildActivity(LogoActivity.class).setup();
		// The test expects launching LogoActivity to start a copy whose result HQGameLib logs
		// under its own tag.
		await(() -> !ShadowLog.getLogsForTag("HQGameLib").isEmpty());
		assertEquals("copy res success", ShadowLog.getLogsForTag("HQGameLib").get(0).msg);
		assertArrayEquals(asset(), Files.readAllBytes(new File(m_resDir, "placeholder.png").toPath()));
		assertEquals(PkgConfig.getInstance().resVersion, ResPrefs.getResVersion(m_context));
		assertEquals(PkgConfig.getInstance().channel, ResPrefs.getResChannel(m_context));
	}

	@Test
	public void assetsCopiedWhenForcedOrMissing() throws Exception {
		File target = new File(m_resDir, "placeholder.png");
		// When the stored channel and version equal the package's, a file that is present is kept,
		// and only a missing one is copied from assets.
		prefs().edit().putString("__hq_res_channel_", PkgConfig.getInstance().channel).commit();
		ResPrefs.setResVersion(m_context, PkgConfig.getInstance().resVersion);
		Files.write(target.toPath(), "old".getBytes());
		assertEquals("success", copy());
		assertEquals("old", new String(Files.readAllBytes(target.toPath())));

		target.delete();
		assertEquals("success", copy());
		assertArrayEquals(asset(), Files.readAllBytes(target.toPath()));

		// a lower stored version copies again over a present file
		ResPrefs.setResVersion(m_context, PkgConfig.getInstance().resVersion - 1);
		// For example, with package version 3 and stored version 2, the file is overwritten from
		// assets and the stored version becomes 3.
		Files.write(target.toPath(), "old".getBytes());
		assertEquals("success", copy());
		assertArrayEquals(asset(), Files.readAllBytes(target.toPath()));
		assertEquals(PkgConfig.getInstance().resVersion, ResPrefs.getResVersion(m_context));
	}

	@Test
	public void malformedListFailsInsteadOfReadingPart() {
		ResourceCopier copier = new ResourceCopier();
		copier.context = m_context;
		// pkgconfig.properties has lines without the three comma-separated fields
		assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> copier.readResourceList("pkgconfig.properties", m_resDir.getPath()));
	}

	@Test
	public void downloadsMovedOnlyWhenNewer() throws Exception {
		String channel = PkgConfig.getInstance().channel;
		int version = PkgConfig.getInstance().resVersion;
		// With package version 3, download version 4 over stored version 3 counts as newer, so
		// download files move into res and the stored version becomes 4.
		prefs().edit().putString("__hq_res_channel_", channel).putString("__hq_download_res_channel_", channel)
				.putInt("__hq_download_res_ver_", version + 1).commit();
		ResPrefs.setResVersion(m_context, version);
		Files.write(new File(m_downloadDir, "new.dat").toPath(), "new".getBytes());
		assertEquals("success", copy());
		assertEquals("new", new String(Files.readAllBytes(new File(m_resDir, "new.dat").toPath())));
		assertFalse(new File(m_downloadDir, "new.dat").exists());
		assertEquals(version + 1, ResPrefs.getResVersion(m_context));

		// The download version 4 now equals the stored 4, so same.dat stays in download.
		Files.write(new File(m_downloadDir, "same.dat").toPath(), "same".getBytes());
		assertEquals("success", copy());
		assertTrue(new File(m_downloadDir, "same.dat").exists());
		assertFalse(new File(m_resDir, "same.dat").exists());

		// a subdirectory cannot be moved: the run fails and the version stays
		prefs().edit().putInt("__hq_download_res_ver_", version + 2).commit();
		// With download version 5 the run attempts the move, fails on the directory, and the
		// stored version stays at 4.
		new File(m_downloadDir, "sub").mkdir();
		assertEquals("fail", copy());
		assertEquals(version + 1, ResPrefs.getResVersion(m_context));
	}
}
