// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

import java.util.Map;

/** The references of a web path in an attribute value: one file reference for each part of the path, from the file's folder. */
public class WebPathReferenceProvider extends PsiReferenceProvider implements CustomizableReferenceProvider {
  private final boolean mySoft;
  private Map<Key, Object> myOptions;

  public WebPathReferenceProvider(boolean soft, boolean relaxed, boolean endingSlashNotAllowed) {
    mySoft = soft;
  }

  @Override
  public void setOptions(Map<Key, Object> options) {
    myOptions = options;
  }

  @Override
  public Map<Key, Object> getOptions() {
    return myOptions;
  }

  @Override
  @SuppressWarnings("unchecked")
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    if (!(element instanceof XmlAttributeValue)) return PsiReference.EMPTY_ARRAY;
    FileReferenceSet set = new FileReferenceSet(((XmlAttributeValue)element).getValue(), element, 1, this, true) {
      @Override
      protected boolean isSoft() {
        return mySoft;
      }
    };
    if (myOptions != null) myOptions.forEach((key, value) -> set.addCustomization((Key<Object>)key, value));
    return set.getAllReferences();
  }
}
