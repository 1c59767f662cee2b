/*
 * These tests open the upgrade screen from a port's menu, first the full dock at port 2 and then
 * the supplies-only entry at port 0. Each stepper is checked for a bound that is the lower of what
 * the gold pays for and what the ship's type still has room for. The tests also check that a
 * bought upgrade takes its cost, that a refused one shows a message, that cancel leaves the stats
 * alone, and that type 2 gets the max-level message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The dock and the supplies of ports without one. */
public class DockTest {
    @Test
    public void dockUpgradesAndSellsPointsWithinGoldAndType() throws Exception {
        Player p = Player.start().newGame();
        p.enterPort(2);
        p.port("航海船坞");
        assertTrue(p.screen().contains("升级舰船\n补充补给\n增加载重量\n购买武器\n返回"));
        p.press(Player.SELECT);
        assertTrue(p.screen().contains("需要黄金：\n100000\n升级\n不升級"));
        // The upgrade costs all 100000 starting gold and raises the type from 0 to 1, along with
        // its stats.
        p.press(Player.SELECT);
        Inventory ship = p.ship();
        assertEquals(1, ship.type);
        assertEquals(0, ship.budget);
        assertEquals(210, ship.supplies);
        assertEquals(600, ship.capacity);
        assertEquals(220, ship.weapons);
        // A second upgrade with 0 gold gets the not-enough-gold message; select closes it and the
        // type stays 1.
        p.press(Player.SELECT, Player.SELECT);
        assertTrue(p.screen().contains("黄金不足"));
        p.press(Player.SELECT);
        assertEquals(1, ship.type);

        // Supplies: 15 a point, at most 300 for this type, so 90 more; the gold pays for 60.
        ship.budget = 900;
        p.press(Player.DOWN, Player.SELECT);
        assertTrue(p.screen().contains("每点补给需黄金\n15\n30/60"));
        p.press(Player.SELECT);
        assertEquals(240, ship.supplies);
        assertEquals(450, ship.budget);
        // Load: 100 a point up to 1000; weapons: 80 a point up to 400.
        ship.budget = 100000;
        p.press(Player.DOWN, Player.SELECT);
        // Load: 1000 less 600 leaves 400 points, and 100000 gold at 100 a point pays for 1000, so
        // the bound is 400. Buying 200 points costs 20000.
        assertTrue(p.screen().contains("每点载重量需黄金\n100\n200/400"));
        p.press(Player.SELECT);
        assertEquals(800, ship.capacity);
        assertEquals(80000, ship.budget);
        p.press(Player.DOWN, Player.SELECT);
        // Weapons: 400 less 220 leaves 180 points, and the 80000 gold pays for more. The right
        // soft key cancels, so nothing changes.
        assertTrue(p.screen().contains("每点武器需黄金\n80\n90/180"));
        p.press(Player.RIGHT_SOFT);
        assertEquals(220, ship.weapons);
        // LEFT lowers the stepper from 90 to 70, and select buys those 70 points.
        p.press(Player.SELECT, Player.LEFT, Player.SELECT);
        assertEquals(290, ship.weapons);
        assertEquals(80000 - 70 * 80, ship.budget);

        ship.type = 2;
        // Three UP presses bring the selection back to the upgrade row.
        p.press(Player.UP, Player.UP, Player.UP, Player.SELECT);
        assertTrue(p.screen().contains("已到最高级别"));
        p.press(Player.SELECT, Player.RIGHT_SOFT);
        assertNull(p.subScreen());
    }

    @Test
    public void suppliesAtAPortWithoutADock() throws Exception {
        Player p = Player.start().newGame();
        p.port("补充物资");
        // The price here is 10 a point. The 70-point bound comes from the supplies room, not from
        // the gold.
        assertTrue(p.screen().contains("每点补给需黄金\n10\n35/70"));
        p.press(Player.SELECT);
        assertEquals(165, p.ship().supplies);
        assertEquals(100000 - 350, p.ship().budget);
        // The supplies-only screen has no list under its popup, so closing the popup closes the
        // screen.
        assertNull(p.subScreen());
        p.port("补充物资");
        p.press(Player.RIGHT_SOFT);
        assertEquals(165, p.ship().supplies);
        assertNull(p.subScreen());
    }
}
