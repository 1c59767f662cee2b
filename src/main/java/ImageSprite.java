/*
 * A widget that draws the width2 by height2 region of an image starting at srcX, srcY, placed
 * inside its area by Graphics anchor flags. update() drops the image, after which the widget sizes
 * to zero and draws nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Widget
{
	public int align;
	public Image image;
	public int srcX, srcY;	
	public int width2, height2; 

	public ImageSprite(int anchor, int type, Image img, int x, int y, int w, int h)
	{
		super(type);
		align = anchor;	
		image=img;
		srcX = x;
		srcY = y;
		width2=w;
		height2=h;
	}

	public final void update()
	{
		image = null;
	}


	public final void reset()
	{
		// A negative width2 leaves the size fields as they are. Otherwise the size is width2 by
		// height2, or zero once the image is gone.
		if (width2 >= 0)
		{
			prefWidth = width = (image != null ? width2 : 0);
			prefHeight = height = (image != null ? height2 : 0);
		}
	}


	public final void draw(Graphics g, int width, int height)
	{
		if (image != null)
		{
			// The anchor point is the middle for HCENTER or VCENTER, the right or bottom edge for
			// RIGHT or BOTTOM, and 0 otherwise.
			UiHelper.drawImageAligned(image, srcX, srcY,
									  width2, height2,
									  g,
									  (align & Graphics.HCENTER) != 0 ? width >> 1 : (align & Graphics.RIGHT) != 0 ? width : 0,
									  (align & Graphics.VCENTER) != 0 ? height >> 1 : (align & Graphics.BOTTOM) != 0 ? height : 0,
									  align);
		 
		}
	}
}
