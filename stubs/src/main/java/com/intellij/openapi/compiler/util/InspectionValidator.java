// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.util;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/** Runs inspections on the files of a kind as a step of the build. */
public abstract class InspectionValidator {
  private final String myDescription;
  private final String myProgressIndicatorText;

  protected InspectionValidator(String description, String progressIndicatorText) {
    myDescription = description;
    myProgressIndicatorText = progressIndicatorText;
  }

  public String getDescription() {
    return myDescription;
  }

  public String getProgressIndicatorText() {
    return myProgressIndicatorText;
  }

  /**
   * Always false in this stub, whatever the scope; in the platform each validator decides this for
   * the scope it is given.
   */
  public boolean isAvailableOnScope(CompileScope scope) {
    return false;
  }

  public Collection<VirtualFile> getFilesToProcess(Project project, CompileContext context) {
    return Collections.emptyList();
  }

  public Class<? extends LocalInspectionTool>[] getInspectionToolClasses(CompileContext context) {
    return null;
  }

  public Collection<? extends PsiElement> getDependencies(PsiFile psiFile) {
    return Collections.emptyList();
  }

  public Map<ProblemDescriptor, HighlightDisplayLevel> checkAdditionally(PsiFile file) {
    return Collections.emptyMap();
  }
}
