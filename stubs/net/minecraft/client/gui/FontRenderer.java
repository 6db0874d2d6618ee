// Stand-in for Minecraft 1.8.9's FontRenderer, not the real one: 6 pixels a character, and each
// string drawn is reported as "x,y text" so a frame can be read as text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    /** What was drawn since the last frame began, one "x,y text" line a string. */
    public final List<String> drawn = new ArrayList<String>();

    public int func_78256_a(String text) { // getStringWidth
        return text.length() * 6;
    }

    public int func_78276_b(String text, int x, int y, int color) { // drawString
        drawn.add(x + "," + y + " " + text);
        return x + func_78256_a(text);
    }
}
