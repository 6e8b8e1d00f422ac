// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.options;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** A settings page of check boxes, each bound to a getter and a setter of one settings bean. */
public class BeanConfigurable<T> implements UnnamedConfigurable {
  private final T myInstance;
  private final String myTitle;
  private final List<Box> myBoxes = new ArrayList<>();

  private record Box(JCheckBox box, Supplier<Boolean> getter, Consumer<Boolean> setter) {
  }

  protected BeanConfigurable(T beanInstance, String title) {
    myInstance = beanInstance;
    myTitle = title;
  }

  protected T getInstance() {
    return myInstance;
  }

  public String getTitle() {
    return myTitle;
  }

  protected void checkBox(String title, Supplier<Boolean> getter, Consumer<Boolean> setter) {
    myBoxes.add(new Box(new JCheckBox(title), getter, setter));
  }

  @Override
  public JComponent createComponent() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (Box b : myBoxes) panel.add(b.box());
    reset();
    return panel;
  }

  @Override
  public boolean isModified() {
    for (Box b : myBoxes) if (b.box().isSelected() != b.getter().get()) return true;
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    for (Box b : myBoxes) b.setter().accept(b.box().isSelected());
  }

  @Override
  public void reset() {
    for (Box b : myBoxes) b.box().setSelected(b.getter().get());
  }
}
