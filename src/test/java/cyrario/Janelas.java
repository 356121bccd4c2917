package cyrario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Finds the program's windows and answers its dialogs, for the tests that click through it.
 */
class Janelas {

    static Component componente(Container raiz, String nome) {
        if (raiz == null) {
            return null;
        }
        for (Component filho : raiz instanceof JMenu ? ((JMenu) raiz).getMenuComponents() : raiz.getComponents()) {
            if (nome.equals(filho.getName())) {
                return filho;
            }
            Component achado = filho instanceof Container ? componente((Container) filho, nome) : null;
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    /**
     * Waits for a showing window that holds a component of that name and returns the component.
     */
    static Component esperar(String nome) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                Component achado = window.isShowing() && window instanceof RootPaneContainer
                        ? componente(((RootPaneContainer) window).getRootPane(), nome) : null;
                if (achado != null) {
                    return achado;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nenhuma janela com " + nome);
    }

    /**
     * Waits for the option pane that the program shows, answers it and returns its message.
     */
    static String responder(Object resposta) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    final JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    String mensagem = String.valueOf(pane.getMessage());
                    esperarLacos();
                    naFila(() -> pane.setValue(resposta));
                    naFila(() -> { });
                    return mensagem;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nenhuma mensagem");
    }

    /**
     * Waits until each showing modal dialog runs its own event loop, after which its shown event
     * has been posted: the pane clears its value on that event, and a dialog hidden before its
     * loop starts leaves the thread that showed it waiting.
     */
    private static void esperarLacos() throws Exception {
        for (int i = 0; i < 200; i++) {
            long dialogos = Arrays.stream(Window.getWindows())
                    .filter(w -> w.isShowing() && w instanceof Dialog && ((Dialog) w).isModal()).count();
            long lacos = Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                    .filter(f -> f.getClassName().equals("java.awt.WaitDispatchSupport")
                            && f.getMethodName().equals("enter")).count();
            if (lacos >= dialogos) {
                return;
            }
            Thread.sleep(50);
        }
    }

    static void naFila(Runnable acao) throws Exception {
        SwingUtilities.invokeAndWait(acao);
    }
}
