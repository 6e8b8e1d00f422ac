/*
 * Supplies a template expression that offers a fixed set of field type choices: the Object and
 * String classes when they resolve in the project, then the eight primitive types. The constructor
 * builds the choice list once. Every lookup request returns that same array, and the default
 * result is always the text "Object".
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.completion.JavaClassNameCompletionContributor;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.PsiTypeLookupItem;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

class CmpFieldTypeExpression extends Expression {
  /**
   * Built once in the constructor and returned unchanged by every lookup request, so all callers
   * share one array.
   */
  private final LookupElement[] myItems;

  CmpFieldTypeExpression(PsiManager manager) {
    // LinkedHashSet keeps insertion order, so the choices list the two classes first and then the
    // primitives in the order added.
    final Set<LookupElement> set = new LinkedHashSet<LookupElement>();
    final GlobalSearchScope allScope = GlobalSearchScope.allScope(manager.getProject());
    final PsiClass objectClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.Object", allScope);
    // When java.lang.Object does not resolve in the project-wide scope, its item is left out
    // instead of adding null.
    if (objectClass != null) {
      set.add(JavaClassNameCompletionContributor.createClassLookupItem(objectClass, true));
    }
    final PsiClass stringClass = JavaPsiFacade.getInstance(manager.getProject()).findClass("java.lang.String", allScope);
    if (stringClass != null) {
      set.add(JavaClassNameCompletionContributor.createClassLookupItem(stringClass, true));
    }
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.BOOLEAN, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.BYTE, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.CHAR, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.SHORT, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.INT, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.LONG, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.FLOAT, null));
    set.add(PsiTypeLookupItem.createLookupItem(PsiType.DOUBLE, null));

    myItems = set.toArray(new LookupElement[set.size()]);
  }

  public Result calculateResult(ExpressionContext context) {
    // The default text is fixed and does not depend on the context or on whether the Object class
    // was found.
    return new TextResult("Object");
  }

  @Nullable
  public Result calculateQuickResult(ExpressionContext context) {
    // Returning null offers no quick result.
    return null;
  }

  public LookupElement[] calculateLookupItems(ExpressionContext context) {
    return myItems;
  }
}
