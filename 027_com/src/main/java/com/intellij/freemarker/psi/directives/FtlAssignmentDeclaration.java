/*
 * Wraps one name-value pair of an assignment directive as a light variable named after the pair's
 * name and anchored at its name element. The type is not fixed when the variable is made; it is
 * read from the value expression each time it is asked for.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlLightVariable;

/**
 * A variable one name-value pair of "#assign", "#global" or "#local" declares; its type is the value's.
 */
public class FtlAssignmentDeclaration extends FtlLightVariable {
  private final FtlAssignDirective myDirective;
  private final FtlNameValuePair myPair;

  public FtlAssignmentDeclaration(FtlAssignDirective directive, FtlNameValuePair pair) {
    super(String.valueOf(pair.getName()), pair.getNameElement(), (FtlType)null);
    myDirective = directive;
    myPair = pair;
  }

  public FtlAssignDirective getDirective() {
    return myDirective;
  }

  @Override
  public FtlType getType() {
    FtlExpression value = myPair.getValueElement();
    // A pair with no value expression yet, as while typing, has no type.
    return value == null ? null : value.getType();
  }
}
