package com.jalrodex.stubs.server;

/**
 * userId did something to otherId at time: follows, blocks (otherId a user), likes, reduces
 * (otherId a feed). Kept in the Store's lists of that name.
 */
public class Relation {

    public String userId;
    public String otherId;
    public long time;

    public Relation(String userId, String otherId, long time) {
        this.userId = userId;
        this.otherId = otherId;
        this.time = time;
    }
}
