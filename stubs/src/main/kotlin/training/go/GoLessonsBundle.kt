// Stand-in for the host platform: only what the parts call.
package training.go

/** The Go lessons' texts: the stand-in gives the key. */
object GoLessonsBundle {
  fun message(key: String, vararg params: Any): String = key
}
