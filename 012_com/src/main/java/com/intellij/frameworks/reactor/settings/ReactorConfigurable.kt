/*
 * Exposes the project's Reactor settings as a settings page with id "reactor" and a display name
 * from the bundle; the form built by createUi gets the same settings instance that getSettings
 * returns.
 */
package com.intellij.frameworks.reactor.settings

import com.intellij.frameworks.reactor.ReactorCoreBundle
import com.intellij.openapi.options.ConfigurableBase
import com.intellij.openapi.project.Project

class ReactorConfigurable(private val project: Project) :
    ConfigurableBase<ReactorConfigurableUi, ReactorSettings>(
        "reactor",
        ReactorCoreBundle.message("setting.display.name"),
        null) {
    override fun getSettings() = ReactorSettings.getInstance(project)

    override fun createUi() = ReactorConfigurableUi(project, settings)
}
