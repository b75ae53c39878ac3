/*
 * Draws the current page by passing the graphics context to PageReader.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScreenRenderer
{


    public static void render(Graphics g) {
        PageReader.paint(g);
    }

}
