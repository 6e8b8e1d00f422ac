/*
 * Backs an extends or implements list with its node, listing its entries and resolving one entry
 * to the classes it names. Only an entry written as a plain reference is resolved. Each valid
 * class result is kept with an empty substitutor, so the entry's type arguments are not applied
 * here.
 */
package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceListMember;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.types.JSElementWithSubstitutor;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An {@code extends} or {@code implements} list of a class: its entries, and the classes each names. */
public class JSReferenceListImpl extends JSStubElementImpl<StubElement<?>> implements JSReferenceList {
  public JSReferenceListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public JSReferenceListMember @NotNull [] getMembers() {
    // Only direct children of entry type count, so keywords and commas between entries are
    // skipped. A list with no entries gives a zero-length array.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, JSReferenceListMember.class).toArray(new JSReferenceListMember[0]);
  }

  /** The classes and interfaces the entry's name resolves to (through imports too). */
  public @NotNull Collection<JSElementWithSubstitutor<JSClass>> resolveMemberClasses(@NotNull JSReferenceListMember member) {
    List<JSElementWithSubstitutor<JSClass>> result = new ArrayList<>();
    JSExpression expression = member.getExpression();
    // An entry written as a call or another non-reference expression, such as mixin(Base), yields
    // an empty list rather than null.
    if (!(expression instanceof JSReferenceExpression)) return result;
    // The reference may resolve to several candidates, such as same-named classes in two
    // libraries. Each one that passes the check below is kept, in resolve order.
    for (ResolveResult resolveResult : ((JSReferenceExpression)expression).multiResolve(false)) {
      PsiElement element = resolveResult.getElement();
      // Results the resolver marks invalid are dropped even when they point at a class, as are
      // resolved elements that are not classes.
      if (element instanceof JSClass && resolveResult.isValidResult()) {
        result.add(new JSElementWithSubstitutor<>((JSClass)element, JSTypeSubstitutor.EMPTY));
      }
    }
    return result;
  }
}
