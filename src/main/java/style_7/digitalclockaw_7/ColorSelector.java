/*
 * Lets the user pick a color from swatches and returns the choice to the caller. For each palette
 * entry, onCreate paints a black-to-color-to-white gradient across a five-pixel bitmap. It turns
 * pixels 2 to 4 into clickable rows whose hidden text is the pixel's ARGB value. onClick parses
 * that text back and returns it as the "color" extra with RESULT_OK, then closes the activity.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import style_7.analogclockaw_7.R;

public class ColorSelector extends Activity implements View.OnClickListener
{

    static final int[] fullPalette = new int[]
            {
                    0x808080, 0xff0000,
                    0xff8000, 0xffff00,
                    0x80ff00, 0x00ff00,
                    0x00ff80, 0x00ffff,
                    0x0080ff, 0x0000ff,
                    0x8000ff, 0xff00ff,
                    0xff0080
            };
    static final int[] basicPalette = new int[]
            {
                    0x808080, 0x00ff00
            };
    /**
     * The palette is chosen once, at class load, by testing a fixed string literal, so it never
     * changes at run time.
     */
    static final int[] palette =
            "style_7.analogclockaw_7".contains("pro") ?
                    fullPalette : basicPalette;

    @Override
    public void onClick(View v) // TextView's onClick
    {
        TextView tv = (TextView) v;
        Intent result = new Intent();
        // The text is the signed decimal ARGB value set in onCreate. An opaque green, 0xff00ff00,
        // is stored as "-16711936", and parseInt reads the minus sign back.
        result.putExtra("color", Integer.parseInt(tv.getText().toString()));
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_selector);
        LinearLayout ll = findViewById(R.id.ll);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lpGap =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // All rows share a 7-pixel margin. lpGap only adds extra bottom space after each group's
        // last row.
        lp.setMargins(7, 7, 7, 7);
        lpGap.setMargins(7, 7, 7, 14); // for the gap between
        // one color group and the next

        // create a bitmap to manipulate pixel
        Bitmap bm = Bitmap.
                createBitmap(5, 1, Bitmap.Config.ARGB_8888);
        // The same bitmap, canvas and paint are reused for every palette entry. drawPaint fills
        // the whole bitmap each time, so nothing from the previous gradient is left over.
        Canvas c = new Canvas(bm); // bitmap
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int j = 0; j < palette.length; j++)
        {
            // gradient black -> palette color -> white across the bitmap
            p.setShader(new LinearGradient(-1, 0,
                    bm.getWidth(), 0, new int[]{Color.BLACK,
                    palette[j] | 0xff000000, Color.WHITE}, null,
                    Shader.TileMode.CLAMP));
            c.drawPaint(p); // colors scatter on 5 pixels
            for (int i = 2; i < 5; i++)
                // take the colors at x positions 2 to 4
            {
                int color = bm.getPixel(i, 0);
                // For a gray entry, where red, green and blue are equal, the last row of the group
                // is forced to pure white.
                if (Color.blue(palette[j]) ==
                        Color.red(palette[j]) &&
                        Color.blue(palette[j]) ==
                                Color.green(palette[j]))
                {
                    if (i == 0)
                        color = Color.BLACK;
                    else if (i == 4) color = Color.WHITE;
                }
                TextView tv = new TextView(this);
                tv.setBackgroundColor(color);
                // Text and background share one color, so the stored number stays invisible while
                // still being available to onClick.
                tv.setTextColor(color);
                tv.setText(color + "");
                tv.setOnClickListener(this);
                if (i == 4) // add a gap below
                    ll.addView(tv, lpGap); // last of the group
                else
                    ll.addView(tv, lp);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (MyWatchFace.isRound)
        {
            ScrollView sv =
                    findViewById(R.id.root);
            // Round screens get equal padding of one sixth of the screen width on every side; for
            // example, a 360-pixel width gives 60 pixels.
            int padding = MyWatchFace.screen.getWidth() / 6;
            sv.setPadding(padding, padding, padding, padding);
        }
    }

} // end class
