/*
 * Runs one local inspection over a file and applies the fixes of a chosen quick fix class to
 * problems that lie inside a given element and pass a filter. perform runs the inspection in a
 * read action under a cancellable modal progress. It then walks the reported problems and applies
 * each matching fix, in a write action when the fix asks for one. The inspection, fix class and
 * filter are fixed at construction, so one instance can be reused across files.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.QuickFix;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class InspectionBasedCodeOptimization {

  @NotNull
  private final LocalInspectionTool inspection;
  @NotNull
  private final Class<? extends QuickFix> quickFixClass;
  @NotNull
  private final Condition<? super PsiElement> acceptsCondition;
  /**
   * The logger is keyed to the runtime class, so a subclass logs under its own name.
   */
  @NotNull
  private final Logger LOG = Logger.getInstance(getClass());

  public InspectionBasedCodeOptimization(@NotNull LocalInspectionTool inspection,
                                         @NotNull Class<? extends QuickFix> quickFixClass,
                                         @NotNull Condition<? super PsiElement> acceptsCondition) {
    this.inspection = inspection;
    this.quickFixClass = quickFixClass;
    this.acceptsCondition = acceptsCondition;
  }

  public boolean perform(@NotNull final Project project, @NotNull final PsiFile file, @NotNull PsiElement elem) {
    final List<ProblemDescriptor> descriptors;
    try {
      // The whole file is inspected; narrowing to elem happens afterwards when the results are
      // filtered.
      descriptors = ProgressManager.getInstance().runProcessWithProgressSynchronously(
        () -> ReadAction.compute(() -> inspection.processFile(file, InspectionManager.getInstance(project))),
        JavaScriptBundle.message("javascript.intention.code.optimizations.text"),
        true,
        project);
    }
    catch (ProcessCanceledException pce) {
      // If the user cancels the progress, no fixes are applied.
      return false;
    }
    catch (Exception e) {
      // Any other inspection failure is logged and also leaves the file unchanged.
      LOG.error(e);
      return false;
    }

    for (ProblemDescriptor descriptor : descriptors) {
      final PsiElement element = descriptor.getPsiElement();

      // A problem must lie wholly within elem, e.g. with elem spanning 10–50, a problem at 40–60
      // is skipped.
      if (element != null && elem.getTextRange().contains(element.getTextRange()) && acceptsCondition.value(element)) {
        final QuickFix[] fixes = descriptor.getFixes();
        // A descriptor may carry no fixes at all.
        if (fixes == null) continue;

        for (QuickFix fix : fixes) {
          // Every fix of the wanted class in a descriptor is applied, not just the first one.
          if (quickFixClass.isInstance(fix)) {
            if (fix.startInWriteAction()) {
              ApplicationManager.getApplication().runWriteAction(() -> fix.applyFix(project, descriptor));
            }
            else {
              fix.applyFix(project, descriptor);
            }
          }
        }
      }
    }
    // True means the inspection finished, even if no fix matched.
    return true;
  }
}
