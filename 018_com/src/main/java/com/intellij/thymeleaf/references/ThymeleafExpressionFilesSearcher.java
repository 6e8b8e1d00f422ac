/*
 * Extends reference search so that Java elements used in Thymeleaf expressions are found in
 * templates. Method searches are handed to ThymeleafMethodReferenceSearcher. For Java variables
 * and Thymeleaf variables, the name is queued as a word search on the optimizer. When the scope is
 * global, that word search is narrowed to Thymeleaf files. Nothing is passed to the consumer
 * directly; matches arrive through the optimizer's queued searches.
 */
package com.intellij.thymeleaf.references;

import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.thymeleaf.lang.psi.searchers.ThymeleafMethodReferenceSearcher;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafResolveUtil;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class ThymeleafExpressionFilesSearcher  extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {
  public ThymeleafExpressionFilesSearcher() {
    // Requests that processQuery run inside a read action.
    super(true);
  }

  @Override
  public void processQuery(@NotNull ReferencesSearch.SearchParameters parameters, @NotNull Processor<? super PsiReference> consumer) {
    final PsiElement element = parameters.getElementToSearch();
    if (element instanceof PsiMethod) {
      ThymeleafMethodReferenceSearcher.searchMethod(parameters.getEffectiveSearchScope(), parameters.getOptimizer(), (PsiMethod)element);
    }
    else {
      SearchScope scope = parameters.getEffectiveSearchScope();
      // Only global scopes are narrowed; a local scope is searched as given.
      if (scope instanceof GlobalSearchScope) {
        scope = ThymeleafResolveUtil.getThymeleafFilesScope(parameters.getProject(), (GlobalSearchScope) scope);
      }
      if (element instanceof PsiVariable) {
        String name = ((PsiVariable)element).getName();
        if (name != null) {
          // Case-sensitive word search for the variable's name; a variable without a name is
          // skipped.
          parameters.getOptimizer().searchWord(name, scope, UsageSearchContext.ANY, true, element);
        }
      }
      if (element instanceof ThymeleafVariable) {
        // The navigation element, rather than the Thymeleaf variable itself, is given as the
        // target of the word search.
        parameters.getOptimizer().searchWord(((ThymeleafVariable)element).getName(), scope, UsageSearchContext.ANY, true, element.getNavigationElement());
      }
    }
  }
}
