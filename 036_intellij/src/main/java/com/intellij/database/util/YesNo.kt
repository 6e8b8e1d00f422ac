package com.intellij.database.util

/** "yes" or "no", as logs write a flag. */
val Boolean.yesNo: String
  get() = if (this) "yes" else "no"
