// Stand-in for Minecraft 1.8.9's GuiButton, not the real one: a rectangle drawn as its text.
package net.minecraft.client.gui;

public class GuiButton extends Gui {
    public int field_146127_k; // id
    public String field_146126_j; // displayString
    public int x, y, width, height;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.field_146126_j = text;
    }

    /**
     * Unlike the game, this ignores enabled and visible.
     */
    boolean contains(int pointX, int pointY) {
        return pointX >= x && pointY >= y && pointX < x + width && pointY < y + height;
    }

    void draw(FontRenderer font) {
        func_73732_a(font, field_146126_j, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
