/*
 * Shows and edits the watch face's display options and second-hand color. Changes go into the
 * settings object it shares with MyWatchFace, and the preview swatch and checkboxes are refreshed
 * from it. Color buttons open ColorSelector with their own view id as the request code, and the
 * returned color is stored when the result comes back. onPause writes the settings to the default
 * SharedPreferences.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import style_7.analogclockaw_7.R;

public class Options extends Activity
{
    /**
     * This is the same object as MyWatchFace.settings, so edits here are read directly by the
     * watch face.
     */
    static final WatchSettings settings = MyWatchFace.settings;

    void refreshColorView()
    {
        findViewById(R.id.tv_color_second_hand).
                setBackgroundColor(settings.colorSecondHand);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            int color = data.getExtras().getInt("color");
            // Forces the color to be fully opaque whatever alpha the selector returned.
            color |= 0xff000000; // alpha channel
            // The request code is the id of the view clicked in onClickColor, so only the
            // second-hand color button updates a setting.
            if (R.id.color_second_hand == requestCode)
                settings.colorSecondHand = color;
            refreshColorView();
            MyWatchFace.lastUpdate = -1;
        }
    }

    public void onClick(View v)
    {
        settings.showBattery = ((CheckBox) findViewById(R.id.show_battery)).isChecked();
        settings.showDate = ((CheckBox) findViewById(R.id.show_date)).isChecked();
        // The month and weekday are not set on their own; they follow the date checkbox.
        settings.showMonth = settings.showWeekday = settings.showDate;
        MyWatchFace.lastUpdate = -1;
    }

    public void onClickColor(View v)
    {
        startActivityForResult(new Intent(this,
                ColorSelector.class), v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
        ((CheckBox) findViewById(R.id.show_battery)).
                setChecked(settings.showBattery);
        ((CheckBox) findViewById(R.id.show_date)).
                setChecked(settings.showDate);
        refreshColorView();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SharedPreferences.Editor spe = PreferenceManager.
                getDefaultSharedPreferences(
                        getApplicationContext()).edit();
        spe.putBoolean("show_battery", settings.showBattery);
        spe.putBoolean("show_date", settings.showDate);
        spe.putInt("color_second_hand", settings.colorSecondHand);
        spe.putInt("color_text", settings.colorText);
        // apply writes in the background. colorText is saved too, although this screen never
        // changes it.
        spe.apply();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (MyWatchFace.isRound)
        {
            ScrollView sv =
                 findViewById(R.id.root);
            int padding = MyWatchFace.screen.getWidth() / 6;
            sv.setPadding(padding, padding, padding, padding);
        }
    }

}  // end class
