package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

/**
 * An intention that declares something in a comment ("@ftlvariable", "@ftlroot") of the template itself or of another
 * one: the comment is a live template, which the subclass fills, started where the declarations go.
 */
public abstract class DefineInCommentIntentionBase extends CreateFromUsageIntentionBase implements IntentionAction {
  private final String myText;

  protected DefineInCommentIntentionBase(String text) {
    myText = text;
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  /** Fills the comment's template; the editor is the source file's, where the usage is. */
  protected abstract void fillTemplate(Template template, PsiFile targetFile, PsiFile sourceFile, FtlDirectiveStyle style, Editor editor)
    throws IncorrectOperationException;

  /** Where the comment goes: at the start of the file, after its "#ftl" header directive if it has one. */
  protected int calcInsertionIndex(PsiFile psiFile, Editor editor, FtlDirectiveStyle style) {
    if (psiFile instanceof FtlFile) {
      FtlXmlTag[] tags = ((FtlFile)psiFile).getRootTag().getSubTags();
      if (tags.length > 0 && FtlDirectiveType.isDirective(tags[0], "ftl")) {
        return tags[0].getTextRange().getEndOffset();
      }
    }
    return 0;
  }

  @Override
  protected void addDeclaration(PsiFile file, Editor editor, PsiFile targetFile, Editor targetEditor) throws IncorrectOperationException {
    FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(targetEditor.getDocument().getCharsSequence());
    targetEditor.getCaretModel().moveToOffset(calcInsertionIndex(targetFile, targetEditor, style));
    TemplateManager manager = TemplateManager.getInstance(targetFile.getProject());
    Template template = manager.createTemplate("", "");
    fillTemplate(template, targetFile, file, style, editor);
    manager.startTemplate(targetEditor, template);
  }
}
