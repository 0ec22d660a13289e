/*
 * Checks Admin TRC for three users: an administrator lists and deletes TRCs and closing brings the
 * main window back, an operator's delete is refused, and a guest's reading is refused with a
 * single error.
 */
package gui.trc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import env.Env;

import gui.GuiTestSupport;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import role.DefaultRole;
import role.TestAdministrator;
import role.TestOperator;

import trc.TRCConcrete;
import trc.TRCListSingleton;

import typeofscope.TypeOfScope;

import user.User;

class JFrmTRCTest extends GuiTestSupport {

    private static final User ADMIN = new User("admin", new TestAdministrator());

    /**
     * Stores a TRC as the administrator, the way New TRC stores it.
     */
    private static String store(String name, TypeOfScope scope) throws Exception {
        // The constructor and create are guarded, so the administrator is set first; openAdminTRC
        // later replaces this user.
        Env.setUsrRole(ADMIN);
        TRCConcrete trc = new TRCConcrete();
        trc.create(scope, ADMIN.name, name);
        String key = "TRC" + TRCListSingleton.incIndex();
        TRCListSingleton.getInstance().put(key, trc);
        return key;
    }

    private static void selectRow(JFrame frame, String key) throws Exception {
        run(() -> {
            JTable table = find(frame, JTable.class, null);
            // Rows are found by key because the grid follows the Hashtable's order.
            for (int row = 0; row < table.getRowCount(); row++) {
                if (key.equals(table.getValueAt(row, 0))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
        });
    }

    @Test
    void administratorSeesAndDeletesTRCsAndClosingShowsParent() throws Exception {
        String kept = store("kept", TypeOfScope.Public);
        String deleted = store("deleted", TypeOfScope.Private);
        JFrame adminTRC = openAdminTRC(ADMIN);
        assertEquals(2, rows(adminTRC).length);

        selectRow(adminTRC, deleted);
        click(adminTRC, "Delete");

        // Polled because the click is queued; once the key is gone, the grid has already been
        // rebuilt with only the kept TRC.
        waitFor(() -> !TRCListSingleton.getInstance().containsKey(deleted));
        assertArrayEquals(new Object[][] {{kept, "kept", "admin", TypeOfScope.Public}}, rows(adminTRC));

        // Dispatching WINDOW_CLOSING runs the window listener, which shows the main window again.
        run(() -> adminTRC.dispatchEvent(new WindowEvent(adminTRC, WindowEvent.WINDOW_CLOSING)));
        showingFrame("TRC admin");
    }

    @Test
    void operatorDeleteIsRefusedAndTRCStays() throws Exception {
        String key = store("kept", TypeOfScope.Private);
        JFrame adminTRC = openAdminTRC(new User("operator", new TestOperator()));

        selectRow(adminTRC, key);
        click(adminTRC, "Delete");

        // The delete throws before refreshTRCs runs, so both the TRC and its row stay.
        assertTrue(closeDialog().startsWith("Error deleting TRC: Role error"));
        assertTrue(TRCListSingleton.getInstance().containsKey(key));
        assertEquals(1, rows(adminTRC).length);
    }

    @Test
    void defaultRoleReadingIsRefusedOnce() throws Exception {
        store("hidden", TypeOfScope.Private);
        store("secret", TypeOfScope.Public);
        JFrame adminTRC = openAdminTRC(new User("guest", new DefaultRole()));

        // The first refused getter ends the loop, so two stored TRCs give one dialog and no rows.
        assertTrue(closeDialog().startsWith("Error reading TRC: Role error"));
        assertNoDialog();
        assertEquals(0, rows(adminTRC).length);
    }
}
