/*
 * Builds the settings panel for a JFR configuration and edits the given JFRConfigurationState in
 * place. The panel has two rows: a start setting row whose content comes from a separate init
 * object that is given this configurable, and a VM options row whose command-line editor is bound
 * to the state's flight recorder options.
 */
package com.intellij.profiler.ultimate.jfr.configuration

import com.intellij.openapi.options.BoundConfigurable
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.layout.panel
import com.intellij.ui.layout.toNullableBinding

class JFRSimpleConfigurable(internal val options: JFRConfigurationState) : BoundConfigurable("") {
  private val optionsTextField = RawCommandLineEditor(JFRSimpleConfigurableOptionsTextFieldClosure, JFRSimpleConfigurableOptionsTextFieldClosure2)

  // Standard start settings are shown as an empty value
  internal fun emptyIfStandard(value: String?): String {
    // Null also maps to "", and any other value passes through unchanged, so "my.jfc" stays
    // "my.jfc".
    return when (value) {
      JFRConfigurationState.PROFILE_START_SETTING -> ""
      JFRConfigurationState.DEFAULT_START_SETTING -> ""
      else -> value ?: ""
    }
  }

  override fun createPanel(): DialogPanel {
    return panel {
      row(profilerMessage("jfr.configurable.settings.label"), init = JFRSimpleConfigurableCreatePanelInlinedPanelLambda1(this@JFRSimpleConfigurable))
      row(profilerMessage("jfr.configurable.settings.vm.options.label")) {
        // The editor is tied to flightRecorderOptions through a nullable binding with "" as its
        // fallback value. The comment under the field links to the java launcher documentation.
        optionsTextField(growX,
                         comment = HtmlBuilder()
                           .appendLink("https://docs.oracle.com/javase/10/tools/java.htm",
                                       profilerMessage("jfr.configurable.settings.vm.options.comment.text"))
                           .toString())
          .withBinding(JFRSimpleConfigurableCreatePanelClosure1x2x1, EditorTextSetter,
                       options::flightRecorderOptions.toNullableBinding(""))
      }
    }
  }
}
