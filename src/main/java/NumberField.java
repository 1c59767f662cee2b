/*
 * An editable integer widget. value stays within minValue to maxValue and changes by stepSmall on
 * up/down, by stepLarge on left/right, by typed digits, or by '*', which drops the last digit.
 * Text is written right-aligned into the end of a fixed buffer. When unitSymbol is nonzero, the
 * text shows value, then the symbol, then maxValue. reset sizes the widget for the wider of the
 * min and max texts.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class NumberField extends Widget
{
	public int align;
	public Font font;
	public int color;
	public char unitSymbol;
	public int value, minValue, maxValue;
	public int stepSmall, stepLarge;

	public int textLength;
	public char[] digitBuffer;

	public NumberField(int align, int type,
			Font font, int color, char unitSymbol,
			int value, int minValue, int maxValue,
			int stepSmall, int stepLarge)
	{
		super(type);
		this.align = align;
		this.font = font;
		this.color = color;
		this.unitSymbol = unitSymbol;
		// Clamped into range. For example, 25000 with a range of 0 to 20000 becomes 20000.
		this.value = Math.max(minValue, Math.min(value, maxValue));
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.stepSmall = stepSmall;
		this.stepLarge = stepLarge;
		// 23 chars fit two ints of up to 11 chars each (sign included) plus the one-char symbol.
		this.digitBuffer = new char[23];
		writeDigits(this.value);
	}

	public final void update()
	{
		font = null;
		digitBuffer = null;
	}

	public final void reset()
	{
		// Java evaluates arguments left to right, so each textLength is read just after its own
		// writeDigits call has set it.
		prefWidth = width = Math.max(font.charsWidth(digitBuffer, writeDigits(minValue), textLength),
			font.charsWidth(digitBuffer, writeDigits(maxValue), textLength));
		prefHeight = height = font.getHeight();
	}

	public final void draw(Graphics g, int width, int height)
	{
		UiHelper.fillRect(background, g, 0, 0, width, height);
		g.setFont(font);
		g.setColor(color);
		// drawChars does not accept VCENTER for text, so it is swapped for TOP at a y of (height -
		// fontHeight) / 2, shifted up by 1.
		g.drawChars(digitBuffer, writeDigits(value), textLength,
					(align & Graphics.HCENTER) != 0 ? width >> 1 : (align & Graphics.RIGHT) != 0 ? width : 0,
					((align & Graphics.VCENTER) != 0 ? height - font.getHeight() >> 1 : (align & Graphics.BOTTOM) != 0 ? height : 0) - 1,
					(align & Graphics.VCENTER) != 0
						? (align & ~Graphics.VCENTER) | Graphics.TOP
						: align);
	}

	public final boolean handleEvent(GameMidlet game)
	{
		int newValue = value;

		// One input applies per frame, arrows first. Typing '3' at 12 gives 123, and '*' then
		// gives 12. Typing '0' at 350 with a max of 2000 gives 3500, which is clamped to 2000.
		if (game.upPressed) newValue = value + stepSmall;
		else if (game.downPressed) newValue = value - stepSmall;
		else if (game.leftPressed) newValue = value - stepLarge;
		else if (game.rightPressed) newValue = value + stepLarge;
		else if (game.lastKey >= '0' && game.lastKey <= '9')
			newValue = value * 10 + game.lastKey - '0';
		else if (game.lastKey == '*')
			newValue = value / 10;


		// applyTo is called only when the clamped value actually differs.
		if ((newValue = Math.max(minValue, Math.min(newValue, maxValue))) != value)
		{
			value = newValue;
			applyTo(game);
		}

		return true;
	}

	/**
	 * Fills the buffer backwards from its end and returns the start index; textLength covers up to
	 * the end of the buffer. For example, with unitSymbol '/', maxValue 2000 and i 35, the text is
	 * "35/2000", starting at 16 with length 7.
	 */
	private int writeDigits(int i)
	{
		int j = digitBuffer.length;

		if (unitSymbol != 0)
		{
			int k = Math.abs(maxValue);

			do
			{
				digitBuffer[--j] = (char) ('0' + k % 10);
			} while ((k /= 10) > 0);

			if (maxValue < 0)
				digitBuffer[--j] = '-';
			digitBuffer[--j] = unitSymbol;
		}

		int i1 = Math.abs(i);
		do
		{
			digitBuffer[--j] = (char) ('0' + i1 % 10);
		} while ((i1 /= 10) > 0);

		if (i < 0)
			digitBuffer[--j] = '-';

		textLength = this.digitBuffer.length - j;
		return j;
	}
}
