/*
 * Parses a signature string once into a return type and a list of parameter type names, then
 * compares candidate methods against them as text. The static factory finds the signature by
 * climbing from an expression holder to its enclosing attribute and asking that attribute's
 * descriptor.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.jsp.impl.MethodSignatureAwareAttributeDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the methods of a signature as a tag library writes it, such as
 * {@code void action(javax.faces.event.ActionEvent)}: the same number of parameters of the same types, and the
 * same return type.
 */
public class StringMethodSignatureFilter extends MethodSignatureFilter {
  private final String mySignature;
  private final String myReturnType;
  private final List<String> myParameterTypes = new ArrayList<>();

  public StringMethodSignatureFilter(String signature) {
    mySignature = signature;
    // For "void action(javax.faces.event.ActionEvent)", open is 11 and head is "void action". The
    // last space splits off "void" as the return type, and the text between the parentheses gives
    // one parameter type.
    String text = signature.trim();
    int open = text.indexOf('(');
    int close = text.lastIndexOf(')');
    String head = open < 0 ? text : text.substring(0, open).trim();
    int space = head.lastIndexOf(' ');
    // Without a space, the whole head is taken as the return type.
    myReturnType = space < 0 ? head : head.substring(0, space).trim();
    if (open >= 0 && close > open) {
      for (String parameter : text.substring(open + 1, close).split(",")) {
        // An empty list "()" splits into one blank piece, which is skipped, leaving zero
        // parameters.
        if (!parameter.isBlank()) myParameterTypes.add(parameter.trim());
      }
    }
  }

  /** The filter of the method signature that the attribute holding the expression declares; null where none. */
  public static MethodSignatureFilter getDeferredMethodSignatureFilter(ELExpressionHolder holder) {
    PsiElement parent = holder.getParent();
    while (parent != null && !(parent instanceof XmlAttribute)) parent = parent.getParent();
    XmlAttributeDescriptor descriptor = parent == null ? null : ((XmlAttribute)parent).getDescriptor();
    String signature = descriptor instanceof MethodSignatureAwareAttributeDescriptor
                       ? ((MethodSignatureAwareAttributeDescriptor)descriptor).getMethodSignature() : null;
    return signature == null ? null : new StringMethodSignatureFilter(signature);
  }

  @Override
  public boolean isAcceptable(PsiMethod method) {
    PsiParameter[] parameters = method.getParameterList().getParameters();
    if (parameters.length != myParameterTypes.size()) return false;
    for (int i = 0; i < parameters.length; i++) {
      if (!sameType(parameters[i].getType(), myParameterTypes.get(i))) return false;
    }
    PsiType returnType = method.getReturnType();
    // Constructors have no return type, so they are judged on their parameters alone.
    return returnType == null || sameType(returnType, myReturnType);
  }

  private static boolean sameType(PsiType type, String name) {
    // Matching either the canonical or the presentable text lets a signature write "ActionEvent"
    // or "javax.faces.event.ActionEvent" alike; a null type never matches.
    return type != null && (name.equals(type.getCanonicalText()) || name.equals(type.getPresentableText()));
  }

  @Override
  public String getSignature() {
    return mySignature;
  }
}
