/*
 * Registers reference providers so that values in JSP pages link to Java classes, imports,
 * property keys, tag directories, taglib URIs, encodings and declared variables. Most attribute
 * registrations pair attribute names with a filter that looks two levels up, from the value
 * through its attribute to the tag, and checks that tag's name, PSI class or namespace. Some
 * provider instances are shared, so an option set on one reaches every attribute that uses it.
 */
package com.intellij.jsp.util;

import com.intellij.codeInsight.daemon.impl.analysis.encoding.JspEncodingInAttributeReferenceProvider;
import com.intellij.jsp.impl.JspMetaDataContributor;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jsp.BaseJspReferenceContributor;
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
import com.intellij.psi.ReferenceProviderType;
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
  /**
   * Holds the same value as the base JSP contributor's constant, so callers can name the path
   * provider type through this class.
   */
  public static final ReferenceProviderType PATH_REFERENCES_PROVIDER = BaseJspReferenceContributor.PATH_REFERENCES_PROVIDER;

  /**
   * Matches an attribute value whose tag, two levels up through the attribute, is named message
   * and sits in a JSTL format, Struts bean or i18n namespace; the key registration below uses it.
   */
  public static final ScopeFilter PROPERTIES_ELEMENT_FILTER = new ScopeFilter(
    new ParentElementFilter(
      new AndFilter(
        new OrFilter(
          new NamespaceFilter(XmlUtil.JSTL_FORMAT_URIS),
          new NamespaceFilter(
            "http://struts.apache.org/tags-bean",
            "http://jakarta.apache.org/taglibs/i18n-1.0"
          )
        ),
        new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("message"))
      ),
      2
    )
  );


  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
    // contentType and pageEncoding values get encoding references only when their tag is in the
    // JSP page namespace.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"contentType", "pageEncoding"},
      new ScopeFilter(new ParentElementFilter(new NamespaceFilter("http://java.sun.com/JSP/Page"), 2)),
      true,
      new JspEncodingInAttributeReferenceProvider()
    );

    // Every XML comment is offered to this provider, but it answers only when the comment's parent
    // is in JSPX, taking EL variable references from the comment; comments elsewhere give the
    // empty array.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(XmlComment.class), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        return element.getParent().getLanguage() == StdLanguages.JSPX
                ? JspElVariablesProvider.getReferencesFromComment((XmlComment)element)
                        : PsiReference.EMPTY_ARRAY;
      }
    });

    // ADVANCED_RESOLVE is set only on this instance, which serves just the page directive's
    // extends attribute.
    final JavaClassReferenceProvider classReferenceProvider = new JavaClassReferenceProvider();
    classReferenceProvider.setOption(JavaClassReferenceProvider.ADVANCED_RESOLVE, Boolean.TRUE);

    // Both directive forms are accepted: an XML tag named directive.page or a JspDirective named
    // page, each in the JSP namespace.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"extends"},
      new ScopeFilter(new ParentElementFilter(
            new AndFilter(
              new OrFilter(
                new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.page")),
                new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("page"))
              ),
              new NamespaceFilter("http://java.sun.com/JSP/Page")
            ),
            2
      )),
      classReferenceProvider
    );

    // This default-option provider is shared by useBean class, attribute-directive type and
    // variable-class, so an option set on it changes all three.
    final JavaClassReferenceProvider qualifiedClassReferenceProvider = new JavaClassReferenceProvider();
    // Used only for useBean type: it resolves fully qualified names and does not allow names with
    // a dollar sign.
    final JavaClassReferenceProvider jvm = new JavaClassReferenceProvider();
    jvm.setOption(JavaClassReferenceProvider.RESOLVE_QUALIFIED_CLASS_NAME, Boolean.TRUE);
    jvm.setOption(JavaClassReferenceProvider.ALLOW_DOLLAR_NAMES, Boolean.FALSE);

    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"type"},
      new ScopeFilter(new ParentElementFilter(new AndFilter(
        new TextFilter("useBean"),
        new NamespaceFilter("http://java.sun.com/JSP/Page")
      ),2)),
      jvm
    );
    // Uses the same useBean filter as the type registration above, but class goes to the
    // default-option provider, so the two attributes resolve differently.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"class"},
      new ScopeFilter(new ParentElementFilter(new AndFilter(
        new TextFilter("useBean"),
        new NamespaceFilter("http://java.sun.com/JSP/Page")
      ),2)),
      qualifiedClassReferenceProvider
    );

    // type of the attribute directive, matched as an XML tag directive.attribute or as a
    // JspDirective named attribute.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"type"},
      new ScopeFilter(new ParentElementFilter(
        new AndFilter(
          new OrFilter(
            new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.attribute")),
            new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("attribute"))
          ),
          new NamespaceFilter("http://java.sun.com/JSP/Page")
        ),
        2
      )),
      qualifiedClassReferenceProvider
    );

    // variable-class of the variable directive, matched in the same two forms.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"variable-class"},
      new ScopeFilter(new ParentElementFilter(new AndFilter(
          new OrFilter(
            new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.variable")),
            new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("variable"))
          ),
          new NamespaceFilter("http://java.sun.com/JSP/Page")
       ),2)),
      qualifiedClassReferenceProvider
    );

    // import goes to JspImportListReferenceProvider, under the same two-form page filter as
    // extends.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"import"},
      new ScopeFilter(new ParentElementFilter(new AndFilter(
              new OrFilter(
                new AndFilter(XmlTagFilter.INSTANCE, new TextFilter("directive.page")),
                new AndFilter(new ClassFilter(JspDirective.class), new TextFilter("page"))
              ),
              new NamespaceFilter("http://java.sun.com/JSP/Page")
            ),2)),
      new JspImportListReferenceProvider()
    );

    final PsiReferenceProvider propertiesReferenceProvider = new PropertiesReferenceProvider(true);
    // key values of message tags matched by PROPERTIES_ELEMENT_FILTER link to property keys.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"key"},
      PROPERTIES_ELEMENT_FILTER,
      propertiesReferenceProvider
    );

    // Unlike the page-directive filters, tagdir and uri match only the JspDirective form of
    // taglib, not an XML-syntax tag.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"tagdir"},
      new ScopeFilter(new ParentElementFilter(new AndFilter(
          new NamespaceFilter("http://java.sun.com/JSP/Page"),
          new AndFilter(
            new ClassFilter(JspDirective.class),
            new TextFilter("taglib")
          )
        ),2)),
      new TagdirReferenceProvider()
    );

    // Same taglib filter as tagdir, with a URI provider for the uri value.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"uri"},
      new ScopeFilter(new ParentElementFilter(new AndFilter(
          new NamespaceFilter("http://java.sun.com/JSP/Page"),
          new AndFilter(
            new ClassFilter(JspDirective.class),
            new TextFilter("taglib")
          )
        ),2)),
      new JspUriReferenceProvider()
    );

    // One instance serves the three registrations that follow.
    final JspReferencesProvider jspReferencesProvider = new JspReferencesProvider();
    // Any of these attribute names counts when its tag is an XmlTag in the JSP namespace or the
    // Struts bean or logic namespaces; the same names on other tags get nothing from this call.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"fragment", "name", "property", "id", "name-given", "dynamic-attributes", "name-from-attribute"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            XmlTagFilter.INSTANCE,
            new NamespaceFilter(
                "http://java.sun.com/JSP/Page",
                "http://struts.apache.org/tags-bean",
                "http://struts.apache.org/tags-logic"
            )
          ),
          2
        )
      ),
      jspReferencesProvider
    );

    // var/varStatus attributes of prefixed tags in JSP and JSPX files
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"var", "varStatus"},
      new ScopeFilter(
        new ParentElementFilter(
          new AndFilter(
            XmlTagFilter.INSTANCE,
            new ElementFilter() {
              // A tag passes only if it has a non-empty namespace prefix and sits in a JSP or JSPX
              // file, so an unprefixed var, or a prefixed one in another file type, is turned
              // down.
              public boolean isAcceptable(Object element, PsiElement context) {
                final XmlTag  tag = (XmlTag)element;

                if (tag.getNamespacePrefix().length() > 0) {
                  final PsiFile file = tag.getContainingFile();
                  return file.getFileType() == StdFileTypes.JSP || file.getFileType() == StdFileTypes.JSPX;
                }
                return false;
              }

              // Returning true skips any class pre-check and leaves the whole decision to
              // isAcceptable.
              public boolean isClassAcceptable(Class hintClass) {
                return true;
              }
            }
          ),
          2
        )
      ),
      jspReferencesProvider
    );

    // scope is registered with null in place of a position filter, unlike the other attribute
    // registrations here, so this call narrows neither tag nor namespace.
    XmlUtil.registerXmlAttributeValueReferenceProvider(
      registrar,
      new String[] {"scope"},
      null,
      jspReferencesProvider
    );

    // Adds tag references for the tag names in JspManagerImpl.myTagLibProviderNames, only for tags
    // in one of the taglib URIs.
    XmlUtil.registerXmlTagReferenceProvider(
      registrar, JspManagerImpl.myTagLibProviderNames,
      new NamespaceFilter(JspMetaDataContributor.TAGLIB_URIS),
      true,
      new TaglibReferenceProvider()
    );

    // A prefix attribute whose grandparent is a JspDirective gets one reference; the pattern picks
    // the directive without checking its name.
    registrar.registerReferenceProvider(
      XmlPatterns.xmlAttributeValue().withLocalName("prefix").withSuperParent(2, JspDirective.class),
      new PsiReferenceProvider() {
        @NotNull
        public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
          final XmlAttributeValue value = (XmlAttributeValue)element;
          // The range from ElementManipulators covers the value without its quotes, and the prefix
          // text is the attribute's value.
          return new PsiReference[] {
            new SchemaPrefixReference(value, ElementManipulators.getValueTextRange(element), value.getValue(), null)
          };
        }
      }
    );
  }
}
