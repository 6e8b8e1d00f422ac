package org.jetbrains.plugins.javaFX.css.values;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.impl.util.table.CssLookupValue;

/**
 * A call of one named function, such as dropshadow(...): the function name is a term of the given type,
 * and its arguments follow the given value.
 */
public class JavaFxFunPatternMatchedLookupValue extends CssLookupValue {
  private final String myFunctionName;

  public JavaFxFunPatternMatchedLookupValue(CssPropertyValue arguments, String functionName, CssTermType nameType) {
    super(null, nameType);
    myFunctionName = functionName;
    addChild(arguments);
  }

  @Override
  public boolean isValueBelongs(PsiElement e) {
    return e != null && isCallOf(e.getText(), myFunctionName);
  }

  /** Whether the text calls the named function: the name in any case, then an opening parenthesis. */
  static boolean isCallOf(String text, String functionName) {
    if (text == null || !text.regionMatches(true, 0, functionName, 0, functionName.length())) {
      return false;
    }
    return text.substring(functionName.length()).trim().startsWith("(");
  }
}
