/*
 * Models a row of barrier columns whose positions are in tenths of pixels and whose layout comes
 * from two bit masks. setPattern turns the masks into per-column filled flags and counters.
 * collidesWith maps an overlapping actor to a column and records in hit whether that column is an
 * open gap. draw renders each column and counts down any counter that collidesWith has started.
 * scroll moves the barrier to another entry of the static tables once it leaves the 176-pixel
 * screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Barrier extends Sprite
{
	public boolean[] filled;
	/**
	 * A counter of maxCount is an untouched column, values from 1 to maxCount-1 are a countdown in
	 * progress, and 0 leaves only the filled flag to decide.
	 */
	public int[] counters;
	public int columnCount;
	public int currentIndex;
	
	public int cellWidth = 22; 
	public int edgeCount = 2;
	
	public static int maxCount = 50;
	public boolean active2 = false;
	
	private boolean hit = false;

	/**
	 * The tables are indexed by index. scroll moves in steps of 4 and keeps the index inside 0 to
	 * maxIndex-1. masks feeds filledMask and flags feeds counterMask.
	 */
	public static int[] flags;
	public static int[] masks;
	public static int[] offsetX;
	public static int[] offsetY;
	public static int maxIndex = 29;
	
	public static short modeDown = 0;
	public static short modeUp = 1;
	private short direction = modeDown;
	
	public Barrier(int px, int py, Image[] frames, int originX, int originY, int height, int filledMask, int counterMask, int newCW, int edgeCnt, int newIndex)
	{
		super(px, py, frames, originX, originY, 0, height, 1,
				newIndex);
		edgeCount = edgeCnt;
		cellWidth = newCW;
		setPattern(filledMask, counterMask);
	}
	
	public void setPattern(int filledMask, int counterMask)
	{
		// The columns sit in 16-slot arrays, so a pattern can use at most 16 bits. The loop ends
		// when filledMask runs out of set bits, so any counter bits above its highest set bit are
		// ignored. For example, filledMask 0b110 with counterMask 0b001 gives 3 columns with
		// filled {true,true,false} and counters {0,0,50}.
		int count = 0;
		boolean filledFlags[] = new boolean[16];
		boolean counterFlags[] = new boolean[16];
		filled = new boolean[16];
		counters = new int[16];

		// bits are read from the lowest one, so columns are stored in reverse order below
		while(filledMask != 0)
		{
			if((filledMask & 0x1) == 1)
				filledFlags[count] = true;
			else
				filledFlags[count] = false;

			if((counterMask & 0x1) == 1)
				counterFlags[count] = true;
			else
				counterFlags[count] = false;

			count++;

			filledMask >>= 1;
			counterMask >>= 1;
		}
		columnCount = count;
		for(int i = 0; i < columnCount; i++)
		{
			filled[columnCount - (i + 1)] = filledFlags[i];
			if(counterFlags[i])
				counters[columnCount - (i + 1)] = maxCount;
			else
				counters[columnCount - (i + 1)] = 0;
		}
		// Width is in tenths of pixels, e.g. 3 columns with cellWidth 22 and edgeCount 2 give
		// 3*25*10 = 750. The constructor runs this before setDirection can be called, so
		// GameLevel.readTiles sets the pattern again once the direction is set.
		width = columnCount * (cellWidth + edgeCount + 1) * 10;
		if(edgeCount == 1) width = columnCount * (cellWidth + edgeCount + 2) * 10;
		// For modeUp this replaces both widths above.
		if(direction == modeUp) width = columnCount * (cellWidth + edgeCount) * 10;
	}
	
	public boolean collidesWith(Actor other)
	{
		boolean result = false;
		int collisionOffset = 0;
		
		// Anything completely off the 176-pixel screen can never collide.
		if (x / 10 > 176 || (x + width) / 10 < 0)
		{
			return false;
		}
		
		if (active && other.active)
		{
			if (-other.width - 100 > other.posX - x + 100 || other.posX - x > width 
					|| -other.height > other.posY - y
					|| other.posY - y + other.height - height > height)
			{
			}
			else
			{
				int offset = 0;
				currentIndex = 0;
				hit = false;
				if (direction == modeDown)
				{
					// Columns are counted back from the right edge. For example, x=0, width=750,
					// posX=300 and cellWidth 22 give offset 450/220=2, which maps to column
					// 3-2+1=2.
					offset = (x + width - other.posX)/ (cellWidth * 10);
					currentIndex = columnCount - offset + 1;
				}
				if (direction == modeUp)
				{
					offset = (x + width - other.posX)/ (cellWidth * 10);
					currentIndex = columnCount - 1 - offset;
					collisionOffset = (x + width - other.posX) % (cellWidth * 10);
					collisionOffset = columnCount - 1 - collisionOffset;
				}
				if (currentIndex >= 0 && currentIndex < columnCount)
				{
					if (!filled[currentIndex] && counters[currentIndex] == 0)
					{
						hit = true;
					} 
					else
					{
						hit = false;
					}
					// Only an untouched column starts its countdown here, and draw then carries
					// the countdown on.
					if (counters[currentIndex] == maxCount
							&& counters[currentIndex] != 0)
					{
						counters[currentIndex] -= 1;
					}
				}
				if (direction == modeUp)
				{
					// With modeUp, an index of -1 means offset equalled columnCount, and a larger
					// remainder pushes collisionOffset below -145.
					if (currentIndex < -1 || (currentIndex == -1 && collisionOffset < -145))
					{
						hit = true;
					}
				}
				// The result reports only that the boxes overlap. Whether the column was a gap is
				// read through getHit.
				result = true;
			}
		}
		return result;
	}
	
	public boolean getHit()
	{
		return hit;
	}

	public void scroll(int scrollX, int scrollY)
	{
		super.scroll(scrollX, scrollY);
		// A barrier that has left the screen on the left is moved 4 entries ahead, and one that
		// has left on the right while scrolling back is moved 4 entries behind. Each move resets
		// its position and pattern from the tables.
		if ((x + width) / 10 < 0 && scrollX > 0)
		{
			if (index + 4 < Barrier.maxIndex)
			{
				index += 4;
				x = (GameLevel.scrollX + Barrier.offsetX[index]) * 10;
				y = (GameLevel.baseY + Barrier.offsetY[index]) * 10;
				setPattern(Barrier.masks[index], Barrier.flags[index]);
			}
		}
		else if (x / 10 > 176 && scrollX < 0 && index - 4 >= 0)
		{
			index -= 4;
			x = (GameLevel.scrollX + Barrier.offsetX[index]) * 10;
			y = (GameLevel.baseY + Barrier.offsetY[index]) * 10;
			setPattern(Barrier.masks[index], Barrier.flags[index]);
		}
	}

	public void draw(Graphics g)
	{
		int offset = 0;
		if (active)
		{
			graphics = g;
			for(int i = 0; i < columnCount; i++)
			{
				if(counters[i] != 0)
				{
					if (direction == modeDown)
					{
						if(counters[i] == maxCount)
						{
							graphics.drawImage(frames[0], (x / 10 + offset), (y / 10), Graphics.TOP | Graphics.LEFT);
						}
						else
						{
							// counters & 3 shifts the image down by 0 to 3 pixels as the counter
							// runs down. Once it reaches 0, an unfilled column is drawn as a gap.
							int temper = counters[i] & 3;
							graphics.drawImage(frames[0], (x / 10 + offset), (y / 10) + temper, Graphics.TOP | Graphics.LEFT);
							counters[i] -= 1;
						}
					}
					if (direction == modeUp)
					{
						if(counters[i] == maxCount)
						{
							graphics.drawImage(frames[0], (x / 10 + offset), (y / 10) - 10, Graphics.TOP | Graphics.LEFT);
						}
						else
						{
							int temper = counters[i] & 3;
							graphics.drawImage(frames[0], (x / 10 + offset), (y / 10) + temper - 10, Graphics.TOP | Graphics.LEFT);
							counters[i] -= 1;
						}
					}
				}
				else
				{
					if(filled[i])
					{
						if (direction == modeDown)
						{
							graphics.drawImage(frames[0], (x / 10 + offset), (y / 10), Graphics.TOP | Graphics.LEFT);
						}
						if (direction == modeUp)
						{
							graphics.drawImage(frames[0], (x / 10 + offset), (y / 10) - 10, Graphics.TOP | Graphics.LEFT);
						}
					} 
					else 
					{
						if (direction == modeDown)
						{
							graphics.drawImage(frames[2],
									(x / 10 + offset), (y / 10) + 1,
									Graphics.TOP | Graphics.LEFT);
							graphics.drawImage(frames[1],
									(x / 10 + offset) + 1,
									(y / 10) + 6, Graphics.TOP
											| Graphics.LEFT);
						}
					}
				}
	
				offset += cellWidth;
			}
			
			if (direction == modeDown)
			{
				// Only modeDown adds edge pieces on both sides.
				for (int i = 0; i < edgeCount; i++)
				{
					graphics.drawImage(frames[1], (x / 10)
							- (cellWidth * (i + 1)), (y / 10) + 6,
							Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(frames[1], (x / 10) + ((columnCount + i) * cellWidth),
							(y / 10) + 6, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	public void setDirection(short direction)
	{
		this.direction = direction;
	}
}
