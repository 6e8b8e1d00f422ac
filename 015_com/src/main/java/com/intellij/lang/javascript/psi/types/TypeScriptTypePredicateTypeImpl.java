/*
 * Models a TypeScript type predicate (`x is T`) or assertion signature (`asserts x is T`) as a
 * type. It holds an optional guard type, the guarded parameter's name and index, and an assertion
 * flag. Equivalence, hashing and predicate-to-predicate assignability look at the guard type,
 * index and flag, never at the parameter name. Where a plain type is wanted, the predicate
 * collapses to void for assertions and to boolean otherwise. That plain form is used for
 * presentable text, the qualified name and complete substitution. Visiting children reaches only
 * the guard type.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSTypeWithIncompleteSubstitution;
import com.intellij.lang.javascript.psi.types.primitives.JSVoidType;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents the following conditional type
 * <code>
 * function isString<T>(something: any): something is T { ...body... }
 * </code>
 * which corresponds to <code>{ isAssertion: false, guardType: T, parameterIndex: 0, parameterName: something }</code>
 * in the structure implementation
 * <p/>
 * or the following assertion
 * <code>
 * function check(something: any): asserts something is T { ...body...}
 * </code>
 * which corresponds to <code>{ isAssertion: true, guardType: T, parameterIndex: 0, parameterName: something }</code>
 * in the structure implementation
 * <p/>
 * If something is <code>this</code>, then it may correspond to the following structure
 * <p/>
 * <code>{ isAssertion: false, guardType: T, parameterIndex: 0, parameterName: "this" }</code>
 */
public class TypeScriptTypePredicateTypeImpl extends JSTypeBaseImpl implements JSType.CompositeStructure, JSNamespace, JSTypeWithIncompleteSubstitution {

  private final int myParameterIndex;
  private final boolean myIsAssertion;

  /**
   * May be null, in which case the type text stops after the parameter name and comparisons
   * require the other guard to be null too.
   */
  @Nullable private final JSType myType;
  /**
   * When null, non-presentable text prints "param" in its place.
   */
  @Nullable private final String myParameterName;

  public TypeScriptTypePredicateTypeImpl(@Nullable final JSType type,
                                         @NotNull final JSTypeSource source,
                                         @Nullable final String parameterName,
                                         final int parameterIndex,
                                         final boolean isAssertion) {
    super(source);
    myType = type;
    myParameterName = parameterName;
    myParameterIndex = parameterIndex;
    myIsAssertion = isAssertion;
  }

  @Nullable
  public JSType getGuardType() {
    return myType;
  }

  @Nullable
  public String getParameterName() {
    return myParameterName;
  }

  /**
   * Only the literal name "this" marks a this-based predicate; the index is kept as given.
   */
  public boolean isThisParameter() {
    return "this".equals(myParameterName);
  }

  public boolean isAssertion() {
    return myIsAssertion;
  }

  public int getParameterIndex() {
    return myParameterIndex;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull final TypeTextFormat format, @NotNull final JSTypeTextBuilder builder) {
    // Presentable text shows only the collapsed return type, e.g. `asserts x is string` prints
    // "void" and `x is string` prints "boolean".
    if (format == TypeTextFormat.PRESENTABLE) {
      builder.append(myIsAssertion ? "void" : "boolean");
    }
    else {
      // Other formats rebuild the full signature, e.g. flag true, name "x", guard string gives
      // "asserts x is string"; with no guard only "asserts x" remains.
      if (myIsAssertion) {
        builder.append("asserts ");
      }

      final String paramName = myParameterName == null ? "param" : myParameterName;
      builder.append(paramName);
      if (myType != null) {
        builder.append(" is ");
        myType.buildTypeText(format, builder);
      }
    }
  }

  /**
   * Leaving the name out keeps the hash consistent with isEquivalentToWithSameClass, which also
   * ignores it.
   */
  @Override
  protected int hashCodeImpl() {
    // The hash covers the guard type, parameter index and assertion flag; the parameter name is ignored.
    return Objects.hash(myType, myParameterIndex, myIsAssertion);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull final JSType elementType,
                                                 @NotNull ProcessingContext processingContext) {
    // A matching predicate is accepted here; anything else, including a predicate that fails the
    // check, still gets the base class's assignability test.
    if (elementType instanceof TypeScriptTypePredicateTypeImpl &&
        isDirectlyAssignableTypeForPredicate((TypeScriptTypePredicateTypeImpl)elementType, processingContext)) {
      return true;
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  private boolean isDirectlyAssignableTypeForPredicate(@NotNull TypeScriptTypePredicateTypeImpl typePredicateType,
                                                       @Nullable ProcessingContext processingContext) {
    // Predicates and assertions never accept each other, whatever their guards.
    if (typePredicateType.myIsAssertion != myIsAssertion) return false;
    final JSType rGuardType = typePredicateType.getGuardType();
    final JSType lGuardType = this.getGuardType();
    if (typePredicateType.getParameterIndex() != this.getParameterIndex()) return false;
    // With both guards present, this guard must accept the other's guard; if either is missing,
    // both must be missing, so `x is T` never accepts a guard-less predicate.
    return rGuardType != null && lGuardType != null ? lGuardType.isDirectlyAssignableType(rGuardType, processingContext) : rGuardType == lGuardType;
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, final boolean allowResolve) {
    // The cast relies on callers passing an instance of this same class; anything else throws
    // ClassCastException.
    final TypeScriptTypePredicateTypeImpl typePredicateType = (TypeScriptTypePredicateTypeImpl)type;

    if (typePredicateType.myIsAssertion != myIsAssertion) return false;

    final JSType lGuardType = getGuardType(), rGuardType = typePredicateType.getGuardType();

    return typePredicateType.getParameterIndex() == this.getParameterIndex() &&
           (lGuardType != null && rGuardType != null ? lGuardType.isEquivalentTo(rGuardType, processingContext, allowResolve) :
            lGuardType == rGuardType);
  }

  @Override
  public void acceptChildren(@NotNull final JSRecursiveTypeVisitor visitor) {
    if (myType != null) {
      myType.accept(visitor);
    }
  }


  @NotNull
  @Override
  protected JSType copyTypeHierarchy(@NotNull final Function<JSType, JSType> childTransform) {
    JSType oldGuard = getGuardType();
    JSType newGuardType = JSTypeUtils.transformTypeHierarchySafe(oldGuard, childTransform);
    // Returning this when the transform leaves the guard identical avoids a new instance; the
    // name, index and flag are always carried over unchanged.
    if (oldGuard == newGuardType) return this;
    return new TypeScriptTypePredicateTypeImpl(newGuardType, getSource(), getParameterName(), getParameterIndex(), isAssertion());
  }

  @NotNull
  public JSType asSimpleType() {
    // Assertions yield void and predicates the named type "boolean", both tied to this type's
    // source.
    return myIsAssertion ? new JSVoidType(getSource()) : JSNamedTypeFactory.createType("boolean", getSource(), JSContext.INSTANCE);
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull final JSTypeSource source) {
    return new TypeScriptTypePredicateTypeImpl(getGuardType(), source, getParameterName(), getParameterIndex(), isAssertion());
  }

  @Nullable
  @Override
  public JSQualifiedName getQualifiedName() {
    // Always yields a name, matching hasQualifiedName, so the predicate can be used as a namespace
    // of void or Boolean.
    return JSQualifiedNameImpl.create(myIsAssertion ? "void" : "Boolean", null);
  }

  @Override
  public boolean hasQualifiedName() {
    return true;
  }

  @NotNull
  @Override
  public JSType substituteCompletely() {
    // Complete substitution drops the guard, name and index entirely, leaving only the void or
    // boolean type.
    return asSimpleType();
  }
}
