package org.jetbrains.plugins.javaFX.css.values;

import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.table.CssPropertyValueImpl;
import com.intellij.psi.css.impl.util.table.CssTableValue;

/**
 * A radial-gradient(...) paint; its stops and options may come in any combination.
 */
public class JavaFxCssRadialGradientValue extends JavaFxFunPatternMatchedLookupValue {
  public JavaFxCssRadialGradientValue() {
    super(new CssPropertyValueImpl(CssTableValue.Type.ANY), "radial-gradient", CssTermTypes.IDENT);
  }
}
