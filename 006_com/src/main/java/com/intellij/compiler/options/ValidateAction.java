/*
 * Offers and runs JSP/JSPX validation for a web facet through the external compiler. isActive
 * decides whether the action shows and sets its label, either for a selected facet node or for
 * selected JSP files or web-root directories. actionPerformed then gathers JSP files from the
 * facet's web roots or from the selection. It compiles them with a build scope made of the modules
 * packed into the facet's exploded-WAR artifacts, those artifacts and a Jasper validation scope.
 * getWebArtifacts supplies those artifacts to both methods, so the action stays hidden when none
 * has an output path.
 */
package com.intellij.compiler.options;

import com.intellij.compiler.impl.CompileScopeUtil;
import com.intellij.compiler.impl.FileSetCompileScope;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.module.view.JavaeeAbstractAction;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.validation.JasperArtifactValidator;
import com.intellij.javaee.web.validation.JasperValidationScopeProvider;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.api.CmdlineRemoteProto;

public class ValidateAction extends JavaeeAbstractAction {
  /**
   * Both JSP and JSPX count as validatable; the same array is used for the menu label, the
   * recursive file walk and the location test.
   */
  private static final FileType[] JSP_FILE_TYPES = new FileType[]{StdFileTypes.JSP, StdFileTypes.JSPX};

  public ValidateAction() {
    super(J2EEBundle.message("action.name.validate"), J2EEBundle.message("action.description.validate"), null);
  }

  /**
   * A selected facet node always enables the action, even if that facet is not a web facet; the
   * other checks apply only to a file selection.
   */
  protected boolean isActive(@NotNull AnActionEvent e) {
    JavaeeFacet javaeeFacet = e.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
    if (javaeeFacet != null) {
      e.getPresentation().setText(J2EEBundle.message("action.text.validate.facet", javaeeFacet.getName()));
      return true;
    }
    VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
    if (files == null || files.length == 0) return false;

    final Project project = e.getData(CommonDataKeys.PROJECT);
    if (project == null) return false;
    // Only the first selected file decides which web facet is used.
    WebFacet webFacet = WebUtil.getWebFacet(files[0], project);
    if (webFacet == null) return false;

    if (getWebArtifacts(webFacet).isEmpty()) return false;
    // A null text means no selected item is a JSP or a directory inside the facet's web roots, so
    // the action is hidden.
    String text = getJSPsLocationToValidate(webFacet, files);
    if (text == null) {
      return false;
    }

    e.getPresentation().setText(J2EEBundle.message("action.name.validate.location", text));
    return true;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent event) {
    final Project project = event.getData(CommonDataKeys.PROJECT);
    if (project == null) return;

    WebFacet webFacet;
    final JavaeeFacet javaeeFacet = event.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
    // A non-web facet node leaves webFacet null, so the selected files are used instead, as in the
    // file-selection case.
    if (javaeeFacet instanceof WebFacet) {
      webFacet = (WebFacet)javaeeFacet;
    }
    else {
      webFacet = null;
    }
    final List<VirtualFile> originalFileDirs = new ArrayList<VirtualFile>();
    if (webFacet == null) {
      final VirtualFile[] files = event.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
      if (files != null) {
        webFacet = WebUtil.getWebFacet(files[0], project);
        ContainerUtil.addAll(originalFileDirs, files);
      }
    }
    else {
      // For a facet node, all of the facet's web root directories are scanned; roots whose
      // directory cannot be resolved are skipped.
      for (WebRoot webRoot : webFacet.getWebRoots()) {
        final VirtualFile dir = webRoot.getFile();
        if (dir != null) originalFileDirs.add(dir);
      }
    }
    if (webFacet == null || originalFileDirs.size() == 0) return;

    // A LinkedHashSet drops duplicates when selected directories overlap, or when a file and its
    // parent are both selected, and it keeps discovery order.
    final Set<VirtualFile> jspFiles = new LinkedHashSet<VirtualFile>();
    for (VirtualFile dir : originalFileDirs) {
      VfsUtilCore.processFilesRecursively(dir, new Processor<VirtualFile>() {
        @Override
        public boolean process(VirtualFile file) {
          if (!file.isDirectory() && ArrayUtil.contains(file.getFileType(), JSP_FILE_TYPES)) {
            jspFiles.add(file);
          }
          // Returning true keeps the recursive walk going through the whole tree.
          return true;
        }
      });
    }

    final List<Artifact> artifacts = getWebArtifacts(webFacet);
    // The file-set scope has no modules, so only the gathered JSPs form the base scope.
    CompileScope filesScope = new FileSetCompileScope(jspFiles, Module.EMPTY_ARRAY);
    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(artifacts, project);
    final List<CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope> scopes =
      new ArrayList<CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope>();
    // Modules are added unforced, while the artifacts are added with the forced flag set.
    CompileScopeUtil.addScopesForModules(modules, Collections.<Module>emptyList(), scopes, false);
    scopes.add(CompileScopeUtil.createScopeForArtifacts(artifacts, true));
    scopes.add(JasperValidationScopeProvider.createJspValidationScope(artifacts));

    CompileScopeUtil.setBaseScopeForExternalBuild(filesScope, scopes);
    // Marking the scope is what makes the Jasper validator run during this compile; without it the
    // build would only rebuild the artifacts.
    JasperArtifactValidator.setRunValidation(filesScope);
    CompilerManager.getInstance(project).compile(filesScope, null);
  }

  /**
   * Keeps only exploded-WAR artifacts that contain the facet and have an output path.
   */
  private static List<Artifact> getWebArtifacts(WebFacet webFacet) {
    final Collection<Artifact> allArtifacts = JavaeeArtifactUtil.getInstance().getArtifactsContainingFacet(webFacet, ExplodedWarArtifactType.getInstance());
    final List<Artifact> result = new ArrayList<Artifact>();
    for (Artifact artifact : allArtifacts) {
      if (artifact.getOutputPath() != null) {
        result.add(artifact);

      }
    }
    return result;
  }

  @Nullable
  private static String getJSPsLocationToValidate(final WebFacet webFacet, VirtualFile[] files) {
    List<WebRoot> webRoots = webFacet.getWebRoots();
    for (VirtualFile file : files) {
      FileType fileType = file.getFileType();
      if (ArrayUtil.contains(fileType, JSP_FILE_TYPES)) {
        return files.length == 1 ? J2EEBundle.message("location.to.validate.jsp", file.getName()) : J2EEBundle.message("location.to.validate.selected.jsps");
      }
      else if (file.isDirectory() && WebUtil.isInsideWebRoots(file, webRoots)) {
        return files.length == 1 ?
               J2EEBundle.message("location.to.validate.all.jsps.in.directory", file.getName()) :
               J2EEBundle.message("location.to.validate.all.jsps.in.selected.directories");
      }
    }
    return null;
  }
}
