/*
 * Persistable settings for the thread list: BaseState delegates track three flags and two
 * per-metric boolean maps, serialized under the thread-list tag.
 */
package com.intellij.profiler

import com.intellij.openapi.components.BaseState
import com.intellij.util.xmlb.annotations.Tag

@Tag("thread-list")
class ThreadListOptions : BaseState() {
  var show by property(false)
  var sortByName by property(false)
  var keepSimilarThreadsClose by property(true)
  var showMetrics by map<String, Boolean>()
  var sortMetrics by map<String, Boolean>()
}
