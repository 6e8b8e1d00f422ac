/*
 * Static helpers for the JavaScript and TypeScript type model. They parse and serialize type
 * strings, classify types (instance, strict, array-like, promise-like, literal, nullable), and
 * pull component types out of arrays, tuples, generics, iterators and promises. Most queries first
 * normalize their input through substitute(), unwrapDecorations() or processExpandedType(); the
 * last walks union members, typedef and alias targets, substitutions and wrappers, and a set of
 * resolved ids keeps it from visiting a type twice. Generic arguments are substituted by
 * applyGenericArguments, a recursive expand transformer driven by a JSTypeSubstitutor. Signature
 * helpers match argument lists against parameter lists after expanding tuple rest parameters, and
 * merge the call signatures of union members.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.ecmascript6.TypeScriptSignatureChooser;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.ecmascript6.types.JSTypeSignatureChooser;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.ecma6.impl.ES6ReferenceListImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.lang.javascript.psi.resolve.ImplicitJSVariableImpl;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluatorBase;
import com.intellij.lang.javascript.psi.resolve.JSTypeProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeResolveResult;
import com.intellij.lang.javascript.psi.stubs.JSGenericsIndex;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSAliasTypeImpl;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSArrayTypeImpl;
import com.intellij.lang.javascript.psi.types.JSBigIntLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSBooleanLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCacheableTypeTransformerBase;
import com.intellij.lang.javascript.psi.types.JSCodeBasedType;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSDecoratedType;
import com.intellij.lang.javascript.psi.types.JSDecoratedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.javascript.psi.types.JSFreshObjectLiteralType;
import com.intellij.lang.javascript.psi.types.JSFunctionReturnWrapperType;
import com.intellij.lang.javascript.psi.types.JSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSIntersectionType;
import com.intellij.lang.javascript.psi.types.JSKeyofType;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSNumberLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSRecursiveExpandTransformer;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSRestType;
import com.intellij.lang.javascript.psi.types.JSRestTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSimpleRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSSpreadOrRestType;
import com.intellij.lang.javascript.psi.types.JSSpreadType;
import com.intellij.lang.javascript.psi.types.JSSpreadTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTemplateLiteralType;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeComparingContextService;
import com.intellij.lang.javascript.psi.types.JSTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSerializer;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.JSTypeWithGenericParameters;
import com.intellij.lang.javascript.psi.types.JSTypeWithOuterGenerics;
import com.intellij.lang.javascript.psi.types.JSTypeWithWidening;
import com.intellij.lang.javascript.psi.types.JSTypeofTypeImpl;
import com.intellij.lang.javascript.psi.types.JSUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.types.JSUnionType;
import com.intellij.lang.javascript.psi.types.JSWidenType;
import com.intellij.lang.javascript.psi.types.JSWrapperType;
import com.intellij.lang.javascript.psi.types.TypeScriptConditionalTypeJSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptGenericThisTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptJSFunctionTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeOperatorJSTypeImpl;
import com.intellij.lang.javascript.psi.types.TypeScriptTypePredicateTypeImpl;
import com.intellij.lang.javascript.psi.types.evaluable.JSApplyTypeofType;
import com.intellij.lang.javascript.psi.types.evaluable.JSClassExpressionType;
import com.intellij.lang.javascript.psi.types.evaluable.JSEvaluableOnlyType;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSBigIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSBooleanType;
import com.intellij.lang.javascript.psi.types.primitives.JSIntType;
import com.intellij.lang.javascript.psi.types.primitives.JSNullType;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSObjectType;
import com.intellij.lang.javascript.psi.types.primitives.JSPrimitiveFunctionType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.JSUintType;
import com.intellij.lang.javascript.psi.types.primitives.JSUndefinedType;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.lang.javascript.psi.types.typescript.TypeScriptGenericParameterImpl;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.typescript.resolve.TypeScriptGenericTypesEvaluator;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSTypeUtils {

  /**
   * Base names matched by isPromiseOrPromiseLike, both when a generic is tested directly and when
   * a class hierarchy is searched for a promise ancestor.
   */
  private static final Set<String> PROMISE_LIKE_NAMES = ContainerUtil.immutableSet("Promise", "PromiseLike");

  /**
   * Upper bound on how many JSWrapperType layers unwrapType removes, so its loop ends even if a
   * chain of wrappers never reaches a non-wrapper type.
   */
  public static final int MAX_ALIASES_TO_UNWRAP = 10;

  /**
   * Maps a scope element that may live in a completion copy of the file back to the original tree.
   * Implicit variables are returned as they are, since they are not tied to a copied file.
   * Otherwise the completion mapping is tried first.
   */
  @Nullable
  public static PsiElement getScopeInOriginalTree(@NotNull PsiElement scope) {
    if (scope instanceof ImplicitJSVariableImpl) {
      return scope;
    }
    else {
      PsiElement originalElement = CompletionUtilCoreImpl.getOriginalElement(scope);
      if (originalElement != null) return originalElement;
      // Fallback: the leaf element at the same start offset in the original file, which can be a
      // smaller element than the scope or null.
      return scope.getContainingFile().getOriginalFile().findElementAt(scope.getTextRange().getStartOffset());
    }
  }

  private JSTypeUtils() {}

  /**
   * Only the exact strings "int" and "uint" become "Number"; any other text, including null, is
   * returned unchanged.
   */
  public static String transformActionScriptSpecificTypesIntoEcma(String type) {
    if ("int".equals(type) || "uint".equals(type)) {
      type = "Number";
    }
    return type;
  }

  /**
   * True only for an instance-context namespace that is not itself a declaration. Unlike
   * isInstanceOrPrototype, the type is taken as given, without substitution or removal of
   * decorations.
   */
  public static boolean isInstanceType(@Nullable JSType type) {
    return type instanceof JSNamespace && ((JSNamespace)type).getJSContext() == JSContext.INSTANCE && !((JSNamespace)type).isDeclaration();
  }

  /**
   * Substitutes and removes decorations first, then accepts any instance-context namespace,
   * whether or not it is a declaration.
   */
  public static boolean isInstanceOrPrototype(@Nullable JSType type) {
    type = getValuableType(type);
    return type instanceof JSNamespace && ((JSNamespace)type).getJSContext() == JSContext.INSTANCE;
  }

  /**
   * Decides whether new properties may be added to a value of this type. Null, any, Object,
   * arrays, tuples, function types, map-like generics and every non-strict source allow it. A
   * strict instance namespace does not. Fresh object literals do. A JavaScript record type whose
   * source is a comment or an implicit element does not. Anything else falls through to true.
   */
  public static boolean isNewPropertiesDefinitionAllowed(@Nullable JSType type, boolean allowResolve) {
    if (type == null) return true;
    // Substitution runs only when the caller permits resolving; otherwise the type is inspected as
    // written.
    if (allowResolve) type = type.substitute();
    type = unwrapDecorations(type);
    if (type instanceof JSAnyType || type instanceof JSObjectType ||
        type instanceof JSArrayType || type instanceof JSTupleType ||
        type instanceof JSPrimitiveFunctionType || type instanceof JSFunctionTypeImpl || JSTypeUtils.isMapType(type)) return true;
    // From here on the type comes from a strict source.
    if (!type.isSourceStrict()) return true;

    if (isInstanceType(type)) {
      return false;
    }
    if (type instanceof JSFreshObjectLiteralType) {
      return true;
    }

    // A JavaScript record defined in a doc comment or by an implicit element has a fixed shape, so
    // it refuses new properties.
    if (type instanceof JSRecordType && type.isJavaScript()) {
      if (type.getSourceElement() instanceof PsiComment ||
          type.getSourceElement() instanceof JSImplicitElement) {
        return false;
      }
    }
    return true;
  }

  /**
   * One decoration layer is removed first, so the strictness tested is that of the original type.
   * Null gives false through isRestrictiveType.
   */
  public static boolean isStrictType(@Nullable JSType type) {
    if (type instanceof JSDecoratedType) type = ((JSDecoratedType)type).getOriginalType();
    return isRestrictiveType(type) && type.isSourceStrict();
  }

  /**
   * Any, a union that counts as any, and Object restrict nothing. Every other non-null type is
   * restrictive.
   */
  public static @Contract("null -> false") boolean isRestrictiveType(@Nullable JSType type) {
    return type != null &&
           !(type instanceof JSAnyType) &&
           !(type instanceof JSUnionType && ((JSUnionType)type).isAnyType()) &&
           !(type instanceof JSObjectType);
  }

  public static boolean isNullOrAny(@Nullable JSType type) {
    return type == null || type instanceof JSAnyType;
  }

  @Contract("null -> null; !null -> !null")
  public static @Nullable String serializeType(@Nullable JSType type) {
    // Null in gives null out. ECMAScript-sourced types are written as their simple type text, and
    // every other source goes through the shared type serializer.
    if (type == null) return null;
    if (type.getSource().isEcma()) {
      return type.getTypeText(JSType.TypeTextFormat.SIMPLE);
    } else {
      StringBuilder builder = new StringBuilder();
      JSTypeSerializer.TYPE_SERIALIZER.write(type, builder);
      return builder.toString();
    }
  }

  public static @Contract("null, _ -> null; !null, _ -> !null") @Nullable JSType parseSerializedOrJSDocType(@Nullable String typeString,
                                                                                                           @NotNull JSTypeSource source) {
    // Both this method and parseSerializedType delegate to createType with no trailing comment
    // allowed, so serialized and JSDoc strings get identical parsing here.
    return createType(typeString, source);
  }

  public static @Contract("null, _ -> null; !null, _ -> !null") @Nullable JSType parseSerializedType(@Nullable String typeString,
                                                                                                     @NotNull JSTypeSource source) {
    return createType(typeString, source);
  }

  @Nullable
  public static JSType createTypeFromJSDoc(@Nullable String typeString, @NotNull JSTypeSource source) {
    // Null or empty text gives null without building a parser. Unlike createType, the parser is
    // built with its third flag set to true, the flag that createParameterType receives as
    // isFromJSDoc.
    if (StringUtil.isEmpty(typeString)) {
      return null;
    }

    JSTypeParser parser = new JSTypeParser(typeString, source, true);
    return parser.parse(false);
  }

  @Nullable
  public static JSType createType(@Nullable String typeString, @NotNull JSTypeSource source) {
    return createType(typeString, source, false);
  }

  @Nullable
  public static JSType createType(@Nullable String typeString, @NotNull JSTypeSource source, boolean allowCommentAfterType) {
    // Null or empty text gives null. Otherwise a new parser reads the string, and
    // allowCommentAfterType is passed through to parse().
    if (StringUtil.isEmpty(typeString)) {
      return null;
    }

    JSTypeParser parser = new JSTypeParser(typeString, source);
    return parser.parse(allowCommentAfterType);
  }

  @Nullable
  public static JSParameterTypeDecorator createParameterType(@Nullable String typeString, @NotNull JSTypeSource source) {
    return createParameterType(typeString, source, false, false);
  }

  @Nullable
  public static JSParameterTypeDecorator createParameterType(
    @Nullable String typeString, @NotNull JSTypeSource source, boolean allowCommentAfterType, boolean isFromJSDoc) {
    // The parser returns a parameter decorator rather than a plain type, so flags such as optional
    // or rest travel with the result. isFromJSDoc selects the parser's JSDoc mode, and empty text
    // gives null.
    if (StringUtil.isEmpty(typeString)) {
      return null;
    }

    JSTypeParser parser = new JSTypeParser(typeString, source, isFromJSDoc);
    return parser.parseParameterType(allowCommentAfterType);
  }

  public static @Contract("null -> false") boolean isArrayLikeType(@Nullable JSType type) {
    // Expansion and optimization run first, so every check below sees the expanded form.
    type = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(type);

    if (type instanceof JSArrayType) return true;
    if (type instanceof JSGenericTypeImpl && JSArrayType.isGenericArray((JSGenericTypeImpl)type)) return true;
    if (type instanceof JSTupleType) return true;
    // A generic parameter is array-like when its constraint is an iterable collection, e.g. T
    // extends string[]. An unconstrained parameter is not.
    if (type instanceof JSGenericParameterImpl) {
      JSType constraintType = ((JSGenericParameterImpl)type).getConstraintType();
      return constraintType != null && isIterableCollectionType(constraintType);
    }

    return false;
  }

  public static boolean isIterableCollectionType(@NotNull JSType type) {
    // The checks run from cheapest to most general: an indexable component type, the typed-array
    // names, IArguments, and finally a [Symbol.iterator] member on the record view. The record
    // view is built only when the cheaper checks fail.
    if (isIndexableType(type)) return true;
    if (JSNamedType.isNamedTypeWithNames(type, JSCommonTypeNames.TYPED_ARRAY_NAMES)) return true;
    if (JSNamedType.isNamedTypeWithName(type, "IArguments")) return true;

    JSRecordType recordType = type.asRecordType();
    final boolean hasProperty = recordType.hasProperty("[Symbol.iterator]");
    return hasProperty;
  }

  public static boolean isIndexableType(@NotNull JSType type) {
    // Index signatures are excluded here, so a record that only has an indexer is not indexable.
    // Arrays, tuples, single-argument collection generics and spreads are.
    return getIndexableComponentType(type, false) != null;
  }

  public static boolean isMapType(@NotNull JSType type) {
    // Only a generic with exactly two arguments can match. Its base must print as Array, Object,
    // Map or WeakMap, e.g. Map<string, number>; Map<string> or a bare Map is rejected.
    if (type instanceof JSGenericTypeImpl && ((JSGenericTypeImpl)type).getArguments().size() == 2) {
      type = ((JSGenericTypeImpl)type).getType();
      if (type instanceof JSNamedType) {
        String typeText = type.getTypeText(JSType.TypeTextFormat.SIMPLE);
        return "Array".equals(typeText) || "Object".equals(typeText) || "Map".equals(typeText) || "WeakMap".equals(typeText);
      }
    }
    return false;
  }

  public static boolean isExactlyPromiseLikeType(@Nullable JSType type) {
    // Substitution and removal of decorations come first. A generic Promise<T> also matches
    // because getQualifiedNameMatchingType returns the base name of a generic.
    type = getValuableType(type);
    if (type == null) return false;
    return isPromiseNamedType(type);
  }

  public static boolean isPromiseNamedType(@NotNull JSType type) {
    // Uses the unresolved qualified name, so Promise<number> gives "Promise" and matches.
    final String qualifiedName = JSTypeUtils.getQualifiedNameMatchingType(type, false);
    return "Promise".equals(qualifiedName) || "PromiseLike".equals(qualifiedName);
  }

  public static boolean isPromiseLikeType(@Nullable JSType type) {
    // After substitution the type is promise-like if it is Promise or PromiseLike itself, or a
    // generic over one of them. A union is promise-like if every member is promise-like or a
    // non-strict any. For example Promise<A> | Promise<B> passes, but Promise<A> | string does
    // not.
    if (type == null) return false;
    type = type.substitute();
    if (isExactlyPromiseLikeType(type)) {
      return true;
    }
    if (type instanceof JSGenericTypeImpl && isExactlyPromiseLikeType(((JSGenericTypeImpl)type).getType())) {
      return true;
    }
    //noinspection RedundantIfStatement
    if (type instanceof JSUnionType && ((JSUnionType)type).getTypes().stream()
      .allMatch(type1 -> type1 instanceof JSAnyType && !type1.isSourceStrict() || JSTypeUtils.isPromiseLikeType(type1))) {
      return true;
    }
    return false;
  }

  public static @NotNull JSType wrapInPromiseType(@NotNull JSType jsType, @NotNull JSTypeSource typeSource) {
    // Builds Promise<jsType> with an explicitly declared Promise name anchored at the source
    // element of typeSource.
    JSType promiseType = JSNamedTypeFactory.createExplicitlyDeclaredType("Promise", typeSource.getSourceElement());
    return new JSGenericTypeImpl(typeSource, promiseType, jsType);
  }

  public static @Nullable JSType getPromiseComponentTypeOrNull(@NotNull JSType type) {
    // Promise<T> and PromiseLike<T> give T directly.
    final JSType simplePromise = getIfGenericPromise(type);
    if (simplePromise != null) return simplePromise;

    JSTypeSubstitutor externalSubstitutor = JSTypeSubstitutor.EMPTY;
    // For any other generic, its arguments are turned into a substitutor for the class search, and
    // the search starts from the base type.
    if (type instanceof JSGenericTypeImpl) {
      externalSubstitutor = getSubstitutorFromType((JSGenericTypeImpl)type);
      type = ((JSGenericTypeImpl)type).getType();
    }
    // A Promise name without arguments has nothing to return, so the hierarchy search is skipped.
    if (isPromiseOrPromiseLike(type)) return null;

    return processPromiseInHierarchy(type, externalSubstitutor);
  }

  private static @Nullable JSType processPromiseInHierarchy(@NotNull JSType type,
                                                            @NotNull JSTypeSubstitutor externalSubstitutor) {
    // Walks the hierarchy of each class the type resolves to, with the outer substitutor applied.
    // The first class whose walk yields a promise component wins, and null means none did. For
    // example, class Foo extends Promise<string> yields string.
    if (!(type instanceof JSResolvableType)) return null;
    JSResolvedTypeInfo info = ((JSResolvableType)type).resolveType();
    for (JSClass aClass : info.getDeclarationsOfType(JSClass.class)) {
      Ref<JSType> result = Ref.create(null);
      JSClassUtils.JSClassHierarchyProcessor processor = (aClass1, typeSubstitutor, fromImplements, isStatic, depth) -> {
        JSType jsType = aClass1.getJSType();
        if (isPromiseOrPromiseLike(jsType)) {
          if (aClass1 instanceof TypeScriptTypeParameterListOwner) {
            // The ancestor is rebuilt as Promise<T> from its own unsubstituted parameters. The
            // substitutor for this hierarchy depth can then replace T with the concrete argument.
            jsType = createNotSubstitutedGenericType(
              (TypeScriptTypeParameterListOwner)aClass1,
              jsType
            );
          }
          final JSType genericType = applyGenericArguments(jsType, typeSubstitutor);

          final JSType promiseType = getIfGenericPromise(genericType);
          if (promiseType != null) {
            result.set(promiseType);
            // Returning false stops the hierarchy walk once the component type is known.
            return false;
          }
        }

        return true;
      };

      // The walk includes the starting class itself (true), visits every class (alwaysTrue), and
      // begins with the arguments taken from the caller's generic.
      JSClassUtils.processClassesInHierarchy(aClass, true, processor, Conditions.alwaysTrue(), externalSubstitutor);

      if (!result.isNull()) return result.get();
    }
    return null;
  }

  public static @NotNull JSGenericTypeImpl createNotSubstitutedGenericType(@NotNull TypeScriptTypeParameterListOwner aClass1,
                                                                           @NotNull JSType jsType) {
    // Wraps jsType in a generic whose arguments are the owner's own type parameters. Each becomes
    // a generic parameter carrying its declared constraint, or none. A later substitution can then
    // map each parameter to a concrete type.
    return new JSGenericTypeImpl(
      jsType.getSource(),
      jsType,
      ContainerUtil.map(
        aClass1.getTypeParameters(),
        p -> {

          final TypeScriptType typeConstraint = p.getTypeConstraint();
          final JSType type = typeConstraint == null ? null : typeConstraint.getJSType();
          return new JSGenericParameterImpl(
            p.getGenericId(),
            JSTypeSourceFactory.createTypeSource(p, true),
            JSGenericParameterType.JSGenericState.NON,
            type
          );
        }
      )
    );
  }

  private static @NotNull JSTypeSubstitutor getSubstitutorFromType(@NotNull JSGenericTypeImpl type) {
    JSType inner = type.getType();
    // Without a resolvable base there are no declarations to pair the arguments with, so the
    // substitutor is empty.
    if (!(inner instanceof JSResolvableType)) {
      return JSTypeSubstitutor.EMPTY;
    }

    final JSResolvedTypeInfo resolvedTypeInfo = ((JSResolvableType)inner).resolveType();

    // Each declaration with type parameters has its parameters paired with the generic's
    // arguments. The first non-empty mapping is used.
    for (TypeScriptTypeParameterListOwner owner : resolvedTypeInfo.getDeclarationsOfType(TypeScriptTypeParameterListOwner.class)) {
      final JSTypeSubstitutor typeSubstitutor = TypeScriptGenericTypesEvaluator.getSubstitutorForTypeArguments(owner, type);
      if (typeSubstitutor != null && !typeSubstitutor.isEmpty()) {
        return typeSubstitutor;
      }
    }

    return JSTypeSubstitutor.EMPTY;
  }

  private static @Nullable JSType getIfGenericPromise(@NotNull JSType type) {
    // Only generics qualify. The single-argument rule of getSingleGenericArgTypeFromGenericType
    // applies, and hierarchy traversal is enabled so subclasses of promise types are found too.
    if (!(type instanceof JSGenericTypeImpl)) return null;
    return getSingleGenericArgTypeFromGenericType((JSGenericTypeImpl)type, JSTypeUtils::isPromiseOrPromiseLike, true);
  }

  private static boolean isPromiseOrPromiseLike(JSType el) {
    return JSNamedType.isNamedTypeWithNames(el, PROMISE_LIKE_NAMES);
  }

  public static JSType getIndexableComponentType(@Nullable JSType type) {
    // Includes record index signatures, unlike isIndexableType.
    return getIndexableComponentType(type, true);
  }

  public static @Nullable JSType getIndexableComponentType(@Nullable JSType type, boolean includeIndexers) {
    // An array gives its element type, or a non-strict any in the array's language when the
    // element is unknown.
    if (type instanceof JSArrayType) {
      return ObjectUtils.coalesce(((JSArrayType)type).getType(), JSAnyType.getWithLanguage(type.getSource().getLanguage(), false));
    }

    // A tuple is answered through the array type it converts to.
    if (type instanceof JSTupleType) return getIndexableComponentType(((JSTupleType)type).toArrayType(true), false);

    // Generics go through the single-argument component rule, searching the class hierarchy when
    // the base name itself is not a collection name.
    if (type instanceof JSGenericTypeImpl) {
      return getSingleGenericArgTypeFromGenericType((JSGenericTypeImpl)type, JSTypeUtils::isSingleGenericComponentType, true);
    }
    else if (type instanceof JSRecordType && includeIndexers) {
      JSRecordType recordType = (JSRecordType)type;
      // The numeric indexer is preferred over the string indexer, because it is the one that
      // element access on a list-like record uses.
      JSRecordType.IndexSignature indexer = recordType.findIndexer(JSRecordType.IndexSignatureKind.NUMERIC);
      if (indexer == null) indexer = recordType.findIndexer(JSRecordType.IndexSignatureKind.STRING);
      if (indexer != null) return indexer.getMemberType();
    }
    else if (type instanceof JSSpreadType) {
      return ((JSSpreadType)type).getComponentType();
    }

    // Every other type, including null, has no indexable component.
    return null;
  }

  public static @Nullable JSType getSingleGenericArgTypeFromGenericType(@NotNull JSGenericTypeImpl genericType,
                                                                        @NotNull Predicate<? super JSType> acceptType,
                                                                        boolean traverseClassHierarchy) {
    // Returns the component type of a generic whose base is a named type. If the base passes
    // acceptType, that base decides directly. Otherwise, when traversal is allowed, the declaring
    // class's hierarchy is searched for an accepted ancestor.
    JSType baseType = genericType.getType();
    if (!(baseType instanceof JSNamedType)) return null;

    List<JSType> genericArguments = genericType.getArguments();
    // A generic without arguments has no component to return.
    if (genericArguments.isEmpty()) return null;

    if (acceptType.test(baseType)) {
      // For Generator and AsyncGenerator the first argument is the yielded type, so it is taken
      // instead of the last.
      if (isNewKindGenerator(baseType)) {
        return ContainerUtil.getFirstItem(genericArguments);
      }
      // The sole argument is taken, or for non-TypeScript sources the last one. For example, in
      // JavaScript Object<string, number> gives number, while a two-argument TypeScript generic
      // gives null.
      return (genericArguments.size() == 1 || !baseType.isTypeScript()) ? genericArguments.get(genericArguments.size() - 1) : null;
    }

    if (!traverseClassHierarchy) return null;

    if (!(baseType instanceof JSResolvableType)) return null;
    final JSResolvedTypeInfo resolvedTypeInfo = ((JSResolvableType)baseType).resolveType();

    // Without a class declaration behind the base there is no hierarchy to walk.
    final JSClass sourceElement = resolvedTypeInfo.getDeclarationOfType(JSClass.class);
    if (sourceElement == null) return null;

    // The declaring class's own type parameters are mapped to the given arguments, so ancestors
    // see the concrete types.
    final JSTypeSubstitutor typeArguments =
      sourceElement instanceof TypeScriptTypeParameterListOwner ?
      TypeScriptGenericTypesEvaluator.getSubstitutorForTypeArguments((TypeScriptTypeParameterListOwner)sourceElement, genericArguments) :
      JSTypeSubstitutor.EMPTY;

    final Ref<JSType> indexerType = new Ref<>();

    JSClassUtils.processClassesInHierarchy(
      sourceElement, true, (klass, typeSubstitutor, fromImplements, fromStaticContext, depth) -> {

        // The starting class was already tested as baseType, and ancestors without a qualified
        // name are skipped.
        if (klass instanceof TypeScriptTypeParameterListOwner && klass != sourceElement) {
          String qualifiedName = klass.getQualifiedName();
          if (qualifiedName == null) return true;

          JSType type = klass.getJSType();
          if (acceptType.test(type)) {
            final TypeScriptTypeParameter[] parameters = ((TypeScriptTypeParameterListOwner)klass).getTypeParameters();
            if (parameters.length == 0) return true;

            List<JSType> generics = TypeScriptGenericTypesEvaluator.buildGenericParameters(parameters);
            if (generics.size() == 0) return true;

            // The ancestor's first type parameter, e.g. T of Iterable<T>, becomes the component
            // type once the substitutor for that depth is applied. Returning false ends the walk.
            indexerType.set(applyGenericArguments(generics.get(0), typeSubstitutor));
            return false;
          }
        }

        return true;
      },
      Conditions.alwaysTrue(),
      typeArguments);

    return indexerType.get();
  }

  private static boolean isNewKindGenerator(JSType type) {
    // True only for a plain JSTypeImpl whose resolved text is Generator or AsyncGenerator.
    if (!(type instanceof JSTypeImpl)) return false;

    final String typeText = type.getResolvedTypeText();
    return "AsyncGenerator".equals(typeText) || "Generator".equals(typeText);
  }

  public static boolean isSingleGenericComponentType(@NotNull JSType baseType) {
    // Base names whose single argument (or, in JavaScript, last argument) is the element type,
    // compared by simple type text. Map and WeakMap are absent, so their values are not treated as
    // elements here.
    String s = baseType.getTypeText(JSType.TypeTextFormat.SIMPLE);

    switch (s) {
      case "Vector":
      case "Array":
      case "Object":

      case "ReadonlyArray":
      case "ArrayLike":
      case "Iterable":
      case "AsyncIterable":
      case "Iterator":
      case "Generator":
      case "AsyncIterator":
      case "AsyncGenerator":
      case "IterableIterator":
      case "AsyncIterableIterator":

      case "Set":
      case "WeakSet":

        return true;
    }

    return false;
  }

  @Nullable
  public static JSType getIterableComponentType(@NotNull JSType type) {
    return getIterableComponentType(type, true, true);
  }

  @Nullable
  public static JSType getIterableComponentType(@NotNull JSType type, boolean allowAsyncIterable, boolean allowNonAsyncIterable) {
    // Substitution runs first, so every check sees the substituted form.
    JSType realType = type.substitute();

    // Order of attempts: the array, tuple or generic element without indexers; then the return
    // type of [Symbol.iterator] if sync iteration is allowed; then [Symbol.asyncIterator] if async
    // is allowed; finally record index signatures. The first non-null result wins.
    JSType componentType = getIndexableComponentType(realType, false);
    if (componentType == null) {
      final JSRecordType recordType = realType.asRecordType();

      JSType genericType = allowNonAsyncIterable ? getIteratorComponentType(recordType) : null;
      if (genericType != null) return genericType;

      genericType = allowAsyncIterable ? getAsyncIteratorComponentType(recordType) : null;
      if (genericType != null) return genericType;

      return getIndexableComponentType(realType, true);
    }

    return componentType;
  }

  @Nullable
  public static JSType getIteratorComponentType(JSRecordType recordType) {
    // Reads T from the return type of [Symbol.iterator] when that type is Iterator<T>,
    // IterableIterator<T> or Generator<T, ...>.
    return getCustomIteratorComponentType(
      recordType,
      "[Symbol.iterator]",
      "Iterator", "IterableIterator", "Generator"
    );
  }

  @Nullable
  private static JSType getAsyncIteratorComponentType(JSRecordType recordType) {
    // Same lookup for [Symbol.asyncIterator], accepting only the asynchronous iterator names.
    return getCustomIteratorComponentType(
      recordType,
      "[Symbol.asyncIterator]",
      "AsyncIterator", "AsyncIterableIterator", "AsyncGenerator"
    );
  }


  @Nullable
  private static JSType getCustomIteratorComponentType(JSRecordType recordType, String iteratorSymbol, String... iteratorClassNames) {
    // Without the iterator property there is no iteration protocol to read.
    final JSRecordType.PropertySignature propertySignature = recordType.findPropertySignature(iteratorSymbol);
    if (propertySignature == null) return null;

    JSType iteratorType = propertySignature.getJSType();
    // A method-typed property contributes its return type. A property that is not a function type
    // is inspected as it stands.
    if (iteratorType instanceof JSFunctionTypeImpl) {
      iteratorType = ((JSFunctionTypeImpl)iteratorType).getReturnType();
    }

    // A return-wrapper type is substituted to reach the actual returned type.
    if (iteratorType instanceof JSFunctionReturnWrapperType) {
      iteratorType = iteratorType.substitute();
    }

    if (iteratorType instanceof JSGenericTypeImpl) {
      JSGenericTypeImpl genericType = (JSGenericTypeImpl)iteratorType;

      String typeName = JSTypeUtils.getQualifiedNameMatchingType(iteratorType, false);
      // Only the listed iterator names count, matched by unresolved qualified name. For example,
      // [Symbol.iterator](): Iterator<string> gives string, while a non-generic or differently
      // named return gives null.
      if (ArrayUtil.contains(typeName, iteratorClassNames)) {
        return ContainerUtil.getFirstItem(genericType.getArguments());
      }
    }

    return null;
  }

  public static boolean typeCanBeAssignedWithoutCoercion(@NotNull JSType lOpType, @Nullable JSType rOpType) {
    // Number accepts int, uint and Number on the right, and int and uint accept only each other.
    // Object accepts anything. Special named, undefined, null and void types require equivalence.
    // A union accepts if any member does.
    if (lOpType instanceof JSNumberType) {
      return rOpType instanceof JSIntType || rOpType instanceof JSNumberType || rOpType instanceof JSUintType;
    }
    else if (lOpType instanceof JSIntType || lOpType instanceof JSUintType) {
      return rOpType instanceof JSIntType || rOpType instanceof JSUintType;
    }
    else if (lOpType instanceof JSObjectType) return true; // assume any complex object
    else if (lOpType instanceof JSSpecialNamedTypeImpl ||
             lOpType instanceof JSUndefinedType ||
             lOpType instanceof JSNullType ||
             lOpType instanceof JSVoidType) {
      return lOpType.isEquivalentTo(rOpType, null);
    }
    else if (lOpType instanceof JSUnionType) {
      boolean anyTypeCanBeAssignedWithoutCoercion = false;
      // Every member is tested and the results are ORed together, without stopping at the first
      // success.
      for(JSType lOpTypePart:((JSUnionType)lOpType).getTypes()) {
        anyTypeCanBeAssignedWithoutCoercion |= typeCanBeAssignedWithoutCoercion(lOpTypePart, rOpType);
      }
      return anyTypeCanBeAssignedWithoutCoercion;
    }
    // Any other left type accepts every non-null right type except any, Object, undefined, null
    // and void.
    return rOpType != null &&
           !(rOpType instanceof JSAnyType) &&
           !(rOpType instanceof JSObjectType) &&
           !(rOpType instanceof JSUndefinedType) && !(rOpType instanceof JSNullType) && !(rOpType instanceof JSVoidType);
  }

  @NotNull
  public static String getTypeMatchingNamespace(@NotNull String type) {
    // The text is parsed as TypeScript with an empty source. When parsing gives null or no
    // qualified name matches, the input text comes back unchanged.
    JSType jsType = createType(type, JSTypeSource.EMPTY_TS);
    if (jsType == null) return type;
    String qName = getQualifiedNameMatchingType(jsType, false);
    return qName != null ? qName : type;
  }

  @Nullable
  public static String getQualifiedNameMatchingType(@NotNull JSType type, boolean resolved) {
    // Maps a type to the name of the namespace that holds its members. Decorations, outer generics
    // and generic wrappers are removed until the base type is reached.
    type = unwrapDecorations(type);
    if (type instanceof JSTypeWithOuterGenerics) {
      return getQualifiedNameMatchingType(((JSTypeWithOuterGenerics)type).getOriginalType(), resolved);
    }
    if (type instanceof JSGenericTypeImpl) {
      return getQualifiedNameMatchingType(((JSGenericTypeImpl)type).getType(), resolved);
    }
    // Primitive arrays fall through to the later checks; non-primitive arrays report their own
    // type name.
    if (type instanceof JSArrayType && !((JSArrayType)type).isPrimitive()) return ((JSArrayType)type).getTypeName();

    // Null and undefined have no member namespace.
    if (type instanceof JSNullType || type instanceof JSUndefinedType) return null;
    // Primitives map to their wrapper names, and a type predicate counts as Boolean.
    if (type instanceof JSStringType) return "String";
    if (type instanceof JSNumberType) return "Number";
    if (type instanceof JSBigIntType) return "BigInt";
    if (type instanceof JSBooleanType || type instanceof TypeScriptTypePredicateTypeImpl) {
      return "Boolean";
    }
    // A generic parameter answers with its constraint's name, or null when it is unconstrained.
    if (type instanceof JSGenericParameterImpl) {
      JSType constraintType = ((JSGenericParameterImpl)type).getConstraintType();
      if (constraintType == null) return null;
      return getQualifiedNameMatchingType(constraintType, resolved);
    }
    if (type instanceof JSFunctionTypeImpl) {
      // Function types take Function or its strict-bind variants, depending on the tsconfig of the
      // source file.
      return getFunctionTypeName(type.getSource().getScope(), false);
    }
    if (type instanceof JSTupleType) return "Array";

    if (type instanceof JSNamedType) {
      final String text = type.getTypeText(resolved ? JSType.TypeTextFormat.RESOLVED : JSType.TypeTextFormat.SIMPLE);
      // Every "prototype." segment is removed, e.g. Foo.prototype.bar becomes Foo.bar.
      return StringUtil.replace(text, "prototype.", "");
    }

    if (type instanceof TypeScriptGenericThisTypeImpl) {
      final JSType ownerType = ((TypeScriptGenericThisTypeImpl)type).getOwnerType();
      // A generic this-type answers with its owner's name.
      return ownerType == null ? null : getQualifiedNameMatchingType(ownerType, resolved);
    }

    return null;
  }

  @NotNull
  public static String getFunctionTypeName(@Nullable PsiFile scope, boolean newable) {
    // Under a tsconfig with strictBindCallApply, functions are typed by CallableFunction, or
    // NewableFunction when newable. Otherwise, or with no file or config, they are typed by
    // Function.
    TypeScriptConfig config = scope == null ? null : TypeScriptConfigUtil.getConfigForPsiFile(scope);
    return config != null && config.strictBindCallApply() ?
           newable ? "NewableFunction" : "CallableFunction" :
           "Function";
  }

  @Nullable
  public static JSNamespace getNamespaceMatchingType(@NotNull JSType type, boolean forcedExplicitlyDeclared) {
    // Returns the namespace of a type, looking through one decoration layer and through
    // generic-parameter constraints.
    type = unwrapDecorations(type);
    if (type instanceof JSGenericTypeImpl) {
      // For a generic, the namespace of the base is found first.
      final JSNamespace namespace = getNamespaceMatchingType(((JSGenericTypeImpl)type).getType(), forcedExplicitlyDeclared);
      if (namespace != null) {
        final PsiElement sourceElement = type.getSource().getSourceElement();
        final JSQualifiedName name = namespace.getQualifiedName();
        if (sourceElement != null && name != null) {
          // Arguments for that class are looked up in the hierarchy. If any are found, the
          // namespace is wrapped as JSTypeWithOuterGenerics so its members are read with those
          // arguments. Otherwise the bare namespace is returned.
          final JSTypeSubstitutor typeSubstitutor = JSGenericTypesEvaluatorBase.findTypeArgumentsForClassInHierarchy(type, name, sourceElement);
          if (!typeSubstitutor.isEmpty()) {
            return new JSTypeWithOuterGenerics(namespace, typeSubstitutor);
          }
        }
      }
      return namespace;
    }

    if (type instanceof JSGenericParameterImpl) {
      JSType constraintType = ((JSGenericParameterImpl)type).getConstraintType();
      if (constraintType == null) return null;
      return getNamespaceMatchingType(constraintType, forcedExplicitlyDeclared);
    }

    // forcedExplicitlyDeclared copies the final namespace as strict. Non-namespace types give
    // null.
    return type instanceof JSNamespace ? (JSNamespace)(forcedExplicitlyDeclared ? type.copyWithStrict(true) : type) : null;
  }

  public static boolean hasFunctionType(@NotNull JSType _type, boolean includeConstructorSignatures, @Nullable PsiElement context) {
    // findAny stops after the first signature found, so the signatures are not all collected.
    return getFunctionType(_type, includeConstructorSignatures, context).findAny().isPresent();
  }

  @NotNull
  public static Stream<JSType> getFunctionType(@Nullable JSType _type, boolean includeConstructorSignatures, @Nullable PsiElement context) {
    // Null yields an empty stream. Otherwise a cached comparison context is built from the PSI
    // context, and the type lists its own call signatures, plus construct signatures if requested.
    if (_type == null) return Stream.empty();

    final ProcessingContext processingContext = JSTypeComparingContextService.createProcessingContextWithCache(context);
    return _type.getFunctionTypes(processingContext, includeConstructorSignatures);
  }

  @Nullable
  public static Stream<JSType> getMergedUnionSignatureType(@NotNull List<List<JSType>> overloadPacks) {
    // Merges the call signatures of union members so the union can be called. At most one member
    // may be overloaded: its overload list is the base, and every other member's single signature
    // is combined into each base signature. For example (a: string) => A and (a: number) => B
    // merge into (a: string & number) => A | B.
    int indexWithOverloads = -1;
    for (int i = 0; i < overloadPacks.size(); i++) {
      final List<JSType> pack = overloadPacks.get(i);
      if (pack.size() > 1) {
        // A second overloaded member gives null, as does an empty pack or a non-function
        // signature.
        if (indexWithOverloads != -1) return null;
        indexWithOverloads = i;
      }
      if (pack.isEmpty() || pack.stream().anyMatch(f -> !(f instanceof JSFunctionType))) return null;
    }

    // With no overloaded member, the first pack serves as the base.
    List<JSType> masterList = overloadPacks.get(indexWithOverloads == -1 ? 0 : indexWithOverloads);
    List<JSType> results = new ArrayList<>(masterList);
    for (List<JSType> pack : overloadPacks) {
      if (pack == masterList) continue;

      // Only the overloaded pack can hold more than one entry, as checked in the first loop.
      assert pack.size() == 1;
      final JSType signature = pack.get(0);
      if (!(signature instanceof JSFunctionType)) return null;

      // A generic signature is merged only when every base signature is generic too; otherwise the
      // result is null.
      if (((JSFunctionType)signature).hasGenericArguments() && results.stream().anyMatch(f -> !(f instanceof JSFunctionType) || !((JSFunctionType)f).hasGenericArguments())) return null;

      results = ContainerUtil.map(results, sig -> combineSignaturesOfUnionMembers((JSFunctionType)sig, (JSFunctionType)signature));
    }

    return results.stream();
  }

  private static @NotNull JSType combineSignaturesOfUnionMembers(@NotNull JSFunctionType left, @NotNull JSFunctionType right) {
    // Builds one signature that accepts calls valid for both sides. At each position the parameter
    // types are intersected, and the return types are unioned. Generic declarations and the this
    // type are taken from the left side.
    final List<JSParameterTypeDecorator> leftParameters = left.getParameters();
    final List<JSParameterTypeDecorator> rightParameters = right.getParameters();
    final JSFunctionType longest = leftParameters.size() >= rightParameters.size() ? left : right;
    final List<JSParameterTypeDecorator> longestParameters = longest == left ? leftParameters : rightParameters;
    final List<JSParameterTypeDecorator> shorterParameters = longest == right ? leftParameters : rightParameters;
    final JSFunctionType shorter = longest == left ? right : left;
    final int longestCount = longestParameters.size();

    final boolean eitherHasEffectiveRest = hasEffectiveRestParameter(left) || hasEffectiveRestParameter(right);
    // If only the shorter side has a rest parameter, one extra rest element carrying that rest
    // type is appended after the longer side's parameters.
    final boolean needsExtraRestElement = eitherHasEffectiveRest && !hasEffectiveRestParameter(longest);

    final List<JSParameterTypeDecorator> params = new ArrayList<>(longestCount + (needsExtraRestElement ? 1 : 0));

    final JSTypeSource typeSource = left.getSource();
    for (int i = 0; i < longestCount; i++) {
      final JSParameterTypeDecorator longestParamType = longestParameters.get(i);
      // Past the end of the shorter list, its last parameter keeps applying when it is a rest
      // parameter. Otherwise the longer side's type stands alone.
      final JSParameterTypeDecorator shorterParamType =
        shorterParameters.size() > i ? shorterParameters.get(i) :
        hasEffectiveRestParameter(shorter) ? shorterParameters.get(shorterParameters.size() - 1) :
        null;
      final JSType unionParamType = shorterParamType == null ?
                                   longestParamType.getSimpleType() :
                                   JSCompositeTypeFactory.createIntersectionType(
                                     Arrays.asList(longestParamType.getSimpleType(), shorterParamType.getSimpleType()), typeSource);
      // The longest list's last parameter becomes the rest parameter only when no separate rest
      // element is appended.
      final boolean isRestParam = eitherHasEffectiveRest && !needsExtraRestElement && i == longestCount - 1;
      // A position is optional only if it lies at or past the required count of both sides. For
      // example, required counts 1 and 2 make positions from 2 onward optional.
      final boolean isOptional = i >= getMinArgumentCount(longest) && i >= getMinArgumentCount(shorter);
      String leftName = leftParameters.size() > i ? leftParameters.get(i).getName() : null;
      String rightName = rightParameters.size() > i ? rightParameters.get(i).getName() : null;
      // Names (a, a) keep a, and (a, none) keeps a. (none, b) takes b, and (a, b) at position 0
      // becomes arg0.
      String paramName = leftName != null && (Objects.equals(leftName, rightName) || rightName == null) ? leftName :
                         leftName == null && rightName != null ? rightName :
                         "arg" + i;
      params.add(new JSParameterTypeDecoratorImpl(paramName, unionParamType, isOptional, isRestParam, false));
    }

    if (needsExtraRestElement) {
      params.add(new JSParameterTypeDecoratorImpl(typeOrAny(shorterParameters.get(shorterParameters.size() - 1).getSimpleType(), typeSource), false, true, false));
    }

    return new TypeScriptJSFunctionTypeImpl(
      typeSource,
      left instanceof TypeScriptJSFunctionTypeImpl ? ((TypeScriptJSFunctionTypeImpl)left).getGenericDeclarations() : ContainerUtil.emptyList(),
      params,
      left.getThisType(),
      JSCompositeTypeFactory.createUnionType(typeSource, left.getReturnType(), right.getReturnType())
    );
  }

  @NotNull
  private static JSType typeOrAny(@Nullable JSType unionParamType, @NotNull JSTypeSource source) {
    // A parameter without a type becomes any for the given source.
    return (unionParamType == null ? JSAnyType.get(source) : unionParamType);
  }

  private static int getMinArgumentCount(JSFunctionType type) {
    // Counts leading parameters that are neither optional nor rest, stopping at the first that is.
    // For example (a, b?, c) gives 1.
    int i = 0;
    for (JSParameterTypeDecorator parameter : type.getParameters()) {
      if (!parameter.isRest() && !parameter.isOptional()) {
        i++;
      }
      else {
        return i;
      }
    }
    return i;
  }

  private static boolean hasEffectiveRestParameter(JSFunctionType left) {
    // True when any parameter, not only the last, is marked rest.
    return left.getParameters().stream().anyMatch(p -> p.isRest());
  }

  @NotNull
  public static Stream<JSType> collectValidConstituents(JSUnionOrIntersectionType compositeType, boolean strict) {
    // In non-strict mode, null and undefined members are dropped, e.g. string | null | undefined
    // yields only string. Null entries are always dropped.
    return compositeType.getTypes().stream().filter(
      el -> strict || !JSTypeUtils.isNullOrUndefinedType(el))
      .filter(el -> el != null);
  }

  @NotNull
  public static Stream<JSType> mergeWithMixins(@NotNull List<JSType> originalTypes) {
    // Sorts the types into mixin constructors, ordinary functions and non-functions.
    List<JSFunctionType> functionTypes = new SmartList<>();
    List<JSType> mixinReturnTypes = new SmartList<>();
    List<JSType> nonFunctionTypes = new SmartList<>();
    for (JSType type : originalTypes) {
      if (type instanceof JSFunctionType) {
        JSFunctionType functionType = (JSFunctionType)type;
        if (ES6ReferenceListImpl.isMixinConstructor(functionType)) {
          ContainerUtil.addIfNotNull(mixinReturnTypes, functionType.getReturnType());
        }
        else {
          functionTypes.add(functionType);
        }
      }
      else {
        nonFunctionTypes.add(type);
      }
    }

    // Nothing is merged unless there are both mixins and ordinary functions; otherwise the input
    // list is streamed unchanged.
    if (mixinReturnTypes.size() == 0 || functionTypes.size() == 0) return originalTypes.stream();

    // Each ordinary function's return type is intersected with the intersection of all mixin
    // return types. The mixin constructors themselves are dropped, and non-functions come first in
    // the result.
    Stream<JSType> functionWithMixin = functionTypes.stream()
      .map(el -> {
        JSType mixinType = JSCompositeTypeFactory.createIntersectionType(mixinReturnTypes, el.getSource());
        // nonNull drops a missing return type, so the intersection holds only real members.
        final JSType newReturnType =
          JSCompositeTypeFactory.createIntersectionType(StreamEx.of(mixinType, el.getReturnType()).nonNull().toList(), el.getSource());
        return el.copyWithReturnType(newReturnType);
      });

    return Stream.concat(nonFunctionTypes.stream(), functionWithMixin);
  }

  @NotNull
  public static Collection<TypeScriptInterface> getTypeScriptInterfaceInJavaScriptContext(@NotNull JSType type) {
    // The type's qualified name is resolved through the import handler of the source element's
    // dialect, and only TypeScript interfaces are kept. Without a source element or a name, the
    // result is empty.
    final PsiElement sourceElement = type.getSource().getSourceElement();
    final String qName = getQualifiedNameMatchingType(type, false);

    if (sourceElement != null && qName != null) {
      final JSTypeResolveResult result =
        JSDialectSpecificHandlersFactory.forElement(sourceElement).getImportHandler().resolveTypeName(qName, sourceElement);

      return ContainerUtil.mapNotNull(result.getElements(), TypeScriptUtil.TYPESCRIPT_INTERFACE_FILTER);
    }

    return ContainerUtil.emptyList();
  }

  public static boolean hasAnyTypeOrNotStrictType(@NotNull JSType type) {
    // The type itself is checked first. Then every final type it expands to is checked, and the
    // flag is set at the first any or non-strict part.
    if (type instanceof JSAnyType || !type.isSourceStrict()) {
      return true;
    }

    Ref<Boolean> ref = Ref.create();
    processExpandedType(el -> {
      if (el instanceof JSAnyType || !el.isSourceStrict()) {
        ref.set(Boolean.TRUE);
        return false;
      }
      return true;
    }, type, false, true, true);

    return !ref.isNull();
  }

  @Nullable
  public static JSType getReturnType(@NotNull JSType startFunction, @NotNull JSCallItem callItem) {
    // Construct signatures join the candidates only for new expressions. The chooser picks the
    // overloads that fit the call and returns their return type with inferred generics applied.
    boolean includeConstructors = callItem.isNewExpression();
    List<JSType> candidates = JSTypeUtils.getFunctionType(startFunction, includeConstructors, callItem.getPsiContext()).collect(Collectors.toList());
    JSTypeSignatureChooser chooser = new JSTypeSignatureChooser(callItem);

    return chooser.resolveOverloadsReturnTypeWithApplying(candidates);
  }

  public static @Nullable JSType getNewOrReturnType(@Nullable JSType rawType) {
    // Function types give their return type; any other type, including null, is returned as it is.
    if (rawType instanceof JSFunctionType) {
      JSFunctionType functionType = (JSFunctionType)rawType;
      return functionType.getReturnType();
    }
    else {
      return rawType;
    }
  }

  public static boolean hasTypeArguments(@NotNull JSCallItem callItem) {
    return callItem.getTypeArguments().length > 0;
  }

  @NotNull
  public static List<JSType> chooseOverloadFunctionTypes(@NotNull List<? extends JSType> candidates,
                                                         @NotNull JSCallItem callItem,
                                                         boolean applyGenerics) {
    return new JSTypeSignatureChooser(callItem).resolveOverloadsWithApplying(candidates, applyGenerics);
  }

  public static JSType applyJSGenericsForType(@NotNull List<JSType> generics,
                                              @NotNull JSType type,
                                              @NotNull PsiFile scope,
                                              @Nullable final JSType resultType) {
    // The generic parameter names declared for a named type's resolved text are looked up in the
    // index. When their count equals the number of supplied generics, they are paired by position,
    // e.g. [K, V] with [string, number] maps K to string and V to number. The mapping is then
    // applied to resultType.
    final List<String> genericParameters =
      type instanceof JSNamedType ? JSGenericsIndex.findGenericParameters(type.getResolvedTypeText(), scope) : null;
    if (genericParameters != null && genericParameters.size() == generics.size()) {
      JSTypeSubstitutor map = new JSTypeSubstitutor(ContainerUtil.newHashMap(genericParameters, generics));
      return applyGenericArguments(resultType, map);
    }
    // Unnamed types, unknown names and a count mismatch all leave resultType unchanged.
    return resultType;
  }

  public static @Nullable @Contract("!null -> !null") JSType getValuableType(@Nullable JSType type) {
    return getValuableType(type, true);
  }

  public static @Nullable @Contract("!null, _ -> !null") JSType getValuableType(@Nullable JSType type, boolean expandDecorators) {
    if (type == null) {
      return null;
    }

    // Substitution always runs. Only one JSDecoratedTypeImpl layer is removed when
    // expandDecorators is set.
    final JSType expanded = type.substitute();
    return expandDecorators ? unwrapDecorations(expanded) : expanded;
  }

  public static @Nullable @Contract("!null -> !null") JSType unwrapDecorations(@Nullable JSType type) {
    // Exactly one decoration layer is removed; any other type is returned as it is.
    return type instanceof JSDecoratedTypeImpl ? ((JSDecoratedTypeImpl)type).getType() : type;
  }

  @Deprecated
  public static @Contract("!null -> !null") JSType resolveType(@Nullable JSType type) {
    type = getValuableType(type);
    if (type == null) return null;
    // TypeScript types are substituted once more after getValuableType; types from other languages
    // are returned after the single substitution.
    return (type.getSource().getLanguage() == JSTypeSource.SourceLanguage.TS) ? type.substitute() : type;
  }

  public static boolean areArgumentsAssignable(@NotNull List<JSParameterTypeDecorator> parameters,
                                               @Nullable List<JSParameterTypeDecorator> arguments,
                                               @Nullable ProcessingContext processingContext,
                                               boolean functionAssignment,
                                               boolean jsDocFunctionAssignment,
                                               boolean typescript) {
    // Checks whether an argument list fits a parameter list position by position. A missing
    // argument list matches only an empty parameter list.
    if (arguments == null) return parameters.isEmpty();

    // Trailing spreads and rests over tuples are expanded into one entry per member before the
    // lists are walked.
    arguments = expandByTupleTypes(arguments);
    parameters = expandByTupleTypes(parameters);
    // For TypeScript calls (not function assignment), the argument count must lie between the
    // parameters' minimum and maximum.
    if (typescript && !functionAssignment) {
      int min = TypeScriptSignatureChooser.getMinArgumentCount(parameters);
      int max = TypeScriptSignatureChooser.getMaxArgumentCount(parameters);
      int argumentSize = arguments.size();
      if (min > argumentSize || argumentSize > max) return false;
    }
    Iterator<JSParameterTypeDecorator> paramIterator = parameters.iterator();
    Iterator<JSParameterTypeDecorator> argIterator = arguments.iterator();

    // Once a rest entry is reached, its element type is held here and stands in for every later
    // missing entry on that side.
    Ref<JSType> paramRestType = null;
    Ref<JSType> argRestType = null;
    boolean remainingArgumentsAreOptional = false;
    boolean remainingParametersAreOptional = false;
    int paramIndex = -1, argIndex = -1;
    // Both lists are walked in step until both iterators are exhausted.
    while (paramIterator.hasNext() || argIterator.hasNext()) {
      JSParameterTypeDecorator parameterTypeDecorator = null;
      JSType parameter;
      boolean hasParameter = true;
      if (paramIterator.hasNext()) {
        parameterTypeDecorator = paramIterator.next();
        paramIndex++;
        parameter = parameterTypeDecorator.getSimpleType();
      }
      else if (paramRestType != null) {
        // Parameters have run out, but an earlier rest parameter keeps supplying its type.
        parameter = paramRestType.get();
      }
      else {
        parameter = null;
        hasParameter = false;
      }
      boolean isParameterRest = parameterTypeDecorator != null && parameterTypeDecorator.isRest();
      // A rest parameter makes all later parameters optional.
      if (isParameterRest) {
        paramRestType = Ref.create(parameter);
        remainingParametersAreOptional = true;
      }

      if (parameterTypeDecorator != null && parameterTypeDecorator.isOptional()) {
        remainingParametersAreOptional = true;
      }

      JSParameterTypeDecorator argumentTypeDecorator = null;
      boolean hasArgument = true;
      JSType argument;
      if (argIterator.hasNext()) {
        argumentTypeDecorator = argIterator.next();

        // When the parameter is rest, a spread argument is compared by its element type.
        argument = getArgumentType(argumentTypeDecorator, isParameterRest);
        argIndex++;
      }
      else if (argRestType != null) {
        argument = argRestType.get();
      }
      else {
        hasArgument = false;
        argument = null;
      }

      if (argumentTypeDecorator != null && argumentTypeDecorator.isRest()) {
        argRestType = Ref.create(argument);
        remainingArgumentsAreOptional = true;
      }

      if (argumentTypeDecorator != null && argumentTypeDecorator.isOptional()) {
        remainingArgumentsAreOptional = true;
      }

      // Parameters are exhausted with no rest left to supply them: extra arguments are accepted
      // only if they are optional.
      if (!hasParameter) return remainingArgumentsAreOptional;

      JSType parameterRestTuple = getRawRestParameterType(paramRestType);
      JSType restTuple = getRawRestParameterType(argRestType);
      JSTupleType argRestTuple = restTuple instanceof JSTupleType ? (JSTupleType)restTuple : null;
      // The argument's offset inside a spread argument tuple. For example, paramIndex 3 and
      // argIndex 1 give offset 2, because argIndex stops growing once a rest argument stands in.
      int tupleIndex = -argIndex + paramIndex;

      // A rest parameter tries to take this argument and all remaining ones as one tuple.
      // matchRestTuples drains the argument iterator while building it, so on success the loop
      // goes on only while parameters remain.
      if (parameterTypeDecorator != null && parameterTypeDecorator.isRest()) {
        if (matchRestTuples(processingContext, argIterator, argRestTuple, parameterRestTuple, tupleIndex, parameter, argumentTypeDecorator,
                            argument)) {
          continue;
        }
      }
      else if (argRestTuple != null && argRestTuple.hasTypeByIndex(tupleIndex)) {
        final boolean result = isAssignableType(parameter, argRestTuple.getTypeByIndex(tupleIndex), processingContext);
        if (result) {
          continue;
        }
        else {
          return false;
        }
      }

      // Arguments are exhausted: the check succeeds when the remaining parameters are optional,
      // and always for function assignments.
      if (!hasArgument) return remainingParametersAreOptional || functionAssignment;

      if (!isAssignableType(parameter, argument, processingContext)) {
        // For function assignments outside JSDoc, the reverse direction is accepted as well, so
        // parameters are compared bivariantly.
        if (functionAssignment && !jsDocFunctionAssignment && isAssignableType(argument, parameter, processingContext)) continue;
        return false;
      }
    }
    return true;
  }

  private static @Nullable JSType getRawRestParameterType(@Nullable Ref<JSType> paramRestType) {
    // A rest type contributes its iterable type; any other stored type T is wrapped as T[].
    JSType type = paramRestType == null ? null : paramRestType.get();
    if (type == null) return null;

    if (type instanceof JSRestTypeImpl) {
      return ((JSRestTypeImpl)type).getIterableType();
    }
    else {
      return new JSArrayTypeImpl(type, type.getSource());
    }
  }

  private static @Nullable JSType getArgumentType(@NotNull JSParameterTypeDecorator argumentTypeDecorator, boolean isParameterRest) {
    JSType argument = argumentTypeDecorator.getSimpleType();

    // A destructuring object pattern is rebuilt as a record whose properties are marked optional.
    // This way a destructured argument does not demand every property.
    if (argument instanceof JSSimpleRecordTypeImpl &&
        argument.getSourceElement() instanceof JSDestructuringObject) {
      Collection<JSRecordType.PropertySignature> properties = ((JSSimpleRecordTypeImpl)argument).getProperties();
      StreamEx<JSRecordType.TypeMember> newProperties = StreamEx.of(properties)
        .map(
          el -> new JSRecordTypeImpl.PropertySignatureImpl(el.getMemberName(), el.getJSType(), true, true, el.getMemberSource())
        );
      return new JSSimpleRecordTypeImpl(argument.getSource(), newProperties.toList());
    }

    // A spread argument matched against a rest parameter is compared by its element type.
    if (argument instanceof JSSpreadType && isParameterRest) argument = ((JSSpreadType)argument).getComponentType();
    return argument;
  }

  private static boolean checkTuple(@Nullable ProcessingContext processingContext,
                                    @Nullable JSTupleType argRestType,
                                    @NotNull JSTupleType parameter,
                                    @Nullable JSType argument,
                                    int tupleOffset) {
    if (parameter.hasTypeByIndex(tupleOffset) &&
        isAssignableType(parameter.getTypeByIndex(tupleOffset), argument instanceof JSSpreadType ? ((JSSpreadType)argument).getComponentType() : argument, processingContext)) {
      return true;
    }
    else if (argRestType != null) {
      int offset = -1;
      boolean fail = false;
      for (JSType type : argRestType.getTypes()) {
        offset++;

        if (type instanceof JSSpreadType) {
          type = ((JSSpreadType)type).getComponentType();
        }

        if (!parameter.hasTypeByIndex(tupleOffset + offset) ||
            !isAssignableType(parameter.getTypeByIndex(tupleOffset + offset), type, processingContext)) {
          fail = true;
          break;
        }
      }

      if (!fail) {
        return true;
      }
    }

    return false;
  }

  private static boolean matchRestTuples(@Nullable ProcessingContext processingContext,
                                         @NotNull Iterator<? extends JSParameterTypeDecorator> argIterator,
                                         @Nullable JSTupleType argRestTuple,
                                         @Nullable JSType paramRestType,
                                         int tupleOffset,
                                         @Nullable JSType parameter,
                                         @Nullable JSParameterTypeDecorator argumentTypeDecorator,
                                         @Nullable JSType argument) {
    // Without a rest parameter type there is nothing to match, and the caller falls back to
    // per-position checks.
    if (paramRestType == null) return false;

    // The arguments this rest parameter receives are collected into a list and compared with the
    // rest type as a tuple.
    List<JSType> argumentTypes = new ArrayList<>();
    // From a spread argument tuple, the member at the offset is taken, plus every later member
    // when the parameter is itself a rest type.
    if (argRestTuple != null) {
      if (argRestTuple.hasTypeByIndex(tupleOffset)) argumentTypes.add(argRestTuple.getTypeByIndex(tupleOffset));

      if (parameter instanceof JSRestTypeImpl) {
        List<JSType> types = argRestTuple.getTypes();
        for (int i = tupleOffset + 1; i < types.size(); i++) {
          argumentTypes.add(types.get(i));
        }
      }
    }
    else if (argument != null) {
      argumentTypes.add(argument);
    }

    final JSTypeSource source = argument != null ? argument.getSource() : paramRestType.getSource();
    // A lone rest argument is compared as an array of its widened type, so a literal element type
    // is tested through its widened form.
    if (argumentTypeDecorator != null && argumentTypeDecorator.isRest() && argumentTypes.size() == 1) {
      return isAssignableType(paramRestType, new JSArrayTypeImpl(JSTypeUtils.widenLiteralTypes(argumentTypes.get(0)), source), processingContext);
    }

    // 0 when the current argument is itself optional; -1 means no optional element has been seen
    // yet.
    int firstOptional = argumentTypeDecorator != null && argumentTypeDecorator.isOptional() ? 0 : -1;
    int i = -1;
    // The remaining arguments are drained into the list. Rest arguments become spread elements,
    // and the first optional one marks where the tuple's optional part starts.
    while (argIterator.hasNext()) {
      i++;
      JSParameterTypeDecorator nextDecorator = argIterator.next();
      if (nextDecorator != null) {
        if (firstOptional == -1 && nextDecorator.isOptional()) {
          firstOptional = argumentTypes.size();
        }

        JSType type = nextDecorator.getInferredType();
        argumentTypes.add(type != null && nextDecorator.isRest() ? new JSSpreadTypeImpl(type.getSource(), type) : type);
      }
    }

    // For example, for ...xs: [number, string] called with arguments typed number and string, the
    // tuple [number, string] is built and tested against the rest type.
    return isAssignableType(paramRestType, JSCompositeTypeFactory.createTupleType(source, argumentTypes, true, firstOptional, false), processingContext);
  }

  @NotNull
  private static List<JSParameterTypeDecorator> expandByTupleTypes(@NotNull final List<JSParameterTypeDecorator> parameters) {
    // Replaces a trailing spread or rest over a tuple with one parameter per tuple member. For
    // example (...args: [string, number?]) becomes (string, number?). An empty list, or a last
    // entry that is not a spread or rest over a tuple, is returned as given.
    final JSParameterTypeDecorator lastItem = ContainerUtil.getLastItem(parameters);
    if (lastItem == null) return parameters;

    JSType type = lastItem.getSimpleType();
    if (!(type instanceof JSSpreadOrRestType)) return parameters;
    final JSType innerType = ((JSSpreadOrRestType)type).getInnerType();
    if (!(innerType instanceof JSTupleType)) return parameters;
    final int maxLength = ((JSTupleType)innerType).getMaxLength();
    // A rest over an unbounded tuple stays a single rest parameter.
    if (type instanceof JSRestType && maxLength == Integer.MAX_VALUE) return parameters;

    List<JSParameterTypeDecorator> expanded = new ArrayList<>(parameters.size());
    expanded.addAll(parameters);
    // The copy drops the trailing spread or rest, which the loops below replace.
    expanded.remove(expanded.size()-1);

    // A bounded tuple yields one parameter per member, optional from the tuple's optional start
    // onward.
    if (maxLength != Integer.MAX_VALUE) {
      for (int i = 0; i < maxLength; i++) {
        expanded.add(new JSParameterTypeDecoratorImpl(
          ((JSTupleType)innerType).getTypeByIndex(i),
          i >= ((JSTupleType)innerType).getOptionalStart(),
          false,
          false
        ));
      }
    }
    else {
      // An unbounded tuple under a spread yields its members with spreads unwrapped, and the last
      // member becomes the rest parameter.
      final List<JSType> types = ((JSTupleType)innerType).getTypes();
      for (int i = 0; i < types.size(); i++) {
        final JSType jsType = types.get(i);
        expanded.add(new JSParameterTypeDecoratorImpl(
          jsType instanceof JSSpreadType ? ((JSSpreadType)jsType).getComponentType() : jsType,
          false,
          i == (types.size() - 1),
          false
        ));
      }
    }

    return expanded;
  }

  public static JSType applyGenericArguments(@Nullable final JSType _type,
                                             @Nullable final JSTypeSubstitutor rawArguments,
                                             final boolean call,
                                             @Nullable final JSGenericTypesEvaluator.GenericErrorReporter report) {
    // Expansion of code-based types is on by default.
    return applyGenericArguments(_type, rawArguments, call, report, true);
  }

  @Contract("!null,_,_,_,_->!null")
  public static JSType applyGenericArguments(@Nullable final JSType _type,
                                             @Nullable final JSTypeSubstitutor rawArguments,
                                             final boolean call,
                                             @Nullable final JSGenericTypesEvaluator.GenericErrorReporter report,
                                             boolean expand) {
    // Null type, null substitutor or empty substitutor return the input unchanged.
    if (_type == null || rawArguments == null || rawArguments.isEmpty()) return _type;
    final PsiElement element = _type.getSource().getSourceElement();
    // A cached comparison context, marked with the call flag, is shared by every constraint check
    // in this transformation.
    final ProcessingContext context = JSTypeComparingContextService.setCallEnvironment(
      JSTypeComparingContextService.createProcessingContextWithCache(element),
      call
    );
    @NotNull final JSTypeSubstitutor typeArguments = rawArguments;

    // A recursive expand transformer substitutes throughout the type tree. Returning
    // getSelfNoTransformationType tells it the current node stays as it is.
    return _type.transformTypeHierarchy(new JSRecursiveExpandTransformer(true) {
      @Override
      protected @NotNull JSType expand(@NotNull JSType type) {
        // A code-based type is substituted first when an enclosing type-parameter owner declares a
        // parameter being replaced.
        final JSType type1 = expandForTypeSubstitutor(type, typeArguments);
        return type1;
      }

      @Override
      protected @NotNull JSType processExpanded(@NotNull JSType type) {
        if (type instanceof JSGenericTypeImpl) {
          // When any substitution value has this generic's resolved id, the node is left
          // untouched. This keeps a value from being rewritten by its own substitution.
          boolean applyForArguments = shouldApplyForArguments(type);
          return applyForArguments ? type : JSTypeBaseImpl.getSelfNoTransformationType();
        }

        if (type instanceof JSTypeWithOuterGenerics) {
          // A nested local type gains the new arguments on top of its outer ones. An equivalent
          // result counts as no change.
          final JSTypeWithOuterGenerics remappedType = concatGenericsToJSGenericTypeIfNestedLocal((JSTypeWithOuterGenerics)type, typeArguments);
          if (remappedType != null) {
            final JSType type1 = remappedType.isEquivalentTo(type, context, false) ? JSTypeBaseImpl.getSelfNoTransformationType() : remappedType;
            return type1;
          }
        }

        if (
          type instanceof TypeScriptGenericThisTypeImpl &&
          typeArguments.containsId(((TypeScriptGenericThisTypeImpl)type).getGenericId())
        ) {
          // A generic this-type is replaced by its mapped value, unless the value is missing or is
          // the same this-type.
          final JSType substitutionType = typeArguments.get(((TypeScriptGenericThisTypeImpl)type).getGenericId());

          final boolean useSelf =
            substitutionType == null ||
            (substitutionType instanceof TypeScriptGenericThisTypeImpl &&
             type.getResolvedTypeId().equals(substitutionType.getResolvedTypeId()));

          return useSelf ? JSTypeBaseImpl.getSelfNoTransformationType() : substitutionType;
        }

        final boolean isTypeImpl = type instanceof JSTypeImpl;
        if (isTypeImpl || type instanceof JSGenericParameterImpl) {
          // TypeScript JSTypeImpl names are never looked up. JavaScript type names are looked up
          // by their text, and generic parameters by their generic id.
          JSType jsType = isTypeImpl && type.isTypeScript() ?
                          null :
                          typeArguments.get(
                            isTypeImpl ? new JSTypeSubstitutor.StringGenericId(type.getTypeText()) : ((JSGenericParameterImpl)type).getGenericId()
                          );

          if (jsType != null) {
            // A TypeScript replacement is never put in place of a JavaScript type name.
            if (isTypeImpl && jsType.isTypeScript()) return type;
            if (type instanceof JSGenericParameterImpl) {
              final JSType afterProcess = processGenericParameter((JSGenericParameterImpl)type, jsType);
              return afterProcess == type ? JSTypeBaseImpl.getSelfNoTransformationType() : afterProcess;
            }
            return jsType == type ? JSTypeBaseImpl.getSelfNoTransformationType() : jsType;
          }
          else if (type instanceof JSResolvableType) {
            final JSResolvedTypeInfo resolvedType = ((JSResolvableType)type).resolveType();
            // A local type found by neither lookup keeps the arguments as outer generics, so
            // members resolved later see them.
            if (resolvedType.isLocal()) return new JSTypeWithOuterGenerics(type, typeArguments);
          }
        } else if (type instanceof JSClassExpressionType) {
          // Class expressions likewise carry the arguments as outer generics.
          return new JSTypeWithOuterGenerics(type, typeArguments);
        }
        return type;
      }

      private @NotNull JSType processGenericParameter(@NotNull JSGenericParameterImpl currentType,
                                                      @NotNull JSType replacement
      ) {
        // With a reporter and a constraint, the constraint is substituted by this same transformer
        // and checked against the replacement.
        final JSType oldConstraint = currentType.getConstraintType();

        if (report != null && oldConstraint != null) {
          final JSType newConstraint = applyCompositeMapping(oldConstraint, this);
          if (!newConstraint.isDirectlyAssignableType(replacement, context)) {
            final PsiElement sourceElement = currentType.getSource().getSourceElement();
            final TypeScriptPropertySignature propertySignature =
              (TypeScriptPropertySignature)PsiTreeUtil.getContextOfType(sourceElement, TypeScriptPropertySignature.class);

            // On failure, an error is reported unless the parameter sits in an optional property
            // signature or the constraint is a keyof type. Either way, the substituted constraint
            // replaces the parameter.
            if (
              (propertySignature == null || !propertySignature.isOptional()) &&
              !(newConstraint instanceof JSKeyofType)
            ) {
              report.error(JavaScriptBundle.message("typescript.validation.cannot.find.best.common.type"));
            }
            return newConstraint;
          }
        }

        // A replacement that is another generic parameter with the same resolved id keeps the
        // current parameter.
        return replacement instanceof JSGenericParameterImpl &&
               replacement != currentType &&
               replacement.getResolvedTypeId().equals(currentType.getResolvedTypeId())
               ? currentType
               : replacement;
      }

      public boolean shouldApplyForArguments(@NotNull JSType type) {
        final JSResolvedTypeId ownId = type.getResolvedTypeId();
        return typeArguments.types().stream().noneMatch(subst -> subst != null && Objects.equals(ownId, subst.getResolvedTypeId()));
      }
    });
  }

  public static JSType expandForTypeSubstitutor(@NotNull JSType type, JSTypeSubstitutor typeArguments) {
    // Only code-based types are touched; any other type is returned as it is.
    if (!(type instanceof JSCodeBasedType)) return type;

    final PsiElement sourceElement = type.getSourceElement();

    // The false flag includes the source element itself as a candidate owner.
    TypeScriptTypeParameterListOwner parent =
      (TypeScriptTypeParameterListOwner)PsiTreeUtil.getContextOfType(sourceElement, TypeScriptTypeParameterListOwner.class, false);

    while (true) {
      if (parent == null) break;

      final TypeScriptTypeParameter[] parameters = parent.getTypeParameters();
      if (parameters.length > 0) {
        // If any enclosing owner, from innermost outward, declares a parameter that the
        // substitutor maps, the type is substituted. Its code-derived form can then receive the
        // arguments.
        if (StreamEx.of(parameters).map(el -> el.getGenericId()).anyMatch(typeArguments::containsId)) {
          return type.substitute();
        }
      }

      parent = (TypeScriptTypeParameterListOwner)PsiTreeUtil.getContextOfType(parent, TypeScriptTypeParameterListOwner.class);
    }

    return type;
  }

  @NotNull
  private static JSTypeWithOuterGenerics concatGenericsToJSGenericTypeIfNestedLocal(
    @NotNull JSTypeWithOuterGenerics genericType, @NotNull JSTypeSubstitutor typeArguments) {
    // Only a wrapper around a local resolvable type is remapped; any other wrapper is kept as it
    // is.
    JSType innerType = genericType.getType();
    if (innerType instanceof JSResolvableType) {
      final JSResolvedTypeInfo resolvedType = ((JSResolvableType)innerType).resolveType();
      if (resolvedType.isLocal()) {
        // A local type that the substitutor names directly is left alone.
        final JSType jsType = typeArguments.getForJSGenerics(innerType.getTypeText());

        if (jsType == null) {
          JSTypeSubstitutor newOuterArguments = typeArguments;

          JSTypeSubstitutor outerArguments = genericType.getOuterArguments();
          if (!outerArguments.isEmpty()) {
            // The new arguments are merged with the wrapper's existing outer arguments. If combine
            // returns the outer set unchanged, the wrapper itself is reused.
            newOuterArguments = JSTypeSubstitutor.combine(newOuterArguments, outerArguments);
            if (newOuterArguments == outerArguments) return genericType;
          }

          return new JSTypeWithOuterGenerics(innerType, newOuterArguments);
        }
      }
    }
    return genericType;
  }

  @Contract("!null, _ -> !null")
  @Nullable
  public static JSType applyGenericArguments(@Nullable final JSType _type, @Nullable JSTypeSubstitutor typeArguments) {
    // Plain substitution: not a call, and no error reporting.
    return applyGenericArguments(_type, typeArguments, false, null);
  }

  /** @noinspection SameParameterValue*/
  @Contract("!null, _ -> !null")
  @Nullable
  public static JSType addJSGenericParameters(@Nullable JSType _type, @NotNull Map<@NotNull String, @Nullable String> genericParameters) {
    // Every JavaScript type name listed in genericParameters becomes a generic parameter, and its
    // mapped string, when present, is parsed as the constraint. For example {"T": "string"} turns
    // each T into a generic parameter T constrained to string. Null type or an empty map returns
    // the input.
    if (_type == null || genericParameters.isEmpty()) return _type;
    return applyCompositeMapping(
      _type,
      type -> {
        if (
          type instanceof JSTypeImpl && genericParameters.containsKey(type.getTypeText())
        ) {
          final String typeConstraintString = genericParameters.get(type.getTypeText());
          final JSType typeConstraint =
            typeConstraintString != null ?
            new JSTypeParser(typeConstraintString, type.getSource()).parse() :
            null;

          final JSType result = new JSGenericParameterImpl(type.getTypeText(), type.getSource(), typeConstraint);
          // A static-context reference becomes typeof the new parameter.
          if (((JSTypeImpl)type).getJSContext() == JSContext.STATIC) {
            return new JSApplyTypeofType(result, result.getSource());
          }
          return result;
        }

        return type;
      }
    );
  }

  @Nullable
  @Contract("!null, _ -> !null")
  public static JSType applyCompositeMapping(@Nullable JSType type, @NotNull Function<JSType, JSType> f) {
    // f is applied across the whole type tree; null stays null.
    return transformTypeHierarchySafe(type, f);
  }

  public static boolean hasForeignGenericParameter(@Nullable JSType startType) {
    if (startType == null) return false;
    // A bare generic parameter is foreign by itself; otherwise the tree is searched with no
    // ignored ids.
    if (startType instanceof JSGenericParameterImpl) return true;
    return hasForeignGenericParameter(startType, new HashSet<>());
  }

  public static boolean hasForeignGenericParameter(@NotNull JSType startType, @NotNull Set<JSTypeSubstitutor.JSTypeGenericId> startIgnoredIds) {
    Ref<Boolean> result = Ref.create();
    final Set<JSTypeSubstitutor.JSTypeGenericId> ignoredIds = new HashSet<>(startIgnoredIds);
    // Looks for a generic parameter not declared by an enclosing generic type. For example, in
    // <T>(x: T) => U only U is foreign. After a hit, every further node returns at once.
    JSRecursiveTypeVisitor visitor = new JSRecursiveTypeVisitor(false) {
      @Override
      public void visitJSType(@NotNull JSType currentType) {
        if (!result.isNull()) return;

        if (currentType instanceof JSGenericParameterImpl &&
            !ignoredIds.contains(((JSGenericParameterImpl)currentType).getGenericId())) {
          result.set(true);
          return;
        }

        // Ids declared by a type with generic parameters are ignored while its children are
        // visited.
        final Collection<JSTypeSubstitutor.JSTypeGenericId> newIgnoredIds =
          currentType instanceof JSTypeWithGenericParameters
          ? ((JSTypeWithGenericParameters)currentType).getGenericIds()
          : Collections.emptySet();
        final boolean hasNewIgnored = !newIgnoredIds.isEmpty();
        if (hasNewIgnored) ignoredIds.addAll(newIgnoredIds);
        super.visitJSType(currentType);

        // The ids are removed after the children are visited, so sibling subtrees do not inherit
        // this scope's ids.
        if (hasNewIgnored) ignoredIds.removeAll(newIgnoredIds);
      }
    };

    visitor.visitJSType(startType);
    return !result.isNull();
  }

  public static boolean hasTypes(@Nullable JSType type, Class<?> @NotNull ... typeClasses) {
    // True when the type or any nested type is an instance of one of the given classes.
    return hasTypes(type, t -> {
      for (Class<?> typeClass : typeClasses) {
        if (typeClass.isInstance(t)) return true;
      }
      return false;
    });
  }

  public static boolean hasTypes(@Nullable JSType type, @NotNull Condition<? super JSType> condition) {
    if (type == null) return false;
    // The root is tested directly, then its children recursively. Once a match is found, further
    // nodes are skipped, and a matching node's own children are never visited.
    if (condition.value(type)) {
      return true;
    }
    Ref<Boolean> result = Ref.create();
    type.acceptChildren(new JSRecursiveTypeVisitor(false) {
      @Override
      public void visitJSType(@NotNull JSType typeToVisit) {
        if (!result.isNull()) return;
        if (condition.value(typeToVisit)) {
          result.set(Boolean.TRUE);
        }
        else {
          super.visitJSType(typeToVisit);
        }
      }
    });

    return !result.isNull();
  }

  @Contract("!null, _ -> !null")
  public static JSType copyWithStrictRecursive(@Nullable JSType type, boolean strict) {
    if (type == null) return null;
    // Applies the strict flag to every node in the tree, unlike copyWithStrict, which changes only
    // the top node.
    return type.transformTypeHierarchy(new JSCopyWithStrictTransformer(strict));
  }

  @Contract("!null, _ -> !null")
  public static JSType copyWithStrict(@Nullable JSType type, boolean strict) {
    if (type == null) return null;
    return type.copyWithStrict(strict);
  }

  @Contract("!null, _ -> !null")
  public static @Nullable JSType copyWithLanguageOfContext(@Nullable final JSType jsType, @NotNull PsiElement context) {
    return copyWithLanguageRecursive(jsType, JSTypeSourceFactory.getSourceLanguage(context));
  }

  @Contract("!null, _ -> !null")
  public static @Nullable JSType copyWithLanguageRecursive(@Nullable final JSType jsType, @NotNull JSTypeSource.SourceLanguage language) {
    return JSTypeBaseImpl.copyWithLanguageRecursive(jsType, language);
  }

  @NotNull
  public static List<JSType> addPossibleOption(@NotNull Set<? extends JSType> types, @NotNull JSType newOption) {
    int typesCount = 0;
    JSTypeSource optionSource = newOption.getSource();

    // A non-strict union is split into its members, each copied as non-strict. Any other option is
    // added whole.
    List<JSType> typesToAdd =
      newOption instanceof JSUnionType && !optionSource.isStrict() ? ContainerUtil
        .map(((JSUnionType)newOption).getTypes(), t -> copyWithStrict(t, false)) : Collections.singletonList(newOption);

    List<JSType> result = new SmartList<>();

    // An empty set takes every new member without limits.
    if (types.isEmpty()) {
      result.addAll(typesToAdd);
      return result;
    }
    for (JSType typeToAdd : typesToAdd) {
      // Members already in the set are skipped and do not count.
      if (types.contains(typeToAdd)) continue;

      // TypeScript options are unlimited. JavaScript options add at most six new members: counts 0
      // through 5 pass.
      if (newOption.isTypeScript() || typesCount <= 5) {
        result.add(typeToAdd);
        typesCount++;
      }
      else {
        // The seventh JavaScript member adds one non-strict any and stops. If the set already has
        // that any, this member is dropped and the loop goes on, so every later member is dropped
        // too.
        JSAnyType anyType = JSAnyType.getWithLanguage(optionSource.getLanguage(), false);
        if (!types.contains(anyType)) {
          result.add(anyType);
          break;
        }
      }
    }

    return result;
  }

  public static boolean processExpandedType(JSTypeProcessor processor,
                                            JSType type,
                                            @NotNull JSEvaluateContext context,
                                            PsiElement source) {
    // Adapts a JSTypeProcessor: complete substitution, one level without recursion, reporting
    // intermediate results such as union members, the typedef target, or the substituted or
    // unwrapped type. The processor is always told to continue.
    return processExpandedType(
      type1 -> {
        processor.process(type1, context, source);
        return true;
      }, type, true, false, false
    );
  }

  public static boolean processExpandedType(@NotNull Processor<? super JSType> processor, @Nullable JSType type) {
    // Default: a recursive walk that reports only final, fully expanded types.
    return processExpandedType(processor, type, false, true, true);
  }

  public static boolean processExpandedType(@NotNull Processor<? super JSType> processor,
                                            @Nullable JSType type,
                                            boolean completeSubstitute,
                                            boolean recurse,
                                            boolean processOnlyFinalType) {
    return processExpandedType(processor, type, completeSubstitute, recurse, processOnlyFinalType, null);
  }

  private static Set<JSResolvedTypeId> getOrCreateProcessingSet(@NotNull JSType type, @Nullable Set<JSResolvedTypeId> processedTypeIds) {
    // The cycle guard is created on first need and seeded with the starting type's id.
    if (processedTypeIds != null) return processedTypeIds;
    Set<JSResolvedTypeId> result = new HashSet<>();
    result.add(type.getResolvedTypeId());
    return result;
  }

  public static boolean processExpandedType(@NotNull Processor<? super JSType> processor,
                                            @Nullable JSType type,
                                            boolean completeSubstitute,
                                            boolean recurse,
                                            boolean processOnlyFinalType,
                                            @Nullable Set<JSResolvedTypeId> processedTypeIds) {
    // Expands a type through union and intersection members, typedef or alias targets, incomplete
    // or evaluable substitution, and wrapper unwrapping. With processOnlyFinalType only leaves are
    // reported, otherwise only intermediate results. A type id seen before returns false at once,
    // which stops self-referential aliases.
    if (type != null && processedTypeIds != null && !processedTypeIds.add(type.getResolvedTypeId())) return false;
    if (type instanceof JSUnionOrIntersectionType) {
      // A strict TypeScript union under complete substitution is reported as one substituted type,
      // or as its record view when substitution leaves it unchanged, rather than member by member.
      final boolean isStrictTypeScript = JSTypeCastUtil.isStrictTypeScriptUnionType((JSUnionOrIntersectionType)type);
      if (isStrictTypeScript && completeSubstitute) {
        JSType resolveUnionType = type.substitute();

        if (resolveUnionType == type) resolveUnionType = type.asRecordType();
        processor.process(resolveUnionType);
      }
      else {
        processedTypeIds = getOrCreateProcessingSet(type, processedTypeIds);
        List<JSType> types = ((JSUnionOrIntersectionType)type).getTypes();

        // Intersection members that come from an object literal are visited in reverse order.
        if (type instanceof JSIntersectionType && type.getSourceElement() instanceof JSObjectLiteralExpression) {
          types = ContainerUtil.reverse(types);
        }

        for (JSType jsType : types) {
          if (!processOnlyFinalType) processor.process(jsType);
          if (recurse) {
            processExpandedType(processor, jsType, completeSubstitute, true, processOnlyFinalType, processedTypeIds);
          }
        }
      }
      // Composite types always return false after their members are handled.
      return false;
    }

    if (type instanceof JSTypeImpl) {
      final JSTypeSource typeSource = type.getSource();
      JSType typedefValue;

      // A typedef is used for a strict source whose class cannot be resolved; otherwise the alias
      // target from resolution is tried.
      if (typeSource.isStrict() && type.resolveClass() == null && (typedefValue = ((JSTypeImpl)type).getJSTypedef()) != null ||
          ((typedefValue = ((JSTypeImpl)type).resolveType().getAliasedType()) != null)
      ) {
        // A TypeScript single type reference gets its default generic arguments filled in. If that
        // produces a generic, its substitution replaces the typedef value.
        if (
          typeSource.isTypeScript() &&
          typeSource.getSourceElement() instanceof TypeScriptSingleType
        ) {
          final JSType expanded = JSTypeImpl.expandDefaultGenericsForSingleType(
            type,
            ContainerUtil.emptyList(),
            ((JSTypeImpl)type).resolveType().getDeclarations()
          );

          if (expanded instanceof JSGenericTypeImpl) {
            typedefValue = expanded.substitute();
          }
        }

        if (!processOnlyFinalType) processor.process(typedefValue);

        // Without recursion, a typedef reports true after one step.
        if (!recurse) return true;

        return processExpandedType(
          processor, typedefValue, completeSubstitute, true,
          processOnlyFinalType, getOrCreateProcessingSet(type, processedTypeIds)
        );
      }
    }
    else if (type instanceof JSTypeWithIncompleteSubstitution || type instanceof JSEvaluableType &&
                                                                 !(type instanceof JSEvaluableOnlyType && type.isJavaScript()) ||
             type instanceof JSWrapperType
    ) {
      final JSType newType;
      if (type instanceof JSEvaluableType || type instanceof JSTypeWithIncompleteSubstitution) {
        // Evaluable and incompletely substituted types are substituted, completely when asked;
        // wrapper types are unwrapped instead.
        newType = completeSubstitute ? JSTypeWithIncompleteSubstitution.substituteCompletely(type) : type.substitute();
      }
      else {
        newType = unwrapType(type);
      }

      // An unchanged result falls through, and the type is treated as a leaf.
      if (type != newType) {
        if (!processOnlyFinalType) processor.process(newType);

        if (recurse) {
          processExpandedType(
            processor, newType, completeSubstitute, true, processOnlyFinalType, getOrCreateProcessingSet(type, processedTypeIds)
          );
        }
        return false;
      }
    }

    // Leaves are reported only in final-type mode, and the call returns true.
    if (processOnlyFinalType) processor.process(type);
    return true;
  }

  public static boolean areTypesCompatible(@Nullable JSType type1, @Nullable JSType type2, @Nullable ProcessingContext processingContext, @Nullable PsiElement psiContext) {
    // A null side stands for non-strict any.
    if (type1 == null) type1 = JSAnyType.get(psiContext, false);
    if (type2 == null) type2 = JSAnyType.get(psiContext, false);

    // Code-based types are substituted and compared again whenever substitution changes them.
    if (type1 instanceof JSCodeBasedType) {
      final JSType substitute = type1.substitute();
      if (substitute != type1) {
        return areTypesCompatible(substitute, type2, processingContext, psiContext);
      }
    }

    if (type2 instanceof JSCodeBasedType) {
      final JSType substitute = type2.substitute();
      if (substitute != type2) {
        return areTypesCompatible(type1, substitute, processingContext, psiContext);
      }
    }

    // A string literal is compatible with any string type on the other side, and only with those.
    if (type1 instanceof JSStringLiteralTypeImpl) return type2 instanceof JSStringType;
    if (type2 instanceof JSStringLiteralTypeImpl) return type1 instanceof JSStringType;

    // A non-primitive array matches a primitive array or an ActionScript Vector generic, in either
    // order.
    if (type1 instanceof JSArrayType && !((JSArrayType)type1).isPrimitive()) {
      if (type2 instanceof JSArrayType && ((JSArrayType)type2).isPrimitive()) return true;
      if (JSGenericTypeImpl.isGenericActionScriptVectorType(type2)) return true;
    }
    if (type2 instanceof JSArrayType && !((JSArrayType)type2).isPrimitive()) {
      if (type1 instanceof JSArrayType && ((JSArrayType)type1).isPrimitive()) return true;
      if (JSGenericTypeImpl.isGenericActionScriptVectorType(type1)) return true;
    }

    final boolean eq = type1.isEquivalentTo(type2, processingContext);
    if (eq) return true;

    // Without a PSI context, or in ActionScript, equivalence is the only test.
    if (psiContext == null || DialectDetector.isActionScript(psiContext)) return false;

    // Elsewhere, types that are assignable in both directions also count as compatible.
    if (type1.isDirectlyAssignableType(type2, processingContext) && type2.isDirectlyAssignableType(type1, processingContext)) return true;
    return false;
  }

  @Nullable
  public static JSType getTypeOfElement(@Nullable PsiElement element) {
    // An optional TypeScript property signature has undefined added to its type. This check comes
    // before the general type-owner branch.
    if (element instanceof TypeScriptPropertySignature &&
        ((TypeScriptPropertySignature)element).isOptional() &&
        ((TypeScriptPropertySignature)element).getJSType() != null
    ) {
      return TypeScriptTypeGuard.wrapWithUndefined(((TypeScriptPropertySignature)element).getJSType(), null);
    }

    // Classes give their static type, and type owners their own type.
    if (element instanceof JSClass) return ((JSClass)element).getStaticJSType();
    if (element instanceof JSTypeOwner) return ((JSTypeOwner)element).getJSType();

    if (element instanceof JSImplicitElement) {
      // Implicit elements have their stored type string parsed.
      return createType(((JSImplicitElement)element).getTypeString(), JSTypeSourceFactory.createTypeSource(element, true));
    }

    // Getter functions give their return type; other elements, and null, give null.
    if (element instanceof JSFunction && ((JSFunction)element).isGetProperty()) return ((JSFunction)element).getReturnType();

    return null;
  }

  public static boolean isActionScriptVectorType(@Nullable JSType type) {
    // TypeScript types are never Vector. Others match by qualified name, so Vector<T> counts too.
    if (type == null || type.getSource().isTypeScript()) return false;
    return "Vector".equals(getQualifiedNameMatchingType(type, false));
  }

  @NotNull
  public static String defaultValueOfType(@Nullable JSType retType) {
    // Null yields "undefined"; otherwise the type supplies its own default value text.
    if (retType == null) return "undefined";
    return retType.getDefaultValue();
  }

  @Deprecated
  @NonNls
  public static String defaultValueOfType(@NonNls String retType) {
    // Legacy mapping from type names to default literal text: numeric names give 0, Boolean gives
    // false, String gives an empty string literal, and anything else, or null, gives null.
    if (retType == null) {
      return "null";
    }
    switch (retType) {
      case "Number":
      case "int":
      case "uint":
        return "0";
      case "Boolean":
        return "false";
      case "String":
        return "\"\"";
      default:
        return "null";
    }
  }

  @Nullable
  public static List<JSType> getGenericTypeArguments(@Nullable JSType type) {
    // Generic types give their arguments.
    if (type instanceof JSGenericTypeImpl) return ((JSGenericTypeImpl)type).getArguments();
    // Tuples are answered through their array form.
    if (type instanceof JSTupleType) return getGenericTypeArguments(((JSTupleType)type).toArrayType(true));
    if (type instanceof JSArrayType) {
      // Arrays give one element type, or any when it is unknown, keeping the array's strictness.
      JSType jsType = ObjectUtils
        .coalesce(((JSArrayType)type).getType(), JSAnyType.get(type.getSource().getSourceElement(), type.isSourceStrict()));
      return Collections.singletonList(jsType);
    }
    // Aliases are followed, and so are generic parameters that have a constraint. Other types give
    // null.
    if (type instanceof JSAliasTypeImpl) {
      return getGenericTypeArguments(((JSAliasTypeImpl)type).getAlias());
    }
    if (type instanceof JSGenericParameterType) {
      JSType constraintType = ((JSGenericParameterType)type).getConstraintType();
      if (constraintType != null) {
        return getGenericTypeArguments(constraintType);
      }
    }
    return null;
  }

  @Contract("!null,_->!null")
  public static JSType expandEnumAndLiteralTypeByExpectedType(@Nullable JSType original, @Nullable JSType expectedType) {
    // Literal types are kept when the expected type contains literals itself, or when an enum
    // literal meets an expected string or number. Otherwise they are widened with resolution, e.g.
    // "a" against expected string becomes string.
    if (containsLiteralTypes(expectedType) || isEnumLiteralWithContextNumberOrString(original, expectedType)) return original;
    return widenLiteralTypes(original, true);
  }

  private static boolean isEnumLiteralWithContextNumberOrString(@Nullable JSType expressionJSType, @Nullable JSType expectedType) {
    return isEnumLiteral(expressionJSType) &&
           (expectedType instanceof JSStringType || expectedType instanceof JSNumberType);
  }

  @Contract("null -> false")
  public static boolean containsLiteralTypes(@Nullable JSType type) {
    // Type-operator-like and type-operator types count as literal outright.
    if (JSTypeCastUtil.isTypeOperatorLikeType(type)) return true;

    // A generic parameter is judged by its constraint, when it has one.
    if (type instanceof JSGenericParameterImpl) {
      JSType constraintType = ((JSGenericParameterImpl)type).getConstraintType();
      if (constraintType != null) type = constraintType;
    }

    if (type instanceof TypeScriptTypeOperatorJSTypeImpl) return true;

    Ref<Boolean> hasLiteral = Ref.create(false);
    // Every final expanded type is checked, e.g. "a" | "b" qualifies and string does not. Null
    // gives false.
    processExpandedType(
      t -> {
        if (isLiteralType(t, true)) {
          hasLiteral.set(true);
          return false;
        }
        return true;
      },
      type
    );

    return hasLiteral.get();
  }

  public static boolean isLiteralType(@Nullable JSType t, boolean expandTypeof) {
    // Literal, template literal, keyof and enum-literal types qualify.
    if (t instanceof JSLiteralType) return true;
    if (t instanceof JSTemplateLiteralType) return true;
    if (t instanceof JSKeyofType) return true;
    if (isEnumLiteral(t)) return true;

    // A conditional type that involves foreign generic parameters qualifies if either branch is a
    // literal type.
    if (
      t instanceof TypeScriptConditionalTypeJSTypeImpl &&
      hasForeignGenericParameter(t) &&
      (
        isLiteralType(((TypeScriptConditionalTypeJSTypeImpl)t).getTypeIfTrue(), false) ||
        isLiteralType(((TypeScriptConditionalTypeJSTypeImpl)t).getTypeIfFalse(), false)
      )
    ) {
      return true;
    }

    // A TypeScript generic parameter qualifies when its constraint does.
    if (t instanceof TypeScriptGenericParameterImpl) {
      JSType constraintType = ((TypeScriptGenericParameterImpl)t).getConstraintType();
      if (constraintType != null && isLiteralType(constraintType, false)) return true;
    }

    // With expandTypeof, the expanded and optimized form is checked once more without further
    // expansion.
    if (expandTypeof) {
      return isLiteralType(TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(t), false);
    }
    return false;
  }

  @Contract("null -> false")
  public static boolean isEnumLiteral(@Nullable JSType type) {
    // Non-resolvable types, including null, are never enum literals.
    if (!(type instanceof JSResolvableType)) return false;
    JSResolvedTypeInfo info = ((JSResolvableType)type).resolveType();
    return info.isEnumLiteral();
  }

  @Contract("null, _ -> false")
  public static boolean isStringOrStringUnion(@Nullable JSType type, boolean allowResolve) {
    if (type == null) return false;
    // Qualifies for a string type, or for a union with literal candidates whose members all
    // qualify recursively. For example "a" | "b" qualifies, while "a" | 1 does not.
    if (allowResolve) type = type.substitute();
    if (type instanceof JSStringType) return true;
    if (isUnionTypeWithLiteralCandidate(type)) {
      return ((JSUnionType)type).getTypes().stream().allMatch(el -> isStringOrStringUnion(el, allowResolve));
    }
    return false;
  }

  @Contract("null -> false")
  public static boolean isLiteralOrCompositeWithLiteralType(@Nullable JSType type) {
    if (type == null) return false;
    // True for a literal, or for a union with at least one literal member, at any depth of nested
    // unions.
    if (isLiteralType(type, true)) return true;
    if (isUnionTypeWithLiteralCandidate(type)) {
      return ((JSUnionType)type).getTypes().stream().anyMatch(el -> isLiteralOrCompositeWithLiteralType(el));
    }
    return false;
  }

  @Contract("null -> false")
  public static boolean containsLiteralOrEnumOrPrimitiveTypes(@Nullable JSType type) {
    if (type == null) return false;
    Ref<Boolean> hasLiteralOrPrimitiveOrEnum = Ref.create(false);
    // Every final expanded type is scanned, and the flag is set for strings, numbers, booleans,
    // bigints, literals, or named types that resolve to an enum. The processor never stops early.
    processExpandedType(
      t -> {
        if (t instanceof JSStringType ||
            t instanceof JSNumberType ||
            t instanceof JSBooleanType ||
            t instanceof JSBigIntType ||
            isLiteralType(t, true)) {
          hasLiteralOrPrimitiveOrEnum.set(true);
        }
        if (t instanceof JSTypeImpl) {
          final JSResolvedTypeInfo info = ((JSTypeImpl)t).resolveType();
          if (info.isEnum()) hasLiteralOrPrimitiveOrEnum.set(true);
        }
        return true;
      },
      type
    );

    return hasLiteralOrPrimitiveOrEnum.get();
  }

  @Nullable
  @Contract("!null->!null")
  public static JSType widenLiteralTypes(@Nullable JSType type) {
    return widenLiteralTypes(type, false);
  }

  @Nullable
  @Contract("!null,_->!null")
  public static JSType widenLiteralTypes(@Nullable JSType type, boolean allowResolve) {
    if (type == null) return null;
    // A type that allows widening widens itself, e.g. a string literal to string.
    if (type instanceof JSTypeWithWidening && ((JSTypeWithWidening)type).allowWidening()) return ((JSTypeWithWidening)type).widen(allowResolve);
    // A union holding literal candidates widens each member; any other type is returned unchanged.
    if (isUnionTypeWithLiteralCandidate(type)) {
      return ((JSUnionType)type).transformTypes(nested -> widenLiteralTypes(nested, allowResolve));
    }
    return type;
  }

  private static boolean isUnionTypeWithLiteralCandidate(@NotNull JSType type) {
    // JSTypeImpl is listed too, so unions of named references are widened member by member as
    // well.
    return type instanceof JSUnionType && hasTypes(type,
                                                   JSStringLiteralTypeImpl.class,
                                                   JSNumberLiteralTypeImpl.class,
                                                   JSBigIntLiteralTypeImpl.class,
                                                   JSBooleanLiteralTypeImpl.class,
                                                   JSTypeImpl.class
    );
  }

  @Contract("!null->!null")
  public static JSType getApparentType(@Nullable JSType type) {
    // Literals are widened first, so a literal has its general type as its apparent type.
    type = widenLiteralTypes(type);

    // Null and undefined become any, and a typeof type is wrapped for widening.
    if (type instanceof JSNullType ||
        type instanceof JSUndefinedType) return JSAnyType.get(type.getSource());
    if (type instanceof JSTypeofTypeImpl) return JSWidenType.createWidening(type, null);
    // Nested unions, intersections and tuples are simplified only when the tree contains one.
    if (hasTypes(type, JSUnionOrIntersectionType.class, JSTupleType.class)) type = simpleOptimizeNestedCompositeTypes(type);

    return type;
  }

  @NotNull
  public static JSType simpleOptimizeNestedCompositeTypes(@NotNull JSType type) {
    Function<JSType, JSType> cacheableTransformation = new JSCacheableTypeTransformerBase() {
      @Override
      public @NotNull JSType fun(@NotNull JSType type) {
        // Unions and intersections are optimized without resolving.
        if (type instanceof JSUnionOrIntersectionType) {
          final JSType optimizeTypeIfComposite =
            JSCompositeTypeImpl.optimizeTypeIfComposite(type, JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_NO_RESOLVE);
          // The optimized result is transformed again, so composites nested inside it are
          // optimized too.
          if (type != optimizeTypeIfComposite) return optimizeTypeIfComposite.transformTypeHierarchy(this);
        }

        // Tuples are rebuilt with transformed members, keeping names, optional start, readonly
        // flag and the widening setting.
        if (type instanceof JSTupleType) {
          JSTupleType tupleType = (JSTupleType)type;
          @NotNull final JSType optimizedType =
            JSCompositeTypeFactory.createTupleType(type.getSource(), ContainerUtil.map(tupleType.getTypes(), t -> t.transformTypeHierarchy(this)),
                                                   tupleType.getNames(), !tupleType.allowWidening(), tupleType.getOptionalStart(),
                                                   tupleType.isReadonly());
          return optimizedType;
        }

        return type;
      }
    };

    type = type.transformTypeHierarchy(cacheableTransformation
    );
    return type;
  }

  /**
   * @return common type of 2 types
   */
  public static JSType getCommonType(@NotNull JSType type1, @NotNull JSType type2, @Nullable DialectOptionHolder holder, boolean allowResolve) {
    // Two string types give plain string, except that in TypeScript two string literals go on to
    // the composite common type. TypeScript otherwise delegates to JSCompositeTypeImpl. Elsewhere,
    // equivalent types give type1, and anything else gives non-strict any.
    JSTypeSource source = type1.getSource();
    boolean isTypeScript = holder != null && holder.isTypeScript;
    if (type1 instanceof JSStringType && type2 instanceof JSStringType &&
        (!isTypeScript || !(type1 instanceof JSStringLiteralTypeImpl) || !(type2 instanceof JSStringLiteralTypeImpl))) {
      return JSNamedTypeFactory.createType("string", source, ((JSStringType)type1).isStaticOrInstance());
    }
    else if (isTypeScript) {
      return JSCompositeTypeImpl.getCommonType(type1, type2, null, allowResolve);
    }
    else if (type1.isEquivalentTo(type2, null, allowResolve)) {
      return type1;
    }

    return JSAnyType.getWithLanguage(source.getLanguage(), false);
  }

  @NotNull
  public static JSType replaceImplicitTypesWithAny(@NotNull JSType type) {
    type = type.transformTypeHierarchy((Function<JSType, JSType>)jsType -> {
      // Each node is judged after substitution and removal of decorations, but the original node
      // is kept when nothing changes.
      final JSType toProcess = getValuableType(jsType);

      if (jsType instanceof JSAnyType) return jsType;

      // Each non-strict TypeScript node becomes a strict any, tied to its source element when
      // there is one. Any nodes and strict nodes stay.
      if (!toProcess.isSourceStrict() && toProcess.isTypeScript()) {
        final PsiElement sourceElement = toProcess.getSource().getSourceElement();
        return sourceElement != null ? JSAnyType.get(sourceElement, true) : JSAnyType.getWithLanguage(
          toProcess.getSource().getLanguage(),
          true
        );
      }

      return jsType;
    });

    return type;
  }

  public static boolean isAnyType(JSType expressionType) {
    // Code-based types count as any here too.
    return expressionType instanceof JSAnyType ||
           expressionType instanceof JSUnionType && ((JSUnionType)expressionType).isAnyType() ||
           expressionType instanceof JSCodeBasedType;
  }

  @Contract("!null->!null;null->null")
  public static JSType unwrapType(@Nullable JSType topOwnerType) {
    // JSWrapperType layers are removed until the original type is reached, at most
    // MAX_ALIASES_TO_UNWRAP times. A longer chain returns the wrapper that remains after ten
    // steps.
    JSType result = topOwnerType;
    int i = 0;
    while (result instanceof JSWrapperType && i < MAX_ALIASES_TO_UNWRAP) {
      result = ((JSWrapperType)result).getOriginalType();
      i++;
    }
    return result;
  }

  public static boolean isNullOrUndefinedType(@Nullable JSType type) {
    return type instanceof JSUndefinedType || type instanceof JSNullType;
  }

  public static boolean isSingleTypeAlias(@NotNull JSType arrayType) {
    // True when the type resolves to exactly one type alias declaration.
    return arrayType instanceof JSResolvableType &&
           ((JSResolvableType)arrayType).resolveType().getDeclarationsOfType(TypeScriptTypeAlias.class).size() == 1;
  }

  public static boolean isAsyncIterable(@Nullable JSType type) {
    // Matches only the names AsyncIterableIterator and AsyncGenerator, directly or as the base of
    // a generic; AsyncIterable itself is not matched.
    boolean isAsyncIterable = false;
    if (type instanceof JSGenericTypeImpl) type = ((JSGenericTypeImpl)type).getType();
    if (type instanceof JSNamedType) {
      final String typeName = ((JSNamedType)type).getQualifiedName().getQualifiedName();
      if ("AsyncIterableIterator".equals(typeName) || "AsyncGenerator".equals(typeName)) isAsyncIterable = true;
    }
    return isAsyncIterable;
  }

  public static void addAllUnionParts(@NotNull JSType jsType, @NotNull List<@NotNull JSType> allTypes) {
    // Flattens one level of union into allTypes; nested unions are added as they are.
    if (jsType instanceof JSUnionType) {
      allTypes.addAll(((JSUnionType)jsType).getTypes());
    }
    else {
      allTypes.add(jsType);
    }
  }

  /**
   * Source of one candidate type for getCommonType; the type may be null.
   */
  public interface TypeProvider {
    @Nullable
    JSType getType();
  }

  public static JSType getCommonType(@NotNull Collection<? extends TypeProvider> providers, @Nullable PsiElement context, boolean allowResolve) {
    // ECMAScript 4 dialects fold the types pairwise and stop once the running result is any. When
    // either side is null, the running result becomes the provider's type. Other dialects, and a
    // null context, use getTypeScriptCommonType.
    DialectOptionHolder holder = context == null ? null : DialectDetector.dialectOfElement(context);
    if (holder != null && holder.isECMA4) {
      JSType commonType = null;
      for (TypeProvider provider : providers) {
        JSType exprType = provider.getType();
        commonType = commonType != null && exprType != null ? JSTypeUtils.getCommonType(commonType, exprType, holder, allowResolve) : exprType;
        if (commonType instanceof JSAnyType) break;
      }
      // An empty input, or a fold that ends on null, gives non-strict any.
      if (commonType == null) commonType = JSAnyType.get(context, false);
      return commonType;
    }
    return getTypeScriptCommonType(providers, context, allowResolve);
  }

  public static JSType getTypeScriptCommonType(@NotNull Collection<? extends TypeProvider> providers, @Nullable PsiElement context, boolean allowResolve) {
    List<JSType> types = new ArrayList<>(providers.size());
    boolean hasStringType = false;
    for (TypeProvider provider : providers) {
      JSType type = provider.getType();
      // A provider typed any decides the result at once.
      if (type instanceof JSAnyType) {
        return type;
      }
      types.add(type);
      if (type instanceof JSStringType && !(type instanceof JSStringLiteralTypeImpl)) hasStringType = true;
    }
    // When a non-literal string is present, string literals are dropped, e.g. "a" and string give
    // string.
    if (hasStringType) {
      types = ContainerUtil.filter(types, el -> !(el instanceof JSStringLiteralTypeImpl));
    }

    // The remaining types go to JSCompositeTypeImpl with a strict source built from the context.
    final JSTypeSource source = JSTypeSourceFactory.createTypeSource(context, true);
    return JSCompositeTypeImpl.getCommonType(types, source, allowResolve);
  }

  private static boolean isAssignableType(@Nullable JSType thisType, @Nullable JSType elementType, ProcessingContext processingContext) {
    // A null target accepts everything.
    return thisType == null || thisType.isDirectlyAssignableType(elementType, processingContext);
  }

  public static List<JSParameterTypeDecorator> getParameterTypeDecorators(List<? extends JSType> parameters) {
    // Wraps each bare type as a parameter that is neither optional nor rest.
    final List<JSParameterTypeDecorator> decorators = new ArrayList<>(parameters.size());
    for (JSType parameter : parameters) {
      decorators.add(new JSParameterTypeDecoratorImpl(parameter, false, false, true));
    }
    return decorators;
  }

  public static @NotNull JSContext combineJSContexts(@NotNull JSContext f, @NotNull JSContext g) {
    // For example STATIC with UNKNOWN gives UNKNOWN, and INSTANCE with anything gives INSTANCE.
    if (f == JSContext.STATIC && g == JSContext.STATIC) return JSContext.STATIC; // static and static produces static
    if (f == JSContext.INSTANCE || g == JSContext.INSTANCE) return JSContext.INSTANCE;
    return JSContext.UNKNOWN;
  }

  public static @NotNull Object getTypeInvalidationDependency() {
    // The global PSI modification counter is the dependency, so any PSI change invalidates values
    // tied to it.
    return PsiModificationTracker.MODIFICATION_COUNT;
  }

  public static @Nullable JSRecordType buildRecordTypeFromProperties(@NotNull Map<JSQualifiedName, String> properties,
                                                                     @NotNull Set<JSQualifiedName> optional,
                                                                     @NotNull JSTypeSource typeSource) {
    // Map entries are copied into pairs in the map's iteration order.
    List<Pair<JSQualifiedName, String>> list = new ArrayList<>(properties.size());
    for (Map.Entry<JSQualifiedName, String> entry : properties.entrySet()) {
      list.add(Pair.create(entry.getKey(), entry.getValue()));
    }

    return buildRecordTypeFromQualifiedNames(list, optional, typeSource);
  }

  /**
   * Trie node for property paths: children keyed by name component in insertion order, plus the
   * optional flag and the parsed type of the property that ends at this node.
   */
  private static class RecordTypeNode {
    Map<String, RecordTypeNode> myChildren = new LinkedHashMap<>();
    boolean myOptional;
    JSType myType;
  }

  @Nullable
  public static JSRecordType buildRecordTypeFromQualifiedNames(@NotNull Collection<? extends Pair<JSQualifiedName, String>> qualifiedNames,
                                                               @NotNull Set<JSQualifiedName> optional,
                                                               @NotNull JSTypeSource typeSource) {
    // Builds nested record types from dotted names. Each name is split into components and
    // inserted into the trie, and the type of its last component is parsed as JSDoc. For example,
    // a: Object with a.b: string gives {a: {b: string}}; the Object type of a is lost because a
    // node with children becomes a record.
    RecordTypeNode root = new RecordTypeNode();

    for (Pair<JSQualifiedName, String> property : qualifiedNames) {
      List<String> components = property.getFirst().toComponents();
      RecordTypeNode currentPath = root;

      for (int i = 0; i < components.size(); i++) {
        final String component = components.get(i);

        RecordTypeNode child = currentPath.myChildren.get(component);
        if (child == null) {
          child = new RecordTypeNode();
          // Optionality is fixed when a node is created, from the name that created it. For
          // example, with a.b alone, node a takes the optional flag of a.b.
          child.myOptional = optional.contains(property.getFirst());
          currentPath.myChildren.put(component, child);
        }
        currentPath = child;

        if (i == components.size() - 1) {
          final String typeString = property.getSecond();
          currentPath.myType = JSTypeUtils.createTypeFromJSDoc(typeString, typeSource);
        }
      }
    }

    // With no names, the root has no children and its null type is returned.
    return (JSRecordType)buildTypeFromRecordTypeNode(root, typeSource);
  }

  private static @Nullable JSType buildTypeFromRecordTypeNode(@NotNull RecordTypeNode node, @NotNull JSTypeSource typeSource) {
    // Leaves give their parsed type. Inner nodes become records whose properties are built
    // recursively, and any type parsed for the inner node itself is ignored.
    if (node.myChildren.isEmpty()) return node.myType;
    List<JSRecordType.TypeMember> typeMembers = new ArrayList<>(node.myChildren.size());

    for (Map.Entry<String, RecordTypeNode> entry : node.myChildren.entrySet()) {
      final JSType type = buildTypeFromRecordTypeNode(entry.getValue(), typeSource);
      typeMembers.add(new JSRecordTypeImpl.PropertySignatureImpl(entry.getKey(), type, entry.getValue().myOptional, false));
    }

    return new JSRecordTypeImpl(typeSource, typeMembers);
  }

  public static @NotNull Collection<JSImplicitElement> getImplicitMembersFromRecordType(@NotNull JSRecordType type,
                                                                                        @Nullable JSQualifiedName namespace,
                                                                                        @Nullable PsiElement parent) {
    // Creates an implicit property element for each property signature, typed with the property's
    // simple type text and placed under namespace. Other kinds of members are skipped.
    SmartList<JSImplicitElement> elements = new SmartList<>();

    for(JSRecordType.TypeMember member: type.getTypeMembers()) {
      if (member instanceof JSRecordType.PropertySignature) {
        final String name = ((JSRecordType.PropertySignature)member).getMemberName();
        JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(name, parent)
          .setNamespace(namespace)
          .setProperties(JSImplicitElement.Property.MinorImportance)
          .setType(JSImplicitElement.Type.Property)
          .setNamespaceExplicitlyDeclared(namespace != null);

        final JSType jsType = ((JSRecordType.PropertySignature)member).getJSType();

        // Nested record properties are expanded recursively under namespace.name. Their elements
        // are added before the property's own element.
        if (jsType instanceof JSRecordType) {
          Collection<JSImplicitElement> childElements = getImplicitMembersFromRecordType(
            (JSRecordType)jsType,
            JSQualifiedNameImpl.create(name, namespace),
            parent
          );
          elements.addAll(childElements);
        }

        if (jsType != null) {
          builder.setTypeString(jsType.getTypeText(JSType.TypeTextFormat.SIMPLE));
        }

        JSImplicitElementImpl element = new JSImplicitElementImpl(builder);
        elements.add(element);
      }
    }

    return elements;
  }

  @Contract("!null,_ -> !null")
  public static JSType transformTypeHierarchySafe(@Nullable JSType type, @NotNull Function<JSType, JSType> transformation) {
    // Null stays null; otherwise the transformation is applied across the whole type tree.
    if (type == null) return null;
    return type.transformTypeHierarchy(transformation);
  }

  public static boolean isNeedWrapTypeForSerialization(@Nullable JSType type) {
    return type instanceof JSUnionOrIntersectionType || type instanceof JSFunctionTypeImpl || type instanceof JSKeyofType;
  }

  public static @Nullable PsiElement getLocalScopeFromSource(@NotNull JSNamespace namespace) {
    // Only local namespaces have a local scope. A file source is its own scope; otherwise the
    // lexical scope or file of the source element is used, and null when there is no source
    // element.
    if (!namespace.isLocal()) return null;
    PsiElement sourceElement = namespace.getSource().getSourceElement();
    if (sourceElement instanceof PsiFile) return sourceElement;
    return sourceElement != null ? JSUseScopeProvider.getLexicalScopeOrFile(sourceElement) : null;
  }

  public static @Nullable @Contract("null -> null; !null -> !null") JSType removeNullableComponents(@Nullable JSType jsType) {
    if (jsType == null) return null;
    // Removes null and undefined from a composite. If nothing is left, never is returned, e.g.
    // string | null gives string and null gives never.
    final JSType optimized = JSCompositeTypeImpl.optimizeTypeIfComposite(
      jsType,
      JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_REMOVED_NULL_UNDEFINED
    );

    if (isNullOrUndefinedType(optimized)) return new TypeScriptNeverJSTypeImpl(optimized.getSource());
    return optimized;
  }

  public static @Nullable @Contract("null -> null; !null -> !null") JSType removeFalsyComponents(@Nullable JSType jsType) {
    if (jsType == null) return null;
    // Removes falsy members from a composite; an all-falsy result becomes never.
    final JSType optimized = JSCompositeTypeImpl.optimizeTypeIfComposite(
      jsType,
      JSUnionOrIntersectionType.OptimizedKind.OPTIMIZED_REMOVED_FALSY
    );

    if (JSTypeCastUtil.isFalsy(optimized)) return new TypeScriptNeverJSTypeImpl(optimized.getSource());
    return optimized;
  }

  public static boolean isLocalOrFromSource(@NotNull JSNamespace namespace) {
    // Local namespaces qualify. Otherwise a top-level name qualifies when its source element is a
    // named element of the same name that has a lexical scope.
    if (namespace.isLocal()) return true;
    JSQualifiedName qualifiedName = namespace.getQualifiedName();
    if (qualifiedName != null && qualifiedName.getParent() == null) {
      final PsiElement sourceElement = namespace.getSourceElement();
      if (sourceElement instanceof JSNamedElement && qualifiedName.getName().equals(((JSNamedElement)sourceElement).getName())) {
        if (JSUseScopeProvider.getLexicalScope(sourceElement) != null) return true;
      }
    }

    return false;
  }
}
