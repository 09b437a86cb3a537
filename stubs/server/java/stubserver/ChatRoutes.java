package stubserver;

/** The stand-in server's routes for the app's chat jobs. */
final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(StubServer s) {
    }
}
