// Stand-in for LWJGL 2.9.3's Mouse, not the real one (whose natives need a display): the pointer
// in display pixels, y counted up from the bottom, and the left button, set by the stand-in launcher.
package org.lwjgl.input;

public class Mouse {
    private static int x;
    private static int y;
    private static boolean leftDown;

    public static int getEventX() {
        return x;
    }

    public static int getEventY() {
        return y;
    }

    public static boolean getEventButtonState() {
        return leftDown;
    }

    public static boolean isButtonDown(int button) {
        // Only button 0 is tracked; others read false, unlike LWJGL.
        return button == 0 && leftDown;
    }

    public static int getX() {
        return x;
    }

    public static int getY() {
        return y;
    }

    public static void set(int displayX, int displayY, boolean down) {
        x = displayX;
        y = displayY;
        leftDown = down;
    }
}
