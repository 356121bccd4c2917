package cyrario;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class CyraRioAppExemplar extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override public void startup() {
        // Same setup as CyraRioApp, but the main frame shown is CyraRioExemplar.
        show(new CyraRioExemplar(this));
    }

    /**
     * No additional window configuration is done here.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of CyraRioAppExemplar
     */
    public static CyraRioAppExemplar getApplication() {
        // Typed by the class passed in, so the instance comes back as CyraRioAppExemplar without a
        // cast.
        return Application.getInstance(CyraRioAppExemplar.class);
    }
}
