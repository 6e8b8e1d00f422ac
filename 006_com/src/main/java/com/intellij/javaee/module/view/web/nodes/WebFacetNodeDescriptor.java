/*
 * Builds the tree node for a web facet: navigation data opens the facet as a virtual file, and the
 * children are the facet's structure plus one node per web fragment resource directory.
 * getChildren calls addWebModuleStructureNodes first, so the structure nodes come before the
 * fragment nodes in the result list. The structure part is left out entirely when the parameters
 * say members are hidden. A fragment directory inside a jar gets a node named after the jar, and
 * any other fragment gets a node named after its module.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.managedbean.ManagedBeanService;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.nodes.ManagedBeanNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.web.CommonFilter;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebFacetNodeDescriptor extends JavaeeFacetNodeDescriptor<WebFacet> {

  public WebFacetNodeDescriptor(WebFacet facet,
                                NodeDescriptor parentDescriptor,
                                Object parameters) {
    super(facet, parentDescriptor, parameters);
  }

  public Object getData(@NotNull String dataId) {
    // Navigation is offered only when the facet has a root and its virtual file exists and is
    // still valid; in every other case this key resolves to null.
    if (CommonDataKeys.NAVIGATABLE.getName().equals(dataId)) {
      if (getFacet().getRoot() == null) return null;
      FacetAsVirtualFileImpl file = getVirtualFile();
      if (file != null && file.isValid()) {
        return new OpenFileDescriptor(myProject, file);
      } else {
        return null;
      }
    }
    return super.getData(dataId);
  }

  @NotNull
  public SimpleNode[] getChildren() {
    final WebFacet webFacet = getFacet();
    // A disposed facet is not queried further, so the node shows no children.
    if (webFacet.isDisposed()) {
      return EMPTY_ARRAY;
    }
    final List<SimpleNode> result = new ArrayList<SimpleNode>();
    addWebModuleStructureNodes(result);
    List<PsiDirectory> fragmentDescriptors = webFacet.getResources();
    for (PsiDirectory fragment : fragmentDescriptors) {
      // Resolving the jar may throw. Any failure is swallowed, and the directory then falls
      // through to the module lookup below.
      try {
        final VirtualFile jar = JarFileSystem.getInstance().getVirtualFileForJar(fragment.getVirtualFile());
        if (jar != null) {
          result.add(new WebFragmentDescriptor(fragment.getParent(), jar, this, getParameters()));
          // This skips the module lookup, so a jar fragment is added only once.
          continue;
        }
      }
      catch (Throwable ignored) {
      }
      // A directory that is neither inside a jar nor inside any module gets no node.
      final Module m = ModuleUtilCore.findModuleForPsiElement(fragment);
      if (m != null) {
        result.add(new WebFragmentDescriptor(fragment.getParent(), m, this, getParameters()));
      }
    }
    return result.toArray(new SimpleNode[0]);
  }

  private void addWebModuleStructureNodes(List<SimpleNode> result) {
    // The cast expects J2EEModuleParameters; any other parameter object throws ClassCastException
    // here.
    final J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    if (!parameters.showMembers()) {
      return;
    }

    final WebFacet webFacet = getFacet();

    final List<WebRoot> webRoots = webFacet.getWebRoots();
    for (WebRoot root : webRoots) {
      final VirtualFile webRoot = root.getFile();
      final PsiDirectory directory;
      // A web root whose file is missing or invalid, or has no matching PSI directory, is skipped.
      if (webRoot != null && webRoot.isValid()) {
        directory = PsiManager.getInstance(myProject).findDirectory(webRoot);
      }
      else {
        directory = null;
      }
      if (directory != null) {
        result.add(new WebRootNodeDescriptor(root, directory, this, parameters));
      }
    }

    ConfigFile[] deploymentDescriptors =
        webFacet.getDescriptorsContainer().getConfigFiles();

    for (ConfigFile descriptor : deploymentDescriptors) {
      // Invalid deployment descriptors are skipped, so stale config files do not appear.
      if (descriptor.isValid()) {
        result.add(new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, this, parameters));
      }
    }

    final WebModel webModel = webFacet.getWebModel();
    for (CommonServlet servlet : webModel.getServlets()) {
      result.add(new ServletNodeDescriptor(servlet, this, parameters));
    }
    for (CommonFilter filter : webModel.getFilters()) {
      result.add(new FilterNodeDescriptor(filter, this, parameters));
    }
    for (CommonListener listener : webModel.getListeners()) {
      result.add(new ListenerNodeDescriptor(listener, this, parameters));
    }

    // Managed beans are listed only outside dumb mode, when indexes are available. The search
    // covers the facet's module together with its dependencies and libraries.
    if (!DumbService.isDumb(myProject)) {
      for (ManagedBean bean : ManagedBeanService.getInstance(myProject)
          .getManagedBeans(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(getFacet().getModule()))) {
        result.add(new ManagedBeanNodeDescriptor(bean, this, parameters));
      }
    }

  }
}
