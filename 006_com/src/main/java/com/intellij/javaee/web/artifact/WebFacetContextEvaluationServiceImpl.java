/*
 * Maps paths in a web facet's deployed output back to source directories, and back again. Each web
 * root of the facet gets a prefix path: the location of the including facet inside an artifact,
 * plus the root's URI. All three public queries match paths against these prefixes. The prefixed
 * roots are cached on the facet, and the facets included in each artifact are cached on the
 * artifact. Both caches are rebuilt when artifacts or Java EE facets change; the root list also
 * refreshes on project root changes or when one of its directories changes.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.SmartList;
import com.intellij.util.UriUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFacetContextEvaluationServiceImpl extends WebFacetContextEvaluationService {
  /**
   * Cache stored in the artifact's user data, holding the web facets packed into that artifact
   * together with their output paths.
   */
  private static final Key<CachedValue<List<IncludedFacetWithPath>>> INCLUDED_WEB_FACETS_KEY =
    Key.create("WEB_FACETS_INCLUDED_IN_ARTIFACT");
  /**
   * Cache stored in the facet's user data, holding the facet's web root directories, each paired
   * with its prefix path in the output.
   */
  private static final Key<CachedValue<List<PrefixedVirtualFile>>> WEB_FACET_OUTPUT_FILES_KEY =
    Key.create("WEB_FACET_OUTPUT_FILES");
  private final Project myProject;

  public WebFacetContextEvaluationServiceImpl(Project project) {
    myProject = project;
  }

  @NotNull
  private List<IncludedFacetWithPath> getIncludedFacets(@NotNull final Artifact artifact) {
    CachedValue<List<IncludedFacetWithPath>> cachedValue = artifact.getUserData(INCLUDED_WEB_FACETS_KEY);
    if (cachedValue == null) {
      CachedValuesManager manager = CachedValuesManager.getManager(myProject);
      // Invalidated by any artifact change or any Java EE facet change, since either can alter
      // which facets an artifact includes.
      cachedValue = manager.createCachedValue(() -> {
        final List<IncludedFacetWithPath> result = computeIncludedFacets(artifact);
        return CachedValueProvider.Result.create(result, ArtifactManager.getInstance(myProject).getModificationTracker(),
                                                 JavaeeUtil.getAllJavaeeFacetModificationTracker(myProject));
      }, false);
      artifact.putUserData(INCLUDED_WEB_FACETS_KEY, cachedValue);
    }
    return cachedValue.getValue();
  }

  @NotNull
  private List<IncludedFacetWithPath> computeIncludedFacets(@NotNull final Artifact artifact) {
    final List<IncludedFacetWithPath> result = new SmartList<IncludedFacetWithPath>();
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(myProject).getResolvingContext();
    final WebArtifactUtil webArtifactUtil = WebArtifactUtil.getInstance();
    PackagingElementProcessor<JavaeeFacetResourcesPackagingElement> processor =
      new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
        @Override
        public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
          final JavaeeFacet facet = element.findFacet(context);

          if (facet instanceof WebFacet) {
            result.add(new IncludedFacetWithPath((WebFacet)facet, normalizeRelativePath(path.getPathStringFrom("/", artifact.getRootElement()))));
          }
          return true;
        }

        @Override
        public boolean shouldProcessSubstitution(ComplexPackagingElement<?> element) {
          // Descends into a nested artifact only if the nested artifact is of a web application
          // type or cannot be resolved. Web facets inside other kinds of nested artifacts are not
          // collected.
          if (element instanceof ArtifactPackagingElement) {
            final Artifact artifact = ((ArtifactPackagingElement)element).findArtifact(context);
            if (artifact != null && !webArtifactUtil.isWebApplication(artifact.getArtifactType())) {
              return false;
            }
          }
          return super.shouldProcessSubstitution(element);
        }
      };
    ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(), processor, context, true);
    return result;
  }


  private List<PrefixedVirtualFile> getOutputFiles(@NotNull final WebFacet webFacet) {
    CachedValue<List<PrefixedVirtualFile>> cachedValue = webFacet.getUserData(WEB_FACET_OUTPUT_FILES_KEY);
    if (cachedValue == null) {
      CachedValuesManager manager = CachedValuesManager.getManager(myProject);
      cachedValue = manager.createCachedValue(() -> {
        final List<PrefixedVirtualFile> files = computeOutputFiles(webFacet);
        // Dependencies are the distinct root directories plus project roots and the two trackers,
        // so a change to any of them rebuilds the list.
        final List<Object> dependencies = StreamEx.of(files).<Object>map(PrefixedVirtualFile::getFile).distinct()
          .append(ProjectRootManager.getInstance(myProject),
                  ArtifactManager.getInstance(myProject).getModificationTracker(),
                  JavaeeUtil.getAllJavaeeFacetModificationTracker(myProject)).toList();
        return CachedValueProvider.Result.create(files, dependencies);
      }, false);
      webFacet.putUserData(WEB_FACET_OUTPUT_FILES_KEY, cachedValue);
    }
    return cachedValue.getValue();
  }

  private List<PrefixedVirtualFile> computeOutputFiles(@NotNull final WebFacet webFacet) {
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(myProject).getResolvingContext();
    final Collection<? extends ArtifactType> webTypes = WebArtifactUtil.getInstance().getWebArtifactTypes();
    final Collection<Artifact> artifacts = JavaeeArtifactUtil.getInstance()
      .getArtifactsContainingFacet(webFacet, context, webTypes, false);
    final List<PrefixedVirtualFile> result = new ArrayList<PrefixedVirtualFile>();
    for (Artifact artifact : artifacts) {
      // Collects the roots of every web facet included in each containing artifact, not only the
      // requested facet's roots. Files merged in from other facets therefore resolve too.
      List<IncludedFacetWithPath> facets = getIncludedFacets(artifact);
      for (IncludedFacetWithPath facet : facets) {
        collectWebRoots(facet, result);
      }
    }
    // Fallback when no web artifact contains the facet: its own roots are used at the output top,
    // with an empty prefix.
    if (artifacts.isEmpty()) {
      collectWebRoots(new IncludedFacetWithPath(webFacet, ""), result);
    }
    return result;
  }

  private static void collectWebRoots(IncludedFacetWithPath includedFacet, List<PrefixedVirtualFile> result) {
    final WebFacet facet = includedFacet.getWebFacet();
    final List<WebRoot> webRoot = facet.getWebRoots();
    for (WebRoot root : webRoot) {
      final VirtualFile file = root.getFile();
      if (file != null) {
        // Example: a facet at an empty artifact path with root URI /static gives prefix static/.
        // With root URI /, the normalized URI is empty, so the prefix is empty too.
        String prefixPath = includedFacet.getPathInArtifact() + normalizeRelativePath(root.getURI());
        result.add(new PrefixedVirtualFile(file, prefixPath));
      }
    }
  }

  @Override
  @NotNull
  public List<VirtualFile> getOutputFiles(@NotNull WebFacet webFacet, @NotNull String relativePathInOutput) {
    final List<PrefixedVirtualFile> files = getOutputFiles(webFacet);
    // Example: /static/css normalizes to static/css/. Against prefix static/, the remainder is
    // css/; it is trimmed to css and then looked up under the root directory. Roots whose prefix
    // does not match contribute nothing.
    final String outputPath = normalizeRelativePath(relativePathInOutput);
    final List<VirtualFile> result = new SmartList<VirtualFile>();
    for (PrefixedVirtualFile prefixedFile : files) {
      final String relativePath = getRelativePathIfStartsWith(outputPath, prefixedFile.getPrefixPath());
      if (relativePath != null) {
        final VirtualFile file = prefixedFile.getFile().findFileByRelativePath(UriUtil.trimTrailingSlashes(relativePath));
        ContainerUtil.addIfNotNull(result, file);
      }
    }
    return result;
  }

  @Override
  public boolean processChildren(@NotNull WebFacet webFacet, @NotNull String relativePathInOutput,
                                 @NotNull WebDirectoryElement.WebDirectoryProcessor processor) throws Exception {
    final String outputPath = normalizeRelativePath(relativePathInOutput);
    final List<PrefixedVirtualFile> files = getOutputFiles(webFacet);
    for (PrefixedVirtualFile prefixedFile : files) {
      final String prefixPath = prefixedFile.getPrefixPath();
      final String relativePath = getRelativePathIfStartsWith(outputPath, prefixPath);
      if (relativePath != null) {
        final VirtualFile file = prefixedFile.getFile().findFileByRelativePath(UriUtil.trimTrailingSlashes(relativePath));
        if (file != null) {
          // Children that are no longer valid are skipped.
          for (VirtualFile child : file.getChildren()) {
            if (child.isValid() && !processor.execute(child.getName(), child.isDirectory())) {
              return false;
            }
          }
        }
      }
      else if (prefixPath.startsWith(outputPath)) {
        // the root is mounted deeper: report the next directory of its prefix as a child
        final String nextFileName = prefixPath.substring(outputPath.length());
        // Example: output path empty and prefix static/ give static/. The part before the first
        // slash, static, is reported as a directory.
        final int index = nextFileName.indexOf('/');
        if (index != -1) {
          if (!processor.execute(nextFileName.substring(0, index), true)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  @Override
  public String getRelativeOutputPathForFile(@NotNull WebFacet webFacet, @NotNull VirtualFile file) {
    final List<PrefixedVirtualFile> files = getOutputFiles(webFacet);
    for (PrefixedVirtualFile prefixedFile : files) {
      final String relativePath = VfsUtilCore.getRelativePath(file, prefixedFile.getFile(), '/');
      if (relativePath != null) {
        // Example: a file at css/a.css under a root with prefix static/ normalizes to css/a.css/.
        // That gives static/css/a.css/, and trimming yields static/css/a.css.
        return UriUtil.trimTrailingSlashes(prefixedFile.getPrefixPath() + normalizeRelativePath(relativePath));
      }
    }
    return null;
  }

  @Nullable
  private static String getRelativePathIfStartsWith(@NotNull String path, @NotNull String basePath) {
    if (!path.startsWith(basePath)) return null;
    return path.substring(basePath.length());
  }

  /**
   * Drops one leading slash and ensures a single trailing slash, so prefixes concatenate cleanly.
   * Examples: /a/b becomes a/b/; an empty string stays empty, since an empty path denotes the
   * output top.
   */
  private static String normalizeRelativePath(@NotNull String path) {
    if (StringUtil.startsWithChar(path, '/')) {
      path = path.substring(1);
    }
    if (path.length() > 0 && path.charAt(path.length() - 1) != '/') {
      path += "/";
    }
    return path;
  }

  /**
   * A web facet found inside an artifact, together with its normalized path there. An empty path
   * means the output top.
   */
  private static class IncludedFacetWithPath {
    private final WebFacet myWebFacet;
    private final String myPathInArtifact;

    private IncludedFacetWithPath(@NotNull WebFacet webFacet, @NotNull String pathInArtifact) {
      myWebFacet = webFacet;
      myPathInArtifact = pathInArtifact;
    }

    public WebFacet getWebFacet() {
      return myWebFacet;
    }

    public String getPathInArtifact() {
      return myPathInArtifact;
    }
  }

  /**
   * A web root directory paired with the normalized output path at which its contents appear.
   */
  private static class PrefixedVirtualFile {
    private final VirtualFile myFile;
    private final String myPrefixPath;

    private PrefixedVirtualFile(@NotNull VirtualFile file, @NotNull String prefixPath) {
      myFile = file;
      myPrefixPath = prefixPath;
    }

    public VirtualFile getFile() {
      return myFile;
    }

    public String getPrefixPath() {
      return myPrefixPath;
    }
  }
}
