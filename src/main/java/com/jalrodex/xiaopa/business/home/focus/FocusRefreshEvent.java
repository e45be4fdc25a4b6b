/*
 * Empty event object with no fields; it carries no data beyond its own type.
 */
package com.jalrodex.xiaopa.business.home.focus;

public class FocusRefreshEvent {


    public FocusRefreshEvent(){
    }
}
