package com.intellij.psi.impl.source.jsp.el.impl;

/** A method signature as a tag library writes it, such as {@code void action(javax.faces.event.ActionEvent)}. */
public class ELMethodSignature {
  private final String myReturnType;
  private final String myParameters;

  public ELMethodSignature(String signature) {
    String text = signature.trim();
    int open = text.indexOf('(');
    String head = open < 0 ? text : text.substring(0, open).trim();
    int space = head.lastIndexOf(' ');
    myReturnType = space < 0 ? "void" : head.substring(0, space).trim();
    myParameters = open < 0 ? "()" : text.substring(open).trim();
  }

  /** The signature with the method named so. */
  public String getSignatureForMethodName(String name) {
    return myReturnType + " " + name + myParameters;
  }
}
