/*
 * Holds one loaded document as a Swing table model. load parses tab separated records into tasks,
 * resources, excluded ids and a flag, links the tasks into a tree under a root by level, and shows
 * every task as a row. saveTo writes the same records back. describe keeps condition lists under
 * the text built from them, and applyFilter looks those texts up from a FilterState to narrow the
 * rows, then notifies the table and UiRegistry. The rows are always tasks of the document, in
 * document order.
 */
package com.brabeza;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

import com.brabeza.logfilter.FilterState;
import com.brabeza.logfilter.UiRegistry;
import com.brabeza.logfilter.UiSetup;
import com.brabeza.logfilter.ValueSource;

/**
 * The open document: its resources and tasks, and the tasks that the filter lets through as table rows.
 * The file is UTF-8 text, one tab separated record a line:
 * resource, task, exclude and flag records; a line starting with # is a comment.
 */
public class ViewerModel extends AbstractTableModel implements ValueSource {
    public static final String[] COLUMNS = {"ID", "Name", "Start", "Finish", "% Complete", "Level", "Resources"};
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Shared by all models. Each new model takes the next value as its id, so the first model gets
     * 1.
     */
    private static int count = 0;
    private static String fontName = null;

    private final int id = ++count;
    /**
     * Level 0 lies below every task level, since load requires at least 1, so a task with no
     * shallower task before it hangs under this root. The root is reused across loads, and only
     * its children are replaced.
     */
    private final TreeItem root = new TreeItem(0, 0, "", null, null, 0, false, false, new ArrayList<String>());
    private List<TreeItem> tasks = new ArrayList<TreeItem>();
    private List<TreeItem> rows = new ArrayList<TreeItem>();
    private LinkedList<ResourceInfo> resources = new LinkedList<ResourceInfo>();
    /**
     * Ids from exclude records, kept for saving and handed out only as a copy.
     */
    private ArrayList<Integer> excludedIds = new ArrayList<Integer>();
    private boolean settingsFlag = false;
    /**
     * Lists whose describe texts are equal share one key, so the later list replaces the earlier
     * one.
     */
    private final Map<String, LinkedList<FilterCondition>> namedLists = new HashMap<String, LinkedList<FilterCondition>>();

    /**
     * Replaces the content with the document at the given path.
     *
     * @throws IOException when the file can't be read or a line is malformed; the message names the line
     */
    public void load(String path) throws IOException {
        // Every record is parsed into these new collections first, so a malformed line throws
        // before any field of the model is replaced.
        List<TreeItem> newTasks = new ArrayList<TreeItem>();
        LinkedList<ResourceInfo> newResources = new LinkedList<ResourceInfo>();
        ArrayList<Integer> newExcluded = new ArrayList<Integer>();
        boolean newFlag = false;
        // An unreadable file or invalid UTF-8 ends in an IOException here, before any line is
        // parsed.
        List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // Only a # in the first column marks a comment; a line like "  # note" is parsed and
            // rejected.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Limit -1 keeps trailing empty fields, so a task line ending in a tab, with no
            // resources, still splits into 10 fields.
            String[] f = line.split("\t", -1);
            try {
                if (f[0].equals("resource") && f.length == 3) {
                    newResources.add(new ResourceInfo(f[1], f[2]));
                } else if (f[0].equals("task") && f.length == 10) {
                    // NumberFormatException is an IllegalArgumentException, so a bad number is
                    // reported with its line below.
                    int percent = Integer.parseInt(f[6]);
                    int level = Integer.parseInt(f[2]);
                    // Percent must lie in 0..100. Level must be at least 1 so that the root stays
                    // the shallowest item.
                    if (percent < 0 || percent > 100 || level < 1) {
                        throw new IllegalArgumentException("value out of range");
                    }
                    newTasks.add(new TreeItem(Integer.parseInt(f[1]), level, f[3],
                            parseDate(f[4]), parseDate(f[5]), percent,
                            parseFlag(f[7]), parseFlag(f[8]),
                            f[9].isEmpty() ? new ArrayList<String>() : Arrays.asList(f[9].split(","))));
                } else if (f[0].equals("exclude") && f.length == 2) {
                    newExcluded.add(Integer.parseInt(f[1]));
                } else if (f[0].equals("flag") && f.length == 1) {
                    newFlag = true;
                } else {
                    throw new IllegalArgumentException("unknown record or wrong number of fields");
                }
            } catch (IllegalArgumentException | DateTimeException e) {
                throw new IOException(path + ", line " + (i + 1) + ": " + e.getMessage() + ": " + line);
            }
        }

        // onUpdateStarted comes before anything is changed and onUpdateFinished after everything
        // has been announced.
        UiRegistry.getInstance().onUpdateStarted();
        root.getChildren().clear();
        for (int i = 0; i < newTasks.size(); i++) {
            TreeItem parent = root;
            // The parent is the nearest earlier task with a lower level. For levels 1, 2, 3, 2,
            // the fourth task skips the 3 and the 2 and becomes a child of the first.
            for (int j = i - 1; j >= 0; j--) {
                if (newTasks.get(j).getLevel() < newTasks.get(i).getLevel()) {
                    parent = newTasks.get(j);
                    break;
                }
            }
            parent.addChild(newTasks.get(i));
        }
        tasks = newTasks;
        // Rows are reset to all tasks, so any earlier filter is dropped until applyFilter runs
        // again.
        rows = new ArrayList<TreeItem>(newTasks);
        resources = newResources;
        excludedIds = newExcluded;
        settingsFlag = newFlag;
        // Fired only after every field is replaced, so the table reads the new rows.
        fireTableDataChanged();
        UiRegistry.getInstance().onResourcesChanged(resources);
        UiRegistry.getInstance().onUpdateFinished();
    }

    /**
     * Writes the document in the format that load reads.
     */
    public void saveTo(String path) throws SaveException {
        // The writer is closed by try-with-resources even when a write fails.
        try (Writer out = Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8)) {
            for (ResourceInfo resource : resources) {
                out.write("resource\t" + resource.getName() + "\t" + resource.getGroup() + "\n");
            }
            for (TreeItem task : tasks) {
                // Fields follow the indexes that load reads: id, level, name, start, finish,
                // percent, milestone, critical, resources.
                out.write("task\t" + task.getId() + "\t" + task.getLevel() + "\t" + task.getName()
                        + "\t" + formatDate(task.getStart()) + "\t" + formatDate(task.getFinish())
                        + "\t" + task.getPercent() + "\t" + (task.isMilestone() ? "yes" : "no")
                        + "\t" + (task.isCritical() ? "yes" : "no") + "\t" + String.join(",", task.getResources()) + "\n");
            }
            for (Integer excluded : excludedIds) {
                out.write("exclude\t" + excluded + "\n");
            }
            if (settingsFlag) {
                out.write("flag\n");
            }
        } catch (IOException e) {
            // The message is the path, and the I/O failure is kept as the cause.
            throw new SaveException(path, e);
        }
    }

    private static Date parseDate(String text) {
        // An empty field means no date. Otherwise the ISO day is taken at the start of the day in
        // the system zone, so formatDate in the same zone gives the text back.
        return text.isEmpty() ? null : Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static String formatDate(Date date) {
        return date == null ? "" : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    private static boolean parseFlag(String text) {
        // Only lowercase yes or no is accepted, so "Yes" fails the line.
        if (!text.equals("yes") && !text.equals("no")) {
            throw new IllegalArgumentException("yes or no expected");
        }
        return text.equals("yes");
    }

    /**
     * Names the list with a text made from its conditions and keeps it under that name.
     *
     * @return the name
     */
    public String describe(LinkedList<FilterCondition> list) {
        // For example, the FutureDatesFilter list gives "Start greater today+0".
        String name = FilterCondition.describe(list);
        namedLists.put(name, list);
        return name;
    }

    /**
     * Shows the tasks that match the list named by each selection of the state and that are not excluded.
     * A name that no list was kept under is no condition.
     */
    public void applyFilter(FilterState state) {
        // Today is taken once, so every task is compared against the same day.
        Date today = FilterCondition.today();
        List<TreeItem> matching = new ArrayList<TreeItem>();
        for (TreeItem task : tasks) {
            boolean match = UiSetup.isNotExcluded(task.getId());
            for (String selection : state.getSelections()) {
                LinkedList<FilterCondition> list = namedLists.get(selection);
                // All selections are joined by AND. A name with no kept list counts as true, and
                // with no selections every task that is not excluded is shown.
                match = match && (list == null || FilterCondition.matches(list, task, today));
            }
            if (match) {
                matching.add(task);
            }
        }
        rows = matching;
        fireTableDataChanged();
        // Listeners get the root, for the tree, and the rows that are now shown.
        UiRegistry.getInstance().onFilterChanged(root, rows);
    }

    public int getId() {
        return id;
    }

    public LinkedList<ResourceInfo> getResources() {
        // Returns the model's own list, whereas getExcludedIds gives a copy.
        return resources;
    }

    public Set<String> getResourceGroupNames() {
        // TreeSet sorts the group names and drops duplicates.
        Set<String> names = new TreeSet<String>();
        for (ResourceInfo resource : resources) {
            names.add(resource.getGroup());
        }
        return names;
    }

    public int getFirstDayOfWeek() {
        // Taken from the default locale's calendar.
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    public ArrayList<Integer> getExcludedIds() {
        return new ArrayList<Integer>(excludedIds);
    }

    public boolean isSettingsFlag() {
        return settingsFlag;
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    /**
     * @return the order and separator of the default locale's short date format
     */
    public FormatSpec getFormatSpec() {
        return new FormatSpec(((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern());
    }

    public int getTaskCount() {
        // Counts all tasks, while rowCount counts only the rows that pass the filter.
        return tasks.size();
    }

    public int rowCount() {
        return rows.size();
    }

    public Object valueAt(int row, int column) {
        Object value = rows.get(row).getValue(column);
        // The resource list is joined for display, e.g. [A, B] becomes "A, B". Every other column
        // is returned as stored.
        return column == 6 ? String.join(", ", (List<String>) value) : value;
    }

    public int getLevelCount() {
        // Stays 0 when there are no tasks.
        int levels = 0;
        for (TreeItem task : tasks) {
            levels = Math.max(levels, task.getLevel());
        }
        return levels;
    }

    public int getRowCount() {
        return rowCount();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public Object getValueAt(int row, int column) {
        return valueAt(row, column);
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Columns 2 and 3 hold dates, and columns 1 and 6 hold text, since valueAt joins the
        // resources. Columns 0, 4 and 5 are integers.
        return column == 2 || column == 3 ? Date.class : column == 1 || column == 6 ? String.class : Integer.class;
    }
}
