/*
 * Supplies JSP documentation by asking the inherited JSP/XML provider first and falling back to
 * the XML language's provider when that returns nothing. For lookup items it also retries with the
 * element at the same offset in the file's base-language tree, then with the element as given.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.LanguageDocumentation;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class JspDocumentationProvider extends JspXmlDocumentationProvider {
  @NotNull
  private static DocumentationProvider getXmlProvider() {
    return LanguageDocumentation.INSTANCE.forLanguage(StdLanguages.XML);
  }

  @Override
  public String generateDoc(final PsiElement element, final PsiElement originalElement) {
    final String s = super.generateDoc(element, originalElement);
    // The XML provider is used only when the inherited one returns null.
    return s == null ? getXmlProvider().generateDoc(element, originalElement):s;
  }

  @Override
  public PsiElement getDocumentationElementForLookupItem(final PsiManager psiManager, final Object object, final PsiElement element) {
    PsiElement item = super.getDocumentationElementForLookupItem(psiManager, object, element);
    if (item == null) {

      if (element != null) {
        // The element may come from another language view, so the element at its start offset in
        // the base-language tree is looked up for the XML provider.
        final FileViewProvider viewProvider = element.getContainingFile().getViewProvider();
        final PsiElement jspTreeElement = viewProvider.findElementAt(element.getTextRange().getStartOffset(),
                                                                      viewProvider.getBaseLanguage());

        item = getXmlProvider().getDocumentationElementForLookupItem(psiManager, object, jspTreeElement);

        if (item != null) return item;
      }

      // Also reached when element is null.
      item = getXmlProvider().getDocumentationElementForLookupItem(psiManager, object, element);
    }
    return item;
  }
}
