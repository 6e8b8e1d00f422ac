// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.web.config.anno;

import com.intellij.javaee.web.CommonServlet;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

/** A servlet declared in code: its name, class, declaring elements and URL mappings. */
public class PsiBasedServlet implements CommonServlet {
  private final String myName;
  private final PsiClass myServletClass;
  private final PsiElement myNavigationElement;
  private final PsiElement myMappingElement;
  private final String[] myMappings;

  public PsiBasedServlet(String name, PsiClass servletClass, PsiElement navigationElement, PsiElement mappingElement, String[] mappings) {
    myName = name;
    myServletClass = servletClass;
    myNavigationElement = navigationElement;
    myMappingElement = mappingElement;
    myMappings = mappings;
  }

  @Override
  public com.intellij.util.xml.GenericValue<String> getServletName() {
    return com.intellij.util.xml.ReadOnlyGenericValue.getInstance(myName);
  }

  public PsiClass getServletClass() {
    return myServletClass;
  }

  public PsiElement getNavigationElement() {
    return myNavigationElement;
  }

  public PsiElement getMappingElement() {
    return myMappingElement;
  }

  public String[] getMappings() {
    return myMappings;
  }
}
