import javax.microedition.lcdui.Graphics;

/**
 * Lays out its first count children (negative: all) one under another when orientation holds a
 * vertical anchor bit, side by side otherwise, with spacing between; the sign bit lays them out
 * last first. Subclasses that draw their own rows override measureChild, paintChild and
 * releaseChildren.
 */
public class BoxLayout extends Widget {
    public int orientation;
    public int spacing;
    public int count;
    public Widget[] children;
    public int childWidth;
    public int childHeight;
    public int childAltWidth;
    public int childAltHeight;

    public BoxLayout(int orientation, int background, int spacing, int reserved, int count, Widget[] children) {
        super(background);
        this.orientation = orientation;
        this.spacing = spacing;
        setChildren(count, children);
    }

    public final void setChildren(int count, Widget[] children) {
        this.children = children;
        this.count = count;
    }

    private int shown() {
        return count >= 0 || children == null ? count : children.length;
    }

    private boolean vertical() {
        return (orientation & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM)) != 0;
    }

    /**
     * Sets childWidth/childHeight to the child's preferred size and childAltWidth/childAltHeight
     * to the most it may stretch to; the child is reset first when asked.
     */
    public void measureChild(int i, boolean reset) {
        if (reset) {
            children[i].reset();
        }
        childWidth = children[i].prefWidth;
        childHeight = children[i].prefHeight;
        childAltWidth = children[i].width;
        childAltHeight = children[i].height;
    }

    public void paintChild(int i, Graphics g, int cellWidth, int cellHeight) {
        children[i].drawAt(g, cellWidth, cellHeight);
    }

    public void releaseChildren() {
        for (int i = children != null ? children.length - 1 : -1; i >= 0; i--) {
            if (children[i] != null) {
                children[i].update();
            }
        }
        children = null;
    }

    public void reset() {
        int n = shown();
        int along = n > 1 ? spacing * (n - 1) : 0;
        int alongAlt = along;
        int across = 0;
        int acrossAlt = 0;
        for (int i = 0; i < n; i++) {
            measureChild(i, true);
            along += vertical() ? childHeight : childWidth;
            alongAlt += vertical() ? childAltHeight : childAltWidth;
            across = Math.max(across, vertical() ? childWidth : childHeight);
            acrossAlt = Math.max(acrossAlt, vertical() ? childAltWidth : childAltHeight);
        }
        prefWidth = vertical() ? across : along;
        prefHeight = vertical() ? along : across;
        width = vertical() ? acrossAlt : alongAlt;
        height = vertical() ? alongAlt : acrossAlt;
    }

    public void draw(Graphics g, int width, int height) {
        UiHelper.fillRect(background, g, 0, 0, width, height);
        int n = shown();
        // The room beyond the preferred size that reset() computed along the layout is shared
        // equally among the children that may stretch along it.
        int extra = vertical() ? height - prefHeight : width - prefWidth;
        int stretching = 0;
        for (int i = 0; i < n; i++) {
            measureChild(i, false);
            if (vertical() ? childAltHeight > childHeight : childAltWidth > childWidth) {
                stretching++;
            }
        }
        int share = stretching > 0 && extra > 0 ? extra / stretching : 0;
        int position = 0;
        for (int k = 0; k < n; k++) {
            int i = orientation < 0 ? n - 1 - k : k;
            measureChild(i, false);
            // A cell takes the child's preferred size along the layout plus its share, and
            // stretches across it as far as the child allows.
            int cellWidth = vertical() ? Math.min(width, childAltWidth)
                    : Math.max(childWidth, Math.min(childAltWidth, childWidth + share));
            int cellHeight = vertical() ? Math.max(childHeight, Math.min(childAltHeight, childHeight + share))
                    : Math.min(height, childAltHeight);
            int x = vertical() ? 0 : position;
            int y = vertical() ? position : 0;
            g.translate(x, y);
            paintChild(i, g, cellWidth, cellHeight);
            g.translate(-x, -y);
            position += (vertical() ? cellHeight : cellWidth) + spacing;
        }
    }

    public boolean handleEvent(GameMidlet game) {
        boolean taken = false;
        for (int i = shown() - 1; i >= 0; i--) {
            taken |= children[i].handleEvent(game);
        }
        return taken;
    }

    public void update() {
        releaseChildren();
    }
}
