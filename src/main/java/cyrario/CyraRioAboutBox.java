/*
 * Builds the application's modal, non-resizable about dialog, taking its title, label texts and
 * the Close button's action from the Swing Application Framework context of CyraRioApp. Every
 * visible string comes from CyraRioAboutBox's resource map, so changing a text means editing that
 * resource, not this class. The button is bound by name to closeAboutBox, which disposes the
 * dialog. The constructor must call initComponents before setDefaultButton, because closeButton is
 * null until then.
 */
package cyrario;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Modal dialog with the application's title, version and description, opened by showAboutBox.
 */
public class CyraRioAboutBox extends javax.swing.JDialog {

    /**
     * Called once by CyraRioFinalizar.showAboutBox, which keeps the instance and shows it again
     * later.
     */
    public CyraRioAboutBox(java.awt.Frame parent) {
        super(parent);
        initComponents();
        // Lets Enter close the dialog as well as a click.
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * The framework finds this method by its name, "closeAboutBox", when building the action map
     * below.
     */
    @Action
    public void closeAboutBox() {
        dispose();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        closeButton = new JButton();
        JLabel appTitleLabel = new JLabel();
        JLabel versionLabel = new JLabel();
        JLabel appVersionLabel = new JLabel();
        JLabel appDescLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Resource keys are looked up in the bundle that the framework pairs with CyraRioAboutBox.
        ResourceMap resourceMap = Application.getInstance(CyraRioApp.class).getContext().getResourceMap(CyraRioAboutBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        // While the dialog is shown, input to the application's other windows is blocked.
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);

        // Actions are bound to this instance, so the button disposes this dialog and not another
        // one.
        ActionMap actionMap = Application.getInstance(CyraRioApp.class).getContext().getActionMap(CyraRioAboutBox.class, this);
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        // The title uses the label's default font, made bold and four points larger.
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | java.awt.Font.BOLD, appTitleLabel.getFont().getSize() + 4));
        appTitleLabel.setText(resourceMap.getString("Application.title")); // NOI18N
        appTitleLabel.setName("appTitleLabel"); // NOI18N

        versionLabel.setFont(versionLabel.getFont().deriveFont(versionLabel.getFont().getStyle() | java.awt.Font.BOLD));
        versionLabel.setText(resourceMap.getString("versionLabel.text")); // NOI18N
        versionLabel.setName("versionLabel"); // NOI18N

        appVersionLabel.setText(resourceMap.getString("Application.version")); // NOI18N
        appVersionLabel.setName("appVersionLabel"); // NOI18N

        appDescLabel.setText(resourceMap.getString("appDescLabel.text")); // NOI18N
        appDescLabel.setName("appDescLabel"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The description label is at least 360 pixels wide and may grow; the Close button sits at
        // the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(appTitleLabel)
                    .addComponent(appDescLabel, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(versionLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(appVersionLabel))
                    .addComponent(closeButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // The version caption and value share a baseline; the gap above the button is at least 19
        // pixels and can stretch.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(appTitleLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(appDescLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(versionLabel)
                    .addComponent(appVersionLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, 19, Short.MAX_VALUE)
                .addComponent(closeButton)
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes of the layout; it is not resizable afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
