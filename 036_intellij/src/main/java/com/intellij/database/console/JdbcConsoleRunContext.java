/*
 * Builds the launch setup for a separate JVM that runs the remote JDBC server for one local data
 * source. collectClassPath gathers helper jars, the console jars and the data source's own
 * classpath roots. getSdk supplies a JRE from the driver's configured path. tuneParams needs a
 * non-empty driver class and then sets the time zone, native library paths, memory options, the
 * program argument and the working directory. Native libraries are chosen by the bitness of the
 * JDK already set on the parameters, so that JDK decides which native binaries are added.
 */
package com.intellij.database.console;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.DatabaseArtifactList;
import com.intellij.database.dataSource.DatabaseArtifactManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.diagnostic.VMOptions;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.ide.DataManager;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacroManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SimpleJavaSdkType;
import com.intellij.openapi.util.Bitness;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.PathsList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import gnu.trove.TObjectHashingStrategy;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JdkVersionDetector;

public class JdbcConsoleRunContext implements ConsoleRunConfiguration.RunContext {
  private static final Logger LOG = Logger.getInstance(JdbcConsoleRunContext.class);

  /**
   * Roots ending in these suffixes are not put on the classpath; the test ignores case when the
   * local file system is not case sensitive.
   */
  private static final Collection<String> IGNORED_SUFFIXES = Arrays.asList(".txt", ".me", ".info", ".pom", ".xml");

  /**
   * Launched as the child process's entry point, and also used as the marker class that locates
   * the console jar in addJdbcConsoleJars.
   */
  public static final String MAIN_CLASS = "com.intellij.database.remote.RemoteJdbcServer";
  private static final String ZONE_PROPERTY = "user.timezone";
  private static final String LIBRARY_PATH = "java.library.path";

  private final LocalDataSource myDataSource;

  JdbcConsoleRunContext(LocalDataSource dataSource) {
    myDataSource = dataSource;
  }

  /**
   * Adds the jars that hold StringUtilRt and the Trove hashing strategy; the Groovy jar is looked
   * up through JdbcConsole's class and added only when addGroovy is true.
   */
  public static void addUtilJars(@NotNull PathsList cp, boolean addGroovy) {
    cp.add(PathUtil.getJarPathForClass(StringUtilRt.class));
    cp.add(PathUtil.getJarPathForClass(TObjectHashingStrategy.class));
    if (addGroovy) addClassJar(cp, JdbcConsole.class, "groovy.lang.GroovyShell");
  }

  public static void addJdbcConsoleJars(PathsList cp) {
    addClassJar(cp, JdbcEngine.class, MAIN_CLASS);
    addClassJar(cp, JdbcNativeUtil.class, "com.intellij.database.remote.jdba.jdbc.JdbcIntermediateFederatedProvider");
  }

  /**
   * Turns a class name into a resource path, for example "groovy.lang.GroovyShell" becomes
   * "/groovy/lang/GroovyShell.class", and adds the jar or directory that contains it; a class that
   * cannot be found is skipped without error.
   */
  public static void addClassJar(@NotNull PathsList cp, @NotNull Class<?> context, @NotNull String className) {
    String resourceRoot = PathManager.getResourceRoot(context, "/" + className.replace('.', '/') + ".class");
    if (resourceRoot == null) return;
    cp.add(new File(resourceRoot).getAbsoluteFile().getAbsolutePath());
  }

  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  @Override
  public String getMainClassName() {
    return MAIN_CLASS;
  }

  @Override
  public void collectClassPath(PathsList cp) {
    addUtilJars(cp, true);
    addJdbcConsoleJars(cp);
    boolean sensitive = LocalFileSystem.getInstance().isCaseSensitive();
    // an ignored suffix skips the rest of the classpath element's roots
    _out:
    for (SimpleClasspathElement classpathElement : myDataSource.getClasspathElements()) {
      for (String url : classpathElement.getClassesRootUrls()) {
        // The suffix test and the classpath entry both use the presentable local form of the root
        // URL.
        String path = PathUtil.toPresentableUrl(url);
        for (String suffix : IGNORED_SUFFIXES) {
          if (sensitive ? path.endsWith(suffix) : StringUtil.endsWithIgnoreCase(path, suffix)) continue _out;
        }
        cp.add(path);
      }
    }
  }

  @Override
  @Nullable
  public Sdk getSdk() {
    DatabaseDriver driver = myDataSource.getDatabaseDriver();
    // Returns null when the data source has no driver or the driver has no JRE path; otherwise it
    // returns an SDK named "tmp-custom" that is built on the spot from that path.
    String path = driver == null ? null : ((DatabaseDriverImpl)driver).getJrePath();
    return path == null ? null : new SimpleJavaSdkType().createJdk("tmp-custom", path);
  }


  @Override
  public void tuneParams(@NotNull final Project project, @NotNull final SimpleJavaParameters params) throws ExecutionException {
    String driverClass = myDataSource.getDriverClass();
    // Without a driver class the server has nothing to load, so the launch stops with an error
    // that names the data source.
    if (StringUtil.isEmpty(driverClass)) {
      throw new ExecutionException(DatabaseBundle.message("dialog.message.no.driver.class.for", myDataSource.getName()));
    }
    ParametersList vmParams = params.getVMParametersList();
    // UTC is only a default; a user.timezone property already in the VM parameters is kept.
    if (!vmParams.hasProperty(ZONE_PROPERTY)) vmParams.addProperty(ZONE_PROPERTY, "UTC");

    // Bitness is found first because both the extraction of native libraries from archives and the
    // artifact lookup pick binaries for it.
    Bitness bitness = detectBitness(params);
    List<File> nativePaths = getNativeLibrariesPaths(bitness);
    setNativePaths(params, nativePaths);


    // Each heap setting is copied from the IDE's own JVM arguments only when the child parameters
    // do not already contain one.
    setDefaultMemoryOption(vmParams, VMOptions.MemoryKind.HEAP);
    setDefaultMemoryOption(vmParams, VMOptions.MemoryKind.MIN_HEAP);

    ParametersList programParams = params.getProgramParametersList();
    // The driver class goes to the server main class as its program argument.
    programParams.add(driverClass);

    String dir = myDataSource.getWorkingDir();
    // An empty working directory means the default: none for global data sources, the project base
    // path otherwise; a null directory leaves the working directory unset.
    if ("".equals(dir)) dir = myDataSource.isGlobal() ? null : project.getBasePath();
    if (dir != null) {
      params.setWorkingDirectory(expand(project, dir));
    }
  }

  @Nullable
  private static String expand(@NotNull Project project, String dir) {
    JFrame frame = WindowManager.getInstance().getFrame(project);
    DataContext context = DataManager.getInstance().getDataContext(frame);
    try {
      return MacroManager.getInstance().expandSilentMacros(dir, true, context);
    }
    catch (Macro.ExecutionCancelledException ignored) {
      return dir;
    }
  }

  /**
   * Example: the VM parameters have no entry with the kind's option prefix and the IDE was started
   * with such an argument, so that argument is added word for word; when neither has one, nothing
   * is added.
   */
  public void setDefaultMemoryOption(ParametersList vmParams, VMOptions.MemoryKind memoryKind) {
    String value = findMemSet(vmParams.getParameters(), memoryKind);
    if (value != null) return;
    String current = findMemSet(ManagementFactory.getRuntimeMXBean().getInputArguments(), memoryKind);
    if (current == null) return;
    vmParams.add(current);
  }

  @Nullable
  public String findMemSet(@NotNull List<String> parameters, VMOptions.MemoryKind memoryKind) {
    for (String parameter : parameters) {
      if (parameter.startsWith(memoryKind.option)) {
        return parameter;
      }
    }
    return null;
  }

  /**
   * Example on Unix: existing java.library.path "/a" and paths [/b, /c] give "/a:/b:/c".
   * LD_LIBRARY_PATH is extended from the value in the launch env, else the IDE environment, else
   * set to "/b:/c" alone. On a system that is neither Mac, Unix nor Windows, no variable is
   * changed.
   */
  public void setNativePaths(@NotNull final SimpleJavaParameters params, List<File> nativePaths) {
    if (nativePaths.isEmpty()) return;
    ParametersList vmParams = params.getVMParametersList();
    String existing = StringUtil.nullize(vmParams.getPropertyValue(LIBRARY_PATH));
    String path = StringUtil.join(JBIterable.from(nativePaths).map(File::getAbsolutePath), File.pathSeparator);
    vmParams.addProperty(LIBRARY_PATH, existing == null ? path : existing + File.pathSeparator + path);

    String ldPath = SystemInfo.isMac ? "DYLD_FALLBACK_LIBRARY_PATH" : SystemInfo.isUnix ? "LD_LIBRARY_PATH" : SystemInfo.isWindows ? "PATH" : null;
    if (ldPath != null) {
      String prev = StringUtil.nullize(params.getEnv().get(ldPath));
      if (prev == null) prev = StringUtil.nullize(EnvironmentUtil.getEnvironmentMap().get(ldPath));
      String newPath = prev == null ? path : prev + File.pathSeparator + path;
      LOG.info("Extending " + ldPath + " " + prev + "\nto " + newPath);
      params.addEnv(ldPath, newPath);
    }
  }

  @NotNull
  private List<File> getNativeLibrariesPaths(Bitness bitness) {
    DatabaseDriver driver = myDataSource.getDatabaseDriver();
    if (driver == null) return Collections.emptyList();
    List<SimpleClasspathElement> libPaths = driver.getNativeLibraryPaths();
    List<File> result = new ArrayList<>();
    for (SimpleClasspathElement element : libPaths) {
      for (String url : element.getClassesRootUrls()) {
        File file = new File(StringUtil.trimStart(url, "file://"));
        if (StringUtil.endsWithIgnoreCase(url, ".jar") || StringUtil.endsWithIgnoreCase(url, ".zip")) {
          ContainerUtil.addIfNotNull(result, DatabaseArtifactList.getNativeLibrary(file, null, bitness));
        }
        else {
          result.add(file.isFile() ? file.getParentFile() : file);
        }
      }
    }
    DatabaseArtifactList artifacts = DatabaseArtifactManager.getArtifacts();
    for (DatabaseDriver.ArtifactRef artifact : driver.getArtifacts()) {
      if (artifact.getArtifactVersion() == null) continue;
      DatabaseArtifactList.ArtifactVersion version = artifacts.resolve(artifact.getId(), artifact.getArtifactVersion());
      if (version == null) continue;
      List<File> fromArtifacts = DatabaseArtifactList.getNativeLibraries(version, bitness);
      result.addAll(fromArtifacts);
    }

    return result;
  }

  @NotNull
  protected Bitness detectBitness(@NotNull SimpleJavaParameters params) {
    Sdk jdk = params.getJdk();
    String homePath = jdk == null ? null : jdk.getHomePath();
    JdkVersionDetector.JdkVersionInfo info = homePath == null ? null : JdkVersionDetector.getInstance().detectJdkVersionInfo(homePath);
    Bitness bitness = info == null ? Bitness.x64 : info.bitness;
    return bitness;
  }
}
