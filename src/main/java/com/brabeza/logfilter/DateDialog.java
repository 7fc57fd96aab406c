package com.brabeza.logfilter;

import java.awt.Frame;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Modal entry of one date, written yyyy-MM-dd. The result is 1 when a date was entered and confirmed.
 */
public class DateDialog {
    private static int result = 0;
    private static Date date = null;

    public static void showDialog(Frame owner, PickerMode mode) {
        JTextField field = new JTextField(10);
        result = 0;
        date = null;
        if (JOptionPane.showConfirmDialog(owner, field, "yyyy-MM-dd", JOptionPane.OK_CANCEL_OPTION)
                == JOptionPane.OK_OPTION) {
            date = parse(field.getText());
            result = date != null ? 1 : 0;
        }
    }

    /**
     * @return the date written yyyy-MM-dd, or null
     */
    static Date parse(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getResult() {
        return result;
    }

    public static Date getDate() {
        return date;
    }
}
