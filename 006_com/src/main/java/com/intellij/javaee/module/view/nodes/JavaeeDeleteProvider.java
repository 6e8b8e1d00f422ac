package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.UserResponse;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.util.xml.DomElement;

/** Deletes a selected model element of a descriptor (in a write command of the element's project). */
public class JavaeeDeleteProvider implements DeleteProvider {
  private final JavaeeModelElement myElement;
  /** Asked where a delete needs the user (the plain delete of one element asks nothing). */
  private final UserResponse myUserResponse;

  public JavaeeDeleteProvider(JavaeeModelElement element, UserResponse userResponse) {
    myElement = element;
    myUserResponse = userResponse;
  }

  @Override
  public boolean canDeleteElement(DataContext dataContext) {
    return myElement instanceof DomElement && myElement.isValid();
  }

  @Override
  public void deleteElement(DataContext dataContext) {
    if (!canDeleteElement(dataContext)) return;
    WriteCommandAction.writeCommandAction(((DomElement)myElement).getManager().getProject()).run(((DomElement)myElement)::undefine);
  }
}
