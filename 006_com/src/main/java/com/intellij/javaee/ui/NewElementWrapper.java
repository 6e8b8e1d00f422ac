package com.intellij.javaee.ui;

import com.intellij.facet.Facet;
import com.intellij.openapi.project.Project;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ElementPresentationManager;

/**
 * The element that a create dialog's tab edits: a mock element (of the facet's module), filled in by initMockElement; the
 * real element is added to the model when the dialog is closed with OK, and takes over the mock's values.
 */
public abstract class NewElementWrapper<T extends DomElement> extends DialogElementWrapper<T> {
  private T myCreated;

  protected NewElementWrapper(Project project, Class<T> elementClass, Facet facet) {
    super(project, DomManager.getDomManager(project).createMockElement(elementClass, facet == null ? null : facet.getModule(), false));
    initMockElement(getElement());
  }

  protected abstract void initMockElement(T mock);

  protected abstract T createRealElement();

  @Override
  public T getCreatedElement() {
    if (myCreated == null) {
      myCreated = createRealElement();
      myCreated.copyFrom(getElement());
    }
    return myCreated;
  }

  /** "New" and the element's type name. */
  @Override
  public String getDialogTitle() {
    return "New " + ElementPresentationManager.getTypeNameForObject(getElement());
  }
}
