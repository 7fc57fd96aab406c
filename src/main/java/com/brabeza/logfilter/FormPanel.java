/*
 * Builds one panel of the Options dialog field by field. Each add method creates a Swing control,
 * appends it along the BoxLayout axis and, where callers need to read it or attach listeners,
 * returns it. The order of the add calls is therefore the order on screen.
 */
package com.brabeza.logfilter;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of the Options dialog that lays out its fields along one axis.
 */
public class FormPanel extends JPanel {

    public FormPanel(Dimension size, int axis) {
        // BoxLayout needs the very panel it lays out as its target, so it can only be set once the
        // panel exists.
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        // Left alignment lines this panel up with its siblings when it is itself placed in a
        // vertical BoxLayout.
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    public void addLabel(String text) {
        add(new JLabel(text));
    }

    /**
     * @return the button, its action command is its text
     */
    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // A listener shared by several buttons can tell which one fired from the event's action
        // command, which equals the label.
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        add(box);
        return box;
    }

    public JComboBox addComboBox(Vector items, Object selected) {
        JComboBox box = new JComboBox(items);
        // On a box that is not editable, an object missing from the items leaves the selection as
        // it was.
        box.setSelectedItem(selected);
        add(box);
        return box;
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        // The minimum, the maximum and the digits-only input are enforced by NumberField itself.
        NumberField field = new NumberField(text, min, max, columns);
        add(field);
        return field;
    }

    public JLabel addImageLabel(String text, Icon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEFT);
        add(label);
        return label;
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }
}
