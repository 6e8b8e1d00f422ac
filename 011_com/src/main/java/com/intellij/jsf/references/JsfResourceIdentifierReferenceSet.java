/*
 * Splits a resource identifier string into per-segment directory references on the given element.
 * By default it splits on '/' with ranges shifted by one character. The first separator search
 * changes when the text contains a dot and starts with the name of a dotted subdirectory in the
 * module's META-INF resource folders. Other members expose the module's top-level resource
 * directories and the directories that the last segment resolves to.
 */
package com.intellij.jsf.references;

import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.ReferenceSetBase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfResourceIdentifierReferenceSet extends ReferenceSetBase<JsfResourceDirectoryReference> {
  public JsfResourceIdentifierReferenceSet(@NotNull PsiElement element, @NotNull String value) {
    this(element, value, '/', 1);
  }

  public JsfResourceIdentifierReferenceSet(@NotNull PsiElement element, @NotNull String value, char delimiter, int offset) {
    super(value, element, offset, delimiter);
  }

  public boolean isSoft() {
    return false;
  }

  @NotNull
  protected List<JsfResourceDirectoryReference> parse(String str, int offset) {
    return super.parse(str, offset);
  }

  /**
   * Only the first search (offset -1) on dotted text is adjusted. For example, "lib.v1/x.js" with
   * a dotted subdirectory "lib.v1" moves the offset from -1 to 5 before delegating.
   */
  protected int findNextSeparator(String str, int offset) {
    if (offset == -1 && str.contains(".")) {
      PsiDirectory directory = getDottedDirectoriesFromMetaInf(str);
      if (directory != null) {
        offset += directory.getName().length();
      }
    }
    return super.findNextSeparator(str, offset);
  }

  @NotNull
  protected JsfResourceDirectoryReference createReference(final TextRange range, final int index) {
    return new JsfResourceDirectoryReference(this, range, index);
  }

  /**
   * Returns the first match in iteration order, or null. Matching is by prefix, so "lib.v10/a"
   * also matches a directory named "lib.v1".
   */
  public PsiDirectory getDottedDirectoriesFromMetaInf(String str) {
    final Module module = ModuleUtil.findModuleForPsiElement(getElement());
    for (PsiDirectory resourceDirectory : JsfCommonUtils.getMetaInfResources(module)) {
      PsiDirectory[] directories = resourceDirectory.getSubdirectories();
      for (PsiDirectory directory : directories) {
        String name = directory.getName();
        if (name.contains(".") && str.startsWith(name)) {
          return directory;
        }
      }
    }
    return null;
  }

  @NotNull
  public Set<PsiDirectory> getResourceLibraryDirectories() {
    final Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
    return JsfCommonUtils.getTopLevelResourcesDirectories(module);
  }

  /**
   * Returns an empty set when there is no last reference or when none of its results is a
   * directory.
   */
  public Set<PsiDirectory> getLibraries() {
    Set<PsiDirectory> libraries = new HashSet<PsiDirectory>();
    final JsfResourceDirectoryReference lastRef = getLastReference();
    if (lastRef != null) {
      ResolveResult[] resolveResults = lastRef.multiResolve(false);
      for (ResolveResult resolveResult : resolveResults) {
        final PsiElement element = resolveResult.getElement();
        if (element instanceof PsiDirectory) {
          libraries.add((PsiDirectory)element);
        }
      }
    }

    return libraries;
  }
}
