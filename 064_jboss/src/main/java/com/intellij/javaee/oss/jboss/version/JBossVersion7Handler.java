/*
 * Works out where a JBoss 7 or WildFly installation keeps its standalone and domain configuration,
 * and which server version it is. Config paths start from the home directory, and each step can be
 * redirected by a VM argument of the server model, so file lookups build on the already resolved
 * base and config directories. Version detection tries a fixed chain of Detector objects, then one
 * per overlay listed under the module layers, and returns the first that finds a matching jar and
 * reads a version from it. validate and getSchemas look only at fixed paths under the home
 * directory.
 */
package com.intellij.javaee.oss.jboss.version;

import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.oss.server.JavaeeServerVersionDescriptor;
import com.intellij.javaee.oss.util.Version;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.roots.libraries.JarVersionDetectionUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBossVersion7Handler extends JBossVersionHandlerBase {
  private static final Logger LOG = Logger.getInstance(JBossVersion7Handler.class);

  @NonNls private static final String STANDALONE_DIR = "standalone";
  @NonNls private static final String DOMAIN_DIR = "domain";
  @NonNls private static final String CONFIG_DIR = "configuration";
  @NonNls private static final String DEFAULT_CONFIG_FILE = "standalone.xml";
  @NonNls private static final String DEFAULT_DOMAIN_CONFIG_FILE= "domain.xml";
  @NonNls private static final String DEFAULT_HOST_CONFIG_FILE= "host.xml";
  @NonNls private static final String CONFIG_FILE_VM_ARG = "jboss.server.default.config";
  @NonNls private static final String DOMAIN_CONFIG_FILE_VM_ARG = "jboss.domain.default.config";
  @NonNls private static final String HOST_CONFIG_FILE_VM_ARG = "jboss.host.default.config";
  @NonNls private static final String CONFIG_DIR_VM_ARG = "jboss.server.config.dir";
  @NonNls private static final String DOMAIN_CONFIG_DIR_VM_ARG = "jboss.domain.config.dir";
  @NonNls private static final String SERVER_BASE_DIR_VM_ARG = "jboss.server.base.dir";
  @NonNls private static final String DOMAIN_BASE_DIR_VM_ARG = "jboss.domain.base.dir";

  private static final Pattern SCHEMAS_PATTERN = Pattern.compile(".*\\.xsd");
  @NonNls private static final String SCHEMAS_PATH = "docs/schema";

  @NonNls private static final String VERSION_JAR_PREFIX = "jboss-as-version";
  @NonNls private static final String WILDFLY_JAR_PREFIX = "wildfly-version";
  @NonNls private static final String MAIN_FOLDER_PATH = "/org/jboss/as/version/main";
  @NonNls private static final String LAYERS_BASE_PATH = "modules/system/layers/base";
  @NonNls private static final String OVERLAYS_FOLDER_PATH = LAYERS_BASE_PATH + "/.overlays";
  @NonNls private static final String OVERLAYS_FILE_PATH = OVERLAYS_FOLDER_PATH + "/.overlays";
  @NonNls private static final String VERSION_MODULE_JAR_PATH = LAYERS_BASE_PATH + "/org/jboss/as/version/main";

  //WildFly support
  @NonNls public static final String JBOSS_CLIENT_PATH = "bin/client";
  @NonNls public static final String JBOSS_CLIENT_JAR_PREFIX = "jboss-client";

  /**
   * The config directory is resolved against the already resolved server base dir, so a
   * jboss.server.base.dir argument also moves the default configuration folder; for example, a
   * base argument of "mybase" gives home/mybase/configuration.
   */
  private static File getConfigDir(final JavaeeServerModel server) {
    return getVmArgDir(server, getServerBaseDir(server).getAbsolutePath(), CONFIG_DIR_VM_ARG, CONFIG_DIR);
  }

  private static File getDomainConfigDir(final JavaeeServerModel server) {
    return getVmArgDir(server, getDomainBaseDir(server).getAbsolutePath(), DOMAIN_CONFIG_DIR_VM_ARG, CONFIG_DIR);
  }

  private static File getServerBaseDir(final JavaeeServerModel server) {
    return getVmArgDir(server, server.getHome(), SERVER_BASE_DIR_VM_ARG, STANDALONE_DIR);
  }

  private static File getDomainBaseDir(final JavaeeServerModel server) {
    return getVmArgDir(server, server.getHome(), DOMAIN_BASE_DIR_VM_ARG, DOMAIN_DIR);
  }

  public static File getConfigFile(final JavaeeServerModel server) {
    return getVmArgFile(server, getConfigDir(server), CONFIG_FILE_VM_ARG, DEFAULT_CONFIG_FILE);
  }

  public static File getDomainConfigFile(final JavaeeServerModel server) {
    return getVmArgFile(server, getDomainConfigDir(server), DOMAIN_CONFIG_FILE_VM_ARG, DEFAULT_DOMAIN_CONFIG_FILE);
  }

  public static File getDomainHostFile(final JavaeeServerModel server) {
    return getVmArgFile(server, getDomainConfigDir(server), HOST_CONFIG_FILE_VM_ARG, DEFAULT_HOST_CONFIG_FILE);
  }

  /**
   * Returns parentDir/defaultDirName when the VM argument is unset. An absolute argument value
   * replaces the parent entirely, while a relative one is resolved under parentDir.
   */
  private static File getVmArgDir(final JavaeeServerModel server,
                                  final String parentDir, final String vmArg, final String defaultDirName) {
    final String dir = server.getVmArgument(vmArg);
    if (dir == null) {
      return new File(parentDir, FileUtil.toSystemDependentName(defaultDirName));
    }
    return FileUtil.isAbsolute(dir) ? new File(dir): new File(parentDir, dir);
  }

  /**
   * Unlike getVmArgDir, the argument value is always passed as a child of parentDir, so it names a
   * file inside the resolved config directory; with no argument the default file name is used.
   */
  private static File getVmArgFile(final JavaeeServerModel server,
                                   final File parentDir, final String vmArg, final String defaultFileName) {
    final String file = server.getVmArgument(vmArg);
    return new File(parentDir, file != null ? file : defaultFileName);
  }

  public static final String ID = JBossVersion7Handler.class.getName();

  public JBossVersion7Handler(final String home) {
    super(home);
  }

  @Override
  public String getId() {
    return ID;
  }

  @Override
  protected JavaeeServerVersionDescriptor doDetect() throws IOException {
    // Order matters because the loop below returns from the first detector that succeeds: the OSGi
    // configadmin bundle is tried first, then the WildFly version jar, then the JBoss AS version
    // jar, and the overlay detectors only after these three.
    final List<Detector> detectors = new ArrayList<Detector>(Arrays.asList(
      new Detector("bundles/org/jboss/as/osgi/configadmin/main", "jboss-as-osgi-configadmin-") {
      @Override
      @Nullable
      protected String doGetVersion(File jar) {
        // This detector reads the OSGi bundle version instead of the jar's implementation version.
        return JarVersionDetectionUtil.getBundleVersion(jar);
      }
    }, new Detector(VERSION_MODULE_JAR_PATH, WILDFLY_JAR_PREFIX) {
      @Override
        @NotNull
        protected String getVersion(File jar) throws IOException {
          String implementationVersion = super.getVersion(jar);

          Version wildflyVersion = new Version(implementationVersion);

          // Versions with a major above 7 are returned as they are. Smaller majors get 8 added, so
          // 2.1.0 with revision X becomes 10.1.0.X, and that result is then weighed against the
          // jboss-client jar in bin/client.
          if (wildflyVersion.getMajor() > 7) return implementationVersion;
          
          String fixedWildflyVersion = addMajorComponent(wildflyVersion, 8);

          File jbossClient = new File(getHome() + File.separator + FileUtil.toSystemDependentName(JBOSS_CLIENT_PATH), JBOSS_CLIENT_JAR_PREFIX + ".jar");

          // A missing client jar, or one whose version can't be read, gives null, which makes the
          // shifted WildFly version win.
          String jbossClientVersion = jbossClient.exists() ? JarVersionDetectionUtil.getImplementationVersion(jbossClient) : null;

          return chooseBiggerMajorOrJBossOnTie(fixedWildflyVersion, jbossClientVersion);
        }


          // Keeps the WildFly string only when the client's major is strictly lower; on equal
          // majors, or a higher client major, the client version is returned.
          private String chooseBiggerMajorOrJBossOnTie(@NotNull final String wildfly, @Nullable final String jbossClient) {
        if (jbossClient == null) return wildfly;
        return new Version(jbossClient).getMajor() < new Version(wildfly).getMajor() ? wildfly : jbossClient;
      }

      private String addMajorComponent(@NotNull Version version, int fixToAdd) {
        return String.format("%d.%d.%d.%s", version.getMajor() + fixToAdd, version.getMinor(), version.getMicro(), version.getRevision());
      }
    }, new Detector(VERSION_MODULE_JAR_PATH, VERSION_JAR_PREFIX)));
    // Each non-blank line of the overlays file names an overlay folder, and the version module
    // directory inside it gets its own detector, tried after the fixed ones.
    final File overlaysFile = new File(getHome(), OVERLAYS_FILE_PATH);
    if (overlaysFile.exists()) {
      for (String path : FileUtil.loadLines(overlaysFile)) {
        path = path.trim();
        if (StringUtil.isNotEmpty(path)) {
          detectors.add(new Detector(OVERLAYS_FOLDER_PATH + "/" + path + MAIN_FOLDER_PATH, VERSION_JAR_PREFIX));
        }
      }
    }
    // Failures are logged and remembered so the next detector can run. Since the list always holds
    // at least three detectors, error is set whenever the loop ends without returning, and the
    // last failure is rethrown.
    IOException error = null;
    for (Detector detector : detectors) {
      try {
        return detector.detect();
      }
      catch (IOException e) {
        LOG.debug(e);
        error = e;
      }
    }
    throw error;
  }

  @Override
  public void validate() throws IOException {
    // Check presense of jboss-modules.jar
    findFileUnderHome("jboss-modules.jar");
  }

  @Override
  public List<File> getSchemas() {
    // Collects the .xsd files under docs/schema in the home directory.
    return FileUtil.findFilesByMask(SCHEMAS_PATTERN, new File(getHome(), FileUtil.toSystemDependentName(SCHEMAS_PATH)));
  }

  /**
   * Pairs a directory under home with a jar name prefix. Subclasses change either how the version
   * string is read (doGetVersion) or how it is post-processed (getVersion).
   */
  private class Detector {
    private final String myDir;
    private final String myJarPrefix;

    Detector(@NonNls final String dir, @NonNls final String jarPrefix) {
      myDir = dir;
      myJarPrefix = jarPrefix;
    }

    public JavaeeServerVersionDescriptor detect() throws IOException {
      final File asJar = findLibrary(myDir, myJarPrefix);
      final String version = getVersion(asJar);
      return new JavaeeServerVersionDescriptor(version, asJar);
    }

    @NotNull
    protected String getVersion(final File jar) throws IOException {
      @Nullable
      String result = doGetVersion(jar);
      if (result == null) {
        throw new IOException("Can't read version from jar: " + jar.getPath());
      }

      return result;
    }

    @Nullable
    protected String doGetVersion(File asJar) {
      return JarVersionDetectionUtil.getImplementationVersion(asJar);
    }
  }
}
