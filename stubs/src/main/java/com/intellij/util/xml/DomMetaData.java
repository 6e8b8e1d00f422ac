// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;

/** The metadata of a tag's DOM element, named by one of its values. */
public abstract class DomMetaData<T extends DomElement> implements com.intellij.psi.meta.PsiMetaData {
  private T myElement;

  protected abstract GenericDomValue getNameElement(T element);

  @SuppressWarnings("unchecked")
  @Override
  public void init(PsiElement element) {
    myElement = element instanceof XmlTag tag ? (T)DomManager.getDomManager(tag.getProject()).getDomElement(tag) : null;
  }

  public T getElement() {
    return myElement;
  }

  @Override
  public String getName() {
    GenericDomValue value = myElement == null ? null : getNameElement(myElement);
    return value == null ? null : value.getStringValue();
  }
}
