// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;

import javax.swing.JComponent;
import java.util.function.Supplier;

/** Shows or hides toolbars, remembering the choice in a property (shown unless set off). */
public class ToggleToolbarAction extends ToggleAction {
  private final String myProperty;
  private final PropertiesComponent myProperties;
  private final Supplier<? extends Iterable<? extends JComponent>> myComponents;

  private ToggleToolbarAction(String property, PropertiesComponent properties, Supplier<? extends Iterable<? extends JComponent>> components) {
    myProperty = property;
    myProperties = properties;
    myComponents = components;
  }

  public static ToggleToolbarAction createAction(String property, PropertiesComponent properties,
                                                 Supplier<? extends Iterable<? extends JComponent>> components) {
    return new ToggleToolbarAction(property, properties, components);
  }

  /** The toolbars are shown as the property says, or as given (and then remembered). */
  public static void setToolbarVisible(String property, PropertiesComponent properties, Iterable<? extends JComponent> components,
                                       Boolean visible) {
    boolean show = visible != null ? visible : properties.getBoolean(property, true);
    if (visible != null) properties.setValue(property, String.valueOf(visible));
    for (JComponent component : components) component.setVisible(show);
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    return myProperties.getBoolean(myProperty, true);
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    setToolbarVisible(myProperty, myProperties, myComponents.get(), state);
  }
}
