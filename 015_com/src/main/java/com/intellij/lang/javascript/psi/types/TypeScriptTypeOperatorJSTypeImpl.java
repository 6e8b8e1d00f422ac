/*
 * Models TypeScript `keyof T` over a referenced type and computes the union of that type's keys.
 * Substitution first substitutes the referenced type and reads it as a record. Each public
 * property then gives a key type, a string indexer adds string, and a string or non-enum numeric
 * indexer adds number. When the referenced type depends on foreign generic parameters, ordinary
 * substitution returns this unchanged. Only substituteCompletely then forces the computation, with
 * a fresh context, and caches the result on the instance. The foreign-parameter check is computed
 * lazily, once per instance.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.types.guard.TypeScriptTypeRelations;
import com.intellij.lang.javascript.psi.types.primitives.JSNumberType;
import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import com.intellij.lang.javascript.psi.types.primitives.TypeScriptNeverJSTypeImpl;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The TypeScript {@code keyof} operator applied to a referenced type.
 */
public final class TypeScriptTypeOperatorJSTypeImpl
  extends JSTypeBaseImpl
  implements JSType.CompositeStructure, JSTypeWithIncompleteSubstitution, JSKeyofType, JSEvaluableType {

  /**
   * The `T` in `keyof T`. It is never reassigned, and it drives the text, hash, equality,
   * substitution and visiting.
   */
  @NotNull
  private final JSType myReferencedType;

  /**
   * Whether the referenced type depends on foreign generic parameters (e.g. `keyof (A[K] | B[K])` in the scope of class definition)
   */
  private final AtomicNotNullLazyValue<Boolean> myHasForeignParameters = AtomicNotNullLazyValue.createValue(this::hasForeignGenericParameters);

  @ApiStatus.Internal
  public TypeScriptTypeOperatorJSTypeImpl(@NotNull JSType referencedType, final @NotNull JSTypeSource source) {
    super(source);
    myReferencedType = referencedType;
  }

  @Override
  protected void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // Prints as "keyof " followed by the referenced type's own text, e.g. "keyof Foo".
    builder.append("keyof ");
    myReferencedType.buildTypeText(format, builder);
  }

  @Override
  protected int hashCodeImpl() {
    // Hash depends on the referenced type alone, matching equivalence, which compares only
    // referenced types.
    return getReferencedType().hashCode();
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Tries the fully substituted key union first. If substitution gave back this same object,
    // nothing was resolved and the base check decides.
    JSType substitute = substituteCompletely();
    if (substitute != this && substitute.isDirectlyAssignableType(elementType, processingContext)) return true;
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // When the transform leaves the referenced type untouched, the same instance is returned
    // instead of a copy.
    JSType newType = JSTypeUtils.transformTypeHierarchySafe(myReferencedType, childTransform);
    if (myReferencedType == newType) return this;
    return JSCompositeTypeFactory.createKeyOfType(newType, getSource());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return JSCompositeTypeFactory.createKeyOfType(myReferencedType, source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext context, boolean allowResolve) {
    return myReferencedType.isEquivalentTo(((TypeScriptTypeOperatorJSTypeImpl)type).getReferencedType(), context, allowResolve);
  }

  @Override
  public @Nullable JSType substituteImpl(final @NotNull JSTypeSubstitutionContext context) {
    // can not produce valid substitution on param-dependent type, must postpone
    if (myHasForeignParameters.getValue() == Boolean.TRUE) return this;
    return substituteInternal(context);
  }

  @Override
  public @NotNull JSType substituteCompletely() {
    // Forces the postponed substitution with an empty context and caches it under
    // SUBSTITUTE_COMPLETE, so repeated calls reuse one result.
    if (myHasForeignParameters.getValue() == Boolean.TRUE) {
      return getLocalCachedType(() -> substituteInternal(new JSTypeSubstitutionContextImpl()), SUBSTITUTE_COMPLETE);
    }
    // Without foreign parameters, complete substitution is the same as ordinary substitution.
    return substitute();
  }

  private boolean hasForeignGenericParameters() {
    return JSTypeUtils.hasForeignGenericParameter(this.getReferencedType());
  }

  private @Nullable JSType substituteInternal(final @NotNull JSTypeSubstitutionContext context) {
    JSType type = getReferencedType();
    // `keyof` of the TypeScript unknown instance yields never.
    if (type == JSUnknownType.TS_INSTANCE) return new TypeScriptNeverJSTypeImpl(getSource());
    JSTypeSource typeSource = getSource();
    JSType valuableType = context.substituteNested(type);
    // A failed nested substitution makes the whole keyof result null.
    if (valuableType == null) return null;
    // `keyof any` is answered by the key-constraint type from TypeScriptTypeRelations for this
    // element, without building a union.
    if (valuableType instanceof JSAnyType) return TypeScriptTypeRelations.getKeyOfConstraintType(getSourceElement());
    JSRecordType recordType = valuableType.asRecordType();

    return substituteRecordTypeNoResolve(recordType, typeSource);
  }

  /**
   * Builds the key union straight from an already available record type, without resolving
   * anything further. Example: `{a: string; private b: number; [k: string]: any}` gives "a" |
   * string | number.
   */
  public static @NotNull JSType substituteRecordTypeNoResolve(@NotNull JSRecordType recordType,
                                                              @NotNull JSTypeSource typeSource) {
    List<JSType> resultTypes = new ArrayList<>();
    JSRecordType.IndexSignature stringIndexer = recordType.findIndexer(JSRecordType.IndexSignatureKind.STRING);
    JSRecordType.IndexSignature numericIndexer = recordType.findIndexer(JSRecordType.IndexSignatureKind.NUMERIC);

    // Only property signatures that are public contribute named keys; methods and other members
    // are skipped.
    for (JSRecordType.TypeMember member : recordType.getTypeMembers()) {
      if (member instanceof JSRecordType.PropertySignature && isAccessible(member)) {
        // use the member's own element as the key source when it has one
        JSRecordType.MemberSource memberSource = member.getMemberSource();
        // Each key takes its source from the member's own element when the member has one.
        // Otherwise it uses the keyof type's source, and the strictness flag is kept either way.
        JSTypeSource source = memberSource.isEmpty()
                              ? typeSource
                              : JSTypeSourceFactory.createTypeSource(memberSource.getSingleElement(), typeSource.isStrict());
        resultTypes.add(new JSTypeKeyTypeImpl(((JSRecordType.PropertySignature)member).getMemberName(), recordType, source));
      }
    }

    if (stringIndexer != null) {
      resultTypes.add(new JSStringType(true, typeSource, JSTypeContext.INSTANCE));
    }

    // `&&` binds tighter than `||`, so a string indexer alone is enough to add number. A numeric
    // indexer whose element is an enum adds nothing.
    if (stringIndexer != null || numericIndexer != null &&
                                 !(numericIndexer.getMemberSource().getSingleElement() instanceof TypeScriptEnum)) {
      // a numeric index coming from an enum adds no number key
      resultTypes.add(new JSNumberType(true, typeSource, JSTypeContext.INSTANCE));
    }

    // Combines every collected key type into a single union under the keyof type's source.
    return JSCompositeTypeFactory.createUnionType(typeSource, resultTypes);
  }

  /**
   * Non-property members count as accessible. Property signatures count only when their access
   * type is PUBLIC.
   */
  private static boolean isAccessible(@NotNull JSRecordType.TypeMember m) {
    return !(m instanceof JSRecordType.PropertySignature) ||
           ((JSRecordType.PropertySignature)m).getAccessType() == JSAttributeList.AccessType.PUBLIC;
  }

  @Override
  public @NotNull JSType getReferencedType() {
    return myReferencedType;
  }

  @Override
  public void acceptChildren(final @NotNull JSRecursiveTypeVisitor visitor) {
    // Visitors descend into the referenced type, the only child of this type.
    myReferencedType.accept(visitor);
  }
}
