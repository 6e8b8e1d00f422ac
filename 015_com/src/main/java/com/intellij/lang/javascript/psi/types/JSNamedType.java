/*
 * Base of types known by a name, each reached either on instances or on the named thing itself, as
 * recorded in one type context. That context is the only state held here. It is serialized and
 * read back, converted to a JS context, and on its own decides equivalence, hashing and whether
 * the type is a declaration; subclasses add their own data to these checks. The name is taken from
 * the type text, and copying into another context builds a new type through createType from that
 * text and the source.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.ProcessingContext;
import java.text.CharacterIterator;
import java.util.Set;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type known by a name, reached on instances or on the class itself. */
public abstract class JSNamedType extends JSTypeBaseImpl implements JSNamespace {
  private final @NotNull JSTypeContext myTypeContext;

  protected JSNamedType(@NotNull JSTypeSource source, @NotNull JSTypeContext typeContext) {
    super(source);
    myTypeContext = typeContext;
  }

  /** Reads the context that {@link #serialize} writes. */
  protected JSNamedType(@NotNull JSTypeSource source, @NotNull CharacterIterator serialized) {
    this(source, JSTypeSerializer.readTypeContext(serialized));
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    JSTypeSerializer.writeTypeContext(myTypeContext, outputStream);
  }

  public @NotNull JSTypeContext getTypeContext() {
    return myTypeContext;
  }

  @Override
  public @NotNull JSContext getJSContext() {
    return myTypeContext.toJSContext();
  }

  public @NotNull JSContext isStaticOrInstance() {
    return getJSContext();
  }

  @Override
  public @Nullable JSQualifiedName getQualifiedName() {
    // The name is parsed from the type text on each call; JSLocalNamedType overrides this to
    // return the name it stores.
    return JSQualifiedNameImpl.fromQualifiedName(getTypeText());
  }

  @Override
  public boolean isDeclaration() {
    // Only the STATIC context counts as a declaration; INSTANCE and every other context do not.
    return myTypeContext == JSTypeContext.STATIC;
  }

  /** The same type in the other context. */
  public @NotNull JSNamedType copyWithJSContext(@NotNull JSContext context) {
    return copyWithTypeContext(JSTypeContext.fromJSContext(context));
  }

  /** The type of the same name and source in the context; a kind of named type that keeps more overrides this. */
  public @NotNull JSNamedType copyWithTypeContext(@NotNull JSTypeContext context) {
    // The same context returns this object. Any other context yields the JSTypeImpl that
    // createType makes from the text and source, so fields a subclass adds are not carried over
    // unless that subclass overrides this method.
    return context == myTypeContext ? this : (JSNamedType)createType(getTypeText(), getSource(), context);
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // The cast relies on type being of this same class. Only the context is compared here, and
    // subclasses add their own fields to the check.
    return myTypeContext == ((JSNamedType)type).myTypeContext;
  }

  /** A name has no nested types: the type stays as it is. */
  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull Function<JSType, JSType> transformation) {
    return this;
  }

  @Override
  protected int hashCodeImpl() {
    return myTypeContext.hashCode();
  }

  public static @NotNull JSType createType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    return new JSTypeImpl(name, source, context);
  }

  public static @NotNull JSType createType(@NotNull String name, @NotNull JSTypeSource source, @NotNull JSContext context) {
    return createType(name, source, JSTypeContext.fromJSContext(context));
  }

  public static boolean isNamedTypeWithName(@Nullable JSType type, @NotNull String name) {
    // Matches on the type text alone, so any named type whose text equals the name counts,
    // whichever context it is in.
    return type instanceof JSNamedType && name.equals(type.getTypeText());
  }

  public static boolean isNamedTypeWithNames(@Nullable JSType type, @NotNull Set<String> names) {
    return type instanceof JSNamedType && names.contains(type.getTypeText());
  }
}
