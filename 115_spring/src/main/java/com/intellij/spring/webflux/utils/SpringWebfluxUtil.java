/*
 * Collects URL mappings from Spring WebFlux functional routing by finding calls to the
 * RequestPredicates methods listed in WebfluxRequestPredicateMethods. The first argument of each
 * call is read as a path string. Two entry points share processConfigurationClass: one searches
 * the whole module without a Spring model, and the other limits each search to the defining
 * element of each RouterFunction bean found in the given models. Each known path becomes a
 * UrlMappingElement that points back to its source through a smart pointer, and a processor
 * returning false stops all further work.
 */
package com.intellij.spring.webflux.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.web.mvc.jam.RequestMethod;
import com.intellij.spring.web.mvc.model.mappings.UrlMappingFactory;
import com.intellij.spring.web.mvc.views.UrlMappingElement;
import com.intellij.util.Processor;
import com.intellij.xml.util.PsiElementPointer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.expressions.UStringConcatenationsFacade;

@SuppressWarnings("UnstableApiUsage")
public final class SpringWebfluxUtil {

  public static Set<SpringBeanPointer> getRouterFunctions(@NotNull Module module) {
    // Uses every Spring model the SpringManager reports for the module.
    return SpringWebfluxUtil.getRouterFunctions(module, SpringManager.getInstance(module.getProject()).getAllModels(module));
  }

  private static Set<SpringBeanPointer> getRouterFunctions(@NotNull Module module, @NotNull Collection<SpringModel> models) {
    PsiClass routerFunctionClass = SpringCommonUtils.findLibraryClass(module, "org.springframework.web.reactive.function.server.RouterFunction");
    // Without RouterFunction on the module's classpath there can be no router beans, so an empty
    // set is returned.
    if (routerFunctionClass == null) return Collections.emptySet();

    // Beans found by several models are collected into one set, so an equal pointer is kept once.
    Set<SpringBeanPointer> result = new HashSet<>();
    for (SpringModel model : models) {
      // withInheritors also matches beans whose type implements or extends RouterFunction.
      result.addAll(SpringModelSearchers.findBeans(model, SpringModelSearchParameters.byClass(routerFunctionClass).withInheritors()));
    }
    return result;
  }

  public static boolean processRouterFunctionUrlMappingsWithoutSpringModel(Processor<UrlMappingElement<?>> requestMappings, Module module) {
    PsiClass requestPredicatesClass = SpringCommonUtils.findLibraryClass(
      module, "org.springframework.web.reactive.function.server.RequestPredicates");
    // True follows the Processor convention of continuing, since there is nothing to report.
    if (requestPredicatesClass == null) return true;
    // moduleScope covers the module's own files, so calls made inside libraries are not reported.
    return processConfigurationClass(requestPredicatesClass, requestMappings, GlobalSearchScope.moduleScope(module));
  }

  public static boolean processRouterFunctionUrlMappings(@NotNull Processor<UrlMappingElement<?>> requestMappings, @NotNull Module module,
                                                         @NotNull Collection<SpringModel> models) {
    PsiClass requestPredicatesClass = SpringCommonUtils.findLibraryClass(
      module, "org.springframework.web.reactive.function.server.RequestPredicates");
    if (requestPredicatesClass == null) return true;

    // The search is driven by beans, so route definitions that are not registered as
    // RouterFunction beans are not found here.
    Set<SpringBeanPointer> routerFunctionBeans = getRouterFunctions(module, models);
    for (SpringBeanPointer pointer : routerFunctionBeans) {
      CommonSpringBean springBean = pointer.getSpringBean();
      PsiElement element = springBean.getIdentifyingPsiElement();
      // A bean without an identifying element gives no scope to search and is skipped.
      if (element == null) continue;

      // Restricting the search to the bean's own element means only predicate calls written inside
      // that bean definition count.
      LocalSearchScope scope = new LocalSearchScope(element);
      // A false result from the processor is passed straight up, which also ends the loop over the
      // remaining beans.
      if (!processConfigurationClass(requestPredicatesClass, requestMappings, scope)) return false;
    }
    return true;
  }

  private static boolean processConfigurationClass(@NotNull PsiClass requestPredicatesClass,
                                                   @NotNull Processor<UrlMappingElement<?>> processor,
                                                   @NotNull SearchScope scope) {
    for (WebfluxRequestPredicateMethods value : WebfluxRequestPredicateMethods.values()) {
      // checkBases is false, so only methods declared on RequestPredicates itself are found; every
      // overload of a name, such as GET, is searched.
      PsiMethod[] methods = requestPredicatesClass.findMethodsByName(value.getMethodName(), false);
      for (PsiMethod method : methods) {
        Set<UExpression> expressions = findExpressions(method, scope);
        for (UExpression expression : expressions) {
          UStringConcatenationsFacade stringConcatenationsFacade = new UStringConcatenationsFacade(expression);
          // A path built partly from runtime values, for example "/users/" + id, has no fully
          // known value and is skipped.
          String mappingValue = stringConcatenationsFacade.asPartiallyKnownString().getValueIfKnown();
          if (mappingValue == null) {
            continue;
          }
          PsiElement definition = expression.getSourcePsi();
          if (definition == null) continue;

          // The enum constant's single RequestMethod becomes the mapping's varargs method list,
          // for example GET maps to RequestMethod.GET.
          if (!processor.process(createUrlMapping(mappingValue, definition, value.getType()))) return false;
        }
      }
    }
    return true;
  }

  @NotNull
  private static Set<UExpression> findExpressions(@NotNull PsiMethod psiMethod, @NotNull SearchScope searchScope) {
    // Each reference is mapped to the argument for the first parameter of its enclosing call,
    // which is the path pattern. References without a call or without that argument are dropped,
    // and the set removes duplicate expressions.
    return MethodReferencesSearch.search(psiMethod, searchScope, true).findAll().stream()
      .map(r -> {
        UCallExpression call = UastContextKt.getUastParentOfType(r.getElement(), UCallExpression.class);
        return call != null ? call.getArgumentForParameter(0) : null;
      })
      .filter(Objects::nonNull)
      .collect(Collectors.toSet());
  }

  private static UrlMappingElement<?> createUrlMapping(@NotNull String path, PsiElement definition, RequestMethod... requestMethods) {
    // A smart pointer keeps following the definition across edits, so the mapping does not hold a
    // stale PSI element.
    SmartPsiElementPointer<PsiElement> pointer = SmartPointerManager.getInstance(definition.getProject()).createSmartPsiElementPointer(definition);
    return UrlMappingFactory.create(path, new PsiElementPointer() {
      @Override
      @Nullable
      public PsiElement getPsiElement() {
        // Resolved on each call and may be null once the definition no longer exists.
        return pointer.getElement();
      }
    }, requestMethods);
  }
}
