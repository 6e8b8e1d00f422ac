/*
 * Turns each problem into an annotation: registerGenericError and registerProblem gather the
 * fixes, registerProblem picks the range and maps the highlight type to a severity, and
 * createAnnotation hands all of it to the annotation holder. Subclasses can override
 * createAnnotation, the only method that touches the holder.
 */
package com.intellij.lang.javascript.validation;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAsIntentionAdapter;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.annotation.ProblemGroup;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Puts the problems that the annotating visitors find into the annotation holder, with their fixes. */
public class JSAnnotatorProblemReporter {
  private final AnnotationHolder myHolder;

  public JSAnnotatorProblemReporter(@NotNull AnnotationHolder holder) {
    myHolder = holder;
  }

  /** For a subclass that makes the file's annotations itself. */
  public JSAnnotatorProblemReporter(@NotNull PsiElement file) {
    // The holder stays null here, so a subclass built this way must override createAnnotation, the
    // only user of myHolder.
    myHolder = null;
  }

  public void registerGenericError(@NotNull PsiElement element, @NotNull String message, IntentionAction @NotNull ... fixes) {
    // A generic error has no explicit range, no inspection and no quick fixes, so it takes the
    // element's range and, through severityOf, ERROR severity.
    registerProblem(element, null, message, ProblemHighlightType.GENERIC_ERROR, null, LocalQuickFix.EMPTY_ARRAY, fixes);
  }

  public void registerGenericError(@NotNull ASTNode node, @NotNull String message, IntentionAction @NotNull ... fixes) {
    registerGenericError(node.getPsi(), message, fixes);
  }

  /**
   * One problem on the range (the element's own where none is given); its severity follows the highlight type, and the
   * quick fixes are offered as intentions on the element, after the given intentions.
   */
  public void registerProblem(@NotNull PsiElement element, @Nullable TextRange range, @NotNull String message,
                              @NotNull ProblemHighlightType type, @Nullable String inspectionShortName,
                              LocalQuickFix @NotNull [] quickFixes, IntentionAction @NotNull [] intentions) {
    // Copied into an ArrayList because Arrays.asList is fixed-size and the quick fixes are
    // appended below.
    List<IntentionAction> fixes = new ArrayList<>(Arrays.asList(intentions));
    if (quickFixes.length > 0) {
      // One descriptor is made for all the quick fixes, and only when there are any; each fix is
      // wrapped as an intention that applies it with that descriptor.
      ProblemDescriptor descriptor = InspectionManager.getInstance(element.getProject())
        .createProblemDescriptor(element, message, true, quickFixes, type);
      for (LocalQuickFix fix : quickFixes) fixes.add(new LocalQuickFixAsIntentionAdapter(fix, descriptor));
    }
    // The key is null where no inspection name is given or none is registered under it.
    HighlightDisplayKey key = inspectionShortName == null ? null : HighlightDisplayKey.find(inspectionShortName);
    createAnnotation(range != null ? range : element.getTextRange(), message, type, key, severityOf(type), null, fixes);
  }

  protected void createAnnotation(@NotNull TextRange range, @NotNull String message, @NotNull ProblemHighlightType type,
                                  @Nullable HighlightDisplayKey key, @NotNull HighlightSeverity severity,
                                  @Nullable ProblemGroup problemGroup, @NotNull List<? extends IntentionAction> fixesToRegister) {
    AnnotationBuilder builder = myHolder.newAnnotation(severity, message).range(range).highlightType(type);
    // The builder each withFix returns is kept and used for the next fix.
    for (IntentionAction fix : fixesToRegister) builder = builder.withFix(fix);
    builder.create();
  }

  private static @NotNull HighlightSeverity severityOf(@NotNull ProblemHighlightType type) {
    // For example GENERIC_ERROR from registerGenericError gives ERROR, WEAK_WARNING gives
    // WEAK_WARNING, and any type not listed, such as WARNING, falls to the default WARNING.
    return switch (type) {
      case GENERIC_ERROR, GENERIC_ERROR_OR_WARNING, ERROR, LIKE_UNKNOWN_SYMBOL -> HighlightSeverity.ERROR;
      case WEAK_WARNING -> HighlightSeverity.WEAK_WARNING;
      case INFORMATION -> HighlightSeverity.INFORMATION;
      default -> HighlightSeverity.WARNING;
    };
  }
}
