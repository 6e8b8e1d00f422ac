// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.JavaElementVisitor;

public class JavaJspElementVisitor extends JavaElementVisitor {
  public void visitJspFile(JspFile file) {
    visitFile(file);
  }
}
