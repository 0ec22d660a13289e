/*
 * Window for creating a TRC from a typed name and a scope chosen from a combo box. Save turns the
 * selected string back into a TypeOfScope, creates a TRCConcrete owned by the current user's name,
 * and stores it in the TRCListSingleton table under a generated key. It then hides itself and
 * shows the parent frame again. Cancel and the window's close button also show the parent when one
 * is set, and addParticipant keeps a separate list model of unique participant ids.
 */
package gui.trc;

import env.Env;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import trc.TRCConcrete;
import trc.TRCListSingleton;

import typeofscope.TypeOfScope;

public class JFrmNewTRC extends javax.swing.JFrame {
    /**
     * Frame to re-show when this one closes; the cancel and close paths allow it to be null, but
     * Save's closeAction uses it without a check, so it must be set before saving.
     */
    private JFrame                      frmParent;

    /**
     * Participant ids, kept free of duplicates by addParticipant.
     */
    private DefaultListModel            lstParticipants;

    public JFrmNewTRC() throws Exception {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLblName = new JLabel();
        jLblTypeOfScope = new JLabel();
        jBtnSave = new JButton();
        jBtnCancel = new JButton();
        jCmbTypeScope = new JComboBox<>();
        jTxtName = new JTextField();
        lstParticipants = new DefaultListModel();

        // Disposing on close frees only this window; the windowClosing handler registered below is
        // what brings the parent back.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("New TRC");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLblName.setText("Name");

        jLblTypeOfScope.setText("Type of Scope");

        jBtnSave.setText("Save");
        jBtnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnSaveActionPerformed(evt);
            }
        });

        jBtnCancel.setText("Cancel");
        jBtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnCancelActionPerformed(evt);
            }
        });

        // Combo items are the strings from TypeOfScope.enumsToStringArray; Save maps the chosen
        // string back with verifyTypeOfScope.
        jCmbTypeScope.setModel(new DefaultComboBoxModel<>(TypeOfScope.enumsToStringArray()));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCmbTypeScope, 0, 146, Short.MAX_VALUE)
                    .addComponent(jLblName)
                    .addComponent(jLblTypeOfScope)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jBtnCancel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBtnSave, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jTxtName, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLblName)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTxtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLblTypeOfScope)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCmbTypeScope, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jBtnSave)
                    .addComponent(jBtnCancel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
        Dimension screenSize
                = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = getSize();
        setLocation((screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
    }

    /**
     * Called both for a real close event and directly by Cancel with a null event; the event is
     * not used.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        if (frmParent != null) {
            frmParent.setVisible(true);
        }
    }

    private void formWindowActivated(java.awt.event.WindowEvent evt) {
    }

    /**
     * dispose does not raise windowClosing, so the parent has to be re-shown by calling the
     * handler directly.
     */
    private void jBtnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
        formWindowClosing(null);
    }

    /**
     * Any exception in this block, including an unknown scope or a failure inside create, is shown
     * in an error dialog and leaves the window open so the user can retry.
     */
    private void jBtnSaveActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            String strTypeOfScope = (String) jCmbTypeScope.getSelectedItem();
            TypeOfScope typeOfScope = TypeOfScope.verifyTypeOfScope(strTypeOfScope);
            // A null result from verifyTypeOfScope means the string matched no scope, and it is
            // turned into an exception so it goes through the same error dialog.
            if (typeOfScope == null) {
                throw new Exception("Undefined type of scope");
            }

            TRCConcrete trc = new TRCConcrete();
            trc.create(typeOfScope, Env.getUsrRole().name, jTxtName.getText());

            // The key is "TRC" followed by the value incIndex returns, e.g. "TRC3"; because
            // Hashtable.put replaces an entry with the same key, keys depend on incIndex not
            // repeating.
            Hashtable<String, TRCConcrete> dicTRC = TRCListSingleton.getInstance();
            dicTRC.put("TRC" + TRCListSingleton.incIndex(), trc);
            // Reached only after create and put both succeed, so a failed save never closes the
            // window.
            this.closeAction();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Error creating TRC: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Standalone launch with no parent frame; the constructor declares Exception, so a
     * construction failure is logged and also shown in a dialog.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    new JFrmNewTRC().setVisible(true);
                } catch (Exception ex) {
                    Logger.getLogger(JFrmNewTRC.class.getName()).log(Level.SEVERE, null, ex);

                    JOptionPane.showMessageDialog(null, "Error showing TRC frame: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }

    public JFrame getFrmParent() {
        return frmParent;
    }

    public void setFrmParent(JFrame frmParent) {
        this.frmParent = frmParent;
    }

    /**
     * Hides this frame, then shows and re-enables the parent before disposing, so the parent is
     * always back on screen when this window goes away.
     */
    private void closeAction() {
        this.setVisible(false);
        frmParent.setVisible(true);
        frmParent.setEnabled(true);
        this.dispose();
    }

    /**
     * Scans the current elements with equals; if personId is already present, a warning is shown
     * and the list stays unchanged, otherwise it is appended at the end. The String cast holds
     * because this method is the only one that adds elements.
     */
    public void addParticipant(String personId) {
        Object[] participants = lstParticipants.toArray();
        for (int i = 0; i < participants.length; i++) {
            String participantStr = (String) participants[i];
            if (participantStr.equals(personId)) {
                JOptionPane.showMessageDialog(this, "This person is already a participant ", "Warning", JOptionPane.WARNING_MESSAGE);
                return;
            }

        }

        lstParticipants.addElement(personId);
    }

    private JButton jBtnCancel;
    private JButton jBtnSave;
    private JComboBox jCmbTypeScope;
    private JLabel jLblName;
    private JLabel jLblTypeOfScope;
    private JTextField jTxtName;
}
