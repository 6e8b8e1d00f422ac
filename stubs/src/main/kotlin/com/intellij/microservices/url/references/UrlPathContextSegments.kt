// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath

/** Whether the expensive URL context transformations may run on this thread. */
val canBuildUrlContext: ThreadLocal<Boolean> = ThreadLocal.withInitial { false }

fun chooseSegments(segments: List<UrlPath.PathSegment>): List<UrlPath.PathSegment> = segments

fun toSegments(segments: List<UrlPath.PathSegment>): List<UrlPath.PathSegment> = segments
