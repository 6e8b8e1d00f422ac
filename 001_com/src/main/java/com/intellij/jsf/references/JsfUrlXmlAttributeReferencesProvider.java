/*
 * Gives values of the url attribute references by delegating them to the dynamic web-path
 * provider. That provider is fetched once per instance.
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
   * Fetched once when the instance is created and reused for every call to createReferences.
   */
  final PsiReferenceProvider myReferenceProvider = WebReferenceContributor.DYNAMIC_PATH_REFERENCES_PROVIDER.getProvider();

  @Override
  public String[] getAttributeNames() {
    return new String[] {URL_ATTR_NAME};
  }

  @Override
  protected PsiReference[] createReferences(@NotNull final XmlAttributeValue element, final ProcessingContext context) {
    // The context is passed through unchanged.
    return myReferenceProvider.getReferencesByElement(element, context);
  }
}
