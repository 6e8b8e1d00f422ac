// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.psi.PsiElement;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELVariable;

import java.util.ArrayList;
import java.util.List;

public class ELParserUtil {
  /** The name after the qualifier of {@code qualifier.field}; null while it is not typed yet. */
  public static ELVariable getField(ELSelectExpression expression) {
    boolean qualifier = true;
    for (PsiElement child = expression.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof ELExpression)) continue;
      if (!qualifier && child instanceof ELVariable) return (ELVariable)child;
      qualifier = false;
    }
    return null;
  }

  /** The expressions of the list, in order. */
  public static ELExpression[] getParameters(ELParameterList list) {
    List<ELExpression> result = new ArrayList<>();
    for (PsiElement child = list.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof ELExpression) result.add((ELExpression)child);
    }
    return result.toArray(new ELExpression[0]);
  }
}
