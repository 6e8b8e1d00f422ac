// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.web.facet;

import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.List;

public class WebFacet extends com.intellij.javaee.facet.JavaeeFacet {
  public static final com.intellij.facet.FacetTypeId<WebFacet> ID = new com.intellij.facet.FacetTypeId<>("web");

  private final Module myModule;

  public WebFacet() {
    this(null);
  }

  public WebFacet(Module module) {
    super(null, module, "Web", null, null);
    myModule = module;
  }

  public WebFacet(com.intellij.facet.FacetType facetType, Module module, String name, Object configuration, com.intellij.facet.Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    myModule = module;
  }

  public Module getModule() {
    return myModule;
  }

  /** The module's web facets. */
  public static Collection<WebFacet> getInstances(Module module) {
    return module == null ? List.of() : com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(ID);
  }

  public WebModel getWebModel() {
    return new WebModel() {};
  }

  private final List<WebRoot> myWebRoots = new java.util.ArrayList<>();

  public List<WebRoot> getWebRoots() {
    return myWebRoots;
  }

  /** Maps the folder to the path in the web application. */
  public WebRoot addWebRoot(com.intellij.openapi.vfs.VirtualFile directory, String relativePath) {
    WebRoot root = new WebRoot(directory, relativePath);
    myWebRoots.add(root);
    return root;
  }

  /** Maps the folder at the URL to the path in the web application; null where the folder is not found. */
  public WebRoot addWebRoot(String directoryUrl, String relativePath) {
    com.intellij.openapi.vfs.VirtualFile directory = com.intellij.openapi.vfs.VirtualFileManager.getInstance().findFileByUrl(directoryUrl);
    return directory == null ? null : addWebRoot(directory, relativePath);
  }

  public List<WebRoot> getWebRoots(boolean includeParentFacets) {
    return getWebRoots();
  }

  public com.intellij.javaee.model.enums.WebAppVersion getWebAppVersion() {
    return com.intellij.javaee.model.enums.WebAppVersion.WebAppVersion_3_1;
  }

  /**
   * The facet's deployment descriptors as the host finds them: a descriptor of a kind is the file of its folder and name
   * (WEB-INF/web.xml, WEB-INF/glassfish-web.xml) under a web root mapped to the application's root.
   */
  @Override
  public com.intellij.util.descriptors.ConfigFileContainer getDescriptorsContainer() {
    return new com.intellij.util.descriptors.ConfigFileContainer() {
      @Override
      public com.intellij.util.descriptors.ConfigFile getConfigFile(com.intellij.util.descriptors.ConfigFileMetaData metaData) {
        for (WebRoot root : getWebRoots()) {
          com.intellij.openapi.vfs.VirtualFile folder = root.getFile();
          String path = root.getRelativePath();
          if (folder == null || !(path == null || path.isEmpty() || path.equals("/"))) continue;
          com.intellij.openapi.vfs.VirtualFile file = folder.findFileByRelativePath(metaData.getDirectoryPath() + "/" + metaData.getFileName());
          if (file == null) continue;
          return new com.intellij.util.descriptors.ConfigFile() {
            @Override
            public com.intellij.psi.xml.XmlFile getPsiFile() {
              if (myModule == null) return null;
              com.intellij.psi.PsiFile psiFile = com.intellij.psi.PsiManager.getInstance(myModule.getProject()).findFile(file);
              return psiFile instanceof com.intellij.psi.xml.XmlFile ? (com.intellij.psi.xml.XmlFile)psiFile : null;
            }

            @Override
            public com.intellij.util.descriptors.ConfigFileMetaData getMetaData() {
              return metaData;
            }

            @Override
            public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
              return file;
            }
          };
        }
        return null;
      }
    };
  }

  /** The root of the facet's web.xml model; null where it has none. */
  public com.intellij.javaee.model.xml.web.WebApp getRoot() {
    return null;
  }

  /** The facet's web.xml roots: its root where it has one. */
  public List<com.intellij.javaee.model.xml.web.WebApp> getWebApps() {
    com.intellij.javaee.model.xml.web.WebApp root = getRoot();
    return root == null ? List.of() : List.of(root);
  }

  /** The META-INF/resources folders that the facet's module sees. */
  public List<com.intellij.psi.PsiDirectory> getResources() {
    return new java.util.ArrayList<>();
  }

  /** Takes the root out of the facet. */
  public void removeWebRoot(WebRoot root) {
    myWebRoots.remove(root);
  }

  /** The facet's source roots. */
  public java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getSourceRoots() {
    return java.util.List.of();
  }

  private final java.util.List<String> myWebSourceRootUrls = new java.util.ArrayList<>();

  public java.util.List<String> getWebSourceRootUrls() {
    return myWebSourceRootUrls;
  }

  /** The facet's web.xml descriptor (the stand-in's facets keep none: null). */
  public com.intellij.util.descriptors.ConfigFile getWebXmlDescriptor() {
    return null;
  }

  /** Maps the folder at the URL to the path, as addWebRoot does, without telling listeners. */
  public WebRoot addWebRootNoFire(String directoryUrl, String relativePath) {
    return addWebRoot(directoryUrl, relativePath);
  }

  /** Adds a source root whose classes the facet's web application holds. */
  public void addWebSourceRoot(String url) {
    myWebSourceRootUrls.add(url);
  }
}
