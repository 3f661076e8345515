/*
 * Checks MainActivity's screen text and the settings file it writes, using Launch's helpers to
 * start, wait and click. Marker files under target set up each case: each test starts with no
 * STORE file, and DENY and PENDING are removed after every test.
 */
package com.belrivio.La.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Creating DENY leads to the invalid-root text and an empty store, as the denial test asserts.
	 */
	static final File DENY = new File("target/su.deny");
	static final File STORE = new File("target/settings");
	static final File PENDING = new File("target/su.pending");

	@Before
	public void emptyStore() {
		STORE.delete();
	}

	@After
	public void grantRoot() {
		// Cleanup runs even when a test fails, so a denial or pending marker cannot leak into the
		// next test.
		DENY.delete();
		PENDING.delete();
	}

	static String store() throws Exception {
		// A missing file reads as "", so an empty result means nothing was written.
		return STORE.exists() ? new String(Files.readAllBytes(STORE.toPath()), "UTF-8") : "";
	}

	@Test
	public void launchWithRootShowsRelease() throws Exception {
		assertEquals("root权限正常\nAndroid7.1.2", Launch.start("7.1.2").t1.getText().toString());
		// while the grant prompt is open, the screen comes up at once and the text follows
		PENDING.createNewFile();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Still empty right after setup, showing the text arrives later.
		assertEquals("", activity.t1.getText().toString());
		assertEquals("root权限正常\nAndroid7.1.2", Launch.shown(activity).t1.getText().toString());
	}

	@Test
	public void deniedRootShowsInvalidAndWritesNothing() throws Exception {
		DENY.createNewFile();
		MainActivity activity = Launch.start("7.0");
		Launch.click(activity, "开始");
		assertEquals("无效的root权限", activity.t1.getText().toString());
		assertEquals("", store());
	}

	@Test
	public void aboutShowsText() throws Exception {
		MainActivity activity = Launch.start("7.1.2");
		Launch.click(activity, "关于");
		assertTrue(activity.t1.getText().toString().startsWith("Q:为什么要做这个软件？"));
	}

	@Test
	public void startWritesServersForEachRelease() throws Exception {
		// Each pair is a release and the exact store text expected: 6.0.1 gets one server key, 7.0
		// adds the https flag, and 7.1.2 and 8.0.0 both get the two generate_204 URLs.
		String[][] cases = {
			{"6.0.1", "captive_portal_server=google.cn\n"},
			{"7.0", "captive_portal_use_https=1\ncaptive_portal_server=google.cn\n"},
			{"7.1.2", "captive_portal_http_url=http://google.cn/generate_204\ncaptive_portal_https_url=https://google.cn/generate_204\n"},
			{"8.0.0", "captive_portal_http_url=http://google.cn/generate_204\ncaptive_portal_https_url=https://google.cn/generate_204\n"}};
		for (String[] c : cases) {
			// @Before runs once per method, so each loop pass clears the store itself.
			STORE.delete();
			MainActivity activity = Launch.start(c[0]);
			Launch.click(activity, "开始");
			// The release is the assertion message, naming the failing case.
			assertEquals(c[0], "写入服务器...完成\nhttp服务器...修改成功\nhttps服务器...修改成功", activity.t1.getText().toString());
			assertEquals(c[0], c[1], store());
		}
	}
}
