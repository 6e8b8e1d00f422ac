/*
 * Represents a TypeScript generic type parameter as a type, extending the common generic parameter
 * with TypeScript rules for assignability, for transforming its constraint, and for finding a
 * constraint that was not given explicitly. Assignability depends on three things: whether a
 * constraint exists, whether the processing context is a call environment, and whether both sides
 * are TypeScript types. When no explicit constraint is stored, getRawConstraintType recovers one
 * by resolving the declaring type parameter from the source element through
 * resolveGenericParameterStubSafe.
 */
package com.intellij.lang.javascript.psi.types.typescript;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterListOwner;
import com.intellij.lang.javascript.psi.types.JSGenericParameterImpl;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptGenericParameterImpl extends JSGenericParameterImpl {

  public TypeScriptGenericParameterImpl(@NotNull JSTypeSubstitutor.JSTypeGenericId id, @NotNull JSTypeSource source, @Nullable JSType constraintType) {
    // New parameters start in the NON generic state.
    this(id, source, constraintType, JSGenericParameterType.JSGenericState.NON);
  }

  public TypeScriptGenericParameterImpl(@NotNull JSTypeSubstitutor.JSTypeGenericId id,
                                        @NotNull JSTypeSource source,
                                        @Nullable JSType constraintType,
                                        @NotNull JSGenericParameterType.JSGenericState isApplying
                                        ) {
    super(id, source, isApplying, constraintType);
  }

  @Override
  protected boolean isDirectlyAssignableTypeWithoutApplying(@NotNull JSType elementType,
                                                            @NotNull ProcessingContext processingContext) {
    JSType constraint = getConstraintType();
    boolean currentCallEnv = isCallEnvironment(processingContext);
    // In a call environment an unconstrained parameter accepts any type.
    if (constraint == null && currentCallEnv) {
      return true;
    }

    // Unless both sides are TypeScript, the constraint is checked directly
    boolean isJavaScriptContext = !this.isTypeScript() || !elementType.isTypeScript();
    // The constraint decides when one is present and either the call is in progress or either side
    // is not TypeScript; for example, a TypeScript parameter constrained to string, checked
    // against a TypeScript type outside a call, falls through to the common check instead.
    if (constraint != null && (currentCallEnv || isJavaScriptContext)) {
      return constraint.isDirectlyAssignableType(elementType, processingContext);
    } else {
      return isDirectlyAssignableTypeCommon(elementType, processingContext).isAssignable();
    }
  }

  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // An unconstrained parameter is returned unchanged without invoking the transform.
    if (getConstraintType() == null) return this;

    final JSType transformedConstraint = getConstraintType().transformTypeHierarchy(childTransform);
    if (transformedConstraint == getConstraintType()) return this;

    // If the constraint transforms into this same parameter, that parameter's own constraint is
    // used, so the copy is not constrained by itself.
    if (transformedConstraint instanceof JSGenericParameterImpl
        && getGenericId().equals(((JSGenericParameterImpl)transformedConstraint).getGenericId())) {
      return new TypeScriptGenericParameterImpl(getGenericId(),
                                                getSource(),
                                                ((JSGenericParameterImpl)transformedConstraint).getConstraintType()
      );
    }

    return new TypeScriptGenericParameterImpl(getGenericId(), getSource(), transformedConstraint);
  }

  @NotNull
  @Override
  public JSGenericParameterImpl copyWithSourceAndApplying(@NotNull JSTypeSource source, @NotNull JSGenericParameterType.JSGenericState state) {
    // Passes the inherited constraint field as stored, together with the new source and state.
    return new TypeScriptGenericParameterImpl(getGenericId(), source, myConstraintType, state);
  }

  @Nullable
  @Override
  protected JSType getRawConstraintType() {
    final JSType explicitType = getConstraintType();
    // An explicit constraint always wins over the resolved one.
    if (explicitType != null) {
      return explicitType;
    }

    final PsiElement element = getSourceElement();
    // The fallback applies only to a bare reference to this parameter: for parameter T, a source
    // of "T" qualifies, but "T<X>" or "U" does not.
    if (element instanceof TypeScriptSingleType
        && ((TypeScriptSingleType)element).getTypeArgumentList() == null
        && getName().equals(((TypeScriptSingleType)element).getQualifiedTypeName())) {

      final TypeScriptTypeParameter ourParameter = resolveGenericParameterStubSafe();

      // Any missing step (no declaring parameter, no declared constraint) ends in null.
      if (ourParameter != null) {
        final TypeScriptType constraint = ourParameter.getTypeConstraint();
        if (constraint != null) {
          return constraint.getJSType();
        }
      }
    }

    return null;
  }

  @Nullable
  private TypeScriptTypeParameter resolveGenericParameterStubSafe() {
    final JSTypeSubstitutor.JSTypeGenericId id = getGenericId();
    // Only parser-created ids carry an owner element to search.
    if (!(id instanceof TypeScriptTypeParser.TypeParameterGenericId)) {
      return null;
    }

    final PsiElement owner = ((TypeScriptTypeParser.TypeParameterGenericId)id).getOwner();
    if (!(owner instanceof TypeScriptTypeParameterListOwner)) {
      return null;
    }

    // The first type parameter of the owner whose name matches is returned.
    for (TypeScriptTypeParameter parameter : ((TypeScriptTypeParameterListOwner)owner).getTypeParameters()) {
      if (getName().equals(parameter.getName())) {
        return parameter;
      }
    }

    return null;
  }
}
