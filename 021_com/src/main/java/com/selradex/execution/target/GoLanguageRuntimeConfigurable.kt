/*
 * Builds the settings form for a Go runtime configuration, titled by its display name and the help
 * topic of its runtime type. Three labelled text fields are bound through property references to
 * the binary path, GOPATH and version, so the form reads and writes the configuration object
 * itself.
 */
package com.selradex.execution.target

import com.selradex.i18n.GoBundle
import com.intellij.execution.target.getRuntimeType
import com.intellij.openapi.options.BoundConfigurable
import com.intellij.ui.layout.panel

class GoLanguageRuntimeConfigurable(val config: GoLanguageRuntimeConfiguration) :
  BoundConfigurable(config.displayName, config.getRuntimeType().helpTopic) {

  override fun createPanel() = panel {
    row(GoBundle.message("go.run.target.executable.path.label")) { textField(config::goBinaryPath) }
    row(GoBundle.message("go.run.target.gopath.label")) { textField(config::goPath) }
    row(GoBundle.message("go.run.target.version.label")) { textField(config::goVersion) }
  }
}
