import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class game extends MIDlet {

    public void startApp() {
        Display display = Display.getDisplay(this);
        display.getCurrent();
        GameCanvas gameCanvas = new GameCanvas(this);
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * destroyApp runs first. notifyDestroyed then tells the platform the MIDlet has ended.
     */
    public void quit() {
        destroyApp(false);
        notifyDestroyed();
    }
}
