/*
 * Accepts a CSS term whose text is a call to one of the JavaFX color functions.
 */
package org.jetbrains.plugins.javaFX.css.values;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.util.table.CssPropertyValueImpl;
import com.intellij.psi.css.impl.util.table.CssTableValue;

/**
 * A color given by one of the JavaFX color functions.
 */
public class JavaFxColorFunctionValue extends CssPropertyValueImpl {
  /**
   * Each name is matched case-insensitively and must be followed by an opening parenthesis, so
   * "RGB (1,2,3)" matches.
   */
  private static final String[] FUNCTIONS = {"rgb", "rgba", "hsb", "hsba", "derive", "ladder"};

  public JavaFxColorFunctionValue() {
    super(CssTableValue.Type.OR);
  }

  @Override
  public boolean isValueBelongs(PsiElement e) {
    // A null term never belongs.
    if (e == null) {
      return false;
    }
    for (String function : FUNCTIONS) {
      if (JavaFxFunPatternMatchedLookupValue.isCallOf(e.getText(), function)) {
        return true;
      }
    }
    return false;
  }
}
