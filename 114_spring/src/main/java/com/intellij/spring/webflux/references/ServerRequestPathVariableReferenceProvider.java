/*
 * Finds where a path variable read from a WebFlux server request is defined, by walking from the
 * string literal back to the router call that declares the route's URL template. Each search
 * starts in the searcher's processDefinitions, which first tries the lambda enclosing the literal
 * and then every reference to the enclosing method. The helpers inspect calls accepted by
 * WebfluxReferenceContributor.methodCallPattern and pass each string host among their arguments to
 * AnnotationParamSearcherUtils.processPathVariables. Every helper follows the Processor
 * convention: false means stop, and it is passed straight up so the whole search ends.
 */
package com.intellij.spring.webflux.references;

import com.intellij.microservices.utils.pathVariables.PathVariablePsiElement;
import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableDefinitionsSearcher;
import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableUsageReferenceProvider;
import com.intellij.microservices.utils.pathVariables.usageReference.searchers.AnnotationParamSearcherUtils;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.MethodReferencesSearch;
import com.intellij.util.Processor;

import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.ULambdaExpression;
import org.jetbrains.uast.UMethod;
import org.jetbrains.uast.UastContextKt;
import org.jetbrains.uast.UastLiteralUtils;
import org.jetbrains.uast.UastUtils;
import org.jetbrains.uast.expressions.UStringConcatenationsFacade;

public class ServerRequestPathVariableReferenceProvider extends PathVariableUsageReferenceProvider {

  /**
   * Shared instance; the private constructor keeps other code from creating more.
   */
  public static final ServerRequestPathVariableReferenceProvider INSTANCE = new ServerRequestPathVariableReferenceProvider();

  /**
   * A single searcher, created once and returned by getSearchers for every lookup.
   */
  private static final PathVariableDefinitionsSearcher[] mySearchers = new PathVariableDefinitionsSearcher[]{new MyPathVariableDefinitionsSearcher()};

  private ServerRequestPathVariableReferenceProvider() {
  }

  @Override
  protected PathVariableDefinitionsSearcher @NotNull [] getSearchers() {
    return mySearchers;
  }

  private static boolean processLambdaExpression(@Nullable ULambdaExpression lambdaExpression,
                                                 @NotNull Processor<? super PathVariablePsiElement> processor) {
    // A missing lambda, or a lambda with no enclosing call, contributes nothing, and returning
    // true lets the search continue.
    if (lambdaExpression == null) return true;

    final UCallExpression uCallExpression = UastUtils.getParentOfType(lambdaExpression, UCallExpression.class);
    if (uCallExpression == null) return true;

    // Three places are checked in order, stopping at the first false: the call holding the lambda,
    // that call's parent call and its other arguments, and the call passed as its first argument.
    // For route().GET("/a/{id}", req -> ...), if the pattern accepts GET, scanning its arguments
    // reaches the template "/a/{id}".
    if (!processMethodCallExpression(processor, uCallExpression)) {
      return false;
    }

    if (!processUExpressionParam(processor, uCallExpression)) {
      return false;
    }

    final UExpression uExpression = uCallExpression.getArgumentForParameter(0);

    if (uExpression instanceof UCallExpression) {
      return processMethodCallExpression(processor, uExpression);
    }

    return true;
  }

  //simple GET().bodyToMono(..), GET(param1).bodyToMono(..)
  private static boolean processUExpressionParam(@NotNull Processor<? super PathVariablePsiElement> processor, @NotNull UExpression uExpression) {
    // The parent call and each of its arguments except the given expression are scanned; the given
    // expression is skipped because the caller has already checked it.
    final UCallExpression uastParent = UastUtils.getParentOfType(uExpression , UCallExpression.class);
    if (uastParent != null) {
      if (!processMethodCallExpression(processor, uastParent)) {
        return false;
      }

      for (UExpression argument : uastParent.getValueArguments()) {
        if (argument.equals(uExpression)) continue;
        if (!processMethodCallExpression(processor, argument)) {
          return false;
        }
      }
    }
    return true;
  }

  private static boolean processMethodCallExpression(@NotNull Processor<? super PathVariablePsiElement> processor, @Nullable UExpression uExpression) {
    if (uExpression == null) return true;
    // Expressions that yield no call, or a call the pattern rejects, add nothing and the search
    // goes on.
    UCallExpression uCallExpression = UastUtils.getUCallExpression(uExpression);
    if (uCallExpression != null && WebfluxReferenceContributor.methodCallPattern.accepts(uCallExpression)) {
      for (UExpression expression : uCallExpression.getValueArguments()) {
        // An argument may be a concatenation such as "/app" + "/fooId/{fooId}"; the facade yields
        // each literal piece as an injection host, so every part is searched for path variables.
        final UStringConcatenationsFacade concatenationsFacade = new UStringConcatenationsFacade(expression);
        for (PsiLanguageInjectionHost host : SequencesKt.asIterable(concatenationsFacade.getPsiLanguageInjectionHosts())) {
          if (!AnnotationParamSearcherUtils.processPathVariables(host, processor)) return false;
        }
      }
    }
    return true;
  }

  private static boolean processUCallExpression(@NotNull Processor<? super PathVariablePsiElement> processor, @Nullable UCallExpression uCallExpression) {
    if (uCallExpression == null) return true;

    // If the reference sits directly in a router call, its first argument is the URL template.
    // Otherwise the first argument may itself be the router call, and failing that the nearest
    // enclosing lambda, if any, is searched as in processLambdaExpression.
    if (isRouterExpression(uCallExpression)) {
      return processRouterExpression(processor, uCallExpression);
    }

    UExpression uExpression = uCallExpression.getArgumentForParameter(0);
    if (uExpression instanceof UCallExpression && isRouterExpression((UCallExpression)uExpression)) {
      return processRouterExpression(processor, (UCallExpression)uExpression);
    } else {
      //before route().GET(lambda).bodyToMono(..)
      ULambdaExpression uLambdaExpression = UastContextKt.getUastParentOfType(uCallExpression.getSourcePsi(), ULambdaExpression.class);
      if (!processLambdaExpression(uLambdaExpression, processor)) {
        return false;
      }
    }

    return true;
  }

  private static class MyPathVariableDefinitionsSearcher extends PathVariableDefinitionsSearcher {
    @Override
    public boolean processDefinitions(@NotNull PsiLanguageInjectionHost host, @NotNull Processor<? super PathVariablePsiElement> processor) {
      //Function<ServerRequest, Mono<Foo>> getFooLambda =
      //  serverRequest -> Mono.just(new Foo(serverRequest.pathVariable("fooId")));
      //
      //RouterFunction<ServerResponse> router = route()
      //  .GET("/app/fooId/{fooId}", getFooLambda)
      //  .build();
      ULambdaExpression uLambdaExpression = UastContextKt.getUastParentOfType(host, ULambdaExpression.class);
      // Returning only on false lets the method-reference search below run even when the lambda
      // path has already found definitions.
      if (!processLambdaExpression(uLambdaExpression, processor)) {
        return false;
      }

      // @GetMapping(value = "/fooId/{fooId}")
      // Mono<Foo> getFoo(ServerRequest serverRequest) {
      //    return Mono.just(new Foo(serverRequest.pathVariable("fooId")));
      // }
      //
      // RouterFunction<ServerResponse> router = route()
      //  .GET("/app" + "/fooId/{fooId}", class::getFoo)
      //  .build();
      UMethod uMethod = UastContextKt.getUastParentOfType(host, UMethod.class);
      // When the literal is inside a method, the router is found where that method is referenced,
      // such as class::getFoo passed to GET in the example above.
      if (uMethod != null) {
        // Every method reference in the method's resolve scope is checked; returning false from
        // the consumer ends the search early, and that outcome is returned from this method.
        return MethodReferencesSearch.search(uMethod.getPsi(), uMethod.getPsi().getResolveScope(), true)
          .forEach((PsiReference reference) -> {
            // References outside any call are skipped by returning true, so the search continues.
            UCallExpression referenceCall = UastContextKt.getUastParentOfType(reference.getElement(), UCallExpression.class);
            if (referenceCall != null) {
              return processUCallExpression(processor, referenceCall);
            }
            return true;
          });
      }
      return true;
    }
  }

  private static boolean isRouterExpression(@Nullable UCallExpression uExpression) {
    return uExpression != null && WebfluxReferenceContributor.methodCallPattern.accepts(uExpression);
  }

  //RouterFunction<ServerResponse> route = route()
  //			.GET("/app/products/{productId}", this::find)
  private static boolean processRouterExpression(@NotNull Processor<? super PathVariablePsiElement> processor,
                                                 @NotNull UCallExpression uCallExpression) {
    // Only the first argument is read, as the route's URL template; a first argument with no
    // source injection host yields nothing.
    UExpression uExpression = uCallExpression.getArgumentForParameter(0);
    if (uExpression != null) {
      PsiLanguageInjectionHost host = UastLiteralUtils.getSourceInjectionHost(uExpression);
      if (host != null) {
        return AnnotationParamSearcherUtils.processPathVariables(host, processor);
      }
    }
    return true;
  }
}
