import java.io.DataInput;
import java.io.DataOutput;

import javax.microedition.lcdui.Graphics;

/**
 * A fight with a wandering pirate: the player picks how many weapons to use, and select fights.
 * Using at least the pirate's strength wins gold; fewer loses it, and gold below 0 kills the
 * player.
 */
public final class BattleScene implements GameData, Screen
{
	private Main game;
	private Inventory player;
	private Wanderer pirate;
	private FramedWidget menu;
	private boolean lost;
	private boolean atTop;

	public BattleScene(Main g, Inventory p, Wanderer w, int offsetX, int offsetY)
	{
		this(g, p, w, offsetX, offsetY, false, -1);
	}

	/**
	 * Reads what save() writes: whether the battle is lost and the weapons chosen so far.
	 */
	public BattleScene(DataInput in, Main g, Inventory p, Wanderer w, int offsetX, int offsetY) throws Exception
	{
		this(g, p, w, offsetX, offsetY, in.readBoolean(), in.readInt());
	}

	private BattleScene(Main g, Inventory p, Wanderer w, int offsetX, int offsetY, boolean lost, int weapons)
	{
		game = g;
		player = p;
		pirate = w;
		this.lost = lost;

		// The frame takes the half of the screen away from the pirate, so both ships stay in view.
		atTop = pirate.tileY() + offsetY >= 64;

		if ( lost )
			menu = UiHelper.wrapInFrame(UiHelper.createOptionList(true, pirateLossLines));
		else
		{
			menu = UiHelper.wrapInFrame(
				UiHelper.createContainer(16,
					new Widget[]
					{
						UiHelper.createOptionList(false, pirateEventLines),
						UiHelper.createStepper(0, player.weapons, 1, 20)
					}));
			if ( weapons >= 0 )
				weapons().value = weapons;
		}
	}

	private NumberField weapons()
	{
		return (NumberField) ((BoxLayout) menu.child).children[1];
	}

	public final void save(DataOutput out) throws Exception
	{
		out.writeBoolean(lost);
		out.writeInt(lost ? -1 : weapons().value);
	}

	public final void loadImages() { }

	public final void release(boolean all)
	{
		if ( all )
		{
			game = null;
			player = null;
			pirate = null;
			menu.update();
			menu = null;
		}
	}

	public final boolean update()
	{
		if ( lost )
			return !game.selectPressed;

		menu.handleEvent(game);

		if ( !game.selectPressed )
			return true;

		// The weapons used are spent, whatever the outcome.
		int used = weapons().value;
		player.weapons -= used;
		if ( used >= pirate.rollStrength() )
			player.budget += rewardAmounts[pirate.type];
		else
			player.budget -= lossAmounts[pirate.type];

		if ( player.budget >= 0 )
			return false;

		lost = true;
		menu.update();
		menu = UiHelper.wrapInFrame(UiHelper.createOptionList(true, pirateLossLines));
		game.repaintAll();
		return true;
	}

	public final void paint(Graphics g)
	{
		// 17 is TOP | HCENTER at the top edge, 33 BOTTOM | HCENTER at the bottom edge.
		UiHelper.paintAligned(menu, g, 64, atTop ? 0 : 128, atTop ? 17 : 33);
	}
}
