/*
 * Shows text rows inside a BoxLayout with one highlighted selection. setItems fixes the row count
 * and keeps the selection inside it. handleEvent steps the selection on up or down input and calls
 * applyTo after a change. measureChild and paintChild size and draw one row from the font,
 * padding, colors and alignment bits.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuList extends BoxLayout {
  public int alignment2;
  public int selected;
  public Font font;
  public int paddingX;
  public int paddingY;
  public int color;
  public int fillColor;
  public String[] items;

  public MenuList(final int x, final int y, final int width, final int height,
                      final int layoutFlags, final int selectedIndex,
                      final Font font,
                      final int paddingH, final int paddingV,
                      final int textColor, final int selectedColor,
                      final int itemCount,
                      final String[] items) {
    super(x, y, width, height, itemCount, null);
    this.alignment2 = layoutFlags;
    this.selected = selectedIndex;
    this.font = font;
    this.paddingX = paddingH;
    this.paddingY = paddingV;
    this.color = textColor;
    this.fillColor = selectedColor;
    setItems(itemCount, items);
  }

  public final int setItems(final int itemCount, final String[] items) {
    this.items = items;
    // A negative itemCount sets no limit. For example, five strings with itemCount 3 give 3 rows,
    // and a null array gives 0.
    this.count = Math.min(this.items != null ? this.items.length : 0,
         itemCount >= 0 ? itemCount : Integer.MAX_VALUE);
    // With no rows the selection becomes -1, so handleEvent returns false and does not move it.
    this.selected = Math.min(this.selected, this.count - 1);
    return this.count;
  }

  public final boolean handleEvent(final GameMidlet input) {
    if (selected < 0) return false;
    final int s = selected;
    // Up wins when both hold, and the ends do not wrap.
    if (input.upPressed && selected > 0) {
      --selected;
    } else if (input.downPressed && selected + 1 < count) {
      ++selected;
    }
    if (s != selected) applyTo(input);
    return true;
  }

  public final void releaseChildren() {
    font = null;
    items = null;
  }

  public final void measureChild(final int i, final boolean selectedSize) {
    // An index past the end reuses the last string. A null or empty array gives a row of zero
    // width but full height.
    final String str = items != null && items.length > 0 ? items[Math.min(i, items.length - 1)] : null;
    childWidth = str != null ? (font.stringWidth(str) + paddingX) : 0;
    childHeight = font.getHeight() + paddingY;
    childAltHeight = childHeight;
    childAltWidth = 32767;
  }

  public final void paintChild(final int i, final Graphics g, final int cellW, final int cellH) {
    try {

      if (i == selected) {
        UiHelper.fillRect(fillColor, g, 0, 0, cellW, cellH);
      }
      final String str = items != null && items.length > 0 ? items[Math.min(i, items.length - 1)] : null;
      if (str == null) {
        return;
      }
      g.setColor(this.color);

      g.setFont(font);
      // The bits follow the Graphics anchor constants. HCENTER puts x at the middle of the cell,
      // RIGHT puts it at the right edge, and otherwise x is 0.
      final int dx = (alignment2 & 1) != 0 ? cellW >> 1 :
        ((alignment2 & 8) != 0 ? cellW : 0);
      // drawString rejects VCENTER, so centering is done here by offset and the anchor is switched
      // to TOP. For cellH 20 and a font 12 high, dy is 4.
      final int dy = (alignment2 & 2) != 0 ? ((cellH - font.getHeight()) >> 1) : (
        (alignment2 & 32) != 0 ? cellH : 0);
      g.drawString(str, dx, dy - 1, (alignment2 & 2) == 0 ? alignment2 : ((alignment2 & ~2) | 16));
    } catch (final Exception e) {
    }
  }
}
