/*
 * Supplies the plugin's settings page, with id "reactor" and no help topic, by reading the
 * project's ReactiveStreamsSettings service and passing that same instance to
 * ReactorConfigurableUi.
 */
package com.intellij.reactivestreams.settings

import com.intellij.openapi.options.ConfigurableBase
import com.intellij.openapi.project.Project
import com.intellij.reactivestreams.ReactiveStreamsBundle

class ReactiveStreamsConfigurable(private val project: Project) : ConfigurableBase<ReactorConfigurableUi, ReactiveStreamsSettings>("reactor",
  ReactiveStreamsBundle.message("setting.display.name"), null) {
  override fun getSettings(): ReactiveStreamsSettings = ReactiveStreamsSettings.getInstance(project)

  override fun createUi(): ReactorConfigurableUi = ReactorConfigurableUi(project, settings)
}
