/*
 * Flags Thymeleaf expression variables whose reference cannot be resolved. The visitor returned by
 * buildVisitor checks each EL variable and ignores any that lack a hard reference. When resolve
 * returns null, it registers a problem naming the variable's text. getFixes decides from the
 * variable's direct parent alone whether that problem offers the quick fix that declares the
 * variable in a comment.
 */
package com.intellij.thymeleaf.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.thymeleaf.highlighting.fixes.DeclareThymeleafVarInCommentFix;
import com.intellij.thymeleaf.lang.psi.ThymesELSelectExpression;
import com.intellij.thymeleaf.lang.psi.ThymesELVariable;
import com.intellij.thymeleaf.lang.psi.ThymesOgnlExpression;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;
import com.intellij.thymeleaf.resources.ThymeleafBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Inspection for detection unresolved variables.
 */
public class ThymeleafVariablesResolveInspection extends XmlSuppressableInspectionTool {

    @NonNls
    public static final String SHORT_NAME = "ThymeleafVariablesResolveInspection";

    @Override
    @NotNull
    public String getGroupDisplayName() {
        return ThymeleafBundle.message("thymeleaf.inspection.group");
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return ThymeleafBundle.message("ThymeleafVariablesResolveInspection.display.name");
    }

    @Override
    @NotNull
    @NonNls
    public String getShortName() {
        return SHORT_NAME;
    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    @Override
    @NotNull
    public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {

        return new ThymesVisitor() {

            @Override
            public void visitELVariable(@NotNull ThymesELVariable variable) {
                PsiReference reference = variable.getReference();

                // Soft references are allowed to fail resolution, so only hard references are
                // reported; a missing reference leaves nothing to check.
                if (reference == null || reference.isSoft()) {
                    return;
                }
                PsiElement results = reference.resolve();

                if (results == null) {

                    // The variable's text fills the message argument and also becomes the id that
                    // the fix proposes to declare.
                    holder.registerProblem(variable, ThymeleafBundle.message("ThymeleafVariablesResolveInspection.cannot.resolve.variable", variable.getText()), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, getFixes(variable));
                }
            }

            // Offers the declare-in-comment fix only when the variable sits directly in a select
            // expression or an OGNL expression; elsewhere it returns the shared empty array, so
            // the problem is still reported but without a fix.
            public LocalQuickFix[] getFixes(ThymesELVariable variable) {
                PsiElement parent = variable.getParent();
                if (parent instanceof ThymesELSelectExpression || parent instanceof ThymesOgnlExpression) {
                    return new LocalQuickFix[] {new DeclareThymeleafVarInCommentFix(variable.getText())};

                } else {
                    return LocalQuickFix.EMPTY_ARRAY;
                }
            }
        };
    }
}
