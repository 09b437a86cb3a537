package stubserver;

/** The stand-in server's routes for the app's team2 jobs. */
final class Team2Routes {
    private Team2Routes() {
    }

    static void register(StubServer s) {
    }
}
