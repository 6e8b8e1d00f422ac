/*
 * Base class for SQL quick fixes that also work as intentions on a single PSI element. It supplies
 * the shared family name and uses getName as the default text. invoke resolves the right editor
 * and then hands the typed start element to the subclass's applyFix.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInsight.actions.BaseCodeInsightAction;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.injected.editor.EditorWindow;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.SqlBundle;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlEditorAwareFix<T extends PsiElement> extends LocalQuickFixAndIntentionActionOnPsiElement {
    protected SqlEditorAwareFix(@Nullable T element) {
        super(element);
    }

    @NotNull
    @Override
    public String getFamilyName() {
        return SqlBundle.message("sql.quickfix.family");
    }

    @NotNull
    @Override
    public String getText() {
        return getName();
    }

    /**
     * Unwraps an injected-fragment editor to its host, then asks for the injected editor at the
     * caret. If there is none it keeps the host editor, and a null editor stays null.
     */
    @Nullable
    private static Editor getEditor(@NotNull Project project, @Nullable Editor editor) {
        if (editor instanceof EditorWindow) editor = ((EditorWindow)editor).getDelegate();
        if (editor != null) {
            Editor injectedEditor = BaseCodeInsightAction.getInjectedEditor(project, editor, false);
            return ObjectUtils.chooseNotNull(injectedEditor, editor);
        }
        else {
            return editor;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
        // The start element is the element given to the constructor, cast without a check; the end
        // element is not used.
        applyFix(project, (T)startElement, getEditor(project, editor));
    }

    /**
     * The editor may be null, so implementations must still edit the document when no editor is
     * given.
     */
    public abstract void applyFix(@NotNull Project project, @NotNull T element, @Nullable Editor editor);
}
