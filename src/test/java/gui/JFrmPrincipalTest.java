/*
 * Checks the main window's start state, and that choosing a user through Select User labels the
 * window and enables Admin TRC.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class JFrmPrincipalTest extends GuiTestSupport {

    @Test
    void startsWithNoUserAndAdminTRCDisabled() throws Exception {
        JFrmPrincipal.main(null);
        JFrame principal = showingFrame("TRC admin");

        waitFor(() -> find(principal, JLabel.class, "No user selected") != null);
        // find returns null if no button has that text, which would fail here with a
        // NullPointerException.
        assertFalse(get(() -> find(principal, AbstractButton.class, "Admin TRC").isEnabled()));
    }

    /**
     * The supervisor also holds TestOperator; the first role decides the label.
     */
    @Test
    void selectedUserShowsWithFirstRoleAndEnablesAdminTRC() throws Exception {
        JFrmPrincipal.main(null);
        JFrame principal = showingFrame("TRC admin");
        waitFor(principal::isActive);

        click(principal, "Select User");
        JFrame selectUser = showingFrame("Select User");
        // The main window must be hidden while Select User is open.
        assertFalse(get(principal::isVisible));
        run(() -> find(selectUser, JList.class, null).setSelectedValue("supervisor", false));
        click(selectUser, "Select");

        // Polled because the Select click is queued, not run at once.
        waitFor(() -> find(principal, JLabel.class, "supervisor (TestSupervisor)") != null);
        assertTrue(get(() -> find(principal, AbstractButton.class, "Admin TRC").isEnabled()));
    }
}
