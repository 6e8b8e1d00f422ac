package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.J2EEBundle;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.BaseControl;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.CompositeCommittable;
import com.intellij.util.xml.ui.DomUIFactory;
import com.intellij.util.xml.ui.DomWrapper;
import com.intellij.util.xml.ui.TextPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bean-kind specifics of one EJB in its general editor: a labelled text field for each of the bean's values, each bound
 * to a control of this composite, so that committing the panel writes every value back.
 */
abstract class BeanPropertiesPanel extends CompositeCommittable implements CommittablePanel {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private int myRows;

  /** Adds a row for the value (none where the bean has no such child). */
  protected final void addRow(String labelKey, GenericDomValue<?> value) {
    if (value == null) return;
    TextPanel field = new TextPanel();
    JLabel label = new JLabel(J2EEBundle.message(labelKey));
    label.setLabelFor(field);
    myPanel.add(label, new GridBagConstraints(0, myRows, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                              new Insets(2, 0, 2, 8), 0, 0));
    myPanel.add(field, new GridBagConstraints(1, myRows, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                              new Insets(2, 0, 2, 0), 0, 0));
    myRows++;
    BaseControl control = addComponent(DomUIFactory.createTextControl(new DomWrapper<String>() {
      @Override
      public DomElement getWrappedElement() {
        return value;
      }

      @Override
      public String getValue() {
        return value.getStringValue();
      }

      @Override
      public void setValue(String text) {
        value.setStringValue(text);
      }
    }));
    control.bind(field);
  }

  @Override
  public JComponent getComponent() {
    return myPanel;
  }
}
