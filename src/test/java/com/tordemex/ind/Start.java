// The start: launches the activity under Robolectric as Android does, lets the main looper run,
// then closes it, printing what the Unity player and the services were told.
package com.tordemex.ind;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerNativeActivity> controller =
				Robolectric.buildActivity(UnityPlayerNativeActivity.class).create().start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
	}
}
