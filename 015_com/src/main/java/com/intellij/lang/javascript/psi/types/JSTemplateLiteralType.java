package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/** A template literal type: texts with types between them, one more text than types. */
public interface JSTemplateLiteralType extends JSType {
  @NotNull List<String> getTexts();

  @NotNull List<JSType> getTypes();
}
