package com.intellij.swagger.codegen.ui

import com.intellij.ui.layout.Row

/** The parameters' heading row: its label alone; the choice of file or table follows in the next row. */
internal object ParametersHeadingRow : (Row) -> Unit {
  override fun invoke(row: Row) {
  }
}
