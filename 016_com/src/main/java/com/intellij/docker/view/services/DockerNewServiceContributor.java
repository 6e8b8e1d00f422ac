/*
 * Supplies Docker's top node in the services view and, under it, one contributor for each
 * configured Docker server. Contributors are cached per project and per server, so repeated calls
 * to getServices return the same objects for servers that are still configured. They are returned
 * in the order the servers manager lists the servers.
 */
package com.intellij.docker.view.services;

import com.intellij.docker.DockerCloudType;
import com.intellij.execution.services.ServiceViewContributor;
import com.intellij.execution.services.ServiceViewDescriptor;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.RemoteServersManager;
import com.intellij.ui.SimpleTextAttributes;

import icons.DockerIcons;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/** Docker's root in the services view: one service per Docker server that the user set up, kept for the project. */
public class DockerNewServiceContributor implements ServiceViewContributor<DockerServerContributor> {
  /**
   * A weak-keyed map from project to that project's contributors, each keyed by server in a
   * LinkedHashMap.
   */
  private final Map<Project, Map<RemoteServer<?>, DockerServerContributor>> myServers = new WeakHashMap<>();

  @Override
  public @NotNull ServiceViewDescriptor getViewDescriptor(@NotNull Project project) {
    // Each call builds a new presentation with the Docker icon and the Docker type's presentable
    // name.
    return () -> {
      PresentationData result = new PresentationData();
      result.setIcon(DockerIcons.Docker);
      result.addText(DockerCloudType.getInstance().getPresentableName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      return result;
    };
  }

  @Override
  public synchronized @NotNull List<DockerServerContributor> getServices(@NotNull Project project) {
    Map<RemoteServer<?>, DockerServerContributor> servers = myServers.computeIfAbsent(project, p -> new LinkedHashMap<>());
    List<DockerServerContributor> result = new ArrayList<>();
    for (RemoteServer<?> server : RemoteServersManager.getInstance().getServers(DockerCloudType.getInstance())) {
      // Only servers listed now are returned. A contributor is created the first time its server
      // is seen, and entries for servers no longer listed stay in the map.
      result.add(servers.computeIfAbsent(server, s -> new DockerServerContributor(new DockerServerItem(project, s))));
    }
    return result;
  }

  @Override
  public @NotNull ServiceViewDescriptor getServiceDescriptor(@NotNull Project project, @NotNull DockerServerContributor server) {
    // Each server's contributor describes itself.
    return server.getViewDescriptor(project);
  }
}
