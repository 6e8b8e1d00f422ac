package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

/**
 * The property that a tag's "property" attribute names, such as {@code <jsp:getProperty name="user" property="email"/>}:
 * a getter (or, for a tag that writes, a setter) of the bean's class. The bean is the one the tag's "name" attribute
 * names, declared by a useBean tag of the page (its "class" or "type").
 */
public class MethodPropertyReference extends BasicAttributeValueReference {
  protected final boolean myReadable;

  public MethodPropertyReference(PsiElement element, boolean readable) {
    super(element);
    myReadable = readable;
  }

  /** The element whose references name the bean's class: the class attribute's value of the bean's useBean tag. */
  protected PsiElement getClassReferencesElement() {
    XmlTag tag = myElement.getParent() instanceof XmlAttribute ? ((XmlAttribute)myElement.getParent()).getParent() : null;
    String beanName = tag == null ? null : tag.getAttributeValue("name");
    if (beanName == null) return null;
    XmlTag root = tag;
    while (root.getParentTag() != null) root = root.getParentTag();
    XmlTag useBean = findUseBean(root, beanName);
    if (useBean == null) return null;
    XmlAttribute classAttribute = useBean.getAttribute("class");
    if (classAttribute == null) classAttribute = useBean.getAttribute("type");
    return classAttribute == null ? null : classAttribute.getValueElement();
  }

  private static XmlTag findUseBean(XmlTag tag, String id) {
    if ("useBean".equals(tag.getLocalName()) && id.equals(tag.getAttributeValue("id"))) return tag;
    for (XmlTag subTag : tag.getSubTags()) {
      XmlTag found = findUseBean(subTag, id);
      if (found != null) return found;
    }
    return null;
  }

  /** The class the last class reference of the class element resolves to. */
  protected PsiClass resolveClass() {
    PsiElement classElement = getClassReferencesElement();
    if (classElement == null) return null;
    PsiReference[] references = classElement.getReferences();
    PsiElement resolved = references.length == 0 ? null : references[references.length - 1].resolve();
    return resolved instanceof PsiClass ? (PsiClass)resolved : null;
  }

  @Override
  public PsiElement resolve() {
    return JspSpiUtil.resolveMethodPropertyReference(this, resolveClass(), myReadable);
  }

  @Override
  public Object[] getVariants() {
    return JspSpiUtil.getMethodPropertyReferenceVariants(this, resolveClass(), myReadable);
  }
}
