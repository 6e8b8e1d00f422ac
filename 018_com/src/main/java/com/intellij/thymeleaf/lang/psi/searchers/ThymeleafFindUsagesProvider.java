/*
 * Tells the IDE's Find Usages action which Thymeleaf PSI elements it may search for and how to
 * label them in dialogs and result lists. Only EL variables, message property keys and variable
 * init expressions are accepted, and their names come from presentation text or raw source text.
 */
package com.intellij.thymeleaf.lang.psi.searchers;

import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;
import com.intellij.thymeleaf.lang.psi.ThymesMessagePropertyKey;
import com.intellij.thymeleaf.lang.psi.ThymesVariableInitExpression;

import org.jetbrains.annotations.NotNull;

public class ThymeleafFindUsagesProvider implements FindUsagesProvider {
    public boolean canFindUsagesFor(@NotNull PsiElement psiElement) {
        return psiElement instanceof ThymesELVariable || psiElement instanceof ThymesMessagePropertyKey || psiElement instanceof ThymesVariableInitExpression;
    }

    public WordsScanner getWordsScanner() {
        return null;
    }

    public String getHelpId(@NotNull PsiElement psiElement) {
        // One fixed help topic serves every element.
        return "reference.dialogs.findUsages.other";
    }

    @NotNull
    public String getType(@NotNull PsiElement element) {
        // Elements that are not a PsiVariable get an empty type string instead of null, as the
        // @NotNull contract requires.
        if (element instanceof PsiVariable) {
            return "variable";
        } else {
            return "";
        }
    }

    @NotNull
    public String getDescriptiveName(@NotNull PsiElement element) {
        // Presentable text wins when the element offers it; an ItemPresentation whose
        // getPresentableText returns null falls through to its source text.
        if (element instanceof ItemPresentation) {
            String text = ((ItemPresentation)element).getPresentableText();
            if (text != null) {
                return text;
            }
        }

        return element.getText();
    }

    @NotNull
    public String getNodeText(@NotNull PsiElement element, boolean useFullName) {
        // useFullName is ignored, so the short and full forms are both the element's source text.
        return element.getText();
    }

}
