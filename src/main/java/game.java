/*
 * Starts the game by showing a new GameCanvas when the MIDlet starts, and lets that canvas end the
 * MIDlet through quit().
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class game extends MIDlet {

    public void startApp() {
        Display.getDisplay(this).setCurrent(new GameCanvas(this));
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void quit() {
        destroyApp(false);
        notifyDestroyed();
    }
}
