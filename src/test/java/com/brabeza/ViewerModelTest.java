/*
 * Loads tab-separated task documents from temporary files into a ViewerModel and checks three
 * things. A bad line makes load fail naming its line and leaves the earlier content in place,
 * summaries and leaves follow from the task levels, and applyFilter finds conditions by the names
 * describe gives them.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.logfilter.FilterState;
import com.brabeza.logfilter.UiSetup;

/**
 * The document loader and the filter names that join the toolbar to the rows.
 */
public class ViewerModelTest {
    private static final String DOCUMENT = "# levels 1 2 3 2 1\n"
            + "resource\tAnna\tDesign\n"
            + "task\t1\t1\tA\t2026-01-05\t2026-01-30\t50\tno\tno\t\n"
            + "task\t2\t2\tB\t2026-01-05\t2026-01-09\t100\tno\tno\tAnna\n"
            + "\n"
            + "task\t3\t3\tC\t\t\t0\tno\tno\t\n"
            + "task\t4\t2\tD\t2026-01-12\t2026-01-30\t0\tno\tno\tAnna,Ben\n"
            + "task\t5\t1\tE\t2026-02-02\t2026-02-02\t0\tyes\tno\t\n"
            + "exclude\t5\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(String text) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static List<Integer> rows(ViewerModel model) {
        List<Integer> ids = new ArrayList<Integer>();
        for (int row = 0; row < model.rowCount(); row++) {
            ids.add((Integer) model.valueAt(row, 0));
        }
        return ids;
    }

    @Test
    public void malformedLinesFailTheOpenNamingTheLineAndKeepTheContent() throws Exception {
        ViewerModel model = new ViewerModel();
        model.load(write(DOCUMENT));
        // Each line breaks one rule: the first lacks the last field, then come an impossible date,
        // a percent of 101, and a yes/no field holding neither.
        String[] malformed = {
                "task\t6\t1\tF\t2026-02-02\t2026-02-02\t0\tyes\tno",
                "task\t6\t1\tF\t2026-02-30\t2026-03-02\t0\tno\tno\t",
                "task\t6\t1\tF\t2026-02-02\t2026-03-02\t101\tno\tno\t",
                "task\t6\t1\tF\t2026-02-02\t2026-03-02\t0\tmaybe\tno\t"};
        for (String line : malformed) {
            try {
                model.load(write(DOCUMENT + line + "\n"));
                fail("accepted " + line);
            } catch (IOException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("line 10: "));
            }
        }
        // Still the five tasks from the first load, so a failed load keeps the old content, and
        // the missing file below does the same.
        assertEquals(5, model.getTaskCount());
        try {
            model.load(new File(folder.getRoot(), "missing.tasks").getPath());
            fail("opened a missing file");
        } catch (IOException e) {
            assertEquals(5, model.getTaskCount());
        }
    }

    // shows the tasks that match the list, through the name that describe gives it
    private static List<Integer> filter(ViewerModel model, FilterCondition... conditions) {
        // The name goes into the second of the FilterState's five slots, and the others stay
        // empty.
        String name = model.describe(new LinkedList<FilterCondition>(Arrays.asList(conditions)));
        model.applyFilter(new FilterState("", new ArrayList<String>(Arrays.asList("", name, "", "", ""))));
        return rows(model);
    }

    /**
     * Levels run 1, 2, 3, 2, 1, so tasks 1 and 2 are summaries and 3, 4 and 5 are leaves. Task 5
     * is the milestone, which leaves 3 and 4 as tasks. With the settings applied to null, the
     * exclude line does not hide task 5 here.
     */
    @Test
    public void aTaskIsASummaryWhenTheNextTaskHasAHigherLevel() throws Exception {
        ViewerModel model = new ViewerModel();
        model.load(write(DOCUMENT));
        new UiSetup().applySettings(null);
        assertEquals(3, model.getLevelCount());
        assertEquals(Arrays.asList(1, 2), filter(model, new FilterCondition(0, Operator.IS_SUMMARY, null, null, true)));
        assertEquals(Arrays.asList(3, 4, 5), filter(model, new FilterCondition(5, Operator.IS_LEAF, null, null, true)));
        assertEquals(Arrays.asList(3, 4), filter(model, new FilterCondition(0, Operator.IS_TASK, null, null, true)));
    }

    @Test
    public void applyFilterResolvesKeptNamesAndHidesExcludedTasks() throws Exception {
        ViewerModel model = new ViewerModel();
        model.load(write(DOCUMENT));
        new UiSetup().applySettings(model);
        try {
            String anna = model.describe(ResourceFilter.create("Anna"));
            assertEquals("Resources contains Anna", anna);
            // A name that describe never produced, in the first slot, is skipped, so only the Anna
            // condition filters. That gives tasks 2 and 4, with task 5 hidden by its exclude line.
            model.applyFilter(new FilterState("", new ArrayList<String>(Arrays.asList(
                    "Percent is nothing kept", "", "", "", anna))));
            assertEquals(Arrays.asList(2, 4), rows(model));
            model.applyFilter(new FilterState("", new ArrayList<String>(Arrays.asList("", "", "", "", ""))));
            // With every slot empty, all tasks show except the excluded one.
            assertEquals(Arrays.asList(1, 2, 3, 4), rows(model));
        } finally {
            // Restores the null settings the other tests start from.
            new UiSetup().applySettings(null);
        }
    }
}
