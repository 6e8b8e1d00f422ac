/*
 * Checks FreeMarker files during compilation. It runs over every FreeMarker-type file in the
 * project compile scope, including source files only, and uses the inspection classes from
 * FtlInspectionToolProvider. Dependencies are the files that hold the targets of qualified
 * references. Results from general highlighting are added to the inspection results as problem
 * descriptors.
 */
package com.intellij.freemarker;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.freemarker.inspections.FtlInspectionToolProvider;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.files.FtlFileType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.LinkedHashMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class FtlValidator extends InspectionValidator {

  public FtlValidator() {
    super("FreeMarker", "Checking FreeMarker files...");
  }

  /**
   * Accepts every compile scope.
   */
  @Override
  public boolean isAvailableOnScope(@NotNull CompileScope scope) {
    return true;
  }

  @Override
  public Collection<VirtualFile> getFilesToProcess(Project project, CompileContext compileContext) {
    return Arrays.asList(compileContext.getProjectCompileScope().getFiles(FtlFileType.INSTANCE, true));
  }

  @Override
  @NotNull
  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(CompileContext context) {
    return (new FtlInspectionToolProvider()).getInspectionClasses();
  }

  /**
   * Under a read action, walks every element of the file and resolves each FtlQualifiedReference
   * with multiResolve(true), collecting the file that holds each non-null target. The set removes
   * duplicates, and the file itself can appear when a reference resolves locally.
   */
  @NotNull
  @Override
  public Collection<? extends PsiElement> getDependencies(final PsiFile psiFile) {
    return ApplicationManager.getApplication().runReadAction(new Computable<Collection<PsiFile>>() {
      public Collection<PsiFile> compute() {
        final Set<PsiFile> result = new HashSet<PsiFile>();
        psiFile.accept(new PsiRecursiveElementWalkingVisitor() {
          @Override
          public void visitElement(PsiElement element) {
            super.visitElement(element);
            PsiReference ref = element.getReference();
            if (ref instanceof FtlQualifiedReference) {
              for (ResolveResult result1 : ((FtlQualifiedReference) ref).multiResolve(true)) {
                final PsiElement e = result1.getElement();
                if (e != null) {
                  ContainerUtil.addIfNotNull(result, e.getContainingFile());
                }
              }
            }
          }
        });
        return result;
      }
    });
  }

  /**
   * Turns each highlighting result into a descriptor on the file that produced it, with the same
   * range and message, created with the on-the-fly flag false. The linked map keeps the
   * highlighting order. Only ERROR-type infos map to ERROR level, and every other type, warnings
   * and weaker ones included, becomes WARNING.
   */
  @NotNull
  public Map<ProblemDescriptor, HighlightDisplayLevel> checkAdditionally(PsiFile topFile) {
    InspectionManager inspManager = InspectionManager.getInstance(topFile.getProject());
    Map<ProblemDescriptor, HighlightDisplayLevel> result = new LinkedHashMap<ProblemDescriptor, HighlightDisplayLevel>();
    for (Pair<PsiFile, HighlightInfo> pair : DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(topFile, true, true)) {
      HighlightInfo info = pair.second;
      ProblemDescriptor descriptor = inspManager.createProblemDescriptor(
        pair.first,
        new TextRange(info.startOffset, info.endOffset),
        info.getDescription(),
        HighlightInfo.convertType(info.type),
        false
      );
      result.put(
        descriptor,
        info.type == HighlightInfoType.ERROR ? HighlightDisplayLevel.ERROR : HighlightDisplayLevel.WARNING
      );
    }
    return result;
  }

}
