package com.intellij.ws.actions.generation

import com.intellij.codeInsight.template.Template
import com.intellij.codeInsight.template.TemplateEditingAdapter
import com.intellij.codeInsight.template.TemplateEditingListener
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.openapi.editor.Editor

/** Tells once when a live template ends: true when it was broken off or cancelled. */
class TemplateFinishAdapter(private val onFinish: (Boolean) -> Unit) {
  private var finished = false

  private fun finish(brokenOff: Boolean) {
    if (finished) return
    finished = true
    onFinish(brokenOff)
  }

  fun templateListener(): TemplateEditingListener = object : TemplateEditingAdapter() {
    override fun templateFinished(template: Template, brokenOff: Boolean) = finish(brokenOff)
    override fun templateCancelled(template: Template?) = finish(true)
  }

  /** Called after the template was started: one that is not running in the editor any more ends as broken off. */
  fun registerStateDisposer(editor: Editor) {
    val project = editor.project ?: return finish(true)
    if (TemplateManager.getInstance(project).getActiveTemplate(editor) == null) finish(true)
  }
}
