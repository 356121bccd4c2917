package cyrario;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class CyraRioAppFinalizar extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override public void startup() {
        // Same setup as CyraRioApp, but the main frame shown is CyraRioFinalizar.
        show(new CyraRioFinalizar(this));
    }

    /**
     * No additional window configuration is done here.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of CyraRioAppFinalizar
     */
    public static CyraRioAppFinalizar getApplication() {
        // Typed by the class passed in, so the instance comes back as CyraRioAppFinalizar without
        // a cast.
        return Application.getInstance(CyraRioAppFinalizar.class);
    }
}
