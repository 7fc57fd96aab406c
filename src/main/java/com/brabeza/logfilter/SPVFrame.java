/*
 * Builds the main window around one static ViewerModel that the table displays and the toolbar
 * filters. The constructor assembles the toolbar, table and File menu, then opens the document.
 * The toolbar calls back through filterChanged to refresh the title's task counts. Static members
 * expose the single frame and model to the rest of the program.
 */
package com.brabeza.logfilter;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.ViewerModel;

/**
 * The main window: the filter toolbar over the table of the document's tasks.
 * Started with the path of a document, or with none for an empty document.
 */
public class SPVFrame extends JFrame implements FilterListener {
    /**
     * Set by the constructor; Messages uses it as the parent of its dialogs, and prepareSave
     * dereferences it, so both need a frame to exist.
     */
    public static SPVFrame mainFrame = null;
    public static boolean modeEnabled = false;
    public static boolean DEBUG_FLAG = false;

    /**
     * One model for the whole run; getModel, getActiveViewer and getCurrentDocument all return
     * this same object.
     */
    private static final ViewerModel model = new ViewerModel();
    /**
     * False while the constructor runs and true once the window is built and the document opened,
     * as isReady reports.
     */
    private static boolean ready = false;
    static boolean modified = false;

    private final FilterToolBar toolBar;
    private final JTable table;

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The window is built on the event dispatch thread, as Swing requires; the first
                // argument, if any, is the path of the document to open.
                new SPVFrame(args.length > 0 ? args[0] : null).setVisible(true);
            }
        });
    }

    SPVFrame(String path) {
        ready = false;
        // Assigned before the toolbar is built and the document opened, so code they run can
        // already reach the frame.
        mainFrame = this;
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        toolBar = new FilterToolBar("Filter", this, model);
        table = new JTable(model);
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);

        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        JMenuItem saveItem = new JMenuItem("Save As...");
        saveItem.addActionListener(e -> UiSetup.showSaveFileDialog());
        menu.add(saveItem);
        JMenuItem optionsItem = new JMenuItem("Options...");
        optionsItem.addActionListener(e -> OptionsDialog.show(mainFrame));
        menu.add(optionsItem);
        menuBar.add(menu);
        setJMenuBar(menuBar);

        // Comes after the toolbar and table exist, because opening uses the toolbar and fills the
        // table's model.
        open(path);
        setSize(900, 500);
        ready = true;
    }

    // loads the document and shows its tasks through the toolbar's current filter
    private void open(String path) {
        if (path != null) {
            try {
                // A failed load is shown as an error dialog and opening continues with the model
                // as it stands.
                model.load(path);
            } catch (IOException e) {
                Messages.post(30, e.getMessage());
            }
        }
        // Registered before the settings and filter are applied, so a FilterChangeCommand run from
        // here on finds this project as the current one.
        ProjectManager.getInstance().setCurrentProject(model);
        toolBar.setLevelCount(model.getLevelCount());
        new UiSetup().applySettings(model);
        model.applyFilter(toolBar.getFilter());
        // Called directly once, because applying the filter here does not go through the toolbar's
        // callback.
        filterChanged(false, toolBar);
    }

    public void filterChanged(boolean reset, FilterToolBar source) {
        // For example, 12 visible rows out of 40 tasks gives "12 of 40 tasks".
        setTitle(model.rowCount() + " of " + model.getTaskCount() + " tasks");
    }

    public static ViewerModel getModel() {
        return model;
    }

    public static ViewerModel getActiveViewer() {
        return model;
    }

    public static ViewerModel getCurrentDocument() {
        return model;
    }

    /**
     * @return the folder the program runs from, ending with a separator
     */
    public static String getInstallDir() {
        // Taken from the working directory, made absolute; a trailing separator is added so file
        // names can be appended directly.
        return new File(System.getProperty("user.dir")).getAbsolutePath() + File.separator;
    }

    public static String getLookAndFeelClass() {
        return UIManager.getCrossPlatformLookAndFeelClassName();
    }

    public static boolean isReady() {
        return ready;
    }

    public static void execute(FilterChangeCommand command) {
        command.execute();
    }

    // ends an edit in progress so that it is saved
    public static void prepareSave() {
        // stopCellEditing commits the editor's value into the model; without it a value still
        // being typed would be left out of the save.
        if (mainFrame.table.isEditing()) {
            mainFrame.table.getCellEditor().stopCellEditing();
        }
    }

    public static void setModified(boolean isModified) {
        modified = isModified;
    }
}
