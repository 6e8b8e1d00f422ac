// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices

import com.intellij.openapi.module.Module

/** The modules whose endpoints the view shows. */
data class ModuleProviderScopeOption(val modules: List<Module>) : VisibilityScopeOption
