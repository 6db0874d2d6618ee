// Stand-in for LWJGL 2.9.3's Keyboard, not the real one (whose natives need a display): the current
// key event (a press or a release) and the keys held, both set by the stand-in launcher.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_RETURN = 28;
    public static final int KEY_LCONTROL = 29;
    public static final int KEY_F = 33;
    public static final int KEY_C = 46;
    public static final int KEY_V = 47;
    public static final int KEY_RCONTROL = 157;

    private static int eventKey;
    private static char eventCharacter;
    private static boolean eventKeyState;
    private static final Set<Integer> held = new HashSet<Integer>();

    public static int getEventKey() {
        return eventKey;
    }

    public static char getEventCharacter() {
        return eventCharacter;
    }

    /** True for a key's press, false for its release. */
    public static boolean getEventKeyState() {
        return eventKeyState;
    }

    /**
     * Unlike LWJGL, never throws when the keyboard is not created.
     */
    public static boolean isKeyDown(int key) {
        return held.contains(key);
    }

    public static void setEvent(int key, char character, boolean down) {
        eventKey = key;
        eventCharacter = character;
        eventKeyState = down;
    }

    public static void hold(int key, boolean down) {
        if (down) held.add(key);
        else held.remove(key);
    }
}
