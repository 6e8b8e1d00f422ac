package com.intellij.ws.http.request.microservices.endpoints

import com.intellij.codeInsight.template.TemplateManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JButton
import javax.swing.JPanel

/** A live template is running in the editor. */
internal val Editor.hasTemplates: Boolean
  get() = project?.let { TemplateManager.getInstance(it).getActiveTemplate(this) } != null

/** The submit button runs the editor's requests. */
internal class EmbeddedHttpClientEditorInitComponentClosure(private val httpClient: EmbeddedHttpClientEditor) : ActionListener {
  override fun actionPerformed(e: ActionEvent?) = httpClient.submitRequest()
}

/** The "open in editor" button opens the requests as a scratch file. */
internal class EmbeddedHttpClientEditorInitComponentClosure2(private val httpClient: EmbeddedHttpClientEditor) : ActionListener {
  override fun actionPerformed(e: ActionEvent?) = httpClient.openFileInEditor()
}

/** The button bar and the button take the background of the panel around the editor, so the button shows no background of its own. */
internal class EmbeddedHttpClientEditorInitComponentClosure3(
  private val httpClient: EmbeddedHttpClientEditor,
  private val button: JButton,
  private val submitPanel: BorderLayoutPanel,
  private val panel: JPanel
) : () -> Unit {
  override fun invoke() {
    val background = httpClient.editor.component?.background ?: submitPanel.background
    panel.background = background
    button.background = background
  }
}

/** A change of the color scheme applies the background again. */
internal class EmbeddedHttpClientEditorInitComponentClosure4(private val applyInvisibleBackground: () -> Unit) : EditorColorsListener {
  override fun globalSchemeChange(scheme: EditorColorsScheme?) = applyInvisibleBackground()
}
