// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.endpoints

import com.intellij.openapi.project.Project

interface EndpointsSidePanelProvider {
  fun create(project: Project): EndpointsSidePanel
}
