/*
 * Builds a Swing tool bar of five combo boxes (status, type, date, level and resource) and turns
 * the user's picks into filter conditions and a FilterState. The selections list holds one
 * description string per FilterColumn, indexed by ordinal. updateFilter rewrites one slot,
 * rebuilds the state, records a FilterChangeCommand and notifies the FilterListener, unless
 * setFilter is pushing a saved state back into the boxes. applyDateSelection turns a date option
 * into conditions, and the action classes bound to the other boxes reach this object's private
 * members through the static access methods. Model and view callbacks refill the level and
 * resource lists, with a loading flag raised while they run.
 */
package com.brabeza.logfilter;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.DateRangeFilter;
import com.brabeza.DateSpanFilter;
import com.brabeza.FilterCondition;
import com.brabeza.FutureDatesFilter;
import com.brabeza.LateDatesFilter;
import com.brabeza.NoDateFilter;
import com.brabeza.Operator;
import com.brabeza.PastDatesFilter;
import com.brabeza.PeriodFilter;
import com.brabeza.RecentDatesFilter;
import com.brabeza.RelativeRangeFilter;
import com.brabeza.ResourceFilter;
import com.brabeza.ResourceGroupFilter;
import com.brabeza.ResourceInfo;
import com.brabeza.SingleDateFilter;
import com.brabeza.TreeItem;
import com.brabeza.UpcomingDatesFilter;
import com.brabeza.ViewerModel;

/**
 * Acts both as the visible filter bar and as a listener for model and view changes, so the level
 * and resource lists follow the loaded data.
 */
public class FilterToolBar extends JToolBar implements ModelListener, ViewListener {

    /**
     * Column descriptions in FilterColumn ordinal order. updateFilter and refreshSelections write
     * by ordinal with set, so resetSelections must keep adding exactly one entry per column in
     * that order.
     */
    private ArrayList<String> selections = null;

    private JComboBox statusBox;
    private JComboBox typeBox;
    private JComboBox dateBox;
    private JComboBox levelBox;
    private JComboBox resourceBox;
    /**
     * Told about each user change in updateFilter, and reachable by the action classes through
     * accessListener.
     */
    private FilterListener listener = null;
    /**
     * Cleared by reset.
     */
    FilterSelection lastSelection = null;
    /**
     * Date box index of the last accepted date choice. A cancelled date dialog restores the box to
     * this index so that the box matches the filter actually applied.
     */
    private int lastDateIndex = 0;
    /**
     * Returned by the isVisible override. When false, init adds ten more period options to the
     * date box.
     */
    private boolean visible = false;

    FilterMenuModel menuModel;

    /**
     * Starts with a single IS_ANY_VALUE condition. updateFilter describes this list whenever it is
     * given null, for example when all dates are chosen.
     */
    LinkedList<FilterCondition> filterList = null;
    /**
     * Current filter state. updateFilter replaces it with a new FilterState that keeps the old
     * name but takes the current selections.
     */
    FilterState filter = null;
    /**
     * Raised only inside setFilter. While it is set, updateFilter still stores descriptions but
     * builds no state, records no command and notifies no listener.
     */
    private boolean updating = false;
    /**
     * The two bound actions are kept so that rebinding can remove the old listener first.
     */
    private Action levelAction = null;
    private Action resourceAction = null;
    /**
     * Set only by the constructor that takes a ValueSource. While it is null, onFilterChanged does
     * not refill the level box.
     */
    private ValueSource provider = null;
    /**
     * True while the callbacks refill the level or resource box. accessLoading exposes it so that
     * listeners can tell refill events from user picks.
     */
    private boolean loading = false;

    
    /**
     * Display labels are resolved through Strings.get once, at class load. The date options are
     * matched against these labels with equals, so two equal labels would make the earlier branch
     * win.
     */
    public static final String ALL_STATUSES =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String ALL_TYPES =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String ALL_DATES =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String ALL_LEVELS =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String ALL_RESOURCES =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String START_WEEK =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String FINISH_WEEK =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String START_MONTH =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String FINISH_MONTH =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String START_DAY =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String FINISH_DAY =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String START_QUARTER =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String FINISH_QUARTER =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String START_YEAR =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String FINISH_YEAR =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String CURRENT_DAY =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String CURRENT_WEEK =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String CURRENT_MONTH =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String CURRENT_QUARTER =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String CURRENT_YEAR =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String NO_DATE =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String DATE_RANGE =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String SINGLE_DATE =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String DATE_SPAN =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String PAST_DATES =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String FUTURE_DATES =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String LATE_DATES =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String UPCOMING_DATES =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String RECENT_DATES =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String STATUS_LATE =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String STATUS_NOT_STARTED =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String STATUS_COMPLETE =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String STATUS_IN_PROGRESS =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String STATUS_BEHIND =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String STATUS_AHEAD =
            Strings.get(FilterToolBar.decodeString(decodeChars("")));
    public static final String STATUS_ON_SCHEDULE =
            Strings.get(FilterToolBar.decodeString(decodeChars("")));
    public static final String TYPE_SUMMARY =
            Strings.get(FilterToolBar.decodeString(decodeChars("")));
    public static final String TYPE_TASK =
            Strings.get(FilterToolBar.decodeString(decodeChars("")));
    public static final String TYPE_MILESTONE =
            Strings.get(FilterToolBar.decodeString(decodeChars("")));
    public static final String TYPE_CRITICAL =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String OTHER_STATUS =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String OTHER_TYPE =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$
    public static final String OTHER_DATE =
            Strings.get(FilterToolBar.decodeString(decodeChars("")));
    public static final String LEAF_LEVEL =
            Strings.get(FilterToolBar.decodeString(decodeChars(""))); //$NON-NLS-1$    

    public static boolean DEBUG_FLAG;

    /**
     * Message keys used by position: 0 is the resource group prefix, 1 the resource load error, 2
     * the busy warning, 3 the tool bar caption and 4 the title marker that makes setFilter drop a
     * state back to its defaults.
     */
    private static final String[] MESSAGE_KEYS = new String[]{
            FilterToolBar.decodeString(decodeChars("")),
            FilterToolBar.decodeString(decodeChars("")),
            FilterToolBar.decodeString(decodeChars("")),
            FilterToolBar.decodeString(decodeChars("")),
            FilterToolBar.decodeString(decodeChars("")),
    }; //$NON-NLS-1$


    /**
     * Leaves provider null, so onFilterChanged never refills the levels for a bar built this way.
     */
    public FilterToolBar(String name, FilterListener listener, boolean visible) {
        super(name);
        this.visible = visible;
        init(listener);
    }

    /**
     * Always sets visible to true, so the date box gets only the shorter option list, and keeps
     * the value source for later level counts.
     */
    public FilterToolBar(String name, FilterListener listener, ValueSource values) {
        super(name);
        this.visible = true;
        provider = values;
        init(listener);
    }

    /**
     * A null list means the any-value filterList. The description is stored even while updating,
     * but a new state, command and listener call happen only for a user change.
     */
    private void updateFilter(FilterColumn index, LinkedList<FilterCondition> list) {
        if (null == list) {
            list = filterList;
        }
        // The model's describe turns the conditions into the text stored for this column.
        String seltext = SPVFrame.getModel().describe(list);
        selections.set(index.ordinal(), seltext);

        if (!this.updating) {
            filter = new FilterState(filter.getName(), selections);
            // No command is recorded before the frame is ready, or while the command history is
            // replaying, so that replayed filter changes are not recorded a second time.
            if (SPVFrame.isReady()) {
                if (!CommandHistory.isReplaying()) {
                    // The command gets its own FilterState built from the same name and
                    // selections, separate from the object held in filter.
                    SPVFrame.execute(new FilterChangeCommand(ProjectManager.getInstance().getCurrentProject().getId(),
                            new FilterState(filter.getName(), selections)));
                    listener.filterChanged(false, this);
                }
            }
        }
    }

    /**
     * The order matters. Selections must exist before the first FilterState is built, and
     * listeners are attached only after every box is filled, so building the boxes fires no filter
     * actions.
     */
    public void init(FilterListener listener) {
        UiRegistry.getInstance().register(this);

        this.listener = listener;
        this.setFloatable(false);
        // The caption comes from key 3, ahead of the first separator.
        add(new JLabel(Strings.get(MESSAGE_KEYS[3])));
        addSeparator();
        this.menuModel = new FilterMenuModel(this);

        selections = new ArrayList<String>(FilterColumn.values().length);
        resetSelections();
        // The starting state has an empty name and shares the selections list with this tool bar.
        this.filter = new FilterState("", selections);


        //  Status filter
        Vector statuses = new Vector();
        statuses.addElement(ALL_STATUSES);
        statuses.addElement(STATUS_COMPLETE);
        statuses.addElement(STATUS_IN_PROGRESS);
        statuses.addElement(STATUS_NOT_STARTED);
        statuses.addElement(STATUS_LATE);
        statuses.addElement(STATUS_ON_SCHEDULE);
        statuses.addElement(STATUS_AHEAD);
        statuses.addElement(STATUS_BEHIND);

        statusBox = new JComboBox(statuses);
        // Capping the maximum size at the preferred size stops JToolBar from stretching the box
        // across the free width.
        statusBox.setMaximumSize(statusBox.getPreferredSize());
        add(statusBox);
        addSeparator();


        //  Type filter
        Vector types = new Vector();
        types.addElement(ALL_TYPES);
        types.addElement(TYPE_TASK);
        types.addElement(TYPE_MILESTONE);
        types.addElement(TYPE_SUMMARY);
        types.addElement(TYPE_CRITICAL);
        typeBox = new JComboBox(types);
        typeBox.setMaximumSize(typeBox.getPreferredSize());
        add(typeBox);
        addSeparator();


        //  Date filter
        Vector dates = new Vector();
        dates.addElement(ALL_DATES);
        dates.addElement(CURRENT_DAY);
        dates.addElement(DATE_RANGE);
        dates.addElement(START_WEEK);
        dates.addElement(FINISH_WEEK);
        dates.addElement(START_MONTH);
        dates.addElement(FINISH_MONTH);
        dates.addElement(SINGLE_DATE);

        dates.addElement(PAST_DATES);
        dates.addElement(FUTURE_DATES);

        dates.addElement(LATE_DATES);
        dates.addElement(UPCOMING_DATES);
        dates.addElement(RECENT_DATES);
        // A bar built as not visible also lists day, quarter and year periods and the current
        // week, month, quarter and year options.
        if (!visible) {
            dates.addElement(START_DAY);
            dates.addElement(FINISH_DAY);
            dates.addElement(START_QUARTER);
            dates.addElement(FINISH_QUARTER);
            dates.addElement(START_YEAR);
            dates.addElement(FINISH_YEAR);
            dates.addElement(CURRENT_WEEK);
            dates.addElement(CURRENT_MONTH);
            dates.addElement(CURRENT_QUARTER);
            dates.addElement(CURRENT_YEAR);
        }

        dateBox = new JComboBox(dates);
        dateBox.setMaximumSize(dateBox.getPreferredSize());

        add(dateBox);
        addSeparator();

        filterList = new LinkedList<FilterCondition>();
        // Holds one condition on field 0 with IS_ANY_VALUE. This is the list updateFilter falls
        // back to when it is passed null.
        filterList.add(
                new FilterCondition(0, Operator.IS_ANY_VALUE,
                        null, null, true));

        //  Level filter

        Vector levels = new Vector();
        levels.addElement(ALL_LEVELS);
        levels.addElement(LEAF_LEVEL);

        levelBox = new JComboBox(levels);
        // Fixes the level box at its preferred size when it holds only the two fixed entries.
        levelBox.setMaximumSize(new Dimension(
                (int) levelBox.getPreferredSize().getWidth(),
                (int) levelBox.getPreferredSize().getHeight()));
        add(levelBox);
        addSeparator();


        //  Resource filter

        Vector resources = new Vector();
        resources.addElement(ALL_RESOURCES);

        resourceBox = new JComboBox(resources);
        // Resource names vary in length and are filled in later, so the width is capped at 200
        // pixels while the preferred height is kept.
        resourceBox.setMaximumSize(new Dimension(
                200, (int) resourceBox.getPreferredSize().getHeight()));
        add(resourceBox);
        addSeparator();


        //  On change-actions
        statusBox.addActionListener(new StatusFilterAction(this, ALL_STATUSES));
        typeBox.addActionListener(new TypeFilterAction(this, ALL_TYPES));
        dateBox.addActionListener(new DateFilterAction(this, ALL_DATES));

        bindLevelAction();
        bindResourceAction();

        if (DEBUG_FLAG) {
            SPVFrame.DEBUG_FLAG = !SPVFrame.DEBUG_FLAG;
        }
    }

    /**
     * Removes the earlier listener before adding a new one, so one pick never runs the level
     * filter twice.
     */
    private void bindLevelAction() {
        if (levelAction != null) {
            levelBox.removeActionListener(levelAction);
        }
        levelAction = new LevelFilterAction(this);
        levelBox.addActionListener(levelAction);
    }

    /**
     * Same replace-then-add pattern as bindLevelAction, for the resource box.
     */
    private void bindResourceAction() {
        if (resourceAction != null) {
            resourceBox.removeActionListener(resourceAction);
        }
        resourceAction = new ResourceFilterAction(this);
        resourceBox.addActionListener(resourceAction);
    }

    /**
     * Shows message type 10 with key 2 when the settings flag is set, and returns that flag so the
     * caller can drop the user's change.
     */
    private boolean warnIfBusy() {
        if (UiSetup.isSettingsFlagSet()) {
            Messages.show(10, MESSAGE_KEYS[2]);
        }
        return UiSetup.isSettingsFlagSet();
    }

    /**
     * Applies a date option to the date filter.
     *
     * @param dateOption    the date option to apply, or an empty string to use the selection of the date box
     * @param referenceDate the reference date, or {@code null} to use the current time
     */
    public void applyDateSelection(String dateOption, GregorianCalendar referenceDate) {
        String choice;
        // An empty option means that the call came from the date box, so the current selection is
        // used instead.
        if (dateOption.equals("")) {
            choice = (String) dateBox.getSelectedItem();
            if (DEBUG_FLAG) {
                choice = dateOption;
            }
        } else {
            choice = dateOption;
        }

        LinkedList<FilterCondition> datefilter;
        int flags;
        GregorianCalendar calendar = new GregorianCalendar();

        // flags is 0 when the current clock is used and 1 when a reference date is given. The
        // current-period options use it to choose a fixed DateRangeFilter for a given date or a
        // RelativeRangeFilter for now.
        if (referenceDate == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            flags = 0;
            if (DEBUG_FLAG) {
                calendar.setTimeInMillis(referenceDate.getTimeInMillis());
                flags = 1;
            }
        } else {
            calendar.setTimeInMillis(referenceDate.getTimeInMillis());
            flags = 1;
        }
        // Each period is built as a start and an end one second before the next period begins. For
        // a day this gives 00:00:00 to 23:59:59 of the same date.
        GregorianCalendar date = (GregorianCalendar)
                calendar.clone();
        CalendarUtils.truncate(date, false);
        GregorianCalendar tomorrow = (GregorianCalendar)
                date.clone();
        CalendarUtils.truncate(tomorrow, false);
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.add(Calendar.SECOND, -1);

        // The first day of the week is set on calendar before week is cloned from it, so the week
        // bounds follow the model's setting.
        calendar.setFirstDayOfWeek(SPVFrame.getModel().getFirstDayOfWeek());
        // Days since the start of the week. With Monday (2) as the first day, Wednesday (4) gives
        // (4 - 2 + 7) % 7 = 2 and Sunday (1) gives 6. The + 7 keeps the value from going negative.
        int weekday = (calendar.get(Calendar.DAY_OF_WEEK)
                - calendar.getFirstDayOfWeek() + 7) % 7;
        GregorianCalendar week = (GregorianCalendar)
                calendar.clone();
        week.add(Calendar.DAY_OF_MONTH, -weekday);
        CalendarUtils.truncate(week, false);
        GregorianCalendar nextweek = (GregorianCalendar)
                week.clone();
        nextweek.add(Calendar.DAY_OF_MONTH, 7);
        nextweek.add(Calendar.SECOND, -1);

        GregorianCalendar month = (GregorianCalendar)
                calendar.clone();
        // Month, quarter and year bounds call truncate with true, while day and week bounds call
        // it with false.
        CalendarUtils.truncate(month, true);
        GregorianCalendar nextmonth = (GregorianCalendar)
                month.clone();
        nextmonth.add(Calendar.MONTH, 1);
        nextmonth.add(Calendar.SECOND, -1);

        // quarter * 3 - 3 maps quarter numbers 1 to 4 onto Calendar months 0, 3, 6 and 9. For
        // quarter 2 this gives month 3, April, and the end falls on June 30 at 23:59:59.
        int quarter
                = CalendarUtils.getQuarter(calendar.get(Calendar.MONTH));
        GregorianCalendar quat = (GregorianCalendar)
                calendar.clone();
        quat.set(Calendar.MONTH, quarter * 3 - 3);
        CalendarUtils.truncate(quat, true);
        GregorianCalendar nextquat = (GregorianCalendar)
                quat.clone();
        nextquat.add(Calendar.MONTH, 3);
        nextquat.add(Calendar.SECOND, -1);

        GregorianCalendar year = (GregorianCalendar)
                calendar.clone();
        CalendarUtils.truncate(year, true);
        // The month is reset to January after truncating, so the year runs from January 1 to
        // December 31 at 23:59:59.
        year.set(Calendar.MONTH, Calendar.JANUARY);
        GregorianCalendar nextyear = (GregorianCalendar)
                year.clone();
        nextyear.add(Calendar.YEAR, 1);
        nextyear.add(Calendar.SECOND, -1);

        datefilter = null;

        // Choosing all dates stores the index and passes null, so the date column is described
        // from the any-value filterList.
        if (choice.equals(ALL_DATES)) {
            datefilter = null;
            if (!DEBUG_FLAG) {
                lastDateIndex = dateBox.getSelectedIndex();
                updateFilter(FilterColumn.DATE, datefilter);
                return;
            }
        }
        // A dialog result of 1 means accepted. Any other result puts the box back at the last
        // accepted index and leaves the filter unchanged. If the index changes, setSelectedIndex
        // fires the box's action listeners again.
        if (choice.equals(DATE_RANGE)) {
            DateRangeDialog.showDialog(SPVFrame.mainFrame);
            if (1 == DateRangeDialog.getResult()) {
                datefilter = DateRangeFilter.create(
                        DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
            } else {
                dateBox.setSelectedIndex(lastDateIndex);
                return;
            }
        } else if (choice.equals(START_DAY)) {
            // Start options pass 2 and finish options pass 3 to PeriodFilter.create, with the same
            // period bounds.
            datefilter = PeriodFilter.create(2,
                    date.getTime(), tomorrow.getTime());
        } else if (choice.equals(START_WEEK)) {
            datefilter = PeriodFilter.create(2,
                    week.getTime(), nextweek.getTime());
        } else if (choice.equals(START_MONTH)) {
            datefilter = PeriodFilter.create(2,
                    month.getTime(), nextmonth.getTime());
        } else if (choice.equals(START_QUARTER)) {
            datefilter = PeriodFilter.create(2,
                    quat.getTime(), nextquat.getTime());
        } else if (choice.equals(START_YEAR)) {
            datefilter = PeriodFilter.create(2,
                    year.getTime(), nextyear.getTime());
        } else if (choice.equals(FINISH_DAY)) {
            datefilter = PeriodFilter.create(3,
                    date.getTime(), tomorrow.getTime());
        } else if (choice.equals(FINISH_WEEK)) {
            datefilter = PeriodFilter.create(3,
                    week.getTime(), nextweek.getTime());
        } else if (choice.equals(FINISH_MONTH)) {
            datefilter = PeriodFilter.create(3,
                    month.getTime(), nextmonth.getTime());
        } else if (choice.equals(FINISH_QUARTER)) {
            datefilter
                    = PeriodFilter.create(3,
                    quat.getTime(), nextquat.getTime());
        } else if (choice.equals(FINISH_YEAR)) {
            datefilter
                    = PeriodFilter.create(3,
                    year.getTime(), nextyear.getTime());
        } else if (choice.equals(CURRENT_DAY)) {
            // The current-period branches share the bounds built above and differ only in the
            // flags test.
            Date startdate = date.getTime();
            Date enddate = tomorrow.getTime();
            if (flags != 0) {
                datefilter = DateRangeFilter.create(startdate, enddate);
            } else {
                datefilter = RelativeRangeFilter.create(startdate, enddate);
            }
        } else if (choice.equals(CURRENT_WEEK)) {
            Date startdate = week.getTime();
            Date enddate = nextweek.getTime();
            if (flags != 0) {
                datefilter = DateRangeFilter.create(startdate, enddate);
            } else {
                datefilter = RelativeRangeFilter.create(startdate, enddate);
            }
        } else if (choice.equals(CURRENT_MONTH)) {
            Date startdate = month.getTime();
            Date enddate = nextmonth.getTime();
            if (flags != 0) {
                datefilter = DateRangeFilter.create(startdate, enddate);
            } else {
                datefilter = RelativeRangeFilter.create(startdate, enddate);
            }
        } else if (choice.equals(CURRENT_QUARTER)) {
            Date startdate = quat.getTime();
            Date enddate = nextquat.getTime();
            if (flags != 0) {
                datefilter = DateRangeFilter.create(startdate, enddate);
            } else {
                datefilter = RelativeRangeFilter.create(startdate, enddate);
            }
        } else if (choice.equals(CURRENT_YEAR)) {
            Date startdate = year.getTime();
            Date enddate = nextyear.getTime();
            if (flags != 0) {
                datefilter = DateRangeFilter.create(startdate, enddate);
            } else {
                datefilter = RelativeRangeFilter.create(startdate, enddate);
            }
        } else if (choice.equals(SINGLE_DATE)) {
            // Cancelling restores the previous index, like the range dialog. An accepted dialog
            // with no date gives a null filter, which is described like all dates.
            DateDialog.showDialog(SPVFrame.mainFrame, PickerMode.DATE);
            if (1 != DateDialog.getResult()) {
                dateBox.setSelectedIndex(lastDateIndex);
                return;
            }

            Date date1 = DateDialog.getDate();
            datefilter =
                    (null != date1)
                            ? SingleDateFilter.create(date1)
                            : null;
        } else if (choice.equals(DATE_SPAN)) {
            // DATE_SPAN and NO_DATE are not in the date box's list, so only an explicit dateOption
            // reaches these branches.
            DateRangeDialog.showDialog(SPVFrame.mainFrame);
            if (1 == DateRangeDialog.getResult()) {
                datefilter = DateSpanFilter.create(
                        DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
            } else {
                dateBox.setSelectedIndex(lastDateIndex);
                return;
            }
        } else if (choice.equals(PAST_DATES)) {
            datefilter = PastDatesFilter.create();
        } else if (choice.equals(FUTURE_DATES)) {
            datefilter = FutureDatesFilter.create();
        } else if (choice.equals(LATE_DATES)) {
            datefilter = LateDatesFilter.create();
        } else if (choice.equals(UPCOMING_DATES)) {
            datefilter = UpcomingDatesFilter.create();
        } else if (choice.equals(RECENT_DATES)) {
            datefilter = RecentDatesFilter.create();
        } else if (choice.equals(NO_DATE)) {
            datefilter = NoDateFilter.create();
        }
        // A choice that matches no branch leaves datefilter null, so the date column is then
        // described from filterList.
        lastDateIndex = dateBox.getSelectedIndex();
        updateFilter(FilterColumn.DATE, datefilter);
    }


    public JComboBox getDateBox() {
        return dateBox;
    }


    public JComboBox getLevelBox() {
        return levelBox;
    }

    public JComboBox getResourceBox() {
        return resourceBox;
    }


    public JComboBox getStatusBox() {
        return statusBox;
    }


    public JComboBox getTypeBox() {
        return typeBox;
    }

    /**
     * Reports the flag given at construction instead of the component's Swing visibility. init
     * reads the field directly when it builds the date list.
     */
    @Override
    public boolean isVisible() {
        return visible;
    }

    

    /**
     * JToolBar does not pass an enabled change on to its children, so the child components are set
     * first and then the tool bar itself.
     */
    @Override
    public void setEnabled(boolean enabled) {
        boolean breakloop = DEBUG_FLAG;
        Component[] components = this.getComponents();
        for (Component component : components) {
            component.setEnabled(enabled);
            if (breakloop) {
                return;
            }
            if (breakloop) {
                break;
            }
        }
        super.setEnabled(enabled);
    }

    /**
     * Each box whose index changes fires its action listeners, so the filter is rebuilt through
     * the same path as a user pick.
     */
    public void reset() {
        statusBox.setSelectedIndex(0);
        typeBox.setSelectedIndex(0);
        dateBox.setSelectedIndex(0);
        levelBox.setSelectedIndex(0);
        resourceBox.setSelectedIndex(0);
        lastSelection = null;
    }


    /**
     * Returns the live list, not a copy. Writing to it changes the descriptions used for the next
     * FilterState.
     */
    public ArrayList<String> getSelections() {
        return selections;
    }


    /**
     * Entries that begin with the group prefix and a space, as fillResources writes them, become a
     * ResourceGroupFilter on the rest of the name. For prefix P, "P Design" filters on group
     * "Design". Any other entry filters on a single resource by its name.
     */
    private LinkedList<FilterCondition> buildResourceFilter(String resource) {
        LinkedList<FilterCondition> resourceFilter;
        String text
                = Strings.get(MESSAGE_KEYS[0]) + " ";
        if (resource.startsWith(text)) {
            resourceFilter = ResourceGroupFilter.create(
                    resource.substring(text.length()),
                    SPVFrame.getModel());
            if (!DEBUG_FLAG) {
                return resourceFilter;
            }
        }
        resourceFilter = ResourceFilter.create(resource);
        return resourceFilter;
    }


    public FilterState getFilter() {
        return filter;
    }


    /**
     * Adds the five defaults in FilterColumn order: status, type, date, level, resource.
     */
    private void resetSelections() {
        selections.clear();
        selections.add(ALL_STATUSES);
        selections.add(ALL_TYPES);
        selections.add(ALL_DATES);
        selections.add(ALL_LEVELS);
        selections.add(ALL_RESOURCES);
    }



    /**
     * Does nothing while FilterLock is locked. Otherwise updating is held for the whole method, so
     * the box events fired here do not record commands or notify the listener.
     */
    public void setFilter(FilterState newFilter) {
        if (!FilterLock.isLocked()) {
            this.filter = newFilter;
            this.updating = true;

            // A title that contains the marker text clears the name and gives the state the
            // default selections list.
            if (this.filter.getTitle().contains(
                    Strings.get(MESSAGE_KEYS[4]))) {
                this.filter.setName("");
                resetSelections();
                this.filter.setSelections(selections);
            }

            // A default state selects index 0 in every box. Otherwise each box selects the stored
            // text for its column. A text not found in a non-editable box leaves that box's
            // selection unchanged.
            boolean applyList = !newFilter.isDefault();
            if (!applyList) {
                this.getStatusBox().setSelectedIndex(0);
                this.getTypeBox().setSelectedIndex(0);
                this.getDateBox().setSelectedIndex(0);
                this.getLevelBox().setSelectedIndex(0);
                this.getResourceBox().setSelectedIndex(0);
                applyList = DEBUG_FLAG;
            }

            if (applyList) {
                ArrayList list = newFilter.getSelections();
                this.getStatusBox().setSelectedItem(list.get(
                        FilterColumn.STATUS.ordinal()));
                this.getTypeBox().setSelectedItem(list.get(
                        FilterColumn.TYPE.ordinal()));

                this.getDateBox().setSelectedItem(list.get(
                        FilterColumn.DATE.ordinal()));
                this.getLevelBox().setSelectedItem(
                        list.get(FilterColumn.LEVEL.ordinal()));
                this.getResourceBox().setSelectedItem(
                        list.get(FilterColumn.RESOURCE.ordinal()));

                // The stored texts replace the descriptions written by the box events above, so
                // selections ends up equal to the state's list.
                this.selections.clear();
                this.selections.addAll(list);
            }

            this.updating = false;
        }
    }


    /**
     * Rewrites all five column descriptions through the model's describe.
     */
    public void refreshSelections() {
        ViewerModel model
                = SPVFrame.getModel();
        selections.set(FilterColumn.STATUS.ordinal(),
                model.describe(filterList));
        selections.set(FilterColumn.TYPE.ordinal(),
                model.describe(filterList));
        selections.set(FilterColumn.DATE.ordinal(),
                model.describe(filterList));
        selections.set(FilterColumn.LEVEL.ordinal(),
                model.describe(filterList));
        selections.set(FilterColumn.RESOURCE.ordinal(),
                model.describe(filterList));
    }

    /**
     * Refills both dependent lists. Each removeAllItems and addItem call can fire the boxes'
     * action listeners.
     */
    public void setLevelCount(int levelCount) {
        fillLevels(levelCount);
        fillResources();
    }

    private void fillLevels(int levelCount) {
        JComboBox combobox = this.getLevelBox();
        combobox.removeAllItems();
        combobox.addItem(FilterToolBar.ALL_LEVELS);
        combobox.addItem(FilterToolBar.LEAF_LEVEL);
        // Levels follow the two fixed entries as "1" to levelCount. A count of 3 gives five items,
        // and a count of 0 or less leaves only the fixed two.
        for (int i = 1; i <= levelCount; i++) {
            combobox.addItem(String.valueOf(i));
            if (DEBUG_FLAG) {
                break;
            }
        }
    }

    private void fillResources() {
        boolean flag = DEBUG_FLAG;
        LinkedList<ResourceInfo> resourceList;
        // A failure while loading resources shows error key 1 and returns before the box is
        // cleared, so the old list stays.
        try {
            resourceList = SPVFrame.getModel().getResources();
        }
        catch (OutOfMemoryError e) {
            throw e;
        }
        catch (Exception e) {
            Messages.showError(MESSAGE_KEYS[1]);
            return;
        }
        LinkedList resourceNameList = new LinkedList();

        for (ResourceInfo resource : resourceList) {
            String name = resource.getName();
            if (flag) {
                break;
            }
            // Null and empty names are skipped. Duplicate names are kept.
            if (name != null && name.length() > 0) {
                resourceNameList.add(name);
            }
        }

        // Natural String order, which is case-sensitive, so upper-case names sort before
        // lower-case ones.
        Collections.sort(resourceNameList);

        JComboBox combobox = this.getResourceBox();
        combobox.removeAllItems();
        combobox.addItem(FilterToolBar.ALL_RESOURCES);

        for (Object resourceName : resourceNameList) {
            combobox.addItem(resourceName);
            if (flag) {
                break;
            }
        }

        //  Resource groups are listed with a prefix
        String marker = Strings.get(MESSAGE_KEYS[0]) + " ";

        for (String groupName : SPVFrame.getModel().getResourceGroupNames()) {
            combobox.addItem(marker + groupName);
            if (flag) {
                break;
            }
        }
    }


    /**
     * The start and finish of a model update need no action here.
     */
    public void onUpdateStarted() {
    }

    
    public void onUpdateFinished() {
    }

    /**
     * Only a non-empty list with a value source refills the levels. The loading flag brackets the
     * refill so the level action can ignore the events it fires.
     */
    public void onFilterChanged(TreeItem base,
                                List<TreeItem> list) {
        if (list != null && list.size() > 0) {
            loading = true;
            if (provider != null) {
                fillLevels(provider.getLevelCount());
            }
            loading = false;
        }
    }

    /**
     * A null or empty resource list leaves the box as it is. Otherwise the box is rebuilt from the
     * model, not from the list passed in.
     */
    public void onResourcesChanged(List<ResourceInfo> resources) {
        if (resources != null && resources.size() > 0) {
            loading = true;
            fillResources();
            loading = false;
        }
    }

    // Accessors used by the combo box action listeners
    static FilterListener accessListener(FilterToolBar toolBar) {
        return toolBar.listener;
    }

    static boolean accessBusy(FilterToolBar toolBar) {
        return toolBar.warnIfBusy();
    }

    static void accessUpdateFilter(FilterToolBar toolBar, FilterColumn index, LinkedList list) {
        toolBar.updateFilter(index, list);
    }

    static JComboBox accessStatusBox(FilterToolBar toolBar) {
        return toolBar.statusBox;
    }

    static JComboBox accessDateBox(FilterToolBar toolBar) {
        return toolBar.dateBox;
    }

    static JComboBox accessLevelBox(FilterToolBar toolBar) {
        return toolBar.levelBox;
    }

    static JComboBox accessResourceBox(FilterToolBar toolBar) {
        return toolBar.resourceBox;
    }

    static boolean accessLoading(FilterToolBar toolBar) {
        return toolBar.loading;
    }

    static LinkedList accessBuildResourceFilter(FilterToolBar toolBar, String s) {
        return toolBar.buildResourceFilter(s);
    }
    
    /**
     * Returns its input as a char array. A one-character array has that character XORed with a
     * fixed value, and an empty array comes back as it is. The loop body runs at most once.
     */
    private static char[] decodeChars(final String str) {
        char[] array = str.toCharArray();

        for (;array.length < 2;) {
            if (array.length == 0) {
                return array;
            }
            array[0] = (char) ((int) array[0] ^ 90);
            return array;
        }
        return array;
    }

    /**
     * XORs each character in place with one of five constants chosen by index mod 5, so the
     * caller's array is changed. The result is interned, so equal keys share one String instance.
     */
    private static String decodeString(final char[] data) {
        if (data.length <= 1) {
            char[] cArr = data;
            for (int i = 0; i < cArr.length ; i++) {
                int pos = i % 5;
                cArr[i] = (char) (cArr[i] ^ (pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 90 : 94 : 57 : 73 : 4));
            }
        } else {
            char[] cArr2 = data;
            for (int i2 = 0; i2 < cArr2.length; i2++) {
                int pos2 = i2 % 5;
                cArr2[i2] = (char) (cArr2[i2] ^ (pos2 != 0 ? pos2 != 1 ? pos2 != 2 ? pos2 != 3 ? 90 : 94 : 57 : 73 : 4));
            }
        }

        return new String(data).intern();
    }
}
