/*
 * Helpers for Docker Compose service commands. createConfigurationBuilder picks a v1 or v2
 * configuration builder from the version in the first configuration file, and setupSharedVolume
 * then wires a shared image volume into a service, through volumes_from or through a pre-populated
 * named volume depending on that builder. writeDockerComposeOverrideYml serializes a built
 * configuration into a temporary override YAML file. listServiceContainerNames,
 * parseServiceContainerName and parseDockerStartCmd recover container names from docker-compose
 * output. The remaining helpers filter environment variables, extract host paths, build error
 * messages and save open editor documents.
 */
package com.intellij.docker.compose.service.commands;

import com.google.common.collect.ImmutableSet;
import com.intellij.docker.agent.DockerErrorUtil;
import com.intellij.docker.agent.settings.DockerEnvVar;
import com.intellij.docker.agent.settings.DockerVolumeBinding;
import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.agent.settings.DockerVolumesFrom;
import com.intellij.docker.compose.DockerComposeIntegrationService;
import com.intellij.docker.compose.configuration.beans.DockerComposeConfigurationParser;
import com.intellij.docker.compose.configuration.beans.DockerComposeConfigurationSerializer;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfiguration;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeConfigurationBuilder;
import com.intellij.docker.compose.configuration.beans.common.DockerComposeServiceBuilder;
import com.intellij.docker.compose.configuration.beans.parse.DockerComposeConfigurationParserUtil;
import com.intellij.docker.compose.configuration.beans.v1.DockerComposeConfigurationV1;
import com.intellij.docker.compose.configuration.beans.v1.DockerComposeConfigurationV1Builder;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeConfigurationV2;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeConfigurationV2Builder;
import com.intellij.docker.compose.configuration.beans.v2.DockerComposeServiceV2Builder;
import com.intellij.docker.compose.configuration.util.DockerComposeConfigurationUtil;
import com.intellij.docker.remote.run.runtime.RemoteDockerRuntime;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.util.ServerRuntimeException;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceCmdExecUtils {

  private static final Logger LOG = Logger.getInstance(ServiceCmdExecUtils.class);

  public static final String EMPTY_COMMAND = "";

  /**
   * Prefix for the temporary override files, which together with YML_EXTENSION gives names such as
   * docker-compose.override.<unique part>.yml.
   */
  private static final String DOCKER_COMPOSE_OVERRIDE = "docker-compose.override.";

  private static final String YML_EXTENSION = ".yml";
  /**
   * Matched against the whole string by parseDockerStartCmd, so text before "$docker start" or a
   * second line makes the match fail.
   */
  @NotNull private static final Pattern DOCKER_START_PATTERN = Pattern.compile("\\$docker start (?<name>.+)");
  /**
   * Names removed from a variable list by filterDockerEnvs, compared by exact name.
   */
  @NotNull private static final ImmutableSet<String> DOCKER_ENV_VARS = ImmutableSet.of("DOCKER_HOST",
                                                                                      "DOCKER_TLS_VERIFY",
                                                                                      "DOCKER_CERT_PATH");

  /**
   * Command of the helper service built by setupSharedService, so its container exits as soon as
   * it starts.
   */
  public static final String BIN_TRUE_CMD = "/bin/true";

  private static final String NETWORK_MODE_NONE = "none";

  private ServiceCmdExecUtils() {
  }

  /**
   * Wraps the single path in a one-element list and delegates to the list overload.
   */
  @Deprecated
  @NotNull
  public static DockerComposeConfigurationBuilder<?, ?, ?> createConfigurationBuilder(@NotNull Path mainConfigurationPath,
                                                                                      @NotNull Collection<String> volumes) throws IOException {
    return createConfigurationBuilder(Collections.singletonList(mainConfigurationPath), volumes);
  }

  @NotNull
  public static DockerComposeConfigurationBuilder<?, ?, ?> createConfigurationBuilder(@NotNull List<Path> configurationPaths,
                                                                                      @NotNull Collection<String> volumes) throws IOException {
    // The version comes only from the first path, so later files in the list never change which
    // builder is chosen.
    final String version = DockerComposeConfigurationParserUtil.parseVersion(configurationPaths.get(0).toAbsolutePath().toString());
    final String majorVersion = DockerComposeConfigurationParserUtil.getMajorVersion(version);
    // needV1 is computed once here and read by the visitor below, which is called on the bean
    // parsed from all the paths.
    final boolean needV1 = majorVersion == null || Integer.parseInt(majorVersion) < 2;
    // All paths are parsed together into one bean, and the visitor chooses the builder from the
    // bean's format and needV1; the parsed content itself is not copied into the builder.
    return DockerComposeConfigurationParser.newInstance()
      .parseBean(ContainerUtil.map(configurationPaths, path -> path.toAbsolutePath().toString()))
      .accept(new DockerComposeConfiguration.Visitor<DockerComposeConfigurationBuilder<?, ?, ?>>() {
        @Override
        public DockerComposeConfigurationV1Builder visit(@NotNull DockerComposeConfigurationV1 configuration) {
          return new DockerComposeConfigurationV1Builder();
        }

        @Override
        public DockerComposeConfigurationBuilder<?, ?, ?> visit(@NotNull DockerComposeConfigurationV2 configuration) {
          if (needV1) {
            // a missing or pre-2 major version falls back to the v1 format
            return new DockerComposeConfigurationV1Builder();
          }
          // A v2 builder keeps the file's full version string, so setupSharedVolume can read it
          // back later through getVersion.
          DockerComposeConfigurationV2Builder builder = new DockerComposeConfigurationV2Builder().withVersion(version);
          // Add shared named volumes to main configuration
          for (String volume : volumes) {
            builder.addVolume(volume);
          }
          return builder;
        }
      });
  }

  @NotNull
  public static Set<String> collectNamedVolumes(DockerVolumeBinding @Nullable [] bindings) {
    if (bindings == null) {
      return Collections.emptySet();
    }
    Set<String> volumes = new LinkedHashSet<>();
    // Bindings with a null host path, and host paths that isNamedVolumeBind rejects, are skipped.
    for (DockerVolumeBinding bind : bindings) {
      String bindPath = bind.getHostPath();
      if (bindPath != null && DockerComposeConfigurationUtil.isNamedVolumeBind(bindPath)) {
        volumes.add(bindPath);
      }
    }
    return volumes;
  }

  @NotNull
  public static File createTempDockerComposeOverrideYml() throws IOException {
    // creates a uniquely named temp file in the IDE temp directory, deleted on exit
    File tempDir = new File(PathManager.getTempPath());
    File file = FileUtil.createTempFile(tempDir, DOCKER_COMPOSE_OVERRIDE, YML_EXTENSION, true);
    assert file != null;
    return file;
  }

  @NotNull
  public static String parseServiceContainerName(@NotNull String stdout) {
    // Trimming first drops trailing line breaks, so the last non-empty line is the one returned.
    String s = StringUtil.trim(stdout);
    // Taking the later of the two separators handles both LF and CRLF. For "a\r\nb" the \n index 2
    // beats the \r index 1, giving "b". With no separator lastNl is -1 and the whole trimmed
    // string is returned, and empty input yields "".
    int lastNl = Math.max(s.lastIndexOf("\n"), s.lastIndexOf("\r"));
    String result = s.substring(lastNl + 1).trim();
    assert result != null;
    return result;
  }

  @Nullable
  public static String parseDockerStartCmd(@NotNull String s) {
    // For "$docker start web_1 " the name group is "web_1 " and the result is "web_1". Any other
    // text returns null.
    Matcher matcher = DOCKER_START_PATTERN.matcher(s);
    if (matcher.matches()) {
      return matcher.group("name").trim();
    }
    return null;
  }

  @NotNull
  static Optional<Matcher> matches(@NotNull String s, @NotNull Iterable<Pattern> patterns) {
    for (Pattern pattern : patterns) {
      Matcher matcher = pattern.matcher(s);
      if (matcher.matches()) {
        Optional<Matcher> result = Optional.of(matcher);
        assert result != null;
        return result;
      }
    }
    Optional<Matcher> result = Optional.empty();
    assert result != null;
    return result;
  }

  @NotNull
  public static ServiceContainers listServiceContainerNames(@NotNull ProcessOutput dockerComposeProcessOutput) {
    Set<String> allServices = new LinkedHashSet<>();
    // Volume and network creation lines are checked before the generic Creating pattern. Without
    // them, "Creating network "x" with default driver" would be recorded as a container named
    // network "x" with default driver.
    List<Pattern> ignorePatterns = Arrays.asList(
      Pattern.compile("Creating volume \".*\" with .* driver"),
      Pattern.compile("Creating network \".*\" with .* driver")
    );
    List<Pattern> upToDatePatterns = Collections.singletonList(Pattern.compile("(?<container>.*) is up-to-date"));
    List<Pattern> patterns = Collections.singletonList(
      Pattern.compile("(?:Starting|Creating|Recreating) (?<container>.+)")
    );
    Set<String> upToDateServices = new LinkedHashSet<>();
    boolean allErrLinesMatched = true;
    // Only stderr lines are scanned. Blank lines are skipped and do not count as unmatched.
    for (String line : dockerComposeProcessOutput.getStderrLines()) {
      if (StringUtil.isNotEmpty(line)) {
        Optional<Matcher> ignoreMatcher = matches(line, ignorePatterns);
        boolean matched = ignoreMatcher.isPresent();

        if (!matched) {
          Optional<Matcher> matcher = matches(line, patterns);
          if (matcher.isPresent()) {
            // "Recreating proj_web_1" gives "proj_web_1", which is added to allServices only.
            String serviceContainerName = matcher.get().group("container").trim();
            allServices.add(serviceContainerName);
            matched = true;
          }
        }

        if (!matched) {
          Optional<Matcher> matcher = matches(line, upToDatePatterns);
          if (matcher.isPresent()) {
            // "proj_db_1 is up-to-date" gives "proj_db_1", which is added to both sets, so
            // upToDateServices is always a subset of allServices.
            String serviceContainerName = matcher.get().group("container").trim();
            allServices.add(serviceContainerName);
            upToDateServices.add(serviceContainerName);
            matched = true;
          }
        }

        // An unmatched line does not stop the scan or change the result. It only triggers the
        // debug dump of both streams below.
        if (!matched) {
          allErrLinesMatched = false;
        }
      }
    }

    if (!allErrLinesMatched && LOG.isDebugEnabled()) {
      LOG.debug(
        "Failed to locate container names in every line of Docker Compose output.\nstderr:\n",
        dockerComposeProcessOutput.getStderr(),
        "\nstdout:\n" + dockerComposeProcessOutput.getStdout());
    }
    return new ServiceContainers(allServices, upToDateServices);
  }

  /**
   * Holds the two name sets produced by listServiceContainerNames. The constructor stores the
   * given sets directly, and the getters return those same instances.
   */
  public static class ServiceContainers {
    @NotNull private final Set<String> myAllServices;
    @NotNull private final Set<String> myUpToDateServices;

    public ServiceContainers(@NotNull Set<String> allServices, @NotNull Set<String> upToDateServices) {
      myAllServices = allServices;
      myUpToDateServices = upToDateServices;
    }

    @NotNull
    public Set<String> getAllServices() {
      return myAllServices;
    }

    @NotNull
    public Set<String> getUpToDateServices() {
      return myUpToDateServices;
    }
  }

  @NotNull
  public static String extractErrorMessage(@NotNull ServerRuntimeException e) {
    // A message extracted from the Docker error is preferred. Otherwise the exception message is
    // used, and when that is null, toString.
    String extracted = DockerErrorUtil.extractDockerErrorMessage(e);
    if (extracted != null) {
      return extracted;
    } else {
      String message = e.getMessage();
      String ret = message != null ? message : e.toString();
      assert ret != null;
      return ret;
    }
  }

  public static DockerEnvVar @NotNull [] filterDockerEnvs(DockerEnvVar @NotNull [] vars) {
    // Produces a new array in the original order without DOCKER_HOST, DOCKER_TLS_VERIFY or
    // DOCKER_CERT_PATH, so these are never passed on from the caller's list.
    DockerEnvVar[] result = Arrays.stream(vars).filter(e -> !DOCKER_ENV_VARS.contains(e.getName())).toArray(DockerEnvVar[]::new);
    assert result != null;
    return result;
  }

  /**
   * Returns the part before the separating colon for path-like volume specs, and null for anything
   * else, such as the named volume "myvol:/data".
   */
  @Nullable
  public static String extractHostPath(@NotNull String volume) {
    int i = -1;

    // Relative, home and absolute paths split at the first colon: "./data:/data" gives "./data"
    // and "/a:/b" gives "/a".
    if (volume.startsWith(".") || volume.startsWith("~") || volume.startsWith("/")) {
      i = volume.indexOf(':');
    }

    // A colon in the second character, as in a Windows drive, overrides the first check and
    // searches from index 2. "C:\x:/y" gives "C:\x", while "C:\x" with no further colon gives
    // null.
    if (volume.length() > 1 && volume.charAt(1) == ':') {
      i = volume.indexOf(':', 2);
    }
    return i != -1 ? volume.substring(0, i) : null;
  }

  public static void setupSharedVolume(@NotNull DockerComposeConfigurationBuilder<?, ?, ?> configurationBuilder,
                                       @NotNull DockerComposeServiceBuilder<?, ?> serviceBuilder,
                                       @NotNull AbstractServiceCmd<?> cmd,
                                       @NotNull List<Path> configurationPaths,
                                       DockerVolumeBinding @Nullable [] bindings) {
    // Nothing is changed when the command has no shared volume.
    SharedVolume sharedVolume = cmd.getSharedVolume();
    if (sharedVolume != null) {
      if (configurationBuilder instanceof DockerComposeConfigurationV1Builder) {
        // use volumes_from in docker-compose v1
        setupSharedVolumesFrom(serviceBuilder, cmd, sharedVolume);
      }
      else if (configurationBuilder instanceof DockerComposeConfigurationV2Builder) {
        DockerComposeConfigurationV2Builder configurationV2Builder = (DockerComposeConfigurationV2Builder)configurationBuilder;
        String version = configurationV2Builder.getVersion();
        String majorVersion = DockerComposeConfigurationParserUtil.getMajorVersion(version);
        // Both v1 builders and v2 builders whose major version is "2" share through volumes_from.
        // Any other v2 major version uses a named volume instead.
        if ("2".equals(majorVersion)) {
          // use volumes_from option
          setupSharedVolumesFrom(serviceBuilder, cmd, sharedVolume);
        } else {
          RemoteDockerRuntime dockerRuntime = cmd.getDockerRuntime();
          DockerComposeIntegrationService integrationService = DockerComposeIntegrationService.getInstance();

          // import volume from image in separated container
          integrationService.prePopulateSharedVolume(dockerRuntime,
                                                     configurationPaths,
                                                     version,
                                                     sharedVolume,
                                                     cmd.getEnvs());
          setupSharedServiceVolume(configurationV2Builder, serviceBuilder, bindings, sharedVolume);
        }
      }
      else {
        // Reached only for a builder that is neither the v1 nor the v2 builder type.
        throw new IllegalStateException("Unsupported Docker Compose version");
      }
    }
  }

  /**
   * Checks that the configuration can use the {@code volumes_from} option: v2-format configurations
   * must have major version 2, other builders are accepted.
   *
   * @param builder configuration to validate
   */
  public static void assertVolumesFromOptionSupported(@NotNull DockerComposeConfigurationBuilder<?, ?, ?> builder) {
    if (builder instanceof DockerComposeConfigurationV2Builder) {
      DockerComposeConfigurationV2Builder v2Builder = (DockerComposeConfigurationV2Builder)builder;
      String version = v2Builder.getVersion();
      String majorVersion = DockerComposeConfigurationParserUtil.getMajorVersion(version);
      // Any major version other than "2", including null, throws, and the message includes the
      // full version string.
      if (!"2".equals(majorVersion)) {
        throw new IllegalArgumentException("Unsupported docker compose configuration version: " + version);
      }
    }
  }

  @NotNull
  public static DockerComposeConfigurationV2 setupSharedService(@NotNull String configurationVersion, @NotNull SharedVolume sharedVolume) {
    DockerComposeConfigurationV2Builder configurationBuilder = new DockerComposeConfigurationV2Builder();
    configurationBuilder.withVersion(configurationVersion);

    // create helpers service to pre-populate Docker volume
    if (LOG.isDebugEnabled()) {
      LOG.debug("Create service " + sharedVolume.getServiceName() +
                " to share " + sharedVolume.getImage() +
                " image volume " + sharedVolume.getVolumePath() +
                " using named volume " + sharedVolume.getVolumeName());
    }

    // The named volume is declared at top level so that the service binding below refers to a
    // defined volume.
    configurationBuilder.addVolume(sharedVolume.getVolumeName());
    DockerVolumeBindingImpl binding = new DockerVolumeBindingImpl(sharedVolume.getVolumePath(), sharedVolume.getVolumeName(), true);
    DockerComposeServiceV2Builder helpersServiceBuilder = configurationBuilder.addService(sharedVolume.getServiceName());
    helpersServiceBuilder.withCommand(BIN_TRUE_CMD) // force the container to finish immediately
      .withImage(sharedVolume.getImage())
      .withBindVolumes(new DockerVolumeBinding[]{binding})
      .withNetworkMode(NETWORK_MODE_NONE); // disable network to speed up initialization
    DockerComposeConfigurationV2 configuration = configurationBuilder.build();
    assert configuration != null;
    return configuration;
  }

  /**
   * Declares the shared named volume on the configuration and mounts it at the image's volume path
   * in the service.
   */
  private static void setupSharedServiceVolume(@NotNull DockerComposeConfigurationV2Builder configurationBuilder,
                                               @NotNull DockerComposeServiceBuilder<?, ?> serviceBuilder,
                                               DockerVolumeBinding @Nullable [] bindings,
                                               @NotNull SharedVolume sharedVolume) {

    // Import image volume from shared named volume.
    // Use the shared named volume to provide image content.
    if (LOG.isDebugEnabled()) {
      LOG.debug("Share " + sharedVolume.getImage() + " image volume " +
                sharedVolume.getVolumePath() +
                " using named volume " + sharedVolume.getVolumeName());
    }

    configurationBuilder.addVolume(sharedVolume.getVolumeName());
    DockerVolumeBindingImpl binding = new DockerVolumeBindingImpl(sharedVolume.getVolumePath(), sharedVolume.getVolumeName(), true);
    // The service receives the caller's bindings plus the new one. A null bindings array yields a
    // one-element array holding only the shared binding.
    serviceBuilder.withBindVolumes(append(bindings, binding, DockerVolumeBinding.class));
  }

  private static void setupSharedVolumesFrom(@NotNull DockerComposeServiceBuilder<?, ?> serviceBuilder,
                                             @NotNull AbstractServiceCmd<?> cmd,
                                             @NotNull SharedVolume sharedVolume) {
    LOG.debug("Using volumes_from to share " + sharedVolume +
              " container volume " + sharedVolume.getVolumePath());
    // Use a container from another service to provide image content
    serviceBuilder.withVolumesFrom(append(cmd.getVolumesFrom(),
                                          // Explicitly restrict access to a volume we only need to read by declaring it as readonly so other
                                          // containers which unintentionally use that service won't be given full access to that volume.
                                          readOnlyVolumesFrom(sharedVolume.getContainer()),
                                          DockerVolumesFrom.class));
  }

  @NotNull
  private static DockerVolumesFrom readOnlyVolumesFrom(@NotNull String container) {
    return new DockerVolumesFrom() {
      @Override
      public String getContainerId() {
        return container;
      }

      @Override
      public boolean isReadOnly() {
        return true;
      }
    };
  }

  @Contract(pure = true)
  public static <T> T @NotNull [] append(T @Nullable [] src, @Nullable T element, @NotNull Class<T> componentType) {
    if (src == null) {
      @SuppressWarnings("unchecked")
      T[] array = (T[])Array.newInstance(componentType, 1);
      array[0] = element;
      return array;
    }
    else {
      Object[] os = ArrayUtil.append(src, element, componentType);
      assert os != null;
      @SuppressWarnings("unchecked") T[] ts = (T[])os;
      return ts;
    }
  }

  @NotNull
  public static File writeDockerComposeOverrideYml(@NotNull DockerComposeConfiguration configuration) throws IOException {
    // The file comes from createTempDockerComposeOverrideYml, so it is marked for deletion on exit
    // rather than removed here.
    File tempFile = ServiceCmdExecUtils.createTempDockerComposeOverrideYml();
    DockerComposeConfigurationSerializer serializer = DockerComposeConfigurationSerializer.newInstance();
    FileWriter output = new FileWriter(tempFile);
    try {
      serializer.serialize(output, configuration);
    }
    finally {
      // The writer is closed even when serialization throws. The exception then propagates, and
      // the partly written temp file is left in place.
      output.close();
    }
    assert tempFile != null;
    return tempFile;
  }

  /**
   * Saves every document with unsaved changes exactly as it is, so external tools reading these
   * files from disk see the current editor content.
   */
  static void saveAllDocumentsAsIs() {
    // Must be called on the event dispatch thread. The assertion fails otherwise, before any
    // document is saved.
    ApplicationManager.getApplication().assertIsDispatchThread();
    FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
    // The unsaved documents are fetched once into an array before the loop, so saving does not
    // change the set being iterated.
    final Document[] unsavedDocuments = fileDocumentManager.getUnsavedDocuments();
    for (Document document : unsavedDocuments) {
      fileDocumentManager.saveDocumentAsIs(document);
    }
  }
}
