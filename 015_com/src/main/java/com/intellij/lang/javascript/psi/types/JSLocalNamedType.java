/*
 * A named type whose name is held as a stored qualified name rather than parsed back from its
 * text. Its text is that name, and equivalence and hashing add the name to the base's type-context
 * check. Every copy keeps the name, so the result stays a local named type.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type named by a name that only a local declaration gives (an {@code infer T} of a conditional type), not found by global lookup. */
public class JSLocalNamedType extends JSNamedType {
  private final @NotNull JSQualifiedName myQualifiedName;

  public JSLocalNamedType(@NotNull JSQualifiedName qualifiedName, @NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super(source, context);
    myQualifiedName = qualifiedName;
  }

  @Override
  public @NotNull JSQualifiedName getQualifiedName() {
    return myQualifiedName;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    builder.append(myQualifiedName.getQualifiedName());
  }

  @Override
  public @NotNull JSNamedType copyWithTypeContext(@NotNull JSTypeContext context) {
    // The base version would build a plain type from the text through createType; rebuilding here
    // keeps the local kind and its stored name.
    return new JSLocalNamedType(myQualifiedName, getSource(), context);
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSLocalNamedType(myQualifiedName, source, getTypeContext());
  }

  @Override
  protected boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext context, boolean allowResolve) {
    // Two local types match only when the base check on type context passes and the qualified
    // names are equal.
    return super.isEquivalentToWithSameClass(type, context, allowResolve) &&
           myQualifiedName.equals(((JSLocalNamedType)type).myQualifiedName);
  }

  @Override
  protected int hashCodeImpl() {
    // Mixes the base hash of the context with the name's hash, so types equal under the check
    // above hash alike.
    return super.hashCodeImpl() * 31 + myQualifiedName.hashCode();
  }

  @Override
  protected @NotNull JSType copyTypeHierarchy(@NotNull com.intellij.util.Function<JSType, JSType> childTransform) {
    return this;
  }
}
