/*
 * Lets the player edit the calculator settings in game by changing ConfigHandler's static fields
 * directly. initGui builds buttons whose labels come from the current values. actionPerformed
 * switches on the button id, updates a field and retitles the matching label. Changes take effect
 * in memory at once but are written to disk only by Done or Reset. The X and Y labels are looked
 * up by list index, which equals their id only because the buttons are added in id order.
 */
package com.melbevo.simplecalc.client;

import com.melbevo.simplecalc.ConfigHandler;

import java.io.IOException;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public class GuiConfigScreen extends GuiScreen {
    
    /**
     * This screen is shown again when Done is pressed.
     */
    private GuiScreen parentScreen;
    private GuiButton buttonPhoneMode;
    private GuiButton buttonInvOnly;
    private GuiButton buttonDone;
    private GuiButton buttonReset;
    
    public GuiConfigScreen(GuiScreen parentScreen) {
        this.parentScreen = parentScreen;
    }
    
    @Override
    public void func_73866_w_() { // initGui
        // Clearing first keeps buttons from being duplicated when initGui runs again, for example
        // after a resize or a Reset.
        this.field_146292_n.clear(); // buttonList
        
        // This centres the 310-pixel column: for a screen width of 400, leftX is 200 - 155 = 45.
        int leftX = this.field_146294_l / 2 - 155; // width
        int buttonWidth = 310;
        
        // Phone player toggle
        this.buttonPhoneMode = new GuiButton(0, leftX, 50, buttonWidth, 20,
            "Phone Mode: " + (ConfigHandler.isPhonePlayer ? "ON (Show buttons)" : "OFF (Keyboard shortcuts)"));
        this.field_146292_n.add(this.buttonPhoneMode); // buttonList
        
        // Inventory only toggle
        this.buttonInvOnly = new GuiButton(1, leftX, 80, buttonWidth, 20,
            "Inventory Only: " + (ConfigHandler.onlyInInventory ? "ON" : "OFF"));
        this.field_146292_n.add(this.buttonInvOnly); // buttonList
        
        // X position controls
        this.field_146292_n.add(new GuiButton(2, leftX, 110, 75, 20, "X: " + ConfigHandler.calculatorX)); // buttonList
        this.field_146292_n.add(new GuiButton(3, leftX + 80, 110, 40, 20, "-10")); // buttonList
        this.field_146292_n.add(new GuiButton(4, leftX + 125, 110, 40, 20, "+10")); // buttonList
        this.field_146292_n.add(new GuiButton(5, leftX + 170, 110, 40, 20, "Max")); // buttonList
        
        // Y position controls
        this.field_146292_n.add(new GuiButton(6, leftX, 140, 75, 20, "Y: " + ConfigHandler.calculatorY)); // buttonList
        this.field_146292_n.add(new GuiButton(7, leftX + 80, 140, 40, 20, "-10")); // buttonList
        this.field_146292_n.add(new GuiButton(8, leftX + 125, 140, 40, 20, "+10")); // buttonList
        this.field_146292_n.add(new GuiButton(9, leftX + 170, 140, 40, 20, "Max")); // buttonList
        
        // Done/Reset buttons
        this.buttonDone = new GuiButton(10, leftX, this.field_146295_m - 50, 150, 20, "Done"); // height
        this.field_146292_n.add(this.buttonDone); // buttonList
        
        this.buttonReset = new GuiButton(11, leftX + 160, this.field_146295_m - 50, 150, 20, "Reset Defaults"); // height
        this.field_146292_n.add(this.buttonReset); // buttonList
    }
    
    @Override
    protected void func_146284_a(GuiButton button) throws IOException { // actionPerformed
        // Ids 2 and 6 match no case, so clicking the labels does nothing.
        switch (button.field_146127_k) { // id
            case 0: // Phone mode toggle
                ConfigHandler.isPhonePlayer = !ConfigHandler.isPhonePlayer;
                button.field_146126_j = "Phone Mode: " + (ConfigHandler.isPhonePlayer ? "ON (Show buttons)" : "OFF (Keyboard shortcuts)"); // displayString
                break;
                
            case 1: // Inventory only toggle
                ConfigHandler.onlyInInventory = !ConfigHandler.onlyInInventory;
                button.field_146126_j = "Inventory Only: " + (ConfigHandler.onlyInInventory ? "ON" : "OFF"); // displayString
                break;
                
            case 3: // X -10
                // The result is clamped at 0, so X = 5 minus 10 gives 0 rather than -5.
                ConfigHandler.calculatorX = Math.max(0, ConfigHandler.calculatorX - 10);
                // This must be index 2. Reordering the adds in initGui would retitle the wrong
                // button.
                this.field_146292_n.get(2).field_146126_j = "X: " + ConfigHandler.calculatorX; // buttonList, displayString
                break;
                
            case 4: // X +10
                // The upper bound matches the 1000 limit used in loadConfig, so X = 995 plus 10
                // gives 1000.
                ConfigHandler.calculatorX = Math.min(1000, ConfigHandler.calculatorX + 10);
                this.field_146292_n.get(2).field_146126_j = "X: " + ConfigHandler.calculatorX; // buttonList, displayString
                break;
                
            case 5: // X Max
                ConfigHandler.calculatorX = 1000;
                this.field_146292_n.get(2).field_146126_j = "X: " + ConfigHandler.calculatorX; // buttonList, displayString
                break;
                
            case 7: // Y -10
                ConfigHandler.calculatorY = Math.max(0, ConfigHandler.calculatorY - 10);
                this.field_146292_n.get(6).field_146126_j = "Y: " + ConfigHandler.calculatorY; // buttonList, displayString
                break;
                
            case 8: // Y +10
                ConfigHandler.calculatorY = Math.min(1000, ConfigHandler.calculatorY + 10);
                this.field_146292_n.get(6).field_146126_j = "Y: " + ConfigHandler.calculatorY; // buttonList, displayString
                break;
                
            case 9: // Y Max
                ConfigHandler.calculatorY = 1000;
                this.field_146292_n.get(6).field_146126_j = "Y: " + ConfigHandler.calculatorY; // buttonList, displayString
                break;
                
            case 10: // Done
                // The changes are written to disk before the parent screen returns. Closing by any
                // other route leaves them in memory only.
                ConfigHandler.save();
                this.field_146297_k.func_147108_a(parentScreen); // mc, displayGuiScreen
                break;
                
            case 11: // Reset defaults
                // These match the defaults passed in ConfigHandler.loadConfig.
                ConfigHandler.calculatorX = 5;
                ConfigHandler.calculatorY = 5;
                ConfigHandler.onlyInInventory = true;
                ConfigHandler.isPhonePlayer = false;
                ConfigHandler.save();
                // Rebuilding the buttons refreshes every label, because only the clicked button's
                // text changes otherwise.
                func_73866_w_(); // initGui
                break;
        }
    }
    
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) { // drawScreen
        // The background is drawn first so the text lines and the buttons that super draws appear
        // over it.
        this.func_146276_q_(); // drawDefaultBackground
        
        // Title
        func_73732_a(this.field_146289_q, "§lSimple Calculator §rConfig", // fontRendererObj, drawCenteredString
                     this.field_146294_l / 2, 15, 0xFFFFFF); // width
        
        // Mode explanation
        String modeInfo = ConfigHandler.isPhonePlayer ? 
            "§7Phone Mode: §aTouch buttons §7(Clear/Format/Copy)" :
            "§7PC Mode: §aKeyboard shortcuts §7(C=toggle, F=format, V=copy)";
        
        func_73732_a(this.field_146289_q, modeInfo, // fontRendererObj, drawCenteredString
                     this.field_146294_l / 2, 30, 0xAAAAAA); // width
        
        super.func_73863_a(mouseX, mouseY, partialTicks); // drawScreen
    }
    
    @Override
    public boolean func_73868_f() { // doesGuiPauseGame
        // Returning true pauses a single-player game while this screen is open.
        return true;
    }
}
