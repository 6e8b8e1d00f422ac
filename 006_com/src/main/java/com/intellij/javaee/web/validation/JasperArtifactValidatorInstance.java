/*
 * Validates JSP and JSPX pages of exploded WAR artifacts as a generic compiler step. Target
 * selection keeps exploded-WAR artifacts that have an output path, limited to changed artifacts
 * when that set is known. getItems walks the web roots of every web facet packaged into an
 * artifact and builds one item per eligible page, recording its path inside the artifact.
 * processItems passes the changed items to a JasperValidationForArtifactRunner against the
 * artifact's output directory. Only files the runner returns are reported as processed, and all
 * steps share the compile context held in myContext.
 */
package com.intellij.javaee.web.validation;

import com.intellij.compiler.options.ValidationConfiguration;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.generic.DummyPersistentState;
import com.intellij.openapi.compiler.generic.GenericCompilerCacheState;
import com.intellij.openapi.compiler.generic.GenericCompilerInstance;
import com.intellij.openapi.compiler.generic.GenericCompilerProcessingItem;
import com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState;
import com.intellij.openapi.compiler.options.ExcludesConfiguration;
import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.compiler.ArtifactBuildTarget;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.packaging.impl.compiler.ArtifactsCompiler;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import gnu.trove.THashSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JasperArtifactValidatorInstance extends GenericCompilerInstance<ArtifactBuildTarget, JasperValidatorItem, String, VirtualFileWithDependenciesState, DummyPersistentState> {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.web.validation.JasperArtifactValidatorInstance");
  /**
   * Pages with these extensions are skipped in processFileRecursively even when their file type is
   * JSP or JSPX.
   */
  @NonNls private static final Set<String> IGNORED_EXTENSIONS = new THashSet<>(Arrays.asList("jspf", "tag", "tagx"));
  private final JasperArtifactValidator myValidator;

  public JasperArtifactValidatorInstance(JasperArtifactValidator validator, CompileContext context) {
    super(context);
    myValidator = validator;
  }

  @NotNull
  @Override
  public List<ArtifactBuildTarget> getAllTargets() {
    return getTargets(Arrays.asList(ArtifactManager.getInstance(getProject()).getArtifacts()), null);
  }

  @NotNull
  @Override
  public List<ArtifactBuildTarget> getSelectedTargets() {
    // Validation is skipped only when both checks fail; either the validation settings or the
    // compile scope alone is enough to go on.
    if (!ValidationConfiguration.shouldValidate(myValidator, myContext) && !JasperArtifactValidator.shouldRunValidation(myContext.getCompileScope())) {
      LOG.debug("JSP Validation is disabled");
      return Collections.emptyList();
    }

    // May be null, and null makes getTargets accept every artifact in the scope rather than none.
    Set<Artifact> changedArtifacts = ArtifactsCompiler.getChangedArtifacts(myContext);
    if (LOG.isDebugEnabled() && changedArtifacts != null) {
      LOG.debug(changedArtifacts.size() + " artifacts are changed: " + StringUtil.join(changedArtifacts, StringUtil.createToStringFunction(Artifact.class), ","));
    }
    return getTargets(ArtifactCompileScope.getArtifactsToBuild(getProject(), myContext.getCompileScope(), false), changedArtifacts);
  }

  /**
   * Keeps an artifact only if it is an exploded WAR, has a non-empty output path and, when
   * changedArtifacts is given, is in that set; with three exploded WARs of which one is unchanged,
   * two targets result.
   */
  private static List<ArtifactBuildTarget> getTargets(Collection<Artifact> artifacts, @Nullable Set<Artifact> changedArtifacts) {
    final List<ArtifactBuildTarget> targets = new ArrayList<>();
    for (Artifact artifact : artifacts) {
      if (artifact.getArtifactType().equals(ExplodedWarArtifactType.getInstance()) &&
          !StringUtil.isEmpty(artifact.getOutputPath()) &&
          (changedArtifacts == null || changedArtifacts.contains(artifact))) {
        targets.add(new ArtifactBuildTarget(artifact));
      }
    }
    return targets;
  }

  /**
   * Nothing is done for targets that are no longer present.
   */
  @Override
  public void processObsoleteTarget(@NotNull String targetId, @NotNull List<GenericCompilerCacheState<String, VirtualFileWithDependenciesState, DummyPersistentState>> obsoleteItems) {
  }

  @NotNull
  @Override
  public List<JasperValidatorItem> getItems(@NotNull final ArtifactBuildTarget target) {
    final ExcludesConfiguration excludesConfiguration = ValidationConfiguration.getExcludedEntriesConfiguration(getProject());
    final List<JasperValidatorItem> items = new ArrayList<>();
    // Facet, file index, VFS and PSI lookups run inside a read action; items is filled in the
    // lambda and returned once the action has finished.
    ApplicationManager.getApplication().runReadAction(() -> {
      Artifact artifact = target.getArtifact();
      final PackagingElementResolvingContext resolvingContext = ArtifactManager.getInstance(getProject()).getResolvingContext();
      final ProjectFileIndex fileIndex = ProjectRootManager.getInstance(getProject()).getFileIndex();
      // JSP and JSPX files from the compile scope; pages found outside this set get true as the
      // last JasperValidatorItem argument.
      final Set<VirtualFile> filesFromScope = new THashSet<>();
      Collections.addAll(filesFromScope, myContext.getCompileScope().getFiles(StdFileTypes.JSP, false));
      Collections.addAll(filesFromScope, myContext.getCompileScope().getFiles(StdFileTypes.JSPX, false));
      ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(), new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
        @Override
        public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
          JavaeeFacet facet = element.findFacet(resolvingContext);
          if (facet instanceof WebFacet) {
            for (WebRoot webRoot : ((WebFacet)facet).getWebRoots()) {
              final VirtualFile file = webRoot.getFile();
              if (file != null) {
                // The page path starts from the packaging element's path in the artifact joined
                // with the web root's relative path, so pages keep their deployed location.
                processFileRecursively(file, DeploymentUtil.appendToPath(path.getPathString(), webRoot.getRelativePath()), items,
                                       excludesConfiguration, fileIndex, filesFromScope);
              }
            }
          }
          // Returning true lets the traversal continue to the remaining facet resource elements.
          return true;
        }
      }, resolvingContext, true);
      if (LOG.isDebugEnabled()) {
        LOG.debug("Total " + items.size() + " JSP files:");
        // At most the first 20 pages are logged to keep debug output short.
        for (int i = 0; i < Math.min(items.size(), 20); i++) {
          LOG.debug("  " + items.get(i).getJspFile().getPath());
        }
      }
    });
    return items;
  }

  /**
   * Walks a web root depth-first and appends an item for each page that passes every filter,
   * extending pathFromRoot by one name per level.
   */
  private void processFileRecursively(@NotNull VirtualFile file, String pathFromRoot, final List<JasperValidatorItem> items,
                                      ExcludesConfiguration excludesConfiguration, ProjectFileIndex fileIndex, Set<VirtualFile> filesFromScope) {
    // Checked before the directory test, so an excluded directory prunes its whole subtree.
    if (fileIndex.isExcluded(file)) {
      return;
    }
    if (file.isDirectory()) {
      for (VirtualFile child : file.getChildren()) {
        // For example, pathFromRoot "/app" and child "pages" give "/app/pages", then
        // "/app/pages/index.jsp" one level further down.
        processFileRecursively(child, pathFromRoot + "/" + child.getName(), items, excludesConfiguration, fileIndex,
                               filesFromScope);
      }
      return;
    }
    // Files are filtered cheapest first: file type, extension, the facade's included-file check,
    // then the validation excludes.
    if (!StdFileTypes.JSP.equals(file.getFileType()) && !StdFileTypes.JSPX.equals(file.getFileType())) return;
    if (IGNORED_EXTENSIONS.contains(file.getExtension())) return;
    // Files the facade reports as included are not validated as standalone pages.
    if (WebJspFileIndexFacade.getInstance(getProject()).isIncluded(file)) {
      return;
    }
    if (excludesConfiguration.isExcluded(file)) return;

    // findFile can return null; the result is stored in the item as is.
    PsiFile psiFile = PsiManager.getInstance(getProject()).findFile(file);
    items.add(new JasperValidatorItem(file, pathFromRoot, psiFile, !filesFromScope.contains(file)));
  }

  @Override
  public void processItems(@NotNull ArtifactBuildTarget target,
                           @NotNull List<? extends GenericCompilerProcessingItem<JasperValidatorItem, VirtualFileWithDependenciesState, DummyPersistentState>> changedItems,
                           @NotNull List<GenericCompilerCacheState<String, VirtualFileWithDependenciesState, DummyPersistentState>> obsoleteItems,
                           @NotNull OutputConsumer<? super JasperValidatorItem> consumer) {
    if (LOG.isDebugEnabled()) {
      LOG.debug(changedItems.size() + " files will be validated:");
      for (int i = 0; i < Math.min(changedItems.size(), 20); i++) {
        LOG.debug(changedItems.get(i).getItem().getJspFile().getPath());
      }
    }
    Artifact artifact = target.getArtifact();
    String outputPath = artifact.getOutputPath();
    // getTargets only admits artifacts with a non-empty output path, so this holds for any target
    // it produced.
    LOG.assertTrue(outputPath != null, artifact);

    // Maps each page back to its item so the files returned by the runner can be reported; two
    // items with the same file keep only the later one here, though both are validated.
    Map<VirtualFile, JasperValidatorItem> file2Item = new HashMap<>();
    List<JasperValidatorItem> toValidate = new ArrayList<>();
    for (GenericCompilerProcessingItem<JasperValidatorItem,VirtualFileWithDependenciesState,DummyPersistentState> item : changedItems) {
      final JasperValidatorItem validatorItem = item.getItem();
      // In unit test mode every path sent for validation is recorded on the validator.
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        myValidator.addValidatedPath(validatorItem.getJspFile().getPath());
      }
      file2Item.put(validatorItem.getJspFile(), validatorItem);
      toValidate.add(validatorItem);
    }
    JasperValidationForArtifactRunner validator = new JasperValidationForArtifactRunner(getProject(), artifact);
    // The runner validates against the artifact's output directory on disk, so the paths recorded
    // in items are resolved under it.
    File explodedDir = new File(FileUtil.toSystemDependentName(outputPath));
    // A null result reports no item as processed for this target.
    List<VirtualFile> validated = validator.validate(myContext, toValidate, explodedDir);
    if (validated != null) {
      for (VirtualFile file : validated) {
        JasperValidatorItem item = file2Item.get(file);
        // Returned files that do not match a changed item are ignored.
        if (item != null) {
          consumer.addProcessedItem(item);
        }
      }
    }
  }

}
