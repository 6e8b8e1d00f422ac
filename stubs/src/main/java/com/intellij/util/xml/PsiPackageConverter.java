// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** A value that names a Java package: one reference a dotted segment. */
public class PsiPackageConverter extends Converter<com.intellij.psi.PsiPackage> {
  public com.intellij.psi.PsiReference[] createReferences(GenericDomValue<com.intellij.psi.PsiPackage> genericDomValue,
                                                          com.intellij.psi.PsiElement element, ConvertContext context) {
    String value = genericDomValue.getStringValue();
    if (value == null) return com.intellij.psi.PsiReference.EMPTY_ARRAY;
    return new com.intellij.psi.impl.source.resolve.reference.impl.providers.PackageReferenceSet(
      value, element, com.intellij.psi.ElementManipulators.getOffsetInElement(element)).getReferences().toArray(com.intellij.psi.PsiReference.EMPTY_ARRAY);
  }
}
