/*
 * Drives the title side of the game: the loading count and intro slide, the main menu and what
 * each of its items opens, and a sound setting kept across restarts. Most tests step the game tick
 * by tick through Player. One test runs the real game loop and polls the screen under a ten-second
 * deadline.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The start, the main menu and what it opens. */
public class TitleTest {
    @Test
    public void startCountsLoadingThenIntroThenTitle() throws Exception {
        Player p = Player.start();
        assertTrue(p.screen().contains("读取中... 0%"));
        // Ten ticks finish loading and show the intro slide.
        p.ticks(10);
        assertTrue(p.screen().contains("按任意键进入"));
        // The slide lasts through 41 more ticks and leaves on the next one, after which the
        // overlay image is loaded.
        p.ticks(41);
        assertTrue(p.screen().contains("按任意键进入"));
        p.tick();
        assertFalse(p.screen().contains("按任意键进入"));
        assertNotNull(p.main.overlayImage);

        // The game loop alone, with a key on the intro slide.
        Player q = Player.run();
        long end = System.currentTimeMillis() + 10000;
        while (!q.screen().contains("按任意键进入") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // A key press leaves the slide early instead of waiting out its ticks.
        q.canvas.keyPressed('1');
        while (q.main.overlayImage == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull(q.main.overlayImage);
        assertFalse(q.screen().contains("按任意键进入"));
    }

    @Test
    public void mainMenuOpensMovesAndCloses() throws Exception {
        Player p = Player.start().toTitle();
        // The title keeps its menu closed until the left soft key is pressed.
        assertFalse(p.screen().contains("开始游戏"));
        p.press(Player.LEFT_SOFT);
        assertEquals("开始游戏\n读取进度\n帮助\n设置\n关于\n退出\n", p.screen());
        p.press(Player.DOWN, Player.DOWN, Player.UP);
        MenuList menu = (MenuList) ((FramedWidget) Player.get(p.main, "menu")).child;
        // Two steps down and one step up leave the second item selected.
        assertEquals(1, menu.selected);
        p.press(Player.RIGHT_SOFT);
        // The right soft key closes the menu, after which the screen's text is empty.
        assertEquals("", p.screen());
    }

    @Test
    public void helpPagesGoForwardBackAndClose() throws Exception {
        Player p = Player.start().toTitle();
        p.menu(2);
        assertTrue(p.screen().contains("[游戏简介]"));
        // DOWN turns to the next help page, and UP goes back to the first.
        p.press(Player.DOWN);
        assertTrue(p.screen().contains(GameData.helpLines[1][0]));
        p.press(Player.UP);
        assertTrue(p.screen().contains("[游戏简介]"));
        p.press(Player.SELECT, Player.LEFT_SOFT, Player.DOWN, Player.DOWN);
        assertTrue(p.screen().contains("[操作方法]"));
        p.press(Player.SELECT);
        assertFalse(p.screen().contains("[操作方法]"));
        // SELECT and then the right soft key close help and bring back the main menu.
        p.press(Player.SELECT, Player.RIGHT_SOFT);
        assertFalse(p.screen().contains("[游戏简介]"));
        assertTrue(p.screen().contains("开始游戏"));
    }

    @Test
    public void creditsShowUntilSelect() throws Exception {
        Player p = Player.start().toTitle();
        p.menu(4);
        assertTrue(p.screen().contains("发行:示例游戏\n示例工作室"));
        // The credits stay up through a tick and close on SELECT.
        p.tick();
        assertTrue(p.screen().contains("示例工作室"));
        p.press(Player.SELECT);
        assertFalse(p.screen().contains("示例工作室"));
    }

    @Test
    public void soundSettingTogglesAndIsKeptAcrossRestarts() throws Exception {
        Player p = Player.start().toTitle();
        assertEquals(true, Player.get(Player.get(p.main, "sound"), "playing"));
        p.menu(3);
        assertTrue(p.screen().contains("声音设置\n音乐 开"));
        // LEFT turns the music off, stops playback and creates the "_mute" store; opening it with
        // create set to false proves it exists.
        p.press(Player.LEFT);
        assertTrue(p.screen().contains("音乐 关"));
        assertEquals(false, Player.get(Player.get(p.main, "sound"), "playing"));
        RecordStore.openRecordStore("_mute", false).closeRecordStore();
        p.press(Player.SELECT);
        p.main.destroyApp(true);

        // A restarted midlet reads that store and starts muted.
        Player q = Player.restart().toTitle();
        assertEquals(false, Player.get(Player.get(q.main, "sound"), "playing"));
        q.menu(3);
        assertTrue(q.screen().contains("音乐 关"));
        q.press(Player.RIGHT);
        assertTrue(q.screen().contains("音乐 开"));
        assertEquals(true, Player.get(Player.get(q.main, "sound"), "playing"));
        // Turning the music back on removes "_mute", which leaves no record store at all.
        assertEquals(0, RecordStore.listRecordStores() == null ? 0 : RecordStore.listRecordStores().length);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Player p = Player.start().toTitle();
        // menu returns false here, and the midlet ends with no controller.
        assertFalse(p.menu(5));
        assertEquals(null, Player.get(p.main, "controller"));
        assertTrue((Boolean) Player.get(p.main, "destroyed"));
    }
}
