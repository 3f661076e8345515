// Stand-in for the hook of the IDE the app was written in, a host program that isn't here: it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String ide) {
	}
}
