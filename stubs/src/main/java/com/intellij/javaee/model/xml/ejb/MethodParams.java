// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.model.xml.ejb;

/** The parameter types that a method element names. */
public interface MethodParams extends com.intellij.javaee.model.xml.JavaeeDomModelElement, com.intellij.util.xml.converters.AbstractMethodParams {

  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiType> addMethodParam();
}
