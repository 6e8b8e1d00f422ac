/*
 * Models a TypeScript conditional type, 'checked extends test ? ifTrue : ifFalse', and evaluates
 * it during substitution. Evaluation first splits a union checked type into one conditional per
 * member. It then settles 'any' cases and rejects quickly when the two sides can't relate. Next it
 * binds the conditional's own generic parameters found in the test type by matching the checked
 * type against it, and picks a branch by assignability. A lazily computed flag for foreign generic
 * parameters in the checked type decides whether substitution may run at all. Text rendering shows
 * those own parameters as 'infer X'.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSRecursiveTypeTransformer;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.resolve.JSGenericMappings;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluatorBase;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptConditionalTypeJSTypeImpl
  extends JSTypeBaseImpl
  implements JSType.CompositeStructure, JSEvaluableType, JSTypeWithIncompleteSubstitution, JSDistributedType, JSTypeWithGenericParameters {

  private final @NotNull JSType myCheckedType;
  private final @NotNull JSType myTestType;
  private final @NotNull JSType myTypeIfTrue;
  private final @NotNull JSType myTypeIfFalse;
  /**
   * Ids of the conditional-type generic parameters found inside the test type, collected once in
   * the constructor and wrapped unmodifiable; these are the parameters matching may bind, and any
   * other generic parameter counts as foreign.
   */
  private final @NotNull Set<JSTypeSubstitutor.JSTypeGenericId> myOwnGenericIds;
  /**
   * Computed on first use and then reused: whether the checked type holds a foreign generic
   * parameter. substituteImpl leaves the type unevaluated when it is true, and
   * substituteCompletely forces evaluation on the cached path.
   */
  private final AtomicNotNullLazyValue<Boolean> myHasForeignParameters =
    AtomicNotNullLazyValue.createValue(() -> JSTypeUtils.hasForeignGenericParameter(getCheckedType()));

  /**
   * Classes of test and branch types that buildTypeTextImpl wraps in parentheses, so a union,
   * function or nested conditional reads unambiguously inside the conditional's text.
   */
  private final Class[] TO_PARENTHESIZE = new Class[]{
    JSUnionOrIntersectionType.class,
    JSFunctionTypeImpl.class,
    TypeScriptConditionalTypeJSTypeImpl.class};

  public @NotNull JSType getCheckedType() {
    return myCheckedType;
  }

  public @NotNull JSType getTestType() {
    return myTestType;
  }

  public @NotNull JSType getTypeIfTrue() {
    return myTypeIfTrue;
  }

  public @NotNull JSType getTypeIfFalse() {
    return myTypeIfFalse;
  }

  @ApiStatus.Internal
  public TypeScriptConditionalTypeJSTypeImpl(@NotNull JSTypeSource source, @NotNull JSType checkedType,
                                             @NotNull JSType testType, @NotNull JSType typeIfTrue, @NotNull JSType typeIfFalse) {
    super(source);
    myCheckedType = checkedType;
    myTestType = testType;
    myTypeIfTrue = typeIfTrue;
    myTypeIfFalse = typeIfFalse;
    // Only the test type is scanned, so own parameters are those appearing in the test type.
    myOwnGenericIds = Collections.unmodifiableSet(calcOwnGenericParameters(myTestType));
  }

  @Override
  public @Nullable JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // With foreign parameters in the checked type no branch can be chosen, so the conditional
    // stays as it is.
    if (myHasForeignParameters.getValue() == Boolean.TRUE) return this;
    return substituteInternal(context);
  }

  @Override
  public @NotNull JSType substituteCompletely() {
    if (myHasForeignParameters.getValue() == Boolean.TRUE) {
      // Evaluation is forced with an empty context and cached under SUBSTITUTE_COMPLETE; an
      // unchanged or null result falls back to this, any other result is substituted further.
      return getLocalCachedType(
        () -> {
          JSType result = substituteInternal(new JSTypeSubstitutionContextImpl());
          return result == this || result == null ? this : result.substitute();
        },
        SUBSTITUTE_COMPLETE);
    }
    else {
      return this.substitute();
    }
  }

  /**
   * Returns this when the branch can't be decided, null when the checked or test type substitutes
   * to null, and otherwise a branch or a type built from the branches. The steps run in order:
   * distribution, 'any' cases, quick rejection, binding of own parameters, final assignability
   * test.
   */
  private @Nullable JSType substituteInternal(@NotNull JSTypeSubstitutionContext context) {
    JSType distributedType = distributeType(context);
    if (distributedType != this) return distributedType;

    // A test type that allows widening is copied with widening switched off before it is
    // substituted.
    JSType testType = myTestType instanceof JSTypeWithWidening && ((JSTypeWithWidening)myTestType).allowWidening()
                      ? ((JSTypeWithWidening)myTestType).copyWithAllowWidening(false)
                      : myTestType;
    testType = context.substituteNested(testType);
    if (testType == null) return null;
    // An any test type accepts every checked type, so the true branch is returned without
    // substituting the checked type.
    if (testType instanceof JSAnyType) {
      return myTypeIfTrue;
    }
    JSType checkedType = context.substituteNested(myCheckedType);
    if (checkedType == null) return null;

    if (checkedType instanceof JSAnyType && testType instanceof JSTemplateLiteralType) {
      return new TypeScriptNeverJSTypeImpl(getSource());
    }

    // Unknown is excluded here and goes on to the normal checks; any other any checked type yields
    // the union of both branches.
    if (checkedType instanceof JSAnyType && !(checkedType instanceof JSUnknownType)) {
      return JSCompositeTypeFactory.createUnionType(getSource(), myTypeIfTrue, myTypeIfFalse);
    }


    // Reached through substituteCompletely: with foreign parameters still present, the result is
    // the true branch intersected with the test type, unioned with the false branch.
    if (myHasForeignParameters.getValue()) {
      return JSCompositeTypeFactory.createUnionType(getSource(),
                                                    JSCompositeTypeFactory
                                                      .createIntersectionType(Arrays.asList(myTypeIfTrue, myTestType), getSource()),
                                                    myTypeIfFalse);
    }


    // quick rejection: with generic parameters replaced by 'any', neither side is assignable to the other
    JSRecursiveTypeTransformer transformer = TypeScriptTypeRelations.genericParametersToAnyTransformer();
    JSType checkedSubstituted = checkedType.transformTypeHierarchy(transformer);
    JSType testSubstituted = testType.transformTypeHierarchy(transformer);
    // The same cached comparing context serves the quick rejection and the final assignability
    // test.
    ProcessingContext processingContext = JSTypeComparingContextService.createProcessingContextWithCache(getSourceElement());
    if (!testSubstituted.isDirectlyAssignableType(checkedSubstituted, processingContext) &&
        !checkedSubstituted.isDirectlyAssignableType(testSubstituted, processingContext)) {
      // Example: checked string against test number gives no assignability in either direction, so
      // the false branch is returned at once.
      return myTypeIfFalse;
    }

    // Generic parameters in the test type other than its own ones leave the result undecided.
    if (JSTypeUtils.hasForeignGenericParameter(testType, myOwnGenericIds)) return this;

    Supplier<JSType> typeIfTrue = () -> myTypeIfTrue;
    if (hasOwnGenericParameters(testType)) {
      JSGenericMappings genericArguments = new JSGenericMappings();

      ProcessingContext matchingContext = JSTypeComparingContextService.createProcessingContextWithCache(getSourceElement());
      // Set to FALSE before matching, so a TRUE afterwards shows the matcher passed a
      // contravariant position.
      matchingContext.put(JSGenericTypesEvaluator.ourHadContravariantGenerics, Boolean.FALSE);
      // The filter limits collected bindings to generic parameters whose ids are in
      // myOwnGenericIds.
      JSGenericTypesEvaluatorBase.matchGenericTypes(genericArguments,
                                                    matchingContext,
                                                    checkedType,
                                                    testType,
                                                    (t) -> (t instanceof JSGenericParameterType &&
                                                            myOwnGenericIds.contains(
                                                              ((JSGenericParameterType)t).getGenericId())));
      JSTypeSubstitutor finalGenerics =
        intersectGenerics(genericArguments.getMapping(),
                          matchingContext.get(JSGenericTypesEvaluator.ourHadContravariantGenerics) == Boolean.TRUE);

      // The test type gets the inferred bindings so the final test compares it with its own
      // parameters replaced.
      testType = JSTypeUtils.applyGenericArguments(testType, finalGenerics);

      // Built lazily so the true branch is bound and substituted only if it is picked; the false
      // branch is returned without these bindings.
      typeIfTrue = () -> {
        JSType myTypeIfTrueSubstituted = TypeScriptConditionalTypeJSTypeImpl.this.myTypeIfTrue;
        myTypeIfTrueSubstituted = JSTypeUtils.applyGenericArguments(myTypeIfTrueSubstituted, finalGenerics);
        return context.substituteNested(myTypeIfTrueSubstituted);
      };

      // If own parameters still appear after applying the bindings, the branch can't be decided.
      if (JSTypeUtils.hasForeignGenericParameter(testType)) return this;
    }
    if (testType.isDirectlyAssignableType(checkedType, processingContext)) {
      return typeIfTrue.get();
    }
    else {
      return myTypeIfFalse;
    }
  }

  /**
   * Merges all candidate bindings per parameter after dropping nulls. One candidate is used as is.
   * Several become an intersection if a contravariant position was seen and a union otherwise,
   * then simplified. Example: candidates string and number give string | number, or string &
   * number after contravariant matching.
   */
  private JSTypeSubstitutor intersectGenerics(MultiMap<JSTypeSubstitutor.JSTypeGenericId, JSType> arguments, boolean hadContravariantGenerics) {
    JSTypeSubstitutor result = new JSTypeSubstitutor();
    for (Map.Entry<JSTypeSubstitutor.JSTypeGenericId, Collection<JSType>> entry : arguments.entrySet()) {
      List<JSType> types = StreamEx
        .of(entry.getValue())
        .nonNull()
        .toList();
      if (types.size() == 1) {
        result.put(entry.getKey(), types.get(0));
      }
      else {
        JSType type = hadContravariantGenerics
                      ? JSCompositeTypeFactory.createIntersectionType(types, getSource())
                      : JSCompositeTypeFactory.createUnionType(getSource(), types);
        result.put(entry.getKey(), JSCompositeTypeImpl.optimizeTypeIfComposite(type));
      }
    }
    return result;
  }

  /**
   * True when the type contains at least one conditional-type generic parameter whose id belongs
   * to this conditional.
   */
  private boolean hasOwnGenericParameters(JSType type) {
    return JSTypeUtils.hasTypes(type, t ->
      t instanceof TypeScriptConditionalTypeGenericParameterImpl &&
      myOwnGenericIds.contains(((TypeScriptConditionalTypeGenericParameterImpl)t).getGenericId()));
  }

  @NotNull
  private static Set<JSTypeSubstitutor.JSTypeGenericId> calcOwnGenericParameters(@NotNull JSType testType) {
    final Set<JSTypeSubstitutor.JSTypeGenericId> ids = new HashSet<>();
    JSRecursiveTypeVisitor visitor = new JSRecursiveTypeVisitor() {
      @Override
      public void visitJSType(@NotNull JSType type) {
        // The visitor stops at such a parameter and descends only into other types.
        if (type instanceof TypeScriptConditionalTypeGenericParameterImpl) {
          ids.add(((TypeScriptConditionalTypeGenericParameterImpl)type).getGenericId());
        } else {
          super.visitJSType(type);
        }
      }
    };

    testType.accept(visitor);
    return ids;
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // When substitution resolves the conditional, the resolved type answers. Otherwise the element
    // is tested against the unsubstituted test type and the matching branch is asked.
    JSType substitute = substitute();
    if (substitute != this) return substitute.isDirectlyAssignableType(elementType, processingContext);
    if (myTestType.isDirectlyAssignableType(elementType, processingContext)) {
      return myTypeIfTrue.isDirectlyAssignableType(elementType, processingContext);
    } else {
      return myTypeIfFalse.isDirectlyAssignableType(elementType, processingContext);
    }
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType newChecked = JSTypeUtils.transformTypeHierarchySafe(myCheckedType, childTransform);
    JSType newTest = JSTypeUtils.transformTypeHierarchySafe(myTestType, childTransform);
    JSType newTrue = JSTypeUtils.transformTypeHierarchySafe(myTypeIfTrue, childTransform);
    JSType newFalse = JSTypeUtils.transformTypeHierarchySafe(myTypeIfFalse, childTransform);
    // Returns the same instance when no child changed, so a transform that touches nothing keeps
    // identity.
    return newChecked == myCheckedType && newTest == myTestType && newTrue == myTypeIfTrue && newFalse == myTypeIfFalse
           ? this
           : JSCompositeTypeFactory.createConditionalType(getSource(), newChecked, newTest, newTrue, newFalse);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return JSCompositeTypeFactory.createConditionalType(source, myCheckedType, myTestType, myTypeIfTrue, myTypeIfFalse);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext context, boolean allowResolve) {
    // Two conditionals are equivalent only when all four parts are equivalent pairwise.
    TypeScriptConditionalTypeJSTypeImpl otherConditional = (TypeScriptConditionalTypeJSTypeImpl)type;
    return myCheckedType.isEquivalentTo(otherConditional.myCheckedType, context, allowResolve)
           && myTestType.isEquivalentTo(otherConditional.myTestType, context, allowResolve)
           && myTypeIfTrue.isEquivalentTo(otherConditional.myTypeIfTrue, context, allowResolve)
           && myTypeIfFalse.isEquivalentTo(otherConditional.myTypeIfFalse, context, allowResolve);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // Prints checked, ' extends ', test, ' ? ', true branch, ' : ', false branch; the checked type
    // is never parenthesized, the other three are when their class is in TO_PARENTHESIZE.
    builder.append(myCheckedType, format)
      .append(" extends ")
      .appendWithParentheses(getPresentableTestType(), format, TO_PARENTHESIZE)
      .append(" ? ")
      .appendWithParentheses(myTypeIfTrue, format, TO_PARENTHESIZE)
      .append(" : ")
      .appendWithParentheses(myTypeIfFalse, format, TO_PARENTHESIZE);
  }

  // own generic parameters of the test type are shown as "infer X"
  private @NotNull JSType getPresentableTestType() {
    // An empty set means nothing to rename, so the test type is shown as stored.
    return myOwnGenericIds.isEmpty()
           ? myTestType
           : myTestType.transformTypeHierarchy((Function<JSType, JSType>)t -> {
             if (t instanceof TypeScriptConditionalTypeGenericParameterImpl) {
               JSTypeSubstitutor.JSTypeGenericId id = ((TypeScriptConditionalTypeGenericParameterImpl)t).getGenericId();
               if (myOwnGenericIds.contains(id)) {
                 // The named type exists only for display; its name is 'infer ' followed by the
                 // parameter's name.
                 return new JSLocalNamedType(
                   Objects.requireNonNull(JSQualifiedNameImpl.fromComponents("infer " + id.getName())),
                   t.getSource(),
                   JSTypeContext.INSTANCE
                 );
               }
             }
             return t;
           });
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes the same four parts that the equivalence check compares.
    return Objects.hash(myCheckedType, myTestType, myTypeIfTrue, myTypeIfFalse);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Visits the four parts in order: checked, test, true branch, false branch.
    myCheckedType.accept(visitor);
    myTestType.accept(visitor);
    myTypeIfTrue.accept(visitor);
    myTypeIfFalse.accept(visitor);
  }

  @Override
  public @NotNull JSType distributeType() {
    // A null from distribution, when the checked type substitutes to null, is mapped back to this
    // so the result is never null.
    JSType type = distributeType(new JSTypeSubstitutionContextImpl());
    return type == null ? this : type;
  }

  /**
   * Splits the conditional over a union checked type. Each member gets its own conditional with
   * the same test type, and in both branches the original checked type is replaced by that member.
   * Example: checked T substituting to A | B in 'T extends X ? T[] : never' gives (A extends X ?
   * A[] : never) | (B extends X ? B[] : never). Any other checked type returns this.
   */
  public @Nullable JSType distributeType(@NotNull JSTypeSubstitutionContext context) {
    JSType originalChecked = getCheckedType();
    JSType checkedType = context.substituteNested(originalChecked);
    if (checkedType == null) return null;
    if (!(checkedType instanceof JSUnionType || checkedType instanceof JSContextualUnionType)) return this;
    List<JSType> types = ((JSUnionOrIntersectionType)checkedType).getTypes();
    List<JSType> newTypes = new ArrayList<>(types.size());
    for (JSType type : types) {
      newTypes.add(
        JSCompositeTypeFactory.createConditionalType(
          getSource(),
          type,
          getTestType(),
          replaceCheckedType(originalChecked, type, getTypeIfTrue()),
          replaceCheckedType(originalChecked, type, getTypeIfFalse())
        )
      );
    }
    return JSCompositeTypeFactory.createUnionType(checkedType.getSource(), newTypes);
  }

  private static @NotNull JSType replaceCheckedType(@NotNull JSType toReplace, @NotNull JSType newType, @NotNull JSType toProcess) {
    // Matches by reference only; a node equal to toReplace but a different instance is left
    // unchanged.
    return toProcess.transformTypeHierarchy((Function<JSType, JSType>)el -> el == toReplace ? newType : el);
  }

  @Override
  public Set<JSTypeSubstitutor.JSTypeGenericId> getGenericIds() {
    // Returns the unmodifiable set built in the constructor.
    return myOwnGenericIds;
  }
}
