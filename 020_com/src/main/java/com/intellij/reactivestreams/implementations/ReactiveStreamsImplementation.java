package com.intellij.reactivestreams.implementations;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiMethod;
import com.intellij.reactivestreams.implementations.info.SchedulingMethodCallInfo;
import com.intellij.reactivestreams.implementations.info.SchedulingType;
import com.intellij.reactivestreams.implementations.info.ThrowReplacementInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.analysis.Dependency;

/**
 * One reactive streams library (Reactor, RxJava 2, RxJava 3): what the shared inspections and intentions need to know
 * of its publishers, operators and schedulers.
 */
public interface ReactiveStreamsImplementation {
  ExtensionPointName<ReactiveStreamsImplementation> EP_NAME =
    ExtensionPointName.create("com.intellij.reactivestreams.implementations.ReactiveStreamsImplementation");

  /**
   * Whether the project uses the library.
   */
  boolean isAvailable(@NotNull Project project);

  /**
   * Whether a call of the method name on a publisher is an operator that takes the functional objects checked by the
   * inspections.
   */
  boolean isOperatorMethodName(@Nullable String methodName);

  /**
   * Whether a call of the method gives a publisher that must be used.
   */
  boolean shouldCheckUsageOfReturnValue(@NotNull PsiMethod method);

  /**
   * Whether a chain of the same operators on the call's receiver may be collapsed into one.
   */
  boolean shouldBeCollapsed(@NotNull UCallExpression callExpression);

  /**
   * How a throw inside the functional object passed to the call can be replaced, or null if it cannot.
   */
  @Nullable
  ThrowReplacementInfo createThrowReplacementInfo(@NotNull UCallExpression methodCall, @NotNull UElement functionalObject);

  @NotNull
  NonBlockingAnalysisManager getBlockingNonBlockingAnalysisManager();

  /**
   * Qualified names of the library's publisher classes.
   */
  @NotNull
  Iterable<String> getPublisherImplementationsTypes();

  /**
   * Qualified names of the library's publisher interfaces.
   */
  @NotNull
  Iterable<String> getPublisherInterfacesTypes();

  /**
   * The library's part of the non-blocking scope analysis.
   */
  interface NonBlockingAnalysisManager {
    /**
     * The argument of a call that the analysis follows as part of the chain, or null.
     */
    @Nullable
    UElement getAnalysableArgument(@NotNull Dependency.ArgumentDependency argumentDependency);

    /**
     * The scheduling of the call, if it is a scheduling operator of the given type.
     */
    @Nullable
    SchedulingMethodCallInfo getSchedulingMethodInfo(@NotNull UCallExpression expression, @NotNull SchedulingType schedulingType);
  }
}
