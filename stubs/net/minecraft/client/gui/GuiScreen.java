// Stand-in for Minecraft 1.8.9's GuiScreen, not the real one: a screen with a button list that the
// stand-in launcher sets up, draws and sends clicks and keys to.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui {
    public List<GuiButton> field_146292_n = new ArrayList<GuiButton>(); // buttonList
    public int field_146294_l; // width
    public int field_146295_m; // height
    public Minecraft field_146297_k; // mc
    public FontRenderer field_146289_q; // fontRendererObj

    /** Sets the screen up at a size; its buttons are rebuilt through initGui. */
    public void setUp(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() { // initGui
    }

    protected void func_146284_a(GuiButton button) throws IOException { // actionPerformed
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) { // drawScreen
        for (GuiButton button : field_146292_n) {
            button.draw(field_146289_q);
        }
    }

    /**
     * Empty here; the game draws a darkened world or a dirt background.
     */
    public void func_146276_q_() { // drawDefaultBackground
    }

    public boolean func_73868_f() { // doesGuiPauseGame
        return true;
    }

    /** A left press at a screen point: the button under it, if any, is performed. */
    public void click(int x, int y) throws IOException {
        for (GuiButton button : field_146292_n) {
            if (button.contains(x, y)) {
                func_146284_a(button);
                return;
            }
        }
    }

    /** A key reaching the screen: Escape closes it, as in the game. */
    public void key(int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        }
    }
}
