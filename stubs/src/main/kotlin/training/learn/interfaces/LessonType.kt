// Stand-in for the host platform: only what the parts call.
package training.learn.interfaces

enum class LessonType {
  PROJECT
}
