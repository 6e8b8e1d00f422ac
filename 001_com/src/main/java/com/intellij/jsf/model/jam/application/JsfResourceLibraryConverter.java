/*
 * Converter for a JAM string attribute that names a JSF resource library: the value is kept
 * exactly as written, and its literal gets one reference that resolves to a library directory.
 */
package com.intellij.jsf.model.jam.application;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jsf.references.JsfLibraryDirectoryReference;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfResourceLibraryConverter extends JamConverter<String> {
  public String fromString(@Nullable String s, JamStringAttributeElement<String> context) {
    return s;
  }

  @NotNull
  public PsiReference[] createReferences(JamStringAttributeElement<String> context) {
    PsiLiteral expression = context.getPsiLiteral();
    // When the attribute has no literal to attach to, no reference is created.
    if (expression == null) return PsiReference.EMPTY_ARRAY;
    return new PsiReference[] {new JsfLibraryDirectoryReference(expression)};
  }
}
