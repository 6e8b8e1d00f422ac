// Stand-in for the host platform: only what the parts call.
package com.selradex.quickfix;

import com.intellij.codeInspection.LocalQuickFix;

/**
 * On apply, deletes the problem's element or its nearest ancestor whose node has the given type;
 * with no type, the first element that has a node.
 */
public class GoDeleteQuickFix implements LocalQuickFix {
  private final String myName;

  public GoDeleteQuickFix(String name) {
    myName = name;
  }

  @Override
  public String getFamilyName() {
    return myName;
  }

  public static class Fixes {
    public static final GoDeleteQuickFix DELETE_TRIPLE_DOT_FIX = new GoDeleteQuickFix("Delete ...");
  }

  private com.intellij.psi.tree.IElementType myType;

  /** Deletes the element of the type that holds the problem's element. */
  public GoDeleteQuickFix(java.util.function.Supplier<String> name, com.intellij.psi.tree.IElementType type) {
    this(name.get());
    myType = type;
  }

  @Override
  public void applyFix(com.intellij.openapi.project.Project project, com.intellij.codeInspection.ProblemDescriptor descriptor) {
    for (com.intellij.psi.PsiElement element = descriptor.getPsiElement(); element != null; element = element.getParent()) {
      if (element.getNode() != null && (myType == null || element.getNode().getElementType() == myType)) {
        element.delete();
        return;
      }
    }
  }
}
