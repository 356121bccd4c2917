/*
 * Builds the main mapping window, which holds a fixed Marc21 tree of fields and subfields, a tree
 * of the user's tags read through ParserXML, and a two-column table that pairs the two row by row.
 * Picking a leaf in either tree writes its text into the next free cell of that tree's column. The
 * pick is also recorded in MapingTagsDTO's static maps under a 1-based row number, and deleting a
 * row or clearing the table undoes it. Two counters on the view hold how many cells each column
 * has filled, and each counter is also the row index for that column's next pick. The advance
 * button starts CyraRioAppExemplar only when MapingTagsDTO reports that picks exist and that both
 * sides have equal size.
 */
package cyrario;

import IxmeVan.MapingTagsDTO;

import cyrario.util.MapUtil;
import cyrario.util.ParserXML;

import bravaVia.BravaVia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;

public class CyraRioView extends FrameView {

    /**
     * The order of steps matters here. initComponents must run before the column widths are set,
     * because the table's columns only exist once its model is installed there.
     * ResourceMap.getInteger returns an Integer that is unboxed into an int, so a missing
     * StatusBar.messageTimeout or StatusBar.busyAnimationRate key makes this constructor fail.
     */
    public CyraRioView(SingleFrameApplication app) {
        super(app);
        // The main panel's GroupLayout gives the two trees fixed preferred widths, and a
        // fixed-size frame keeps that arrangement as laid out.
        getFrame().setResizable(false);//não permite que o frame seja redimensionado
        getFrame().setTitle("Bib-Isis 1.0.4.1");
        initComponents();

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        // The message timer fires once, messageTimeout milliseconds after it starts, because
        // setRepeats(false) follows. Each task "message" event restarts it, so the countdown
        // begins again from the latest message.
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            }
        });
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        for (int i = 0; i < busyIcons.length; i++) {
            // Fills all fifteen slots of busyIcons from the keys StatusBar.busyIcons[0] through
            // StatusBar.busyIcons[14], with the index built into the key string.
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Advances to the next animation frame and wraps around. With fifteen icons, index
                // 14 becomes (14 + 1) % 15 = 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // The TaskMonitor follows the tasks of this application context and reports their state as
        // property changes. This listener reacts only to the started, done and message properties
        // and ignores the rest.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // The isRunning check keeps a task that starts while the animation is already
                    // running from resetting it to frame 0.
                    if (!busyIconTimer.isRunning()) {
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                } else if ("message".equals(propertyName)) {
                    messageTimer.restart();
                }
            }
        });

        // The user column gets the wider share, 280 against 200, since its cells hold whole
        // key=value texts while the Marc column holds only a subfield label.
        jTableUser.getColumnModel().getColumn(0).setPreferredWidth(280);
        jTableUser.getColumnModel().getColumn(1).setPreferredWidth(200);

    }

    @Action
    public void showAboutBox() {
        // The about box is built on the first call only and kept in aboutBox, so later calls show
        // the same dialog. It is positioned relative to the main frame only when it is created.
        if (aboutBox == null) {
            JFrame mainFrame = CyraRioApp.getApplication().getMainFrame();
            aboutBox = new CyraRioAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        CyraRioApp.getApplication().show(aboutBox);
    }

    /**
     * Static, so any code can log without a view reference. While TextAreaXML is null the line
     * goes to standard output. Otherwise the line and a newline are appended, and the caret is
     * moved to the document end so the area scrolls to show the newest line.
     */
    public static void printLog(String pLine) {
        if (TextAreaXML == null) {
            System.out.println(pLine);
        } else {
            TextAreaXML.append(pLine);
            TextAreaXML.append("\n");
            TextAreaXML.setCaretPosition(TextAreaXML.getDocument().getLength());
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTreeMarc = new JTree();
        jScrollPane3 = new JScrollPane();
        jTreeUser = new JTree();
        jScrollPane4 = new JScrollPane();
        jTableUser = new JTable();
        jBClearJtable = new JButton();
        jBAvancar = new JButton();
        jBDelOneLine = new JButton();
        jBrefresh = new JButton();
        jLabel1 = new JLabel();
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu();
        JMenuItem exitMenuItem = new JMenuItem();
        JMenu helpMenu = new JMenu();
        JMenuItem aboutMenuItem = new JMenuItem();

        mainPanel.setName("mainPanel"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // The leaf order built here is the numbering that getLeafIndex produces and that
        // MapingTagsDTO stores, counting from 0 in preorder. Inserting, removing or moving any
        // subfield leaf shifts the index of every leaf after it. Field headings such as "(013)
        // ..." are inner nodes and are never counted or picked.
        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("Marc21");
        DefaultMutableTreeNode treeNode2 = new DefaultMutableTreeNode("(013) Informação do controle de patentes");
        DefaultMutableTreeNode treeNode3 = new DefaultMutableTreeNode("Número");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("País");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Tipo");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Estado da patente");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Parte de um documento");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(020) ISBN");
        treeNode3 = new DefaultMutableTreeNode("Número do ISBN");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(022) ISSN");
        treeNode3 = new DefaultMutableTreeNode("Número do ISSN");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(040) Fonte de catalogação");
        treeNode3 = new DefaultMutableTreeNode("Código da agência catalogadora");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua da catalogação");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(041) Código da língua");
        treeNode3 = new DefaultMutableTreeNode("Código do idioma do texto");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Código do idioma do sumário ou resumo");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Código do idioma do documento original");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(080) Classificação Decimal Universal");
        treeNode3 = new DefaultMutableTreeNode("Número de Classificação");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número de edição da CDU");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(082) Classificação Decimal Dewey");
        treeNode3 = new DefaultMutableTreeNode("Número de Classificação");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número de edição da CDD");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(090) Número de chamada - Localização");
        treeNode3 = new DefaultMutableTreeNode("Classificação");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Código do autor");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Edição - volume");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(095) Área do conhecimento do CNPq");
        treeNode3 = new DefaultMutableTreeNode("Área do conhecimento");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(100) Autor - Nome pessoal");
        treeNode3 = new DefaultMutableTreeNode("Sobrenome e/ou prenome do autor");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Numeração que segue o prenome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Título e outras palavras associadas ao nome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Datas associadas ao nome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Forma completa do nome");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(110 ) Autor - Entidade coletiva");
        treeNode3 = new DefaultMutableTreeNode("Nome da entidade ou do lugar");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Unidades subordinadas");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Local de realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data da realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua do texto");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número da parte - seção da obra - ordem do evento");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(111 ) Autor - Evento");
        treeNode3 = new DefaultMutableTreeNode("Nome do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Local de realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data da realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome de subunidades do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subcabeçalhos");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número de ordem do evento");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(130) Autor - Obra anônima");
        treeNode3 = new DefaultMutableTreeNode("Título uniforme");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data que aparece junto ao título uniforme na entrada");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data de edição do item que está sendo processado");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subcabeçalhos");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua do texto");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome da parte - seção da obra");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(240) Título uniforme");
        treeNode3 = new DefaultMutableTreeNode("Título uniforme");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data que aparece junto ao título uniforme na entrada");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data do trabalho");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subcabeçalhos");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua do texto");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número da parte - seção da obra");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome da parte - seção da obra");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(243) Título Convencionado Para Arquivamento");
        treeNode3 = new DefaultMutableTreeNode("Título do trabalho");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data do trabalho");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subcabeçalhos");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua do texto");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(245) Título principal");
        treeNode3 = new DefaultMutableTreeNode("Título principal");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Títulos paralelos/subtítulos");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Indicação de responsabilidade da obra");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Meio");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número da parte - seção da obra");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome da parte - seção da obra");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(250) Edição");
        treeNode3 = new DefaultMutableTreeNode("Indicação da edição");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(260) Publicação, edição. Etc.");
        treeNode3 = new DefaultMutableTreeNode("Local de publicação, distribuição, etc.");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome do editor, publicador, etc.");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data de publicação, distribuição, etc.");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome do impressor");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data de impressão");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(300) Descrição física");
        treeNode3 = new DefaultMutableTreeNode("Número de volumes e/ou paginação");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Material Ilustrativo");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Dimensões");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Material adicional");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(490) Indicação de série");
        treeNode3 = new DefaultMutableTreeNode("Título da série");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número do volume ou designação sequencial da série");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(500) Notas");
        treeNode3 = new DefaultMutableTreeNode("Notas gerais");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(501) Notas iniciadas com a palavra \"com\"");
        treeNode3 = new DefaultMutableTreeNode("Notas iniciadas com a palavra \"com\"");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(502) Notas de dissertação ou tese");
        treeNode3 = new DefaultMutableTreeNode("Notas de dissertação ou tese");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(504) Notas de bibliografia");
        treeNode3 = new DefaultMutableTreeNode("Notas de bibliografia");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(505) Notas de conteúdo");
        treeNode3 = new DefaultMutableTreeNode("Notas de conteúdo");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(520) Notas de resumo");
        treeNode3 = new DefaultMutableTreeNode("Notas de resumo");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("URI");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(521) Notas de público alvo");
        treeNode3 = new DefaultMutableTreeNode("Notas de público alvo");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(530) Notas de disponibilidade de forma física");
        treeNode3 = new DefaultMutableTreeNode("Notas de disponibilidade de forma física");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(534) Notas de fac-símile");
        treeNode3 = new DefaultMutableTreeNode("Notas de fac-símile");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(590) Notas locais");
        treeNode3 = new DefaultMutableTreeNode("Notas locais");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(595) Notas para inclusão em bibliografias");
        treeNode3 = new DefaultMutableTreeNode("Código da bibliografia");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Notas de Bibliografia, índices e/ou apêndices");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(600) Assunto - Nome pessoal");
        treeNode3 = new DefaultMutableTreeNode("Sobrenome e-ou prenome do autor");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Numeração que segue o prenome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Título e outras palavras associadas ao nome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Datas associadas ao nome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subcabeçalhos");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Forma completa do nome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Título da obra junto a entrada");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geral");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão cronológico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geográfico");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(610) Assunto - Entidade Coletiva");
        treeNode3 = new DefaultMutableTreeNode("Nome da entidade ou do lugar");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Unidades subordinadas");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Local de realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data da realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua do texto");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número da parte - seção da obra - ordem do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subcabeçalho. (emendas, protocolos, seleção, etc)");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Título da obra junto à entrada");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geral");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão cronológico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geográfico");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(611) Assunto - Evento");
        treeNode3 = new DefaultMutableTreeNode("Nome do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Local de realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data da realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome das subunidades do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número de ordem do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Título da obra junto à entrada");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geral");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão cronológico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geográfico");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(630) Assunto - Título uniforme");
        treeNode3 = new DefaultMutableTreeNode("Título uniforme atribuído ao documento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data que aparece junto ao título uniforme na entrada");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data da edição do item que está sendo processado");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subcabeçalhos");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua do texto. Idioma do texto por extenso");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome da parte - seção da obra");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geral");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão cronológico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geográfico");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(650) Assunto - Tópico");
        treeNode3 = new DefaultMutableTreeNode("Assunto tópico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geral");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão cronológico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geográfico");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(651) Assunto - Nome geográfico");
        treeNode3 = new DefaultMutableTreeNode("Nome geográfico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geral");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão cronológico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geográfico");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(700) Entrada secundária - Nome pessoal");
        treeNode3 = new DefaultMutableTreeNode("Sobrenome e-ou prenome do autor");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Numeração que segue o prenome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Título e outras palavras associadas ao nome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Datas associadas ao nome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Relação com o documento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua do texto");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Forma completa do nome");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Título da obra junto à entrada");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(710) Entrada secundária - Entidade Coletiva");
        treeNode3 = new DefaultMutableTreeNode("Nome da entidade ou do lugar");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Unidades subordinadas");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Local de realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data de realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua do texto");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número da parte - Seção da obra");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Título da obra junto a entrada");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(711) Entrada secundária - Evento");
        treeNode3 = new DefaultMutableTreeNode("Nome do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Local de realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data da realização do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome de subunidades do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subcabeçalhos");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número de ordem do evento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Título da obra junto a entrada");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(730) Entrada secundária - Título uniforme");
        treeNode3 = new DefaultMutableTreeNode("Título uniforme atribuído ao documento");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data que aparece junto ao título uniforme de entrada");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Data da edição do item que está sendo  processado");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Informações adicionais");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subcabeçalhos");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Língua do texto. Idioma do texto por extenso");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome da parte - Seção da obra");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geral");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão cronológico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Subdivisão geográfico");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(740) Entrada secundária - Título Adicional - Analítico");
        treeNode3 = new DefaultMutableTreeNode("Título adicional - Título analítico");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número da parte - Seção da obra");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome da parte - Seção da obra");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(830) Entrada secundária - Série - Título Uniforme");
        treeNode3 = new DefaultMutableTreeNode("Título Uniforme");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Número do volume ou designação sequencial da serie");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new DefaultMutableTreeNode("(856) Localização de obras por meio eletrônico");
        treeNode3 = new DefaultMutableTreeNode("Caminho");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Nome do arquivo");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("URI");
        treeNode2.add(treeNode3);
        treeNode3 = new DefaultMutableTreeNode("Link em texto");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        // Installs the finished tree as a DefaultTreeModel. refreshJTree depends on this type,
        // because it casts the model to DefaultTreeModel to call reload.
        jTreeMarc.setModel(new DefaultTreeModel(treeNode1));
        jTreeMarc.setName("jTreeMarc"); // NOI18N
        // The listener runs on every selection change, including a selection being cleared. That
        // is why jTreeMarcValueChanged has to cope with a null selected node.
        jTreeMarc.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                jTreeMarcValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jTreeMarc);

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        // The user tree always has the fixed root "Tags do Usuário" with a single "Tags" node
        // under it. The parsed entries become the children of "Tags". Neither fixed node contains
        // '=', so jTreeUserValueChanged never accepts them as picks.
        treeNode1 = new DefaultMutableTreeNode("Tags do Usuário");
        treeNode2 = new DefaultMutableTreeNode("Tags");
        treeNode1.add(treeNode2);
        jTreeUser.setModel(new DefaultTreeModel(treeNode1));
        // The map from ParserXML decides both the set and the order of the user entries. They
        // appear in the map's iteration order.
        Map<String, String> mapaTreeUser = ParserXML.getArvoreUsuario();

        for (Map.Entry<String, String> entry : mapaTreeUser.entrySet()) {
            // The node's user object is the Map.Entry itself, so the text the tree shows, and that
            // jTreeUserValueChanged reads, is the entry's toString. For the JDK's own map entries
            // that text is key=value, which is the '=' the selection handler splits on.
            treeNode3 = new DefaultMutableTreeNode(entry);
            treeNode2.add(treeNode3);
            treeNode1.add(treeNode2);
        }
        jTreeUser.setName("jTreeUser"); // NOI18N
        jTreeUser.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                jTreeUserValueChanged(evt);
            }
        });
        jScrollPane3.setViewportView(jTreeUser);

        jScrollPane4.setName("jScrollPane4"); // NOI18N

        // The table starts with no rows and two columns. Column 0 receives user tags and column 1
        // receives Marc subfields. Rows are added only by populateJtableMarc and
        // populateJtableUser, and are removed by delLineSelected and clearJtable.
        jTableUser.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Informações do usuário", "Marc escolhido"
            }
        ) {
            // One flag per column, indexed by columnIndex in isCellEditable. Both flags are false,
            // so a user cannot type into any cell and the cells change only through the populate
            // methods.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableUser.setName("jTableUser"); // NOI18N
        jScrollPane4.setViewportView(jTableUser);
        // Header texts come from the resource map and replace the column names given to the model.
        // The same resource map then supplies the button labels, tooltips, label font and menu
        // texts below.
        ResourceMap resourceMap = Application.getInstance(CyraRioApp.class).getContext().getResourceMap(CyraRioView.class);
        jTableUser.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("jTableUser.columnModel.title0")); // NOI18N
        jTableUser.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("jTableUser.columnModel.title1")); // NOI18N

        jBClearJtable.setText(resourceMap.getString("jBClearJtable.text")); // NOI18N
        jBClearJtable.setToolTipText(resourceMap.getString("jBClearJtable.toolTipText")); // NOI18N
        jBClearJtable.setName("jBClearJtable"); // NOI18N
        // Each button forwards to its own private handler: clear, advance, delete one line and
        // refresh. Those handlers share the counters and MapingTagsDTO's static state.
        jBClearJtable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBClearJtableActionPerformed(evt);
            }
        });

        jBAvancar.setText(resourceMap.getString("jBAvancar.text")); // NOI18N
        jBAvancar.setToolTipText(resourceMap.getString("jBAvancar.toolTipText")); // NOI18N
        jBAvancar.setName("jBAvancar"); // NOI18N
        jBAvancar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBAvancarActionPerformed(evt);
            }
        });

        jBDelOneLine.setText(resourceMap.getString("jBDelOneLine.text")); // NOI18N
        jBDelOneLine.setName("jBDelOneLine"); // NOI18N
        jBDelOneLine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBDelOneLineActionPerformed(evt);
            }
        });

        jBrefresh.setText(resourceMap.getString("jBrefresh.text")); // NOI18N
        jBrefresh.setName("jBrefresh"); // NOI18N
        jBrefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBrefreshActionPerformed(evt);
            }
        });

        jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // The horizontal group stacks four rows: the label, the two trees side by side (user on
        // the left, Marc on the right), the four buttons, and the table. The vertical group gives
        // the same order top to bottom. The Marc tree's height follows the user tree's 283 pixels
        // through the non-resizable parallel group.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 806, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 426, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 364, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                .addGap(61, 61, 61)
                .addComponent(jBClearJtable, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                .addGap(47, 47, 47)
                .addComponent(jBDelOneLine, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 54, Short.MAX_VALUE)
                .addComponent(jBrefresh, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                .addGap(48, 48, 48)
                .addComponent(jBAvancar, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                .addGap(44, 44, 44))
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 806, Short.MAX_VALUE)
                .addContainerGap())
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPane2, 0, 0, Short.MAX_VALUE)
                    .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 283, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jBrefresh)
                    .addComponent(jBClearJtable)
                    .addComponent(jBAvancar)
                    .addComponent(jBDelOneLine))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addContainerGap())
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // The ActionMap for this class and instance holds the @Action methods declared here, such
        // as showAboutBox. "quit" is not declared in this class and is found through the
        // application's own action map, which the framework chains in as a parent.
        ActionMap actionMap = Application.getInstance(CyraRioApp.class).getContext().getActionMap(CyraRioView.class, this);
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        // Hands the panel and menu bar to FrameView, which places them in the main frame when the
        // application shows it.
        setComponent(mainPanel);
        setMenuBar(menuBar);
    }// </editor-fold>//GEN-END:initComponents

// Nó do Marc selecionado
    private void jTreeMarcValueChanged(TreeSelectionEvent evt) {//GEN-FIRST:event_jTreeMarcValueChanged

        // Null when the selection was cleared, for example after refreshJTree reloads the model,
        // so every later use of node is guarded.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTreeMarc.getLastSelectedPathComponent();
        // getPathForLocation works in the tree's own coordinates. (0, 0) therefore falls on the
        // first row, which is the Marc21 root while the root row is shown, and getLeafIndex starts
        // counting from the node this path ends at.
        TreePath tproot = jTreeMarc.getPathForLocation(0, 0); // Faz uma varredura das raizes dos nó (Paths)
        System.out.println("TPROOT: " + tproot);
        // Retorna um Path, para fazer a varredura na árvore

        int posnode = getLeafIndex(tproot, jTreeMarc.getSelectionPath());
        int line = getLineCountMarc();
        //Pega o conteúdo do campo selecionado
        String subcampo = "";
        if (node != null) {
            // For a leaf, getLastLeaf returns the node itself, so subcampo is the clicked
            // subfield's label. For a field heading it would be that field's last subfield, but
            // the isLeaf check below keeps headings from being used.
            subcampo = node.getLastLeaf().toString();
        }
        // only the subfields can be chosen, not the "Marc21" root and the field headings
        if (node != null && node.isLeaf()) {
            // The pick goes ahead only when MapingTagsDTO.containMarc accepts the leaf index.
            // Otherwise the dialog names the row number found by MapUtil.getKeyByValue for that
            // index in the Marc position map.
            if (MapingTagsDTO.containMarc(posnode)) {
                populateJtableMarc(subcampo, line);
                // At this point populateJtableMarc has already advanced the counter, so the pick
                // is stored under the 1-based number of the row just filled. The first Marc pick
                // is written into row 0 and recorded as 1. delLineSelected depends on this, since
                // it removes table row r as node r + 1.
                MapingTagsDTO.setOptionSelectedMarc(getLineCountMarc(), posnode);
                System.out.println("Nó: " + getLeafIndex(tproot, jTreeMarc.getSelectionPath()));
            } else {
                JOptionPane.showMessageDialog(null, "O subcampo " + subcampo + ", já foi adicionado na linha " + MapUtil.getKeyByValue(new MapingTagsDTO().getMapPositionMarc(), posnode), "Jtree", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_jTreeMarcValueChanged

    private void jTreeUserValueChanged(TreeSelectionEvent evt) {//GEN-FIRST:event_jTreeUserValueChanged

        // Null when the selection was cleared, since this listener also fires on deselection. A
        // reload through refreshJTree can clear the selection.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTreeUser.getLastSelectedPathComponent();

        // only the "tag=value" entries can be chosen, not the "Tags do Usuário" and "Tags" nodes
        if (node != null && node.toString().indexOf('=') >= 0) { // user -> mapa <node, xpath>
            String tag = node.toString();
            // Keeps the text before the first '=', e.g. "tag=path" gives "tag".
            tag = tag.substring(0, tag.indexOf('='));
            // The check uses only the key part, so two entries with the same key count as the same
            // pick. On refusal, the dialog looks the key up in the user position map to name the
            // row that already holds it.
            if (MapingTagsDTO.containUser(tag)) {
                // The whole key=value text, not just the key, is written into column 0 and is the
                // value passed to setOptionSelectedUser.
                populateJtableUser(node.getLastLeaf().toString());
                int[] leaf = jTreeUser.getSelectionRows();
                System.out.println("User - Posição do nó: " + leaf[0]);
                // As with the Marc side, the counter was advanced by populateJtableUser just
                // before this call. The entry is stored under the 1-based number of the row it was
                // written to.
                MapingTagsDTO.setOptionSelectedUser(getLineCountUser(), node.getLastLeaf().toString());
            } else {
                JOptionPane.showMessageDialog(null, "Existe uma opção igual, já adicionada na linha " + MapUtil.getKeyByValue(new MapingTagsDTO().getMapPositionUser(), tag), "Jtree", JOptionPane.ERROR_MESSAGE);
            }
        }
    }//GEN-LAST:event_jTreeUserValueChanged

    /**
     * clearJtable may reset the table, the counters and MapingTagsDTO, or do nothing if the user
     * declines. Either way the reload that follows redraws both trees, so a node that was selected
     * can be clicked again and fire a fresh selection event.
     */
    private void jBClearJtableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBClearJtableActionPerformed

        clearJtable();
        refreshJTree(); // atualiza a árvore da usuario e do Marc

    }//GEN-LAST:event_jBClearJtableActionPerformed

    /**
     * The checks run in this order. If MapingTagsDTO reports nothing was picked, the "no field
     * added" error appears. If it reports the two sides differ in size, the mismatch error
     * appears. Only when both checks pass does the next window open.
     */
    private void jBAvancarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBAvancarActionPerformed

        MapingTagsDTO mapping = new MapingTagsDTO();

        //Tamanho dos hashMaps
        if (mapping.listBiggerThanZero()) {
            // Verificando se a quantidade de marc é igual as tags do usuário, se a tags users for 0, exibe um erro
            if (mapping.equalSizeList()) {
                // The current view is hidden before the exemplar application starts, so the
                // mapping window and the next window are not shown together. The mapping left in
                // MapingTagsDTO's static state stays in place for the next step.
                CyraRioApp.getApplication().hide(this); //hide als old windows
                new CyraRioAppExemplar().startup();
            } else {
                JOptionPane.showMessageDialog(null, "Existe uma diferença de campos adicionados, verifique por favor !", "CyraRio", JOptionPane.ERROR_MESSAGE);
            }

        } else {
            JOptionPane.showMessageDialog(null, "Nenhum campo foi adicionado, verifique por favor !", "CyraRio", JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_jBAvancarActionPerformed

    /**
     * The row to delete is whatever the table has selected. With no selection getSelectedRow is
     * -1, and delLineSelected then leaves the table, the counters and MapingTagsDTO unchanged.
     */
    private void jBDelOneLineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBDelOneLineActionPerformed
        System.out.println("Comando acionado: " + evt.getActionCommand());
        System.out.println("Linha User selecionada para remoção: " + jTableUser.getSelectedRow());

        delLineSelected(jTableUser.getSelectedRow());
        // The reload redraws both trees after the deletion, which also drops their current
        // selections.
        refreshJTree();
        refreshJTree();
    }//GEN-LAST:event_jBDelOneLineActionPerformed

    /**
     * Runs the same two checks as the advance button, shows the same error messages and opens
     * nothing. When both checks pass no dialog appears at all.
     */
    private void jBrefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBrefreshActionPerformed

        refreshJTree();
        MapingTagsDTO mapping = new MapingTagsDTO();

        if (mapping.listBiggerThanZero()) {
            // Verificando se a quantidade de marc é igual as tags do usuário, se a tags users for 0, exibe um erro
            if (mapping.equalSizeList()) {
            } else {
                JOptionPane.showMessageDialog(null, "Existe uma diferença de campos adicionados, verifique por favor !", "CyraRio", JOptionPane.ERROR_MESSAGE);
            }

        } else {
            JOptionPane.showMessageDialog(null, "Nenhum campo foi adicionado, verifique por favor !", "CyraRio", JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_jBrefreshActionPerformed

    /**
     * BlockingScope.ACTION tells the framework to disable the action while the returned task runs,
     * so the same action cannot start a second run meanwhile.
     */
    @Action(block = Task.BlockingScope.ACTION)
    public Task tarefaCyraRio() {
        // The framework runs the returned task's doInBackground on a worker thread rather than on
        // the event thread.
        return new TarefaCyraRioTask(getApplication());
    }

    private class TarefaCyraRioTask extends Task<Object, Void> {

        TarefaCyraRioTask(Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            // The whole conversion is timed around HandleISO alone, which runs synchronously
            // inside doInBackground.
            long start = System.currentTimeMillis();
            BravaVia cyraRio = new BravaVia();
            cyraRio.HandleISO();

            long end = System.currentTimeMillis();
            // The same elapsed milliseconds are printed in two units. For example, 90500 ms prints
            // as 90.500 s and as 1.508 m, since 90500 / 60000 is about 1.508.
            System.out.printf("\r\n\r\nTempo total gasto em segundos: %.3f s%n", (end - start) / 1000.0d);
            System.out.printf("Tempo total gasto em minutos: %.3f m%n", (end - start) / 60000.0d);
            System.out.println("Fim do programa!");

            return null;
        }

        @Override
        protected void succeeded(Object result) {
        }
    }

    /**
     * Marc picks fill column 1 from the top down, independently of column 0. The Marc counter is
     * both the number of Marc cells filled and the row to write next. Example: after two user
     * picks (rows 0 and 1) and no Marc picks, the first Marc pick writes into the existing row 0
     * and adds no row.
     */
    public void populateJtableMarc(String selected, int line) {

        DefaultTableModel model = (DefaultTableModel) jTableUser.getModel();
        // A new row is appended only when the Marc column has caught up with the table's length.
        // The row gets an empty column 0 and no value in column 1 until setValueAt fills it, so
        // the row count stays equal to the larger of the two counters.
        if (model.getRowCount() <= getLineCountMarc()) {
            model.insertRow(model.getRowCount(), new Object[]{""});
        }

        // getNextLineCountMarc returns the current counter and then increments it, so this call
        // writes the cell and advances the counter in one step. Any code reading the counter after
        // this line sees the incremented value.
        model.setValueAt(selected, getNextLineCountMarc(), 1); //seta o valor referente ao nó selecionado na tabela 

        // Scrolls to the table's last row so the newly appended row is visible. This happens even
        // when the written cell was in an earlier row.
        jTableUser.scrollRectToVisible(jTableUser.getCellRect(jTableUser.getRowCount() - 1, 0, true));
        System.out.println("Total de linhas Marc: " + model.getRowCount());
        System.out.println("Contador Marc: " + getLineCountMarc());

    }

    /**
     * The same scheme as populateJtableMarc, applied to column 0 and the user counter. A row is
     * added only when the user column has caught up with the row count, and the cell is written at
     * the counter, which is then incremented.
     */
    public void populateJtableUser(String selectedUser) {
        DefaultTableModel modelUser = (DefaultTableModel) jTableUser.getModel();
        if (modelUser.getRowCount() <= getLineCountUser()) {
            modelUser.insertRow(modelUser.getRowCount(), new Object[]{""});
        }

        modelUser.setValueAt(selectedUser, getNextLineCountUser(), 0); // seta na coluna 0

        jTableUser.scrollRectToVisible(jTableUser.getCellRect(jTableUser.getRowCount() - 1, 0, true));
        System.out.println("Total de linhas User: " + modelUser.getRowCount());
        System.out.println("Contador User: " + getLineCountUser());
    }

    public Map getAllCellUser() {

        DefaultTableModel model = (DefaultTableModel) jTableUser.getModel();

        for (int i = 0; i <= model.getRowCount() - 1; i++) {
            String tag = model.getValueAt(i, 0).toString();
            tag = tag.substring(0, tag.indexOf('='));
            System.out.println("Tag selecionada: " + tag);
        }
        return null;
    }

    /**
     * line is expected to be the table's selected row and is read as such in every step. The
     * removal uses the selection itself, while the MapingTagsDTO key and both counter checks use
     * line.
     */
    public void delLineSelected(int line) {
        if (jTableUser.getSelectedRow() != -1) {
            DefaultTableModel model = (DefaultTableModel) jTableUser.getModel();
            model.removeRow(jTableUser.getSelectedRow());

            // Picks are stored under 1-based row numbers, so table row line corresponds to node
            // line + 1.
            MapingTagsDTO.removeNode(line + 1);
            // Each column that held a value in the deleted row loses one, as its later values move
            // up. Example: user 3, Marc 2, three rows; deleting row 0 leaves two rows with user 2
            // and Marc 1, so the next Marc pick fills row 1.
            if (line < getLineCountUser()) {
                decrementCounterUser();
            }
            if (line < getLineCountMarc()) {
                decrementCounterMarc();
            }
        }
    }

    /**
     * Shows a yes/no dialog with "Sim" first and "Não" second. Only the first option returns 0.
     * Both "Não" and closing the dialog, which returns CLOSED_OPTION (-1), leave everything as it
     * was.
     */
    public void clearJtable() {

        Object[] options = {"Sim",
            "Não"};
        int i = JOptionPane.showOptionDialog(null,
                "Tem certeza que deseja limpar a tabela?",
                "Tabela",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[0]);

        if (i == 0) {
            DefaultTableModel model = (DefaultTableModel) jTableUser.getModel();

            // Setting the row count to 0 drops every row in one step, so both counters must be
            // reset to 0 as well. Otherwise the next picks would target rows that no longer exist.
            model.setRowCount(0);

            setLineCountMarc(0);
            setLineCountUser(0);

            // Also empties MapingTagsDTO's static picks, so leaves that were refused as duplicates
            // before are accepted again.
            MapingTagsDTO.clearStatic();
        }
    }

    /**
     * Walks the tree in preorder from the node tproot ends at, with getNextNode, counting leaves
     * only and stopping at the leaf whose path equals tp. The result is 0-based. If tp is null or
     * matches no leaf, the walk runs to the end of the tree and returns the index of the last
     * leaf. With no leaves at all it returns -1.
     */
    public int getLeafIndex(TreePath tproot, TreePath tp) {
        int index = -1;
        DefaultMutableTreeNode node = null;
        while (true) {
            if (node == null) {
                node = (DefaultMutableTreeNode) tproot.getLastPathComponent();
            } else {
                // getNextNode continues the preorder walk past the starting node's own subtree and
                // returns null only after the last node of the whole tree.
                node = node.getNextNode();
            }
            if (node == null) {
                break;
            }
            // Inner nodes, such as the root and the field headings, take no number, so headings
            // never shift the subfield numbering.
            if (!node.isLeaf()) {
                continue;
            }

            index++;
            // A TreePath is built from the node's full path from the root so that it can be
            // compared with the selection path by equality.
            if (new TreePath(node.getPath()).equals(tp)) {
                break;
            }
        }
        return index;
    }

    /**
     * reload tells each JTree that its whole structure changed. On such a change JTree drops
     * selections below the root and collapses the tree back to the root, which in turn fires
     * selection events with no selected node.
     */
    public void refreshJTree() {
        ((DefaultTreeModel) jTreeMarc.getModel()).reload();
        ((DefaultTreeModel) jTreeUser.getModel()).reload();
    }

    //Cobre toda a árvore, baseado em postOrder.
    private void expand(JTree tree, TreePath path) {
        TreeNode node = (TreeNode) path.getLastPathComponent();

        if (node.getChildCount() > 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath p = path.pathByAddingChild(n);
                expand(tree, p);
            }
        }
        tree.expandPath(path);
    }

    /**
     * Reading the counter has no effect on its value. Only getNextLineCountMarc,
     * decrementCounterMarc and setLineCountMarc change it.
     */
    public int getLineCountMarc() {
        System.out.println("LineCountMarc: " + lineCountMarc);
        return lineCountMarc;
    }

    public int getLineCountUser() {
        System.out.println("LineCountUser: " + lineCountUser);
        return lineCountUser;
    }

    public void setLineCountMarc(int lineCountMarc) {
        this.lineCountMarc = lineCountMarc;
    }

    public void setLineCountUser(int lineCountUser) {
        this.lineCountUser = lineCountUser;
    }

    /**
     * Post-increment: it returns the row to write and leaves the counter one higher. For example,
     * with lineCountMarc at 2 it returns 2 and leaves 3.
     */
    public int getNextLineCountMarc() {
        return lineCountMarc++;
    }

    /**
     * Same as getNextLineCountMarc for the user column: it returns the current value, then
     * increments it.
     */
    public int getNextLineCountUser() {
        return lineCountUser++;
    }

    /**
     * There is no lower bound here. delLineSelected decrements only when line < lineCountUser with
     * line at least 0, so the counter is at least 1 before it drops.
     */
    public void decrementCounterUser() {
        lineCountUser--;
        System.out.println("decrement lineCountUser: " + lineCountUser);
    }

    /**
     * Has the same guard in delLineSelected as the user counter, so with that caller it never goes
     * below 0.
     */
    public void decrementCounterMarc() {
        lineCountMarc--;
        System.out.println("decrement lineCountMarc: " + lineCountMarc);
    }

    public boolean compareCount() {
        if (getLineCountUser() != getLineCountMarc()) {
            System.out.println("Existe uma diferença nos campos:User (" + getLineCountUser() + ")" + "   " + "Marc (" + getLineCountMarc() + ")");
        }
        return false;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jBAvancar;
    private JButton jBClearJtable;
    private JButton jBDelOneLine;
    private JButton jBrefresh;
    private JLabel jLabel1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    /**
     * The single table shared by both trees. Column 0 holds user tags and column 1 holds Marc
     * subfields, and row r pairs the two picks stored in MapingTagsDTO as r + 1.
     */
    private JTable jTableUser;
    /**
     * Its leaf order defines the indices that getLeafIndex returns and that MapingTagsDTO stores
     * for Marc picks.
     */
    private JTree jTreeMarc;
    /**
     * Its entry nodes carry Map.Entry objects from ParserXML, shown as their toString text.
     */
    private JTree jTreeUser;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    // End of variables declaration//GEN-END:variables
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * Fifteen animation frames, a count that must match the StatusBar.busyIcons[0] to [14] keys
     * loaded in the constructor.
     */
    private final Icon[] busyIcons = new Icon[15];
    private int busyIconIndex = 0;
    private JDialog aboutBox;
    /**
     * Static, so it is shared by every instance, and printLog reads it without a view reference.
     * printLog falls back to standard output while it is null.
     */
    private static JTextArea TextAreaXML;
    /**
     * The number of Marc cells filled in column 1, and the row the next Marc pick writes to. It is
     * reset by clearJtable and lowered by delLineSelected.
     */
    private int lineCountMarc;
    /**
     * The number of user cells filled in column 0, and the row the next user pick writes to. It
     * follows the same reset and decrement rules as lineCountMarc.
     */
    private int lineCountUser;
}
