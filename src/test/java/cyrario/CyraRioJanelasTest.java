/*
 * Drives the running application's windows on the Swing event thread, picking tree nodes and
 * clicking buttons as a user would. Picks and clicks that pop a modal message are posted with
 * invokeLater and answered through Janelas.responder, because invokeAndWait would block on the
 * dialog. The remaining picks and clicks go through Janelas.naFila and wait for completion. The
 * steps depend on the tree layout built from the one-record file.
 */
package cyrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import IxmeVan.MapingExemplarDTO;
import IxmeVan.MapingTagsDTO;

import bravaVia.BravaVia;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EventObject;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Application;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Clicks through the mapping windows as a user does, after the opening step has read a file.
 */
public class CyraRioJanelasTest {

    /**
     * Runs once per class: it writes a one-record file, reads it, clears both static tables,
     * launches the application and waits until the first mapping window shows.
     */
    @BeforeClass
    public static void abrePrograma() throws Exception {
        File xml = File.createTempFile("acervo", ".xml");
        xml.deleteOnExit();
        Files.write(xml.toPath(), String.join("\n", "<ISIS>", "<RECORD>", "<Tag_245>Dom Casmurro</Tag_245>",
                "<Tag_100>Assis, Machado de</Tag_100>", "<Tag_90>869.3</Tag_90>", "<Tag_949>12345</Tag_949>",
                "</RECORD>", "</ISIS>").getBytes(StandardCharsets.UTF_8));
        BravaVia.lerRegistros(xml.getPath(), false);
        MapingTagsDTO.clearStatic();
        MapingExemplarDTO.clearStatic();
        Application.launch(CyraRioApp.class, new String[0]);
        Janelas.esperar("jBAvancar");
    }

    /**
     * This walks the given child indices down from the root, with none meaning the root itself. It
     * makes the path visible on the event thread so the node can be selected.
     */
    private static TreePath caminho(JTree arvore, int... indices) throws Exception {
        DefaultMutableTreeNode no = (DefaultMutableTreeNode) arvore.getModel().getRoot();
        for (int indice : indices) {
            no = (DefaultMutableTreeNode) no.getChildAt(indice);
        }
        final TreePath caminho = new TreePath(no.getPath());
        Janelas.naFila(() -> arvore.makeVisible(caminho));
        return caminho;
    }

    private static void selecionar(JTree arvore, int... indices) throws Exception {
        TreePath caminho = caminho(arvore, indices);
        Janelas.naFila(() -> arvore.setSelectionPath(caminho));
    }

    /**
     * A pick that the window refuses: returns its message.
     */
    private static String recusado(JTree arvore, int... indices) throws Exception {
        // The selection is posted rather than awaited, because a refused pick shows a modal
        // message that would otherwise block this call.
        TreePath caminho = caminho(arvore, indices);
        SwingUtilities.invokeLater(() -> arvore.setSelectionPath(caminho));
        return Janelas.responder(0);
    }

    private static void clicar(String botao) throws Exception {
        Janelas.naFila(((AbstractButton) Janelas.esperar(botao))::doClick);
    }

    /**
     * A click that the window answers with a message: returns it, after the given answer.
     */
    private static String clicar(String botao, Object resposta) throws Exception {
        // The click is posted for the same reason, and the message is answered with the given
        // option.
        SwingUtilities.invokeLater(((AbstractButton) Janelas.esperar(botao))::doClick);
        return Janelas.responder(resposta);
    }

    @Test
    public void bothMappingWindowsPairRefuseRepeatsAndAdvance() throws Exception {
        JTree usuario = (JTree) Janelas.esperar("jTreeUser");
        JTree marc = (JTree) Janelas.esperar("jTreeMarc");
        JTable tabela = (JTable) Janelas.esperar("jTableUser");
        // Advancing with an empty table is refused with a message.
        assertTrue(clicar("jBAvancar", 0).startsWith("Nenhum campo"));
        // The root, a tag group and a MARC field node all have children and are expected to add no
        // row.
        selecionar(usuario);
        selecionar(usuario, 0);
        selecionar(marc, 15);
        assertEquals(0, tabela.getRowCount());
        // Tag_90, the first user leaf, waits unpaired, and clearing the table with "Sim" frees it
        // again.
        selecionar(usuario, 0, 0);
        assertEquals("Tem certeza que deseja limpar a tabela?", clicar("jBClearJtable", "Sim"));
        assertEquals(0, tabela.getRowCount());
        assertTrue(MapingTagsDTO.containUser("Tag_90"));

        // The pick pairs user leaf 2 (Tag_245) with the first subfield of MARC node 15, filling
        // row 0.
        selecionar(usuario, 0, 2);
        selecionar(marc, 15, 0);
        assertEquals("Tag_245=Dom Casmurro", tabela.getValueAt(0, 0));
        assertEquals("Título principal", tabela.getValueAt(0, 1));
        // A second user pick without its MARC partner leaves the columns unequal, so refresh
        // answers with a message.
        selecionar(usuario, 0, 1);
        assertTrue(clicar("jBrefresh", 0).startsWith("Existe uma diferença"));
        selecionar(marc, 9, 0);
        // Both repeated picks are refused, and each message names row 1, the 1-based row that
        // already holds the value.
        assertTrue(recusado(marc, 15, 0).endsWith("na linha 1"));
        assertTrue(recusado(usuario, 0, 2).endsWith("na linha 1"));
        // This adds a third, user-only row; deleting table row 2 removes it and leaves the two
        // full rows.
        selecionar(usuario, 0, 3);
        Janelas.naFila(() -> tabela.setRowSelectionInterval(2, 2));
        clicar("jBDelOneLine");
        assertEquals(2, tabela.getRowCount());
        assertEquals("Sobrenome e/ou prenome do autor", tabela.getValueAt(1, 1));
        // a full row deleted while the user column is ahead: the next subfield fills the gap
        selecionar(usuario, 0, 0);
        // After the full row 0 is deleted, the pending Tag_90 pick and then MARC 15,0 complete row
        // 1.
        Janelas.naFila(() -> tabela.setRowSelectionInterval(0, 0));
        clicar("jBDelOneLine");
        selecionar(marc, 15, 0);
        assertEquals(2, tabela.getRowCount());
        assertEquals("Título principal", tabela.getValueAt(1, 1));
        Janelas.naFila(() -> tabela.setRowSelectionInterval(1, 1));
        clicar("jBDelOneLine");
        selecionar(usuario, 0, 2);
        selecionar(marc, 15, 0);
        // Row 1 is cleared and re-paired with Tag_245 and 15,0 before advancing to the holdings
        // window.
        clicar("jBAvancar");

        Janelas.esperar("jBAvancarExemplar");
        // The holdings window reuses the component names, and esperar only searches showing
        // windows, so these lookups find the new window's components.
        JTable exemplares = (JTable) Janelas.esperar("jTableUser");
        JTree usuarioExemplar = (JTree) Janelas.esperar("jTreeUser");
        JTree marcExemplar = (JTree) Janelas.esperar("jTreeMarc");
        DefaultMutableTreeNode tags = (DefaultMutableTreeNode) usuarioExemplar.getModel().getChild(usuarioExemplar.getModel().getRoot(), 0);
        // The holdings user tree lists only Tag_90 and Tag_949.
        assertEquals("[Tag_90=869.3, Tag_949=12345]", java.util.Collections.list(tags.children()).toString());
        // MARC node 2 has no pickable subfield here, so no row appears.
        selecionar(marcExemplar, 2);
        assertEquals(0, exemplares.getRowCount());
        selecionar(usuarioExemplar, 0, 1);
        selecionar(usuarioExemplar, 0, 0);
        selecionar(marcExemplar, 4, 0);
        selecionar(marcExemplar, 0, 0);
        assertEquals("Tag_90=869.3", exemplares.getValueAt(1, 0));
        assertEquals("Classificação", exemplares.getValueAt(1, 1));
        // Index 4,0 is already paired in row 1, so the repeat is refused.
        assertTrue(recusado(marcExemplar, 4, 0).endsWith("na linha 1"));
        Janelas.naFila(() -> exemplares.setRowSelectionInterval(0, 0));
        clicar("jBDelOneLine");
        // Deleting row 0 moves the Classificação row up to row 0.
        assertEquals("Classificação", exemplares.getValueAt(0, 1));
        // subfields ahead of the user column: the user tag is kept under the row it fills
        selecionar(marcExemplar, 4, 0);
        selecionar(marcExemplar, 3, 0);
        selecionar(usuarioExemplar, 0, 1);
        Janelas.naFila(() -> exemplares.setRowSelectionInterval(1, 1));
        clicar("jBDelOneLine");
        // After row 1 is deleted, Tag_949 is free again, so picking it once more fills row 1 and
        // the table keeps two rows.
        assertTrue(MapingExemplarDTO.containTagUser("Tag_949"));
        selecionar(usuarioExemplar, 0, 1);
        assertEquals(2, exemplares.getRowCount());
        assertEquals("Tag_949=12345", exemplares.getValueAt(1, 0));

        // This goes back, then forward through both windows, and the final window must show in the
        // frame titled CyraRio.
        clicar("jBVoltarExemplar");
        clicar("jBAvancar");
        clicar("jBAvancarExemplar");
        assertTrue(Janelas.esperar("jBGravar").isShowing());
        assertEquals("CyraRio", ((java.awt.Frame) SwingUtilities.getWindowAncestor(Janelas.esperar("jBGravar"))).getTitle());
    }

    @Test
    public void helpOpensTheAboutBoxAndFileQuitAsksTheFramework() throws Exception {
        // The menu bar is searched directly, since its items are not inside a showing root pane
        // until the menus open.
        java.awt.Container menus = CyraRioApp.getApplication().getMainView().getMenuBar();
        AbstractButton sobre = (AbstractButton) Janelas.componente(menus, "aboutMenuItem");
        // The About item opens a dialog, so the click is posted, and esperar then finds the
        // dialog's labels.
        SwingUtilities.invokeLater(sobre::doClick);
        assertEquals("CyraRio", ((JLabel) Janelas.esperar("appTitleLabel")).getText());
        assertEquals("1.0.4.1", ((JLabel) Janelas.esperar("appVersionLabel")).getText());
        AbstractButton fechar = (AbstractButton) Janelas.esperar("closeButton");
        clicar("closeButton");
        assertFalse(fechar.isShowing());

        final AtomicBoolean perguntou = new AtomicBoolean();
        // The listener refuses the exit and only records that it was asked, so the exit menu item
        // runs the framework's exit check without closing the application used by the other test.
        CyraRioApp.getApplication().addExitListener(new Application.ExitListener() {

            public boolean canExit(EventObject event) {
                perguntou.set(true);
                return false;
            }

            public void willExit(EventObject event) {
            }
        });
        AbstractButton sair = (AbstractButton) Janelas.componente(menus, "exitMenuItem");
        Janelas.naFila(sair::doClick);
        assertTrue(perguntou.get());
    }
}
