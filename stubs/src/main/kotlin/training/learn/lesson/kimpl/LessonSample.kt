// Stand-in for the host platform: only what the parts call.
package training.learn.lesson.kimpl

/** A lesson's starting text, with the caret's offset. */
class LessonSample(val text: String, val startOffset: Int)

/** Takes the <caret> mark out of the text and keeps its place. */
fun parseLessonSample(text: String): LessonSample {
  val caret = text.indexOf("<caret>")
  return if (caret < 0) LessonSample(text, 0) else LessonSample(text.replaceFirst("<caret>", ""), caret)
}
