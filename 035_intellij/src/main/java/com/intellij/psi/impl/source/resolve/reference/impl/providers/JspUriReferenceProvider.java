/*
 * Gives a taglib uri attribute value one reference spanning its value text. That reference
 * resolves and completes through the project's JSP manager, and only inside JSP files.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

/** The tag library a taglib directive's uri names: its descriptor file, as the page's JSP manager finds it. */
public class JspUriReferenceProvider extends PsiReferenceProvider {
  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    if (!(element instanceof XmlAttributeValue)) return PsiReference.EMPTY_ARRAY;
    // The range covers the value without its quotes.
    TextRange range = ElementManipulators.getValueTextRange(element);
    // Captured once, so the reference works on the uri as it was when the reference was created.
    String uri = ((XmlAttributeValue)element).getValue();
    return new PsiReference[]{new BasicAttributeValueReference(element, range) {
      @Override
      public PsiElement resolve() {
        PsiElement file = element.getContainingFile();
        // Outside a JSP file the reference resolves to nothing.
        return file instanceof JspFile ? JspManager.getInstance(element.getProject()).getTldFileByUri(uri, (JspFile)file) : null;
      }

      @Override
      public Object[] getVariants() {
        PsiElement file = element.getContainingFile();
        // Completion offers every uri the manager finds for this page, and none outside a JSP
        // file.
        return file instanceof JspFile ? JspManager.getInstance(element.getProject()).getPossibleTldUris((JspFile)file) : new Object[0];
      }

      @Override
      public boolean isSoft() {
        // Soft, so an unresolved uri is not reported as an error.
        return true;
      }
    }};
  }
}
