/*
 * A text field whose document refuses any insertion that would not leave a number no greater than
 * the maximum. Reads are raised to the minimum.
 */
package com.brabeza.logfilter;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes digits only, up to its maximum; below the minimum it reads as the minimum.
 */
public class NumberField extends JTextField {
    private final int min;
    private final int max;

    public NumberField(String text, int min, int max, int columns) {
        super(columns);
        this.min = min;
        this.max = max;
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
                // Each insertion is judged by the text it would produce. With max 100 and text
                // "10", typing "5" gives "105", which is rejected. The nine-digit limit keeps
                // parseInt within int range, and a paste holding non-digits is refused whole.
                String result = new StringBuilder(getText(0, getLength())).insert(offset, s).toString();
                if (result.matches("\\d{1,9}") && Integer.parseInt(result) <= NumberField.this.max) {
                    super.insertString(offset, s, a);
                }
            }
        });
        // setText passes through the filtered document, so an initial text that fails the check
        // leaves the field empty.
        setText(text);
    }

    @Override
    public String getText() {
        String text = super.getText();
        // Empty text stays empty. With min 1, "0" reads as "1", but only the returned string
        // changes, not what the field shows.
        return text.length() > 0 && Integer.parseInt(text) < min ? Integer.toString(min) : text;
    }
}
