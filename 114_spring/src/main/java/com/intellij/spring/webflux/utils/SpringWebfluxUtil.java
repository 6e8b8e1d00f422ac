/*
 * Finds the URL mappings declared through functional WebFlux routing and passes each one to a
 * caller-supplied Processor. Mappings come from request predicate calls such as POST("/path"),
 * from nest(...) calls, and from the Kotlin router DSL. One entry point walks every RouterFunction
 * bean in the given Spring models and searches only inside that bean's identifying element. The
 * other entry point searches the whole module without a model. Each search runs the plain
 * predicate pass and then the Kotlin DSL pass, and inside a nest call the nest path is put in
 * front of every path found in its router function or lambda. Any false from the processor is
 * returned straight up through every level, so the whole walk stops.
 */
package com.intellij.spring.webflux.utils;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.uast.UCallExpressionPattern;
import com.intellij.patterns.uast.UastPatterns;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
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
import com.intellij.spring.web.mvc.model.mappings.UrlMappingPsiBasedElement;
import com.intellij.spring.web.mvc.views.UrlMappingElement;
import com.intellij.spring.webflux.references.WebfluxReferenceContributor;
import com.intellij.util.Processor;
import com.intellij.xml.util.PsiElementPointer;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.ULambdaExpression;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastUtils;

public final class SpringWebfluxUtil {

  public static Set<SpringBeanPointer> getRouterFunctions(@NotNull final Module module) {
    // Passes every Spring model that SpringManager reports for the module.
    return getRouterFunctions(module, SpringManager.getInstance(module.getProject()).getAllModels(module));
  }

  /**
   * Collects beans whose class is RouterFunction or any subtype, across all the given models.
   * Because the pointers go into a set, a pointer that is equal in several models is kept only
   * once.
   */
  private static Set<SpringBeanPointer> getRouterFunctions(@NotNull final Module module,
                                                           @NotNull final Collection<SpringModel> models) {
    final PsiClass routerFunction = SpringCommonUtils
      .findLibraryClass(module, "org.springframework.web.reactive.function.server.RouterFunction");
    // If the module cannot resolve the RouterFunction class, there is nothing to find, so the
    // result is empty.
    if (routerFunction == null) return Collections.emptySet();

    final Set<SpringBeanPointer> pointers = new HashSet<>();
    for (SpringModel model : models) {
      pointers
        .addAll(SpringModelSearchers.findBeans(model, SpringModelSearchParameters
          .byClass(routerFunction).withInheritors()));
    }
    return pointers;
  }

  /**
   * With no bean to anchor it, the search covers the whole module scope and no controller
   * definition scope is set. Each mapping therefore navigates to the predicate argument itself.
   */
  public static boolean processRouterFunctionUrlMappingsWithoutSpringModel(final Processor<UrlMappingElement<?>> requestMappings,
                                                                           final Module module) {
    final PsiClass requestPredicatesClass = SpringWebfluxSearchers.findRequestPredicatesClass(module);
    // Returning true here means the processor was not stopped; there is simply nothing to report.
    if (requestPredicatesClass == null) return true;

    return processConfigurationClass(requestMappings, WebfluxProcessingContext.create(module).withScope(GlobalSearchScope.moduleScope(module)));
  }

  /**
   * Returns false only when the processor asked to stop. Otherwise it returns true, including when
   * no RequestPredicates class exists or no beans are found.
   */
  public static boolean processRouterFunctionUrlMappings(@NotNull final Processor<UrlMappingElement<?>> requestMappings,
                                                         @NotNull final Module module,
                                                         @NotNull final Collection<SpringModel> models) {

    final PsiClass requestPredicatesClass = SpringWebfluxSearchers.findRequestPredicatesClass(module);
    if (requestPredicatesClass == null) return true;

    final Set<SpringBeanPointer> routerFunctions = getRouterFunctions(module, models);
    for (SpringBeanPointer routerFunction : routerFunctions) {
      final CommonSpringBean bean = routerFunction.getSpringBean();

      final PsiElement definitionScope = bean.getIdentifyingPsiElement();
      // Beans that have no identifying element give no scope to search, so they are skipped
      // without stopping the walk.
      if (definitionScope == null) continue;
      // The bean's element serves both as the search scope and as each mapping's navigation
      // target.
      if (!processConfigurationClass(requestMappings,
                                     WebfluxProcessingContext.create(module)
                                       .withControllerDefinitionScope(definitionScope)
                                       .withScope(new LocalSearchScope(definitionScope)))) {
        return false;
      }
    }

    return true;
  }

  private static boolean processConfigurationClass(final @NotNull Processor<UrlMappingElement<?>> requestMappings,
                                                   final @NotNull WebfluxProcessingContext context) {

    // The short-circuit means the Kotlin DSL pass runs only if the predicate pass did not stop the
    // processor.
    return processRouterPredicates(requestMappings, context) && processKotlinDsl(requestMappings, context);
  }

  private static boolean processRouterPredicates(@NotNull Processor<UrlMappingElement<?>> requestMappings,
                                                 @NotNull WebfluxProcessingContext context) {
    final PsiClass predicatesClass = SpringWebfluxSearchers.findRequestPredicatesClass(context.module);
    final PsiMethod routerFunctionNestMethod = SpringWebfluxSearchers.getRouterFunctionNestMethod(context.module);
    // Finds every call to the nest method that lies within the context's scope.
    Set<UCallExpression> nestDefinitions = SpringWebfluxSearchers.findMethodCalls(routerFunctionNestMethod, context.searchScope);

    // predicatesClass may be null here; the overload then returns true and nothing is reported.
    return processRouterPredicates(requestMappings, context, predicatesClass, nestDefinitions);
  }

  private static boolean processKotlinDsl(@NotNull Processor<UrlMappingElement<?>> requestMappings,
                                          @NotNull WebfluxProcessingContext context) {
    final PsiClass requestPredicatesClass = SpringWebfluxSearchers.findRequestPredicatesDslClass(context.module);
    // Without the DSL predicates class the DSL pass reports nothing and does not stop the walk.
    if (requestPredicatesClass == null) return true;
    Set<UCallExpression> nestDefinitions = new HashSet<>();
    for (PsiMethod routerFunctionDslNestMethod : SpringWebfluxSearchers.getRouterFunctionDslNestMethods(context.module)) {
      Set<UCallExpression> nestAllDefinitions = SpringWebfluxSearchers.findMethodCalls(routerFunctionDslNestMethod, context.searchScope);
      for (UCallExpression definition : nestAllDefinitions) {
        ULambdaExpression lambda = UastUtils.getParentOfType(definition, ULambdaExpression.class);
        if (lambda == null) continue;

        final UCallExpression parent = UastUtils.getParentOfType(definition, UCallExpression.class);
        // Keeps only nest calls that sit inside a lambda and whose nearest enclosing call is named
        // router, which matches ROUTER_DSL_METHOD_PATTERN.
        if (parent == null || !ROUTER_DSL_METHOD_PATTERN.accepts(parent)) continue;

        nestDefinitions.add(definition);
      }
    }

    return processRouterPredicates(requestMappings, context, requestPredicatesClass, nestDefinitions);
  }

  private static boolean processRouterPredicates(@NotNull Processor<UrlMappingElement<?>> requestMappings,
                                                 @NotNull WebfluxProcessingContext context,
                                                 @Nullable PsiClass requestPredicatesClass,
                                                 @NotNull Set<UCallExpression> nestDefinitions) {
    if (requestPredicatesClass == null) return true;
    // With no nest calls in scope, every predicate method kind is searched with no base path.
    // Otherwise only the nest calls are walked, and this pass does not report predicate calls in
    // the same scope that lie outside a nest.
    if (nestDefinitions.size() == 0) {
      for (WebfluxRequestPredicateMethods value : WebfluxRequestPredicateMethods.values()) {
        if (!processPredicateMethodsForClass(requestMappings, context, value, null, requestPredicatesClass)) return false;
      }
    }
    else if (!processNestedExpressions(requestMappings, context, nestDefinitions, requestPredicatesClass)) {
      return false;
    }
    return true;
  }

  private static boolean processNestedExpressions(@NotNull Processor<UrlMappingElement<?>> requestMappings,
                                                  @NotNull WebfluxProcessingContext context,
                                                  @NotNull Set<UCallExpression> nestDefinitions,
                                                  @NotNull PsiClass requestPredicatesClass) {
    for (UCallExpression nestCallExpression : nestDefinitions) {
      // Each nest call is tried in both shapes. The two-argument check and the one-argument check
      // exclude each other, so at most one shape yields mappings for a given call.
      if (!processNestedMethodCallExpressions(requestMappings, context, requestPredicatesClass, nestCallExpression)) return false;

      if (!processNestMethodLambdaExpression(requestMappings, context, requestPredicatesClass, nestCallExpression)) return false;
    }
    return true;
  }

  //RouterDsl builder function: path receiver with a single lambda argument
  private static boolean processNestMethodLambdaExpression(@NotNull Processor<UrlMappingElement<?>> requestMappings,
                                                           @NotNull WebfluxProcessingContext context,
                                                           @NotNull PsiClass requestPredicatesClass,
                                                           @NotNull UCallExpression nestCallExpression) {
    // Example: for "/api".nest { GET("/x", h) } the receiver "/api" becomes the root path, and the
    // mapping is "/api/x".
    List<UExpression> arguments = nestCallExpression.getValueArguments();
    if (arguments.size() == 1) {
      UExpression uExpression = nestCallExpression.getReceiver();
      if (uExpression != null) {
        // This is null when the receiver is not a constant string. In that case only predicates
        // with constant paths are reported, and they carry no prefix.
        String rootPath = getUExpressionText(uExpression);
        UExpression lambdaArgument = arguments.get(0);
        if (lambdaArgument instanceof ULambdaExpression) {
          final PsiElement lambdaBody = lambdaArgument.getSourcePsi();
          if (lambdaBody != null) {
            // The copy keeps the shared context's scope unchanged for the other nest calls,
            // because withScope changes its object in place. The scope is narrowed to the lambda
            // source, so only predicates written inside the lambda get the root path.
            WebfluxProcessingContext processingContext = WebfluxProcessingContext.createFrom(context)
              .withScope(new LocalSearchScope(lambdaBody));
            for (WebfluxRequestPredicateMethods value : WebfluxRequestPredicateMethods.values()) {
              if (!processPredicateMethodsForClass(requestMappings, processingContext, value, rootPath, requestPredicatesClass)) return false;
            }
          }
        }
      }
    }
    return true;
  }

  private static boolean processNestedMethodCallExpressions(@NotNull Processor<UrlMappingElement<?>> requestMappings,
                                                            @NotNull WebfluxProcessingContext context,
                                                            @NotNull PsiClass requestPredicatesClass,
                                                            @NotNull UCallExpression nestCallExpression) {
    // nest(pathPredicate, routerFunction)
    List<UExpression> arguments = nestCallExpression.getValueArguments();
    // A call with any other argument count is left to the lambda handler or ignored.
    if (arguments.size() == 2) {
      // Reference to path
      UExpression firstArgument = SpringWebfluxSearchers.getPathExpression(arguments.get(0), context.module);
      if (firstArgument != null) {
        String rootPath = getUExpressionText(firstArgument);
        // A nest call whose path does not evaluate to a non-empty string is skipped entirely.
        if (StringUtil.isNotEmpty(rootPath)) {
          // Reference to the nested router function
          UExpression secondArgument = arguments.get(1);

          final LocalSearchScope routerFunctionSearchScope = SpringWebfluxSearchers.getRouterFunctionSearchScope(secondArgument);
          // If the nested router function cannot be resolved to a scope, this nest call is skipped
          // but the walk goes on.
          if (routerFunctionSearchScope == null) return true;

          WebfluxProcessingContext processingContext = WebfluxProcessingContext.createFrom(context).withScope(routerFunctionSearchScope);
          for (WebfluxRequestPredicateMethods predicateMethodType : WebfluxRequestPredicateMethods.values()) {
            if (!processPredicateMethodsForClass(requestMappings, processingContext, predicateMethodType, rootPath, requestPredicatesClass)) {
              return false;
            }
          }
          // Also reports the generic predicate calls whose first argument selects the request
          // method. These carry no path of their own, so their mapping is the nest path alone.
          if (!processRequestPredicateMethods(requestMappings, processingContext, rootPath)) return false;
        }
      }
    }
    return true;
  }

  //RequestPredicates.POST("/path")
  private static boolean processPredicateMethodsForClass(@NotNull Processor<UrlMappingElement<?>> requestMappings,
                                                         @NotNull WebfluxProcessingContext context,
                                                         @NotNull WebfluxRequestPredicateMethods predicateMethodType,
                                                         @Nullable String baseUrl,
                                                         @Nullable PsiClass requestPredicatesClass) {
    if (requestPredicatesClass == null) return true;
    // Looks up every overload named after this kind that is declared directly in the class;
    // inherited methods are not searched.
    for (PsiMethod predicate : requestPredicatesClass.findMethodsByName(predicateMethodType.getMethodName(), false)) {
      final Collection<UExpression> expressions =
        SpringCommonUtils.findParameterExpressionInMethodCalls(predicate, 0, context.searchScope);

      for (UExpression argument : expressions) {
        // A constant path gives baseUrl plus that path. A non-constant path is kept only under a
        // non-empty base path and only when the argument matches the reference contributor's call
        // pattern. Its mapping is then the base path alone, for example "/api".
        final String pathValue = SpringCommonUtils.evaluateStringExpression(argument);
        if (pathValue != null) {
          if (!processRequestPredicate(requestMappings, context.controllerDefinitionScope, predicateMethodType, baseUrl, pathValue, argument.getSourcePsi())) return false;
        }
        else if (StringUtil.isNotEmpty(baseUrl)) {
          //url unknown
          if (WebfluxReferenceContributor.methodCallPattern.accepts(argument)) {
            if (!processRequestPredicate(requestMappings, context.controllerDefinitionScope, predicateMethodType, baseUrl, null, argument.getSourcePsi())) return false;
          }
        }
      }
    }

    return true;
  }

  // Calls of the request predicates method whose first argument selects the request method
  private static boolean processRequestPredicateMethods(@NotNull Processor<UrlMappingElement<?>> requestMappings,
                                                        @NotNull WebfluxProcessingContext context,
                                                        @Nullable String baseUrl) {

    // Without a scope, no reference search is done.
    if (context.searchScope == null) return true;

    PsiMethod requestPredicatesMethod = SpringWebfluxSearchers.getRequestPredicatesMethod(context.module);
    if (requestPredicatesMethod != null) {
      final Collection<PsiReference> predicates = MethodReferencesSearch.search(requestPredicatesMethod, context.searchScope, true).findAll();
      // Each reference is lifted to its enclosing call, and the set collapses references that
      // belong to the same call.
      Set<UCallExpression> uCallExpressions = predicates.stream()
        .map((x) -> UastContextKt.getUastParentOfType(x.getElement(), UCallExpression.class))
        .filter(Objects::nonNull)
        .collect(Collectors.toSet());

      for (UCallExpression uCallExpression : uCallExpressions) {
        final UExpression enumExpression = uCallExpression.getArgumentForParameter(0);
        if (enumExpression != null) {
          final PsiElement psiElement = enumExpression.getSourcePsi();
          if (psiElement != null) {
            // The request method comes from the first argument. The path is null, so with a null
            // baseUrl concatenatePaths returns null and no mapping is made.
            if (!processRequestPredicate(requestMappings, context.controllerDefinitionScope, SpringWebfluxSearchers.getWebfluxPredicateMethodType(enumExpression), baseUrl, null, psiElement)) return false;
          }
        }
      }
    }

    return true;
  }

  private static boolean processRequestPredicate(@NotNull Processor<UrlMappingElement<?>> requestMappings,
                                                 @Nullable PsiElement controllerDefinitionScope,
                                                 @NotNull WebfluxRequestPredicateMethods predicateMethodType,
                                                 @Nullable String baseUrl,
                                                 @Nullable String pathValue,
                                                 @Nullable PsiElement psiElement) {
    // Without a source element nothing is reported, and the walk continues.
    if (psiElement != null) {
      UrlMappingElement<?> mapping = createUrlMapping(pathValue, psiElement, baseUrl, controllerDefinitionScope, predicateMethodType.getType());
      // A null mapping, from both paths being null, is skipped without stopping.
      if (mapping != null && !requestMappings.process(mapping)) return false;
    }

    return true;
  }


  @Nullable
  private static String getUExpressionText(@NotNull final UExpression expression) {
    // Returns null when the expression does not evaluate to a constant string.
    return UastUtils.evaluateString(expression);
  }

  /**
   * Used to accept DSL nest calls whose enclosing call is router.
   */
  private static final UCallExpressionPattern ROUTER_DSL_METHOD_PATTERN = UastPatterns.callExpression().withMethodName("router");

  @Nullable
  private static UrlMappingElement<?> createUrlMapping(
    @Nullable final String urlValue,
    @NotNull final PsiElement psiElement,
    @Nullable final String baseUrl,
    @Nullable final PsiElement controllerDefinitionScope,
    RequestMethod...requestMethods) {
    String concatenatedPath = concatenatePaths(urlValue, baseUrl);
    if (concatenatedPath == null) return null;

    // The navigation target is the controller definition scope when it is known, and otherwise the
    // predicate argument. Smart pointers follow PSI edits, and getElement returns null once the
    // element is gone.
    final SmartPsiElementPointer<PsiElement> physicalPointer =
      SmartPointerManager.getInstance(psiElement.getProject()).createSmartPsiElementPointer(controllerDefinitionScope != null ? controllerDefinitionScope: psiElement);
    final SmartPsiElementPointer<PsiElement> identifyingPointer =
      SmartPointerManager.getInstance(psiElement.getProject()).createSmartPsiElementPointer(psiElement);

    final UrlMappingPsiBasedElement mapping =
      UrlMappingFactory.create(concatenatedPath, new PsiElementPointer() {
        @Nullable
        @Override
        public PsiElement getPsiElement() {
          return physicalPointer.getElement();
        }
      }, requestMethods);

    // The identifying element is always the predicate argument, even when navigation goes to the
    // bean.
    mapping.setIdentifyingElement(new PsiElementPointer() {
      @Nullable
      @Override
      public PsiElement getPsiElement() {
        return identifyingPointer.getElement();
      }
    });

    return mapping;
  }

  @Nullable
  private static String concatenatePaths(@Nullable String urlValue, @Nullable String baseUrl) {
    // Null is returned only when both parts are null; one present part is enough to form a path.
    if (urlValue == null && baseUrl == null) return null;
    StringBuilder sb = new StringBuilder();
    if (baseUrl != null) sb.append(baseUrl);
    if (urlValue != null) {
      // Joins the parts with exactly one slash at the seam. For example "/api/" + "/users", "/api"
      // + "users" and "/api" + "/users" all give "/api/users", and a null base with "users" gives
      // "/users". An empty urlValue after "/api" gives "/api/". Only one leading slash is removed.
      if (sb.toString().endsWith("/")) {
        sb.append(StringsKt.removePrefix(urlValue, "/"));
      } else {
        if (!urlValue.startsWith("/")) sb.append("/");
        sb.append(urlValue);
      }
    }

    return sb.toString();
  }
}
