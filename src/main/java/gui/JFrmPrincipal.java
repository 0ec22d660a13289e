/*
 * Main window of the TRC admin tool, with two buttons that each hide this frame and show a child
 * frame. Each time the window is activated, initComponents' listener builds fresh TRC and
 * user-selection frames, hands them this frame through setFrmParent, and calls refreshUser.
 * refreshUser reads the current user from Env and enables the TRC button only when that user has
 * at least one role. Because the child frames are created on activation, the buttons expect the
 * window to have been activated once before they are clicked.
 */
package gui;

import env.Env;

import gui.trc.JFrmTRC;
import gui.user.JFrmSelectUser;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import role.DefaultRole;
import role.Role;
import role.TestAdministrator;
import role.TestOperator;
import role.TestSupervisor;

import user.User;

public class JFrmPrincipal extends javax.swing.JFrame {

    /**
     * Both child frames are replaced on every activation rather than reused, so any state they
     * held is dropped when this window becomes active again.
     */
    private JFrmTRC             frmTRC;
    private JFrmSelectUser      frmUser;

    public JFrmPrincipal() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jBtnTRC = new javax.swing.JButton();
        jLblTRC = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jBtnSelUser = new javax.swing.JButton();
        jLblUser = new javax.swing.JLabel();
        jLblUserSelected = new javax.swing.JLabel();

        // Closing this frame ends the whole application, not just this window.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("TRC admin");
        setResizable(false);
        // windowActivated fires whenever this frame becomes the active window, including when it
        // is shown again after being hidden, which is what keeps the user label current.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jBtnTRC.setText("Admin TRC");
        jBtnTRC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnTRCActionPerformed(evt);
            }
        });

        jLblTRC.setText("TRC");

        jLabel1.setText("Select a user");

        jBtnSelUser.setText("Select User");
        jBtnSelUser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBtnSelUserActionPerformed(evt);
            }
        });

        jLblUser.setText("User:");

        jLblUserSelected.setText("User:");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLblTRC)
                            .addComponent(jLabel1)
                            .addComponent(jLblUser)
                            .addComponent(jBtnTRC, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE))
                        .addContainerGap(14, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jBtnSelUser, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                            .addComponent(jLblUserSelected, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE))
                        .addGap(14, 14, 14))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLblTRC)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnTRC)
                .addGap(55, 55, 55)
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jBtnSelUser)
                .addGap(18, 18, 18)
                .addComponent(jLblUser)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLblUserSelected)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack must run first so getSize returns the laid-out size used for centering; for example
        // a 1920x1080 screen and a 200x300 frame give a location of (860, 390).
        pack();
        Dimension screenSize
                = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = getSize();
        setLocation((screenSize.width - dialogSize.width) / 2,
                (screenSize.height - dialogSize.height) / 2);
    }

    /**
     * Hides this frame and hands control to the TRC frame built in formWindowActivated.
     */
    private void jBtnTRCActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        frmTRC.setVisible(true);
    }

    /**
     * Same hand-off as the TRC button, but to the user-selection frame.
     */
    private void jBtnSelUserActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        frmUser.setVisible(true);
    }

    /**
     * Rebuilds both child frames and then refreshes the label, so whatever Env.getUsrRole returns
     * at activation time is what the label and the TRC button reflect.
     */
    private void formWindowActivated(java.awt.event.WindowEvent evt) {

        frmTRC = new JFrmTRC();
        frmTRC.setFrmParent(this);

        frmUser = new JFrmSelectUser();
        frmUser.setFrmParent(this);

        refreshUser();
    }

    /**
     * Creates and shows the main frame on the Swing event dispatch thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new JFrmPrincipal().setVisible(true);
            }
        });
    }

    /**
     * Sets the TRC button and the user label from Env.getUsrRole: a null user, a null role list
     * and an empty role list all disable the button and show "No user selected". Otherwise the
     * button is enabled and the label shows the user's name plus the first role's class name, e.g.
     * a user named admin1 whose first role is a TestOperator gets "admin1 (TestOperator)".
     */
    public void refreshUser() {
        User user = Env.getUsrRole();
        if (user == null) {
            jBtnTRC.setEnabled(false);
            jLblUserSelected.setText("No user selected");
        } else {
            List<Role> roles = user.getRoles();
            if (roles == null) {
                // A null role list is treated as empty so the single size check below covers both
                // cases.
                roles = new ArrayList();
            }

            if (roles.size() == 0) {
                jBtnTRC.setEnabled(false);
                jLblUserSelected.setText("No user selected");
            } else {

                // Only the first role decides the label; any later roles are ignored here.
                Role role = roles.get(0);
                jBtnTRC.setEnabled(true);

                String userStr = user.name;
                // A role that is none of these four types still enables the button, but the label
                // shows the bare name with no suffix.
                if (role instanceof TestAdministrator) {
                    userStr += " (" + TestAdministrator.class.getSimpleName() + ")";
                } else if (role instanceof TestOperator) {
                    userStr += " (" + TestOperator.class.getSimpleName() + ")";
                } else if (role instanceof TestSupervisor) {
                    userStr += " (" + TestSupervisor.class.getSimpleName() + ")";
                } else if (role instanceof DefaultRole) {
                    userStr += " (" + DefaultRole.class.getSimpleName() + ")";
                }

                jLblUserSelected.setText(userStr);
            }
        }
    }

    private javax.swing.JButton jBtnSelUser;
    private javax.swing.JButton jBtnTRC;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLblUser;
    private javax.swing.JLabel jLblUserSelected;
    private javax.swing.JLabel jLblTRC;
}
