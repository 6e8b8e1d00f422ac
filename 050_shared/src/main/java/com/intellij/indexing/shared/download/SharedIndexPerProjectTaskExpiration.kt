package com.intellij.indexing.shared.download

import com.intellij.openapi.project.Project
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * A task of a project expires as soon as a newer task is registered for the same project.
 */
object SharedIndexPerProjectTaskExpiration {
  private val counters: MutableMap<Project, AtomicLong> = Collections.synchronizedMap(WeakHashMap())

  fun registerNewTask(project: Project): Token {
    val counter = synchronized(counters) { counters.getOrPut(project) { AtomicLong() } }
    return Token(counter, counter.incrementAndGet())
  }

  class Token(private val counter: AtomicLong, private val stamp: Long) {
    fun isExpired(): Boolean = counter.get() != stamp
  }
}
