package stubserver;

/** The stand-in server's routes for the app's mine jobs. */
final class MineRoutes {
    private MineRoutes() {
    }

    static void register(StubServer s) {
    }
}
