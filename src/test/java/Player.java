import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Drives the real Main in MicroEmulator's headless device as a player does: keys go into its
 * InputCanvas and the test steps the ticks itself, so the game loop stays idle (paused).
 */
public class Player {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    public final Main main;
    public final InputCanvas canvas;

    private Player(boolean stepped) {
        main = (Main) MIDletBridge.getCurrentMIDlet();
        canvas = (InputCanvas) get(main, "canvas");
        synchronized (main) {
            main.paused = stepped;
        }
    }

    /** Starts the emulator with Main, its loop running on its own. */
    public static Player run() {
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "128", "128", "Main"});
        return new Player(false);
    }

    /** Starts the emulator, then Main anew in it, its loop paused before its first tick. */
    public static Player start() {
        run();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new Stores());
        return restart();
    }

    /** Starts Main again in the same emulator, whose record stores are kept. */
    public static Player restart() {
        Common emulator = (Common) MIDletBridge.getMicroEmulator();
        ((Stores) emulator.getRecordStoreManager()).starting = true;
        emulator.initMIDlet(true);
        return new Player(true);
    }

    /**
     * The emulator's record stores in memory. Main's startApp reads _mute before it starts the
     * loop's thread, so the first store opened after a start pauses that Main there, once the
     * display has shown its canvas (showNotify unpauses).
     */
    private static class Stores extends MemoryRecordStoreManager {
        boolean starting;

        public RecordStore openRecordStore(String name, boolean create) throws RecordStoreNotFoundException {
            if (starting) {
                starting = false;
                Main main = (Main) MIDletBridge.getCurrentMIDlet();
                CountDownLatch shown = new CountDownLatch(1);
                Display.getDisplay(main).callSerially(shown::countDown);
                try {
                    shown.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                main.paused = true;
            }
            return super.openRecordStore(name, create);
        }
    }

    public boolean tick() throws Exception {
        synchronized (main) {
            canvas.flushInput();
            return main.update();
        }
    }

    public boolean ticks(int n) throws Exception {
        boolean going = true;
        while (n-- > 0 && going) {
            going = tick();
        }
        return going;
    }

    /** Presses and releases keys, a tick each. */
    public boolean press(int... keys) throws Exception {
        boolean going = true;
        for (int key : keys) {
            canvas.keyPressed(key);
            canvas.keyReleased(key);
            going = tick();
        }
        return going;
    }

    /** The loading count, then a key past the intro slide to the title. */
    public Player toTitle() throws Exception {
        ticks(10);
        press(SELECT);
        tick();
        return this;
    }

    /** Opens the menu with the left soft key and picks its row. */
    public boolean menu(int row) throws Exception {
        press(LEFT_SOFT);
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        return press(SELECT);
    }

    /** From the start, a new game up to port 0's menu. */
    public Player newGame() throws Exception {
        return toTitle().startGame();
    }

    /** 开始游戏 on the title, then select through the 19 lines of the intro dialogue. */
    public Player startGame() throws Exception {
        menu(0);
        tick();
        for (int i = 0; i < 19; i++) {
            press(SELECT);
        }
        return this;
    }

    /** Leaves the port with the right soft key for a sea cleared of wandering ships. */
    public Player toSea() throws Exception {
        press(RIGHT_SOFT);
        clearSea();
        return this;
    }

    /** The screen open over the port menu, or null. */
    public Object subScreen() {
        return get(get(world(), "portScene"), "subScreen");
    }

    /** Moves the wandering ships to the far south-east corner, away from the ports the tests sail. */
    public void clearSea() {
        for (Wanderer w : (Wanderer[]) get(world(), "vessels")) {
            w.setPosition(616, 560, false);
        }
    }

    /** Leaves the port for open sea, then puts the ship in the middle of a port's area and enters it. */
    public void enterPort(int port) throws Exception {
        if (get(world(), "portScene") != null) {
            press(RIGHT_SOFT);
        }
        clearSea();
        ship().setPosition(300, 450, false);
        tick();
        TileMap map = world().map;
        ship().setPosition((map.areaMinX[port + 6] + map.areaMaxX[port + 6]) / 2,
                (map.areaMinY[port + 6] + map.areaMaxY[port + 6]) / 2, false);
        tick();
        press(SELECT);
    }

    /** Moves a list's selection down to the row with this label and selects it. */
    public void pick(Widget list, String label) throws Exception {
        while (list instanceof FramedWidget) {
            list = ((FramedWidget) list).child;
        }
        MenuList rows = (MenuList) list;
        for (int i = 0; !label.equals(rows.items[rows.selected]) && i < rows.count; i++) {
            press(DOWN);
        }
        press(SELECT);
    }

    /** Opens a port menu entry. */
    public void port(String label) throws Exception {
        pick((Widget) get(get(world(), "portScene"), "menu"), label);
    }

    public GameController game() {
        return (GameController) get(main, "controller");
    }

    public World world() {
        return game().world;
    }

    public Inventory ship() {
        return world().ship;
    }

    /** The text of one painted frame, a line a string. */
    public String screen() {
        return frame().text.toString();
    }

    public Frame frame() {
        Frame frame = new Frame();
        main.paint(frame);
        return frame;
    }

    public static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /** A 128x128 screen that keeps the text drawn on it. */
    static class Frame extends Graphics {
        final StringBuilder text = new StringBuilder();
        final Image image = Image.createImage(128, 128);
        private final Graphics g = image.getGraphics();

        public int pixel(int x, int y) {
            int[] rgb = new int[1];
            image.getRGB(rgb, 0, 1, x, y, 1, 1);
            return rgb[0] & 0xFFFFFF;
        }

        public void drawString(String s, int x, int y, int anchor) {
            text.append(s).append('\n');
            g.drawString(s, x, y, anchor);
        }

        public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
            text.append(data, offset, length).append('\n');
            g.drawChars(data, offset, length, x, y, anchor);
        }

        public void translate(int x, int y) {
            super.translate(x, y);
            g.translate(x, y);
        }

        public void setClip(int x, int y, int width, int height) {
            g.setClip(x, y, width, height);
        }

        public int getClipX() {
            return g.getClipX();
        }

        public int getClipY() {
            return g.getClipY();
        }

        public int getClipWidth() {
            return g.getClipWidth();
        }

        public int getClipHeight() {
            return g.getClipHeight();
        }

        public void setColor(int rgb) {
            g.setColor(rgb);
        }

        public void setFont(Font font) {
            g.setFont(font);
        }

        public void fillRect(int x, int y, int width, int height) {
            g.fillRect(x, y, width, height);
        }

        public void drawRect(int x, int y, int width, int height) {
            g.drawRect(x, y, width, height);
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
            g.drawLine(x1, y1, x2, y2);
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            g.drawImage(img, x, y, anchor);
        }
    }
}
