// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices

import com.intellij.openapi.project.Project

data class ProjectScopeOption(val project: Project) : VisibilityScopeOption
