/*
 * Serves a two-province city list from a MockWebServer and points the app at it through the
 * api.base property before CommonInit runs. It then shows the picker preset to 广东, 深圳 and 福田区. The
 * test checks where the request went and that the city wheel starts on the preset. It also checks
 * that the city wheel follows a province change and that a click on the view reports province,
 * city and area joined.
 */
package com.jalrodex.common.widget;

import android.app.Activity;

import com.jalrodex.common.R;
import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.widget.wheel.WheelView;
import com.jalrodex.testing.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectCityViewTest {

    private final MockWebServer server = new MockWebServer();
    private String picked;

    @After
    public void tearDown() throws Exception {
        // Clearing the property keeps later tests from reaching a server that is shut down.
        System.clearProperty("api.base");
        server.shutdown();
    }

    @Test
    public void theWheelsFollowTheServedProvincesAndTheTapOutsideReportsThePick() throws Exception {
        // Beijing has one city with two areas, and Guangdong has two cities, so a province change
        // must rebuild the city wheel.
        server.enqueue(new MockResponse().setBody("{\"status\":{\"code\":1001},\"result\":{\"citylist\":["
                + "{\"p\":\"北京\",\"c\":[{\"n\":\"北京\",\"a\":[{\"s\":\"东城区\"},{\"s\":\"西城区\"}]}]},"
                + "{\"p\":\"广东\",\"c\":[{\"n\":\"广州\",\"a\":[{\"s\":\"天河区\"}]},{\"n\":\"深圳\",\"a\":[{\"s\":\"南山区\"},{\"s\":\"福田区\"}]}]}]}}"));
        server.start();
        // Set before CommonInit.init, so the app's calls go to the mock server's root.
        System.setProperty("api.base", server.url("/").toString());
        HashMap<UrlName, String> urls = new HashMap<>();
        urls.put(UrlName.CITY_LIST, "http://api.app.example/city_list");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonInit.init(activity, urls);

        final SelectCityView view = new SelectCityView(activity);
        view.setOnCitySelectedListener(new SelectCityView.OnCitySelectedListener() {
            @Override
            public void onCitySelected(String province, String city, String area) {
                picked = province + city + area;
            }
        });
        // The preset names the second province, its second city and that city's second area.
        view.show(activity.getWindow(), "广东", "深圳", "福田区");
        // The view gets a parent only after show has done its work, so the waits run the main
        // looper until then.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getParent() != null;
            }
        });
        // The URL map names another host, yet the path /city_list reaches the mock server:
        // api.base takes the host's place and the path is kept.
        assertEquals("/city_list", server.takeRequest().getRequestUrl().encodedPath());
        WheelView cities = view.findViewById(R.id.wv_city);
        assertEquals("深圳", cities.getViewAdapter().getItemText(cities.getCurrentItem()));

        ((WheelView) view.findViewById(R.id.wv_province)).setCurrentItem(0);
        // Setting province 0 (北京) moves the city wheel to that province's cities, starting at the
        // first one.
        assertEquals("北京", cities.getViewAdapter().getItemText(cities.getCurrentItem()));
        // With the wheels at index 0 for city and area, the callback gets 北京 + 北京 + 东城区.
        view.performClick();
        assertEquals("北京北京东城区", picked);
    }
}
