/*
 * Static helpers for Docker runs: they pack helper directories and a Dockerfile into a
 * gzip-compressed tar that serves as an image build context, and turn path mappings and container
 * settings into volume binds. They also map a host-and-port to a port binding, pull Docker
 * credentials out of SDK data and drop environment entries with bad names. The archive path runs
 * from buildDockerImageArchive through addArchiveEntry to putArchiveEntry. That last step wraps
 * each tar entry's open and close in a Closeable, so try-with-resources closes one entry before
 * the next begins.
 */
package com.intellij.docker.remote;

import com.google.common.net.HostAndPort;
import com.intellij.docker.remote.run.common.PortsBuilder;
import com.intellij.docker.remote.run.common.VolumesBuilder;
import com.intellij.docker.remote.run.runtime.DockerUtil;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.util.PathMappingSettings;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerProcessUtil {

  private static final Logger LOG = Logger.getInstance(DockerProcessUtil.class);

  /**
   * Files from every helper directory are stored under paths relative to that directory, so all
   * roots merge into one context root; the returned temp file is left on disk for the caller.
   */
  public static @NotNull File buildDockerImageArchive(@NotNull File dockerfile,
                                                      File @NotNull ... srcHelpersDirs)
    throws IOException {
    File tarFile = FileUtil.createTempFile("helpers-docker-image", ".tar");
    debug("Temp file ''{0}'' for building Docker image with helpers created", tarFile.getPath());
    try (TarArchiveOutputStream tarStream = new TarArchiveOutputStream(new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(tarFile))))) {
      // GNU mode lets entry names run past the classic 100-character tar limit instead of failing
      // the write.
      tarStream.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
      for (File srcHelpersDir : srcHelpersDirs) {
        debug("Traversing ''{0}'' source helpers directory", srcHelpersDir.getPath());
        // The file filter plus the directory filter make listing recurse into every subdirectory
        // but return only regular files, so directories get no entries of their own.
        for (File file : FileUtils.listFiles(srcHelpersDir, FileFilterUtils.fileFileFilter(), FileFilterUtils.directoryFileFilter())) {
          String tarEntryName = FileUtil.getRelativePath(srcHelpersDir, file);
          // A file whose relative path can't be computed is skipped with a warning rather than
          // aborting the whole archive.
          if (tarEntryName == null) {
            warn("Failed to determine relative path for file ''{0}'' with base directory ''{1}''", file.getAbsolutePath(), srcHelpersDir.getAbsolutePath());
          }
          else {
            addArchiveEntry(tarStream, file, tarEntryName);
          }
        }
      }
      // Added last under the default name at the context root, so a build finds it without naming
      // it.
      addArchiveEntry(tarStream, dockerfile, "Dockerfile");
    }
    return tarFile;
  }

  private static void addArchiveEntry(@NotNull TarArchiveOutputStream tarStream, @NotNull File file, @NotNull String tarEntryName)
    throws IOException {
    debug("Adding ''{0}'' {1} to the archive as ''{2}''", file.getPath(), file.isDirectory() ? "directory" : "file", tarEntryName);
    // The header takes size, mode and modification time from the file on disk; only the name is
    // replaced.
    TarArchiveEntry tarEntry = new TarArchiveEntry(file);
    tarEntry.setName(tarEntryName);
    // Each entry must be closed after its bytes are written, and the Closeable closes it even if
    // the copy throws.
    try (Closeable ignored = putArchiveEntry(tarStream, tarEntry)) {
      if (!tarEntry.isDirectory()) {
        try (InputStream is = new FileInputStream(file)) {
          IOUtils.copyLarge(is, tarStream);
        }
      }
    }
  }

  /**
   * Formats only when debug logging is on; doubled single quotes are MessageFormat escapes, so
   * "''{0}''" with "/tmp/a.tar" logs '/tmp/a.tar'.
   */
  private static void debug(@NotNull String pattern, Object... arguments) {
    if (LOG.isDebugEnabled()) {
      LOG.debug(MessageFormat.format(pattern, arguments));
    }
  }

  private static void warn(@NotNull String pattern, Object... arguments) {
    LOG.warn(MessageFormat.format(pattern, arguments));
  }

  public static String @NotNull [] getShContainerCommand() {
    return new String[]{"/bin/sh"};
  }

  public static @NotNull VolumesBuilder setupVolumesBinds(@Nullable PathMappingSettings mappings) {
    return setupVolumesBinds(mappings, null);
  }

  /**
   * A null argument adds nothing, so two nulls give an empty builder; mapped local roots are
   * converted to Unix form, while container-level bindings are appended after them unchanged.
   */
  public static @NotNull VolumesBuilder setupVolumesBinds(@Nullable PathMappingSettings mappings, @Nullable DockerContainerSettings containerSettings) {
    VolumesBuilder bindingBuilder = VolumesBuilder.builder();
    if (mappings != null) {
      for (PathMappingSettings.PathMapping mapping : mappings.getPathMappings()) {
        bindingBuilder.addBoundVolume(mapping.getRemoteRoot(), DockerUtil.toUnixPath(mapping.getLocalRoot()));
      }
    }
    if (containerSettings != null) {
      bindingBuilder.addBoundVolumes(containerSettings.getVolumeBindings());
    }
    return bindingBuilder;
  }

  public static @NotNull String getBuildVersion() {
    return ApplicationInfo.getInstance().getBuild().asString();
  }


  public static @NotNull DockerCredentialsHolder getDockerCredentialsHolder(@NotNull RemoteSdkAdditionalData commonCredentials) {
    Ref<DockerCredentialsHolder> result = Ref.create();
    // The result is set only if the connection-type switch reaches the Docker credentials
    // callback.
    commonCredentials.switchOnConnectionType(new DockerCredentialsCase() {
      @Override
      public void process(DockerCredentialsHolder credentials) {
        result.set(credentials);
      }
    });
    // Reached when the data held no Docker credentials.
    if (result.isNull()) {
      throw new IllegalArgumentException();
    }
    return result.get();
  }

  /**
   * The same number is used on both sides, so "host:8080" binds 8080 to 8080; a null value or one
   * without a port gives an empty builder.
   */
  public static @NotNull PortsBuilder getWebServerBindPorts(@Nullable HostAndPort data) {
    PortsBuilder portsBuilder = PortsBuilder.builder();
    if (data != null && data.hasPort()) {
      portsBuilder.addPortBinding(data.getPort(), data.getPort());
    }
    return portsBuilder;
  }

  private static @NotNull Closeable putArchiveEntry(@NotNull TarArchiveOutputStream stream, @NotNull ArchiveEntry archiveEntry)
    throws IOException {
    stream.putArchiveEntry(archiveEntry);
    return new Closeable() {
      @Override
      public void close()
        throws IOException {
        stream.closeArchiveEntry();
      }
    };
  }

  /**
   * Null, empty and whitespace-only names are invalid, and so is any name with "=", e.g. "A=B";
   * the null check comes first, so contains is never called on null.
   */
  public static boolean isInvalidLinuxEnvName(@Nullable String string) {
    return StringUtil.isEmptyOrSpaces(string) || string.contains("=");
  }

  public static void removeIncorrectVariables(Map<String, String> envs) {
    // Edits the given map in place, so it must support removal.
    envs.entrySet().removeIf(e -> isInvalidLinuxEnvName(e.getKey()));
  }
}
