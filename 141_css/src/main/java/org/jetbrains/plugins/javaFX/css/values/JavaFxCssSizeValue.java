package org.jetbrains.plugins.javaFX.css.values;

import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.completion.LengthUserLookup;
import com.intellij.psi.css.impl.util.table.CssLookupValue;

/**
 * A JavaFX size: a length, a percentage or a plain number, each of them possibly negative.
 */
public class JavaFxCssSizeValue extends CssLookupValue {
  public JavaFxCssSizeValue() {
    super(new LengthUserLookup(), CssTermTypes.LENGTH, CssTermTypes.PERCENTAGE, CssTermTypes.NUMBER,
          CssTermTypes.NEGATIVE_LENGTH, CssTermTypes.NEGATIVE_PERCENTAGE, CssTermTypes.NEGATIVE_NUMBER);
  }
}
