package org.jetbrains.plugins.javaFX.css.values;

import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.table.CssPropertyValueImpl;
import com.intellij.psi.css.impl.util.table.CssTableValue;

/**
 * A linear-gradient(...) paint; its stops and options may come in any combination.
 */
public class JavaFxCssLinearGradientValue extends JavaFxFunPatternMatchedLookupValue {
  public JavaFxCssLinearGradientValue() {
    super(new CssPropertyValueImpl(CssTableValue.Type.ANY), "linear-gradient", CssTermTypes.IDENT);
  }
}
