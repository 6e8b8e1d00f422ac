// Stand-in for the host platform: only what the parts call.
package training.learn.interfaces

interface Lesson {
  val id: String
  val name: String
}
