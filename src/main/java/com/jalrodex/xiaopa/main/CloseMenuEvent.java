/*
 * Carries a SlidingMenu reference in a public field for whoever receives this event.
 */
package com.jalrodex.xiaopa.main;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class CloseMenuEvent {
    public SlidingMenu slidMenu;

    public CloseMenuEvent(SlidingMenu slidMenu) {
        this.slidMenu = slidMenu;
    }
}
