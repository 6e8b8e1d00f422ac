/*
 * Turns inspection-style problem reports made through GoProblemsHolder into editor annotations on
 * a wrapped AnnotationHolder. Each report ends in the five-argument registerProblem. It records
 * statistics, turns the range into file offsets, builds a ProblemDescriptor, maps the highlight
 * type to a severity, attaches quick fixes and calls create(). Batch mode and the inspection
 * manager are both read from the holder's current annotation session.
 */
package com.selradex.highlighting;

import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAsIntentionAdapter;
import com.intellij.codeInspection.LocalQuickFixProvider;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemDescriptorUtil;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.xml.util.XmlStringUtil;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAnnotationHolderAdapter extends GoAnnotationHolderBase implements GoProblemsHolder {
  public GoAnnotationHolderAdapter(@NotNull AnnotationHolder holder) {
    super(holder);
  }

  public GoAnnotationHolderAdapter(@NotNull GoAnnotationHolder holder) {
    // Unwraps to the same underlying holder, so annotations from both wrappers land in one
    // annotation session.
    this(holder.getOriginalHolder());
  }

  @Override
  public boolean isOnTheFly() {
    // Annotator runs outside batch mode count as on-the-fly.
    return !myHolder.isBatchMode();
  }

  @NotNull
  @Override
  public InspectionManager getManager() {
    // The manager belongs to the project of the file under annotation.
    return InspectionManager.getInstance(myHolder.getCurrentAnnotationSession().getFile().getProject());
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              LocalQuickFix @Nullable ... fixes) {
    // Uses GENERIC_ERROR_OR_WARNING, which newAnnotation maps to ERROR severity. The range is
    // null, so the whole element is covered.
    registerProblem(psiElement, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType,
                              LocalQuickFix @Nullable ... fixes) {
    registerProblem(psiElement, message, highlightType, null, fixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement startElement,
                              @NotNull PsiElement endElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType,
                              boolean onTheFly,
                              LocalQuickFix @Nullable ... fixes) {
    throw new UnsupportedOperationException("not implemented");
  }

  @Override
  public void registerProblem(@NotNull final PsiReference reference,
                              @NotNull final String problemID,
                              @NotNull final String descriptionTemplate,
                              @NotNull final ProblemHighlightType highlightType) {
    // Adapts the raw strings to a message: problemID serves as the template and
    // descriptionTemplate as the string form.
    GoInspectionMessage message = new GoInspectionMessage() {
      @NotNull
      @Override
      public String getTemplate() {
        return problemID;
      }

      @Override
      public String toString() {
        return descriptionTemplate;
      }
    };
    // Only references that are LocalQuickFixProviders supply fixes; any other reference gets an
    // empty array and no fixes.
    LocalQuickFix[] fixes = reference instanceof LocalQuickFixProvider ? ((LocalQuickFixProvider)reference).getQuickFixes()
                                                                       : LocalQuickFix.EMPTY_ARRAY;
    // getRangeInElement is relative to the element; getProblemRange later shifts it to file
    // offsets.
    registerProblem(reference.getElement(), message, highlightType, reference.getRangeInElement(), fixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @Nullable TextRange rangeInElement,
                              @NotNull GoInspectionMessage message,
                              LocalQuickFix @Nullable ... fixes) {
    registerProblem(psiElement, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, rangeInElement, fixes);
  }

  @Override
  public void registerProblem(@NotNull PsiElement psiElement,
                              @NotNull GoInspectionMessage message,
                              @NotNull ProblemHighlightType highlightType,
                              @Nullable TextRange rangeInElement,
                              LocalQuickFix @Nullable ... fixes) {
    collectStatistics(message);
    // A null rangeInElement falls back to the element's own problem range.
    TextRange range = getProblemRange(psiElement, rangeInElement);
    // The one descriptor is used both for the rendered message text and for wrapping fixes that
    // are not intention actions.
    ProblemDescriptor descriptor = createDescriptor(psiElement, range, message);
    (withFixes(newAnnotation(highlightType, psiElement, range, descriptor), descriptor, fixes)).create();
  }

  @NotNull
  private AnnotationBuilder newAnnotation(@NotNull ProblemHighlightType highlightType,
                                          @NotNull PsiElement psiElement,
                                          @NotNull TextRange range,
                                          @NotNull ProblemDescriptor descriptor) {
    @NlsSafe
    String messageText = ProblemDescriptorUtil.renderDescriptionMessage(descriptor, psiElement);
    String message = getPlainMessage(messageText);
    String toolTip = getToolTip(messageText);
    AnnotationBuilder each;
    // Only WEAK_WARNING and WARNING get lower severities; every other type,
    // GENERIC_ERROR_OR_WARNING included, becomes ERROR.
    if (highlightType == ProblemHighlightType.WEAK_WARNING) {
      each = myHolder.newAnnotation(HighlightSeverity.WEAK_WARNING, message);
    }
    else if (highlightType == ProblemHighlightType.WARNING) {
      each = myHolder.newAnnotation(HighlightSeverity.WARNING, message);
    }
    else {
      each = myHolder.newAnnotation(HighlightSeverity.ERROR, message);
    }
    // LIKE_UNKNOWN_SYMBOL keeps ERROR severity but also sets the highlight type, so the range is
    // drawn as an unresolved symbol.
    if (highlightType == ProblemHighlightType.LIKE_UNKNOWN_SYMBOL) {
      each = each.highlightType(ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
    }
    return each.range(range).tooltip(toolTip);
  }

  @Contract(pure = true)
  @NotNull
  private static String getPlainMessage(@NotNull String messageText) {
    // For HTML text, the html wrapper is stripped, any tags left are removed by the regex, and
    // entities are unescaped. So "<html>a &amp; <b>b</b></html>" becomes "a & b".
    return messageText.startsWith("<html>")
           ? StringUtil.unescapeXmlEntities(XmlStringUtil.stripHtml(messageText).replaceAll("<[^>]*>", ""))
           : messageText;
  }

  @Contract(pure = true)
  @NotNull
  private static String getToolTip(@NotNull String messageText) {
    // Plain text is escaped before wrapping, so "a < b" becomes "a &lt; b" inside html tags. HTML
    // text is unwrapped first so it is not wrapped twice.
    return XmlStringUtil.wrapInHtml(messageText.startsWith("<html>") ? XmlStringUtil.stripHtml(messageText) : XmlStringUtil.escapeString(messageText));
  }

  @NotNull
  private static AnnotationBuilder withFixes(@NotNull AnnotationBuilder annotation,
                                             @NotNull ProblemDescriptor descriptor,
                                             LocalQuickFix @Nullable ... fixes) {
    // A null array leaves the builder unchanged, and null entries are skipped. foldLeft passes the
    // builder through each withFix call. Fixes that are already IntentionActions are attached as
    // they are; the rest are adapted using the descriptor.
    return fixes == null
      ? annotation
      : StreamEx
        .of(fixes)
        .nonNull()
        .foldLeft(annotation, (a, fix) -> a.withFix(fix instanceof IntentionAction ? (IntentionAction)fix : new LocalQuickFixAsIntentionAdapter(fix, descriptor)));
  }

  @NotNull
  private static TextRange getProblemRange(@NotNull PsiElement element, @Nullable TextRange rangeInElement) {
    // Example: an element starting at offset 100 with rangeInElement (2,5) gives the file range
    // (102,105).
    return rangeInElement != null ? rangeInElement.shiftRight(element.getTextRange().getStartOffset()) : getProblemRange(element);
  }
}
