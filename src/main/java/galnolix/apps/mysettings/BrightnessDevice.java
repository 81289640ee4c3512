package galnolix.apps.mysettings;

import android.content.Context;
import android.provider.Settings;

public class BrightnessDevice {
    private Context mContext;
    private int mOldBrightness;
	
    public BrightnessDevice(Context context) {
        mContext = context;
    }
	
	public String getValue() {
		try {
			mOldBrightness = Settings.System.getInt(
					mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			mOldBrightness = BrightnessDevice.MAXIMUM_BACKLIGHT;
		}
		// Returned values are offsets from MINIMUM_BACKLIGHT. A missing setting counts as full:
		// 255 - 30 = 225.
		mOldBrightness -= MINIMUM_BACKLIGHT;
		return toBrightnessPercent(mOldBrightness);
	}

	public int getValueInt() {
		try {
			mOldBrightness = Settings.System.getInt(
					mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			mOldBrightness = BrightnessDevice.MAXIMUM_BACKLIGHT;
		}
		mOldBrightness -= MINIMUM_BACKLIGHT;
		return mOldBrightness;
	}
	
	public static String toBrightnessPercent(int valueBrightness) {
		// Input is an offset in 0..225, and integer division truncates: 170 * 100 / 225 = 75%.
		return String.valueOf(valueBrightness * 100 / (BrightnessDevice.MAXIMUM_BACKLIGHT-BrightnessDevice.MINIMUM_BACKLIGHT))+'%';	
	}
	
	// Brightness values ranges from 0 to 255
	public static final int MAXIMUM_BACKLIGHT = 255;
//	 Make sure we don't set the device completely to dark (minimum backlight)
	// Set it to Minimun backlight 30, if user moved slider to far left 
	public static final int MINIMUM_BACKLIGHT = 30;
	
}
