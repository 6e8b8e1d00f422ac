// Stand-in for the host platform: only what the parts call.
package training.lang

/** A language that the course teaches: the host finds it by the language's id. */
interface LangSupport {
  val primaryLanguage: String
}
