package com.intellij.database.console.runConfiguration

import com.intellij.openapi.util.Ref
import java.util.concurrent.ConcurrentHashMap

/** What the check of one listed file found: whether it exists, and per dialect id the problems by type (a sample, a count). */
class FileAnalysisResult {
  @Volatile
  var computing: Boolean = false
  @Volatile
  var exists: Boolean = true
  val perLanguage: MutableMap<String, Map<DatabaseScriptRunConfigurationSettingsEditor.ProblemType, Pair<String, Ref<Int>>>> =
    ConcurrentHashMap()
}
