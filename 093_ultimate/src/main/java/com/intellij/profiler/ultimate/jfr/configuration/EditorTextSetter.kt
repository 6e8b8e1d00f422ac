/*
 * Function object that writes the given text, which may be null, into a RawCommandLineEditor.
 */
package com.intellij.profiler.ultimate.jfr.configuration

import com.intellij.ui.RawCommandLineEditor

internal object EditorTextSetter : (RawCommandLineEditor, String?) -> Unit {
  override fun invoke(editor: RawCommandLineEditor, text: String?) {
    editor.text = text
  }
}
