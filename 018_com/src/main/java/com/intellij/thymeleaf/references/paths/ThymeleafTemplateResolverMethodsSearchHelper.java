/*
 * Finds Thymeleaf template resolver prefixes by locating the TemplateResolver class and collecting
 * the string values passed to its setPrefix method. The module-level entry caches its result per
 * module and delegates through the static overloads, which go from a method name to matching
 * expressions and then to non-empty string values.
 */
package com.intellij.thymeleaf.references.paths;

import com.intellij.codeInspection.dataFlow.StringExpressionHelper;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.hash.HashSet;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafTemplateResolverMethodsSearchHelper extends ThymeleafViewResolverHelper {

  @Override
  @NotNull
  public Set<String> getTemplateResolverPrefixes(@NotNull Module module) {
    // The value is cached on the module and recomputed once the out-of-code-block modification
    // count changes.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> {
      final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesScope(module);

      // The class is looked up with libraries included, so it can be found in a library, but the
      // call-site search scope covers only the module and its dependencies.
      final PsiClass aClass = JavaPsiFacade.getInstance(module.getProject()).findClass("org.thymeleaf.templateresolver.TemplateResolver",
                                                                                       GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));

      return CachedValueProvider.Result.create(getTemplateResolverPrefixes(aClass, scope), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    });
  }



  @NotNull
  public static Set<String> getTemplateResolverPrefixes(@Nullable PsiClass resolverClass, @NotNull SearchScope scope) {
    return getTemplateResolverPrefixes(resolverClass, "setPrefix", scope);
  }

  @NotNull
  public static Set<String> getTemplateResolverPrefixes(@Nullable PsiClass resolverClass, @NotNull String methodName, @NotNull SearchScope scope) {
    // Each pair holds the matched expression and its string value; only the value is kept below.
    final Set<Pair<PsiElement, String>> expressions = getTemplateResolverPrefixExpressions(resolverClass, methodName, scope);

    // Null or empty values are filtered out, and duplicate prefixes collapse in the set.
    return expressions.stream()
      .filter(pair -> StringUtil.isNotEmpty(pair.second))
      .map(pair -> pair.second)
      .collect(Collectors.toCollection(HashSet::new));
  }

  @NotNull
  public static Set<Pair<PsiElement, String>> getTemplateResolverPrefixExpressions(@Nullable PsiClass resolverClass, @NotNull String methodName, @NotNull SearchScope scope) {

    // The search runs only when the class itself declares exactly one method with this name, since
    // false excludes inherited methods; no class, no such method or several overloads all give an
    // empty set.
    if (resolverClass != null) {
      final PsiMethod[] methods = resolverClass.findMethodsByName(methodName, false);

      if (methods.length == 1) {
        return StringExpressionHelper.searchStringExpressions(methods[0], scope, 0);
      }
    }

    return Collections.emptySet();
  }
}
