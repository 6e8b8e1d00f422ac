/*
 * Quick fix that inserts a Thymeleaf comment declaring a variable's type next to the markup that
 * hosts an expression. applyFix opens the file in an editor and asks getContextElement for the
 * host attribute value or tag. It derives an insertion offset from that host and starts a live
 * template there, whose type field offers completion. Any other kind of host inserts nothing.
 */
package com.intellij.thymeleaf.highlighting.fixes;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.macro.MacroFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeclareThymeleafVarInCommentFix implements LocalQuickFix {

    protected String myVarId;

    public DeclareThymeleafVarInCommentFix(final String varId) {
        myVarId = varId;
    }

    @Override
    @NotNull
    public String getName() {
        return PsiBundle.message("el.declare.variable.via.comment.annotation.intention.name");

    }

    @Override
    @NotNull
    public String getFamilyName() {
        return PsiBundle.message("el.declare.variable.intention.family");
    }

    /**
     * Returns the context of the element's file, which for an injected fragment is the host PSI,
     * or null when there is no file or no context.
     */
    @Nullable
    protected PsiElement getContextElement(PsiElement element) {
        final PsiFile containingFile = element.getContainingFile();
        if (containingFile != null) return containingFile.getContext();
        return null;
    }

    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {

        final PsiElement element = descriptor.getPsiElement();

        final PsiFile file = element.getContainingFile();
        final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);

        // Opens the file without moving focus to it; the template needs an editor, so the fix
        // gives up when none is available.
        Editor editor = fileEditorManager.openTextEditor(new OpenFileDescriptor(project, file.getVirtualFile()), false);
        if (editor == null) {
            return;
        }

        // need position where declare
        int declarePosition = -1;


        PsiElement contextElement = getContextElement(element);

        if (contextElement instanceof XmlAttributeValue) {
            // For an attribute value the grandparent, normally the enclosing tag, supplies the
            // offset, so the comment lands before that tag.
            declarePosition = contextElement.getParent().getParent().getTextOffset();

        } else if (contextElement instanceof XmlTag) {
            // For a tag, the comment goes at the start of the tag's content rather than before the
            // tag itself.
            declarePosition = ((XmlTag)contextElement).getValue().getTextRange().getStartOffset();
        }

        if (declarePosition != -1) {

            TemplateManager manager = TemplateManager.getInstance(editor.getProject());
            Template template = manager.createTemplate("", "");
            template.addTextSegment("<!--/*");
            template.addTextSegment("@thymesVar");
            template.addTextSegment(" id=\"" + myVarId + "\"");
            template.addTextSegment(" type=\"");
            template.addVariable("type", new MacroCallNode(MacroFactory.createMacro("complete")), true);
            template.addTextSegment("\"");
            template.addEndVariable();
            template.addTextSegment("*/-->");

            final CharSequence chars = editor.getDocument().getCharsSequence();
            // Rejects an offset past the document end; an offset equal to the length is still
            // valid and inserts at the very end.
            if (chars.length() < declarePosition) return;
            // A newline is appended unless one already follows, so the markup after the comment
            // starts on its own line; with length 10 and offset 10 nothing follows, and a newline
            // is added.
            if (declarePosition >= chars.length() || chars.charAt(declarePosition) != '\n') {
                template.addTextSegment("\n");
            }

            editor.getCaretModel().moveToOffset(declarePosition);
            manager.startTemplate(editor, template);
        }
    }
}
