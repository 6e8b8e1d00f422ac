/*
 * Reports type-parameter syntax on an element when it cannot be used in the current context. If
 * type-parameter support is turned off in the code-insight settings, the error offers an intention
 * built with `true`. If support is on but the containing file name is not a Go 2 file name, the
 * error offers a fix that renames the file to the `.go2` extension.
 */
package com.selradex.highlighting.errors;

import com.selradex.codeInsight.GoCodeInsightSettings;
import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.intentions.GoTypeParametersSupportIntention;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.RenameFileFix;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

import static com.selradex.inspections.core.GoInspectionMessageWithI18n.message;

public class GoTypeParametersSpecChecker extends GoSpecCheckerBase<PsiElement> {

  public GoTypeParametersSpecChecker(@NotNull GoAnnotationHolder holder) {
    super(holder);
  }

  @Override
  protected void check(@NotNull PsiElement element) {
    if (!GoCodeInsightSettings.getInstance().isEnableTypeParametersSupport()) {
      myHolder.newErrorAnnotation(element, message("go.error.annotator.type.parameters.are.not.supported"))
        .withFix(new GoTypeParametersSupportIntention(true))
        .create();
    }
    else {
      PsiFile file = element.getContainingFile();
      String oldName = file.getName();
      if (!GoUtil.isGo2File(oldName)) {
        GoInspectionMessageWithI18n message = message("go.error.annotator.type.parameters.are.supported.only.in.go2.files");
        AnnotationBuilder annotation = myHolder.newErrorAnnotation(element, message);
        withQuickFix(annotation, new GoRenameFileToGo2QuickFix(getNewName(oldName)), file, message).create();
      }
    }
  }

  @NotNull
  private static String getNewName(@NotNull String oldName) {
    // Replaces the extension; for example, `main.go` becomes `main.go2`.
    return FileUtil.getNameWithoutExtension(oldName) + ".go2";
  }

  /**
   * A rename-file fix whose shown text and family name come from the Go message bundle.
   */
  private static class GoRenameFileToGo2QuickFix extends RenameFileFix {
    /**
     * Kept so that `getText` can show the target file name.
     */
    private final String myNewName;

    private GoRenameFileToGo2QuickFix(@NotNull String newName) {
      super(newName);
      myNewName = newName;
    }

    @NotNull
    @Override
    public String getText() {
      return GoBundle.message("go.fix.rename.file.to.go2.text", myNewName);
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return GoBundle.message("go.fix.rename.file.to.go2.name");
    }
  }
}
