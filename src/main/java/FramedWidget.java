/*
 * Draws a child widget inside an optional outer and inner one-pixel border, with a margin outside
 * the borders, padding inside them, and the background colour filling the area within the borders.
 * reset sizes the frame from these fixed parts plus the child's own size. draw removes the same
 * amounts again and draws the child, translated, in the area that is left. update and handleEvent
 * pass through to the child.
 */
import javax.microedition.lcdui.Graphics;

public final class FramedWidget extends Widget {
    public int innerBorderColor;
    public int outerBorderColor;
    public int marginX;
    public int marginY;
    public int paddingX;
    public int paddingY;
    public Widget child;

    public FramedWidget(int fillColor, int innerBorderColor, int outerBorderColor, int marginX, int marginY, int paddingX, int paddingY, Widget child) {
        super(fillColor);
        this.innerBorderColor = innerBorderColor;
        this.outerBorderColor = outerBorderColor;
        this.marginX = marginX;
        this.marginY = marginY;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.child = child;
    }

    @Override
    public final void update() {
        if (this.child != null) {
            this.child.update();
        }
        // The child is dropped after it is released, so from then on reset and draw treat the
        // frame as empty.
        this.child = null;
    }

    @Override
    public final void reset() {
        // A border colour below zero turns that border off, and each border that is on adds 2, one
        // pixel per side. With margin 2, padding 4 and both borders on, the frame adds 2+2+4+4+2+2
        // = 16 on each axis.
        this.prefWidth = this.width = this.marginX + this.marginX + this.paddingX + this.paddingX
                + (this.innerBorderColor >= 0 ? 2 : 0) + (this.outerBorderColor >= 0 ? 2 : 0);
        this.prefHeight = this.height = this.marginY + this.marginY + this.paddingY + this.paddingY
                + (this.innerBorderColor >= 0 ? 2 : 0) + (this.outerBorderColor >= 0 ? 2 : 0);
        if (this.child == null) {
            return;
        }
        this.child.reset();
        this.prefWidth += this.child.prefWidth;
        this.prefHeight += this.child.prefHeight;
        this.width += this.child.width;
        this.height += this.child.height;
    }

    @Override
    public final boolean handleEvent(GameMidlet midlet) {
        return this.child.handleEvent(midlet);
    }

    @Override
    public final void draw(Graphics g, int width, int height) {
        int left = this.marginX;
        int top = this.marginY;
        width -= this.marginX + this.marginX;
        height -= this.marginY + this.marginY;
        if (this.outerBorderColor >= 0) {
            // drawRect covers width+1 pixels, so the size shrinks first to keep the outline inside
            // the area; the following shift and second shrink step inside the line just drawn, for
            // one pixel per side.
            width--;
            height--;
            g.setColor(this.outerBorderColor);
            g.drawRect(left, top, width, height);
            left++;
            top++;
            width--;
            height--;
        }
        if (this.innerBorderColor >= 0) {
            width--;
            height--;
            g.setColor(this.innerBorderColor);
            g.drawRect(left, top, width, height);
            left++;
            top++;
            width--;
            height--;
        }
        UiHelper.fillRect(this.background, g, left, top, width, height);
        left += this.paddingX;
        top += this.paddingY;
        if (this.child != null) {
            // The child draws from its own origin, and the translation is undone afterwards so the
            // caller's later drawing is not shifted.
            g.translate(left, top);
            this.child.drawAt(g, width - this.paddingX - this.paddingX, height - this.paddingY - this.paddingY);
            g.translate(-left, -top);
        }
    }
}
