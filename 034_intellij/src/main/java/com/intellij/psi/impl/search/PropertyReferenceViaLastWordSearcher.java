/*
 * Adds JSP and JSPX references to a property by searching for a single word rather than the full
 * key. It works only when the project indexes a JSTL fmt taglib. When the shared
 * searchForPrefixedReferences flag is on, that word is the key's last word; otherwise it is the
 * whole key. The word is handed to the search optimizer as a foreign-language text search.
 */
package com.intellij.psi.impl.search;

import com.intellij.lang.properties.IProperty;
import com.intellij.lang.properties.findUsages.PropertySearcher;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.TaglibIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PropertyReferenceViaLastWordSearcher
    extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> implements PropertySearcher {
  public PropertyReferenceViaLastWordSearcher() {
    // Passing true makes QueryExecutorBase run processQuery inside a read action.
    super(true);
  }

  public void processQuery(@NotNull final ReferencesSearch.SearchParameters queryParameters,
                           @NotNull final Processor<? super PsiReference> consumer) {
    final PsiElement refElement = queryParameters.getElementToSearch();
    // Any element other than a property ends the query without adding work.
    if (!(refElement instanceof IProperty)) return;

    final String name = ((IProperty)refElement).getName();
    if (name == null) return;
    final Project project = refElement.getProject();
    final String lastWord = getKeyToSearch(name, project);
    // Null comes from getKeyToSearch when the key has no words.
    if (lastWord == null) return;
    final boolean relevant = isRelevantForProject(project);
    if (!relevant) return;
    final SearchScope searchScope = queryParameters.getEffectiveSearchScope();
    SearchScope scope = searchScope;
    // A global scope is narrowed to JSP and JSPX files; a local scope is searched as given.
    if (searchScope instanceof GlobalSearchScope) {
      scope = GlobalSearchScope.getScopeRestrictedByFileTypes((GlobalSearchScope)searchScope, new FileType[]{StdFileTypes.JSP, StdFileTypes.JSPX});
    }

    // The search is case-insensitive (false) and limited to foreign-language contexts, with
    // refElement as the search target.
    queryParameters.getOptimizer().searchWord(lastWord, scope, UsageSearchContext.IN_FOREIGN_LANGUAGES, false, refElement);
  }

  static boolean isRelevantForProject(Project project) {
    // Relevant when either of the two fmt taglib URIs appears in TaglibIndex over all project
    // scopes.
    return findNamespace("http://java.sun.com/jsp/jstl/fmt", project) || findNamespace("http://java.sun.com/jstl/fmt", project);
  }

  private static boolean findNamespace(String namespace, Project project) {
    // The processor returns false at the first value, which stops processValues and makes it
    // return false. The negation turns that into true; no values gives false.
    return !FileBasedIndex.getInstance().processValues(TaglibIndex.NAME, namespace, null,
        (file, value) -> false, GlobalSearchScope.allScope(project));
  }

  @Nullable
  public String getKeyToSearch(String propertyName, Project project) {
    // With the flag off the whole key is searched. With it on, "messages.user.greeting" splits
    // into messages, user and greeting, and "greeting" is returned.
    if (!((JspManagerImpl)JspManager.getInstance(project)).getState().searchForPrefixedReferences) return propertyName;
    final List<String> words = StringUtil.getWordsIn(propertyName);
    // A key with no words, such as "...", yields null.
    if (words.isEmpty()) return null;
    return words.get(words.size() - 1);
  }
}
