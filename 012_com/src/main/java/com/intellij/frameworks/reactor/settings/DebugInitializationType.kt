/*
 * Lists the debug setup modes; only AGENT reports isAgent as true.
 */
package com.intellij.frameworks.reactor.settings

enum class DebugInitializationType {
    NONE, HOOKS, AGENT;

    val isAgent: Boolean
        get() = this == AGENT
}
