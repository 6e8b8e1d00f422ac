// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.converters;

/** The parameter types of a method element, one method-param each. */
public interface AbstractMethodParams extends com.intellij.util.xml.DomElement {
  com.intellij.util.xml.GenericDomValue<com.intellij.psi.PsiType> addMethodParam();
}
