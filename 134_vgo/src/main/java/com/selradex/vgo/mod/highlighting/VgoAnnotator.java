/*
 * Reports errors in a module file: a missing or repeated module statement, repeated go version
 * statements, and dependencies that cannot be found or resolved. The annotator runs a fresh
 * visitor over each valid element, and the visitor sends every error through one wrapping holder.
 * File-level checks run after the default file visit, and dependency checks run after the default
 * module spec visit. Repeated directives each get an error with a delete quick fix. A dependency
 * whose module is known but whose files do not resolve gets a sync quick fix instead.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.highlighting.errors.GoSpecCheckerUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.selradex.util.GoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.imports.VgoSyncDependencyFix;
import com.selradex.vgo.mod.inspections.VgoUnusedDependencyInspection;
import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.selradex.vgo.mod.psi.impl.VgoReference;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // Invalid elements are skipped, so no annotation is attached to PSI that is no longer part of
    // the tree.
    if (element.isValid()) {
      // The visitor dispatches on the element's type, so the file checks run only for the file
      // element and the dependency check only for module specs.
      element.accept(new MyVgoVisitor(new GoAnnotationHolder(holder)));
    }
  }

  private static final class MyVgoVisitor extends VgoVisitor {
    /**
     * Shared by every annotation this visitor creates. The message is built by a supplier, so the
     * bundle lookup happens only when the fix name is needed. The element type passed in is the
     * node kind the fix targets.
     */
    private static final GoDeleteQuickFix DELETE_MODULE_DIRECTIVE_FIX =
      new GoDeleteQuickFix(
        () -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.module.statement")),
        VgoTypes.MODULE_DIRECTIVE
      );
    private static final GoDeleteQuickFix DELETE_VERSION_DIRECTIVE_FIX =
      new GoDeleteQuickFix(
        () -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.version.statement")),
        VgoTypes.GO_VERSION_DIRECTIVE
      );
    private final GoAnnotationHolder myHolder;

    private MyVgoVisitor(@NotNull GoAnnotationHolder holder) {
      myHolder = holder;
    }

    @Override
    public void visitFile(@NotNull PsiFile file) {
      // The default visit runs before the uniqueness checks.
      super.visitFile(file);
      checkModuleStatementUniqueness(file);
      checkGoVersionStatementUniqueness(file);
    }

    @Override
    public void visitModuleSpec(@NotNull VgoModuleSpec o) {
      super.visitModuleSpec(o);
      checkUnresolvedDependency(o);
    }

    /**
     * Exactly one module directive is accepted. With none, a single error is reported. With two or
     * more, every directive is marked, not just the extras, and each can be deleted.
     */
    private void checkModuleStatementUniqueness(PsiFile file) {
      VgoModuleDirective[] directives = PsiTreeUtil.getChildrenOfType(file, VgoModuleDirective.class);
      // getChildrenOfType returns null rather than an empty array when no direct child matches, so
      // null means there is no module statement at all.
      if (directives == null) {
        GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.go.mod.error.annotator.no.module.statement");
        // A blank or comment-only file has no text to underline, so the error is shown at file
        // level. Otherwise it sits on an empty range at the start of the file.
        if (GoPsiUtil.isWhiteSpaceOrCommentOrEmpty(file)) {
          //noinspection deprecation
          myHolder.newErrorAnnotation(TextRange.EMPTY_RANGE, message).fileLevel().create();
        }
        else {
          myHolder.newErrorAnnotation(TextRange.EMPTY_RANGE, message).create();
        }
        return;
      }

      if (directives.length == 1) return;

      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.go.mod.error.annotator.multiple.module.statements");
      for (VgoModuleDirective moduleDirective : directives) {
        GoSpecCheckerUtil.withQuickFix(myHolder.newErrorAnnotation(moduleDirective, message),
                     DELETE_MODULE_DIRECTIVE_FIX, moduleDirective, message)
          .create();
      }
    }

    private void checkGoVersionStatementUniqueness(PsiFile file) {
      VgoGoVersionDirective[] directives = PsiTreeUtil.getChildrenOfType(file, VgoGoVersionDirective.class);
      // Zero or one version directive passes without any report. A missing version statement is
      // never reported, and only duplicates are flagged.
      if (directives == null || directives.length < 2) return;

      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.go.mod.error.annotator.multiple.version.statements");
      for (VgoGoVersionDirective goVersionDirective : directives) {
        GoSpecCheckerUtil.withQuickFix(myHolder.newErrorAnnotation(goVersionDirective, message), DELETE_VERSION_DIRECTIVE_FIX, goVersionDirective, message)
          .create();
      }
    }

    /**
     * Identifiers starting with a dot are relative local paths and are not checked. If no module
     * is found, the dependency is reported as unresolved. Otherwise it is reported as missing
     * unless a VgoReference resolves its file set, or unless it is marked indirect and a vendor
     * directory sits next to the file.
     */
    private void checkUnresolvedDependency(@NotNull VgoModuleSpec moduleSpec) {
      PsiElement identifier = moduleSpec.getIdentifier();
      if (identifier.getText().startsWith(".")) return;

      VgoModule vgoModule = findVgoModuleFrom(moduleSpec);
      if (vgoModule == null) {
        GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.go.mod.error.annotator.unresolved.dependency");
        myHolder.newErrorAnnotation(identifier, message)
          .highlightType(ProblemHighlightType.ERROR)
          .create();
        return;
      }

      // Only the first VgoReference among the spec's references is consulted. If its file set
      // resolves, the dependency's files were found and nothing is reported.
      FileReference reference = ContainerUtil.find(moduleSpec.getReferences(), MyVgoVisitor::isVgoReference);
      if (reference != null && reference.getFileReferenceSet().resolve() != null) return;

      // For example, an indirect dependency whose files do not resolve is silent when the file's
      // directory has a vendor subdirectory. It is reported when there is no vendor subdirectory,
      // or when the file has no parent directory and the Optional chain comes out empty.
      if (VgoUnusedDependencyInspection.hasIndirectComment(moduleSpec) &&
          Optional.of(moduleSpec.getContainingFile())
            .map(PsiFile::getParent)
            .map(p -> p.findSubdirectory("vendor"))
            .isPresent()) {
        return;
      }
      GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.go.mod.error.annotator.missing.dependency");
      AnnotationBuilder annotation = myHolder.newErrorAnnotation(identifier, message)
        .highlightType(ProblemHighlightType.ERROR);
      // The sync fix receives the module found above, which is never null at this point.
      GoSpecCheckerUtil.withQuickFix(annotation, new VgoSyncDependencyFix(vgoModule), identifier, message).create();
    }

    /**
     * Returns null when the integration is disabled in the project settings, when the element
     * belongs to no IDE module, or when the registry has no match. A missing containing file
     * passes a null virtual file to the registry.
     */
    @Nullable
    private static VgoModule findVgoModuleFrom(@NotNull PsiElement element) {
      Project project = element.getProject();
      if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

      com.intellij.openapi.module.Module module = GoUtil.module(element);
      if (module == null) return null;

      PsiFile file = element.getContainingFile();
      return VgoModulesRegistry.getInstance(project).findVgoModule(module, file != null ? file.getVirtualFile() : null);
    }

    private static boolean isVgoReference(FileReference ref) {
      return ref instanceof VgoReference;
    }
  }
}
