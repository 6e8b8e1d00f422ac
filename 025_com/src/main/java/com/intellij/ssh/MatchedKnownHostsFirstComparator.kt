package com.intellij.ssh

/**
 * Orders the known_hosts files for writing a key: the file that matched the host first, the others after it.
 */
internal class MatchedKnownHostsFirstComparator(
  private val firstDelegate: SingleKnownHostsDelegate?,
) : Comparator<SingleKnownHostsDelegate> {
  override fun compare(o1: SingleKnownHostsDelegate, o2: SingleKnownHostsDelegate): Int =
    compareValues(if (o1 === firstDelegate) 0 else 1, if (o2 === firstDelegate) 0 else 1)
}
