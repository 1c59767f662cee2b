/*
 * A port's main menu, built from the port's portFacilities bits. Port 0 gets an extra first entry,
 * a dock adds a dock entry and drops the resupply entry, and a bank adds a bank entry. update()
 * maps the chosen index back to an action by checking the same conditions in the same order,
 * subtracting one for each entry that is present. It opens the matching screen as subScreen, which
 * then gets all update, paint and image calls until its update returns false. update() returning
 * false closes the port.
 */
import javax.microedition.lcdui.Graphics;

public final class PortScreen implements GameData, Screen
{
	public boolean palaceChosen;

	private Main game;
	private Inventory player;
	private int portIndex;
	private long timeMillis;
	private FramedWidget menu;
	private Screen subScreen;

	public PortScreen(Main g, Inventory p, int i, long timeMillis)
	{
		game = g;
		player = p;
		portIndex = i;
		this.timeMillis = timeMillis;

		// Dock and resupply never both appear, so at most 8 of the 9 slots are filled.
		String[] options = new String[9];
		int current = 0;

		if ( portIndex == 0 )
			options[current++] = "苏门答腊王宫";

		options[current++] = "交易所";

		// portFacilities bit 1 marks a dock and bit 2 a bank.
		if ( (portFacilities[portIndex] & 1) != 0 )
			options[current++] = "航海船坞";
		if ( (portFacilities[portIndex] & 2) != 0 )
			options[current++] = "航海银行";

		options[current++] = "港口信息";
		options[current++] = "玩家信息";
		options[current++] = "航海图";

		if ( (portFacilities[portIndex] & 1) == 0 )
			options[current++] = "补充物资";

		options[current++] = "出港";

		// count is set to the number of filled entries.
		menu = UiHelper.wrapInFrame(
			UiHelper.createSelectableOptionList(1, false, true, 0, options));
		((MenuList) menu.child).count = current;
	}

	public final void loadImages() throws Exception
	{
		if ( subScreen != null )
			subScreen.loadImages();
	}

	public final void release(boolean all)
	{
		if ( subScreen != null )
			subScreen.release(all);

		if ( all )
		{
			game = null;
			player = null;
			menu.update();
			menu = null;
			subScreen = null;
		}

		// Collected after the images are dropped.
		System.gc();
	}

	private boolean openSubScreen(Screen next) throws Exception
	{
		subScreen = next;
		// Images are loaded at once, so the first paint of the new screen has them.
		subScreen.loadImages();
		game.repaintAll();
		return true;
	}

	public final boolean update() throws Exception
	{
		if ( subScreen != null )
		{
			if ( !subScreen.update() )
			{
				// The finished sub-screen is fully released, and the port menu shows again from
				// the next paint.
				subScreen.release(true);
				subScreen = null;
				System.gc();
				game.repaintAll();
			}
			return true;
		}

		menu.handleEvent(game);

		if ( game.selectPressed )
		{
			int selected = ((MenuList) menu.child).selected;

			// Example: at port 0 with a dock and a bank, index 3 loses one for the palace, one for
			// the exchange and one for the dock, reaching 0 at the bank.
			if ( portIndex == 0 )
			{
				if ( selected == 0 )
				{
					// Port 0's first entry only sets palaceChosen, which stops the menu from painting.
					palaceChosen = true;
					return true;
				}

				selected--;
			}

			// 交易所
			if ( selected == 0 )
				return openSubScreen(new TradeScreen(game, portIndex, player));
			selected--;

			// 船厂
			if ( (portFacilities[portIndex] & 1) != 0 )
			{
				if ( selected == 0 )
					return openSubScreen(new UpgradeMenu(game, player, false));
				selected--;
			}

			// 银行
			if ( (portFacilities[portIndex] & 2) != 0 )
			{
				// Interest uses the time given when the port screen was created.
				if ( selected == 0 )
					return openSubScreen(new BankScreen(game, player, timeMillis));
				selected--;
			}

			// These are port info, then player info (BoardView false), then the chart (BoardView
			// true). The final depart entry matches none of the checks and reaches return false,
			// leaving the port.
			if ( selected == 0 )
				return openSubScreen(new InfoPanel(game, portIndex));
			selected--;

			if ( selected == 0 )
				return openSubScreen(new BoardView(game, player, false));
			selected--;

			if ( selected == 0 )
				return openSubScreen(new BoardView(game, player, true));
			selected--;

			if ( (portFacilities[portIndex] & 1) == 0 && selected == 0 )
				return openSubScreen(new UpgradeMenu(game, player, true));
		} else if ( !game.cancelPressed ) return true;
		else return false;

		return false;
	}

	public final void paint(Graphics g) throws Exception
	{
		if ( subScreen != null )
			subScreen.paint(g);
		else
		{
			if ( !palaceChosen )
				UiHelper.paint(menu, g);
		}
	}
}
