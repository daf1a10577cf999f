package com.example.tung.flashlight;

/** Made by MyApplication as the app starts; nothing in the app calls on it. */
public class ApplicationHelper {

    /**
     * Takes the application but keeps nothing, so building it has no effect.
     */
    public ApplicationHelper(MyApplication application) {
    }
}
