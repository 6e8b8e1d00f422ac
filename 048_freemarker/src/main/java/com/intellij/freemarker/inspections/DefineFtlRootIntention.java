/*
 * Offers an editor action in FreeMarker-backed files that inserts an `@ftlroot` comment directive
 * when the caret sits on an absolute-path file reference that does not resolve. isAvailable runs a
 * chain of checks that each reject early, and fillTemplate builds the live template that is typed
 * into the target file. The template is the directive start char, `#-- @ftlroot "`, a NAME
 * variable filled by smart completion, then `" --`, the directive end char and a newline. The two
 * subclasses differ only in invoke: Local passes the current file as both arguments to
 * addDeclaration, while ModuleWide hands the file to chooseTargetFile.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.CompleteSmartMacro;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.directives.FtlFileReference;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiMultiReference;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public abstract class DefineFtlRootIntention extends DefineInCommentIntentionBase {
  protected DefineFtlRootIntention(String text) {
    super(text);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return FreeMarkerBundle.message("define.template.root.fix.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    if (!FtlPsiUtil.hasFtlViewProvider(file)) {
      return false;
    }

    int caretOffset = editor.getCaretModel().getOffset();
    CharSequence documentText = editor.getDocument().getCharsSequence();
    // When the caret is on a non-identifier character, such as the closing quote right after
    // `/a.ftl`, step back one so the reference ending just before the caret is found. At the very
    // end of the document the length check fails, so no step back happens.
    if (documentText.length() > caretOffset && !Character.isJavaIdentifierPart(documentText.charAt(caretOffset))) {
      caretOffset--;
    }
    final PsiReference orgRef = file.findReferenceAt(caretOffset);
    // Only a multi-reference is inspected, because the file reference is searched for among the
    // references it groups. A plain single reference makes the action unavailable.
    if (!(orgRef instanceof PsiMultiReference)) {
      return false;
    }

    final PsiReference[] references = ((PsiMultiReference)orgRef).getReferences();
    FtlFileReference fileReference = ContainerUtil.findInstance(references, FtlFileReference.class);
    if (fileReference == null) {
      return false;
    }

    // Relative paths are excluded, so only paths starting from a template root qualify.
    if (!fileReference.getFileReferenceSet().isAbsolutePathReference()) {
      return false;
    }

    // A resolving reference needs no root, so the action is offered only for broken absolute
    // references.
    if (fileReference.resolve() != null) {
      return false; // it's only available when resolve failed (broken reference)
    }

    // A file outside any module gets no offer.
    Module module = ModuleUtilCore.findModuleForPsiElement(file);
    if (module == null) {
      return false;
    }

    return true;
  }

  @Override
  protected void fillTemplate(Template template,
                              PsiFile targetFile,
                              PsiFile sourceFile,
                              FtlDirectiveStyle style,
                              Editor editor) throws IncorrectOperationException {
    PsiDocumentManager documentManager = PsiDocumentManager.getInstance(targetFile.getProject());
    Document document = documentManager.getDocument(targetFile);
    assert document != null;

    template.addTextSegment(style.getDirectiveStartChar() + "#-- @ftlroot \"");

    // The same smart-completion expression serves as both the value and the default of NAME. The
    // trailing true asks the template to always stop on that variable.
    Expression pathExpression = new MacroCallNode(new CompleteSmartMacro());
    //noinspection deprecation
    template.addVariable("NAME", pathExpression, pathExpression, true);

    // Closes the quoted path and the comment, and ends the line so existing text after the
    // insertion point starts on its own line.
    template.addTextSegment("\" --" + style.getDirectiveEndChar() + "\n");
    // When the template finishes, the caret lands after the inserted declaration.
    template.addEndVariable();
  }

  public static class Local extends DefineFtlRootIntention {
    public Local() {
      super(FreeMarkerBundle.message("define.template.root.fix.name.local"));
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      addDeclaration(file, editor, file);
    }
  }

  public static class ModuleWide extends DefineFtlRootIntention {
    public ModuleWide() {
      super(FreeMarkerBundle.message("define.template.root.fix.name.module.wide"));
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
      chooseTargetFile(file, editor);
    }
  }
}
