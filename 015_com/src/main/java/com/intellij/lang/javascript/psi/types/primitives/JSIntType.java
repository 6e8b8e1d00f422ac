/*
 * Models an int type that is always printed as "int". It counts number, uint and int types as
 * directly assignable and has the default value text "0".
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;

public final class JSIntType extends JSPrimitiveType {
  public JSIntType(boolean primitive, final @NotNull JSTypeSource source, @NotNull JSTypeContext staticOrInstance) {
    super(primitive, source, staticOrInstance);
  }

  public JSIntType(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
  }

  @Override
  public void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // Unlike the other primitives, the name does not depend on the primitive flag. Format and ECMA
    // mode are ignored.
    builder.append("int");
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(final @NotNull JSType elementType, final @NotNull ProcessingContext processingContext) {
    // A general number is accepted with no check on range or whether the value is whole.
    if (elementType instanceof JSNumberType) {
      return true;
    }
    if (elementType instanceof JSUintType) return true;
    if (elementType instanceof JSIntType) return true;
    // Only types not matched above reach the shared primitive rules.
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public @NotNull String getDefaultValue() {
    return "0";
  }
}
