package stubserver;

/** The stand-in server's routes for the app's home jobs. */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StubServer s) {
    }
}
