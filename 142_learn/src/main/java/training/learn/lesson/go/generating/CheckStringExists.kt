package training.learn.lesson.go.generating

import training.commands.kotlin.TaskRuntimeContext

// Tells whether the editor's document contains the given string.
internal object CheckStringExists {
  /**
   * The match is a plain substring search over the whole document text, so the same text anywhere
   * in the file, even inside a comment, passes.
   */
  operator fun invoke(taskRuntimeContext: TaskRuntimeContext, string: String) : Boolean {
    val document = taskRuntimeContext.editor.document
    return document.text.contains(string)
  }
}
