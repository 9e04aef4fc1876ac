package com.seltavo.ipassport.Eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.seltavo.ipassport.AppTests;
import com.seltavo.ipassport.R;
import com.seltavo.ipassport.utils.MyUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {

    /** The area pickers read the area list (name at attribute index 1) and keep the area picked. */
    @Test
    public void aProvinceThenACityIsSavedAsTheUsersAreaAndClosesBothPickers() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CityChooseActivity.class).putExtra("addres", "北京市 朝阳区");
        CityChooseActivity provinces = Robolectric.buildActivity(CityChooseActivity.class, open).setup().get();
        ListView provinceList = provinces.findViewById(R.id.mess_city_list);
        AppTests.waitFor(() -> provinceList.getAdapter() != null);
        assertEquals("北京", provinceList.getAdapter().getItem(0));
        shadowOf(provinceList).populateItems();
        shadowOf(provinceList).performItemClick(0);

        Intent next = shadowOf(provinces).getNextStartedActivity();
        ArrayList<String> cities = next.getStringArrayListExtra("sec_city");
        SecondCityActivity cityScreen = Robolectric.buildActivity(SecondCityActivity.class, next).setup().get();
        ListView cityList = cityScreen.findViewById(R.id.list_sec_city);
        shadowOf(cityList).populateItems();
        shadowOf(cityList).performItemClick(cities.indexOf("密云区"));

        assertEquals("北京  密云区", MyUtil.getstrPrefarence(cityScreen, "UserArea", ""));
        assertTrue(cityScreen.isFinishing());
        assertTrue(provinces.isFinishing());
    }
}
