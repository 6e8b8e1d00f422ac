/*
 * Represents a generic parameter used as a type, carrying its id, its state and an optional
 * constraint. The assignability check lets any type through while the state is APPLYING. It then
 * accepts the same parameter by id, and otherwise defers to the common check. Equivalence and
 * hashing both go by id and state, with the constraint compared only for equivalence.
 * Transformations and visitors reach the constraint only.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A generic parameter used as a type, with its constraint. While its arguments are being put in (applying), it takes
 * any type; otherwise it takes the same parameter, or what its constraint check allows.
 */
public class JSGenericParameterImpl extends JSTypeBaseImpl implements JSGenericParameterType {
  private final @NotNull JSTypeSubstitutor.JSTypeGenericId myId;
  /**
   * The state survives copies: copyTypeHierarchy and copyWithNewSource both pass it on.
   */
  private final @NotNull JSGenericState myState;
  protected final @Nullable JSType myConstraintType;

  public JSGenericParameterImpl(@NotNull JSTypeSubstitutor.JSTypeGenericId id, @NotNull JSTypeSource source,
                                @NotNull JSGenericState state, @Nullable JSType constraintType) {
    super(source);
    myId = id;
    myState = state;
    myConstraintType = constraintType;
  }

  public JSGenericParameterImpl(@NotNull String name, @NotNull JSTypeSource source, @Nullable JSType constraintType) {
    // A parameter given only a name gets a string id and the NON state, so it is never applying.
    this(new JSTypeSubstitutor.StringGenericId(name), source, JSGenericState.NON, constraintType);
  }

  @Override
  public @NotNull JSTypeSubstitutor.JSTypeGenericId getGenericId() {
    return myId;
  }

  public @NotNull String getName() {
    return myId.getName();
  }

  public @Nullable JSType getConstraintType() {
    return myConstraintType;
  }

  /** The constraint as written, before it is worked out from the declaration. */
  protected @Nullable JSType getRawConstraintType() {
    return myConstraintType;
  }

  public boolean isApplying() {
    return myState == JSGenericState.APPLYING;
  }

  public @NotNull JSGenericState getState() {
    return myState;
  }

  public @NotNull JSGenericParameterImpl copyWithSourceAndApplying(@NotNull JSTypeSource source, @NotNull JSGenericState state) {
    return new JSGenericParameterImpl(myId, source, state, myConstraintType);
  }

  protected static boolean isCallEnvironment(@Nullable ProcessingContext processingContext) {
    // True only when the context holds Boolean.TRUE under CALL_ENV_KEY; a null context or an
    // absent key gives false.
    return processingContext != null && Boolean.TRUE.equals(processingContext.get(CALL_ENV_KEY));
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    if (isApplying()) return true;
    // Another parameter with an equal id is assignable whatever its constraint or state, for
    // example T to T.
    if (elementType instanceof JSGenericParameterImpl && myId.equals(((JSGenericParameterImpl)elementType).myId)) return true;
    return isDirectlyAssignableTypeWithoutApplying(elementType, processingContext);
  }

  protected boolean isDirectlyAssignableTypeWithoutApplying(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    return isDirectlyAssignableTypeCommon(elementType, processingContext).isAssignable();
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append(getName());
  }

  @Override
  public void accept(@NotNull JSRecursiveTypeVisitor visitor) {
    visitor.visitJSGenericParameter(this);
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    if (myConstraintType != null) myConstraintType.accept(visitor);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> transformation) {
    // Without a constraint there is nothing to transform, so the same instance is returned.
    if (myConstraintType == null) return this;
    JSType constraint = myConstraintType.transformTypeHierarchy(transformation);
    // When the transformation returns the very same constraint object, this instance is kept, so
    // an untouched hierarchy keeps its objects.
    return constraint == myConstraintType ? this : new JSGenericParameterImpl(myId, getSource(), myState, constraint);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // The id, state and constraint are kept; only the source changes.
    return copyWithSourceAndApplying(source, myState);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    JSGenericParameterImpl other = (JSGenericParameterImpl)type;
    // Two parameters without constraints are equivalent on id and state alone; a null constraint
    // against a non-null one is never equivalent.
    return myId.equals(other.myId) && myState == other.myState &&
           (myConstraintType == null ? other.myConstraintType == null
                                     : JSType.isEquivalentToSafe(myConstraintType, other.myConstraintType, context, allowResolve));
  }

  @Override
  protected int hashCodeImpl() {
    // The constraint is left out of the hash, which keeps hashing consistent with equivalence,
    // since equivalent parameters always share id and state.
    return Objects.hash(myId, myState);
  }
}
