/*
 * These tests bring a wandering vessel onto the ship so that one tick opens a battle, then set the
 * weapon count with keys and resolve it with select. They check that weapons are spent whatever
 * the outcome, that gold rises or falls by the type-0 amounts, that gold below zero ends the game,
 * and that a battle kept through a save and load resumes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A wandering pirate touched at sea. */
public class BattleTest {
    /** Brings vessel i, of type 0 (strength 50 to 150), against the ship at sea. */
    private static BattleScene meet(Player p, int i) throws Exception {
        // Forcing type 0 fixes the strength range and the reward and loss amounts; moving the
        // vessel onto the ship's tile lets the next tick open the battle.
        Wanderer pirate = ((Wanderer[]) Player.get(p.world(), "vessels"))[i];
        pirate.type = 0;
        pirate.setPosition(p.ship().tileX(), p.ship().tileY(), false);
        p.tick();
        return (BattleScene) Player.get(p.world(), "battle");
    }

    @Test
    public void battleSpendsWeaponsAndWinsOrLosesGold() throws Exception {
        Player p = Player.start().newGame().toSea();
        p.ship().weapons = 200;
        assertNotNull(meet(p, 0));
        assertTrue(p.screen().contains("遭遇印度海盗\n发生海上战斗\n使用多少武器？\n100/200"));
        // All 200 weapons beat any strength up to 150, so the gold goes from 100000 to 120000.
        p.press('2', Player.SELECT);
        assertEquals(0, p.ship().weapons);
        assertEquals(120000, p.ship().budget);
        assertNull(Player.get(p.world(), "battle"));

        p.ship().weapons = 40;
        meet(p, 1);
        // Nineteen weapons are used here, 40 less 21, which is below the least strength of 50; the
        // fight is lost and the gold drops by 30000, from 120000 to 90000.
        p.press(Player.DOWN, Player.SELECT);
        assertEquals(21, p.ship().weapons);
        assertEquals(90000, p.ship().budget);
        assertNull(Player.get(p.world(), "battle"));
    }

    @Test
    public void lossBelowZeroGoldEndsTheGame() throws Exception {
        Player p = Player.start().newGame().toSea();
        p.ship().budget = 10000;
        meet(p, 0);
        p.press('*', '*', Player.SELECT);
        // 10000 less the 30000 loss leaves -20000, which turns the battle into the loss message.
        assertEquals(-20000, p.ship().budget);
        assertTrue(p.screen().contains("黄金不够，你被\n印度海盗杀死了"));
        // Until select is pressed, the loss screen stays on each tick.
        p.tick();
        assertTrue(p.screen().contains("印度海盗杀死了"));
        p.press(Player.SELECT);
        assertTrue(p.screen().contains("游戏结束"));
        p.press(Player.SELECT);
        assertNull(Player.get(p.main, "controller"));
    }

    @Test
    public void battleSavedAndLoadedResumes() throws Exception {
        Player p = Player.start().newGame().toSea();
        meet(p, 7);
        // Two UP presses take the stepper to 52; the battle then comes back with the same vessel
        // and count, so select spends 52 of 100 weapons.
        p.press(Player.UP, Player.UP);
        p.menu(1);
        p.tick();
        p.ship().budget = 1;
        p.menu(2);
        p.ticks(2);
        BattleScene battle = (BattleScene) Player.get(p.world(), "battle");
        assertNotNull(battle);
        assertEquals(7, Player.get(p.world(), "selectedVessel"));
        assertTrue(p.screen().contains("使用多少武器？\n52/100"));
        p.press(Player.SELECT);
        assertEquals(48, p.ship().weapons);
        assertNull(Player.get(p.world(), "battle"));
    }
}
