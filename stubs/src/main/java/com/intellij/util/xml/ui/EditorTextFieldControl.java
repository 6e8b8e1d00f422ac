// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;
import com.intellij.util.xml.DomElement;

import javax.swing.JComponent;

/** A form control that edits a DOM element's text value in an editor text field of its component. */
public abstract class EditorTextFieldControl<T extends JComponent> {
  private final DomWrapper<String> myDomWrapper;
  private final boolean myCommitOnEveryChange;
  private T myComponent;

  protected EditorTextFieldControl(DomWrapper<String> domWrapper) {
    this(domWrapper, false);
  }

  protected EditorTextFieldControl(DomWrapper<String> domWrapper, boolean commitOnEveryChange) {
    myDomWrapper = domWrapper;
    myCommitOnEveryChange = commitOnEveryChange;
  }

  protected abstract EditorTextField getEditorTextField(T component);

  protected abstract T createMainComponent(T boundedComponent, Project project);

  public DomElement getDomElement() {
    return myDomWrapper.getWrappedElement();
  }

  /** The control's component, made at first use for the element's project. */
  public T getComponent() {
    if (myComponent == null) myComponent = createMainComponent(null, myDomWrapper.getProject());
    return myComponent;
  }

  protected String getValue() {
    return getEditorTextField(getComponent()).getText();
  }

  protected void setValue(String value) {
    getEditorTextField(getComponent()).setText(value);
  }
}
