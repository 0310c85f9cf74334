import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the game, shows it and sets it going. Pausing the MIDlet pauses the game.
 */
public final class GameMIDlet extends MIDlet {
    Game game;

    protected void startApp() {
        if (game == null) {
            game = new Game();
            Display.getDisplay(this).setCurrent(game);
            new Thread(game).start();
        }
        Game.paused = false;
    }

    protected void pauseApp() {
        Game.paused = true;
    }

    protected void destroyApp(boolean unconditional) {
        game.running = false;
    }
}
