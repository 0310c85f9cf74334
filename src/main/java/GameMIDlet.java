import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the game and shows it.
 */
public final class GameMIDlet extends MIDlet {
    Game game;

    protected void startApp() {
        if (game == null) {
            game = new Game();
            Display.getDisplay(this).setCurrent(game);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
