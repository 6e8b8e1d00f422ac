/*
 * Builds the complete create script for the given elements of one model and shows it, read-only,
 * in a new tab of a bottom tool window. The window is looked up by its id and registered on first
 * use, so later calls add tabs to the same window. Each tab is titled with the elements' names
 * joined by commas, and it is selected and brought to the front.
 */
package com.intellij.database.script.generator.ui

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.script.generator.ScriptCategory
import com.intellij.database.script.generator.ScriptGenerators
import com.intellij.database.script.generator.ScriptingSingleModelTaskBuilder
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import javax.swing.JScrollPane
import javax.swing.JTextArea

/** The SQL generator: the create script of objects of one model, made by the model's generator and shown in a tool window of its own. */
object ScriptGeneratorTool {
  const val TOOL_WINDOW_ID = "SQL Generator"

  fun show(project: Project, model: BasicModel, elements: Iterable<BasicElement>) {
    val task = ScriptingSingleModelTaskBuilder(model, ScriptCategory.CREATE_COMPLETE)
    task.elements.addAll(elements)
    // The script comes from the generator that the model selects, so differing models get their
    // own generator's text.
    val script = ScriptGenerators.byModel(model).makeScript(project, task.build()).scriptText
    val manager = ToolWindowManager.getInstance(project)
    val window = manager.getToolWindow(TOOL_WINDOW_ID) ?: manager.registerToolWindow(TOOL_WINDOW_ID, true, ToolWindowAnchor.BOTTOM, project)
    val text = JTextArea(script).apply { isEditable = false }
    val content = ContentFactory.getInstance().createContent(JScrollPane(text), task.elements.joinToString { it.name }, false)
    window.contentManager.addContent(content)
    window.contentManager.setSelectedContent(content)
    window.activate(null)
  }
}
