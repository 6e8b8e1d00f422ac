/*
 * Models the top-level namespace as a type that holds only a local flag and a JSContext. It writes
 * both to the string serializer and reads them back in the same order. Its type text is that of
 * the any type, and every other JSTopLevelNamespace is directly assignable to it. Equivalence
 * compares the local flag and the local scope, and the scope is looked up from the type source
 * only when the flag is set.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTopLevelNamespace extends JSSimpleTypeBaseImpl implements JSNamespace {
  private final boolean myLocal;

  @NotNull private final JSContext myJSContext;

  public JSTopLevelNamespace(JSTypeSource source, boolean local, @NotNull JSContext jsContext) {
    super(source);
    myLocal = local;
    myJSContext = jsContext;
  }

  /**
   * Reads the boolean before the type context because serialize writes them in that order after
   * the base fields; swapping either side breaks round-tripping.
   */
  public JSTopLevelNamespace(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource);
    myLocal = JSTypeSerializer.readBoolean(inputStream);
    myJSContext = JSTypeSerializer.readTypeContext(inputStream).toJSContext();
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.writeBoolean(myLocal, outputStream);
    JSTypeSerializer.writeTypeContext(JSTypeContext.fromJSContext(myJSContext), outputStream);
  }

  @Override
  protected void buildTypeTextImpl(@NotNull JSType.TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // Delegates to an any type built from the same source, so this namespace prints exactly like
    // the any type.
    JSAnyType.get(getSource()).buildTypeText(format, builder);
  }

  @Override
  protected int hashCodeImpl() {
    // Every instance hashes alike, which agrees with equivalence because equivalence is only
    // checked between instances of this class.
    return getClass().hashCode();
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Any top-level namespace is accepted regardless of its local flag or context; other types
    // fall back to the base rules.
    if (elementType instanceof JSTopLevelNamespace) {
      return true;
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType type, @Nullable ProcessingContext processingContext, boolean allowResolve) {
    // The cast assumes the caller passes an instance of this class.
    JSTopLevelNamespace other = ((JSTopLevelNamespace)type);
    // The JSContext is not compared, and two non-local instances match because both scopes are
    // null.
    return isLocal() == other.isLocal() &&
           Objects.equals(getLocalScope(), other.getLocalScope());
  }

  @NotNull
  @Override
  protected JSType copyWithNewSource(@NotNull JSTypeSource source) {
    return new JSTopLevelNamespace(source, myLocal, myJSContext);
  }

  @Nullable
  @Override
  public JSQualifiedName getQualifiedName() {
    return null;
  }

  @Override
  public boolean hasQualifiedName() {
    return false;
  }

  @Override
  public boolean isLocal() {
    return myLocal;
  }

  @Nullable
  @Override
  public PsiElement getLocalScope() {
    // A non-local namespace returns null without consulting the source.
    return isLocal() ? JSTypeUtils.getLocalScopeFromSource(this) : null;
  }

  @Override
  @NotNull
  public JSContext getJSContext() {
    return myJSContext;
  }
}
