/*
 * Builds up a statement's text in a StringBuilder and keeps a parallel list of fragments that
 * cover the appended text in order, each with a kind and an optional error. An append of the same
 * kind with no error extends the last fragment. cut truncates the buffer and drops or shortens the
 * fragments past the cut, so trimming and suffix insertion keep the two in step. Indentation is a
 * count of two-space units, written only when appendIndent is called. build takes a snapshot
 * without trailing whitespace. A top-level helper joins the non-empty words with spaces.
 */
package com.intellij.database.script.generator

import com.intellij.database.script.CompositeText
import com.intellij.database.script.SimpleCompositeText

/** The words given, the missing ones left out, joined by single spaces. */
fun phrase(vararg words: String?): String = words.filter { !it.isNullOrEmpty() }.joinToString(" ")

/** The text of one statement as it is written: fragments of known kinds, with indentation by lines. */
class CodeTextBuilder {
  private val sb = StringBuilder()
  private val myFragments = ArrayList<Frag>()
  private var indentation = 0

  // end is exclusive and is an offset into sb.
  private class Frag(val begin: Int, val end: Int, val kind: CompositeText.Kind, val error: String?)

  val text: CharSequence get() = sb
  val length: Int get() = sb.length
  val isNotEmpty: Boolean get() = sb.isNotEmpty()

  /** The fragments written so far. */
  val fragments: List<CompositeText.Fragment> get() = build().fragments

  // The state is only the current count, so a caller can save it and later restore it with
  // returnToIndentation.
  val currentIndentationState: Int get() = indentation

  fun returnToIndentation(state: Int) {
    indentation = state
  }

  fun indent() {
    indentation++
  }

  fun unindent() {
    // The count never drops below zero, so an extra unindent has no effect.
    if (indentation > 0) indentation--
  }

  fun appendIndent() {
    appendSimple("  ".repeat(indentation))
  }

  fun appendSimple(text: CharSequence, kind: CompositeText.Kind = CompositeText.Kind.PLAIN_TEXT, error: String? = null): CodeTextBuilder {
    // Empty text is skipped, so a zero-length fragment is never recorded.
    if (text.isEmpty()) return this
    val last = myFragments.lastOrNull()
    // text of the same kind and no error continues the last fragment
    if (last != null && last.kind == kind && last.error == null && error == null && last.end == sb.length) {
      myFragments[myFragments.size - 1] = Frag(last.begin, last.end + text.length, kind, null)
    }
    else {
      myFragments.add(Frag(sb.length, sb.length + text.length, kind, error))
    }
    sb.append(text)
    return this
  }

  fun ensureEoln() {
    // An empty buffer gets no newline. Only ' ' characters are trimmed before the newline, not
    // tabs.
    if (sb.isNotEmpty() && sb.last() != '\n') {
      trimTrailingSpaces()
      appendSimple("\n")
    }
  }

  fun ensureBlankLine() {
    if (sb.isEmpty()) return
    ensureEoln()
    // For example, "a" becomes "a\n\n" and "a\n" becomes "a\n\n", while "a\n\n" stays unchanged.
    if (!sb.endsWith("\n\n")) appendSimple("\n")
  }

  fun endsWithIgnoreSpace(suffix: String): Boolean = sb.trimEnd().endsWith(suffix)

  /** The character put right after the last non-blank text. */
  fun addSuffixToTheLastLine(c: Char) {
    // tail counts the trailing whitespace. For "x;  \n", the trimmed length is 2 and tail is 3.
    // The builder cuts at 2, appends the character and then appends "  \n" again as plain text, so
    // that whitespace loses its original kind.
    val tail = sb.length - sb.trimEnd().length
    val tailText = sb.substring(sb.length - tail)
    cut(sb.length - tail)
    appendSimple(c.toString())
    appendSimple(tailText)
  }

  private fun trimTrailingSpaces() {
    var n = sb.length
    while (n > 0 && sb[n - 1] == ' ') n--
    cut(n)
  }

  private fun cut(at: Int) {
    if (at >= sb.length) return
    sb.setLength(at)
    // Fragments that begin at or after the cut are removed. A fragment that straddles the cut is
    // shortened: with [0,4) and [4,9), a cut at 6 leaves [0,4) and [4,6).
    while (myFragments.isNotEmpty() && myFragments.last().begin >= at) myFragments.removeAt(myFragments.size - 1)
    val last = myFragments.lastOrNull()
    if (last != null && last.end > at) myFragments[myFragments.size - 1] = Frag(last.begin, at, last.kind, last.error)
  }

  fun clearAll() {
    sb.setLength(0)
    // The indentation count is not reset here.
    myFragments.clear()
  }

  /** The statement written, its trailing blanks cut. */
  fun build(): CompositeText {
    // Trimming can shorten the text. Fragments that begin at or past the new length are dropped,
    // and the rest are clipped: with "ab \n" trimmed to "ab", [0,3) becomes [0,2) and [3,4) is
    // dropped.
    val text = sb.toString().trimEnd()
    val fragments: List<CompositeText.Fragment> = myFragments.filter { it.begin < text.length }.map { f ->
        val end = minOf(f.end, text.length)
        object : CompositeText.Fragment {
          override fun getText(): CharSequence = text.subSequence(f.begin, end)
          override fun getError(): String? = f.error
          override fun getKind(): CompositeText.Kind = f.kind
          override fun getBegin(): Int = f.begin
          override fun getEnd(): Int = end
          override fun getLength(): Int = end - f.begin
        }
      }
    return object : CompositeText {
      override fun getText(): CharSequence = text
      override fun getFragments(): List<CompositeText.Fragment> = fragments
      /**
       * The built text reports no content part, so getContent and getContentRange are always null
       * here.
       */
      override fun getContentRange(): com.intellij.openapi.util.TextRange? = null
      override fun getContent(): CompositeText? = null
      override fun subFragments(from: Int, to: Int): CompositeText = SimpleCompositeText(this, from, to)
    }
  }
}
