// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import java.util.HashSet;
import java.util.Set;

/** A request that keeps the roots and ports asked of the target. */
public abstract class BaseTargetEnvironmentRequest implements TargetEnvironmentRequest {
  private final Set<TargetEnvironment.UploadRoot> myUploadVolumes;
  private final Set<TargetEnvironment.DownloadRoot> myDownloadVolumes;
  private final Set<TargetEnvironment.TargetPortBinding> myTargetPortBindings;
  private final Set<TargetEnvironment.LocalPortBinding> myLocalPortBindings;

  public BaseTargetEnvironmentRequest() {
    this(new HashSet<>(), new HashSet<>(), new HashSet<>(), new HashSet<>());
  }

  public BaseTargetEnvironmentRequest(Set<TargetEnvironment.UploadRoot> uploadVolumes, Set<TargetEnvironment.DownloadRoot> downloadVolumes,
                                      Set<TargetEnvironment.TargetPortBinding> targetPortBindings,
                                      Set<TargetEnvironment.LocalPortBinding> localPortBindings) {
    myUploadVolumes = uploadVolumes;
    myDownloadVolumes = downloadVolumes;
    myTargetPortBindings = targetPortBindings;
    myLocalPortBindings = localPortBindings;
  }

  /** A new upload root, at a temporary folder of the target, removed at shutdown. */
  @Override
  public Volume createTempVolume() {
    return createUploadRoot(null, true);
  }

  public Set<TargetEnvironment.UploadRoot> getUploadVolumes() {
    return myUploadVolumes;
  }

  public Set<TargetEnvironment.DownloadRoot> getDownloadVolumes() {
    return myDownloadVolumes;
  }

  public Set<TargetEnvironment.TargetPortBinding> getTargetPortBindings() {
    return myTargetPortBindings;
  }

  public Set<TargetEnvironment.LocalPortBinding> getLocalPortBindings() {
    return myLocalPortBindings;
  }
}
