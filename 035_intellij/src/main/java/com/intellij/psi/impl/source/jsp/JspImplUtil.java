package com.intellij.psi.impl.source.jsp;

import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import java.util.List;

import javax.servlet.jsp.tagext.TagData;

/** Small helpers of the page's code model. */
public class JspImplUtil {
  private JspImplUtil() {
  }

  /** The tag's attributes as a tag's extra-info class is given them. */
  public static TagData getTagData(XmlTag tag) {
    XmlAttribute[] attributes = tag.getAttributes();
    Object[][] data = new Object[attributes.length][];
    for (int i = 0; i < attributes.length; i++) {
      data[i] = new Object[]{attributes[i].getName(), attributes[i].getValue()};
    }
    return new TagData(data);
  }

  /**
   * The variables a tag file gives its body: each attribute it declares (a fragment, else of its type, else String) and each
   * variable it declares by a given name (of its class, else String).
   */
  public static void addSharedImplicitVars(PsiElement scope, JspFile file, List<JspImplicitVariable> vars) {
    if (!file.isTagPage()) return;
    for (XmlTag directive : file.getDirectiveTagsInContext(JspDirectiveKind.ATTRIBUTE)) {
      String name = directive.getAttributeValue("name");
      String className = Boolean.parseBoolean(directive.getAttributeValue("fragment")) ? "javax.servlet.jsp.tagext.JspFragment" : directive.getAttributeValue("type");
      if (name != null) vars.add(new JspImplicitVariableImpl(scope, name, type(scope, className), directive, "AT_BEGIN"));
    }
    for (XmlTag directive : file.getDirectiveTagsInContext(JspDirectiveKind.VARIABLE)) {
      String name = directive.getAttributeValue("name-given");
      if (name != null) {
        vars.add(new JspImplicitVariableImpl(scope, name, type(scope, directive.getAttributeValue("variable-class")), directive, "AT_BEGIN"));
      }
    }
  }

  private static PsiType type(PsiElement scope, String className) {
    return JavaPsiFacade.getInstance(scope.getProject()).getElementFactory()
      .createTypeByFQClassName(className != null ? className : CommonClassNames.JAVA_LANG_STRING, GlobalSearchScope.allScope(scope.getProject()));
  }
}
