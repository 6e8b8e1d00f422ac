// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.jam.converters;

import com.intellij.jam.JamConverter;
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
}
