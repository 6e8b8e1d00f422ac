/*
 * Holds two tests over the common server support. The first gets a local configuration's
 * JavaeeServerModel and reads its HTTP port through PortReader, a JavaeePortConfig cached under
 * keys of home and VM arguments and read again when the stamp of server.xml changes; it also
 * checks how Version parses and compares. The second uses TestIntegration, whose version comes
 * from the manifest of start.jar through JavaeeServerVersionConfig, to build server info from a
 * home folder. Files are rewritten and their modification times pushed forward so that the caches
 * see each change.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.javaee.oss.util.ConfigFileWrapper;
import com.intellij.javaee.oss.util.Version;
import com.intellij.javaee.run.configuration.CommonStrategy;
import host.Launcher;
import host.Registry;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.intellij.javaee.appServerIntegrations.ApplicationServerInfo;
import com.intellij.javaee.appServerIntegrations.CantFindApplicationServerJarsException;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;

import java.io.File;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JavaeeServerConfigTest {
  /**
   * A local configuration's server model (made by the configuration type) and a server plug-in's port reader over it: the
   * port set in the VM options wins, else the server's configuration file under its home gives it, read again once the
   * file changes; a file that names none, or is no XML, gives the model's default port.
   */
  @Test
  void portComesFromVmOptionsElseFromTheServersFile(@TempDir Path home) throws Exception {
    Launcher.load();
    // The configuration type comes from JavaeeServerModelTest, and its local factory makes the
    // template configuration.
    CommonStrategy configuration =
      (CommonStrategy)new JavaeeServerModelTest.TestType().getLocalFactory().createTemplateConfiguration(Registry.project());
    JavaeePersistentData data = new JavaeePersistentData();
    data.setHome(home.toString());
    data.setVersion("7.1.1.Final");
    // The anonymous server gives the model only its persistent data, which holds the home folder
    // and the version.
    configuration.setApplicationServer(new ApplicationServer() {
      @Override
      public ApplicationServerPersistentData getPersistentData() {
        return data;
      }
    });
    JavaeeServerModel model = (JavaeeServerModel)configuration.getServerModel();
    File file = home.resolve("server.xml").toFile();

    // With no server.xml, getPort returns Integer.MAX_VALUE, and get answers with the default
    // passed in from getHttp, here 8080.
    assertEquals(8080, PortReader.getHttp(model));
    Files.writeString(file.toPath(), "<server><http port='9090'/></server>");
    // The file now exists, so its stamp differs from the one cached when it was missing, and the
    // port is read anew as 9090.
    assertEquals(9090, PortReader.getHttp(model));
    Files.writeString(file.toPath(), "<server><http port='9191'/></server>");
    // A rewrite within the same clock tick can leave the modification time unchanged, so it is
    // pushed 2 seconds ahead; otherwise the cached 9090 could come back.
    assertTrue(file.setLastModified(file.lastModified() + 2000));
    assertEquals(9191, PortReader.getHttp(model));

    // The VM arguments are part of the cache key, so changing them builds a new PortReader
    // whatever the file's stamp.
    configuration.getSettingsBean().COMMON_VM_ARGUMENTS = "-Xmx512m -Dhttp.port=7070 -Dflag";
    // An option with no value, such as -Dflag, reads as an empty string.
    assertEquals("", model.getVmArgument("flag"));
    // The port from the VM options, 7070, wins over the 9191 in the file.
    assertEquals(7070, PortReader.getHttp(model));

    configuration.getSettingsBean().COMMON_VM_ARGUMENTS = "";
    Files.writeString(file.toPath(), "not xml");
    // The time is pushed 4 seconds ahead, past the earlier 2-second push, so that the unreadable
    // content is picked up; it gives no port, and so the default 8080.
    assertTrue(file.setLastModified(file.lastModified() + 4000));
    assertEquals(8080, PortReader.getHttp(model));

    Version version = new Version(model.getVersion());
    // 7.1.1.Final compares equal to 7, 1, 1; the text after the third number, Final, is the
    // revision.
    assertEquals(0, version.compare(7, 1, 1));
    assertTrue(version.compare(7, 2, 0) < 0 && version.compare(7, 0, 9) > 0);
    assertEquals("Final", version.getRevision());
    assertEquals(9, new Version("9.4.44.v20210927").getMajor());
    // The single-number version 10 still compares above 9.9.9.
    assertTrue(new Version("10").compare(9, 9, 9) > 0);
  }

  /**
   * A server plug-in's integration over the common one: its settings helper reads a home folder's server version (from a
   * jar's manifest, through the cached version reader, read again once the jar changes), checks the home and gives the jars
   * of the integration's library folders; a folder that holds no server is refused. Its descriptors are collected once.
   */
  @Test
  void integrationReadsAServerHome(@TempDir Path home) throws Exception {
    TestIntegration integration = new TestIntegration();
    JavaeePersistentData data = (JavaeePersistentData)integration.getApplicationServerHelper().createPersistentDataEmptyInstance();
    data.setHome(home.toString());
    // The home is still empty, so asking for its server info fails with
    // CantFindApplicationServerJarsException.
    assertThrows(CantFindApplicationServerJarsException.class, () -> integration.getApplicationServerHelper().getApplicationServerInfo(data));

    File lib = Files.createDirectories(home.resolve("lib")).toFile();
    // b.jar is written before a.jar, and notes.txt is added too, so the expected library list
    // shows the jars in name order with the text file left out.
    Files.writeString(home.resolve("lib/b.jar"), "");
    Files.writeString(home.resolve("lib/a.jar"), "");
    Files.writeString(home.resolve("lib/notes.txt"), "");
    writeStartJar(home.resolve("start.jar"), "9.4.44.v20210927");
    ApplicationServerInfo info = integration.getApplicationServerHelper().getApplicationServerInfo(data);
    // The default name is the integration's name, a space, then the version read from the
    // manifest.
    assertEquals("Test Server 9.4.44.v20210927", info.getDefaultName());
    assertEquals(List.of(new File(lib, "a.jar"), new File(lib, "b.jar")), List.of(info.getDefaultLibraries()));
    // Reading the server info also stores the version in the persistent data.
    assertEquals("9.4.44.v20210927", data.getVersion());

    writeStartJar(home.resolve("start.jar"), "10.0.1");
    // The jar's time is pushed 5 seconds ahead so the cached version reader sees the rewrite and
    // returns 10.0.1.
    assertTrue(home.resolve("start.jar").toFile().setLastModified(System.currentTimeMillis() + 5000));
    assertEquals("10.0.1", integration.getServerVersion(data));

    // The same manager comes back on every call, and the one item added by collectDescriptors
    // shows that the descriptors were collected only once.
    assertSame(integration.getDescriptorsManager(), integration.getDescriptorsManager());
    assertEquals(1, integration.getDescriptorsManager().getItems().size());
  }

  private static void writeStartJar(Path path, String version) throws Exception {
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
    // The jar holds only its manifest; closing the stream finishes the file.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(path), manifest)) {
      out.flush();
    }
  }

  /** An integration as a server plug-in writes one: its version read from start.jar's manifest, its jars under lib. */
  static final class TestIntegration extends JavaeeIntegration {
    /**
     * Each call makes a version config that opens start.jar under the home and returns its
     * Implementation-Version together with the jar file itself.
     */
    private static final JavaeeServerVersionConfig.Factory<JavaeePersistentData> VERSIONS = data -> new JavaeeServerVersionConfig() {
      @Override
      protected JavaeeServerVersionDescriptor getVersionDescriptor(String home) throws Exception {
        File jar = new File(home, "start.jar");
        // The jar is closed before the descriptor is returned, so it can be rewritten later in the
        // test.
        try (JarFile jarFile = new JarFile(jar)) {
          return new JavaeeServerVersionDescriptor(jarFile.getManifest().getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_VERSION), jar);
        }
      }
    };

    @Override
    public @NotNull String getName() {
      return "Test Server";
    }

    @Override
    protected void collectDescriptors(JavaeeDescriptorsManager descriptorsManager) {
      descriptorsManager.addItem(Object.class, Object.class, "test-web");
    }

    @Override
    public String getNameFromTemplate(String templateName) {
      return templateName;
    }

    @Override
    public String getVersionFromTemplate(String templateName) {
      return null;
    }

    @Override
    public @NotNull String getServerVersion(JavaeePersistentData persistentData) throws Exception {
      // The version is taken through the shared cache of version configs, not read straight from
      // the jar.
      return JavaeeServerVersionConfig.get(VERSIONS, persistentData);
    }

    @Override
    protected void checkValidServerHome(String home, String version) throws Exception {
      // A home without start.jar fails this check.
      checkFile(home, "start.jar");
    }

    @Override
    protected void addLibraryLocations(String home, List<File> libraryLocations) {
      // Only home/lib is given as a library folder; its jar files become the default libraries.
      libraryLocations.add(new File(home, "lib"));
    }

    @Override
    protected JavaeeServerHelper createServerHelper() {
      return new JavaeeServerHelper();
    }
  }

  /** A port reader as the server plug-ins write one over the common port configuration. */
  static final class PortReader extends JavaeePortConfig {
    private static final Factory<JavaeeServerModel> FACTORY = new Factory<>() {
      @Override
      public @NotNull CachedConfig.Key createKey(JavaeeServerModel data) {
        // Entries are keyed by home and VM arguments; within one key, the stamp decides when the
        // port is read again.
        return new CachedConfig.Key(data.getHome(), "VM:" + data.getVmArguments());
      }

      @Override
      public @NotNull JavaeePortConfig createConfig(JavaeeServerModel data) {
        return new PortReader();
      }
    };

    static int getHttp(JavaeeServerModel model) {
      // The model's default port is passed in as the answer for when no port is found.
      return get(FACTORY, model, model.getDefaultPort());
    }

    @Override
    protected long getStamp(JavaeeServerModel data) {
      // The stamp comes from server.xml under the home, so changing that file invalidates the
      // cached port.
      return getStamp(data.getPathUnderHome("server.xml"));
    }

    @Override
    protected int getPort(JavaeeServerModel data) {
      // A port set in the VM options is used first, without reading the file.
      Integer vmPort = safeParseInt(data.getVmArgument("http.port"));
      if (vmPort != null) return vmPort;
      Integer port = new ConfigFileWrapper<Integer>() {
        @Override
        protected Integer doGet(Element root) {
          Element http = root.getChild("http");
          // A missing http element gives null, as does a port attribute that does not parse.
          return http == null ? null : safeParseInt(http.getAttributeValue("port"));
        }
      }.get(data.getPathUnderHome("server.xml"));
      // Integer.MAX_VALUE marks that no port was found, and the caller then gets the default port.
      return port == null ? Integer.MAX_VALUE : port;
    }
  }
}
