package galnolix.apps.mysettings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * Turns the screen into a light: while the activity is in the foreground it holds a bright-screen
 * wake lock and forces the window to full brightness, and when the activity leaves it releases
 * both. onResume and onPause drive wakeLock and wakeUnlock. mWakeLockEnabled keeps acquire and
 * release paired, so a repeated call does nothing.
 */
public class FlashlightActivity extends Activity {
	private static final float FLASHLIGHT = 1.0f;
	/**
	 * A negative window brightness hands control back to the system's own brightness setting.
	 */
	private static final float NOT_FLASHLIGHT = -1.0f;
	private PowerManager.WakeLock mWakeLock;
	private boolean mWakeLockEnabled = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashlight);

        final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
        		"Useful Switchers: Flashlight");		
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeUnlock();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		wakeLock();
	}
	
	private void wakeLock() {
		if (!mWakeLockEnabled) {
			mWakeLock.acquire();
			mWakeLockEnabled = true;
			setFlashlightState(FLASHLIGHT);
		}
	}
	
	private void wakeUnlock() {
		if (mWakeLockEnabled) {
			mWakeLock.release();
			mWakeLockEnabled = false;
			setFlashlightState(NOT_FLASHLIGHT);
		}
	}

    private void setFlashlightState(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }	
    
}
