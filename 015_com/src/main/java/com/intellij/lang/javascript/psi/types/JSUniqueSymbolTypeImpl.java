/*
 * Represents a unique symbol type tied to one declaring field variable found through its source.
 * Its text names that declaration. When both types come from strict sources, it is assignable from
 * and equivalent to only the same instance. Widening turns it into a plain symbol type. Whether
 * widening is allowed is a flag kept across copies and written after the base data during
 * serialization.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.types.primitives.JSSymbolType;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSUniqueSymbolTypeImpl extends JSSymbolType implements JSEvaluableType, JSLiteralType {
  /**
   * Returned by allowWidening; copyWithAllowWidening builds a new instance only when this flag
   * would change.
   */
  private final boolean myCanBeWidened;

  public JSUniqueSymbolTypeImpl(@NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance, boolean canBeWidened) {
    super(true, source, staticOrInstance);
    myCanBeWidened = canBeWidened;
  }

  /**
   * Deserialization constructor, see {@link JSSymbolType#JSSymbolType(JSTypeSource, CharacterIterator)}
   */
  JSUniqueSymbolTypeImpl(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    // The order must match serialize: base fields first, then the flag.
    super(typeSource, inputStream);
    myCanBeWidened = JSTypeSerializer.readBoolean(inputStream);
  }

  @Override
  public void serialize(@NotNull StringBuilder outputStream) {
    super.serialize(outputStream);
    JSTypeSerializer.writeBoolean(myCanBeWidened, outputStream);
  }

  /**
   * Finds the declaring variable in one of two ways. Either the source element is a const field
   * variable, or it is a TypeScriptSingleType whose direct parent is a field variable, and that
   * parent is not checked for const. A non-const variable as the direct source gives null.
   */
  public @Nullable JSFieldVariable getElement() {
    PsiElement sourceElement = getSource().getSourceElement();
    if (sourceElement instanceof JSFieldVariable && ((JSFieldVariable)sourceElement).isConst()) {
      return (JSFieldVariable)sourceElement;
    }
    if (!(sourceElement instanceof TypeScriptSingleType)) return null;

    PsiElement parent = sourceElement.getParent();
    if (!(parent instanceof JSFieldVariable)) return null;

    return  (JSFieldVariable)parent;
  }

  @Override
  protected void buildTypeTextImpl(@NotNull TypeTextFormat format, @NotNull JSTypeTextBuilder builder) {
    // With no declaration the text is just 'symbol'. For a const 'x' in file a.ts, PRESENTABLE
    // gives "unique symbol (for 'x' in a.ts)" using the qualified name, and every other format
    // gives 'typeof x' using the plain name.
    JSFieldVariable parent = getElement();
    if (parent == null) {
      builder.append("symbol");
    } else if (format == TypeTextFormat.PRESENTABLE) {
      builder.append("unique symbol (for '" + parent.getQualifiedName() + "' in " + parent.getContainingFile().getName() + ")");
    } else {
      builder.append("typeof " + parent.getName());
    }
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    // Strict comparison uses identity, so two distinct instances never match; if either side is
    // not strict, the plain symbol rules apply.
    if (isSourceStrict() && elementType.isSourceStrict()) {
      return elementType == this;
    }
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentToWithSameClass(@NotNull JSType jsType, ProcessingContext processingContext, boolean allowResolve) {
    if (isSourceStrict() && jsType.isSourceStrict()) {
      return jsType == this;
    }
    return super.isEquivalentToWithSameClass(jsType, processingContext, allowResolve);
  }

  @Override
  public @NotNull JSType widen(boolean allowResolve) {
    // Widening always yields the plain symbol type from asPrimitiveType, whatever myCanBeWidened
    // holds.
    return asPrimitiveType();
  }

  @Override
  public boolean allowWidening() {
    return myCanBeWidened;
  }

  @Override
  public @NotNull JSLiteralType copyWithAllowWidening(boolean allowWidening) {
    if (allowWidening == myCanBeWidened) return this;

    return new JSUniqueSymbolTypeImpl(getSource(), getTypeContext(), allowWidening);
  }

  @Override
  public @NotNull JSType asPrimitiveType() {
    return new JSSymbolType(true, getSource(), getTypeContext());
  }

  @Override
  protected @NotNull JSType copyWithNewSource(@NotNull JSTypeSource source) {
    // A strict new source returns this unchanged, keeping the current source. Only a non-strict
    // source makes a copy, which keeps the type context and the widening flag.
    return source.isStrict() ? this : new JSUniqueSymbolTypeImpl(source, getTypeContext(), allowWidening());
  }
}
