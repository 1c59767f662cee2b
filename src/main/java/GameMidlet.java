import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet base: runs the game loop on a thread of its own, one tick every tickMillis, and
 * holds the key flags that InputCanvas sets each tick. Repaints asked for during a tick are
 * gathered into one rectangle and made at its end.
 */
public abstract class GameMidlet extends MIDlet implements Runnable
{
	public boolean pauseShown;
	public boolean paused;
	public boolean upPressed, downPressed, leftPressed, rightPressed, leftHeld, rightHeld;
	public boolean selectPressed, softLeftPressed, cancelPressed;
	public int lastKey;
	public Random random = new Random();

	private int tickMillis;
	private InputCanvas canvas;
	private boolean destroyed;
	private int dirtyLeft, dirtyTop, dirtyRight, dirtyBottom;

	public GameMidlet(int tickMillis)
	{
		this.tickMillis = tickMillis;
	}

	public abstract void initGame();
	public abstract void onPause();
	public abstract void onResume();
	public abstract void cleanup();
	public abstract void loadResources() throws Exception;
	public abstract void release(boolean all);
	public abstract boolean update() throws Exception;
	public abstract void renderContent(Graphics g) throws Exception;

	protected final void startApp()
	{
		try
		{
			if ( canvas == null )
			{
				canvas = new InputCanvas(this);
				Display.getDisplay(this).setCurrent(canvas);
				initGame();
				loadResources();
				new Thread(this).start();
			} else
			{
				loadResources();
				onResume();
				repaintAll();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected final void pauseApp()
	{
		onPause();
		release(false);
	}

	public final void destroyApp(boolean unconditional)
	{
		destroyed = true;
		cleanup();
		release(true);
		notifyDestroyed();
	}

	public final void run()
	{
		while ( !destroyed )
		{
			long start = System.currentTimeMillis();
			if ( !paused )
			{
				synchronized (this)
				{
					canvas.flushInput();
					try
					{
						if ( !update() && !destroyed )
							destroyApp(true);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				flushRepaint();
			}
			long rest = tickMillis - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e)
			{
				return;
			}
		}
	}

	/**
	 * Repaints the rectangle marked since the last call and waits until it is painted.
	 */
	private void flushRepaint()
	{
		int left, top, right, bottom;
		synchronized (this)
		{
			left = dirtyLeft; top = dirtyTop; right = dirtyRight; bottom = dirtyBottom;
			dirtyLeft = dirtyTop = dirtyRight = dirtyBottom = 0;
		}
		if ( right > left && bottom > top && canvas != null )
		{
			canvas.repaint(left, top, right - left, bottom - top);
			canvas.serviceRepaints();
		}
	}

	public final int nextRandom(int n)
	{
		return (random.nextInt() & 0x7fffffff) % n;
	}

	public final void repaintAll()
	{
		markDirty(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	public final void repaintRect(int x, int y, int w, int h)
	{
		markDirty(x, y, x + w, y + h);
	}

	public final synchronized void markDirty(int left, int top, int right, int bottom)
	{
		if ( dirtyRight <= dirtyLeft || dirtyBottom <= dirtyTop )
		{
			dirtyLeft = left; dirtyTop = top; dirtyRight = right; dirtyBottom = bottom;
		} else
		{
			dirtyLeft = Math.min(dirtyLeft, left);
			dirtyTop = Math.min(dirtyTop, top);
			dirtyRight = Math.max(dirtyRight, right);
			dirtyBottom = Math.max(dirtyBottom, bottom);
		}
	}

	public final synchronized void paint(Graphics g)
	{
		try
		{
			renderContent(g);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Breaks text into lines no wider than width pixels in UiHelper.plainFont, after the last of
	 * breakChars that fits or, with none, between any two characters.
	 */
	public static Vector wrapText(String text, int width, String breakChars)
	{
		Vector lines = new Vector();
		int start = 0;
		while ( start < text.length() )
		{
			int end = start + 1;
			while ( end < text.length()
				&& UiHelper.plainFont.substringWidth(text, start, end + 1 - start) <= width )
				end++;
			for (int i = end - 1; end < text.length() && i > start; i--)
			{
				if ( breakChars.indexOf(text.charAt(i)) >= 0 )
				{
					end = i + 1;
					break;
				}
			}
			lines.addElement(text.substring(start, end));
			start = end;
		}
		return lines;
	}
}
