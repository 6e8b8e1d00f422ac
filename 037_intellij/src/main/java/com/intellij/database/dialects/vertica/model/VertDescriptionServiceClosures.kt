package com.intellij.database.dialects.vertica.model

/** A match with the text of its first group (a sequence's object id in a default) put in place of the placeholder. */
class VertFirstGroupReplacement(private val placeholder: String) : (MatchResult) -> CharSequence {
  override fun invoke(match: MatchResult): CharSequence {
    val group = match.groups[1] ?: return match.value
    val start = match.range.first
    return match.value.substring(0, group.range.first - start) + placeholder + match.value.substring(group.range.last + 1 - start)
  }
}
