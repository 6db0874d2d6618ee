// Stand-in for Minecraft 1.8.9's client launcher, not the real game: loads a mod class as FML does,
// then plays the game's part from commands on standard input and prints the text of each frame.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Main {
    // LWJGL's key codes run along the keyboard's letter rows.
    private static final String[] LETTER_ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final int[] ROW_CODES = {16, 30, 44};

    private static Class<?> modClass;

    public static void main(String[] args) throws Exception {
        start(args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                run(line);
            } catch (Exception e) {
                System.out.println("Skipped \"" + line + "\": " + e);
                continue;
            }
            GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
            System.out.println("-- " + (screen == null ? "no screen" : screen.getClass().getSimpleName()));
            for (String text : frame()) {
                System.out.println("   " + text);
            }
        }
    }

    /** Starts the game afresh (no listeners, no screen) and loads the mod class as FML does. */
    public static void start(String modClassName) throws Exception {
        MinecraftForge.EVENT_BUS.clear();
        Minecraft.func_71410_x().func_147108_a(null);
        modClass = Class.forName(modClassName);
        Object mod = modClass.newInstance();
        FMLPreInitializationEvent event = new FMLPreInitializationEvent(modClass.getAnnotation(Mod.class).modid());
        // Only preInit handlers run here; FML also sends init and postInit events.
        for (Method method : modClass.getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    /** Carries out one command line; an unknown or malformed one throws. */
    public static void run(String line) throws Exception {
        Minecraft mc = Minecraft.func_71410_x();
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "inventory":
                mc.func_147108_a(new GuiInventory());
                break;
            case "screen":
                mc.func_147108_a(new GuiScreen());
                break;
            case "close":
                mc.func_147108_a(null);
                break;
            case "config":
                // As the mod list's Config button: the factory's class, built with the current screen as parent
                String factory = modClass.getAnnotation(Mod.class).guiFactory();
                Class<? extends GuiScreen> screen = ((IModGuiFactory) Class.forName(factory).newInstance()).mainConfigGuiClass();
                mc.func_147108_a(screen.getConstructor(GuiScreen.class).newInstance(mc.field_71462_r));
                break;
            case "type":
                type(line.trim().substring(5));
                break;
            case "key":
                key(Keyboard.class.getField("KEY_" + words[1].toUpperCase()).getInt(null), '\0');
                break;
            case "ctrl":
                Keyboard.hold(Keyboard.KEY_LCONTROL, true);
                try {
                    type(words[1]);
                } finally {
                    Keyboard.hold(Keyboard.KEY_LCONTROL, false);
                }
                break;
            case "click":
                button(Integer.parseInt(words[1]), Integer.parseInt(words[2]), true);
                button(Integer.parseInt(words[1]), Integer.parseInt(words[2]), false);
                break;
            case "drag":
                button(Integer.parseInt(words[1]), Integer.parseInt(words[2]), true);
                frame();
                point(Integer.parseInt(words[3]), Integer.parseInt(words[4]), true);
                frame();
                button(Integer.parseInt(words[3]), Integer.parseInt(words[4]), false);
                break;
            default:
                throw new IllegalArgumentException("unknown command");
        }
    }

    /** Draws one frame as the game does and answers the text drawn, "x,y text" a string. */
    public static List<String> frame() {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71466_p.drawn.clear();
        if (mc.field_71462_r != null) {
            mc.field_71462_r.func_73863_a(Mouse.getX() / 2, mc.field_71462_r.field_146295_m - 1 - Mouse.getY() / 2, 0);
            // Forge posts DrawScreenEvent.Pre before the screen draws; only Post is sent here.
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(mc.field_71462_r));
        }
        return new ArrayList<String>(mc.field_71466_p.drawn);
    }

    private static void type(String text) {
        for (char character : text.toCharArray()) {
            int code = 0;
            for (int row = 0; row < LETTER_ROWS.length; row++) {
                int column = LETTER_ROWS[row].indexOf(Character.toLowerCase(character));
                if (column >= 0) code = ROW_CODES[row] + column;
            }
            key(code, character);
        }
    }

    /** A key's press, then its release, goes to the mod first and, unless it cancels it, on to the screen. */
    private static void key(int code, char character) {
        for (boolean down : new boolean[] {true, false}) {
            GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
            Keyboard.setEvent(code, down ? character : '\0', down);
            // Forge also posts KeyboardInputEvent.Post after the screen has the key; none is sent
            // here.
            if (screen != null && !MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardInputEvent.Pre(screen)) && down) {
                screen.key(code);
            }
        }
    }

    /** A press or release at a screen point goes to the mod first and, unless it cancels it, on to the screen. */
    private static void button(int x, int y, boolean down) throws IOException {
        point(x, y, down);
        GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
        // Releases and drags never reach the screen here, and no MouseInputEvent.Post follows,
        // unlike the game.
        if (screen != null && !MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseInputEvent.Pre(screen)) && down) {
            screen.click(x, y);
        }
    }

    /** Puts the pointer on a screen point: display pixels are twice as fine and count y up from the bottom. */
    private static void point(int x, int y, boolean down) {
        Mouse.set(x * 2, Minecraft.func_71410_x().field_71440_d - 2 - 2 * y, down);
    }
}
