/*
 * Runs a definitions search in the background and feeds each new target to a popup that is already
 * showing. The constructor stores the search parameters, the query executor and a function that
 * maps each hit to the element the popup lists. It also keeps a set seeded with the elements
 * already shown. run() passes each hit through that function and skips nulls and repeats. Only the
 * new elements reach updateComponent. getCaption builds the popup title from a count through the
 * given function.
 */
package com.selradex.go;

import com.intellij.codeInsight.navigation.BackgroundUpdaterTask;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.searches.DefinitionsScopedSearch;
import com.intellij.util.Function;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** Runs the search behind a popup of targets to its end and adds each target found that the popup does not list yet. */
class GoListBackgroundUpdaterTask<T extends PsiElement, D extends PsiElement> extends BackgroundUpdaterTask {
  private final DefinitionsScopedSearch.SearchParameters myParameters;
  private final Function<? super Integer, String> myCreateTitle;
  private final QueryExecutorBase<T, ? super DefinitionsScopedSearch.SearchParameters> mySearch;
  private final Function<? super T, D> myGetElement;
  private final Set<D> myShown;

  GoListBackgroundUpdaterTask(DefinitionsScopedSearch.SearchParameters parameters, String title, Function<? super Integer, String> createTitle,
                              QueryExecutorBase<T, ? super DefinitionsScopedSearch.SearchParameters> search,
                              PsiElementListCellRenderer<PsiElement> renderer, Function<? super T, D> getElement, Collection<D> shown) {
    super(parameters.getProject(), title, null);
    myParameters = parameters;
    myCreateTitle = createTitle;
    mySearch = search;
    myGetElement = getElement;
    // A private copy, so that add() can report repeats without touching the caller's collection.
    myShown = new HashSet<>(shown);
  }

  @Override
  public String getCaption(int size) {
    // The title for a given number of targets: for example, size 3 becomes createTitle.fun(3).
    return myCreateTitle.fun(size);
  }

  @Override
  public void run(ProgressIndicator indicator) {
    mySearch.processQuery(myParameters, t -> {
      D element = myGetElement.fun(t);
      // True keeps the query running, so a null element or an element already shown is skipped.
      // For a new element, the result of updateComponent decides whether the search goes on.
      return element == null || !myShown.add(element) || updateComponent(element);
    });
  }
}
