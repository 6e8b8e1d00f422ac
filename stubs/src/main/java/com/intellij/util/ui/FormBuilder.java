// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Box;

public class FormBuilder {
  private final JPanel myPanel = new JPanel();

  public FormBuilder() {
    // Components stack top to bottom in one vertical column here, while the platform builder lays
    // each label beside its component in a grid.
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
  }

  public static FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  /**
   * The alignment, gaps and left indent passed to these setters are ignored in this stub, while
   * the platform builder applies them to the layout it builds.
   */
  public FormBuilder setAlignLabelOnRight(boolean alignLabelOnRight) {
    return this;
  }

  public FormBuilder setHorizontalGap(int gap) {
    return this;
  }

  public FormBuilder setVerticalGap(int gap) {
    return this;
  }

  public FormBuilder addLabeledComponent(String labelText, JComponent component, int topInset) {
    myPanel.add(Box.createVerticalStrut(topInset));
    return addLabeledComponent(labelText, component);
  }

  public FormBuilder addComponent(JComponent component, int topInset) {
    myPanel.add(Box.createVerticalStrut(topInset));
    return addComponent(component);
  }

  public FormBuilder setFormLeftIndent(int formLeftIndent) {
    return this;
  }

  protected int getFill(JComponent component) {
    return java.awt.GridBagConstraints.NONE;
  }

  public FormBuilder addLabeledComponent(String labelText, JComponent component) {
    myPanel.add(new JLabel(labelText.replace("&", "")));
    myPanel.add(component);
    return this;
  }

  public FormBuilder addLabeledComponent(JComponent label, JComponent component) {
    myPanel.add(label);
    myPanel.add(component);
    return this;
  }

  public FormBuilder addLabeledComponent(JComponent label, JComponent component, boolean labelOnTop) {
    return addLabeledComponent(label, component);
  }

  /** The stand-in's form is one column: the label is above the component either way. */
  public FormBuilder addLabeledComponent(String labelText, JComponent component, boolean labelOnTop) {
    return addLabeledComponent(labelText, component);
  }

  public FormBuilder addComponent(JComponent component) {
    myPanel.add(component);
    return this;
  }

  /** The stand-in's form is one column: the component goes below the others. */
  public FormBuilder addComponentToRightColumn(JComponent component) {
    return addComponent(component);
  }

  public FormBuilder addSeparator() {
    myPanel.add(new javax.swing.JSeparator());
    return this;
  }

  /**
   * The top inset is ignored in this stub, as it is by addComponentFillVertically, while the
   * platform builder puts it above the item.
   */
  public FormBuilder addSeparator(int topInset) {
    return addSeparator();
  }

  public FormBuilder addVerticalGap(int height) {
    myPanel.add(Box.createVerticalStrut(height));
    return this;
  }

  public FormBuilder addComponentFillVertically(JComponent component, int topInset) {
    myPanel.add(component);
    return this;
  }

  public JPanel getPanel() {
    return myPanel;
  }
}
