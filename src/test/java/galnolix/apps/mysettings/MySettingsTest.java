/*
 * Robolectric tests of the launcher screen. Button labels follow seeded settings, and a
 * lock-pattern tap writes the new value. The other buttons start the expected activities.
 * Auto-sync taps flip the master switch and add or clear per-authority sync requests, using the
 * AutoSyncManagerTest helpers. A notification-bar choice is applied on resume. The preference
 * screen contains both keys.
 */
package galnolix.apps.mysettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

	private ActivityController<MySettings> start() {
		return Robolectric.buildActivity(MySettings.class).setup();
	}

	private String startedClass(MySettings activity) {
		// getNextStartedActivity takes the oldest unconsumed intent, so calling it after each
		// click returns that click's target.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void switchersAct() {
		// "0" rather than absent makes the tap toggle directly instead of showing the warning
		// dialog.
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, "0");
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 144);
		MySettings activity = start().get();
		Button lockPattern = activity.findViewById(R.id.btnLockPattern);
		assertEquals("Lock pattern: off", lockPattern.getText().toString());
		assertEquals("Brightness: 50%", ((Button)activity.findViewById(R.id.btnBrightness)).getText().toString());

		lockPattern.performClick();
		assertEquals("1", Settings.System.getString(activity.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED));
		// The label changes without a resume because the listener calls showStates after each tap.
		assertEquals("Lock pattern: on", lockPattern.getText().toString());

		activity.findViewById(R.id.btnBrightness).performClick();
		assertEquals(BrightnessActivity.class.getName(), startedClass(activity));
		activity.findViewById(R.id.btnFlashlight).performClick();
		assertEquals(FlashlightActivity.class.getName(), startedClass(activity));
		activity.findViewById(R.id.btnSettings).performClick();
		assertEquals(MySettingsPreferences.class.getName(), startedClass(activity));
	}

	@Test
	public void autoSyncTapTogglesMasterSyncAndProviders() {
		// Master sync starts off so the first tap turns it on.
		ContentResolver.setMasterSyncAutomatically(false);
		AutoSyncManagerTest.registerFeeds("com.example.mail", "com.example.calendar");
		// The two listed authorities plus the provider's own authority each expect exactly one
		// request after turning on.
		String[] synced = {"com.example.mail", "com.example.calendar", "subscribedfeeds"};
		MySettings activity = start().get();
		Button autoSync = activity.findViewById(R.id.btnAutoSync);
		assertEquals("Auto-sync: off", autoSync.getText().toString());

		autoSync.performClick();
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals("Auto-sync: on", autoSync.getText().toString());
		for (String authority : synced)
			assertEquals(1, AutoSyncManagerTest.syncRequests(authority));

		autoSync.performClick();
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		for (String authority : synced)
			assertEquals(0, AutoSyncManagerTest.syncRequests(authority));
	}

	@Test
	public void resumeShowsStoredNotificationChoice() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The activity is started once. Each new choice is picked up through pause and resume,
		// since onResume reads the preference.
		ActivityController<MySettings> controller = start();

		storeNotificationChoice(context, "2");
		controller.pause().resume();
		// "2" posts one notification: ongoing, with the app icon, and opening MySettings when
		// tapped.
		assertEquals(1, shadowOf(nm).size());
		Notification notification = shadowOf(nm).getNotification(NotificationHelper.MY_SETTINGS_NOTIFICATION);
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(R.drawable.main_notify_icon, notification.icon);
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MySettings.class.getName(), tapped.getComponent().getClassName());

		storeNotificationChoice(context, "1");
		controller.pause().resume();
		// "1" replaces the notification under the same id with one whose icon field is -1.
		assertEquals(-1, shadowOf(nm).getNotification(NotificationHelper.MY_SETTINGS_NOTIFICATION).icon);

		storeNotificationChoice(context, "0");
		controller.pause().resume();
		// "0" removes the notification.
		assertNull(shadowOf(nm).getNotification(NotificationHelper.MY_SETTINGS_NOTIFICATION));
	}

	@Test
	public void settingsScreenHoldsBothPreferences() {
		MySettingsPreferences prefs = Robolectric.buildActivity(MySettingsPreferences.class).setup().get();
		assertNotNull(prefs.findPreference(MySettingsPreferences.UI_STYLE));
		assertNotNull(prefs.findPreference(MySettingsPreferences.NOTIFICATION_BAR));
	}

	/**
	 * commit writes synchronously, so the value is in place before the following resume reads it.
	 */
	private static void storeNotificationChoice(Context context, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(MySettingsPreferences.NOTIFICATION_BAR, value).commit();
	}
}
