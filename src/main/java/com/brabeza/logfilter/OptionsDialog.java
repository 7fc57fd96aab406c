/*
 * Implements a modal Swing options dialog for editing stored Settings in four groups: cache and
 * file options, display style, date format, and session credentials. The dialog is built once and
 * kept as a static singleton, so all widgets and working values are static fields. show loads
 * Settings into the working fields, builds or refreshes the widgets from them, then blocks on
 * setVisible until a button hides the dialog, leaving the outcome in result. OK runs saveSettings,
 * which validates and clamps the widget values before writing them back to Settings. Reset
 * restores defaults through resetGroup, and the section list on the left swaps the centre panel
 * through showTab.
 */
package com.brabeza.logfilter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.FormatSpec;
import com.brabeza.ViewerModel;

/**
 * The dialog is its own ActionListener for the buttons and the override check box, and its own
 * ListSelectionListener for the section list.
 */
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * The single dialog instance, created on the first show call and reused on later calls; the
     * widgets below belong to it.
     */
    private static OptionsDialog self = null;
    private static JList sectionList = null;
    /**
     * Holds the dialog state: 0 while the dialog is open, 1 after OK, 2 after Cancel, the close
     * button or a failed load. show reads it to refuse reentry.
     */
    public static int result = 2;

    // static actionCommand labels
    private static final String cancelCommand = Strings.localize(decodeString(decodeChars("")));
    /**
     * createButton uses these labels as both button text and action command, so actionPerformed
     * can tell the buttons apart by comparing against the same strings.
     */
    private static final String okCommand = Strings.localize(decodeString(decodeChars("")));
    private static final String resetCommand = Strings.localize(decodeString(decodeChars("")));

    // option menu names
    private final static String optionNameSmall = Strings.localize(decodeString(decodeChars("")));
    /**
     * buildStylePanel picks one of these as the preview label title to match the stored style; an
     * unstyled setting gets an empty title.
     */
    private final static String optionNameMedium = Strings.localize(decodeString(decodeChars("")));
    private final static String optionNameLarge = Strings.localize(decodeString(decodeChars("")));

    // options dialog panels
    private static JPanel currentPanel = null;
    /**
     * One panel per section; showTab puts exactly one of them in the centre of the content pane
     * and records it in currentPanel.
     */
    private static FormPanel generalPanel = null;
    private static FormPanel appearancePanel = null;
    private static FormPanel datePanel = null;
    private static FormPanel sessionPanel = null;
    private static FormPanel labelColumnPanel = null;
    private static FormPanel fieldColumnPanel = null;
    private static FormPanel sessionContentPanel = null;

    // options dialog fields
    private static int selectedTab = 0;
    private static NumberField cacheSizeField = null;                    // cache size text field
    private static JRadioButton pagesModeRadio = null;                    // pages mode radio button
    private static JRadioButton linesModeRadio = null;                    // lines mode radio button
    private static NumberField lineLimitField = null;                    // line limit text field
    private static JComboBox limitUnitCombo = null;                    // line|page limit units combo box
    private static ButtonGroup modeGroup = null;                    // cache mode group
    private static JCheckBox autoCheckBox = null;
    private static JComboBox folderCombo = null;
    private static JCheckBox compressCheckBox = null;
    private static JLabel previewLabel = null;                    // preview icon label
    private static JRadioButton noneRadio = null;                    // none
    private static JRadioButton firstRadio = null;
    private static JRadioButton secondRadio = null;
    private static JRadioButton thirdRadio = null;

    private static ButtonGroup styleGroup = null;
    private static JComboBox separatorCombo = null;
    private static JComboBox dateCombo = null;
    private static JRadioButton dateStyleRadioOne = null;
    private static JRadioButton dateStyleRadioTwo = null;
    private static JRadioButton dateStyleRadioThree = null;
    private static ButtonGroup dateStyleGroup = null;
    private static JCheckBox linkedCheckBox = null;
    private static JCheckBox overrideCheckBox = null;
    private static JCheckBox showCheckBox = null;
    private static InputField userField = null;
    private static InputField hostField = null;
    private static InputField portField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox savePasswordCheckBox = null;
    private static JLabel passwordHintLabel = null;
    /**
     * A shared size reachable through getFieldSize; nothing in this class sizes a component with
     * it.
     */
    private static Dimension fieldSize = new Dimension(180, 20);

    /**
     * Working copies of every setting. loadSettings fills them from Settings, refreshFields pushes
     * them into the widgets, and saveSettings refills them from the widgets before writing them
     * back.
     */
    private static String modeValue;           // cache mode
    private static int cacheSize;              // maximum cache size
    private static int pageLimit;              // maximum page limit
    private static int lineLimit;              // maximum line limit
    private static String folderValue;         // default folder
    private static boolean compressValue;      // compress
    private static boolean autoValue;          // auto open
    private static String styleValue;          // style value
    private static boolean overrideValue;      // override setting
    private static boolean showValue;          // show results
    private static String dateValue;           // a sample date
    private static String dateStyleValue;      // date style format value
    private static String separatorValue;      // date separator
    private static boolean linkedValue;        // linked date
    private static String userValue;           // user name
    private static String hostValue;           // host name
    private static int portValue;              // port number
    private static String passwordValue;       // password
    /**
     * Set only when show opens the session tab; while set, OK is refused until the user and host
     * pass the length checks in saveSettings. Cancel, OK and Reset all clear it.
     */
    private static boolean requireCredentials = false;   // force valid credentials before hiding dialog

    /**
     * Action commands of the three date style radios. saveSettings and loadSettings pair them with
     * labels[0], labels[2] and labels[1] respectively.
     */
    private static final String dateStyleKeyOne = Strings.localize(decodeString(decodeChars("")));
    private static final String dateStyleKeyTwo = Strings.localize(decodeString(decodeChars("")));
    private static final String dateStyleKeyThree = Strings.localize(decodeString(decodeChars("")));

    /**
     * Opens the dialog on its first section, the general tab.
     */
    public static boolean show(Frame parent) {
        return show(parent, 0);
    }

    /**
     * Returns false only when loadSettings reports failure. Otherwise it returns true, either at
     * once when the dialog is already open, or after the modal dialog has been closed.
     */
    public static boolean show(Frame parent, int tab) {
        // bail out if the dialog is already showing
        if (result == 0) {
            // A second call while the dialog is open must not rebuild or reshow it.
            return true;
        }
        // otherwise load the current settings
        if (!loadSettings()) {
            // an error ocurred
            result = 2;
            return false;
        }

        // else attempt to show the dialog
        result = 0;
        // On the first call the constructor builds the UI, and buildUi ends by calling
        // refreshFields. Later calls reuse the widgets, so they must be refreshed from the freshly
        // loaded values.
        if (null == self) {
            self = new OptionsDialog(parent);
            if (Flags.active) {
                self.refreshFields();
            }
        } else {
            self.refreshFields();
        }

        // the session tab requires valid credentials before the dialog can be closed
        if (tab == 3) {
            // Only the session tab turns the credential check on; opening another tab leaves the
            // current flag as it is.
            requireCredentials = true;
        }

        // The tab must be chosen before setVisible, because a modal dialog's setVisible(true) does
        // not return until the dialog is hidden.
        self.showTab(tab);
        self.setLocationRelativeTo(parent);
        // Blocks here until actionPerformed hides the dialog or the window is closed.
        self.setVisible(true);
        // closed with the window's close button: as Cancel
        if (result == 0) {
            // Still 0 means no button set a result; it is treated as Cancel and the credential
            // requirement is dropped.
            requireCredentials = false;
            result = 2;
        }
        return true;
    }

    private OptionsDialog(Frame parent) {
        // The third argument makes the dialog modal, which is what lets show block until it
        // closes.
        super(parent, Strings.localize(labels[25]), true);
        // initialize the panels
        buildUi();
    }

    /**
     * Copies every stored setting into the working fields and rebuilds the date list. It currently
     * always returns true. It runs before the UI exists, on the first show, so it must not touch
     * widgets other than through refreshDateList's null check.
     */
    private static boolean loadSettings() {
        // load the stored options
        modeValue = Settings.cacheMode().getValue();
        cacheSize = Settings.cacheSize().getValue();
        pageLimit = Settings.pageLimit().getValue();
        lineLimit = Settings.lineLimit().getValue();
        folderValue = Settings.defaultFolder().getValue();
        compressValue = Settings.compress().getValue();
        autoValue = Settings.autoOpen().getValue();
        styleValue = Settings.style().getValue();
        overrideValue = Settings.overrideStyle().getValue();
        showValue = Settings.showResults().getValue();
        // When linked dates are on and the active viewer has a format spec, the date values come
        // from that viewer; otherwise they come from Settings.
        boolean syncDates = Settings.linkedDates().getValue();
        linkedValue = syncDates;

        // use active window's date format
        ViewerModel viewer = SPVFrame.getActiveViewer();
        // Both null checks are needed: there may be no active viewer, or the viewer may not have a
        // format spec yet.
        if (syncDates && null != viewer && viewer.getFormatSpec() != null) {
            FormatSpec format = viewer.getFormatSpec();
            String dateStyle = "";
            // Maps the viewer's field order to a style key and stored style: MODE_MM_DD_YYYY gives
            // key one and labels[0], MODE_DD_MM_YYYY gives key two and labels[2], and any other
            // order gives key three and labels[1]. These are the same pairs saveSettings and
            // refreshFields use.
            switch (format.getFormatFirst()) {
                case MODE_MM_DD_YYYY:
                    dateStyle = dateStyleKeyOne;
                    dateStyleValue = labels[0];
                    if (!Flags.active) {
                        break;
                    }
                case MODE_DD_MM_YYYY:
                    dateStyle = dateStyleKeyTwo;
                    dateStyleValue = labels[2];
                    if (!Flags.active) {
                        break;
                    }
                default:
                    dateStyle = dateStyleKeyThree;
                    dateStyleValue = labels[1];
            }
            // The sample date is the viewer's value formatted with the chosen style key, so it
            // matches what the viewer shows.
            dateValue = DateFormats.format(format.getValue(), dateStyle);
            separatorValue = format.getDateSeparator();
            if (Flags.active) {
                dateValue = Settings.dateFormat().getValue();
                separatorValue = Settings.dateSeparator().getValue();
                dateStyleValue = Settings.dateStyle().getValue();
            }
        } else {
            // Without a linked viewer, the stored format, separator and style are used as they
            // are.
            dateValue = Settings.dateFormat().getValue();
            separatorValue = Settings.dateSeparator().getValue();
            dateStyleValue = Settings.dateStyle().getValue();
        }

        userValue = Settings.userName().getValue();
        hostValue = Settings.hostName().getValue();
        portValue = Settings.port().getValue();
        passwordValue = Settings.password().getValue();

        // reload date formatted list
        refreshDateList();
        // refreshDateList does nothing on the first call, because dateCombo is still null before
        // buildUi runs.
        return true;
    }

    /**
     * Reads the widgets into the working fields, validates them, then writes every value to
     * Settings. It returns false only when the credential check fails. That check runs before any
     * Settings write, so a refused OK leaves stored settings untouched.
     */
    private static boolean saveSettings() {
        // read a working copy of field values
        userValue = userField.getText();
        hostValue = hostField.getText();
        // Text that does not parse as an integer, including an empty field, keeps the port already
        // stored.
        try {
            portValue = Integer.parseInt(portField.getText());
        } catch (NumberFormatException e) {
            portValue = Settings.port().getValue();
        }

        // make sure user has entered valid user name/host
        if (requireCredentials) {
            // Rejects a user name that equals the default or is shorter than 6 characters, and a
            // host shorter than 3. For example, user "admin1" with host "ab" fails on the host
            // length.
            if (userValue.equals(Settings.userName().getDefaultValue()) || userValue.length() < 6 || hostValue.length() < 3) {
                Messages.show(20, labels[22]);
                return false;
            }
        }

        // save password if requested by user
        if (savePasswordCheckBox.isSelected()) {
            // The password is kept only while the save check box is ticked; otherwise the default
            // value is stored in its place.
            passwordValue = new String(passwordField.getPassword());
            if (Flags.active) {
                passwordValue = Settings.password().getDefaultValue();
            }
        } else {
            passwordValue = Settings.password().getDefaultValue();
        }

        // get select 'mode' from radio buttons
        modeValue = modeGroup.getSelection().getActionCommand();

        // if Lines/Pages type is selected, determine the value entered |selected
        if (modeValue.equals(Strings.localize(labels[24]))) {
            // read the input values
            String limitUnit = (String) limitUnitCombo.getSelectedItem();
            // The one limit field serves both units; the unit combo decides whether its number
            // becomes the page limit or the line limit.
            String limitValue = lineLimitField.getText();
            // The first unit entry, localized labels[20], means pages. buildGeneralPanel pairs it
            // with pageLimit in the same way.
            if (limitUnit.equals(Strings.localize(labels[20]))) {
                // An empty field counts as 1. Non-empty text is parsed directly, and the result is
                // raised to at least 1 further down.
                pageLimit = limitValue.length() > 0 ? Integer.parseInt(limitValue) : 1;
                modeValue = labels[23];
                if (Flags.active) {
                    lineLimit = limitValue.length() > 0 ? Integer.parseInt(limitValue) : 1;
                    modeValue = labels[21];
                }
            } else {
                // Any other unit stores a line limit and marks the mode with labels[21], which
                // refreshFields checks to show the line limit again.
                lineLimit = limitValue.length() > 0 ? Integer.parseInt(limitValue) : 1;
                modeValue = labels[21];
            }
        }

        // store typed input
        try {
            // Unparsable cache size text keeps the stored size. The range clamp below still
            // applies to a parsed value.
            cacheSize = Integer.parseInt(cacheSizeField.getText());
        } catch (NumberFormatException e) {
            cacheSize = Settings.cacheSize().getValue();
        }
        folderValue = (String) folderCombo.getSelectedItem();
        compressValue = compressCheckBox.isSelected();
        autoValue = autoCheckBox.isSelected();
        styleValue = styleGroup.getSelection().getActionCommand();
        overrideValue = overrideCheckBox.isSelected();
        showValue = showCheckBox.isSelected();
        dateStyleValue = dateStyleGroup.getSelection().getActionCommand();

        // Turns the chosen style key into the stored style: key one gives labels[0], key two gives
        // labels[2], and anything else gives labels[1].
        String format = labels[1];
        if (dateStyleValue.equals(dateStyleKeyOne)) {
            format = labels[0];
        } else if (dateStyleValue.equals(dateStyleKeyTwo)) {
            format = labels[2];
            if (Flags.active) {
                format = labels[1];
            }
        }
        // The style is stored first, and then the selected date combo entry is reformatted with
        // that same style into dateValue.
        Settings.dateStyle().setValue(format);
        // Stores the date format by its position in the combo, so the combo list and DateFormats
        // must list formats in the same order.
        dateValue = DateFormats.format(dateCombo.getSelectedIndex(), format);
        separatorValue = (String) separatorCombo.getSelectedItem();
        linkedValue = linkedCheckBox.isSelected();

        // validate ranges
        if (cacheSize < 1) {
            cacheSize = 1;
        }
        // The cache size is clamped to the range 1 to 100. For example, 0 becomes 1 and 250
        // becomes 100.
        if (cacheSize > 100) {
            cacheSize = 100;
        }
        // Both limits are raised to at least 1, including the one the mode did not change, because
        // both are stored.
        pageLimit = pageLimit < 1 ? 1 : pageLimit;
        lineLimit = lineLimit < 1 ? 1 : lineLimit;

        // now update option manager with new values
        Settings.cacheMode().setValue(modeValue);
        // The working copies are written back one setting at a time; no check after the credential
        // test can stop the save.
        Settings.cacheSize().setValue(cacheSize);
        Settings.pageLimit().setValue(pageLimit);
        Settings.lineLimit().setValue(lineLimit);
        Settings.defaultFolder().setValue(folderValue);
        Settings.compress().setValue(compressValue);
        Settings.autoOpen().setValue(autoValue);
        Settings.style().setValue(styleValue);
        Settings.dateFormat().setValue(dateValue);
        Settings.dateSeparator().setValue(separatorValue);
        Settings.linkedDates().setValue(linkedValue);
        Settings.overrideStyle().setValue(overrideValue);
        Settings.showResults().setValue(showValue);
        Settings.userName().setValue(userValue);
        Settings.hostName().setValue(hostValue);
        Settings.port().setValue(portValue);
        Settings.password().setValue(passwordValue);

        // we've got what we need
        return true;
    }

    /**
     * Handles Ok, Cancel and Reset button selections
     * Additionally updates the style buttons when the override option changes
     *
     * @param e Action event
     */
    public void actionPerformed(ActionEvent e) {
        // The checks run in order against each button's own label, and the last one compares
        // against the override check box's label to catch its action. Cancel and OK return at once
        // after hiding the dialog.
        String actionCommand = e.getActionCommand();
        // Cancel leaves Settings untouched and sets result to 2, which releases the blocked show
        // call.
        if (actionCommand.equals(cancelCommand)) {
            requireCredentials = false;
            this.setVisible(false);
            result = 2;
            if (!Flags.active) {
                return;
            }
        }
        // When saveSettings refuses, the method returns with the dialog still visible and
        // requireCredentials still set, so the user can correct the session fields.
        if (actionCommand.equals(okCommand)) {
            // store the options
            if (!saveSettings()) {
                // a constraint check failed
                return;
            }
            // result is set after setVisible(false), and show checks it once the modal call
            // returns; a value of 1 tells show that OK was used.
            requireCredentials = false;
            this.setVisible(false);
            result = 1;
            if (!Flags.active) {
                return;
            }
        }
        // Reset clears the credential requirement before asking, even if the user then cancels the
        // prompt.
        if (actionCommand.equals(resetCommand)) {
            // prompt for group reset
            requireCredentials = false;
            // Three answers are possible: Yes resets every group, No resets only the section on
            // display, and Cancel changes nothing.
            int response = JOptionPane.showConfirmDialog(this,
                    Strings.localize(labels[27])
                            + Strings.localize(labels[26]),
                    Strings.localize(labels[30]),
                    JOptionPane.YES_NO_CANCEL_OPTION);

            // process response
            switch (response) {
                case JOptionPane.YES_OPTION: {
                    // reset all
                    resetGroup(0);
                    resetGroup(1);
                    resetGroup(2);
                    resetGroup(3);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (Flags.active) {
                        resetGroup(selectedTab);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;
                }
                case JOptionPane.NO_OPTION: {
                    // resetGroup writes defaults to Settings at once, before OK or Cancel;
                    // cancelling the dialog afterwards does not restore the old values.
                    resetGroup(selectedTab);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
                }
                case JOptionPane.CANCEL_OPTION: {
                    // abort reset
                }
            }
            if (!Flags.active) {
                return;
            }
        }
        // The override check box is the only component here that fires with this command; changing
        // it re-enables or disables the style radios, and ticking it shows a message.
        if (actionCommand.equals(Strings.localize(labels[29]))) {
            updateStyleEnabled();
            if (overrideCheckBox.isSelected()) {
                Messages.show(10, labels[28]);
            }
        }
    }

    /**
     * The style radios are enabled only while override is cleared; despite its name, the local is
     * true exactly when they should be enabled.
     */
    private static void updateStyleEnabled() {
        boolean disabled = !overrideCheckBox.isSelected();
        noneRadio.setEnabled(disabled);
        firstRadio.setEnabled(disabled);
        secondRadio.setEnabled(disabled);
        thirdRadio.setEnabled(disabled);
    }

    /**
     * Show the specified tab
     *
     * @param tab tab index 0=general, 1=style, 2=date, 3=session
     */
    private void showTab(int tab) {
        // The old panel must come off the content pane first, or the new one would be added next
        // to it.
        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }
        selectedTab = tab;
        // Indices 0 to 3 pick the general, style, date and session panels. Any other index leaves
        // the previous panel selected, and it is added back.
        switch (selectedTab) {
            case 0: {
                currentPanel = generalPanel;
                if (!Flags.active) {
                    break;
                }
            }
            case 1: {
                currentPanel = appearancePanel;
                if (!Flags.active) {
                    break;
                }
            }
            case 2: {
                currentPanel = datePanel;
                if (!Flags.active) {
                    break;
                }
            }
            case 3: {
                currentPanel = sessionPanel;
                break;
            }
        }
        // Both the first placement from buildUi and every later swap reuse the same layout
        // constraint string as buildUi.
        getContentPane().add(currentPanel, labels[6]);
        // Keeps the list highlight in step with the panel. If this changes the selection,
        // valueChanged calls showTab again with the same index, and that second call changes
        // nothing and fires no further event.
        sectionList.setSelectedIndex(selectedTab);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    /**
     * user has selected a new list option, display the appropriate panel
     *
     * @param lse ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent lse) {
        // The list order matches the showTab indices, so the selected row index is passed through
        // unchanged.
        showTab(sectionList.getSelectedIndex());
    }

    /**
     * Reset all setting within a group
     *
     * @param group group id index 0=general, 1=style, 2=date, 3=session, otherwise none
     */
    private void resetGroup(int group) {
        // Each case resets one group's settings to their defaults in Settings. Group ids outside 0
        // to 3 reset nothing but still reload the values.
        switch (group) {
            case 0: {
                Settings.cacheMode().reset();
                Settings.cacheSize().reset();
                Settings.pageLimit().reset();
                Settings.lineLimit().reset();
                Settings.defaultFolder().reset();
                Settings.compress().reset();
                Settings.autoOpen().reset();
                if (!Flags.active) {
                    break;
                }
            }
            case 1: {
                Settings.style().reset();
                Settings.overrideStyle().reset();
                Settings.showResults().reset();
                if (!Flags.active) {
                    break;
                }
            }
            case 2: {
                Settings.dateFormat().reset();
                Settings.dateStyle().reset();
                Settings.dateSeparator().reset();
                Settings.linkedDates().reset();
                if (!Flags.active) {
                    break;
                }
            }
            case 3: {
                Settings.userName().reset();
                Settings.hostName().reset();
                Settings.port().reset();
                Settings.password().reset();
                break;
            }
        }
        // Reloading and refreshing right away make the widgets show the new defaults before the
        // user presses OK or Cancel.
        loadSettings();
        refreshFields();
    }

    /**
     * Redraw the option fields using current string values
     */
    private static void refreshFields() {
        // adjust cache mode selector
        boolean pagesMode = modeValue.equals(Strings.localize(labels[42]));
        // Exactly one of the two mode radios ends up selected, depending on whether the stored
        // mode equals the localized pages label.
        pagesModeRadio.setSelected(pagesMode);
        linesModeRadio.setSelected(!pagesMode);

        // cache settings
        cacheSizeField.setText(Integer.toString(cacheSize));
        // labels[21] marks a line limit, so the field shows lineLimit; any other mode shows
        // pageLimit.
        if (modeValue.equals(labels[21])) {
            lineLimitField.setText(Integer.toString(lineLimit));
            limitUnitCombo.setSelectedItem(labels[21]);
            if (Flags.active) {
                lineLimitField.setText(Integer.toString(pageLimit));
                limitUnitCombo.setSelectedItem(labels[23]);
            }
        } else {
            lineLimitField.setText(Integer.toString(pageLimit));
            limitUnitCombo.setSelectedItem(labels[23]);
        }

        // appearance
        folderCombo.setSelectedItem(folderValue);
        // Selecting an item that is not in the combo leaves the JComboBox selection unchanged.
        compressCheckBox.setSelected(compressValue);
        autoCheckBox.setSelected(autoValue);

        // Compares the stored style against the same localized labels used for the radio texts; an
        // unmatched value selects the none radio.
        if (styleValue.equals(Strings.localize(labels[45]))) {
            firstRadio.setSelected(true);
        } else if (styleValue.equals(Strings.localize(labels[43]))) {
            secondRadio.setSelected(true);
        } else if (styleValue.equals(Strings.localize(labels[44]))) {
            thirdRadio.setSelected(true);
            if (Flags.active) {
                noneRadio.setSelected(true);
            }
        } else {
            noneRadio.setSelected(true);
        }

        // Date/time formats
        dateStyleRadioOne.setSelected(dateStyleValue.equals(labels[0]));
        // At most one of these comparisons can be true, and a style matching none of them leaves
        // all three radios cleared.
        dateStyleRadioTwo.setSelected(dateStyleValue.equals(labels[2]));
        dateStyleRadioThree.setSelected(dateStyleValue.equals(labels[1]));

        // date listed in combo box
        int formatIndex = DateFormats.selectedIndex();
        // DateFormats.selectedIndex returns -1 when it has no selection, and then the stored
        // style's default entry is selected instead.
        if (formatIndex != -1) {
            dateCombo.setSelectedIndex(formatIndex);
            if (Flags.active) {
                dateCombo.setSelectedItem(DateFormats.defaultFormat(Settings.dateStyle().getValue()));
            }
        } else {
            dateCombo.setSelectedItem(DateFormats.defaultFormat(Settings.dateStyle().getValue()));
        }

        // date separator
        separatorCombo.setSelectedItem(separatorValue);

        // style override and preview
        overrideCheckBox.setSelected(overrideValue);
        // Must follow setting the override box, because it reads that box to enable or disable the
        // style radios.
        updateStyleEnabled();
        showCheckBox.setSelected(showValue);

        // connection
        userField.setText(userValue);
        hostField.setText(hostValue);
        portField.setText(Integer.toString(portValue));
        // A stored default password is shown as empty, which in turn clears the save-password box
        // on the next line.
        if (Settings.password().isDefault()) {
            passwordValue = "";
        }
        // The save box is ticked exactly when a non-empty password was stored, and
        // updatePasswordFields then adds or removes the password row to match.
        savePasswordCheckBox.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        updatePasswordFields();
    }

    /**
     * Builds main panels and adds them to the container
     */
    private void buildUi() {
        // initialize dimensions
        this.setResizable(false);
        // Width and height go through UiSetup.applyScale, so the fixed window grows with the UI
        // scale.
        this.setSize((int) UiSetup.applyScale(430.0f), (int) UiSetup.applyScale(320.0f));

        // section list panel (left component)
        Vector sections = new Vector();
        // The list order has to match the showTab indices; the date and session panels use
        // labels[5] and labels[7] for their own headings.
        sections.add(Strings.localize(labels[9]));
        sections.add(Strings.localize(labels[8]));
        sections.add(Strings.localize(labels[5]));
        sections.add(Strings.localize(labels[7]));
        // The selection listener is attached only at the end of buildUi, so the showTab(0) call
        // during construction fires no valueChanged.
        sectionList = new JList(sections);
        JScrollPane pane = new JScrollPane(sectionList);
        pane.setPreferredSize(new Dimension(120, 40));
        pane.setAlignmentX(Component.LEFT_ALIGNMENT);

        // create listing panel
        JPanel sectionListPanel = new JPanel();
        sectionListPanel.setLayout(new BoxLayout(sectionListPanel, BoxLayout.PAGE_AXIS));

        JLabel sectionLabel = new JLabel(Strings.localize(labels[10]));
        sectionLabel.setLabelFor(sectionList);
        sectionListPanel.add(sectionLabel);
        sectionListPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        sectionListPanel.add(pane);
        sectionListPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // build and populate a panel for each tab
        buildPanels();

        // display the first tab's panel
        showTab(0);

        // add the button panel
        JPanel buttonPanel = new JPanel();
        // Horizontal glue before the buttons pushes them to the right edge.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // buttons
        buttonPanel.add(Box.createHorizontalGlue());
        // The buttons are created in the order reset, cancel, ok but placed as reset, ok, cancel.
        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);
        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        // get the content pane
        Container contentPane = this.getContentPane();

        // add the panels
        contentPane.add(sectionListPanel, labels[4]);
        // currentPanel was already placed by showTab(0); adding it again with the same constraint
        // keeps a single copy in the pane.
        contentPane.add(currentPanel, labels[6]);
        contentPane.add(buttonPanel, labels[3]);

        // listen for selection events
        sectionList.addListSelectionListener(this);
        // OK is the default button, so pressing Enter in a field triggers saveSettings just like
        // clicking OK.
        this.getRootPane().setDefaultButton(okButton);
        // Fills every widget from the working values that show loaded before constructing the
        // dialog.
        this.refreshFields();
    }

    /**
     * Builds the panel of each tab
     */
    private void buildPanels() {
        // tab cell size
        double factor = 1.0;
        // Locales reported as supported get cells 1.3 times wider. For example, a scaled width of
        // 220 becomes 286 pixels, while the height stays 30.
        if (UiSetup.isSupportedLocale()) {
            factor = 1.3;
        }
        Dimension cellSize = new Dimension((int) (UiSetup.applyScale(220.0f) * factor), 30);

        buildGeneralPanel(cellSize, 12);
        buildStylePanel(cellSize, 12);
        buildDatePanel(cellSize, 12);
        buildSessionPanel(cellSize, 12);
    }

    /**
     * Builds two column panels side by side, labels on the left and input fields on the right,
     * with vertical gaps so the rows line up.
     */
    private void buildSessionPanel(Dimension cellSize, int vGap) {
        sessionPanel = createTabPanel();
        int labelColumnWidth = (int) UiSetup.applyScale(65.0f);
        int fieldColumnWidth = (int) UiSetup.applyScale(160.0f);
        int contentHeight = (int) UiSetup.applyScale(150.0f);
        int rowSpacing = (int) UiSetup.applyScale(15.0f);
        // Both columns share the scaled content height, and the widths are scaled from 65 and 160.
        labelColumnPanel = new FormPanel(new Dimension(labelColumnWidth, contentHeight), BoxLayout.Y_AXIS);
        fieldColumnPanel = new FormPanel(new Dimension(fieldColumnWidth, contentHeight), BoxLayout.Y_AXIS);
        // The two columns are joined horizontally here, and this row panel is placed in the
        // session tab.
        sessionContentPanel = new FormPanel(new Dimension((int) cellSize.getWidth(), 200), BoxLayout.X_AXIS);

        // username
        labelColumnPanel.addComponent(UiSetup.createVerticalGap((int) UiSetup.applyScale(4.0f)));
        // The extra gap of 4 before the first label lines its text up with the first input field.
        labelColumnPanel.addLabel(Strings.localize(labels[14]));
        labelColumnPanel.addComponent(UiSetup.createVerticalGap(rowSpacing));
        userField = new InputField(this, null);
        fieldColumnPanel.addComponent(userField);
        fieldColumnPanel.addComponent(UiSetup.createDefaultVerticalGap());

        // hostname
        labelColumnPanel.addLabel(Strings.localize(labels[16]));
        labelColumnPanel.addComponent(UiSetup.createVerticalGap(rowSpacing));
        hostField = new InputField(this, null);
        fieldColumnPanel.addComponent(hostField);
        fieldColumnPanel.addComponent(UiSetup.createDefaultVerticalGap());

        // port
        labelColumnPanel.addLabel(Strings.localize(labels[13]));
        labelColumnPanel.addComponent(UiSetup.createVerticalGap(rowSpacing));
        portField = new InputField(this, null);
        fieldColumnPanel.addComponent(portField);
        fieldColumnPanel.addComponent(UiSetup.createDefaultVerticalGap());
        // The password field and its hint label are created but not placed here;
        // updatePasswordFields adds them at the bottom of the columns when saving is ticked.
        passwordField = new SecretField(this, null);
        passwordField.enableInputMethods(true);

        // save password
        savePasswordCheckBox = new JCheckBox(Strings.localize(labels[15]));
        // The check box gets a listener that takes the dialog, so toggling it can refresh the
        // password row.
        PasswordToggleListener toggleListener = new PasswordToggleListener(this);
        savePasswordCheckBox.addActionListener(toggleListener);
        passwordHintLabel = new JLabel(Strings.localize(labels[11]) + labels[12]);
        sessionContentPanel.addComponent(labelColumnPanel);
        sessionContentPanel.addComponent(fieldColumnPanel);
        sessionPanel.addComponents(
                new Component[]{
                        createLabel(Strings.localize(labels[7])),
                        Box.createVerticalStrut(vGap), sessionContentPanel, savePasswordCheckBox});
    }

    /**
     * Shows the password hint and field while save-password is ticked and removes them otherwise.
     * Removing a component that is not in the container does nothing in AWT.
     */
    private static void updatePasswordFields() {
        if (savePasswordCheckBox.isSelected()) {
            labelColumnPanel.addComponent(passwordHintLabel);
            fieldColumnPanel.addComponent(passwordField);
            if (Flags.active) {
                labelColumnPanel.remove(passwordHintLabel);
                fieldColumnPanel.remove(passwordField);
            }
        } else {
            labelColumnPanel.remove(passwordHintLabel);
            fieldColumnPanel.remove(passwordField);
        }
        // Both the column and the joined row panel are revalidated, so the session layout resizes
        // after the row is added or removed.
        labelColumnPanel.revalidate();
        labelColumnPanel.repaint();
        sessionContentPanel.revalidate();
        sessionContentPanel.repaint();
    }

    /**
     * Lays out five rows: the pages mode with its cache size, the lines mode with its limit and
     * unit, auto open, default folder and compression.
     */
    private void buildGeneralPanel(Dimension cellSize, int vGap) {
        // build panel
        generalPanel = createTabPanel();

        // option panels
        FormPanel panel2b = new FormPanel(cellSize, BoxLayout.X_AXIS);
        FormPanel panel3 = new FormPanel(cellSize, BoxLayout.X_AXIS);
        FormPanel panel4 = new FormPanel(cellSize, BoxLayout.X_AXIS);
        FormPanel panel5 = new FormPanel(cellSize, BoxLayout.X_AXIS);
        FormPanel panel6 = new FormPanel(cellSize, BoxLayout.X_AXIS);

        pagesModeRadio = panel2b.addRadioButton(Strings.localize(labels[42]), modeValue.equals(Strings.localize(labels[42])));
        // The radio text gets labels[12] appended after creation, so its displayed text is no
        // longer just the localized labels[42].
        StringBuffer buf = new StringBuffer(pagesModeRadio.getText());
        buf.append(labels[12]);
        pagesModeRadio.setText(buf.toString());
        panel2b.addLabel(Strings.localize(labels[35]));

        // sets the cache size field
        cacheSizeField = panel2b.addNumberField(Integer.toString(cacheSize), 1, 100, 3);
        // sets the unit label
        panel2b.addLabel(Strings.localize(labels[38]));
        panel2b.setLayout(new BoxLayout(panel2b, BoxLayout.X_AXIS));

        // A limit below 1 is shown as 0 in the field; saveSettings raises such values back to 1
        // when OK is pressed.
        if (pageLimit < 1) {
            pageLimit = 0;
        }
        if (lineLimit < 1) {
            lineLimit = 0;
        }

        // The lines radio starts selected when the mode is either limit marker, labels[23] for
        // pages or labels[21] for lines.
        linesModeRadio = panel3.addRadioButton(Strings.localize(labels[24]), modeValue.equals(labels[23]) || modeValue.equals(labels[21]));
        StringBuffer buf2 = new StringBuffer(linesModeRadio.getText());
        buf2.append(labels[12]);
        linesModeRadio.setText(buf2.toString());
        panel3.addLabel(Strings.localize(labels[37]));
        Vector units = new Vector();
        // The first unit entry is the pages unit that saveSettings maps to pageLimit; the second
        // is the lines unit.
        units.add(Strings.localize(labels[20]));
        units.add(Strings.localize(labels[39]));
        // The field and unit default to the page limit and switch to the line limit only when the
        // mode is labels[21], matching refreshFields.
        String limitValue = Integer.toString(pageLimit);
        String unitValue = Strings.localize(labels[20]);
        if (modeValue.equals(labels[21])) {
            limitValue = Integer.toString(lineLimit);
            unitValue = Strings.localize(labels[39]);
            if (Flags.active) {
                limitValue = Integer.toString(pageLimit);
                unitValue = Strings.localize(labels[20]);
            }
        }
        lineLimitField = panel3.addNumberField(limitValue, 1, 100, 3);

        // for data spacing
        panel3.addLabel(" ");
        // The unit combo's listener receives the dialog and can reach the limit field and both
        // limits through the package getters.
        limitUnitCombo = panel3.addComboBox(units, unitValue);
        UnitItemListener limitListener = new UnitItemListener(this);
        limitUnitCombo.addItemListener(limitListener);

        // Both radios are set again here so that exactly one is selected before they join the
        // group.
        boolean pagesActive = modeValue.equals(Strings.localize(labels[42]));
        pagesModeRadio.setSelected(pagesActive);
        linesModeRadio.setSelected(!pagesActive);
        modeGroup = new ButtonGroup();
        modeGroup.add(pagesModeRadio);
        modeGroup.add(linesModeRadio);

        // panel 4: autoOpen at startup
        autoCheckBox = panel4.addCheckBox(Strings.localize(labels[41]), autoValue);

        // panel 5: default file folder
        Vector dataItems = new Vector();
        // The folder combo offers two fixed entries; a stored folder that matches neither leaves
        // the first entry selected.
        dataItems.add(Strings.localize(labels[31]));
        dataItems.add(Strings.localize(labels[36]));
        panel5.addLabel(Strings.localize(labels[34]));
        folderCombo = panel5.addComboBox(dataItems, folderValue);
        panel5.addLabel(Strings.localize(labels[33]));

        // panel 6: compress
        compressCheckBox = panel6.addCheckBox(Strings.localize(labels[40]), compressValue);

        // add panels to main panel
        generalPanel.addComponents(
                new Component[]{
                        createLabel(Strings.localize(labels[32])),
                        Box.createVerticalStrut(vGap), panel2b, panel3, panel4, panel5, panel6});
    }

    private void buildStylePanel(Dimension cellSize, int vGap) {
        appearancePanel = createTabPanel();

        // style selection panel
        FormPanel panel1 = new FormPanel(cellSize, BoxLayout.X_AXIS);
        // The same localized strings serve as the radio texts and the stored style values that
        // refreshFields and saveSettings compare.
        String none = Strings.localize(labels[46]);
        String small = Strings.localize(labels[45]);
        String medium = Strings.localize(labels[43]);
        String large = Strings.localize(labels[44]);
        String titleValue = "";
        // Picks the preview title from the stored style. The none style, and any unmatched value,
        // leave the title empty.
        if (styleValue.equals(none)) {
            titleValue = "";
        } else if (styleValue.equals(small)) {
            titleValue = optionNameSmall;
        } else if (styleValue.equals(medium)) {
            titleValue = optionNameMedium;
        } else if (styleValue.equals(large)) {
            // style is Large
            titleValue = optionNameLarge;
        }
        // The preview icon is loaded from a path under the base directory returned by
        // UiSetup.getBaseDir.
        previewLabel = panel1.addImageLabel(titleValue, new ImageIcon(UiSetup.getBaseDir() + labels[49]));
        noneRadio = panel1.addRadioButton(none, styleValue.equals(none));
        firstRadio = panel1.addRadioButton(small, styleValue.equals(small));
        secondRadio = panel1.addRadioButton(medium, styleValue.equals(medium));
        thirdRadio = panel1.addRadioButton(large, styleValue.equals(large));
        // Grouping makes the four style radios mutually exclusive, so styleGroup always reports
        // the single choice that saveSettings reads.
        styleGroup = new ButtonGroup();
        styleGroup.add(noneRadio);
        styleGroup.add(firstRadio);
        styleGroup.add(secondRadio);
        styleGroup.add(thirdRadio);

        // Each style radio has its own listener class taking the dialog; these can update the
        // preview through getPreviewLabel and the option name getters.
        noneRadio.addActionListener(new NoneStyleListener(this));
        firstRadio.addActionListener(new FirstStyleListener(this));
        secondRadio.addActionListener(new SecondStyleListener(this));
        thirdRadio.addActionListener(new ThirdStyleListener(this));

        // override style panel
        FormPanel overridePanel = new FormPanel(cellSize, BoxLayout.X_AXIS);
        overrideCheckBox = overridePanel.addCheckBox(Strings.localize(labels[29]), overrideValue);
        // This check box reports to actionPerformed, unlike the other check boxes, which are read
        // only when OK is pressed.
        overrideCheckBox.addActionListener(this);

        // show results panel
        FormPanel showPanel = new FormPanel(cellSize, BoxLayout.X_AXIS);
        // The show-results choice is only read back by saveSettings and has no listener.
        showCheckBox = showPanel.addCheckBox(Strings.localize(labels[48]), showValue);

        // assemble components
        Component[] array = new Component[]{
                createLabel(Strings.localize(labels[47])),
                Box.createVerticalStrut(vGap),
                previewLabel,
                noneRadio,
                firstRadio,
                secondRadio,
                thirdRadio,
                overridePanel,
                showPanel
        };
        appearancePanel.addComponents(array);
    }

    /**
     * Lays out the heading, the three style radios, the separator and format combos, and the
     * linked-dates check box in one column.
     */
    private void buildDatePanel(Dimension cellSize, int vGap) {
        // date tabPanel
        datePanel = createTabPanel();
        datePanel.add(createLabel(Strings.localize(labels[5])));
        datePanel.add(Box.createVerticalStrut(vGap));

        // date formats
        datePanel.addLabel(Strings.localize(labels[18]));

        // date style
        dateStyleRadioOne = datePanel.addRadioButton(dateStyleKeyOne, false);
        // The three radios start unselected; refreshFields selects the one matching the stored
        // style.
        dateStyleRadioTwo = datePanel.addRadioButton(dateStyleKeyTwo, false);
        dateStyleRadioThree = datePanel.addRadioButton(dateStyleKeyThree, false);
        DateStyleListener styleListener = new DateStyleListener(this);
        dateStyleRadioOne.addActionListener(styleListener);
        dateStyleRadioTwo.addActionListener(styleListener);
        dateStyleRadioThree.addActionListener(styleListener);
        dateStyleGroup = new ButtonGroup();
        dateStyleGroup.add(dateStyleRadioOne);
        dateStyleGroup.add(dateStyleRadioTwo);
        dateStyleGroup.add(dateStyleRadioThree);

        // retrieve formatting options and store values
        String dateFormatValue = Settings.dateFormat().getValue();
        String dateSeparatorValue = Settings.dateSeparator().getValue();
        // The format list shows the current time in every format of the stored style, so each
        // entry reads as a sample date.
        Vector v = DateFormats.formatAll(Calendar.getInstance().getTime(), Settings.dateStyle().getValue());

        // date separator option panel
        FormPanel panel1 = new FormPanel(cellSize, BoxLayout.X_AXIS);
        panel1.addLabel(labels[17]);
        separatorCombo = panel1.addComboBox(Strings.dateSeparators, dateSeparatorValue);
        // The separator listener is given the stored separator as its starting value.
        separatorCombo.addItemListener(new DateItemListener(this, dateSeparatorValue));

        // date formats
        FormPanel panel2 = new FormPanel(cellSize, BoxLayout.X_AXIS);
        // The initial selection is the stored format string; refreshFields later selects by index
        // instead.
        dateCombo = panel2.addComboBox(v, dateFormatValue);

        // linked dates panel
        FormPanel panel3 = new FormPanel(cellSize, BoxLayout.X_AXIS);

        // finalize date formatting panel
        datePanel.add(panel1);
        datePanel.add(panel2);
        datePanel.add(Box.createVerticalStrut(vGap));
        // The check box is created through panel3 but added straight to the date panel.
        linkedCheckBox = panel3.addCheckBox(labels[19], linkedValue);
        datePanel.add(linkedCheckBox);
    }

    /**
     * Every section panel has the same fixed 240 by 200 size and a 25-pixel top margin to clear
     * the content above.
     */
    private FormPanel createTabPanel() {
        FormPanel formPanel = new FormPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        formPanel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return formPanel;
    }

    /**
     * Create a button with the specified label,
     * actionCommand and parent action listener
     */
    private JButton createButton(String _label) {
        JButton b = new JButton(_label);
        // Setting the action command to the label is what lets actionPerformed match the button
        // against the static command strings.
        b.setActionCommand(_label);
        b.addActionListener(this);
        return b;
    }

    /**
     * Create a bold text label
     */
    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        // Keeps the font's current family and size and changes only the style to bold.
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Update the format list with dates matching the selected
     * date format
     */
    private static void refreshDateList() {
        // Before buildUi creates the combo this does nothing; loadSettings depends on that on the
        // first show.
        if (null != dateCombo) {
            // Uses the same radio-to-style mapping as saveSettings: radio one gives labels[0],
            // radio two gives labels[2], and anything else gives labels[1].
            String dateFormat = labels[1];
            if (dateStyleRadioOne.isSelected()) {
                dateFormat = labels[0];
            } else if (dateStyleRadioTwo.isSelected()) {
                dateFormat = labels[2];
                if (Flags.active) {
                    dateFormat = labels[1];
                }
            }
            // The index is captured before clearing, because removeAllItems drops the selection.
            int prevSelection = dateCombo.getSelectedIndex();
            dateCombo.removeAllItems();
            Vector v = DateFormats.formatAll(Calendar.getInstance().getTime(), dateFormat);
            Iterator iter = v.iterator();
            while (iter.hasNext()) {
                dateCombo.addItem(iter.next());
                if (Flags.active) {
                    break;
                }
            }
            // The previous position is restored, so switching styles keeps the same format slot;
            // with no previous selection, the style's default entry is chosen.
            if (prevSelection != -1) {
                // restore previous selection
                dateCombo.setSelectedIndex(prevSelection);
            } else {
                // fall back to the default entry of the format
                dateCombo.setSelectedItem(DateFormats.defaultFormat(dateFormat));
            }
        }
    }

    /**
     * Gives package code a way to add or remove the password row without reaching the private
     * fields.
     */
    static void refreshPasswordState() {
        updatePasswordFields();
    }

    static int getLineLimit() {
        return lineLimit;
    }

    /**
     * Returns the live field, so a caller can change the limit text the user sees directly.
     */
    static NumberField getLineLimitField() {
        return lineLimitField;
    }

    static int getPageLimit() {
        return pageLimit;
    }

    /**
     * Returns the live label, so a style listener can change its title to one of the option names
     * below.
     */
    static JLabel getPreviewLabel() {
        return previewLabel;
    }

    static String getOptionNameSmall() {
        return optionNameSmall;
    }

    static String getOptionNameMedium() {
        return optionNameMedium;
    }

    static String getOptionNameLarge() {
        return optionNameLarge;
    }

    /**
     * Rebuilds the date combo for the selected style radio, for callers outside the class such as
     * the style listener.
     */
    static void refreshDates() {
        refreshDateList();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    /**
     * Returns the shared instance, not a copy.
     */
    static Dimension getFieldSize() {
        return fieldSize;
    }

    /**
     * The index of each entry is fixed by the code that uses it, such as labels[0] to labels[2]
     * for the date styles and labels[21] and labels[23] for the limit modes.
     */
    private final static String[] labels =
            new String[]{
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
            };

    /**
     * Transforms a char array in place. An array of exactly one char has that char XORed with 62;
     * arrays of length 0 or 2 and more come back unchanged. The loop always returns on its first
     * pass.
     */
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        char[] current = chars;
        do {
            int length = current.length;
            // Two or more chars leave this method untouched; decodeString does the per-position
            // work for them.
            if (length >= 2) {
                return chars;
            }
            char[] next = chars;
            current = next;
            if (length == 0) {
                return chars;
            }
            char[] result = next;
            // Only the single-char case changes anything here, and it writes into the same array
            // it returns.
            current[0] = (char) (current[0] ^ 62);
            return result;
        } while (true);
    }

    /**
     * XORs each char of the array in place with a mask chosen by position modulo 5 (126, 111, 82,
     * 65, 62, then repeating), and returns the interned String of the result. For a one-char
     * array, only position 0 is XORed with 126.
     */
    private static String decodeString(char[] src) {
        int length = src.length;
        int offset = 0;
        int remaining = length;
        char[] buffer = src;
        boolean done;
        // A length of 1 starts directly in the transform branch. Any other length first checks
        // whether the end has been reached, so an empty array returns without touching anything.
        if (length == 1) {
            done = false;
        } else {
            done = true;
            remaining = length;
            buffer = src;
        }
        while (true) {
            // The two branches alternate: one checks whether offset has reached the length, and
            // the other transforms a single char and advances offset.
            if (done) {
                if (remaining <= offset) {
                    return new String(buffer).intern();
                }
                done = false;
                remaining = remaining;
                buffer = src;
            } else {
                int mask;
                char[] bufferCopy = buffer;
                int index = offset;
                char bufferChar = bufferCopy[index];
                // The mask repeats every five chars. For example, positions 0 and 5 both use 126,
                // and position 4 uses 62.
                switch (offset % 5) {
                    case 0:
                        mask = 126;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                int charVal = bufferChar;
                // The array is changed in place, so the caller's array ends up holding the
                // transformed chars.
                bufferCopy[index] = (char) (charVal ^ mask);
                offset++;
                // Since remaining holds the array length, which is at least 1 here, control always
                // returns to the end check after each char.
                if (remaining != 0) {
                    done = true;
                    buffer = bufferCopy;
                } else {
                    buffer = bufferCopy;
                    remaining = remaining;
                    done = false;
                }
            }
        }
    }
}
