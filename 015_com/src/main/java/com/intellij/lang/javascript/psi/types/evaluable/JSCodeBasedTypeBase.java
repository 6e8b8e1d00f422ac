/*
 * Serves as a base for evaluable types whose text and assignability both depend on what
 * substitute() returns. If substitution gives back the same object, the type counts as unresolved.
 * It is then shown as any, and any value is assignable to it.
 */
package com.intellij.lang.javascript.psi.types.evaluable;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeTextBuilder;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.JSEvaluableType;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

abstract class JSCodeBasedTypeBase extends JSTypeBaseImpl implements JSEvaluableType {
  protected JSCodeBasedTypeBase(@NotNull JSTypeSource source) {
    super(source);
  }

  @Override
  protected void buildTypeTextImpl(TypeTextFormat format, JSTypeTextBuilder builder) {
    if (format == TypeTextFormat.SIMPLE) {
      // getClass() turns into "class " followed by the fully qualified name, so the text reads
      // "#class " plus that name.
      builder.append("#" + getClass());
    }
    else {
      final JSType result = substitute();
      if (result != this) {
        result.buildTypeText(format, builder);
      }
      else {
        // The any type is built from this type's own source, so the rendered fallback keeps the
        // same origin.
        JSAnyType.get(getSource()).buildTypeText(format, builder);
      }
    }
  }

  @Override
  protected boolean isDirectlyAssignableTypeImpl(@NotNull JSType elementType, @NotNull ProcessingContext processingContext) {
    final JSType result = substitute();
    // The check is delegated only when substitution produced a different object, which avoids
    // calling itself again on an unresolved type.
    if (result != this) {
      return result.isDirectlyAssignableType(elementType, processingContext);
    }
    // an unresolved type accepts anything
    return true;
  }
}
