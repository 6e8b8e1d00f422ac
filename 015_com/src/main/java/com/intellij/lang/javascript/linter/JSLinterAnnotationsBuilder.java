/*
 * Built once per annotation pass from a file, a linter result and a holder. The optional setters
 * must be called before apply, which writes all annotations to the holder in one go. Each
 * problem's 1-based line and column are turned into an offset in the file's text. The problem then
 * gets either the PSI element at that offset or a one-character range, with the standard fixes and
 * the inspection's highlight key.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import javax.swing.Icon;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Turns a linter's result into the file's annotations: a file-level one for its setup problem, one per problem found. */
public class JSLinterAnnotationsBuilder {
  private final @NotNull PsiFile myFile;
  private final @NotNull JSLinterAnnotationResult myResult;
  private final @NotNull AnnotationHolder myHolder;
  private final @NotNull JSLinterConfigurable<?> myConfigurable;
  private final @NotNull String myMessagePrefix;
  private final @NotNull HighlightDisplayKey myKey;
  private final @NotNull JSLinterStandardFixes myFixes;
  /**
   * Problems get a one-character range unless this is element.
   */
  private @Nullable JSLinterWithInspectionExternalAnnotator.HighlightingGranularity myGranularity;
  private @Nullable Icon myFileLevelErrorIcon;

  public JSLinterAnnotationsBuilder(@NotNull PsiFile file, @NotNull JSLinterAnnotationResult result, @NotNull AnnotationHolder holder,
                                    @NotNull JSLinterConfigurable<?> configurable, @NotNull String messagePrefix,
                                    @NotNull Class<? extends JSLinterInspection> inspectionClass, @NotNull JSLinterStandardFixes fixes) {
    myFile = file;
    myResult = result;
    myHolder = holder;
    myConfigurable = configurable;
    myMessagePrefix = messagePrefix;
    // Looked up by the inspection's short name, which is derived from its class.
    myKey = HighlightDisplayKey.find(LocalInspectionTool.calcShortNameFromClass(inspectionClass));
    myFixes = fixes;
  }

  public JSLinterAnnotationsBuilder setHighlightingGranularity(@NotNull JSLinterWithInspectionExternalAnnotator.HighlightingGranularity granularity) {
    myGranularity = granularity;
    return this;
  }

  /** The icon of the settings action offered with a file-level problem. */
  public JSLinterAnnotationsBuilder setDefaultFileLevelErrorIcon(@NotNull Icon icon) {
    myFileLevelErrorIcon = icon;
    return this;
  }

  public void apply() {
    JSLinterFileLevelAnnotation fileLevel = myResult.getFileLevelError();
    if (fileLevel != null) {
      // The prefix goes before the linter's own message, as it does for each problem below.
      AnnotationBuilder builder = myHolder.newAnnotation(fileLevel.getSeverity(), myMessagePrefix + fileLevel.getMessage()).fileLevel();
      List<IntentionAction> fixes = fileLevel.getFixes().getAll();
      // Where an icon was set, the settings action is placed ahead of the file-level annotation's
      // own fixes.
      if (myFileLevelErrorIcon != null) fixes.add(0, new JSLinterEditSettingsAction(myConfigurable, myFileLevelErrorIcon));
      // withFix returns the builder, so it is reassigned on each pass.
      for (IntentionAction fix : fixes) builder = builder.withFix(fix);
      builder.create();
    }
    CharSequence text = myFile.getViewProvider().getContents();
    for (JSLinterError error : myResult.getErrors()) {
      // linters count lines and columns from 1
      int offset = StringUtil.lineColToOffset(text, error.getLine() - 1, error.getColumn() - 1);
      // A negative offset, or one past the end of the text, is skipped rather than placed
      // elsewhere. An offset equal to the length is kept.
      if (offset < 0 || offset > text.length()) continue;
      PsiElement element = myGranularity == JSLinterWithInspectionExternalAnnotator.HighlightingGranularity.element ? myFile.findElementAt(offset) : null;
      // For offset 10 in a 50-character text the range is 10..11. At offset 50 it is the empty
      // range 50..50.
      TextRange range = element != null ? element.getTextRange() : new TextRange(offset, Math.min(offset + 1, text.length()));
      String message = myMessagePrefix + error.getDescription();
      // Each problem gets the same standard fixes and the inspection key.
      JSLinterUtil.createAnnotation(myHolder, error.getSeverity(), null, range, message, message, false, myFixes.getAll(), myKey, null);
    }
  }
}
