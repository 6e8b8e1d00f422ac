/*
 * Static helpers that support Spring Web Services in the IDE. They find a message dispatcher
 * servlet in a module's web.xml and its "<name>-servlet.xml" context files. They test whether a
 * Spring XML file declares WSDL definition or payload endpoint beans, and they collect
 * WS-Addressing actions and SOAP addresses from WSDL files. Each WSDL search goes through
 * getWsdlFiles, which caches one set of files per module under WSDL_FILES_KEY. The collect methods
 * then walk every file in that set and return a map from attribute value to the attribute element.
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
import com.intellij.spring.ws.constants.SpringWebServicesClassesConstants;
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
import com.intellij.util.containers.hash.HashMap;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomJavaUtil;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringWebServicesUtil {
  /**
   * The cached set is stored on the Module itself, so each module keeps its own WSDL list.
   */
  private static final Key<CachedValue<Set<XmlFile>>> WSDL_FILES_KEY = Key.create("wsdl files");

  /**
   * True when any facet's web.xml has a servlet that getMessageDispatcherServlet accepts.
   */
  public static boolean isMessageDispatcherServletDefined(final Collection<? extends WebFacet> webFacets) {
    return getMessageDispatcherServlet(webFacets) != null;
  }

  /**
   * Facets are checked in the collection's order, and the first matching servlet is returned.
   * Facets whose root WebApp is null are skipped, and an empty collection gives null.
   */
  @Nullable
  public static Servlet getMessageDispatcherServlet(final @NotNull Collection<? extends WebFacet> webFacets) {
    for (WebFacet webFacet : webFacets) {
      final WebApp webApp = webFacet.getRoot();
      if (webApp != null) {
        for (final Servlet servlet : webApp.getServlets()) {
          if (isMessageDispatcherServlet(servlet)) {
            return servlet;
          }
        }
      }
    }
    return null;
  }

  /**
   * The class is matched by its text first, so an unresolvable but correctly named class still
   * counts. Only if that fails is the class resolved and checked for a subclass relation.
   */
  public static boolean isMessageDispatcherServlet(final @NotNull Servlet servlet) {
    if ("org.springframework.ws.transport.http.MessageDispatcherServlet".equals(servlet.getServletClass().getStringValue())) {
      return true;
    }
    final PsiClass psiClass = servlet.getServletClass().getValue();
    if (psiClass != null && InheritanceUtil.isInheritor(psiClass, "org.springframework.ws.transport.http.MessageDispatcherServlet")) {
      return true;
    }
    return false;
  }

  /**
   * Null when no dispatcher servlet exists; otherwise it is the servlet-name text, which may
   * itself be null.
   */
  @Nullable
  public static String getMessageDispatcherServletName(final Collection<? extends WebFacet> webFacets) {
    final Servlet dispatcherServlet = getMessageDispatcherServlet(webFacets);
    return dispatcherServlet == null ? null : dispatcherServlet.getServletName().getStringValue();
  }


  /**
   * Returns an empty set when the servlet has no XML tag, no module or a blank name. The same
   * relative path is looked up in every web facet of the module. Only files recognised as Spring
   * XML are kept, and the set absorbs the case where several facets resolve to the same file.
   */
  @NotNull
  public static Set<XmlFile> getMessageDispatcherServletContexts(final @NotNull Servlet servlet) {
    final Set<XmlFile> appFiles = new HashSet<>();
    final XmlTag tag = servlet.getXmlTag();
    if (tag != null) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(tag);
      if (module != null) {
        final String servletName = servlet.getServletName().getStringValue();
        if (!StringUtil.isEmptyOrSpaces(servletName)) {
          final String relativePath = getApplicationContextRelativePath(servletName);
          for (final WebFacet webFacet : WebFacet.getInstances(module)) {
            final WebDirectoryElement element = WebDirectoryUtil.getWebDirectoryUtil(webFacet.getModule().getProject())
              .findWebDirectoryElementByPath(relativePath, webFacet);
            if (element != null) {
              final PsiFile psiFile = element.getOriginalFile();
              if (psiFile instanceof XmlFile && SpringDomUtils.isSpringXml((XmlFile)psiFile)) {
                appFiles.add((XmlFile)psiFile);
              }
            }
          }
        }
      }
    }
    return appFiles;
  }

  /**
   * For example, a servlet named "ws" gives "WEB-INF/ws-servlet.xml".
   */
  @NotNull
  public static String getApplicationContextRelativePath(final @NotNull String servletName) {
    return "WEB-INF/" + getApplicationContextFileName(servletName);
  }

  @NotNull
  public static String getApplicationContextFileName(final @NotNull String servletName) {
    return servletName + "-servlet.xml";
  }

  /**
   * Returns false when the file belongs to no module or no local XML model can be obtained for it.
   * The endpoint check runs only when no WSDL definition bean is found, because of the
   * short-circuit or.
   */
  public static boolean isSpringWebServiceBeansDefined(DomFileElement<Beans> fileElement) {
    final Module module = fileElement.getModule();
    if (module != null) {
      final LocalXmlModel springModel =
        SpringLocalModelFactory.getInstance().getOrCreateLocalXmlModel(fileElement.getFile(), module, Collections.emptySet());
      if (springModel != null) {
        return isWsdlDefinitionDefined(fileElement, springModel) || isEndpointsDefined(fileElement, springModel);
      }
    }
    return false;
  }

  /**
   * If the WsdlDefinition class cannot be found from this file, the result is false without
   * searching the model.
   */
  private static boolean isWsdlDefinitionDefined(DomFileElement<Beans> fileElement, @NotNull final CommonSpringModel springModel) {
    final PsiClass psiClass = DomJavaUtil.findClass("org.springframework.ws.wsdl.WsdlDefinition", fileElement);
    return psiClass != null && SpringModelSearchers.doesBeanExist(springModel, psiClass);
  }

  /**
   * As with the WSDL check, a PayloadEndpoint class that cannot be found from the file gives
   * false.
   */
  private static boolean isEndpointsDefined(DomFileElement<Beans> fileElement, @NotNull final CommonSpringModel springModel) {
    final PsiClass psiClass = DomJavaUtil.findClass("org.springframework.ws.server.endpoint.PayloadEndpoint", fileElement);
    return psiClass != null && SpringModelSearchers.doesBeanExist(springModel, psiClass);
  }

  /**
   * With a null target the item has no icon and empty type text; otherwise it shows the target
   * file's icon and name.
   */
  public static LookupElement createLookupElementFor(final @NotNull String key, final @Nullable PsiFile target) {
    return LookupElementBuilder.create(key)
      .withIcon(target == null ? null : target.getIcon(0))
      .withTypeText(target == null ? "" : target.getName());
  }

  /**
   * Asks SpringPropertyUtils whether this value is the "mappings" property of a bean tied to
   * AbstractMapBasedEndpointMapping.
   */
  public static boolean isEndpointMappingProperty(final GenericDomValue value) {
    return SpringPropertyUtils.isSpecificProperty(value, "mappings",
                                                  "org.springframework.ws.server.endpoint.mapping.AbstractMapBasedEndpointMapping");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingInputActions(final @NotNull Module module) {
    return collectWebServiceAddressingActions(module, "input");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingOutputActions(final @NotNull Module module) {
    return collectWebServiceAddressingActions(module, "output");
  }

  /**
   * Matches WSDL 1.1 tags with the given local name, such as "input" or "output", and reads their
   * Action attribute in the WS-Addressing WSDL namespace.
   */
  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingActions(final @NotNull Module module, final @NotNull String tagLocalname) {
    return collectWebServiceAddressingElements(module, tagLocalname, "http://schemas.xmlsoap.org/wsdl/",
                                                                            "Action", "http://www.w3.org/2006/05/addressing/wsdl");
  }

  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddresses(final @NotNull Module module) {
    // Passing a null attribute namespace makes the walker read the unqualified "location"
    // attribute of soap:address tags.
    return collectWebServiceAddressingElements(module, "address", "http://schemas.xmlsoap.org/wsdl/soap/",
                                                                            "location", null);
  }

  /**
   * Keys are attribute values and values are the attribute elements, so equal values overwrite
   * each other. Because files come from a hash set, which duplicate is kept is not fixed.
   */
  @NotNull
  public static Map<String, PsiElement> collectWebServiceAddressingElements(final @NotNull Module module, final @NotNull String tagLocalName,
                                                                            final @NotNull String tagNamespace, final @NotNull String attrName,
                                                                            final @Nullable String attrNamespace) {
    final Map<String, PsiElement> actions = new HashMap<>();
    for (XmlFile xmlFile : getWsdlFiles(module)) {
      xmlFile.acceptChildren(new XmlRecursiveElementVisitor() {
        @Override
        public void visitXmlTag(final XmlTag tag) {
          // Once a tag matches, its children are not visited, because super.visitXmlTag is only
          // called for tags that do not match.
          if (tag.getLocalName().equals(tagLocalName) && tag.getNamespace().equals(tagNamespace)) {
            final XmlAttribute attribute = attrNamespace == null ? tag.getAttribute(attrName) : tag.getAttribute(attrName, attrNamespace);
            if (attribute != null) {
              final String inputAction = attribute.getValue();
              // Blank or whitespace-only values are skipped, so they never become map keys.
              if (!StringUtil.isEmptyOrSpaces(inputAction)) {
                actions.put(inputAction, attribute);
              }
            }
          } else {
            super.visitXmlTag(tag);
          }
        }
      });
    }
    return actions;
  }

  /**
   * The provider runs on the first call and again after any of its dependencies change. The false
   * argument means the value itself is not tracked for changes.
   */
  @NotNull
  public static Set<XmlFile> getWsdlFiles(final @NotNull Module module) {
    final Project project = module.getProject();
    final CachedValuesManager manager = CachedValuesManager.getManager(project);
    final Set<XmlFile> files =
      manager.getCachedValue(module, WSDL_FILES_KEY, () -> findWsdlFiles(module), false);
    // A null cached value is turned into an empty set, so callers can always iterate.
    return files == null ? Collections.emptySet() : files;
  }

  @NotNull
  private static CachedValueProvider.Result<Set<XmlFile>> findWsdlFiles(final @NotNull Module module) {
    // ProjectRootManager and VirtualFileManager serve as dependencies, so any root change or file
    // system change invalidates the cached set.
    final ArrayList<Object> dependencies = new ArrayList<>();
    dependencies.add(ProjectRootManager.getInstance(module.getProject()));
    dependencies.add(VirtualFileManager.getInstance());
    final Set<XmlFile> wsdlFiles = new HashSet<>();
    // Searches by the "wsdl" extension within the module-with-dependencies scope. Files whose PSI
    // is not an XmlFile, including those with no PSI at all, are left out.
    for (final VirtualFile file : FilenameIndex.getAllFilesByExt(module.getProject(), "wsdl", GlobalSearchScope.moduleWithDependenciesScope(module))) {
      final PsiFile psiFile = PsiManager.getInstance(module.getProject()).findFile(file);
      if (psiFile instanceof XmlFile) {
        wsdlFiles.add((XmlFile) psiFile);
      }
    }
    return new CachedValueProvider.Result(wsdlFiles, dependencies.toArray());
  }

  @Nullable
  public static ParamValue getContextConfigurationParam(final @NotNull Servlet servlet) {
    // The false flag lets the servlet itself count as the match, though here the search looks for
    // the enclosing WebApp.
    final WebApp app = servlet.getParentOfType(WebApp.class, false);
    if (app != null) {
      // Reads the application-wide context params, not the servlet's own init params, and returns
      // the first one named contextConfigLocation.
      for (ParamValue param : app.getContextParams()) {
        if ("contextConfigLocation".equals(param.getParamName().getValue())) {
          return param;
        }
      }
    }
    return null;
  }

  /** Whether the project's libraries hold Spring Web Services (its message dispatcher servlet). */
  public static boolean hasSpringWebServicesLibrary(final @NotNull Project project) {
    // Uses the all-scope of the project, so classes in libraries are found too. The result is true
    // whenever the class resolves anywhere.
    return com.intellij.psi.JavaPsiFacade.getInstance(project)
             .findClass(SpringWebServicesClassesConstants.MESSAGE_DISPATCHER_SERVLET, GlobalSearchScope.allScope(project)) != null;
  }
}
