/*
 * These tests have the king answer by the sum of gold and deposit, one band from below 1000000,
 * one from 1000000, one from 2000000 and one from 5000000, each checked at or next to its
 * threshold. Each visit enters the palace from the port menu and ticks once so that the stage
 * shows its first line. Taking a treasure ends the game, so the game is started again afterwards,
 * while refusing leads back to the port menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The king of port 0's palace speaks by the band of gold plus deposit. */
public class PalaceTest {
    /** Goes into the palace with this much gold and deposit, and shows the king's first line. */
    private static StageScreen palace(Player p, int gold) throws Exception {
        // With a deposit of 100 and gold of 100 less, only the sum decides the band.
        p.ship().budget = gold - 100;
        p.ship().deposit = 100;
        p.port("苏门答腊王宫");
        p.tick();
        return (StageScreen) Player.get(p.game(), "stage");
    }

    /** Selects through the lines until the stage ends. */
    private static void toEnd(Player p) throws Exception {
        // At most six selects, stopping early once the stage or the whole game is gone.
        for (int i = 0; i < 6 && p.game() != null && Player.get(p.game(), "stage") != null; i++) {
            p.press(Player.SELECT);
        }
    }

    @Test
    public void kingSpeaksByBandAndTreasuresEndTheGame() throws Exception {
        Player p = Player.start().newGame();
        // The stage holds the sum, here one under the lowest threshold.
        assertEquals(999999, palace(p, 999999).stage);
        assertTrue(p.screen().contains("可是") || p.screen().contains("中国大人"));
        toEnd(p);
        assertTrue(p.screen().contains("苏门答腊王宫\n交易所"));

        palace(p, 1000000);
        assertTrue(p.screen().contains("你想拿回水镜\n吗？"));
        p.press(Player.SELECT);
        assertTrue(p.screen().contains("是的\n不想"));
        // DOWN picks the refusal, and the stage leads back to the port menu.
        p.press(Player.DOWN, Player.SELECT);
        p.tick();
        assertTrue(p.screen().contains("秘宝还等着你来拿呢"));
        toEnd(p);
        assertTrue(p.screen().contains("苏门答腊王宫\n交易所"));

        palace(p, 2000000);
        assertTrue(p.screen().contains("你要拿回水镜\n还是炼妖壶呢？"));
        p.press(Player.SELECT, Player.DOWN, Player.SELECT);
        p.tick();
        assertTrue(p.screen().contains("郑和，你可真"));
        p.press(Player.SELECT);
        assertTrue(p.screen().contains("来看看炼妖壶吧"));
        toEnd(p);
        // Taking a treasure ends the game, so no controller is left.
        assertNull(Player.get(p.main, "controller"));

        p.startGame();
        palace(p, 5000000);
        assertTrue(p.screen().contains("你要拿回水镜\n炼妖壶，还是轩辕剑呢？"));
        p.press(Player.SELECT);
        assertTrue(p.screen().contains("水镜\n炼妖壶\n轩辕剑\n不愿意"));
        p.press(Player.DOWN, Player.DOWN, Player.SELECT);
        p.ticks(2);
        assertTrue(p.screen().contains("好五百万。"));
        toEnd(p);
        assertNull(Player.get(p.main, "controller"));

        p.startGame();
        palace(p, 4999999);
        // At 4999999 the offer has two treasures and a refusal, so the same keys as at 5000000
        // land on the refusal and get the reply heard at 1000000.
        p.press(Player.SELECT, Player.DOWN, Player.DOWN, Player.SELECT);
        p.tick();
        assertTrue(p.screen().contains("秘宝还等着你来拿呢"));
        toEnd(p);
        assertNotNull(Player.get(p.world(), "portScene"));
        assertTrue(p.screen().contains("苏门答腊王宫\n交易所"));
    }
}
