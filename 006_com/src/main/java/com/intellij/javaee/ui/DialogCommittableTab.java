package com.intellij.javaee.ui;

import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.project.Project;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.CompositeCommittable;
import com.intellij.util.xml.ui.DomUIControl;
import com.intellij.util.xml.ui.DomUIFactory;

import javax.swing.JComponent;

/**
 * One tab of a Java EE edit dialog: a form of controls (added to this composite) over the element its wrapper gives. The
 * dialog commits and resets the tabs, asks each for an error message before OK, and tells each when it closes with OK.
 */
public abstract class DialogCommittableTab<T extends DomElement> extends CompositeCommittable implements CommittablePanel {
  private final String myTabName;
  private final DialogElementWrapper<T> myWrapper;
  private final java.util.Map<JComponent, DomUIControl> myControls = new java.util.HashMap<>();

  protected DialogCommittableTab(String tabName, DialogElementWrapper<T> wrapper) {
    myTabName = tabName;
    myWrapper = wrapper;
  }

  /** A tab over an existing element (of a facet of that type). */
  protected DialogCommittableTab(String tabName, T element, FacetTypeId<?> facetTypeId) {
    this(tabName, new DialogElementWrapper<>(element.getManager().getProject(), element));
  }

  public String getTabName() {
    return myTabName;
  }

  public DialogElementWrapper<T> getWrapper() {
    return myWrapper;
  }

  public Project getProject() {
    return myWrapper.getProject();
  }

  /** The element the form edits (a mock one, for a new element). */
  public T getDomElement() {
    return myWrapper.getElement();
  }

  /** The element the dialog leaves in the model (made now, for a new element). */
  public T getCreatedElement() {
    return myWrapper.getCreatedElement();
  }

  public CommittablePanel getPanel() {
    return this;
  }

  @Override
  public abstract JComponent getComponent();

  public JComponent getPreferredFocusedComponent() {
    return getComponent();
  }

  /** Why the form's values cannot be taken, or null. */
  public String getErrorMessage() {
    return null;
  }

  /** The dialog closes with OK: the form's values go into the created element. */
  public void closeNotify() {
    commit();
  }

  /** Binds each of the form's components {@code myXxx} to the element's value {@code getXxx()}, where the element has one. */
  protected void bindProperties() {
    for (Class<?> c = getClass(); c != DialogCommittableTab.class; c = c.getSuperclass()) {
      for (java.lang.reflect.Field field : c.getDeclaredFields()) {
        if (!JComponent.class.isAssignableFrom(field.getType()) || !field.getName().startsWith("my")) continue;
        try {
          final java.lang.reflect.Method getter = getDomElement().getClass().getMethod("get" + field.getName().substring(2));
          field.setAccessible(true);
          if (getter.getParameterCount() == 0 && getter.invoke(getDomElement()) instanceof GenericDomValue<?> value &&
              field.get(this) instanceof JComponent component) {
            final DomUIControl control = addComponent(DomUIFactory.createControl(value, true));
            control.bind(component);
            myControls.put(component, control);
          }
        }
        catch (NoSuchMethodException e) {
          // no value of that name
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  /** The control that bindProperties bound to the component, or null. */
  public DomUIControl getDomControl(JComponent component) {
    return myControls.get(component);
  }
}
