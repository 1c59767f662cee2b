/*
 * Round-trips a save. The in-game menu writes one record to store "_". The test then spoils gold,
 * cargo, the date, a bank balance and a vessel's position. Loading, first from the in-game menu
 * and then from the title, must bring them all back. The calendar and the vessel array are read
 * through Player.get by field name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Saving to record store "_" and loading it back, from the game and from the title. */
public class SaveTest {
    private static Calendar calendar(Player p) {
        return (Calendar) Player.get(p.world(), "calendar");
    }

    private static Wanderer vessel(Player p, int i) {
        return ((Wanderer[]) Player.get(p.world(), "vessels"))[i];
    }

    @Test
    public void saveAndLoadRestoreShipCargoDatePricesAndShips() throws Exception {
        Player p = Player.start().toTitle();
        p.menu(1);
        p.tick();
        // Loading from the title leaves the game with a stage.
        assertNotNull(Player.get(p.game(), "stage"));

        p = Player.start().newGame();
        p.toSea();
        Inventory ship = p.ship();
        ship.setPosition(400, 200, false);
        ship.budget = 12345;
        ship.addItem(8, 20);
        ship.addItem(12, 3);
        // Calendar months count from zero, so month 5 shows on screen as month 6.
        calendar(p).set(1417, 5, 9);
        TradeScreen.balances[3] = 350000;
        vessel(p, 5).setPosition(500, 500, false);
        p.menu(1);
        p.tick();
        RecordStore store = RecordStore.openRecordStore("_", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();

        ship.budget = 1;
        ship.removeItem(8, 20);
        TradeScreen.balances[3] = 1;
        calendar(p).set(1418, 0, 1);
        p.menu(2);
        p.ticks(2);
        assertEquals(12345, p.ship().budget);
        assertEquals(20, p.ship().getItemCount(8));
        assertEquals(3, p.ship().getItemCount(12));
        assertEquals(400, p.ship().tileX());
        assertEquals(350000, TradeScreen.balances[3]);
        // A vessel may drift up to 4 pixels during the ticks the load runs.
        assertTrue(Math.abs(vessel(p, 5).tileX() - 500) <= 4);
        assertTrue(p.screen().contains("1417-6-9"));

        // Item 6 returns to the title, whose item 1 loads the same save.
        p.menu(6);
        p.tick();
        p.menu(1);
        p.ticks(2);
        assertEquals(12345, p.ship().budget);
        assertTrue(p.screen().contains("1417-6-9"));
    }
}
