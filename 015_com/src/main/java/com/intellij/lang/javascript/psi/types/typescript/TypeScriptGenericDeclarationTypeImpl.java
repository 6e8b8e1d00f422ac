/*
 * Models a TypeScript generic parameter declaration, identified by a generic id and carrying an
 * optional constraint and an optional default type that are computed lazily. The getters force
 * those lazy values, and every method that inspects them (copying, visiting, equivalence, hashing,
 * text) goes through the getters. Transforming rebuilds the declaration with constant values
 * holding the transformed types, while changing the source shares the existing lazy holders.
 * toGenericParameter turns the declaration into a parameter type that keeps only the constraint.
 */
package com.intellij.lang.javascript.psi.types.typescript;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.types.JSGenericParameterType;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSubstitutor;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class TypeScriptGenericDeclarationTypeImpl extends JSTypeBaseImpl implements JSGenericParameterType {
  /**
   * Identity of the parameter; its name is used for text and equivalence.
   */
  @NotNull
  private final JSTypeSubstitutor.JSTypeGenericId myId;

  /**
   * Null means no constraint; otherwise the type is computed when getConstraintType is first
   * called.
   */
  @Nullable
  private final NotNullLazyValue<? extends JSType> myConstraintType;

  /**
   * Null means no default; evaluated lazily like the constraint.
   */
  @Nullable
  private final NotNullLazyValue<? extends JSType> myDefaultType;

  public TypeScriptGenericDeclarationTypeImpl(@NotNull JSTypeSubstitutor.JSTypeGenericId id,
                                              @Nullable NotNullLazyValue<? extends JSType> constraintType,
                                              @Nullable NotNullLazyValue<? extends JSType> defaultType,
                                              @NotNull JSTypeSource source) {
    super(source);
    myId = id;
    myConstraintType = constraintType;
    myDefaultType = defaultType;
  }

  @Override
  @NotNull
  protected JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    // Reading through the getters forces both lazy values before transforming.
    final JSType defaultType = getDefaultType();
    final JSType newDefault = JSTypeUtils.transformTypeHierarchySafe(defaultType, childTransform);
    final JSType constraintType = getConstraintType();
    final JSType newConstraint = JSTypeUtils.transformTypeHierarchySafe(constraintType, childTransform);

    // A copy is made only if at least one of the two types came back as a different object.
    if (newDefault == defaultType && newConstraint == constraintType) return this;

    // Transformed types are wrapped as constant values so they are not recomputed; an absent
    // constraint or default stays absent.
    return new TypeScriptGenericDeclarationTypeImpl(myId,
                                                    newConstraint != null ? NotNullLazyValue.createConstantValue(newConstraint) : null,
                                                    newDefault != null ? NotNullLazyValue.createConstantValue(newDefault) : null,
                                                    getSource()
    );
  }

  @Override
  @NotNull
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // Shares the same lazy holders, so changing the source does not evaluate the constraint or
    // default.
    return new TypeScriptGenericDeclarationTypeImpl(myId, myConstraintType, myDefaultType, source);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType,
                                                 @NotNull ProcessingContext processingContext) {
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    final JSType constraintType = getConstraintType();
    // Constraint is visited before the default; absent ones are skipped.
    if (constraintType != null) constraintType.accept(visitor);
    final JSType defaultType = getDefaultType();
    if (defaultType != null) defaultType.accept(visitor);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean tryResolve) {
    // The cast depends on the caller passing an instance of this class.
    final TypeScriptGenericDeclarationTypeImpl rType = (TypeScriptGenericDeclarationTypeImpl)type;
    // Cheap name comparison first, then constraint and default through the null-tolerant
    // isEquivalentToSafe, and finally the full generic id.
    if (!Objects.equals(rType.getName(), getName())) return false;
    if (!JSType.isEquivalentToSafe(getConstraintType(), rType.getConstraintType(), context, tryResolve)) {
      return false;
    }
    if (!JSType.isEquivalentToSafe(getDefaultType(), rType.getDefaultType(), context, tryResolve)) {
      return false;
    }
    return myId.equals(rType.myId);
  }

  @Override
  protected int hashCodeImpl() {
    // Hashing forces both lazy values.
    return Objects.hash(myId, getConstraintType(), getDefaultType());
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // The constraint is printed before the default. For example, a parameter T with default string
    // and constraint object prints as "T extends object=string".
    builder.append(myId.getName());

    final JSType constraintType = getConstraintType();
    if (constraintType != null) {
      builder.append(" extends ");
      constraintType.buildTypeText(format, builder);
    }

    final JSType defaultType = getDefaultType();
    if (defaultType != null) {
      builder.append("=");
      defaultType.buildTypeText(format, builder);
    }
  }

  @Override
  @Nullable
  public JSType getConstraintType() {
    // Each call goes through the lazy holder; a null holder yields no constraint.
    return myConstraintType != null ? myConstraintType.getValue() : null;
  }

  @Nullable
  public JSType getDefaultType() {
    return myDefaultType != null ? myDefaultType.getValue() : null;
  }

  @NotNull
  public String getName() {
    return myId.getName();
  }

  @NotNull
  @Override
  public final JSTypeSubstitutor.JSTypeGenericId getGenericId() {
    return myId;
  }

  @NotNull
  public JSGenericParameterType toGenericParameter() {
    // The default type is dropped, and the three-argument constructor gives the parameter the NON
    // generic state.
    return new TypeScriptGenericParameterImpl(myId, getSource(), getConstraintType());
  }
}
