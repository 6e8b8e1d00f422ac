/*
 * Resolves the "url" attribute value as a dynamic web path by passing it to the shared
 * dynamic-path reference provider. Which tags it applies to comes from the inherited element
 * filter.
 */
package com.intellij.jsf.references;

import com.intellij.j2ee.web.WebReferenceContributor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JsfUrlXmlAttributeReferencesProvider extends JsfXmlAttributeReferencesProvider {
  @NonNls private static final String URL_ATTR_NAME = "url";
  
  /**
   * Fetched once per instance when it is constructed, and then reused for every attribute value.
   */
  final PsiReferenceProvider myReferenceProvider = WebReferenceContributor.Holder.DYNAMIC_PATH_REFERENCES_PROVIDER.getProvider();

  public String[] getAttributeNames() {
    return new String[]{URL_ATTR_NAME};
  }

  /**
   * Returns whatever the path provider produces, so resolution follows that provider's rules.
   */
  protected PsiReference[] createReferences(@NotNull final XmlAttributeValue element, final ProcessingContext context) {
    return myReferenceProvider.getReferencesByElement(element, context);
  }
}
