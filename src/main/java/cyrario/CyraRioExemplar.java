/*
 * Builds a Swing window where the user pairs entries from a tag map supplied by MapingExemplarDTO
 * (left tree) with Marc subfields (right tree), and collects each pair as one row of a two-column
 * table. Selecting a leaf in either tree calls a populate method. That method writes the label
 * into the next free row of its column, advances that column's counter and returns a 1-based row,
 * under which the choice is recorded in MapingExemplarDTO. The delete and clear buttons change the
 * table, the counters and the MapingExemplarDTO records together, so these three views of the
 * pairing must stay in step. The advance button only moves on when MapingExemplarDTO reports a
 * non-empty, equal-sized pairing. A status bar driven by a TaskMonitor animates while application
 * tasks run, such as the one that calls BravaVia.HandleISO.
 */
package cyrario;

import IxmeVan.MapingExemplarDTO;

import cyrario.util.MapUtil;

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
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;

/**
 * FrameView for the pairing screen. lineCountMarc and lineCountUser are instance state shared by
 * the tree handlers, the populate methods, delLineSelected and clearJtable, and each of these
 * paths updates them together with the table model.
 */
public class CyraRioExemplar extends FrameView {

    /**
     * Wires the window in a fixed order: frame settings, then the components, then the status-bar
     * timers and the task listener, then the table column widths.
     */
    public CyraRioExemplar(SingleFrameApplication app) {
        super(app);
        
        /*
         * Desabilitando o botão de maximizar este Jframe,
         * neste caso a janela Secundaria
         */
        getFrame().setResizable(false);
        getFrame().setTitle("Bib-Isis");

        // Must run before the rest of the constructor, because it creates statusMessageLabel,
        // statusAnimationLabel, progressBar and jTableUser, which the following steps use.
        initComponents();

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        // The timer delay is the resource value in milliseconds; when it fires, the status message
        // is wiped.
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        // One-shot, so each message is cleared a single time, one timeout after it was last shown.
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Fills all 15 slots of busyIcons from the keys "StatusBar.busyIcons[0]" through
        // "StatusBar.busyIcons[14]".
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Cycles through the frames and wraps at the array length: at index 14 the next
                // index is (14 + 1) % 15 = 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        // The window starts in the idle look: the static icon is shown and the progress bar is
        // hidden.
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // Turns the task lifecycle properties "started", "done", "message" and "progress" into
        // status-bar changes; other property names are ignored.
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // If the animation is already running, it is left alone, so a second "started"
                    // event does not restart it from frame 0.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    // The bar stays indeterminate until a "progress" event supplies a concrete
                    // value.
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    // Resetting to 0 means the next task's bar starts empty instead of showing the
                    // last value.
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String) (evt.getNewValue());
                    // A null message becomes an empty label. restart() measures the timeout from
                    // the newest message, so a burst of messages is cleared only after the last
                    // one.
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // The new value is unboxed as an Integer; the bar becomes determinate from
                    // this point.
                    int value = (Integer) (evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });

        // Set after initComponents, because the table's columns only exist once its model has been
        // installed.
        jTableUser.getColumnModel().getColumn(0).setPreferredWidth(280);
        jTableUser.getColumnModel().getColumn(1).setPreferredWidth(200);
    }

    /**
     * The about box is created the first time it is requested, centred on the main frame, and the
     * same dialog is reused on later calls.
     */
    @Action
    public void showAboutBox() {
        if (aboutBox == null) {
            JFrame mainFrame = CyraRioApp.getApplication().getMainFrame();
            aboutBox = new CyraRioAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        CyraRioApp.getApplication().show(aboutBox);
    }

    /**
     * Static logging sink. While TextAreaXML is null, each line goes to standard output. Otherwise
     * the line plus a newline is appended, and the caret is moved to the end of the document so
     * the text area scrolls to show the latest line.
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

    /**
     * Creates every component, builds both tree models and the table model, attaches the listeners
     * that route events to the handler methods, lays out the main panel and the status bar, and
     * finally installs them as this view's component, menu bar and status bar.
     */
    private void initComponents() {

        mainPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTreeMarc = new JTree();
        jScrollPane3 = new JScrollPane();
        jTreeUser = new JTree();
        jScrollPane4 = new JScrollPane();
        jTableUser = new JTable();
        jBClearJtable = new JButton();
        jBAvancarExemplar = new JButton();
        jBDelOneLine = new JButton();
        jBrefresh = new JButton();
        jLabel1 = new JLabel();
        jBVoltarExemplar = new JButton();
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu();
        JMenuItem exitMenuItem = new JMenuItem();
        JMenu helpMenu = new JMenu();
        JMenuItem aboutMenuItem = new JMenuItem();
        statusPanel = new JPanel();
        JSeparator statusPanelSeparator = new JSeparator();
        statusMessageLabel = new JLabel();
        statusAnimationLabel = new JLabel();
        progressBar = new JProgressBar();

        mainPanel.setName("mainPanel"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N
        // The right tree has a root, five field nodes and their subfield leaves.
        // jTreeMarcValueChanged identifies a pick only by the leaf's depth-first position, so
        // inserting, removing or reordering any leaf shifts the positions of every later leaf.
        // Under field 090 the leaves are positions 0 to 3.
        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("Marc21");

        DefaultMutableTreeNode treeNode2 = new DefaultMutableTreeNode("(090) Número de chamada / Localização");

        DefaultMutableTreeNode treeNode3 = new DefaultMutableTreeNode("Classificação");

            treeNode2.add(treeNode3);

        treeNode3 = new DefaultMutableTreeNode("Código do autor");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Edição / volume");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Número do exemplar");

            treeNode2.add(treeNode3);

        treeNode1.add(treeNode2);

        // The ten subfields of 541 take leaf positions 4 to 13, with "Nome da fonte" at 4.
        treeNode2 = new DefaultMutableTreeNode("(541) Nota sobre a fonte de aquisição");

            treeNode3 = new DefaultMutableTreeNode("Nome da fonte");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Endereço");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Forma de aquisição");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Data da aquisição");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Número atribuído a aquisição");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Proprietário");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Preço de compra");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Quantidade de itens adquiridos");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Tipo de unidade");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Especificações do material");

            treeNode2.add(treeNode3);

        treeNode1.add(treeNode2);

        // The eleven subfields of 852 take leaf positions 14 to 24.
        treeNode2 = new DefaultMutableTreeNode("(852) Informações sobre a localização");

            treeNode3 = new DefaultMutableTreeNode("Esquema de classificação");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Tipo de ordenação");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Localização");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Sub-localização ou coleção");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Localização na estante");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Endereço postal");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Número de controle na estante");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Código do País");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Condição física da parte");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Nota interna");

            treeNode2.add(treeNode3);

            treeNode3 = new DefaultMutableTreeNode("Nota pública");

            treeNode2.add(treeNode3);

        treeNode1.add(treeNode2);

        // The four subfields of 856 take leaf positions 25 to 28.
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

        // The single subfield of 949 is leaf position 29, the last of the 30 leaves.
        treeNode2 = new DefaultMutableTreeNode("(949) Tombo Patrimonial");

            treeNode3 = new DefaultMutableTreeNode("Tombo Patrimonial");

            treeNode2.add(treeNode3);

        treeNode1.add(treeNode2);
        jTreeMarc.setModel(new DefaultTreeModel(treeNode1));
        jTreeMarc.setName("jTreeMarc"); // NOI18N
        // Every selection change, including one that leaves nothing selected, goes to
        // jTreeMarcValueChanged.
        jTreeMarc.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent evt) {
                jTreeMarcValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jTreeMarc);

        jScrollPane3.setName("jScrollPane3"); // NOI18N
        // The left tree has a root with one "Tags" folder; the entries loaded below hang beneath
        // that folder.
        treeNode1 = new DefaultMutableTreeNode("Tags do Usuário");

        treeNode2 = new DefaultMutableTreeNode("Tags");

            treeNode1.add(treeNode2);

        jTreeUser.setModel(new DefaultTreeModel(treeNode1));

        // Each map entry becomes the user object of a leaf, so the tree shows the entry's
        // toString(). jTreeUserValueChanged splits that label at its first '='. The leaves appear
        // in the map's iteration order.
        Map<String, String> mapaTreeUser = new MapingExemplarDTO().getTagMapExemplar();
        for (Map.Entry<String, String> entry : mapaTreeUser.entrySet()) {
            treeNode3 = new DefaultMutableTreeNode(entry);
            treeNode2.add(treeNode3);
            treeNode1.add(treeNode2);
        }

        jTreeUser.setName("jTreeUser"); // NOI18N
        jTreeUser.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent evt) {
                jTreeUserValueChanged(evt);
            }
        });
        jScrollPane3.setViewportView(jTreeUser);

        jScrollPane4.setName("jScrollPane4"); // NOI18N

        // The table starts with no rows. Rows are only appended by the populate methods and only
        // removed by delLineSelected and clearJtable.
        jTableUser.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Informações do usuário", "Marc escolhido"
            }
        ) {
            // Both columns are read-only, so cell contents change only through the code in this
            // class.
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableUser.setName("jTableUser"); // NOI18N
        jScrollPane4.setViewportView(jTableUser);

        // The header texts read from the resource map replace the column titles given in the model
        // above.
        ResourceMap resourceMap = CyraRioApp.getInstance(CyraRioApp.class).getContext().getResourceMap(CyraRioExemplar.class);
        jTableUser.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("jTableUser.columnModel.title0")); // NOI18N
        jTableUser.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("jTableUser.columnModel.title1")); // NOI18N

        jBClearJtable.setText(resourceMap.getString("jBClearJtable.text")); // NOI18N
        jBClearJtable.setToolTipText(resourceMap.getString("jBClearJtable.toolTipText")); // NOI18N
        jBClearJtable.setName("jBClearJtable"); // NOI18N
        // The button listeners below only forward to the private handler methods further down.
        jBClearJtable.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBClearJtableActionPerformed(evt);
            }
        });

        jBAvancarExemplar.setText(resourceMap.getString("jBAvancarExemplar.text")); // NOI18N
        jBAvancarExemplar.setToolTipText(resourceMap.getString("jBAvancarExemplar.toolTipText")); // NOI18N
        jBAvancarExemplar.setName("jBAvancarExemplar"); // NOI18N
        jBAvancarExemplar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBAvancarExemplarActionPerformed(evt);
            }
        });

        jBDelOneLine.setText(resourceMap.getString("jBDelOneLine.text")); // NOI18N
        jBDelOneLine.setName("jBDelOneLine"); // NOI18N
        jBDelOneLine.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBDelOneLineActionPerformed(evt);
            }
        });

        jBrefresh.setText(resourceMap.getString("jBrefresh.text")); // NOI18N
        jBrefresh.setName("jBrefresh"); // NOI18N
        jBrefresh.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBrefreshActionPerformed(evt);
            }
        });

        jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jBVoltarExemplar.setText(resourceMap.getString("jBVoltarExemplar.text")); // NOI18N
        jBVoltarExemplar.setToolTipText(resourceMap.getString("jBVoltarExemplar.toolTipText")); // NOI18N
        jBVoltarExemplar.setName("jBVoltarExemplar"); // NOI18N
        jBVoltarExemplar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jBVoltarExemplarActionPerformed(evt);
            }
        });

        // Horizontally: the button row, the label, the table and the two trees side by side.
        // Vertically: the label, then the trees, then the buttons, then the table, with fixed
        // preferred sizes.
        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(mainPanelLayout.createSequentialGroup()
                        .addComponent(jBClearJtable, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jBDelOneLine, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addGap(26, 26, 26)
                        .addComponent(jBrefresh, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 26, Short.MAX_VALUE)
                        .addComponent(jBVoltarExemplar, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jBAvancarExemplar, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup()
                        .addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 426, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 364, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jBClearJtable)
                    .addComponent(jBDelOneLine)
                    .addComponent(jBAvancarExemplar)
                    .addComponent(jBVoltarExemplar)
                    .addComponent(jBrefresh))
                .addGap(40, 40, 40)
                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 293, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // The actions are looked up by method name. "showAboutBox" must match the @Action method
        // of this class, and "quit" comes from the application framework.
        ActionMap actionMap = CyraRioApp.getInstance(CyraRioApp.class).getContext().getActionMap(CyraRioExemplar.class, this);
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

        statusPanel.setName("statusPanel"); // NOI18N

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setName("progressBar"); // NOI18N

        // The status bar stacks a thin separator above one row that holds the message on the left,
        // the progress bar and the animation icon on the right.
        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(statusPanelSeparator, GroupLayout.DEFAULT_SIZE, 826, Short.MAX_VALUE)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(statusMessageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 651, Short.MAX_VALUE)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(statusAnimationLabel)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(statusPanelSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusMessageLabel)
                    .addComponent(statusAnimationLabel)
                    .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(3, 3, 3))
        );

        // Nothing is shown until these three calls hand the panels to the FrameView.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }

    /**
     * Handles a pick in the Marc tree. The pick is identified by its leaf position, and a subfield
     * is accepted only when MapingExemplarDTO.containTagMarc allows that position.
     */
    private void jTreeMarcValueChanged(TreeSelectionEvent evt) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTreeMarc.getLastSelectedPathComponent();
        // This path anchors the leaf count; getLeafIndex walks from its last component.
        TreePath tproot = jTreeMarc.getPathForLocation(0, 0);

        // For example, picking "Nome da fonte" gives posnode 4, because the four 090 leaves
        // (positions 0 to 3) come before it.
        int posnode = this.getLeafIndex(tproot, jTreeMarc.getSelectionPath());

        String subcampo = "";
        if (node != null) {
            // For a leaf, getLastLeaf() is the node itself, so subcampo is the label of the
            // clicked subfield.
            subcampo = node.getLastLeaf().toString();
        }

        // only the subfields can be chosen, not the field headings
        if (node != null && node.isLeaf()) {
            if (MapingExemplarDTO.containTagMarc(posnode)) {
                int line = this.populateJtableMarc(subcampo);
                // Records the pick under the 1-based row returned by populateJtableMarc.
                MapingExemplarDTO.setOptionSelectedMarc(line, posnode, subcampo);
            } else {
                // On refusal the message names the line that MapUtil.getKeyByValue finds for
                // posnode in getMapPositionMarc(); the table is left unchanged.
                JOptionPane.showMessageDialog(null, "O subcampo " + subcampo + ", já foi adicionado na linha " + MapUtil.getKeyByValue(new MapingExemplarDTO().getMapPositionMarc(), posnode), "Jtree", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Handles a pick in the user tree. Only entry leaves contain '=', so the root, the "Tags"
     * folder and an empty selection are ignored.
     */
    private void jTreeUserValueChanged(TreeSelectionEvent evt) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTreeUser.getLastSelectedPathComponent();
        // only the "tag=value" entries can be chosen, not the folder nodes
        if (node != null && node.toString().indexOf('=') >= 0) {
            String tag = node.toString();
            // Keeps the text before the first '=': a label "abc=def" gives the tag "abc".
            tag = tag.substring(0, tag.indexOf('='));

            if (MapingExemplarDTO.containTagUser(tag)) {
                // The entry node has no children, so its getLastLeaf() is itself, and the full
                // "key=value" label goes into column 0 of the table.
                int line = this.populateJtableUser(node.getLastLeaf().toString());
                MapingExemplarDTO.setOptionSelectedUser(line, tag, node.getLastLeaf().toString());
            } else {
                // A tag that containTagUser refuses is reported to the user and is not written to
                // the table.
                JOptionPane.showMessageDialog(null, "Existe uma opção igual, já adicionada", "Jtree", JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    /**
     * The trees are reloaded even when the user declines the confirmation in clearJtable.
     */
    private void jBClearJtableActionPerformed(ActionEvent evt) {
        this.clearJtable();
        this.refreshJTree();
    }

    private void jBAvancarExemplarActionPerformed(ActionEvent evt) {
        // Emptiness is checked first so that it gets its own message. The size comparison only
        // runs when something has been added.
        if (MapingExemplarDTO.mapBiggerThanZero()) {
            if (MapingExemplarDTO.equalSizeMaps()) {
                // This view is hidden before the next screen starts.
                CyraRioApp.getApplication().hide(this);
                new CyraRioAppFinalizar().startup();
            } else {
                JOptionPane.showMessageDialog(null, "Existe uma diferença de campos adicionados, verifique por favor !", "CyraRio", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(null, "Nenhum campo foi adicionado, verifique por favor !", "CyraRio", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void jBDelOneLineActionPerformed(ActionEvent evt) {
        System.out.println("Comando acionado: " + evt.getActionCommand());
        System.out.println("Linha User selecionada para remoção: " + jTableUser.getSelectedRow());
        // getSelectedRow() is -1 when no row is selected, and in that case delLineSelected does
        // nothing.
        this.delLineSelected(jTableUser.getSelectedRow());
        this.refreshJTree();
        this.refreshJTree();
    }

    private void jBrefreshActionPerformed(ActionEvent evt) {
        this.refreshJTree();
    }

    private void jBVoltarExemplarActionPerformed(ActionEvent evt) {
        new CyraRioAppExemplar().hide(this);
        CyraRioApp.getApplication().startup();
    }

    /**
     * With ACTION blocking scope the framework disables this action while the returned task runs,
     * so it cannot be started twice at once.
     */
    @Action(block = Task.BlockingScope.ACTION)
    public Task tarefaCyraRio() {
        return new TarefaCyraRioTask(getApplication());
    }

    /**
     * Task with no published intermediate values. The work runs in doInBackground, off the event
     * dispatch thread.
     */
    private class TarefaCyraRioTask extends org.jdesktop.application.Task<Object, Void> {

        TarefaCyraRioTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {

            // Times the BravaVia.HandleISO run. For example, 90500 ms elapsed prints 90.500 s and
            // 1.508 m.
            long start = System.currentTimeMillis();
            BravaVia bibBo = new BravaVia();
            bibBo.HandleISO();
            long end = System.currentTimeMillis();

            System.out.printf("\r\n\r\nTempo total gasto em segundos: %.3f s%n", (end - start) / 1000.0);
            System.out.printf("Tempo total gasto em minutos: %.3f m%n", (end - start) / 60000.0);
            System.out.println("Fim do programa!");

            return null;
        }

        /**
         * Does nothing on success; the status bar is reset by the TaskMonitor listener set up in
         * the constructor.
         */
        @Override
        protected void succeeded(Object result) {
        }
    }

    /**
     * Row r of the table pairs the r-th user entry in column 0 with the r-th Marc subfield in
     * column 1. lineCountMarc is the next free row in column 1. A row is appended only when that
     * counter has reached the row count; otherwise a row already opened by a user pick is filled.
     * With 3 rows and lineCountMarc at 1, row 1 is written, no row is added and the counter
     * becomes 2. The result is the 1-based number of the row written, the counter's new value.
     */
    @SuppressWarnings("unchecked")
    public int populateJtableMarc(String selected) {
        DefaultTableModel model = (DefaultTableModel) jTableUser.getModel();

        if (model.getRowCount() <= getLineCountMarc()) {
            // The one-element row sets column 0 to an empty string, and DefaultTableModel pads the
            // remaining column; column 1 is filled right after.
            model.insertRow(model.getRowCount(), new Object[]{""});
        }

        // getNextLineCountMarc returns the counter before incrementing it, so the 0-based row is
        // written here, and the value returned below is that row plus one.
        model.setValueAt(selected, getNextLineCountMarc(), 1);
        System.out.println("Total de linhas Marc: " + model.getRowCount());
        System.out.println("Contador Marc: " + getLineCountMarc() + " " + selected);
        
        return getLineCountMarc();
    }

    /**
     * Mirror of populateJtableMarc for column 0 and lineCountUser. On an empty table, a user pick
     * appends row 0, writes it and returns 1. A Marc pick after that finds 1 row against a Marc
     * counter of 0, so it fills row 0 without appending and also returns 1.
     */
    @SuppressWarnings("unchecked")
    public int populateJtableUser(String selectedUser) {
        DefaultTableModel modelUser = (DefaultTableModel) jTableUser.getModel();
        if (modelUser.getRowCount() <= getLineCountUser()) {
            modelUser.insertRow(modelUser.getRowCount(), new Object[]{""});
        }
        
        modelUser.setValueAt(selectedUser, getNextLineCountUser(), 0);
        System.out.println("Total de linhas User: " + modelUser.getRowCount());
        System.out.println("Contador User: " + getLineCountUser());
        
        return getLineCountUser();
    }

    /**
     * Prints the part of each row's column-0 text that comes before its first '=', from the first
     * row to the last, and returns null without building a map.
     */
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
     * line must be the selected row, because the row actually removed is read from the table
     * again. line + 1 names the entry dropped from MapingExemplarDTO, whose lines count from 1,
     * like the rows returned by the populate methods. Deleting row 2 removes DTO line 3.
     * Nothing happens when no row is selected.
     */
    public void delLineSelected(Integer line) {
        if (jTableUser.getSelectedRow() != -1) {

            DefaultTableModel model = (DefaultTableModel) jTableUser.getModel();
            // The row removed is the table's current selection, which is why the line argument
            // must match it.
            model.removeRow(jTableUser.getSelectedRow());

            MapingExemplarDTO.removeNode(line + 1);

            // Each column that held a value in the deleted row loses one. Deleting row 0 with
            // user 3 and Marc 2 leaves 2 and 1.
            if (line < getLineCountUser()) {
                decrementCounterUser();
            }
            if (line < getLineCountMarc()) {
                decrementCounterMarc();
            }

        }

    }

    /**
     * Asks for confirmation before emptying the table. A confirmed clear resets both counters to 0
     * and clears the static state of MapingExemplarDTO, so that the next picks start again at row
     * 0.
     */
    public void clearJtable() {
        //Custom button text
        Object[] options = {"Sim",
            "Não"};
        // Returns the index of the chosen button. "Sim" is index 0, which equals YES_OPTION; "Não"
        // or closing the dialog leaves everything unchanged.
        int i = JOptionPane.showOptionDialog(null,
                "Tem certeza que deseja limpar a tabela?",
                "Tabela",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[0]);

        if (i == JOptionPane.YES_OPTION) {
            DefaultTableModel model = (DefaultTableModel) jTableUser.getModel();
            model.setRowCount(0);
            this.setLineCountMarc(0);
            this.setLineCountUser(0);
            MapingExemplarDTO.clearStatic();
        }
    }

    /**
     * Counts leaves in depth-first pre-order, starting at tproot's last node, until the leaf whose
     * path equals tp is reached. The result is that leaf's 0-based position, for example 0 for the
     * first leaf.
     */
    public int getLeafIndex(TreePath tproot, TreePath tp) {
        int index = -1;
        DefaultMutableTreeNode node = null;
        while (true) {
            if (node == null) {
                node = (DefaultMutableTreeNode) tproot.getLastPathComponent();
            } else {
                // getNextNode() continues the pre-order walk and returns null after the last node
                // of the tree, which ends the loop.
                node = node.getNextNode();
            }
            if (node == null) {
                break;
            }
            if (node.isLeaf()) {
                index++;
                // TreePath equality compares the nodes along both paths, so the match only
                // succeeds for the exact selected leaf.
                if (new TreePath(node.getPath()).equals(tp)) {
                    break;
                }
            }
        }
        // Without any leaf the result stays -1. When tp is not a leaf, no path matches, the walk
        // reaches the end, and the result is the position of the last leaf.
        return index;
    }

    /**
     * reload() re-reads each model from its root. This collapses expanded branches and drops
     * selections below the root, so the same leaf can raise a selection event again.
     */
    public void refreshJTree() {
        ((DefaultTreeModel) jTreeMarc.getModel()).reload();
        ((DefaultTreeModel) jTreeUser.getModel()).reload();
    }

    /**
     * Recurses into every child before expanding the path itself, so the whole subtree under path
     * ends up expanded.
     */
    @SuppressWarnings("unchecked")
    private void expand(JTree tree, TreePath path) {
        TreeNode node = (TreeNode) path.getLastPathComponent();
        if (node.getChildCount() > 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                expand(tree, path.pathByAddingChild(n));
            }
        }
        tree.expandPath(path);
    }

    public int getLineCountMarc() {
        return lineCountMarc;
    }

    public int getLineCountUser() {
        return lineCountUser;
    }

    public void setLineCountMarc(int lineCountMarc) {
        this.lineCountMarc = lineCountMarc;
    }

    public void setLineCountUser(int lineCountUser) {
        this.lineCountUser = lineCountUser;
    }

    /**
     * Post-increment: returns the row to write now and leaves the counter at the next free row.
     */
    public int getNextLineCountMarc() {
        return lineCountMarc++;
    }

    public int getNextLineCountUser() {
        return lineCountUser++;
    }

    /**
     * Used by delLineSelected to move this column's next free row back by one after a row holding
     * a user entry is removed.
     */
    public void decrementCounterUser() {
        this.lineCountUser--;
        System.out.println("lineCountUser: " + lineCountUser);
    }

    /**
     * Counterpart of decrementCounterUser for the Marc column.
     */
    public void decrementCounterMarc() {
        this.lineCountMarc--;
        System.out.println("lineCountMarc: " + lineCountMarc);
    }

    private JButton jBAvancarExemplar;
    private JButton jBClearJtable;
    private JButton jBDelOneLine;
    private JButton jBVoltarExemplar;
    private JButton jBrefresh;
    private JLabel jLabel1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JTable jTableUser;
    private JTree jTreeMarc;
    private JTree jTreeUser;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * Frames of the busy animation, filled in the constructor; its length is also the wrap-around
     * point for busyIconIndex.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Index of the frame currently shown; it is reset to 0 whenever the animation starts.
     */
    private int busyIconIndex = 0;
    private JDialog aboutBox;
    /**
     * Static, so one text area is the printLog target for all instances. While it is null, logging
     * goes to standard output.
     */
    private static JTextArea TextAreaXML;
    /**
     * Next free 0-based row in column 1, which is also the count of Marc subfields in the table.
     */
    private int lineCountMarc;
    /**
     * Next free 0-based row in column 0, which is also the count of user entries in the table.
     */
    private int lineCountUser;
}
