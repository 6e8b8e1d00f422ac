/*
 * Derives TypeScript literal-key types for string literals and computed property names, and finds
 * the member of an owner type whose computed key matches a given literal type. For a string
 * literal, the contextual type is found by walking up its enclosing expression. That type is then
 * expanded and scanned for matching key types, tagged literal types or enum literal types, which
 * become a JSTypeKeyTypeImpl or JSTaggedLiteralKeyTypeImpl. For a computed name, its reference
 * name is resolved in scope through a per-element parameterized cache guarded by RecursionManager,
 * and the resolved element's type becomes the key type. evalForAllProperties walks the members of
 * a class hierarchy, object literal or object type with a callback, and
 * getTypeFromComputedNameProperty plugs getTypeForComputedNameMember into it.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ecmascript6.psi.ES6ComputedName;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.ecmascript6.psi.JSClassExpression;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCaseClause;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSConstStatusOwner;
import com.intellij.lang.javascript.psi.JSExpectedTypeKind;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSSwitchStatement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeOwner;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.JSComputedPropertyNameOwner;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCastExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSBigIntLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSCompositeTypeFactory;
import com.intellij.lang.javascript.psi.types.JSExoticStringLiteralType;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericTypeImpl;
import com.intellij.lang.javascript.psi.types.JSLiteralType;
import com.intellij.lang.javascript.psi.types.JSNamedTypeFactory;
import com.intellij.lang.javascript.psi.types.JSResolvableType;
import com.intellij.lang.javascript.psi.types.JSResolvedTypeInfo;
import com.intellij.lang.javascript.psi.types.JSSimpleRecordTypeImpl;
import com.intellij.lang.javascript.psi.types.JSStringLiteralTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTaggedLiteralKeyTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeKeyTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.TypeScriptGenericThisTypeImpl;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.util.TripleFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptLiteralKeyUtil {
  /**
   * Key for the parameterized cached value stored on a computed-name element; the parameter is the
   * (element, reference name) pair that PROVIDER resolves.
   */
  private static final Key<ParameterizedCachedValue<PsiElement, Pair<PsiElement, String>>> CACHE_KEY =
    Key.create("TypeScriptLiteralKeyUtil.getTypeForComputedPropExpression");
  /**
   * Computes the resolved element for a (context, name) pair; the result is dropped when the
   * context element changes or when the global type invalidation dependency changes.
   */
  private static final ParameterizedCachedValueProvider<PsiElement, Pair<PsiElement, String>> PROVIDER =
    p -> CachedValueProvider.Result.create(resolveElementInScope(p),
                                           p.first,
                                           JSTypeUtils.getTypeInvalidationDependency());

  /**
   * Turns a string literal type into a tagged key type based on the literal's parent: an enum
   * field parent tags it with that enum member's literal type, and a string literal type node
   * parent goes through tryCreate. Any other parent, including null, gives null.
   */
  @Nullable
  public static JSType modifyStringLiteralTypeForTaggedLiteralType(@NotNull JSExpression rawqualifier,
                                                                   @NotNull JSStringLiteralTypeImpl type,
                                                                   @Nullable PsiElement parent) {
    if (parent instanceof TypeScriptEnumField) {
      return createTaggedTypeForEnumField(rawqualifier, type, (TypeScriptEnumField) parent);
    }
    if (!(parent instanceof TypeScriptStringLiteralType)) {
      return null;
    }
    // The expression itself is passed as the context.
    return JSTaggedLiteralKeyTypeImpl.tryCreate(rawqualifier, (TypeScriptType) parent, type.getLiteral());
  }

  /**
   * Returns null when the field has no owning enum. Otherwise it tags the literal with an enum
   * literal type named by the owner's qualified name and sourced at the field, while the tagged
   * type itself is sourced at the context.
   */
  @Nullable
  private static JSTaggedLiteralKeyTypeImpl createTaggedTypeForEnumField(@NotNull PsiElement context,
                                                                         @NotNull JSStringLiteralTypeImpl type,
                                                                         @NotNull TypeScriptEnumField parent) {
    TypeScriptEnum owner = parent.getOwner();
    if (owner == null) {
      return null;
    }
    return new JSTaggedLiteralKeyTypeImpl(type.getLiteral(),
                                          JSNamedTypeFactory.createEnumLiteralType(owner.getQualifiedName(), parent,
                                                                                   JSTypeSourceFactory.createTypeSource(parent, true)),
                                          JSTypeSourceFactory.createTypeSource(context, true));
  }

  /**
   * Uses the literal's contextual type to decide what kind of key it is. Matching key-type source
   * elements take priority over alias types: if both occur in the expanded contextual type, only a
   * JSTypeKeyTypeImpl is returned. If neither occurs, or there is no contextual type, the result
   * is null.
   */
  @Nullable
  public static JSType modifyStringLiteralTypeByContextualType(@NotNull JSExpression rawqualifier, @NotNull JSStringLiteralTypeImpl type) {
    JSType contextualType = findContextualTypeForLiteralLocation(rawqualifier);
    if (contextualType == null) return null;

    // A generic parameter contributes its constraint, so a literal checked against T extends "a" |
    // "b" is matched against that union.
    if (contextualType instanceof JSGenericParameterImpl) {
      contextualType = ((JSGenericParameterImpl)contextualType).getConstraintType();
    }

    // The expanded type is fully substituted afterwards, so the scan below sees concrete members
    // rather than partly substituted ones.
    contextualType = TypeScriptTypeRelations.expandAndOptimizeTypeRecursive(contextualType);

    if (contextualType instanceof JSTypeWithIncompleteSubstitution) {
      contextualType = ((JSTypeWithIncompleteSubstitution)contextualType).substituteCompletely();
    }

    // The set removes duplicate source elements while keeping insertion order; the alias list is
    // de-duplicated by hand with contains checks before each add.
    Set<PsiElement> sourceElements = new LinkedHashSet<>();
    List<JSType> typesWithAliases = new ArrayList<>();
    String literal = type.getLiteral();
    JSTypeUtils.processExpandedType(t -> {

      // A key type contributes its source elements only when its literal equals this literal, e.g.
      // "a" matches a key type for "a" but not one for "b".
      if (t instanceof JSTypeKeyTypeImpl) {
        if (literal.equals(((JSTypeKeyTypeImpl)t).getLiteral())) {
          sourceElements.addAll(((JSTypeKeyTypeImpl)t).getKeySourceElements());
        }
      }
      else if (t instanceof JSTaggedLiteralKeyTypeImpl) {
        // A tagged key type contributes its referenced type whatever its literal is.
        JSType referencedType = ((JSTaggedLiteralKeyTypeImpl)t).getReferencedType();
        if (!typesWithAliases.contains(referencedType)) {
          typesWithAliases.add(referencedType);
        }
      }
      else if (t instanceof JSResolvableType) {
        final JSResolvedTypeInfo typeInfo = ((JSResolvableType)t).resolveType();
        // A single enum member type contributes only when it resolves to exactly one enum field
        // declaration; an ambiguous resolution adds nothing.
        if (typeInfo.isEnumLiteral()) {
          final Collection<TypeScriptEnumField> fields = typeInfo.getDeclarationsOfType(TypeScriptEnumField.class);
          if (fields.size() == 1) {
            addFromEnumField(rawqualifier, typesWithAliases, t, fields.iterator().next());
          }
        }
        else if (typeInfo.isEnumWithLiteralValues()) {
          // A whole enum with literal values contributes every one of its enum fields, across all
          // of its declarations.
          for (TypeScriptEnum typeScriptEnum : typeInfo.getDeclarationsOfType(TypeScriptEnum.class)) {
            for (JSField field : typeScriptEnum.getFields()) {
              if (field instanceof TypeScriptEnumField) {
                addFromEnumField(rawqualifier, typesWithAliases, t, (TypeScriptEnumField)field);
              }
            }
          }
        }
      }

      // Returning true keeps the scan going so every expanded constituent is inspected.
      return true;
    }, contextualType, false, true, true);

    if (sourceElements.size() > 0) {
      return new JSTypeKeyTypeImpl(type.getLiteral(), sourceElements, type.getSource());
    }
    if (typesWithAliases.size() > 0) {
      // The distinct alias types are combined into one union sourced at the literal expression,
      // and the literal is tagged with it.
      return new JSTaggedLiteralKeyTypeImpl(type.getLiteral(),
                                            JSCompositeTypeFactory.createUnionType(JSTypeSourceFactory.createTypeSource(rawqualifier, true),
                                                                                   typesWithAliases),
                                            type.getSource());
    }
    return null;
  }

  /**
   * Builds a string literal type from the field's constant string value and adds the resulting
   * tagged type's referenced enum type once. Fields without a string value, such as numeric
   * members, are skipped.
   */
  private static void addFromEnumField(@NotNull JSExpression rawqualifier,
                                       List<JSType> typesWithAliases,
                                       JSType t,
                                       TypeScriptEnumField field) {
    String stringValue = field.getConstantValue().getStringValue();
    if (stringValue != null) {
      final JSTaggedLiteralKeyTypeImpl taggedType = createTaggedTypeForEnumField(rawqualifier,
                                                                                 new JSStringLiteralTypeImpl(stringValue, false, t.getSource()),
                                                                                 field);
      final JSType referencedType = taggedType == null ? null : taggedType.getReferencedType();
      if (!typesWithAliases.contains(referencedType)) {
        typesWithAliases.add(referencedType);
      }
    }
  }

  /**
   * Finds the type a literal is expected to have from its place in the tree, recursing on wrapping
   * expressions so that the enclosing expression's context applies.
   */
  @Nullable
  private static JSType findContextualTypeForLiteralLocation(@NotNull JSExpression rawqualifier) {
    PsiElement parent = rawqualifier.getParent();
    if (parent instanceof JSParenthesizedExpression) {
      return findContextualTypeForLiteralLocation((JSParenthesizedExpression)parent);
    }
    if (parent instanceof JSBinaryExpression) {
      IElementType operationSign = ((JSBinaryExpression)parent).getOperationSign();
      // For || either operand takes the whole expression's context; for && and comma only the
      // right operand does, and a left operand falls through to the plain expected-type lookup
      // below.
      boolean onlyRightArgAccepted = operationSign == JSTokenTypes.ANDAND || operationSign == JSTokenTypes.COMMA;
      if (operationSign == JSTokenTypes.OROR || onlyRightArgAccepted) {
        JSExpression lOperand = ((JSBinaryExpression)parent).getLOperand();
        JSExpression rOperand = ((JSBinaryExpression)parent).getROperand();
        if ((lOperand == rawqualifier && !onlyRightArgAccepted) || rOperand == rawqualifier) {
          return findContextualTypeForLiteralLocation((JSBinaryExpression)parent);
        }
      }
      else if (operationSign == JSTokenTypes.EQEQ || operationSign == JSTokenTypes.EQEQEQ ||
               operationSign == JSTokenTypes.NE || operationSign == JSTokenTypes.NEQEQ) {
        JSExpression lOperand = ((JSBinaryExpression)parent).getLOperand();
        JSExpression rOperand = ((JSBinaryExpression)parent).getROperand();
        if (lOperand == rawqualifier && rOperand != null) {
          JSType type = JSResolveUtil.getExpressionJSType(rOperand);
          if (type != null) {
            return type;
          }
        }
        else if (rOperand == rawqualifier && lOperand != null) {
          JSType type = JSResolveUtil.getExpressionJSType(lOperand);
          if (type != null) {
            return type;
          }
        }
      }
      return JSDialectSpecificHandlersFactory.findExpectedType(rawqualifier, JSExpectedTypeKind.CONTEXTUAL);
    }
    else if (parent instanceof TypeScriptCastExpression && ((TypeScriptCastExpression)parent).getExpression() == rawqualifier) {
      return findContextualTypeForLiteralLocation((TypeScriptCastExpression)parent);
    }
    else if (parent instanceof JSConditionalExpression &&
             (((JSConditionalExpression)parent).getThen() == rawqualifier || ((JSConditionalExpression)parent).getElse() == rawqualifier)) {
      return findContextualTypeForLiteralLocation((JSConditionalExpression)parent);
    }
    else if (parent instanceof JSCaseClause) {
      JSSwitchStatement switchStatement = ((JSCaseClause)parent).getSwitchStatement();
      if (switchStatement == null) return null;

      JSExpression expression = switchStatement.getSwitchExpression();
      if (expression == null) return null;

      return JSResolveUtil.getExpressionJSType(expression);
    }
    else {
      return JSDialectSpecificHandlersFactory.findExpectedType(rawqualifier, JSExpectedTypeKind.CONTEXTUAL);
    }
  }

  /**
   * Returns the declared type of the first member whose computed key matches parameterType,
   * stopping at the first non-null result.
   */
  @Nullable
  public static JSType getTypeFromComputedNameProperty(@NotNull final JSType ownerType, @NotNull final JSType parameterType) {
    return evalForAllProperties(ownerType, (member, sourceElement, depth) -> getTypeForComputedNameMember(parameterType, member, sourceElement), false);
  }

  /**
   * Applies func to each member of the owner type with the member, the owner's source element and
   * the hierarchy depth. When enumerateAllMatches is false, the first non-null result is returned.
   * When it is true, every member is visited and the method always returns null, so callers depend
   * on the callback's side effects.
   */
  @Nullable
  public static <T> T evalForAllProperties(@NotNull JSType ownerType,
                                           @NotNull TripleFunction<? super PsiElement, ? super PsiElement, ? super Integer,
                                             ? extends T> func,
                                           boolean enumerateAllMatches) {
    ownerType = JSTypeUtils.unwrapType(ownerType);
    // A generic type is reduced to its base type so that its declaration can be found, while
    // ownerType itself keeps the generic arguments for the callback's source element.
    final JSType finalType = ownerType instanceof JSGenericTypeImpl ? JSTypeUtils.unwrapType(((JSGenericTypeImpl)ownerType).getType())
                                                                    : ownerType;
    final JSType[] fullType = new JSType[]{finalType};

    fullType[0] = fullType[0].substitute();
    // A generic this type is substituted once more to reach the type it stands for.
    if (fullType[0] instanceof TypeScriptGenericThisTypeImpl) {
      fullType[0] = fullType[0].substitute();
    }
    if (fullType[0] instanceof JSResolvableType) {

      final JSResolvedTypeInfo resolvedTypeInfo = ((JSResolvableType)fullType[0]).resolveType();
      final JSClass jsClass = resolvedTypeInfo.getDeclarationOfType(JSClass.class);
      if (jsClass != null) {
        T t = addForClass(ownerType, func, enumerateAllMatches, jsClass);
        if (t != null) return t;
      }
    }
    else if (fullType[0] instanceof JSSimpleRecordTypeImpl) {
      // Record types are walked only when their source is an object literal, a TypeScript object
      // type or a class expression, each at depth 0 for direct members; any other source yields
      // null.
      PsiElement sourceElement = fullType[0].getSource().getSourceElement();
      if (sourceElement instanceof JSObjectLiteralExpression) {
        for (JSProperty member : ((JSObjectLiteralExpression)sourceElement).getProperties()) {
          T type = func.fun(member, ownerType.getSource().getSourceElement(), 0);
          if (!enumerateAllMatches && type != null) {
            return type;
          }
        }
      }
      else if (sourceElement instanceof TypeScriptObjectType) {
        for (TypeScriptTypeMember member : ((TypeScriptObjectType)sourceElement).getTypeMembers()) {
          T type = func.fun(member, ownerType.getSource().getSourceElement(), 0);
          if (!enumerateAllMatches && type != null) {
            return type;
          }
        }
      }
      else if (sourceElement instanceof JSClassExpression) {
        T t = addForClass(ownerType, func, enumerateAllMatches, (JSClassExpression)sourceElement);
        if (t != null) return t;
      }

    }
    return null;
  }

  /**
   * Visits each class in the hierarchy of jsClass, calling func on every member with the depth
   * reported by the hierarchy walk. A non-null result ends the walk when enumerateAllMatches is
   * false; if that result is a JSType, the substitutor of the class where it was found is applied
   * to it.
   */
  @Nullable
  private static <T> T addForClass(@NotNull JSType ownerType,
                                   @NotNull TripleFunction<? super PsiElement, ? super PsiElement, ? super Integer, ? extends T> func,
                                   boolean enumerateAllMatches, @NotNull JSClass jsClass) {
    Ref<T> ref = Ref.create(null);
    JSClassUtils.processClassesInHierarchy(jsClass, true, (currentClass, typeSubstitutor, fromImplements, fromStaticContext, depth) -> {
      for (final PsiElement member : currentClass.getMembers()) {
        T type = func.fun(member, ownerType.getSourceElement(), depth);
        if (!enumerateAllMatches && type != null) {
          if (type instanceof JSType) type = (T)JSTypeUtils.applyGenericArguments((JSType)type, typeSubstitutor);
          ref.set(type);
          return false;
        }
      }
      return true;
    });
    return ref.get();
  }

  /**
   * Resolves a qualified name relative to scopeContext and returns the first resolved element, or
   * null when nothing resolves.
   */
  public static PsiElement resolveElementInScopeByQualifiedName(@NotNull String name, @NotNull PsiElement scopeContext) {
    final Collection<PsiElement> results = new TypeScriptQualifiedNameResolver(scopeContext, true).resolveQualifiedName(name);
    return ContainerUtil.getFirstItem(results);
  }

  /**
   * If resolving the same (context, name) pair re-enters itself, doPreventingRecursion returns
   * null instead of recursing again.
   */
  private static PsiElement resolveElementInScope(@NotNull Pair<PsiElement, String> key) {
    return RecursionManager.doPreventingRecursion(key, false,
                                                  () -> resolveElementInScopeByQualifiedName(key.second, key.first));
  }

  /**
   * A computed name whose expression gives no reference name has no key type.
   */
  @Nullable
  public static JSType getTypeForComputedPropExpression(@NotNull ES6ComputedName computedPropertyName) {
    String name = computedPropertyName.getExpressionAsReferenceName();
    if (name == null) {
      return null;
    }
    return getTypeForComputedName(computedPropertyName, name);
  }

  /**
   * The resolved element decides the result. A literal expression gives its expression type, and
   * an enum field with a literal, non-bigint value gives that value's type. Otherwise the
   * element's own type is used.
   */
  @Nullable
  public static JSType getTypeForComputedName(@Nullable PsiElement computedPropertyName, String name) {
    if (computedPropertyName == null) {
      return null;
    }
    PsiElement element = CachedValuesManager.getManager(computedPropertyName.getProject()).getParameterizedCachedValue(
      computedPropertyName,
      CACHE_KEY,
      PROVIDER, false,
      Pair.create(computedPropertyName, name));
    if (element == null) {
      return null;
    }
    else if (element instanceof JSLiteralExpression) {
      return JSResolveUtil.getExpressionJSType((JSExpression)element);
    }
    else {
      JSType value = getTypeFromEnumField(element);
      if (value != null) {
        return value;
      }

      // In JavaScript files an element that is not declared const takes the general element type;
      // const elements and all non-JavaScript files use the resolver's element type.
      if (DialectDetector.isJavaScript(computedPropertyName) &&
          (!(element instanceof JSConstStatusOwner) || !((JSConstStatusOwner)element).isConst())) {
        return JSTypeUtils.getTypeOfElement(element);
      }
      return JSResolveUtil.getElementJSType(element);
    }
  }

  /**
   * Only enum fields with a literal constant value qualify; a bigint literal type is turned into
   * null, so bigint enum members never act as keys.
   */
  @Nullable
  private static JSType getTypeFromEnumField(@Nullable PsiElement element) {
    if (element instanceof TypeScriptEnumField) {
      EnumConstantValue value = ((TypeScriptEnumField)element).getConstantValue();
      if (value.isLiteral()) {
        JSType type = value.getExpandedJSType(element);
        return type instanceof JSBigIntLiteralTypeImpl ? null : type;
      }
    }
    return null;
  }

  /**
   * Returns the member's declared type when the member is a property or field whose computed key
   * has a literal type equal to parameterType; all other members give null.
   */
  @Nullable
  @Contract("_, null, _ -> null")
  public static JSType getTypeForComputedNameMember(@Nullable JSType parameterType,
                                                    @Nullable PsiElement member,
                                                    @Nullable PsiElement sourceElement) {
    if (member instanceof ES6Property || member instanceof JSField) {
      final ES6ComputedName computedPropertyName = ((JSComputedPropertyNameOwner)member).getComputedPropertyName();
      if (computedPropertyName == null) return null;

      JSType expressionJSType = TypeScriptLiteralKeyUtil.getTypeForComputedPropExpression(computedPropertyName);
      if (expressionJSType instanceof JSLiteralType) {
        if (expressionJSType instanceof JSExoticStringLiteralType) {
          expressionJSType = ((JSExoticStringLiteralType)expressionJSType).asSimpleLiteralType();
        }
        // An enum member type is replaced by its literal value's type, so a key written as [E.A]
        // matches parameter E.A: both sides become the literal type of A's value.
        if (parameterType instanceof JSResolvableType) {
          JSResolvedTypeInfo info = ((JSResolvableType)parameterType).resolveType();
          if (info.isEnumLiteral()) {
            JSType fromEnumField = getTypeFromEnumField(info.getDeclarationOfType(TypeScriptEnumField.class));
            if (fromEnumField != null) {
              parameterType = fromEnumField;
            }
          }
        }
        // The comparison is tried as is and again with widening disabled, so a widening and a
        // non-widening literal of the same value still match.
        if (expressionJSType.isEquivalentTo(parameterType, null) ||
            ((JSLiteralType)expressionJSType).copyWithAllowWidening(false).isEquivalentTo(parameterType, null)) {
          JSType type = ((JSTypeOwner)member).getJSType();
          if (type == null) return null;
          // For an indexed access like obj[k], generic parameters in the member type are evaluated
          // from the qualifier obj, so the result reflects obj's type arguments.
          if (sourceElement instanceof JSIndexedPropertyAccessExpression) {
            JSExpression qualifier = ((JSIndexedPropertyAccessExpression)sourceElement).getQualifier();
            if (qualifier != null) {
              type = JSGenericTypesEvaluator.getEvaluator(qualifier)
                .evaluateGenericsFromQualifier(type, qualifier, (JSExpression)sourceElement);
            }
          }
          return type;
        }
      }
    }
    return null;
  }
}
