// Stand-in for Minecraft 1.8.9's client, not the real game: one instance holding the font, the
// open screen and the window size, so the mod can run without the game.
package net.minecraft.client;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final FontRenderer field_71466_p = new FontRenderer(); // fontRendererObj
    public GuiScreen field_71462_r; // currentScreen
    public int field_71443_c = 854; // displayWidth
    public int field_71440_d = 480; // displayHeight

    public static Minecraft func_71410_x() { // getMinecraft
        return INSTANCE;
    }

    /**
     * Makes the screen current and sets it up at the scaled size (GUI scale 2); null closes it.
     */
    public void func_147108_a(GuiScreen screen) { // displayGuiScreen
        field_71462_r = screen;
        if (screen != null) {
            // Scale is fixed at 2 here; the game takes it from settings.
            screen.setUp(this, field_71443_c / 2, field_71440_d / 2);
        }
    }
}
