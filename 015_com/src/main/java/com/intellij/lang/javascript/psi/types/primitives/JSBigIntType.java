/*
 * Models the BigInt type: how its name is printed, which types count as directly assignable to it,
 * and the text of its default value.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;

public class JSBigIntType extends JSPrimitiveType {
  private static final String DEFAULT_VALUE = "0n";

  public JSBigIntType(boolean primitive, final @NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance) {
    super(primitive, source, staticOrInstance);
  }

  public JSBigIntType(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
  }

  @Override
  protected void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // A primitive outside ECMA mode prints as "bigint", except in the RESOLVED format. Every other
    // case, including any non-primitive, prints "BigInt".
    builder.append(isPrimitive() && !isEcma() && format != TypeTextFormat.RESOLVED ? "bigint" : "BigInt");
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(final @NotNull JSType elementType, final @NotNull ProcessingContext processingContext) {
    // Any JSBigIntType is accepted, primitive or wrapper, without asking the base class. Other
    // types fall through to the base rules.
    if (elementType instanceof JSBigIntType) return true;
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public @NotNull
  String getDefaultValue() {
    return DEFAULT_VALUE;
  }
}
