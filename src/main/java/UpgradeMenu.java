/*
 * The dock screen keeps a main option list and at most one popup over it, and update sends keys to
 * the popup while one is open, else to the list. Select on the list opens a popup: the upgrade
 * question (choice 0), a points stepper for options 1 to 3, or a message (choice -1). Select in a
 * popup applies it and closes it; cancel closes it with no change. Closing a popup ends the screen
 * when there is no list, which is the suppliesOnly case.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The dock: upgrades the ship and sells supplies, load and weapons by the point. With
 * suppliesOnly it is the supplies stepper alone, for ports without a dock.
 */
public final class UpgradeMenu implements GameData, Screen
{
	// Indexed by the dock option: 1 supplies, 2 load, 3 weapons; each table by the ship's type.
	private static final String[][] costLabels = { null, supplyCostLabel, loadCostLabel, weaponCostLabel };
	private static final int[][] pointPrices = { null, supplyPrices, capacityPrices, weaponPrices };
	private static final int[][] pointLimits = { null, maxSupplyLevels, maxCapacityLevels, maxWeaponLevels };

	private Main game;
	private Inventory player;
	private FramedWidget menu;
	private FramedWidget popup;
	/**
	 * Which popup is open: 0 the upgrade question, 1 to 3 the stepper for that stat, -1 a message.
	 */
	private int choice;

	public UpgradeMenu(Main g, Inventory p, boolean suppliesOnly)
	{
		game = g;
		player = p;

		if ( suppliesOnly )
			openStepper(1);
		else
			menu = UiHelper.wrapInFrame(
				UiHelper.createSelectableOptionList(1, false, true, 0, shipUpgradeOptions));
	}

	/**
	 * The stat's current points; any option other than 1 or 2 reads weapons.
	 */
	private int stat(int option)
	{
		return option == 1 ? player.supplies : option == 2 ? player.capacity : player.weapons;
	}

	private void openStepper(int option)
	{
		int price = pointPrices[option][player.type];
		// The price goes into the shared static label table, so the label shows the price for this
		// ship's type.
		costLabels[option][1] = String.valueOf(price);
		// As many points as the gold pays for, up to what the ship's type carries.
		int most = Math.min(player.budget / price,
			Math.max(pointLimits[option][player.type] - stat(option), 0));
		// Example from the dock test: 900 gold at 15 a point pays for 60, and a cap of 300 less
		// 210 supplies leaves 90, so the stepper tops out at 60. The max with 0 keeps the bound
		// from going negative above the cap.
		openPopup(option, UiHelper.createContainer(16,
			new Widget[]
			{
				UiHelper.createOptionList(false, costLabels[option]),
				UiHelper.createStepper(0, most, 1, 20)
			}));
	}

	private void openPopup(int option, Widget content)
	{
		// The replaced popup's widgets are released before the new frame takes its place.
		if ( popup != null ) popup.update();
		choice = option;
		popup = UiHelper.wrapInFrame(content);
		game.repaintAll();
	}

	public final void loadImages() { }

	public final void release(boolean all)
	{
		if ( all )
		{
			game = null;
			player = null;
			if ( menu != null ) menu.update();
			menu = null;
			if ( popup != null ) popup.update();
			popup = null;
		}
	}

	public final boolean update()
	{
		if ( popup != null )
		{
			popup.handleEvent(game);

			if ( game.selectPressed )
			{
				// Option 0 is the upgrade question; -1 a message that select closes.
				if ( choice == 0 )
				{
					// Child 1 of the container is the upgrade list, and its row 0 means upgrade; a
					// failed tryUpgrade swaps in the message and keeps the screen running.
					if ( ((MenuList) ((BoxLayout) popup.child).children[1]).selected == 0
						&& !player.tryUpgrade() )
					{
						openPopup(-1, UiHelper.createOptionList(true, insufficientGoldLabel));
						return true;
					}
				} else if ( choice > 0 )
				{
					// The stepper's bound, set when the popup opened, keeps points times price
					// within the gold.
					int points = ((NumberField) ((BoxLayout) popup.child).children[1]).value;
					player.budget -= points * pointPrices[choice][player.type];
					if ( choice == 1 ) player.supplies += points;
					else if ( choice == 2 ) player.capacity += points;
					else player.weapons += points;
				}
			} else if ( !game.cancelPressed )
				return true;

			// Reached on an applied select or on cancel; with no list under the popup, the screen
			// ends.
			popup.update();
			popup = null;
			game.repaintAll();
			return menu != null;
		}

		menu.handleEvent(game);

		if ( game.selectPressed )
		{
			int selected = ((MenuList) menu.child).selected;

			// Type 2 is the highest, so row 0 shows the max-level message there.
			if ( selected == 0 && player.type + 1 >= 3 )
				openPopup(-1, UiHelper.createOptionList(true, maxLevelLabel));
			else if ( selected == 0 )
			{
				goldNeededLabel[1] = String.valueOf(upgradeCosts[player.type]);
				openPopup(0, UiHelper.createContainer(16,
					new Widget[]
					{
						UiHelper.createOptionList(false, goldNeededLabel),
						UiHelper.createSelectableOptionList(1, false, true, 0, upgradeOptions)
					}));
			} else if ( selected < 4 )
				openStepper(selected);
			else
				return false;
		} else if ( game.cancelPressed )
			return false;

		return true;
	}

	public final void paint(Graphics g)
	{
		UiHelper.paint(popup != null ? popup : menu, g);
	}
}
