package com.jetbrains.clones

/**
 * The duplicates inspection as its settings form edits it: the minimal size of a reported fragment.
 */
interface DuplicateInspectionProvider {
  var minCloneLength: Int
}
