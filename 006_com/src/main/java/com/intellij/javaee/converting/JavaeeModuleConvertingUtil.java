/*
 * Rewrites the XML of a module file from the old Java EE module format into a plain Java module
 * that holds a Java EE facet. convertRootElement drives the work. It reads the old build and
 * properties components and turns their parts into a facet configuration through the private
 * helpers. It then removes the old components and adds the new facet to the FacetManager
 * component. getFacetTypeByModuleType maps a module type to a facet type id, and the facet type id
 * picks the names of the old components to read.
 */
package com.intellij.javaee.converting;

import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.converting.artifacts.PackagingMethod;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.jpa.facet.JpaFacetConfiguration;
import com.intellij.openapi.util.Condition;
import com.intellij.util.JdomKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.serialization.JDomSerializationUtil;

public class JavaeeModuleConvertingUtil {
  @NonNls public static final String WEB_ROOTS_ELEMENT = "webroots";
  @NonNls public static final String OLD_VALIDATORS_ELEMENT = "AppServerSpecificValidatorsManager";
  /**
   * Facet types that are taken out of the module's FacetManager and nested under the new Java EE
   * facet.
   */
  public static final @NonNls Set<String> CHILD_FACETS_FOR_JAVAEE = new HashSet<>(Arrays.asList("struts", "jsf"));

  @NonNls private static final String COMPONENT_ELEMENT = "component";
  @NonNls private static final String NAME_ATTRUBUTE = "name";
  @NonNls private static final String J2EE_INTEGRATION_ATTRIBUTE = "j2ee-integration";
  @NonNls public static final String MODULE_TYPE_ATTRIBUTE = "type";
  @NonNls private static final String JAVA_MODULE_TYPE = "JAVA_MODULE";
  @NonNls public static final String ROOT_MANAGER_COMPONENT_NAME = "NewModuleRootManager";

  @NonNls public static final String WEB_MODULE_TYPE = "J2EE_WEB_MODULE";
  @NonNls public static final String EJB_MODULE_TYPE = "J2EE_EJB_MODULE";
  @NonNls public static final String APP_MODULE_TYPE = "J2EE_APPLICATION_MODULE";
  @NonNls private static final String CONTENT_ENTRY_ELEMENT = "content";
  @NonNls private static final String SOURCE_FOLDER_ELEMENT = "sourceFolder";
  @NonNls private static final String TEST_SOURCE_ATTRIBUTE = "isTestSource";
  @NonNls private static final String SOURCE_ROOT_URL_ATTRIBUTE = "url";
  @NonNls public static final String EXCLUDE_EXPLODED_ELEMENT = "exclude-exploded";
  @NonNls public static final String EXPLODED_ELEMENT = "exploded";
  /**
   * Components removed outright from a converted module; their content is not moved anywhere.
   */
  @NonNls private static final String[] OBSOLETE_COMPONENTS = {"WeblogicWebModuleProperties", "WLEjbModuleProperties", "WeblogicApplicationModuleProperties"};
  @NonNls public static final String OLD_WEBROOTS_ELEMENT = "webroots";

  private JavaeeModuleConvertingUtil() {
  }

  /**
   * A module with no type attribute or a type that is not web, EJB or application gives null,
   * which callers treat as no conversion needed.
   */
  @Nullable
  public static FacetTypeId<? extends JavaeeFacet> getFacetType(final Element root) {
    String type = root.getAttributeValue(MODULE_TYPE_ATTRIBUTE);
    return getFacetTypeByModuleType(type);
  }

  /**
   * Exactly three old module types map to facet ids; null or any other string gives null, because
   * the constant is the receiver of equals.
   */
  @Nullable
  public static FacetTypeId<? extends JavaeeFacet> getFacetTypeByModuleType(String type) {
    if (WEB_MODULE_TYPE.equals(type)) return WebFacet.ID;
    if (EJB_MODULE_TYPE.equals(type)) return EjbFacet.ID;
    if (APP_MODULE_TYPE.equals(type)) return JavaeeApplicationFacet.ID;
    return null;
  }

  /**
   * The module is converted in place only if the context knows a facet type for moduleName;
   * otherwise the element is left untouched.
   */
  public static void convertRootElement(Element root, final String moduleName, final JavaeeConvertingContext context) {
    final FacetTypeId<? extends JavaeeFacet> type = context.getFacetType(moduleName);
    if (type == null) return;

    // This step and the removal of obsolete components happen even when the conversion stops at
    // the build settings check below.
    root.removeAttribute(J2EE_INTEGRATION_ATTRIBUTE);
    root.setAttribute(MODULE_TYPE_ATTRIBUTE, JAVA_MODULE_TYPE);

    for (String name : OBSOLETE_COMPONENTS) {
      Element component = JDomSerializationUtil.findComponent(root, name);
      if (component != null) {
        root.removeContent(component);
      }
    }

    // For a web module, WebFacet.ID selects WebModuleBuildComponent here and WebModuleProperties
    // below. Without the build component the conversion ends here, after the module type has
    // already been changed.
    final Element oldBuildSettings = JDomSerializationUtil.findComponent(root, getJavaeeBuildPropertiesComponentName(type));
    if (oldBuildSettings == null) return;
    Element newBuildSettings = new Element("building");
    // Children are copied before the old component is removed, so its settings survive in the new
    // building element.
    JDomConvertingUtil.copyChildren(oldBuildSettings, newBuildSettings);
    root.removeContent(oldBuildSettings);

    // The properties component may be absent; the steps that read it then find no dependencies,
    // packaging entries, descriptors or web roots in it.
    Element oldProperties = JDomSerializationUtil.findComponent(root, getJavaeePropertiesComponentName(type));
    Element descriptors = new Element("descriptors");
    // Only deploymentDescriptor children go into descriptors; persistence and ORM entries are
    // later taken out again for a separate JPA facet.
    JDomConvertingUtil.copyChildren(oldProperties, descriptors, JDomConvertingUtil.createElementNameFilter("deploymentDescriptor"));

    Element rootManager = JDomSerializationUtil.findComponent(root, ROOT_MANAGER_COMPONENT_NAME);
    // Only an application module turns the modules it packages into module dependencies, so only
    // here is a root manager created when missing; for other types rootManager may stay null,
    // which the helpers below accept.
    if (JavaeeApplicationFacet.ID.equals(type)) {
      if (rootManager == null) {
        rootManager = JDomSerializationUtil.createComponentElement(ROOT_MANAGER_COMPONENT_NAME);
        JDomSerializationUtil.addComponent(root, rootManager);
      }
      if (oldProperties != null) addDependencies(rootManager, oldProperties, context);
    }
    // Must run before createSourceRootsElement only in the sense that both read rootManager; this
    // step removes the exploded and exclude-exploded children from it and records the flag in the
    // new build settings.
    convertExploded(newBuildSettings, rootManager);

    // For a web module the packaging gets an extra first entry for the module itself.
    Element packagingSettings = convertPackagingElements(oldProperties, context, type, moduleName);
    Element facetConfiguration = new Element("configuration");

    final Element oldWebRoots = oldProperties != null ? oldProperties.getChild(WEB_ROOTS_ELEMENT) : null;
    if (oldWebRoots != null) {
      final Element webRoots = new Element(WEB_ROOTS_ELEMENT);
      JDomConvertingUtil.copyChildren(oldWebRoots, webRoots);
      facetConfiguration.addContent(webRoots);
    }
    // The old properties are removed only after packaging, descriptors and web roots have been
    // read from them.
    root.removeContent(oldProperties);
    // Children of the facet configuration come in this order: web roots, packaging, descriptors,
    // building, then source roots for web or EJB modules, then validators.
    facetConfiguration.addContent(packagingSettings);
    facetConfiguration.addContent(descriptors);
    facetConfiguration.addContent(newBuildSettings);
    if (WebFacet.ID.equals(type)) {
      Element webSourceRoots = createSourceRootsElement(rootManager, "sourceRoots");
      facetConfiguration.addContent(webSourceRoots);
    }
    if (EjbFacet.ID.equals(type)) {
      Element ejbRoots = createSourceRootsElement(rootManager, "ejbRoots");
      facetConfiguration.addContent(ejbRoots);
    }

    Element oldValidators = JDomSerializationUtil.findComponent(root, OLD_VALIDATORS_ELEMENT);
    if (oldValidators != null) {
      Element newValidators = new Element("validators");
      JDomConvertingUtil.copyChildren(oldValidators, newValidators);

      root.removeContent(oldValidators);
      facetConfiguration.addContent(newValidators);
    }

    Element facetManager = JDomSerializationUtil.findComponent(root, "FacetManager");
    List<Element> childFacets = new ArrayList<>();
    if (facetManager != null) {
      // Matches are collected first and removed after the loop, because getChildren returns JDOM's
      // live list and removing from it while iterating would fail.
      List<Element> toRemove = new ArrayList<>();
      List<Element> facetsList = facetManager.getChildren("facet");
      for (Element facet : facetsList) {
        String facetType = facet.getAttributeValue("type");
        if (CHILD_FACETS_FOR_JAVAEE.contains(facetType)) {
          // A clone is kept because JDOM refuses to add an element that still has a parent; the
          // clone is later nested under the new facet.
          childFacets.add((Element)facet.clone());
          toRemove.add(facet);
        }
      }
      for (Element element : toRemove) {
        facetManager.removeContent(element);
      }
    }
    else {
      // A module without a FacetManager component gets a new empty one, so the new facet always
      // has a place to go.
      facetManager = new Element(COMPONENT_ELEMENT);
      facetManager.setAttribute(NAME_ATTRUBUTE, "FacetManager");
      root.addContent(facetManager);
    }

    // These entries are removed from the descriptors element that already sits in
    // facetConfiguration, so the Java EE facet keeps only the other descriptors.
    final List<Element> jpaDescriptors = JDomConvertingUtil
            .removeChildren(descriptors, JDomConvertingUtil.createAttributeValueFilter(NAME_ATTRUBUTE,
                    Arrays.asList(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA.getFileName(),
                            JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA.getFileName())));

    // The new facet is named after the module and nests the struts and jsf facets taken out above.
    final Element facetElement = new Element("facet");
    facetElement.setAttribute("type", JavaeeConvertingContext.getStringId(type));
    facetElement.setAttribute("name", moduleName);
    facetElement.addContent(facetConfiguration);
    for (Element childFacet : childFacets) {
      facetElement.addContent(childFacet);
    }
    facetManager.addContent(facetElement);

    // A JPA facet with the module's name is added after the Java EE facet only if a
    // persistence.xml or orm.xml descriptor was found.
    if (!jpaDescriptors.isEmpty()) {
      Element jpaFacetConfiguration = new Element("configuration");
      jpaFacetConfiguration.addContent(jpaDescriptors);

      Element jpaFacetElement = new Element("facet");
      FacetType<JpaFacet, JpaFacetConfiguration> jpaFacetType = FacetTypeRegistry.getInstance().findFacetType(JpaFacet.ID);
      jpaFacetElement.setAttribute("type", jpaFacetType.getStringId());
      jpaFacetElement.setAttribute("name", moduleName);
      jpaFacetElement.addContent(jpaFacetConfiguration);

      facetManager.addContent(jpaFacetElement);
    }
  }

  /**
   * The old exploded element is dropped without being copied; only the presence of
   * exclude-exploded is kept, as an EXCLUDE_EXPLODED_DIRECTORY option set to "true", and "false"
   * otherwise, including when rootManager is null.
   */
  private static void convertExploded(final Element newBuildSettings, final @Nullable Element rootManager) {
    boolean excludeExploded = false;
    if (rootManager != null) {
      final Element exploded = rootManager.getChild(EXPLODED_ELEMENT);
      if (exploded != null) {
        rootManager.removeContent(exploded);
      }

      final Element excludeExplodedElement = rootManager.getChild(EXCLUDE_EXPLODED_ELEMENT);
      if (excludeExplodedElement != null) {
        excludeExploded = true;
        rootManager.removeContent(excludeExplodedElement);
      }
    }
    JdomKt.addOptionTag(newBuildSettings, "EXCLUDE_EXPLODED_DIRECTORY", String.valueOf(excludeExploded), "setting");
  }

  /**
   * Collects the url of every source folder in every content entry whose isTestSource is exactly
   * "false"; folders without that attribute are skipped. A null rootManager gives an empty
   * element.
   */
  private static Element createSourceRootsElement(final @Nullable Element rootManager, final String elementName) {
    final Element ejbRoots = new Element(elementName);
    if (rootManager != null) {
      final List<Element> contentRoots = rootManager.getChildren(CONTENT_ENTRY_ELEMENT);
      for (Element contentRoot : contentRoots) {
        final List<Element> sourceRoots = contentRoot.getChildren(SOURCE_FOLDER_ELEMENT);
        for (Element sourceRoot : sourceRoots) {
          final String value = sourceRoot.getAttributeValue(TEST_SOURCE_ATTRIBUTE);
          if (Boolean.FALSE.toString().equals(value)) {
            final String url = sourceRoot.getAttributeValue(SOURCE_ROOT_URL_ATTRIBUTE);
            final Element rootElement = new Element("root");
            rootElement.setAttribute(SOURCE_ROOT_URL_ATTRIBUTE, url);
            ejbRoots.addContent(rootElement);
          }
        }
      }
    }
    return ejbRoots;
  }

  /**
   * For each old container element of type module, adds a module order entry to the root manager,
   * which makes packaged modules into dependencies.
   */
  private static void addDependencies(@NotNull Element rootManager, final Element oldProperties, final JavaeeConvertingContext context) {
    List<Element> list = oldProperties.getChildren("containerElement");
    for (Element containerElement : list) {
      String type = containerElement.getAttributeValue("type");
      if ("module".equals(type)) {
        final Element packagingMethod = findPackagingElement(containerElement);
        // Modules with no packaging method attribute, or with DO_NOT_PACKAGE, get no dependency.
        if (packagingMethod == null || PackagingMethod.DO_NOT_PACKAGE.getId().equals(packagingMethod.getAttributeValue(
          "value"))) {
          continue;
        }
        final String moduleName = containerElement.getAttributeValue("name");
        String id = context.getFacetId(moduleName);
        // Only modules with a facet id in the context get an entry, and a module entry that
        // already exists for the same name is not added twice.
        if (id != null && !hasDependency(rootManager, moduleName)) {
          // add dependency
          Element child = new Element("orderEntry");
          child.setAttribute("module-name", moduleName);
          child.setAttribute("type", "module");
          rootManager.addContent(child);
        }
      }
    }
  }

  @Nullable
  private static Element findPackagingElement(final Element containerElement) {
    Condition<Element> packagingMethodFilter = JDomConvertingUtil.createElementWithAttributeFilter("attribute",
                                                                                                   "name",
                                                                                                   "method");
    return JDomConvertingUtil.findChild(containerElement, packagingMethodFilter);
  }

  /**
   * True if an order entry of type module already names moduleName.
   */
  private static boolean hasDependency(final Element rootManager, final String moduleName) {
    List<Element> list = rootManager.getChildren("orderEntry");

    for (Element entry : list) {
      if ("module".equals(entry.getAttributeValue("type")) &&
          moduleName.equals(entry.getAttributeValue("module-name"))) {
        return true;
      }
    }

    return false;
  }


  /**
   * Builds the new packaging element from the old container elements; with null oldProperties only
   * the web self-entry, if any, is produced.
   */
  private static Element convertPackagingElements(Element oldProperties, JavaeeConvertingContext context, FacetTypeId<? extends JavaeeFacet> type, final String moduleName) {
    Element packaging = new Element("packaging");

    List<Element> list = oldProperties != null ? oldProperties.getChildren("containerElement") : new ArrayList<>();
    if (WebFacet.ID.equals(type)) {
      // A web module packages its own output by copying files to /WEB-INF/classes; this entry
      // comes before all converted entries.
      final Element element = new Element("containerElement");
      element.setAttribute("type", "module");
      element.setAttribute("name", moduleName);
      element.addContent(createPackagingAttribute("method", PackagingMethod.COPY_FILES.getId()));
      element.addContent(createPackagingAttribute("URI", "/WEB-INF/classes"));
      packaging.addContent(element);
    }

    for (Element containerElement : list) {
      Element newElement = convertPackagingElement(context, containerElement);
      packaging.addContent(newElement);
    }
    return packaging;
  }

  private static Element createPackagingAttribute(final String name, @NonNls final String value) {
    Element element = new Element("attribute");
    element.setAttribute("name", name);
    element.setAttribute("value", value);
    return element;
  }

  /**
   * A reference to a module that has a facet id becomes a facet reference and keeps its children,
   * such as method and URI, but not its name attribute. Any other element, such as a library or an
   * unknown module, is cloned unchanged.
   */
  private static Element convertPackagingElement(final JavaeeConvertingContext context, final Element packagingElement) {
    final String type = packagingElement.getAttributeValue("type");
    if ("module".equals(type)) {
      final String moduleName = packagingElement.getAttributeValue("name");
      final String id = context.getFacetId(moduleName);
      if (id != null) {
        Element newElement = new Element("containerElement");
        newElement.setAttribute("type", "facet");
        newElement.setAttribute("facetId", id);
        JDomConvertingUtil.copyChildren(packagingElement, newElement);
        return newElement;
      }
    }
    return (Element)packagingElement.clone();
  }

  @NonNls
  public static String getJavaeeBuildPropertiesComponentName(final FacetTypeId<? extends JavaeeFacet> typeId) {
    if (WebFacet.ID.equals(typeId)) {
      return "WebModuleBuildComponent";
    }
    else if (EjbFacet.ID.equals(typeId)) {
      return "EjbModuleBuildComponent";
    }
    else if (JavaeeApplicationFacet.ID.equals(typeId)) {
      return "ApplicationModuleBuildComponent";
    }
    throw new AssertionError(typeId);
  }

  @NonNls
  public static String getJavaeePropertiesComponentName(final FacetTypeId<? extends JavaeeFacet> typeId) {
    if (WebFacet.ID.equals(typeId)) {
      return "WebModuleProperties";
    }
    else if (EjbFacet.ID.equals(typeId)) {
      return "EjbModuleProperties";
    }
    else if (JavaeeApplicationFacet.ID.equals(typeId)) {
      return "ApplicationModuleProperties";
    }
    throw new AssertionError(typeId);
  }
}
