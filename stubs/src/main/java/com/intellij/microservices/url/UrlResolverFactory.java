// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.url;

import com.intellij.openapi.project.Project;

public interface UrlResolverFactory {
  UrlResolver forProject(Project project);
}
