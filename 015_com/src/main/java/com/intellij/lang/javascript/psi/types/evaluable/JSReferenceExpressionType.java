/*
 * Computes the type of a JavaScript, TypeScript or ActionScript reference expression lazily, as a
 * tree of evaluation tasks rather than a finished type. evaluate first tries special cases. A
 * non-TypeScript `prototype` access, a JavaScript `constructor` access and a JavaScript explicit
 * export reference each get a type built directly. Otherwise it multi-resolves the reference and
 * feeds each resolve result into a sub-evaluator. The produced elements are then split: concrete
 * types go through type guards, and still-evaluable types are bundled into the inner
 * JSApplyResolveResultsType. When that inner type is evaluated, it evaluates its bundle, drops
 * results that lead back to the same outer type, and splits again, so evaluation proceeds in
 * rounds until only concrete types remain.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeHashCodeUtil;
import com.intellij.lang.javascript.evaluation.JSCodeBasedTypeFactory;
import com.intellij.lang.javascript.index.JSImplicitElementsIndex;
import com.intellij.lang.javascript.index.JSIndexContent;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeEvaluationResult;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.JSTagContextBuilder;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluationResultProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSTypeGuardEvaluator;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationResultElement;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTask;
import com.intellij.lang.javascript.psi.resolve.complexity.JSEvaluationTasks;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSReferenceExpressionType extends JSTypeOfPsiElementBase<JSReferenceExpression>
    implements JSEvaluableOnlyType {

  /**
   * Limits deep evaluation in JavaScript only: with 4 or more resolve results, wrapped types that
   * are not resolve-result types become unknown-element tasks instead of being evaluated; in other
   * dialects evaluation is always deep.
   */
  private static final int MAX_RESOLVE_RESULT_COUNT_TO_EVALUATE_DEEPLY = 3;

  public JSReferenceExpressionType(@NotNull JSReferenceExpression referenceExpression) {
    super(referenceExpression);
  }

  /**
   * Used by copyWithNewSource so a copy keeps the same reference expression and only swaps the
   * type source.
   */
  private JSReferenceExpressionType(@NotNull JSReferenceExpression referenceExpression,
                                    @NotNull JSTypeSource typeSource) {
    super(referenceExpression, typeSource);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSReferenceExpressionType(getElement(), source);
  }

  @Override
  public @NotNull JSEvaluationTask evaluate(final @NotNull JSEvaluateContext context) {
    JSReferenceExpression expression = getElement();
    String referenceName = expression.getReferenceName();
    // For `Foo.prototype`, the result applies `new` to the psi-based type of `Foo`; when the
    // qualifier is not a plain reference, evaluation falls through to normal resolution.
    if ("prototype".equals(referenceName) && !DialectDetector.isTypeScript(expression)) {
      JSExpression exprQualifier = expression.getQualifier();
      if (exprQualifier instanceof JSReferenceExpression) {
        JSType qualifierType = JSCodeBasedTypeFactory.getPsiBasedType(exprQualifier, context);
        JSApplyNewType type = new JSApplyNewType(qualifierType, JSTypeSourceFactory.createTypeSource(expression, true));
        return JSEvaluationResultElement.fromType(type, context);
      }
    }

    // For `obj.constructor`, an instance named type such as instance `Foo` becomes the same named
    // type in static context; static or non-named types and a missing qualifier fall through to
    // normal resolution.
    if ("constructor".equals(referenceName) && DialectDetector.isJavaScript(expression)) {
      JSExpression qualifier = expression.getQualifier();
      if (qualifier != null) {
        JSType type = JSResolveUtil.getExpressionJSType(qualifier, context.isContextualOverloadEvaluation());
        if (type instanceof JSNamedType && ((JSNamedType)type).getJSContext() != JSContext.STATIC) {
          return JSEvaluationResultElement.fromType(((JSNamedType)type).copyWithJSContext(JSContext.STATIC), context);
        }
      }
    }

    if (JSSymbolUtil.isExplicitExportReference(expression) && DialectDetector.isJavaScript(expression)) {
      return addDefaultExportNamespaces(expression, context);
    }

    // Resolution happens once here; the same array drives strictness, the deep-evaluation limit
    // and the unknown-element decision, even when processing is skipped.
    ResolveResult[] resolveResults = getResolveResultsFromQualifier(expression);

    ResolveResult[] resultsToProcess;

    // With 20 or more results that are not TypeScript declaration merging, no result is processed,
    // which forces the unknown-element task below.
    if (shouldSkipProcessing(resolveResults)) {
      resultsToProcess = ResolveResult.EMPTY_ARRAY;
    } else {
      resultsToProcess = resolveResults;
    }

    boolean isResolveStrict = JSResolveUtil.isResolveStrict(expression, resolveResults);

    final JSTypeEvaluationResultProcessor resultsProcessor = new JSTypeEvaluationResultProcessor();

    // Every sub-evaluation of this reference uses this context, which carries the combined
    // strictness and marks this expression as the one being processed.
    JSEvaluateContext referenceContext = context.withCombinedStrictness(isResolveStrict).withProcessedExpression(expression);
    final JSTypeEvaluator subEvaluator = JSTypeEvaluator.createEvaluator(resultsProcessor, expression, referenceContext);

    // Each call pushes the types derived from one resolve result into resultsProcessor, which
    // addTasksForResolveResults reads next.
    for (ResolveResult resolveResult : resultsToProcess) {
      subEvaluator.addTypeFromResolveResult(referenceName, resolveResult);
    }

    List<JSEvaluationTask> tasks = new ArrayList<>(3);
    // The limit is checked against the unfiltered count, so 25 skipped JavaScript results still
    // give evaluateDeeply false.
    boolean evaluateDeeply = !DialectDetector.isJavaScript(expression) ||
                             resolveResults.length <= MAX_RESOLVE_RESULT_COUNT_TO_EVALUATE_DEEPLY;
    // At this top level a guarded type may be derived from an empty result, so
    // addGuardedTypeFromEmpty is passed as true.
    addTasksForResolveResults(resultsProcessor.getNotNullResult().getResults(), evaluateDeeply, true,
                              getSource(), referenceContext, tasks);

    // Additional types get the caller's context, not referenceContext, so they do not take on the
    // resolve strictness.
    tasks.add(getAdditionalTypes(expression, context));

    // An unknown element is added when nothing was processed, or when JSReferenceType decides so
    // from the resolved elements; results without an element are dropped by mapNotNull before that
    // check.
    boolean addUnknownElement = resultsToProcess.length == 0 ||
        JSReferenceType.addUnknownElementFromResolveResults(
            expression,
            ContainerUtil.mapNotNull(resolveResults, r -> r.getElement()));

    if (addUnknownElement) {
      tasks.add(getTaskForUnknownElement(expression, context));
    }

    return JSEvaluationTasks.fromList(tasks);
  }

  /**
   * Example: 19 results are always processed; 20 or more only when they form TypeScript
   * declaration merging.
   */
  private static boolean shouldSkipProcessing(@NotNull ResolveResult @NotNull [] resolveResults) {
    if (resolveResults.length < 20) return false;
    return !JSResolveUtil.isTypeScriptDeclarationMerging(resolveResults);
  }

  /**
   * Returns two additional types, the static `module.exports` and `exports` namespaces bound to
   * the reference's file, so an export reference is typed as either object.
   */
  private static @NotNull JSEvaluationTask addDefaultExportNamespaces(@NotNull JSReferenceExpression exportReference, @NotNull JSEvaluateContext context) {
    PsiFile file = exportReference.getContainingFile();

    JSQualifiedNameImpl moduleExportsName = JSQualifiedNameImpl.fromComponents("module", "exports");
    JSNamespace moduleExports = JSNamedTypeFactory.createNamespace(moduleExportsName, JSContext.STATIC, file, true, true, true);
    JSEvaluationResultElement moduleExportsType = JSEvaluationResultElement.fromAdditionalType(moduleExports, context);

    JSNamespace exports = JSNamedTypeFactory.createNamespace(JSQualifiedNameImpl.create("exports", null),
                                                             JSContext.STATIC, file, true, true, true);
    JSEvaluationResultElement exportsType = JSEvaluationResultElement.fromAdditionalType(exports, context);

    return JSEvaluationTasks.fromList(List.of(moduleExportsType, exportsType));
  }

  /**
   * Despite the parameter name, resolves the reference itself, then removes TypeScript module
   * duplicates only when at least one module is present among two or more results. Non-module
   * results are always kept, module augmentations are dropped, and only the first module per
   * qualified name survives. Example: two non-augmentation modules named `A` plus one augmentation
   * of `A` leave a single `A`.
   */
  private static ResolveResult @NotNull [] getResolveResultsFromQualifier(@NotNull JSReferenceExpression qualifier) {
    ResolveResult[] resolveResult = qualifier.multiResolve(false);

    boolean hasModules = false;
    for (ResolveResult result : resolveResult) {
      if (result.getElement() instanceof TypeScriptModule) {
        hasModules = true;
        break;
      }
    }

    if (hasModules && resolveResult.length > 1) {
      List<ResolveResult> newResults = new ArrayList<>(resolveResult.length);
      Set<String> visitedQualifiers = new HashSet<>();
      for (ResolveResult result : resolveResult) {
        PsiElement element = result.getElement();
        if (!(element instanceof TypeScriptModule)) {
          newResults.add(result);
        } else {
          TypeScriptModule module = (TypeScriptModule)element;
          if (!module.isAugmentation() && visitedQualifiers.add(module.getQualifiedName())) {
            newResults.add(result);
          }
        }
      }
      // When nothing was removed, the original array is returned instead of a copy.
      return newResults.size() == resolveResult.length ? resolveResult : newResults.toArray(ResolveResult.EMPTY_ARRAY);
    } else {
      return resolveResult;
    }
  }

  /**
   * TypeScript and ActionScript get no additional types. Other dialects get those from
   * JSTypeEvaluator, plus, for a reference named `getComponentById`, the type found by
   * getBindowsType.
   */
  private static @NotNull JSEvaluationTask getAdditionalTypes(@NotNull JSReferenceExpression qualifier, @NotNull JSEvaluateContext context) {
    if (DialectDetector.isTypeScript(qualifier) || DialectDetector.isActionScript(qualifier)) {
      return JSEvaluationTasks.EMPTY;
    } else {
      JSEvaluationTask types = JSTypeEvaluator.getAdditionalTypes(qualifier, qualifier, context);
      if ("getComponentById".equals(qualifier.getReferenceName())) {
        return JSEvaluationTasks.fromList(List.of(types, getBindowsType(qualifier, context)));
      } else {
        return types;
      }
    }
  }

  /**
   * Only applies when the reference is called with a literal first argument. The unquoted literal
   * is looked up among the implicit elements of the file that holds this file's context element,
   * and only when that file passes isBindowsXml. The first indexed element with an enclosing
   * XmlTag yields a named type taken from that tag; in every other case the task is empty.
   */
  private static @NotNull JSEvaluationTask getBindowsType(@NotNull JSReferenceExpression qualifier, @NotNull JSEvaluateContext context) {
    PsiElement element = qualifier.getParent();
    if (!(element instanceof JSCallExpression)) return JSEvaluationTasks.EMPTY;
    JSArgumentList argumentList = ((JSCallExpression)element).getArgumentList();
    if (argumentList == null) return JSEvaluationTasks.EMPTY;
    JSExpression[] expressions = argumentList.getArguments();
    if (expressions.length == 0 || !(expressions[0] instanceof JSLiteralExpression)) return JSEvaluationTasks.EMPTY;
    // Example: `getComponentById("main")` looks up the key `main`.
    String val = StringUtil.unquoteString(expressions[0].getText());
    PsiElement contextElement = qualifier.getContainingFile().getContext();
    if (contextElement != null) {
      PsiFile containingFile = contextElement.getContainingFile();
      if (JSTagContextBuilder.isBindowsXml(containingFile)) {
        final JSIndexContent content = JSIndexContent.get(containingFile);
        final Collection<JSImplicitElementsIndex.JSElementProxy> proxies = content.getImplicitElements().get(val);
        if (proxies != null) {
          for (JSImplicitElementsIndex.JSElementProxy proxy : proxies) {
            PsiElement elementAtOffset = proxy.toOffsetBasedImplicitElement(containingFile).getElementAtOffset();
            if (elementAtOffset != null) {
              XmlTag tag = PsiTreeUtil.getParentOfType(elementAtOffset, XmlTag.class);
              if (tag != null) {
                JSType type = JSNamedTypeFactory.createType(JSTagContextBuilder.getTypeName(tag),
                                                            JSTypeSourceFactory.createTypeSource(elementAtOffset, false),
                                                            JSContext.UNKNOWN);
                // The element found at the offset becomes the result's source, and the result is a
                // plain type, not an additional type.
                return new JSEvaluationResultElement(type, false, elementAtOffset, context);
              }
            }
          }
        }
      }
    }
    return JSEvaluationTasks.EMPTY;
  }

  /**
   * Splits results into concrete ones, each passed through applyTypeGuard, and evaluable ones,
   * which are bundled into a single JSApplyResolveResultsType for a later round. All of them go
   * into one set task appended to tasks. Only results with a non-null type count as a guard
   * application; an element carrying only an additional type does not.
   */
  private void addTasksForResolveResults(@NotNull Collection<JSEvaluationResultElement> results,
                                         boolean evaluateDeeply,
                                         boolean addGuardedTypeFromEmpty,
                                         @NotNull JSTypeSource source,
                                         @NotNull JSEvaluateContext context,
                                         List<JSEvaluationTask> tasks) {
    boolean typeGuardAppliedAtLeastOnce = false;

    List<JSEvaluationTask> elementsFromResults = new ArrayList<>();
    List<JSEvaluationResultElement> evaluableElements = new ArrayList<>();
    for (JSEvaluationResultElement resultElement : results) {
      JSType type = resultElement.getType();
      if (isEvaluableType(type)) {
        evaluableElements.add(resultElement);
      } else {
        if (type != null) {
          typeGuardAppliedAtLeastOnce = true;
        }
        elementsFromResults.add(applyTypeGuard(resultElement, context, myElement));
      }
    }

    if (!evaluableElements.isEmpty()) {
      // A later round may derive a guarded type from an empty result only if no guard has run at
      // this level, so a guard is never applied twice along one path.
      boolean z = addGuardedTypeFromEmpty && !typeGuardAppliedAtLeastOnce;
      elementsFromResults.add(JSEvaluationResultElement.fromType(
        new JSApplyResolveResultsType(evaluableElements, evaluateDeeply, z, source),
        context));
    }

    tasks.add(JSEvaluationTasks.fromSet(elementsFromResults, isJavaScript()));

    // When nothing is left for a later round and no guard has run, the guard is evaluated with no
    // starting type against the resolved target, so a guard can still contribute a type; that
    // result is added with non-strict context.
    if (evaluableElements.isEmpty() && addGuardedTypeFromEmpty && !typeGuardAppliedAtLeastOnce) {
      JSReferenceExpression expression = getElement();
      JSEvaluateContext referenceContext = context.withProcessedExpression(expression);
      JSType typeFromGuard = JSTypeGuardEvaluator.applyToExpressionType(null, expression, expression.resolve(), referenceContext);
      if (typeFromGuard != null) {
        tasks.add(JSEvaluationResultElement.fromType(typeFromGuard, context.withCombinedStrictness(false)));
      }
    }
  }

  /**
   * Properties owners are treated as concrete even when evaluable-only, so they are guarded now
   * instead of evaluated again; null is not evaluable.
   */
  private static boolean isEvaluableType(@Nullable JSType type) {
    return type instanceof JSEvaluableOnlyType && !(type instanceof JSPropertiesOwnerType);
  }

  /**
   * Merges the reference context with the result's own context. A plain type is narrowed by type
   * guards, using the merged context's source as the resolved element. An additional type is kept
   * unchanged and still marked as additional. An element with neither keeps only its source.
   */
  private static @NotNull JSEvaluationResultElement applyTypeGuard(@NotNull JSEvaluationResultElement result,
                                                                   @NotNull JSEvaluateContext referenceContext,
                                                                   @NotNull JSReferenceExpression expression) {
    JSEvaluateContext contextForResultElement = referenceContext.combineWith(result.getEvaluateContext());

    if (result.getType() != null) {
      PsiElement resolvedElement = contextForResultElement.getSource();
      JSType guardedType = JSTypeGuardEvaluator.applyToExpressionType(result.getType(),
                                                                      expression,
                                                                      resolvedElement,
                                                                      contextForResultElement);
      return new JSEvaluationResultElement(
        guardedType,
        false,
        result.getSource(),
        contextForResultElement);
    } else if (result.getAdditionalType() != null) {
      return new JSEvaluationResultElement(result.getAdditionalType(), true, result.getSource(), contextForResultElement);
    } else {
      return new JSEvaluationResultElement(null, false, result.getSource(), contextForResultElement);
    }
  }

  /**
   * Inner, non-static class: each instance is tied to its outer JSReferenceExpressionType, and
   * equivalence, hashing and self-reference detection all compare that outer instance.
   */
  class JSApplyResolveResultsType extends JSEvaluableOnlyTypeBase implements JSEvaluableOnlyType {

    @NotNull
    private final Collection<JSEvaluationResultElement> myResults;
    private final boolean myEvaluateDeeply;
    private final boolean myAddGuardedTypeFromEmpty;

    JSApplyResolveResultsType(@NotNull Collection<JSEvaluationResultElement> results,
                              boolean evaluateDeeply,
                              boolean addGuardedTypeFromEmpty,
                              @NotNull JSTypeSource source) {
      super(source);
      // Enforces that the bundle is non-empty and that every element's type or additional type is
      // evaluable; evaluate relies on this when it casts each type.
      if (results.isEmpty()) {
        throw new IllegalArgumentException("Can't be empty");
      }
      for (JSEvaluationResultElement result : results) {
        JSType type = result.getTypeOrAdditionalType();
        if (!isEvaluableType(type)) {
          throw new IllegalArgumentException("Only evaluable types are allowed");
        }
      }

      myResults = results;
      myEvaluateDeeply = evaluateDeeply;
      myAddGuardedTypeFromEmpty = addGuardedTypeFromEmpty;
    }

    @NotNull
    @Override
    protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
      return new JSApplyResolveResultsType(myResults, myEvaluateDeeply, myAddGuardedTypeFromEmpty, source);
    }

    @Override
    protected boolean isEquivalentToWithSameClass(@NotNull JSType type,
                                                  @Nullable ProcessingContext context,
                                                  boolean allowResolve) {
      JSApplyResolveResultsType other = (JSApplyResolveResultsType)type;
      // Bundles from different reference expression types are never equivalent, even with equal
      // results.
      if (!getReferenceExpressionType().isEquivalentTo(other.getReferenceExpressionType(), context, allowResolve)) {
        return false;
      }
      return myResults.equals(other.myResults) && myEvaluateDeeply == other.myEvaluateDeeply &&
             myAddGuardedTypeFromEmpty == other.myAddGuardedTypeFromEmpty;
    }

    @NotNull
    JSReferenceExpressionType getReferenceExpressionType() {
      return JSReferenceExpressionType.this;
    }

    @Override
    protected int hashCodeImpl() {
      // The outer type is hashed too, consistent with isEquivalentToWithSameClass comparing it.
      return Objects.hash(JSTypeHashCodeUtil.getHashCode(myResults), getReferenceExpressionType(),
                          myEvaluateDeeply, myAddGuardedTypeFromEmpty);
    }

    @Override
    public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
      // Visits both the plain and the additional type of each element so that recursive visitors
      // such as hasSameReference see every nested type.
      for (JSEvaluationResultElement result : myResults) {
        JSType type = result.getType();
        if (type != null) type.accept(visitor);
        JSType additionalType = result.getAdditionalType();
        if (additionalType != null) additionalType.accept(visitor);
      }
    }

    /**
     * Runs one round. Each wrapped type is evaluated into resultProcessor under a recursion guard
     * when evaluation is deep or the type is a resolve-result type; otherwise that element yields
     * an unknown-element task. The collected results are then split again by
     * addTasksForResolveResults, which can produce a further bundle for the next round.
     */
    @Override
    public @NotNull JSEvaluationTask evaluate(@NotNull JSEvaluateContext context) {
      List<JSEvaluationTask> newTasks = new ArrayList<>();
      JSTypeEvaluationResultProcessor resultProcessor = new JSTypeEvaluationResultProcessor();
      JSReferenceExpression expression = getElement();
      JSEvaluateContext referenceContext = context.withProcessedExpression(expression);

      for (JSEvaluationResultElement resultElement : myResults) {
        JSType type = resultElement.getType();
        // Holds because addTasksForResolveResults bundles only elements whose plain type is
        // evaluable.
        assert type != null;
        JSEvaluateContext resultElementContext = referenceContext.combineWith(resultElement.getEvaluateContext());
        if (myEvaluateDeeply || isResolveResultType(type)) {
          JSTypeEvaluator.evaluateWithRecursionGuard((JSEvaluableOnlyType)type, resultElementContext, resultProcessor);
        } else {
          newTasks.add(getTaskForUnknownElement(expression, resultElementContext));
        }
      }

      // drop results that point back to this same reference to avoid self-recursion
      Collection<JSEvaluationResultElement> newResults =
        ContainerUtil.filter(resultProcessor.getNotNullResult().getResults(), resultElement -> {
          JSType type = resultElement.getTypeOrAdditionalType();
          // Elements with neither type nor additional type are kept, since they carry only a
          // source.
          return type == null || !hasSameReference(type);
        });

      // The next round keeps this bundle's flags and source, so the guard decision and the
      // deep-evaluation limit carry through every round.
      addTasksForResolveResults(newResults, myEvaluateDeeply, myAddGuardedTypeFromEmpty, getSource(), referenceContext, newTasks);

      return JSEvaluationTasks.fromSet(newTasks, isJavaScript());
    }

    /**
     * Walks the type tree and stops descending once a nested bundle with an equal outer type is
     * found, for example when a wrapped type evaluates back into a bundle of this same reference.
     */
    private boolean hasSameReference(@NotNull JSType type) {
      Ref<Boolean> found = Ref.create(false);
      type.accept(new JSRecursiveTypeVisitor() {
        @Override
        public void visitJSType(@NotNull JSType type) {
          if (!found.get()) {
            if (type instanceof JSApplyResolveResultsType &&
                ((JSApplyResolveResultsType)type).getReferenceExpressionType().equals(getReferenceExpressionType())) {
              found.set(true);
            } else {
              super.visitJSType(type);
            }
          }
        }
      });
      return found.get();
    }

    /**
     * A psi-based typeof counts as a resolve result when its element is not an expression, or is
     * an expression that JSTypeEvaluator does not evaluate as an expression; such types are
     * evaluated even when evaluation is not deep.
     */
    private boolean isResolveResultType(@NotNull JSType type) {
      if (!(type instanceof JSPsiBasedTypeOfType)) return false;
      PsiElement element = ((JSPsiBasedTypeOfType)type).getElement();
      return !(element instanceof JSExpression) || !JSTypeEvaluator.isEvaluatedAsExpression((JSExpression)element);
    }

    @Override
    public boolean matchesSourceElement() {
      return false;
    }

    /**
     * Applies the converter to each element's type or additional type. An element is rebuilt only
     * when the converter returns a different instance, and it keeps its additional flag, source
     * and context. The constructor then checks again that every converted type is still evaluable
     * and throws otherwise.
     */
    public @NotNull JSType transformTypes(@NotNull NotNullFunction<? super JSType, ? extends @NotNull JSType> converter) {
      if (myResults.isEmpty()) return this;
      JSTypeEvaluationResult newTypeEvaluationResult = new JSTypeEvaluationResult();
      for (JSEvaluationResultElement result : myResults) {
        JSType type = result.getTypeOrAdditionalType();
        JSType transformedType = type != null ? converter.fun(type) : null;
        if (transformedType != type) {
          result = new JSEvaluationResultElement(transformedType, result.isAdditionalType(), result.getSource(), result.getEvaluateContext());
        }
        newTypeEvaluationResult.addResultElement(result);
      }
      return new JSApplyResolveResultsType(newTypeEvaluationResult.getResults(), myEvaluateDeeply, myAddGuardedTypeFromEmpty, getSource());
    }

    public boolean isEmpty() {
      return myResults.isEmpty();
    }
  }
}
