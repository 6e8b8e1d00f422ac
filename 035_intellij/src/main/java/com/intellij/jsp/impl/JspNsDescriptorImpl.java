/*
 * Supplies element descriptors and document-level checks for the JSP namespace schema.
 * createElementDescriptor maps each schema element, by its name attribute, to a specialised
 * descriptor and attaches validators to some of them; getElementDescriptor caches those
 * descriptors by local name. validate first lets every tag-library namespace descriptor on the
 * root tag check the document through one shared JspValidationContext. For tag files it then looks
 * for duplicate names among attribute, variable and page directives, and for every JSP file among
 * taglib prefixes. The duplicate checks go through XmlUtil, with the two DuplicationInfoProvider
 * constants at the end deciding each tag's name and where the error is shown.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.daemon.Validator;
import com.intellij.jsp.JavaeeJspBundle;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlTagBase;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspReferencesProvider;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.XmlElementDescriptorImpl;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.tagext.PageData;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspNsDescriptorImpl extends XmlNSDescriptorImpl implements JspNsDescriptor, DumbAware {

  /**
   * Built on the first useBean descriptor request from the root tag of the project's implicit XML
   * tag library file, and kept after that.
   */
  private TldDescriptor myTldDescriptor;
  /**
   * Cache filled by getElementDescriptor(String, String), keyed by local name alone; the namespace
   * argument is not part of the key.
   */
  private final HashMap<String, XmlElementDescriptor> myDescriptors = new HashMap<>();

  /**
   * Local names of the scripting elements that the fragment-body check reports; also matched in
   * createElementDescriptor.
   */
  @NonNls
  private static final String EXPRESSION_TAG_NAME = "expression";
  @NonNls
  private static final String SCRIPTLET_TAG_NAME = "scriptlet";
  @NonNls
  private static final String DECLARATION_TAG_NAME = "declaration";

  /**
   * Set on the ordinary "attribute" schema element. It first requires a parent that is a real
   * action. If the tag's name refers to an attribute directive declared with fragment="true", it
   * also reports every scripting element in the body.
   */
  private static final Validator<XmlTag> ATTRIBUTE_ACTION_VALIDATOR =
    new Validator<>() {
      @Override
      public void validate(@NotNull XmlTag tag, @NotNull ValidationHost host) {
        final XmlTag parentTag = tag.getParentTag();
        // No parent, the XML root tag, or a tag described as the JSP root all count as top level,
        // where the attribute action has nothing to attach to.
        if (parentTag == null || parentTag instanceof JspXmlRootTag || parentTag.getDescriptor() instanceof JspRootTldTagDescriptor) {
          host.addMessage(tag, JavaeeJspBundle.message("attribute.should.be.inside.custom.or.standard.action"),
                          ValidationHost.ErrorType.ERROR
          );
        }

        boolean checkThatBodyShouldBeScriptless = false;
        final String name = tag.getAttributeValue("name", null);
        if (name != null) {
          // getAttribute cannot be null here, because getAttributeValue with the same name and
          // namespace just returned a value.
          final XmlAttributeValue attributeValue = tag.getAttribute("name", null).getValueElement();
          if (attributeValue != null) {
            // Only external attribute references are resolved. The first one that resolves to a
            // fragment attribute directive sets the flag and ends the loop.
            for (PsiReference ref : attributeValue.getReferences()) {
              if (ref instanceof JspReferencesProvider.ExternalAttributeReference) {
                final PsiElement element = ref.resolve();
                if (element instanceof XmlTag &&
                    BaseJspUtil.getDirectiveKindByTag((XmlTag)element) == JspDirectiveKind.ATTRIBUTE &&
                    "true".equals(((XmlTag)element).getAttributeValue("fragment"))) {
                  checkThatBodyShouldBeScriptless = true;
                  break;
                }
              }
            }
          }
        }

        if (checkThatBodyShouldBeScriptless) {
          // acceptChildren with a recursive visitor walks every descendant at any depth but never
          // visits the attribute tag itself.
          tag.acceptChildren(new XmlRecursiveElementVisitor() {
            @Override
            public void visitXmlTag(XmlTag tag) {
              // && binds tighter than ||, so any JspXmlTagBase is reported whatever its namespace.
              // Other tags are reported only when both the JSP namespace and one of the three
              // names match.
              if (tag instanceof JspXmlTagBase ||
                  "http://java.sun.com/JSP/Page".equals(tag.getNamespace()) &&
                  (EXPRESSION_TAG_NAME.equals(tag.getLocalName()) ||
                   SCRIPTLET_TAG_NAME.equals(tag.getLocalName()) ||
                   DECLARATION_TAG_NAME.equals(tag.getLocalName()))
              ) {
                host.addMessage(tag, JavaeeJspBundle.message("attribute.should.not.contain.scripting.elements"), ValidationHost.ErrorType.ERROR);
              }
            }
          });
        }
      }
    };

  /**
   * Reports the tag unless it carries an empty-element end token, that is, unless it is written
   * self-closing. So <jsp:invoke fragment="f"></jsp:invoke> is reported even with nothing between
   * the tags.
   */
  private static final Validator<XmlTag> INVOKE_ACTION_VALIDATOR =
    new Validator<>() {
      @Override
      public void validate(@NotNull XmlTag tag, @NotNull ValidationHost host) {
        final ASTNode endTag = XmlChildRole.EMPTY_TAG_END_FINDER.findChild(tag.getNode());
        if (endTag == null) {
          host.addMessage(tag, JavaeeJspBundle.message("attribute.should.have.empty.content", tag.getLocalName()),
                          ValidationHost.ErrorType.ERROR
          );
        }
      }
    };
  /**
   * doBody has the same empty-content rule, so it shares the invoke validator instance.
   */
  private static final Validator<XmlTag> DO_BODY_ACTION_VALIDATOR = INVOKE_ACTION_VALIDATOR;

  /**
   * Set on the "root" descriptor. It checks that no namespace declaration on the root tag is
   * repeated.
   */
  private static final Validator<XmlTag> ROOT_ELEMENT_VALIDATOR =
    new Validator<>() {
      @Override
      public void validate(@NotNull XmlTag contextTag, @NotNull ValidationHost host) {
        final XmlAttribute[] attributes = contextTag.getAttributes();
        // Created only once a namespace declaration is found, so a root tag without any skips the
        // duplicate check entirely.
        List<XmlAttribute> nsAttrs = null;
        for (XmlAttribute attr : attributes) {
          if (attr.isNamespaceDeclaration()) {
            if (nsAttrs == null) nsAttrs = new ArrayList<>(attributes.length);
            nsAttrs.add(attr);
          }
        }

        if (nsAttrs != null) {
          // The map is new on each call, so duplicates are found only within this one root tag;
          // names are compared as written, including the xmlns prefix.
          XmlUtil.doDuplicationCheckForElements(nsAttrs.toArray(XmlAttribute.EMPTY_ARRAY), new HashMap<>(nsAttrs.size()), ATTR_DUP_INFO_PROVIDER, host);
        }
      }
    };

  @NonNls
  private static final String NAME_FROM_ATTRIBUTE = "name-from-attribute";
  @NonNls
  private static final String DO_BODY_ACTION_NAME = "doBody";
  @NonNls
  private static final String INVOKE_ACTION_NAME = "invoke";

  public JspNsDescriptorImpl() {
  }

  /**
   * The document's root tag is read without a null check, and every namespace it knows about is
   * asked for its descriptor.
   */
  @Override
  public void validate(@NotNull XmlDocument document, @NotNull ValidationHost host) {
    final XmlTag rootTag = document.getRootTag();

    JspValidationContext context = null;
    for (String ns : rootTag.knownNamespaces()) {
      final XmlNSDescriptor nsDescriptor = rootTag.getNSDescriptor(ns, false);
      if (nsDescriptor instanceof TldDescriptor) {
        // The context is built once, on the first tag-library descriptor, and then shared by every
        // later one so they all validate against the same root tag.
        if (context == null) {
          context = new JspValidationContext();
          context.setRootTag(rootTag);
        }
        ((TldDescriptorImpl)nsDescriptor).validate(context, host);
      }
    }

    final JspFile containingFile = JspPsiUtil.getJspFile(document.getContainingFile());
    // Files that are not JSP files get only the tag-library checks above.
    if (containingFile == null) return;

    if (FileSubtypeSpecificElementDescriptor.isInTagFile(document)) {
      final XmlTag[] attributeTags = containingFile.getDirectiveTags(JspDirectiveKind.ATTRIBUTE, true);
      final XmlTag[] varTags = containingFile.getDirectiveTags(JspDirectiveKind.VARIABLE, true);

      // One map is shared by attribute, variable and page directives, so their names share one
      // namespace. For example, attribute name="x" followed by variable name-given="x" produces a
      // duplicate error.
      final HashMap<String, XmlTag> presentAttrs = new HashMap<>( attributeTags.length + varTags.length);
      doCheckForElements(attributeTags, presentAttrs, host);
      doCheckForElements(varTags, presentAttrs, host);

      final XmlTag[] directiveTags = containingFile.getDirectiveTags(JspDirectiveKind.PAGE, false);
      doCheckForElements(directiveTags, presentAttrs, host);

      // A name-from-attribute value must resolve to an attribute directive. JspUtil returns a
      // message key describing what is wrong with that directive, or null when it is acceptable.
      for (XmlTag varTag : varTags) {
        final String nameFromAttribute = varTag.getAttributeValue(NAME_FROM_ATTRIBUTE);

        if (nameFromAttribute != null) {
          XmlAttributeValue valueElement = varTag.getAttribute(NAME_FROM_ATTRIBUTE, null).getValueElement();
          // Only the first reference on the value is resolved, and the resolved element is cast to
          // XmlTag.
          PsiReference attrReference = valueElement.getReferences()[0];
          String key = JspUtil.checkValidNameFromAttribute((XmlTag)attrReference.resolve());

          if (key != null) {
            host.addMessage(
              getNodeForMessage(varTag, NAME_FROM_ATTRIBUTE),
              JavaeeJspBundle.message(key),
              ValidationHost.ErrorType.ERROR
            );
          }
        }
      }
    }
    // Taglib prefixes get a separate map, so a prefix never clashes with an attribute or variable
    // name; this runs for pages and tag files alike.
    final XmlTag[] taglibTags = containingFile.getDirectiveTags(JspDirectiveKind.TAGLIB, false);
    if (taglibTags.length > 0) {
      final HashMap<String, XmlTag> presentDirectives = new HashMap<>(taglibTags.length);
      doCheckForElements(taglibTags, presentDirectives, host);
    }
  }

  private static void doCheckForElements(XmlTag[] attributeTags, HashMap<String, XmlTag> presentAttrs, ValidationHost host) {
    XmlUtil.doDuplicationCheckForElements(attributeTags, presentAttrs, TAG_DUP_INFO_PROVIDER, host);
  }

  /**
   * Chooses the attribute that holds a directive's name. A variable gives name-from-attribute when
   * that attribute is present and name-given otherwise. Attribute gives name, taglib gives prefix,
   * and every other kind, page included, gives dynamic-attributes.
   */
  @NonNls
  private static String getAttrName(XmlTag tag) {
    final JspDirectiveKind directiveKindByTag = BaseJspUtil.getDirectiveKindByTag(tag);

    if (directiveKindByTag == JspDirectiveKind.VARIABLE) {
      final String result = NAME_FROM_ATTRIBUTE;
      final String attrName = tag.getAttributeValue(result);

      return (attrName != null) ? result : "name-given";
    }
    else if (directiveKindByTag == JspDirectiveKind.ATTRIBUTE) {
      return "name";
    }
    else if (directiveKindByTag == JspDirectiveKind.TAGLIB) {
      return "prefix";
    }
    else { // page dir
      return "dynamic-attributes";
    }
  }

  /**
   * Takes the child after the opening delimiter of the attribute value, so the error covers the
   * value text rather than the quotes. The named attribute is expected to exist.
   */
  private static PsiElement getNodeForMessage(final XmlTag t, final String nameAttrName) {
    final XmlAttributeValue valueElement = t.getAttribute(nameAttrName, null).getValueElement();
    return valueElement.getChildren()[1]; // return value token
  }

  /**
   * The tag is an element declaration in the schema, and its name attribute decides the
   * descriptor. In jspdirectives.xsd and jspdirectives2_1.xsd the unprefixed forms ("tag", "page",
   * "attribute") are also treated as directives. Elsewhere a plain "attribute" reaches the last
   * branch and gets the action validator instead of becoming a JspAttributeDirectiveDescriptor.
   */
  @Override
  protected XmlElementDescriptor createElementDescriptor(XmlTag tag) {
    final String localName = tag.getAttributeValue("name");
    final String fileName = tag.getContainingFile().getVirtualFile().getName();
    final boolean isJspDirectives = "jspdirectives.xsd".equals(fileName) || "jspdirectives2_1.xsd".equals(fileName);
    final XmlElementDescriptor xmlElementDescriptor;

    // Asking for useBean also initialises myTldDescriptor, on the first such request only.
    if ("useBean".equals(localName)) {
      if (myTldDescriptor == null) {
        final XmlFile file = JspManagerImpl.getInstance(tag.getProject()).getImplicitXmlTagLibraryFile();

        myTldDescriptor = new TldDescriptorImpl(file.getDocument().getRootTag());
      }
      xmlElementDescriptor = new UseBeanTldTagDescriptor(tag);
    }
    else if ("directive.tag".equals(localName) || isJspDirectives && "tag".equals(localName)) {
      xmlElementDescriptor = new FileSubtypeSpecificElementDescriptor(true, false, localName.startsWith("directive."), tag);
    }
    else if ("directive.variable".equals(localName) || (isJspDirectives && "variable".equals(localName))) {
      xmlElementDescriptor = new FileSubtypeSpecificElementDescriptor(true, false, localName.startsWith("directive."), tag);
    }
    else if ("invoke".equals(localName) || "doBody".equals(localName)) {
      // Neither "invoke" nor "doBody" starts with "directive.", so the third argument here is
      // always false.
      xmlElementDescriptor = new FileSubtypeSpecificElementDescriptor(true, false, localName.startsWith("directive."), tag);
      if (INVOKE_ACTION_NAME.equals(localName)) {
        ((XmlElementDescriptorImpl)xmlElementDescriptor).setValidator(JspNsDescriptorImpl.INVOKE_ACTION_VALIDATOR);
      }
      else if (DO_BODY_ACTION_NAME.equals(localName)) {
        ((XmlElementDescriptorImpl)xmlElementDescriptor).setValidator(JspNsDescriptorImpl.DO_BODY_ACTION_VALIDATOR);
      }
    }
    else if ("directive.attribute".equals(localName) || (isJspDirectives && "attribute".equals(localName))) {
      xmlElementDescriptor = new JspAttributeDirectiveDescriptor(true, false, localName.startsWith("directive."), tag);
    }
    else if ("directive.page".equals(localName) || (isJspDirectives && "page".equals(localName))) {
      xmlElementDescriptor = new FileSubtypeSpecificElementDescriptor(false, true, localName.startsWith("directive."), tag);
    }
    else if (isJspDirectives && "taglib".equals(localName)) {
      // Taglib passes false for all three flags, unlike the prefixed directives above, whose third
      // argument is true.
      xmlElementDescriptor = new FileSubtypeSpecificElementDescriptor(false, false, false, tag);
    }
    else if ("root".equals(localName)) {
      xmlElementDescriptor = new JspRootTldTagDescriptor(tag, this);
      ((XmlElementDescriptorImpl)xmlElementDescriptor).setValidator(ROOT_ELEMENT_VALIDATOR);
    }
    else if ("directive.include".equals(localName) || SCRIPTLET_TAG_NAME.equals(localName) || DECLARATION_TAG_NAME.equals(localName) ||
             EXPRESSION_TAG_NAME.equals(localName) || "output".equals(localName)) {
      // Include and the scripting and output elements all pass true as the third flag, whether or
      // not the name starts with "directive.".
      xmlElementDescriptor = new FileSubtypeSpecificElementDescriptor(false, false, true, tag);
    }
    else if ("element".equals(localName)) {
      xmlElementDescriptor = new JspElementTagDescriptor(tag);
    }
    else {
      // Any other name gets the superclass descriptor; only "attribute" additionally receives the
      // fragment and placement checks.
      xmlElementDescriptor = super.createElementDescriptor(tag);
      if ("attribute".equals(localName)) {
        ((XmlElementDescriptorImpl)xmlElementDescriptor).setValidator(ATTRIBUTE_ACTION_VALIDATOR);
      }
    }

    return xmlElementDescriptor;
  }

  @Override
  public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag) {
    final String namespace = tag.getNamespace();
    // JSP-namespace tags go through the cached lookup by local name. Tags in any other namespace
    // go through the superclass.
    if ("http://java.sun.com/JSP/Page".equals(namespace)) {
      XmlElementDescriptor descriptor = getElementDescriptor(tag.getLocalName(), namespace);
      // A fallback element with no descriptor of its own is described by its parent's descriptor,
      // as the child of that parent. If there is no parent, or the parent has no descriptor, null
      // is returned.
      if (descriptor == null && "fallback".equals(tag.getLocalName())) {
        final XmlTag parentTag = tag.getParentTag();
        if (parentTag != null) {
          final XmlElementDescriptor parentDescriptor = parentTag.getDescriptor();
          if (parentDescriptor != null) {
            descriptor = parentDescriptor.getElementDescriptor(tag, parentTag);
          }
        }
      }
      return descriptor;
    }
    return super.getElementDescriptor(tag);
  }


  /**
   * Only found descriptors are cached. A name the superclass does not know returns null and is
   * looked up again on every call.
   */
  @Override
  @Nullable
  public XmlElementDescriptor getElementDescriptor(final String localName, final String namespace) {
    XmlElementDescriptor xmlElementDescriptor = myDescriptors.get(localName);
    if (xmlElementDescriptor != null) return xmlElementDescriptor;

    xmlElementDescriptor = super.getElementDescriptor(localName, namespace);
    if (xmlElementDescriptor == null) return null;
    myDescriptors.put(localName, xmlElementDescriptor);
    return xmlElementDescriptor;
  }

  @Override
  public XmlElementDescriptor @NotNull [] getRootElementsDescriptors(@Nullable final XmlDocument document) {
    // Root descriptors that depend on the file subtype are kept only if they accept the containing
    // file. Without a document there is no context, so all of them are kept.
    final XmlElementDescriptor[] rootElementsDescriptors = super.getRootElementsDescriptors(document);
    final List<XmlElementDescriptor> result = new ArrayList<>(rootElementsDescriptors.length);
    final PsiFile contextFile = document != null ? document.getContainingFile() : null;
    for (final XmlElementDescriptor xmlElementDescriptor : rootElementsDescriptors) {
      if (xmlElementDescriptor instanceof FileSubtypeSpecificDescriptor) {
        final FileSubtypeSpecificDescriptor descriptor = (FileSubtypeSpecificDescriptor)xmlElementDescriptor;
        if (contextFile == null || descriptor.isAcceptableInContext(contextFile)) {
          result.add(xmlElementDescriptor);
        }
      }
      else {
        result.add(xmlElementDescriptor);
      }
    }

    return result.toArray(XmlElementDescriptor.EMPTY_ARRAY);
  }

  /**
   * Builds a fresh validation context over the file's root tag and returns the page data it
   * produces; no validation host is involved.
   */
  public static PageData createXmlView(final XmlFile file) {
    final JspValidationContext context = new JspValidationContext();
    context.setRootTag(file.getDocument().getRootTag());
    return context.getPageData();
  }

  /**
   * Attributes are named and keyed by their full name, so two xmlns:c declarations give the same
   * key.
   */
  private static final XmlUtil.DuplicationInfoProvider<XmlAttribute> ATTR_DUP_INFO_PROVIDER =

    new XmlUtil.DuplicationInfoProvider<XmlAttribute>() {
      @Override
      public String getName(@NotNull XmlAttribute t) {
        return t.getName();
      }

      @Override
      @NotNull
      public String getNameKey(@NotNull XmlAttribute t, @NotNull String name) {
        return name;
      }

      @Override
      @NotNull
      public PsiElement getNodeForMessage(@NotNull XmlAttribute t) {
        // Points the duplicate error at the attribute's name token rather than at the whole
        // attribute.
        final ASTNode attrNameElement = XmlChildRole.ATTRIBUTE_NAME_FINDER.findChild(t.getNode());
        return attrNameElement.getPsi();
      }
    };

  /**
   * Checks for duplications of variables in tagfiles and custom tags definitions
   */
  private static final XmlUtil.DuplicationInfoProvider<XmlTag> TAG_DUP_INFO_PROVIDER = new XmlUtil.DuplicationInfoProvider<>() {
    @Override
    public String getName(@NotNull XmlTag t) {
      // The name is read from whichever attribute getAttrName picks for this directive kind, for
      // example prefix for a taglib.
      final String nameAttrName = getAttrName(t);
      return t.getAttributeValue(nameAttrName);
    }

    @Override
    @NotNull
    public String getNameKey(@NotNull XmlTag t, @NotNull String name) {
      final String nameAttrName = getAttrName(t);
      // Variables named through name-from-attribute are keyed by a message that wraps the name,
      // not by the bare name. So name-from-attribute="x" does not clash with an attribute
      // directive name="x", while two variables with name-from-attribute="x" still clash.
      return nameAttrName.equals(NAME_FROM_ATTRIBUTE) ? JavaeeJspBundle.message("variable.name.from.attribute", name) : name;
    }

    @Override
    @NotNull
    public PsiElement getNodeForMessage(@NotNull XmlTag t) {
      // Reuses the value-token lookup with the same attribute choice, so the error lands on the
      // duplicated name's text.
      return JspNsDescriptorImpl.getNodeForMessage(t, getAttrName(t));
    }
  };
}
