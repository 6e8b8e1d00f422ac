/*
 * Models the boolean type: its printed name, which types count as directly assignable to it, and
 * its default value. In ECMA mode it accepts nearly everything. Otherwise it accepts only other
 * boolean types and type predicates before falling back to the base rules.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.TypeScriptTypePredicateTypeImpl;
import com.intellij.util.ProcessingContext;

import java.text.CharacterIterator;

import org.jetbrains.annotations.NotNull;

public class JSBooleanType extends JSPrimitiveType {
  private static final String DEFAULT_VALUE = "false";

  public JSBooleanType(boolean primitive, final @NotNull JSTypeSource source, final @NotNull JSTypeContext staticOrInstance) {
    super(primitive, source, staticOrInstance);
  }

  public JSBooleanType(@NotNull JSTypeSource typeSource, @NotNull CharacterIterator inputStream) {
    super(typeSource, inputStream);
  }

  @Override
  protected void buildTypeTextImpl(final @NotNull TypeTextFormat format, final @NotNull JSTypeTextBuilder builder) {
    // Example: a primitive outside ECMA mode prints "boolean" in any format except RESOLVED. A
    // wrapper object, ECMA mode or the RESOLVED format all print "Boolean".
    builder.append(isPrimitive() && !isEcma() && format != TypeTextFormat.RESOLVED ? "boolean" : "Boolean");
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(final @NotNull JSType elementType, final @NotNull ProcessingContext processingContext) {
    // an ECMA boolean accepts any type except void
    if (isEcma() && !(elementType instanceof JSVoidType)) return true;
    // Accepts primitive and wrapper booleans alike.
    if (elementType instanceof JSBooleanType) return true;

    // true or false
    if (elementType instanceof TypeScriptTypePredicateTypeImpl) return true;

    // Types not matched above are judged by the shared primitive rules.
    return super.isDirectlyAssignableTypeImpl(elementType, processingContext);
  }

  @Override
  public @NotNull String getDefaultValue() {
    return DEFAULT_VALUE;
  }
}
