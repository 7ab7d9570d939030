/*
 * Part of the backend stand-in (see StubServer): the older screens' routes, the paths of the retrofit
 * interfaces in cn.dalvetor.music.retrofit, relative to the same base URL.
 */
package server;

class OldRoutes {

    static void register(StubServer server) {
    }
}
