package com.belrivio.La.portal;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

// The start: mvn -q test -Dtest=Launch -Drelease=7.1.2 -Dclick=开始,关于
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		MainActivity activity = start(System.getProperty("release"));
		System.out.println(activity.t1.getText());
		for (String label : System.getProperty("click", "").split(",")) {
			if (label.isEmpty()) continue;
			click(activity, label);
			System.out.println(activity.t1.getText());
		}
	}

	static MainActivity start(String release) {
		if (release != null) ShadowBuild.setVersionRelease(release);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void click(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
