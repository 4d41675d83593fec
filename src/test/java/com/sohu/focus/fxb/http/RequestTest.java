/*
 * Checks that a city-list Request reaches its listener under Robolectric. When the port named by
 * http.proxyPort answers, the listener gets a CitiesUnit with Beijing first. When that port is
 * moved, it gets NoConnectionError. Both tests go through load(), which records whichever callback
 * fires and pumps the main looper until one does.
 */
package com.sohu.focus.fxb.http;

import android.os.Looper;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.fxb.mode.CitiesUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    /**
     * Gathers the parsed answer or the error code in one list, so each test reads element 0
     * whatever the outcome.
     */
    private static List<Object> load() throws InterruptedException {
        final List<Object> got = new ArrayList<Object>();
        new Request<CitiesUnit>(RuntimeEnvironment.getApplication()).url(UrlManage.CITY_INFO).cache(false)
                .clazz(CitiesUnit.class).listener(new ResponseListener<CitiesUnit>() {
                    public void loadFinish(CitiesUnit o, long time) {
                        got.add(o);
                    }

                    public void loadError(FocusResponseError.CODE code) {
                        got.add(code);
                    }

                    public void loadFromCache(CitiesUnit o, long time) {
                    }
                }).exec();
        // Up to 100 rounds of 50 ms, about 5 s, each running what the request posted to the main
        // looper; if nothing arrives the list stays empty and get(0) throws.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void citiesComeFromTheStandInThroughTheProxySetting() throws Exception {
        CitiesUnit cities = (CitiesUnit) load().get(0);
        assertEquals(0, cities.getErrorCode());
        assertTrue(cities.getData().size() > 1);
        assertEquals("北京", cities.getData().get(0).getCityName());
    }

    @Test
    public void aServerThatIsNotThereGivesTheErrorCode() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Port 1 is where the test expects nothing to listen; the finally block puts the old port
        // back so later tests still connect.
        System.setProperty("http.proxyPort", "1");
        try {
            assertEquals(FocusResponseError.CODE.NoConnectionError, load().get(0));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
