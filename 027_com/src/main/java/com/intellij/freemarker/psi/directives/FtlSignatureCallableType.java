package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlCallableType;

/**
 * The callable type of a macro or function declared in a template: its parameters are the declaration's; a function's
 * result is what its "#return" gives.
 */
public class FtlSignatureCallableType extends FtlCallableType {
  private final FtlSignatureDirective myDirective;

  public FtlSignatureCallableType(FtlSignatureDirective directive) {
    super(!directive.isFunction(), directive.getParameters());
    myDirective = directive;
  }

  public FtlSignatureDirective getDirective() {
    return myDirective;
  }

  @Override
  public boolean isFunction() {
    return myDirective.isFunction();
  }

  @Override
  public FtlType getResultType() {
    return null;
  }
}
