/*
 * Starts MainActivity under Robolectric with a chosen Android release, waits for its first text,
 * then presses views by visible label and prints t1 after each; MainActivityTest reuses start,
 * shown and click.
 */
package com.belrivio.La.portal;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

// The start: mvn -q test -Dtest=Launch -Drelease=7.1.2 -Dclick=开始,关于
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws InterruptedException {
		MainActivity activity = start(System.getProperty("release"));
		System.out.println(activity.t1.getText());
		// An unset property splits into one empty label, which is skipped; "开始,关于" gives two
		// clicks in that order.
		for (String label : System.getProperty("click", "").split(",")) {
			if (label.isEmpty()) continue;
			click(activity, label);
			System.out.println(activity.t1.getText());
		}
	}

	static MainActivity start(String release) throws InterruptedException {
		if (release != null) ShadowBuild.setVersionRelease(release);
		return shown(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	// waits for the root check, which answers off the main thread
	static MainActivity shown(MainActivity activity) throws InterruptedException {
		// There is no timeout: idling the main looper lets the posted result reach t1, but a check
		// that never answers loops forever.
		while (activity.t1.length() == 0) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return activity;
	}

	static void click(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first match only; a label with no matching view throws here.
		found.get(0).performClick();
	}
}
