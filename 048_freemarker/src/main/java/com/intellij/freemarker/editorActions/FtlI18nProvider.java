/*
 * Adds an internationalization quick fix for the FreeMarker string literal under the caret.
 * getHandler offers the fix only when such a literal exists. The dialog is seeded with the
 * literal's value text. performI18nization creates the property and then swaps the literal for
 * ("key"). A live template at the literal's old start lets the user type the expression that calls
 * it, and the finished expression is remembered per project as the next default.
 */
package com.intellij.freemarker.editorActions;

import com.google.common.annotations.VisibleForTesting;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.i18n.I18nQuickFixHandler;
import com.intellij.codeInspection.i18n.I18nizeHandlerProvider;
import com.intellij.codeInspection.i18n.JavaI18nizeQuickFixDialog;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.lang.properties.psi.PropertyCreationHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlI18nProvider extends I18nizeHandlerProvider {
  @Nullable
  public I18nQuickFixHandler getHandler(@NotNull PsiFile psiFile, @NotNull Editor editor, @NotNull TextRange range) {
    if (findLiteral(psiFile, editor) != null) {
      return new FtlLiteralI18nizer();
    }
    return null;
  }

  private static FtlStringLiteral findLiteral(@NotNull PsiFile psiFile, @NotNull Editor editor) {
    int offset = editor.getCaretModel().getOffset();
    // Passing false for the strict-start flag lets the caret sit anywhere inside the literal, not
    // only on its first character.
    return PsiTreeUtil.findElementOfClassAtOffset(psiFile, offset, FtlStringLiteral.class, false);
  }

  public static class FtlLiteralI18nizer implements I18nQuickFixHandler {
    public void checkApplicability(PsiFile psiFile, Editor editor) throws IncorrectOperationException {
      // Applicability is the same literal lookup used for the dialog. A missing literal surfaces
      // as an IncorrectOperationException carrying the user-facing message.
      getLiteralText(psiFile, editor);
    }

    @NotNull
    private static String getLiteralText(PsiFile psiFile, Editor editor) {
      final FtlStringLiteral literal = findLiteral(psiFile, editor);
      if (literal == null) {
        throw new IncorrectOperationException("Please place caret on a string literal");
      }
      
      return literal.getValueText();
    }

    public void performI18nization(PsiFile psiFile,
                                   Editor editor,
                                   PsiLiteralExpression literalExpression,
                                   Collection<PropertiesFile> selectedFiles,
                                   String key,
                                   String value,
                                   String i18nizedText,
                                   PsiExpression[] parameters,
                                   PropertyCreationHandler creationHandler) throws IncorrectOperationException {
      // The property must be created before the literal is replaced. Both steps locate the literal
      // through the caret, which must still be on it.
      creationHandler.createProperty(psiFile.getProject(), selectedFiles, key, value, parameters);
      replaceWithPropertyAccess(psiFile, editor, key);
    }

    @VisibleForTesting
    public void replaceWithPropertyAccess(PsiFile psiFile, Editor editor, String key) {
      final FtlStringLiteral literal = findLiteral(psiFile, editor);
      // This relies on the caret still being on the literal, as checkApplicability required.
      assert literal != null;
      final TextRange range = literal.getTextRange();
      // With key "greeting", the literal becomes ("greeting"). The expression that calls it is
      // typed before the parenthesis next.
      editor.getDocument().replaceString(range.getStartOffset(), range.getEndOffset(), "(\"" + key + "\")");
      editI18nExpression(editor, psiFile.getProject(), range.getStartOffset());
    }

    /**
     * Key under which the last accepted call expression is stored in the project's properties
     * component.
     */
    private static final String FREEMARKER_I18N_EXPRESSION = "freemarker.i18n.expression";
    private static final String DEFAULT_VALUE = "enterExpression";

    public JavaI18nizeQuickFixDialog createDialog(Project project, Editor editor, PsiFile psiFile) {
      return new JavaI18nizeQuickFixDialog(project, psiFile, null, getLiteralText(psiFile, editor), null, false, false);
    }

    private static void editI18nExpression(final Editor editor, final Project project, final int offset) {
      editor.getSelectionModel().removeSelection();
      editor.getCaretModel().moveToOffset(offset);
      // A zero-width marker that is greedy on both sides grows to cover whatever the template
      // inserts at this offset. That lets the typed expression be read back once editing ends.
      final RangeMarker marker = editor.getDocument().createRangeMarker(offset, offset);
      marker.setGreedyToLeft(true);
      marker.setGreedyToRight(true);

      final PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(project);
      // The template has no text of its own, only one variable. Its initial value is the
      // remembered expression, or "enterExpression" the first time, giving for example
      // enterExpression("greeting").
      Template template = TemplateManager.getInstance(project).createTemplate("", "");

      template.addVariable(new ConstantNode(propertiesComponent.getValue(FREEMARKER_I18N_EXPRESSION, DEFAULT_VALUE)), true);
      TemplateManager.getInstance(project).startTemplate(editor, template, new TemplateEditingAdapter() {
        public void templateFinished(@NotNull Template template, boolean brokenOff) {
          // The expression is saved only when the template was completed normally, not broken off,
          // and the marker still tracks a valid range.
          if (!brokenOff && marker.isValid()) {
            String expression = editor.getDocument().getText().substring(marker.getStartOffset(), marker.getEndOffset());
            propertiesComponent.setValue(FREEMARKER_I18N_EXPRESSION, expression, DEFAULT_VALUE);
          }
          // The marker is disposed on every outcome so it stops following document edits.
          marker.dispose();
        }
      });

    }
  }
}
