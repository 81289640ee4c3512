/*
 * Tests LockPatternDevice with a running MySettings activity as context. A stored "1" reads as on,
 * and changeState writes "0". When the setting was never stored, changeState shows a warning
 * dialog instead. Its positive button starts the system pattern tutorial; its negative button
 * starts nothing and leaves the setting unset.
 */
package galnolix.apps.mysettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LockPatternDeviceTest {
	/**
	 * A set-up activity, whose shadow records the activities it starts.
	 */
	private final MySettings mContext = Robolectric.buildActivity(MySettings.class).setup().get();
	private final LockPatternDevice mDevice = new LockPatternDevice(mContext);

	@Test
	public void storedOnTurnsOff() {
		Settings.System.putString(mContext.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, "1");
		assertTrue(mDevice.getState());
		mDevice.changeState();
		assertEquals("0", Settings.System.getString(mContext.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED));
		assertFalse(mDevice.getState());
	}

	@Test
	public void neverSetPatternOffersPatternSetup() {
		// The setting is absent here, unlike the "0" case in MySettingsTest, which toggles
		// straight to "1".
		mDevice.changeState();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mContext.getString(R.string.warning), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posted before the dialog and start
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("com.android.settings.ChooseLockPatternTutorial",
				shadowOf(mContext).getNextStartedActivity().getComponent().getClassName());

		mDevice.changeState();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(mContext).getNextStartedActivity());
		// Declining writes nothing: the setting is still absent.
		assertNull(Settings.System.getString(mContext.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED));
	}
}
