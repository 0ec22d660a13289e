/*
 * Offers a fixed set of four users in a list and, on Select, stores the chosen one in Env so later
 * TRC operations are checked against its roles. The list shows names only, and the selected index
 * is mapped back into the users array. Select and Cancel both dispose the frame and bring the
 * parent back through formWindowClosing, just as closing the window does.
 */
package gui.user;

import env.Env;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import role.DefaultRole;
import role.TestAdministrator;
import role.TestOperator;
import role.TestSupervisor;

import user.User;

/**
 * Lists the program's users and puts the chosen one into Env. The parent frame is hidden while
 * this is open and shown again on select, cancel or close.
 */
public class JFrmSelectUser extends javax.swing.JFrame {
    /**
     * Shown again when this frame goes away; with no parent, nothing else is shown.
     */
    private JFrame                      frmParent;

    // The supervisor also holds TestOperator, as the aspect admits only administrators and
    // operators to the TRC constructor and getters.
    private final User[]                users = {
        new User("admin", new TestAdministrator()),
        new User("supervisor", new TestSupervisor(), new TestOperator()),
        new User("operator", new TestOperator()),
        new User("guest", new DefaultRole())
    };

    public JFrmSelectUser() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLblUsers = new JLabel();
        jScrollPane1 = new JScrollPane();
        jLstUsers = new JList<>();
        jBtnSelect = new JButton();
        jBtnCancel = new JButton();

        // On a user close, formWindowClosing runs from the listener first, and the frame is then
        // released by DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Select User");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLblUsers.setText("Users");

        // Names are copied in array order, so list index i is always users[i]; reordering one
        // without the other would select the wrong user.
        String[] names = new String[users.length];
        for (int i = 0; i < users.length; i++) {
            names[i] = users[i].name;
        }
        jLstUsers.setListData(names);
        // Single selection, so getSelectedIndex names the one chosen user, or -1 for none.
        jLstUsers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jLstUsers);

        jBtnSelect.setText("Select");
        jBtnSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnSelectActionPerformed(evt);
            }
        });

        jBtnCancel.setText("Cancel");
        jBtnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnCancelActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Cancel is placed to the left of Select.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLblUsers)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jBtnCancel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jBtnSelect)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLblUsers)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jBtnSelect)
                    .addComponent(jBtnCancel))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack() sets the size that the centring reads; for example, a 200x160 window on a
        // 1280x800 screen lands at (540, 320).
        pack();
        Dimension screenSize
                = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = getSize();
        setLocation((screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
    }

    /**
     * Shared by window closing, Select and Cancel; the event is never read, which is why Cancel
     * can pass null.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        if (frmParent != null) {
            frmParent.setVisible(true);
        }
    }

    /**
     * With no user chosen, the user in Env stays as it was.
     */
    private void jBtnSelectActionPerformed(java.awt.event.ActionEvent evt) {
        // -1 when no row is selected, so the guard skips the update.
        int selected = jLstUsers.getSelectedIndex();
        if (selected >= 0) {
            // Env keeps this very User object, the same instance that is held in the array.
            Env.setUsrRole(users[selected]);
        }
        // Select then closes the frame exactly as Cancel does, whether or not a user was chosen.
        jBtnCancelActionPerformed(evt);
    }

    /**
     * dispose() does not fire windowClosing, so the parent is restored by calling the handler
     * directly.
     */
    private void jBtnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
        // Runs after dispose, so the parent is shown only once this frame is gone.
        formWindowClosing(null);
    }

    public void setFrmParent(JFrame frmParent) {
        this.frmParent = frmParent;
    }

    private JButton jBtnCancel;
    private JButton jBtnSelect;
    private JLabel jLblUsers;
    private JList<String> jLstUsers;
    private JScrollPane jScrollPane1;
}
