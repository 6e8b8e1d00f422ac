/*
 * A bodiless PSI element standing for a page class's extends list. It holds one class name and
 * turns it into a single class type on demand.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.impl.light.LightElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;

/**
 * The extends list of a page's class: the class that a page directive's {@code extends} attribute names, else the
 * servlet base of a page, or the simple tag base of a tag file.
 */
public class JspExtendsList extends LightElement implements PsiReferenceList {
  private final String myClassName;

  public JspExtendsList(XmlAttribute extendsAttribute) {
    super(extendsAttribute.getManager(), JavaLanguage.INSTANCE);
    String value = extendsAttribute.getValue();
    // An attribute without a value gives an empty class name rather than null, so getText and
    // toString never see null.
    myClassName = value == null ? "" : value.trim();
  }

  public JspExtendsList(PsiManager manager, boolean tagPage) {
    super(manager, JavaLanguage.INSTANCE);
    myClassName = tagPage ? "javax.servlet.jsp.tagext.SimpleTagSupport" : "javax.servlet.http.HttpServlet";
  }

  @Override
  public PsiClassType[] getReferencedTypes() {
    Project project = getManager() == null ? null : getManager().getProject();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    PsiElementFactory factory = facade.getElementFactory();
    // The class is looked up across all project and library scopes; if found, the type resolves to
    // it.
    PsiClass aClass = project == null ? null : facade.findClass(myClassName, GlobalSearchScope.allScope(project));
    // An unknown name still yields a type built from the bare name, so the array always has
    // exactly one entry.
    return new PsiClassType[]{aClass != null ? factory.createType(aClass) : factory.createTypeByFQClassName(myClassName)};
  }

  @Override
  public String getText() {
    // Returns the class name, not source text, since this light element has no text of its own.
    return myClassName;
  }

  @Override
  public String toString() {
    return "JspExtendsList:" + myClassName;
  }
}
