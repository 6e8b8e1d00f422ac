package com.intellij.thymeleaf.lang.psi.searchers;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.thymeleaf.lang.support.utils.ThymeleafResolveUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Finds a method's uses in Thymeleaf files: called by its name, or, for a getter or setter, read as its property
 * ("user.name" for getName()).
 */
public final class ThymeleafMethodReferenceSearcher {
  private ThymeleafMethodReferenceSearcher() {
  }

  public static void searchMethod(@NotNull SearchScope scope, @NotNull SearchRequestCollector collector, @NotNull PsiMethod method) {
    if (scope instanceof GlobalSearchScope) {
      scope = ThymeleafResolveUtil.getThymeleafFilesScope(method.getProject(), (GlobalSearchScope)scope);
    }
    collector.searchWord(method.getName(), scope, UsageSearchContext.ANY, true, method);
    String property = PropertyUtilBase.getPropertyName(method);
    if (property != null && !property.equals(method.getName())) {
      collector.searchWord(property, scope, UsageSearchContext.ANY, true, method);
    }
  }
}
