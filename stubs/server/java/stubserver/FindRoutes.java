package stubserver;

/** The stand-in server's routes for the app's find jobs. */
final class FindRoutes {
    private FindRoutes() {
    }

    static void register(StubServer s) {
    }
}
