/*
 * Models a TypeScript indexed access type, an owner type read at a key type, and works out which
 * type that read yields. Substitution turns the key into literal property names and then tries, in
 * order, a tuple slot, the owner's properties, class member signatures, a computed-name property,
 * an index signature, and finally any. When either part holds foreign generic parameters, plain
 * substitution leaves the type as is, while substituteCompletely runs the lookup with a fresh
 * context and caches the result. Assignability first asks the substituted type, then reasons about
 * generic owners and keys through their constraints.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.ecmascript6.TypeScriptLiteralKeyUtil;
import com.intellij.lang.javascript.psi.JSField;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.ecma6.EnumConstantValue;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnumField;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeGuard;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Both parts are final and never reassigned, so transforms and source changes build new instances
 * instead of mutating this one.
 */
public final class TypeScriptIndexedAccessJSTypeImpl extends JSTypeBaseImpl implements JSType.CompositeStructure, JSEvaluableType, JSTypeWithIncompleteSubstitution {
  @NotNull
  private final JSType myOwner;
  @NotNull
  private final JSType myParameterType;

  /**
   * Evaluated at most once, on first read, and then shared by substituteImpl and
   * substituteCompletely.
   */
  private final AtomicNotNullLazyValue<Boolean> myHasForeignParameters = AtomicNotNullLazyValue.createValue(this::hasForeignGenericParameters);

  @ApiStatus.Internal
  public TypeScriptIndexedAccessJSTypeImpl(@NotNull JSType owner, @NotNull JSType parameterType, @NotNull JSTypeSource source) {
    super(source);
    myOwner = owner;
    myParameterType = parameterType;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    JSType owner = getOwner();
    // Only the owner may need parentheses; the key already sits inside the square brackets.
    boolean shouldWrap = JSTypeUtils.isNeedWrapTypeForSerialization(owner);
    if (shouldWrap) builder.append("(");
    owner.buildTypeText(format, builder);
    if (shouldWrap) builder.append(")");

    builder.append("[");
    final JSType type = getParameterType();
    type.buildTypeText(format, builder);
    builder.append("]");
  }

  @Override
  protected int hashCodeImpl() {
    // Hashes exactly the two parts that isEquivalentToWithSameClass compares.
    return Objects.hash(getOwner(), getParameterType());
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType newOwner = JSTypeUtils.transformTypeHierarchySafe(getOwner(), childTransform);
    JSType newParameterType = JSTypeUtils.transformTypeHierarchySafe(getParameterType(), childTransform);
    // Reference comparison keeps this instance when the transform changed neither child, so
    // unchanged hierarchies allocate nothing.
    if (newOwner == getOwner() && newParameterType == getParameterType()) {
      return this;
    }
    return JSCompositeTypeFactory.createIndexedAccessType(newOwner, newParameterType, getSource());
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // The resolved form is used only when it is informative: an any result is skipped, and so is a
    // result identical to this, which would just re-enter this method.
    JSType substitute = substituteCompletely();
    if (!(substitute instanceof JSAnyType) && substitute != this &&
        substitute.isDirectlyAssignableType(elementType, processingContext)) return true;

    JSType parameterType = getParameterType();
    // When both sides have generic keys, only the owners are compared and the keys are not checked
    // against each other.
    if (elementType instanceof TypeScriptIndexedAccessJSTypeImpl &&
        parameterType instanceof JSGenericParameterImpl &&
        ((TypeScriptIndexedAccessJSTypeImpl)elementType).getParameterType() instanceof JSGenericParameterImpl) {
      final JSType thisOwner = getOwner();

      final JSType otherOwner = ((TypeScriptIndexedAccessJSTypeImpl)elementType).getOwner();

      return thisOwner.isDirectlyAssignableType(otherOwner, processingContext);
    }

    JSType owner = getOwner();

    // A generic owner with constraint C is retried as C[key], so T[K] with T extends Foo can
    // accept what Foo[K] accepts.
    if (owner instanceof JSGenericParameterImpl) {
      final JSType constraintType = ((JSGenericParameterImpl)owner).getConstraintType();

      if (constraintType != null &&
          JSCompositeTypeFactory.createIndexedAccessType(constraintType, parameterType, getSource())
            .isDirectlyAssignableType(elementType, processingContext)) {
        return true;
      }
    }
    // A generic key whose constraint substitutes to a union is split, e.g. K extends "a" | "b"
    // succeeds if owner["a"] or owner["b"] accepts the element.
    if (parameterType instanceof JSGenericParameterImpl) {
      final JSType constraintType = ((JSGenericParameterImpl)parameterType).getConstraintType();
      if (constraintType != null) {
        final JSType subst = constraintType.substitute();
        if (subst instanceof JSUnionType) {
          for (JSType type : ((JSUnionType)subst).getTypes()) {
            if (JSCompositeTypeFactory.createIndexedAccessType(owner, type, getSource()).isDirectlyAssignableType(elementType,
                                                                                                                  processingContext)) {
              return true;
            }
          }
        }
      }
    }

    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new TypeScriptIndexedAccessJSTypeImpl(getOwner(), getParameterType(), source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext context, boolean allowResolve) {
    final TypeScriptIndexedAccessJSTypeImpl indexedAccessJSType = (TypeScriptIndexedAccessJSTypeImpl)type;
    return indexedAccessJSType.getOwner().isEquivalentTo(getOwner(), context, allowResolve) &&
           indexedAccessJSType.getParameterType().isEquivalentTo(getParameterType(), context, allowResolve);
  }

  @Nullable
  @Override
  public JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // With foreign generic parameters the outer context cannot resolve them, so the type is
    // returned unchanged.
    if (myHasForeignParameters.getValue() == Boolean.TRUE) {
      return this;
    }
    return substituteInternal(context);
  }

  @Override
  public @NotNull JSType substituteCompletely() {
    if (myHasForeignParameters.getValue() == Boolean.TRUE) {
      // The empty context substitutes with no outer bindings, and the result is stored under
      // SUBSTITUTE_COMPLETE so it is computed once per instance.
      return getLocalCachedType(
        () -> substituteInternal(new JSTypeSubstitutionContextImpl()),
        SUBSTITUTE_COMPLETE);
    }
    return substitute();
  }

  private boolean hasForeignGenericParameters() {
    return JSTypeUtils.hasForeignGenericParameter(getOwner()) ||
           JSTypeUtils.hasForeignGenericParameter(getParameterType());
  }

  @Nullable
  public JSType substituteInternal(@NotNull JSTypeSubstitutionContext context) {
    final JSType owner = getOwner();
    final JSType ownerType = context.substituteNested(owner);
    if (ownerType == null) return null;
    final JSType parameterType = getParameterType();
    final JSType parameterTypeExpanded = context.substituteNested(parameterType);
    if (parameterTypeExpanded == null) return null;
    final Collection<String> parameterStrings = getParameterStrings(parameterTypeExpanded);

    // Tuple access needs exactly one key name starting with a digit; it is parsed as a double and
    // truncated, so "1" and "1.5" both read slot 1.
    if (ownerType instanceof JSTupleType && parameterStrings.size() == 1) {
      final String next = parameterStrings.iterator().next();
      if (!StringUtil.isEmpty(next) && StringUtil.isDecimalDigit(next.charAt(0))) {
        try {
          final int index = (int)Double.parseDouble(next);
          if (((JSTupleType)ownerType).hasTypeByIndex(index)) {
            final JSType type = ((JSTupleType)ownerType).getTypeByIndex(index);
            if (type != null) {
              return type;
            }
          }
        }
        catch (NumberFormatException e) {/* nevermind */}
      }
    }

    // Copying into a set drops repeated names, so a key like "a" | "a" looks the property up only
    // once.
    final Set<String> strings = new HashSet<>(parameterStrings);
    JSRecordType recordType = null;

    List<JSType> result = new SmartList<>();
    if (!strings.isEmpty()) {
      // The fallback map is built only on the first name missing from the record type and is then
      // reused for the remaining names.
      Map<String, JSRecordType.PropertySignature> allSignatures = null;
      recordType = ownerType.asRecordType();
      // Under strictNullChecks an optional property's type gets undefined added, as addType does
      // below.
      final boolean isStrictNullChecks = TypeScriptConfigUtil.strictNullChecks(getSourceElement());
      for (String name : strings) {
        JSRecordType.PropertySignature propertySignature = recordType.findPropertySignature(name);
        if (propertySignature == null) {
          if (allSignatures == null) {
            allSignatures = new HashMap<>();
            collectPropertySignatures(ownerType, allSignatures);
          }
          propertySignature = allSignatures.get(name);
        }
        if (propertySignature == null) {
          continue;
        }
        final JSType type = propertySignature.getJSType();
        if (type == null) continue;
        addType(result, type, isStrictNullChecks && propertySignature.isOptional());
      }

      // Names with no matching property are simply skipped, so for { a: string } the key "a" | "z"
      // yields string rather than failing.
      if (result.size() != 0) {
        return JSCompositeTypeFactory.createUnionType(getSource(), result);
      }
    }

    // Reached when the key gave no names or none of them matched a typed property.
    final JSType type = TypeScriptLiteralKeyUtil.getTypeFromComputedNameProperty(ownerType, parameterType);
    if (type != null) return type;

    final ProcessingContext processingContext = JSTypeComparingContextService.createProcessingContextWithCache(getSourceElement());

    // pick the index signature kind that matches the key type
    JSRecordType.IndexSignatureKind expectedIndexer = JSRecordType.IndexSignatureKind.UNKNOWN;

    // Uses the unsubstituted key type: a number-assignable key or a for-in string key selects the
    // numeric indexer; a string-assignable key, or a union whose every member is string- or
    // number-assignable, selects the string indexer; anything else tries no indexer.
    if (!isAssignableToCommonType(parameterType, "number", processingContext) &&
        !(parameterType instanceof JSForInStringType)) {
      if (isAssignableToCommonType(parameterType, "string", processingContext) ||
          parameterType instanceof JSUnionType &&
          ((JSUnionType)parameterType).getTypes().stream()
            .allMatch(t -> isAssignableToCommonType(t, "string", processingContext) ||
                           isAssignableToCommonType(t, "number", processingContext))) {
        expectedIndexer = JSRecordType.IndexSignatureKind.STRING;
      }
    }
    else {
      expectedIndexer = JSRecordType.IndexSignatureKind.NUMERIC;
    }

    if (expectedIndexer != JSRecordType.IndexSignatureKind.UNKNOWN) {
      if (recordType == null) {
        recordType = ownerType.asRecordType();
      }
      JSRecordType.IndexSignature indexer = recordType.findIndexer(expectedIndexer);
      if (indexer != null) {
        return indexer.getMemberType();
      }
    }

    // Last resort when no property, computed name or indexer supplies a type.
    return JSAnyType.get(getSource());
  }

  /**
   * Adding undefined here keeps the optional-property rule in one place for every name in the
   * loop.
   */
  private static void addType(@NotNull List<JSType> result, @NotNull JSType type, boolean addUndefined) {
    if (addUndefined) {
      type = TypeScriptTypeGuard.wrapWithUndefined(type, type.getSource());
    }
    result.add(type);
  }

  /**
   * Resolvable owners contribute their class members, and intersections are searched member by
   * member; with HashMap.put, a later signature replaces an earlier one of the same name.
   */
  private static void collectPropertySignatures(@Nullable JSType ownerType, @NotNull Map<String, JSRecordType.PropertySignature> signatures) {
    if (ownerType instanceof JSResolvableType) {
      final JSResolvedTypeInfo resolvedTypeInfo = ((JSResolvableType)ownerType).resolveType();
      collectClassSignatures(resolvedTypeInfo, signatures);
    }
    if (ownerType instanceof JSIntersectionType) {
      for (JSType type : ((JSIntersectionType)ownerType).getTypes()) {
        collectPropertySignatures(type, signatures);
      }
    }
  }

  private static void collectClassSignatures(@Nullable JSResolvedTypeInfo resolvedTypeInfo, @NotNull Map<String, JSRecordType.PropertySignature> signatures) {
    if (resolvedTypeInfo == null) return;

    // Only members that are property signatures are recorded, keyed by member name.
    for (JSClass jsClass : resolvedTypeInfo.getDeclarationsOfType(JSClass.class)) {
      for (Object member : jsClass.getMembers()) {
        if (member instanceof JSRecordType.PropertySignature) {
          signatures.put(((JSRecordType.PropertySignature)member).getMemberName(), (JSRecordType.PropertySignature)member);
        }
      }
    }
  }

  private boolean isAssignableToCommonType(@NotNull JSType parameterType, @NotNull String typeName, @NotNull ProcessingContext context) {
    // The named type is looked up as a special type; if no such type exists the answer is false.
    final JSType commonType = JSSpecialNamedTypeImpl.getSpecialType(typeName, getSource(), JSTypeContext.INSTANCE, false);
    return commonType != null && commonType.isDirectlyAssignableType(parameterType, context);
  }

  @Nullable
  private static String getEnumConstFieldValue(TypeScriptEnumField field) {
    final EnumConstantValue value = field.getConstantValue();

    final String stringValue = value.getStringValue();
    if (stringValue != null) {
      return stringValue;
    }

    final Double numericValue = value.getNumericValue();
    if (numericValue != null) {
      return value.getAsString();
    }

    return null;
  }

  @NotNull
  public static Collection<String> getParameterStrings(@NotNull JSType expandedType) {
    if (expandedType instanceof JSStringLiteralTypeImpl) {
      return ContainerUtil.createMaybeSingletonList(((JSStringLiteralTypeImpl)expandedType).getLiteral());
    }
    if (expandedType instanceof JSNumberLiteralTypeImpl) {
      return ContainerUtil.createMaybeSingletonList(((JSNumberLiteralTypeImpl)expandedType).getValueAsString());
    }

    if (expandedType instanceof JSResolvableType) {
      final JSResolvedTypeInfo info = ((JSResolvableType)expandedType).resolveType();
      // A single enum member yields its constant value as the one name.
      if (info.isEnumLiteral()) {
        final TypeScriptEnumField field = info.getDeclarationOfType(TypeScriptEnumField.class);
        if (field != null) {
          final String constFieldValue = getEnumConstFieldValue(field);
          if (constFieldValue != null) {
            return ContainerUtil.createMaybeSingletonList(constFieldValue);
          }
        }
      }
      // A whole enum yields all of its member values, or nothing at all if any member lacks a
      // constant value.
      if (info.isEnumWithLiteralValues()) {
        final TypeScriptEnum anEnum = info.getDeclarationOfType(TypeScriptEnum.class);
        if (anEnum != null) {
          final JSField[] fields = anEnum.getFields();
          List<String> fieldValues = new ArrayList<>(fields.length);
          for (JSField field1 : fields) {
            String constFieldValue = getEnumConstFieldValue((TypeScriptEnumField) field1);
            if (constFieldValue == null) {
              return ContainerUtil.emptyList();
            }
            fieldValues.add(constFieldValue);
          }
          return fieldValues;
        }
      }

      // Any other resolvable type, such as a named interface, contributes no names.
      return Collections.emptySet();
    }

    if (expandedType instanceof JSGenericParameterImpl) {
      JSType constraintType = ((JSGenericParameterImpl)expandedType).getConstraintType();
      // A generic key stands for what its constraint allows, so K extends "x" behaves like "x";
      // without a constraint there are no names.
      return constraintType != null ? getParameterStrings(constraintType.substitute()) : Collections.emptySet();
    }

    if (expandedType instanceof JSUnionType) {
      // Union keys contribute every name from every member, and the linked set keeps first-seen
      // order without duplicates.
      Set<String> result = new LinkedHashSet<>();
      for (JSType jsType : ((JSUnionType)expandedType).getTypes()) {
        result.addAll(getParameterStrings(jsType));
      }

      return result;
    }

    // Intersection keys keep only names shared by all members, e.g. ("a" | "b") & ("b" | "c")
    // gives just "b".
    if (expandedType instanceof JSIntersectionType) {
      Set<String> strings = null;
      for (JSType constituent : ((JSIntersectionType)expandedType).getTypes()) {
        if (strings == null) {
          strings = new HashSet<>(getParameterStrings(constituent));
        } else {
          strings.retainAll(getParameterStrings(constituent));
        }
      }
      return strings == null ? Collections.emptySet() : strings;
    }

    // As a final step the type is substituted completely and, if that changed it, the result is
    // examined again.
    final JSType substitute = JSTypeWithIncompleteSubstitution.substituteCompletely(expandedType);
    if (substitute != expandedType) {
      return getParameterStrings(substitute);
    }

    return ContainerUtil.emptyList();
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // The owner is visited before the key.
    getOwner().accept(visitor);
    getParameterType().accept(visitor);
  }

  public @NotNull JSType getOwner() {
    return myOwner;
  }

  public @NotNull JSType getParameterType() {
    return myParameterType;
  }
}
