/*
 * Represents TypeScript's awaited form of a referenced type, left unevaluated until substitution
 * resolves it. Substitution first substitutes the referenced type and then, if the result is a
 * promise, returns the promise's component type. If the referenced type contains foreign generic
 * parameters (checked once, lazily), ordinary substitution returns the type unchanged, and
 * substituteCompletely instead runs its own fresh substitution and caches the result. Type text,
 * hashing, equivalence, hierarchy copies and visiting all work through the referenced type.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeSubstitutionContext;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptAwaitedJSTypeImpl extends JSTypeBaseImpl implements JSType.CompositeStructure, JSTypeWithIncompleteSubstitution,
                                                                           JSEvaluableType {

  @NotNull
  private final JSType myReferencedType;

  /**
   * Computed once on first use, so the referenced type is not scanned again on every substitution.
   */
  private final AtomicNotNullLazyValue<Boolean> myHasForeignParameters = AtomicNotNullLazyValue.createValue(this::hasForeignGenericParameters);

  /**
   * For internal use only. Consider {@link JSCompositeTypeFactory#createAwaitedType}.
   */
  @ApiStatus.Internal
  TypeScriptAwaitedJSTypeImpl(@NotNull JSType referencedType, @NotNull JSTypeSource source) {
    super(source);
    myReferencedType = referencedType;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format,
                                   @NotNull JSTypeTextBuilder builder) {
    builder.append("awaited ");
    // For example, the result is the text "awaited Promise<string>".
    myReferencedType.buildTypeText(format, builder);
  }

  @Override
  protected int hashCodeImpl() {
    // Only the referenced type is hashed, which matches equivalence because that also compares
    // only referenced types.
    return getReferencedType().hashCode();
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // && binds tighter than ||. When substitution gives back this same instance, delegating to it
    // would just call this method again, so only the base check runs.
    JSType substitute = substituteCompletely();
    return substitute != this &&
           substitute.isDirectlyAssignableType(elementType, processingContext) || super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    final JSType newType = JSTypeUtils.transformTypeHierarchySafe(myReferencedType, childTransform);
    // If the transform changed nothing, the same instance is kept and nothing new is allocated.
    if (myReferencedType == newType) return this;
    return JSCompositeTypeFactory.createAwaitedType(newType, getSource());
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return JSCompositeTypeFactory.createAwaitedType(myReferencedType, source);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, ProcessingContext context, boolean allowResolve) {
    // The cast requires that the caller passes a TypeScriptAwaitedJSTypeImpl; any other class
    // would throw ClassCastException.
    final TypeScriptAwaitedJSTypeImpl awaitedType = (TypeScriptAwaitedJSTypeImpl)type;
    return getReferencedType().isEquivalentTo(awaitedType.getReferencedType(), context, allowResolve);
  }

  @Override
  @Nullable
  public JSType substituteImpl(@NotNull JSTypeSubstitutionContext context) {
    // When the referenced type has foreign generic parameters, this context does not evaluate the
    // type and returns it unchanged.
    if (myHasForeignParameters.getValue() == Boolean.TRUE) return this;
    return substituteInternal(context);
  }

  @Override
  public @NotNull JSType substituteCompletely() {
    if (myHasForeignParameters.getValue() == Boolean.TRUE) {
      // Runs in a new empty context and is cached under the SUBSTITUTE_COMPLETE key, so it is
      // computed once per instance.
      return getLocalCachedType(() -> substituteInternal(new JSTypeSubstitutionContextImpl()), SUBSTITUTE_COMPLETE);
    }
    else {
      return substitute();
    }
  }

  private boolean hasForeignGenericParameters() {
    return JSTypeUtils.hasForeignGenericParameter(getReferencedType());
  }

  public @NotNull JSType getReferencedType() {
    return myReferencedType;
  }

  private @NotNull JSType substituteInternal(@NotNull JSTypeSubstitutionContext context) {
    JSType referencedType = getReferencedType();
    JSType substitutedReferencedType = referencedType.substitute(context);
    // If the referenced type does not survive substitution, the result falls back to the any type
    // with this type's source.
    if (substitutedReferencedType == null) {
      return JSAnyType.get(getSource());
    }
    JSType componentType = JSTypeUtils.getPromiseComponentTypeOrNull(substitutedReferencedType);
    // For a non-promise result, the substituted referenced type is returned.
    // For example, awaited Promise<string> gives string, while awaited number gives number.
    return componentType != null ? componentType : substitutedReferencedType;
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Visitors only reach the referenced type, since it is the only child.
    myReferencedType.accept(visitor);
  }
}
