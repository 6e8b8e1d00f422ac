/*
 * Collects the variables and classes declared directly in a page's holder block. It looks at the
 * block's children and one level into its ordinary statements.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiStatement;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;

import java.util.ArrayList;
import java.util.List;

/** The code block of a page's holder method (and of a tag's action). */
public class JspCodeBlockImpl extends CompositePsiElement implements JspCodeBlock {
  public JspCodeBlockImpl() {
    super(JspElementType.JSP_CODE_BLOCK);
  }

  @Override
  public PsiElement[] getLocalDeclarations() {
    List<PsiElement> declarations = new ArrayList<>();
    // Class-level declaration statements are passed over because their members belong to the
    // page's class, not to the block.
    for (PsiElement child : getChildren()) {
      if (child instanceof PsiVariable || child instanceof PsiClass) {
        declarations.add(child);
      }
      else if (child instanceof PsiStatement && !(child instanceof JspClassLevelDeclarationStatement)) {
        // a declaration statement holds the variables (or the class) it declares
        for (PsiElement declared : child.getChildren()) {
          // Only one level is searched, so names declared inside nested blocks or loop headers are
          // not returned.
          if (declared instanceof PsiVariable || declared instanceof PsiClass) declarations.add(declared);
        }
      }
    }
    // An empty block returns the shared empty array itself.
    return declarations.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public String toString() {
    return "JspCodeBlock";
  }
}
