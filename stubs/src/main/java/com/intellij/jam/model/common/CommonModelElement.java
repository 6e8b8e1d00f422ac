// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.common;

/** An element of a Java EE model, over a descriptor or over code. */
public interface CommonModelElement {
  default boolean isValid() {
    return true;
  }

  /** The manager of the element's file: for a descriptor element, its file's. */
  default com.intellij.psi.PsiManager getPsiManager() {
    com.intellij.psi.xml.XmlTag tag = this instanceof com.intellij.util.xml.DomElement dom ? dom.getXmlTag() : null;
    com.intellij.psi.PsiFile file = tag == null ? null : tag.getContainingFile();
    return file == null ? null : file.getManager();
  }

  /** The file that declares the element: a descriptor element's file. */
  default com.intellij.psi.PsiFile getContainingFile() {
    com.intellij.psi.xml.XmlTag tag = this instanceof com.intellij.util.xml.DomElement dom ? dom.getXmlTag() : null;
    return tag == null ? null : tag.getContainingFile();
  }

  /** The element of the file that declares it: a descriptor element's tag. */
  default com.intellij.psi.PsiElement getIdentifyingPsiElement() {
    return this instanceof com.intellij.util.xml.DomElement dom ? dom.getXmlTag() : null;
  }

  /** The module of the element: that of the file that declares it. */
  default com.intellij.openapi.module.Module getModule() {
    com.intellij.psi.PsiElement element = getIdentifyingPsiElement();
    return element == null ? null : com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(element);
  }

  /** The base of the model elements that belong to a module. */
  abstract class ModuleBase implements CommonModelElement {
    public abstract com.intellij.openapi.module.Module getModule();
  }

  /** The base of the model elements over code. */
  abstract class PsiBase implements CommonModelElement {
    public abstract com.intellij.psi.PsiElement getPsiElement();

    /** The element's PSI element. */
    @Override
    public com.intellij.psi.PsiElement getIdentifyingPsiElement() {
      return getPsiElement();
    }
  }
}
