// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.converters;

import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.paths.PathReferenceManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

/** A DOM value that is a path: its path reference, and one reference over its text to what the path finds. */
public class PathReferenceConverter extends Converter<PathReference> implements CustomReferenceConverter<PathReference> {
  @Override
  public PathReference fromString(String s, ConvertContext context) {
    PsiElement element = context.getReferenceXmlElement();
    return s == null || element == null ? null : PathReferenceManager.getInstance().getPathReference(s, element);
  }

  @Override
  public String toString(PathReference t, ConvertContext context) {
    return t == null ? null : t.getPath();
  }

  @Override
  public PsiReference[] createReferences(GenericDomValue<PathReference> value, PsiElement element, ConvertContext context) {
    String text = value.getStringValue();
    if (text == null) return PsiReference.EMPTY_ARRAY;
    PathReference path = fromString(text, context);
    return new PsiReference[]{new PsiReferenceBase<PsiElement>(element, false) {
      @Override
      public PsiElement resolve() {
        return path == null ? null : path.resolve();
      }

      @Override
      public String getCanonicalText() {
        return text;
      }
    }};
  }

  /** The references of the element's path (those of the registered path reference providers). */
  public PsiReference[] createReferences(PsiElement psiElement, boolean soft) {
    return PathReferenceManager.getInstance().createReferences(psiElement, soft);
  }
}
