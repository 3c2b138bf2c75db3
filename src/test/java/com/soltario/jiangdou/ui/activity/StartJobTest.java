package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;

import com.soltario.jiangdou.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartJobTest extends JobTest {

	@Test
	public void firstRunShowsTheSplashThenTheGuide() {
		Robolectric.buildActivity(WelcomeStartActivity.class).setup();
		assertEquals(WelcomeGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
