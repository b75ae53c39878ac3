/*
 * Loads text resources from the application jar. loadText builds one string buffer with carriage
 * returns turned into newlines. loadBlocks counts the file's bytes, splits them into up to seven
 * fixed-size chunks held in PageReader's static block fields, and rewrites some byte values in
 * each chunk. It then reads the book title and subtitle from the start of the first chunk into
 * MainCanvas and reports progress through InitTask's static fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public final class ResourceLoader {

    /**
     * Holds the result of the latest loadText call; each call starts a new buffer.
     */
    static StringBuffer textBuffer;


    /**
     * Set by loadBlocks: the number of chunks and the length of the final chunk.
     */
    static int blockCount = 0;
    static int lastBlockSize = 0;

    public final void loadText(String fileName) {
        try {
            InputStream in = getClass().getResourceAsStream("/" + fileName);

            textBuffer = new StringBuffer();
            int b;
            while ((b = in.read()) != -1) {
                // Carriage return (13) becomes a newline and line feed (10) is dropped, so
                // "a\r\nb" and "a\rb" both give "a\nb"; every other byte becomes a char one to
                // one, with no charset decoding.
                if (b == 13) {
                    textBuffer.append('\n');
                } else if (b == 10) {
                    continue;
                } else {
                    textBuffer.append((char) b);
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println("Fehler textloader");
        }
    }

    public final void loadBlocks(String fileName) {
        try {
            System.out.println("checke bytes-laenge");
            PageReader.clear();
            // The resource is read twice, once here only to count its bytes and again below to
            // fill the chunks.
            int totalBytes = countBytes(fileName);
            int maxBlockSize = 14000;
            // With this flag the chunk size is so large that files up to that many bytes fit in a
            // single chunk.
            if (MainCanvas.oneBlockMode) {
                maxBlockSize = 999999999;
                System.out.println("ONE BLOCK FLAG!");
            }
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream("/" + fileName));

            // Blöcke anlegen
            blockCount = (totalBytes / maxBlockSize);
            // Ceiling division: 30000 bytes give 2 full chunks and a remainder of 2000, so 3
            // chunks with the last 2000 long; 28000 bytes give exactly 2 chunks, and the last is
            // set to a full 14000.
            lastBlockSize = totalBytes % maxBlockSize;
            if (lastBlockSize != 0) {
                blockCount++;
            } else {
                lastBlockSize = maxBlockSize;
            }
            System.out.println("Blocks:" + blockCount + " Last Block:" + lastBlockSize);
            InitTask.status = "Read Data";
            // Twice the chunk count; it is shown as the denominator of the block progress on the
            // preloader.
            InitTask.progressTotal = blockCount * 2;
            // alle Blöcke einlesen
            if (blockCount == 1) {
                // Chunks are filled strictly in file order because they share one stream. Each
                // readFully call fills the whole chunk, however few bytes one read gives.
                PageReader.block0 = new byte[lastBlockSize];
                in.readFully(PageReader.block0);
                normalizeBytes(PageReader.block0);
            } else if (blockCount == 2) {
                PageReader.block0 = new byte[maxBlockSize];
                PageReader.block1 = new byte[lastBlockSize];
                in.readFully(PageReader.block0);
                in.readFully(PageReader.block1);
                normalizeBytes(PageReader.block0);
                normalizeBytes(PageReader.block1);
            } else if (blockCount == 3) {
                PageReader.block0 = new byte[maxBlockSize];
                PageReader.block1 = new byte[maxBlockSize];
                PageReader.block2 = new byte[lastBlockSize];
                in.readFully(PageReader.block0);
                in.readFully(PageReader.block1);
                in.readFully(PageReader.block2);
                normalizeBytes(PageReader.block0);
                normalizeBytes(PageReader.block1);
                normalizeBytes(PageReader.block2);
            } else if (blockCount == 4) {
                PageReader.block0 = new byte[maxBlockSize];
                PageReader.block1 = new byte[maxBlockSize];
                PageReader.block2 = new byte[maxBlockSize];
                PageReader.block3 = new byte[lastBlockSize];
                in.readFully(PageReader.block0);
                in.readFully(PageReader.block1);
                in.readFully(PageReader.block2);
                in.readFully(PageReader.block3);
                normalizeBytes(PageReader.block0);
                normalizeBytes(PageReader.block1);
                normalizeBytes(PageReader.block2);
                normalizeBytes(PageReader.block3);
            } else if (blockCount == 5) {
                PageReader.block0 = new byte[maxBlockSize];
                PageReader.block1 = new byte[maxBlockSize];
                PageReader.block2 = new byte[maxBlockSize];
                PageReader.block3 = new byte[maxBlockSize];
                PageReader.block4 = new byte[lastBlockSize];
                in.readFully(PageReader.block0);
                in.readFully(PageReader.block1);
                in.readFully(PageReader.block2);
                in.readFully(PageReader.block3);
                in.readFully(PageReader.block4);
                normalizeBytes(PageReader.block0);
                normalizeBytes(PageReader.block1);
                normalizeBytes(PageReader.block2);
                normalizeBytes(PageReader.block3);
                normalizeBytes(PageReader.block4);
            } else if (blockCount == 6) {
                PageReader.block0 = new byte[maxBlockSize];
                PageReader.block1 = new byte[maxBlockSize];
                PageReader.block2 = new byte[maxBlockSize];
                PageReader.block3 = new byte[maxBlockSize];
                PageReader.block4 = new byte[maxBlockSize];
                PageReader.block5 = new byte[lastBlockSize];

                in.readFully(PageReader.block0);
                in.readFully(PageReader.block1);
                in.readFully(PageReader.block2);
                in.readFully(PageReader.block3);
                in.readFully(PageReader.block4);
                in.readFully(PageReader.block5);
                normalizeBytes(PageReader.block0);
                normalizeBytes(PageReader.block1);
                normalizeBytes(PageReader.block2);
                normalizeBytes(PageReader.block3);
                normalizeBytes(PageReader.block4);
                normalizeBytes(PageReader.block5);
            } else if (blockCount == 7) {
                PageReader.block0 = new byte[maxBlockSize];
                PageReader.block1 = new byte[maxBlockSize];
                PageReader.block2 = new byte[maxBlockSize];
                PageReader.block3 = new byte[maxBlockSize];
                PageReader.block4 = new byte[maxBlockSize];
                PageReader.block5 = new byte[maxBlockSize];
                PageReader.block6 = new byte[lastBlockSize];
                in.readFully(PageReader.block0);
                in.readFully(PageReader.block1);
                in.readFully(PageReader.block2);
                in.readFully(PageReader.block3);
                in.readFully(PageReader.block4);
                in.readFully(PageReader.block5);
                in.readFully(PageReader.block6);
                normalizeBytes(PageReader.block0);
                normalizeBytes(PageReader.block1);
                normalizeBytes(PageReader.block2);
                normalizeBytes(PageReader.block3);
                normalizeBytes(PageReader.block4);
                normalizeBytes(PageReader.block5);
                normalizeBytes(PageReader.block6);
            } else {
                System.out.println("todo!");
            }

            // Runs after the chunks are normalized, so the header is read from bytes that have
            // already been rewritten.
            parseHeader();
            InitTask.status = "Blocks ready";
            in.close();
        } catch (Exception e) {
            System.out.println("Fehler charLoader: " + e);
        }
    }

    /**
     * Rewrites each byte in place. When byteShiftEnabled is set, values 5 to 127 are first lowered
     * by 2; Java bytes are signed, so the < 128 test always holds and values above 127, stored as
     * negatives, are never shifted. The replacements run after the shift, so with shifting on a
     * raw 12 becomes 10 and then a space, while a raw 10 becomes 8 and stays.
     */
    private static void normalizeBytes(byte[] bytes) {
        // Normalisiere Zeichensatz
        for (int a = 0; a < bytes.length; a++) {
            if (MainCanvas.byteShiftEnabled) {
                if (bytes[a] > 4 && bytes[a] < 128) {
                    bytes[a] = (byte) (bytes[a] - 2);
                }
            }
            // Byte 10 (line feed) and byte 9 (tab) become spaces, and three high byte values map
            // to the ASCII hyphen, greater-than and less-than signs.
            if (bytes[a] == 10) {
                bytes[a] = 32;
            } else if (bytes[a] == -106) {
                bytes[a] = 0x2d;
            } else if (bytes[a] == 9) {
                bytes[a] = 32;
            } else if (bytes[a] == (byte) 0x9b) {
                bytes[a] = 0x3e;
            } else if (bytes[a] == (byte) 0x8b) {
                bytes[a] = 0x3c;
            }
        }
    }


    /**
     * Counts bytes one read at a time until the end of the stream; on any failure the count
     * reached so far is returned, which is 0 when the resource cannot be opened.
     */
    private int countBytes(String fileName) {
        int count = 0;
        try {
            InputStream in = getClass().getResourceAsStream("/" + fileName);
            int b;
            while ((b = in.read()) != -1) {
                count++;
            }
            in.close();
        } catch (Exception e) {
            System.out.println("Fehler tjioperjextloader");
        }
        return count;
    }


    /**
     * Decodes the first 250 bytes of block0 with the platform default charset: the title is the
     * text before the first colon, and the subtitle runs from three characters after the colon up
     * to the first carriage return. bookTitle keeps only the title's last word, so "Alice in
     * Wonderland" yields "Wonderland", or the whole title if it has no space. If block0 is shorter
     * than 250 bytes or a delimiter is missing, the exception is printed and the previous values
     * stay.
     */
    private static void parseHeader() {
        try {
            String data = new String(PageReader.block0, 0, 250);
            int startPos = data.indexOf(':');

            String title = data.substring(0, startPos);

            String subtitle = data.substring(startPos + 3, data.indexOf('\r'));


            MainCanvas.bookTitle = title.substring(title.lastIndexOf(' ', title.length()) + 1, title.length());

            MainCanvas.welcomeText = title;
            MainCanvas.bookSubtitle = subtitle;
        } catch (Exception e) {
            System.out.println(e);
        }
    }

}
