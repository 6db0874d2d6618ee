// Stand-in for Minecraft 1.8.9's Gui, not the real one: rectangles are not drawn, text goes to the
// stand-in FontRenderer.
package net.minecraft.client.gui;

public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) { // drawRect
    }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) { // drawCenteredString
        font.func_78276_b(text, x - font.func_78256_a(text) / 2, y, color);
    }
}
