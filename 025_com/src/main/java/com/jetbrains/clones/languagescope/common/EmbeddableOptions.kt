package com.jetbrains.clones.languagescope.common

import javax.swing.JComponent

/** A language's index options as the index settings dialog edits them: their name, their panel, and saving what it holds. */
interface EmbeddableOptions {
  val name: String

  fun createPanel(): JComponent

  fun save()
}
