// Stand-in for Minecraft 1.8.9's inventory screen, not the real one: an empty screen.
package net.minecraft.client.gui.inventory;

import net.minecraft.client.gui.GuiScreen;

public class GuiInventory extends GuiScreen {
}
