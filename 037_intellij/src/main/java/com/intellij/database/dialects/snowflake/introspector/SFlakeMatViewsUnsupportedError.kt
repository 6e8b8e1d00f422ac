package com.intellij.database.dialects.snowflake.introspector

/*
 This predicate matches the error that can appear when materialized views are processed.
 */
internal object SFlakeMatViewsUnsupportedError : (Throwable) -> Boolean {

  override fun invoke(throwable: Throwable): Boolean {
    val message = throwable.message ?: ""  // message can be null

    // Matching is by substring of the message text, so a reworded server error or a null message
    // yields false.
    return message.contains("Unsupported feature 'MATERIALIZED VIEW'")
  }
}
