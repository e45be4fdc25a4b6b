package com.jalrodex.stubs.server;

/**
 * One area of the server (login, content, publish, ...): registers its paths on the server.
 * Each area is named once in {@link Main#AREAS}.
 */
public interface Api {

    void register(Server server);
}
