// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.converters;

import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.xml.Converter;

/** Resolves a bean name of an XML value to the bean. */
public class SpringBeanResolveConverter extends Converter<SpringBeanPointer> {

  /** The classes a bean must have to fit the value; none: any bean fits. */
  public java.util.List<com.intellij.psi.PsiClassType> getRequiredClasses(com.intellij.util.xml.ConvertContext context) {
    return java.util.List.of();
  }
}
