/*
 * Plugs SQL into structural search: compiling a pattern's elements goes to an SqlCompilingVisitor
 * wrapping the global compiling visitor, and matching to an SqlMatchingVisitor wrapping the global
 * matching visitor.
 */
package com.intellij.sql.structuralsearch;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.structuralsearch.compiler.SqlCompilingVisitor;
import com.intellij.sql.structuralsearch.matching.SqlMatchingVisitor;
import com.intellij.structuralsearch.StructuralSearchProfile;
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor;
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor;

/** Structural search in SQL: patterns compiled by {@link SqlCompilingVisitor}, matched by {@link SqlMatchingVisitor}. */
public class SqlStructuralSearchProfile extends StructuralSearchProfile {
  @Override
  public void compile(PsiElement[] elements, GlobalCompilingVisitor globalVisitor) {
    new SqlCompilingVisitor(globalVisitor).compile(elements);
  }

  @Override
  public PsiElementVisitor createMatchingVisitor(GlobalMatchingVisitor globalVisitor) {
    return new SqlMatchingVisitor(globalVisitor);
  }

  /**
   * isKindOf accepts SqlLanguage and any language whose base-language chain reaches it, so one
   * profile covers derived dialects too.
   */
  @Override
  public boolean isMyLanguage(Language language) {
    return language.isKindOf(SqlLanguage.INSTANCE);
  }

  /**
   * Only SqlIdentifier elements are treated as identifiers, for instance when a pattern variable
   * stands for a name.
   */
  @Override
  public boolean isIdentifier(PsiElement element) {
    return element instanceof SqlIdentifier;
  }
}
