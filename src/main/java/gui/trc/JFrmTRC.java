/*
 * Shows every TRC of the shared table in a read-only grid, and lets the user add one through the
 * New TRC frame or delete the selected one. The grid is rebuilt from the table each time the frame
 * is shown and after each delete, so it reflects the table only as of the last rebuild. Reads and
 * deletes go through the guarded TRC members, and any refusal they throw is caught and shown as an
 * error dialog. setFrmParent has to be called before the frame closes for the parent to come back.
 */
package gui.trc;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import trc.TRCConcrete;
import trc.TRCListSingleton;

/**
 * Admin TRC: lists the TRCs of the shared table and creates and deletes them. The parent frame is
 * hidden while this is open and shown again on close.
 */
public class JFrmTRC extends javax.swing.JFrame {
    /**
     * The frame made visible again when this one closes; while it is null, closing shows nothing.
     */
    private JFrame                      frmParent;

    /**
     * Backs jTblTRC; column 0 holds the table key, which the delete uses to find the TRC again.
     */
    private DefaultTableModel           tblTRCs;

    public JFrmTRC() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLblTRC = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTblTRC = new JTable();
        jBtnNew = new JButton();
        jBtnDelete = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Admin TRC");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Shown, not activated: a dialog raised on activation activates the window again when it
        // closes.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLblTRC.setText("TRC");

        // Cells are never editable, so the grid only changes through refreshTRCs.
        tblTRCs = new DefaultTableModel(new Object[][] {}, new String[] {"Key", "Name", "Owner", "Scope"}) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        };
        jTblTRC.setModel(tblTRCs);
        // Single selection, so a delete acts on at most one row.
        jTblTRC.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jTblTRC);

        jBtnNew.setText("New");
        jBtnNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnNewActionPerformed(evt);
            }
        });

        jBtnDelete.setText("Delete");
        jBtnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnDeleteActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLblTRC)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jBtnNew)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBtnDelete)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLblTRC)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jBtnNew)
                    .addComponent(jBtnDelete))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack() must run first, because before it the size is zero; for example, a 420x250 window
        // on a 1920x1080 screen lands at (750, 415).
        pack();
        Dimension screenSize
                = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = getSize();
        setLocation((screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
    }

    /**
     * Only shows the parent; the frame itself is released by DISPOSE_ON_CLOSE.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        if (frmParent != null) {
            frmParent.setVisible(true);
        }
    }

    private void formComponentShown(java.awt.event.ComponentEvent evt) {
        refreshTRCs();
    }

    private void jBtnNewActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Each click builds a fresh New TRC frame; any exception while building or showing it
            // is reported here instead of reaching the event thread.
            JFrmNewTRC frmNewTRC = new JFrmNewTRC();
            frmNewTRC.setFrmParent(this);
            // This frame is hidden, not disposed, so its componentShown listener rebuilds the grid
            // when it is shown again.
            this.setVisible(false);
            frmNewTRC.setVisible(true);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Error showing TRC frame: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Without a selected row nothing is deleted.
     */
    private void jBtnDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        int row = jTblTRC.getSelectedRow();
        if (row < 0) {
            return;
        }
        try {
            // The key from column 0 looks the TRC up again in the shared table; if it is no longer
            // there, get returns null and the call throws, which the catch reports. A refused
            // delete throws before refreshTRCs runs, so the grid stays as it was.
            TRCListSingleton.getInstance().get(tblTRCs.getValueAt(row, 0)).delete();
            refreshTRCs();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Error deleting TRC: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reads the shared table through the guarded getters; the first refusal stops the reading and
     * is shown once.
     */
    private void refreshTRCs() {
        // Clears the grid first, so a rebuild keeps no rows from the one before.
        tblTRCs.setRowCount(0);
        try {
            // Rows follow the Hashtable's iteration order, not key order. All three getters run
            // before addRow, so the entry whose getter is refused is left out, while rows added
            // before it stay.
            for (Map.Entry<String, TRCConcrete> entry : TRCListSingleton.getInstance().entrySet()) {
                TRCConcrete trc = entry.getValue();
                tblTRCs.addRow(new Object[] {entry.getKey(), trc.getname(), trc.getowner(), trc.getscope()});
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Error reading TRC: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void setFrmParent(JFrame frmParent) {
        this.frmParent = frmParent;
    }

    private JButton jBtnDelete;
    private JButton jBtnNew;
    private JLabel jLblTRC;
    private JScrollPane jScrollPane1;
    private JTable jTblTRC;
}
