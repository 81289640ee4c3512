/*
 * Checks that FlashlightActivity holds its wake lock and forces window brightness to 1.0 once set
 * up. After pause the lock is released and brightness goes back to -1.0, the value that defers to
 * the system setting.
 */
package galnolix.apps.mysettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {
	@Test
	public void holdsWakeLockAndFullBrightnessOnlyWhileResumed() {
		ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
		// The latest wake lock is the one the activity acquired during setup, so isHeld can be
		// checked on it across pause.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertEquals(1.0f, controller.get().getWindow().getAttributes().screenBrightness, 0);
		controller.pause();
		assertFalse(lock.isHeld());
		assertEquals(-1.0f, controller.get().getWindow().getAttributes().screenBrightness, 0);
	}
}
