/*
 * Offers references for the "for" attribute of an actionListener tag nested in a composite
 * component's tag. The superclass is given ACTION_SOURCE_HOLDERS_FUNCTION, the filter narrows the
 * superclass's own filter, and getCompositeComponentXmlFile supplies the file that declares the
 * enclosing composite component.
 */
package com.intellij.jsf.composite.references;

import com.intellij.jsf.composite.CompositeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

/**
 * The "for" attribute of a JSF core tag nested in a composite component's tag: it names one of the action sources that the
 * component's interface declares.
 */
public class CompositeActionSourceForAttributeReferenceProvider extends AbstractCompositeVariantsReferenceProvider {
  public CompositeActionSourceForAttributeReferenceProvider() {
    // The function handed up decides which holders of the component's interface count; here it is
    // the action source one.
    super(ACTION_SOURCE_HOLDERS_FUNCTION);
  }

  @Override
  public String[] getAttributeNames() {
    return new String[]{"for"};
  }

  @Override
  public ElementFilter getElementFilter() {
    ElementFilter jsfTags = super.getElementFilter();
    return new ElementFilter() {
      @Override
      public boolean isAcceptable(Object element, PsiElement context) {
        if (!jsfTags.isAcceptable(element, context)) return false;
        // Goes from the attribute value up to its attribute and then to the tag that holds it.
        XmlTag tag = (XmlTag)((PsiElement)element).getParent().getParent();
        // Only actionListener tags pass here; CompositeValueHolderForAttributeReferenceProvider
        // takes every other tag, so each "for" value is served by one of the two.
        return "actionListener".equals(tag.getLocalName()) && CompositeUtil.isInsideCompositeComponentTag(tag.getParentTag());
      }

      @Override
      public boolean isClassAcceptable(Class hintClass) {
        return true;
      }
    };
  }

  @Override
  protected XmlFile getCompositeComponentXmlFile(PsiElement element) {
    // The search for the enclosing composite component tag starts from the parent of the tag
    // around the attribute.
    XmlTag compositeTag = CompositeUtil.getParentCompositeComponentTag(com.intellij.psi.util.PsiTreeUtil.getParentOfType(element, XmlTag.class).getParentTag());
    // Yields null when there is no composite tag, when that tag has no descriptor, or when the
    // descriptor's declaration is not an XML file.
    return compositeTag != null && compositeTag.getDescriptor() != null
           && compositeTag.getDescriptor().getDeclaration() instanceof XmlFile file ? file : null;
  }
}
