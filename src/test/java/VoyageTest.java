/*
 * Plays through a new game: the intro dialogue on the stage screen; sailing with heading, drift,
 * scrolling and the date; arriving at and leaving ports; the in-game menu; both ways the game
 * ends; and pausing. Ports are reached through Player.enterPort, and menu items through
 * Player.port or Player.menu. Game state is read from private fields by name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** A new game, the sea, the ports' doors, the menus around them. */
public class VoyageTest {
    /**
     * Returns the i-th widget laid out in a framed panel whose child is a BoxLayout.
     */
    private static Widget child(FramedWidget frame, int i) {
        return ((BoxLayout) frame.child).children[i];
    }

    @Test
    public void newGamePlaysTheIntroDialogueThenOpensPort0() throws Exception {
        Player p = Player.start().toTitle();
        p.menu(0);
        p.tick();
        StageScreen stage = (StageScreen) Player.get(p.game(), "stage");
        assertTrue(p.screen().startsWith(GameData.introLines[0].substring(0, 4)));
        // One key press and two SELECTs advance the dialogue to the arrival line.
        p.press(53, Player.SELECT, Player.SELECT);
        assertTrue(p.screen().contains("于是郑和来到"));
        // 115 ticks run the arrival before the next line appears. frame() paints once, so the
        // widget positions read next are current.
        p.ticks(115);
        p.frame();
        FramedWidget panel = (FramedWidget) Player.get(stage, "panel");
        FramedWidget menu = (FramedWidget) Player.get(stage, "menu");
        assertTrue(p.screen().contains("听说我寻找"));
        // On this line, the menu panel's second child sits below y = 64.
        assertTrue(child(menu, 1).translateY > 64);
        p.press(Player.SELECT);
        p.frame();
        assertTrue(p.screen().contains("你想要的东西"));
        // On the next line, the panel's second child moves above y = 64 and to the left of its
        // first child.
        assertTrue(child(panel, 1).translateY < 64);
        assertTrue(child(panel, 1).translateX < child(panel, 0).translateX);
        // Fourteen more SELECTs end the dialogue, drop the stage and open port 0's menu.
        for (int i = 5; i < 19; i++) {
            p.press(Player.SELECT);
        }
        assertNull(Player.get(p.game(), "stage"));
        assertEquals(0, Player.get(p.world(), "portIndex"));
        assertTrue(p.screen().contains("苏门答腊王宫\n交易所"));
    }

    @Test
    public void sailingTurnsMovesOnSeaScrollsAndCountsDays() throws Exception {
        Player p = Player.start().newGame().toSea();
        Inventory ship = p.ship();
        // Each key turns one step, so five turns right and one left give heading 4, on which posY
        // grows.
        p.press(Player.RIGHT, Player.RIGHT, Player.RIGHT, Player.RIGHT, Player.RIGHT, Player.LEFT);
        assertEquals(4, ship.heading);
        int y = ship.posY;
        int supplies = ship.supplies;
        int offsetY = p.world().map.offsetY;
        Wanderer w = ((Wanderer[]) Player.get(p.world(), "vessels"))[0];
        int wx = w.posX, wy = w.posY;
        p.ticks(60);
        // Sixty ticks move the ship, use supplies, scroll the map, move a vessel and pass one day.
        assertTrue(ship.posY > y);
        assertTrue(ship.supplies < supplies);
        assertNotEquals(offsetY, p.world().map.offsetY);
        assertTrue(w.posX != wx || w.posY != wy);
        assertTrue(p.screen().contains("1417-1-2"));
        assertEquals(40, ((Wanderer[]) Player.get(p.world(), "vessels")).length);

        // Facing the south coast, with land on either side of the heading, it stays put.
        ship.setPosition(300, 566, false);
        // Three ticks leave tileY unchanged at 566.
        p.ticks(3);
        assertEquals(566, ship.tileY());
    }

    @Test
    public void sailingIntoAPortAsksToEnter() throws Exception {
        Player p = Player.start().newGame().toSea();
        p.ship().setPosition(104, 300, false);
        // Up to 40 ticks let the ship sail into the port's area until the world opens its menu.
        for (int i = 0; i < 40 && Player.get(p.world(), "menu") == null; i++) {
            p.tick();
        }
        assertTrue(p.screen().contains("这里是港口:\n亚丁\n进港\n不进港"));
        // Choosing "不进港" declines and leaves no port scene.
        p.press(Player.DOWN, Player.SELECT);
        assertNull(Player.get(p.world(), "portScene"));

        // enterPort(3) opens the same port directly.
        p.enterPort(3);
        assertNotNull(Player.get(p.world(), "portScene"));
        assertTrue(p.screen().contains("交易所"));
    }

    @Test
    public void portMenuFollowsThePortAndLeaves() throws Exception {
        Player p = Player.start().newGame();
        assertTrue(p.screen().contains("苏门答腊王宫\n交易所\n港口信息\n玩家信息\n航海图\n补充物资\n出港"));
        // Port 0 offers the palace and supplies. Port 2 swaps in the dock and drops supplies. Port
        // 1 has the bank.
        p.enterPort(2);
        assertTrue(p.screen().contains("\n交易所\n航海船坞\n港口信息\n玩家信息\n航海图\n出港"));
        p.enterPort(1);
        assertTrue(p.screen().contains("\n交易所\n航海银行\n港口信息\n玩家信息\n航海图\n补充物资\n出港"));
        // "出港" leaves for the sea, with no port scene left.
        p.port("出港");
        assertNull(Player.get(p.world(), "portScene"));
        assertFalse(p.screen().contains("交易所"));
    }

    @Test
    public void inGameMenuContinuesHelpsSetsCreditsAndReturns() throws Exception {
        Player p = Player.start().newGame();
        p.press(Player.RIGHT_SOFT);
        // The left soft key opens the seven-item in-game menu, and SELECT on its first item closes
        // it.
        p.press(Player.LEFT_SOFT);
        assertTrue(p.screen().contains("继续游戏\n保存进度\n读取进度\n帮助\n设置\n关于\n返回"));
        p.press(Player.SELECT);
        assertFalse(p.screen().contains("继续游戏"));
        p.menu(3);
        p.tick();
        assertTrue(p.screen().contains("[游戏简介]"));
        // The right soft key on the help pages returns to the in-game menu.
        p.press(Player.RIGHT_SOFT);
        p.tick();
        assertTrue(p.screen().contains("继续游戏"));
        // Four steps down reach the settings. Later, menu(5) shows the credits, and menu(6)
        // returns to the title with no controller.
        p.press(Player.DOWN, Player.DOWN, Player.DOWN, Player.DOWN, Player.SELECT);
        p.tick();
        assertTrue(p.screen().contains("声音设置"));
        p.press(Player.SELECT);
        p.menu(5);
        p.tick();
        assertTrue(p.screen().contains("示例工作室"));
        p.press(Player.SELECT);
        p.menu(6);
        p.tick();
        assertNull(Player.get(p.main, "controller"));
    }

    @Test
    public void gameOverBySuppliesAndByTime() throws Exception {
        Player p = Player.start().newGame().toSea();
        p.press(Player.RIGHT, Player.RIGHT, Player.RIGHT, Player.RIGHT);
        // With one supply left and travelled at 511, two ticks run the supplies out and sink the
        // ship.
        p.ship().supplies = 1;
        p.ship().travelled = 511;
        p.ticks(2);
        assertTrue(p.screen().contains("没有补给了\n你的舰船沉没了"));
        p.press(Player.SELECT);
        assertTrue(p.screen().contains("游戏结束"));
        p.press(Player.SELECT);
        // Two SELECTs show the game-over screen and then end the game, leaving no controller.
        assertNull(Player.get(p.main, "controller"));

        // startGame begins a new game in the same midlet.
        p.startGame().toSea();
        Calendar calendar = (Calendar) Player.get(p.world(), "calendar");
        calendar.set(1418, 11, 31);
        // On the last day of the second year, with dayCounter at 1, one tick moves the date on and
        // reports that two years have passed.
        Player.set(p.world(), "dayCounter", 1);
        p.tick();
        assertTrue(p.screen().contains("2年时间已经过去"));
        p.press(Player.RIGHT_SOFT);
        assertTrue(p.screen().contains("游戏结束"));
        p.press(Player.RIGHT_SOFT);
        assertNull(Player.get(p.main, "controller"));
    }

    @Test
    public void pauseShowsUntilSelect() throws Exception {
        Player p = Player.start().newGame().toSea();
        // Hiding the canvas sets paused, and pauseApp then stops the sound.
        p.canvas.hideNotify();
        assertTrue(p.main.paused);
        MIDletBridge.getMIDletAccess(p.main).pauseApp();
        assertEquals(false, Player.get(Player.get(p.main, "sound"), "playing"));
        MIDletBridge.getMIDletAccess(p.main).startApp();
        int y = p.ship().posY;
        p.ticks(5);
        // After startApp the game stays paused: five ticks leave the ship still and the pause text
        // showing.
        assertEquals(y, p.ship().posY);
        assertTrue(p.screen().contains("暂停"));
        p.press(Player.SELECT);
        p.ticks(5);
        assertFalse(p.screen().contains("暂停"));
        // SELECT resumes both the sailing and the music.
        assertNotEquals(y, p.ship().posY);
        assertEquals(true, Player.get(Player.get(p.main, "sound"), "playing"));
    }
}
