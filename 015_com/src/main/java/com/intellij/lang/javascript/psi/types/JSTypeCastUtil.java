/*
 * Helpers for the JavaScript/TypeScript type checker: deciding whether a right-hand type may be
 * assigned to a left-hand type, telling when a literal type can only be falsy, reading how
 * nullable a type is, and checking object literals for properties the target type does not
 * declare. isDirectlyAssignableTypeCommon reduces the right operand in many shapes and re-enters
 * the left operand's isDirectlyAssignableType, while isDirectlyAssignableInClassHierarchy compares
 * generic arguments after relating the two classes through inheritance. A ProcessingContext is
 * passed through every check; it carries the strict-null-checks flag and a generic-argument
 * mapping, which executeJoinInferredGenerics swaps out and merges back around composite checks.
 * Results are three-valued through AssignableResult, where NOT_SURE lets callers go on to other
 * rules.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSResolvedTypeId;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeAssignableErrorMessage;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.resolve.JSGenericMappings;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.types.evaluable.JSRequireCallExpressionType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericParameterImpl;
import com.intellij.lang.typescript.library.TypeScriptLibraryProvider;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSTypeCastUtil {
  /**
   * Shared record type with an empty source and no members.
   */
  public static final JSRecordType NO_RECORD_TYPE = new JSRecordTypeImpl(JSTypeSource.EMPTY, ContainerUtil.emptyList());
  
  /**
   * True only when the type can hold nothing but a falsy value: null or undefined as judged by
   * JSTypeUtils, or the literal false, "", 0n or a numeric zero. Wide types such as boolean or
   * string give false, because only their literal subclasses are tested.
   */
  public static boolean isFalsy(@Nullable final JSType type) {
    return JSTypeUtils.isNullOrUndefinedType(type)
           || isFalseBooleanLiteralType(type)
           || isEmptyStringLiteralType(type)
           || isZeroBigIntLiteralType(type)
           || isZeroNumberLiteralType(type);
  }

  private static boolean isFalseBooleanLiteralType(@Nullable JSType type) {
    // Compares the boxed literal by reference with Boolean.FALSE.
    return type instanceof JSBooleanLiteralTypeImpl && ((JSBooleanLiteralTypeImpl)type).getLiteral() == Boolean.FALSE;
  }

  private static boolean isEmptyStringLiteralType(@Nullable JSType type) {
    return type instanceof JSStringLiteralTypeImpl && ((JSStringLiteralTypeImpl)type).getLiteral().isEmpty();
  }

  private static boolean isZeroNumberLiteralType(@Nullable JSType type) {
    // In Java -0.0 == 0.0, so both 0 and -0 literals count as zero, while a literal such as 1e-9
    // does not.
    return type instanceof JSNumberLiteralTypeImpl && ((JSNumberLiteralTypeImpl)type).getLiteral().doubleValue() == 0.0;
  }

  private static boolean isZeroBigIntLiteralType(@Nullable JSType type) {
    // BigInteger.equals compares by value, so any BigInteger holding zero matches.
    return type instanceof JSBigIntLiteralTypeImpl && ((JSBigIntLiteralTypeImpl)type).getLiteral().equals(BigInteger.ZERO);
  }

  /**
   * Walks both lists in step with one iterator over types2. It returns false on the first pair
   * that is not equivalent, or when types2 runs out first, and the final hasNext check rejects a
   * longer types2. E.g. [A, B] vs [A] fails at B; [A] vs [A, B] leaves B unread and fails; two
   * empty lists give true.
   */
  public static boolean areListsEquivalent(@NotNull List<JSType> types1,
                                           @NotNull List<JSType> types2,
                                           @Nullable ProcessingContext processingContext,
                                           boolean allowResolve) {
    final Iterator<JSType> iterator = types2.iterator();
    for (JSType jsType : types1) {
      if (!iterator.hasNext() || !jsType.isEquivalentTo(iterator.next(), processingContext, allowResolve)) {
        return false;
      }
    }
    return !iterator.hasNext();
  }

  /**
   * For a generic type this gives its base type (Foo for Foo<T>), and a named type gives itself.
   * Any other type gives null, which the caller turns into NOT_SURE.
   */
  @Nullable
  private static JSType getMainType(@NotNull final JSType candidate) {
    if (candidate instanceof JSGenericTypeImpl) {
      return ((JSGenericTypeImpl)candidate).getType();
    }
    else if (candidate instanceof JSNamedType) {
      return candidate;
    }
    return null;
  }

  /**
   * Handles pairs whose base types are named or generic-over-named. When both bases are
   * equivalent, or name comparison of library types says YES, only the generic arguments are
   * compared. Otherwise both bases are resolved to declarations, and a pair of classes related by
   * inheritance decides the result after the subclass's arguments are mapped onto the parent's
   * type parameters. Anything that cannot be decided is NOT_SURE, not NOT_ASSIGNABLE.
   */
  @NotNull
  public static AssignableResult isDirectlyAssignableInClassHierarchy(@NotNull final JSType lType,
                                                                      @NotNull final JSType rType,
                                                                      @NotNull final ProcessingContext processingContext) {
    final JSType rMainType = getMainType(rType);
    if (rMainType == null) {
      return AssignableResult.NOT_SURE;
    }
    final JSType lMainType = getMainType(lType);
    if (lMainType == null) {
      return AssignableResult.NOT_SURE;
    }
    // A non-generic type contributes an empty argument list, so Array vs Array<number> compares []
    // with [number].
    List<JSType> lArguments = lType instanceof JSGenericTypeImpl
                              ? ((JSGenericTypeImpl)lType).getArguments()
                              : ContainerUtil.emptyList();
    List<JSType> rArguments = rType instanceof JSGenericTypeImpl
                              ? ((JSGenericTypeImpl)rType).getArguments()
                              : ContainerUtil.emptyList();
    boolean isSameMainType = lMainType.isEquivalentTo(rMainType, processingContext);
    if (!isSameMainType) {
      // Only a definite NO from the name check rejects at once; UNSURE leaves isSameMainType false
      // so that the hierarchy search below runs.
      final ThreeState state = areExplicitAssignable(lMainType, rMainType);
      if (state == ThreeState.NO) {
        return AssignableResult.NOT_ASSIGNABLE;
      }
      else if (state == ThreeState.YES) {
        isSameMainType = true;
      }
    }
    if (isSameMainType) {
      return isAssignableWithSameMainType(lMainType, rMainType, lArguments, rArguments, processingContext);
    }
    if (rMainType instanceof JSNamedType && lMainType instanceof JSNamedType) {
      final Collection<? extends PsiElement> lOpElements = TypeScriptTypeParser.resolveElementsByType(lMainType);
      final Collection<? extends PsiElement> rOpElements = TypeScriptTypeParser.resolveElementsByType(rMainType);

      // Every pair of declarations is tried, and the first pair of classes related in either
      // direction decides the result; later pairs are not looked at.
      for (PsiElement lOpElement : lOpElements) {
        for (PsiElement rOpElement : rOpElements) {
          if (lOpElement instanceof JSClass && rOpElement instanceof JSClass) {
            final JSClass lClass = (JSClass)lOpElement;
            final JSClass rClass = (JSClass)rOpElement;
            // In this branch lClass is passed as the parent, so rMainType's arguments are
            // rewritten in terms of lClass's type parameters and both argument lists line up
            // before comparison.
            if (JSInheritanceUtil.isParentClass(rClass, lClass, false)) {
              final List<JSType> inferredRight = inferGenericsForSubClass(rMainType, rArguments, lClass, rClass);
              return JSGenericTypeImpl.areGenericArgumentsAssignable(lArguments, inferredRight, processingContext, false, true);
            }
            else if (JSInheritanceUtil.isParentClass(lClass, rClass, true)) {
              if (lOpElements.size() > 1 || !canUseReverseHierarchy(lClass, rOpElements)) {
                return AssignableResult.NOT_SURE;
              }
              final List<JSType> inferredLeft = inferGenericsForSubClass(lMainType, lArguments, rClass, lClass);
              return JSGenericTypeImpl.areGenericArgumentsAssignable(inferredLeft, rArguments, processingContext, false, true);
            }
          }
        }
      }
    }
    return AssignableResult.NOT_SURE;
  }

  /**
   * The base types already match, so only the generic arguments are compared. A strict negative
   * becomes NOT_ASSIGNABLE only when both bases are primitive array types, and every other strict
   * negative is softened to NOT_SURE. A non-strict answer such as NOT_SURE from the argument check
   * ends up as ASSIGNABLE.
   */
  @NotNull
  private static AssignableResult isAssignableWithSameMainType(@NotNull JSType lMainType,
                                                               @NotNull JSType rMainType,
                                                               List<JSType> lArguments,
                                                               @NotNull List<JSType> rArguments,
                                                               @NotNull ProcessingContext processingContext) {
    // the same type but could be a different extended form with generic specification
    final AssignableResult assignableResult =
      JSGenericTypeImpl.areGenericArgumentsAssignable(lArguments, rArguments, processingContext, false, true);
    if (!assignableResult.isAssignable() && assignableResult.isStrict()) {
      // arrays of primitive types are reported as strictly not assignable
      if (lMainType instanceof JSArrayType &&
          ((JSArrayType)lMainType).isPrimitive() &&
          rMainType instanceof JSArrayType &&
          ((JSArrayType)rMainType).isPrimitive()) {
        return AssignableResult.NOT_ASSIGNABLE;
      }
      return AssignableResult.NOT_SURE;
    }
    return AssignableResult.ASSIGNABLE;
  }

  /**
   * Climbs from toCheck through its first super while each class declares no members and names
   * exactly one extends or implements reference, and succeeds once a class in parents is reached.
   * The visited set ends the loop with false if a class comes up twice, so a cycle cannot spin
   * forever, and checkCanceled lets a long climb be cancelled.
   */
  private static boolean canUseReverseHierarchy(@NotNull JSClass toCheck, Collection<? extends PsiElement> parents) {
    HashSet<JSClass> visited = new HashSet<>();
    while (visited.add(toCheck)) {
      ProgressManager.checkCanceled();
      if (toCheck.getMembers().iterator().hasNext()) {
        return false;
      }
      if (!hasOnlyOneSuperReference(toCheck)) {
        return false;
      }
      final JSClass[] supers = toCheck.getSupers();
      if (supers.length == 0) {
        return false;
      }
      toCheck = supers[0];
      // The parents test comes before the multiple-supers test, so a class whose first super is
      // already a parent succeeds even when getSupers reports more than one.
      if (parents.contains(toCheck)) {
        return true;
      }
      if (supers.length > 1) {
        return false;
      }
    }
    return false;
  }

  private static boolean hasOnlyOneSuperReference(@NotNull final JSClass toCheck) {
    final JSReferenceList list = toCheck.getExtendsList();
    final JSReferenceList implList = toCheck.getImplementsList();
    return (implList == null ? 0 : implList.getMembers().length) +
           (list == null ? 0 : list.getMembers().length) == 1;
  }
  
  /**
   * A name-based shortcut. Only when both types are arrays or are declared in one of the project's
   * TypeScript library files are their resolved type texts compared; every other case is UNSURE.
   * The left type's source element is needed to reach the project, so a type without one is UNSURE
   * too.
   */
  @NotNull
  private static ThreeState areExplicitAssignable(@NotNull JSType lMainType, @NotNull JSType rMainType) {
    final PsiElement element = lMainType.getSourceElement();
    if (element == null) {
      return ThreeState.UNSURE;
    }
    final Set<VirtualFile> libraries = TypeScriptLibraryProvider.getAllLibraries(element.getProject());
    // only arrays and types declared in libraries are compared by their names
    if (isAcceptableLibraryType(lMainType, libraries) && isAcceptableLibraryType(rMainType, libraries)) {
      final String lText = lMainType.getResolvedTypeText();
      final String rText = rMainType.getResolvedTypeText();
      return TypeScriptTypeRelations.areExplicitAssignableByNames(lText, rText);
    }
    return ThreeState.UNSURE;
  }

  /**
   * Creates generic parameters from the parent's type parameter list and wraps mainType with them
   * as arguments. It then asks TypeScriptGenericTypesEvaluator to carry the child's concrete
   * arguments through the inheritance chain onto that shape. Its result is the evaluated argument
   * list, or an empty list when the parent has no type parameter list or the evaluation does not
   * give a generic type.
   */
  @NotNull
  private static List<JSType> inferGenericsForSubClass(@NotNull JSType mainType,
                                                       @NotNull List<JSType> arguments,
                                                       @NotNull JSClass parentCandidate,
                                                       @NotNull JSClass childCandidate) {
    final TypeScriptTypeParameterList lParameters =
      parentCandidate instanceof TypeScriptTypeParameterListOwner
      ? ((TypeScriptTypeParameterListOwner)parentCandidate).getTypeParameterList()
      : null;
    JSTypeSource source;
    if (lParameters != null) {
      source = mainType.getSource();
      List<JSType> rawGenerics = new ArrayList<>();
      for (TypeScriptTypeParameter parameter : lParameters.getTypeParameters()) {
        final String name = parameter.getName();
        final TypeScriptGenericParameterImpl toCheck = new TypeScriptGenericParameterImpl(
          parameter.getGenericId(), source, null);
        // Unnamed type parameters are left out, so the placeholder list can be shorter than the
        // declared list.
        if (name != null) {
          rawGenerics.add(toCheck);
        }
      }
      final JSGenericTypeImpl guessedType = new JSGenericTypeImpl(mainType.getSource(), mainType, rawGenerics);
      final JSType type = TypeScriptGenericTypesEvaluator.processClassWithGenericArguments(childCandidate, arguments, parentCandidate, guessedType);
      if (type instanceof JSGenericTypeImpl) {
        return ((JSGenericTypeImpl)type).getArguments();
      }
    }
    return ContainerUtil.emptyList();
  }

  /**
   * Arrays always qualify. A resolvable type qualifies when any of its declarations lies in one of
   * the given library files, and all other types do not.
   */
  private static boolean isAcceptableLibraryType(@NotNull JSType type, @NotNull Set<VirtualFile> libraries) {
    if (type instanceof JSArrayType) {
      return true;
    }
    if (!(type instanceof JSResolvableType)) {
      return false;
    }
    final Collection<PsiElement> declarations = ((JSResolvableType)type).getDeclarations();
    for (PsiElement declaration : declarations) {
      final VirtualFile file = PsiUtilCore.getVirtualFile(declaration);
      if (libraries.contains(file)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The type is first expanded and optimized, so an alias that stands for a union is examined as
   * that union. For a union, e.g. string | null | undefined gives HAS_NULL_AND_UNDEFINED and
   * number | undefined gives HAS_UNDEFINED. For anything else, only a null or undefined type
   * itself is nullable.
   */
  @NotNull
  public static NullableState getNullableState(@Nullable JSType type) {
    type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type);
    if (type instanceof JSUnionType) {
      boolean hasNull = false;
      boolean hasUndefined = false;
      for (JSType part :  ((JSUnionType)type).getTypes()) {
        if (part instanceof JSNullType) {
          hasNull = true;
        }
        else if (part instanceof JSUndefinedType) {
          hasUndefined = true;
        }
        else if (hasNull && hasUndefined) {
          break;
        }
      }
      if (hasNull && hasUndefined) {
        return NullableState.HAS_NULL_AND_UNDEFINED;
      }
      else if (hasNull) {
        return NullableState.HAS_NULL;
      }
      else if (hasUndefined) {
        return NullableState.HAS_UNDEFINED;
      }
      return NullableState.NOT_NULLABLE;
    }
    else {
      if (type instanceof JSNullType) {
        return NullableState.HAS_NULL;
      }
      else if (type instanceof JSUndefinedType) {
        return NullableState.HAS_UNDEFINED;
      }
      return NullableState.NOT_NULLABLE;
    }
  }

  /**
   * Shared first stage of assignability, testing the right operand's shape in a fixed order. Most
   * branches reduce the right operand to a simpler type (constraint, inner decorated type, typedef
   * value, substitution, array form, base constraint, unwrapped type) and re-enter
   * thisOperand.isDirectlyAssignableType, turning its boolean into a strict result. What no branch
   * settles is ASSIGNABLE for equivalent ECMA left operands and otherwise NOT_SURE, so the caller
   * can apply its own rules.
   */
  @NotNull
  public static AssignableResult isDirectlyAssignableTypeCommon(@NotNull JSType thisOperand,
                                                                @NotNull JSType rOperand,
                                                                @NotNull ProcessingContext processingContext) {
    // With strictNullChecks set in the context, null is accepted only by null or any, and
    // undefined only by undefined, any or void; e.g. assigning null to string is NOT_ASSIGNABLE.
    // This block must run before the general undefined rule below.
    if (rOperand.isTypeScript() && strictNullChecks(processingContext)) {
      if (rOperand instanceof JSNullType) {
        return StreamEx.of(thisOperand instanceof JSNullType, thisOperand instanceof JSAnyType)
          .anyMatch(Boolean.TRUE::equals)
               ? AssignableResult.ASSIGNABLE
               : AssignableResult.NOT_ASSIGNABLE;
      }
      if (rOperand instanceof JSUndefinedType) {
        return StreamEx.of(thisOperand instanceof JSUndefinedType, thisOperand instanceof JSAnyType, thisOperand instanceof JSVoidType)
          .anyMatch(Boolean.TRUE::equals)
               ? AssignableResult.ASSIGNABLE
               : AssignableResult.NOT_ASSIGNABLE;
      }
    }
    // Without strict null checks, or for a non-TypeScript right operand, undefined goes anywhere;
    // null has no such rule here.
    if (rOperand instanceof JSUndefinedType) {
      // everything could be undefined - like null 
      return AssignableResult.ASSIGNABLE;
    }
    // A generic parameter on the right is accepted when the left accepts its constraint (T extends
    // string into string), when the left is itself a generic parameter type, or when the right
    // accepts the left back. Failing these, the checks below still run.
    if (rOperand instanceof JSGenericParameterImpl) {
      final JSType constraintType = ((JSGenericParameterImpl)rOperand).getConstraintType();
      if (constraintType != null) {
        if (thisOperand.isDirectlyAssignableType(constraintType, processingContext)) {
          return AssignableResult.ASSIGNABLE;
        }
      }
      if (thisOperand instanceof JSGenericParameterType || rOperand.isDirectlyAssignableType(thisOperand, processingContext)) {
        return AssignableResult.ASSIGNABLE;
      }
    }
    // Only decorated types with at least one decoration are unwrapped; the left is checked against
    // the inner type with a strict answer.
    if (rOperand instanceof JSDecoratedTypeImpl && !((JSDecoratedTypeImpl)rOperand).getDecorations().isEmpty()) {
      return thisOperand.isDirectlyAssignableType(((JSDecoratedTypeImpl)rOperand).getType(), processingContext)
             ? AssignableResult.ASSIGNABLE : AssignableResult.NOT_ASSIGNABLE;
    }
    // A union from strict TypeScript source, assigned to a strict TypeScript left operand, needs
    // every member to be assignable; other unions and every intersection need one member. E.g.
    // string | number into string is ASSIGNABLE in the lenient mode, but fails in the strict one.
    // A strict failure does not return here and falls through to the later branches.
    if (rOperand instanceof JSUnionOrIntersectionType) {
      final JSUnionOrIntersectionType compositeType = (JSUnionOrIntersectionType)rOperand;
      final boolean isIntersection = compositeType instanceof JSIntersectionType;
      final boolean isStrictContext = isStrictTypeScriptUnionType(compositeType) && thisOperand.isSourceStrict() && thisOperand.isTypeScript();
      // for a union in strict context all right types should be assignable to left
      final boolean result = checkAssignableComposite(thisOperand, compositeType, processingContext, !isIntersection && isStrictContext);
      if (result || !isStrictContext) {
        return JSTypeCastUtil.toStrictAssignable(result);
      }
    }
    else if (rOperand instanceof JSTypeImpl) {
      // A plain type that names a typedef is replaced by the typedef's value.
      final JSTypeImpl jsType = (JSTypeImpl)rOperand;
      final JSType typedefValue = jsType.getJSTypedef();
      if (typedefValue != null) {
        return JSTypeCastUtil.toStrictAssignable(thisOperand.isDirectlyAssignableType(typedefValue, processingContext));
      }
    }
    else if (rOperand instanceof JSGenericTypeImpl) {
      // A generic instance of a typedef is substituted. The recursion runs only when substitute
      // returns a different object, so an unchanged type cannot recurse into itself.
      final JSType type = ((JSGenericTypeImpl)rOperand).getType();
      if (type instanceof JSTypeImpl && ((JSTypeImpl)type).getJSTypedef() != null) {
        JSType substitutedType = rOperand.substitute();
        if (substitutedType != rOperand) {
          return JSTypeCastUtil.toStrictAssignable(thisOperand.isDirectlyAssignableType(substitutedType, processingContext));
        }
      }
    }
    // A rest type over a tuple is rejected outright.
    if (rOperand instanceof JSRestTypeImpl && ((JSRestTypeImpl)rOperand).getIterableType() instanceof JSTupleType) {
      return AssignableResult.NOT_ASSIGNABLE;
    }
    // Type predicates and generic this types are substituted completely, and the check recurses
    // only when that yields a different object.
    if (rOperand instanceof TypeScriptTypePredicateTypeImpl || rOperand instanceof TypeScriptGenericThisTypeImpl) {
      final JSType type = ((JSTypeWithIncompleteSubstitution)rOperand).substituteCompletely();
      if (type != rOperand) {
        return JSTypeCastUtil.toStrictAssignable(thisOperand.isDirectlyAssignableType(type, processingContext));
      }
    }

    // A tuple on the right is checked in its array form, built by toArrayType(true).
    if (rOperand instanceof JSTupleType) {
      final JSType type = ((JSTupleType)rOperand).toArrayType(true);
      return JSTypeCastUtil.toStrictAssignable(thisOperand.isDirectlyAssignableType(type, processingContext));
    }

    // A template literal type is checked through its base constraint, skipped when there is none
    // or it is the same type.
    if (rOperand instanceof JSTemplateLiteralType) {
      final JSType constraint = TypeScriptTypeRelations.getBaseConstraintOfType(rOperand, rOperand.getSourceElement());
      if (constraint != null && constraint != rOperand) {
        return JSTypeCastUtil.toStrictAssignable(thisOperand.isDirectlyAssignableType(constraint, processingContext));
      }
    }

    // Evaluable types and unions are substituted, and the identity check again stops endless
    // recursion. An unchanged mapped type whose parameter is keyof-like gets one more chance
    // through the mapped-type check. Any evaluable type still unresolved is then ASSIGNABLE, while
    // an unchanged union falls through.
    if (rOperand instanceof JSEvaluableType || (rOperand instanceof JSUnionType)) {
      final JSType type = rOperand.substitute();
      if (type != rOperand) {
        return JSTypeCastUtil.toStrictAssignable(thisOperand.isDirectlyAssignableType(type, processingContext));
      }
      else if (rOperand instanceof TypeScriptMappedJSTypeImpl) {
        var mappedType = (TypeScriptMappedJSTypeImpl)rOperand;
        var paramType = mappedType.getParameterType();
        if (JSTypeCastUtil.isTypeOperatorLikeType(paramType)) {
          //`K in keyof T` or K constrained to a key-like type
          if (TypeScriptMappedJSTypeImpl.isDirectAssignableForMappedTypeWithTypeOperator(thisOperand, mappedType, processingContext, true)) {
            return AssignableResult.ASSIGNABLE;
          }
        }
      }
      if (rOperand instanceof JSEvaluableType) {
        return AssignableResult.ASSIGNABLE;
      }
    }
    // Wrapper types are unwrapped and the inner type is checked.
    if (rOperand instanceof JSWrapperType) {
      return JSTypeCastUtil.toStrictAssignable(thisOperand.isDirectlyAssignableType(JSTypeUtils.unwrapType(rOperand), processingContext));
    }
    return thisOperand.isEcma() && thisOperand.isEquivalentTo(rOperand, processingContext) ? AssignableResult.ASSIGNABLE : AssignableResult.NOT_SURE;
  }

  @Contract("null -> false")
  public static boolean isTypeOperatorLikeType(@Nullable JSType paramType) {
    return paramType instanceof JSKeyofType ||
           (paramType instanceof JSGenericParameterImpl && isKeyLikeConstraint(((JSGenericParameterImpl)paramType)));
  }

  /**
   * Key-like means keyof, string, or a union with at least one string or keyof member. E.g. K
   * extends string | number qualifies, K extends number does not.
   */
  private static boolean isKeyLikeConstraint(@NotNull JSGenericParameterImpl paramType) {
    var constraintType = paramType.getConstraintType();
    return constraintType instanceof JSKeyofType ||
           constraintType instanceof JSStringType ||
           (constraintType instanceof JSUnionType && ((JSUnionType)constraintType).getTypes().stream().anyMatch((t) -> t instanceof JSStringType || t instanceof JSKeyofType));
  }

  /**
   * any, never, require-call types and unions flagged as any are always assignable. null and
   * undefined are, only outside JavaScript context and only when strict null checks are off. That
   * flag is read from processingContext when one is given, otherwise from the tsconfig governing
   * context. Every other type gives false.
   */
  public static boolean isAlwaysAssignableType(@NotNull JSType type,
                                               boolean isJavaScriptContext,
                                               @Nullable ProcessingContext processingContext,
                                               @Nullable PsiElement context) {
    if (type instanceof JSAnyType ||
        type instanceof TypeScriptNeverJSTypeImpl ||
        type instanceof JSRequireCallExpressionType ||
        (type instanceof JSUnionType && ((JSUnionType)type).isAnyType())) {
      return true;
    }

    if (type instanceof JSNullType || type instanceof JSUndefinedType) {
      return !isJavaScriptContext &&
             (processingContext != null ? !strictNullChecks(processingContext) : !TypeScriptConfigUtil.strictNullChecks(context));
    }
    return false;
  }

  /**
   * The JavaScript context comes from the type's own source, and with no processing context the
   * tsconfig decides the null rule.
   */
  public static boolean isAlwaysAssignableType(@NotNull JSType type, @Nullable PsiElement context) {
    return isAlwaysAssignableType(type, type.getSource().isJavaScript(), null, context);
  }

  /**
   * True when the composite comes from strict TypeScript source and has no any member; e.g. string
   * | any gives false. The assert states that only JSTypeBaseImpl instances are expected, as the
   * cast below needs.
   */
  public static boolean isStrictTypeScriptUnionType(@NotNull JSUnionOrIntersectionType rOperand) {
    assert rOperand instanceof JSTypeBaseImpl;
    JSTypeBaseImpl baseType = (JSTypeBaseImpl)rOperand;
    if (!baseType.isTypeScript() || !baseType.isSourceStrict()) return false;
    for (JSType type : rOperand.getTypes()) {
      if (type instanceof JSAnyType) {
        return false;
      }
    }
    return true;
  }

  /**
   * Maps a boolean to a strict result; it never gives NOT_SURE.
   */
  public static AssignableResult toStrictAssignable(boolean value) {
    return value ? AssignableResult.ASSIGNABLE : AssignableResult.NOT_ASSIGNABLE;
  }

  /**
   * Builds the record type of a class's members with the generic type's arguments substituted for
   * the class's type parameters. It applies only to type-parameter owners that declare a parameter
   * list or have outer parameters (hasOuters); every other class gives null. The static side is
   * built when the base named type is in static context, and the cast relies on the substitution
   * keeping the record shape.
   */
  @Nullable
  public static JSRecordType buildWithAppliedGenericArguments(@NotNull JSClass jsClass,
                                                              @NotNull JSGenericTypeImpl type,
                                                              boolean hasOuters) {
    if (jsClass instanceof TypeScriptTypeParameterListOwner) {
      final TypeScriptTypeParameterListOwner owner = (TypeScriptTypeParameterListOwner)jsClass;
      final TypeScriptTypeParameterList classParams = owner.getTypeParameterList();
      if (classParams != null || hasOuters) {
        JSTypeSubstitutor genericArgumentsMap = TypeScriptGenericTypesEvaluator.getSubstitutorForTypeArguments(owner, type);
        JSType baseType = type.getType();
        boolean isStatic = (baseType instanceof JSNamedType) && ((JSNamedType)baseType).isStaticOrInstance() == JSContext.STATIC;
        JSRecordType recordType = TypeScriptTypeParser.buildTypeFromClass(jsClass, isStatic);
        return (JSRecordType)JSTypeUtils.applyGenericArguments(recordType, genericArgumentsMap);
      }
    }
    return null;
  }

  /**
   * The left operand may be a union; its members' type ids, taken after
   * getRegularTypeOfLiteralType, give a quick match for a right member with the same id, and other
   * members fall back to isDirectlyAssignableType. With needCheckAllTypes the loop stops at the
   * first failure, otherwise at the first success. An empty right composite gives
   * needCheckAllTypes itself. The whole check runs in executeJoinInferredGenerics with union
   * joining.
   */
  public static boolean checkAssignableComposite(@NotNull JSType thisOperand,
                                                 @NotNull JSUnionOrIntersectionType rOperand,
                                                 @NotNull ProcessingContext beforeContext,
                                                 boolean needCheckAllTypes) {
    return executeJoinInferredGenerics(processingContext -> {
      final StreamEx<JSType> collection = thisOperand instanceof JSUnionType
                                          ? StreamEx.of(((JSUnionType)thisOperand).getTypes())
                                          : StreamEx.of(thisOperand);
      final Set<JSResolvedTypeId> ids = collection.map(el -> TypeScriptTypeRelations.getRegularTypeOfLiteralType(el).getResolvedTypeId()).toSet();
      for (JSType jsType : rOperand.getTypes()) {
        final boolean result = ids.contains(TypeScriptTypeRelations.getRegularTypeOfLiteralType(jsType).getResolvedTypeId()) ||
                               thisOperand.isDirectlyAssignableType(jsType, processingContext);
        if (needCheckAllTypes) {
          if (!result) return false;
        }
        else if (result) return true;
      }
      return needCheckAllTypes;
    }, beforeContext, rOperand.getSource(), false);
  }

  /**
   * With no generic mapping in the context, the command runs as is. Otherwise the command sees a
   * fresh mapping, the original is put back afterwards, and the candidates inferred for each
   * generic id are merged into one union (or intersection) and appended to the original. E.g. T
   * inferred as string from one member and number from another becomes one entry string | number.
   */
  public static boolean executeJoinInferredGenerics(@NotNull Processor<? super ProcessingContext> command,
                                                    @NotNull ProcessingContext processingContext,
                                                    @NotNull JSTypeSource source,
                                                    boolean intersectionType) {
    final JSGenericMappings originalGenericArgumentsMapping =
      (JSGenericMappings)processingContext.get(JSGenericTypesEvaluator.ourGenericArgumentsMapKey);

    if (originalGenericArgumentsMapping == null) {
      return command.process(processingContext);
    }

    // The copy gets an empty MultiMap, so inferences made by the command are collected apart from
    // those already present.
    JSGenericMappings newGenericArgumentsMap = originalGenericArgumentsMapping.copyWithMapping(new MultiMap<>());
    processingContext.put(JSGenericTypesEvaluator.ourGenericArgumentsMapKey, newGenericArgumentsMap);
    boolean result = command.process(processingContext);
    processingContext.put(JSGenericTypesEvaluator.ourGenericArgumentsMapKey, originalGenericArgumentsMapping);

    for (Map.Entry<JSTypeSubstitutor.JSTypeGenericId, Collection<JSType>> entry : newGenericArgumentsMap.getMapping().entrySet()) {
      Collection<JSType> items = entry.getValue();
      if (!items.isEmpty()) {
        final JSType resultType = JSCompositeTypeImpl.optimizeTypeIfComposite(intersectionType ?
                                                                              JSCompositeTypeFactory.createIntersectionType(new ArrayList<>(items), source) :
                                                                              JSCompositeTypeFactory.createUnionType(source, new ArrayList<>(items)));
        originalGenericArgumentsMapping.getMapping().putValue(entry.getKey(), resultType);
      }
    }

    return result;
  }

  /**
   * Excess-property check for a fresh object literal: true when the literal has no property that
   * the target does not declare. Object types and generic parameters accept any literal, and a
   * tsconfig that suppresses excess property checks turns the check off. For a union target, one
   * member that accepts all properties is enough, and an empty union accepts. Properties of the
   * Object type are always allowed.
   */
  public static boolean compareByExcessProperties(@NotNull JSTypeBaseImpl ownType,
                                                  @NotNull JSFreshObjectLiteralType otherType,
                                                  @NotNull ProcessingContext processingContext) {
    //object types and generic parameters accept any properties
    if (ownType instanceof JSObjectType || ownType instanceof JSGenericParameterType) return true;
    if (excessPropertyChecksDisabled(ownType)) return true;

    Set<String> literalProperties = otherType.getPropertyNames();

    if (ownType instanceof JSUnionType) {
      final List<JSType> types = ((JSUnionType)ownType).getTypes();
      if (types.isEmpty()) return true;
      Collection<String> properties = getObjectTypeProperties(otherType);

      for (JSType type : types) {
        if (checkExcessPropertiesForFinalType(type, properties, literalProperties, processingContext)) {
          return true;
        }
      }

      return false;
    }
    else {
      return checkExcessPropertiesForFinalType(ownType, getObjectTypeProperties(otherType), literalProperties, processingContext);
    }
  }

  @NotNull
  public static Collection<String> getObjectTypeProperties(@NotNull JSFreshObjectLiteralType otherType) {
    //Object type properties will be allowed
    JSType objectType = JSNamedTypeFactory.createType("Object", otherType.getSource(), JSContext.INSTANCE);
    // Builds an instance Object type from the literal's source and returns its property names.
    return objectType.asRecordType().getPropertyNames();
  }

  /**
   * A null or Object target accepts, and so does a record with an indexer or with no properties.
   * Otherwise the excess is the literal's names minus the target's and minus Object's. E.g. {a, b,
   * c} into {a: number} leaves b and c, gives false and records the message with the argument 'b',
   * 'c', in HashSet iteration order.
   */
  private static boolean checkExcessPropertiesForFinalType(@Nullable JSType finalType,
                                                           @NotNull Collection<String> objectTypeProperties,
                                                           @NotNull Collection<String> literalProperties,
                                                           ProcessingContext processingContext) {
    if (finalType instanceof JSObjectType || finalType == null) return true;
    JSRecordType ownTypeAsRecord = finalType.asRecordType();

    if (!shouldCheckForExcessProperties(ownTypeAsRecord)) {
      return true;
    }

    Set<String> otherProps = new HashSet<>(literalProperties);
    otherProps.removeAll(ownTypeAsRecord.getPropertyNames());
    otherProps.removeAll(objectTypeProperties);

    boolean isValid = otherProps.size() == 0;
    if (!isValid) {
      // The range lambda uses its own copy, so otherProps stays whole for the message text.
      Set<String> nonProcessed = new HashSet<>(otherProps);
      JSTypeAssignableErrorMessage.addMessageToContext(
        processingContext,
        e -> {
          if (!(e instanceof JSObjectLiteralExpression)) {
            return null;
          }
          // The range starts at the first excess property and is stretched over the following
          // ones. It is dropped when a non-excess property appears while excess ones remain. E.g.
          // {a, b, c} with excess b, c spans b to c; {b, a, c} gives null at a. The range is made
          // relative to the literal's start.
          int startOffset = -1;
          int endOffset = -1;
          for (JSProperty property : ((JSObjectLiteralExpression)e).getProperties()) {
            if (startOffset == -1) {
              if (nonProcessed.remove(property.getName())) {
                startOffset = property.getTextOffset();
                endOffset = property.getTextRange().getEndOffset();
              }
            }
            else {
              endOffset = property.getTextRange().getEndOffset();
              if (!nonProcessed.remove(property.getName()) && !nonProcessed.isEmpty()) {
                return null;
              }
            }
            if (nonProcessed.isEmpty()) break;
          }

          if (startOffset == -1 || endOffset == -1) return null;
          return new TextRange(startOffset, endOffset).shiftLeft(e.getTextOffset());
        },
        "javascript.known.props.only",
        StringUtil.join(otherProps, name -> "'" + name + "'", ", ")
      );
    }
    return isValid;
  }

  /**
   * Only records without indexers and with at least one property are checked; e.g. {[k: string]:
   * any} or {} accept anything.
   */
  private static boolean shouldCheckForExcessProperties(@NotNull final JSRecordType recordType) {
    return !recordType.hasIndexers() && recordType.hasProperties();
  }

  public static boolean strictNullChecks(@Nullable ProcessingContext context) {
    // False for a null context or when the NULL_CHECKS value is missing or not TRUE.
    return context != null && Boolean.TRUE.equals(context.get(JSTypeComparingContextService.NULL_CHECKS));
  }

  private static boolean excessPropertyChecksDisabled(@NotNull JSTypeBaseImpl type) {
    // Only a valid scope file whose TypeScript config suppresses excess property checks turns them
    // off.
    PsiFile scope = type.getSource().getScope();
    if (scope != null && scope.isValid()) {
      TypeScriptConfig config = TypeScriptConfigUtil.getConfigForPsiFile(scope);
      if (config != null && config.suppressExcessPropertyChecks()) return true;
    }

    return false;
  }

  /**
   * Two flags per result: strict marks a definite answer. ASSIGNABLE and NOT_ASSIGNABLE are
   * strict, while NOT_SURE and NO_CACHE are both non-strict and not assignable, so callers can
   * tell them apart only by identity.
   */
  public enum AssignableResult {
    ASSIGNABLE(true, true),
    NOT_ASSIGNABLE(true, false),
    NOT_SURE(false, false),
    NO_CACHE(false, false);
    private final boolean myStrict;
    private final boolean myAssignable;

    AssignableResult(boolean strict, boolean assignable) {
      myStrict = strict;
      myAssignable = assignable;
    }

    public boolean isAssignable() {
      return myAssignable;
    }

    public boolean isStrict() {
      return myStrict;
    }

    @Override
    public String toString() {
      return "AssignableResult{" +
             "myStrict=" + myStrict +
             ", myAssignable=" + myAssignable +
             '}';
    }

  }

  /**
   * HAS_NULL_AND_UNDEFINED answers true to both hasNull and hasUndefined.
   */
  public enum NullableState {
    HAS_NULL,
    HAS_UNDEFINED,
    HAS_NULL_AND_UNDEFINED,
    NOT_NULLABLE;

    public boolean hasNull() {
      return this == HAS_NULL || this == HAS_NULL_AND_UNDEFINED;
    }

    public boolean hasUndefined() {
      return this == HAS_UNDEFINED || this == HAS_NULL_AND_UNDEFINED;
    }
  }
}
