package unnamed;

/**
 * Static flags shared by all screens; they last only as long as the process.
 */
public class AppFlags {

    /** Whether MainSOSActivity is on screen. */
    public static boolean sosScreenShown;
}
