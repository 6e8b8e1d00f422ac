package com.intellij.docker.view.services;

import com.intellij.docker.DockerServerRuntimeInstance;
import com.intellij.docker.agent.events.DockerEvent;
import com.intellij.docker.runtimes.DockerApplicationRuntime;
import com.intellij.execution.services.ServiceViewDescriptor;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ui.SimpleTextAttributes;

import icons.DockerIcons;

import org.jetbrains.annotations.NotNull;

/** An image of a Docker server in the services view, by its id. */
public class DockerImageItem extends DockerRuntimeItemBase {
  DockerImageItem(@NotNull DockerServerItem server, @NotNull DockerApplicationRuntime runtime) {
    super(server, runtime);
  }

  @Override
  protected @NotNull DockerServiceGroup getGroup() {
    return DockerServiceGroup.IMAGES;
  }

  @Override
  protected @NotNull ServiceViewDescriptor createViewDescriptor() {
    return new ServiceViewDescriptor() {
      @Override
      public String getId() {
        return getUniqueId();
      }

      @Override
      public @NotNull PresentationData getPresentation() {
        PresentationData result = new PresentationData();
        result.setIcon(DockerIcons.Docker);
        result.addText(getPresentableName(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
        return result;
      }
    };
  }

  @Override
  @NotNull String getUniqueId() {
    return getRuntime().getImageId();
  }

  /** A change to the image other than its pulling, loading or removal: its runtime is read again. */
  void onImageChanged(@NotNull DockerServerRuntimeInstance docker, @NotNull DockerEvent event) {
    refreshRuntime(docker, event, false);
  }
}
