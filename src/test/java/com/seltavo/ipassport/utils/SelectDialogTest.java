package com.seltavo.ipassport.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavo.ipassport.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectDialogTest {

    /** The photo pickers rely on it: a choice reaches the listener, then the sheet closes itself. */
    @Test
    public void aChoiceReachesTheListenerAndClosesTheSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> chosen = new ArrayList<>();
        SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle,
                new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        chosen.add(position);
                    }
                }, Arrays.asList("拍照", "从手机相册中选择"));
        dialog.show();
        ListView list = dialog.findViewById(R.id.dialog_select_list);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1), chosen);
        assertFalse(dialog.isShowing());
    }
}
