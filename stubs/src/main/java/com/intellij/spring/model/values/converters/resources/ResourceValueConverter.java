// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.values.converters.resources;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;

public class ResourceValueConverter extends Converter<Object> {
  /**
   * Always empty here, unlike the plugin's converter, which returns resource references.
   */
  public PsiReference[] createReferences(GenericDomValue genericDomValue, PsiElement element, ConvertContext context) {
    return PsiReference.EMPTY_ARRAY;
  }
}
