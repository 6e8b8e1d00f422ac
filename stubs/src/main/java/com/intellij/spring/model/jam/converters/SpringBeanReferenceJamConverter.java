// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.converters;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.psi.PsiElement;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.SpringBeanPointer;

public class SpringBeanReferenceJamConverter extends JamConverter<SpringBeanPointer> {
  private final String myBaseClass;

  public SpringBeanReferenceJamConverter(String baseClass) {
    myBaseClass = baseClass;
  }

  protected CommonSpringModel getSpringModel(PsiElement element) {
    return null;
  }

  /** The bean of that name among the converter's variants. */
  @Override
  public SpringBeanPointer fromString(String s, JamStringAttributeElement<SpringBeanPointer> context) {
    for (SpringBeanPointer pointer : getVariants(context)) {
      if (pointer.getName() != null && pointer.getName().equals(s)) return pointer;
    }
    return null;
  }
}
