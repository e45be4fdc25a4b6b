/*
 * Opens the channel screen by link with isDefault=3, waits for its 7 rows and checks the search
 * hint shown in the list. It subscribes the test itself to EventBus, taps the row at adapter
 * position 2, and expects a ChannelEvent of type "2" and the screen finishing.
 */
package com.jalrodex.xiaopa.business.channel;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.userinfo.modifydata.ChannelEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    private String picked;

    /**
     * EventBus by default delivers on the posting thread, so picked is set during performClick.
     */
    @Subscribe
    public void onEvent(ChannelEvent event) {
        picked = event.type;
    }

    @Test
    public void pickingAStudentTypePostsItAndCloses() {
        // Points the app at the shared server before the screen's request is made.
        TestServer.start();
        ChannelActivity channel = Screens.open("jalrodex://channel?isDefault=3");
        RecyclerView list = ((PtrRecyclerView) channel.findViewById(R.id.prv_channel)).getRefreshContentView();
        Waits.rows(list, 7);
        assertEquals("搜索您要查找的学校", ((TextView) list.findViewById(R.id.tv_school_search)).getText().toString());
        // Subscribed only around the click; the finally unregisters even if the click throws, so
        // no later test receives these events.
        EventBus.getDefault().register(this);
        try {
            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_channel_item).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("2", picked);
        assertTrue(channel.isFinishing());
    }
}
