/*
 * Runs the mod end to end through the launcher in Main. Each test deletes the config file, starts
 * SimpleCalc afresh so preInit writes defaults, sends commands such as inventory, type, key, click
 * and drag, then checks the text of the next frame, the clipboard or the saved properties. A frame
 * is a list of "x,y text" lines joined by newlines, so layout is checked through coordinates.
 * Tests that set ConfigHandler fields directly last only until the next start, which reads them
 * again from the file.
 */
package com.melbevo.simplecalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.main.Main;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives the mod as the stand-in launcher does: SimpleCalc is loaded afresh for each test with no
 * config file, and each check reads the text drawn in a frame or the file written.
 */
public class SimpleCalcTest {
    /**
     * Relative to the working directory; preInit is given config/simplecalc.cfg for the mod id
     * simplecalc.
     */
    private static final File CONFIG = new File("config/simplecalc.cfg");
    private static final String HINT = "C=toggle | F=format | V=copy | Drag to move";

    @Before
    public void start() throws Exception {
        // Deleted first so that every test starts from the default settings rather than from a
        // file left by an earlier test.
        CONFIG.delete();
        // Clears all listeners, closes any screen and reruns preInit, so the overlay registered by
        // the previous test no longer receives events.
        Main.start(SimpleCalc.class.getName());
    }

    /** Runs launcher commands and answers the text of the frame drawn after them, a line a string. */
    private static String play(String... commands) throws Exception {
        for (String command : commands) {
            Main.run(command);
        }
        return String.join("\n", Main.frame());
    }

    /** Types an expression into the open inventory, presses Enter, and answers the result row. */
    private static String calculate(String expression) throws Exception {
        String frame = play("type " + expression, "key RETURN");
        // The first Escape only clears the typed input, so the inventory stays open and the next
        // call starts from an empty field.
        play("key ESCAPE");
        // (?s) lets the dots run across lines, keeping only the text after "= " on the row at y
        // 36. If no result row was drawn, nothing matches and the whole frame is returned, so the
        // assertion fails and shows the full frame.
        return frame.replaceAll("(?s).*\n7,36 = ([^\n]*).*", "$1");
    }

    private static Properties saved() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(CONFIG)) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    public void startCreatesTheConfigFileWithDefaults() throws Exception {
        Properties file = saved();
        assertEquals("5", file.getProperty("position.calculatorX"));
        assertEquals("5", file.getProperty("position.calculatorY"));
        assertEquals("true", file.getProperty("general.onlyInInventory"));
        assertEquals("false", file.getProperty("general.isPhonePlayer"));
    }

    @Test
    public void overlayDrawsTheBoxOverTheInventory() throws Exception {
        // With the default position 5,5 the grip and input sit at y 11, the mode tag at x 205, and
        // the hint row at y 30 because no result row has been drawn yet.
        assertEquals("7,11 ≡\n205,11 [C]\n17,11 Calc: \n53,11 _\n10,30 " + HINT, play("inventory"));
    }

    @Test
    public void overlayShowsOverOtherScreensOnlyWhenInventoryOnlyIsOff() throws Exception {
        // inventory-only is on by default, so over a plain screen the frame is empty and the typed
        // 5 is not shown.
        assertEquals("", play("screen", "type 5"));
        // Takes effect on the next event without saving, because the overlay reads the field each
        // time.
        ConfigHandler.onlyInInventory = false;
        assertTrue(play("type 5").contains("17,11 Calc: 5"));
    }

    @Test
    public void calculateShowsTheResultAndBackspaceDeletes() throws Exception {
        play("inventory");
        // 1.5k+2 is 1502, which shows compactly as 1.5k; the result row at y 36 pushes the hint
        // down from 30 to 55.
        assertTrue(play("type 1.5k+2", "key RETURN").contains("17,11 Calc: 1.5k+2\n7,36 = 1.5k\n10,55 " + HINT));
        // Two backspaces remove "+2", and the result row goes away with the edit, so the hint
        // returns to y 30.
        assertTrue(play("key BACK", "key BACK").contains("17,11 Calc: 1.5k\n10,30 " + HINT));
    }

    @Test
    public void calculateExpandsShorthandAndFormatsCompactly() throws Exception {
        play("inventory");
        assertEquals("2.5b", calculate("2.5b"));
        // 1500 + 2,000,000 is 2,001,500, which shows as 2m with the trailing zeros of 2.00
        // dropped.
        assertEquals("2m", calculate("1.5k+2M"));
        assertEquals("1.23m", calculate("1234567"));
        assertEquals("-1.5k", calculate("-1500"));
        assertEquals("0.33", calculate("1/3"));
        assertEquals("27", calculate("3*(2+1)^2"));
        // -7 % 4 is -3, as with Java's remainder, and -3 + 4 gives 1.
        assertEquals("1", calculate("-7%4+4"));
    }

    @Test
    public void calculateGivesProductsPrecedenceOverSums() throws Exception {
        play("inventory");
        assertEquals("7", calculate("1+2*3"));
        assertEquals("4", calculate("10-2*3"));
        assertEquals("25", calculate("1+2*3*4"));
        // % binds like * here: 10 % 3 is 1, so the result is 100 - 1.
        assertEquals("99", calculate("100-10%3"));
        assertEquals("10", calculate("2*3+4"));
        assertEquals("9", calculate("(1+2)*3"));
    }

    @Test
    public void calculateReportsInvalidAndInfiniteResults() throws Exception {
        play("inventory");
        // Division by zero counts as invalid, while 10^400 below overflows a double and is
        // reported separately.
        assertEquals("Error: Invalid", calculate("5/0"));
        assertEquals("Error: Invalid", calculate("5*"));
        assertEquals("Error: Invalid", calculate("1..5k"));
        assertEquals("Error: Infinity", calculate("10^400"));
    }

    @Test
    public void escapeClearsTheInputThenClosesTheScreen() throws Exception {
        assertTrue(play("inventory", "type 12", "key ESCAPE").contains("17,11 Calc: \n53,11 _"));
        play("key ESCAPE");
        assertNull(Minecraft.func_71410_x().field_71462_r);
    }

    @Test
    public void formatSwitchesTheShownResultToFull() throws Exception {
        play("inventory", "type 3500", "key RETURN");
        // f switches the tag from [C] to [F] and reformats the 3500 already shown. The input still
        // reads 3500, so f is not typed into it.
        assertTrue(play("type f").contains("205,11 [F]\n17,11 Calc: 3500\n7,36 = 3,500\n"));
        play("key ESCAPE");
        assertEquals("2,500,000,000", calculate("2.5b"));
        assertEquals("1,234.25", calculate("1234.25"));
        assertEquals("-1,500", calculate("-1.5k"));
        // The full format held across the three calculations above, and a second f returns to
        // compact.
        assertTrue(play("type f").contains("205,11 [C]"));
    }

    @Test
    public void copyPutsTheResultOnTheClipboard() throws Exception {
        // 1.5k*2 is 3000; v copies the compact text shown.
        play("inventory", "type 1.5k*2", "key RETURN", "type v");
        assertEquals("3k", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void toggleSwitchesTheCalculatorOffAndDropsTheInput() throws Exception {
        play("inventory", "type 12");
        // c hides the overlay completely, and the 3 typed while it is off is not kept.
        assertEquals("", play("type c"));
        assertEquals("", play("type 3"));
        // Switching back on shows an empty input: the 12 typed before was dropped.
        assertTrue(play("type c").contains("17,11 Calc: \n53,11 _"));
        // With Control held, c does not toggle.
        assertTrue(play("ctrl c").contains("17,11 Calc: \n53,11 _"));
    }

    @Test
    public void phoneModeButtonsFormatCopyAndClear() throws Exception {
        ConfigHandler.isPhonePlayer = true;
        // The backspace turns 15000 into 1500, which is computed as 1.5k.
        play("inventory", "type 15000", "key BACK", "key RETURN");
        // The click at 70,60 hits Format: the result becomes 1,500, and the phone buttons sit at y
        // 60, below the result row.
        assertTrue(play("click 70 60").contains("7,36 = 1,500\n15,60 Clear\n66,60 Format\n126,60 Copy"));
        play("click 120 60");
        assertEquals("1,500", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        // Clear at 10,60 empties both input and result. The buttons rise to y 35, and in phone
        // mode no mode tag or hint is drawn.
        assertEquals("7,11 ≡\n17,11 Calc: \n53,11 _\n15,35 Clear\n66,35 Format\n126,35 Copy", play("click 10 60"));
    }

    @Test
    public void dragMovesTheBoxAndSavesItsPlace() throws Exception {
        // The drag moves the pointer by 100,50, so the box goes from 5,5 to 105,55 and its texts
        // follow, with the grip at 107,61.
        assertTrue(play("inventory", "drag 10 10 110 60").startsWith("107,61 ≡\n305,61 [C]\n117,61 Calc: "));
        assertEquals("105", saved().getProperty("position.calculatorX"));
        assertEquals("55", saved().getProperty("position.calculatorY"));
    }

    @Test
    public void dragKeepsTheBoxOnScreen() throws Exception {
        // The drag would put the box at 415,234. The screen is 854x480 scaled by 2, so 427x240,
        // and the expected values keep a 224x24 box inside it.
        play("inventory", "drag 10 10 420 239");
        assertEquals(427 - 224, ConfigHandler.calculatorX);
        assertEquals(240 - 24, ConfigHandler.calculatorY);
        // Moving by -210,-220 from 203,216 would give -7,-4, which is clamped to 0,0.
        play("drag 210 220 0 0");
        assertEquals(0, ConfigHandler.calculatorX);
        assertEquals(0, ConfigHandler.calculatorY);
    }

    @Test
    public void configScreenTogglesAndSavesOnDone() throws Exception {
        play("inventory", "config");
        assertTrue(play("click 100 55", "click 100 85").contains("126,56 Phone Mode: ON (Show buttons)\n156,86 Inventory Only: OFF"));
        // The click at 200 on the X row (y 115) adds 10, which is why X is saved as 15. Done at
        // 100,195 saves and returns to the inventory that opened the screen.
        play("click 200 115", "click 100 195");
        assertTrue(Minecraft.func_71410_x().field_71462_r instanceof GuiInventory);
        Properties file = saved();
        assertEquals("true", file.getProperty("general.isPhonePlayer"));
        assertEquals("false", file.getProperty("general.onlyInInventory"));
        assertEquals("15", file.getProperty("position.calculatorX"));
    }

    @Test
    public void configScreenKeepsPositionsInRangeAndResets() throws Exception {
        play("inventory", "config");
        // On each position row, x 150 steps down by 10, 200 steps up by 10 and 240 jumps to 1000,
        // all kept within 0 to 1000. Here X falls from 5 to 0, and Y reaches 1000 and stays there.
        assertTrue(play("click 150 115", "click 240 145", "click 200 145").contains(" X: 0\n"));
        assertTrue(play("click 150 145").contains(" Y: 990\n"));
        play("click 240 115", "click 200 115", "click 100 55");
        // Reset at 300,195 restores the defaults, including turning phone mode off again, and
        // saves them at once, as the file shows.
        assertTrue(play("click 300 195").contains(" X: 5\n"));
        Properties file = saved();
        assertEquals("5", file.getProperty("position.calculatorX"));
        assertEquals("false", file.getProperty("general.isPhonePlayer"));
        assertTrue(play("click 240 115").contains(" X: 1000\n"));
        // Escape leaves without saving, so the 1000 shown above never reaches the file.
        play("key ESCAPE");
        assertEquals("5", saved().getProperty("position.calculatorX"));
    }

    @Test
    public void settingsAreKeptAcrossRestartsAndClampedWhenRead() throws Exception {
        play("inventory", "drag 10 10 110 60");
        // A restart reads the dragged position back from the file.
        Main.start(SimpleCalc.class.getName());
        assertTrue(play("inventory").startsWith("107,61 ≡"));
        try (FileWriter out = new FileWriter(CONFIG)) {
            // Neither position is in range, "maybe" is not a boolean, and isPhonePlayer is
            // missing.
            out.write("position.calculatorX=5000\nposition.calculatorY=-3\ngeneral.onlyInInventory=maybe\n");
        }
        Main.start(SimpleCalc.class.getName());
        // 5000 is clamped to 1000 and -3 to 0, and "maybe" falls back to the default true. The
        // corrected values and the missing key are written back.
        assertEquals(1000, ConfigHandler.calculatorX);
        assertEquals(0, ConfigHandler.calculatorY);
        assertTrue(ConfigHandler.onlyInInventory);
        assertEquals("1000", saved().getProperty("position.calculatorX"));
        assertEquals("false", saved().getProperty("general.isPhonePlayer"));
    }
}
