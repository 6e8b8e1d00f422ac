/*
 * Runs stylelint on a file and turns the result into editor annotations. The annotator names the
 * configuration and inspection classes for the shared linter framework. It accepts a JavaScript
 * file only when the project setting allows linting JS, and every other file type always. For an
 * accepted file, annotate runs stylelint through an external runner and apply converts its output
 * into annotations with a message prefix and an edit-settings fix.
 */
package com.intellij.lang.css.linter.stylelint;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.javascript.linter.JSLinterAnnotationResult;
import com.intellij.lang.javascript.linter.JSLinterAnnotationsBuilder;
import com.intellij.lang.javascript.linter.JSLinterConfigurable;
import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.lang.javascript.linter.JSLinterEditSettingsAction;
import com.intellij.lang.javascript.linter.JSLinterExternalAnnotator;
import com.intellij.lang.javascript.linter.JSLinterInput;
import com.intellij.lang.javascript.linter.JSLinterInspection;
import com.intellij.lang.javascript.linter.JSLinterStandardFixes;
import com.intellij.lang.javascript.linter.JSLinterWithInspectionExternalAnnotator;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBundle;

import icons.JavaScriptLanguageIcons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StylelintExternalAnnotator extends JSLinterExternalAnnotator<StylelintState> {
  /**
   * Shared instance built with onTheFly false, for batch inspection runs rather than live
   * highlighting.
   */
  public static final StylelintExternalAnnotator INSTANCE_FOR_BATCH_INSPECTION = new StylelintExternalAnnotator(false);
  
  /**
   * The no-argument constructor creates an on-the-fly annotator for editor highlighting.
   */
  public StylelintExternalAnnotator() {
    super(true);
  }

  public StylelintExternalAnnotator(boolean onTheFly) {
    super(onTheFly);
  }

  @NotNull
  @Override
  protected JSLinterConfigurable<StylelintState> createSettingsConfigurable(@NotNull Project project) {
    // The second argument is passed as true in both places that create this configurable.
    return new StylelintConfigurable(project, true);
  }

  @Override
  protected Class<? extends JSLinterConfiguration<StylelintState>> getConfigurationClass() {
    return StylelintConfiguration.class;
  }

  @Override
  protected Class<? extends JSLinterInspection> getInspectionClass() {
    return StylelintInspection.class;
  }

  @Override
  protected boolean acceptPsiFile(@NotNull PsiFile file) {
    if (file instanceof JSFile) {
      // The flag is read from the project configuration each call, so toggling it affects the next
      // check with no cached value.
      StylelintState state = JSLinterConfiguration.getInstance(file.getProject(), StylelintConfiguration.class)
        .getExtendedState()
        .getState();
      return state.processJS();
    }
    return true;
  }

  @Nullable
  @Override
  public JSLinterAnnotationResult annotate(@NotNull JSLinterInput<StylelintState> input) {
    // A new runner is made per call, carrying this annotator's on-the-fly mode.
    return new StylelintExternalRunner(isOnTheFly()).execute(input);
  }

  @Override
  public void apply(@NotNull PsiFile file,
                    @Nullable JSLinterAnnotationResult annotationResult,
                    @NotNull AnnotationHolder holder) {
    // A null result means there is nothing to report, so no annotations are added.
    if (annotationResult == null) {
      return;
    }

    // A space follows the localized prefix so it sits apart from each stylelint message.
    final String annotationPrefix = CssBundle.message("css.stylelint.message.prefix") + " ";

    // The configurable is shared by the builder and the edit-settings action, so the fix opens the
    // same stylelint settings page.
    final StylelintConfigurable configurable = new StylelintConfigurable(file.getProject(), true);
    final JSLinterStandardFixes fixes = new JSLinterStandardFixes()
      .setEditSettingsAction(new JSLinterEditSettingsAction(configurable, JavaScriptLanguageIcons.FileTypes.Stylelint));
    new JSLinterAnnotationsBuilder(file,
                                   annotationResult,
                                   holder,
                                   configurable,
                                   annotationPrefix,
                                   getInspectionClass(),
                                   fixes)
      .setHighlightingGranularity(JSLinterWithInspectionExternalAnnotator.HighlightingGranularity.element)
      .setDefaultFileLevelErrorIcon(JavaScriptLanguageIcons.FileTypes.Stylelint)
      .apply();
  }
}
