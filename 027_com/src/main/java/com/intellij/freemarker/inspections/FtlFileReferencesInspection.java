/*
 * Reports an unresolved file path written in a FreeMarker string literal, as an error by default.
 * A resolving custom directive reference accepts the literal outright. Otherwise the last path
 * segment decides: if it resolves only to FreeMarker files in a single directory, nothing is
 * reported. If not, the first segment that fails to resolve is reported, and only that one.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlFileReferencesInspection extends XmlSuppressableInspectionTool {

  public @NotNull
  @NonNls String getShortName() {
    return "FtlFileReferencesInspection";
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  public @Nls
  @NotNull String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  public @NotNull
  HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  public @NotNull
  PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly) {

    return new PsiElementVisitor() {
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof FtlStringLiteral) {
          final List<FileReference> fileRefs = new ArrayList<>();
          for (PsiReference reference : element.getReferences()) {
            // One resolving custom reference accepts the whole literal, even if its other
            // references fail.
            if (reference instanceof FtlFileReferenceDirective.FtlCustomFileReference) {
              if (reference.resolve() != null) {
                return;
              }
            }
            if (reference instanceof FileReference) {
              fileRefs.add((FileReference)reference);
            }
          }
          // Literals without file-path references, such as plain text strings, are left alone.
          if (fileRefs.isEmpty()) return;

          boolean resolvesCorrectly = true;
          PsiDirectory parent = null;
            // The last segment names the target, and multiResolve(false) lists every candidate, so
            // several candidates pass only if all are FreeMarker files sharing one directory.
            final ResolveResult[] results = fileRefs.get(fileRefs.size() - 1).multiResolve(false);
            for (ResolveResult result : results) {
              final PsiElement psiElement = result.getElement();
              if (!(psiElement instanceof FtlFile)) {
                resolvesCorrectly = false;
                break;
              }
              final PsiDirectory currentParent = ((PsiFile)psiElement).getContainingDirectory();
              if (parent == null) { 
                parent = currentParent;
              } else if (!parent.equals(currentParent)) {
                resolvesCorrectly = false;
                break;
              }
            }

          // parent stays null when there are no results, so an unresolved target falls through to
          // the per-segment check.
          if (resolvesCorrectly && parent != null) {
            return;
          }
          // If every segment resolves but the target is not a FreeMarker file, or its candidates
          // span directories, this loop finds nothing and no problem is registered.
          for (FileReference reference : fileRefs) {
            if (reference.resolve() == null) {
              // Only this segment's range is highlighted, and the return stops later segments from
              // being reported.
              holder.registerProblem(reference);
              return;
            }
          }
        }
      }
    };
  }
}
