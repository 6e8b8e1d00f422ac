package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlCompositeElement;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.lang.ASTNode;

import java.util.Arrays;

/**
 * A loop variable of a macro call ("x" of "&lt;@m; x&gt;"): its type is what the macro's "#nested" hands at its place.
 */
public class FtlMacroLoopVariable extends FtlCompositeElement implements FtlVariable {
  public FtlMacroLoopVariable(ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    return getText();
  }

  @Override
  public FtlType getType() {
    if (!(getParent() instanceof FtlMacro)) return null;
    FtlMacro call = (FtlMacro)getParent();
    FtlSignatureDirective macro = call.resolveMacro();
    return macro == null ? null : macro.getLoopVariableTypes().get(Arrays.asList(call.getLoopVariables()).indexOf(this));
  }
}
