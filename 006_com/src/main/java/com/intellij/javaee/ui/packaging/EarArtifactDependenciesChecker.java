/*
 * Checks the dependencies of an EAR artifact. It first collects what the EAR library directory
 * holds, then walks the EAR's top-level contents to find nested WAR and JAR archives and to map
 * library roots to their output file names. Each WAR is then checked, followed by each JAR. The
 * checks use the library-directory collector, a collector built from the archive's manifest
 * classpath and the jar map, and are handed to the checks inherited from
 * `JavaeeArtifactDependenciesChecker`.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.CompositeElementWithManifest;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.ui.ArtifactProblemsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EarArtifactDependenciesChecker extends JavaeeArtifactDependenciesChecker {
  /**
   * Application descriptor used to read the library directory; it may be null.
   */
  @Nullable private final JavaeeApplication myJavaeeAppDescriptor;

  public EarArtifactDependenciesChecker(ArtifactType artifactType,
                                        ArtifactProblemsHolder manager,
                                        @Nullable JavaeeApplication javaeeAppDescriptor) {
    super(manager, artifactType);
    myJavaeeAppDescriptor = javaeeAppDescriptor;
  }

  public void processEar(final CompositePackagingElement<?> rootElement) {
    String earLibDir = null;
    if (myJavaeeAppDescriptor != null && myJavaeeAppDescriptor.getLibraryDirectory() != null) {
      earLibDir = myJavaeeAppDescriptor.getLibraryDirectory().getStringValue();
    }
    // A missing descriptor, a missing library-directory entry or an empty value all fall back to
    // "lib".
    if (StringUtil.isEmpty(earLibDir)) {
      earLibDir = "lib";
    }
    final LibrariesAndModulesCollector common = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    // `common` gathers the libraries and modules found under the EAR library directory. It is
    // shared by every WAR and JAR check below.
    ArtifactUtil.processDirectoryChildren(rootElement, PackagingElementPath.EMPTY, earLibDir, myContext, myArtifactType, common);

    final Map<VirtualFile, String> jarsToRelativePaths = new HashMap<VirtualFile, String>();
    final List<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>> webApplications
      = new ArrayList<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>>();
    final List<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>> jars
      = new ArrayList<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>>();
    // Walks the root's children, with substitutions, starting from a path that already contains
    // the root. Composite children are sorted by name suffix, ignoring case, so "App.WAR" counts
    // as a web application. Every element visited, composite or not, is passed to `addJars`.
    ArtifactUtil.processElementsWithSubstitutions(rootElement.getChildren(), myContext, myArtifactType,
                                                  PackagingElementPath.EMPTY.appendComposite(rootElement),
                                                  new PackagingElementProcessor<PackagingElement<?>>() {
        @Override
        public boolean process(@NotNull PackagingElement<?> element, @NotNull PackagingElementPath path) {
          if (element instanceof CompositePackagingElement) {
            CompositePackagingElement<?> child = (CompositePackagingElement<?>)element;
            final String name = child.getName();
            if (StringUtil.endsWithIgnoreCase(name, ".war")) {
              webApplications.add(Pair.create(child, path));
            }
            else if (StringUtil.endsWithIgnoreCase(name, ".jar")) {
              jars.add(Pair.create(child, path));
            }
          }
          addJars(element, jarsToRelativePaths, "");
          // Returning true lets the walk go on to the remaining elements.
          return true;
        }
      });

    // All WARs are handled before any JAR, in the order the walk found them.
    for (Pair<? extends CompositePackagingElement<?>, PackagingElementPath> pair : webApplications) {
      processWebApplication(pair.getFirst(), pair.getSecond(), common, rootElement, jarsToRelativePaths);
    }

    for (final Pair<? extends CompositePackagingElement<?>, PackagingElementPath> pair : jars) {
      processJar(pair.getFirst(), pair.getSecond(), common, rootElement, jarsToRelativePaths);
    }
  }

  /**
   * Only file-copy elements with a library root are recorded. The value is `elementPath` joined
   * with the output file name. If the same root is met twice, the later entry replaces the earlier
   * one.
   */
  private static void addJars(final PackagingElement<?> element, final Map<VirtualFile, String> jarsToRelativePaths, final String elementPath) {
    if (element instanceof FileCopyPackagingElement) {
      FileCopyPackagingElement fileCopyElement = (FileCopyPackagingElement)element;
      final VirtualFile jarRoot = fileCopyElement.getLibraryRoot();
      if (jarRoot != null) {
        jarsToRelativePaths.put(jarRoot, DeploymentUtil.concatPaths(elementPath, fileCopyElement.getOutputFileName()));
      }
    }
  }

  private void processJar(final CompositePackagingElement<?> jarRoot, final PackagingElementPath pathToJar,
                          final LibrariesAndModulesCollector common, final CompositePackagingElement<?> earRoot,
                          final Map<VirtualFile, String> jarsToRelativePaths) {

    // Manifest classpath entries of this JAR are resolved against the EAR root, not the JAR.
    final LibrariesAndModulesCollector classpathCollector = collectLibrariesFromClasspath(jarRoot, earRoot);

    // The second collector gathers what is packed inside the JAR itself, with paths starting below
    // `pathToJar`.
    final LibrariesAndModulesCollector collector = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    ArtifactUtil.processElementsWithSubstitutions(jarRoot.getChildren(), myContext, myArtifactType,
                                                  pathToJar.appendComposite(jarRoot), collector);
    checkDependencies(new LibrariesAndModulesCollector[]{collector}, jarRoot, jarsToRelativePaths, pathToJar, classpathCollector, common);
  }

  private void processWebApplication(final CompositePackagingElement<?> warRoot, final PackagingElementPath pathToWar,
                                     final LibrariesAndModulesCollector common, final CompositePackagingElement<?> earRoot,
                                     final Map<VirtualFile, String> jarsToRelativePaths) {
    final LibrariesAndModulesCollector classpathCollector = collectLibrariesFromClasspath(warRoot, earRoot);
    // Hands the WAR over to the inherited overload, together with its manifest-classpath
    // collector.
    processWebApplication(warRoot, pathToWar, jarsToRelativePaths, classpathCollector, common);
  }

  private LibrariesAndModulesCollector collectLibrariesFromClasspath(final CompositePackagingElement<?> archiveRoot,
                                                                     final CompositePackagingElement<?> earRoot) {
    final LibrariesAndModulesCollector classpathCollector = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    // Only archives that carry a manifest are read. For any other archive, or when the manifest
    // gives no classpath, the returned collector is empty.
    if (archiveRoot instanceof CompositeElementWithManifest) {
      final List<String> classpath = myContext.getManifestFileProvider().getClasspathFromManifest(archiveRoot, myArtifactType);
      if (classpath != null) {
        for (String path : classpath) {
          // Each classpath entry is looked up as a path relative to the EAR root, and whatever it
          // resolves to is added to the collector.
          ArtifactUtil.processElementsByRelativePath(earRoot, path, myContext, myArtifactType, PackagingElementPath.EMPTY, classpathCollector);
        }
      }
    }
    return classpathCollector;
  }
}
