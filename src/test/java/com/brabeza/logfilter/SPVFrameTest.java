/*
 * Drives a real SPVFrame as a user would. open writes the document to a temporary file and builds
 * the frame, pick clicks combo box items with a Robot, and awaitDialog and answer find and close
 * modal dialogs from the test thread. Swing work runs on the event dispatch thread through onEdt
 * or invokeLater, while the test thread waits, sleeps and moves the mouse. After each test the
 * frame is disposed and the settings go back to null.
 */
package com.brabeza.logfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.ViewerModel;

/**
 * What the main window does, run as a user runs it: a document opened by SPVFrame,
 * choices in the toolbar's boxes, Save As, a flagged document and the licence checks.
 */
public class SPVFrameTest {
    /**
     * Three resources in two groups and five tasks at levels 1, 2, 2, 3, 2. Task 2 is complete and
     * 4 is the milestone, 1 and 5 have yes in the ninth field, and 4 and 5 are at 0 percent.
     */
    static final String DOCUMENT = "resource\tAnna\tDesign\n"
            + "resource\tBen\tDesign\n"
            + "resource\tCarla\tBuild\n"
            + "task\t1\t1\tRelaunch\t2026-11-02\t2027-02-26\t45\tno\tyes\t\n"
            + "task\t2\t2\tConcept\t2026-11-02\t2026-11-27\t100\tno\tno\tAnna\n"
            + "task\t3\t2\tDesign\t2026-11-30\t2026-12-31\t40\tno\tno\tBen\n"
            + "task\t4\t3\tApproval\t2026-12-31\t2026-12-31\t0\tyes\tno\tBen\n"
            + "task\t5\t2\tBuild\t2027-01-04\t2027-02-19\t0\tno\tyes\tCarla,Anna\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FilterToolBar toolBar;

    private void open(String text) throws Exception {
        // A fixed name with the .tasks extension. TemporaryFolder throws if the same file is
        // created twice, so each test can open only once.
        File file = folder.newFile("project.tasks");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        onEdt(() -> {
            SPVFrame frame = new SPVFrame(file.getPath());
            toolBar = (FilterToolBar) frame.getContentPane().getComponent(0);
            frame.setVisible(true);
            return null;
        });
    }

    @After
    public void close() throws Exception {
        onEdt(() -> {
            // Runs after every test, pass or fail, through the static mainFrame.
            SPVFrame.mainFrame.dispose();
            new UiSetup().applySettings(null);
            return null;
        });
    }

    /**
     * Runs the call with invokeAndWait and returns its result. A checked exception comes back
     * wrapped in RuntimeException and then by invokeAndWait in InvocationTargetException. It must
     * not be called on the event thread, where invokeAndWait throws an Error.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    // clicks the item in the box's popup, as a user picks it
    static void pick(JComboBox box, int index) throws Exception {
        Point point = onEdt(() -> {
            box.showPopup();
            // The popup's list is reached through the UI's first accessible child, which
            // BasicComboBoxUI gives as its ComboPopup.
            JList list = ((ComboPopup) box.getUI().getAccessibleChild(box, 0)).getList();
            list.ensureIndexIsVisible(index);
            Rectangle cell = list.getCellBounds(index, index);
            Point center = new Point((int) cell.getCenterX(), (int) cell.getCenterY());
            SwingUtilities.convertPointToScreen(center, list);
            return center;
        });
        Robot robot = new Robot();
        // Waits for pending events, so the popup is on screen before the mouse moves.
        robot.waitForIdle();
        robot.mouseMove(point.x, point.y);
        robot.mouseMove(point.x, point.y + 1);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // This empty call returns only after the event thread has handled everything the click
        // queued. The selection's listeners have therefore run before the caller asserts.
        onEdt(() -> null);
    }

    private static List<Integer> shownIds() throws Exception {
        return onEdt(() -> {
            List<Integer> ids = new ArrayList<Integer>();
            ViewerModel model = SPVFrame.getModel();
            for (int row = 0; row < model.rowCount(); row++) {
                ids.add((Integer) model.valueAt(row, 0));
            }
            return ids;
        });
    }

    // waits for a modal dialog that shows the component type, and hands it over
    static <T extends Component> T awaitDialog(Class<T> type) throws Exception {
        // Up to 100 tries 50 ms apart, about five seconds, before failing with an AssertionError.
        for (int i = 0; i < 100; i++) {
            T found = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        T inside = find(((JDialog) window).getContentPane(), type);
                        if (inside != null) {
                            return inside;
                        }
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName());
    }

    private static <T extends Component> T find(Container container, Class<T> type) {
        // Searches depth-first in component order; the container itself counts, and the first
        // match wins.
        if (type.isInstance(container)) {
            return type.cast(container);
        }
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                T inside = find((Container) child, type);
                if (inside != null) {
                    return inside;
                }
            }
        }
        return null;
    }

    // answers the message dialog that the call opens, and returns its message and the call's result
    private static Object[] answer(Callable<Object> call, int option) throws Exception {
        AtomicReference<Object> result = new AtomicReference<Object>();
        // invokeLater is used rather than invokeAndWait, because the call blocks in the modal
        // dialog until it is answered. An exception is stored as the result instead of being
        // thrown.
        SwingUtilities.invokeLater(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                result.set(e);
            }
        });
        JOptionPane pane = awaitDialog(JOptionPane.class);
        Object message = pane.getMessage();
        onEdt(() -> {
            // Setting the value closes the option pane's dialog, which lets the call return.
            pane.setValue(option);
            return null;
        });
        // Waits until the call has returned on the event thread, so result holds its value or its
        // exception.
        onEdt(() -> null);
        return new Object[]{message, result.get()};
    }

    @Test
    public void windowShowsTheDocumentsTasks() throws Exception {
        open(DOCUMENT);
        // The title counts shown of all tasks. Column 6 lists resources in document order, Carla
        // before Anna.
        assertEquals(List.of(1, 2, 3, 4, 5), shownIds());
        assertEquals("5 of 5 tasks", SPVFrame.mainFrame.getTitle());
        assertEquals("Concept", SPVFrame.getModel().valueAt(1, 1));
        assertEquals("Carla, Anna", SPVFrame.getModel().valueAt(4, 6));
    }

    @Test
    public void statusAndTypeBoxesFilterTheRows() throws Exception {
        open(DOCUMENT);
        // Status index 1 keeps the complete task 2, and index 3 keeps the tasks at 0 percent, 4
        // and 5.
        pick(toolBar.getStatusBox(), 1);
        assertEquals(List.of(2), shownIds());
        assertEquals("1 of 5 tasks", SPVFrame.mainFrame.getTitle());
        pick(toolBar.getStatusBox(), 3);
        assertEquals(List.of(4, 5), shownIds());
        // the boxes join with AND: not started and a milestone
        pick(toolBar.getTypeBox(), 2);
        assertEquals(List.of(4), shownIds());
        pick(toolBar.getStatusBox(), 0);
        // Type indexes follow TypeFilterAction's operator order. Summary (3) gives 1 and 3, each
        // followed by a deeper task, and task (1) gives the leaves that are not milestones, 2 and
        // 5. Critical (4) gives 1 and 5.
        pick(toolBar.getTypeBox(), 3);
        assertEquals(List.of(1, 3), shownIds());
        pick(toolBar.getTypeBox(), 1);
        assertEquals(List.of(2, 5), shownIds());
        pick(toolBar.getTypeBox(), 4);
        assertEquals(List.of(1, 5), shownIds());
        pick(toolBar.getTypeBox(), 0);
        assertEquals(List.of(1, 2, 3, 4, 5), shownIds());
    }

    @Test
    public void levelBoxFiltersLeavesAndLevels() throws Exception {
        open(DOCUMENT);
        assertEquals(5, toolBar.getLevelBox().getItemCount());
        // Index 1 keeps the leaves 2, 4 and 5; index 3 keeps the level-2 tasks 2, 3 and 5.
        pick(toolBar.getLevelBox(), 1);
        assertEquals(List.of(2, 4, 5), shownIds());
        pick(toolBar.getLevelBox(), 3);
        assertEquals(List.of(2, 3, 5), shownIds());
    }

    @Test
    public void resourceBoxFiltersByResourceAndGroup() throws Exception {
        open(DOCUMENT);
        JComboBox box = toolBar.getResourceBox();
        // An empty item comes first, then the people, then the groups, each group with a leading
        // space.
        assertEquals(List.of("", "Anna", "Ben", "Carla", " Build", " Design"),
                onEdt(() -> {
                    List<Object> items = new ArrayList<Object>();
                    for (int i = 0; i < box.getItemCount(); i++) {
                        items.add(box.getItemAt(i));
                    }
                    return items;
                }));
        pick(box, 1);
        assertEquals(List.of(2, 5), shownIds());
        pick(box, 5);
        // The Design group matches anyone in it, Anna or Ben, so tasks 2 to 5 show. Build holds
        // only Carla, so only task 5 shows.
        assertEquals(List.of(2, 3, 4, 5), shownIds());
        pick(box, 4);
        assertEquals(List.of(5), shownIds());
    }

    // picks the target in Save As's file chooser
    private static void saveAs(File target) throws Exception {
        // invokeLater is used because the save dialog is modal and would block invokeAndWait until
        // a file is chosen.
        SwingUtilities.invokeLater(UiSetup::showSaveFileDialog);
        JFileChooser chooser = awaitDialog(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(target);
            chooser.approveSelection();
            return null;
        });
    }

    @Test
    public void saveAsWritesTheDocumentWithItsExtension() throws Exception {
        open(DOCUMENT + "exclude\t3\n");
        SPVFrame.setModified(true);
        // The name is given without an extension; the save adds .tasks, and that file is read back
        // below.
        saveAs(new File(folder.getRoot(), "copy"));
        // Waits for the save to finish before the file is read.
        onEdt(() -> null);
        File saved = new File(folder.getRoot(), "copy.tasks");
        assertEquals(DOCUMENT + "exclude\t3\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertFalse(SPVFrame.modified);
        // a save that fails tells the user why, and the document stays modified
        SPVFrame.setModified(true);
        // The folder does not exist, so the write fails and an error dialog appears.
        saveAs(new File(folder.getRoot(), "missing/copy"));
        JOptionPane pane = awaitDialog(JOptionPane.class);
        assertTrue(pane.getMessage().toString().contains("missing"));
        onEdt(() -> {
            pane.setValue(JOptionPane.OK_OPTION);
            return null;
        });
        assertTrue(onEdt(() -> SPVFrame.modified));
    }

    @Test
    public void flaggedDocumentRefusesFilterChangesAndHidesExcludedTasks() throws Exception {
        open(DOCUMENT + "exclude\t2\nexclude\t4\nflag\n");
        // Tasks 2 and 4 are hidden by their exclude lines before any filter is picked.
        assertEquals(List.of(1, 3, 5), shownIds());
        answer(() -> {
            // The index is set directly inside answer rather than with pick, because the change
            // opens a message dialog that must be closed.
            toolBar.getStatusBox().setSelectedIndex(1);
            return null;
        }, JOptionPane.OK_OPTION);
        assertEquals(List.of(1, 3, 5), shownIds());
    }

    @Test
    public void licenceChecksRefuse() throws Exception {
        open(DOCUMENT);
        assertEquals(Boolean.FALSE, answer(() -> UiSetup.verifyKey("ABCD-1234"), JOptionPane.OK_OPTION)[1]);
        // Index 0 of answer's array is the dialog's message, and index 1 is the call's result.
        Object[] fileState = answer(() -> UiSetup.checkFileState(false, 1, true), JOptionPane.OK_OPTION);
        assertEquals(Boolean.FALSE, fileState[1]);
        assertTrue(fileState[0].toString().endsWith("code 1"));
    }

    @Test
    public void loggingSwitchAndConfirmDialog() throws Exception {
        open(DOCUMENT);
        UiSetup.setLoggingEnabled(true);
        assertTrue(UiSetup.isLoggingEnabled());
        UiSetup.setLoggingEnabled(false);
        assertFalse(UiSetup.isLoggingEnabled());
        // confirmDialog returns true for YES and false for NO.
        assertEquals(Boolean.TRUE, answer(() -> UiSetup.confirmDialog("Go on?", "Confirm"), JOptionPane.YES_OPTION)[1]);
        assertEquals(Boolean.FALSE, answer(() -> UiSetup.confirmDialog("Go on?", "Confirm"), JOptionPane.NO_OPTION)[1]);
    }
}
