/*
 * Base for Quarkus inspections: buildVisitor returns an empty visitor when the project lacks the
 * Quarkus marker class, and otherwise delegates to the UAST base, which calls hooks such as
 * checkClass.
 */
package com.intellij.quarkus.inspections

import com.intellij.codeInspection.AbstractBaseUastLocalInspectionTool
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.psi.PsiElementVisitor
import com.intellij.quarkus.QuarkusUtils

abstract class QsLocalInspectionTool : AbstractBaseUastLocalInspectionTool() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
        return if (QuarkusUtils.hasQuarkusLibrary(holder.project)) super.buildVisitor(holder,
            isOnTheFly) else PsiElementVisitor.EMPTY_VISITOR
    }
}
