// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.cache

import com.intellij.openapi.project.Project

/** A cache key with the function that computes its value for a project, a holder and a scope. */
class FunctionCacheKeyPair<T, H>(val name: String, val provider: (Project, H, Any) -> T)
