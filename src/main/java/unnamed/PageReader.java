/*
 * Lays out text held in up to eight byte blocks into lines and pages, then draws one page with a
 * title bar and a page-number bar. layout runs a counting pass over every block, sizes lineStarts
 * and lineBlocks from the count, and runs a second pass that records where each line starts and in
 * which block. It then derives pageCount. paint calls setup for the font and the pending key,
 * finds the byte range of the current page from the recorded starts, and draws it through
 * processChars. It turns the page only after drawing. All state is static and shared, and
 * lineHeight must be set by setup before layout divides by it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PageReader {
	static int viewWidth;
	static int viewHeight;
	static int anchor = Graphics.TOP | Graphics.LEFT;
	static byte centerAnchor = Graphics.TOP | Graphics.HCENTER;
	static Graphics graphics;
	static Font font;
	static int lineHeight;
	/**
	 * Starts at actionNone (5); setup overwrites it and paint resets it after using it.
	 */
	static int keyAction = 5;
	static int actionUp = 0;
	static int actionDown = 1;
	static int actionLeft = 2;
	static int actionRight = 3;
	static int actionFire = 4;
	static int actionNone = 5;
	static boolean largeFont = false;
	static boolean boldFont = true;
	static boolean monospaceFont = false;
	static int firstLineY = 10;
	static int textX = 10;
	static int textY = firstLineY;
	static int textWidth = 0;
	static int textHeight = 0;
	static boolean centered = false;
	/**
	 * Overwritten with textWidth at the start of every processChars or processBytes call.
	 */
	static int lineWidth = 15;
	/**
	 * Set only by counting passes, as the whole lines that fit in textHeight; paint and the
	 * pageCount division rely on it.
	 */
	static int linesPerPage = 0;
	static int lineCount = 0;
	/**
	 * Scratch end index shared by both line breakers.
	 */
	static int endIndex = 0;
	// start offset and source block of every laid out line
	static int[] lineStarts;
	static int[] lineBlocks;
	/**
	 * Advances once per recorded line, even past lineStarts.length, where the store at 358 is
	 * skipped.
	 */
	static int lineIndex = 0;
	/**
	 * One-based page number. paint clamps it to 1..pageCount before drawing.
	 */
	static int currentPage = 1;
	static int pageCount = 0;
	/**
	 * Holds the two-block slice of a page that crosses a block boundary, only during paint.
	 */
	static byte[] joined;
	static byte[] block0;
	static byte[] block1;
	static byte[] block2;
	static byte[] block3;
	static byte[] block4;
	static byte[] block5;
	static byte[] block6;
	static byte[] block7;
	static boolean firstLayout = true;

	/**
	 * Picks the font from the settings and turns pending key flags into one action.
	 */
	static void setup(Graphics g) {
		graphics = g;
		int size = largeFont ? Font.SIZE_LARGE : Font.SIZE_SMALL;
		int style = boldFont ? Font.STYLE_BOLD : Font.STYLE_PLAIN;
		int face = monospaceFont ? Font.FACE_MONOSPACE : Font.FACE_SYSTEM;

		font = Font.getFont(face, style, size);
		lineHeight = font.getHeight();
		if(MainCanvas.upPressed) {
			keyAction = actionUp;
			MainCanvas.upPressed = false;
		}

		if(MainCanvas.downPressed) {
			keyAction = actionDown;
			MainCanvas.downPressed = false;
		}

		if(MainCanvas.leftPressed) {
			keyAction = actionLeft;
			MainCanvas.leftPressed = false;
		}

		if(MainCanvas.rightPressed) {
			keyAction = actionRight;
			MainCanvas.rightPressed = false;
		}

		if(MainCanvas.firePressed) {
			keyAction = actionFire;
			MainCanvas.firePressed = false;
		}

	}

	/**
	 * Drops every block reference. layout must not run again until blocks are refilled from block0
	 * upward, or it takes its fallback branch.
	 */
	public static void clear() {
		block0 = null;
		block1 = null;
		block2 = null;
		block3 = null;
		block4 = null;
		block5 = null;
		block6 = null;
		block7 = null;
	}

	public static void layout(int x, int y, int width, int height, boolean center) {
		textX = x;
		textY = y;
		textWidth = width;
		textHeight = height;
		centered = center;
		// Centred lines are drawn at viewWidth / 2 with an HCENTER anchor, so the left offset must
		// be zero.
		if(centered) {
			textX = 0;
		}

		// The vertical start is fixed on the first call only. For example, height 250 with
		// lineHeight 16 gives 15 lines of 240 px, so firstLineY is y + 5.
		if(firstLayout) {
			firstLineY = y;
			int lines = height / lineHeight;
			int textH = lines * lineHeight;
			// centre the text block vertically in the leftover space
			if(height > textH) {
				firstLineY = y + (height - textH) / 2;
			}

			System.out.println("textH: " + textH + " h: " + height);
			System.out.println("Max. Zeilen pro Seite: " + lines);
			firstLayout = false;
		}

		// Both counters restart so that the counting passes give the total over all blocks, and
		// recording indexes from 0.
		lineCount = 0;
		lineIndex = 0;
		// first pass counts lines, second pass records where each line starts
		if(block0 != null && block1 == null) {
			InitTask.progress++;
			processChars(block0, 0, true, false, false, 0, block0.length);
			InitTask.progress++;
			// The arrays can only be sized after every block has been counted, which is why there
			// are two passes.
			lineStarts = new int[lineCount];
			lineBlocks = new int[lineCount];
			processChars(block0, 0, false, true, false, 0, block0.length);
		} else if(block1 != null && block2 == null) {
			InitTask.progress++;
			processChars(block0, 0, true, false, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, true, false, false, 0, block1.length);
			InitTask.progress++;
			lineStarts = new int[lineCount];
			lineBlocks = new int[lineCount];
			processChars(block0, 0, false, true, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, false, true, false, 0, block1.length);
		} else if(block2 != null && block3 == null) {
			InitTask.progress++;
			processChars(block0, 0, true, false, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, true, false, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, true, false, false, 0, block2.length);
			InitTask.progress++;
			lineStarts = new int[lineCount];
			lineBlocks = new int[lineCount];
			processChars(block0, 0, false, true, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, false, true, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, false, true, false, 0, block2.length);
		} else if(block3 != null && block4 == null) {
			InitTask.progress++;
			processChars(block0, 0, true, false, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, true, false, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, true, false, false, 0, block2.length);
			InitTask.progress++;
			processChars(block3, 3, true, false, false, 0, block3.length);
			InitTask.progress++;
			lineStarts = new int[lineCount];
			lineBlocks = new int[lineCount];
			processChars(block0, 0, false, true, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, false, true, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, false, true, false, 0, block2.length);
			InitTask.progress++;
			processChars(block3, 3, false, true, false, 0, block3.length);
		} else if(block4 != null && block5 == null) {
			InitTask.progress++;
			processChars(block0, 0, true, false, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, true, false, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, true, false, false, 0, block2.length);
			InitTask.progress++;
			processChars(block3, 3, true, false, false, 0, block3.length);
			InitTask.progress++;
			processChars(block4, 4, true, false, false, 0, block4.length);
			InitTask.progress++;
			lineStarts = new int[lineCount];
			lineBlocks = new int[lineCount];
			processChars(block0, 0, false, true, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, false, true, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, false, true, false, 0, block2.length);
			InitTask.progress++;
			processChars(block3, 3, false, true, false, 0, block3.length);
			InitTask.progress++;
			processChars(block4, 4, false, true, false, 0, block4.length);
		} else if(block5 != null && block6 == null) {
			InitTask.progress++;
			processChars(block0, 0, true, false, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, true, false, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, true, false, false, 0, block2.length);
			InitTask.progress++;
			processChars(block3, 3, true, false, false, 0, block3.length);
			InitTask.progress++;
			processChars(block4, 4, true, false, false, 0, block4.length);
			InitTask.progress++;
			processChars(block5, 5, true, false, false, 0, block5.length);
			InitTask.progress++;
			lineStarts = new int[lineCount];
			lineBlocks = new int[lineCount];
			processChars(block0, 0, false, true, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, false, true, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, false, true, false, 0, block2.length);
			InitTask.progress++;
			processChars(block3, 3, false, true, false, 0, block3.length);
			InitTask.progress++;
			processChars(block4, 4, false, true, false, 0, block4.length);
			InitTask.progress++;
			processChars(block5, 5, false, true, false, 0, block5.length);
		} else if(block6 != null && block7 == null) {
			InitTask.progress++;
			processChars(block0, 0, true, false, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, true, false, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, true, false, false, 0, block2.length);
			InitTask.progress++;
			processChars(block3, 3, true, false, false, 0, block3.length);
			InitTask.progress++;
			processChars(block4, 4, true, false, false, 0, block4.length);
			InitTask.progress++;
			processChars(block5, 5, true, false, false, 0, block5.length);
			InitTask.progress++;
			processChars(block6, 6, true, false, false, 0, block6.length);
			InitTask.progress++;
			lineStarts = new int[lineCount];
			lineBlocks = new int[lineCount];
			processChars(block0, 0, false, true, false, 0, block0.length);
			InitTask.progress++;
			processChars(block1, 1, false, true, false, 0, block1.length);
			InitTask.progress++;
			processChars(block2, 2, false, true, false, 0, block2.length);
			InitTask.progress++;
			processChars(block3, 3, false, true, false, 0, block3.length);
			InitTask.progress++;
			processChars(block4, 4, false, true, false, 0, block4.length);
			InitTask.progress++;
			processChars(block5, 5, false, true, false, 0, block5.length);
			InitTask.progress++;
			processChars(block6, 6, false, true, false, 0, block6.length);
		} else {
			System.out.println("todo!");
		}

		// Ceiling division. For example, 25 lines at 10 per page gives 3 pages.
		pageCount = lineCount % linesPerPage == 0?lineCount / linesPerPage:lineCount / linesPerPage + 1;
	}

	// Breaks the bytes (as Latin-1 chars) into lines; counts, records or draws them depending on the flags.
	private static void processChars(byte[] data, int block, boolean countLines, boolean recordLines, boolean draw, int from, int to) {
		// Drawing always uses the char path. Counting and recording use it only when
		// InitTask.enoughHeap is set.
		if(InitTask.enoughHeap || draw) {
			InitTask.lineCounter = 0;
			lineWidth = textWidth;
			int y = firstLineY;
			int x = textX;
			if(lineWidth <= 0) {
				lineWidth = 1;
			}

			if(countLines) {
				linesPerPage = textHeight / lineHeight;
			}

			if(draw) {
				graphics.setColor(0, 0, 0);
				graphics.setFont(font);
			}

			// The char copy covers only from..to, so positions inside the loop are relative to
			// from.
			int offset = from;
			endIndex = to;
			char[] chars = new char[endIndex - offset];

			for(int idx = 0; idx < chars.length; ++idx) {
				chars[idx] = data[idx + offset] < 0?(char)(data[idx + offset] + 256):(char)data[idx + offset];
			}

			int pos = 0;
			// The loop runs while pos is below the last index, so a single trailing character does
			// not begin a line.
			endIndex = chars.length - 1;

			while(pos < endIndex) {
				int len = lineWidth / 4;
				boolean canBreak = true;
				boolean hyphenate = false;
				boolean lastLine = false;
				// Near the end the line is the remainder. It is treated as the final line, and
				// left unbroken, only if it fits without its last character.
				if(pos + len > chars.length) {
					len = chars.length - pos;
					lastLine = true;
					if(font.stringWidth(new String(chars, pos, len - 1)) > lineWidth) {
						lastLine = false;
					}
				}

				// The measurement leaves out the last character, which is expected to be the
				// breaking space. Because of the precedence in the loop, once canBreak is false
				// only the width test keeps shrinking.
				if(!lastLine && (chars[pos + len - 1] != 32 || font.charsWidth(chars, pos, len - 1) > lineWidth)) {
					// shrink the line back to a space; if none fits, cut the word and hyphenate
					while(canBreak && chars[pos + len - 1] != 32 || font.charsWidth(chars, pos, len - 1) > lineWidth) {
						--len;
						if(len <= 0) {
							// No space was found. The line restarts from lineWidth characters and
							// shrinks until it fits with room for "---", which reserves space for
							// the hyphen drawn after it.
							len = lineWidth;
							if(pos + len > chars.length) {
								len = chars.length - pos;
							}

							while(lineWidth < font.stringWidth(new String(chars, pos, len - 1) + "---")) {
								--len;
							}

							canBreak = false;
							if(pos + len > chars.length) {
								len = chars.length - pos;
							}

							// A word cut where the last character is already '-' gets no extra
							// hyphen.
							if(chars[pos + len - 1] != 45 && !lastLine) {
								hyphenate = true;
							}
						}
					}
				}

				boolean hasReturn = false;
				int returnPos = 0;

				// a carriage return ends the line early
				for(int idx = pos; idx < pos + len; ++idx) {
					if(chars[idx] == 13 && !hasReturn) {
						hasReturn = true;
						// The line ends just after the CR. The CR is drawn as a space and restored
						// at 393, so the source bytes stay unchanged for later passes.
						len = idx - pos + 1;
						chars[idx] = 32;
						returnPos = idx;
					}
				}

				if(countLines) {
					++lineCount;
				}

				if(recordLines) {
					if(lineIndex < lineStarts.length) {
						// pos is relative to from; layout always passes from = 0, so this is the
						// offset within the block.
						lineStarts[lineIndex] = pos;
						lineBlocks[lineIndex] = block;
					}

					++lineIndex;
				}

				if(draw) {
					int drawStart;
					int drawLen;
					// Breaking at a space leaves it at the start of the next line, so it is
					// skipped when drawing unless the line is only one or two characters long.
					if(chars[pos] == 32 && len > 2) {
						drawStart = pos + 1;
						drawLen = len - 1;
					} else {
						drawStart = pos;
						drawLen = len;
					}

					if(hyphenate) {
						// A centred line starts half its width left of the middle; the hyphen follows
						// its end.
						int width = font.charsWidth(chars, drawStart, drawLen);
						graphics.drawString("-", x + (centered ? viewWidth / 2 - width / 2 : 0) + width, y, anchor);
					}

					if(centered) {
						graphics.drawChars(chars, drawStart, drawLen, x + viewWidth / 2, y, centerAnchor);
					} else {
						graphics.drawChars(chars, drawStart, drawLen, x, y, anchor);
					}
				}

				++InitTask.lineCounter;
				if(hasReturn) {
					chars[returnPos] = 13;
				}

				// The next line starts right after this one, including the consumed space or CR.
				pos += len;
				x = textX;
				y += lineHeight;
			}

		} else {
			// Reached only for counting and recording when InitTask.enoughHeap is false. It avoids
			// allocating a char copy of the whole block.
			processBytes(data, block, countLines, recordLines, draw, from, to);
		}
	}

	// Same line breaking as processChars, working on the raw bytes.
	private static void processBytes(byte[] data, int block, boolean countLines, boolean recordLines, boolean draw, int from, int to) {
		InitTask.lineCounter = 0;
		lineWidth = textWidth;
		int y = firstLineY;
		int x = textX;
		if(lineWidth <= 0) {
			lineWidth = 1;
		}

		if(countLines) {
			linesPerPage = textHeight / lineHeight;
		}

		if(draw) {
			graphics.setColor(0, 0, 0);
			graphics.setFont(font);
		}

		// Positions here index data directly, unlike the char path.
		int pos = from;
		endIndex = to;

		while(pos < endIndex) {
			int len = lineWidth / 4;
			boolean canBreak = true;
			boolean hyphenate = false;
			boolean lastLine = false;
			if(pos + len > data.length) {
				len = data.length - pos;
				lastLine = true;
				// new String(byte[], …) decodes with the platform default encoding, not the byte +
				// 256 mapping used in processChars.
				if(font.stringWidth(new String(data, pos, len - 1)) > lineWidth) {
					lastLine = false;
				}
			}

			if(!lastLine && (data[pos + len - 1] != 32 || font.stringWidth(new String(data, pos, len - 1)) > lineWidth)) {
				while(canBreak && data[pos + len - 1] != 32 || font.stringWidth(new String(data, pos, len - 1)) > lineWidth) {
					--len;
					if(len <= 0) {
						len = lineWidth;
						if(pos + len > data.length) {
							len = data.length - pos;
						}

						while(lineWidth < font.stringWidth(new String(data, pos, len - 1) + "---")) {
							--len;
						}

						canBreak = false;
						if(pos + len > data.length) {
							len = data.length - pos;
						}

						if(data[pos + len - 1] != 45 && !lastLine) {
							hyphenate = true;
						}
					}
				}
			}

			boolean hasReturn = false;
			int returnPos = 0;

			for(int idx = pos; idx < pos + len; ++idx) {
				if(data[idx] == 13 && !hasReturn) {
					hasReturn = true;
					len = idx - pos + 1;
					// Same temporary CR swap as in processChars; the bytes are restored at 506.
					data[idx] = 32;
					returnPos = idx;
				}
			}

			if(countLines) {
				++lineCount;
			}

			if(recordLines) {
				if(lineIndex < lineStarts.length) {
					lineStarts[lineIndex] = pos;
					lineBlocks[lineIndex] = block;
				}

				++lineIndex;
			}

			if(draw) {
				String line = data[pos] == 32?new String(data, pos + 1, len - 1):new String(data, pos, len);
				if(hyphenate) {
					graphics.drawString("-", x + font.stringWidth(line), y, anchor);
				}

				if(centered) {
					graphics.drawString(line, x + viewWidth / 2, y, centerAnchor);
				} else {
					graphics.drawString(line, x, y, anchor);
				}
			}

			++InitTask.lineCounter;
			if(hasReturn) {
				data[returnPos] = 13;
			}

			pos += len;
			x = textX;
			y += lineHeight;
		}
	}

	public static void paint(Graphics graphics) {
		setup(graphics);
		// With no pages, currentPage ends at 0 and nothing is drawn.
		if(currentPage < 1) {
			currentPage = 1;
		}

		if(currentPage > pageCount) {
			currentPage = pageCount;
		}

		// With no lines the method returns before the bars are drawn, so nothing of the page
		// appears.
		if(lineStarts.length == 0) {
			return;
		}

		int firstLine = linesPerPage * currentPage - linesPerPage;
		if(firstLine < 0) {
			firstLine = 0;
		}

		int start = lineStarts[firstLine];
		int offset = 0;
		// The page ends where the next page's first line begins. On the last page the end offset
		// is ResourceLoader.lastBlockSize instead.
		int end = firstLine + linesPerPage >= lineStarts.length?ResourceLoader.lastBlockSize:lineStarts[firstLine + linesPerPage];
		// the page runs over into the next block: join both parts first
		if(start > end) {
			if(lineBlocks[firstLine] == 0) {
				joined = new byte[block0.length - start + end];
				System.arraycopy(block0, start, joined, 0, block0.length - start);
				System.arraycopy(block1, 0, joined, block0.length - start, end);
				// Block id 99 is only a label; recording is off in this call, so it is never
				// stored.
				processChars(joined, 99, false, false, true, 0, joined.length - 1);
			} else if(lineBlocks[firstLine] == 1) {
				joined = new byte[block1.length - start + end];
				System.arraycopy(block1, start, joined, 0, block1.length - start);
				System.arraycopy(block2, 0, joined, block1.length - start, end);
				processChars(joined, 99, false, false, true, 0, joined.length - 1);
			} else if(lineBlocks[firstLine] == 2) {
				joined = new byte[block2.length - start + end];
				System.arraycopy(block2, start, joined, 0, block2.length - start);
				System.arraycopy(block3, 0, joined, block2.length - start, end);
				processChars(joined, 99, false, false, true, 0, joined.length - 1);
			} else if(lineBlocks[firstLine] == 3) {
				joined = new byte[block3.length - start + end];
				System.arraycopy(block3, start, joined, 0, block3.length - start);
				System.arraycopy(block4, 0, joined, block3.length - start, end);
				processChars(joined, 99, false, false, true, 0, joined.length - 1);
			} else if(lineBlocks[firstLine] == 4) {
				joined = new byte[block4.length - start + end];
				System.arraycopy(block4, start, joined, 0, block4.length - start);
				System.arraycopy(block5, 0, joined, block4.length - start, end);
				processChars(joined, 99, false, false, true, 0, joined.length - 1);
			} else if(lineBlocks[firstLine] == 5) {
				joined = new byte[block5.length - start + end];
				System.arraycopy(block5, start, joined, 0, block5.length - start);
				System.arraycopy(block6, 0, joined, block5.length - start, end);
				processChars(joined, 99, false, false, true, 0, joined.length - 1);
			} else {
				System.out.println("todoooo!!!!!");
			}
		} else {
			if(lineBlocks[firstLine] == 0) {
				// The page lies inside one block, so it is drawn from start to end of that block
				// in place.
				processChars(block0, 0, false, false, true, start, end);
			}

			if(lineBlocks[firstLine] == 1) {
				processChars(block1, 1, false, false, true, start, end);
			}

			if(lineBlocks[firstLine] == 2) {
				processChars(block2, 2, false, false, true, start, end);
			}

			if(lineBlocks[firstLine] == 3) {
				processChars(block3, 3, false, false, true, start, end);
			}

			if(lineBlocks[firstLine] == 4) {
				processChars(block4, 4, false, false, true, start, end);
			}

			if(lineBlocks[firstLine] == 5) {
				processChars(block5, 5, false, false, true, start, end);
			}

			if(lineBlocks[firstLine] == 6) {
				processChars(block6, 6, false, false, true, start, end);
			}

			if(lineBlocks[firstLine] > 6) {
				System.out.println("noch zu tun!");
			}
		}

		// Released so the copy does not outlive this paint.
		joined = null;
		// The bars take the space above the text area, minus 2 px. For example, textY 22 gives 20
		// px bars at the top and bottom.
		int barHeight = textY - 2;
		graphics.setColor(0, 73, 106);
		graphics.fillRect(0, 0, viewWidth, barHeight);
		graphics.fillRect(0, viewHeight - barHeight, viewWidth, barHeight);
		// This centres a glyph-high label in the bar: a bar of 20 and glyphHeight 7 give an offset
		// of 7.
		int bottomY = viewHeight - barHeight / 2 - AppResources.glyphHeight / 2;
		AppResources.drawCenteredText("" + currentPage + "/" + pageCount, bottomY);
		int topY = barHeight / 2 - AppResources.glyphHeight / 2;
		AppResources.drawCenteredText(MainCanvas.bookTitle, topY);
		if(MainCanvas.firstRun) {
			// Drawn near the right edge in the bottom bar only while MainCanvas.firstRun is set.
			AppResources.drawText("^", textWidth - 4, bottomY);
		}

		// Shows the prompt once on a page number divisible by 15, because autoStart is cleared
		// first.
		if(MainCanvas.autoStart && currentPage % 15 == 0) {
			MainCanvas.autoStart = false;
			com.obrorex.client.Prompt.show(MainCanvas.canvas, MainCanvas.library);
		}

		// The page turns after drawing, so the new page appears on the next paint. Resetting
		// keyAction makes one press turn exactly one page.
		if(keyAction == actionUp || keyAction == actionLeft) {
			--currentPage;
			keyAction = actionNone;
		}

		if(keyAction == actionDown || keyAction == actionRight || keyAction == actionFire) {
			++currentPage;
			keyAction = actionNone;
		}

		// These flags are not cleared here, so each paint moves a page while they remain set.
		if(MainCanvas.hashPressed) {
			++currentPage;
		}

		if(MainCanvas.starPressed) {
			--currentPage;
		}

	}
}
