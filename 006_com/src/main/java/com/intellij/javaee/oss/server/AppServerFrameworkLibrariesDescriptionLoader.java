/*
 * Builds, for one server installation and version, a map from framework type to the library files
 * that actually exist under the server home. It first tries a description fetched from the
 * libraries download service under the integration's remote directory name. If that is missing, it
 * falls back to a description resource on the integration's classpath, and with neither it returns
 * an empty map. Each server entry's version mask must match the whole version string, and only
 * matching entries contribute files of known framework types. The nested bean classes define the
 * XML shape that XmlSerializer reads.
 */
package com.intellij.javaee.oss.server;

import com.intellij.facet.frameworks.LibrariesDownloadConnectionService;
import com.intellij.framework.FrameworkType;
import com.intellij.framework.impl.FrameworkTypeUtil;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.serialization.SerializationException;
import com.intellij.util.PatternUtil;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.XCollection;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerFrameworkLibrariesDescriptionLoader {
  private static final Logger LOG = Logger.getInstance(AppServerFrameworkLibrariesDescriptionLoader.class);

  @SuppressWarnings("unchecked")
  @NotNull
  public static Map<FrameworkType, List<File>> loadFrameworkLibraries(@NotNull final JavaeeIntegration integration,
                                                                      @NotNull final String serverHome,
                                                                      @NotNull final String serverVersion) {
    // Asserts that the caller is on a thread allowed to do slow work, since the network fetch
    // below can block.
    ApplicationManagerEx.getApplicationEx().assertTimeConsuming();

    AppServerFrameworkLibrariesBean libraries = null;
    final String directoryName = integration.getFrameworkLibrariesDescriptionRemoteName();
    if (directoryName != null) {
      try {
        URL remoteUrl = createAppServerDescriptionUrl(directoryName);
        libraries = XmlSerializer.deserialize(remoteUrl, AppServerFrameworkLibrariesBean.class);
      }
      catch (SerializationException e) {
        LOG.info("Cannot fetch server libraries description for " + directoryName + ": " + e.getMessage(), e);
      }
    }
    if (libraries == null) {
      final String descriptionPath = integration.getFrameworkLibrariesDescriptionPath();
      if (descriptionPath == null) {
        return Collections.emptyMap();
      }

      URL localUrl = integration.getClass().getResource(descriptionPath);
      // A missing resource is reported through the logger's assertion before deserialization is
      // attempted.
      LOG.assertTrue(localUrl != null, descriptionPath + " not found in classpath of " + integration.getClass());
      libraries = XmlSerializer.deserialize(localUrl, AppServerFrameworkLibrariesBean.class);
    }
    final Map<FrameworkType, List<File>> result = new HashMap<FrameworkType, List<File>>();
    final Map<String, FrameworkType> frameworkTypes = FrameworkTypeUtil.computeFrameworkTypeByIdMap();
    for (AppServerVersionBean versionBean: libraries.myVersions) {
      // The mask is matched with matches(), so it must cover the whole version string: "9.*"
      // matches "9.0.1" but not "19.0".
      final Pattern pattern = PatternUtil.fromMask(versionBean.myVersion);
      for (AppServerFrameworkLibraryBean libraryBean: versionBean.myLibraries) {
        if (pattern.matcher(serverVersion).matches()) {
          final FrameworkType type = frameworkTypes.get(libraryBean.myFrameworkId);
          if (type != null) {
            final List<File> files = new ArrayList<File>();
            for (AppServerFrameworkLibraryFileBean fileBean: libraryBean.myFiles) {
              // Paths are joined in the order server home, shared basePath, file path, for example
              // "/srv", "lib" and "jsf.jar".
              final File file = new File(DeploymentUtil.concatPaths(serverHome, libraries.myBasePath, fileBean.myPath));
              if (file.exists()) {
                files.add(file);
              }
              else {
                LOG.info("Cannot find file '" + file + "' for '" + type.getId() + "' framework in app server '" + serverHome + "'");
              }
            }
            // A framework with none of its files present gets no entry; if several matching server
            // entries list the same framework, the later put replaces the earlier one.
            if (!files.isEmpty()) {
              result.put(type, files);
            }
          }
          else {
            LOG.info("Cannot find framework '" + libraryBean.myFrameworkId + "', libraries for application server won't be loaded");
          }
        }
      }
    }
    return result;
  }

  @Nullable
  private static URL createAppServerDescriptionUrl(@NotNull String directoryName) {
    String url = LibrariesDownloadConnectionService.getInstance().getServiceUrl();
    if (StringUtil.isNotEmpty(url)) {
      try {
        return new URL(url + "/app-server-libraries/" + directoryName + "/");
      }
      catch (MalformedURLException e) {
        LOG.error(e);
      }
    }

    return null;
  }

  /**
   * A library element names its framework by id and holds its file elements directly, with no
   * wrapping tag.
   */
  @Tag("library")
  public static class AppServerFrameworkLibraryBean {
    @Attribute("framework")
    public String myFrameworkId;
    @Property(surroundWithTag = false)
    @XCollection
    public AppServerFrameworkLibraryFileBean[] myFiles;
  }

  /**
   * The path is relative to the server home plus the root's basePath.
   */
  @Tag("file")
  public static class AppServerFrameworkLibraryFileBean {
    @Attribute("path")
    public String myPath;
    @Attribute("optional")
    public boolean myOptional;
  }

  /**
   * A server element pairs a version mask with the libraries that apply to matching versions.
   */
  @Tag("server")
  public static class AppServerVersionBean {
    @Attribute("version")
    public String myVersion;
    @Property(surroundWithTag = false)
    @XCollection
    public AppServerFrameworkLibraryBean[] myLibraries;
  }

  /**
   * Root of the description; basePath is shared by every file path in every server entry.
   */
  public static class AppServerFrameworkLibrariesBean {
    @Attribute("basePath")
    public String myBasePath;
    @Property(surroundWithTag = false)
    @XCollection
    public AppServerVersionBean[] myVersions;
  }
}
