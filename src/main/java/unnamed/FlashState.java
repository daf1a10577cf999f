package unnamed;

/**
 * Static, so it stays set across screens until something clears it.
 */
public class FlashState {

    /** Set to stop every blinking light. */
    public static boolean stopped;
}
