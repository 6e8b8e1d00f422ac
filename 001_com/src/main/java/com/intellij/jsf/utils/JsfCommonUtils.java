/*
 * Static helpers for JSF support in the IDE. They detect which JSF API level a module sees by
 * looking up marker classes in its classpath scope, and map faces-config view ids to files in the
 * web facet. They also scan JSP pages for EL-referenced managed-bean tags and jsp:include targets,
 * locate resource, library, version and contract directories, and build resource-identifier
 * references. Most lookups start from a Module or a FacesConfig DOM element and go through the web
 * facet and its web roots to PSI files and directories. The class keeps no state apart from one
 * constant; only JSF presence is cached, per module, and it is recomputed after a Java structure
 * modification.
 */
package com.intellij.jsf.utils;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.common.JsfCommonConverter;
import com.intellij.jsf.model.common.JsfConvertersDiscoverer;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.FacesDomModelManager;
import com.intellij.jsf.model.xml.managedBeans.ManagedProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.MapEntriesProperty;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ValuableProperty;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.references.JsfResourceIdentifierReferenceSet;
import com.intellij.jsf.references.JsfResourceNameReference;
import com.intellij.jsf.references.libraries.extensions.iceFaces.IceFacesAceProvider;
import com.intellij.jsf.references.libraries.extensions.iceFaces.IceFacesProvider;
import com.intellij.jsf.references.libraries.extensions.openfaces.OpenFacesProvider;
import com.intellij.jsf.references.libraries.extensions.primeFaces.PrimeFaces_1_2_Provider;
import com.intellij.jsf.references.libraries.extensions.primeFaces.PrimeFaces_3_4_Provider;
import com.intellij.jsf.references.libraries.extensions.richFaces.RichFacesProvider;
import com.intellij.jsp.impl.TldTagDescriptorImpl;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.DirectoryIndex;
import com.intellij.openapi.roots.libraries.JarVersionDetectionUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericValue;
import com.intellij.xml.util.XmlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfCommonUtils {
  /**
   * Local name of the JSP standard action whose page attribute the runtime-include scan collects.
   * It is matched together with the JSP namespace, so same-named tags in other namespaces are
   * descended into rather than collected.
   */
  private final static String INCLUDE_TAG_NAME = "include";

  /**
   * The private constructor blocks instantiation; every member is static.
   */
  private JsfCommonUtils() {
  }

  /**
   * Treats the module as JSF 2.0 or later when the javax.faces.bean.ManagedBean annotation
   * resolves in the module, its dependencies or its libraries. Unlike isClassDefined, it does not
   * wrap the lookup in a smart-mode read action. A null module gives false.
   */
  public static boolean isJsf_2_0(@Nullable Module module) {
    if (module == null) return false;
    PsiClass managedBeanAnno = JavaPsiFacade.getInstance(module.getProject()).findClass(
      "javax.faces.bean.ManagedBean", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    return managedBeanAnno != null;
  }

  /**
   * Version 2.2 is detected by the same check as flow support: whether the FlowDefinition builder
   * class resolves.
   */
  public static boolean isJsf_2_2(@Nullable Module module) {
    return isFlowSupported(module);
  }

  /**
   * Version 2.3 is recognised by WebsocketEvent resolving in the
   * module-with-dependencies-and-libraries scope.
   */
  public static boolean isJsf_2_3(@Nullable Module module) {
    return isClassDefined(module, "javax.faces.event.WebsocketEvent");
  }

  /**
   * @see javax.faces.flow.builder.FlowDefinition
   */
  public static boolean isFlowSupported(@Nullable Module module) {
    return isClassDefined(module, "javax.faces.flow.builder.FlowDefinition");
  }

  /**
   * Resolves the fully qualified name inside runReadActionInSmartMode, which waits until indexing
   * ends, so a caller can block while the project is in dumb mode. A null module returns false
   * without touching any project service.
   */
  public static boolean isClassDefined(@Nullable Module module, @NotNull String definition) {
    if (module == null) return false;
    Project project = module.getProject();
    return DumbService.getInstance(project).runReadActionInSmartMode(() -> {
      PsiClass managedBeanAnno = JavaPsiFacade.getInstance(
        project).findClass(definition, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      return managedBeanAnno != null;
    });
  }

  public static boolean isJsfSupported(@Nullable Module module) {
    return module != null && isModuleContainsJsf(module);
  }


  /**
   * The result is cached on the module itself and tied to the Java structure modification count,
   * so it is recomputed only after that counter moves.
   */
  public static boolean isModuleContainsJsf(@NotNull final Module module) {
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () -> CachedValueProvider.Result.create(calcContainsJsf(module),
                                                                                                                       PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT));
  }

  private static boolean calcContainsJsf(@NotNull final Module module) {
    // Collects every directory the project index maps to the javax.faces.application package, then
    // filters them against this module's scope below.
    Query<VirtualFile> allDirs = DirectoryIndex.getInstance(module.getProject()).getDirectoriesByPackageName("javax.faces.application", false);
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    // JSF counts as present only when such a directory lies in the module's scope and directly
    // contains the compiled ApplicationFactory class. A copy of the package holding only sources
    // does not count.
    return ContainerUtil.exists(allDirs.findAll(), dir -> scope.contains(dir) && dir.findChild("ApplicationFactory.class") != null);
  }

  /**
   * Resolves pageId to a JSP and returns every file it includes, following includes recursively.
   * An unresolvable page, or one that is not a JSP, yields an empty list.
   */
  public static Collection<JspFile> getIncludes(FacesConfig facesConfig, String pageId) {
    JspFile file = getJspFile(facesConfig, pageId);
    if (file != null) {
      return JspUtil.collectAllIncludedFilesRecursively(file, true);
    }
    return Collections.emptyList();
  }

  /**
   * Managed-bean tags referenced from JSF EL anywhere in the page. The set is empty when the page
   * does not resolve to a JSP.
   */
  public static Set<XmlTag> getManagedBeansForPage(FacesConfig facesConfig, String pageId) {
    JspFile file = getJspFile(facesConfig, pageId);
    if (file != null) {
      return getManagedBeansForPage(file);
    }
    return Collections.emptySet();
  }

  @Nullable
  private static JspFile getJspFile(FacesConfig facesConfig, String pageId) {
    // The page is resolved twice: first through getFileByRelativePath, only to learn which web
    // facet holds it, then through that facet's web directory index to get the PSI element. A
    // result that is not a JspFile, such as a directory, gives null.
    VirtualFile file = getFileByRelativePath(facesConfig, pageId);
    if (file != null) {
      Project project = facesConfig.getManager().getProject();
      WebFacet webFacet = WebUtil.getWebFacet(file, project);
      if (webFacet != null) {
        PsiElement element = WebDirectoryUtil.getWebDirectoryUtil(project).findFileByPath(pageId, webFacet);
        if (element instanceof JspFile) {
          return (JspFile)element;
        }
      }
    }
    return null;
  }

  /**
   * Walks the whole JSP tree. Only holders flagged as JSF EL contribute, and each contributes the
   * managed-bean tags its variables resolve to.
   */
  private static Set<XmlTag> getManagedBeansForPage(JspFile jsp) {
    final Set<XmlTag> variables = new HashSet<>();
    jsp.accept(new ELElementVisitor() {
      @Override
      public void visitELExpressionHolder(ELExpressionHolder holder) {
        if (holder.isJSFELHolder()) {
          variables.addAll(getReferences(holder));
        }
      }

      @Override
      public void visitElement(PsiElement element) {
        // Recursion is explicit here: the children of each element are visited before the base
        // handling runs, so nested EL holders are reached at any depth.
        element.acceptChildren(this);
        super.visitElement(element);
      }
    });
    return variables;
  }

  /**
   * Gathers, inside one EL holder, each tag named managed-bean that an EL variable reference
   * resolves to. References resolving to any other element are dropped, and a bean used several
   * times appears once in the set.
   */
  private static Set<XmlTag> getReferences(ELExpressionHolder holder) {
    final Set<XmlTag> variables = new HashSet<>();
    holder.accept(new ELElementVisitor() {

      @Override
      public void visitELVariable(@NotNull ELVariable variable) {
        for (PsiReference reference : variable.getReferences()) {
          PsiElement psiElement = reference.resolve();
          if (psiElement instanceof XmlTag && ((XmlTag)psiElement).getName().equals("managed-bean")) {
            variables.add((XmlTag)psiElement);
          }
        }
      }

      // Only drives the descent, so visitELVariable is reached for variables nested at any depth
      // in the expression.
      public void visitElement(PsiElement element) {
        element.acceptChildren(this);
      }
    });
    return variables;
  }

  /**
   * Page attribute values of the jsp:include actions in the page. The list is empty when the page
   * does not resolve to a JSP.
   */
  public static List<XmlAttributeValue> getRuntimeIncludes(FacesConfig facesConfig, String pageId) {
    JspFile file = getJspFile(facesConfig, pageId);
    if (file != null) {
      return getRuntimeIncludes(file);
    }
    return Collections.emptyList();
  }

  private static List<XmlAttributeValue> getRuntimeIncludes(JspFile jsp) {
    return getRuntimeIncludes(jsp.getDocument().getRootTag());
  }

  /**
   * Depth-first scan. A jsp:include in the JSP namespace contributes the value element of its page
   * attribute, and its own children are not searched; any other tag is descended into. Includes
   * lacking a page attribute or value element are skipped, and the root tag itself is never
   * tested, only its descendants.
   */
  private static List<XmlAttributeValue> getRuntimeIncludes(XmlTag rootTag) {
    List<XmlAttributeValue> result = new ArrayList<>();
    if (rootTag != null) {
      for (XmlTag tag : rootTag.getSubTags()) {
        if (INCLUDE_TAG_NAME.equals(tag.getLocalName()) && "http://java.sun.com/JSP/Page".equals(tag.getNamespace())) {
          XmlAttribute attribute = tag.getAttribute("page", null);
          if (attribute != null) {
            XmlAttributeValue valueElement = attribute.getValueElement();
            if (valueElement != null) {
              result.add(valueElement);
            }
          }
        }
        else {
          result.addAll(getRuntimeIncludes(tag));
        }
      }
    }
    return result;
  }

  @Nullable
  public static FacesConfig getFacesConfigForFile(final WebFacet webFacet, final VirtualFile file) {
    final Project project = webFacet.getModule().getProject();
    for (FacesDomModel facesDomModel : FacesDomModelManager.getInstance(project).getAllModels(webFacet)) {
      FacesConfig facesConfig = facesDomModel.getFacesConfig();
      if (getViewId(facesConfig, file) != null) {
        return facesConfig;
      }
    }
    return null;
  }

  @Nullable
  public static GenericValue<PathReference> getViewId(@NotNull FacesConfig facesConfig, final VirtualFile file) {
    for (NavigationRule navigationRule : facesConfig.getNavigationRules()) {
      if (isResolved(navigationRule.getFromViewId().getValue(), file)) {
        return navigationRule.getFromViewId();
      }
      for (NavigationCase navigationCase : navigationRule.getNavigationCases()) {
        if (isResolved(navigationCase.getToViewId().getValue(), file)) {
          return navigationCase.getToViewId();
        }
      }
    }
    return null;
  }

  /**
   * True only when the reference resolves to a PSI file backed by exactly this virtual file. Null
   * references, directories and unresolved references all count as misses.
   */
  private static boolean isResolved(PathReference value, VirtualFile file) {
    if (value != null) {
      PsiElement psiElement = value.resolve();
      if (psiElement instanceof PsiFile && file.equals(((PsiFile)psiElement).getVirtualFile())) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  public static VirtualFile getFileByRelativePath(final FacesConfig facesConfig, final String pageId) {
    if (pageId == null || pageId.trim().length() == 0 || facesConfig == null) return null;
    //convert DOMFileElement to xml file
    XmlFile xmlFile = (XmlFile)DomUtil.getFile(facesConfig).getOriginalFile();
    Project project = facesConfig.getManager().getProject();
    VirtualFile virtualFile = xmlFile.getVirtualFile();
    // A faces-config with no backing virtual file cannot be tied to a web facet, so no lookup is
    // attempted.
    if (virtualFile == null) return null;
    WebFacet webFacet = WebUtil.getWebFacet(virtualFile, project);
    // webFacet is null when the config lies outside any web facet. The overload then returns null
    // and the navigation-rule fallback below is used.
    VirtualFile file = getFileByRelativePath(webFacet, pageId);
    if (file != null) return file;
    PathReference webPath = getWebPath(facesConfig, pageId);
    if (webPath != null) {
      PsiElement element = webPath.resolve();
      if (element instanceof PsiFile) {
        return ((PsiFile)element).getVirtualFile();
      }
      else if (element instanceof PsiDirectory) {
        return ((PsiDirectory)element).getVirtualFile();
      }
    }
    return null;
  }

  @Nullable
  private static PathReference getWebPath(FacesConfig facesConfig, String pageId) {
    // Compares the raw text of each view id with pageId, so the match is exact and case-sensitive:
    // '/a.jsp' does not match 'a.jsp'. From-view-ids are checked before the cases of the same
    // rule.
    for (NavigationRule rule : facesConfig.getNavigationRules()) {
      if (pageId.equals(rule.getFromViewId().getStringValue())) {
        return rule.getFromViewId().getValue();
      }
      for (NavigationCase aCase : rule.getNavigationCases()) {
        if (pageId.equals(aCase.getToViewId().getStringValue())) {
          return aCase.getToViewId().getValue();
        }
      }
    }
    return null;
  }

  @Nullable
  private static VirtualFile getFileByRelativePath(@Nullable final WebFacet webFacet, final String pageId) {
    if (webFacet != null && pageId != null) {
      return WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findVirtualFileByPath(pageId, webFacet);
    }
    return null;
  }

  /**
   * A directory is shown by navigating to its PSI directory without requesting focus. A file is
   * opened in an editor that takes focus. A page that does not resolve does nothing.
   */
  public static void navigate(FacesConfig facesConfig, String pageName) {
    VirtualFile virtualFile = getFileByRelativePath(facesConfig, pageName);
    if (virtualFile != null) {
      if (virtualFile.isDirectory()) {
        PsiDirectory psiDirectory = PsiManager.getInstance(facesConfig.getManager().getProject()).findDirectory(virtualFile);
        if (psiDirectory != null) {
          psiDirectory.navigate(false);
        }
      }
      else {
        Project project = facesConfig.getManager().getProject();
        OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(project, virtualFile);
        FileEditorManager.getInstance(project).openEditor(openFileDescriptor, true);
      }
    }
  }

  @Nullable
  public static String getRelatedPath(Project project, VirtualFile file) {
    return getRelatedPath(PsiManager.getInstance(project).findFile(file));
  }

  @Nullable
  public static String getRelatedPath(final PsiFile psiFile) {
    if (psiFile == null) {
      return null;
    }

    final WebFacet webFacet = WebUtil.getWebFacet(psiFile);
    if (webFacet != null) {
      final WebRoot webRoot = WebUtil.findParentWebRoot(psiFile.getVirtualFile(), webFacet.getWebRoots());
      if (webRoot != null) {
        String webRootPath = webRoot.getRelativePath();
        webRootPath += (webRootPath.equals("/") ? "" : "/");
        final String relativePath = webRootPath + VfsUtilCore.getRelativePath(psiFile.getVirtualFile(), webRoot.getFile(), '/');
        if (relativePath != null) {
          return relativePath;
        }
      }
    }
    final String name = psiFile.getName();
    assert name != null : psiFile.getVirtualFile();
    return name;
  }

  /**
   * A tag is a faces component when its namespace is one of XmlUtil's JSF core URIs, or when its
   * descriptor comes from a TLD and reports a JSF component for the tag's module. Any other
   * descriptor gives false.
   */
  public static boolean isFacesComponentTag(final XmlTag tag) {
    final String tagNamespace = tag.getNamespace();
    if (Arrays.asList(XmlUtil.JSF_CORE_URIS).contains(tagNamespace)) {
      return true;
    }
    if (tag.getDescriptor() instanceof TldTagDescriptorImpl) {
      Module module = ModuleUtilCore.findModuleForPsiElement(tag);
      final TldTagDescriptorImpl descriptor = (TldTagDescriptorImpl)tag.getDescriptor();
      if (descriptor != null) {
        return descriptor.isJsfComponent(module);
      }
    }
    return false;
  }

  /**
   * Passes the version straight to the template manager, which picks the faces-config template
   * text.
   */
  public static String getFacesConfigTemplateText(@Nullable String version) throws IOException {
    return FacesConfigTemplateManager.getFacesConfigTemplateText(version);
  }

  /**
   * Prefers the version read from the jar that holds FacesServlet. When no jar version is found,
   * or the module is null, it falls back to 2.2 if flow support is visible and to 2.0 otherwise.
   */
  public static String getFacesConfigTemplateTextForModule(@Nullable Module module) throws IOException {
    if (module != null) {
      String version = JarVersionDetectionUtil.detectJarVersion("javax.faces.webapp.FacesServlet", module);
      if (version != null) {
        return FacesConfigTemplateManager.getFacesConfigTemplateText(version);
      }
    }

    final String version =
      isJsf_2_2(module) ? FacesConfigTemplateManager.FacesConfigVersion.VERSION_2_2.getVersionName() :
      FacesConfigTemplateManager.FacesConfigVersion.VERSION_2_0.getVersionName();
    return FacesConfigTemplateManager.getFacesConfigTemplateText(version);
  }

  @NotNull
  public static Set<PsiDirectory> getTopLevelResourcesDirectories(@Nullable Module module) {
    Set<PsiDirectory> dirs = new HashSet<>();
    if (module != null) {
      JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
      // dirs for classpath resources
      collectMetaInfResources(dirs, facade);
      collectSourceResources(dirs, facade);
      // dirs for static resources
      collectWebAppResources(dirs, module);
      // contracts dirs
      dirs.addAll(getContractsDirectories(module));
    }
    return dirs;
  }

  /**
   * Reads the optional WEBAPP_RESOURCES_DIRECTORY context parameter once per facet from web.xml.
   * Its value is resolved as a path relative to each web root, next to the two fixed locations,
   * and folders that do not exist are skipped.
   */
  private static void collectWebAppResources(Set<? super PsiDirectory> dirs, Module module) {

    Collection<WebFacet> webFacets = WebFacet.getInstances(module);
    for (WebFacet webFacet : webFacets) {
      String contextParamResourceDirectory = null;
      ParamValue contextParameter = findContextParameter(webFacet, "javax.faces.WEBAPP_RESOURCES_DIRECTORY");
      if (contextParameter != null) {
        contextParamResourceDirectory = contextParameter.getParamValue().getStringValue();
      }

      for (WebRoot root : webFacet.getWebRoots()) {
        VirtualFile file = root.getFile();
        if (file != null) {
          addResourceDir(dirs, module, file.findChild("resources"));
          addResourceDir(dirs, module, file.findFileByRelativePath("WEB-INF/resources"));
          if (contextParamResourceDirectory != null) {
            addResourceDir(dirs, module, file.findFileByRelativePath(contextParamResourceDirectory));
          }
        }
      }
    }
  }

  /**
   * Adds the PSI directory for a virtual folder; a null folder, or one without a PSI directory, is
   * ignored.
   */
  private static void addResourceDir(@NotNull Set<? super PsiDirectory> dirs, @NotNull Module module, @Nullable VirtualFile resources) {
    if (resources != null) {
      PsiDirectory psiDirectory = PsiManager.getInstance(module.getProject()).findDirectory(resources);
      if (psiDirectory != null) {
        dirs.add(psiDirectory);
      }
    }
  }

  /**
   * Only the META-INF/resources package directories. A null module gives an empty set.
   */
  public static Set<PsiDirectory> getMetaInfResources(@Nullable final Module module) {
    Set<PsiDirectory> set = new HashSet<>();
    if (module != null) {
      collectMetaInfResources(set, JavaPsiFacade.getInstance(module.getProject()));
    }
    return set;
  }

  private static void collectSourceResources(Set<? super PsiDirectory> dirs, JavaPsiFacade facade) {
    // Directories of a top-level package named resources.
    collectDirectories(dirs, facade, "resources");
  }

  private static void collectMetaInfResources(Set<? super PsiDirectory> dirs, JavaPsiFacade facade) {
    // The dotted package form addresses META-INF/resources folders found through the Java package
    // index.
    collectDirectories(dirs, facade, "META-INF.resources");
  }

  @NotNull
  public static Set<PsiDirectory> getContractsDirectories(@Nullable Module module) {
    Set<PsiDirectory> dirs = new HashSet<>();
    if (module != null) {
      collectMetaInfContractDirectories(dirs, JavaPsiFacade.getInstance(module.getProject()), module);
      collectWebAppContracts(dirs, module);
    }
    return dirs;
  }

  /**
   * Each immediate child of the web 'contracts' directory is one contract. Every original virtual
   * directory behind it is added, so a contract spread over several web roots contributes each
   * folder.
   */
  private static void collectWebAppContracts(@NotNull Set<? super PsiDirectory> dirs, @NotNull Module module) {
    Collection<WebFacet> webFacets = WebFacet.getInstances(module);
    for (WebFacet webFacet : webFacets) {
      WebDirectoryElement directoryElement = WebUtil.getWebUtil().findWebDirectoryElement("contracts", webFacet);
      if (directoryElement != null) {
        WebDirectoryElement[] contracts = directoryElement.getChildren();
        for (WebDirectoryElement contractDirectory : contracts) {
          List<VirtualFile> virtualFiles = contractDirectory.getOriginalVirtualFiles();
          for (VirtualFile virtualFile : virtualFiles) {
            PsiDirectory psiDirectory = PsiManager.getInstance(module.getProject()).findDirectory(virtualFile);
            if (psiDirectory != null) {
              dirs.add(psiDirectory);
            }
          }
        }
      }
    }
  }

  /**
   * Each subpackage of META-INF.contracts visible in the module scope is one contract, and all of
   * its directories are added.
   */
  private static void collectMetaInfContractDirectories(@NotNull Set<? super PsiDirectory> dirs, @NotNull JavaPsiFacade facade, @NotNull Module module) {
    PsiPackage psiPackage = facade.findPackage("META-INF.contracts");
    if (psiPackage != null) {
      PsiPackage[] subPackages = psiPackage.getSubPackages(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      for (PsiPackage subPackage : subPackages) {
        ContainerUtil.addAll(dirs, subPackage.getDirectories());
      }
    }
  }

  /**
   * Adds every directory of the named package when the package exists; otherwise the set stays
   * unchanged.
   */
  private static void collectDirectories(@NotNull Set<? super PsiDirectory> dirs, @NotNull JavaPsiFacade facade, @NotNull String qualifiedName) {
    PsiPackage psiPackage = facade.findPackage(qualifiedName);
    if (psiPackage != null) {
      ContainerUtil.addAll(dirs, psiPackage.getDirectories());
    }
  }

  /**
   * Walks resourcesPath segment by segment from the top-level resource directories, keeping only
   * the folders that contain the next segment. For example, 'css/theme' first finds every css
   * folder, then the theme folders inside them. StringTokenizer skips empty segments, so
   * 'css//theme' behaves like 'css/theme'. A whitespace-only segment such as 'css/ /theme' returns
   * an empty set, and so does an empty path.
   */
  public static Set<PsiDirectory> collectDirectories(Module module, String resourcesPath) {
    Set<PsiDirectory> directories = new HashSet<>();
    Set<PsiDirectory> parentDirectories = getTopLevelResourcesDirectories(module);
    StringTokenizer tokenizer = new StringTokenizer(resourcesPath, "/");
    while (tokenizer.hasMoreTokens()) {
      String subDirectory = tokenizer.nextToken().trim();
      if (StringUtil.isEmptyOrSpaces(subDirectory)) return Collections.emptySet();
      directories = getSubdirectories(parentDirectories, subDirectory);
      if (tokenizer.hasMoreTokens()) {
        parentDirectories = directories;
      }
    }
    return directories;
  }

  /**
   * Children named subDirectory of each parent; parents without such a child drop out.
   */
  private static Set<PsiDirectory> getSubdirectories(@NotNull Set<? extends PsiDirectory> parentDirectories, @NotNull String subDirectory) {
    Set<PsiDirectory> directories = new HashSet<>();
    for (PsiDirectory parentDirectory : parentDirectories) {
      PsiDirectory psiDirectory = parentDirectory.findSubdirectory(subDirectory);
      if (psiDirectory != null) {
        directories.add(psiDirectory);
      }
    }
    return directories;
  }

  /**
   * Top-level form: the library path and the resource name are split at the last '/'.
   */
  public static PsiReference[] createTopLevelResourceIdentifierReferences(String contextValue, PsiElement psiElement) {
    return createResourceIdentifierReferences(contextValue, psiElement, "/");
  }

  private static PsiReference[] createResourceIdentifierReferences(String contextValue, PsiElement psiElement, String librarySeparator) {
    return getResourceIdentifierReferences(contextValue, psiElement, librarySeparator, libraryPath ->
      new JsfResourceIdentifierReferenceSet(psiElement, libraryPath, '/', 1)
    );
  }

  public static PsiReference[] createResourceIdentifierReferences(String resourceIdentifier,
                                                                  PsiElement psiElement, final @NotNull Set<PsiDirectory> contexts) {
    return getResourceIdentifierReferences(resourceIdentifier, psiElement, "/", resourcePath -> new JsfResourceIdentifierReferenceSet(psiElement, resourcePath, '/', 1) {
      @Override
      @NotNull
      public Set<PsiDirectory> getResourceLibraryDirectories() {
        return contexts;
      }
    });
  }

  /**
   * Splits at the last separator: 'lib/img/logo.png' with '/' gives library path 'lib/img' and
   * name 'logo.png'. With no separator, the whole text is the library path and the name is empty.
   * The factory's reference set covers the library part, and one name reference is appended after
   * its references.
   */
  private static PsiReference[] getResourceIdentifierReferences(String resourceIdentifier,
                                                                PsiElement psiElement,
                                                                String librarySeparator,
                                                                Function<? super String, ? extends JsfResourceIdentifierReferenceSet>
                                                                  libraryReferenceSetFactory) {
    final int lastSeparator = resourceIdentifier.lastIndexOf(librarySeparator);
    String libraryPath = lastSeparator < 0 ? resourceIdentifier : resourceIdentifier.substring(0, lastSeparator);
    String resourceName = lastSeparator < 0 ? "" : resourceIdentifier.substring(lastSeparator + 1);

    JsfResourceIdentifierReferenceSet libraryReferenceSet = libraryReferenceSetFactory.fun(libraryPath);
    final PsiReference[] psiReferences = libraryReferenceSet.getPsiReferences();
    // The range starts just after the last separator in the element's own text, which may include
    // quotes, and spans the name's length. With no separator in either text, lastIndexOf gives -1,
    // so the range starts at 0 and has length 0.
    final TextRange textRange = TextRange.from(psiElement.getText().lastIndexOf(librarySeparator) + 1, resourceName.length());
    return ArrayUtil.append(psiReferences, createResourceReferenceWithSeparatedLibrary(psiElement, textRange, libraryReferenceSet));
  }

  /**
   * Library-qualified form 'library:name': the part before the last colon is the library, the rest
   * is the resource name.
   */
  public static PsiReference[] createLibraryWithResourceReferences(String contextValue, PsiElement psiElement) {
    return createResourceIdentifierReferences(contextValue, psiElement, ":");
  }

  /**
   * The name reference takes its candidate libraries from the library reference set, so the name
   * resolves against whatever the library part resolved to.
   */
  private static PsiReference createResourceReferenceWithSeparatedLibrary(PsiElement psiElement, TextRange textRange,
                                                                          final JsfResourceIdentifierReferenceSet referenceSet) {
    return new JsfResourceNameReference<PsiLiteralExpression>(psiElement, textRange, true) {
      @Override
      public Set<PsiDirectory> getLibraries() {
        return referenceSet.getLibraries();
      }
    };
  }

  @NotNull
  public static Set<PsiDirectory> getTopLevelLibraryDirectories(@Nullable Module module) {
    return getTopLevelResourcesDirectories(module);
  }

  /**
   * A blank or null library name returns the top-level directories themselves. Otherwise, only
   * each top-level directory's child with that name is kept.
   */
  public static Set<PsiDirectory> getResourceLibraryDirectories(@Nullable Module module, @Nullable String libraryName) {
    Set<PsiDirectory> topLevelResourcesDirectories = getTopLevelResourcesDirectories(module);
    if (StringUtil.isEmptyOrSpaces(libraryName)) {
      return topLevelResourcesDirectories;
    }
    Set<PsiDirectory> directories = new HashSet<>();
    for (PsiDirectory directory : topLevelResourcesDirectories) {
      PsiDirectory subdirectory = directory.findSubdirectory(libraryName);
      if (subdirectory != null) {
        directories.add(subdirectory);
      }
    }
    return directories;
  }

  public static Set<PsiDirectory> getResourceLibraryDirectoriesWithVersions(@Nullable Module module, @Nullable String libraryName) {
    return filterResourceLibraryVersionDirectories(getResourceLibraryDirectories(module, libraryName));
  }

  /**
   * A library directory that has version subfolders is replaced by those subfolders; one without
   * them stays as it is. For example, a lib folder holding 1_0 and 2_1 yields both version
   * folders, not lib.
   */
  @NotNull
  public static Set<PsiDirectory> filterResourceLibraryVersionDirectories(@NotNull Set<? extends PsiDirectory> directories) {
    Set<PsiDirectory> actualDirectories = new HashSet<>();
    for (PsiDirectory directory : directories) {
      Set<PsiDirectory> versions = getVersions(directory);
      if (versions.size() == 0) {
        actualDirectories.add(directory);
      }
      else {
        actualDirectories.addAll(versions);
      }
    }
    return actualDirectories;
  }

  @NotNull
  public static Set<PsiDirectory> getVersions(@NotNull final PsiDirectory subdirectory) {
    Set<PsiDirectory> directories = new HashSet<>();
    // Matches names of digit groups joined by underscores, such as '1', '1_0' or '2_10_3'. Names
    // like '1.0' or 'v1' do not match. Only direct subdirectories are checked.
    Pattern pattern = Pattern.compile("[0-9]+(_[0-9]+)*");
    for (PsiDirectory psiDirectory : subdirectory.getSubdirectories()) {
      String name = psiDirectory.getName();
      if (pattern.matcher(name).matches()) {
        directories.add(psiDirectory);
      }
    }
    return directories;
  }

  @Nullable
  public static PsiType getManagedPropertyExpectedType(@Nullable final ManagedProperty property) {
    if (property instanceof ValuableProperty) return ((ValuableProperty)property).getPropertyClass().getValue();
    if (property instanceof MapEntriesProperty) return findClass(property.getModule(), CommonClassNames.JAVA_UTIL_MAP);
    if (property instanceof ListEntriesProperty) return findClass(property.getModule(), CommonClassNames.JAVA_UTIL_LIST);
    return null;
  }

  @Nullable
  private static PsiClassType findClass(@Nullable Module module, @NotNull final String s) {
    if (module == null) return null;
    final PsiClass psiClass = JavaPsiFacade.getInstance(module.getProject()).findClass(s,
                                                                                       GlobalSearchScope
                                                                                         .moduleWithDependenciesAndLibrariesScope(module));
    return psiClass == null ? null :
           JavaPsiFacade.getInstance(module.getProject()).getElementFactory().createType(psiClass);
  }

  @NotNull
  public static List<FacesDomModel> getAllFacesModels(@NotNull final Module module) {
    List<FacesDomModel> models = new ArrayList<>();
    for (WebFacet webFacet : WebFacet.getInstances(module)) {
      models.addAll(FacesDomModelManager.getInstance(module.getProject()).getAllModels(webFacet));
    }
    return models;
  }

  @NotNull
  public static Set<JsfCommonConverter> getJsfConverters(@Nullable Module module) {
    Set<JsfCommonConverter> converters = new HashSet<>();
    if (module != null) {
      for (JsfConvertersDiscoverer discoverer : JsfConvertersDiscoverer.EP_NAME.getExtensionList()) {
        discoverer.addJsfConverters(module, converters);
      }
    }
    return converters;
  }

  @Nullable
  public static ParamValue findContextParameter(WebFacet webFacet, String paramName) {
    WebApp root = webFacet.getRoot();
    if (root == null) {
      return null;
    }

    List<ParamValue> parameters = root.getContextParams();
    for (ParamValue param : parameters) {
      if (paramName.equals(param.getParamName().getValue())) {
        return param;
      }
    }

    return null;
  }

  /**
   * Builds a new set on each call: the standard JSF html, core and jcp namespaces, plus those
   * declared by the listed component-library providers.
   */
  public static Set<String> getJsfNamespaces() {
    Set<String> namespaces = new HashSet<>();
    namespaces.add("http://java.sun.com/jsf/html");
    namespaces.add("http://xmlns.jcp.org/jsf/html");
    namespaces.add("http://java.sun.com/jsf/core");
    namespaces.add("http://xmlns.jcp.org/jsf/core");
    namespaces.add("http://xmlns.jcp.org/jsf");
    namespaces.addAll(Arrays.asList(RichFacesProvider.NAMESPACES));
    namespaces.addAll(Arrays.asList(OpenFacesProvider.NAMESPACES));
    namespaces.addAll(Arrays.asList(PrimeFaces_1_2_Provider.NAMESPACES));
    namespaces.addAll(Arrays.asList(PrimeFaces_3_4_Provider.NAMESPACES));
    namespaces.addAll(Arrays.asList(IceFacesProvider.NAMESPACES));
    namespaces.addAll(Arrays.asList(IceFacesAceProvider.NAMESPACES));
    return namespaces;
  }
}
