/*
 * A composite node for a Java comment inside a JSP; it is created with, and reports, the JSP
 * template expression element type, and it prints as JspJavaComment.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class JspJavaCommentImpl extends CompositePsiElement implements JspJavaComment{
    public JspJavaCommentImpl() {
        super(JspElementType.JSP_TEMPLATE_EXPRESSION);
    }
  
    @NotNull
    public IElementType getTokenType() {
    return JspElementType.JSP_TEMPLATE_EXPRESSION;
    }

    @Override
    public String toString(){
        return "JspJavaComment";
    }
}
