// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices

import com.intellij.openapi.module.Module

data class ModuleScopeOption(val module: Module) : VisibilityScopeOption
