package com.intellij.jsf.references;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;

/**
 * The references of the values of some attributes (by name) of JSF tags: the contributor registers each provider for
 * its attribute names and element filter.
 */
public abstract class JsfXmlAttributeReferencesProvider extends PsiReferenceProvider {
  /** The names of the attributes whose values get the references. */
  public abstract String[] getAttributeNames();

  protected abstract PsiReference[] createReferences(XmlAttributeValue element, ProcessingContext context);

  /** The attribute values the provider serves: those of tags in a JSF namespace. */
  public ElementFilter getElementFilter() {
    return new ElementFilter() {
      @Override
      public boolean isAcceptable(Object element, PsiElement context) {
        PsiElement tag = element instanceof PsiElement psiElement && psiElement.getParent() != null ? psiElement.getParent().getParent() : null;
        return tag instanceof XmlTag xmlTag && JsfCommonUtils.getJsfNamespaces().contains(xmlTag.getNamespace());
      }

      @Override
      public boolean isClassAcceptable(Class hintClass) {
        return true;
      }
    };
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    return element instanceof XmlAttributeValue value ? createReferences(value, context) : PsiReference.EMPTY_ARRAY;
  }
}
