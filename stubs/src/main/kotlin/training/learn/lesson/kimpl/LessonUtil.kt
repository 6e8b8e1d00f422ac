// Stand-in for the host platform: only what the parts call.
package training.learn.lesson.kimpl

object LessonUtil {
  fun actionName(actionId: String): String = actionId

  fun rawEnter(): String = "Enter"
}
