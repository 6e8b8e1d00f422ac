package com.intellij.database.console.runConfiguration

import com.intellij.openapi.project.Project

/** A run configuration that runs a database script (its text or files) on its targets; its settings are its options. */
class DatabaseScriptRunConfiguration(val project: Project) {
  val options: DatabaseScriptRunConfigurationOptions = DatabaseScriptRunConfigurationOptions()
}
