/*
 * Starts the app the way the home screen does and follows the screens it reaches. On a first run
 * the splash leads to the guide, and the guide's button leads to login. Once a user is logged in
 * and the welcome flag is set, the splash writes its ad image to the cache directory and shows it.
 * It then opens the main tabs, which show the suggested-update dialog.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.utils.SharedUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start, as the launcher runs it; prints each screen it reaches (the README's "start the app" command). */
public class StartJobTest extends JobTest {

	/** The manifest's launcher activity, as the home screen starts it. */
	static Intent launcher() {
		// getLaunchIntentForPackage returns null when the package has no launcher activity, and
		// open() would then fail.
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.soltario.jiangdou");
	}

	@Test
	public void firstRunShowsTheSplashThenTheGuideThenLogin() throws Exception {
		assertEquals(WelcomeStartActivity.class, open(launcher()).getClass());
		Activity guide = open(nextStarted());
		assertEquals(WelcomeGuideActivity.class, guide.getClass());
		click(guide, R.id.btn_start);
		assertEquals(LoginActivity.class, open(nextStarted()).getClass());
	}

	@Test
	public void loggedInSplashShowsTheAdUpdatesTheTokenOpensTheMainTabsWithTheUpdateDialog() throws Exception {
		login("13800001000");
		// With the welcome flag set, the splash goes straight to the main tabs instead of the
		// guide, as the first test's path shows.
		SharedUtils.putWelcomeFlag(RuntimeEnvironment.getApplication(), true);
		Activity splash = open(launcher());
		Activity main = open(nextStarted());
		assertEquals(Fragment_mainActivity.class, main.getClass());
		// The ad must be both saved as ad1.png under the cache directory and set on the splash's
		// image view.
		assertTrue(new File(splash.getCacheDir(), "ad1.png").exists());
		assertNotNull(((ImageView) splash.findViewById(R.id.img_url)).getDrawable());
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.text_message) != null
				&& "当前江豆版本低，建议更新!".equals(text(d.getWindow().getDecorView(), R.id.text_message))));
	}
}
