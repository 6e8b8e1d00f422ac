// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection.i18n;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.psi.PropertyCreationHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;

import java.util.Collection;

/** Moves a string of a file into a properties file and puts a reference to it in its place. */
public interface I18nQuickFixHandler {
  default void checkApplicability(PsiFile psiFile, Editor editor) {
  }

  default void performI18nization(PsiFile psiFile, Editor editor, PsiLiteralExpression literalExpression, Collection<PropertiesFile> propertiesFiles,
                                  String key, String value, String i18nizedText, PsiExpression[] parameters,
                                  PropertyCreationHandler creationHandler) {
  }

  default JavaI18nizeQuickFixDialog createDialog(Project project, Editor editor, PsiFile psiFile) {
    return null;
  }
}
