/*
 * A recursive walker whose subclasses receive each reference that resolves to a member of the
 * class given at construction, along with that member.
 */
package com.intellij.lang.javascript.refactoring.util;

import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Walks an element and reports each reference that resolves to a member of the class. */
public abstract class JSClassMemberReferencesVisitor extends JSRecursiveWalkingElementVisitor {
  private final JSClass myClass;

  protected JSClassMemberReferencesVisitor(@NotNull JSClass aClass) {
    myClass = aClass;
  }

  @Override
  public void visitJSReferenceExpression(JSReferenceExpression node) {
    // Children are walked first, so references nested inside this one are reported before it.
    super.visitJSReferenceExpression(node);
    PsiElement resolved = node.resolve();
    // Members of any other class, including the class's supers, are skipped because the containing
    // class must equal the given class.
    if (resolved instanceof JSAttributeListOwner && JSUtils.isMember(resolved) &&
        myClass.equals(JSUtils.getMemberContainingClass(resolved))) {
      visitMemberReference((JSAttributeListOwner)resolved, node);
    }
  }

  protected abstract void visitMemberReference(@NotNull JSAttributeListOwner member, @NotNull JSReferenceExpression reference);
}
