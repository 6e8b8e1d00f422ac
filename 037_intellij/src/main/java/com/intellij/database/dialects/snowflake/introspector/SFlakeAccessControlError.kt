package com.intellij.database.dialects.snowflake.introspector

/*
 This predicate matches the error that can appear when users are processed.
 */
internal object SFlakeAccessControlError : (Throwable) -> Boolean {

  override fun invoke(throwable: Throwable): Boolean {
    val message = throwable.message

    // A null message never matches; the comparison to true turns null into false.
    return message?.contains("SQL access control error") == true
  }
}
