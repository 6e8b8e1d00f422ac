/*
 * When Enter is pressed with the caret right after a directive's closing token and right before a
 * closing directive or macro tag, this handler opens an indented blank line between the two tags,
 * with the caret on it. It runs the editor's own Enter action twice and then inserts indentation.
 * Returning Stop tells the editor that the handler has already done the whole edit.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegateAdapter;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.codeStyle.IndentHelperImpl;

import org.jetbrains.annotations.NotNull;

public class FreeMarkerEnterHandler extends EnterHandlerDelegateAdapter {

    @Override
    public EnterHandlerDelegate.Result preprocessEnter(@NotNull PsiFile file,
                                  @NotNull Editor editor,
                                  @NotNull Ref<Integer> caretOffset,
                                  @NotNull Ref<Integer> caretAdvance,
                                  @NotNull DataContext dataContext,
                                  EditorActionHandler originalHandler) {

        if (!(file instanceof FtlFile)) return EnterHandlerDelegate.Result.Continue;

        final int offset = caretOffset.get();
        // At offset 0 there is no character before the caret, so the lookup at offset - 1 below
        // would be out of range.
        if (offset <= 0) return EnterHandlerDelegate.Result.Continue;

        final PsiDocumentManager manager = PsiDocumentManager.getInstance(file.getProject());

        // Commit the document first so that the PSI lookups below see the current text and not a
        // stale tree.
        manager.commitDocument(editor.getDocument());

        PsiElement previousElement;
        PsiElement nextElement = file.findElementAt(offset);
        if (nextElement == null) return EnterHandlerDelegate.Result.Continue;

        previousElement = file.findElementAt(offset - 1);
        if (previousElement == null) return EnterHandlerDelegate.Result.Continue;

        // only act when the caret sits between a directive end and a closing directive/macro start
        if (!(isOfType(nextElement, FtlElementTypes.END_DIRECTIVE_START) || isOfType(nextElement, FtlElementTypes.END_MACRO_START))
                || !isOfType(previousElement, FtlElementTypes.DIRECTIVE_END)) {
            return EnterHandlerDelegate.Result.Continue;
        }

        // Trace for "<#if x>|</#if>": the first Enter pushes "</#if>" onto a new line. Moving back
        // to the original offset and pressing Enter again leaves an empty line between the tags,
        // with the caret at its start.
        originalHandler.execute(editor, dataContext);
        editor.getCaretModel().moveToOffset(offset);
        originalHandler.execute(editor, dataContext);
        // The indent width comes from the file's code style. The same number is used below as the
        // count of columns the caret moves.
        final int indentSize = CodeStyle.getSettings(file).getIndentSize(file.getFileType());
        final String indentText = IndentHelperImpl.fillIndent(CodeStyle.getIndentOptions(file), indentSize);
        editor.getDocument().insertString(editor.getCaretModel().getOffset(), indentText);
        editor.getCaretModel().moveCaretRelatively(indentSize, 0, false, false, true);
        // Stop keeps the default Enter from running again after the two newlines inserted here.
        return EnterHandlerDelegate.Result.Stop;
    }

    /**
     * Returns false when the element has no AST node, so callers can test any element.
     */
    private static boolean isOfType(@NotNull PsiElement at, FtlTokenType tokenType) {
        final ASTNode atNode = at.getNode();
        return atNode != null && atNode.getElementType() == tokenType;
    }
}
