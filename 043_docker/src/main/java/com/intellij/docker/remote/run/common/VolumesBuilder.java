/*
 * Gathers volume bindings from single paths, arrays or lists. Every route ends in the
 * three-argument addBoundVolume, so each stored binding is a new object built from the caller's
 * values rather than the caller's own object.
 */
package com.intellij.docker.remote.run.common;

import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the volume bindings of a container to create, in the order they are added.
 */
public final class VolumesBuilder {
  private final List<DockerVolumeBinding> myBindings = new ArrayList<>();

  private VolumesBuilder() {
  }

  public static @NotNull VolumesBuilder builder() {
    return new VolumesBuilder();
  }

  public @NotNull VolumesBuilder addBoundVolume(@NotNull String containerPath, @Nullable String hostPath) {
    // Bindings added this way are read-write.
    return addBoundVolume(containerPath, hostPath, false);
  }

  public @NotNull VolumesBuilder addBoundVolume(@NotNull String containerPath, @Nullable String hostPath, boolean readOnly) {
    // The constructor takes the container path first, then the host path.
    myBindings.add(new DockerVolumeBindingImpl(containerPath, hostPath, readOnly));
    return this;
  }

  public @NotNull VolumesBuilder addBoundVolumes(DockerVolumeBinding @Nullable [] bindings) {
    if (bindings != null) {
      for (DockerVolumeBinding binding : bindings) {
        addBoundVolume(binding.getContainerPath(), binding.getHostPath(), binding.isReadOnly());
      }
    }
    return this;
  }

  public @NotNull VolumesBuilder addBoundVolumes(@Nullable List<? extends DockerVolumeBinding> bindings) {
    // A null list adds nothing; otherwise the list goes through the array overload so both share
    // one copy loop.
    return bindings == null ? this : addBoundVolumes(bindings.toArray(new DockerVolumeBinding[0]));
  }

  public @NotNull List<DockerVolumeBinding> build() {
    // Returns a copy, so later additions to the builder do not change an earlier result.
    return new ArrayList<>(myBindings);
  }
}
