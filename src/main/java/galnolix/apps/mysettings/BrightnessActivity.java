/*
 * Lets the user pick a screen brightness with a seek bar or preset buttons. Each choice is
 * previewed only on this window, and posSeek records it as an offset above MINIMUM_BACKLIGHT.
 * onPause writes posSeek back to the system SCREEN_BRIGHTNESS setting, and onDestroy then notifies
 * observers of that setting. Every button and the Back key finish the activity, so the chosen or
 * restored level is persisted by that pause. Cancel and Back restore the level read in onCreate.
 */
package galnolix.apps.mysettings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class BrightnessActivity extends Activity {
	private SeekBar sbBrightness;
	private TextView tvCurrentBrightnessLevel;
	/**
	 * Last chosen level as an offset above MINIMUM_BACKLIGHT (0..225); seeded from the device in
	 * onCreate, updated by setBrightness and written back in onPause.
	 */
	private int posSeek = -1;
	/**
	 * Level at creation, also stored as an offset above MINIMUM_BACKLIGHT, so Cancel and Back add
	 * MINIMUM_BACKLIGHT back to restore the exact stored setting.
	 */
	private int oldBrightness = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brightnessslevel);
		
		tvCurrentBrightnessLevel = findViewById(R.id.tvCurrentBrightnessLevel);
		
		Button btn0percents = findViewById(R.id.btn0percents);
		Button btn25percents = findViewById(R.id.btn25percents);
		Button btn50percents = findViewById(R.id.btn50percents);
		Button btn75percents = findViewById(R.id.btn75percents);
		Button btn100percents = findViewById(R.id.btn100percents);
		Button btnCancel = findViewById(R.id.btnCancel);
		Button btnSave = findViewById(R.id.btnSave);
		
		// setBackgroundResource below can replace a view's padding with the new drawable's
		// padding, so the original paddings are captured first and reapplied afterwards; the
		// preset buttons share the first set, Cancel and Save the second.
		int paddingBottom = btn0percents.getPaddingBottom();
		int paddingTop = btn0percents.getPaddingTop();
		int paddingLeft = btn0percents.getPaddingLeft();
		int paddingRight = btn0percents.getPaddingRight();
		
		int paddingBottom2 = btnCancel.getPaddingBottom();
		int paddingTop2 = btnCancel.getPaddingTop();
		int paddingLeft2 = btnCancel.getPaddingLeft();
		int paddingRight2 = btnCancel.getPaddingRight();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String uiType = prefs.getString(MySettingsPreferences.UI_STYLE, getString(R.string.default_ui_type_value));
		// The default UI type gets the blue button background, and any other stored value gets the
		// plain one.
		if (uiType.equals(getString(R.string.default_ui_type_value))) {
			btn0percents.setBackgroundResource(R.drawable.btn_background_blue);
			btn25percents.setBackgroundResource(R.drawable.btn_background_blue);
			btn50percents.setBackgroundResource(R.drawable.btn_background_blue);
			btn75percents.setBackgroundResource(R.drawable.btn_background_blue);
			btn100percents.setBackgroundResource(R.drawable.btn_background_blue);
			btnCancel.setBackgroundResource(R.drawable.btn_background_blue);
			btnSave.setBackgroundResource(R.drawable.btn_background_blue);
		} else {
			btn0percents.setBackgroundResource(R.drawable.btn_background);
			btn25percents.setBackgroundResource(R.drawable.btn_background);
			btn50percents.setBackgroundResource(R.drawable.btn_background);
			btn75percents.setBackgroundResource(R.drawable.btn_background);
			btn100percents.setBackgroundResource(R.drawable.btn_background);
			btnCancel.setBackgroundResource(R.drawable.btn_background);
			btnSave.setBackgroundResource(R.drawable.btn_background);
		}	
		btn0percents.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		btn25percents.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		btn50percents.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		btn75percents.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		btn100percents.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		btnCancel.setPadding(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);
		btnSave.setPadding(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);        
		
		btn0percents.setOnClickListener(brightnessButtonsOnClickListener);
		btn25percents.setOnClickListener(brightnessButtonsOnClickListener);
		btn50percents.setOnClickListener(brightnessButtonsOnClickListener);
		btn75percents.setOnClickListener(brightnessButtonsOnClickListener);
		btn100percents.setOnClickListener(brightnessButtonsOnClickListener);
		btnCancel.setOnClickListener(brightnessButtonsOnClickListener);
		btnSave.setOnClickListener(brightnessButtonsOnClickListener);
		
		sbBrightness = findViewById(R.id.sbBrightness);
		// A max of 225 makes progress an offset above MINIMUM_BACKLIGHT, so progress 0 maps to
		// level 30 and progress 225 to level 255.
		sbBrightness.setMax(BrightnessDevice.MAXIMUM_BACKLIGHT-BrightnessDevice.MINIMUM_BACKLIGHT);
		sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Fires on every progress change, including the setProgress in onResume, so each
				// slider movement is previewed at once through setBrightness.
				setBrightness(BrightnessDevice.MINIMUM_BACKLIGHT+progress);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		BrightnessDevice brightnessDevice = new BrightnessDevice(this);
		posSeek = brightnessDevice.getValueInt();
		oldBrightness = brightnessDevice.getValueInt();
        tvCurrentBrightnessLevel.setText(String.format(
        		getString(R.string.brightness_current), brightnessDevice.getValue()));        
	}
	
    /**
     * Every button applies a level and then finishes, which runs onPause and writes that level to
     * the system setting.
     */
    View.OnClickListener brightnessButtonsOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn0percents:
				setBrightness(BrightnessDevice.MINIMUM_BACKLIGHT);
				finish();				
				break;
			case R.id.btn25percents:
				// 88, 144 and 200 are chosen so the label reads 25%, 50% and 75%: for 144,
				// (144-30)*100/225 gives 50 after integer division.
				setBrightness(88);
				finish();				
				break;
			case R.id.btn50percents:
				setBrightness(144);
				finish();				
				break;
			case R.id.btn75percents:
				setBrightness(200);
				finish();				
				break;
			case R.id.btn100percents:
				setBrightness(BrightnessDevice.MAXIMUM_BACKLIGHT);
				finish();				
				break;
			case R.id.btnSave:
				setBrightness(sbBrightness.getProgress()+BrightnessDevice.MINIMUM_BACKLIGHT);
				finish();
				break;
			case R.id.btnCancel:
				// oldBrightness plus MINIMUM_BACKLIGHT equals the SCREEN_BRIGHTNESS value read in
				// onCreate, so onPause writes the original level back.
				setBrightness(oldBrightness+BrightnessDevice.MINIMUM_BACKLIGHT);
				finish();
				break;
	
			default:
				break;
			}	
		}
	};
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Return to original brightness and exit configurator 
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBrightness(oldBrightness+BrightnessDevice.MINIMUM_BACKLIGHT);
			finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onDestroy() {
        // Notify system of new brightness level.
        final Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Runs after onPause has stored the new value, so observers of SCREEN_BRIGHTNESS see the
        // updated level.
        getContentResolver().notifyChange(uri, null);
		super.onDestroy();
    }
	
    /**
     * Previews a level by setting only this window's brightness to value/255 (144 gives about
     * 0.56), updates the label, and records the offset in posSeek for onPause to persist.
     */
    private void setBrightness(int value) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = (float) value / BrightnessDevice.MAXIMUM_BACKLIGHT;
        getWindow().setAttributes(lp);
        tvCurrentBrightnessLevel.setText(String.format(
        		getString(R.string.brightness_current), BrightnessDevice.toBrightnessPercent(value-BrightnessDevice.MINIMUM_BACKLIGHT)));
        posSeek = value-BrightnessDevice.MINIMUM_BACKLIGHT;
    }
    
    @Override
    protected void onPause() {
    	// Update the system setting on pause so changes take place
    	Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, posSeek+BrightnessDevice.MINIMUM_BACKLIGHT);
        super.onPause();
    }
	
    @Override
    public void onResume() {
        super.onResume();
        // Restores the slider from posSeek; on the first resume it shows the level read in
        // onCreate.
        sbBrightness.setProgress(posSeek);
    }	
	
}
