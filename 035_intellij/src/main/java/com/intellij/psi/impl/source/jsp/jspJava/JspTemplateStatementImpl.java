/*
 * Synthetic statement node for JSP template content; Java visitors see it as a plain statement,
 * and any other visitor sees a generic element.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;

import org.jetbrains.annotations.NotNull;

public class JspTemplateStatementImpl extends CompositePsiElement implements JspTemplateStatement {
  public JspTemplateStatementImpl() {
    super(JspElementType.JSP_TEMPLATE_STATEMENT );
  }

  @Override
  public String toString(){
    return "JspTemplateStatement";
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes Java visitors to visitStatement because no more specific visit method applies to
    // template content.
    if(visitor instanceof JavaElementVisitor){
      ((JavaElementVisitor)visitor).visitStatement(this);
    }
    else{
      visitor.visitElement(this);
    }
  }
}
