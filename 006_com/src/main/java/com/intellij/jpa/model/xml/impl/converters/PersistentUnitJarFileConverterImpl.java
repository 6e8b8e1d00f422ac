/*
 * Converts a jar-file value in a persistence XML file to and from a PSI file, and supplies the
 * file references for that value. Parsing builds references from the unit-relative reference set
 * and resolves the last one. Printing turns the file back into a path relative to the unit root.
 * Only archive-type files pass as reference targets or resolve results.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.ide.highlighter.ArchiveFileType;
import com.intellij.javaee.model.xml.converters.PersistentUnitJarFileConverter;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistentUnitJarFileConverterImpl extends PersistentUnitJarFileConverter implements CustomReferenceConverter {
  public PsiFile fromString(@Nullable @NonNls String s, ConvertContext context) {
    if (s == null) {
      return null;
    }

    // The invocation element must be a GenericDomValue, so this cast fails for any other DOM
    // element. A null string value yields no references.
    PsiReference[] references = createReferences((GenericDomValue<?>)context.getInvocationElement(), context.getReferenceXmlElement(), context);
    if (references.length == 0) {
      return null;
    }
    // Each path segment gets its own reference, so "lib/model.jar" gives references for "lib" and
    // "model.jar". The last one names the file itself.
    PsiElement target = references[references.length - 1].resolve();
    return target instanceof PsiFile ? (PsiFile)target : null;
  }

  @Nullable
  public String toString(@Nullable PsiFile t, ConvertContext context) {
    if (t == null) {
      return null;
    }
    final DomElement element = context.getInvocationElement();
    final XmlFile persistenceXml = DomUtil.getFile(element);
    // The path is computed against the unit root of the XML file that holds this element.
    return PersistentUnitFileConverterImpl.getUnitRootRelativePath(t.getVirtualFile(), persistenceXml);
  }

  @Override
  public PsiElement resolve(PsiFile o, ConvertContext context) {
    // A file that is not an archive resolves to null, even if it exists.
    return isFileAccepted(o) ? super.resolve(o, context) : null;
  }

  @NotNull
  public PsiReference[] createReferences(GenericDomValue genericDomValue, PsiElement element, ConvertContext context) {
    String s = genericDomValue.getStringValue();
    if (s == null) {
      return PsiReference.EMPTY_ARRAY;
    }

    // The offset shifts the reference ranges past the element's leading text, such as an opening
    // quote or tag.
    final int offset = ElementManipulators.getOffsetInElement(element);
    final FileReferenceSet referenceSet = PersistentUnitFileConverterImpl.createUnitRelativeFileReferenceSet(context, s, element, offset, (Condition<PsiFile>)psiFile -> isFileAccepted(psiFile));
    return referenceSet.getAllReferences();
  }

  private boolean isFileAccepted(PsiFile psiFile) {
    return psiFile != null && psiFile.getFileType() instanceof ArchiveFileType;
  }

  @NotNull
  public Collection<? extends PsiFile> getVariants(ConvertContext context) {
    // Returns an empty list, so no candidate files are listed here.
    return Collections.emptyList();
  }
}
