package com.intellij.database.fulltextsearch

/** Whether a target has a table to search: one was found, none was, or the check stopped before it knew. */
enum class SearchableTargetsSearchResult { FOUND, NOT_FOUND, UNKNOWN }
