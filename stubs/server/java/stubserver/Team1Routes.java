package stubserver;

/** The stand-in server's routes for the app's team1 jobs. */
final class Team1Routes {
    private Team1Routes() {
    }

    static void register(StubServer s) {
    }
}
