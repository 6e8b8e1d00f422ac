// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices

import com.intellij.psi.search.GlobalSearchScope

data class GlobalSearchScopeOption(val scope: GlobalSearchScope) : VisibilityScopeOption
