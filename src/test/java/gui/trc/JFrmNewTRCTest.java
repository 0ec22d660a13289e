/*
 * Drives the New TRC frame: an operator's private save shows up in Admin TRC, a public one is
 * refused, a save with no user fails, and addParticipant warns only on a repeated id.
 */
package gui.trc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gui.GuiTestSupport;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import role.TestOperator;

import trc.TRCListSingleton;

import typeofscope.TypeOfScope;

import user.User;

class JFrmNewTRCTest extends GuiTestSupport {

    private static final User OPERATOR = new User("operator", new TestOperator());

    /**
     * Takes the first text field and the first combo box in component order as the name and scope
     * fields, then clicks Save without waiting for its result.
     */
    private static JFrame fillNewTRC(String name, String scope) throws Exception {
        JFrame newTRC = showingFrame("New TRC");
        run(() -> {
            find(newTRC, JTextField.class, null).setText(name);
            find(newTRC, JComboBox.class, null).setSelectedItem(scope);
        });
        click(newTRC, "Save");
        return newTRC;
    }

    @Test
    void operatorSavesPrivateTRCAndListShowsIt() throws Exception {
        JFrame adminTRC = openAdminTRC(OPERATOR);
        click(adminTRC, "New");
        JFrame newTRC = fillNewTRC("mine", "Private");

        // Saving must close New TRC and show Admin TRC again, whose grid is rebuilt when it is
        // shown.
        waitFor(() -> !newTRC.isShowing() && adminTRC.isShowing());
        Object[][] rows = rows(adminTRC);
        assertEquals(1, rows.length);
        // The key is "TRC" plus the counter, which is never reset between tests, so only its form
        // is checked.
        assertTrue(((String) rows[0][0]).matches("TRC\\d+"));
        assertEquals("mine", rows[0][1]);
        assertEquals("operator", rows[0][2]);
        // The scope column holds the enum constant itself, not its name.
        assertEquals(TypeOfScope.Private, rows[0][3]);
        assertEquals("mine", TRCListSingleton.getInstance().get(rows[0][0]).getname());
    }

    @Test
    void operatorPublicTRCIsRefusedAndFormStaysOpen() throws Exception {
        JFrame adminTRC = openAdminTRC(OPERATOR);
        click(adminTRC, "New");
        JFrame newTRC = fillNewTRC("shared", "Public");

        // The refused save leaves the table empty and keeps New TRC open.
        assertTrue(closeDialog().startsWith("Error creating TRC: Permission error"));
        assertTrue(TRCListSingleton.getInstance().isEmpty());
        assertTrue(get(newTRC::isShowing));
    }

    @Test
    void saveWithoutUserShowsError() throws Exception {
        // Env is null here because every test resets it, so Save has no user.
        JFrmNewTRC.main(null);
        fillNewTRC("nobody", "Private");

        assertTrue(closeDialog().startsWith("Error creating TRC"));
        assertTrue(TRCListSingleton.getInstance().isEmpty());
    }

    @Test
    void addParticipantWarnsOnlyForRepeatedId() throws Exception {
        JFrmNewTRC newTRC = get(JFrmNewTRC::new);
        // Posted with invokeLater so that the modal warning dialog cannot block this thread.
        SwingUtilities.invokeLater(() -> newTRC.addParticipant("p1"));
        SwingUtilities.invokeLater(() -> newTRC.addParticipant("p2"));
        assertNoDialog();

        for (String repeated : new String[] {"p1", "p2"}) {
            SwingUtilities.invokeLater(() -> newTRC.addParticipant(repeated));
            assertEquals("This person is already a participant ", closeDialog());
        }
    }
}
