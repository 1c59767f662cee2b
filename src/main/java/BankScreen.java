/*
 * Runs a bank screen that moves money between the player's budget and deposit fields. The
 * constructor first adds interest of 1% of the deposit for each whole 30-day period since
 * player.timestamp, then resets that timestamp. update() works either on a menu of options or on a
 * confirmation frame that holds a prompt and a number stepper. It returns false to leave the
 * screen. paint draws whichever of the two frames is active.
 */
import javax.microedition.lcdui.Graphics;

public final class BankScreen implements GameData, Screen
{
	private Main game;
	private Inventory player;
	private FramedWidget menu;
	private FramedWidget confirmation;

	public BankScreen(Main g, Inventory p, long currentTime)
	{
		game = g;
		player = p;

		// Milliseconds are turned into whole 30-day periods, truncating. For example, 65 days
		// gives 65 / 30 = 2 rounds of interest. A currentTime earlier than the timestamp gives
		// zero or a negative count, so the loop does not run.
		int fmonth = (int) ((currentTime - player.timestamp) / 86400000L / 30L);
		while ( fmonth > 0 )
		{
			// Integer division rounds each round of interest down, so a deposit under 100 earns
			// nothing. For example, a deposit of 250 becomes 252 and then 254 over two rounds.
			player.deposit += player.deposit / 100;
			fmonth--;
		}

		// Days past the last whole period are not carried over: after 65 days the 5 extra days
		// start the next count at zero.
		player.timestamp = currentTime;
		menu = UiHelper.wrapInFrame(
			UiHelper.createSelectableOptionList(1, false, true, 0, bankOptions));
	}

	public final void loadImages() { }

	public final void release(boolean all)
	{
		if ( all )
		{
			game = null;
			player = null;
			menu.update();
			if ( confirmation != null ) confirmation.update();
			confirmation = null;
			menu = null;
		}
	}

	public final boolean update()
	{
		if ( confirmation != null )
		{
			// While the confirmation frame is open, the menu gets no input, and every branch here
			// returns true, so the bank stays open.
			confirmation.handleEvent(game);

			if ( game.cancelPressed )
			{
				confirmation.update();
				confirmation = null;
				game.repaintAll();
				return true;
			} else if ( game.selectPressed )
			{
				// Entry 0 moves the entered amount from budget into deposit; entry 1 moves
				// it back.
				if ( ((MenuList) menu.child).selected == 0 )
				{
					// children[1] is the second widget passed to createContainer, the stepper,
					// read here as a NumberField.
					player.budget -= ((NumberField)
						((BoxLayout) confirmation.child).children[1]).value;
					player.deposit += ((NumberField)
						((BoxLayout) confirmation.child).children[1]).value;
				} else
				{
					player.budget += ((NumberField)
						((BoxLayout) confirmation.child).children[1]).value;
					player.deposit -= ((NumberField)
						((BoxLayout) confirmation.child).children[1]).value;
				}

				confirmation.update();
				confirmation = null;
				game.repaintAll();
				return true;
			}

			return true;
		}

		menu.handleEvent(game);

		if ( game.selectPressed )
		{
			int selected = ((MenuList) menu.child).selected;

			// Entry 0 opens a deposit prompt and entry 1 a withdrawal prompt, each built from the
			// current budget or deposit. Any other entry returns false, which ends the screen.
			if ( selected == 0 )
			{
				confirmation = UiHelper.wrapInFrame(
					UiHelper.createContainer(16,
						new Widget[]
						{
							UiHelper.createOptionList(false, depositPrompt),
							UiHelper.createStepper(0, player.budget, 1000, 20000)
						}));
			} else if ( selected != 1 )
				return false;
			else
			{
				confirmation = UiHelper.wrapInFrame(
					UiHelper.createContainer(16,
						new Widget[]
						{
							UiHelper.createOptionList(false, withdrawPrompt),
							UiHelper.createStepper(0, player.deposit, 500, 10000)
						}));
			}

			game.repaintAll();
		} else if ( !game.cancelPressed )
			return true;
		else return false;

		return true;
	}

	public final void paint(Graphics g)
	{
		UiHelper.paint(confirmation != null ? confirmation : menu, g);
	}
}
