/*
 * Locates Spring WebFlux functional-routing constructs in the IDE's code model. Library methods
 * such as nest, method and path are looked up in RouterFunctions, RouterFunctionDsl and
 * RequestPredicates, and each per-module lookup is cached until project roots change. Reference
 * searches on those methods turn matching call sites into UAST call expressions, and the path
 * argument of a nest chain can be read from them. Router expressions are mapped to a local search
 * scope: either the chain itself, when it starts at RouterFunctions, or the method or property the
 * expression resolves to.
 */
package com.intellij.spring.webflux.utils;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.patterns.PsiClassPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.patterns.uast.UCallExpressionPattern;
import com.intellij.patterns.uast.UastPatterns;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.model.utils.SpringCommonUtils;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UQualifiedReferenceExpression;
import org.jetbrains.uast.UReferenceExpression;
import org.jetbrains.uast.UastContextKt;

public class SpringWebfluxSearchers {

  private static final String NEST_METHOD_NAME = "nest";
  private static final String METHOD_METHOD_NAME = "method";

  private static final String PATH_METHOD_NAME = "path";
  private static final PsiClassPattern ROUTER_FUNCTIONS_PATTERN = PsiJavaPatterns.psiClass().withQualifiedName("org.springframework.web.reactive.function.server.RouterFunctions");
  /**
   * Matches a call named route whose resolved target is declared in RouterFunctions; it is only
   * tested against the head of a call chain.
   */
  private static final UCallExpressionPattern ROUTER_METHOD_PATTERN = UastPatterns.callExpression()
    .withMethodName("route")
    .withAnyResolvedMethod(PsiJavaPatterns.psiMethod().definedInClass(ROUTER_FUNCTIONS_PATTERN));

  @NotNull
  public static Set<UCallExpression> findMethodCalls(@Nullable PsiMethod method, @Nullable SearchScope scope) {
    if (method == null || scope == null) {
      return Collections.emptySet();
    }
    // Each reference is lifted to its nearest enclosing UAST call, and references with no such
    // call are dropped. Collecting into a set merges references that share one call.
    return MethodReferencesSearch.search(method, scope, false).findAll().stream()
      .map(ref -> UastContextKt.getUastParentOfType(ref.getElement(), UCallExpression.class))
      .filter(Objects::nonNull).collect(Collectors.toSet());
  }

  @Nullable
  public static UExpression getPathExpression(@NotNull UExpression nestChainExpression, @NotNull Module module) {
    // The path method comes from the per-module cache. If RequestPredicates is not on the module's
    // classpath, there is nothing to search for and null is returned.
    PsiMethod pathMethod = getRequestPredicatesPathMethod(module);
    if (pathMethod == null) return null;
    PsiElement nestExpressionInSource = nestChainExpression.getSourcePsi();
    if (nestExpressionInSource == null) return null;
    // The search is confined to the source of the nest chain, so only a path call written inside
    // it counts, and only the first hit is used.
    PsiReference pathCall = MethodReferencesSearch.search(pathMethod, new LocalSearchScope(nestExpressionInSource), true).findFirst();
    if (pathCall != null) {
      UCallExpression pathExpr = UastContextKt.getUastParentOfType(pathCall.getElement(), UCallExpression.class);
      if (pathExpr != null) {
        // Parameter 0 holds the route pattern, e.g. "/api" for path("/api").
        return pathExpr.getArgumentForParameter(0);
      }
    }
    return null;
  }

  /**
   * A null module short-circuits to null without attempting a library lookup.
   */
  static PsiClass findRequestPredicatesClass(@Nullable Module module) {
    if (module == null) {
      return null;
    }
    return SpringCommonUtils.findLibraryClass(module, "org.springframework.web.reactive.function.server.RequestPredicates");
  }

  static PsiClass findRequestPredicatesDslClass(@Nullable Module module) {
    if (module == null) {
      return null;
    }
    return SpringCommonUtils.findLibraryClass(module, "org.springframework.web.reactive.function.server.RouterFunctionDsl");
  }

  @Nullable
  public static PsiMethod findMethod(@NotNull String name, @Nullable PsiClass routerClass) {
    if (routerClass == null) return null;
    for (PsiMethod method : routerClass.findMethodsByName(name, true)) {
      if (method != null) return method;
    }
    return null;
  }

  public static PsiMethod @NotNull [] findMethods(@NotNull String name, @Nullable PsiClass routerClass) {
    if (routerClass == null) return PsiMethod.EMPTY_ARRAY;
    // Unlike findMethod, this returns every overload, but only those declared in the class itself,
    // not inherited ones.
    return routerClass.findMethodsByName(name, false);
  }

  @NotNull
  public static WebfluxRequestPredicateMethods getWebfluxPredicateMethodType(@NotNull UExpression enumExpression) {
    // Only a reference expression can name a predicate method. Its resolved name is compared with
    // each constant's method name in declaration order, and the first equal one wins; other
    // expression kinds and unresolved names drop to the default.
    if (enumExpression instanceof UReferenceExpression) {
      String name = ((UReferenceExpression)enumExpression).getResolvedName();
      if (name != null) {
        for (WebfluxRequestPredicateMethods m : WebfluxRequestPredicateMethods.values()) {
          if (name.equals(m.getMethodName())) return m;
        }
      }
    }
    return WebfluxRequestPredicateMethods.GET; // falls back to GET when the method is not recognized
  }

  /**
   * Walks receivers back to the head of a chain. For RouterFunctions.route(a, b).andRoute(c, d),
   * it steps through the qualified receivers and returns the RouterFunctions reference. A call
   * with no receiver is itself the head.
   */
  private static UExpression getFirstInChain(@Nullable UExpression expr) {
    if (expr instanceof UCallExpression) {
      UExpression next = ((UCallExpression)expr).getReceiver();
      return next == null ? expr : getFirstInChain(next);
    }
    else if (expr instanceof UQualifiedReferenceExpression) {
      return getFirstInChain(((UQualifiedReferenceExpression)expr).getReceiver());
    }
    return expr;
  }

  @Nullable
  public static LocalSearchScope getRouterFunctionSearchScope(@NotNull UExpression expression) {
    // A chain built directly from RouterFunctions is searched in place. Otherwise the scope is the
    // declaration the expression resolves to, such as the method behind a call or the property
    // behind a reference.
    if (isRouterFunctionConfiguration(expression)) {
      PsiElement routerDefinition = expression.getSourcePsi();
      // Null when the UAST node has no source PSI to scope a search to.
      return routerDefinition != null ? new LocalSearchScope(routerDefinition) : null;
    }
    if (expression instanceof UCallExpression) {
      PsiMethod routerFunctionMethod = ((UCallExpression)expression).resolve();
      if (routerFunctionMethod != null) {
        return new LocalSearchScope(routerFunctionMethod);
      }
    }
    else if (expression instanceof UReferenceExpression) {
      PsiElement routerFunctionProperty = ((UReferenceExpression)expression).resolve();
      if (routerFunctionProperty != null) {
        return new LocalSearchScope(routerFunctionProperty);
      }
    }
    // Other expression kinds, or calls and references that do not resolve, give no scope.
    return null;
  }

  private static boolean isRouterFunctionConfiguration(@NotNull UExpression expr) {
    // first in chain should be RouterFunctions.route(...) or a reference to RouterFunctions
    if (expr instanceof UQualifiedReferenceExpression) {
      UExpression first = getFirstInChain(expr);
      // With a static import, the head is the route(...) call itself. When written as
      // RouterFunctions.route(...), the head is the RouterFunctions reference, which must resolve
      // to that class.
      if (first instanceof UCallExpression) {
        return ROUTER_METHOD_PATTERN.accepts(first);
      } else if (first instanceof UReferenceExpression) {
        PsiElement resolve = ((UReferenceExpression)first).resolve();
        return resolve != null && ROUTER_FUNCTIONS_PATTERN.accepts(resolve);
      }
    }
    return false;
  }

  @Nullable
  public static PsiMethod getRouterFunctionNestMethod(@NotNull Module module) {
    // Cached on the module and recomputed whenever project roots change, since adding or removing
    // the library can change the result. A missing class makes the cached value null.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(
      module,
      () -> {
          PsiClass routerClass = SpringCommonUtils.findLibraryClass(module, "org.springframework.web.reactive.function.server.RouterFunctions");
          return CachedValueProvider.Result.createSingleDependency(findMethod(NEST_METHOD_NAME, routerClass), ProjectRootManager.getInstance(module.getProject()));
      }
    );
  }

  @Nullable
  public static PsiMethod[] getRouterFunctionDslNestMethods(@NotNull Module module) {
    // Holds all nest overloads declared in RouterFunctionDsl, or an empty array when that class
    // cannot be found; it is cached and invalidated like the other lookups.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(
      module,
      () -> {
        PsiClass routerClass = SpringCommonUtils.findLibraryClass(module, "org.springframework.web.reactive.function.server.RouterFunctionDsl");
        return CachedValueProvider.Result.createSingleDependency(findMethods(NEST_METHOD_NAME, routerClass), ProjectRootManager.getInstance(module.getProject()));
      }
    );
  }

  @Nullable
  public static PsiMethod getRequestPredicatesMethod(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(
      module,
      () -> {
        PsiClass requestPredicatesClass = findRequestPredicatesClass(module);
        // Resolves RequestPredicates.method; it is null when the module lacks that class or the
        // class has no method of that name.
        return CachedValueProvider.Result.createSingleDependency(findMethod(METHOD_METHOD_NAME, requestPredicatesClass), ProjectRootManager.getInstance(module.getProject()));
      }
    );
  }

  @Nullable
  private static PsiMethod getRequestPredicatesPathMethod(@NotNull Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(
      module,
      () -> {
        PsiClass predicatesClass = findRequestPredicatesClass(module);
        // Same caching as above for RequestPredicates.path; getPathExpression depends on this to
        // find path calls.
        return CachedValueProvider.Result.createSingleDependency(findMethod(PATH_METHOD_NAME, predicatesClass), ProjectRootManager.getInstance(module.getProject()));
      }
    );
  }
}
