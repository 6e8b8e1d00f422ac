/*
 * Gathers every type an evaluation reports, dropping repeats, and afterwards folds them into a
 * single type: null for none, the type itself for one, otherwise a common type made from all of
 * them with a source built from the context.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import java.util.LinkedHashSet;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Collects the types an evaluation finds into one: none gives null, several their common type. */
public class JSSimpleTypeProcessor implements JSTypeProcessor {
  private final @Nullable PsiElement myContext;
  /**
   * Kept in order of first arrival; a type equal to one already held is not added again, so
   * repeated reports of one type still give that one type back.
   */
  private final Set<JSType> myTypes = new LinkedHashSet<>();

  public JSSimpleTypeProcessor() {
    this(null);
  }

  public JSSimpleTypeProcessor(@Nullable PsiElement context) {
    myContext = context;
  }

  @Override
  public void process(@NotNull JSType type, @NotNull JSEvaluateContext evaluateContext, @Nullable PsiElement source) {
    myTypes.add(type);
  }

  public @Nullable JSType getType() {
    if (myTypes.isEmpty()) return null;
    if (myTypes.size() == 1) return myTypes.iterator().next();
    return JSCompositeTypeImpl.getCommonType(myTypes, JSTypeSourceFactory.createTypeSource(myContext, false), false);
  }
}
