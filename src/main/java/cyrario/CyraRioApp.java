package cyrario;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class CyraRioApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override public void startup() {
        // The application framework calls startup after launch; show displays and manages the
        // given view as the main frame.
        show(new CyraRioView(this));
    }

    /**
     * No additional window configuration is done here.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of CyraRioApp
     */
    public static CyraRioApp getApplication() {
        // CyraRioAbrirXml reads its resource map through this same application class.
        return Application.getInstance(CyraRioApp.class);
    }
}
