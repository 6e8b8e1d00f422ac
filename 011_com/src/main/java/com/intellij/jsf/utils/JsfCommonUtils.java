/*
 * Static helpers that let the JSF support find which JSF API a module uses, map faces-config page
 * ids to files and JSP PSI, collect what a page uses, locate JSF resource and contract
 * directories, and build references for resource identifiers. Page helpers taking a FacesConfig
 * and pageId go through getFileByRelativePath, which tries the web facet's web directories first
 * and then navigation-rule view ids; getJspFile adds a second lookup that yields the JSP PSI.
 * Resource lookups start from getTopLevelResourcesDirectories, a union of package-based, web-root
 * and contract directories that collectDirectories, getResourceLibraryDirectories and the version
 * filter then narrow. The class holds no mutable state; only the per-module JSF presence flag is
 * cached, through CachedValuesManager.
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
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.DirectoryIndex;
import com.intellij.openapi.roots.libraries.JarVersionDetectionUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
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
   * Local name of the JSP include element; getRuntimeIncludes also checks the JSP namespace before
   * treating a tag as an include.
   */
  private static final String INCLUDE_TAG_NAME = "include";

  /**
   * Static-only helper, so instances are not allowed.
   */
  private JsfCommonUtils() {
  }

  /**
   * Treats the module as JSF 2.0 or later when the javax.faces.bean.ManagedBean class resolves in
   * the module scope with dependencies and libraries. A null module gives false.
   */
  public static boolean isJsf_2_0(@Nullable final Module module) {
    if(module == null) return false;
    PsiClass managedBeanAnno = JavaPsiFacade.getInstance(module.getProject()).findClass("javax.faces.bean.ManagedBean", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    return managedBeanAnno != null;
  }

  /**
   * The flow API is used as the marker for 2.2, so this is the same test as isFlowSupported.
   */
  public static boolean isJsf_2_2(@Nullable final Module module) {
    return isFlowSupported(module);
  }

  public static boolean isFlowSupported(@Nullable final Module module) {
    if (module == null) return false;
    final Project project = module.getProject();

    // Class lookup needs indexes, so the search runs as a read action once the project leaves dumb
    // mode, rather than failing during indexing.
    return DumbService.getInstance(project).runReadActionInSmartMode(() -> {
      PsiClass managedBeanAnno =
        JavaPsiFacade.getInstance(project).findClass("javax.faces.flow.builder.FlowDefinition", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      return managedBeanAnno != null;
    });
  }

  /**
   * Null-tolerant wrapper: a null module counts as not having JSF.
   */
  public static boolean isJsfSupported(@Nullable Module module) {
    return module != null && isModuleContainsJsf(module);
  }

  public static boolean isModuleContainsJsf(@NotNull final Module module) {
    // The result is cached on the module and recomputed only after the project's Java structure
    // modification count changes, so repeated checks do not rescan directories.
    return CachedValuesManager.getManager(module.getProject()).getCachedValue(module, () ->
      CachedValueProvider.Result.create(calcContainsJsf(module), PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT));
  }

  /**
   * Looks for a compiled ApplicationFactory.class in any directory of package
   * javax.faces.application that lies inside the module scope with dependencies and libraries. It
   * checks the class file directly instead of resolving PSI classes.
   */
  private static boolean calcContainsJsf(@NotNull Module module) {
    Query<VirtualFile> dirs = DirectoryIndex.getInstance(module.getProject()).getDirectoriesByPackageName("javax.faces.application", false);
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    return ContainerUtil.exists(dirs.findAll(), dir -> scope.contains(dir) && dir.findChild("ApplicationFactory.class") != null);
  }

  /**
   * Resolves the page to a JSP and returns every file it includes, recursively; the result is
   * empty when the page is not found or is not a JSP.
   */
  public static Collection<JspFile> getIncludes(final FacesConfig facesConfig, final String pageId) {
    JspFile file = getJspFile(facesConfig, pageId);

    if (file != null) {
      return JspUtil.collectAllIncludedFilesRecursively(file, true);
    }

    return Collections.emptyList();
  }

  /**
   * Returns the managed-bean tags that the page's JSF EL expressions refer to; empty when the page
   * is not a JSP.
   */
  public static Set<XmlTag> getManagedBeansForPage(final FacesConfig facesConfig, final String pageId) {
    JspFile file = getJspFile(facesConfig, pageId);

    if (file != null) {
      return getManagedBeansForPage(file);
    }

    return Collections.emptySet();
  }

  /**
   * Two lookups: getFileByRelativePath confirms the page exists and yields a file whose web facet
   * can be found, then the pageId is resolved again through that facet's web directories. Only a
   * JSP result is returned; null if either step fails.
   */
  @Nullable
  private static JspFile getJspFile(final FacesConfig facesConfig, final String pageId) {
    VirtualFile file = getFileByRelativePath(facesConfig, pageId);

    if (file != null) {
      final Project project = facesConfig.getManager().getProject();
      WebFacet webFacet = WebUtil.getWebFacet(file, project);

      if (webFacet != null) {
        final PsiElement element = WebDirectoryUtil.getWebDirectoryUtil(project).findFileByPath(pageId, webFacet);
        if (element instanceof JspFile) return (JspFile)element;
      }
    }

    return null;
  }

  /**
   * visitElement recurses into children before calling super, so the whole tree is walked and each
   * EL holder is reached. Only holders flagged as JSF EL contribute, and the HashSet merges beans
   * referenced more than once.
   */
  private static Set<XmlTag> getManagedBeansForPage(final JspFile file) {
    final Set<XmlTag> variables = new HashSet<XmlTag>();
    file.accept(new ELElementVisitor() {
      public void visitELExpressionHolder(final ELExpressionHolder el) {
        if (el.isJSFELHolder()) {
          variables.addAll(getReferences(el));
        }
      }

      @Override
      public void visitElement(PsiElement element) {
        element.acceptChildren(this);
        super.visitElement(element);
      }
    });
    return variables;
  }

  /**
   * Within one EL holder, resolves every reference of every EL variable and keeps targets that are
   * XmlTags named exactly managed-bean. The visitElement override only recurses into children and
   * does not call super.
   */
  private static Set<XmlTag> getReferences(final ELExpressionHolder el) {
    final Set<XmlTag> variables = new HashSet<XmlTag>();
    el.accept(new ELElementVisitor() {
      public void visitELVariable(@NotNull final ELVariable variable) {
        for (PsiReference ref : variable.getReferences()) {
          PsiElement elem = ref.resolve();
          // The instanceof test also drops references that resolve to null.
          if (!(elem instanceof XmlTag)) {
            continue;
          }
          if (((XmlTag)elem).getName().equals("managed-bean")) {
            variables.add((XmlTag)elem);
          }
        }
      }

      @Override
      public void visitElement(PsiElement element) {
        element.acceptChildren(this);
      }
    });
    return variables;
  }

  /**
   * Returns the page attribute values of runtime include tags in the page, in document order;
   * empty when the page is not a JSP.
   */
  public static List<XmlAttributeValue> getRuntimeIncludes(final FacesConfig facesConfig, final String pageId) {
    JspFile file = getJspFile(facesConfig, pageId);

    if (file != null) {
      return getRuntimeIncludes(file);
    }

    return Collections.emptyList();
  }

  private static List<XmlAttributeValue> getRuntimeIncludes(final JspFile file) {
    return getRuntimeIncludes(file.getDocument().getRootTag());
  }

  /**
   * Depth-first walk over sub-tags; the root tag itself is never tested. A matching include
   * contributes its page value element and its children are not searched, while any other tag is
   * descended into. A null root gives an empty list.
   */
  private static List<XmlAttributeValue> getRuntimeIncludes(final XmlTag rootTag) {
    List<XmlAttributeValue> result = new ArrayList<XmlAttributeValue>();

    if (rootTag != null) {
      for (XmlTag xmlTag : rootTag.getSubTags()) {
        // Both local name and namespace must match, so an include under any prefix bound to the
        // JSP namespace counts, and include tags of other namespaces are searched as ordinary
        // containers.
        if (JsfCommonUtils.INCLUDE_TAG_NAME.equals(xmlTag.getLocalName()) &&
            "http://java.sun.com/JSP/Page".equals(xmlTag.getNamespace())) {
          XmlAttribute attr = xmlTag.getAttribute("page", null);

          // An include with no page attribute, or whose attribute has no value element, adds
          // nothing.
          if (attr != null) {
            XmlAttributeValue valueElement = attr.getValueElement();

            if (valueElement != null) {
              result.add(valueElement);
            }
          }
        } else {
          result.addAll(getRuntimeIncludes(xmlTag));
        }
      }
    }

    return result;
  }

  /**
   * Returns the first faces-config of the facet whose navigation rules point at the file through a
   * from-view-id or to-view-id; when several match, the order of getAllModels decides. Null if
   * none match.
   */
  @Nullable
  public static FacesConfig getFacesConfigForFile(final WebFacet webFacet, final VirtualFile file) {
    final Project project = webFacet.getModule().getProject();
    List<FacesDomModel> models = FacesDomModelManager.getInstance(project).getAllModels(webFacet);

    for (FacesDomModel domModel : models) {
      FacesConfig facesConfig = domModel.getFacesConfig();

      if (getViewId(facesConfig, file) != null) {
        return facesConfig;
      }
    }

    return null;
  }

  /**
   * Scans rules in order and, for each rule, checks its from-view-id before its cases'
   * to-view-ids, returning the matching GenericValue wrapper. Example: a rule from /a.jsp with a
   * case to /b.jsp; for b.jsp the from check fails and the case's to-view-id is returned.
   */
  @Nullable
  public static GenericValue<PathReference> getViewId(@NotNull final FacesConfig facesConfig, final VirtualFile file) {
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
   * A match needs the reference to resolve to a PsiFile whose virtual file equals the given file;
   * directories, other elements and unresolved references do not match.
   */
  private static boolean isResolved(final PathReference value, final VirtualFile file) {
    if (value != null) {
      final PsiElement element = value.resolve();
      if (element instanceof PsiFile && file.equals(((PsiFile)element).getVirtualFile())) return true;
    }
    return false;
  }

  /**
   * Returns null for a null or blank pageId or a null config. Otherwise it tries the web
   * directories of the facet that holds the config's original XML file. Failing that, it resolves
   * a navigation-rule view id whose text equals pageId, accepting either a file or a directory.
   */
  @Nullable
  public static VirtualFile getFileByRelativePath(final FacesConfig facesConfig,
                                                  final String pageId) {
    if (pageId == null || pageId.trim().length() == 0) return null;

    if (facesConfig == null) return null;
    XmlFile xmlFile = (XmlFile)DomUtil.getFile(facesConfig).getOriginalFile();

    final Project project = facesConfig.getManager().getProject();
    VirtualFile virtualFile = xmlFile.getVirtualFile();

    // Without a virtual file no web facet can be found, so the lookup stops.
    if (virtualFile == null) return null;

    WebFacet webFacet = WebUtil.getWebFacet(virtualFile, project);

    // webFacet may be null here; the helper then returns null and the navigation-rule fallback
    // below is used.
    VirtualFile result = getFileByRelativePath(webFacet, pageId);
    if (result != null) return result;

    PathReference ref = getWebPath(facesConfig, pageId);
    if (ref != null) {
      PsiElement e = ref.resolve();
      if (e instanceof PsiFile) {
        result = ((PsiFile)e).getVirtualFile();
      }
      else if (e instanceof PsiDirectory) {
        result = ((PsiDirectory)e).getVirtualFile();
      }
    }
    return result;
  }

  /**
   * Exact string match against the raw view-id text; the first match wins, with each rule's
   * from-view-id checked before its cases.
   */
  @Nullable
  private static PathReference getWebPath(final FacesConfig facesConfig, final String pageId) {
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

  /**
   * Needs both a facet and a pageId; otherwise it returns null without searching.
   */
  @Nullable
  private static VirtualFile getFileByRelativePath(@Nullable final WebFacet webFacet,
                                                   final String pageId) {
    return (webFacet != null && pageId != null) ? WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject()).findVirtualFileByPath(pageId, webFacet) : null;
  }

  /**
   * Nothing happens when the page cannot be found. A directory is navigated to through its PSI
   * without requesting focus, and a file is opened in an editor that takes focus.
   */
  public static void navigate(final FacesConfig facesConfig, final String pageName) {
    VirtualFile virtualFile = getFileByRelativePath(facesConfig, pageName);

    if (virtualFile != null) {
      if (virtualFile.isDirectory()) {
        final PsiDirectory directory = PsiManager.getInstance(facesConfig.getManager().getProject()).findDirectory(virtualFile);
        if (directory != null) directory.navigate(false);
      }
      else {
        Project project = facesConfig.getManager().getProject();
        OpenFileDescriptor fileDescriptor = new OpenFileDescriptor(project, virtualFile);
        FileEditorManager.getInstance(project).openEditor(fileDescriptor, true);
      }
    }
  }

  /**
   * A file without PSI gives null through the other overload.
   */
  @Nullable
  public static String getRelatedPath(final Project project, final VirtualFile file) {
    return getRelatedPath(PsiManager.getInstance(project).findFile(file));
  }

  /**
   * Builds a web path from the web root's relative path, a slash unless that path is already "/",
   * and the file's path below the root with '/' separators. Example: a root at "/" with
   * pages/index.xhtml gives "/pages/index.xhtml", and a root at "/app" gives
   * "/app/pages/index.xhtml". Without a facet or an enclosing web root, the bare file name is
   * returned.
   */
  @SuppressWarnings("ConstantConditions")
  @Nullable
  public static String getRelatedPath(@Nullable PsiFile file) {
    if (file == null) return null;
    WebFacet webFacet = WebUtil.getWebFacet(file);
    if (webFacet != null) {
      WebRoot webRoot = WebUtil.findParentWebRoot(file.getVirtualFile(), webFacet.getWebRoots());
      if (webRoot != null) {
        String relativePath = webRoot.getRelativePath();
        relativePath += (relativePath.equals("/") ? "" : "/");
        relativePath += VfsUtilCore.getRelativePath(file.getVirtualFile(), webRoot.getFile(), '/');

        if (relativePath != null) {
          return relativePath;
        }
      }
    }

    final String name = file.getName();
    assert name != null : file.getVirtualFile();
    return name;
  }

  /**
   * A tag in any namespace from XmlUtil.JSF_CORE_URIS is a JSF component. Otherwise, for a
   * TLD-described tag, the descriptor decides for the tag's module, which may be null; all other
   * tags give false.
   */
  public static boolean isFacesComponentTag(final XmlTag tag) {
    String tagNamespace = tag.getNamespace();

    if (Arrays.asList(XmlUtil.JSF_CORE_URIS).contains(tagNamespace)) {
      return true;
    }

    if (tag.getDescriptor() instanceof TldTagDescriptorImpl) {
      Module module = ModuleUtil.findModuleForPsiElement(tag);
      TldTagDescriptorImpl descriptor = (TldTagDescriptorImpl)tag.getDescriptor();

      if (descriptor != null) {
        return descriptor.isJsfComponent(module);
      }
    }

    return false;
  }

  /**
   * Delegates to FacesConfigTemplateManager; a null version is passed through as is.
   */
  public static String getFacesConfigTemplateText(@Nullable String version) throws IOException {
    return FacesConfigTemplateManager.getFacesConfigTemplateText(version);
  }

  /**
   * Prefers the version of the jar that holds javax.faces.webapp.FacesServlet. If the module is
   * null or no version is detected, it picks the 2.2 template when the flow API is present and 2.0
   * otherwise, so a null module gets 2.0.
   */
  public static String getFacesConfigTemplateTextForModule(@Nullable Module module) throws IOException {
    if (module != null) {
      String version = JarVersionDetectionUtil.detectJarVersion("javax.faces.webapp.FacesServlet", module);
      if (version != null) {
        return FacesConfigTemplateManager.getFacesConfigTemplateText(version);
      }
    }
    String version = JsfCommonUtils.isJsf_2_2(module) ? FacesConfigTemplateManager.FacesConfigVersion.VERSION_2_2.getVersionName()
                                                      : FacesConfigTemplateManager.FacesConfigVersion.VERSION_2_0.getVersionName();
    return FacesConfigTemplateManager.getFacesConfigTemplateText(version);
  }

  /**
   * Union of four sources: META-INF.resources package directories, resources package directories,
   * web-app resource directories and contract directories. A null module gives an empty set.
   */
  @NotNull
  public static Set<PsiDirectory> getTopLevelResourcesDirectories(@Nullable Module module) {
    Set<PsiDirectory> dirs = new HashSet<PsiDirectory>();

    if (module != null) {
      JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
      collectMetaInfResources(dirs, facade);
      collectSourceResources(dirs, facade);
      collectWebAppResources(dirs, module);
      dirs.addAll(getContractsDirectories(module));
    }

    return dirs;
  }

  /**
   * For every web facet and every web root, adds resources, WEB-INF/resources and, if set, the
   * directory named by the javax.faces.WEBAPP_RESOURCES_DIRECTORY context parameter, taken
   * relative to that web root. Children that do not exist are skipped in addResourceDir.
   */
  private static void collectWebAppResources(final Set<? super PsiDirectory> dirs, final Module module) {
    final Collection<WebFacet> webFacets = WebFacet.getInstances(module);

    for (WebFacet webFacet : webFacets) {
      String contextParamResourceDirectory = null;
      ParamValue contextParameter = findContextParameter(webFacet, "javax.faces.WEBAPP_RESOURCES_DIRECTORY");
      if (contextParameter != null) {
        // If the parameter has no value, the string is null and only the default locations are
        // used.
        contextParamResourceDirectory = contextParameter.getParamValue().getStringValue();
      }

      for (WebRoot root : webFacet.getWebRoots()) {
        final VirtualFile file = root.getFile();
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
   * A missing file, or a file that has no PSI directory, adds nothing.
   */
  private static void addResourceDir(@NotNull final Set<? super PsiDirectory> dirs, @NotNull final Module module, @Nullable final VirtualFile resources) {
    if (resources != null) {
      PsiDirectory psiDir = PsiManager.getInstance(module.getProject()).findDirectory(resources);

      if (psiDir != null) {
        dirs.add(psiDir);
      }
    }
  }

  /**
   * Only the META-INF resources part of getTopLevelResourcesDirectories; empty for a null module.
   */
  public static Set<PsiDirectory> getMetaInfResources(@Nullable Module module) {
    Set<PsiDirectory> dirs = new HashSet<PsiDirectory>();

    if (module != null) {
      collectMetaInfResources(dirs, JavaPsiFacade.getInstance(module.getProject()));
    }

    return dirs;
  }

  private static void collectSourceResources(final Set<? super PsiDirectory> dirs, final JavaPsiFacade facade) {
    collectDirectories(dirs, facade, "resources");
  }

  /**
   * The dotted package name maps to the META-INF/resources folder under source and library roots,
   * which is how these directories are found through the package index.
   */
  private static void collectMetaInfResources(final Set<? super PsiDirectory> dirs, final JavaPsiFacade facade) {
    collectDirectories(dirs, facade, "META-INF.resources");
  }

  /**
   * Contract directories are every subpackage directory of META-INF.contracts in the module scope,
   * plus each child of the contracts web directory of every web facet. A null module gives an
   * empty set.
   */
  @NotNull
  public static Set<PsiDirectory> getContractsDirectories(@Nullable Module module) {
    Set<PsiDirectory> dirs = new HashSet<PsiDirectory>();

    if (module != null) {
      collectMetaInfContractDirectories(dirs, JavaPsiFacade.getInstance(module.getProject()), module);
      collectWebAppContracts(dirs, module);
    }

    return dirs;
  }

  private static void collectWebAppContracts(@NotNull Set<? super PsiDirectory> dirs, @NotNull Module module) {
    final Collection<WebFacet> webFacets = WebFacet.getInstances(module);

    for (WebFacet webFacet : webFacets) {
      // The path is looked up in the facet's merged web directories; one child there may stand for
      // several real folders across web roots, so every original virtual file is added.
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
   * Subpackages are limited to the module scope with dependencies and libraries, and all
   * directories of each subpackage are added.
   */
  private static void collectMetaInfContractDirectories(@NotNull final Set<? super PsiDirectory> dirs, @NotNull final JavaPsiFacade facade,
                                                        @NotNull Module module) {
    PsiPackage psiPackage = facade.findPackage("META-INF.contracts");
    if (psiPackage != null) {
      PsiPackage[] subPackages = psiPackage.getSubPackages(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      for (PsiPackage subPackage : subPackages) {
        ContainerUtil.addAll(dirs, subPackage.getDirectories());
      }
    }
  }

  /**
   * Adds every directory of the named package; nothing is added when the package does not exist.
   */
  private static void collectDirectories(@NotNull final Set<? super PsiDirectory> dirs,
                                         @NotNull final JavaPsiFacade facade,
                                         @NotNull final String qualifiedName) {
    PsiPackage psiPackage = facade.findPackage(qualifiedName);
    if (psiPackage != null) {
      ContainerUtil.addAll(dirs, psiPackage.getDirectories());
    }
  }

  /**
   * Walks resourcesPath one segment at a time from the top-level resource directories, keeping
   * every matching subdirectory at each level. Example: "lib/css" finds lib under each top-level
   * directory, then css under those. The tokenizer skips empty tokens, so "a//b" acts like "a/b",
   * while a blank segment such as "a/ /b" returns an empty set. A path with no segments returns
   * the empty set it started with.
   */
  public static Set<PsiDirectory> collectDirectories(Module module, String resourcesPath) {

    Set<PsiDirectory> directories = new HashSet<PsiDirectory>();
    Set<PsiDirectory> parentDirectories = getTopLevelResourcesDirectories(module);

    StringTokenizer dirNames = new StringTokenizer((resourcesPath), "/");
    while (dirNames.hasMoreTokens()) {
      String subDirectory = dirNames.nextToken().trim();
      if(StringUtil.isEmptyOrSpaces(subDirectory)) return Collections.emptySet();

      // Once a level yields no directories, every later lookup starts from an empty set and the
      // result stays empty.
      directories = getSubdirectories(parentDirectories, subDirectory);

      if (dirNames.hasMoreTokens()) {
        parentDirectories = directories;
      }
    }

    return directories;
  }

  /**
   * Looks up the name as a direct child of each parent; parents without that child contribute
   * nothing.
   */
  private static Set<PsiDirectory> getSubdirectories(@NotNull Set<? extends PsiDirectory> parentDirectories, @NotNull String subDirectory) {
    Set<PsiDirectory> directories = new HashSet<PsiDirectory>();

    for (PsiDirectory parentDirectory : parentDirectories) {
      PsiDirectory psiDirectory = parentDirectory.findSubdirectory(subDirectory);
      if (psiDirectory != null) {
        directories.add(psiDirectory);
      }
    }

    return directories;
  }

  /**
   * Uses "/" as the separator, so the part after the last slash is taken as the resource name.
   */
  public static PsiReference[] createTopLevelResourceIdentifierReferences(String contextValue, PsiElement psiElement) {
    return createResourceIdentifierReferences(contextValue, psiElement, "/");
  }

  /**
   * The factory builds a plain reference set over the library path; only the separator differs
   * between callers.
   */
  private static PsiReference[] createResourceIdentifierReferences(String contextValue, PsiElement psiElement, String librarySeparator) {
    return getResourceIdentifierReferences(contextValue, psiElement, librarySeparator, libraryPath -> new JsfResourceIdentifierReferenceSet(psiElement, libraryPath, '/', 1));
  }

  /**
   * Same split as the other variants, but the reference set reports the given context directories
   * as its library directories.
   */
  public static PsiReference[] createResourceIdentifierReferences(String resourceIdentifier, PsiElement psiElement, @NotNull final Set<PsiDirectory> contexts) {
    return getResourceIdentifierReferences(resourceIdentifier, psiElement, "/", resourcePath -> new JsfResourceIdentifierReferenceSet(psiElement, resourcePath, '/', 1) {
      @Override
      @NotNull
      public Set<PsiDirectory> getResourceLibraryDirectories() {
        return contexts;
      }
    });
  }

  /**
   * Splits the identifier at the last separator: the part before it is the library path and the
   * rest is the resource name. Without a separator the whole identifier is the library path and
   * the name is empty. Example: "css/style.css" with "/" gives library "css" and name "style.css";
   * "lib:img.png" with ":" gives "lib" and "img.png".
   */
  private static PsiReference[] getResourceIdentifierReferences(String resourceIdentifier, PsiElement psiElement,
                                                                String librarySeparator, Function<? super String, ? extends JsfResourceIdentifierReferenceSet> libraryReferenceSetFactory) {
    int lastSeparator = resourceIdentifier.lastIndexOf(librarySeparator);

    String libraryPath = (lastSeparator < 0) ? resourceIdentifier : resourceIdentifier.substring(0, lastSeparator);
    String resourceName = (lastSeparator < 0) ? "" : resourceIdentifier.substring(lastSeparator + 1);
    JsfResourceIdentifierReferenceSet libraryReferenceSet = libraryReferenceSetFactory.fun(libraryPath);

    PsiReference[] psiReferences = libraryReferenceSet.getPsiReferences();

    // The name range is found in the element's full text, quotes included. For the text
    // "css/a.css" in quotes the separator is at index 4, so the range starts at 5 with length 5
    // and covers a.css. With no separator, lastIndexOf gives -1 and the range starts at 0.
    TextRange textRange = TextRange.from(psiElement.getText().lastIndexOf(librarySeparator) + 1, resourceName.length());

    // The name reference is appended after the library references, so it is the last element of
    // the returned array.
    psiReferences = (PsiReference[])ArrayUtil.append(psiReferences, createResourceReferenceWithSeparatedLibrary(psiElement, textRange, libraryReferenceSet));

    return psiReferences;
  }

  /**
   * Uses ":" as the separator, for identifiers written as library:name.
   */
  public static PsiReference[] createLibraryWithResourceReferences(String contextValue, PsiElement psiElement) {
    return createResourceIdentifierReferences(contextValue, psiElement, ":");
  }

  /**
   * The name reference takes its candidate libraries from the reference set, asking the set again
   * on each getLibraries call.
   */
  private static PsiReference createResourceReferenceWithSeparatedLibrary(PsiElement psiElement, TextRange textRange, final JsfResourceIdentifierReferenceSet referenceSet) {
    return new JsfResourceNameReference<PsiLiteralExpression>(psiElement, textRange, true) {
        @Override
        public Set<PsiDirectory> getLibraries() {
          return referenceSet.getLibraries();
        }
      };
    }

  /**
   * Same set as the top-level resource directories.
   */
  @NotNull
  public static Set<PsiDirectory> getTopLevelLibraryDirectories(@Nullable Module module) {
    return getTopLevelResourcesDirectories(module);
  }

  /**
   * A blank or null library name returns the top-level directories themselves; otherwise it
   * returns each top-level directory's direct child with that name.
   */
  public static Set<PsiDirectory> getResourceLibraryDirectories(@Nullable Module module, @Nullable String libraryName) {
    Set<PsiDirectory> topLevelResourcesDirectories = getTopLevelResourcesDirectories(module);
    if (StringUtil.isEmptyOrSpaces(libraryName)) return topLevelResourcesDirectories;

    Set<PsiDirectory> directories = new HashSet<PsiDirectory>();
    for (PsiDirectory directory : topLevelResourcesDirectories) {
      PsiDirectory subdirectory = directory.findSubdirectory(libraryName);
      if (subdirectory != null) directories.add(subdirectory);
    }

    return directories;
  }

  public static Set<PsiDirectory> getResourceLibraryDirectoriesWithVersions(@Nullable Module module, @Nullable String libraryName) {
    return filterResourceLibraryVersionDirectories(getResourceLibraryDirectories(module, libraryName));
  }

  /**
   * Replaces each directory by its version subdirectories when it has any, and keeps directories
   * that have none. Example: lib with subdirectories 1_0 and 2_1 becomes those two; lib with only
   * css stays lib.
   */
  @NotNull
  public static Set<PsiDirectory> filterResourceLibraryVersionDirectories(@NotNull Set<? extends PsiDirectory> directories) {
    Set<PsiDirectory> actualDirectories = new HashSet<PsiDirectory>();
    for (PsiDirectory directory : directories) {
      Set<PsiDirectory> versions = getVersions(directory);
      if (versions.size() == 0) {
        actualDirectories.add(directory);
        continue;
      }

      actualDirectories.addAll(versions);
    }

    return actualDirectories;
  }

  @NotNull
  public static Set<PsiDirectory> getVersions(@NotNull PsiDirectory subdirectory) {
    Set<PsiDirectory> directories = new HashSet<PsiDirectory>();

    // Matches names made of digit groups joined by underscores: "1", "1_0" and "2_10_3" match,
    // while "1.0", "v1" and "1_" do not. The pattern is compiled on each call.
    Pattern pattern = Pattern.compile("[0-9]+(_[0-9]+)*");

    PsiDirectory[] psiSubdirectories = subdirectory.getSubdirectories();
    for (PsiDirectory psiDirectory : psiSubdirectories) {
      String name = psiDirectory.getName();
      if (pattern.matcher(name).matches()) {
        directories.add(psiDirectory);
      }
    }
    return directories;
  }

  /**
   * ValuableProperty is checked first and yields its declared property class value. Map-entries
   * and list-entries properties yield java.util.Map and java.util.List types, and anything else,
   * including null, gives null.
   */
  @Nullable
  public static PsiType getManagedPropertyExpectedType(@Nullable ManagedProperty property) {
    if (property instanceof ValuableProperty) {
      return ((ValuableProperty)property).getPropertyClass().getValue();
    }
    if (property instanceof MapEntriesProperty) {
      return findClass(property.getModule(), "java.util.Map");
    }
    if (property instanceof ListEntriesProperty) {
      return findClass(property.getModule(), "java.util.List");
    }
    return null;
  }

  /**
   * Resolves the class in the module scope with dependencies and libraries and wraps it as a class
   * type; null if the module is null or the class is not found.
   */
  @Nullable
  private static PsiClassType findClass(@Nullable Module module, @NotNull String s) {
    if (module == null) return null;

    PsiClass psiClass = JavaPsiFacade.getInstance(module.getProject()).findClass(s, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));

    return (psiClass == null) ? null : JavaPsiFacade.getInstance(module.getProject()).getElementFactory().createType(psiClass);
  }

  /**
   * Concatenates the models of every web facet of the module in facet order, without removing
   * duplicates.
   */
  @NotNull
  public static List<FacesDomModel> getAllFacesModels(@NotNull Module module) {
    List<FacesDomModel> models = new ArrayList<FacesDomModel>();

    for (WebFacet webFacet : WebFacet.getInstances(module)) {
      models.addAll(FacesDomModelManager.getInstance(module.getProject()).getAllModels(webFacet));
    }

    return models;
  }

  /**
   * Each registered discoverer adds into the same set, so converters equal to one already present
   * are merged. A null module gives an empty set.
   */
  @NotNull
  public static Set<JsfCommonConverter> getJsfConverters(@Nullable Module module) {
    Set<JsfCommonConverter> converters = new HashSet<JsfCommonConverter>();

    if (module != null) {
      for (JsfConvertersDiscoverer discoverer : JsfConvertersDiscoverer.EP_NAME.getExtensionList()) {
        discoverer.addJsfConverters(module, converters);
      }
    }

    return converters;
  }

  /**
   * Returns the first context parameter whose name equals paramName exactly, or null when the
   * facet has no root model or no parameter matches.
   */
  @Nullable
  public static ParamValue findContextParameter(WebFacet webFacet, String paramName) {
    WebApp root = webFacet.getRoot();
    if (root == null) return null;

    List<ParamValue> parameters = root.getContextParams();
    for (ParamValue param : parameters) {
      if (paramName.equals(param.getParamName().getValue())) {
        return param;
      }
    }

    return null;
  }

  /**
   * Builds a new set on each call from the fixed html and core namespace URIs in both their
   * java.sun.com and xmlns.jcp.org forms, plus the namespaces declared by the third-party
   * providers; URIs listed more than once are merged.
   */
  public static Set<String> getJsfNamespaces() {
    Set<String> namespaces = new HashSet<String>();
    //jsf html tld namespace url
    namespaces.add("http://java.sun.com/jsf/html");
    namespaces.add("http://xmlns.jcp.org/jsf/html");
    //jsf core tld namespace url
    namespaces.add("http://java.sun.com/jsf/core");
    namespaces.add("http://xmlns.jcp.org/jsf/core");
    namespaces.add("http://xmlns.jcp.org/jsf");
    //third-party library namespace urls
    namespaces.addAll(Arrays.asList(RichFacesProvider.NAMESPACES));
    namespaces.addAll(Arrays.asList(OpenFacesProvider.NAMESPACES));
    namespaces.addAll(Arrays.asList(PrimeFaces_1_2_Provider.NAMESPACES));
    namespaces.addAll(Arrays.asList(PrimeFaces_3_4_Provider.NAMESPACES));
    namespaces.addAll(Arrays.asList(IceFacesProvider.NAMESPACES));
    namespaces.addAll(Arrays.asList(IceFacesAceProvider.NAMESPACES));

    return namespaces;
  }
}
