/*
 * The game's top-level MIDlet. Its update() steps through states in order: a loading counter that
 * rises 10 per call up to 100, an intro slideshow, help and credit pages, the main menu, a sound
 * on/off dialog, and a GameController that runs play. The menu sets newGameRequested or
 * loadRequested, and a later update() acts on them, after renderContent has drawn a loading label.
 * The mute setting is kept only as whether a record store named "_mute" exists. A saved game is
 * read from record 1 of the store "_".
 */
import com.nokia.mid.sound.Sound;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class Main extends GameMidlet implements GameData
{
	private Sound    sound    = null;	
	private int      loadProgress;
	private boolean  muted;
	/**
	 * Update calls left before the current intro slide moves on; it is reset to 42 on each slide
	 * change.
	 */
	private int      slideTimer = 42;
	private Image    currentImage;
	private int      introIndex = -1;	

	private FramedWidget menu;
	private GameController controller;
	public  boolean soundStarted = false;
	public  Image  overlayImage;
	public  boolean reopenGameMenu;
	public  boolean newGameRequested;
	public  boolean loadRequested;		
	public  int      helpPage = -1;
	public  boolean showCredits;
	public  FramedWidget dialog;	

	public Main()
	{
		super(70);

		// The intro plays from the last introImages entry down to 0; -1 means the intro is over.
		introIndex = introImages.length-1;
	}

	private void startSound()
	{
		try
		{
			// Any previous Sound is released and a new one is built, so music restarts from the
			// beginning; any failure is ignored.
			if (sound != null) sound.release();
			sound = null;
			sound = new Sound(packedData, 1);
			sound.setGain(200);
			sound.play(0);
		} catch (Exception e)
		{
			// nop
		}
	}

	private void stopSound()
	{
		try
		{
			if (sound != null) sound.stop();
		} catch (Exception e)
		{
			// nop
		}
	}

	public final void initGame()
	{
      // A non-null sound means initialisation has already run. muted ends up true only when the
      // "_mute" store already exists.
      if (sound != null)
        return ;
		sound = new Sound(packedData, 1);
		sound.setGain(200);

		try
		{
			// With createIfNecessary set to false, openRecordStore throws when the store is
			// absent, which sends control to the not-muted branch.
			RecordStore store = RecordStore.openRecordStore("_mute", false);
			store.closeRecordStore();
		} catch (Exception e)
		{
			muted=false;	
			return;
		}
      muted=true;
		System.out.println(muted+"+++");
	}

	public final void onPause()
	{
		stopSound();
	}

	public final void onResume()
	{
		if (!muted)
			startSound();
		// Set on resume so that update() swallows the first select press afterwards (see the
		// pauseShown check).
		pauseShown = true;
	}

	public final void cleanup()
	{
		stopSound();
	}

	public final void loadResources() throws Exception
	{
		loadImages();

		if ( controller != null )
			controller.loadImages();
	}

	private void loadImages() throws Exception
	{
		if ( introIndex >= 0 )
			currentImage = Image.createImage(introImages[introIndex]);
		else if ( controller == null )
		{
			currentImage = Image.createImage("/c");
			if ( overlayImage == null )
				overlayImage = Image.createImage("/im");
		}
	}

	public final void release(boolean all)
	{
		releaseImage();

		if ( controller != null )
			controller.release(all);

		if ( all )
		{
			if ( menu != null ) menu.update();
			menu = null;
			controller = null;
		}
	}

	private void releaseImage()
	{
		currentImage = null;
		System.gc();
	}

	public final boolean update() throws Exception
	{
		if ( loadProgress < 100 )
		{
			loadProgress += 10;
			repaintAll();
			return true;
		}

		if ( selectPressed && pauseShown )
		{
			pauseShown = false;
			repaintAll();
			return true;
		}

		if ( helpPage >= 0 )
		{
			// Down, select or soft-left turn to the next page, and up turns back. On the last page
			// the first test fails, so select or soft-left close the help, as cancel does on any
			// page. For example, with 3 pages and helpPage 2, select closes.
			if ( helpPage < helpLines.length - 1
				&& (downPressed || selectPressed || softLeftPressed) )
			{
				helpPage++; repaintAll();
			} else if ( helpPage > 0
				&& upPressed )
			{
				helpPage--; repaintAll();
			} else if ( cancelPressed
				|| selectPressed || softLeftPressed )
			{
				helpPage = -1; showCredits = false; reopenGameMenu = (controller != null); repaintAll();
			}

			return true;
		} else if ( showCredits )
		{
			if ( cancelPressed
				|| selectPressed || softLeftPressed)
			{
				showCredits = false;
				reopenGameMenu = (controller!= null);
				repaintAll();
			}
			return true;
		}

		// Pending requests are handled before the intro. releaseImage frees the background before
		// the GameController loads its own images.
		if ( newGameRequested )
		{
			releaseImage();
			controller = new GameController(this);
			controller.loadImages();
			newGameRequested = false;
			repaintAll();
			return true;
		} else if ( loadRequested )
		{
			releaseImage();
			loadGame();
			loadRequested = false;
			repaintAll();
			return true;
		} else if ( introIndex >= 0 )
		{
			// Any key or 42 calls move to the next slide. When introIndex reaches -1, loadImages
			// loads the menu background and the overlay.
			slideTimer--;
			if ( lastKey != 0 || slideTimer <= 0 )
			{
				slideTimer = 42;
				introIndex--;
				releaseImage();
				loadImages();
				repaintAll();
			}
			repaintAll();
         // Clearing this on every intro frame keeps the music from starting until the intro is
         // over.
         soundStarted = false;		
			return true;
		}

		if ( !soundStarted )
		{
			soundStarted = true;
			if ( !muted )
				startSound();
		}

		if ( dialog != null )
		{
			return updateDialog();
		} else if ( menu != null )
		{
			menu.handleEvent(this);

			if ( cancelPressed )
			{
				menu.update();
				menu = null;
				repaintAll();
				return true;
			} else if ( selectPressed || softLeftPressed )
			{
				// 0 starts a new game, 1 loads, 2 opens help, 3 builds the sound dialog
				// (updateDialog with no dialog only creates it), and 4 shows credits. Any other
				// entry exits through destroyApp.
				switch ( ((MenuList) menu.child).selected )
				{
					case 0:
						menu.update();
						menu = null;
						newGameRequested = true;
						break;
					case 1:
						menu.update();
						menu = null;
						loadRequested = true;
						break;
					case 2:
						helpPage = 0;	
						break;
					case 3:
						updateDialog();
						break;
					case 4:
						showCredits = true;
						break;
					default:
						destroyApp(true);
						return false;
				}

				repaintAll();
			}
		} else if ( controller == null )
		{
			// 打开主菜单
			if ( softLeftPressed )
			{
				menu = UiHelper.wrapInFrame(
					UiHelper.createSelectableOptionList(1, false, true, 0, mainMenuItems));
				repaintAll();
			}
		} else if ( !controller.update() )
		{
			// controller.update() returning false ends the game. The menu background is reloaded
			// unless a load is pending, since loadGame replaces the controller right away.
			controller.release(true);
			controller = null;
			System.gc();

			if ( !loadRequested )
				loadImages();
			repaintAll();
		}

		return true;
	}

	public final boolean updateDialog() throws Exception
	{
try
{
		// The first call only builds the dialog for the current state. The left/right branch lists
		// the menu for the opposite of the old muted value, which matches the state after the
		// toggle below.
		if ( dialog == null )
		{
			dialog = UiHelper.wrapInFrame(
				UiHelper.createOptionList(false, !muted ? soundOnMenu : soundOffMenu));
			return true;
		}
	else if ( leftPressed || rightPressed )
	{
		// sound
		((MenuList) dialog.child).setItems(-1, muted ? soundOnMenu : soundOffMenu);
{
		if (muted)
		{
			muted=!muted;
			startSound(); 
			// Deleting the store on unmute and creating it on mute is what initGame checks on the
			// next launch. A RecordStore exception lands in the outer catch.
			RecordStore.deleteRecordStore("_mute");
		}
		else 
		{
			muted=!muted;	
			System.out.println(muted);				
			stopSound();  
  			RecordStore store = RecordStore.openRecordStore("_mute", true); 
 			store.closeRecordStore();
		}		
}		
		System.gc();
		repaintAll();
	}

	// Select, soft-left or cancel close the dialog; this method returns true on every path.
	if ( selectPressed || softLeftPressed
		|| cancelPressed )
	{
		dialog = null;
		System.gc();
		repaintAll();
	}
} catch (Exception ex)
{

}
		return true;
	}

	private void loadGame() throws Exception
	{
		loadRequested = false;

		DataInputStream in = null;
		// The store is created if it is missing, and an empty store starts a fresh game. Record 1
		// begins with the random seed, and GameController reads the rest of it.
		RecordStore store = RecordStore.openRecordStore("_", true);
		if ( store.getNumRecords() <= 0 )
			controller = new GameController(this);
		else
		{
			in = new DataInputStream(
				new ByteArrayInputStream(store.getRecord(1)));
			random.setSeed(in.readLong());
			controller = new GameController(in, this);
			in.close();
		}
		store.closeRecordStore();
		System.gc();

		controller.loadImages();
		repaintAll();
	}

	public final void renderContent(Graphics g) throws Exception
	{
		if ( loadProgress < 100 )
		{ // 读取进度
			// The loading screen uses a fixed 128 by 128 area and shows loadProgress as a
			// percentage.
			UiHelper.fillRect(0, g, 0, 0, 128, 128);
			g.setFont(UiHelper.plainFont);
			g.setColor(0x00ffffff);
			g.drawString("读取中... " + String.valueOf(loadProgress) + "%",
					64, 64,
					Graphics.BOTTOM | Graphics.HCENTER);
			return;
		}

		if ( controller != null )
		{
			controller.paint(g);

			if ( dialog != null )
				UiHelper.paint(dialog, g);
		} else if ( introIndex >= 0 )
		{
			// Each slide has its own background colour at the same index as its image.
			UiHelper.fillRect(introColors[introIndex], g, 0, 0,
				128, 128);
			g.drawImage(currentImage,
				64, 64,
				Graphics.VCENTER | Graphics.HCENTER);
			g.setFont(UiHelper.plainFont);
			g.setColor(0x00000000);
			g.drawString("按任意键进入",
					32, 128 - UiHelper.plainFont.getHeight() - 3,
					Graphics.TOP | Graphics.LEFT);
		} else
		{
			if ( currentImage != null )
				g.drawImage(currentImage,
					64, 64,
					Graphics.VCENTER | Graphics.HCENTER);

			if ( dialog != null )
				UiHelper.paint(dialog, g);
			else UiHelper.paintWithBackground(menu, overlayImage, g);
		}

		if ( helpPage >= 0 )
		{
			// The help frame is built, painted and then update() is called on it every frame,
			// since UiHelper.paint returns the frame. repaintAll keeps the page redrawing. A null
			// entry draws no frame.
			if ( helpLines[helpPage] != null )
				UiHelper.paint(UiHelper.wrapInFrame(
					UiHelper.createSelectableOptionList(4, false, true, -1, helpLines[helpPage])), g).update();
			repaintAll();
		} else if ( showCredits )
		{
			UiHelper.paint(UiHelper.wrapInFrame(
				UiHelper.createSelectableOptionList(4, false, true, -1, creditLines)), g).update();
			System.gc();
		} else if ( newGameRequested || loadRequested )
		{
			// 读取中
			UiHelper.paint(UiHelper.wrapInFrame(
				UiHelper.createSizedOptionList(4, false, loadingLabel)), g).update();
			System.gc();
		}
	}
}
