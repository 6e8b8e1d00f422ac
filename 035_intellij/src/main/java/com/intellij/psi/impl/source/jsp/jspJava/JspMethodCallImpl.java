/*
 * Models a JSP expression element as a void Java method call, so Java resolution and visitors can
 * treat it like one. Its argument list is the first child. The method expression is built lazily
 * from that list's text and cached in a volatile field until clearCaches drops it. The text has
 * its leading "<%=" and trailing "%>" trimmed, is wrapped as "out.print(...)" and parsed by the
 * Java element factory. If that parse fails or gives something other than a method call, a parsed
 * "out.println()" is used instead.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.JavaResolveResult;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReferenceParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.SyntheticElement;
import com.intellij.psi.impl.source.tree.java.ExpressionPsiElement;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class JspMethodCallImpl extends ExpressionPsiElement implements JspMethodCall, SyntheticElement{
  private volatile PsiReferenceExpression myExpression = null;

  public JspMethodCallImpl() {
    super(JspElementType.JSP_METHOD_CALL);
  }

  @Override
  @NotNull
  public PsiReferenceExpression getMethodExpression() {
    // Reads the volatile field once, so the null check and the return use the same value; two
    // threads may both build an expression, and either result is kept.
    PsiReferenceExpression result = myExpression;
    if (result == null) {
      final PsiElementFactory factory = JavaPsiFacade.getInstance(getProject()).getElementFactory();
      try {
        PsiExpressionList list =  getArgumentList();
        String expressionText = list.getText();
        // Example: the text "<%= x %>" becomes " x ", and then the parsed text is "out.print( x
        // )".
        expressionText = StringUtil.trimStart(expressionText,"<%=");
        expressionText = StringUtil.trimEnd(expressionText,"%>");
        // The text is parsed with this element as context, so names in the synthetic call resolve
        // from this position in the file.
        PsiMethodCallExpression call = (PsiMethodCallExpression)factory.createExpressionFromText("out.print(" + expressionText + ")", this);
        result = call.getMethodExpression();
      }
      catch(ClassCastException | IncorrectOperationException e){}
      // Reached when the parse threw or returned an expression that is not a method call.
      if (result == null) {
        try{
          PsiMethodCallExpression call = (PsiMethodCallExpression)factory.createExpressionFromText("out.println()", this);
          result = call.getMethodExpression();
        }
        catch(IncorrectOperationException e){}
      }
      myExpression = result;
    }
    return result;
  }

  @Override
  @NotNull
  public PsiReferenceParameterList getTypeArgumentList() {
    // Type arguments come from the synthetic "out.print" or "out.println" reference, never from
    // the JSP text.
    return getMethodExpression().getParameterList();
  }

  @Override
  public PsiType @NotNull [] getTypeArguments() {
    return PsiType.EMPTY_ARRAY;
  }

  @Override
  public PsiType getType() {
    return PsiType.VOID;
  }

  @Override
  @NotNull
  public PsiExpressionList getArgumentList() {
    // Requires the first child to be an expression list; any other first child fails this cast.
    return (PsiExpressionList)getFirstChild();
  }

  @Override
  public PsiMethod resolveMethod() {
    // Resolves the synthetic "out.print" or "out.println" reference.
    return (PsiMethod)getMethodExpression().resolve();
  }

  @Override
  @NotNull
  public JavaResolveResult resolveMethodGenerics() {
    return getMethodExpression().advancedResolve(false);
  }

  @Override
  public String toString() {
    return "JspMethodCall";
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if(visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitMethodCallExpression(this);
    } else {
      visitor.visitElement(this);
    }
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    // Dropping the cached expression makes the next getMethodExpression call rebuild it from the
    // current argument text.
    myExpression = null;
  }
}
