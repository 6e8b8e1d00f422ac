// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.module.Module;

/** The EJB facet of a module. */
public class EjbFacet extends JavaeeFacet {
  public static final FacetTypeId<EjbFacet> ID = new FacetTypeId<>("ejb");

  public EjbFacet(FacetType facetType, Module module, String name, Object configuration, Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  public com.intellij.util.descriptors.ConfigFile getEjbJarDescriptor() {
    return null;
  }

  /** The EJB model of the facet's descriptor and annotated classes. */
  public com.intellij.javaee.model.common.ejb.EjbRootElement getMergedRoot() {
    com.intellij.javaee.model.common.ejb.EjbRootElement root = getXmlRoot();
    // a facet without a descriptor has an empty model
    return root != null ? root : new com.intellij.javaee.model.common.ejb.EjbRootElement() {
      @Override
      public com.intellij.javaee.model.common.ejb.EnterpriseBeanSet getEnterpriseBeans() {
        return new com.intellij.javaee.model.common.ejb.EnterpriseBeanSet() {
        };
      }

      @Override
      public com.intellij.javaee.model.common.ejb.InterceptorSet getInterceptors() {
        return new com.intellij.javaee.model.common.ejb.InterceptorSet() {
        };
      }
    };
  }

  /** The EJB model of the facet's annotated classes, or null where annotations do not count. */
  public com.intellij.javaee.model.common.ejb.EjbRootElement getAnnotationRoot() {
    return null;
  }

  /** The root of the facet's ejb-jar.xml. */
  public com.intellij.javaee.model.xml.ejb.EjbJar getXmlRoot() {
    com.intellij.util.descriptors.ConfigFile descriptor = getEjbJarDescriptor();
    com.intellij.psi.xml.XmlFile file = descriptor == null ? null : descriptor.getXmlFile();
    com.intellij.util.xml.DomFileElement<com.intellij.javaee.model.xml.ejb.EjbJar> element =
      file == null ? null : com.intellij.util.xml.DomManager.getDomManager(null).getFileElement(file, com.intellij.javaee.model.xml.ejb.EjbJar.class);
    return element == null ? null : element.getRootElement();
  }

  /** The module's EJB facets. */
  public static java.util.Collection<EjbFacet> getInstances(Module module) {
    return com.intellij.facet.FacetManager.getInstance(module).getFacetsByType(ID);
  }

  public java.util.List<String> getEjbSourceRootUrls() {
    return java.util.List.of();
  }
}
