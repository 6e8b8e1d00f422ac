// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.i18n;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;

/** The dialog that asks for the property's key and file; the stand-in shows none. */
public class JavaI18nizeQuickFixDialog {
  public JavaI18nizeQuickFixDialog(Project project, PsiFile context, PsiLiteralExpression literalExpression, String defaultPropertyValue,
                                   Object customization, boolean showJavaCodeInfo, boolean showPreview) {
  }
}
