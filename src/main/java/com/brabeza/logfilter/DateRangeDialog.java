/*
 * Shows a modal OK/Cancel prompt with two text fields and keeps the outcome in static fields,
 * which callers read through the getters afterwards. Both texts are parsed strictly by
 * DateDialog.parse.
 */
package com.brabeza.logfilter;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal entry of a first and a last date, written yyyy-MM-dd. The result is 1 when both were entered and confirmed.
 */
public class DateRangeDialog {
    private static int result = 0;
    private static Date startDate = null;
    private static Date endDate = null;

    public static void showDialog(Frame owner) {
        JTextField startField = new JTextField(10);
        JTextField endField = new JTextField(10);
        JPanel panel = new JPanel();
        panel.add(startField);
        panel.add(endField);
        // Only the result is reset here; on Cancel, startDate and endDate keep their values from
        // an earlier call, so getResult decides whether they apply.
        result = 0;
        if (JOptionPane.showConfirmDialog(owner, panel, "yyyy-MM-dd", JOptionPane.OK_CANCEL_OPTION)
                == JOptionPane.OK_OPTION) {
            startDate = DateDialog.parse(startField.getText());
            endDate = DateDialog.parse(endField.getText());
            // For example, a valid first date with an empty second gives 0, while startDate still
            // holds the first date.
            result = startDate != null && endDate != null ? 1 : 0;
        }
    }

    public static int getResult() {
        return result;
    }

    public static Date getStartDate() {
        return startDate;
    }

    public static Date getEndDate() {
        return endDate;
    }
}
