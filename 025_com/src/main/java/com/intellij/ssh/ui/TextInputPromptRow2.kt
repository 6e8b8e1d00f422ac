/*
 * Fills a layout row by handing it straight to the prompt builder given at construction, so the
 * row holds only what that function adds.
 */
package com.intellij.ssh.ui

import com.intellij.ui.layout.Row
import javax.swing.JTextField

class TextInputPromptRow2(private val dialog: SshLoginDialog,
                                                      private val promptBuilder: (Row) -> Unit,
                                                      private val inputField: JTextField) : (Row) -> Unit {

  @Suppress("DialogTitleCapitalization")
  override fun invoke(builder: Row) {
    promptBuilder(builder)
  }
}
