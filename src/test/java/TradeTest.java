/*
 * Exercises the port screens through key presses: buying and selling at the exchange, with a
 * NumberField stepper in a popup bounding each amount; deposits, withdrawals and interest at the
 * bank; and the info, player and chart screens. TradeScreen.balances is static and read directly.
 * Item 8 is the first good listed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The exchange, the bank and what the ports and the sea show. */
public class TradeTest {
    /**
     * The open amount picker is the NumberField framed inside the screen's popupPanel.
     */
    private static NumberField stepper(Object screen) {
        FramedWidget popup = (FramedWidget) Player.get(screen, "popupPanel");
        return (NumberField) popup.child;
    }

    @Test
    public void buyGoodsMovesGoldCargoAndPriceIndex() throws Exception {
        Player p = Player.start().newGame();
        p.port("交易所");
        p.press(Player.SELECT);
        // Five goods at buy prices 40, 28, 20, 35 and 30, none of them held.
        assertTrue(p.screen().contains("麝香\n伏特加\n单手剑\n番红花\n杏仁\n40\n28\n20\n35\n30\n0\n0\n0\n0\n0"));
        // Price index 100, gold 100000 and a free load of 300.
        assertTrue(p.screen().contains("100\n100000\n300\n"));
        p.press(Player.SELECT);
        // The load bounds the stepper at 300, since the gold alone would allow 100000 / 40 = 2500.
        assertEquals(300, stepper(p.subScreen()).maxValue);
        p.press(Player.SELECT);
        // Confirming buys 150. The 6000 gold leaves the ship and is added to port 0's balance of
        // 300000, and the index rises to 102.
        assertEquals(100000 - 150 * 40, p.ship().budget);
        assertEquals(150, p.ship().getItemCount(8));
        assertEquals(306000, TradeScreen.balances[0]);
        assertTrue(p.screen().contains("102\n94000\n150\n"));

        // Gold bounds the stepper, then a seventh kind is refused.
        p.ship().budget = 4000;
        p.press(Player.DOWN, Player.SELECT);
        // With 4000 gold, the second good at 28 is bounded by 4000 / 28 = 142, which is below the
        // free load of 150.
        assertEquals(4000 / 28, stepper(p.subScreen()).maxValue);
        p.press(Player.RIGHT_SOFT);
        for (int id = 0; id < 5; id++) {
            // Ids 0 to 4 plus the 150 of id 8 make six kinds, which the refusal message names as
            // the limit.
            p.ship().addItem(id, 1);
        }
        p.press(Player.SELECT);
        assertTrue(p.screen().contains("已装载6种货物\n请先卖出一种"));
        p.press(Player.SELECT);
        assertFalse(p.screen().contains("已装载6种货物"));
        // Dismissing the refusal leaves id 12 unbought.
        assertEquals(0, p.ship().getItemCount(12));
    }

    @Test
    public void sellGoodsUpToTheHeldCount() throws Exception {
        Player p = Player.start().newGame();
        p.ship().addItem(8, 50);
        p.port("交易所");
        p.press(Player.DOWN, Player.SELECT);
        // The sell list shows 麝香 at 36, below its buy price of 40, with 50 held.
        assertTrue(p.screen().contains("麝香\n36\n50\n"));
        p.press(Player.SELECT);
        assertEquals(50, stepper(p.subScreen()).maxValue);
        // Typed digits set the amount. Selling all 50 gains 50 * 36 = 1800 and empties the slot,
        // so the kinds drop to zero.
        p.press('5', '0', Player.SELECT);
        assertEquals(100000 + 50 * 36, p.ship().budget);
        assertEquals(0, p.ship().itemKinds);
        // The port's balance pays for the sale, falling by the same 1800.
        assertEquals(300000 - 1800, TradeScreen.balances[0]);
        p.press(Player.RIGHT_SOFT, Player.DOWN, Player.DOWN, Player.SELECT);
        assertNull(p.subScreen());
    }

    @Test
    public void bankDepositsWithdrawsAndPaysMonthlyInterest() throws Exception {
        Player p = Player.start().newGame();
        p.enterPort(1);
        p.port("航海银行");
        assertTrue(p.screen().contains("存款\n取款\n返回"));
        p.press(Player.SELECT);
        // The deposit prompt starts at half the gold: 50000 of 100000.
        assertTrue(p.screen().contains("存多少黄金？\n50000/100000"));
        p.press(Player.SELECT);
        assertEquals(50000, p.ship().budget);
        assertEquals(50000, p.ship().deposit);
        // A withdrawal, lowered once with LEFT, moves 15000 back to the ship.
        p.press(Player.DOWN, Player.SELECT, Player.LEFT, Player.SELECT);
        assertEquals(65000, p.ship().budget);
        assertEquals(35000, p.ship().deposit);

        Calendar calendar = (Calendar) Player.get(p.world(), "calendar");
        calendar.add(Calendar.DAY_OF_MONTH, 61);
        p.press(Player.RIGHT_SOFT);
        p.enterPort(1);
        p.port("航海银行");
        // After 61 days the deposit shows 35703; 35000 grown by 1% twice is 35703.5, with the
        // fraction dropped.
        assertEquals(35703, p.ship().deposit);
        p.press(Player.DOWN, Player.DOWN, Player.SELECT);
        assertNull(p.subScreen());
    }

    @Test
    public void portInfoShowsNameIndexAndSpecialty() throws Exception {
        Player p = Player.start().newGame();
        p.enterPort(1);
        p.port("港口信息");
        // Port 1's name, its index of 100 and its specialty.
        assertTrue(p.screen().contains("港口名称：\n物价指数：\n特产：\n苏伊士\n100\n石材\n"));
        p.press(Player.SELECT);
        assertNull(p.subScreen());
    }

    @Test
    public void playerInfoThenItsCargoList() throws Exception {
        Player p = Player.start().newGame();
        p.ship().addItem(8, 7);
        p.port("玩家信息");
        // For a new game: supplies 130, load 300, weapon 100, gold 100000 and deposit 0.
        assertTrue(p.screen().contains("姓名：郑和\n身高： 165\n体重： 64\n补给\n载重量\n武器\n黄金\n存款\n130\n300\n100\n100000\n0\n"));
        assertTrue(Player.get(p.subScreen(), "background") != null);
        p.press('#');
        // '#' lists the cargo: a free load of 300 - 7 = 293, and the 7 of 麝香.
        assertTrue(p.screen().contains("剩余载重量\n293\n麝香\n7\n"));
        p.press(Player.RIGHT_SOFT);
        assertNull(p.subScreen());

        p.toSea();
        p.press('*');
        assertTrue(p.screen().contains("姓名：郑和"));
        // Two more presses of '*' leave no board view open.
        p.press('*', '*');
        assertNull(Player.get(p.world(), "boardView"));
    }

    @Test
    public void seaChartTwoPixelsACellWithTheShip() throws Exception {
        Player p = Player.start().newGame();
        p.port("航海图");
        Player.Frame frame = p.frame();
        // The chart's cells start at (24, 21); the ship at (288, 316) is in cell (18, 19).
        assertEquals(0xFFFFFF, frame.pixel(59, 58));
        // Each chart cell covers two pixels, so the ship's cell (18, 19) begins at (24 + 36, 21 +
        // 38).
        assertEquals(0x4774B8, frame.pixel(24 + 40, 21 + 40));
        assertEquals(0xB18643, frame.pixel(24 + 8, 21 + 40));
        assertEquals(0x35FF06, frame.pixel(24 + 2, 21 + 40));
        p.press(Player.RIGHT_SOFT);
        p.toSea();
        // At sea, '#' opens the board view, and the right soft key closes it.
        p.press('#');
        assertTrue(Player.get(p.world(), "boardView") != null);
        p.press(Player.RIGHT_SOFT);
        assertNull(Player.get(p.world(), "boardView"));
    }
}
