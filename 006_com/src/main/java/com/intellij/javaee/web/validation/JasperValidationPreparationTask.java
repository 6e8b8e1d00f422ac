/*
 * Prepares JSP validation for a compile run by choosing a Jasper version, making sure that
 * version's jars are in a local download cache, and building a classpath string. execute reads the
 * exploded web artifacts, their modules and the project JDK inside a read action. getJasperVersion
 * and getJspVersion then pick a version from the highest JSP level declared by web facets and from
 * the JDK level. downloadJasperJars fetches the matching file set, described by a bundled
 * jasper.xml, only when the cache holds no jars. The results are stored as user data on the
 * compile scope under three keys.
 */
package com.intellij.javaee.web.validation;

import com.intellij.compiler.options.ValidationConfiguration;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileTask;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileFilters;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.PathsList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileService;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.DownloadableFileSetVersions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * @see JasperArtifactValidator
 */
public class JasperValidationPreparationTask implements CompileTask {
  private static final Logger LOG = Logger.getInstance(JasperValidationPreparationTask.class);
  /**
   * Keys for what execute stores on the compile scope: the chosen version string, the classpath
   * string, and whether a Java compiler is needed (true for V20 or in unit test mode).
   */
  private static final Key<String> JASPER_VERSION_KEY = Key.create("JASPER.VERSION");
  private static final Key<String> JASPER_CLASSPATH_KEY = Key.create("JASPER.CLASSPATH");
  private static final Key<Boolean> JASPER_REQUIRES_JAVA_COMPILER_KEY = Key.create("JASPER.REQUIRES.JAVA.COMPILER");

  @Override
  public boolean execute(@NotNull final CompileContext context) {
    Project project = context.getProject();
    // Preparation continues if either the validator is enabled for the project or the scope asks
    // for validation. Every return in execute is true, so a failed preparation never aborts
    // compilation; problems are reported as error messages instead.
    if (!ValidationConfiguration.shouldValidate(JasperArtifactValidator.getInstance(project), project) && !JasperArtifactValidator.shouldRunValidation(context.getCompileScope())) {
      return true;
    }

    // Filled inside the read action, where the SDK roots are read, and used after the read action
    // ends to append JDK class roots.
    List<String> jdkUrls = new ArrayList<>();
    JasperVersion jasperVersion = ReadAction.compute(() -> {
      Set<Artifact> artifactsToBuild = ArtifactCompileScope.getArtifactsToBuild(project, context.getCompileScope(), true);
      // Only exploded WAR artifacts count; the web facets of the modules they include decide the
      // JSP version.
      List<Artifact> explodedWebArtifacts = ContainerUtil.filter(artifactsToBuild, a -> a.getArtifactType().equals(WebArtifactUtil.getInstance().getExplodedWarArtifactType()));
      Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(explodedWebArtifacts, project);
      Sdk jdk = ProjectRootManager.getInstance(project).getProjectSdk();
      if (jdk == null) {
        context.addMessage(CompilerMessageCategory.ERROR, "Cannot run JSP validation: project JDK isn't specified", null, -1, -1);
        return null;
      }

      JavaSdkVersion projectJdkVersion = JavaSdk.getInstance().getVersion(jdk);
      if (projectJdkVersion == null) {
        context.addMessage(CompilerMessageCategory.ERROR, "Cannot run JSP validation: failed to determine version of project JDK " + jdk.getHomePath(), null, -1, -1);
        return null;
      }
      jdkUrls.addAll(Arrays.asList(jdk.getRootProvider().getUrls(OrderRootType.CLASSES)));
      return getJasperVersion(modules, projectJdkVersion);
    });

    // A null here means an error message (no project JDK or unknown JDK version) was already
    // added.
    if (jasperVersion == null) {
      return true;
    }

    context.getCompileScope().putUserData(JASPER_VERSION_KEY, jasperVersion.getVersionString());
    context.getCompileScope().putUserData(JASPER_REQUIRES_JAVA_COMPILER_KEY, jasperVersion == JasperVersion.V20 || ApplicationManager.getApplication().isUnitTestMode());
    // On failure an error was already reported; the version and compiler flag stay set but the
    // classpath key is not.
    if (!downloadJasperJars(context, jasperVersion)) {
      return true;
    }

    File[] jars = getDownloadedJasperJars(jasperVersion);
    PathsList classPath = new PathsList();
    // Jars named "*-patch.jar" are put at the front of the classpath and excluded from the rest of
    // the downloaded set added later.
    Condition<File> prependFilter = file -> file.getName().matches(".*-patch\\.jar");
    // Classpath order matters: patch jars come first, then the version-specific runtime module, then
    // the V23JAVA7 module for V23JAVA8, then the V20 module, then downloaded jars, then JDK roots.
    // For V20 only the V20 module is added, so it is not listed twice.
    classPath.addAllFiles(ContainerUtil.filter(jars, prependFilter));
    if (jasperVersion != JasperVersion.V20) {
      classPath.add(getJasperRuntimeModulePath(jasperVersion));
    }
    if (jasperVersion == JasperVersion.V23JAVA8) {
      classPath.add(getJasperRuntimeModulePath(JasperVersion.V23JAVA7));
    }
    classPath.add(getJasperRuntimeModulePath(JasperVersion.V20));
    classPath.addAllFiles(ContainerUtil.filter(jars, Conditions.not(prependFilter)));

    // JDK class roots go last; each VFS URL is converted to a local file path before being added.
    for (String url : jdkUrls) {
      classPath.add(PathUtil.getLocalPath(VfsUtilCore.urlToPath(url)));
    }
    context.getCompileScope().putUserData(JASPER_CLASSPATH_KEY, classPath.getPathsString());
    return true;
  }

  @NotNull
  private static String getJasperRuntimeModulePath(JasperVersion jasperVersion) {
    String moduleNameSuffix = jasperVersion.getModuleNameSuffix();
    File classesRoot = new File(PathUtil.getJarPathForClass(JasperValidationPreparationTask.class));
    final File jasperJar;
    if (classesRoot.isFile()) {
      String subDirectory = jasperVersion == JasperVersion.V20 ? "" : "rt/";
      jasperJar = new File(PathManager.getHomePath(), "plugins/JavaEE/lib/" + subDirectory + "jasper-" + moduleNameSuffix.replace('.', '-') + ".jar");
    }
    else {
      jasperJar = new File(classesRoot.getParentFile(), "intellij.javaee.jasper." + moduleNameSuffix);
    }
    LOG.assertTrue(jasperJar.exists(), "Jasper JAR file not found: " + jasperJar.getAbsolutePath());
    //noinspection ConstantConditions
    return jasperJar.getAbsolutePath();
  }

  private static File getJasperDownloadDir(JasperVersion version) {
    // One cache directory per version string, so jars of different versions never mix.
    return new File(PathManager.getSystemPath(), "download-cache/jasper/" + version.getVersionString());
  }

  private static File[] getDownloadedJasperJars(JasperVersion version) {
    // listFiles gives null when the directory does not exist yet; it is replaced by an empty
    // array, so callers only check the length.
    return ObjectUtils.notNull(getJasperDownloadDir(version).listFiles(FileFilters.filesWithExtension("jar")), ArrayUtilRt.EMPTY_FILE_ARRAY);
  }

  private static boolean downloadJasperJars(CompileContext context, JasperVersion version) {
    // Unit test mode never downloads, and the classpath then gets whatever the cache already
    // holds, possibly nothing.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return true;
    }
    File[] files = getDownloadedJasperJars(version);
    // A single jar in the cache counts as already downloaded, so each version is fetched at most
    // once.
    if (files.length != 0) {
      return true;
    }
    
    File downloadDir = getJasperDownloadDir(version);
    final DownloadableFileService service = DownloadableFileService.getInstance();
    DownloadableFileSetVersions<DownloadableFileSetDescription >versions =
      service.createFileSetVersions(null, JasperValidationPreparationTask.class.getResource("/library/jasper.xml"));
    DownloadableFileSetDescription description = findJasperJarsFileSet(versions, version);
    if (description == null) {
      context.addMessage(CompilerMessageCategory.ERROR, "Cannot find Jasper validator for " + version.getVersionString(), null, -1, -1);
      return false;
    }

    try {
      List<Pair<File,DownloadableFileDescription>> pairs = service.createDownloader(description).download(downloadDir);
      // Both the downloader's result and a fresh listing of the cache are checked, since the
      // classpath is built from that listing.
      if (pairs.isEmpty() || getDownloadedJasperJars(version).length == 0) {
        context.addMessage(CompilerMessageCategory.ERROR, "Jasper validator JARs weren't downloaded", null, -1, -1);
        return false;
      }
    }
    catch (IOException e) {
      // The exception is logged at info level and turned into a compile error; false stops execute
      // before the classpath is built.
      LOG.info(e);
      context.addMessage(CompilerMessageCategory.ERROR, "Failed to download Jasper validator JARs: " + e.getMessage(), null, -1, -1);
      return false;
    }
    return true;
  }

  private static DownloadableFileSetDescription findJasperJarsFileSet(DownloadableFileSetVersions<DownloadableFileSetDescription> versions, final JasperVersion version) {
    // Exact string match on the version; returns null when no listed file set matches.
    List<DownloadableFileSetDescription> descriptions = versions.fetchVersions();
    for (DownloadableFileSetDescription description : descriptions) {
      if (description.getVersionString().equals(version.getVersionString())) {
        return description;
      }
    }
    return null;
  }

  @NotNull
  private static JasperVersion getJasperVersion(@NotNull final Set<Module> modules, @NotNull final JavaSdkVersion projectSdkVersion) {
    // Tests always get V23JAVA8 without looking at modules or JDK.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return JasperVersion.V23JAVA8;
    }

    JspVersion jspVersion = getJspVersion(modules);
  
    // JSP 2.0 or a JDK below 1.5 always falls back to V20, whatever else applies.
    if (jspVersion == JspVersion.JSP_2_0 || !projectSdkVersion.isAtLeast(JavaSdkVersion.JDK_1_5)) {
      return JasperVersion.V20;
    }  

    // For example, JSP 2.2 with JDK 1.8 gives V23JAVA8, with JDK 1.7 gives V23JAVA7 because 2.2 is
    // better than 2.1, and with JDK 1.6 gives V21.
    if (projectSdkVersion.isAtLeast(JavaSdkVersion.JDK_1_8)) {
      return JasperVersion.V23JAVA8;
    }
    else if (jspVersion.betterThan(JspVersion.JSP_2_1) && projectSdkVersion.isAtLeast(JavaSdkVersion.JDK_1_7)) {
      return JasperVersion.V23JAVA7;
    }
    else {
      return JasperVersion.V21;
    }
  }

  @NotNull
  private static JspVersion getJspVersion(Set<Module> modules) {
    // Keeps the highest JSP version over all web facets of all modules; facets without a
    // descriptor root or a declared version are skipped.
    JspVersion maxVersion = null;
    for (Module module : modules) {
      for (WebFacet webFacet : WebFacet.getInstances(module)) {
        WebApp root = webFacet.getRoot();
        if (root == null) {
          continue;
        }
        WebAppVersion version = root.getVersion().getValue();
        if (version == null) {
          continue;
        }
        JspVersion jspVersion = version.getJspVersion();
        if (maxVersion == null || jspVersion.betterThan(maxVersion)) {
          maxVersion = jspVersion;
        }
      }
    }
    // With no usable facet, MAX_VERSION is assumed, which steers selection to the newest Jasper
    // the JDK allows.
    return maxVersion != null ? maxVersion : JspVersion.MAX_VERSION;
  }
}
