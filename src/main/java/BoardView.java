/*
 * Shows a framed board either as the ship's status screen or as a minimap of the world. Without
 * the scroller it lays out a 35x35 sprite, player info lines, port menu labels and five Inventory
 * values, and pressing star or pound rebuilds the frame as a cargo listing. With the scroller, an
 * empty widget sized at two pixels per map cell is framed, and paint draws the map and the ship
 * into it. The sprite only gets its image once loadImages has run, and after release(true) the
 * screen must not be used again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardView implements GameData, Screen {
    private Main game;
    private Inventory state;
    private Image background;
    private FramedWidget menu;
    private ImageSprite panel;
    private Widget scroller;

    /**
     * useScroller fixes the mode for the screen's life: when the constructor returns, exactly one
     * of panel and scroller is non-null.
     */
    public BoardView(Main main, Inventory state, boolean useScroller) {
        this.game = main;
        this.state = state;
        if (!useScroller) {
            String[] ss = new String[]{
                    String.valueOf(state.supplies),
                    String.valueOf(state.capacity),
                    String.valueOf(state.weapons),
                    String.valueOf(state.budget),
                    String.valueOf(state.deposit)
            };
            panel = UiHelper.createSprite(null, 0, 0, 35, 35);
            menu = UiHelper.wrapInFrame(
                    UiHelper.createContainer(16, new Widget[]{
                            UiHelper.createContainer(1, new Widget[]{
                                    panel,
                                    UiHelper.createSizedOptionList(4, false, GameData.playerInfoLines)
                            }),
                            UiHelper.createContainer(1, new Widget[]{
                                    UiHelper.createSizedOptionList(4, true, GameData.portMenuItems),
                                    UiHelper.createSizedOptionList(8, false, ss)
                            })
                    }));
        } else {
            // Width and height are twice the column and row counts because paint draws each cell
            // as a 2x2 block, so 40 columns give 80 pixels.
            scroller = new Widget(-1);
            scroller.prefWidth = scroller.width = this.state.map.map.platCols * 2;
            scroller.prefHeight = scroller.height = this.state.map.map.platRows * 2;
            menu = UiHelper.wrapInFrame(scroller);
        }
    }

    /**
     * The image is loaded only once and kept until release clears it. In the status layout the
     * sprite shares that same image.
     */
    public final void loadImages() throws Exception {
        if (background == null) {
            background = Image.createImage("/q");
        }
        if (panel != null) {
            panel.image = background;
        }
    }

    /**
     * Unless clean is true, only the image is dropped. With clean, the frame is updated and then
     * every reference is cleared.
     */
    public final void release(boolean clean) {
        background = null;
        if (clean) {
            game = null;
            state = null;
            menu.update();
            menu = null;
            panel = null;
        }
    }

    public final boolean update() {
        // '*' and '#' switch to the cargo listing
        if (game.lastKey == Canvas.KEY_STAR
                || game.lastKey == Canvas.KEY_POUND) {
            // The switch can happen only once. It is refused in minimap mode, when an earlier
            // switch has already cleared panel, or when there are no cargo kinds, and each refusal
            // returns false.
            if (scroller != null || panel == null || state.itemKinds <= 0) {
                return false;
            }
            // The old frame's child is updated before it is replaced. The new listing pairs the
            // goodsNames entry for itemIds[i] with itemCounts[i], under a header showing capacity
            // minus usedTotal.
            menu.child.update();
            panel = null;
            String[] ss = new String[state.itemKinds];
            String[] sd = new String[state.itemKinds];
            for (int i = 0; i < state.itemKinds; i++) {
                ss[i] = GameData.goodsNames[state.itemIds[i]];
                sd[i] = String.valueOf(state.itemCounts[i]);
            }
            menu = UiHelper.wrapInFrame(
                    UiHelper.createContainer(16, new Widget[]{
                            UiHelper.createContainer(1, new Widget[]{
                                    UiHelper.createSizedOptionList(4, true, GameData.remainingLoadLabel),
                                    UiHelper.createSizedOptionList(8, true, new String[]{
                                            String.valueOf(state.capacity - state.usedTotal)
                                    })
                            }),
                            UiHelper.createContainer(1, new Widget[]{
                                    UiHelper.createSizedOptionList(4, false, ss),
                                    UiHelper.createSizedOptionList(8, false, sd)
                            })
                    }));
            game.repaintAll();
        }
        // Otherwise the screen stays open as long as cancel is not pressed.
        return !game.cancelPressed;
    }

    public final void paint(Graphics graphics) {
        UiHelper.paint(menu, graphics);
        if (scroller != null) {
            // drawAt stored the scroller's absolute origin in translateX and translateY, so
            // translating by the difference moves the origin onto the scroller, 3 pixels higher.
            int tx = scroller.translateX - graphics.getTranslateX();
            int ty = scroller.translateY - graphics.getTranslateY() - 3;
            graphics.translate(tx, ty);
            // draw the map row by row, merging runs of equal colour into one line
            for (int r = state.map.map.platRows - 1; r >= 0; r--) {
                int stop = state.map.map.platCols;
                // stop holds the rightmost column of the pending run, and runColor -1 means no run
                // has started yet. A run is flushed when the colour changes or when column 0 is
                // reached.
                int runColor = -1;
                for (int c = stop - 1; c >= 0; c--) {
                    int color;
                    short tile = state.map.map.cellAt(c, r);
                    // Tile code 5 gets one colour, codes 0 and 1 share a second, and every other
                    // code gets a third.
                    if (tile == 5) {
                        color = 0x35FF06;
                    } else if (tile == 0 || tile == 1) {
                        color = 0x4774B8;
                    } else {
                        color = 0xB18643;
                    }
                    if (color != runColor || c == 0) {
                        // At column 0, c becomes -1, so the flush starts at pixel 2c+2 = 0 and the
                        // loop then ends. For example, a uniform 4-column row draws one run from x
                        // 0 to 2*3+1 = 7.
                        if (c == 0) {
                            c--;
                        }
                        if (runColor >= 0) {
                            graphics.setColor(runColor);
                            // Each map row is two pixel lines high, at y 2r and 2r+1.
                            graphics.drawLine(c + c + 2, r + r, stop + stop + 1, r + r);
                            graphics.drawLine(c + c + 2, r + r + 1, stop + stop + 1, r + r + 1);
                        }
                        stop = c;
                        runColor = color;
                    }
                }
            }
            graphics.setColor(0xFFFFFF);
            // The ship's cell is its tile position divided by the cell size, doubled to pixels and
            // moved back one, so the 2x2 marker straddles a cell edge. For example, tileX 50 with
            // cellW 16 gives column 3 and x 5.
            int px = (state.tileX() / state.map.map.cellW << 1) - 1;
            int py = (state.tileY() / state.map.map.cellH << 1) - 1;
            graphics.drawLine(px, py, px + 1, py);
            graphics.drawLine(px, py + 1, px + 1, py + 1);
            // Restores the original translation so that later drawing is not shifted.
            graphics.translate(-tx, -ty);
        }
    }
}
