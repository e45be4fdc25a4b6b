package com.jalrodex.xiaopa.business.content.videocontent;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KidContentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
    }

    private KidContentActivity open(String feedId) {
        UriDispatcher.getInstance().dispatch(app, "jalrodex://kidContent?feedId=" + feedId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        final KidContentActivity activity = Robolectric.buildActivity(KidContentActivity.class, intent).setup().get();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list(activity).getAdapter().getItemCount() > 0;
            }
        });
        return activity;
    }

    private RecyclerView list(KidContentActivity activity) {
        return ((PtrRecyclerView) activity.findViewById(R.id.rv_kid_content)).getRefreshContentView();
    }

    @Test
    public void watch() {
        TestUser.signUp("看客").logIn();
        KidContentActivity activity = open("112");
        RecyclerView list = list(activity);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("三分球练习", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
