/*
 * The launcher activity shows buttons that either open another screen or flip a system setting,
 * and relabels the buttons after each tap. onCreate binds the views, gives all five buttons one
 * shared click listener and builds the helper objects. The listener picks an action by view id and
 * then calls showStates, which reads the live brightness, lock-pattern and auto-sync values back
 * into the button labels. onResume refreshes the same labels and applies the stored
 * notification-bar choice each time the screen returns.
 */
package galnolix.apps.mysettings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

/**
 * The launcher screen: one button a switcher, each showing its current state.
 */
public class MySettings extends Activity {
	/**
	 * Only the three buttons whose labels carry a state are kept; the flashlight and settings
	 * buttons have fixed labels and are looked up just to attach the listener.
	 */
	private Button btnBrightness;
	private Button btnLockPattern;
	private Button btnAutoSync;
	private BrightnessDevice mBrightnessDevice;
	private LockPatternDevice mLockPatternDevice;
	private AutoSyncManager mAutoSyncManager;
	private NotificationHelper mNotificationHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		btnBrightness = findViewById(R.id.btnBrightness);
		btnLockPattern = findViewById(R.id.btnLockPattern);
		btnAutoSync = findViewById(R.id.btnAutoSync);

		btnBrightness.setOnClickListener(switchersOnClickListener);
		findViewById(R.id.btnFlashlight).setOnClickListener(switchersOnClickListener);
		btnLockPattern.setOnClickListener(switchersOnClickListener);
		btnAutoSync.setOnClickListener(switchersOnClickListener);
		findViewById(R.id.btnSettings).setOnClickListener(switchersOnClickListener);

		// The listener is attached before these helpers exist, but no click can arrive until
		// onCreate returns, so the listener and showStates always find them set.
		mBrightnessDevice = new BrightnessDevice(this);
		mLockPatternDevice = new LockPatternDevice(this);
		mAutoSyncManager = new AutoSyncManager(getContentResolver());
		mNotificationHelper = new NotificationHelper(this);
	}

	View.OnClickListener switchersOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBrightness:
				startActivity(new Intent(MySettings.this, BrightnessActivity.class));
				break;
			case R.id.btnFlashlight:
				startActivity(new Intent(MySettings.this, FlashlightActivity.class));
				break;
			case R.id.btnLockPattern:
				mLockPatternDevice.changeState();
				break;
			case R.id.btnAutoSync:
				// The new state is the negation of the current master setting. Turning it on
				// requests a sync; turning it off cancels. MySettingsTest shows each authority
				// listed by the feeds provider, plus the provider's own authority, gets one
				// request on and none after off.
				boolean state = !mAutoSyncManager.getState();
				mAutoSyncManager.setState(state);
				if (state)
					mAutoSyncManager.startSyncForEnabledProviders();
				else
					mAutoSyncManager.cancelSyncForEnabledProviders();
				break;
			case R.id.btnSettings:
				startActivity(new Intent(MySettings.this, MySettingsPreferences.class));
				break;

			default:
				break;
			}
			// Labels are re-read from the real settings rather than inferred from the tap. If
			// changeState only shows a dialog, the lock-pattern label stays unchanged.
			showStates();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		showStates();
		// The choice is stored as a numeric string and parsed here, with the default taken from a
		// string resource. MySettingsTest shows "0" leaves no notification, while "1" and "2" post
		// one.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mNotificationHelper.showAppInNotificationBar(
				Integer.parseInt(prefs.getString(MySettingsPreferences.NOTIFICATION_BAR, getString(R.string.default_notification_bar_value))));
	}

	private void showStates() {
		// MySettingsTest shows a stored brightness of 144 labelled "Brightness: 50%".
		btnBrightness.setText(getString(R.string.brightness_label, mBrightnessDevice.getValue()));
		btnLockPattern.setText(getString(R.string.lock_pattern_label, onOff(mLockPatternDevice.getState())));
		btnAutoSync.setText(getString(R.string.auto_sync_label, onOff(mAutoSyncManager.getState())));
	}

	/**
	 * Maps a boolean to the localized on or off word used in the state labels.
	 */
	private String onOff(boolean state) {
		return getString(state ? R.string.state_on : R.string.state_off);
	}
}
