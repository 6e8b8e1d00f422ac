// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.ProgressIndicator;

/** A prepared run target that starts processes. */
public abstract class TargetEnvironment {
  private final TargetEnvironmentRequest myRequest;

  protected TargetEnvironment(TargetEnvironmentRequest request) {
    myRequest = request;
  }

  public TargetEnvironmentRequest getRequest() {
    return myRequest;
  }

  public TargetPlatform getTargetPlatform() {
    return myRequest.getTargetPlatform();
  }

  public Process createProcess(TargetedCommandLine commandLine, ProgressIndicator indicator) throws ExecutionException {
    return null;
  }

  public java.util.Map<UploadRoot, UploadableVolume> getUploadVolumes() {
    return java.util.Map.of();
  }

  public java.util.Map<DownloadRoot, DownloadableVolume> getDownloadVolumes() {
    return java.util.Map.of();
  }

  public java.util.Map<TargetPortBinding, Integer> getTargetPortBindings() {
    return java.util.Map.of();
  }

  public java.util.Map<LocalPortBinding, HostPort> getLocalPortBindings() {
    return java.util.Map.of();
  }

  public void shutdown() {
  }

  /** A folder's path on the target: kept, or a new temporary one. */
  public static class TargetPath {
    public static final class Temporary extends TargetPath {
    }

    public static final class Persistent extends TargetPath {
      private final String myAbsolutePath;

      public Persistent(String absolutePath) {
        myAbsolutePath = absolutePath;
      }

      public String getAbsolutePath() {
        return myAbsolutePath;
      }
    }
  }

  /** A local folder that the target sees at its target path. */
  public static final class UploadRoot {
    private final java.nio.file.Path myLocalRootPath;
    private final TargetPath myTargetRootPath;

    public UploadRoot(java.nio.file.Path localRootPath, TargetPath targetRootPath) {
      myLocalRootPath = localRootPath;
      myTargetRootPath = targetRootPath;
    }

    public java.nio.file.Path getLocalRootPath() {
      return myLocalRootPath;
    }

    public TargetPath getTargetRootPath() {
      return myTargetRootPath;
    }
  }

  /** A target folder whose files come back to a local folder (a new temporary one where none is given). */
  public static final class DownloadRoot {
    private final java.nio.file.Path myLocalRootPath;
    private final TargetPath myTargetRootPath;

    public DownloadRoot(java.nio.file.Path localRootPath, TargetPath targetRootPath) {
      myLocalRootPath = localRootPath;
      myTargetRootPath = targetRootPath;
    }

    public java.nio.file.Path getLocalRootPath() {
      return myLocalRootPath;
    }

    public TargetPath getTargetRootPath() {
      return myTargetRootPath;
    }
  }

  /** A target port reached from a local port (any free one where none is given). */
  public static final class TargetPortBinding {
    private final Integer myLocal;
    private final int myTarget;

    public TargetPortBinding(Integer local, int target) {
      myLocal = local;
      myTarget = target;
    }

    public Integer getLocal() {
      return myLocal;
    }

    public int getTarget() {
      return myTarget;
    }
  }

  /** A local port reached from the target. */
  public static final class LocalPortBinding {
    private final int myLocal;
    private final Integer myTarget;

    public LocalPortBinding(int local, Integer target) {
      myLocal = local;
      myTarget = target;
    }

    public int getLocal() {
      return myLocal;
    }

    public Integer getTarget() {
      return myTarget;
    }
  }

  /** A local folder and where the target sees it. */
  public interface Volume {
    java.nio.file.Path getLocalRoot();

    String getTargetRoot();

    default String resolveTargetPath(String relativePath) {
      return getTargetRoot() + "/" + relativePath;
    }
  }

  public interface UploadableVolume extends Volume {
    default void upload(String relativePath, TargetEnvironmentAwareRunProfileState.TargetProgressIndicator targetProgressIndicator) {
    }
  }

  public interface DownloadableVolume extends Volume {
    default void download(String relativePath, ProgressIndicator progressIndicator) {
    }
  }
}
