package com.intellij.sql.inspections

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.sql.SqlBundle

/** Deletes the problem's elements: from its start element to its end element, siblings under one parent. */
object DropPsiFix : LocalQuickFix {
  override fun getFamilyName(): String = SqlBundle.message("intention.family.name.drop.redundant.code")

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val start = descriptor.startElement ?: return
    val end = descriptor.endElement ?: start
    val parent = start.parent ?: return
    if (end.parent != parent) return
    parent.deleteChildRange(start, end)
  }
}
