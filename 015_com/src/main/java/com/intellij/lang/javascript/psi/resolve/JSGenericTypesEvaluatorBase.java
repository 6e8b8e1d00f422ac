/*
 * Infers the type arguments of generic JavaScript and TypeScript calls by matching each argument
 * type against its parameter type, collecting every candidate type per generic id in a multimap,
 * and then reducing each candidate set to one type. A call flows through inferGenericTypesForCall,
 * which seeds defaults and calls doInferParameters. That method gathers argument mappings via
 * inferGenericArgumentsFromCall and matchGenericTypes, adds matches from the expected type of the
 * call's result, widens literal candidates, and intersects the candidates into a
 * JSTypeSubstitutor. Matching works by placing the mappings object in a ProcessingContext under
 * ourGenericArgumentsMapKey while isDirectlyAssignableType runs; the same context also carries the
 * nonWideningLiterals set from the widening step to the intersection step. A second path maps
 * JSDoc-style generic names, looked up in JSGenericsIndex, to type arguments taken from a
 * qualifier's type and its superclass hierarchy.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptSignatureChooser;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCallItem;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSFunctionType;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.stubs.JSGenericsIndex;
import com.intellij.lang.javascript.psi.types.JSAliasTypeImpl;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSCodeBasedType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.JSPsiBasedTypeOfType;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSRestType;
import com.intellij.lang.javascript.psi.types.JSRestTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSpreadType;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor.JSTypeGenericId;
import com.intellij.lang.javascript.psi.types.JSTypeWithGenericParameters;
import com.intellij.lang.javascript.psi.types.JSTypeWithWidening;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.types.JSUnknownType;
import com.intellij.lang.javascript.psi.types.JSUtilType;
import com.intellij.lang.javascript.psi.types.TypeScriptConditionalTypeJSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptJSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericDeclarationTypeImpl;
import com.intellij.lang.javascript.psi.util.JSStubBasedPsiTreeUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.TreeItem;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import gnu.trove.TIntHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Nearly all helpers are static; the instance methods (qualifier remapping, call inference,
 * return-type inference) are the ones a dialect subclass can override.
 */
public abstract class JSGenericTypesEvaluatorBase implements JSGenericTypesEvaluator {

  /**
   * getAssignableStatus only yields -1, 0 or 1 for surviving pairs, so adding or subtracting 3 in
   * the intersectTypes comparator always outweighs assignability: a candidate whose source sits in
   * a parameter list with no type annotations sorts after one that does not, and two such
   * candidates cancel out to their plain status.
   */
  private static final int ANONYMOUS_STATUS_DELTA = 3;

  /**
   * Infers generics that appear in an explicit `this` parameter type by matching the qualifier's
   * type against it; the qualifier getter is only called when the declared `this` type actually
   * holds a foreign generic parameter.
   */
  @NotNull
  public static JSTypeSubstitutor getTypeSubstitutorForExplicitThisParameterType(@NotNull Getter<? extends JSType> qualifierType,
                                                                                 @Nullable JSFunctionType functionType,
                                                                                 @Nullable PsiElement context) {

    // Only TypeScript function types carry a declared `this` type here; everything else yields no
    // substitutions.
    if (!(functionType instanceof TypeScriptJSFunctionTypeImpl)) {
      return JSTypeSubstitutor.EMPTY;
    }
    final JSType definedType = functionType.getThisType();
    if (JSTypeUtils.hasForeignGenericParameter(definedType)) {
      return findAndIntersectGenericsTypeValues(qualifierType.get(), definedType, context);
    }
    else {
      return JSTypeSubstitutor.EMPTY;
    }
  }

  /**
   * Returns a mapper that runs each type through evaluateJSGenericsFromQualifier using the
   * qualifier of a reference such as `box.get`; the qualifier's type is only computed when a
   * mapped type needs it, and without a qualifier the identity function is returned.
   */
  @NotNull
  protected Function.Mono<JSType> getJSQualifierGenericsRemapper(@Nullable JSExpression methodExpression) {

    if (methodExpression instanceof JSReferenceExpression) {
      final JSExpression qualifier = ((JSReferenceExpression)methodExpression).getQualifier();
      if (qualifier != null) {
        return type -> evaluateJSGenericsFromQualifier(type, qualifier);
      }
    }
    return Functions.id();
  }

  @NotNull
  protected static JSTypeSubstitutor getDefaultTypeSubstitutor(@Nullable JSFunctionType functionType, @NotNull JSCallItem callItem) {
    return JSTypeUtils.hasTypeArguments(callItem) ? JSTypeSubstitutor.EMPTY : getSubstitutorForDefaultParameters(functionType);
  }

  @NotNull
  public static JSTypeSubstitutor getSubstitutorForDefaultParameters(@NotNull PsiElement typeParametersOwner) {
    if (!(typeParametersOwner instanceof TypeScriptTypeParameterListOwner)) {
      return JSTypeSubstitutor.EMPTY;
    }
    final TypeScriptTypeParameter[] parameters = TypeScriptPsiUtil.getTypeParametersForOwner(typeParametersOwner);
    if (parameters.length == 0) {
      if (typeParametersOwner instanceof JSFunction && ((JSFunction)typeParametersOwner).isConstructor()) {
        final JSClass clazz = JSUtils.getMemberContainingClass(typeParametersOwner);
        if (clazz != null && !clazz.isInterface()) {
          return getSubstitutorForDefaultParameters(clazz);
        }
      }
      return JSTypeSubstitutor.EMPTY;
    }
    final JSTypeSubstitutor substitutor = new JSTypeSubstitutor();

    for (TypeScriptTypeParameter parameter : parameters) {
      final String name = parameter.getName();
      // Parameters without a name get no entry, so they stay unresolved rather than being mapped
      // to a default.
      if (name != null) {
        final JSTypeGenericId genericId = parameter.getGenericId();
        final JSType type = getTypeParameterDefaultType(parameter);
        substitutor.put(genericId, type);
      }
    }
    return substitutor;
  }

  @NotNull
  public static JSTypeSubstitutor getSubstitutorForDefaultParameters(@Nullable JSFunctionType typeParametersOwner) {
    if (!(typeParametersOwner instanceof TypeScriptJSFunctionTypeImpl)) {
      return JSTypeSubstitutor.EMPTY;
    }
    final List<TypeScriptGenericDeclarationTypeImpl> declarations = ((TypeScriptJSFunctionTypeImpl)typeParametersOwner).getGenericDeclarations();
    final JSTypeSubstitutor substitutor = new JSTypeSubstitutor();

    for (TypeScriptGenericDeclarationTypeImpl parameter : declarations) {
      final JSTypeGenericId genericId = parameter.getGenericId();
      final JSType type = getTypeParameterDefaultType(parameter);
      substitutor.put(genericId, type);
    }
    return substitutor;
  }

  @NotNull
  protected static Set<JSTypeGenericId> getGenericIds(@Nullable PsiElement resolvedFunction) {
    if (resolvedFunction instanceof TypeScriptTypeParameterListOwner) {
      final TypeScriptTypeParameter[] parameters = TypeScriptPsiUtil.getTypeParametersForOwner(resolvedFunction);
      return Arrays.stream(parameters).map(p -> p.getGenericId()).collect(Collectors.toSet());
    }
    return Collections.emptySet();
  }

  /**
   * Walks the type recursively and records, under the argument index ownName, every generic
   * parameter it contains whose id is one of the function's own generics; a null type records
   * nothing.
   */
  protected static void addGenericDependencyFromType(@NotNull Set<JSTypeGenericId> generics,
                                                     @NotNull MultiMap<Integer, JSTypeGenericId> results, final int ownName,
                                                     @Nullable JSType type) {
    if (type == null) return;
    type.accept(new JSRecursiveTypeVisitor() {
      @Override
      public void visitJSType(@NotNull JSType type) {
        if (type instanceof JSGenericParameterImpl && generics.contains(((JSGenericParameterImpl)type).getGenericId())) {
          results.putValue(ownName, ((JSGenericParameterImpl)type).getGenericId());
        }
      }
    });
  }

  /**
   * Builds a permutation of argument indices 0..argumentsLength-1 that decides the order in which
   * arguments are matched. Each index is tagged with the function's generics used by its parameter
   * type; indices past the end of parameterTypes get no tags.
   */
  protected static Integer @NotNull [] reorderByDependencies(final int argumentsLength,
                                                             @NotNull final List<? extends JSType> parameterTypes,
                                                             @NotNull final Set<JSTypeGenericId> generics) {
    Integer[] result = new Integer[argumentsLength];
    MultiMap<Integer, JSTypeGenericId> results = new MultiMap<>();

    for (int i = 0; i < argumentsLength; i++) {
      result[i] = i;
      if (i < parameterTypes.size()) {
        final JSType paramType = parameterTypes.get(i);
        addGenericDependencyFromType(generics, results, i, paramType);
      }
    }

    // The comparator puts r1 first when its generics overlap with those of r2 and after it
    // otherwise; it reports equality only when both lookups return the same collection instance.
    Arrays.sort(result, (r1, r2) -> {
      Collection<JSTypeGenericId> all1 = results.get(r1);
      Collection<JSTypeGenericId> all2 = results.get(r2);
      if (all1 == all2) return 0;
      return all1.stream().anyMatch(i1 -> all2.contains(i1)) ? -1 : 1;
    });

    return result;
  }

  @NotNull
  protected static JSType getTypeParameterDefaultType(@NotNull TypeScriptGenericDeclarationTypeImpl parameter) {
    JSType type = parameter.getDefaultType();
    if (type == null) type = parameter.getConstraintType();
    type = ObjectUtils.notNull(type, JSUnknownType.TS_INSTANCE);
    return type;
  }

  @NotNull
  protected static JSType getTypeParameterDefaultType(@NotNull TypeScriptTypeParameter parameter) {
    TypeScriptType type = parameter.getDefault();
    if (type == null) type = parameter.getTypeConstraint();
    return type == null ? JSUnknownType.TS_INSTANCE : type.getJSType();
  }

  @Contract("null->false")
  protected static boolean canHaveGenericParameters(@Nullable JSType type) {
    return type == null
        ? false
        : !(type instanceof JSUtilType) || (type instanceof JSArrayType || type instanceof JSFunctionType);
  }

  @NotNull
  protected JSTypeSubstitutor inferGenericTypesForCall(@Nullable JSFunctionType jsFunctionType,
                                                       @NotNull JSCallItem callItem,
                                                       @NotNull JSGenericTypesEvaluator.GenericEvaluationContext context,
                                                       @NotNull Collection<JSTypeGenericId> explicitArguments) {
    JSTypeSubstitutor result = new JSTypeSubstitutor();

    // A paramToSkip of -1 means no argument is being contextually typed, so this is a full
    // inference pass and defaults are seeded first.
    if (context.paramToSkip == -1) {
      result.putAll(getDefaultTypeSubstitutor(jsFunctionType, callItem));
    }

    // For a plain TypeScript call (not `new`) whose every generic was given explicitly, there is
    // nothing left to infer, so the seeded defaults are returned as they are.
    if (jsFunctionType instanceof JSTypeWithGenericParameters && !callItem.isNewExpression() && jsFunctionType.isTypeScript()) {
      final Set<JSTypeGenericId> names = ((JSTypeWithGenericParameters)jsFunctionType).getGenericIds();

      if (explicitArguments.containsAll(names)) return result;
    }

    // A skipped argument marks a contextual pass over overloads, which changes how argument types
    // are built and later enables overload mapping of each argument.
    boolean isContextualWithOverloads = context.paramToSkip != -1;
    if (jsFunctionType != null) {
      List<JSType> argumentTypes = callItem.getArgumentTypes(JSPsiBasedTypeOfType.getArgumentTypeFactory(isContextualWithOverloads));
      // Parameter types are padded with the rest parameter type so every extra argument still has
      // a parameter to match.
      List<JSType> parameterTypes = getParameterTypesForInference(jsFunctionType.getParameters(), argumentTypes.size());
      Condition<JSType> condition = getExcludeExplicitArgumentsCondition(explicitArguments);

      doInferParameters(jsFunctionType, callItem, context, result, argumentTypes, parameterTypes, condition);
    }

    // Resolves inferred values that refer to other inferred generics: each value is rewritten with
    // all other entries, its own key set to null in the copy so it is not substituted into itself.
    // With T to Array<U> and U to number, T becomes Array<number>.
    for (JSTypeGenericId key : result.keys()) {

      JSTypeSubstitutor substitutor = new JSTypeSubstitutor(result);
      substitutor.put(key, null);
      result.put(key, JSTypeUtils.applyGenericArguments(result.get(key), substitutor));
    }
    return result;
  }

  /**
   * Merges three sources into result in this order: matches from the expected type of the call's
   * result, then the argument mappings once they have been widened and intersected; the
   * argument-derived values are added last.
   */
  private void doInferParameters(@NotNull JSFunctionType jsFunctionType,
                                 @NotNull JSCallItem callItem,
                                 @NotNull JSGenericTypesEvaluator.GenericEvaluationContext evaluationContext,
                                 @NotNull JSTypeSubstitutor result,
                                 @NotNull List<JSType> argumentTypes,
                                 @NotNull List<JSType> parameterTypes,
                                 @NotNull Condition<JSType> condition) {
    final JSGenericMappings genericArguments = inferGenericArgumentsFromCall(
      argumentTypes,
      parameterTypes,
      evaluationContext.paramToSkip,
      jsFunctionType,
      condition,
      evaluationContext.paramToSkip != -1,
      callItem,
      evaluationContext.expectedTypeKind.increaseInferenceDepth()
    );
    final MultiMap<JSTypeGenericId, JSType> mapping = genericArguments.getMapping();

    result.putAll(getTypeSubstitutorForReturnType(
      jsFunctionType,
      callItem,
      Conditions.and(condition, type -> {
        if (type instanceof JSGenericParameterImpl) {
          return !mapping.containsKey(((JSGenericParameterImpl)type).getGenericId());
        }
        return true;
      }),
      evaluationContext.expectedTypeKind.increaseInferenceDepth()
    ));

    // One processing context is shared by widening and intersection, because widenInferredTypes
    // stores the nonWideningLiterals set in it and addTypesForParameter reads that set back.
    ProcessingContext processingContext = JSTypeComparingContextService.createProcessingContextWithCache(callItem.getPsiContext());

    // Literal widening only runs in the full pass; contextual overload passes keep the candidates
    // as matched.
    if (evaluationContext.paramToSkip == -1) {
      widenInferredTypes(mapping, parameterTypes, jsFunctionType, callItem, processingContext);
    }
    result.putAll(intersectGenericsForCall(genericArguments, callItem.getPsiContext(), evaluationContext.reporter, processingContext));
  }

  @NotNull
  public static Condition<JSType> getExcludeExplicitArgumentsCondition(@NotNull Collection<JSTypeGenericId> explicitArguments) {
    return type -> type instanceof JSGenericParameterImpl && !explicitArguments.contains(((JSGenericParameterImpl)type).getGenericId());
  }

  @NotNull
  protected JSTypeSubstitutor getTypeSubstitutorForReturnType(@NotNull JSFunctionType jsFunctionType,
                                                              @NotNull JSCallItem callItem,
                                                              @NotNull Condition<? super JSType> condition,
                                                              JSExpectedTypeKind expectedTypeKind) {
    JSType returnType = jsFunctionType.getReturnType();

    // A return type computed from code gives no substitutions here.
    if (returnType instanceof JSCodeBasedType) return JSTypeSubstitutor.EMPTY;

    // Runs only without explicit type arguments and when the return type holds a generic accepted
    // by the condition. When the call's PSI context is not an expression, the expected type is
    // null and findAndIntersectGenericsTypeValues returns an empty substitutor.
    if (callItem.getTypeArguments().length == 0 && JSTypeUtils.hasTypes(returnType, condition)) {
      PsiElement expression = callItem.getPsiContext();
      JSType expectedType = expression instanceof JSExpression ? JSDialectSpecificHandlersFactory.findExpectedType(
        (JSExpression)expression, expectedTypeKind.increaseInferenceDepth()) : null;
      return findAndIntersectGenericsTypeValues(expectedType, returnType, callItem.getPsiContext());
    }

    return JSTypeSubstitutor.EMPTY;
  }

  @NotNull
  private static List<JSType> getParameterTypesForInference(@NotNull final List<? extends JSParameterItem> parameters,
                                                            final int argumentsLength) {
    List<JSType> parameterTypes = new SmartList<>();
    JSType restParameterType = null;
    for (JSParameterItem parameter : parameters) {
      JSType parameterType = parameter.getSimpleType();
      parameterTypes.add(parameterType);

      if (parameter.isRest()) {
        restParameterType = parameterType;
      }
    }
    if (restParameterType != null && argumentsLength > parameterTypes.size()) {
      for (int i = parameterTypes.size(); i < argumentsLength; i++) {
        parameterTypes.add(restParameterType);
      }
    }

    return parameterTypes;
  }

  /**
   * Reduces the argument mappings to one type per generic id, then replaces any id whose
   * candidates are all literal types with the union of those literals. With `<T extends number>(a:
   * T, b: T)` called as `(1, 2)`, the literals survive widening and T becomes `1 | 2`. Finally the
   * deep mapping, intersected without error reporting, is applied to every result.
   */
  private static JSTypeSubstitutor intersectGenericsForCall(@NotNull final JSGenericMappings applyingContext,
                                                            @Nullable final PsiElement context,
                                                            @Nullable GenericErrorReporter reporter,
                                                            @NotNull final ProcessingContext processingContext) {
    final MultiMap<JSTypeGenericId, JSType> mapping = applyingContext.getMapping();
    JSTypeSubstitutor result = intersectGenerics(mapping, processingContext, reporter);

    for (Map.Entry<JSTypeGenericId, Collection<JSType>> entry : mapping.entrySet()) {
      JSTypeGenericId key = entry.getKey();

      // Ids that intersection left without a value stay absent instead of receiving a literal
      // union.
      if (!result.containsId(key)) {
        continue;
      }

      Collection<JSType> types = entry.getValue();
      if (types != null && types.stream().allMatch(t -> t instanceof JSLiteralType)) {
        result.put(key, JSCompositeTypeFactory
          .createUnionType(JSTypeSourceFactory.createTypeSource(context, true),
                           new ArrayList<>(types)));
      }
    }

    JSTypeSubstitutor deepSubstitutor = intersectGenerics(applyingContext.getDeepMapping(), processingContext, null);
    for (JSTypeGenericId key : result.keys()) {
      result.put(key, JSTypeUtils.applyGenericArguments(result.get(key), deepSubstitutor));
    }
    return result;
  }

  @NotNull
  protected static JSTypeSubstitutor intersectGenerics(@NotNull MultiMap<JSTypeGenericId, JSType> map,
                                                       @NotNull ProcessingContext processingContext,
                                                       @Nullable GenericErrorReporter reporter) {
    JSTypeSubstitutor result = new JSTypeSubstitutor();

    for (Map.Entry<JSTypeGenericId, Collection<JSType>> entry : map.entrySet()) {
      Collection<JSType> rawTypes = entry.getValue();
      assert rawTypes.size() > 0;

      JSTypeGenericId parameterName = entry.getKey();
      addTypesForParameter(rawTypes, parameterName, result, processingContext, reporter);
    }
    return result;
  }

  /**
   * Picks one type for a generic id from its candidates. A single candidate is taken as it is.
   * Otherwise generic parameters, nulls, null and undefined are filtered out; when nothing is
   * left, all raw candidates are intersected instead. For [string, null] the filtered list is
   * [string], and intersectTypes returns string at once.
   */
  private static void addTypesForParameter(@NotNull final Collection<JSType> rawTypes,
                                           @NotNull final JSTypeGenericId parameterId,
                                           @NotNull final JSTypeSubstitutor result,
                                           @NotNull final ProcessingContext processingContext,
                                           @Nullable final GenericErrorReporter reporter) {
    if (rawTypes.size() == 0) {
      return;
    }
    if (rawTypes.size() == 1) {
      result.put(parameterId, ContainerUtil.getFirstItem(rawTypes));
      return;
    }

    final boolean hasImplicitly = checkImplicitFlags(rawTypes);
    final List<JSType> typesWithoutGenerics =
      ContainerUtil.filter(rawTypes, element -> !(element instanceof JSGenericParameterImpl) && element != null &&
                                                !JSTypeUtils.isNullOrUndefinedType(element));
    final List<JSType> typesToIntersect = typesWithoutGenerics.isEmpty() ? new ArrayList<>(rawTypes) : typesWithoutGenerics;

    JSType type = intersectTypes(typesToIntersect, processingContext);
    if (type != null) {
      result.put(parameterId, type);
      return;
    }

    // When no best common type exists and any candidate comes from a non-strict source, the id is
    // left unmapped and no error is reported.
    if (hasImplicitly) return;

    if (typesWithoutGenerics.size() <= 0) return;

    // Falls back to the first filtered candidate; the error below is skipped for ids marked
    // non-widening whose candidates are all literals, and whenever fewer than two filtered
    // candidates exist or no reporter was passed.
    result.put(parameterId, typesWithoutGenerics.get(0));

    Set<JSTypeGenericId> nonWideningLiterals = processingContext.get(JSGenericTypesEvaluator.nonWideningLiterals);
    if (nonWideningLiterals != null &&
        nonWideningLiterals.contains(parameterId) &&
        typesToIntersect.stream().allMatch(t -> t instanceof JSLiteralType)) {
      return;
    }

    if (reporter != null && typesWithoutGenerics.size() > 1) {
      reporter.error(JavaScriptBundle.message("typescript.validation.cannot.find.best.common.type"));
    }
  }

  /**
   * True as soon as one candidate's valuable type is null or not source-strict; an empty
   * collection gives false.
   */
  private static boolean checkImplicitFlags(@NotNull final Collection<? extends JSType> types) {
    boolean hasImplicitly = false;
    for (JSType type : types) {
      final JSType valuableType = JSTypeUtils.getValuableType(type);
      if (valuableType == null || !valuableType.isSourceStrict()) {
        hasImplicitly = true;
        break;
      }
    }
    return hasImplicitly;
  }

  @Nullable
  private static JSType intersectTypes(@NotNull final List<? extends JSType> types,
                                       @Nullable final ProcessingContext context) {
    final int size = types.size();
    if (size == 1) return types.get(0);

    for (JSType type : types) {
      if (type instanceof JSAnyType) return type;
    }

    //[0] == [1] - priority of any 0
    //[0] > [1] - assignable 1 from 0
    //[0] < [1] - assignable 0 from 1
    //passingTypes.get(i).second - index of original type
    final List<Pair<JSType, Integer>> passingTypes = new ArrayList<>(size);
    final int[][] assignableStatus = new int[size][size];

    //we skip all types that fail a check against any other of the types
    final TIntHashSet skip = new TIntHashSet();
    // Each candidate is compared only with the ones after it. An incompatible pair drops both: the
    // later one goes into skip, and the current one is not added to passingTypes. Null or
    // non-strict TypeScript candidates are not compared from their own side but are still compared
    // as later elements.
    for (int i = 0; i < size; ++i) {
      if (skip.contains(i)) continue;

      final JSType type = types.get(i);
      if (type == null || !isAcceptableBySourceStrictness(type)) {
        continue;
      }

      boolean result = true;
      for (int j = i + 1; j < size; ++j) {
        final int status = getAssignableStatus(context, type, types.get(j));
        if (status == Integer.MIN_VALUE) {
          skip.add(j);

          result = false;
          break;
        }

        assignableStatus[i][j] = status;
        // The matrix stays antisymmetric, so a status read in either order agrees with one
        // comparison.
        assignableStatus[j][i] = -status;
      }

      if (result) {
        passingTypes.add(Pair.create(type, i));
      }
    }


    if (passingTypes.isEmpty()) {
      return null;
    }

    if (passingTypes.size() > 1) {
      // Ascending sort: for i before j, a status of -1 means only
      // types[i].isDirectlyAssignableType(types[j]) held, and types[i] sorts first. For [number,
      // 1] this would put number first, provided number accepts 1 and not the reverse. The
      // anonymous-function delta is applied on top.
      passingTypes.sort((o1, o2) -> {
        int status = assignableStatus[o1.second][o2.second];
        if (isComingFromAnonymousFunction(o1)) status += ANONYMOUS_STATUS_DELTA;
        if (isComingFromAnonymousFunction(o2)) status -= ANONYMOUS_STATUS_DELTA;
        return status;
      });
    }
    return passingTypes.get(0).getFirst();
  }

  private static boolean isComingFromAnonymousFunction(Pair<JSType, Integer> o1) {
    // True when the type's source lies inside a parameter list whose parameters all lack a type
    // element; an empty parameter list also gives true.
    JSParameterList parameterList = PsiTreeUtil.getContextOfType(o1.getFirst().getSourceElement(), JSParameterList.class);
    if (parameterList == null) return false;
    return ContainerUtil.and(parameterList.getParameters(),
                             p -> p.getTypeElement() == null);
  }

  private static boolean isAcceptableBySourceStrictness(@NotNull JSType type) {
    // Types from non-TypeScript sources are always acceptable; TypeScript ones only when their
    // valuable type is source-strict.
    return !type.getSource().isTypeScript() || JSTypeUtils.getValuableType(type).isSourceStrict();
  }

  //>0 - type > jsType
  //0 - type = jsType
  //<0 - jsType > type
  //MIN_VALUE - incompatible types
  private static int getAssignableStatus(@Nullable ProcessingContext context,
                                         @NotNull JSType type,
                                         @NotNull JSType jsType) {
    if (jsType == type) return 0;

    // isLtrAssignable is jsType.isDirectlyAssignableType(type) and isRtlAssignable the reverse;
    // both holding counts as equal, and neither holding returns MIN_VALUE, a value that no real
    // status can take.
    boolean isLtrAssignable = jsType.isDirectlyAssignableType(type, context);
    boolean isRtlAssignable = type.isDirectlyAssignableType(jsType, context);
    if (isLtrAssignable && isRtlAssignable) {
      return 0;
    }
    else if (isLtrAssignable) {
      return 1;
    }
    else if (isRtlAssignable) {
      return -1;
    }

    return Integer.MIN_VALUE;
  }

  @NotNull
  protected final JSGenericMappings inferGenericArgumentsFromCall(@NotNull final List<? extends JSType> argumentTypes,
                                                                  @NotNull final List<? extends JSType> parameterTypes,
                                                                  final int callArgumentToSkip,
                                                                  @NotNull final JSFunctionType jsFunctionType,
                                                                  @NotNull final Condition<? super JSType> acceptableGenericArguments,
                                                                  final boolean isContextualWithOverloads,
                                                                  @Nullable final JSCallItem callItem,
                                                                  JSExpectedTypeKind expectedTypeKind) {

    if (expectedTypeKind.isInferenceDepthExceeded()) return new JSGenericMappings();

    return inferGenericArgumentsFromCall(
      parameterTypes,
      ContainerUtil.map(argumentTypes, type -> () -> {
        // The supplier checks the next depth itself, because it can run later inside nested
        // matching; past the limit the raw argument type is used.
        if (expectedTypeKind.increaseInferenceDepth().isInferenceDepthExceeded()) return type;
        JSType result = isContextualWithOverloads ?
                        TypeScriptSignatureChooser.mapContextualTypeForOverload(type,
                                                                                jsFunctionType,
                                                                                callItem,
                                                                                expectedTypeKind) :
                        type;
        return result instanceof JSPsiBasedTypeOfType ? JSTypeWithIncompleteSubstitution.substituteCompletely(result) : result;
      }),
      callArgumentToSkip,
      jsFunctionType,
      callItem != null ? callItem.getPsiContext() : null,
      acceptableGenericArguments
    );
  }

  @NotNull
  public static MultiMap<JSTypeGenericId, JSType> widenInferredTypes(@NotNull MultiMap<JSTypeGenericId, JSType> inferred,
                                                                     @NotNull List<? extends JSType> actualParameters,
                                                                     @Nullable JSFunctionType resolvedFunction,
                                                                     @Nullable JSCallItem callItem,
                                                                     @NotNull ProcessingContext processingContext) {
    if (inferred.isEmpty()) return inferred;

    JSType returnType = resolvedFunction != null ? resolvedFunction.getReturnType() : null;
    // The return type is expanded before its top-level generics are collected, so generics hidden
    // behind aliases also count.
    JSType returnTypeSubstitute = JSTypeUtils.unwrapType(TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(returnType));
    Set<JSTypeGenericId> returnIds = ContainerUtil.map2Set(getTopLevelGenerics(returnTypeSubstitute),
                                                           generic -> ((JSGenericParameterImpl)generic).getGenericId());

    Set<JSGenericParameterType> parameterTypes =
      StreamEx.of(actualParameters).nonNull().map(el -> extractGenericsForParameterType(el)).flatMap(Collection::stream).toSet();

    Set<JSTypeGenericId> excludedFromWideningByContextType = null;

    for (final JSGenericParameterType parameterType : parameterTypes) {
      final JSTypeGenericId id = parameterType.getGenericId();
      if (!inferred.containsKey(id)) continue;

      final Collection<JSType> types = inferred.get(id);
      final JSType constraintType = parameterType.getConstraintType();

      // Generics whose constraint is an evaluable type are left exactly as matched.
      if (constraintType instanceof JSEvaluableType) continue;
      // A constraint holding literal, enum or primitive types, as in `<T extends string>`, keeps
      // literals: the id is recorded in the shared nonWideningLiterals set and every widenable
      // candidate is copied with widening turned off.
      if (JSTypeUtils.containsLiteralOrEnumOrPrimitiveTypes(constraintType)) {
        Set<JSTypeGenericId> nonWideningLiterals = processingContext.get(JSGenericTypesEvaluator.nonWideningLiterals);
        if (nonWideningLiterals == null) {
          nonWideningLiterals = new HashSet<>();
          processingContext.put(JSGenericTypesEvaluator.nonWideningLiterals, nonWideningLiterals);
        }
        nonWideningLiterals.add(id);
        List<JSType> newTypes = ContainerUtil.map(types, element -> {
          if (element instanceof JSTypeWithWidening && ((JSTypeWithWidening)element).allowWidening()) {
            element = ((JSTypeWithWidening)element).copyWithAllowWidening(false);
          }
          return element;
        });
        inferred.put(id, newTypes);
      }
      else {
        // A generic that is top level in the return type keeps its literal candidates.
        if (returnIds.contains(id)) continue;
        final List<JSType> newTypes = new ArrayList<>(types.size());
        boolean hasWiden = false;
        for (JSType type : types) {
          JSType widen = JSTypeUtils.widenLiteralTypes(type);
          if (type != widen) {
            // Computed once per call and only when some widening would change a type, since it
            // looks up the expected type of the call.
            if (excludedFromWideningByContextType == null) {
              excludedFromWideningByContextType = calcExcludedFromWideningByContextType(callItem, returnType);
            }
            if (!excludedFromWideningByContextType.contains(id)) {
              hasWiden = true;
              type = widen;
            }
          }
          newTypes.add(type);
        }
        // The entry is replaced only if at least one candidate was actually widened.
        if (!hasWiden) continue;
        inferred.put(id, newTypes);
      }
    }
    return inferred;
  }

  @NotNull
  private static List<JSGenericParameterType> extractGenericsForParameterType(@NotNull JSType type) {
    if (type instanceof JSRestType) type = ((JSRestType)type).getInnerType();

    if (type instanceof JSGenericParameterType) {
      return Collections.singletonList((JSGenericParameterType)type);
    } else if (type instanceof JSUnionOrIntersectionType) {
      return StreamEx.of(((JSUnionOrIntersectionType)type).getTypes()).select(JSGenericParameterType.class).toList();
    } else if (type instanceof JSTupleType) {
      return StreamEx.of(((JSTupleType)type).getTypes()).select(JSGenericParameterType.class).toList();
    }
    return Collections.emptyList();
  }

  @NotNull
  private static Set<JSTypeGenericId> calcExcludedFromWideningByContextType(@Nullable JSCallItem callItem, @Nullable JSType returnType) {
    if (returnType == null) return Collections.emptySet();

    final JSCallExpression callExpression = ObjectUtils.tryCast(callItem, JSCallExpression.class);
    // Only real call expressions have an expected type to compare with; other call items exclude
    // nothing.
    if (callExpression == null) return Collections.emptySet();

    returnType = returnType instanceof JSArrayType ? ((JSArrayType)returnType).asGenericType() : returnType;
    if (!(returnType instanceof JSGenericTypeImpl)) return Collections.emptySet();
    JSGenericTypeImpl genericReturnType = (JSGenericTypeImpl)returnType;

    JSType expectedType =
      JSDialectSpecificHandlersFactory.findExpectedType(callExpression, JSExpectedTypeKind.WIDENING);
    if (expectedType instanceof JSAliasTypeImpl) expectedType = ((JSAliasTypeImpl)expectedType).getAlias();
    expectedType = expectedType instanceof JSArrayType ? ((JSArrayType)expectedType).asGenericType() : expectedType;
    if (!(expectedType instanceof JSGenericTypeImpl)) return Collections.emptySet();

    // The two generic types must share an equivalent base type before their arguments are compared
    // position by position, up to the shorter argument list.
    if (!((JSGenericTypeImpl)expectedType).getType().isEquivalentTo(genericReturnType.getType(), null)) return Collections.emptySet();
    final List<JSType> arguments = genericReturnType.getArguments();
    final List<JSType> expectedArgs = ((JSGenericTypeImpl)expectedType).getArguments();

    HashSet<JSTypeGenericId> result = new HashSet<>();
    for (int i = 0; i < Math.min(arguments.size(), expectedArgs.size()); i++) {
      final JSType argument = arguments.get(i);
      final JSType expectedArgument = expectedArgs.get(i);
      if (argument instanceof JSGenericParameterType && JSTypeUtils.containsLiteralOrEnumOrPrimitiveTypes(expectedArgument)) {
        result.add(((JSGenericParameterType)argument).getGenericId());
      }
    }
    return result;
  }

  private static void addImpliedArity(@Nullable JSFunctionType jsFunctionType,
                                      @NotNull List<? extends JSType> parameterTypes,
                                      @NotNull Condition<? super JSType> acceptableGenericArguments,
                                      @NotNull List<? extends Supplier<JSType>> arguments,
                                      @NotNull ProcessingContext context) {
    JSType item = ContainerUtil.getLastItem(parameterTypes);
    if (item instanceof JSRestType) {
      JSType type = ((JSRestType)item).getInnerType();
      if (type instanceof JSGenericParameterType && acceptableGenericArguments.value(type)) {
        final int size = jsFunctionType != null ? jsFunctionType.getParameters().size() : parameterTypes.size();
        final int argCount = Math.min(size - 1, arguments.size());
        final int arity = arguments.size() - argCount;
        JSGenericTypesEvaluator.setImpliedArity(((JSGenericParameterType)type), arity, context);
      }
    }
  }

  @NotNull
  public static JSGenericMappings inferGenericArgumentsFromCall(@NotNull final List<? extends JSType> parameterTypes,
                                                                @NotNull final List<? extends Supplier<JSType>> arguments,
                                                                final int callArgumentToSkip,
                                                                @Nullable final JSFunctionType jsFunctionType,
                                                                @Nullable final PsiElement context,
                                                                @NotNull final Condition<? super JSType> acceptableGenericArguments) {
    Set<JSTypeGenericId> generics =
      jsFunctionType instanceof JSTypeWithGenericParameters ? ((JSTypeWithGenericParameters)jsFunctionType).getGenericIds()
                                                            : Collections.emptySet();

    Integer[] newIndices = reorderByDependencies(arguments.size(), parameterTypes, generics);

    final JSGenericMappings applyingContext = new JSGenericMappings();
    ProcessingContext processingContext = JSTypeComparingContextService.createProcessingContextWithCache(context);

    addImpliedArity(jsFunctionType, parameterTypes, acceptableGenericArguments, arguments, processingContext);

    for (int i = 0; i < arguments.size(); i++) {
      final int j = newIndices[i];
      if (j == callArgumentToSkip) continue;
      if (j >= parameterTypes.size()) {
        break;
      }
      JSType paramType = parameterTypes.get(j);
      // A parameter type computed from code is substituted first so its generics become visible to
      // the check that follows.
      if (paramType instanceof JSCodeBasedType) paramType = paramType.substitute();
      if (!JSTypeUtils.hasTypes(paramType, acceptableGenericArguments)) continue;
      JSType exprType = getArgType(arguments, j);
      boolean matchedTuples = false;

      // A generic rest parameter constrained to an iterable collection, like `...args: T` with `T
      // extends any[]`, takes all remaining arguments, widened, as one tuple matched against T.
      if (paramType instanceof JSRestTypeImpl) {
        final JSType t = ((JSRestTypeImpl)paramType).getIterableType();
        if (t instanceof JSGenericParameterImpl) {
          final JSType constraintType = ((JSGenericParameterImpl)t).getConstraintType();
          if (constraintType != null && JSTypeUtils.isIterableCollectionType(constraintType)) {
            final List<JSType> types = getArgTypesForRestTuple(arguments, newIndices, true, i);

            final JSType tupleType = JSCompositeTypeFactory.createTupleType(paramType.getSource(), types, true, -1, false);
            matchGenericTypes(applyingContext, processingContext, tupleType, t, acceptableGenericArguments);

            matchedTuples = true;
          }
        }
        else if (t instanceof JSTupleType) {
          // For a tuple-typed rest parameter the remaining arguments are kept as matched and cut
          // to the tuple's maximum length unless that length is Integer.MAX_VALUE: a two-element
          // tuple with three remaining arguments takes the first two.
          final List<JSType> types = getArgTypesForRestTuple(arguments, newIndices, false, i);

          final int maxLength = ((JSTupleType)t).getMaxLength();
          List<JSType> effectiveTypes = maxLength == Integer.MAX_VALUE ? types : types.subList(0, Math.min(maxLength, types.size()));
          final JSType tupleType = JSCompositeTypeFactory.createTupleType(paramType.getSource(), effectiveTypes, true, -1, false);
          matchGenericTypes(applyingContext, processingContext, tupleType, t, acceptableGenericArguments);

          matchedTuples = true;
        }
      }

      if (!matchedTuples) {
        matchGenericTypes(applyingContext, processingContext, exprType, paramType, acceptableGenericArguments);
      }

      // A tuple match has consumed every remaining argument, so the loop ends here.
      if (matchedTuples) break;
    }
    return applyingContext;
  }

  @NotNull
  private static List<JSType> getArgTypesForRestTuple(@NotNull List<? extends Supplier<JSType>> arguments,
                                                      final Integer @NotNull [] newIndices,
                                                      boolean widen,
                                                      final int i) {
    final List<JSType> types = new ArrayList<>();
    for (int k = i; k < arguments.size(); ++k) {
      JSType type = getArgType(arguments, newIndices[k]);
      types.add(widen ? JSTypeUtils.widenLiteralTypes(type) : type);
    }
    return types;
  }

  @Nullable
  private static JSType getArgType(@NotNull final List<? extends Supplier<JSType>> arguments, final int j) {
    JSType exprType = arguments.get(j).get();
    if (exprType == null) return exprType;

    if (exprType.isTypeScript()) {
      PsiElement sourceElement = exprType.getSource().getSourceElement();
      if (sourceElement != null) return TypeScriptGenericTypesEvaluator.getExplicitTypeOrAny(sourceElement, exprType);
    }
    return exprType;
  }

  @NotNull
  public static JSTypeSubstitutor findAndIntersectGenericsTypeValues(@Nullable final JSType exprType,
                                                                     @Nullable final JSType paramType,
                                                                     @Nullable final PsiElement context) {
    MultiMap<JSTypeGenericId, JSType> generics = findGenericsTypeValues(exprType, paramType, context);
    if (!generics.isEmpty()) {
      ProcessingContext processingContext = JSTypeComparingContextService.createProcessingContextWithCache(context);

      return intersectGenerics(generics, processingContext, null);
    }
    return JSTypeSubstitutor.EMPTY;
  }

  protected static MultiMap<JSTypeGenericId, JSType> findGenericsTypeValues(@Nullable final JSType exprType,
                                                                            @Nullable final JSType paramType,
                                                                            @Nullable final PsiElement context) {
    // A missing type on either side gives an empty multimap without any matching.
    if (exprType == null || paramType == null) {
      return MultiMap.empty();
    }
    JSGenericMappings applyingContext = new JSGenericMappings();
    matchGenericTypes(applyingContext, JSTypeComparingContextService.createProcessingContextWithCache(context), exprType, paramType);
    return applyingContext.getMapping();
  }

  @Deprecated
  public static void matchGenericTypes(@NotNull final MultiMap<JSTypeGenericId, JSType> mapping,
                                       @NotNull final ProcessingContext processingContext,
                                       @Nullable final JSType exprType,
                                       @NotNull final JSType paramType) {
    matchGenericTypes(new JSGenericMappings(mapping), processingContext, exprType, paramType, Conditions.alwaysTrue());

    widenInferredTypes(mapping, Collections.singletonList(paramType), null, null, processingContext);
  }

  public static void matchGenericTypes(@NotNull final JSGenericMappings applyingContext,
                                       @NotNull final ProcessingContext processingContext,
                                       @Nullable final JSType exprType,
                                       @NotNull final JSType paramType) {
    matchGenericTypes(applyingContext, processingContext, exprType, paramType, Conditions.alwaysTrue());
  }

  public static void matchGenericTypes(@NotNull final JSGenericMappings applyingContext,
                                       @NotNull final ProcessingContext processingContext,
                                       @Nullable final JSType exprType,
                                       @NotNull final JSType paramType,
                                       @NotNull final Condition<? super JSType> acceptableGenericArguments) {
    final JSType toCheck = paramType.transformTypeHierarchy((Function<JSType, JSType>)type -> {
      if (!(type instanceof JSGenericParameterImpl)) return type;

      JSGenericParameterImpl genericParameter = (JSGenericParameterImpl)type;
      if (!acceptableGenericArguments.value(genericParameter)) {
        return genericParameter;
      }

      return genericParameter.copyWithSourceAndApplying(genericParameter.getSource(), JSGenericParameterType.JSGenericState.APPLYING);
    });

    // An unchanged instance is taken as having nothing to apply, so no check runs.
    if (paramType == toCheck) return;
    // Arrow functions with no useful types carry nothing to infer from and are skipped.
    if (isUntypedArrowFunction(exprType)) return;

    // A generic function expression written directly in the argument list is skipped as well.
    if (exprType instanceof JSFunctionType && ((JSFunctionType)exprType) instanceof JSTypeWithGenericParameters &&
        !((JSTypeWithGenericParameters)exprType).getGenericIds().isEmpty()) {
      PsiElement sourceElement = exprType.getSourceElement();
      if (sourceElement instanceof JSFunctionExpression && sourceElement.getContext() instanceof JSArgumentList) return;
    }

    // The mapping key must be set just around the assignability check; clearing it afterwards
    // stops later checks that share this context from recording into the same mappings.
    processingContext.put(ourGenericArgumentsMapKey, applyingContext);

    // A spread argument is matched through its component type.
    toCheck.isDirectlyAssignableType((exprType instanceof JSSpreadType
                                      ? ((JSSpreadType)exprType).getComponentType()
                                      : exprType), processingContext);

    processingContext.put(ourGenericArgumentsMapKey, null);
  }

  private static boolean isUntypedArrowFunction(final JSType type) {
    // True for any function type whose every parameter's inferred type and whose return type are
    // null or any; a function with no parameters only needs an any or missing return type.
    return type instanceof JSFunctionType &&
           (((JSFunctionType)type).getParameters().stream().allMatch((p) -> isAnyOrNull(p.getInferredType())) &&
            isAnyOrNull(((JSFunctionType)type).getReturnType()));
  }

  private static boolean isAnyOrNull(final JSType type1) {
    // Code-based types never count as any here, even when they might evaluate to it.
    return type1 == null || (!(type1 instanceof JSCodeBasedType) && JSTypeUtils.isAnyType(type1));
  }

  @NotNull
  private static List<JSGenericParameterImpl> getTopLevelGenerics(@Nullable final JSType paramType) {
    final List<JSGenericParameterImpl> topLevelGenerics = new SmartList<>();

    JSTypeUtils.processExpandedType(type -> {
      if (type instanceof JSUnionOrIntersectionType) return true;
      if (type instanceof JSGenericParameterImpl) topLevelGenerics.add((JSGenericParameterImpl)type);

      if (type instanceof TypeScriptConditionalTypeJSTypeImpl) {
        final JSType typeIfFalse = ((TypeScriptConditionalTypeJSTypeImpl)type).getTypeIfFalse();
        if (typeIfFalse instanceof JSGenericParameterImpl) topLevelGenerics.add((JSGenericParameterImpl)typeIfFalse);
        final JSType typeIfTrue = ((TypeScriptConditionalTypeJSTypeImpl)type).getTypeIfTrue();
        if (typeIfTrue instanceof JSGenericParameterImpl) topLevelGenerics.add((JSGenericParameterImpl)typeIfTrue);
      }

      return false;
    }, paramType);
    return topLevelGenerics;
  }

  @NotNull
  private static JSType evaluateJSGenericsFromQualifier(@NotNull JSType type, @NotNull JSExpression qualifier) {
    return evaluateJSGenericsFromQualifier(type, (Supplier<JSType>)() -> JSResolveUtil.getElementJSType(qualifier));
  }
  /**
   * Replaces JS type names by the generic parameters declared for the enclosing namespace
   * and substitutes type arguments taken from the qualifier type.
   */
  @NotNull
  protected static JSType evaluateJSGenericsFromQualifier(@NotNull JSType type,
                                                          @NotNull Supplier<? extends JSType> qualifierTypeSupplier) {
    // TypeScript types already carry real generics and are returned unchanged.
    if (type.getSource().isTypeScript()) return type;

    final PsiElement sourceElement = type.getSource().getSourceElement();
    List<String> javaScriptGenericParameters = null;
    JSQualifiedName qualifiedName = null;

    PsiElement namespaceElement = sourceElement;
    // A JSDoc comment is mapped to its associated element, and a parameter to its declaring
    // function, so the namespace lookup starts from the declaration.
    if (namespaceElement instanceof JSDocComment) {
      namespaceElement = JSStubBasedPsiTreeUtil.findAssociatedElement((JSDocComment)namespaceElement);
    }
    if (namespaceElement instanceof JSParameter) {
      namespaceElement = ((JSParameter)namespaceElement).getDeclaringFunction();
    }
    if (namespaceElement instanceof JSPsiElementBase && namespaceElement.isValid()) {
      qualifiedName = ((JSPsiElementBase)namespaceElement).getNamespace();
      PsiFile file = namespaceElement.getContainingFile();

      // Walks from the element's namespace up through its parents until JSGenericsIndex knows
      // generic parameter names for one of them; on success qualifiedName holds that namespace and
      // is non-null below.
      while (qualifiedName != null) {
        javaScriptGenericParameters = JSGenericsIndex.findGenericParameters(qualifiedName.getQualifiedName(), file);
        if (javaScriptGenericParameters != null) break;
        qualifiedName = qualifiedName.getParent();
      }

      if (javaScriptGenericParameters != null) {
        type = convertNamedTypesToGenericParameters(type, javaScriptGenericParameters);
      }
    }

    // The qualifier is only evaluated when the converted type holds foreign generics. Its
    // decorations are unwrapped, and the type arguments of the matched namespace, found in its
    // hierarchy, are applied: a method of Box returning T, called on a Box<string>, gives string.
    if (JSTypeUtils.hasForeignGenericParameter(type) && javaScriptGenericParameters != null) {
      final JSType qualifierType = qualifierTypeSupplier.get();
      if (qualifierType != null) {
        final JSType unwrapDecorations = JSTypeUtils.unwrapDecorations(qualifierType);
        final JSTypeSubstitutor typeArguments =
          findTypeArgumentsForClassInHierarchy(unwrapDecorations, qualifiedName, sourceElement);
        return JSTypeUtils.applyGenericArguments(type, typeArguments);
      }
    }

    return type;
  }

  @NotNull
  private static JSType convertNamedTypesToGenericParameters(@NotNull JSType type,
                                                             @NotNull List<String> javaScriptGenericParameters) {
    final List<String> genericParameters = javaScriptGenericParameters;
    type = JSTypeUtils.applyCompositeMapping(type, element -> {
      if (element instanceof JSTypeImpl) {
        final String text = element.getTypeText();
        if (genericParameters.contains(text)) {
          return new JSGenericParameterImpl(text, element.getSource(), null);
        }
      }

      return element;
    });
    return type;
  }

  @NotNull
  public static JSTypeSubstitutor findTypeArgumentsForClassInHierarchy(@NotNull JSType genericType,
                                                                       @NotNull JSQualifiedName parentClassNamespace,
                                                                       @NotNull PsiElement scopeElement) {
    String qName = JSTypeUtils.getQualifiedNameMatchingType(genericType, true);
    if (qName == null) return JSTypeSubstitutor.EMPTY;

    final String parentClassName = parentClassNamespace.getQualifiedName();
    if (parentClassName.equals(qName)) {
      final List<String> genericParameters = JSGenericsIndex.findGenericParameters(parentClassName, scopeElement.getContainingFile());
      if (genericParameters == null) return JSTypeSubstitutor.EMPTY;

      List<JSType> arguments = JSTypeUtils.getGenericTypeArguments(genericType);
      if (arguments == null) return JSTypeSubstitutor.EMPTY;

      JSTypeSubstitutor typeArguments = new JSTypeSubstitutor();
      for (int i = 0; i < genericParameters.size() && i < arguments.size(); ++i) {
        typeArguments.putForJSGenerics(genericParameters.get(i), arguments.get(i));
      }
      return typeArguments;
    }
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(scopeElement);
    final JSTypeSubstitutor typeArguments = getTypeArgumentsMap(genericType, scope);
    return applyTypeSubstitutorUpToParentClass(qName, parentClassName, scopeElement, typeArguments);
  }

  @NotNull
  public static JSTypeSubstitutor applyTypeSubstitutorUpToParentClass(@NotNull String qName,
                                                                      @NotNull String parentClassName,
                                                                      @NotNull PsiElement scopeElement,
                                                                      @NotNull JSTypeSubstitutor typeArguments) {
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(scopeElement);
    TreeItem<String> root = JSTypeEvaluateManager.buildSuperClassesHierarchy(qName, scope);
    TreeItem<String> parentClass = JSTypeEvaluateManager.findSuperClass(root, parentClassName);

    List<String> pathToSuperClass = new ArrayList<>();
    while (parentClass != null && parentClass != root) {
      pathToSuperClass.add(0, parentClass.getData());
      parentClass = parentClass.getParent();
    }

    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(scopeElement, true);
    for (String superClass : pathToSuperClass) {
      JSType type = JSTypeUtils.createType(superClass, typeSource);
      // A class on the path that cannot be turned into a type breaks the chain, and no arguments
      // are returned.
      if (type == null) return JSTypeSubstitutor.EMPTY;

      type = JSTypeUtils.applyGenericArguments(type, typeArguments);
      typeArguments = getTypeArgumentsMap(type, scope);
    }
    return typeArguments;
  }

  @NotNull
  private static JSTypeSubstitutor getTypeArgumentsMap(@NotNull JSType genericType,
                                                       @NotNull GlobalSearchScope scope) {
    String qName = JSTypeUtils.getQualifiedNameMatchingType(genericType, true);
    List<JSType> arguments = JSTypeUtils.getGenericTypeArguments(genericType);
    if (qName == null || arguments == null) return JSTypeSubstitutor.EMPTY;

    JSTypeSubstitutor typeArguments = new JSTypeSubstitutor();
    final List<String> genericParameters = JSGenericsIndex.findGenericParameters(qName, scope);
    if (genericParameters != null) {
      for (int i = 0; i < genericParameters.size() && i < arguments.size(); ++i) {
        typeArguments.putForJSGenerics(genericParameters.get(i), arguments.get(i));
      }
    }
    return typeArguments;
  }
}
