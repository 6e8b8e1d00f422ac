package com.intellij.javaee.ui;

import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.project.Project;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.CompositeCommittable;

import javax.swing.JComponent;

/**
 * One tab of a Java EE edit dialog: a form of controls (added to this composite) over the element its wrapper gives. The
 * dialog commits and resets the tabs, asks each for an error message before OK, and tells each when it closes with OK.
 */
public abstract class DialogCommittableTab<T extends DomElement> extends CompositeCommittable implements CommittablePanel {
  private final String myTabName;
  private final DialogElementWrapper<T> myWrapper;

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
}
