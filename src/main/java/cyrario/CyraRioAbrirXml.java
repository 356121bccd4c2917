/*
 * A modal Swing dialog with a button that runs BravaVia.HandleISO, a check box whose state is
 * copied into a static flag, and a public static label that code outside the dialog can change.
 * iniciar sets the Windows look and feel, builds the one dialog kept in a static field, and shows
 * it, blocking until it is hidden. unloadScreen disposes that stored dialog, and
 * messageDialogYesNo ends the process unless the user answers yes. Because status, dialog and
 * jLabelCountError are static, an instance made with the no-arg constructor works on the same
 * state as the dialog on screen.
 */
package cyrario;

import bravaVia.BravaVia;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;

/*
 * CyraRioAbrirXml.java
 */
public class CyraRioAbrirXml extends javax.swing.JDialog {

    /**
     * getReturnStatus reports the value doClose last stored; the window-closing path stores
     * RET_CANCEL.
     */
    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;
    /**
     * Starts true, like the check box, which is created selected; each click on the box copies its
     * state here, and checkBoxIsSelected reads it from any instance.
     */
    private static boolean status = true;
    /**
     * Null until iniciar runs; unloadScreen disposes whichever dialog was stored last.
     */
    private static CyraRioAbrirXml dialog;

    /**
     * Builds no components, so it serves only to reach methods that work on the static state, as
     * main does.
     */
    public CyraRioAbrirXml() {
    }

    /**
     * super(parent, modal) must run first, since initComponents adds components and listeners to
     * this dialog and packs it.
     */
    public CyraRioAbrirXml(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        JbAbriXML = new javax.swing.JButton();
        jCheckBoxError = new javax.swing.JCheckBox();
        jLabelCountError = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        setName("Form"); // NOI18N
        // Closing from the title bar goes through closeDialog and doClose, which hide and dispose
        // the dialog.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // Texts, fonts and colours come from this class's resource map, looked up through the
        // CyraRioApp application instance.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(cyrario.CyraRioApp.class).getContext().getResourceMap(CyraRioAbrirXml.class);
        JbAbriXML.setText(resourceMap.getString("JbAbriXML.text")); // NOI18N
        JbAbriXML.setName("JbAbriXML"); // NOI18N
        JbAbriXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                JbAbriXMLActionPerformed(evt);
            }
        });

        jCheckBoxError.setSelected(true);
        jCheckBoxError.setText(resourceMap.getString("jCheckBoxError.text")); // NOI18N
        jCheckBoxError.setName("jCheckBoxError"); // NOI18N
        jCheckBoxError.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxErrorActionPerformed(evt);
            }
        });

        jLabelCountError.setFont(resourceMap.getFont("jLabelCountError.font")); // NOI18N
        jLabelCountError.setForeground(resourceMap.getColor("jLabelCountError.foreground")); // NOI18N
        jLabelCountError.setText(resourceMap.getString("jLabelCountError.text")); // NOI18N
        jLabelCountError.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabelCountError.setName("jLabelCountError"); // NOI18N

        jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(187, 187, 187)
                .addComponent(JbAbriXML, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
                .addGap(188, 188, 188))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(246, Short.MAX_VALUE)
                .addComponent(jCheckBoxError)
                .addGap(233, 233, 233))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(498, Short.MAX_VALUE)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelCountError, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(180, 180, 180)
                .addComponent(JbAbriXML)
                .addGap(63, 63, 63)
                .addComponent(jCheckBoxError)
                .addGap(106, 106, 106)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelCountError)
                    .addComponent(jLabel1))
                .addContainerGap(35, Short.MAX_VALUE))
        );

        // Sizes the window to the layout's preferred sizes, fixed gaps included, before the caller
        // positions and shows it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void JbAbriXMLActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_JbAbriXMLActionPerformed
        // Each click creates a new BravaVia. HandleISO runs on the Swing event thread, so the
        // dialog does not repaint until it returns.
        new BravaVia().HandleISO();
    }//GEN-LAST:event_JbAbriXMLActionPerformed

    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog

    private void jCheckBoxErrorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxErrorActionPerformed
        status = jCheckBoxError.isSelected();
    }//GEN-LAST:event_jCheckBoxErrorActionPerformed

    private void doClose(int retStatus) {
        // The status is recorded before hiding; for the modal dialog, setVisible(false) is what
        // lets the blocked setVisible(true) in iniciar return.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public void iniciar(){        
        try {
            // Set before the dialog is built so its components take this look; if the class cannot
            // be loaded or is not supported, the error is shown and the default look stays.
            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception exc) {
            JOptionPane.showMessageDialog(null, exc.toString(), "WindowsLookAndFeel", JOptionPane.ERROR_MESSAGE);
        }

        // Swing's shared owner frame goes away with the dialog, so closing it ends the program
        dialog = new CyraRioAbrirXml(null, true);
        // A null reference centres the dialog on the screen.
        dialog.setLocationRelativeTo(null);
        dialog.setTitle("Bib-Isis");
        // The dialog is modal, so this call does not return until the dialog is hidden.
        dialog.setVisible(true);
    }

    /**
     * Reads the static flag, so any instance reports the state of the box in the shown dialog.
     */
    public boolean checkBoxIsSelected(){
        return status;
    }

    public static javax.swing.JLabel getjLabelCountError(){
        return jLabelCountError;
    }

    /**
     * The checking parser and the opening step both close the dialog. One at a time, or the
     * first one's dispose drops the other's from the event queue and leaves its thread waiting.
     */
    public void unloadScreen(){
        synchronized (CyraRioAbrirXml.class) {
            dialog.dispose();
        }
    }

    public void exitSystem(){
        // Ends the process at once with status 1, without disposing open windows.
        System.exit(1);
    }

    public void messageDialogYesNo(){
        final Object[] options = {"Sim","Não"};
        final String message = "A quantidade de erros chegou a 9999.\n"
                    + "É recomendável verificar se o arquivo esta no padrão <Tag_numero>, \n"
                    + "pois caso esteja diferente, não será possível migrar para o Biblivre 3.\n\n"
                    + "Verifique o procedimento de exportação de XML, no menu ajuda.\n\n\n"
                    + "                 Deseja continuar a verificação de erros?";
        // The preselected option is "Não". Only "Sim" (index 0) continues; "Não" or closing the
        // box (-1) exits.
        int i = JOptionPane.showOptionDialog(null, message, "ATENÇÃO", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        if(i != 0){
            exitSystem();
        }
    }

    /**
     * The no-arg instance is used only to call iniciar, which builds and shows a separate dialog;
     * main returns only after that modal dialog is hidden.
     */
    public static void main(String args[]) {
        new CyraRioAbrirXml().iniciar();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton JbAbriXML;
    private javax.swing.JCheckBox jCheckBoxError;
    private javax.swing.JLabel jLabel1;
    /**
     * Static while the other components belong to an instance, so each initComponents call
     * replaces it, and after several dialogs are built it refers to the label of the latest one.
     */
    public static javax.swing.JLabel jLabelCountError;
    // End of variables declaration//GEN-END:variables

    private int returnStatus = RET_CANCEL;
}
