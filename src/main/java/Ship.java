import java.io.DataInput;
import java.io.DataOutput;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Positions are fixed-point with 12 fractional bits; >> 12 gives the drawing and map coordinate.
 * Example: posX 0x5800 maps to 5.
 */
public abstract class Ship implements GameData, Screen
{
	public Main game;
	public World map;

	/**
	 * Shared by all ships; release() on any ship drops it for every ship, and paint() reloads it
	 * lazily.
	 */
	private static Image shipImage;
	private int prevX, prevY;

	public int type;
	public int posX, posY;
	public int heading;
	public int travelled;
	public int supplies;

	public Ship(Main g, World m, int x, int y, int t)
	{
		game = g;
		map = m;
		setPosition(x, y, false);

		type = t;
		supplies = supplyLevels[type];
	}

	/**
	 * The read order must match save().
	 */
	public Ship(DataInput in, Main g, World m) throws Exception
	{
		game = g;
		map = m;
		type = in.readInt();
		posX = in.readInt();
		posY = in.readInt();
		heading = in.readInt();
		travelled = in.readInt();
		supplies = in.readInt();
	}

	public void save(DataOutput output) throws Exception
	{
		output.writeInt(type);
		output.writeInt(posX);
		output.writeInt(posY);
		output.writeInt(heading);
		output.writeInt(travelled);
		output.writeInt(supplies);
	}

	public abstract boolean update() throws Exception;


	public final int tileX()
	{
		return posX >> 12;
	}

	public final int tileY()
	{
		return posY >> 12;
	}

	public final boolean collidesWith(Ship o)
	{
		// Box overlap using collisionSizes per type as half-extents; touching edges count as a
		// collision.
		if (Math.abs(posX - o.posX) <= collisionSizes[type] + collisionSizes[o.type]
			&& Math.abs(posY - o.posY) <= collisionSizes[type] + collisionSizes[o.type])
			return true;
		return false;
	}

	public final void setPosition(int x, int y, boolean smooth)
	{
		// A smooth move keeps the old position in prev, so repaintArea() covers both positions;
		// otherwise prev equals the new position.
		if (smooth) 
		{
			prevX=posX;
			prevY=posY;
		}
 		posX=x<<12;
		posY=y<<12;  
		if (!smooth)
		{	
			prevX = posX;
			prevY = posY;
		}					
	}

	public final boolean move(int range, boolean flag, boolean reset)
	{
		int s, x, y, z, w;
		// Step length in fixed-point units; supplies above the type's base value make the ship
		// faster.
		s = Math.max (supplyLevels[type], supplies) / 6;			
		z = 0;

		// 依次尝试偏移 0, 1, -1, 2, -2 ... 的方向
		while (z <= range)
		{
		 // Wraps the direction into 0..7; this holds only while range stays below 8.
		 if ((x = heading + z) < 0)
				x += 8;
			if (x >= 8)
				x -= 8;

			y = posX + xOffsets[x]*s;
			w = posY + yOffsets[x]*s;
			if ( map.isOceanArea(y >> 12, w >> 12) )
			{
				prevX = posX;
				prevY = posY;
				posX = y;
				posY = w;
				if (flag) heading = x;
				travelled += s; 											
				// Every 512 travelled units costs one point of supplies when reset is set. Example:
				// travelled 500 plus step 30 gives 530, so supplies drop by 1 and travelled becomes
				// 18.
				if (travelled >= 512)
				{
					if ( reset ) supplies -= travelled / 512;
					travelled %= 512;
				}
				return true;
			}

			// z runs 0, 1, -1, 2, -2 ... and stops after -range.
			if (z > 0) z = -z;
			else z = 1 - z;
		}

		return false;
	}

	public final void repaintArea(Main g, int x, int y)
	{
		// The dirty rectangle spans the old and new positions plus 12 pixels on each side; the +1
		// makes the right and bottom edges inclusive.
		g.markDirty(
				x + (Math.min(prevX, posX) >> 12) -  24 / 2,
				y + (Math.min(prevY, posY) >> 12) -  24 / 2,
				x + (Math.max(prevX, posX) >> 12) +  24 / 2 + 1,
				y + (Math.max(prevY, posY) >> 12) +  24 / 2 + 1);
	}


	public final void loadImages() throws Exception
	{
		if ( shipImage == null ) shipImage = Image.createImage("/b");
	}
 
	public final void release(boolean all)
	{
		shipImage = null;

		if ( all )
		{
			game = null;
			map = null;
		}
	}

	public final void paint(Graphics g) throws Exception
	{
		loadImages();
		UiHelper.drawImageAligned(shipImage, heading,
			type, 25, 25, 
			g, posX >> 12, posY >> 12,
			Graphics.VCENTER | Graphics.HCENTER);
	}
}
