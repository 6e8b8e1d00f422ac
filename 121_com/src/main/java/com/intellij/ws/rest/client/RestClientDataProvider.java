package com.intellij.ws.rest.client;

import com.intellij.openapi.project.Project;

/** Gives the REST client the resource paths that a project declares. */
public interface RestClientDataProvider {
  String[] getAllPaths(Project project);
}
