package com.intellij.database.console.runConfiguration

/** What a database script run configuration runs: its script text or its files, and the targets it runs them on. */
class DatabaseScriptRunConfigurationOptions {
  enum class Mode { TEXT, FILE }

  /** A target: a data source by id, and the namespace (a serialized object path) to run in, if any. */
  class Target(val dataSourceId: String?, val namespace: String?)

  var mode: Mode = Mode.TEXT
  var text: String? = null
  var files: MutableList<String> = mutableListOf()
  var targets: List<Target> = emptyList()
}
