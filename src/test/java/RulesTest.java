/*
 * Checks core rules against a started emulator: text wrapping by pixel width, box layout sizes and
 * positions, cargo slot bookkeeping on the ship, and that the bundled map lets a ship reach every
 * port by sea. One Player is started once for the class and shared. Tests that touch game state
 * call newGame first, so their results don't depend on test order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the game rests on: text wrapping, layout, cargo slots and the shipped sea map. */
public class RulesTest {
    /**
     * Shared by every test in the class and set once, before any of them runs.
     */
    private static Player p;

    @BeforeClass
    public static void startEmulator() throws Exception {
        p = Player.start();
    }

    /**
     * A bare widget whose preferred and actual sizes are equal, so a layout sees no stretch unless
     * a test widens width afterwards.
     */
    private static Widget box(int width, int height) {
        Widget w = new Widget(-1);
        w.prefWidth = w.width = width;
        w.prefHeight = w.height = height;
        return w;
    }

    @Test
    public void wrapTextKeepsLinesWithinWidthAndBreaksAfterBreakChars() {
        String text = GameData.introLines[1];
        // The empty break-character string leaves only the 60-pixel width to decide where each
        // line ends.
        Vector lines = GameMidlet.wrapText(text, 60, "");
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(UiHelper.plainFont.stringWidth((String) lines.elementAt(i)) <= 60);
            joined.append(lines.elementAt(i));
        }
        // Joining the lines gives the text back, so wrapping neither drops nor adds characters.
        assertEquals(text, joined.toString());
        assertTrue(lines.size() > 2);
        // At width 100 the line could hold more, yet it ends right after the listed break
        // character "，".
        String first = (String) GameMidlet.wrapText("一二，三四五六七八九十一二三四五六七八九十", 100, "，").elementAt(0);
        assertEquals("一二，", first);
    }

    @Test
    public void boxLayoutStacksOrRowsWithSpacingLastFirstUnderTheSignBitAndStretchesAlong() {
        Widget a = box(10, 20), b = box(30, 5), c = box(7, 7);
        BoxLayout column = new BoxLayout(16, -1, 3, -1, 2, new Widget[]{a, b, c});
        column.reset();
        // Width 30 is b's, the widest. Height 28 is a's 20, plus spacing 3, plus b's 5, so c adds
        // nothing to this column's height.
        assertEquals(30, column.prefWidth);
        assertEquals(28, column.prefHeight);
        UiHelper.paintAligned(column, new Player.Frame(), 0, 0, 20);
        // b sits under a, at 20 plus the spacing of 3.
        assertEquals(23, b.translateY);
        assertEquals(0, b.translateX);

        // With the sign bit set, the row lays out its children last first: c at 0, b at 7 + 3 =
        // 10, and a at 10 + 30 + 3 = 43. The width of 53 is 10 + 30 + 7 plus two spacings.
        BoxLayout row = new BoxLayout(0x80000004, -1, 3, -1, -1, new Widget[]{a, b, c});
        row.reset();
        assertEquals(53, row.prefWidth);
        assertEquals(20, row.prefHeight);
        UiHelper.paintAligned(row, new Player.Frame(), 0, 0, 20);
        assertEquals(0, c.translateX);
        assertEquals(10, b.translateX);
        assertEquals(43, a.translateX);

        // Drawn 20 wider than it asks, a row gives 10 to each stretching child and none to b.
        Widget stretching = box(10, 20), last = box(7, 7);
        // Only these two have a width above their prefWidth; b keeps the two equal.
        stretching.width = last.width = 100;
        BoxLayout wide = new BoxLayout(4, -1, 3, -1, -1, new Widget[]{stretching, b, last});
        wide.reset();
        wide.drawAt(new Player.Frame(), wide.prefWidth + 20, 20);
        assertEquals(20, stretching.boundWidth);
        assertEquals(23, b.translateX);
        assertEquals(30, b.boundWidth);
        // last starts at 23 + 30 + 3 = 56 and spans its own 7 plus its share of 10.
        assertEquals(56, last.translateX);
        assertEquals(17, last.boundWidth);
    }

    @Test
    public void cargoSlotsRefuseOverloadAndCloseGapsOnSellingOut() throws Exception {
        p.newGame();
        Inventory ship = p.ship();
        // 301 is one more than the 300 free load that a new ship shows. The call returns true, yet
        // nothing is stored, as the zero kinds show.
        assertTrue(ship.addItem(3, 301));
        assertEquals(0, ship.itemKinds);
        ship.addItem(3, 100);
        ship.addItem(4, 50);
        ship.addItem(5, 20);
        assertTrue(ship.removeItem(3, 100));
        assertEquals(2, ship.itemKinds);
        // Removing the first slot moves the last id, 5, into the gap rather than shifting 4 down.
        // The 70 left is 50 + 20.
        assertEquals(5, ship.itemIds[0]);
        assertEquals(70, ship.usedTotal);
        // Removing an id that was never loaded reports false.
        assertFalse(ship.removeItem(9, 1));
    }

    @Test
    public void everyPortOfTheShippedMapIsReachableBySeaFromTheOrigin() throws Exception {
        p.newGame();
        World world = p.world();
        TileMap map = world.map;
        // A breadth-first flood over 16-pixel cells, queued as col * platRows + row and starting
        // from the origin's cell.
        boolean[][] seen = new boolean[map.platCols][map.platRows];
        int[] queue = new int[map.cellCount];
        int head = 0, tail = 0;
        queue[tail++] = map.originX / 16 * map.platRows + map.originY / 16;
        boolean[] reached = new boolean[26];
        while (head < tail) {
            int col = queue[head] / map.platRows, row = queue[head++] % map.platRows;
            for (int port = 0; port < 26; port++) {
                // The centre of each visited cell is tested against areas 6 to 31, one area per
                // port.
                reached[port] |= map.isInsideArea(col * 16 + 8, row * 16 + 8, port + 6);
            }
            int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            for (int[] s : steps) {
                int c = col + s[0], r = row + s[1];
                // Only cells that are in bounds, unvisited and have an ocean centre join the
                // queue, so the flood never crosses land.
                if (c >= 0 && r >= 0 && c < map.platCols && r < map.platRows && !seen[c][r]
                        && world.isOceanArea(c * 16 + 8, r * 16 + 8)) {
                    seen[c][r] = true;
                    queue[tail++] = c * map.platRows + r;
                }
            }
        }
        for (int port = 0; port < 26; port++) {
            assertTrue(GameData.portNames[port], reached[port]);
            // The origin lies inside port 0's area and inside no other port's area.
            assertEquals(port == 0, map.isInsideArea(map.originX, map.originY, port + 6));
        }
    }
}
