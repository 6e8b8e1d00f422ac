// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;

/** A form control over the children of one sub-tag of a DOM element, shown in a table view; subclasses add, edit and remove them. */
public class DomCollectionControl<T extends DomElement> extends DomUIControl {
  private final DomElement myParentDomElement;
  private javax.swing.JComponent myComponent;

  public DomCollectionControl(DomElement parentElement, String subTagName) {
    myParentDomElement = parentElement;
  }

  @Override
  public void bind(javax.swing.JComponent component) {
    myComponent = component;
  }

  @Override
  public javax.swing.JComponent getComponent() {
    return myComponent;
  }

  public com.intellij.openapi.project.Project getProject() {
    return myParentDomElement.getManager().getProject();
  }

  protected AnAction[] createAdditionActions() {
    return AnAction.EMPTY_ARRAY;
  }

  public boolean isEditable() {
    return false;
  }

  protected void doEdit(T element) {
  }

  protected void doRemove(java.util.List<? extends T> toDelete) {
  }

  protected ColumnInfo[] createColumnInfos(DomElement parent) {
    return ColumnInfo.EMPTY_ARRAY;
  }

  /** Adds a child; the table then edits the given column of it (none where negative). */
  protected class ControlAddAction extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent e) {
      performElementAddition();
    }

    protected int getColumnToEditAfterAddition() {
      return 0;
    }

    protected DomElement performElementAddition() {
      return null;
    }
  }
}
