/*
 * Loads a grid map from a binary resource, draws it from one tile image, scrolls it and hit-tests
 * points against its polygons. The stream holds a version int of 1, cell size, grid size and
 * origin, then one element index per cell, then the polygon areas, each checked as it is read.
 * Elements are cellW by cellH slices of the image, so the image is loaded before the cell indices
 * can be validated. paint draws the cells under the clip at offsetX and offsetY. moveOffset and
 * trackAnchor change that offset within the limits stored by setSlideBounds.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
  public final int cellW;
  public final int cellH;
  public final int platCols;
  public final int platRows;
  public final int cellCount;
  public final int platW;
  public final int platH;
  public final int originX;
  public final int originY;

  public final int elemCols;
  public final int elemRows;
  public final int elemCount;

  public final int areaCount;

  public int offsetX;
  public int offsetY;

  public String imagePath;
  public Image image;

  public short[][] cells;

  public int slideMinX;
  public int slideMinY;
  public int slideMaxX;
  public int slideMaxY;
  public int trackSpeedX;
  public int trackSpeedY;
  public int anchorX;
  public int anchorY;
  public int offsetMinX;
  public int offsetMinY;
  public int offsetMaxX;
  public int offsetMaxY;

  public short[][] areaXs;
  public short[][] areaYs;
  public short[] areaMinX;
  public short[] areaMinY;
  public short[] areaMaxX;
  public short[] areaMaxY;

  public TileMap(final String resourcePath, final String imagePath) throws Exception {
    // Every value after the leading int is read as a big-endian short, in the order the fields
    // appear below.
    DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resourcePath));
    if (in.readInt() != 1) {
      throw new RuntimeException("plat version is not 1");
    }

    cellW = in.readShort();
    cellH = in.readShort();
    if (cellW <= 0 || cellH <= 0) {
      throw new RuntimeException("invalid cellW/Hp");
    }
    platCols = in.readShort();
    platRows = in.readShort();
    // The products are checked against 32767 because area points are stored as shorts and must
    // reach the far edge. For example, 100 columns of 16 pixels give a platW of 1600.
    cellCount = platCols * platRows;
    platW = platCols * cellW;
    platH = platRows * cellH;
    if (platCols <= 0 || platRows <= 0 || cellCount > 32767 || platW > 32767 || platH > 32767) {
      throw new RuntimeException("invalid platW/Hc");
    }
    originX = in.readShort();
    originY = in.readShort();
    // Unlike area points, the origin must be a pixel strictly inside the map.
    if (originX < 0 || originY < 0|| originX >= platW || originY >= platH) {
      throw new RuntimeException("invalid originX/Yp");
    }

    this.imagePath = imagePath;
    loadImage();

    // A 64 by 48 image with 16-pixel cells gives 4 element columns, 3 rows and 12 elements. Any
    // spare pixels at the right or bottom are ignored.
    elemCols = image.getWidth() / cellW;
    elemRows = image.getHeight() / cellH;
    elemCount = elemCols * elemRows;
    if (elemCols <= 0 || elemRows <= 0 || elemCols > 32767 || elemRows > 32767 || elemCount > 32767 ||
         elemCols * cellW > 32767 || elemRows * cellH > 32767) {
      throw new RuntimeException("invalid elemW/Hc");
    }

    // cells is indexed [column][row], but the stream is stored row by row, so x runs fastest in
    // the loop.
    cells = new short[platCols][platRows];
    for (int y = 0; y < platRows; ++y) {
      for (int x = 0; x < platCols; ++x) {
        cells[x][y] = in.readShort();
        // Every index must name an element of the image, because paintRegion splits it by elemCols
        // with no further check.
        if (cells[x][y] < 0 || cells[x][y] >= elemCount) {
          throw new RuntimeException("invalid element cell index");
        }
      }
    }

    areaCount = in.readShort();
    if (areaCount < 0) {
      throw new RuntimeException("invalid areaN");
    }
    // With zero areas the area arrays stay null, so isInsideArea can only be used with an area
    // below areaCount.
    if (areaCount > 0) {
      areaXs = new short[areaCount][];
      areaYs = new short[areaCount][];
      this.areaMinX = new short[areaCount];
      this.areaMinY = new short[areaCount];
      this.areaMaxX = new short[areaCount];
      this.areaMaxY = new short[areaCount];
    }
    for (int a = 0; a < areaCount; ++a) {

      final int pointN = in.readShort();
      // A polygon needs at least three points to enclose anything.
      if (pointN < 3) {
        throw new RuntimeException("invalid pointN of area " + a);
      }
      areaXs[a] = new short[pointN];
      areaYs[a] = new short[pointN];
      // The bounds start at the opposite short extremes, so the first point sets them and later
      // points only widen the box.
      areaMinY[a] = areaMinX[a] = 32767;
      areaMaxY[a] = areaMaxX[a] = -32768;
      for (int pt = 0; pt < pointN; ++pt) {

        final int pointX = in.readShort();
        final int pointY = in.readShort();
        // Points may lie on the right or bottom edge itself, one pixel past the last cell.
        if (pointX < 0 || pointY < 0 || pointX > platW || pointY > platH) {
          throw new RuntimeException("invalid pointX/Yp of area " + a);
        }

        areaYs[a][pt] = (short) pointY;
        areaMinY[a] = (short) Math.min(areaMinY[a], pointY);
        areaMaxY[a] = (short) Math.max(areaMaxY[a], pointY);
        areaXs[a][pt] = (short) pointX;
        areaMinX[a] = (short) Math.min(areaMinX[a], pointX);
        areaMaxX[a] = (short) Math.max(areaMaxX[a], pointX);
        System.out.println(areaMinX[a]+"==="+areaMinY[a]+"==="+areaMaxX[a]+"==="+areaMaxY[a]);
      }
    }

    in.close();
  }

  public final void loadImage() throws Exception {
    if (image == null) {
      image = Image.createImage(imagePath);
    }
  }

  public final void unloadImage() {
    image = null;
  }

  /**
   * Only the final int fields stay meaningful afterwards. paint and cellAt need cells, and
   * isInsideArea needs the area arrays.
   */
  public final void release() {
    unloadImage();
    for (int i = 0; i < platCols; ++i) {
      cells[i] = null;
    }
    cells = null;
    for (int i = 0; i < areaCount; ++i) {
      areaXs[i] = areaYs[i] = null;
    }
    areaYs = areaXs = null;
    areaMaxY = areaMaxX =
        areaMinY = areaMinX = null;
    System.gc();
  }

  public final short cellAt(final int x, final int y) {
    return cells[x][y];
  }

  public final void paint(final Graphics g) {
    paintRegion(g, offsetX, offsetY);
  }

  private void paintRegion(final Graphics g, final int x, final int y) {
    final int clipX = g.getClipX();
    final int clipY = g.getClipY();
    final int clipW = g.getClipWidth();
    final int clipH = g.getClipHeight();
    // Without an image, the whole clip is filled with color 0 instead of drawing tiles.
    if (image == null) {
      UiHelper.fillRect(0, g, clipX, clipY, clipW, clipH);
      return;
    }
    final int clipRight = clipX + clipW;
    final int clipBottom = clipY + clipH;
    // A map lying wholly outside the clip draws nothing.
    if (x + platW <= clipX || y + platH <= clipY || x >= clipRight || y >= clipBottom) {
      return;
    }
    // first visible column and row inside the clip
    final int startCol = x < clipX ? ((clipX - x) / cellW) : 0;
    final int startRow = y < clipY ? ((clipY - y) / cellH) : 0;
    // For x = -40, clipX 0 and cellW 16, startCol is 2 and rowStart is -8. The first drawn column
    // is then partly clipped on the left.
    final int rowStart = x + startCol * cellW;
    int cellY = y + startRow * cellH;
    for (int row = startRow; row < platRows && cellY < clipBottom; ++row) {

      int cellX = rowStart;
      for (int col = startCol; col < platCols && cellX < clipRight; ++col) {

        // The element index is split into a column and row of the element grid. For example, index
        // 5 with elemCols 4 gives column 1, row 1. Anchor 20 is TOP|LEFT.
        UiHelper.drawImageAligned(image, cells[col][row] % elemCols, cells[col][row] / elemCols, cellW, cellH, g, cellX, cellY, 20);
        cellX += cellW;
      }
      cellY += cellH;
    }
  }

  public final void setSlideBounds(int minX, int minY, int maxX, int maxY,
                               int trackSpeedX, int trackSpeedY,
                               int anchorX, int anchorY,
                               int offsetMinX, int offsetMinY, int offsetMaxX, int offsetMaxY) {
    // The window is kept for moveOffset. Only min above max is refused.
    if (minX > maxX || minY > maxY) {
      throw new IllegalArgumentException("invalid slide bound");
    }
    this.slideMinX = minX; this.slideMinY = minY;
    this.slideMaxX = maxX; this.slideMaxY = maxY;
    this.trackSpeedX = trackSpeedX; this.trackSpeedY = trackSpeedY;
    this.anchorX = anchorX; this.anchorY = anchorY;
    this.offsetMinX = offsetMinX; this.offsetMinY = offsetMinY;
    this.offsetMaxX = offsetMaxX; this.offsetMaxY = offsetMaxY;
  }

  public final boolean moveOffset(final int dx, final int dy) {
    return moveOffsetClamped(dx, dy, slideMinX, slideMinY, slideMaxX, slideMaxY, trackSpeedX, trackSpeedY,
                               offsetMinX, offsetMinY, offsetMaxX, offsetMaxY);
  }

  private boolean moveOffsetClamped(final int dx, final int dy,
                               final int minX, final int minY,
                               final int maxX, final int maxY,
                               final int speedX, final int speedY,
                               final int offsetMinX, final int offsetMinY, final int offsetMaxX, final int offsetMaxY) {
    if (minX > maxX || minY > maxY) {
      throw new IllegalArgumentException("invalid tracking bound");
    }
    // Offset moves happen only when the moved point leaves the window, and they run opposite to
    // the overflow.
    final int nextX = dx + offsetX;
    final int nextY = dy + offsetY;
    int newX = offsetX;
    if (nextX < minX) {
      // With minX 32, speedX 32 and offsetMaxX 0, offsetX -100 and dx 120 give nextX 20, so
      // offsetX rises to -68. With speedX 0 or less it moves just enough, by 12, to -88.
      newX = Math.min(offsetX + (speedX > 0 ? speedX : (minX - nextX)), offsetMaxX);
    } else if (nextX > maxX) {
      newX = Math.max(offsetX - (speedX > 0 ? speedX : (nextX - maxX)), offsetMinX);
    }
    int newY = offsetY;
    if (nextY < minY) {
      newY = Math.min(offsetY + (speedY > 0 ? speedY : (minY - nextY)), offsetMaxY);
    } else if (nextY > maxY) {
      newY = Math.max(offsetY - (speedY > 0 ? speedY : (nextY - maxY)), offsetMinY);
    }
    // The result tells whether the offset changed. An unchanged offset is not written again.
    if (newX == offsetX && newY == offsetY) {
      return false;
    }
    offsetX = newX;
    offsetY = newY;
    return true;
  }

  public final boolean trackAnchor(final int targetX, final int targetY) {
    return clampOffset(targetX, targetY, anchorX, anchorY, offsetMinX, offsetMinY, offsetMaxX, offsetMaxY);
  }

  private boolean clampOffset(final int targetX, final int targetY,
                               final int anchorX, final int anchorY,
                               final int minX, final int minY, final int maxX, final int maxY) {
    // The offset puts the target at the anchor, then is clamped. For example, anchor 64 and target
    // 200 with limits -896 and 0 give -136, while target 20 gives 44, clamped to 0.
    final int newX = Math.min(Math.max(anchorX - targetX, minX), maxX);
    final int newY = Math.min(Math.max(anchorY - targetY, minY), maxY);
    if (newX == offsetX && newY == offsetY) {
      return false;
    }
    offsetX = newX;
    offsetY = newY;
    return true;
  }

  // even-odd point-in-polygon test against the given area
  public final boolean isInsideArea(int x, int y, int area) {
    // The bounding box rejects most points before the edge loop runs.
    if (x < areaMinX[area] || y < areaMinY[area] || x > areaMaxX[area] || y > areaMaxY[area]) {
      return false;
    }

    boolean flag = false;
    // Starting with point 0 as the previous point and walking down from the last index makes the
    // first edge the closing edge from the last point to point 0.
    short prevX = areaXs[area][0];
    short prevY = areaYs[area][0];
    for (int index = areaXs[area].length - 1; index >= 0; --index) {

      final short curX = areaXs[area][index];
      final short curY = areaYs[area][index];
      // Horizontal edges, where both ys are equal, match neither branch and are skipped.
      if (curY < prevY) {
        // The half-open y range counts a vertex shared by two edges once. The parity flips when
        // the point lies left of the edge: either left of both ends, or on the left side by the
        // cross-product comparison.
        if (y >= curY && y < prevY && (x < curX || x < prevX) && (x < curX && x < prevX || (x - curX) * (prevY - curY) < (y - curY) * (prevX - curX))) {
          flag = !flag;
        }
      } else if (curY > prevY && y >= prevY && y < curY && (x < curX || x < prevX) && (x < curX && x < prevX || (x - curX) * (prevY - curY) > (y - curY) * (prevX - curX))) {
        flag = !flag;
      }
      prevX = curX;
      prevY = curY;
    }

    return flag;
  }
}
