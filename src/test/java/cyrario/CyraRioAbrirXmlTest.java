/*
 * Runs the opening dialog's entry point and checks what it shows. main is started on its own
 * thread because it first shows a modal message about the missing look and feel, which blocks
 * until Janelas.responder answers it with option 0.
 */
package cyrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.Test;

public class CyraRioAbrirXmlTest {

    @Test
    public void mainTellsOfTheMissingLookAndFeelThenOpensTheDialog() throws Exception {
        new Thread(() -> CyraRioAbrirXml.main(new String[0])).start();
        assertTrue(Janelas.responder(0).contains("WindowsLookAndFeel"));

        JButton abrir = (JButton) Janelas.esperar("JbAbriXML");
        assertEquals("Abrir arquivo XML", abrir.getText());
        assertTrue(((JCheckBox) Janelas.esperar("jCheckBoxError")).isSelected());
        assertTrue(new CyraRioAbrirXml().checkBoxIsSelected());
        assertEquals("0", ((JLabel) Janelas.esperar("jLabelCountError")).getText());
        // the checking parser and the opening step each close the dialog, at the same time
        Thread parser = new Thread(() -> new CyraRioAbrirXml().unloadScreen());
        // The two unloadScreen calls race each other. The join is capped at five seconds, and the
        // assertion then requires that the concurrent close did not leave either caller stuck.
        parser.start();
        new CyraRioAbrirXml().unloadScreen();
        parser.join(5000);
        assertFalse(parser.isAlive());
    }
}
