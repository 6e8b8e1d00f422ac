/*
 * Collects what a run on a Docker target needs before its container starts: volumes keyed by
 * remote root, container ports to publish, and local ports to expose to the container. Requests
 * hand back deferred values that resolve later. Upload and download paths resolve when
 * prepareAgentVolumes asks every volume for its bindings. Ports resolve through localPortBound or
 * LocalPortTargetValue.resolve once the bindings are known. Each volume binds every local folder
 * holding its uploads separately, and binds all its downloads to one fresh local temp folder.
 * Volumes requested without a root share one random root under /tmp.
 */
package com.intellij.docker.remote.run.target;

import com.intellij.docker.agent.settings.DockerPortBinding;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.remote.run.target.configuration.DockerTargetEnvironmentConfiguration;
import com.intellij.execution.Platform;
import com.intellij.execution.target.BaseTargetEnvironmentRequest;
import com.intellij.execution.target.HostPort;
import com.intellij.execution.target.TargetEnvironment;
import com.intellij.execution.target.TargetEnvironmentAwareRunProfileState;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetPlatform;
import com.intellij.execution.target.value.DeferredLocalTargetValue;
import com.intellij.execution.target.value.DeferredTargetValue;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

public final class DockerRemoteRequest extends BaseTargetEnvironmentRequest {

  private static final Logger LOG = Logger.getInstance(DockerRemoteRequest.class);

  private final DockerTargetEnvironmentConfiguration myTargetConfiguration;
  private final TargetPlatform myTargetPlatform;

  /**
   * Keyed by container port in a TreeMap, so getRemotePortsToBind returns ports in ascending
   * order, and binding the same port twice returns the same value.
   */
  private final Map<Integer, BoundPortValue> myPortsMap = new TreeMap<>();
  /**
   * Kept in a HashMap, so getLocalPortsToAccess returns ports in no fixed order; repeated requests
   * for one port share a value.
   */
  private final Map<Integer, LocalPortTargetValue> myLocalPortsMap = new HashMap<>();
  /**
   * Keyed by remote root path; a later request for an existing root reuses that volume, and its
   * temporary flag stays as first created.
   */
  private final Map<String, DockerTargetVolume> myVolumes = new HashMap<>();
  /**
   * Set lazily by getRemoteAllVolumesRoot and then reused, so all volumes created without a root
   * sit under one random folder.
   */
  private String myVolumesRoot;
  /**
   * Created on first getDefaultVolume call through the inherited createTempVolume, then the same
   * volume is returned each time.
   */
  private Volume myDefaultVolume;

  public DockerRemoteRequest(DockerTargetEnvironmentConfiguration targetConfiguration,
                             TargetPlatform targetPlatform) {
    myTargetConfiguration = targetConfiguration;
    myTargetPlatform = targetPlatform;
  }

  private DockerRemoteRequest(DockerTargetEnvironmentConfiguration configuration,
                              TargetPlatform platform,
                              @NotNull Set<TargetEnvironment.UploadRoot> uploadVolumes,
                              @NotNull Set<TargetEnvironment.DownloadRoot> downloadVolumes,
                              @NotNull Set<TargetEnvironment.TargetPortBinding> targetPortBindings,
                              @NotNull Set<TargetEnvironment.LocalPortBinding> localPortBindings) {
    super(uploadVolumes, downloadVolumes, targetPortBindings, localPortBindings);
    myTargetConfiguration = configuration;
    myTargetPlatform = platform;
  }

  @Override
  public @NotNull TargetEnvironmentRequest duplicate() {
    // Only the base-class root and port-binding sets are copied into new sets; volumes, ports and
    // the default volume held in this class's own fields start empty in the copy.
    return new DockerRemoteRequest(myTargetConfiguration, myTargetPlatform, new HashSet<>(getUploadVolumes()),
                                   new HashSet<>(getDownloadVolumes()),
                                   new HashSet<>(getTargetPortBindings()), new HashSet<>(getLocalPortBindings()));
  }

  /*
   * Prepares volume bindings for the agent.
   * Uploads from different local folders are bound as separate docker volumes,
   * downloads are bound to a newly created local temp folder.
   */
  List<DockerVolumeBinding> prepareAgentVolumes(TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator)
    throws IOException {
    // Must run after all uploads and downloads are requested, since only the values present now
    // get resolved. Volumes come from a HashMap, so the order between volumes is not fixed; within
    // one volume, uploads come before downloads.
    indicator.addSystemLine(DockerBundle.message("progress.text.preparing.volumes"));
    List<DockerVolumeBinding> volumes = new LinkedList<>();
    for (DockerTargetVolume next : myVolumes.values()) {
      List<DockerVolumeBinding> nextVolume = next.setupVolumes(indicator);
      volumes.addAll(nextVolume);
    }
    return volumes;
  }

  @Override
  public @NotNull TargetPlatform getTargetPlatform() {
    return myTargetPlatform;
  }

  public DockerTargetEnvironmentConfiguration getTargetConfiguration() {
    return myTargetConfiguration;
  }

  @Override
  public @NotNull Volume createUploadRoot(@Nullable String remoteRootPath, boolean removeAtShutdown) {
    // removeAtShutdown becomes the volume's temporary flag, but it is ignored if a volume with
    // this root already exists.
    remoteRootPath = safeRemotePath(remoteRootPath);
    return doCreateVolumeImpl(remoteRootPath, removeAtShutdown);
  }

  @Override
  public @NotNull DownloadableVolume createDownloadRoot(@Nullable String remoteRootPath) {
    remoteRootPath = safeRemotePath(remoteRootPath);
    // Download roots are always created as non-temporary.
    return doCreateVolumeImpl(remoteRootPath, false);
  }

  @Override
  public @NotNull Volume getDefaultVolume() {
    if (myDefaultVolume == null) {
      myDefaultVolume = createTempVolume();
    }
    return myDefaultVolume;
  }

  private DockerTargetVolume doCreateVolumeImpl(@NotNull String safeRootPath, boolean isTemporary) {
    return myVolumes.computeIfAbsent(safeRootPath, path -> new DockerTargetVolume(this, path, isTemporary));
  }

  private @NotNull String safeRemotePath(@Nullable String remoteRootPath) {
    if (remoteRootPath == null) {
      // The index is the volume count plus one, so with two volumes already present a null root
      // gives "<random root>/3/"; explicitly rooted volumes also count toward the index.
      remoteRootPath = getRemoteAllVolumesRoot() + "/" + (myVolumes.size() + 1) + "/";
    }
    return remoteRootPath;
  }

  @Override
  public @NotNull TargetValue<Integer> bindTargetPort(int targetPort) {
    // The container port is the value's target value from the start; its local value waits for
    // localPortBound.
    return myPortsMap.computeIfAbsent(targetPort, BoundPortValue::new);
  }

  @Override
  public @NotNull TargetValue<HostPort> bindLocalPort(int localPort) {
    return myLocalPortsMap.computeIfAbsent(localPort, LocalPortTargetValue::new);
  }

  public List<BoundPortValue> getRemotePortsToBind() {
    return new ArrayList<>(myPortsMap.values());
  }

  public @NotNull List<LocalPortTargetValue> getLocalPortsToAccess() {
    return new ArrayList<>(myLocalPortsMap.values());
  }

  private String getRemoteAllVolumesRoot() {
    if (myVolumesRoot == null) {
      // A random UUID keeps separate requests from sharing a root folder in the container.
      myVolumesRoot = "/tmp/" + UUID.randomUUID().toString();
    }
    return myVolumesRoot;
  }

  private static String resolveRemotePath(@NotNull Volume volume, @NotNull String absolutePathToRoot,
                                          @NotNull String pathFromRoot) {
    char separator = volume.getPlatform().fileSeparator;
    // Trailing separators are trimmed first to avoid doubling them: root "/tmp/r/1/" with "a.txt"
    // gives "/tmp/r/1/a.txt", and an empty pathFromRoot leaves just a trailing separator.
    return StringUtil.trimTrailing(absolutePathToRoot, separator) + separator + pathFromRoot;
  }

  /**
   * The local value is the canonical absolute local path, known at once; the container path
   * resolves only when a binding for the file's folder is attached.
   */
  private static final class UploadToTargetValue extends DeferredTargetValue<String> {
    private final Volume myVolume;
    private final File myLocalFile;

    static UploadToTargetValue forLocalPath(@NotNull Volume volume, @NotNull String localPath) {
      File localFile;
      try {
        // The canonical form resolves ".." and symbolic links, so uploads of the same folder
        // written differently group under one folder key; an IOException is rethrown unchecked.
        localFile = new File(FileUtil.toSystemDependentName(localPath)).getCanonicalFile();
      }
      catch (IOException e) {
        throw new RuntimeException("Can't resolve path: " + localPath, e);
      }
      return new UploadToTargetValue(volume, localFile);
    }

    private UploadToTargetValue(@NotNull Volume volume, @NotNull File localFile) {
      super(localFile.getAbsolutePath());
      myVolume = volume;
      myLocalFile = localFile;
    }

    void agentVolumeAttached(@NotNull DockerVolumeBinding agentVolume) {
      // A directory maps to the binding's container path itself, a file to its name under it; for
      // example, /home/p/a.txt bound at /tmp/r/1 resolves to /tmp/r/1/a.txt.
      String pathFromRoot = myLocalFile.isDirectory() ? "" : myLocalFile.getName();
      String containerPath = resolveRemotePath(myVolume, agentVolume.getContainerPath(), pathFromRoot);
      super.resolve(containerPath);
    }

    @NotNull
    File getContainerFolder() {
      // The grouping key for setupUploadVolumes is the directory itself or the file's parent
      // folder.
      return myLocalFile.isDirectory() ? myLocalFile : myLocalFile.getParentFile();
    }
  }

  /**
   * The container path is known at creation from the volume root; the local path resolves once the
   * download binding's host folder exists.
   */
  private static class DownloadFromTargetValue extends DeferredLocalTargetValue<String> {
    private final String myPathFromVolume;

    DownloadFromTargetValue(@NotNull DownloadableVolume volume, @NotNull String pathFromVolume) {
      super(resolveRemotePath(volume, volume.getRemoteRoot(), pathFromVolume));
      myPathFromVolume = pathFromVolume;
    }

    void agentVolumeAttached(@NotNull DockerVolumeBinding agentVolume) {
      // The host path is on the local machine, so the local platform's separator is used here, not
      // the target's.
      String localPath = agentVolume.getHostPath() + Platform.current().fileSeparator + myPathFromVolume;
      super.resolve(localPath);
    }
  }

  static class BoundPortValue extends DeferredLocalTargetValue<Integer> {

    /**
     * Returned when the target value resolved to null.
     */
    private static final int NOT_BOUND = -1;

    BoundPortValue(int containerPort) {
      super(containerPort);
    }

    int getContainerPort() {
      try {
        // Waits zero time: the value comes from the constructor argument, and if it is not yet
        // available the timeout becomes an IllegalStateException.
        Integer value = getTargetValue().blockingGet(0);
        return value != null ? value : NOT_BOUND;
      }
      catch (ExecutionException | TimeoutException e) {
        throw new IllegalStateException("Port has not been resolved yet", e);
      }
    }

    void localPortBound(@Nullable DockerPortBinding portBinding) {
      // A null binding or a binding without a host port only logs an error, leaving the local
      // value unresolved for whoever waits on it.
      Integer hostPort = portBinding == null ? null : portBinding.getHostPort();
      if (hostPort != null) {
        super.resolve(hostPort);
      }
      else {
        try {
          int containerPort = getContainerPort();
          LOG.error("Requested port " + containerPort + " is not bound by container: " + portBinding);
        }
        catch (RuntimeException e) {
          LOG.error("Remote port was not set, port binding can't be found", e);
        }
      }
    }

    /**
     * For container port 8080 this yields "-p" and "17000-17100:8080", publishing the port to a
     * host port taken from that range.
     */
    String[] asCliOption() {
      // host port is picked from the 17000-17100 range
      return new String[]{"-p", "17000-17100:" + getContainerPort()};
    }
  }

  /**
   * Local and target values are the same promise, completed by resolve with the given host paired
   * with the originally requested local port.
   */
  static class LocalPortTargetValue implements TargetValue<HostPort> {

    private final AsyncPromise<HostPort> myPromise = new AsyncPromise<>();
    private final int myLocalPort;

    LocalPortTargetValue(int localPort) {
      myLocalPort = localPort;
    }

    int getLocalPort() {
      return myLocalPort;
    }

    @Override
    public Promise<HostPort> getLocalValue() {
      return myPromise;
    }

    @Override
    public Promise<HostPort> getTargetValue() {
      return myPromise;
    }

    void resolve(@NotNull String host) {
      // For example, resolve("h") on a value for local port 5005 yields HostPort("h", 5005).
      myPromise.setResult(new HostPort(host, myLocalPort));
    }
  }

  /**
   * Holds the uploads and downloads requested under one remote root and turns them into agent
   * bindings when setupVolumes runs.
   */
  private static class DockerTargetVolume implements DownloadableVolume {

    private final DockerRemoteRequest myMainRequest;
    private final String myRemoteRoot;
    private final String myVolumeId;
    private final boolean myIsTemporary;

    private final Map<String, UploadToTargetValue> myUploads = new LinkedHashMap<>();
    private final Map<String, DownloadFromTargetValue> myDownloads = new LinkedHashMap<>();

    DockerTargetVolume(@NotNull DockerRemoteRequest request, @NotNull String remoteRoot, boolean isTemporary) {
      myMainRequest = request;
      myRemoteRoot = remoteRoot;
      // The identity hash in hex makes ids differ even for two volume objects with the same root.
      myVolumeId = remoteRoot + "@" + Integer.toHexString(System.identityHashCode(this));
      myIsTemporary = isTemporary;
    }

    boolean isTemporary() {
      return myIsTemporary;
    }

    @Override
    public @NotNull String getRemoteRoot() {
      return myRemoteRoot;
    }

    public @NotNull String getVolumeId() {
      return myVolumeId;
    }

    @Override
    public @NotNull Platform getPlatform() {
      return myMainRequest.getTargetPlatform().getPlatform();
    }

    @Override
    public @NotNull TargetValue<String> createUpload(@NotNull String localPath) {
      // The same local path string returns the same value; different strings naming files in one
      // folder get separate values that still share one binding.
      return myUploads.computeIfAbsent(localPath, path -> UploadToTargetValue.forLocalPath(this, path));
    }

    @Override
    public @NotNull TargetValue<String> createDownload(@NotNull String rootRelativePath) {
      // Paths are relative to the remote root; a repeated path returns the existing value.
      return myDownloads.computeIfAbsent(rootRelativePath, path -> new DownloadFromTargetValue(this, path));
    }

    public List<DockerVolumeBinding> setupVolumes(TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator)
      throws IOException {
      List<DockerVolumeBinding> volumes = new LinkedList<>();
      volumes.addAll(setupUploadVolumes(indicator));
      volumes.addAll(setupDownloadVolume(indicator));
      return volumes;
    }

    private List<DockerVolumeBinding> setupUploadVolumes(TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator) {
      List<DockerVolumeBinding> volumes = new LinkedList<>();
      // collect all elements by the source folder, to leave correct names in the upload
      Map<File, List<UploadToTargetValue>> uploadsByLocalPath = myUploads.values()
        .stream().collect(Collectors.groupingBy(UploadToTargetValue::getContainerFolder));

      int idx = 0;
      for (Map.Entry<File, List<UploadToTargetValue>> nextEntry : uploadsByLocalPath.entrySet()) {
        String containerPath;
        // Example: uploads /a/x.txt and /b/y.txt under root /r bind /a at /r/0/a and /b at /r/1/b
        // (indexes follow map order), resolving to /r/0/a/x.txt and /r/1/b/y.txt.
        if (uploadsByLocalPath.size() == 1) {
          // all files share one local folder, attaching once to the root. The files will have correct names already.
          containerPath = myRemoteRoot;
        }
        else {
          // Save files with different local path in separate folders in the container, to keep original names.
          // The outer folder name is a numeric index to avoid collisions between equal folder names.
          String agentFolder = DockerRemoteRequest.resolveRemotePath(this, myRemoteRoot, String.valueOf(idx));
          // nested folder with the real name
          containerPath = DockerRemoteRequest.resolveRemotePath(this, agentFolder, nextEntry.getKey().getName());
        }

        // The host side is the whole local folder, so every upload in the group is reachable
        // through this single binding.
        DockerVolumeBinding volume = new DockerVolumeBindingImpl(containerPath, nextEntry.getKey().getPath(), false);
        indicator.addSystemLine(DockerBundle.message("progress.text.docker.upload.volume.progress.message",
                                                     volume.getHostPath(),
                                                     volume.getContainerPath()));
        volumes.add(volume);
        for (UploadToTargetValue nextUpload : nextEntry.getValue()) {
          // Resolves each upload's container path against this binding, completing the values
          // handed out by createUpload.
          nextUpload.agentVolumeAttached(volume);
        }
        idx++;
      }

      return volumes;
    }

    private List<DockerVolumeBinding> setupDownloadVolume(TargetEnvironmentAwareRunProfileState.TargetProgressIndicator indicator)
      throws IOException {
      // With no downloads, no temp folder is created and no binding is added.
      if (myDownloads.isEmpty()) return Collections.emptyList();

      Path localDownloadPath;
      try {
        localDownloadPath = Files.createTempDirectory("dockerTargetDownload");
        localDownloadPath = localDownloadPath.toRealPath(); // resolve any possible symbolic links
      }
      catch (IOException e) {
        // The cause is kept, and the wrapped exception adds a message naming the failed step.
        throw new IOException("Can't create temp local folder for download volume", e);
      }
      // The whole remote root maps to the temp folder, so a download "out/r.txt" resolves to
      // "<temp folder>/out/r.txt" on the local machine.
      DockerVolumeBinding volume = new DockerVolumeBindingImpl(myRemoteRoot, localDownloadPath.toString(), false);
      indicator.addSystemLine(DockerBundle.message("progress.text.docker.download.volume.progress.message",
                                                   volume.getHostPath(),
                                                   volume.getContainerPath()));

      for (DownloadFromTargetValue nextDownload : myDownloads.values()) {
        nextDownload.agentVolumeAttached(volume);
      }
      return Collections.singletonList(volume);
    }
  }
}
