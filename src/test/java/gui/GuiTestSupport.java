/*
 * Base class for the Swing tests: it runs actions and queries on the event thread, finds
 * components by type and text, polls for frames and dialogs, and resets the shared state after
 * each test. Queries and waits go through get, while clicks are posted and return at once, so a
 * test follows a click with waitFor, showingFrame or closeDialog.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import env.Env;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;

import trc.TRCListSingleton;

import user.User;

/**
 * Drives the frames on the event thread. Clicks are queued, so a modal dialog they open leaves the
 * test free to find and close it.
 */
public abstract class GuiTestSupport {

    /**
     * Disposes every window, then resets Env to no user and empties the shared table. The key
     * counter in TRCListSingleton is not reset, so keys keep rising from one test to the next.
     */
    @AfterEach
    void closeWindows() throws Exception {
        run(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        Env.setUsrRole(null);
        TRCListSingleton.getInstance().clear();
    }

    protected static void run(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /**
     * The FutureTask carries the result back from the event thread; an exception thrown by query
     * is rethrown by task.get, wrapped in an ExecutionException.
     */
    protected static <T> T get(Callable<T> query) throws Exception {
        FutureTask<T> task = new FutureTask<>(query);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    protected static void click(Container root, String text) throws Exception {
        // Looked up on the event thread; if no button has that text, button is null and the method
        // reference throws NullPointerException on this thread.
        AbstractButton button = get(() -> find(root, AbstractButton.class, text));
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * The first component of that type below root whose text is text; any text when it is null.
     */
    protected static <T extends Component> T find(Container root, Class<T> type, String text) {
        // Depth-first: each child is checked before its own children, so the first match in
        // component order wins.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(textOf(child)))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String textOf(Component component) {
        if (component instanceof AbstractButton) {
            return ((AbstractButton) component).getText();
        }
        // Only buttons and labels have text here; any other component yields null and so matches
        // only a null text.
        return component instanceof JLabel ? ((JLabel) component).getText() : null;
    }

    protected static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 50 ms for up to 10 s, evaluating the condition on the event thread, and
        // fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!get(condition::getAsBoolean)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    protected static JFrame showingFrame(String title) throws Exception {
        // A one-element array lets the lambda store the frame it finds; if several showing frames
        // share the title, the last one in Frame.getFrames() order is kept.
        JFrame[] frame = new JFrame[1];
        waitFor(() -> {
            for (Frame candidate : Frame.getFrames()) {
                if (candidate.isShowing() && title.equals(candidate.getTitle())) {
                    frame[0] = (JFrame) candidate;
                }
            }
            return frame[0] != null;
        });
        return frame[0];
    }

    private static JDialog showingDialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /**
     * Waits for a message dialog, closes it and returns its message.
     */
    protected static String closeDialog() throws Exception {
        waitFor(() -> showingDialog() != null);
        return get(() -> {
            JDialog dialog = showingDialog();
            // Disposing before reading is fine, because the JOptionPane is still inside the
            // dialog; String.valueOf turns a null message into "null".
            dialog.dispose();
            return String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
        });
    }

    protected static void assertNoDialog() throws Exception {
        // A fixed half-second wait gives a dialog queued just before time to show.
        Thread.sleep(500);
        assertFalse(get(() -> showingDialog() != null), "unexpected dialog");
    }

    /**
     * Starts the program as a user would, with user already chosen, and opens Admin TRC.
     */
    protected static JFrame openAdminTRC(User user) throws Exception {
        // Set before main, so the main window starts with this user already in Env.
        Env.setUsrRole(user);
        JFrmPrincipal.main(null);
        JFrame principal = showingFrame("TRC admin");
        // The child frames are made on activation, so the button works only from then on.
        waitFor(principal::isActive);
        click(principal, "Admin TRC");
        return showingFrame("Admin TRC");
    }

    protected static Object[][] rows(JFrame frame) throws Exception {
        return get(() -> {
            JTable table = find(frame, JTable.class, null);
            Object[][] rows = new Object[table.getRowCount()][table.getColumnCount()];
            for (int row = 0; row < rows.length; row++) {
                for (int column = 0; column < rows[row].length; column++) {
                    rows[row][column] = table.getValueAt(row, column);
                }
            }
            return rows;
        });
    }
}
