/*
 * Chooses how an exclude name value in beans.xml is resolved. A value containing an asterisk is
 * treated as a package pattern and gets pattern-aware package references, and any other value is
 * resolved as a class. Both converters are static and shared by every instance.
 */
package com.intellij.cdi.model.xml.converters;

import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.PatternPackageReferenceSet;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.PsiClassConverter;
import com.intellij.util.xml.PsiPackageConverter;
import com.intellij.util.xml.WrappingConverter;

import org.jetbrains.annotations.NotNull;

public class ExcludeNameConverter extends WrappingConverter {

  private static final PsiClassConverter myClassConverter = new PsiClassConverter();
  /**
   * Resolves package patterns, whatever the field name says, by building a pattern-aware package
   * reference set instead of plain package references.
   */
  private static final PsiPackageConverter myAnnotationTypeClassConverter = new PsiPackageConverter() {

    @NotNull
    @Override
    public PsiReference[] createReferences(final GenericDomValue<PsiPackage> genericDomValue,
                                           final PsiElement element,
                                           final ConvertContext context) {
      final String stringValue = genericDomValue.getStringValue();
      // A value with no string text yields no references.
      if (stringValue == null) return PsiReference.EMPTY_ARRAY;
      final GlobalSearchScope scope = context.getSearchScope();
      // References start at the value's text offset inside the element, and when the context gives
      // no scope the project's allScope is searched.
      final PatternPackageReferenceSet set =
          new PatternPackageReferenceSet(stringValue, element, ElementManipulators.getOffsetInElement(element),
                                         scope != null ? scope : GlobalSearchScope.allScope(element.getProject()));
      return set.getPsiReferences();
    }
  };

  @Override
  public Converter getConverter(@NotNull final GenericDomValue domElement) {
    final String text = domElement.getRawText();
    // The raw text is checked, so "com.example.*" picks the package converter while
    // "com.example.Foo" picks the class converter, and null text falls to the class converter.
    if (text != null && text.contains("*")) {
      return myAnnotationTypeClassConverter;
    }
    return myClassConverter;
  }

}
