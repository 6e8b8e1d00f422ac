/*
 * Tells the metadata registrar which descriptor class handles which kind of element in JSP and tag
 * library files. Each registration pairs a filter with a class: most filters require an XML tag in
 * one of the tag library namespaces with a given name, such as taglib, tag, tag-file or function.
 * The attribute and variable registrations also accept the JSP-side forms, a no-namespace
 * directive.attribute or directive.variable tag, or a JspDirective of that name. A whole document
 * whose target namespace is a JSP URI gets the JSP namespace descriptor.
 */
package com.intellij.jsp.impl;

import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.RootTagFilter;
import com.intellij.psi.filters.position.TargetNamespaceFilter;
import com.intellij.psi.impl.source.jsp.el.impl.JspElVariablesProvider;
import com.intellij.psi.impl.source.jsp.el.impl.JspImplicitVarDescriptor;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.meta.MetaDataContributor;
import com.intellij.psi.meta.MetaDataRegistrar;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NonNls;

public class JspMetaDataContributor implements MetaDataContributor {
  /**
   * Namespaces and DTD or schema locations under which a document is treated as a JSP document by
   * the last registration.
   */
  @NonNls public static final String[] JSP_URIS = new String[]{
    "http://java.sun.com/JSP/Page",
    "http://java.sun.com/products/jsp/dtd/jsp_1_0.dtd",
    "http://java.sun.com/xml/ns/j2ee/jsp_2_0.xsd",
    "http://java.sun.com/dtd/jspxml.xsd",
    "http://java.sun.com/dtd/jspxml.dtd"
  };

  @NonNls public static final String TAGLIB_1_1_URI = "http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_1.dtd";
  @NonNls private static final String TAGLIB_1_2_a_URI = "http://java.sun.com/j2ee/dtds/web-jsptaglibrary_1_2.dtd";
  @NonNls private static final String TAGLIB_1_2_b_URI = "http://java.sun.com/JSP/TagLibraryDescriptor";
  @NonNls private static final String TAGLIB_2_0_URI = "http://java.sun.com/xml/ns/j2ee";
  @NonNls private static final String TAGLIB_2_1_URI = "http://java.sun.com/xml/ns/javaee";

  /**
   * DOCTYPE public identifier of 1.1 tag libraries, grouped with the 1.1 system URI in
   * TAGLIB_1_1_URIS.
   */
  public static final String TAGLIB_1_1_PUBLIC = "-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.1//EN";
  @NonNls public static final String[] TAGLIB_1_1_URIS = new String[]{
    TAGLIB_1_1_PUBLIC,
    TAGLIB_1_1_URI
  };
  /**
   * Identifiers for tag library versions after 1.1, mixing DTD public identifiers, DTD locations
   * and schema namespaces.
   */
  @NonNls public static final String[] TAGLIB_POST_1_1_URIS = new String[]{
    "-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.2//EN",
    TAGLIB_1_2_a_URI,
    "http://java.sun.com/dtd/web-jsptaglibrary_1_2.dtd",
    TAGLIB_2_0_URI,
    TAGLIB_1_2_b_URI,
    TAGLIB_2_1_URI
  };
  /**
   * Union of both lists, with the 1.1 entries first; every NamespaceFilter below uses it, so a
   * single filter matches any tag library version.
   */
  @NonNls public static final String[] TAGLIB_URIS = ArrayUtil.mergeArrays(TAGLIB_1_1_URIS, TAGLIB_POST_1_1_URIS);

  public void contributeMetaData(MetaDataRegistrar registrar) {
    
    // function tags of tag libraries
    registrar.registerMetaData( new AndFilter(
      XmlTagFilter.INSTANCE,
      new NamespaceFilter(TAGLIB_URIS),
      new TextFilter( "function" )
    ), FunctionDescriptorImpl.class);

    registrar.registerMetaData( new OrFilter(
      new AndFilter(
        XmlTagFilter.INSTANCE,
        new NamespaceFilter(TAGLIB_URIS),
        new TextFilter( "attribute" )
      ),
      new OrFilter(
        // It is inside of no-namespace tag with name [directive.attribute]
        new AndFilter(
          XmlTagFilter.INSTANCE,
          new TextFilter("directive.attribute")
        ),
        // It is a jsp directive named attribute, for example [<%@ attribute name=... %>]
        new AndFilter(
          new ClassFilter(JspDirective.class),
          new TextFilter("attribute")
        )
      )
    ), TldAttributeDescriptorImpl.class);

    // Implicit EL variables are matched by the filter that JspElVariablesProvider supplies, not by
    // one built here.
    registrar.registerMetaData(JspElVariablesProvider.getImplicitVarDescriptor(), JspImplicitVarDescriptor.class);

    registrar.registerMetaData( new AndFilter(
      XmlTagFilter.INSTANCE,
      new NamespaceFilter(TAGLIB_URIS),
      new TextFilter( "taglib" )
    ), TldDescriptorImpl.class);

    // The same taglib filter is registered a second time, wrapped in RootTagFilter and mapped to
    // the same TldDescriptorImpl class.
    registrar.registerMetaData( new RootTagFilter( new AndFilter(
      XmlTagFilter.INSTANCE,
      new NamespaceFilter(TAGLIB_URIS),
      new TextFilter( "taglib" )
    )), TldDescriptorImpl.class);

    registrar.registerMetaData( new AndFilter(
      XmlTagFilter.INSTANCE,
      new NamespaceFilter(TAGLIB_URIS),
      new TextFilter( "tag" )
    ), TldTagDescriptorImpl.class);

    registrar.registerMetaData( new AndFilter(
      XmlTagFilter.INSTANCE,
      new NamespaceFilter(TAGLIB_URIS),
      new TextFilter( "tag-file" )
    ), TldTagFileDescriptorImpl.class);

    registrar.registerMetaData( new OrFilter(
      new AndFilter(
        XmlTagFilter.INSTANCE,
        new NamespaceFilter(TAGLIB_URIS),
        new TextFilter( "variable" )
      ),
      new OrFilter(
        // It is inside of no-namespace tag with name [directive.variable]
        new AndFilter(
          XmlTagFilter.INSTANCE,
          new TextFilter("directive.variable")
        ),
        // It is a jsp directive named variable, for example [<%@ variable name-given=... %>]
        new AndFilter(
          new ClassFilter(JspDirective.class),
          new TextFilter("variable")
        )
      )
    ), TldVariableDescriptor.class);

    // Matches whole documents rather than tags: an XmlDocument whose target namespace is one of
    // JSP_URIS.
    registrar.registerMetaData( new AndFilter(
      new ClassFilter(XmlDocument.class),
      new TargetNamespaceFilter(JSP_URIS)
    ), JspNsDescriptorImpl.class);
  }
}
