// Stand-in for the host platform: only what the parts call.
package training.learn.lesson.kimpl

fun LessonContext.highlightButtonById(buttonId: String) {
  highlightedButtons.add(buttonId)
}
