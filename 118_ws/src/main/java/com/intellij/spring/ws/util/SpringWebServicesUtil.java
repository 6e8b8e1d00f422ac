/*
 * Helper routines for Spring Web Services support that inspect a module's web.xml servlets, Spring
 * bean files and WSDL files. The servlet lookups walk each web facet's servlets and take the first
 * one whose class is the message dispatcher, matched by name or by inheritance. The context lookup
 * then builds the conventional "<name>-servlet.xml" path under WEB-INF and resolves it in each
 * facet. WSDL files are found by extension in the module and its dependencies and cached per
 * module. The addressing collectors scan those files with a recursive XML visitor and map
 * attribute values to the attribute elements.
 */
package com.intellij.spring.ws.util;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.SpringLocalModelFactory;
import com.intellij.spring.contexts.model.LocalXmlModel;
import com.intellij.spring.dom.SpringDomUtils;
import com.intellij.spring.model.utils.SpringModelSearchers;
import com.intellij.spring.model.utils.SpringPropertyUtils;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomJavaUtil;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServicesUtil {
  /**
   * Key under which each module's WSDL file set is stored by CachedValuesManager in getWsdlFiles.
   */
  private static final Key<CachedValue<Set<XmlFile>>> WSDL_FILES_KEY = Key.create("wsdl files");

  public static boolean isMessageDispatcherServletDefined(final Collection<? extends WebFacet> webFacets) {
    return getMessageDispatcherServlet(webFacets) != null;
  }

  @Nullable
  public static Servlet getMessageDispatcherServlet(@NotNull final Collection<? extends WebFacet> webFacets) {
    // Facets are searched in iteration order and the first matching servlet wins, so when there
    // are several dispatcher servlets only one is returned.
    for (final WebFacet webFacet : webFacets) {
      final WebApp root = webFacet.getRoot();
      // A facet without a web-app root is skipped instead of failing.
      if (root != null) {
        final List<Servlet> servlets = root.getServlets();
        for (final Servlet servlet : servlets) {
          if (isMessageDispatcherServlet(servlet)) {
            return servlet;
          }
        }
      }
    }

    return null;
  }

  public static boolean isMessageDispatcherServlet(@NotNull final Servlet servlet) {
    // Compares the raw class text first, which matches even when the class cannot be resolved on
    // the module's classpath.
    if ("org.springframework.ws.transport.http.MessageDispatcherServlet".equals(servlet.getServletClass().getStringValue())) {
      return true;
    }

    // Resolving the class lets subclasses of the dispatcher count as well; this is null when the
    // class is unresolved.
    final PsiClass servletClass = servlet.getServletClass().getValue();

    //noinspection SimplifiableIfStatement
    if (servletClass != null &&
        InheritanceUtil.isInheritor(servletClass, "org.springframework.ws.transport.http.MessageDispatcherServlet")) {
      return true;
    }

    return false;
  }

  @Nullable
  public static String getMessageDispatcherServletName(final Collection<? extends WebFacet> webFacets) {
    final Servlet servlet = getMessageDispatcherServlet(webFacets);
    if (servlet == null) {
      return null;
    }

    // The raw text of servlet-name is returned, which can itself be null or blank.
    return servlet.getServletName().getStringValue();
  }

  @NotNull
  public static Set<XmlFile> getMessageDispatcherServletContexts(@NotNull final Servlet servlet) {
    // Each early exit below returns this empty mutable set, never null.
    final Set<XmlFile> appContexts = new HashSet<XmlFile>();
    final XmlTag servletTag = servlet.getXmlTag();
    if (servletTag == null) {
      return appContexts;
    }
    final Module module = ModuleUtilCore.findModuleForPsiElement(servletTag);
    if (module == null) {
      return appContexts;
    }
    final String servletName = servlet.getServletName().getStringValue();
    // Without a name there is no conventional file name to build, so nothing is searched.
    if (StringUtil.isEmptyOrSpaces(servletName)) {
      return appContexts;
    }

    // For example, a servlet named "spring-ws" gives "WEB-INF/spring-ws-servlet.xml".
    String relativePath = getApplicationContextRelativePath(servletName);
    final WebFacet[] webFacets = WebFacet.getInstances(module);
    // Every web facet of the servlet's module is checked, not only the one holding this servlet,
    // so the set may contain several files.
    for (WebFacet webFacet : webFacets) {
      WebDirectoryUtil jspDir = WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject());
      final WebDirectoryElement dir = jspDir.findWebDirectoryElementByPath(relativePath, webFacet);
      if (dir != null) {
        final PsiFile original = dir.getOriginalFile();
        // Only XML files recognised as Spring bean files are kept; any other file at that path is
        // ignored.
        if (original instanceof XmlFile && SpringDomUtils.isSpringXml((XmlFile)original)) {
          appContexts.add((XmlFile)original);
        }
      }
    }

    return appContexts;
  }

  @NotNull
  public static String getApplicationContextRelativePath(@NotNull final String servletName) {
    return "WEB-INF/" + getApplicationContextFileName(servletName);
  }

  @NotNull
  public static String getApplicationContextFileName(@NotNull final String servletName) {
    return servletName + "-servlet.xml";
  }

  /**
   * Returns true when the file's local Spring model holds a bean of the WsdlDefinition or
   * PayloadEndpoint type, and false when there is no module or no model.
   */
  public static boolean isSpringWebServiceBeansDefined(final DomFileElement<Beans> beans) {
    final Module module = beans.getModule();
    if (module == null) {
      return false;
    }
    final LocalXmlModel model = SpringLocalModelFactory.getInstance().getOrCreateLocalXmlModel(beans.getFile(), module, Collections.emptySet());

    // The WSDL definition check runs first and short-circuits the endpoint check.
    return model != null && (isWsdlDefinitionDefined(beans, model) || isEndpointsDefined(beans, model));

  }

  private static boolean isWsdlDefinitionDefined(final DomFileElement<Beans> beans, @NotNull final CommonSpringModel springModel) {
    // When the Spring-WS class is not resolvable from this file, findClass gives null and the
    // check is false without searching the model.
    final PsiClass definition = DomJavaUtil.findClass("org.springframework.ws.wsdl.WsdlDefinition", beans);
    return definition != null && SpringModelSearchers.doesBeanExist(springModel, definition);
  }

  private static boolean isEndpointsDefined(final DomFileElement<Beans> beans, @NotNull final CommonSpringModel springModel) {
    final PsiClass payloadEndpoint = DomJavaUtil.findClass("org.springframework.ws.server.endpoint.PayloadEndpoint", beans);
    return payloadEndpoint != null && SpringModelSearchers.doesBeanExist(springModel, payloadEndpoint);
  }

  public static LookupElement createLookupElementFor(@NotNull final String key, @Nullable final PsiFile file) {
    // With a null file the item has no icon and an empty type text; otherwise the file's icon and
    // name are shown beside the key.
    return LookupElementBuilder.create(key).withIcon(file == null ? null : file.getIcon(0)).withTypeText(file == null ? "" : file.getName());
  }

  public static boolean isEndpointMappingProperty(final GenericDomValue value) {
    // True only for a "mappings" property on a bean of the AbstractMapBasedEndpointMapping type.
    return SpringPropertyUtils.isSpecificProperty(value, "mappings", "org.springframework.ws.server.endpoint.mapping.AbstractMapBasedEndpointMapping");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingInputActions(@NotNull Module module) {
    return collectWebServiceAddressingActions(module, "input");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingOutputActions(@NotNull Module module) {
    return collectWebServiceAddressingActions(module, "output");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingActions(@NotNull Module module, @NotNull final String tagLocalname) {
    // Matches input or output tags in the WSDL 1.1 namespace and reads their Action attribute
    // qualified with the WS-Addressing WSDL namespace.
    return collectWebServiceAddressingElements(module, tagLocalname, "http://schemas.xmlsoap.org/wsdl/", "Action", "http://www.w3.org/2006/05/addressing/wsdl");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddresses(@NotNull Module module) {
    // The SOAP address tag's location attribute is unqualified, so no attribute namespace is
    // passed and the plain attribute lookup is used.
    return collectWebServiceAddressingElements(module, "address", "http://schemas.xmlsoap.org/wsdl/soap/", "location", null);
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingElements(@NotNull Module module,
                                                                            @NotNull final String tagLocalName,
                                                                            @NotNull final String tagNamespace,
                                                                            @NotNull final String attrName, @Nullable final String attrNamespace) {
    // Keyed by attribute value, so when one value occurs several times, the attribute visited last
    // replaces the earlier ones.
    final Map<String, PsiElement> actions = new HashMap<String, PsiElement>();
    for (XmlFile xmlFile : getWsdlFiles(module)) {
      xmlFile.acceptChildren(new XmlRecursiveElementVisitor() {
        @Override
        public void visitXmlTag(final XmlTag tag) {
          // A matching tag is not descended into, so matches nested inside it are never seen; only
          // non-matching tags recurse into their children.
          if (tag.getLocalName().equals(tagLocalName) && tag.getNamespace().equals(tagNamespace)) {
            final XmlAttribute attr = attrNamespace == null ? tag.getAttribute(attrName) : tag.getAttribute(attrName, attrNamespace);
            if (attr != null) {
              final String inputAction = attr.getValue();
              // Missing, empty or whitespace-only values are not recorded.
              if (!StringUtil.isEmptyOrSpaces(inputAction)) {
                actions.put(inputAction, attr);
              }
            }
          }
          else {
            super.visitXmlTag(tag);
          }
        }
      });
    }
    return actions;
  }

  @NotNull
  public static Set<XmlFile> getWsdlFiles(@NotNull final Module module) {
    final Project project = module.getProject();
    final CachedValuesManager valuesManager = CachedValuesManager.getManager(project);
    // The set is computed on the first request for a module and reused until one of the
    // dependencies returned by findWsdlFiles reports a change.
    final Set<XmlFile> files = valuesManager.getCachedValue(module, WSDL_FILES_KEY, () -> findWsdlFiles(module), false);
    // A null cached value is turned into an empty immutable set, so callers never receive null.
    return files == null ? Collections.emptySet() : files;
  }

  @NotNull
  private static CachedValueProvider.Result<Set<XmlFile>> findWsdlFiles(@NotNull final Module module) {
    // Both the project root manager and the virtual file manager are dependencies, so root changes
    // and file changes invalidate the cached set, and added or removed .wsdl files are picked up.
    final ArrayList<Object> dependencies = new ArrayList<>();
    dependencies.add(ProjectRootManager.getInstance(module.getProject()));
    dependencies.add(VirtualFileManager.getInstance());
    Set<XmlFile> wsdlFiles = new HashSet<>();

    // The scope covers the module and its dependencies, so WSDL files from dependent modules and
    // libraries are included too.
    final Collection<VirtualFile> virtualFiles = FilenameIndex.getAllFilesByExt(module.getProject(), "wsdl", GlobalSearchScope.moduleWithDependenciesScope(
      module));

    final PsiManager psiManager = PsiManager.getInstance(module.getProject());
    for (VirtualFile virtualFile : virtualFiles) {
      final PsiFile psiFile = psiManager.findFile(virtualFile);
      // Files without a PSI tree, or whose PSI is not XML, are skipped.
      if (psiFile instanceof XmlFile) {
        wsdlFiles.add((XmlFile)psiFile);
      }
    }

    return new CachedValueProvider.Result<Set<XmlFile>>(wsdlFiles, dependencies.toArray());
  }

  @Nullable
  public static ParamValue getContextConfigurationParam(@NotNull final Servlet servlet) {
    // Passing false leaves the servlet itself out of the search, so only ancestors are searched
    // for the web-app root.
    final WebApp webApp = servlet.getParentOfType(WebApp.class, false);
    if (webApp != null) {
      final List<ParamValue> contextParams = webApp.getContextParams();
      for (ParamValue contextParam : contextParams) {
        // The first context-param named contextConfigLocation is returned; the servlet's own
        // init-params are not examined.
        final String name = contextParam.getParamName().getValue();
        if ("contextConfigLocation".equals(name)) {
          return contextParam;
        }
      }
    }
    return null;
  }
}
