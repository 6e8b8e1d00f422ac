// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.psi.PsiElement;

import java.util.Map;

import javax.swing.Icon;

/** The base of the manipulators' actions: its manipulator, and its presentation (the name, title and icon given). */
public abstract class AbstractPersistenceAction<T extends PersistenceManipulator> implements PersistenceAction {
  private final T myManipulator;
  private final String myName;
  private final Presentation myPresentation = new Presentation();

  protected AbstractPersistenceAction(T manipulator, String name, String title, Icon icon) {
    myManipulator = manipulator;
    myName = name;
    myPresentation.setText(name);
    myPresentation.setDescription(title);
    myPresentation.setIcon(icon);
  }

  public T getManipulator() {
    return myManipulator;
  }

  @Override
  public T getActiveManipulator() {
    return myManipulator;
  }

  @Override
  public Presentation getPresentation() {
    return myPresentation;
  }

  @Override
  public String getActionName() {
    return myName;
  }

  /** The element the action changes. */
  protected PsiElement getTargetElement() {
    return null;
  }

  @Override
  public void putTargetElement(Map<PersistenceAction, PsiElement> targets) {
    targets.put(this, getTargetElement());
  }

  @Override
  public void update(AnActionEvent event) {
  }
}
