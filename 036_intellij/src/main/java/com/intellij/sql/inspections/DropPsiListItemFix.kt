/*
 * A quick fix that removes the list item around the problem's start element, together with one
 * comma next to it, so the rest of the list stays comma-separated.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.SqlBundle
import com.intellij.sql.psi.SqlTokens

/** Deletes an item of a comma-separated list (the problem's element of the item class) with one comma next to it. */
class DropPsiListItemFix(private val itemName: String, private val itemClass: Class<out PsiElement>) : LocalQuickFix {
  override fun getFamilyName(): String = SqlBundle.message("intention.family.name.drop.list.item", itemName)

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    // Passing false lets the start element itself count when it is already of the item class.
    val item = PsiTreeUtil.getParentOfType(descriptor.startElement, itemClass, false) ?: return
    val parent = item.parent ?: return
    val next = PsiTreeUtil.skipWhitespacesAndCommentsForward(item)
    // The comma after the item is preferred: in a, b, c, dropping a removes a and its comma, and
    // only c uses the preceding comma.
    if (next != null && PsiUtilCore.getElementType(next) == SqlTokens.SQL_COMMA) {
      parent.deleteChildRange(item, next)
      return
    }
    val previous = PsiTreeUtil.skipWhitespacesAndCommentsBackward(item)
    if (previous != null && PsiUtilCore.getElementType(previous) == SqlTokens.SQL_COMMA) {
      parent.deleteChildRange(previous, item)
      return
    }
    // A lone item has no comma on either side, so only the item is deleted.
    item.delete()
  }
}
