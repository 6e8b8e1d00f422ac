/*
 * Finds the bean property named at the caret in a Thymeleaf expression, so the inherited
 * bean-property rename can act on it. The data context supplies the editor and PSI file. The caret
 * offset gives a reference, which must be a Thymeleaf EL variable that is not the method called in
 * a method-call expression. That reference is resolved, and a BeanProperty is built only when the
 * target is a simple property accessor method.
 */
package com.intellij.thymeleaf.lang.support;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.BeanPropertyRenameHandler;
import com.intellij.thymeleaf.lang.psi.ThymesELMethodCallExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThymeleafPropertyRenameHandler extends BeanPropertyRenameHandler {

    /**
     * Hook used by the inherited rename handler; it delegates to the shared static lookup so both
     * entry points behave the same.
     */
    @Nullable
    protected BeanProperty getProperty(DataContext context) {
        return getBeanProperty(context);
    }

    @Nullable
    public static BeanProperty getBeanProperty(DataContext dataContext) {
        final Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
        PsiFile psiFile = CommonDataKeys.PSI_FILE.getData(dataContext);
        // In unit test mode the context may carry an editor but no file, so the file is looked up
        // from the editor's document through the project.
        if (psiFile == null && editor != null && ApplicationManager.getApplication().isUnitTestMode()) {
            Project project = editor.getProject();
            if (project != null) psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        }
        // Both editor and file are needed to read the caret and find a reference; without either,
        // no rename is offered.
        if (editor == null || psiFile == null) return null;
        return getBeanProperty(editor, psiFile);
    }

    @Nullable
    private static BeanProperty getBeanProperty(@NotNull final Editor editor, @NotNull PsiFile file) {
        // The reference is taken at the exact caret offset, so the caret must be inside the
        // variable's text.
        final int offset = editor.getCaretModel().getOffset();
        PsiReference ref = file.findReferenceAt(offset);

        // References of any other kind, or no reference at all, yield null.
        if (ref instanceof ThymesELVariable) {
            final ThymesELVariable method = (ThymesELVariable) ref;
            final ThymesELMethodCallExpression methodCallExpression = PsiTreeUtil.getParentOfType(method, ThymesELMethodCallExpression.class);
            // The called method of a method-call expression is not a property reference
            if (methodCallExpression != null && methodCallExpression.getMethod() == method)
                return null;

            // A reference that resolves to nothing passes null on, and the next method returns
            // null for it.
            final PsiElement refElement = ref.resolve();
            return getBeanProperty(refElement);
        }

        return null;
    }
    @Nullable
    public static BeanProperty getBeanProperty(PsiElement refElement) {
        // Only simple getters and setters become bean properties; other methods, fields and null
        // give null.
        if (refElement instanceof PsiMethod && PropertyUtilBase.isSimplePropertyAccessor((PsiMethod) refElement))
        {
            return BeanProperty.createBeanProperty((PsiMethod) refElement);
        }

        return null;
    }
}
