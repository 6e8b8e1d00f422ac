/*
 * Carries the module, containing file, element and EL expression holder that a single
 * implicit-variable lookup runs against. JsfElVariablesProvider builds one per lookup and passes
 * it to each contributor and into the cached-value provider. Fields are final and set only at
 * construction.
 */
package com.intellij.jsf.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.el.ELExpressionHolder;

import org.jetbrains.annotations.NotNull;

public class ELVariableProcessingContext {
    private final Module myModule;
    private final PsiFile myContainingFile;
    private final PsiElement myElement;
    private final ELExpressionHolder myExpressionHolder;

    public ELVariableProcessingContext(Module module, PsiFile containingFile, PsiElement element, final ELExpressionHolder expressionHolder) {
        myModule = module;
        myContainingFile = containingFile;
        myElement = element;
        myExpressionHolder = expressionHolder;
    }

    public Module getModule() {
        return myModule;
    }

    public PsiFile getContainingFile() {
        return myContainingFile;
    }

    public PsiElement getElement() {
        return myElement;
    }

    public ELExpressionHolder getExpressionHolder() {
        return myExpressionHolder;
    }

    public static ELVariableProcessingContext create(@NotNull Module module, @NotNull PsiFile containingFile, @NotNull PsiElement element, @NotNull ELExpressionHolder expressionHolder) {
        return new ELVariableProcessingContext(module, containingFile, element, expressionHolder);
    }

    /**
     * Derived from the module, so this throws NullPointerException if the context was built with a
     * null module.
     */
    public Project getProject() {
        return myModule.getProject();
    }
}
