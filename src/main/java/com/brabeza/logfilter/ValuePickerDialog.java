/*
 * A modal dialog lets the user choose one of the distinct values in a column of a ValueSource, or
 * type a custom value. show stores the source and column in static fields and creates the single
 * shared instance if needed. It then refills the combo box and blocks while the dialog is open.
 * Afterwards callers read result and getSelectedValue. All widgets are static and built once by
 * the constructor.
 */
package com.brabeza.logfilter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValuePickerDialog extends JDialog implements ActionListener {

	/**
	 * Created lazily by show, isInRange or getHelper, so the static widgets exist before any of
	 * them is used.
	 */
	private static ValuePickerDialog instance = null;

	/**
	 * Set only by the buttons in actionPerformed. show does not reset it, so closing the window
	 * keeps the value from the previous use.
	 */
	public static int result = JOptionPane.CANCEL_OPTION;

	private static final String cancelLabel = Strings
			.localize(decode(""));
	private static final String okLabel = Strings
			.localize(decode(""));
	/**
	 * Sentinel item: choosing it enables the text field so a custom value can be typed. It is
	 * matched with equals, so a column value with the same text acts the same way.
	 */
	private static final String blankChoice = Strings
			.localize(decode(""));

	private static final String[] encrypted = { ValuePickerDialog.decode(""),
			ValuePickerDialog.decode(""), ValuePickerDialog.decode(""),
			ValuePickerDialog.decode(""), ValuePickerDialog.decode(""),
			ValuePickerDialog.decode("") };

	private static JPanel panel = null;
	private static JComboBox choiceBox = null;
	private static JTextField inputField = null;
	private static ValueSource source = null;
	private static String selectedValue = null;
	private static ValueHelper helper = null;

	public static int columnIndex = -1;

	// Undoes the XOR masking applied to the string constants.
	private final static String decode(String str) {
		char[] cc = str.toCharArray();
		if (cc.length < 2) {
			if (cc.length == 0)
				return new String(cc).intern();
			cc[0] ^= 77;
		}
		for (int i = 0; i < cc.length; i++)
			switch (i % 5) {
			case 0:
				cc[i] ^= 61;
				continue;
			case 1:
				cc[i] ^= 82;
				continue;
			case 2:
				cc[i] ^= 106;
				continue;
			case 3:
				cc[i] ^= 20;
				continue;
			default:
				cc[i] ^= 77;
			}
		return new String(cc).intern();
	}

	/**
	 * Built in this order: widgets first, then pack, then the packed width widened by 25 pixels.
	 * The helper is created only after the UI exists.
	 */
	ValuePickerDialog() {
		super(SPVFrame.mainFrame);
		int mode = GlobalState.mode;
		setModal(true);
		setResizable(false);
		buildUi();
		getContentPane().add(panel, encrypted[1]);
		pack();
		helper = new ValueHelper(this);
		setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setTitle(Strings.localize(encrypted[0]));
		if (SPVFrame.modeEnabled) {
			mode++;
			GlobalState.mode = mode;
		}
	}

	public static void show(ValueSource valueSource, int index) {
		source = valueSource;
		columnIndex = index;
		Frame f = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
		if (instance == null) {
			instance = new ValuePickerDialog();
		}
		// Runs before setVisible(true), while the combo has no listener, so refilling it fires no
		// actionPerformed.
		populateChoices();
		instance.setLocationRelativeTo(f);
		instance.setVisible(true);
	}

	@Override
	public void setVisible(boolean b) {
		// The listener is attached only while the dialog is shown. Each opening also clears the
		// text field and disables it.
		if (b) {
			choiceBox.addActionListener(this);
			disableEditing();
			inputField.setText("");
			if (GlobalState.mode != 0) {
				choiceBox.removeActionListener(this);
			}
		} else {
			choiceBox.removeActionListener(this);
		}
		super.setVisible(b);
	}

	private static void populateChoices() {
		int mode = GlobalState.mode;
		TreeSet choices = new TreeSet();
		// The first two items are always an empty entry and the blank-choice sentinel.
		choiceBox.removeAllItems();
		choiceBox.addItem("");
		choiceBox.addItem(blankChoice);
		for (int i = 0; i < source.rowCount(); i++) {
			Object s = source.valueAt(i, columnIndex);
			if (null != s) {
				String str = null;
				// Dates are shown through DateFormats. Every other non-null value uses toString,
				// and null cells are skipped.
				if (s instanceof Date) {
					str = DateFormats.formatDate((Date) s);
					if (mode != 0) {
						str = s.toString();
					}
				} else {
					str = s.toString();
				}
				// The TreeSet only removes duplicates; the combo keeps first-seen row order. Rows
				// "b", "a", "b" give "", sentinel, "b", "a".
				if (choices.add(str)) {
					choiceBox.addItem(str);
				}
			}
			if (mode != 0) {
				return;
			}
		}
	}

	private void enableEditing() {
		inputField.setEditable(true);
		inputField.setEnabled(true);
	}

	private void disableEditing() {
		inputField.setEditable(false);
		inputField.setEnabled(false);
	}

	private void buildUi() {
		// Clears any value left from an earlier instance before the widgets are built.
		selectedValue = null;

		JButton cancelButton = makeButton(cancelLabel);
		JButton okButton = makeButton(okLabel);
		choiceBox = new JComboBox();

		panel = new JPanel();
		inputField = new JTextField();
		disableEditing();

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JLabel label = new JLabel(Strings.localize(encrypted[2])
				+ encrypted[5]);
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		choiceBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(label);
		panel.add(Box.createVerticalStrut(5));
		panel.add(choiceBox);
		panel.add(Box.createVerticalStrut(5));
		panel.add(inputField);
		panel.add(Box.createVerticalStrut(10));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		Container c = getContentPane();
		c.add(panel, encrypted[4]);
		c.add(buttonPanel, encrypted[3]);

		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * The action command is the label, which is how actionPerformed tells OK from Cancel.
	 */
	private JButton makeButton(String label) {
		JButton button = new JButton(label);
		button.setActionCommand(label);
		button.addActionListener(this);
		return button;
	}

	public void actionPerformed(ActionEvent e) {
		int mode = GlobalState.mode;
		String command = e.getActionCommand();
		// Combo changes only switch the text field: the sentinel enables it, any other item
		// disables it.
		if (e.getSource().equals(choiceBox)) {
			if (choiceBox.getSelectedItem().equals(blankChoice)) {
				enableEditing();
				if (mode == 0) {
					return;
				}
			}
			disableEditing();
			if (mode == 0) {
				return;
			}
		}
		// Cancel records CANCEL_OPTION and hides the dialog.
		if (command.equals(cancelLabel)) {
			result = JOptionPane.CANCEL_OPTION;
			if (mode == 0) {
				setVisible(false);
				return;
			}
		}
		if (command.equals(okLabel)) {
			// An untrimmed value is stored; trim is used only for the emptiness test, so "  x " is
			// returned as "  x ". Empty or whitespace-only input counts as a cancel.
			selectedValue = (String) choiceBox.getSelectedItem();
			if (blankChoice.equals(selectedValue)) {
				selectedValue = inputField.getText();
			}
			if ((selectedValue == null)
					|| ("".equals(selectedValue.trim()))) {
				result = JOptionPane.CANCEL_OPTION;
				if (mode != 0) {
					result = 1;
				}
			} else {
				result = 1;
			}
		}
		setVisible(false);
	}

	/**
	 * True for column 1 and for 150 through 179 inclusive: 149 gives false, 150 gives true, 180
	 * gives false. As a side effect, it creates the dialog if none exists.
	 */
	public static boolean isInRange(int columnIndex) {
		if (instance == null) {
			instance = new ValuePickerDialog();
		}
		return ((columnIndex >= 150) && (columnIndex <= 179))
				|| (columnIndex == 1);
	}

	public static String getSelectedValue() {
		return selectedValue;
	}

	/**
	 * The constructor assigns the helper, so the instance is created first.
	 */
	public static ValueHelper getHelper() {
		if (instance == null) {
			instance = new ValuePickerDialog();
		}
		return helper;
	}

	/**
	 * Reads the current combo selection, which persists after the dialog is hidden.
	 */
	public static boolean isBlankSelection() {
		return choiceBox.getSelectedItem().equals(blankChoice);
	}
}
