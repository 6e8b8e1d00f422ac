/*
 * Finds references to CSS selector suffixes and to CSS custom-property declarations by running a
 * word-index text search for the element's name. Each text hit goes to a processor that reports
 * only references resolving to the searched element. processQuery chooses the words and search
 * options by element kind, and doProcess runs one search per word over the parameters' effective
 * scope. Any other element kind yields no results.
 */
package com.intellij.psi.css.usages;

import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.impl.search.PsiSearchHelperImpl;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.SingleTargetRequestResultProcessor;
import com.intellij.psi.search.TextOccurenceProcessor;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

public class CssElementsSearcher extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

  protected CssElementsSearcher() {
    // Passing true makes the base class run processQuery inside a read action, which the PSI
    // access below needs.
    super(true);
  }

  @Override
  public void processQuery(@NotNull ReferencesSearch.SearchParameters parameters, @NotNull Processor<? super PsiReference> consumer) {
    PsiElement elementToSearch = parameters.getElementToSearch();
    if (elementToSearch instanceof CssSelectorSuffix) {
      String textToSearch = ((CssSelectorSuffix)elementToSearch).getName();
      // An empty or null name has nothing to look up, so the query ends without reporting
      // anything.
      if (StringUtil.isEmpty(textToSearch)) return;
      // No case-sensitive option is set here, so selector names are matched ignoring case, unlike
      // custom properties below.
      final EnumSet<PsiSearchHelperImpl.Options> options = EnumSet.of(PsiSearchHelperImpl.Options.PROCESS_INJECTED_PSI);
      doProcess(parameters, consumer, options, textToSearch);

      // Also look for the camelCase form of the name
      String textToSearch2 = CssClass.kebabToCamelCase(textToSearch);
      // The second search runs only when the camelCase form differs from the name, which avoids
      // searching the same word twice.
      if (!textToSearch2.equals(textToSearch)) {
        doProcess(parameters, consumer, options, textToSearch2);
      }
    }
    else if (elementToSearch instanceof CssDeclaration && ((CssDeclaration)elementToSearch).isCustomProperty()) {
      String textToSearch = ((CssDeclaration)elementToSearch).getName();
      if (StringUtil.isEmpty(textToSearch)) return;
      // Custom property names are matched with case sensitivity, and occurrences inside injected
      // fragments are included.
      EnumSet<PsiSearchHelperImpl.Options> options = EnumSet
        .of(PsiSearchHelperImpl.Options.CASE_SENSITIVE_SEARCH,
            PsiSearchHelperImpl.Options.PROCESS_INJECTED_PSI);
      doProcess(parameters, consumer, options, textToSearch);
    }
  }

  /**
   * Runs one word search for textToSearch and reports through consumer only the occurrences that
   * reference the searched element.
   */
  private static void doProcess(@NotNull ReferencesSearch.SearchParameters parameters, @NotNull Processor<? super PsiReference> consumer,
                                EnumSet<PsiSearchHelperImpl.Options> options, String textToSearch) {
    SearchScope scope = parameters.getEffectiveSearchScope();
    // The processor checks the references found at each text occurrence against the single target
    // element.
    final SingleTargetRequestResultProcessor singleTargetRequestResultProcessor =
      new SingleTargetRequestResultProcessor(parameters.getElementToSearch());
    TextOccurenceProcessor processor =
      (element, offsetInElement) -> singleTargetRequestResultProcessor.processTextOccurrence(
        element, offsetInElement, consumer);

    PsiSearchHelper helper = PsiSearchHelper.getInstance(parameters.getProject());
    // Only the implementation class accepts the options set and the search session; the public
    // fallback uses case-sensitive matching and cannot take the injected-PSI option.
    if (helper instanceof PsiSearchHelperImpl) {
      ((PsiSearchHelperImpl)helper).processElementsWithWord(scope, textToSearch, UsageSearchContext.ANY,
                                                            options,
                                                            null,
                                                            parameters.getOptimizer().getSearchSession(),
                                                            processor);
    }
    else {
      helper.processElementsWithWord(processor, scope, textToSearch, UsageSearchContext.ANY, true);
    }
  }
}
