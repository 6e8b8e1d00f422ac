/*
 * Works out which TypeScript function, call signature or constructor a call or `new` expression
 * targets, and compares call signatures by arity and parameter types. Candidates come from
 * resolving the method reference, from a variable's declared type element (type aliases,
 * interfaces with their hierarchy, object literal types and `typeof` queries, walked with a shared
 * visited set so cycles end), or from its inferred type. The choice among several overloads is
 * handed to `JSTypeSignatureChooser`. `resolveOverloads` caches the chosen overload on the call
 * expression until the PSI changes. Argument-count helpers, with `HAS_REST_ARG` standing for
 * "unbounded", feed `isMatchingSignature`, which `findMatchedSignature` and
 * `findMatchingSignatures` use to line up signatures.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.javascript.JSFunctionWithSubstitutor;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeSignatureChooser;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeWithSignature;
import com.intellij.lang.javascript.ecmascript6.types.TypeScriptOverloadContextualType;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSCallLikeExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecma6.ES6Decorator;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCompileTimeType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptImplicitOverloadedAliasElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveResult;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.stubs.TypeScriptProxyImplicitElementWithBackingItem;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSCacheableTypeTransformerResolvedIdBase;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSSimpleRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.types.JSUtilType;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeOfJSTypeImpl;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptSignatureChooser {

  /**
   * Sort key: elements that are not `TypeScriptCompileTimeType` get -1 and sort before those that
   * are, which get 1. Ties are then split the same way on `TypeScriptModule`. Elements equal on
   * both keys compare as 0, so a stable sort keeps their incoming order.
   */
  private static final Comparator<PsiElement> FUNCTIONS_FIRST = Comparator
    .comparing((PsiElement el) -> el instanceof TypeScriptCompileTimeType ? 1 : -1)
    .thenComparing(el -> el instanceof TypeScriptModule ? 1 : -1);

  /**
   * Applies the same ordering to the elements of symbol-processor resolve results, so resolve
   * sinks can sort their results with it.
   */
  public static final Comparator<ResolveResultSink.JSResolveResultForSymbolProcessor> FUNCTIONS_FIRST_RESOLVE_RESULT =
    (o1, o2) -> FUNCTIONS_FIRST.compare(o1.getResolveResult().getElement(), o2.getResolveResult().getElement());

  /**
   * Sentinel maximum argument count for a signature that ends in an unbounded rest parameter.
   * Because it is `Integer.MAX_VALUE`, a check of the form "count <= max" passes for any count.
   * Adding anything to it would overflow, so arithmetic must test for it first.
   */
  public static final int HAS_REST_ARG = Integer.MAX_VALUE;

  /**
   * Chooses the overload declaration that fits the given argument types for an overload
   * implementation. When none fits, it still returns a result, pointing at the first overload (or
   * at the candidate itself when it has no overloads) and carrying the argument-mismatch message
   * key, so callers always get an element to navigate to.
   */
  @NotNull
  public static JSResolveResult getOverloadSignatureForImplementation(@NotNull PsiElement functionCandidate,
                                                                      @Nullable List<JSType> argumentTypes) {
    // Precondition: `functionCandidate` must be a `TypeScriptFunction`. Any other element fails
    // this cast with a `ClassCastException`.
    List<TypeScriptFunction> overloads = ((TypeScriptFunction)functionCandidate).getOverloadDeclarations();

    JSTypeDeclaration[] typeArguments = JSTypeDeclaration.EMPTY_ARRAY;
    // A null argument list becomes an empty one, so the chooser always compares against a list.
    // The chooser receives no explicit type arguments and no call expression.
    JSFunctionItem resolved = new JSTypeSignatureChooser(
      functionCandidate, ContainerUtil.notNullize(argumentTypes), null, typeArguments).chooseOverloadFunction(overloads, true);

    if (resolved != null) {
      return new JSResolveResult(resolved);
    }

    // An empty overload list falls back to the implementation itself, so the error result never
    // holds a null element.
    PsiElement incorrectResult = overloads.size() > 0 ? overloads.get(0) : functionCandidate;
    return new JSResolveResult(incorrectResult, null, "javascript.argument.types.mismatch");
  }

  /**
   * False for null, for non-TypeScript functions and for TypeScript functions that are not the
   * implementation body of an overload set.
   */
  public static boolean isOverloadImplementation(@Nullable PsiElement function) {
    return function instanceof TypeScriptFunction && ((TypeScriptFunction)function).isOverloadImplementation();
  }

  /**
   * Returns the constructor or call signature targeted by a reference that is the direct method
   * expression of a call. For `new` expressions, every resolved ES6 constructor is returned,
   * possibly several. Otherwise at most one signature is returned, picked by the overload chooser.
   * Any other shape of reference gets an empty list.
   */
  @NotNull
  public static List<JSFunctionWithSubstitutor> resolveConstructorOrCallSignature(@NotNull PsiElement referenceExpression) {
    if (!(referenceExpression instanceof JSReferenceExpression) ||
        !(referenceExpression.getParent() instanceof JSCallExpression)) {
      return ContainerUtil.emptyList();
    }

    JSCallExpression callExpression = (JSCallExpression)referenceExpression.getParent();
    JSReferenceExpression methodExpression = (JSReferenceExpression)referenceExpression;

    ResolveResult[] resolveResults = methodExpression.multiResolve(false);
    // Implicit overloaded aliases stand in for other elements. Their presence is remembered
    // because it later lets even a plain `JSFunction` go through call-signature selection.
    boolean hasAliases = ContainerUtil.exists(resolveResults, r -> r.getElement() instanceof TypeScriptProxyImplicitElementWithBackingItem);
    if (hasAliases) {
      // unwrap implicit aliases so that the overloads behind them are checked too
      resolveResults = TypeScriptImplicitOverloadedAliasElement.unwrapElements(resolveResults);
    }

    Collection<PsiElement> elements = JSResolveResult.toElements(resolveResults);

    // `new` tries real class constructors first. If no resolved element is a class with a
    // constructor, control falls through to the call-signature path below, where construct
    // signatures of a single resolved declaration can still match.
    if (callExpression instanceof JSNewExpression) {
      List<JSFunctionItem> resolveElements = getConstructorsForResolveElements(methodExpression, elements);
      if (resolveElements.size() > 0) {
        return ContainerUtil.map(resolveElements, JSPsiImplUtils.TO_FUNCTION_WITH_SUBSTITUTOR);
      }
    }

    // Call-signature selection runs only when resolution is unambiguous, i.e. exactly one element.
    // Several resolved elements yield an empty list here.
    if (elements.size() == 1) {
      PsiElement functionCandidate = ContainerUtil.getFirstItem(elements);
      // A plain `JSFunction` is skipped unless aliases were unwrapped, because a function
      // declaration is its own signature. The candidate must also come from a TypeScript dialect.
      if (functionCandidate != null &&
          (!(functionCandidate instanceof JSFunction) || hasAliases) &&
          DialectDetector.isTypeScript(functionCandidate)) {
        return getCallSignatures(functionCandidate, callExpression);
      }
    }

    return ContainerUtil.emptyList();
  }

  /**
   * Collects the ES6 constructors of every resolved element that is a `JSClass`. Non-class
   * elements contribute nothing. The result is empty when the input is empty or no class yields a
   * constructor.
   */
  @NotNull
  private static List<JSFunctionItem> getConstructorsForResolveElements(@NotNull JSReferenceExpression methodExpression,
                                                                        @NotNull Collection<PsiElement> elements) {
    if (!elements.isEmpty()) {
      List<PsiElement> result = new SmartList<>();
      for (PsiElement psiElement : elements) {
        if (psiElement instanceof JSClass) {
          ResolveResult[] results = JSClassUtils.resolveES6Constructor((JSClass)psiElement, methodExpression);
          Collection<PsiElement> resolvedElements = JSResolveResult.toElements(results);
          if (!resolvedElements.isEmpty()) {
            result.addAll(resolvedElements);
          }
        }
      }

      if (result.size() > 0) {
        // Constructor resolution can return any `PsiElement`. Only `JSFunctionItem`s are kept, so
        // callers can treat each result as a function.
        return ContainerUtil.mapNotNull(result, (el) -> el instanceof JSFunctionItem ? (JSFunctionItem)el : null);
      }
    }

    return ContainerUtil.emptyList();
  }

  /**
   * Lists every function item reachable from the candidate, lets the chooser pick one for the
   * call's actual arguments, then returns that item together with the substitutor it was found
   * with. The result has at most one entry, and is empty when the chooser rejects all items.
   */
  @NotNull
  private static List<JSFunctionWithSubstitutor> getCallSignatures(@NotNull PsiElement functionCandidate,
                                                                   @NotNull JSCallExpression callExpression) {
    JSExpression methodExpression = callExpression.getMethodExpression();

    Collection<JSFunctionWithSubstitutor> functionWithSubstitutors =
      JSStubBasedPsiTreeUtil.calculatePossibleFunctions(functionCandidate, methodExpression, false);

    List<JSFunctionItem> functionItems = ContainerUtil.map(functionWithSubstitutors, el -> el.myFunctionItem);

    // Stripping the substitutors lets the chooser work on bare function items. The matching
    // substitutor is recovered afterwards.
    JSFunctionItem functionItem = new JSTypeSignatureChooser(callExpression).chooseOverloadFunction(functionItems, true);
    if (functionItem != null) {
      for (JSFunctionWithSubstitutor withSubstitutor : functionWithSubstitutors) {
        // Reference equality is used because the chooser returns one of the very items it was
        // given. An equal-but-distinct item would not be found and would give an empty list.
        if (withSubstitutor.myFunctionItem == functionItem) {
          return ContainerUtil.createMaybeSingletonList(withSubstitutor);
        }
      }
    }

    return ContainerUtil.emptyList();
  }

  /**
   * Counts the leading required parameters and stops at the first optional or rest one. Example:
   * `(a, b, ...rest)` gives 2. `(a, b?, c)` gives 1, because counting stops at `b?` even though
   * `c` is not optional. An empty list gives 0.
   */
  public static int getMinArgumentCount(@NotNull List<? extends JSParameterTypeDecorator> parameters) {
    if (parameters.size() == 0) return 0;

    int minArgumentCount = 0;
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0, length = parameters.size(); i < length; i++) {
      JSParameterTypeDecorator element = parameters.get(i);
      if (element.isOptional() || element.isRest()) {
        break;
      }

      minArgumentCount++;
    }

    return minArgumentCount;
  }

  /**
   * Returns HAS_REST_ARG when the last parameter is a rest parameter, unless a tuple type bounds that
   * rest parameter by the tuple's length; otherwise the result is the parameter count.
   */
  public static int getMaxArgumentCount(@NotNull List<? extends JSParameterTypeDecorator> parameters) {
    int size = parameters.size();

    if (size == 0) return 0;

    // `getLastItem` returns null only for an empty list or a null entry. Either way the plain
    // parameter count is returned.
    JSParameterTypeDecorator lastParameter = ContainerUtil.getLastItem(parameters);
    if (lastParameter == null) return size;

    if (lastParameter.isRest()) {
      JSType restType = lastParameter.getSimpleType();
      // Example: `(a, ...rest: number[])` gives `HAS_REST_ARG`. `(a, ...rest: [string, number])`
      // calls `getMaxCountWithTuple(1, tuple)`, which gives 1 + 2 = 3.
      return restType instanceof JSTupleType ? getMaxCountWithTuple(size - 1, restType) : HAS_REST_ARG;
    }

    return size;
  }

  /**
   * Array version of the list overload above, with the same prefix rule. For instance, `[x, y?,
   * ...z]` gives 1.
   */
  public static int getMinArgumentCount(JSParameterItem @NotNull [] parameters) {
    if (parameters.length == 0) return 0;

    int minArgumentCount = 0;
    for (JSParameterItem element : parameters) {
      if (element.isOptional() || element.isRest()) {
        break;
      }

      minArgumentCount++;
    }

    return minArgumentCount;
  }

  /**
   * `length` is the number of parameters before the rest parameter. A non-tuple type adds nothing,
   * so the result is just `length`.
   */
  private static int getMaxCountWithTuple(int length, @Nullable JSType type) {
    if (type instanceof JSTupleType) {
      int maxLength = ((JSTupleType)type).getMaxLength();
      // Tested first because length + Integer.MAX_VALUE would overflow to a negative count.
      // Example: one parameter before a rest tuple of at most 2 elements gives 1 + 2 = 3.
      return maxLength == HAS_REST_ARG ? HAS_REST_ARG : length + maxLength;
    }
    return length;
  }

  /**
   * Returns the first signature in list order that matches. Earlier entries win when several
   * match, and null means none matched.
   */
  @Nullable
  public static JSRecordType.CallSignature findMatchedSignature(@NotNull List<? extends JSRecordType.CallSignature> signatures,
                                                                @NotNull JSRecordType.CallSignature signature, boolean partialMatch,
                                                                boolean ignoreReturnType) {
    for (JSRecordType.CallSignature type : signatures) {
      if (compareSignaturesIdentical(type, signature, partialMatch, ignoreReturnType)) {
        return type;
      }
    }
    return null;
  }

  // picks one signature matching the given one from each row of the table; the row at workingIndex
  // contributes the given signature itself. Returns an empty list if some row has no match.
  @NotNull
  public static List<JSRecordType.CallSignature> findMatchingSignatures(
    @NotNull List<? extends List<JSRecordType.CallSignature>> table,
    @NotNull JSRecordType.CallSignature signature, int workingIndex) {
    List<JSRecordType.CallSignature> result = new SmartList<>();
    for (int i = 0; i < table.size(); i++) {
      List<JSRecordType.CallSignature> signatures = table.get(i);
      // Partial matching is used with return types ignored, so a row entry needs only compatible
      // arity and related parameter types.
      JSRecordType.CallSignature matched = i == workingIndex ? signature : findMatchedSignature(signatures, signature, true, true);

      if (matched == null) {
        return ContainerUtil.emptyList();
      }
      result.add(matched);
    }
    return result;
  }

  /**
   * Tests whether `source` can stand for `target`. Structural equivalence accepts at once.
   * Otherwise arities must be compatible under `isMatchingSignature`, each source parameter type
   * must be related to the target type at the same position, and, unless ignored, the source
   * return type must be related to the target one.
   */
  private static boolean compareSignaturesIdentical(@NotNull JSRecordType.CallSignature source,
                                                    @NotNull JSRecordType.CallSignature target,
                                                    boolean partialMatch,
                                                    boolean ignoreReturnType) {
    if (source.isEquivalentTo(target, null, true)) return true;

    if (!isMatchingSignature(source, target, partialMatch)) return false;

    List<JSParameterTypeDecorator> lParameters = source.getParameterTypeDecorators();
    List<JSParameterTypeDecorator> rParameters = target.getParameterTypeDecorators();

    int rLength = rParameters.size();

    // The source's single backing element serves only as context for building an `any` type when
    // the target has neither a parameter at a position nor a rest parameter.
    PsiElement element = source.getMemberSource().getSingleElement();

    // The loop runs over the source parameters. Extra target parameters are not checked here;
    // arity was already vetted by `isMatchingSignature`.
    for (int i = 0; i < lParameters.size(); i++) {
      JSParameterTypeDecorator lDecorator = lParameters.get(i);
      JSParameterTypeDecorator rDecorator = rLength > i ? rParameters.get(i) : null;

      JSType lParameterType = lDecorator.getSimpleType();
      // Past the end of the target list, the element type of the target's rest parameter is used.
      // Example: source `(a: string, b: number)` against target `(a: string, ...r: number[])`
      // compares `b` with `number`.
      JSType rParameterType = rDecorator == null ? getRestComponentType(rParameters, element) : rDecorator.getSimpleType();

      // Any unrelated pair rejects the whole signature. The direction is the source parameter
      // against the target parameter.
      if (!TypeScriptTypeRelations.isTypeRelatedTo(lParameterType, rParameterType, null)) return false;
    }

    if (!ignoreReturnType) {
      JSType sourceReturnType = source.getReturnType();
      JSType targetReturnType = target.getReturnType();

      return TypeScriptTypeRelations.isTypeRelatedTo(sourceReturnType, targetReturnType, null);
    }

    return true;
  }

  /**
   * Gives the element type of a trailing rest parameter, for example `number` for `...r:
   * number[]`. A list that does not end in a typed rest parameter gives `any` in the given
   * context. An empty list gives null.
   */
  @Nullable
  public static JSType getRestComponentType(@NotNull List<? extends JSParameterTypeDecorator> parameters,
                                            PsiElement context) {
    int size = parameters.size();
    if (size == 0) return null;
    JSParameterTypeDecorator last = parameters.get(size - 1);
    return (last.isRest() && last.getSimpleType() != null) ?
           JSTypeUtils.getIndexableComponentType(last.getSimpleType()) :
           JSAnyType.get(context, true);
  }

  /**
   * Arity check between two signatures. An exact match needs the same parameter count, the same
   * required count and the same rest presence. A partial match also allows a source that needs no
   * more arguments than the target and can take at least as many. Example: source `(a, b?)`
   * against target `(a)`: sizes differ; partial, 1 <= 1, neither has rest, 2 >= 1, so true.
   */
  public static boolean isMatchingSignature(@NotNull JSRecordType.CallSignature source,
                                            @NotNull JSRecordType.CallSignature target,
                                            boolean partial) {
    List<JSParameterTypeDecorator> sourceParameters = source.getParameterTypeDecorators();
    int minSource = getMinArgumentCount(sourceParameters);
    List<JSParameterTypeDecorator> targetParameters = target.getParameterTypeDecorators();
    int minTarget = getMinArgumentCount(targetParameters);

    boolean sourceHasRestParameter = hasRestParameter(sourceParameters);
    boolean targetHasRestParameter = hasRestParameter(targetParameters);

    if (sourceParameters.size() == targetParameters.size() &&
        minSource == minTarget &&
        sourceHasRestParameter == targetHasRestParameter) {
      return true;
    }

    // Without `partial`, only the exact case above can succeed. With it, a source requiring more
    // arguments than the target is always rejected.
    if (partial && minSource <= minTarget) { // can match ([], [ , , ])

      // A source rest parameter absorbs any extra target parameters, so arity fits whatever the
      // target's length.
      if (sourceHasRestParameter && !targetHasRestParameter) return true;

      // With equal rest presence, the source must declare at least as many parameters. The
      // remaining case, a target rest with no source rest, falls through to false.
      if (sourceHasRestParameter == targetHasRestParameter) {
        return sourceParameters.size() >= targetParameters.size();
      }
    }

    return false;
  }

  private static boolean hasRestParameter(@NotNull List<JSParameterTypeDecorator> parameters) {
    return parameters.size() != 0 && parameters.get(parameters.size() - 1).isRest();
  }

  /**
   * Rewrites contextual-overload placeholders inside `jsType` that belong to `callItem`. Each one
   * is replaced by the type of the overload signature whose function is equivalent to the
   * candidate's source function, with generics evaluated for that call. Anything else is left as
   * is. Null `jsType` gives null.
   */
  @Nullable
  public static JSType mapContextualTypeForOverload(@Nullable JSType jsType,
                                                    @Nullable JSFunctionType jsFunctionType,
                                                    @Nullable JSCallItem callItem,
                                                    JSExpectedTypeKind expectedTypeKind) {
    if (jsType == null) return null;
    // With no function type there is no candidate, so placeholders are left unresolved. `typeof`
    // types with contextual overloads are still expanded.
    PsiElement functionCandidate = jsFunctionType != null ? jsFunctionType.getSourceFunctionItem() : null;

    return jsType.transformTypeHierarchy(new JSCacheableTypeTransformerResolvedIdBase() {
      @Override
      @NotNull
      public JSType fun(@NotNull JSType el) {
        if (el instanceof JSPsiBasedTypeOfType && ((JSPsiBasedTypeOfType)el).isWithContextualOverloads()) {
          JSType substitute = el.substitute();
          // The substituted type may itself contain placeholders, so the same transformer is
          // applied to it rather than returning it directly.
          if (substitute != el) {
            return substitute.transformTypeHierarchy(this);
          }
        }

        // Placeholders created for a different call item are kept, so each call only resolves its
        // own overload contexts.
        if (el instanceof TypeScriptOverloadContextualType &&
            callItem == ((TypeScriptOverloadContextualType)el).getExpression()) {
          TypeScriptOverloadContextualType contextualType = (TypeScriptOverloadContextualType)el;
          if (functionCandidate != null) {
            for (JSTypeWithSignature signature : contextualType.getTypes()) {
              // The first equivalent signature wins. Inference depth is increased on each
              // evaluation, and `expectedTypeKind` must be non-null when this line is reached.
              if (functionCandidate.getManager().areElementsEquivalent(functionCandidate, signature.getFunction())) {
                return signature
                  .evaluateGenerics(contextualType.getExpression(), contextualType.getIndex(), expectedTypeKind.increaseInferenceDepth());
              }
            }
          }
        }
        // Reached also when no signature's function matches the candidate, so the placeholder
        // survives unchanged.
        return el;
      }
    });
  }

  /**
   * Key under which the chosen overload is stored on the call-like expression.
   */
  public static final Key<ParameterizedCachedValue<JSFunctionItem, Pair<List<? extends JSFunctionItem>, JSCallLikeExpression>>>
    RESOLVE_OVERLOAD_KEY =
    Key.create("ts.resolve.overloads.signature");

  /**
   * Computes the cached choice from the (functions, call) pair. The result depends on the call
   * expression and is dropped on any PSI modification.
   */
  private static final ParameterizedCachedValueProvider<JSFunctionItem, Pair<List<? extends JSFunctionItem>, JSCallLikeExpression>>
    RESOLVE_OVERLOAD_CACHE = pair -> {
    List<? extends JSFunctionItem> functions = pair.getFirst();
    JSCallLikeExpression callLikeExpression = pair.getSecond();

    JSFunctionItem element = new JSTypeSignatureChooser(callLikeExpression).chooseOverloadFunction(functions, false);

    return CachedValueProvider.Result.create(element, callLikeExpression, PsiModificationTracker.MODIFICATION_COUNT);
  };

  /**
   * Returns the chooser's pick among `functions` for the call, cached per call expression. As with
   * any parameterized cached value, the pair is read only when the value is computed. While the
   * cache is valid, later calls get the stored choice whatever list they pass.
   */
  @Nullable
  public static JSFunctionItem resolveOverloads(@NotNull JSCallLikeExpression callLikeExpression,
                                                @NotNull List<? extends JSFunctionItem> functions) {
    CachedValuesManager manager = CachedValuesManager.getManager(callLikeExpression.getProject());
    return manager.getParameterizedCachedValue(callLikeExpression,
                                               RESOLVE_OVERLOAD_KEY,
                                               RESOLVE_OVERLOAD_CACHE,
                                               false,
                                               Pair.create(functions, callLikeExpression));
  }

  /**
   * Returns the functions behind an element's type only when that type is purely callable. Null
   * elements, elements without a type, and types that cannot carry call signatures give an empty
   * collection.
   */
  @NotNull
  public static Collection<JSFunctionWithSubstitutor> getFunctionsExcludeNonFunctionsInType(@Nullable PsiElement psiElement) {
    if (psiElement == null) return ContainerUtil.emptyList();
    JSType jsType = JSTypeUtils.getTypeOfElement(psiElement);
    if (jsType == null) return ContainerUtil.emptyList();

    jsType = jsType.substitute();
    if (!typeCanHaveExplicitCallSignatures(jsType, false)) return Collections.emptyList();
    // The member check is skipped only for types that are both evaluable-only and JavaScript.
    // Every other type is converted to a record type and inspected.
    if (!(jsType instanceof JSEvaluableOnlyType) || !jsType.isJavaScript()) {
      JSRecordType recordType = jsType.asRecordType();

      // a type that has members other than call signatures is not treated as a plain function
      List<JSRecordType.TypeMember> members = recordType.getTypeMembers();
      List<JSRecordType.CallSignature> signatures = recordType.getCallSignatures();
      // Example: an interface with one call signature and one property has 2 members but 1
      // signature, so nothing is returned. A record with no members at all passes.
      if (members.size() > 0 && signatures.size() != members.size()) return ContainerUtil.emptyList();
    }

    return JSStubBasedPsiTreeUtil.calculatePossibleFunctions(psiElement, null, true);
  }

  @NotNull
  public static List<? extends JSFunctionItem> resolveFunctions(@Nullable JSCallLikeExpression callLikeExpression) {
    // Calls used as decorators are excluded, so decorator expressions never resolve to overload
    // candidates here.
    if (callLikeExpression == null ||
        callLikeExpression.getParent() instanceof ES6Decorator) {
      return ContainerUtil.emptyList();
    }

    JSExpression methodExpression = callLikeExpression.getMethodExpression();
    if (!(methodExpression instanceof JSReferenceExpression)) {
      return ContainerUtil.emptyList();
    }

    // For `new`, only a single unambiguous constructor or signature is accepted. Several
    // constructors count as no result.
    if (callLikeExpression instanceof JSNewExpression) {
      List<JSFunctionWithSubstitutor> functionWithSubstitutors =
        resolveConstructorOrCallSignature((PsiElement)methodExpression);
      return functionWithSubstitutors.size() != 1 ? ContainerUtil.emptyList()
                                                  : ContainerUtil.map(functionWithSubstitutors, el -> el.myFunctionItem);
    }

    ResolveResult[] results = ((JSReferenceExpression)methodExpression).multiResolve(false);
    PsiElement resolve = JSResolveResult.resolve(results);
    if (resolve == null) return ContainerUtil.emptyList();

    // The resolved element is expanded into every function or signature it may stand for, raw
    // signatures included.
    return ContainerUtil.map(
      JSStubBasedPsiTreeUtil.calculatePossibleFunctions(resolve, methodExpression, true), el -> el.myFunctionItem);
  }

  /**
   * Finds the function an element belongs to. A function item is returned as is. Otherwise the
   * element is expected to sit inside a call, and that call's single candidate, or its cached
   * overload choice among several, is returned. Null means no enclosing call or no candidates.
   */
  @Nullable
  public static JSFunctionItem resolveAnyFunction(@Nullable PsiElement object,
                                                  @Nullable PsiElement context) {
    if (object instanceof JSFunctionItem) {
      return (JSFunctionItem)object;
    }

    if (context == null) return null;
    // A non-expression context is first replaced by its own context, so the call lookup below
    // starts from an expression level.
    if (!(context instanceof JSExpression)) {
      context = context.getContext();
    }

    // The call is looked for exactly two levels up from the adjusted context. A context that is
    // itself a call expression gives null rather than that call.
    PsiElement callCandidate = context != null && !(context instanceof JSCallExpression) ? context.getContext() : null;
    JSCallExpression callExpression = ObjectUtils.tryCast(callCandidate, JSCallExpression.class);
    if (callExpression == null) return null;

    List<? extends JSFunctionItem> relatedFunctions = resolveFunctions(callExpression);
    if (relatedFunctions.isEmpty()) return null;

    if (relatedFunctions.size() == 1) {
      return relatedFunctions.get(0);
    }

    return resolveOverloads(callExpression, relatedFunctions);
  }

  /**
   * Yields the functions a variable can be called as. A declared type element is walked
   * structurally. Without one, and only when raw signatures are wanted, the call or construct
   * signatures of the inferred type are used, each with an empty substitutor.
   */
  @NotNull
  public static Collection<JSFunctionWithSubstitutor> calculatePossibleFunctionForVariable(@NotNull final JSVariable element,
                                                                                           @Nullable final PsiElement methodExpression,
                                                                                           @Nullable final Set<PsiElement> visited,
                                                                                           boolean includeRawSignatures) {
    final PsiElement typeElement = element.getTypeElement();

    if (typeElement != null) {
      return calculatePossibleFunctionForTypeElement(typeElement, methodExpression, visited, includeRawSignatures);
    }

    if (!includeRawSignatures) return ContainerUtil.emptyList();

    JSType type = element.getJSType();
    // Aliases and nested structure are expanded first, so the record conversion below sees the
    // final shape of the type.
    type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type);

    boolean isNew = isNewExpression(methodExpression);

    if (!typeCanHaveExplicitCallSignatures(type, isNew)) return Collections.emptyList();

    final List<JSRecordType.CallSignature> signatures = type.asRecordType().getCallSignatures();
    if (signatures.isEmpty()) return ContainerUtil.emptyList();

    List<JSFunctionItem> results = new ArrayList<>();
    for (JSRecordType.CallSignature member : signatures) {
      // The call/construct filter applies only when there is a method expression. With none, both
      // kinds are kept.
      if (methodExpression != null && isNew != member.hasNew()) continue;

      final PsiElement singleElement = member.getMemberSource().getSingleElement();
      // Signatures not backed by a single function item, for example synthesized ones, are
      // dropped.
      if (singleElement instanceof JSFunctionItem) {
        results.add((JSFunctionItem)singleElement);
      }
    }

    return ContainerUtil.map(results, el -> new JSFunctionWithSubstitutor(el, JSTypeSubstitutor.EMPTY));
  }

  /**
   * Dispatches on the kind of type element: named types resolve through
   * `getSignaturesForSingleType`, function types are used directly, object literal types give
   * their call signatures, and `typeof` queries recurse into the referenced elements. Other kinds
   * give nothing.
   */
  @NotNull
  private static Collection<JSFunctionWithSubstitutor> calculatePossibleFunctionForTypeElement(@Nullable PsiElement typeElement,
                                                                                               @Nullable PsiElement methodExpression,
                                                                                               @Nullable Set<PsiElement> visited,
                                                                                               boolean includeRawSignatures) {
    if (typeElement == null) return ContainerUtil.emptyList();

    // `UNSURE` keeps both call and construct signatures when there is no expression to tell them
    // apart.
    ThreeState hasNew = methodExpression == null ? ThreeState.UNSURE : ThreeState.fromBoolean(isNewExpression(methodExpression));

    if (typeElement instanceof TypeScriptSingleType) {
      return getSignaturesForSingleType((TypeScriptSingleType)typeElement, hasNew, methodExpression, visited, includeRawSignatures);
    }
    else if (typeElement instanceof JSFunction) {
      return ContainerUtil.newArrayList(JSPsiImplUtils.TO_FUNCTION_WITH_SUBSTITUTOR.fun((JSFunctionItem)typeElement));
    }
    else if (typeElement instanceof TypeScriptObjectType) {
      return getCallSignatures((TypeScriptObjectType)typeElement, hasNew);
    }
    else if (typeElement instanceof TypeScriptTypeofType) {
      final String refExpression = ((TypeScriptTypeofType)typeElement).getReferenceText();

      if (StringUtil.isEmpty(refExpression)) return ContainerUtil.emptyList();

      Collection<? extends PsiElement> elements =
        TypeScriptTypeOfJSTypeImpl.getTypeOfResultElements(typeElement, refExpression);
      // The caller's set is reused when given, so elements visited anywhere in the recursion are
      // remembered. Revisiting the same `typeof` element stops with an empty result, which ends
      // cycles such as a variable whose type is `typeof` itself.
      final Set<PsiElement> finalVisited = visited == null ? new THashSet<>() : visited;
      if (!finalVisited.add(typeElement)) return ContainerUtil.emptyList();
      return elements.stream().flatMap(
        el -> JSStubBasedPsiTreeUtil.calculatePossibleFunctions(el, methodExpression, finalVisited, includeRawSignatures).stream()
               ).collect(Collectors.toList());
    }

    return ContainerUtil.emptyList();
  }

  /**
   * Accepts either the call expression itself or its method expression, whose parent is then
   * checked. Null gives false.
   */
  protected static boolean isNewExpression(@Nullable PsiElement methodExpression) {
    @Nullable
    PsiElement callExpressionCandidate = methodExpression instanceof JSCallExpression ? methodExpression :
                                         methodExpression == null ? null :
                                         methodExpression.getParent();
    return callExpressionCandidate instanceof JSNewExpression;
  }

  /**
   * Resolves a named type and collects call signatures from each declaration it resolves to.
   * Aliases recurse into the aliased type and interfaces contribute their hierarchy's signatures.
   * Other declarations add nothing. When type arguments are given, each signature's substitutor is
   * extended with them.
   */
  @NotNull
  private static Collection<JSFunctionWithSubstitutor> getSignaturesForSingleType(@NotNull TypeScriptSingleType singleType,
                                                                                  @NotNull ThreeState isNewExpression,
                                                                                  @Nullable PsiElement methodExpression,
                                                                                  @Nullable Set<PsiElement> visited,
                                                                                  boolean includeRawSignatures) {
    JSTypeDeclaration[] typeArguments = singleType.getTypeArguments();
    // Evaluated once before the loop and reused for every resolved declaration.
    List<JSType> genericArguments = TypeScriptGenericTypesEvaluator.getTypeArgumentsForDeclarations(typeArguments, null);

    String qualifiedTypeName = singleType.getQualifiedTypeName();
    if (qualifiedTypeName == null) return ContainerUtil.emptyList();

    JSTypeResolveResult result = TypeScriptImportHandler.getInstance().resolveTypeName(qualifiedTypeName, singleType);
    if (!result.hasElements()) return ContainerUtil.emptyList();

    Collection<JSFunctionWithSubstitutor> allSignatures = new ArrayList<>();
    for (PsiElement currentElement : result.getElements()) {
      Collection<JSFunctionWithSubstitutor> signatures = ContainerUtil.emptyList();

      if (currentElement instanceof TypeScriptTypeAlias) {
        final JSTypeDeclaration aliasedType = ((TypeScriptTypeAlias)currentElement).getTypeDeclaration();
        if (aliasedType != null) {
          // The set is created lazily and assigned to the parameter, so later loop iterations and
          // the recursion share it.
          if (visited == null) {
            visited = new THashSet<>();
          }
          // Reaching the same named type again through an alias returns empty at once, for the
          // whole method, dropping any signatures already gathered from earlier declarations.
          if (!visited.add(singleType)) {
            return ContainerUtil.emptyList();
          }

          signatures = calculatePossibleFunctionForTypeElement(aliasedType, methodExpression, visited, includeRawSignatures);
        }
        else {
          /* type alias without an aliased type */
          signatures = ContainerUtil.emptyList();
        }
      }
      else if (currentElement instanceof TypeScriptInterface) {
        signatures = getCallSignatures((TypeScriptInterface)currentElement, isNewExpression);
      }


      // Type arguments matter only for declarations that own type parameters. Example:
      // `Fn<string>` with `interface Fn<T> { (x: T): void }` maps `T` to `string`.
      if (!genericArguments.isEmpty() && currentElement instanceof TypeScriptTypeParameterListOwner) {
        JSTypeSubstitutor argumentsSubstitutor =
          TypeScriptGenericTypesEvaluator
            .getSubstitutorForTypeArguments((TypeScriptTypeParameterListOwner)currentElement, genericArguments);

        for (JSFunctionWithSubstitutor signature : signatures) {
          // The argument mapping is combined with the mapping the signature already had from
          // hierarchy traversal, applying generic arguments while combining.
          JSTypeSubstitutor substitutor = JSTypeSubstitutor.combineWithApplying(
            argumentsSubstitutor,
            signature.myTypeSubstitutor,
            JSTypeUtils::applyGenericArguments
          );

          allSignatures.add(new JSFunctionWithSubstitutor(signature.myFunctionItem, substitutor));
        }
      }
      else {
        allSignatures.addAll(signatures);
      }
    }

    return allSignatures;
  }

  /**
   * Gathers the call signatures of the interface and of the classes reached by hierarchy
   * traversal. Each one is paired with the substitutor for the class that declares it, so
   * inherited generic signatures see the right type arguments.
   */
  @NotNull
  public static Collection<JSFunctionWithSubstitutor> getCallSignatures(@NotNull TypeScriptInterface interfaceToProcess,
                                                                        @NotNull ThreeState isNew) {
    ArrayList<JSFunctionWithSubstitutor> result = new ArrayList<>();

    // The callback returns true to keep the traversal going, so every class in the hierarchy is
    // processed.
    JSClassUtils.processClassesInHierarchy(interfaceToProcess, true, (aClass, typeSubstitutor, fromImplements) -> {
      final List<JSFunctionItem> interfaceSignatures = getCallSignatures(aClass.getMembers(), isNew);
      result.addAll(ContainerUtil.map(interfaceSignatures, element -> new JSFunctionWithSubstitutor(element, typeSubstitutor)));
      return true;
    });

    return result;
  }

  /**
   * Object literal types have no hierarchy. Their call signatures are converted with the shared
   * item-to-substitutor mapping.
   */
  @NotNull
  private static List<JSFunctionWithSubstitutor> getCallSignatures(@NotNull TypeScriptObjectType type,
                                                                   @NotNull ThreeState isNew) {
    return ContainerUtil.map(getCallSignatures(Arrays.asList(type.getTypeMembers()), isNew), JSPsiImplUtils.TO_FUNCTION_WITH_SUBSTITUTOR);
  }

  /**
   * Keeps only `TypeScriptCallSignature` members. `YES` keeps construct signatures, `NO` keeps
   * plain call signatures, and `UNSURE` keeps both.
   */
  @NotNull
  private static List<JSFunctionItem> getCallSignatures(@NotNull Iterable<? extends JSElement> members,
                                                        @NotNull ThreeState isNew) {
    List<JSFunctionItem> result = new SmartList<>();
    for (JSElement element : members) {
      if (!(element instanceof TypeScriptCallSignature)) continue;
      TypeScriptCallSignature callSignature = (TypeScriptCallSignature)element;

      if (isNew != ThreeState.UNSURE) {
        final boolean isConstructor = callSignature.isConstructor();
        if (ThreeState.fromBoolean(isConstructor) != isNew) continue;
      }
      result.add(callSignature);
    }
    return result;
  }

  /**
   * Decides whether a type might declare call or construct signatures. The checks run in order:
   * function types always pass; generic instances of class types fail; named types pass only as
   * interfaces with a call signature; records pass only when built from an object literal type;
   * unions and intersections pass if any member does; anything else passes except utility types
   * outside construct calls.
   */
  @Contract("null,_ -> false")
  public static boolean typeCanHaveExplicitCallSignatures(@Nullable JSType type, boolean isNew) {
    if (type == null) return false;

    if (type instanceof JSFunctionType) {
      return true;
    }

    if (type instanceof JSGenericTypeImpl) {
      final JSType innerType = ((JSGenericTypeImpl)type).getType();
      if (innerType instanceof JSTypeImpl) {
        JSResolvedTypeInfo info = ((JSTypeImpl)innerType).resolveType();
        Collection<? extends PsiElement> declarations = info.getDeclarations();
        // A generic whose base resolves only to classes is an instance type, not callable. Mixed
        // or unresolved bases fall through to the checks below.
        if (!declarations.isEmpty() && declarations.stream().allMatch(d -> d instanceof TypeScriptClass)) {
          return false;
        }

      }
    }

    if (type instanceof JSTypeImpl) {
      JSTypeImpl typeImpl = (JSTypeImpl)type;

      JSResolvedTypeInfo info = typeImpl.resolveType();

      // Passes only when the name resolves to an interface and at least one of its declarations
      // declares a call signature, so a merged interface counts if any part has one.
      return info.isInterface() && ContainerUtil.exists(info.getDeclarations(),
                                                        el -> el instanceof TypeScriptInterface &&
                                                              ((TypeScriptInterface)el).hasCallSignature());
    }

    // Records built from other sources, such as inferred object shapes, are rejected.
    if (type instanceof JSSimpleRecordTypeImpl) {
      return type.getSource().getSourceElement() instanceof TypeScriptObjectType;
    }


    if (type instanceof JSUnionOrIntersectionType) {
      return ContainerUtil.exists(((JSUnionOrIntersectionType)type).getTypes(),
                                  el -> typeCanHaveExplicitCallSignatures(el, isNew));

    }

    // utility types count only for constructor calls
    return isNew || !(type instanceof JSUtilType);
  }

  /**
   * Returns the call or `new` expression that `place` is a direct operand of, skipping any
   * wrapping parentheses. Example: for `f` in `(f)(x)` the parent is the parenthesized expression,
   * whose parent is the call, so the call is returned.
   */
  @Nullable
  public static JSCallLikeExpression getCallLikeExpression(@Nullable PsiElement place) {
    if (place == null) return null;

    // A file is used as its own starting point instead of its parent.
    final PsiElement parent = place instanceof PsiFile ? place : place.getParent();

    PsiElement parenthesisUnwrappedParent = parent;
    // Any number of nested parentheses are skipped, so `((f))(x)` also finds the call.
    while (parenthesisUnwrappedParent instanceof JSParenthesizedExpression) {
      parenthesisUnwrappedParent = parenthesisUnwrappedParent.getParent();
    }
    return parenthesisUnwrappedParent instanceof JSCallLikeExpression ? (JSCallLikeExpression)parenthesisUnwrappedParent : null;
  }
}
