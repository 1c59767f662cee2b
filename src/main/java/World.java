/*
 * Runs the main sailing screen. It owns the tile map, a calendar starting in 1417, the player's
 * Inventory, 40 Wanderer vessels and optional board, port, battle and harbor-menu layers. A new
 * game starts at the map origin, which must be in the ocean and inside port 0, and opens the port
 * screen there. The loading constructor reads fields in exactly the order save writes them. Map
 * areas 0 to 5 form the ocean by parity, and areas 6 to 31 are the 26 ports whose trade balances
 * live in the static TradeScreen.balances.
 */
import java.io.DataInput;
import java.io.DataOutput;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public final class World implements GameData, Screen {
  public TileMap map;
  public int palaceOffer;
  private Main game;
  private Calendar calendar;
  private int dayCounter;
  public Inventory ship;
  private BoardView boardView;
  private Wanderer[] vessels;
  private int selectedVessel;
  private BattleScene battle;
  private int portIndex;
  private int enteredPort;
  private FramedWidget menu;
  private PortScreen portScene;

  public World(final Main game) throws Exception {
    this.game = game;
    // Each of the 26 ports gets the same starting balance.
    for (int i = 25; i >= 0; --i) {
      TradeScreen.balances[i] = 300000;
    }

    map = new TileMap("/m", "/o");
    // The window is 32 to 96 on the 128-pixel view, with a step of 32 and an anchor at the view's
    // center. Offsets run from 128 minus the map size up to 0, so the map always fills the view; a
    // 1024-pixel-wide map gives offsetMinX -896.
    map.setSlideBounds(32, 32, 96, 96, 32, 32, 64, 64, 128 - map.platW, 128 - map.platH, 0, 0);

    System.gc();

    calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, 1417);
    calendar.set(Calendar.MONTH, 0);
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    // dayCounter counts update ticks, and the date advances by one day every 42 ticks.
    dayCounter = 42;

    ship = new Inventory(this.game, this, map.originX, map.originY);
    // Scrolls the map so the ship sits at the anchor, within the offset limits.
    map.trackAnchor(ship.tileX(), ship.tileY());

    vessels = new Wanderer[40];
    for (int i = 39; i >= 0; --i) {
      vessels[i] = new Wanderer(this.game, this);
    }

    portIndex = -1;
    palaceOffer = -1;
    // With portIndex at -1, findPort treats the port around the origin as newly entered.
    findPort(ship.tileX(), ship.tileY());
    // the origin must lie in the ocean and inside the first port
    if (!isOceanArea(map.originX, map.originY) || enteredPort != 0) {
      throw new RuntimeException("origin out of ocean area or first port");
    }

    portScene = new PortScreen(this.game, ship, portIndex, calendar.getTime().getTime());
    portScene.loadImages();
  }

  public World(final DataInput ds, final Main game) throws Exception {
    this.game = game;

    map = new TileMap("/m", "/o");
    // A restored game still checks the origin against the ocean areas. The origin is not checked
    // against port 0 here.
    if (!isOceanArea(map.originX, map.originY)) {
      throw new RuntimeException("origin out of ocean area");
    }
    map.setSlideBounds(32, 32, 96, 96, 32, 32, 64, 64, 128 - map.platW, 128 - map.platH, 0, 0);

    System.gc();

    // Reads must follow save's order field by field, including the vessels from index 39 down.
    map.offsetX = ds.readInt();
    map.offsetY = ds.readInt();

    palaceOffer = ds.readInt();

    final long currentTime = ds.readLong();
    dayCounter = ds.readInt();
    calendar = Calendar.getInstance();
    calendar.setTime(new Date(currentTime));

    ship = new Inventory(ds, this.game, this);

    vessels = new Wanderer[40];
    for (int i = 39; i >= 0; --i) {
      vessels[i] = new Wanderer(ds, this.game, this);
    }
    selectedVessel = ds.readInt();
    // save writes -1 when no battle is running, so a battle is rebuilt only for a real vessel
    // index.
    if (selectedVessel >= 0) {
      battle = new BattleScene(ds, game, ship, vessels[selectedVessel], map.offsetX, map.offsetY);
    }

    portIndex = ds.readInt();
    enteredPort = ds.readInt();
    if (ds.readBoolean()) {
      // Only the palaceChosen flag is stored. The port screen's images come later from loadImages.
      portScene = new PortScreen(this.game, ship, portIndex, currentTime);
      portScene.palaceChosen = ds.readBoolean();
    }

    for (int i = 25; i >= 0; --i) {
      TradeScreen.balances[i] = ds.readInt();
    }
  }

  public final void save(final DataOutput ds) throws Exception {
    ds.writeInt(map.offsetX);
    ds.writeInt(map.offsetY);
    ds.writeInt(palaceOffer);
    ds.writeLong(calendar.getTime().getTime());
    ds.writeInt(dayCounter);
    ship.save(ds);
    for (int i = 39; i >= 0; --i) {
      vessels[i].save(ds);
    }
    ds.writeInt(battle != null ? selectedVessel : -1);
    if (battle != null) {
      battle.save(ds);
    }

    ds.writeInt(portIndex);
    ds.writeInt(enteredPort);
    if (portScene != null) {
      ds.writeBoolean(true);
      ds.writeBoolean(portScene.palaceChosen);
    } else {
      ds.writeBoolean(false);
    }

    for (int i = 25; i >= 0; --i) {
      ds.writeInt(TradeScreen.balances[i]);
    }
  }

  // the first six areas combine by parity into the ocean region
  public final boolean isOceanArea(final int regionX, final int regionY) {
    // With fewer than six areas, every point counts as ocean.
    if (map.areaCount < 6) {
      return true;
    }
    boolean flag = false;
    // A point is ocean when it lies in an odd number of the six areas, so nested areas cut holes.
    // For example, a point inside areas 0 and 1 is not ocean.
    for (int a = 5; a >= 0; --a) {
      flag ^= map.isInsideArea(regionX, regionY, a);
    }
    return flag;
  }

  // port areas follow the six ocean areas; enteredPort is set only on entering a new port
  private void findPort(final int px, final int py) {
    int i;
    enteredPort = -1;
    // The scan stops at the highest-numbered port containing the point. A previous port passed on
    // the way clears portIndex, so leaving a port lets the ship enter it again later.
    for (i = 25; i >= 0; --i) {
      if (map.isInsideArea(px, py, i + 6)) {
        break;
      }
      if (i == portIndex) {
        portIndex = -1;
      }
    }
    // Staying inside the same port leaves enteredPort at -1.
    if (i >= 0 && i != portIndex) {
      enteredPort = portIndex = i;
    }
  }

  public final void loadImages() throws Exception {
    map.loadImage();
    ship.loadImages();
    for (int i = 39; i >= 0; --i) {
      vessels[i].loadImages();
    }
    if (boardView != null) {
      boardView.loadImages();
    }
    if (battle != null) {
      battle.loadImages();
    }
    if (portScene != null) {
      portScene.loadImages();
    }
  }

  /**
   * A shallow release only drops images, which loadImages can restore. A deep one also drops every
   * reference, leaving the object unusable.
   */
  public final void release(final boolean deep) {
    map.unloadImage();
    ship.release(deep);
    for (int i = 39; i >= 0; --i) {
      vessels[i].release(deep);
      if (deep) vessels[i] = null;
    }
    if (boardView != null) {
      boardView.release(deep);
    }
    if (battle != null) {
      battle.release(deep);
    }
    if (portScene != null) {
      portScene.release(deep);
    }
    if (deep) {
      game = null;
      map.release(); map = null;
      calendar = null;
      ship = null;
      vessels = null;
      boardView = null;
      battle = null;
      portScene = null;
      if (menu != null) {
        menu.update();
      }
      menu = null;
    }
  }

  /**
   * Only one layer acts per tick, in this order: board view, port, battle, harbor menu, end screen,
   * then sailing. Returns false to end the game.
   */
  public final boolean update() throws Exception {

    if (boardView != null) {
      if (!boardView.update()) {
        boardView.release(true);
        boardView = null;
        System.gc();
        game.repaintAll();
      }
      return true;
    }

    if (portScene != null) {
      if (!portScene.update()) {
        portScene.release(true);
        portScene = null;
        System.gc();
        game.repaintAll();
      } else if (portScene.palaceChosen) {

        // palaceChosen is cleared so this is applied once.
        palaceOffer = ship.budget + ship.deposit;
        portScene.palaceChosen = false;
      }
      return true;
    }

    if (battle != null) {
      if (!battle.update()) {
        battle.release(true);
        battle = null;
        System.gc();
        game.repaintAll();
        // A battle that ends with a negative budget ends the game.
        if (ship.budget < 0) {

          return false;
        }
      }
      return true;
    }

    if (menu != null) {
      menu.handleEvent(game);
      if (game.selectPressed || game.cancelPressed) {
        // Only choosing the first option of the second list opens the port screen. Cancel or any
        // other choice just closes the menu.
        if (game.selectPressed && ((MenuList) ((BoxLayout) menu.child).children[1]).selected == 0) {
          portScene = new PortScreen(game, ship, portIndex, calendar.getTime().getTime());
          portScene.loadImages();
        }
        menu.update();
        menu = null;
        game.repaintAll();
      }
      return true;
    }

    // The game ends when the supplies are gone or two years have passed since 1417; a key press then
    // leaves.
    if (ship.supplies <= 0 || (calendar.get(Calendar.YEAR) - 1417) >= 2) {

      if (game.selectPressed || game.cancelPressed) {

        return false;
      }
    } else {

      // '*' and '#' both open the board view, and the flag tells it which key was pressed.
      if (game.lastKey == '*' ||
          game.lastKey == '#') {

        boardView = new BoardView(game, ship, game.lastKey == '#');
        boardView.loadImages();
        game.repaintAll();
        return true;
      }

      // When the ship's update returns false, the rest of the tick is skipped: vessels, the date
      // and port checks.
      if (!ship.update()) {
        game.repaintAll();
        return true;
      }

      for (int i = 39; i >= 0; --i) {
        vessels[i].update();
        // inContact latches per vessel so that one contact starts only one battle; it clears once they
        // part.
        if (!ship.collidesWith(vessels[i])) vessels[i].inContact = false;
        else if (!vessels[i].inContact) {
          vessels[i].inContact = true;
          selectedVessel = i;
          battle = new BattleScene(game, ship, vessels[i], map.offsetX, map.offsetY);
          battle.loadImages();
          game.repaintAll();
          return true;
        }
      }

      // Adding 86400000 milliseconds moves the calendar one day forward. The top 128 by 64 pixels
      // are marked for redraw.
      if (--dayCounter <= 0) {
        dayCounter = 42;
        final Date date = calendar.getTime();
        date.setTime(date.getTime() + 86400000);
        calendar.setTime(date);
        game.markDirty(0, 0, 128, 64);
      }

      findPort(ship.tileX(), ship.tileY());
      if (enteredPort >= 0) {
        // The second harbor label becomes the entered port's name before the menu is built.
        harborLabels[1] = portNames[enteredPort];
        menu = UiHelper.wrapInFrame(UiHelper.createContainer(16,
            new Widget[] {
              UiHelper.createOptionList(false, harborLabels),
              UiHelper.createSelectableOptionList(1, false, true, 0, enterHarborOptions)
            }));
        game.repaintAll();
      }
    }

    return true;
  }

  public final void paint(final Graphics g) throws Exception {
    map.paint(g);
    // Vessels and the ship are drawn in map coordinates by shifting the origin by the map offset,
    // which is undone right after.
    g.translate(map.offsetX, map.offsetY);

    for (int i = 39; i >= 0; --i) {
      vessels[i].paint(g);
    }

    ship.paint(g);

    g.translate(-map.offsetX, -map.offsetY);

    g.setFont(UiHelper.monoFont);
    final String dateString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) +
          "-" + calendar.get(Calendar.DAY_OF_MONTH);
    final int clipX = g.getClipX();
    final int clipY = g.getClipY();
    final int clipW = g.getClipWidth();
    final int clipH = g.getClipHeight();
    // The date is drawn black at the top-right corner, then white one pixel left and down, giving
    // a shadow. Anchor 24 is TOP|RIGHT.
    g.setClip(0, 0, 128, 128); g.setColor(0x000000); g.drawString(dateString, 128, 0, 24);
    g.setColor(0xFFFFFF); g.drawString(dateString, 128 - 1, 1, 24);

    // The end screens appear only while the budget is not negative. Running out of supplies takes
    // precedence over the two-year limit.
    if (ship.budget >= 0) {
      if (ship.supplies <= 0) {
        UiHelper.paint(UiHelper.wrapInFrame(UiHelper.createOptionList(true, sinkLines)), g).update();
      } else if ((calendar.get(Calendar.YEAR) - 1417) >= 2) {
        UiHelper.paint(UiHelper.wrapInFrame(UiHelper.createOptionList(true, timeoutLines)), g).update();
      }
      game.repaintAll();
    }
    // The caller's clip is restored before the layers are drawn.
    g.setClip(clipX, clipY, clipW, clipH);

    // Layers are drawn in a fixed order, so the port screen lands on top, then the board view,
    // battle and menu.
    if (menu != null) {
      UiHelper.paint(menu, g);
    }
    if (battle != null) {
      battle.paint(g);
    }
    if (boardView != null) {
      boardView.paint(g);
    }
    if (portScene != null) {
      portScene.paint(g);
    }
  }
}
