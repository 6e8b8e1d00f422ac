/*
 * Turns the text of a header-name literal into a single reference to a Spring Integration message
 * header, tied to the module that holds the literal.
 */
package com.intellij.spring.integration.references;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.spring.integration.model.xml.fake.SpringIntegrationHeaderPsiReference;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class SpringIntegrationHeaderPsiReferenceProvider extends PsiReferenceProvider {
    @Override
    @NotNull
    public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        String value = ElementManipulators.getValueText(element);
        // Blank or whitespace-only text gets no reference. An element outside any module gets none
        // either, because the reference is built with a module. Both cases return the shared empty
        // array.
        if (!StringUtil.isEmptyOrSpaces(value)) {
            Module module = ModuleUtilCore.findModuleForPsiElement(element);
            if (module != null) {
                return new PsiReference[]{ new SpringIntegrationHeaderPsiReference(element, value, module) };
            }
        }
        return PsiReference.EMPTY_ARRAY;
    }
}
