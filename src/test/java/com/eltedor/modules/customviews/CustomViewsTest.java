package com.eltedor.modules.customviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ucf.jsjr2p2p.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * The app's own views as a screen uses them: the header list, the pay keyboard and the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** ImgListView made without a header image; each header image is scaled to the width afresh, with the new header's pull indicator. */
    @Test
    public void imgListViewTakesHeaderImagesOneAfterAnother() {
        ImgListView list = new ImgListView(activity);
        Bitmap image = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        list.setImageBitmap(image);
        list.setImageBitmap(image);
        float[] values = new float[9];
        list.matrix.getValues(values);
        assertEquals(list.imgWidth, values[Matrix.MSCALE_X] * image.getWidth(), 0.01f);
        assertSame(list.getHeaderView().findViewById(R.id.pull_to_refresh_text), list.pull_to_refresh_text);
    }

    /** The pay keyboard's action key shows the bound field's action label; the title bar's back arrow has a size. */
    @Test
    public void keyboardActionLabelAndTitleBackArrow() {
        MyKeyboardWindow keyboard = new MyKeyboardWindow(activity);
        EditText field = new EditText(activity);
        field.setImeActionLabel("支付", EditorInfo.IME_ACTION_DONE);
        keyboard.setInputEditText(field);
        assertEquals("支付", ((TextView) keyboard.findViewById(R.id.keyboard_x)).getText().toString());

        WalletTitleView title = new WalletTitleView(activity, null);
        title.setLeftArrowVisable(true);
        assertFalse(((TextView) title.findViewById(R.id.tv_back)).getCompoundDrawables()[0].getBounds().isEmpty());
    }
}
