package com.intellij.lang.javascript.psi.literal;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import org.jetbrains.annotations.NotNull;

/** Makes the implicit elements a string argument of a call declares, such as the property of {@code Object.defineProperty(o, "x", d)}. */
public interface JSLiteralImplicitElementProvider {
  void fillIndexingData(@NotNull JSLiteralExpression argument, @NotNull JSCallExpression callExpression,
                        @NotNull JSElementIndexingData outIndexingData);
}
