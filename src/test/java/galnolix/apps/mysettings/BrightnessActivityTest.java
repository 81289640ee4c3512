/*
 * Robolectric tests of BrightnessActivity. Each test seeds the system SCREEN_BRIGHTNESS value,
 * builds the activity, clicks or drags, then pauses it before reading the stored value back. This
 * checks what has been written once the activity is paused. Covered: the percentage label, a
 * preset, slider preview and save, restore on cancel or back, and the button background chosen by
 * the UI_STYLE preference.
 */
package galnolix.apps.mysettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrightnessActivityTest {
	private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

	private ActivityController<BrightnessActivity> startAt(int brightness) {
		// The value is written before setup so the activity reads it while being created.
		Settings.System.putInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		return Robolectric.buildActivity(BrightnessActivity.class).setup();
	}

	private int stored() {
		// -1 as default tells an unset value apart from any brightness the activity could store.
		return Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	@Test
	public void showsLevelAndPresetWritesItsValue() {
		ActivityController<BrightnessActivity> controller = startAt(144);
		BrightnessActivity activity = controller.get();
		// A stored 144 is shown as 50%, and the 25% preset below stores 88.
		assertEquals("Current brightness: 50%",
				((TextView)activity.findViewById(R.id.tvCurrentBrightnessLevel)).getText().toString());
		activity.findViewById(R.id.btn25percents).performClick();
		// A preset closes the screen at once; the write is checked only after pause.
		assertTrue(activity.isFinishing());
		controller.pause();
		assertEquals(88, stored());
	}

	@Test
	public void saveWritesSliderValue() {
		ActivityController<BrightnessActivity> controller = startAt(144);
		BrightnessActivity activity = controller.get();
		((SeekBar)activity.findViewById(R.id.sbBrightness)).setProgress(100);
		// Slider progress 100 previews as window brightness 130/255, and Save stores that same
		// 130.
		assertEquals(130 / 255.f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
		activity.findViewById(R.id.btnSave).performClick();
		controller.pause();
		assertEquals(130, stored());
	}

	@Test
	public void cancelAndBackRestoreStartValue() {
		ActivityController<BrightnessActivity> controller = startAt(144);
		((SeekBar)controller.get().findViewById(R.id.sbBrightness)).setProgress(10);
		controller.get().findViewById(R.id.btnCancel).performClick();
		controller.pause();
		// Cancel puts back the starting 144 even though the slider was moved to 10.
		assertEquals(144, stored());

		controller = startAt(200);
		((SeekBar)controller.get().findViewById(R.id.sbBrightness)).setProgress(10);
		// The back key is consumed, finishes the activity and, like Cancel, restores the starting
		// value, here 200.
		assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(controller.get().isFinishing());
		controller.pause();
		assertEquals(200, stored());
	}

	@Test
	public void uiStyleChoosesButtonBackground() {
		BrightnessActivity activity = startAt(144).get();
		// Without a stored style the blue background is used. After "plain" is stored, a freshly
		// created activity uses the plain one, since the style is read at creation.
		assertEquals(R.drawable.btn_background_blue,
				shadowOf(activity.findViewById(R.id.btnSave).getBackground()).getCreatedFromResId());
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(MySettingsPreferences.UI_STYLE, "plain").commit();
		activity = startAt(144).get();
		assertEquals(R.drawable.btn_background,
				shadowOf(activity.findViewById(R.id.btnSave).getBackground()).getCreatedFromResId());
	}
}
