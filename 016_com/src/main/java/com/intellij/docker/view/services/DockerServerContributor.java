package com.intellij.docker.view.services;

import com.intellij.execution.services.ServiceViewContributor;
import com.intellij.execution.services.ServiceViewDescriptor;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;

import icons.DockerIcons;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * One Docker server in the services view, whose services are its containers, then its images. Asked for them before it is
 * connected, it connects its server item, which tells the view once the lists are there.
 */
@Deprecated
public class DockerServerContributor implements ServiceViewContributor<DockerRuntimeItemBase> {
  private final DockerServerItem myServer;

  DockerServerContributor(@NotNull DockerServerItem server) {
    myServer = server;
    server.initContributor(this);
  }

  @Override
  public @NotNull ServiceViewDescriptor getViewDescriptor(@NotNull Project project) {
    return () -> {
      PresentationData result = new PresentationData();
      result.setIcon(DockerIcons.Docker);
      result.addText(myServer.getDocker().getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      return result;
    };
  }

  @Override
  public @NotNull List<DockerRuntimeItemBase> getServices(@NotNull Project project) {
    if (!myServer.isConnected()) myServer.connect();
    List<DockerRuntimeItemBase> result = new ArrayList<>(myServer.getContainers());
    result.addAll(myServer.getImages());
    return result;
  }

  @Override
  public @NotNull ServiceViewDescriptor getServiceDescriptor(@NotNull Project project, @NotNull DockerRuntimeItemBase item) {
    return item.createViewDescriptor();
  }
}
