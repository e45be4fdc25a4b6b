package com.jalrodex.stubs.server;

/**
 * Water given to a feed's publisher ("watering"): leaves fromId's water, grows as toId's jelly.
 */
public class Reward {

    public String fromId;
    public String toId;
    public String feedId;
    public long time;
    public int amount;
}
