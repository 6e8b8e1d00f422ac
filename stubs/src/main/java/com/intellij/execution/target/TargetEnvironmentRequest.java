// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target;

import com.intellij.execution.target.value.TargetValue;

/** What a run needs of its target: uploaded paths, downloaded paths and bound ports. */
public interface TargetEnvironmentRequest {
  default TargetPlatform getTargetPlatform() {
    return TargetPlatform.CURRENT;
  }

  default Volume getDefaultVolume() {
    return TargetValue::fixed;
  }

  default DownloadableVolume createDownloadRoot(String rootPath) {
    return relativePath -> TargetValue.fixed(rootPath == null ? relativePath : new java.io.File(rootPath, relativePath).getPath());
  }

  default TargetValue<Integer> bindTargetPort(int targetPort) {
    return TargetValue.fixed(targetPort);
  }

  /** The local port, reached from the target on this machine's address. */
  default TargetValue<HostPort> bindLocalPort(int localPort) {
    return TargetValue.fixed(new HostPort("localhost", localPort));
  }

  /** A folder on the target that local paths are uploaded to; on this machine the paths stay as they are. */
  default Volume createUploadRoot(String remoteRootPath, boolean removeAtShutdown) {
    return TargetValue::fixed;
  }

  /** An upload root at a temporary folder of the target, removed at shutdown. */
  default Volume createTempVolume() {
    return createUploadRoot(null, true);
  }

  default TargetEnvironmentRequest duplicate() {
    return this;
  }

  interface Volume {
    default com.intellij.execution.Platform getPlatform() {
      return TargetPlatform.CURRENT.getPlatform();
    }

    default String getRemoteRoot() {
      return "";
    }

    TargetValue<String> createUpload(String localPath);
  }

  interface DownloadableVolume extends Volume {
    @Override
    default TargetValue<String> createUpload(String localPath) {
      return TargetValue.fixed(localPath);
    }

    TargetValue<String> createDownload(String relativePath);
  }
}
