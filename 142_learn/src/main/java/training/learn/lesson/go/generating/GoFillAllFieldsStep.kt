/*
 * Defines a reusable lesson step that runs on a TaskContext: it sets the caret, shows the
 * fill-all-fields instruction built from localized messages, and ends through a lookup-item
 * trigger.
 */
package training.learn.lesson.go.generating

import com.selradex.i18n.GoBundle
import training.commands.kotlin.TaskContext
import training.go.GoLessonsBundle

object GoFillAllFieldsStep : (TaskContext) -> Unit {
  override fun invoke(context: TaskContext) {
    with(context) {
      caret(23, 21)
      text(GoLessonsBundle.message("go.live.templates.with.types.fill.all.fields",
                                   code("height"),
                                   code("width"),
                                   code("Rectangle"),
                                   strong(GoBundle.message("go.completion.fill.all.fields.lookup.string")),
                                   code("height"),
                                   code("width")))
      // The trigger is paired with GoNewRectangleLiteralCheck, which judges the result of the
      // chosen item.
      trigger("EditorChooseLookupItem", GoNewRectangleLiteralCheck)
    }
  }
}
