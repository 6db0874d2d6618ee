/*
 * Draws a one-line calculator over open game screens and feeds it key presses. It evaluates
 * arithmetic with k, m and b suffixes and shows the answer in compact or comma-separated form.
 * Forge events drive it: each render frame polls the mouse to drag the box, rebuilds the touch
 * buttons for phone players and paints the input, result and buttons; key events edit
 * calculatorInput and call calculateResult; mouse events fire the buttons. calculateResult expands
 * suffixes with parseHypixelNumbers, evaluates through evaluate and evaluateExpression, then
 * formats through formatNumber. Input, result, format flag and drag state are shared fields, and
 * the box position is read from and written to ConfigHandler.
 */
package com.melbevo.simplecalc;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class CalculatorOverlay {

    /**
     * Raw text as typed; it becomes a number only when calculateResult runs.
     */
    private String calculatorInput = "";
    /**
     * Holds either a formatted answer or an error message; while empty, no result box is drawn,
     * and any edit of the input empties it.
     */
    private String calculatorResult = "";
    /**
     * Starts true; only PC players can turn it off, with C, which also clears both strings.
     */
    private boolean calculatorActive = true;
    
    /**
     * Box size in scaled screen units, used for drawing, hit testing and clamping during a drag.
     */
    private final int CALCULATOR_WIDTH = 220;
    private final int CALCULATOR_HEIGHT = 20;
    
    // Dragging state
    private boolean isDragging = false;
    /**
     * Distance from the box's top-left corner to the pointer when the drag began, so the box keeps
     * its grip point instead of jumping to the pointer.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    /**
     * Left-button state from the previous frame; comparing it with the current state turns the
     * polled button into press and release edges.
     */
    private boolean wasMousePressed = false;
    
    // Format toggle (false = compact like 1k, true = full like 1,000)
    private boolean useFullFormat = false;
    
    // Mobile control buttons
    private static final int BUTTON_HEIGHT = 18;
    private static final int BUTTON_WIDTH = 50;
    private static final int BUTTON_SPACING = 4;
    
    /**
     * A rectangle with a label and a click action; updateButtonPositions creates fresh instances
     * on every frame.
     */
    private class Button {
        int x, y, width, height;
        String label;
        Runnable action;
        
        Button(int x, int y, int width, int height, String label, Runnable action) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.label = label;
            this.action = action;
        }
        
        boolean isMouseOver(int mouseX, int mouseY) {
            // Both edges are inclusive, so a 50-wide button reacts across 51 columns.
            return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
        }
        
        void draw(FontRenderer fontRenderer) {
            // Border
            Gui.func_73734_a(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF000000);
            // Background
            Gui.func_73734_a(x, y, x + width, y + height, 0xFF333333);
            // Text centered
            int textX = x + (width - fontRenderer.func_78256_a(label)) / 2;
            // With height 18 this places the text 5 units below the top.
            int textY = y + (height - 8) / 2;
            fontRenderer.func_78276_b(label, textX, textY, 0xFFFFFFFF);
        }
    }
    
    /**
     * These stay null until the first frame is rendered for a phone player, which is why every use
     * checks for null.
     */
    private Button clearButton;
    private Button formatButton;
    private Button copyButton;
    
    /**
     * Rebuilds the three buttons at the box's current spot on every frame, so they follow a drag;
     * for PC players the fields are left untouched.
     */
    private void updateButtonPositions(int calculatorX, int calculatorY) {
        if (!ConfigHandler.isPhonePlayer) return;
        
        // An offset of 5 leaves a gap under the input box, while 30 also skips the result box,
        // which starts 5 below and is 20 tall; with y = 5 the buttons sit at 30 without a result
        // and at 55 with one.
        int buttonY = calculatorY + CALCULATOR_HEIGHT + (calculatorResult.isEmpty() ? 5 : 30);
        
        clearButton = new Button(calculatorX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, "Clear", new Runnable() {
            public void run() {
                calculatorInput = "";
                calculatorResult = "";
            }
        });
        
        // The buttons sit side by side, 54 apart: at x, x + 54 and x + 108.
        formatButton = new Button(calculatorX + BUTTON_WIDTH + BUTTON_SPACING, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, "Format", new Runnable() {
            public void run() {
                useFullFormat = !useFullFormat;
                // The result is stored already formatted, so it is recomputed from the input to
                // show the new style.
                if (!calculatorInput.isEmpty()) {
                    calculateResult();
                }
            }
        });
        
        copyButton = new Button(calculatorX + (BUTTON_WIDTH + BUTTON_SPACING) * 2, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT, "Copy", new Runnable() {
            public void run() {
                if (!calculatorResult.isEmpty()) {
                    copyToClipboard(calculatorResult);
                }
            }
        });
    }
    
    private void copyToClipboard(String text) {
        try {
            StringSelection stringSelection = new StringSelection(text);
            // Any failure here, such as no system clipboard being available, replaces the result
            // text with an error instead of propagating.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        } catch (Exception e) {
            calculatorResult = "Error: Copy failed";
        }
    }

    /**
     * Runs after the screen itself has drawn, so the calculator paints on top. Dragging is handled
     * before the position is read, so the box is drawn where this frame's pointer left it.
     */
    @SubscribeEvent
    public void onGuiRender(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (event.gui == null || !calculatorActive) return;
        
        // Check if we should only show in inventory
        if (ConfigHandler.onlyInInventory && !(event.gui instanceof GuiInventory)) {
            return;
        }

        FontRenderer fontRenderer = Minecraft.func_71410_x().field_71466_p;
        
        // Handle dragging
        handleDragging();
        
        int x = ConfigHandler.calculatorX;
        int y = ConfigHandler.calculatorY;

        // Update button positions
        updateButtonPositions(x, y);

        // Background for calculator input
        int bgColor = isDragging ? 0xFF444444 : 0xFF222222;
        // These three calls shrink by one unit each, layering a border, a rim and the body; the
        // body colour changes while a drag is in progress.
        Gui.func_73734_a(x - 2, y - 2, x + CALCULATOR_WIDTH + 2, y + CALCULATOR_HEIGHT + 2, 0xFF000000);
        Gui.func_73734_a(x - 1, y - 1, x + CALCULATOR_WIDTH + 1, y + CALCULATOR_HEIGHT + 1, 0xFF333333);
        Gui.func_73734_a(x, y, x + CALCULATOR_WIDTH, y + CALCULATOR_HEIGHT, bgColor);

        // Drag handle (left side icon)
        fontRenderer.func_78276_b("≡", x + 2, y + 6, 0xFF888888);

        // Format indicator (right side) - only for PC players
        if (!ConfigHandler.isPhonePlayer) {
            String formatIndicator = useFullFormat ? "[F]" : "[C]";
            int formatX = x + CALCULATOR_WIDTH - fontRenderer.func_78256_a(formatIndicator) - 2;
            fontRenderer.func_78276_b(formatIndicator, formatX, y + 6, 0xFF888888);
        }

        // Display input with cursor
        String displayText = "Calc: " + calculatorInput;
        int textX = x + 12;
        // The underscore marks an empty input; once there is text, no cursor is drawn.
        if (calculatorInput.isEmpty()) {
            fontRenderer.func_78276_b(displayText, textX, y + 6, 0xFFFFFFFF);
            // Cursor
            fontRenderer.func_78276_b("_", textX + fontRenderer.func_78256_a(displayText), y + 6, 0xFFFFFFFF);
        } else {
            fontRenderer.func_78276_b(displayText, textX, y + 6, 0xFFFFFFFF);
        }

        // Display result below (if there is one)
        if (!calculatorResult.isEmpty()) {
            // The result box sits 5 below the input box, the same space that updateButtonPositions
            // and the hint skip.
            int resultY = y + CALCULATOR_HEIGHT + 5;
            Gui.func_73734_a(x - 2, resultY - 2, x + CALCULATOR_WIDTH + 2, resultY + CALCULATOR_HEIGHT + 2, 0xFF000000);
            Gui.func_73734_a(x - 1, resultY - 1, x + CALCULATOR_WIDTH + 1, resultY + CALCULATOR_HEIGHT + 1, 0xFF333333);
            Gui.func_73734_a(x, resultY, x + CALCULATOR_WIDTH, resultY + CALCULATOR_HEIGHT, 0xFF1A4D1A);
            
            String resultText = "= " + calculatorResult;
            fontRenderer.func_78276_b(resultText, x + 2, resultY + 6, 0xFF00FF00);
        }
        
        // Draw buttons for mobile players, or controls hint for PC players
        if (ConfigHandler.isPhonePlayer) {
            if (clearButton != null) clearButton.draw(fontRenderer);
            if (formatButton != null) formatButton.draw(fontRenderer);
            if (copyButton != null) copyButton.draw(fontRenderer);
        } else {
            // Keyboard controls hint - only for PC players
            if (ConfigHandler.calculatorX == 5 && ConfigHandler.calculatorY == 5 && !isDragging) {
                int hintY = y + CALCULATOR_HEIGHT + (calculatorResult.isEmpty() ? 5 : 30);
                fontRenderer.func_78276_b("C=toggle | F=format | V=copy | Drag to move", x + 5, hintY, 0xFF888888);
            }
        }
    }
    
    /**
     * Only phone players are served here; PC players can still drag, but dragging is polled in
     * handleDragging rather than taken from these events.
     */
    @SubscribeEvent
    public void onMouseClick(GuiScreenEvent.MouseInputEvent.Pre event) {
        if (event.gui == null || !calculatorActive) return;
        
        // Only handle mouse events for mobile players
        if (!ConfigHandler.isPhonePlayer) return;
        
        // Check if we should only show in inventory
        if (ConfigHandler.onlyInInventory && !(event.gui instanceof GuiInventory)) {
            return;
        }
        
        // Converts the event's raw position into screen coordinates; the vertical axis is flipped
        // because LWJGL counts Y from the bottom of the window.
        int mouseX = Mouse.getEventX() * Minecraft.func_71410_x().field_71462_r.field_146294_l / Minecraft.func_71410_x().field_71443_c;
        int mouseY = Minecraft.func_71410_x().field_71462_r.field_146295_m - Mouse.getEventY() * Minecraft.func_71410_x().field_71462_r.field_146295_m / Minecraft.func_71410_x().field_71440_d - 1;
        boolean mousePressed = Mouse.getEventButtonState();
        
        // Only presses are checked, in the order clear, format, copy; the first hit runs and
        // cancels the event so the screen does not also treat it as a click.
        if (mousePressed) {
            // Check button clicks
            if (clearButton != null && clearButton.isMouseOver(mouseX, mouseY)) {
                clearButton.action.run();
                event.setCanceled(true);
                return;
            }
            if (formatButton != null && formatButton.isMouseOver(mouseX, mouseY)) {
                formatButton.action.run();
                event.setCanceled(true);
                return;
            }
            if (copyButton != null && copyButton.isMouseOver(mouseX, mouseY)) {
                copyButton.action.run();
                event.setCanceled(true);
                return;
            }
        }
    }
    
    /**
     * Polls the live mouse every frame instead of waiting for events, so it works for PC players
     * too. A drag starts only on the frame the left button goes down over the input box, not when
     * a button that is already held moves over it.
     */
    private void handleDragging() {
        boolean mousePressed = Mouse.isButtonDown(0);
        int mouseX = Mouse.getX() * Minecraft.func_71410_x().field_71462_r.field_146294_l / Minecraft.func_71410_x().field_71443_c;
        int mouseY = Minecraft.func_71410_x().field_71462_r.field_146295_m - Mouse.getY() * Minecraft.func_71410_x().field_71462_r.field_146295_m / Minecraft.func_71410_x().field_71440_d - 1;
        
        int x = ConfigHandler.calculatorX;
        int y = ConfigHandler.calculatorY;
        
        // Check if mouse clicked on calculator (start dragging)
        boolean mouseOver = mouseX >= x && mouseX <= x + CALCULATOR_WIDTH && 
                          mouseY >= y && mouseY <= y + CALCULATOR_HEIGHT;
        
        if (mousePressed && !wasMousePressed && mouseOver) {
            isDragging = true;
            dragOffsetX = mouseX - x;
            dragOffsetY = mouseY - y;
        }
        
        // Update position while dragging
        if (isDragging && mousePressed) {
            // The offset keeps the grabbed point under the pointer; the clamp then bounds x to 0
            // through screen width minus 224, and y to 0 through screen height minus 24.
            ConfigHandler.calculatorX = mouseX - dragOffsetX;
            ConfigHandler.calculatorY = mouseY - dragOffsetY;
            
            // Keep calculator on screen
            ConfigHandler.calculatorX = Math.max(0, Math.min(ConfigHandler.calculatorX, Minecraft.func_71410_x().field_71462_r.field_146294_l - CALCULATOR_WIDTH - 4));
            ConfigHandler.calculatorY = Math.max(0, Math.min(ConfigHandler.calculatorY, Minecraft.func_71410_x().field_71462_r.field_146295_m - CALCULATOR_HEIGHT - 4));
        }
        
        // Stop dragging
        if (!mousePressed && wasMousePressed && isDragging) {
            isDragging = false;
            // The position is saved once, on release, rather than on every frame of the move.
            ConfigHandler.save();
        }
        
        // Updated last, so the next frame compares against this one.
        wasMousePressed = mousePressed;
    }

    /**
     * Unlike the other handlers, this one does not check calculatorActive first, because on PC the
     * C key must still work to turn the calculator back on.
     */
    @SubscribeEvent
    public void onKeyInput(GuiScreenEvent.KeyboardInputEvent.Pre event) {
        if (event.gui == null) return;
        
        // Don't handle keyboard input if we're dragging the calculator
        if (isDragging) return;
        
        // Check if we should only show in inventory
        if (ConfigHandler.onlyInInventory && !(event.gui instanceof GuiInventory)) {
            return;
        }

        // Only the press is handled. The release that follows it passes through untouched.
        if (!Keyboard.getEventKeyState()) return;

        // Control keys are matched by key code, while typed text is taken from the character the
        // key produced.
        int keyCode = Keyboard.getEventKey();
        char keyChar = Keyboard.getEventCharacter();

        // Phone players: automatically active, can't disable
        if (ConfigHandler.isPhonePlayer) {
            if (!calculatorActive) return;
            
            if (keyCode == Keyboard.KEY_BACK) {
                if (calculatorInput.length() > 0) {
                    calculatorInput = calculatorInput.substring(0, calculatorInput.length() - 1);
                    calculatorResult = "";
                }
                // The key is cancelled even when the input is already empty, so Backspace never
                // reaches the screen while the calculator is showing.
                event.setCanceled(true);
                return;
            }

            if (keyCode == Keyboard.KEY_RETURN) {
                calculateResult();
                event.setCanceled(true);
                return;
            }
            
            // With an empty input, Escape falls through, fails the character test and stays
            // uncancelled, so the screen handles it as usual.
            if (keyCode == Keyboard.KEY_ESCAPE) {
                // Clear the input on Escape instead of closing the GUI
                if (!calculatorInput.isEmpty()) {
                    calculatorInput = "";
                    calculatorResult = "";
                    event.setCanceled(true);
                    return;
                }
            }

            // Characters that fail isValidCalculatorChar are left to the screen; accepted ones are
            // cancelled so the screen never sees them.
            if (isValidCalculatorChar(keyChar)) {
                calculatorInput += keyChar;
                calculatorResult = ""; // Clear result when typing
                event.setCanceled(true);
            }
            return;
        }

        // PC players: Toggle calculator with 'C' key (unless Ctrl is held)
        if (keyCode == Keyboard.KEY_C && !Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) && !Keyboard.isKeyDown(Keyboard.KEY_RCONTROL)) {
            calculatorActive = !calculatorActive;
            if (!calculatorActive) {
                calculatorInput = "";
                calculatorResult = "";
            }
            event.setCanceled(true);
            return;
        }

        // While the calculator is off, every key other than C passes straight to the screen.
        if (!calculatorActive) return;
        
        // Toggle format with 'f' key
        if (keyCode == Keyboard.KEY_F) {
            useFullFormat = !useFullFormat;
            // Refresh result if there is one
            if (!calculatorInput.isEmpty()) {
                calculateResult();
            }
            event.setCanceled(true);
            return;
        }
        
        // Copy result to clipboard with 'v' key
        if (keyCode == Keyboard.KEY_V) {
            // The key is consumed even when there is no result, so V never reaches the screen
            // while the calculator is on.
            if (!calculatorResult.isEmpty()) {
                copyToClipboard(calculatorResult);
            }
            event.setCanceled(true);
            return;
        }

        if (keyCode == Keyboard.KEY_BACK) {
            if (calculatorInput.length() > 0) {
                calculatorInput = calculatorInput.substring(0, calculatorInput.length() - 1);
                calculatorResult = "";
            }
            event.setCanceled(true);
            return;
        }

        // Enter recomputes from the whole input; an empty input changes nothing.
        if (keyCode == Keyboard.KEY_RETURN) {
            calculateResult();
            event.setCanceled(true);
            return;
        }
        
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // Clear the input on Escape instead of closing the GUI
            if (!calculatorInput.isEmpty()) {
                calculatorInput = "";
                calculatorResult = "";
                event.setCanceled(true);
                return;
            }
        }

        // Accept numbers, operators, parentheses, decimal point, spaces, and Hypixel shorthand
        if (isValidCalculatorChar(keyChar)) {
            calculatorInput += keyChar;
            calculatorResult = ""; // Clear result when typing
            event.setCanceled(true);
        }
    }

    /**
     * k, m and b in either case are suffixes that parseHypixelNumbers expands; other letters are
     * rejected, so input such as 1e3 cannot be typed.
     */
    private boolean isValidCalculatorChar(char c) {
        return Character.isDigit(c) || c == '+' || c == '-' || c == '*' || c == '/' || 
               c == '(' || c == ')' || c == '.' || c == ' ' || c == '%' || c == '^' ||
               c == 'k' || c == 'K' || c == 'm' || c == 'M' || c == 'b' || c == 'B';
    }

    /**
     * Any evaluation error, including division by zero or text that does not parse, ends as
     * "Error: Invalid". For example, 5%0 yields NaN and also shows "Error: Invalid", while 10^400
     * overflows to infinity and shows "Error: Infinity".
     */
    private void calculateResult() {
        if (calculatorInput.isEmpty()) return;
        
        try {
            // Parse Hypixel shorthand and evaluate
            String expression = parseHypixelNumbers(calculatorInput);
            // Spaces are removed only after suffix expansion, so in "1 k" the k is not attached to
            // the number and stays a bare letter, and the whole input evaluates to 1.
            expression = expression.replace(" ", ""); // Remove spaces
            double result = evaluate(expression);
            
            if (Double.isInfinite(result)) {
                calculatorResult = "Error: Infinity";
            } else if (Double.isNaN(result)) {
                calculatorResult = "Error: Invalid";
            } else {
                calculatorResult = formatNumber(result);
            }
        } catch (Exception e) {
            calculatorResult = "Error: Invalid";
        }
    }
    
    /**
     * Rewrites each number followed by k, m or b as its expanded value and copies everything else
     * unchanged; for example, "1.5k+2m" becomes "1500+2000000". A suffix with no digits before it
     * is copied as a letter.
     */
    private String parseHypixelNumbers(String input) {
        StringBuilder result = new StringBuilder();
        StringBuilder currentNumber = new StringBuilder();
        
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            
            if (Character.isDigit(c) || c == '.') {
                currentNumber.append(c);
            } else if (c == 'k' || c == 'K') {
                if (currentNumber.length() > 0) {
                    // Text such as "1.2.3" throws here, and calculateResult turns that into an
                    // error message.
                    double num = Double.parseDouble(currentNumber.toString()) * 1000;
                    result.append(formatDouble(num));
                    currentNumber.setLength(0);
                } else {
                    result.append(c);
                }
            } else if (c == 'm' || c == 'M') {
                if (currentNumber.length() > 0) {
                    double num = Double.parseDouble(currentNumber.toString()) * 1000000;
                    result.append(formatDouble(num));
                    currentNumber.setLength(0);
                } else {
                    result.append(c);
                }
            } else if (c == 'b' || c == 'B') {
                if (currentNumber.length() > 0) {
                    double num = Double.parseDouble(currentNumber.toString()) * 1000000000;
                    result.append(formatDouble(num));
                    currentNumber.setLength(0);
                } else {
                    result.append(c);
                }
            } else {
                if (currentNumber.length() > 0) {
                    result.append(currentNumber);
                    currentNumber.setLength(0);
                }
                result.append(c);
            }
        }
        
        // Flushes a trailing number that no operator or suffix followed.
        if (currentNumber.length() > 0) {
            result.append(currentNumber);
        }
        
        return result.toString();
    }
    
    /**
     * Whole values drop the ".0" that String.valueOf would add, so 1500.0 is written as 1500.
     */
    private String formatDouble(double d) {
        if (d == (long) d) {
            return String.valueOf((long) d);
        } else {
            return String.valueOf(d);
        }
    }
    
    /**
     * The full style keeps whole numbers exact through the long overload, while the compact style
     * rounds to two decimals after scaling.
     */
    private String formatNumber(double num) {
        if (useFullFormat) {
            // Full format with commas: 1,000,000
            if (num == (long) num) {
                return formatWithCommas((long) num);
            } else {
                return formatWithCommas(num);
            }
        } else {
            // Compact format: 1k, 1m, 1b
            return formatCompact(num);
        }
    }
    
    /**
     * Walks the digits from the right and inserts a comma before every third one: 1234567 gives
     * 1,234,567.
     */
    private String formatWithCommas(long num) {
        String str = String.valueOf(num);
        if (num < 0) {
            return "-" + formatWithCommas(-num);
        }
        
        StringBuilder result = new StringBuilder();
        int count = 0;
        for (int i = str.length() - 1; i >= 0; i--) {
            if (count > 0 && count % 3 == 0) {
                result.insert(0, ',');
            }
            result.insert(0, str.charAt(i));
            count++;
        }
        return result.toString();
    }
    
    private String formatWithCommas(double num) {
        if (num < 0) {
            return "-" + formatWithCommas(-num);
        }
        
        // The fraction is shown to at most six places with trailing zeros removed, and a fraction
        // of 0.0001 or less is dropped: 1234.5 gives 1,234.5 and 7.00005 gives 7.
        long wholePart = (long) num;
        double decimalPart = num - wholePart;
        
        String result = formatWithCommas(wholePart);
        if (decimalPart > 0.0001) {
            String decimal = String.format("%.6f", decimalPart).substring(1); // Remove leading 0
            // Remove trailing zeros
            decimal = decimal.replaceAll("0+$", "");
            // A fraction that rounds up to 1 at six places, as in 2.9999999, leaves only "." and
            // is left off, giving 2.
            if (!decimal.equals(".")) {
                result += decimal;
            }
        }
        return result;
    }
    
    /**
     * Scales by the largest of a billion, a million or a thousand that the value reaches, then
     * shows up to two decimals with trailing zeros and a bare point removed: 1500 gives 1.5k, 1234
     * gives 1.23k, 2500000 gives 2.5m and 0.5 gives 0.5.
     */
    private String formatCompact(double num) {
        if (num < 0) {
            return "-" + formatCompact(-num);
        }
        
        if (num >= 1000000000) {
            double billions = num / 1000000000;
            if (billions == (long) billions) {
                return (long) billions + "b";
            } else {
                return String.format("%.2f", billions).replaceAll("\\.?0+$", "") + "b";
            }
        } else if (num >= 1000000) {
            double millions = num / 1000000;
            if (millions == (long) millions) {
                return (long) millions + "m";
            } else {
                return String.format("%.2f", millions).replaceAll("\\.?0+$", "") + "m";
            }
        } else if (num >= 1000) {
            double thousands = num / 1000;
            if (thousands == (long) thousands) {
                return (long) thousands + "k";
            } else {
                // Rounding happens after the tier is chosen, so 999999 gives 1000k rather than 1m.
                return String.format("%.2f", thousands).replaceAll("\\.?0+$", "") + "k";
            }
        } else {
            if (num == (long) num) {
                return String.valueOf((long) num);
            } else {
                return String.format("%.2f", num).replaceAll("\\.?0+$", "");
            }
        }
    }

    /**
     * ^ is rewritten as ** because evaluateExpression recognises only the two-character form; an
     * empty string, as left by an input of only spaces, throws.
     */
    private double evaluate(String expr) throws Exception {
        if (expr.isEmpty()) throw new Exception("Empty expression");
        
        // Handle exponentiation
        expr = expr.replace("^", "**");
        
        // Simple recursive descent parser with exponentiation
        return evaluateExpression(expr, 0).value;
    }

    /**
     * Holds the value of a parsed stretch and the index where parsing stopped, either a closing
     * parenthesis or the end of the string; callers add 1 to step past the parenthesis.
     */
    private static class Result {
        double value;
        int endIndex;

        Result(double value, int endIndex) {
            this.value = value;
            this.endIndex = endIndex;
        }
    }

    /**
     * Scans left to right, folding each operand into result with the pending operation; * / and %
     * act on the last signed term only. It returns when it reaches ')' or the end of the string.
     */
    private Result evaluateExpression(String expr, int start) throws Exception {
        double result = 0;
        double sum = 0; // result before the last term was added
        double term = 0; // the last term, signed
        char operation = '+';
        int i = start;

        while (i < expr.length()) {
            char c = expr.charAt(i);

            if (c == ')') {
                return new Result(result, i);
            }

            double value = 0;
            int operandStart = i;

            if (c == '(') {
                // A parenthesised group is parsed recursively; its endIndex points at the matching
                // ')', which the next line skips.
                Result nested = evaluateExpression(expr, i + 1);
                value = nested.value;
                i = nested.endIndex + 1;
            } else if (Character.isDigit(c) || c == '.') {
                // Parse number
                int numStart = i;
                while (i < expr.length() && (Character.isDigit(expr.charAt(i)) || expr.charAt(i) == '.')) {
                    i++;
                }
                value = Double.parseDouble(expr.substring(numStart, i));
            } else if (c == '-' && (i == start || "+-*/(%^".indexOf(expr.charAt(i - 1)) >= 0)) {
                // Unary minus
                i++;
                // A minus counts as a sign only at the start or after an operator or '('; it then
                // negates a group or a number, so -(1+2) gives -3 and 2+-3 gives -1.
                if (i < expr.length() && expr.charAt(i) == '(') {
                    Result nested = evaluateExpression(expr, i + 1);
                    value = -nested.value;
                    i = nested.endIndex + 1;
                } else {
                    int numStart = i;
                    while (i < expr.length() && (Character.isDigit(expr.charAt(i)) || expr.charAt(i) == '.')) {
                        i++;
                    }
                    value = -Double.parseDouble(expr.substring(numStart, i));
                }
            }

            // Check for power operator
            if (i < expr.length() && expr.charAt(i) == '*' && i + 1 < expr.length() && expr.charAt(i + 1) == '*') {
                i += 2;
                double exponent = 0;
                
                if (i < expr.length() && expr.charAt(i) == '(') {
                    Result nested = evaluateExpression(expr, i + 1);
                    exponent = nested.value;
                    i = nested.endIndex + 1;
                } else {
                    int numStart = i;
                    while (i < expr.length() && (Character.isDigit(expr.charAt(i)) || expr.charAt(i) == '.')) {
                        i++;
                    }
                    exponent = Double.parseDouble(expr.substring(numStart, i));
                }
                
                value = Math.pow(value, exponent);
            }

            // Apply operation. A pass that read no operand, as at the second '*' of "2*3*4", keeps the
            // last term.
            if (i > operandStart) {
                // In 10-2*3, this pass stores sum 10 and term -2; the * step then makes term -6
                // and result 4.
                sum = result;
                term = operation == '-' ? -value : value;
            }
            switch (operation) {
                case '+': result += value; break;
                case '-': result -= value; break;
                case '*': result *= value; break;
                case '/':
                    if (value == 0) throw new Exception("Division by zero");
                    result /= value;
                    break;
                case '%':
                    result %= value;
                    break;
            }

            // Check for next operator
            if (i < expr.length()) {
                char nextOp = expr.charAt(i);
                if (nextOp == '+' || nextOp == '-') {
                    operation = nextOp;
                    i++;
                } else if (nextOp == '*' || nextOp == '/' || nextOp == '%') {
                    // Handle operator precedence for * and /
                    operation = nextOp;
                    i++;
                    double nextValue = 0;
                    
                    if (i < expr.length() && expr.charAt(i) == '(') {
                        Result nested = evaluateExpression(expr, i + 1);
                        nextValue = nested.value;
                        i = nested.endIndex + 1;
                    } else if (i < expr.length() && expr.charAt(i) == '-') {
                        i++;
                        int numStart = i;
                        while (i < expr.length() && (Character.isDigit(expr.charAt(i)) || expr.charAt(i) == '.')) {
                            i++;
                        }
                        nextValue = -Double.parseDouble(expr.substring(numStart, i));
                    } else {
                        int numStart = i;
                        while (i < expr.length() && (Character.isDigit(expr.charAt(i)) || expr.charAt(i) == '.')) {
                            i++;
                        }
                        // When no digits follow, as in a trailing 2*, this is an error rather than
                        // a silent 0.
                        if (numStart == i) throw new Exception("Invalid expression");
                        nextValue = Double.parseDouble(expr.substring(numStart, i));
                    }

                    // Check for power in the next value
                    if (i < expr.length() && expr.charAt(i) == '*' && i + 1 < expr.length() && expr.charAt(i + 1) == '*') {
                        i += 2;
                        double exp = 0;
                        
                        if (i < expr.length() && expr.charAt(i) == '(') {
                            Result nested = evaluateExpression(expr, i + 1);
                            exp = nested.value;
                            i = nested.endIndex + 1;
                        } else {
                            int numStart = i;
                            while (i < expr.length() && (Character.isDigit(expr.charAt(i)) || expr.charAt(i) == '.')) {
                                i++;
                            }
                            exp = Double.parseDouble(expr.substring(numStart, i));
                        }
                        
                        nextValue = Math.pow(nextValue, exp);
                    }

                    if (operation == '*') term *= nextValue;
                    else if (operation == '/') {
                        if (nextValue == 0) throw new Exception("Division by zero");
                        term /= nextValue;
                    }
                    else if (operation == '%') term %= nextValue;
                    result = sum + term;
                    
                    // Resetting to + turns the empty pass at the next operator into a no-op, which
                    // lets a chain such as 2*3*4 keep folding into the same term and reach 24.
                    operation = '+';
                } else if (nextOp == ')') {
                    // The group ends here, and its ')' is left for the caller to step over.
                    return new Result(result, i);
                } else {
                    // Any other character, such as a suffix letter with no number before it, is
                    // stepped over and ignored.
                    i++;
                }
            }
        }

        // Reached at the end of the string; inside a group this means its ')' was never typed, and
        // the value is still returned, so "(1+2" gives 3.
        return new Result(result, i);
    }
}
