package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a String wrapped to a width, drawing only the lines whose y falls inside the clip range.
 */
public final class TextPainter {
	static int anchor = Graphics.TOP | Graphics.LEFT;
	static byte centerAnchor = Graphics.TOP | Graphics.HCENTER;
	static int screenWidth;
	static Graphics graphics = null;
	static int startY = 0;
	static int startX = 0;
	static int clipTop = startY;
	static int clipBottom = 10000;
	static int page = 1;
	static Font font = null;
	static int lineHeight;
	static boolean showPageIndicator = true;
	static boolean firstCall = true;
	static int lineSpacing = 3;

	public static void init(int x, int y, Graphics g, Font f) {
		screenWidth = AppResources.screenWidth;
		graphics = g;
		startY = y;
		startX = x;
		clipTop = y;
		page = 1;
		font = f;
		lineHeight = font.getHeight();
		font.stringWidth("W");
	}

	public static void drawPaged(String text, int x, int y, int width, int height, boolean centered) {
		startX = x;
		clipTop = y;
		if(centered) {
			startX = 0;
		}

		// startY is kept from the first call, and later calls only move clipTop.
		if(firstCall) {
			startY = y;
			firstCall = false;
		}

		drawPage(text, width, height, centered);
	}

	private static void drawPage(String text, int width, int height, boolean centered) {
		// A page holds the lines that fit whole with the spacing between them, e.g. height 100
		// with lineHeight 16 and lineSpacing 3 gives 5 lines and a pageHeight of 95.
		int lines = (height + lineSpacing) / (lineHeight + lineSpacing);
		int pageHeight = lines * (lineHeight + lineSpacing);
		clipBottom = clipTop + pageHeight;
		int endY = drawLines(text, width, centered);
		// Ceiling division, e.g. 200 px of text on pages of 95 px gives 3 pages. The height must
		// hold one line, or pageHeight is 0 and the division fails.
		int pages = (endY - startY) % pageHeight == 0?(endY - startY) / pageHeight:(endY - startY) / pageHeight + 1;
		if(showPageIndicator && pages > 1) {
			String label = "" + page + "/" + pages;
			graphics.drawString(label, 3, 3, anchor);
		}

	}

	// Draws the lines that fall inside the clip range and returns the y below the last line.
	private static int drawLines(String text, int width, boolean centered) {
		int y = startY;
		int x = startX;
		if(width <= 0) {
			width = 1;
		}

		char[] chars = text.toCharArray();

		for(int idx = 0; idx < chars.length; ++idx) {
			// Line feeds (10) become spaces, so only carriage returns end a line.
			if(chars[idx] == 10) {
				chars[idx] = ' ';
			}
		}

		int pos = 0;

		while(pos < chars.length) {
			int start = pos;
			int len = width / 4;
			boolean canBreak = true;
			boolean hyphenate = false;
			boolean lastLine = false;
			if(start + len > chars.length) {
				len = chars.length - start;
				lastLine = true;
				// The added "w" leaves a margin, so a last line that only just fits is still
				// broken.
				if(font.stringWidth(new String(chars, start, len - 1) + "w") > width) {
					lastLine = false;
				}
			}

			if(!lastLine && (chars[start + len - 1] != 32 || font.stringWidth(new String(chars, start, len - 1)) > width)) {
				// shrink the line back to a space; if none fits, cut the word and hyphenate
				while(canBreak && chars[start + len - 1] != 32 || font.stringWidth(new String(chars, start, len - 1)) > width) {
					--len;
					if(len <= 0) {
						len = width;
						if(start + len > chars.length) {
							len = chars.length - start;
						}

						while(width < font.stringWidth(new String(chars, start, len - 1) + "---")) {
							--len;
						}

						canBreak = false;
						if(start + len > chars.length) {
							len = chars.length - start;
						}

						if(chars[start + len - 1] != 45 && !lastLine) {
							hyphenate = true;
						}
					}
				}
			}

			boolean hasReturn = false;
			int returnPos = 0;

			// a carriage return ends the line early
			for(int idx = start; idx < start + len; ++idx) {
				if(chars[idx] == 13 && !hasReturn) {
					hasReturn = true;
					len = idx - start + 1;
					chars[idx] = 32;
					returnPos = idx;
				}
			}

			// Lines outside clipTop to clipBottom are still laid out, so y advances past them.
			if(y >= clipTop && y < clipBottom) {
				// The hyphen is drawn only for left-aligned text.
				if(hyphenate && !centered) {
					graphics.drawString("-", x + font.charsWidth(chars, start, len), y, anchor);
				}

				if(centered) {
					graphics.drawChars(chars, start, len, x + screenWidth / 2, y, centerAnchor);
				} else {
					graphics.drawChars(chars, start, len, x, y, anchor);
				}
			}

			if(hasReturn) {
				chars[returnPos] = 13;
			}

			x = startX;
			// Lines sit lineSpacing px further apart than the font height.
			y += lineHeight + lineSpacing;
			pos = start + len;
		}

		return y;
	}
}
