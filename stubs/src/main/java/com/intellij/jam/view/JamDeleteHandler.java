// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.DomElement;

import java.util.Collection;

/** Names what goes with a model element that is deleted: other model elements and PSI elements. */
public abstract class JamDeleteHandler {
  public void addModelElements(CommonModelElement element, Collection<CommonModelElement> result) {
  }

  public void addPsiElements(CommonModelElement element, Collection<? super PsiElement> result) {
  }

  /** Called after a child of a DOM element was deleted; true where the handler removed the parent too. */
  public boolean onChildrenDelete(DomElement child) {
    return false;
  }
}
