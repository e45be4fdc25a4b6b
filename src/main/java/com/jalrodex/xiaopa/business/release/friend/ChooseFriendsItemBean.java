/*
 * Mutable row model for the friend picker; the adapter flips isChecked in place.
 */
package com.jalrodex.xiaopa.business.release.friend;

public class ChooseFriendsItemBean  {
    public String name;
    public String avatarLink;
    public boolean isChecked=false;
    public String userId;
}
