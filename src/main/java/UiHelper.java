/*
 * Builds and draws the framed UI widgets for a 128 by 128 screen. Factory methods fix colours,
 * fonts and padding for frames, boxes, lists, sprites and steppers. The paint helpers reset a
 * widget to get its preferred size, place it by anchor bits matching the Graphics constants (4
 * left, 1 centre, 8 right, 16 top, 2 centre, 32 bottom), and draw it translated to that point. A
 * negative colour means nothing is filled.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiHelper {
    /**
     * Font arguments are the MIDP constants: face 64 proportional and 32 monospace, style 0 plain
     * and 1 bold, size 8 small.
     */
    public static final Font plainFont = Font.getFont(64, 0, 8);
    public static final Font boldFont = Font.getFont(64, 1, 8);
    public static final Font monoFont = Font.getFont(32, 0, 8);

    // Narrows the current clip to its intersection with the given rectangle.
    private static void setClipRect(Graphics graphics, int x, int y, int width, int height) {
        int inkX = graphics.getClipX();
        int inkY = graphics.getClipY();
        // With clip 0,0,128,128 and a rectangle at x -10 and width 30, the new clip starts at 0
        // with width 20. A rectangle outside the clip gets zero size rather than a negative one.
        int inkRight = Math.min(inkX + graphics.getClipWidth(), x + width);
        int inkBottom = Math.min(inkY + graphics.getClipHeight(), y + height);
        x = Math.max(x, inkX);
        y = Math.max(y, inkY);
        graphics.setClip(x, y, Math.max(inkRight - x, 0), Math.max(inkBottom - y, 0));
    }

    public static void fillRect(int color, Graphics graphics, int x, int y, int width, int height) {
        if (color >= 0) {
            graphics.setColor(color);
            graphics.fillRect(x, y, width, height);
        }
    }

    public static void drawImageAligned(Image image, int column, int row, int cellWidth, int cellHeight, Graphics graphics, int x, int y, int alignment) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // Left is checked first, then centre, then right. With none of these bits set, x stays as
        // given, the same as left.
        if ((alignment & 4) != 0) {
            x = x;
        } else if ((alignment & 1) != 0) {
            x -= cellWidth >> 1;
        } else if ((alignment & 8) != 0) {
            x -= cellWidth;
        }
        if ((alignment & 16) != 0) {
            y = y;
        } else if ((alignment & 2) != 0) {
            y -= cellHeight >> 1;
        } else if ((alignment & 32) != 0) {
            y -= cellHeight;
        }
        setClipRect(graphics, x, y, cellWidth, cellHeight);
        // The image is shifted so that cell (column, row) lands at x, y, and the clip shows only
        // that cell. Column 2 with width 35 draws the image at x-70. Anchor 20 is TOP|LEFT, and
        // the caller's clip is restored afterwards.
        graphics.drawImage(image, x - column * cellWidth, y - row * cellHeight, 20);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static Widget paintAligned(Widget widget, Graphics graphics, int x, int y, int alignment) {
        if (widget != null) {
            widget.reset();
            if ((alignment & 4) != 0) {
                x = x;
            } else if ((alignment & 1) != 0) {
                x -= widget.prefWidth >> 1;
            } else if ((alignment & 8) != 0) {
                x -= widget.prefWidth;
            }
            if ((alignment & 16) != 0) {
                y = y;
            } else if ((alignment & 2) != 0) {
                y -= widget.prefHeight >> 1;
            } else if ((alignment & 32) != 0) {
                y -= widget.prefHeight;
            }
            // The widget is drawn only when its box overlaps the current clip.
            if (x <= graphics.getClipX() + graphics.getClipWidth() && y <= graphics.getClipY() + graphics.getClipHeight() && x + widget.prefWidth > graphics.getClipX() && y + widget.prefHeight > graphics.getClipY()) {
                graphics.translate(x, y);
                widget.drawAt(graphics, widget.prefWidth, widget.prefHeight);
                graphics.translate(-x, -y);
            }
        }
        return widget;
    }

    public static Widget paint(Widget widget, Graphics graphics) {
        // Centres the widget on the screen centre, 64,64.
        return paintAligned(widget, graphics, 64, 64, 3);
    }

    public static Widget paintWithBackground(Widget widget, Image background, Graphics graphics) {
        // The background is drawn only when there is no widget, with the clip reset to the whole
        // screen. Both the background and a widget are anchored BOTTOM|LEFT (36) at the
        // bottom-left corner.
        if (widget == null && background != null) {
            graphics.setClip(0, 0, 128, 128);
            graphics.drawImage(background, 0, 128, 36);
        }
        return paintAligned(widget, graphics, 0, 128, 36);
    }

    public static FramedWidget wrapInFrame(Widget child) {
        // Every frame from here has both borders, 2-pixel margins and 4-pixel padding.
        return new FramedWidget(15263999, 16514047, 12632272, 2, 2, 4, 4, child);
    }

    public static BoxLayout createContainer(int orientation, Widget[] children) {
        return new BoxLayout(orientation, -1, 3, -1, -1, children);
    }

    public static MenuList createOptionList(boolean large, String[] items) {
        return createOptionListFull(16, 1, large, false, -1, items);
    }

    public static MenuList createSizedOptionList(int columns, boolean large, String[] items) {
        return createOptionListFull(16, columns, large, false, -1, items);
    }

    public static MenuList createSelectableOptionList(int columns, boolean large, boolean selectable, int selectedIndex, String[] items) {
        return createOptionListFull(16, columns, large, selectable, selectedIndex, items);
    }

    public static MenuList createOptionListFull(int orientation, int columns, boolean large, boolean selectable, int selectedIndex, String[] items) {
        // Selectable lists get layout mode 0 and 2 pixels of padding; other lists get mode 1 and
        // none. large picks the bold font and the other text colour.
        int layoutMode = selectable ? 0 : 1;
        Font font = large ? boldFont : plainFont;
        int padding = selectable ? 2 : 0;
        int textColor = large ? 8392720 : 64;
        return new MenuList(orientation, -1, layoutMode, -1, columns | 32, selectedIndex, font, padding, padding, textColor, 9478399, -1, items);
    }

    public static ImageSprite createSprite(Image image, int cellX, int cellY, int cellWidth, int cellHeight) {
        return new ImageSprite(3, -1, image, cellX, cellY, cellWidth, cellHeight);
    }

    public static NumberField createStepper(int value, int maxValue, int step, int largeStep) {
        // The argument after '/' is (maxValue + 1) >> 1, because + binds tighter than >>; a max of
        // 11 gives 6.
        return new NumberField(33, 9478399, monoFont, 8392720, '/', maxValue + 1 >> 1, value, maxValue, step, largeStep);
    }
}
