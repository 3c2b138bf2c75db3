package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.utils.SharedUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start, as the launcher runs it; prints each screen it reaches (the README's "start the app" command). */
public class StartJobTest extends JobTest {

	/** Opens the screen the intent names, the way the app started it, and prints its name. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		System.out.println("screen: " + c.getSimpleName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The manifest's launcher activity, as the home screen starts it. */
	static Intent launcher() {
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
		SharedUtils.putWelcomeFlag(RuntimeEnvironment.getApplication(), true);
		Activity splash = open(launcher());
		Activity main = open(nextStarted());
		assertEquals(Fragment_mainActivity.class, main.getClass());
		assertTrue(new File(splash.getCacheDir(), "ad1.png").exists());
		assertNotNull(((ImageView) splash.findViewById(R.id.img_url)).getDrawable());
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.text_message) != null
				&& "当前江豆版本低，建议更新!".equals(((TextView) d.findViewById(R.id.text_message)).getText().toString())));
	}
}
