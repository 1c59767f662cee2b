/*
 * A full-screen canvas that records key events in private flags and hands them to the GameMidlet
 * fields the game reads, once per flushInput call. The key callbacks and flushInput are
 * synchronized, so one flush copies a set of flags that no key event can change partway through.
 * Tap flags are cleared on each flush, so a press counts in one frame only. Painting goes to the
 * GameMidlet, and the paused flag follows the canvas being hidden or shown.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class InputCanvas extends FullCanvas
{
	public GameMidlet game;     

	/**
	 * The raw code of the most recent press since the last flush; 0 means there was none.
	 */
	private int lastKeyCode;
	private boolean upTapped, downTapped, leftTapped, rightTapped, selectTapped, softLeftTapped, softRightTapped; 
	private boolean upHeld,   downHeld,   leftHeld,   rightHeld,   selectHeld,   softRightHeld;                 

	public InputCanvas(GameMidlet gm)
	{
		this.game = gm;
	}

	public final synchronized void flushInput()
	{
		// leftHeld and rightHeld are true while left or right is tapped or held; the other
		// flags are one-frame taps.
		game.leftHeld = leftTapped    | leftHeld;    
		game.rightHeld = rightTapped   | rightHeld;   
		game.lastKey      = lastKeyCode;

		// The soft keys arrive as softLeftPressed (-6) and cancelPressed (-7).
		game.upPressed    = upTapped;  
		game.downPressed  = downTapped;
		game.leftPressed  =  leftTapped;  
		game.rightPressed = rightTapped;
		game.selectPressed  =  selectTapped;
		game.softLeftPressed  = softLeftTapped;
		game.cancelPressed = softRightTapped;

		// Resetting to 0 means the game sees lastKey as 0 on frames with no new press.
		lastKeyCode = 0;
		softRightTapped = false;
		softLeftTapped = false;
		selectTapped    = false;
		rightTapped   = false;
		leftTapped    = false;
		downTapped  = false;
		upTapped   = false;
	}

	public final synchronized void keyPressed(int code)
	{
		System.out.println("Key="+code);

		lastKeyCode = code;
		// Codes -1 to -4 are treated as up, down, left and right, the same mapping flushInput
		// passes on.
		if ( code == -1 )
		{
			upHeld    = true;
			upTapped  = true;
		} else if (code == -2 )
		{
			downHeld  = true;
			downTapped = true;
		} else if ( code == -3 )
		{
			leftHeld    = true;
			leftTapped  = true;
		} else if ( code == -4 )
		{
			rightHeld   = true;
			rightTapped = true;
		}

		// The '5' key, like -10, also counts as a select tap.
		if ( code == -5  || code == KEY_NUM5 )
		{
			selectHeld   = true;
			selectTapped = true;
		}

		if ( code == -10 ||  code == KEY_NUM5)
		{
			softRightHeld = true;
			selectTapped = true;
		}

		if (code == -6)
			softLeftTapped = true;
		if (code == -7) 
			softRightTapped = true;

	}

	public final synchronized void keyReleased(int code)
	{
		// A release clears only held flags. Taps survive until the next flush, so a press and
		// release within one frame still register.
		if ( code == -1 )
			upHeld = false;
		else if ( code == -2 )
			downHeld = false;
		else if ( code == -3 )
			leftHeld = false;
		else if ( code == -4 )
			rightHeld = false;

		if ( code == -5 )
			selectHeld = false;

		if ( code == -10 )
			softRightHeld = false;
	}

	public final void keyRepeated(int code)
	{
		// Each auto-repeat counts as a fresh tap, so holding a key steps a NumberField once per
		// repeat.
		keyPressed(code);
	}

	public final void paint(Graphics g)
	{
		game.paint(g);
	}

	public final void hideNotify()
	{
		// The game reads paused to know the canvas is not visible.
		game.paused = true;
	}

	public final void showNotify()
	{
		game.paused = false;
	}
}
