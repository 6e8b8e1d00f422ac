/*
 * Registers reference providers so that parts of JSP and JSPX files resolve to targets: encodings,
 * Java classes, imports, property keys, tag directories, taglib URIs, bean and variable names, and
 * namespace prefixes. Most registrations pair attribute names with a ScopeFilter wrapping a
 * ParentElementFilter of depth 2, so the test is applied to the tag that owns the attribute whose
 * value is being resolved. JSP directives are often matched two ways, as an XML tag named
 * "directive.x" or as a JspDirective named "x", both in the JSP namespace. Several provider
 * instances are shared across registrations, and Holder keeps one filter as a public constant.
 */
package com.intellij.jsp.util;

import com.intellij.codeInsight.daemon.impl.analysis.encoding.JspEncodingInAttributeReferenceProvider;
import com.intellij.jsp.impl.JspMetaDataContributor;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.lang.properties.PropertiesReferenceProvider;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.XmlPatterns;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.AndFilter;
import com.intellij.psi.filters.ClassFilter;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.OrFilter;
import com.intellij.psi.filters.ScopeFilter;
import com.intellij.psi.filters.TextFilter;
import com.intellij.psi.filters.XmlTagFilter;
import com.intellij.psi.filters.position.NamespaceFilter;
import com.intellij.psi.filters.position.ParentElementFilter;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.TagdirReferenceProvider;
import com.intellij.psi.impl.source.jsp.el.impl.JspElVariablesProvider;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspImportListReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspReferencesProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspUriReferenceProvider;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.TaglibReferenceProvider;
import com.intellij.psi.impl.source.xml.SchemaPrefixReference;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.XmlUtil;

import org.jetbrains.annotations.NotNull;

public class JspReferenceContributor extends PsiReferenceContributor {

  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // Gives contentType and pageEncoding values encoding references when the owning tag is in the
    // JSP namespace.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"contentType", "pageEncoding"},
        new ScopeFilter(new ParentElementFilter(new NamespaceFilter("http://java.sun.com/JSP/Page"), 2)), true, new JspEncodingInAttributeReferenceProvider());

    registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlComment.class), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // Only comments whose parent is in the JSPX language get references, read from the comment
        // text by JspElVariablesProvider. Every other comment yields an empty array.
        if (element.getParent().getLanguage() == JSPXLanguage.INSTANCE) {
          return JspElVariablesProvider.getReferencesFromComment((XmlComment)element);
        }
        return PsiReference.EMPTY_ARRAY;
      }
    });

    final JavaClassReferenceProvider classReferenceProvider = new JavaClassReferenceProvider();
    // This provider, with advanced resolving on, is used only for the page directive's "extends"
    // attribute.
    classReferenceProvider.setOption(JavaClassReferenceProvider.ADVANCED_RESOLVE, Boolean.TRUE);

    // Both directive forms, "directive.page" tags and JspDirective "page", are accepted, but only
    // inside the JSP namespace.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"extends"},
        new ScopeFilter(
            new ParentElementFilter(
                new AndFilter(
                    new OrFilter(
                         new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.page")),
                         new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("page"))
                    ),
                    new NamespaceFilter("http://java.sun.com/JSP/Page")
                ),
                2)
        ), classReferenceProvider
    );

    // This provider keeps its default options and is shared by useBean "class", attribute
    // directive "type" and variable directive "variable-class".
    final JavaClassReferenceProvider qualifiedClassReferenceProvider = new JavaClassReferenceProvider();
    final JavaClassReferenceProvider jvm = new JavaClassReferenceProvider();
    // This provider resolves qualified class names with dollar names disallowed, and it is used
    // only for useBean "type".
    jvm.setOption(JavaClassReferenceProvider.RESOLVE_QUALIFIED_CLASS_NAME, Boolean.TRUE);
    jvm.setOption(JavaClassReferenceProvider.ALLOW_DOLLAR_NAMES, Boolean.FALSE);
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"type"},
        new ScopeFilter(
            new ParentElementFilter(
                new AndFilter(
                    new TextFilter("useBean"),
                    new NamespaceFilter("http://java.sun.com/JSP/Page")
                ),
                2)
        ), jvm);

    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"class"},
        new ScopeFilter(
            new ParentElementFilter(
                new AndFilter(
                    new TextFilter("useBean"),
                    new NamespaceFilter("http://java.sun.com/JSP/Page")
                ),
                2)
        ), qualifiedClassReferenceProvider);

    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"type"},
        new ScopeFilter(
            new ParentElementFilter(
                new AndFilter(
                    new OrFilter(
                         new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.attribute")),
                         new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("attribute"))
                    ),
                    new NamespaceFilter("http://java.sun.com/JSP/Page")
                ),
                2)
        ), qualifiedClassReferenceProvider);

    XmlUtil.registerXmlAttributeValueReferenceProvider(
        registrar,
        new String[]{"variable-class"},
        new ScopeFilter(
            new ParentElementFilter(
                new AndFilter(
                    new OrFilter(
                         new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.variable")),
                         new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("variable"))
                    ),
                    new NamespaceFilter("http://java.sun.com/JSP/Page")
                ),
                2)
        ), qualifiedClassReferenceProvider
    );

	  // The page directive's "import" list gets a dedicated provider, matched by the same
	  // directive test as "extends".
	  XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"import"},
        new ScopeFilter(
            new ParentElementFilter(
                new AndFilter(
                    new OrFilter(
                         new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.page")),
                         new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("page"))
                    ),
                    new NamespaceFilter("http://java.sun.com/JSP/Page")
                ),
                2)
        ),new JspImportListReferenceProvider()
    );

    // One properties provider instance, serving "key" attributes on the message tags that Holder's
    // filter selects.
    final PsiReferenceProvider propertiesReferenceProvider = new PropertiesReferenceProvider(true);

    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"key"}, Holder.PROPERTIES_ELEMENT_FILTER, propertiesReferenceProvider);

    // Unlike the page directives above, "tagdir" is matched only as a JspDirective named "taglib",
    // not as a "directive.taglib" XML tag.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"tagdir"},
            new ScopeFilter(
                    new ParentElementFilter(
                            new AndFilter(
                                    new NamespaceFilter("http://java.sun.com/JSP/Page"),
                                    new AndFilter(
                                        new ClassFilter(JspDirective.class),
                                        new TextFilter("taglib")
                                    )
                            ),
                            2)
            ),
            new TagdirReferenceProvider()
    );

    // "uri" on the same taglib directive is resolved by JspUriReferenceProvider.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
        registrar,
        new String[]{"uri"},
        new ScopeFilter(
            new ParentElementFilter(
                new AndFilter(
                    new NamespaceFilter("http://java.sun.com/JSP/Page"),
                    new AndFilter(
                        new ClassFilter(JspDirective.class),
                        new TextFilter("taglib")
                    )
                ),
                2)
        ),
        new JspUriReferenceProvider()
    );

    // This single instance serves the name-like attributes, "var"/"varStatus", and "scope".
    final JspReferencesProvider jspReferencesProvider = new JspReferencesProvider();
    // Covers any XML tag in the JSP namespace or in either Struts bean or logic namespace, for all
    // seven attribute names.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
        registrar,
        new String[]{"fragment", "name", "property", "id", "name-given", "dynamic-attributes", "name-from-attribute"},
        new ScopeFilter(
            new ParentElementFilter(
                new AndFilter(
                    XmlTagFilter.INSTANCE,
                    new NamespaceFilter("http://java.sun.com/JSP/Page", "http://struts.apache.org/tags-bean", "http://struts.apache.org/tags-logic")
                ),
                2)
        ),
        jspReferencesProvider
    );

	  XmlUtil.registerXmlAttributeValueReferenceProvider(
        registrar, new String[]{"var", "varStatus"},
		    new ScopeFilter(
            new ParentElementFilter(
              new AndFilter(
                XmlTagFilter.INSTANCE, new ElementFilter() {
                // Accepts a tag only when it has a non-empty namespace prefix and sits in a JSP or
                // JSPX file. For example, "c:forEach" in a .jsp file passes, while an unprefixed
                // "forEach" does not.
                public boolean isAcceptable(Object element, PsiElement context) {
                  final XmlTag tag = (XmlTag)element;
                  if (tag.getNamespacePrefix().length() > 0) {
                    final PsiFile containingFile = tag.getContainingFile();
                    return containingFile.getFileType() == StdFileTypes.JSP || containingFile.getFileType() == StdFileTypes.JSPX;
                  }
                  return false;
                }

                // Returning true means no element class is ruled out in advance; all filtering
                // happens in isAcceptable.
                public boolean isClassAcceptable(Class hintClass) {
                  return true;
                }
                }
              ),
              2)
				),jspReferencesProvider
		);

    // "scope" is registered with a null filter, so no tag or namespace test is supplied here.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[]{"scope"}, null,jspReferencesProvider);
    // Tags whose names are in JspManagerImpl.myTagLibProviderNames and whose namespace is one of
    // the TAGLIB_URIS get taglib references.
    XmlUtil.registerXmlTagReferenceProvider(registrar, JspManagerImpl.myTagLibProviderNames, new NamespaceFilter(JspMetaDataContributor.TAGLIB_URIS), true, new TaglibReferenceProvider());

    // A "prefix" value whose grandparent is a JspDirective gets one SchemaPrefixReference. It
    // spans the value's text range and carries the value text as the prefix.
    registrar.registerReferenceProvider(
      XmlPatterns.xmlAttributeValue().withLocalName("prefix").withSuperParent(2, JspDirective.class),
        new PsiReferenceProvider() {
          @NotNull
          public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
            final XmlAttributeValue value = (XmlAttributeValue)element;
            return new PsiReference[]{new SchemaPrefixReference(value, ElementManipulators.getValueTextRange(element), value.getValue(), null)};
          }
        }
    );
  }

  /**
   * Keeps the properties filter in a nested class, so it is built when Holder is first initialised
   * and can be reused from outside.
   */
  public static class Holder {
    /**
     * Matches "message" tags in a JSTL format namespace, the Struts bean namespace or the i18n
     * taglib namespace, tested on the tag owning the attribute.
     */
    public static final ScopeFilter PROPERTIES_ELEMENT_FILTER =
        new ScopeFilter(new ParentElementFilter(new AndFilter(new OrFilter(
            new NamespaceFilter(XmlUtil.JSTL_FORMAT_URIS),
            new NamespaceFilter("http://struts.apache.org/tags-bean", "http://jakarta.apache.org/taglibs/i18n-1.0")
        ), new AndFilter(
            XmlTagFilter.INSTANCE,
            new TextFilter("message")
        )), 2));
  }

}
