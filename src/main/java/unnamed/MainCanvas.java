/*
 * Drives the main screen from a paint thread that runs at about 25 frames per second. Until the
 * init task reports done, paint shows a black preloader and starts that task once. After that it
 * shows key setup while it is pending, then the intro, and from pageReady on it draws the intro, a
 * short white flash that opens the menu, or the current page. The key handlers only set static
 * flags and the state field, which paint and other classes read.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class MainCanvas extends Canvas implements Runnable {

	static boolean byteShiftEnabled=true;
	static boolean statusHidden=false;

	static boolean downloadsShown=false;
	static boolean bioShown=false;

	static boolean oneBlockMode=false;

 	static String bookTitle="Mobile Library";
 	static String welcomeText="Welcome to the";
 	static String bookSubtitle="Mobile Library";

	// Tasten
	static boolean leftPressed=false;
	static boolean rightPressed=false;
	static boolean upPressed=false;
	static boolean downPressed=false;
	static boolean firePressed=false;
	static boolean starPressed=false;
	static boolean hashPressed=false;

	int FRAME_DELAY;

// PaintThread
    Thread paintThread;
    long frameStart, frameTime;

// Globale Instanzen (eigentlich nur statische)
    static MIDlet midlet;
    static MainMenu navigator;
    static BookmarkMenu bookmarkMenu;
    static MainCanvas canvas;
    static Display display;
    int anchor=Graphics.HCENTER | Graphics.TOP;

    static int screenWidth, screenHeight;

    static boolean firstRun=true;
    static MobileLibrary library;
    static boolean autoStart=true;
    static boolean introKeyPressed = false;

    static int lastKeyCode=0;
    static boolean initPending=true;
    static boolean commandsPending=true;
    static boolean pageReady=false;

	static int STATE_TRANSITION=0x00;
	static int STATE_RENDER=0x01;
	static int STATE_INTRO=0x02;
	static int state=STATE_TRANSITION;

	static byte spinnerFrame=0;
	static int loaderFrame=0;
	static int fadeFrame=0;

    /**
     * Publishes itself and its arguments in static fields before building the menus, because the
     * menu and paint code reach the canvas, display and midlet through them; the paint thread
     * starts last, after the logos are loaded.
     */
    public MainCanvas(Display d, MIDlet m, MobileLibrary lib) {
        midlet = m;
		display=d;
		library=lib;
		canvas=this;

        try {
            Thread.sleep(100);
        }
        catch(Exception e) {
        }
        // Fullscreen
         this.setFullScreenMode(true);
		// Font laden
		sizeChanged(this.getWidth(), this.getHeight());
		// Init Navigator
		navigator=new MainMenu();
		MainMenu.buildMainMenu();
		bookmarkMenu=new BookmarkMenu();

 		AppResources.loadLogos();
		// START THREAD!
        paintThread = new Thread( this );
        paintThread.start();
    }


    /**
     * Called by the constructor and by the platform on resize; copies the size into AppResources,
     * PageReader and this class so that layout code everywhere sees the same dimensions.
     */
    protected final void sizeChanged(int width, int height) {
		// Ressourcen laden
        AppResources.initFont();

        AppResources.screenWidth=width;
        AppResources.screenHeight=	height;

		PageReader.viewWidth=width;
		PageReader.viewHeight=height;

		screenWidth=width;
		screenHeight=	height;
    }

    // Spiel-Schleife
    public final void run() {
        try {
	        // einheitliche Timings
			FRAME_DELAY = 1000 / 25;
	        while(true) {
	            frameStart = System.currentTimeMillis();
	            repaint();
	            serviceRepaints();
	            Thread.yield();
	            // einheitliche Timings
	            frameTime = System.currentTimeMillis() - frameStart;
	            if(frameTime < FRAME_DELAY) {
	                Thread.sleep(FRAME_DELAY - frameTime);
	            }
	        }
        }
        catch(Exception e) {
            // Any exception, such as an interrupted sleep, ends the loop and stops repainting for
            // good.
            return;
        }

    }

    // Tasten gedrueckt
    protected final void keyPressed(int keyCode) {
    	lastKeyCode=keyCode;
    	if (state==STATE_INTRO) introKeyPressed = true;
    	boolean isLeft=false;
    	boolean isRight=false;
    	if (keyCode == MenuKeySetup.leftKey) {
    		isLeft=true;
    	}
    	if (keyCode == MenuKeySetup.rightKey) {
    		isRight=true;
    	}

    	// The configured left and right keys open the menu through the transition state, but only
    	// once the page is ready and the intro has been left; they are never passed on as game
    	// actions.
    	if (pageReady&&state!=STATE_INTRO && (isRight||isLeft) ) {
    		state=STATE_TRANSITION;
    	}
   		if (!(isLeft||isRight)) {
		    switch (getGameAction(keyCode)) {
		        case Canvas.LEFT:
		        	leftPressed=true;
		        break;

		        case Canvas.RIGHT:
		        	rightPressed=true;
		        break;
		        case Canvas.UP:
		        	upPressed=true;
		         break;
		        case Canvas.DOWN:
		        	downPressed=true;
		        break;
		        case Canvas.FIRE:
		        	firePressed=true;
		        break;
		    }
    	}

    	// Star and pound are checked on the raw key code and set their flags whatever else the key
    	// did.
    	switch (keyCode) {
	    	case Canvas.KEY_STAR: starPressed=true; break;
	        case Canvas.KEY_POUND: hashPressed=true; break;
    	}
    }

    protected final void keyReleased(int keyCode) {
    	// Only star and pound are cleared on release, and not before the page is ready; this
    	// method never clears the direction and fire flags.
    	if (!pageReady) return;
        switch (keyCode) {
	        case Canvas.KEY_STAR: starPressed = false;
	        break;
	        case Canvas.KEY_POUND: hashPressed = false;
	        break;
	    }
    }

    public final void paint( Graphics g ) {
		AppResources.setGraphics(g);
    	AppResources.frameTick++;
    	if (AppResources.frameTick>127) AppResources.frameTick=0;

    	// gemeinsame Fontverwaltung
    	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    	g.setFont(font);

		if (!InitTask.done) {
			// BG-Farbe setzen
			g.setColor(0x00,0x00,0x00);
			// Bildschirm komplett mit BG fuellen
			g.fillRect(-100,-100,1000,1000);
			g.setColor(0xff,0xff,0xff);

			try {
				if (AppResources.logoLoaded) {
					// QIOO-Logo zeichnen
					AppResources.drawFrame( AppResources.IMG_QIOO,  50,30,
										(byte)0,
										screenWidth/2-25, screenHeight/2-30	);
					loaderFrame++;
					if (loaderFrame>10) loaderFrame=0;

					// loaderFrame counts up from 0, so the init thread starts on the second logo
					// frame. initPending ensures it starts once.
					if (initPending&&loaderFrame>1) {
						initPending=false;
						// Init starten
						InitTask t = new InitTask(g, screenWidth, screenHeight);
		            	Thread initThread = new Thread(t);
		            	initThread.start();
					}

					spinnerFrame=AppResources.advanceFrame(spinnerFrame, 0, 3, 2);

					// Hourglass-Bild zeichnen
					AppResources.drawFrame( AppResources.IMG_HOURGLASS,  18,18, spinnerFrame,
											screenWidth/2-9, screenHeight/2+9 );

					// High-Resolution: Status anzeigen
					if (!statusHidden&&screenHeight>120) {
						g.setColor( 0xFFFFFF );
						int sh=font.getHeight();
						// Shown only on screens taller than 120 pixels: while the status contains
						// "chk", it shows block progress and the line counter instead of the
						// status text.
						if (InitTask.status.indexOf("chk")!=-1) {
							String debugStr="[Block "+InitTask.progress+"/"+InitTask.progressTotal+": "+InitTask.lineCounter+"]";
							g.drawString(debugStr, screenWidth/2, screenHeight-sh-5, anchor);
						} else {
							String str="["+InitTask.status+"]";
							g.drawString(str, screenWidth/2, screenHeight-sh-5, anchor);
						}
					}
				}
			} catch (Exception e) {
				System.out.println("preloader-error "+e);
			}
		}

		// Menu malen
		if (InitTask.done&&!pageReady) {
			// Key setup comes first; once it is neither active nor pending, the intro starts and
			// pageReady is set, so every later frame goes through the block below.
			if (MenuKeySetup.active||MenuKeySetup.pendingFlag) {
				MenuKeySetup.paint(g);
			}
			else {
				// Intro starten
				state=STATE_INTRO;
				pageReady=true;
				drawIntro(g, font);
			}
		}

		// Alles bereit - wir brauchen Commands bitte!
		if (pageReady) {
			g.setColor( 255,255,255);
			g.fillRect(-100,-100,1000,1000);
			g.setColor(0,0,0 );

			// Runs once while commandsPending is set; the menu command is added only when firstRun
			// is false.
			if (commandsPending) {
				if (!firstRun) {
					addCommand(MainMenu.menuCommand);
				}
				commandsPending=false;
			}

			if (state==STATE_INTRO) {
				drawIntro(g, font);
			}

			if (state==STATE_TRANSITION) {
				g.setColor(0xFFFFFF);
				g.fillRect(-100,-100,2000,2000);
				// flash
				fadeFrame++;
				// fadeFrame goes from 0 to 1 on the first white frame and from 1 to 2 on the next,
				// which resets it and opens the menu, so the flash lasts two frames.
				if (fadeFrame>1) {
					fadeFrame=0;
					navigator.showMenu();
				}
			}
			if (state==STATE_RENDER) {
				ScreenRenderer.render(g);
			}
		}
    }

    /**
     * Draws the welcome text and subtitle, which TextPainter gets joined by a carriage return,
     * with the page indicator off only for that call. A pending intro key press is consumed here
     * and moves the canvas to the transition state.
     */
    private void drawIntro(Graphics g, Font font) {
		g.setColor(0x0,0x49,0x6a);
		g.fillRect(-100,-100,1000,1000);

		// Fliesstext-header anzeigen
			g.setColor(0xFFFFFF);

		TextPainter.showPageIndicator=false;
		TextPainter.init(0,10, g,font);
		TextPainter.drawPaged(welcomeText+'\r'+bookSubtitle , 0,10, screenWidth,screenHeight, true);

		TextPainter.showPageIndicator=true;

		// Above 140 pixels the large logo is centred; from 121 to 140 the small logo sits just
		// below the centre; from 96 to 120 it sits above the bottom text line; at 95 or less no
		// logo is drawn.
		if (screenHeight>140) {
			AppResources.drawFrame( AppResources.IMG_LOGO,  40,42,
								(byte)0,
								screenWidth/2-20, screenHeight/2-21	);
		} else if (screenHeight<=140&&screenHeight>120) {
			AppResources.drawFrame( AppResources.IMG_LOGO_SMALL,  25,25,
								(byte)0,
								screenWidth/2-12, screenHeight/2	);
		} else if (screenHeight>95) {
			AppResources.drawFrame( AppResources.IMG_LOGO_SMALL,  25,25,
								(byte)0,
								screenWidth/2-12, screenHeight-font.getHeight()-10-25	);
		}

		// Untertext
	    	if (screenHeight>120) {
	     		g.drawString("The Mobile Library", screenWidth/2,  screenHeight-font.getHeight()-5, anchor);
	     	}

		if (introKeyPressed) {
			introKeyPressed=false;
			pageReady=true;
			state=STATE_TRANSITION;
			}
	}
}
