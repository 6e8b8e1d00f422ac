/*
 * Reports elements in JSP files as implicitly used, read or written when that file includes
 * another file or is included by one. Each query goes through getSearcher, which yields null
 * unless isUnusedImportEnabled holds, so outside such files every answer is false. Otherwise
 * isImplicitUsage accepts any reference found. isImplicitRead and isImplicitWrite check whether
 * the expression at or around each reference is read or written.
 */
package com.intellij.lang.jsp;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.codeInsight.daemon.UnusedImportProvider;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspIncludedFileImplicitUsageProvider implements ImplicitUsageProvider, UnusedImportProvider {
  public boolean isImplicitRead(PsiElement element) {
    Query<PsiReference> searcher = getSearcher(element);
    if (searcher == null) return false;
    for (PsiReference reference : searcher) {
      // The false flag lets the reference element itself count when it is an expression.
      // isImplicitWrite passes the same flag.
      PsiExpression expression = PsiTreeUtil.getParentOfType(reference.getElement(), PsiExpression.class, false);
      if (expression != null) {
        // One reading reference is enough; the search stops at the first match.
        if (PsiUtil.isAccessedForReading(expression)) return true;
      }
    }
    return false;
  }

  public boolean isImplicitUsage(PsiElement element) {
    Query<PsiReference> searcher = getSearcher(element);
    // findFirst returns null when the search yields no reference, so any single reference counts
    // as a usage.
    return searcher != null && searcher.findFirst() != null;
  }

  @Nullable
  private Query<PsiReference> getSearcher(final PsiElement element) {
    // The reference search only runs when isUnusedImportEnabled allows it.
    if (!isUnusedImportEnabled(element)) return null;
    return ReferencesSearch.search(element);
  }

  public boolean isImplicitWrite(PsiElement element) {
    Query<PsiReference> searcher = getSearcher(element);
    if (searcher == null) return false;
    for (PsiReference reference : searcher) {
      PsiExpression expression = PsiTreeUtil.getParentOfType(reference.getElement(), PsiExpression.class, false);
      if (expression != null) {
        // Mirrors isImplicitRead, stopping at the first reference that writes.
        if (PsiUtil.isAccessedForWriting(expression)) return true;
      }
    }
    return false;
  }

  public boolean isUnusedImportEnabled(@NotNull PsiElement element) {
    if (JspPsiUtil.isInJspFile(element)) {
      final JspFile jspFile = JspPsiUtil.getJspFile(element);
      if (jspFile != null) {
        // True only for elements inside a JSP file that includes or is included by another file; a
        // null JspFile also gives false.
        final boolean doubleCheckUsages = JspSpiUtil.isIncludedOrIncludesSomething(jspFile);
        if (doubleCheckUsages) return true;
      }
    }
    return false;
  }
}
