// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices

data class ShowFromLibrariesOption(val value: Boolean) : VisibilityScopeOption
