/*
 * Wraps a platform ProblemsHolder so that every registered problem is also counted. Each
 * registerProblem overload first forwards to the wrapped holder and then sends the message
 * template to GoInspectionStatisticsReporter, using the wrapped holder's project and file. The two
 * overloads without an explicit range compute one through GoInspectionUtil and replace "#ref" in
 * the message with the element's text. The other overloads pass the message text through
 * unchanged. The getters only delegate to the wrapped holder.
 */
package com.selradex.inspections.core;

import com.selradex.inspections.GoInspectionUtil;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptorUtil;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoProblemsHolderImpl implements GoProblemsHolder {
  /**
   * Receives every problem and answers every query; this class keeps no state of its own.
   */
  private final ProblemsHolder myOriginal;

  public GoProblemsHolderImpl(@NotNull ProblemsHolder original) {
    myOriginal = original;
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement, @NotNull GoInspectionMessage message, LocalQuickFix @Nullable ... fixes) {
    // Registration happens before statistics, so the problem is shown even if counting fails to
    // find a virtual file.
    myOriginal.registerProblem(psiElement, GoInspectionUtil.getProblemRangeInElement(psiElement), toString(message, psiElement), fixes);
    collectStatistics(message);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement, @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType, LocalQuickFix @Nullable ... fixes) {
    myOriginal.registerProblem(psiElement, toString(message, psiElement), highlightType,
                               GoInspectionUtil.getProblemRangeInElement(psiElement), fixes);
    collectStatistics(message);
  }

  @Override
  public void registerProblem(@NotNull PsiElement startElement, @NotNull PsiElement endElement, @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix @Nullable ... fixes) {
    // The descriptor is built by the wrapped holder's InspectionManager and uses the caller's
    // onTheFly flag.
    myOriginal.registerProblem(getManager().createProblemDescriptor(startElement, endElement, message.toString(), highlightType,
                                                                    onTheFly, fixes));
    collectStatistics(message);
  }

  @Override
  public void registerProblem(@NotNull PsiReference reference, @NotNull String problemID, @NotNull @InspectionMessage String descriptionTemplate,
                              @NotNull ProblemHighlightType highlightType) {
    myOriginal.registerProblem(reference, descriptionTemplate, highlightType);
    // The anonymous message overrides only getTemplate, so the statistics key becomes problemID;
    // the reporter reads only the template.
    collectStatistics(new GoInspectionMessage() {
      @Override
      public @NotNull String getTemplate() {
        return problemID;
      }
    });
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement, @Nullable TextRange rangeInElement, @NotNull GoInspectionMessage message,
                              LocalQuickFix @Nullable ... fixes) {
    // No "#ref" substitution here; the message text is passed exactly as toString returns it.
    myOriginal.registerProblem(psiElement, rangeInElement, message.toString(), fixes);
    collectStatistics(message);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement, @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType, @Nullable TextRange rangeInElement,
                              LocalQuickFix @Nullable ... fixes) {
    myOriginal.registerProblem(psiElement, message.toString(), highlightType, rangeInElement, fixes);
    collectStatistics(message);
  }

  @Override
  public boolean isOnTheFly() {
    return myOriginal.isOnTheFly();
  }

  @Override
  public @NotNull PsiFile getFile() {
    return myOriginal.getFile();
  }

  @Override
  public final @NotNull InspectionManager getManager() {
    return myOriginal.getManager();
  }

  private void collectStatistics(@NotNull GoInspectionMessage message) {
    // The reporter quietly skips files that have no VirtualFile, so problems in such files are
    // shown but never counted.
    GoInspectionStatisticsReporter.collectStatistics(myOriginal.getProject(), getFile(), message);
  }

  @NotNull
  @InspectionMessage
  private static String toString(@NotNull GoInspectionMessage message, @NotNull PsiElement ref) {
    String messageText = message.toString();
    // Messages without the "#ref" placeholder skip text extraction.
    if (!messageText.contains("#ref")) return messageText;
    // A null range is passed, so the text is taken from ref itself and not from a sub-range.
    @NlsSafe String refText = ProblemDescriptorUtil.extractHighlightedText((TextRange)null, ref);
    // Every "#ref" is replaced; for example, "Unused variable '#ref'" on an element whose text is
    // x becomes "Unused variable 'x'".
    return StringUtil.replace(messageText, "#ref", refText);
  }
}
