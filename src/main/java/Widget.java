/**
 * Base UI element that keeps a preferred and actual size, a background value, and the origin and
 * bounds of its last draw. Subclasses override draw, update, reset and handleEvent, whose defaults
 * fill the background or do nothing. The bounds are 128x128 at origin 0,0 until drawAt runs.
 */
public class Widget {
    public int prefWidth;
    public int prefHeight;
    public int width;
    public int height;
    public int background;
    public int translateX;
    public int translateY;
    public int boundWidth;
    public int boundHeight;

    public Widget(int background) {
        this.background = background;
        this.translateX = 0;
        this.translateY = 0;
        this.boundWidth = 128;
        this.boundHeight = 128;
    }

    public void update() {
    }

    public void reset() {
    }

    public boolean handleEvent(GameMidlet game) {
        return false;
    }

    public final void applyTo(GameMidlet game) {
        game.repaintRect(
                this.translateX,
                this.translateY,
                this.boundWidth,
                this.boundHeight);
    }

    /**
     * Records the absolute origin and bounds of the latest draw, which applyTo repaints and
     * BoardView reads.
     */
    public final void drawAt(javax.microedition.lcdui.Graphics graphics, int boundWidth, int boundHeight) {
        this.translateX = graphics.getTranslateX();
        this.translateY = graphics.getTranslateY();
        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;
        this.draw(graphics, boundWidth, boundHeight);
    }

    public void draw(javax.microedition.lcdui.Graphics graphics, int width, int height) {
        UiHelper.fillRect(this.background, graphics, 0, 0, width, height);
    }
}
