/*
 * Wraps a type together with the generic arguments of the declarations around it, and forwards
 * naming and text to the wrapped type unchanged. The structural operations (assignability and the
 * record type) work on the wrapped type with those arguments applied through JSTypeUtils. Equality
 * and hashing need both the wrapped type and the arguments to match. Copies keep the arguments and
 * either replace the wrapped type or replace the source.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.util.Function;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A type declared inside a generic declaration (a local class, a class expression) together with the generic arguments
 * of the declarations around it, which its members' types refer to.
 */
public class JSTypeWithOuterGenerics extends JSTypeBaseImpl implements JSWrapperType, JSType.CompositeStructure, JSNamespace {
  private final @NotNull JSType myType;
  private final @NotNull JSTypeSubstitutor myOuterArguments;

  public JSTypeWithOuterGenerics(@NotNull JSType type, @NotNull JSTypeSubstitutor outerArguments) {
    this(type, outerArguments, type.getSource());
  }

  private JSTypeWithOuterGenerics(@NotNull JSType type, @NotNull JSTypeSubstitutor outerArguments, @NotNull JSTypeSource source) {
    super(source);
    myType = type;
    myOuterArguments = outerArguments;
  }

  /** The type without the outer arguments. */
  public @NotNull JSType getType() {
    return myType;
  }

  @Override
  public @NotNull JSType getOriginalType() {
    return myType;
  }

  /** The wrapped type's name where it is a named place. */
  @Override
  public @Nullable JSQualifiedName getQualifiedName() {
    return myType instanceof JSNamespace ? ((JSNamespace)myType).getQualifiedName() : null;
  }

  @Override
  public @NotNull JSContext getJSContext() {
    // A wrapped type that is not a namespace is taken as an instance context.
    return myType instanceof JSNamespace ? ((JSNamespace)myType).getJSContext() : JSContext.INSTANCE;
  }

  @Override
  public boolean isLocal() {
    return myType instanceof JSNamespace && ((JSNamespace)myType).isLocal();
  }

  @Override
  public boolean isDeclaration() {
    return myType instanceof JSNamespace && ((JSNamespace)myType).isDeclaration();
  }

  public @NotNull JSTypeSubstitutor getOuterArguments() {
    return myOuterArguments;
  }

  /** The type with the outer arguments put in. */
  private @NotNull JSType getAppliedType() {
    JSType applied = JSTypeUtils.applyGenericArguments(myType, myOuterArguments);
    // When applying the arguments gives null, the wrapped type is used as it is, without them.
    return applied == null ? myType : applied;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // The text is only the wrapped type's; the outer arguments do not show in it.
    myType.buildTypeText(format, builder);
  }

  @Override
  protected int hashCodeImpl() {
    // Both parts go into the hash, as equivalence needs both the wrapped types and the argument
    // maps to match.
    return myType.hashCode() * 31 + myOuterArguments.hashCode();
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    JSTypeWithOuterGenerics other = (JSTypeWithOuterGenerics)type;
    return myType.isEquivalentTo(other.myType, context, allowResolve) && myOuterArguments.equals(other.myOuterArguments);
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Both sides are compared with their own outer arguments applied; a type that is not such a
    // wrapper is compared as it is.
    JSType other = elementType instanceof JSTypeWithOuterGenerics ? ((JSTypeWithOuterGenerics)elementType).getAppliedType() : elementType;
    return getAppliedType().isDirectlyAssignableType(other, processingContext);
  }

  @Override
  protected @NotNull JSRecordType asRecordTypeNoCache() {
    // Members therefore carry the substituted types, not the bare generic parameters.
    return getAppliedType().asRecordType();
  }

  @Override
  public void acceptChildren(@NotNull JSRecursiveTypeVisitor visitor) {
    // Only the wrapped type is visited; the types in the outer arguments are not.
    myType.accept(visitor);
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> childTransform) {
    JSType type = JSTypeUtils.transformTypeHierarchySafe(myType, childTransform);
    // When the transform leaves the wrapped type unchanged, this same object is returned. A new
    // wrapper takes its source from the new wrapped type, not from this wrapper.
    return type == myType ? this : new JSTypeWithOuterGenerics(type, myOuterArguments);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSTypeWithOuterGenerics(myType, myOuterArguments, source);
  }

  /** The type arguments of the enclosing generics the namespace is seen with; none where it is no such type. */
  public static @NotNull JSTypeSubstitutor getGenericArguments(@NotNull com.intellij.lang.javascript.psi.JSNamespace namespace) {
    // Any other namespace gives the shared empty substitutor.
    return namespace instanceof JSTypeWithOuterGenerics ? ((JSTypeWithOuterGenerics)namespace).getOuterArguments() : JSTypeSubstitutor.EMPTY;
  }
}
