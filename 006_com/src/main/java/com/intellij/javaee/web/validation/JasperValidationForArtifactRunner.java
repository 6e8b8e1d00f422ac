/*
 * Runs a JSP validator in a separate JVM over the JSP files of an exploded artifact and returns
 * the source files that passed. doValidate first builds the launch parameters under a read action:
 * the Jasper generation chosen from the web facets' JSP version and the project JDK, a class path,
 * and compiler-style options. Before launching, the V23 validator JARs may first have to be
 * downloaded into the IDE system directory. It then starts the process and writes the file list to
 * its stdin. Two pooled threads read stdout and stderr until the process exits. MyCallback turns
 * each stdout verdict into a compiler error or a validated URL, mapped from the exploded copy back
 * to its source file, and advances progress.
 */
package com.intellij.javaee.web.validation;

import com.intellij.compiler.impl.CompilerUtil;
import com.intellij.compiler.impl.javaCompiler.javac.JavacConfiguration;
import com.intellij.compiler.impl.packagingCompiler.IgnoredFileFilter;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.LibrariesAndModulesCollector;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.CompilerModuleExtension;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.ExportableOrderEntry;
import com.intellij.openapi.roots.LanguageLevelProjectExtension;
import com.intellij.openapi.roots.ModuleSourceOrderEntry;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileFilters;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.ParentElementProcessor;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.rt.jasper2.Jasper2Runner;
import com.intellij.rt.jasper2.LineReader;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.PathsList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.download.DownloadableFileDescription;
import com.intellij.util.download.DownloadableFileService;
import com.intellij.util.download.DownloadableFileSetDescription;
import com.intellij.util.download.DownloadableFileSetVersions;

import gnu.trove.THashSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.java.JpsJavaSdkType;

/**
 * Each instance is bound to one project and one artifact. The artifact's name and the project's
 * location hash name the validator's output directory, and the artifact is used to resolve
 * exploded paths back to their sources.
 */
public class JasperValidationForArtifactRunner {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.web.validation.JasperValidationForArtifactRunner");
  @NonNls private static final String DEBUG_JASPER_PROPERTY = "idea.jasper.validator.debug";
  @NonNls private static final String JASPER_TARGET_PACKAGE = "jsp";
  @NonNls
  private static final String[] LIBRARIES = {"xercesImpl.jar", "rt/xml-apis.jar", "ant/lib/ant.jar"};
  private final Project myProject;
  private final Artifact myArtifact;

  public JasperValidationForArtifactRunner(final Project project, final Artifact artifact) {
    myProject = project;
    myArtifact = artifact;
  }

  @Nullable
  public List<VirtualFile> validate(CompileContext context, List<JasperValidatorItem> items, final File explodedDir) {
    final List<File> files = new ArrayList<File>();
    for (JasperValidatorItem item : items) {
      files.add(new File(explodedDir, FileUtil.toSystemDependentName(item.getPathFromRoot())));
    }
    return doValidate(context, files, explodedDir);
  }

  private static File getJasperDownloadDir(JasperVersion version) {
    // Each Jasper version gets its own cache folder under the IDE system path, so V23's JARs are
    // kept apart from any other version.
    return new File(PathManager.getSystemPath(), "download-cache/jasper/" + version.myVersionString);
  }

  private static File[] getDownloadedJasperJars(JasperVersion version) {
    // Returns an empty array, never null, when the folder is missing or cannot be listed, so
    // callers can test for an empty cache with length == 0.
    return ObjectUtils.notNull(getJasperDownloadDir(version).listFiles(FileFilters.filesWithExtension("jar")), ArrayUtilRt.EMPTY_FILE_ARRAY);
  }

  @Nullable
  private JavaParameters computeJasperParameters(Collection<File> filesToValidate, File explodedDirFile, final CompileContext context,
                                                 List<String> jspFileNames) {
    // The output folder is specific to the project and artifact, so different artifacts do not
    // share Jasper output. Any whitespace left after name sanitising becomes '_' so the path can
    // be passed as one argument.
    String outputDirName = "jasper_" + PathUtil.suggestFileName(myArtifact.getName() + "_" + myProject.getLocationHash());
    outputDirName = outputDirName.replaceAll("\\s", "_");
    String outputDir = FileUtil.toSystemDependentName(PathManager.getSystemPath() + "/jasper2output/" + outputDirName);

    final Sdk jdk = ProjectRootManager.getInstance(myProject).getProjectSdk();
    if (jdk == null) {
      context.addMessage(CompilerMessageCategory.ERROR, "Project JDK isn't specified", null, -1, -1);
      return null;
    }

    // This is the -uriroot passed to Jasper. Despite the variable name, it is only made
    // system-dependent, not canonical.
    String webModuleCanonicalExplodedPath = FileUtil.toSystemDependentName(explodedDirFile.getPath());
    for (File file : filesToValidate) {
      String path = FileUtil.toSystemDependentName(file.getPath());
      try {
        // Canonical paths are preferred so the runner receives absolute, normalised names. If
        // canonicalisation fails, the system-dependent path from the line above is used instead.
        // The list is an out-parameter that doValidate later writes to the process stdin and uses
        // to size progress steps.
        path = file.getCanonicalPath();
      }
      catch (IOException ignore) {
      }
      jspFileNames.add(path);
    }
    // With nothing to validate, no process is launched and doValidate returns null.
    if (jspFileNames.size() == 0) {
      return null;
    }
    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(Collections.singletonList(myArtifact), myProject);
    final File outputDirFile = new File(outputDir);
    // The result of mkdirs is not checked. If the folder already exists, the call simply does
    // nothing.
    outputDirFile.mkdirs();

    JavaSdkVersion projectJdkVersion = JavaSdk.getInstance().getVersion(jdk);
    JasperVersion jasperVersion = getJasperVersion(modules, projectJdkVersion);

    JavaParameters javaParameters = new JavaParameters();
    javaParameters.setJdk(jdk);
    ParametersList vmParameters = javaParameters.getVMParametersList();
    // Reuses the javac heap limit from the project's compiler settings, in megabytes, as the
    // validator JVM's -Xmx.
    vmParameters.add("-Xmx" + JavacConfiguration.getOptions(myProject, JavacConfiguration.class).MAXIMUM_HEAP_SIZE + "m");
    // Setting the system property idea.jasper.validator.debug=true makes the child JVM wait for a
    // debugger on socket 2222 before running.
    if (Boolean.parseBoolean(System.getProperty(DEBUG_JASPER_PROPERTY))) {
      vmParameters.add("-Xdebug");
      vmParameters.add("-Xnoagent");
      vmParameters.add("-Djava.compiler=NONE");
      vmParameters.add("-Xrunjdwp:transport=dt_socket,address=2222,suspend=y,server=y");
    }
    List<File> prependClasspathJars = new ArrayList<File>();
    List<File> classpathJars = new ArrayList<File>();
    // Only V23 relies on downloaded JARs, and a failed download aborts the whole validation with
    // an error already reported. Downloaded JARs whose names end in -patch.jar go to the front of
    // the class path so their classes take precedence. All other downloaded JARs go after the
    // runner.
    if (jasperVersion == JasperVersion.V23) {
      if (!downloadJasperJars(context, jasperVersion)) {
        return null;
      }
      File[] jars = getDownloadedJasperJars(jasperVersion);
      Condition<File> prependFilter = new Condition<File>() {
        @Override
        public boolean value(File file) {
          return file.getName().matches(".*-patch\\.jar");
        }
      };
      prependClasspathJars.addAll(ContainerUtil.filter(jars, prependFilter));
      classpathJars.addAll(ContainerUtil.filter(jars, Conditions.not(prependFilter)));
    }

    PathsList classPath = javaParameters.getClassPath();
    classPath.addAllFiles(prependClasspathJars);
    for (String path : LIBRARIES) {
      classPath.add(PathManager.findFileInLibDirectory(path).getAbsolutePath());
    }
    // Adds the JAR or directory that holds the log4j Logger class as loaded in the IDE.
    classPath.add(PathUtil.getJarPathForClass(org.apache.log4j.Logger.class));

    if (jasperVersion == JasperVersion.V21) {
      // When this class was loaded from a JAR, the packaged jasper21_rt.jar from the lib directory
      // is used. Otherwise, for example when running from compiled output folders, a sibling
      // output folder next to this class's root is used. Either way, a missing file trips the
      // assertion.
      File classesRoot = new File(PathUtil.getJarPathForClass(JasperValidationForArtifactRunner.class));
      final File jasperJar;
      if (classesRoot.isFile()) {
        jasperJar = PathManager.findFileInLibDirectory("jasper21_rt.jar");
      }
      else {
        jasperJar = new File(classesRoot.getParentFile(), "intellij.javaee.jasper.v21.rt");
      }
      LOG.assertTrue(jasperJar.exists(), "Jasper JAR file not found: " + jasperJar.getAbsolutePath());
      classPath.add(jasperJar.getAbsolutePath());
    }
    classPath.add(PathUtil.getJarPathForClass(Jasper2Runner.class));
    // V20 and V21 use bundled JARs under rt/jasper2 or rt/jasper2.1 instead of downloaded ones.
    // Files rejected by IgnoredFileFilter are skipped.
    if (jasperVersion == JasperVersion.V20 || jasperVersion == JasperVersion.V21) {
      String libDirName = jasperVersion == JasperVersion.V21 ? "jasper2.1" : "jasper2";
      final File jasper2LibPath = PathManager.findFileInLibDirectory("rt/" + libDirName);
      File[] jasper2Jars = jasper2LibPath.listFiles(new IgnoredFileFilter());
      for (File jasper2Jar : jasper2Jars) {
        classPath.add(FileUtil.toSystemDependentName(jasper2Jar.getPath()));
      }
    }
    classPath.addAllFiles(classpathJars);

    // The JDK class roots are added explicitly, since the validator needs them on its own class
    // path. Each URL is converted to a local path, including entries inside JARs.
    for (String url : jdk.getRootProvider().getUrls(OrderRootType.CLASSES)) {
      classPath.add(PathUtil.getLocalPath(VfsUtil.urlToPath(url)));
    }

    addDependenciesFromLibFolderOfParentEarArtifactToClasspath(classPath);

    // Selects order entries that are exportable with PROVIDED scope, or that are the source entry
    // of a module outside the artifact. These contribute class roots that are not otherwise on
    // this class path.
    Condition<OrderEntry> condition = new Condition<OrderEntry>() {
      @Override
      public boolean value(OrderEntry orderEntry) {
        return orderEntry instanceof ExportableOrderEntry && ((ExportableOrderEntry)orderEntry).getScope() == DependencyScope.PROVIDED
               || orderEntry instanceof ModuleSourceOrderEntry && !modules.contains(((ModuleSourceOrderEntry)orderEntry).getRootModel().getModule());
      }
    };
    // Walks the order entries of the artifact's modules, recursing through exported dependencies
    // and skipping the SDK, which was already added above. It collects class-root URLs only for
    // entries accepted by the condition.
    String[] classpathUrls = ProjectRootManager.getInstance(myProject).orderEntries(modules).withoutSdk().recursively()
      .exportedOnly().satisfying(condition).classes().getUrls();
    for (String url : classpathUrls) {
      classPath.add(PathUtil.getLocalPath(VfsUtil.urlToPath(url)));
    }

    javaParameters.setMainClass("com.intellij.rt.jasper2.Jasper2Runner");

    LanguageLevel languageLevel = LanguageLevelProjectExtension.getInstance(myProject).getLanguageLevel();
    // A project at language level 6 is passed to Jasper as -source 1.5. Every other level is
    // passed as is.
    if (languageLevel == LanguageLevel.JDK_1_6) {
      languageLevel = LanguageLevel.JDK_1_5;
    }
    final ParametersList programParameters = javaParameters.getProgramParametersList();
    programParameters.add("-source");
    programParameters.add(JpsJavaSdkType.complianceOption(languageLevel.toJavaVersion()));
    programParameters.add("-d");
    // The output and uriroot paths are quoted through CompilerUtil.quotePath, so paths containing
    // spaces stay single arguments.
    programParameters.add(CompilerUtil.quotePath(outputDir));
    programParameters.add("-mapped");
    programParameters.add("-compile");
    programParameters.add("-uriroot");
    programParameters.add(CompilerUtil.quotePath(webModuleCanonicalExplodedPath));
    programParameters.add("-p");
    programParameters.add(JASPER_TARGET_PACKAGE);
    if (LOG.isDebugEnabled()) {
      LOG.debug("Validating " + jspFileNames.size() + " files using jasper " + jasperVersion.myVersionString);
      LOG.debug("Classpath:");
      for (String path : classPath.getPathList()) {
        LOG.debug(" " + path);
      }
      LOG.debug("Exploded path:" + webModuleCanonicalExplodedPath);
    }
    return javaParameters;
  }

  private boolean downloadJasperJars(CompileContext context, JasperVersion version) {
    // Any JAR already in the cache folder counts as a complete download, so the network is used
    // only when the folder holds no JARs.
    if (getDownloadedJasperJars(version).length != 0) return true;

    final DownloadableFileService service = DownloadableFileService.getInstance();
    DownloadableFileSetVersions<DownloadableFileSetDescription>
      versions = service.createFileSetVersions(null, getClass().getResource("/library/jasper.xml"));
    final DownloadableFileSetDescription description = findJasperJarsFileSet(versions, version);
    if (description == null) {
      context.addMessage(CompilerMessageCategory.ERROR, "Cannot find Jasper validator for " + version.myVersionString, null, -1, -1);
      return false;
    }
    try {
      List<Pair<File, DownloadableFileDescription>> pairs = service.createDownloader(description).download(getJasperDownloadDir(version));
      // An empty result or an empty folder after the download is treated as failure, so a later
      // call tries again.
      if (pairs.isEmpty() || getDownloadedJasperJars(version).length == 0) {
        context.addMessage(CompilerMessageCategory.ERROR, "Jasper validator JARs weren't downloaded", null, -1, -1);
        return false;
      }
      return true;
    }
    catch (IOException e) {
      // IO failures are reported as a compile error in the context and logged at info level, not
      // thrown, so the caller just stops validating.
      LOG.info(e);
      context.addMessage(CompilerMessageCategory.ERROR, "Failed to download Jasper validator JARs: " + e.getMessage(), null, -1, -1);
      return false;
    }
  }

  private static DownloadableFileSetDescription findJasperJarsFileSet(DownloadableFileSetVersions<DownloadableFileSetDescription> versions,
                                                                      JasperVersion version) {
    // Matches on the exact version string, for example "2.3" for V23. The first match wins, and
    // null means the description has no such version.
    List<DownloadableFileSetDescription> descriptions = versions.fetchVersions();
    for (DownloadableFileSetDescription description : descriptions) {
      if (description.getVersionString().equals(version.myVersionString)) {
        return description;
      }
    }
    return null;
  }

  @NotNull
  private static JasperVersion getJasperVersion(@NotNull final Set<Module> modules, @NotNull final JavaSdkVersion projectSdkVersion) {
    // In unit-test mode the choice is fixed at V21, which needs neither a download nor a
    // particular JDK.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      return JasperVersion.V21;
    }
    final JspVersion jspVersion = getJspVersion(modules);
    // V20 is chosen for JSP 2.0 or a JDK older than 1.5. For example, JSP 2.1 with JDK 1.4 gives
    // V20.
    if (jspVersion == JspVersion.JSP_2_0 || !projectSdkVersion.isAtLeast(JavaSdkVersion.JDK_1_5)) {
      return JasperVersion.V20;
    }
    // V21 is chosen unless the JDK is at least 1.7 and either the JSP version is newer than 2.1 or
    // the JDK is at least 1.8. For example, JSP 2.1 with JDK 1.7 gives V21, JSP 2.1 with JDK 1.8
    // gives V23, and a JSP version newer than 2.1 with JDK 1.6 gives V21.
    if (!(jspVersion.betterThan(JspVersion.JSP_2_1) || projectSdkVersion.isAtLeast(JavaSdkVersion.JDK_1_8)) || 
        !projectSdkVersion.isAtLeast(JavaSdkVersion.JDK_1_7)) {
      return JasperVersion.V21;
    }
    return JasperVersion.V23;
  }

  private void addDependenciesFromLibFolderOfParentEarArtifactToClasspath(final PathsList classPath) {
    PackagingElementResolvingContext resolvingContext = ArtifactManager.getInstance(myProject).getResolvingContext();
    // Visits the artifacts that contain this one. For each exploded EAR among them, the libraries
    // and modules packaged under its lib folder are added to the class path, so JSPs can see
    // classes shared through the enclosing EAR.
    ArtifactUtil.processParents(myArtifact, resolvingContext, new ParentElementProcessor() {
      public boolean process(@NotNull CompositePackagingElement<?> element,
                             @NotNull List<Pair<Artifact, CompositePackagingElement<?>>> parents, @NotNull Artifact artifact) {
        final ArtifactType artifactType = artifact.getArtifactType();
        if (artifactType.equals(ExplodedEarArtifactType.getInstance())) {
          // The collector gathers loose library files, whole libraries and modules found in the
          // EAR's lib directory. Libraries contribute their class roots. Modules contribute their
          // compiler output path, when they have a compiler extension.
          final LibrariesAndModulesCollector collector = new LibrariesAndModulesCollector(resolvingContext, artifactType, true);
          ArtifactUtil.processDirectoryChildren(artifact.getRootElement(), PackagingElementPath.EMPTY, "lib", resolvingContext,
                                                artifactType, collector);
          classPath.addVirtualFiles(collector.getIncludedLibraryFiles());
          for (Library library : collector.getIncludedLibraries()) {
            classPath.addVirtualFiles(library.getFiles(OrderRootType.CLASSES));
          }
          for (Pair<Module, List<PackagingElement<?>>> pair : collector.getUsedModules()) {
            final CompilerModuleExtension extension = CompilerModuleExtension.getInstance(pair.getFirst());
            if (extension != null) {
              classPath.add(extension.getCompilerOutputPath());
            }
          }
        }
        // Returning true keeps the parent walk going, so every qualifying enclosing EAR
        // contributes its lib entries.
        return true;
      }
    }, 2);
  }

  @NotNull
  private static JspVersion getJspVersion(final Set<Module> modules) {
    // Takes the highest JSP version declared by any web facet's web.xml version among the
    // artifact's modules. Facets without a root or a declared version are skipped. If none declare
    // one, JspVersion.MAX_VERSION is used.
    JspVersion maxVersion = null;
    for (final Module module : modules) {
      for (WebFacet webFacet : WebFacet.getInstances(module)) {
        WebApp root = webFacet.getRoot();
        if (root != null) {
          WebAppVersion version = root.getVersion().getValue();
          if (version != null) {
            JspVersion jspVersion = version.getJspVersion();
            if (maxVersion == null || jspVersion.betterThan(maxVersion)) {
              maxVersion = jspVersion;
            }
          }
        }
      }
    }
    return ObjectUtils.notNull(maxVersion, JspVersion.MAX_VERSION);
  }

  @Nullable
  public List<VirtualFile> doValidate(final CompileContext context,
                                      final Collection<File> filesToValidate,
                                      final File explodedDir) {
    final List<String> jspFileNames = new ArrayList<String>();
    final PathsList projectClassPath = new PathsList();
    // Parameters are built inside a read action because they read project model, facet and
    // artifact data. The action also fills jspFileNames as a side effect.
    final JavaParameters javaParameters = ReadAction.compute(new ThrowableComputable<JavaParameters, RuntimeException>() {
      @Override
      public JavaParameters compute() {
        return computeJasperParameters(filesToValidate, explodedDir, context, jspFileNames);
      }
    });
    if (javaParameters == null) return null;

    Future<?> parsingThreadFuture = null;
    Future<?> parsingErrorThreadFuture = null;
    // Each reported file advances progress by 1/n of the total. With 4 JSP files, every file adds
    // 0.25. jspFileNames is non-empty here, because an empty list already made the method return
    // null.
    final MyCallback callback = new MyCallback(context, 1.0 / jspFileNames.size(), explodedDir);
    // The child process inherits the IDE's environment variables in addition to those set by
    // JavaParameters.
    javaParameters.setPassParentEnvs(true);
    try {
      GeneralCommandLine commandLine = javaParameters.toCommandLine();
      final Process process = commandLine.createProcess();
      // Closing the stream through try-with-resources ends the child's stdin, so the runner knows
      // the list is complete. The first line is the class-path string, followed by one JSP path
      // per line.
      try (OutputStream outputStream = process.getOutputStream()) {
        // write class path and file names to process stdin
        outputStream.write(projectClassPath.getPathsString().getBytes());
        outputStream.write('\n');
        for (String fileName : jspFileNames) {
          outputStream.write(fileName.getBytes());
          outputStream.write('\n');
        }
      }
      // Stdout is parsed for verdicts while stderr is drained on another pooled thread, so neither
      // pipe can fill up and block the child before waitFor returns.
      parsingThreadFuture = ApplicationManager.getApplication().executeOnPooledThread(new ParsingThread(process, callback, explodedDir));
      parsingErrorThreadFuture = ApplicationManager.getApplication().executeOnPooledThread(new ParsingErrorThread(process));
      process.waitFor();
    }
    catch (IOException e) {
      LOG.info(e);
      context.addMessage(CompilerMessageCategory.ERROR, e.getMessage(), null, -1, -1);
      return null;
    }
    catch (InterruptedException e) {
      return null;
    }
    catch (ExecutionException e) {
      // If the command line cannot be created, the error is only logged. No reader was started, so
      // the method returns an empty list.
      LOG.error(e);
    }
    finally {
      // Waiting for both readers ensures every verdict has reached the callback before its URL
      // list is read below. Failures inside the readers are ignored.
      if (parsingThreadFuture != null) {
        try {
          parsingThreadFuture.get();
        }
        catch (InterruptedException ignored) {
        }
        catch (java.util.concurrent.ExecutionException ignored) {
        }
      }
      if (parsingErrorThreadFuture != null) {
        try {
          parsingErrorThreadFuture.get();
        }
        catch (InterruptedException e) {
        }
        catch (java.util.concurrent.ExecutionException e) {
        }
      }
    }
    // URLs whose files cannot be found in the virtual file system are dropped. The rest are
    // resolved under a read action.
    final List<String> validatedUrls = callback.mySuccessfullyValidatedUrls;
    final List<VirtualFile> files = new ArrayList<VirtualFile>(validatedUrls.size());
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      public void run() {
        for (String url : validatedUrls) {
          VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
          if (file != null) {
            files.add(file);
          }
        }
      }
    });
    return files;
  }

  @Nullable
  private File translateExplodedFileToWebRootFile(@Nullable File file, File explodedDir) {
    // Maps a file inside the exploded directory back to the source file that the artifact copies
    // to that output path. When there is no relative path or no source, the exploded file itself
    // is returned, so errors are still attached to a real file.
    if (file == null) return null;
    if (FileUtil.isAncestor(explodedDir, file, false)) {
      String relativePath = FileUtil.getRelativePath(explodedDir, file);
      if (relativePath != null) {
        String filePath = FileUtil.toSystemIndependentName(relativePath);
        PackagingElementResolvingContext resolvingContext = ArtifactManager.getInstance(myProject).getResolvingContext();
        VirtualFile sourceFile = ArtifactUtil.findSourceFileByOutputPath(myArtifact, filePath, resolvingContext);
        if (sourceFile != null) {
          return VfsUtilCore.virtualToIoFile(sourceFile);
        }
      }
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("Source file not found for " + file + ", exploded root: " + explodedDir);
    }
    return file;
  }

  /**
   * Runs on the stdout reader thread and collects the results that doValidate reads after the
   * readers finish. myProcessedFiles ensures each source file advances progress only once, even if
   * it is reported more than once.
   */
  private class MyCallback {
    private final CompileContext myContext;
    private final File myExplodedDir;
    private final double myProgressDelta;
    private double myProgressFraction;
    private final List<String> mySuccessfullyValidatedUrls = new ArrayList<String>();
    private final Set<File> myProcessedFiles = new THashSet<File>();

    private MyCallback(CompileContext context, double progressDelta, File explodedDir) {
      myContext = context;
      myExplodedDir = explodedDir;
      myContext.getProgressIndicator().setFraction(myProgressFraction);
      myProgressDelta = progressDelta;
    }

    public boolean isCanceled() {
      // A disposed project also counts as cancelled, which makes ParsingThread destroy the child
      // process.
      return myContext.getProgressIndicator().isCanceled() || myProject.isDisposed();
    }

    public void beforeFileProcessing(File file) {
      myContext.getProgressIndicator().setText("Validating JSP files...");
      myContext.getProgressIndicator().setText2(file.getPath());
    }

    /**
     * A null message means success, so the file's URL is recorded. Otherwise the message is
     * reported as a compile error at the given line and column.
     */
    private void fileProcessed(File processedFile, String errorMessage, int errorLine, int errorColumn) {
      final File originalFile = translateExplodedFileToWebRootFile(processedFile, myExplodedDir);
      String url = originalFile == null ? null : VirtualFileManager
        .constructUrl(LocalFileSystem.getInstance().getProtocol(), FileUtil.toSystemIndependentName(originalFile.getPath()));
      if (errorMessage == null) {
        mySuccessfullyValidatedUrls.add(url);
      }
      else {
        myContext.addMessage(CompilerMessageCategory.ERROR, errorMessage, url, errorLine, errorColumn);
      }
      if (originalFile != null && myProcessedFiles.add(originalFile)) {
        myProgressFraction += myProgressDelta;
        myContext.getProgressIndicator().setFraction(myProgressFraction);
      }
    }
  }

  /**
   * Reads the runner's stdout line by line. Lines starting with VALIDATING, VALIDATE-SUCCESS or
   * VALIDATE-ERROR are markers, and the lines that follow each marker carry the path and, for
   * errors, the line, column and message. Any other line is ignored. myLastProcessedFile remembers
   * the file announced by the last VALIDATING marker.
   */
  private static class ParsingThread implements Runnable {
    private final Process myProcess;
    private final MyCallback myCallback;
    private final File myExplodedDir;
    private File myLastProcessedFile;
    private final LineReader myLineReader;

    @NonNls
    protected static final String NULL_STRING = "null";

    private ParsingThread(final Process process, final MyCallback callback, final File explodedDir) {
      myProcess = process;
      myCallback = callback;
      myExplodedDir = explodedDir;
      myLineReader = new LineReader(process.getInputStream());
    }

    private void processLine(final String line) {
      // Work is done under a read action because the callback resolves artifact source files. The
      // marker's following lines are read from the same LineReader, so they are consumed here and
      // never reach run().
      ApplicationManager.getApplication().runReadAction(new Runnable() {
        public void run() {
          if (line.startsWith("VALIDATING")) {
            // Files that cannot be located are skipped without updating progress text or the
            // last-file marker.
            final File file = findFile(myLineReader.getNextLine());
            if (file == null) return;

            myLastProcessedFile = file;
            myCallback.beforeFileProcessing(file);
          }
          else if (line.startsWith("VALIDATE-SUCCESS")) {
            String filePath = myLineReader.getNextLine();
            final File file = findFile(filePath);
            if (file == null) {
              if (LOG.isDebugEnabled()) {
                LOG.debug(filePath + " file not found");
              }
              return;
            }

            myCallback.fileProcessed(file, null, -1, -1);
            myLastProcessedFile = null;
          }
          else if (line.startsWith("VALIDATE-ERROR")) {
            final File file = findFile(myLineReader.getNextLine());
            // An error record is a path line, a line number, a column, then message lines up to
            // END-MESSAGE. Integer.parseInt throws if either number line is not an integer. The
            // error is still reported without a file if only the message is known.
            final int lineNumber = Integer.parseInt(myLineReader.getNextLine());
            final int column = Integer.parseInt(myLineReader.getNextLine());
            final String errorMessage = parseMessageRemainder();
            if (file != null || errorMessage != null) {
              myCallback.fileProcessed(file, errorMessage, lineNumber, column);
              myLastProcessedFile = null;
            }
          }
        }
      });
    }

    @Nullable
    private String parseMessageRemainder() {
      final StringBuilder buffer = new StringBuilder();
      String errorLine;
      while ((errorLine = myLineReader.getNextLine()) != null) {
        if (errorLine.startsWith("END-MESSAGE")) {
          break;
        }
        if (buffer.length() > 0) {
          buffer.append("\n");
        }
        buffer.append(errorLine);
      }
      String msg = buffer.toString();
      if (msg.equals(NULL_STRING)) {
        msg = null;
      }
      else {
        msg = StringUtil.unescapeXml(msg);
      }
      return msg;
    }

    /**
     * A null path or the literal "null" marker means "the file announced by the last VALIDATING line". Otherwise the path is
     * tried relative to the exploded directory, then as given, then as a URL; null if none exists.
     */
    @Nullable
    private File findFile(String path) {
      if (path == null || Comparing.strEqual(path, NULL_STRING)) {
        return myLastProcessedFile;
      }

      File file = new File(myExplodedDir, FileUtil.toSystemDependentName(path));
      if (file.exists()) {
        return file;
      }
      file = new File(path);
      if (file.exists()) {
        return file;
      }
      // If the path is not a valid URL, file still holds the missing File(path) from above, so the
      // check below fails and null is returned.
      try {
        file = new File(new URL(path).getFile());
      }
      catch (MalformedURLException e) {
        //ignore
      }
      if (file.exists()) {
        return file;
      }
      return null;
    }

    public void run() {
      // Cancellation is checked before every line. Destroying the process ends its output stream,
      // and the loop also stops at end of stream.
      while (true) {
        if (myCallback.isCanceled()) {
          myProcess.destroy();
          break;
        }
        final String line = myLineReader.getNextLine();
        if (line == null) {
          break;
        }
        processLine(line);
      }
    }
  }

  /**
   * Reads the child's whole stderr into memory and logs it at debug level once the stream closes.
   * Read errors are ignored.
   */
  private static class ParsingErrorThread implements Runnable {
    private final InputStream myInputStream;

    private ParsingErrorThread(final Process process) {
      myInputStream = process.getErrorStream();
    }

    public void run() {
      try {
        final char[] chars = FileUtil.adaptiveLoadText(new InputStreamReader(myInputStream));
        LOG.debug(new String(chars));
      }
      catch (IOException e) {
      }
    }
  }

  /**
   * The three Jasper generations this runner can launch. The version string names each download
   * cache folder and selects the matching file set in the download description.
   */
  private enum JasperVersion {
    V20("2.0"),
    V21("2.1"),
    V23("2.3");
    private final String myVersionString;

    JasperVersion(String versionString) {
      myVersionString = versionString;
    }
  }
}
