package cyrario;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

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
                    naFila(() -> pane.setValue(resposta));
                    naFila(() -> { });
                    return mensagem;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nenhuma mensagem");
    }

    static void naFila(Runnable acao) throws Exception {
        SwingUtilities.invokeAndWait(acao);
    }
}
