package bravaVia;

import cyrario.CyraRioAbrirXml;
import cyrario.CyraRioApp;
import cyrario.util.ParserXML;

import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.application.Application;

/**
 * Opens the XML file that the user chooses, reads its records with ParserXML, then closes the
 * opening dialog and launches the mapping window.
 */
public class BravaVia {

    /**
     * One list of BiblioDTO per RECORD, in file order, for the final step.
     */
    private static List registros;

    public static List getRegistros() {
        return registros;
    }

    /**
     * Cancel on the chooser leaves the dialog open. The parse is awaited off the Swing event
     * thread, so the dialog keeps showing the error count and the question at 9999 errors.
     */
    public void HandleISO() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Arquivo XML (*.xml)", "xml"));
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        final String path = chooser.getSelectedFile().getAbsolutePath();
        new Thread(new Runnable() {

            public void run() {
                lerRegistros(path, new CyraRioAbrirXml().checkBoxIsSelected());
                new CyraRioAbrirXml().unloadScreen();
                Application.launch(CyraRioApp.class, new String[0]);
            }
        }, "BravaVia").start();
    }

    /**
     * Parses the file and keeps its records; the user tree is then in ParserXML.getArvoreUsuario.
     */
    public static List lerRegistros(String path, boolean verificarErros) {
        ParserXML parser = new ParserXML();
        parser.lerArquivoXml(path, verificarErros);
        parser.stateAwaits();
        registros = parser.eventReader();
        return registros;
    }
}
