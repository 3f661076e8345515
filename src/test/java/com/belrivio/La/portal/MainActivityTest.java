package com.belrivio.La.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final File DENY = new File("target/su.deny");

	@After
	public void grantRoot() {
		DENY.delete();
	}

	static MainActivity launch(String release) {
		ShadowBuild.setVersionRelease(release);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launchWithRootShowsRelease() {
		assertEquals("root权限正常\nAndroid7.1.2", launch("7.1.2").t1.getText().toString());
	}

	@Test
	public void deniedRootShowsInvalid() throws Exception {
		DENY.createNewFile();
		MainActivity activity = launch("7.0");
		assertEquals("无效的root权限", activity.t1.getText().toString());
	}

	@Test
	public void aboutShowsText() {
		MainActivity activity = launch("7.1.2");
		Launch.click(activity, "关于");
		assertTrue(activity.t1.getText().toString().startsWith("Q:为什么要做这个软件？"));
	}
}
