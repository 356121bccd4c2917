/*
 * Shows the last window, which writes the records that BravaVia parsed to a MARC 21 file the user
 * chooses, logging each record as it goes. The pairings from the two mapping windows come as maps
 * from leaf index to user tag, and are joined with CAMPOS_OBRA and CAMPOS_EXEMPLAR into (parameter
 * prefix, user tag) pairs. For each record, the values whose tag matches a pair fill a form map;
 * BookFormHelper.formToRecord turns that map into a Record, and MarcStreamWriter writes it. The
 * write runs in a framework Task started by the tarefaCyraRio action, so a TaskMonitor drives the
 * busy icon, progress bar and status message. BravaVia.lerRegistros must have run before
 * gravarRegistros, since the records come from BravaVia.getRegistros.
 */
package cyrario;

import IxmeVan.BiblioDTO;
import IxmeVan.MapingExemplarDTO;
import IxmeVan.MapingTagsDTO;

import bravaVia.BravaVia;

import cyrario.enums.MaterialType;
import cyrario.util.BookFormHelper;
import cyrario.util.RecordStatus;
import cyrario.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;
import org.marc4j.MarcStreamWriter;
import org.marc4j.marc.Record;

/**
 * Last window of the application. It converts every record read from the XML file into a MARC 21
 * record built from the pairs chosen in CyraRioView and CyraRioExemplar, and writes them in ISO
 * 2709 to the file the user chooses.
 */
public class CyraRioFinalizar extends FrameView {

    /**
     * BookFormHelper parameter prefix ("t" + subfield code + tag, or "i2" + tag for the second
     * indicator) of each leaf of CyraRioView's Marc tree, in getLeafIndex order.
     */
    private static final String[] CAMPOS_OBRA = {
        "ta013", "tb013", "tc013", "td013", "te013", "tf013",
        "ta020",
        "ta022",
        "ta040", "tb040",
        "ta041", "tb041", "th041",
        "ta080", "t2080",
        "ta082", "t2082",
        "ta090", "tb090", "tc090",
        "ta095",
        "ta100", "tb100", "tc100", "td100", "tq100",
        "ta110", "tb110", "tc110", "td110", "tl110", "tn110",
        "ta111", "tc111", "td111", "te111", "tg111", "tk111", "tn111",
        "ta130", "td130", "tf130", "tg130", "tk130", "tl130", "tp130",
        "ta240", "td240", "tf240", "tg240", "tk240", "tl240", "tn240", "tp240",
        "ta243", "tf243", "tg243", "tk243", "tl243",
        "ta245", "tb245", "tc245", "th245", "tn245", "tp245",
        "ta250", "tb250",
        "ta260", "tb260", "tc260", "tf260", "te260", "tg260",
        "ta300", "tb300", "tc300", "te300",
        "ta490", "tv490",
        "ta500",
        "ta501",
        "ta502",
        "ta504",
        "ta505",
        "ta520", "tu520",
        "ta521",
        "ta530",
        "ta534",
        "ta590",
        "ta595", "tb595",
        "ta600", "tb600", "tc600", "td600", "tk600", "tq600", "tt600", "tx600", "ty600", "tz600",
        "ta610", "tb610", "tc610", "td610", "tg610", "tl610", "tn610", "tk610", "tt610", "tx610", "ty610", "tz610",
        "ta611", "tc611", "td611", "te611", "tn611", "tt611", "tx611", "ty611", "tz611",
        "ta630", "td630", "tf630", "tg630", "tk630", "tl630", "tp630", "tx630", "ty630", "tz630",
        "ta650", "tx650", "ty650", "tz650",
        "ta651", "tx651", "ty651", "tz651",
        "ta700", "tb700", "tc700", "td700", "te700", "tl700", "tq700", "tt700",
        "ta710", "tb710", "tc710", "td710", "tg710", "tl710", "tn710", "tt710",
        "ta711", "tc711", "td711", "te711", "tg711", "tk711", "tn711", "tt711",
        "ta730", "td730", "tf730", "tg730", "tk730", "tl730", "tp730", "tx730", "ty730", "tz730",
        "ta740", "tn740", "tp740",
        "ta830", "tv830",
        "td856", "tf856", "tu856", "ty856",
    };
    /**
     * The same for the leaves of CyraRioExemplar's Marc tree.
     */
    private static final String[] CAMPOS_EXEMPLAR = {
        "ta090", "tb090", "tc090", "td090",
        "ta541", "tb541", "tc541", "td541", "te541", "tf541", "th541", "tn541", "to541", "t3541",
        "t2852", "i2852", "ta852", "tb852", "tc852", "te852", "tj852", "tn852", "tq852", "tx852", "tz852",
        "td856", "tf856", "tu856", "ty856",
        "ta949",
    };

    /**
     * Builds the frame, then wires the status bar to the timers and to the task monitor.
     */
    public CyraRioFinalizar(SingleFrameApplication app) {
        super(app);
        getFrame().setResizable(false);
        // This view's own application is never launched, so its resource map lacks the title.
        getFrame().setTitle(CyraRioApp.getApplication().getContext().getResourceMap().getString("Application.title"));

        // Must come before the status bar setup, which uses statusMessageLabel,
        // statusAnimationLabel and progressBar created here.
        initComponents();

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        // The timer clears the status message once the timeout has passed; setRepeats(false) below
        // makes it fire only once per restart.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Loads the icons StatusBar.busyIcons[0] to [14]; the count follows the length of
        // busyIcons, so adding frames means changing both the array and the resources.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Steps through the frames and wraps around, so index 14 is followed by 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        // Hidden until a task reports "started".
        progressBar.setVisible(false);

        // The migration task runs in the context whose action map holds tarefaCyraRio.
        TaskMonitor taskMonitor = new TaskMonitor(CyraRioApp.getApplication().getContext());
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // If the animation is already running, a second "started" event leaves it alone
                // instead of resetting it to frame 0.
                if ("started".equals(propertyName)) {
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    // Indeterminate, because the task never reports a progress value.
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                } else if ("message".equals(propertyName)) {
                    String text = (String) (evt.getNewValue());
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                }
            }
        });
    }

    @Action
    public void showAboutBox() {
        // Created on first use and reused afterwards, centred on CyraRioApp's main frame.
        if (aboutBox == null) {
            JFrame mainFrame = CyraRioApp.getApplication().getMainFrame();
            aboutBox = new CyraRioAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        CyraRioApp.getApplication().show(aboutBox);
    }

    /**
     * Writes to standard output, and to the log area once the window has one. The migration task
     * logs from its worker thread, so the area is written on the Swing event thread.
     */
    public static void printLog(final String pLine) {
        // Always goes to standard output; lines logged before the window builds its text area
        // appear only there.
        System.out.println(pLine);
        if (TextAreaXML != null) {
            // Appending on the event thread keeps writes to the Swing component off the task's
            // worker thread.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    TextAreaXML.append(pLine + "\n");
                    // Moving the caret to the end scrolls the log to the newest line.
                    TextAreaXML.setCaretPosition(TextAreaXML.getDocument().getLength());
                }
            });
        }
    }

    private void initComponents() {

        mainPanel = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        // Assigns the static field, so each new instance takes over the area that printLog writes
        // to.
        TextAreaXML = new JTextArea();
        jBGravar = new JButton();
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

        // Looked up in CyraRioApp's context, the one the constructor's TaskMonitor watches.
        ResourceMap resourceMap = CyraRioApp.getApplication().getContext().getResourceMap(CyraRioFinalizar.class);
        ActionMap actionMap = CyraRioApp.getApplication().getContext().getActionMap(CyraRioFinalizar.class, this);

        jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        TextAreaXML.setColumns(20);
        TextAreaXML.setEditable(false);
        TextAreaXML.setRows(5);
        TextAreaXML.setName("TextAreaXML"); // NOI18N
        jScrollPane1.setViewportView(TextAreaXML);

        // Clicking runs tarefaCyraRio, and the framework executes the Task it returns.
        jBGravar.setAction(actionMap.get("tarefaCyraRio")); // NOI18N
        jBGravar.setName("jBGravar"); // NOI18N

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // The label and log area stretch with the window; the button keeps a fixed width of 220
        // pixels at the right.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 802, Short.MAX_VALUE)
                    .addComponent(jBGravar, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The log area takes any extra height, starting from 420 pixels.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jBGravar)
                .addContainerGap())
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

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

        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        // The message sits at the left; the progress bar and busy icon sit at the right.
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

        // Hands the panels to FrameView, which places them in its frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }

    /**
     * Asks where to save the file; cancel writes nothing. BlockingScope.ACTION disables the
     * action while its task runs.
     */
    @Action(block = Task.BlockingScope.ACTION)
    public Task tarefaCyraRio() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Arquivo Marc 21 (*.mrc)", "mrc"));
        // The chosen name is used as typed; the filter does not add ".mrc".
        if (chooser.showSaveDialog(getFrame()) != JFileChooser.APPROVE_OPTION) {
            // With a null Task the framework runs nothing, so cancelling leaves the file
            // untouched.
            return null;
        }
        return new TarefaCyraRioTask(CyraRioApp.getApplication(), chooser.getSelectedFile());
    }

    /**
     * The result is {written, skipped}; no interim values are published.
     */
    private class TarefaCyraRioTask extends Task<int[], Void> {

        private final File arquivo;

        TarefaCyraRioTask(Application app, File arquivo) {
            super(app);
            this.arquivo = arquivo;
        }

        @Override
        protected int[] doInBackground() throws IOException {
            // The monitor forwards this to the status bar through its "message" event.
            setMessage("Gravando " + arquivo.getName() + "...");
            // Runs on the task's worker thread; an IOException here ends in failed, not succeeded.
            return gravarRegistros(arquivo);
        }

        @Override
        protected void succeeded(int[] result) {
            // result[0] is the count of records written.
            setMessage(result[0] + " registros gravados em " + arquivo.getName());
        }

        @Override
        protected void failed(Throwable cause) {
            // The error is logged to standard output and the log area; no file is reported as
            // written.
            printLog("Erro ao gravar " + arquivo + ": " + cause);
        }
    }

    /**
     * Converts each record that BravaVia read into a MARC 21 record with the pairs of both
     * windows and writes it in ISO 2709, UTF-8. A user tag that occurs again in a record starts
     * another field of its Marc tag; a record with no paired value is skipped.
     *
     * @return the number of records written and skipped
     */
    public static int[] gravarRegistros(File arquivo) throws IOException {
        MapingExemplarDTO exemplar = new MapingExemplarDTO();
        exemplar.trocaValorMapa();
        // {parameter prefix, user tag}, in leaf order, so each field gets its subfields in order
        List<String[]> pares = new ArrayList<String[]>();
        // Work pairs come first, then item pairs. Both tables contain "ta090" and "td856", so the
        // same subfield can be paired from both windows; the pair index added below keeps their
        // names apart.
        adicionarPares(pares, new MapingTagsDTO().getOpcoesUsuario(), CAMPOS_OBRA);
        adicionarPares(pares, exemplar.getMapConvergente(), CAMPOS_EXEMPLAR);

        // numero counts every record from 1, written or skipped, for the log lines.
        int gravados = 0, ignorados = 0, numero = 0;
        // The writer encodes field data as UTF-8, matching the leader's coding 'a' set by
        // MarcUtils.
        MarcStreamWriter writer = new MarcStreamWriter(new FileOutputStream(arquivo), "UTF-8");
        // The finally block closes the output file even when writing a record throws.
        try {
            for (Object registro : BravaVia.getRegistros()) {
                numero++;
                // Counters rise in insertion order, as formToRecord needs. A subfield name ends
                // with the pair's index, so two pairs of one subfield keep both values; an
                // indicator name is "i2" + tag + counter, the key formToRecord looks up.
                Map<String, String> form = new LinkedHashMap<String, String>();
                for (int p = 0; p < pares.size(); p++) {
                    // Counts the occurrences of this pair's user tag within the record; the second
                    // occurrence gets 001 and so goes to another field.
                    int contador = 0;
                    for (Object item : (List) registro) {
                        BiblioDTO campo = (BiblioDTO) item;
                        // A null or blank value is skipped and uses no counter value.
                        if (campo.getTag().equals(pares.get(p)[1]) && Utilities.isTextValid(campo.getData())) {
                            String nome = String.format("%s%03d", pares.get(p)[0], contador++);
                            // Example: the pair at p = 5 with prefix "ta245" and two matching
                            // values gives "ta245000005" and "ta245001005"; an indicator pair
                            // "i2852" gives "i2852000", with no pair index.
                            form.put(nome.startsWith("t") ? String.format("%s%03d", nome, p) : nome, campo.getData());
                        }
                    }
                }
                // A null result is read as a record with no paired value and is counted as
                // skipped.
                Record record = new BookFormHelper().formToRecord(form, MaterialType.BOOK, RecordStatus.NEW);
                if (record == null) {
                    ignorados++;
                    printLog("Registro " + numero + ": nenhum valor pareado, ignorado");
                } else {
                    writer.write(record);
                    gravados++;
                    // Logs the number of data fields that formToRecord produced for this record.
                    printLog("Registro " + numero + ": gravado com " + record.getDataFields().size() + " campos");
                }
            }
        } finally {
            writer.close();
        }
        // Summary line written after the file has been closed.
        printLog("Arquivo " + arquivo + ": " + gravados + " registros gravados, " + ignorados + " ignorados");
        return new int[]{gravados, ignorados};
    }

    /**
     * Adds the pairs of one window, whose keys are leaf indexes of its Marc tree.
     */
    private static void adicionarPares(List<String[]> pares, Map<String, String> mapa, String[] campos) {
        // Keys are leaf indexes in decimal. For example, key "59" with user tag "TIT" in the work
        // map gives {"ta245", "TIT"}. Leaves with no key are unpaired, and keys at or beyond the
        // table's length are ignored.
        for (int folha = 0; folha < campos.length; folha++) {
            String tag = mapa.get(String.valueOf(folha));
            if (tag != null) {
                pares.add(new String[]{campos[folha], tag});
            }
        }
    }

    private JButton jBGravar;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
    /**
     * Clears the status message; restarted by each "message" event.
     */
    private final Timer messageTimer;
    /**
     * Advances the busy animation while a task runs.
     */
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * Fifteen frames, loaded in the constructor.
     */
    private final Icon[] busyIcons = new Icon[15];
    private int busyIconIndex = 0;
    /**
     * Null until showAboutBox first runs.
     */
    private JDialog aboutBox;
    /**
     * Static, so printLog reaches the log area of the window.
     */
    private static JTextArea TextAreaXML;
}
