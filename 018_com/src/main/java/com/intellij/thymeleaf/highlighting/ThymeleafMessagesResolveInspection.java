/*
 * Reports Thymeleaf message property keys whose property reference resolves to nothing. The
 * inspection framework calls buildVisitor and feeds each message key to the returned visitor. The
 * visitor asks the key's reference for all of its targets. When there are none, it registers a
 * problem on the key, reusing the reference's own message pattern and quick fixes.
 */
package com.intellij.thymeleaf.highlighting;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.thymeleaf.lang.psi.ThymesMessagePropertyKey;
import com.intellij.thymeleaf.lang.psi.ThymesVisitor;
import com.intellij.thymeleaf.resources.ThymeleafBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ThymeleafMessagesResolveInspection extends XmlSuppressableInspectionTool {

    /**
     * Returned by getShortName as the inspection's identifier.
     */
    @NonNls
    public static final String SHORT_NAME = "ThymeleafMessagesResolveInspection";

    @Override
    @NotNull
    public String getGroupDisplayName() {
        return ThymeleafBundle.message("thymeleaf.inspection.group");
    }

    @Override
    @NotNull
    public String getDisplayName() {
        return ThymeleafBundle.message("ThymeleafMessagesResolveInspection.display.name");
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
            public void visitMessagePropertyKey(@NotNull ThymesMessagePropertyKey key) {
                PsiReference reference = key.getReference();
                // Keys with no reference, or with a reference of another kind, are skipped
                // silently.
                if (reference instanceof PropertyReference) {
                    PropertyReference propertyReference = (PropertyReference) reference;
                    // Multi-resolution lets a key found in several properties files count as
                    // resolved; only an empty array raises the problem.
                    ResolveResult[] results = propertyReference.multiResolve(false);
                    if (results.length == 0) {
                        holder.registerProblem(key, propertyReference.getUnresolvedMessagePattern(), ProblemHighlightType.GENERIC_ERROR_OR_WARNING, propertyReference.getQuickFixes());
                    }
                }
            }
        };
    }
}
