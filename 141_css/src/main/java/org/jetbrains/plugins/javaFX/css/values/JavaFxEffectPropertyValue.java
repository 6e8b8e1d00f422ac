package org.jetbrains.plugins.javaFX.css.values;

import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.completion.IntegerUserLookup;
import com.intellij.psi.css.impl.util.table.CssColorValue;
import com.intellij.psi.css.impl.util.table.CssExpandedValue;
import com.intellij.psi.css.impl.util.table.CssLookupValue;
import com.intellij.psi.css.impl.util.table.CssPropertyValueImpl;
import com.intellij.psi.css.impl.util.table.CssTableValue;

/**
 * The comma-separated arguments of a shadow effect: a blur type, a color, then four numbers
 * (radius, spread or choke, and the x and y offsets).
 */
public class JavaFxEffectPropertyValue extends CssPropertyValueImpl {
  public JavaFxEffectPropertyValue(String effectName) {
    super(CssTableValue.Type.DEFAULT);
    setRefName(effectName);
    setValuesDelimiter(",");
    addChild(new CssExpandedValue(new String[]{"gaussian", "one-pass-box", "two-pass-box", "three-pass-box"}));
    addChild(new CssColorValue());
    for (int i = 0; i < 4; i++) {
      addChild(new CssLookupValue(new IntegerUserLookup(), CssTermTypes.NUMBER, CssTermTypes.NEGATIVE_NUMBER));
    }
  }
}
