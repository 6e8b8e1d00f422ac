package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.types.primitives.JSStringType;
import org.jetbrains.annotations.NotNull;

/** The string a {@code for (k in o)} loop gives its variable: a key of the object, which may be a numeric index too. */
public final class JSForInStringType extends JSStringType {
  public JSForInStringType(@NotNull JSTypeSource source, @NotNull JSTypeContext context) {
    super(true, source, context);
  }
}
