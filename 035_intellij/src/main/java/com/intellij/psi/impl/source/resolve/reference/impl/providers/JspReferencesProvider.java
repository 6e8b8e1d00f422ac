/*
 * Supplies references for attribute values in JSP pages and tag files. getReferencesByElement
 * picks one reference type from the attribute's local name, the tag's local name and namespace,
 * and whether the tag is a directive. Each nested reference class gets its resolve result and its
 * completion variants from one shared walk that feeds candidates to a processor and stops when the
 * processor returns false. Bean and variable references walk earlier sibling and ancestor tags,
 * then the whole file and its includes. Fragment references walk attribute directives or a custom
 * tag's attribute descriptors, and element and attribute name references walk XML descriptors.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.jsp.impl.JspElementDescriptor;
import com.intellij.jsp.impl.JspElementDescriptorEx;
import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.el.impl.ELElementProcessor;
import com.intellij.psi.impl.source.jsp.el.impl.ELResolveUtil;
import com.intellij.psi.impl.source.jsp.el.impl.JspElVariablesProvider;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspImplicitVariable;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.meta.PsiMetaData;
import com.intellij.psi.meta.PsiMetaOwner;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ProcessingContext;
import com.intellij.util.Processor;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspReferencesProvider extends PsiReferenceProvider {
  /**
   * Compared with tags' local names, so a prefixed tag such as x:element matches whatever its
   * namespace.
   */
  @NonNls private static final String ATTRIBUTE_TAG_NAME = "attribute";
  @NonNls private static final String ELEMENT_TAG_NAME = "element";

  /**
   * Reference from an element tag's name value to an XML element descriptor; it is soft, so an
   * unknown element name is not flagged.
   */
  private static class TagReference extends BasicAttributeValueReference {
    TagReference(PsiElement element) {
      super(element);
    }

    /**
     * Feeds candidate element descriptors to the processor until it returns false. If the
     * enclosing tag's parent tag has the same prefix as the value, the candidates are that
     * parent's allowed children; otherwise they are the root elements of the namespace bound to
     * the prefix.
     */
    private void processElements(Processor<XmlElementDescriptor> processor) {
      // Assumes the value sits inside a tag; with no enclosing tag, tag.getParent() would throw.
      final XmlTag tag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
      PsiElement parent = tag.getParent();
      // The prefix comes from the value text, not from the tag, e.g. "x:item" gives "x".
      String prefix = XmlUtil.findPrefixByQualifiedName(getCanonicalText());

      if (parent instanceof XmlTag && prefix.equals(((XmlTag)parent).getNamespacePrefix())) {
        XmlElementDescriptor descriptor = ((XmlTag)parent).getDescriptor();
        if (descriptor != null) {
          for (XmlElementDescriptor d : descriptor.getElementsDescriptors((XmlTag)parent)) {
            if (!processor.process(d)) return;
          }
        }
      }
      else {
        XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(tag.getNamespaceByPrefix(prefix), true);
        // When the prefix has no namespace descriptor, XHTML root elements are offered instead.
        if (nsDescriptor == null) nsDescriptor = tag.getNSDescriptor(XmlUtil.XHTML_URI, true);

        if (nsDescriptor != null) {
          // Root descriptors need the document, so the containing file must be an XmlFile for this
          // cast.
          for (XmlElementDescriptor d : nsDescriptor.getRootElementsDescriptors(((XmlFile)tag.getContainingFile()).getDocument())) {
            if (!processor.process(d)) return;
          }
        }
      }
    }

    @Nullable
    public PsiElement resolve() {
      XmlElementDescriptor descriptor = doResolve();
      return descriptor != null ? descriptor.getDeclaration() : null;
    }

    /**
     * Returns the first descriptor whose name equals the local part of the value, e.g. "x:item"
     * matches a descriptor named "item"; null when none matches. AttributeReference calls this
     * directly to get the descriptor rather than its declaration.
     */
    protected XmlElementDescriptor doResolve() {
      // One-element array so the anonymous processor can hand its match back.
      final XmlElementDescriptor[] descriptor = new XmlElementDescriptor[1];

      processElements(new Processor<XmlElementDescriptor>() {
        final String elementName = XmlUtil.findLocalNameByQualifiedName(getCanonicalText());
        public boolean process(XmlElementDescriptor xmlElementDescriptor) {
          if (xmlElementDescriptor.getName().equals(elementName)) {
            descriptor[0] = xmlElementDescriptor;
            return false;
          }
          return true;
        }
      });
      return descriptor[0];
    }

    @NotNull
    public Object[] getVariants(){
      ArrayList<XmlElementDescriptor> variants = new ArrayList<XmlElementDescriptor>(3);

      processElements(xmlElementDescriptor -> {
        variants.add(xmlElementDescriptor);
        return true;
      });

      return ArrayUtil.toObjectArray(variants);
    }

    public boolean isSoft(){ return true; }
  }

  /**
   * Reference from the name of an attribute tag nested in an element tag to an attribute
   * descriptor of the element that the element tag names.
   */
  private static class AttributeReference extends BasicAttributeValueReference {
    AttributeReference(PsiElement element) {
      super(element);
    }

    /**
     * Returns the name value of the enclosing element tag. It returns null when the parent is not
     * an element tag or has no name. It also returns null when that name contains an
     * outer-language fragment, since such a name is computed and can't be looked up.
     */
    @Nullable
    private static XmlAttributeValue getElementName(XmlTag tag) {
      final PsiElement parent = tag.getParent();

      if (parent instanceof XmlTag && ELEMENT_TAG_NAME.equals(((XmlTag)parent).getLocalName())) {
        XmlTag grandParentTag = (XmlTag)parent;

        // Checking the value first makes the getAttribute call below non-null.
        if (grandParentTag.getAttributeValue("name") != null) {
          final XmlAttributeValue value = grandParentTag.getAttribute("name").getValueElement();
          if (PsiTreeUtil.findChildOfType(value, OuterLanguageElement.class) == null) {
            return value;
          }
        }
      }
      return null;
    }

    /**
     * Does nothing when getElementName finds no static name. Otherwise only the first reference on
     * the element's name value is used. A TagReference yields its descriptor directly; any other
     * reference is resolved and its metadata is used if that is an element descriptor.
     */
    private void processElements(Processor<XmlAttributeDescriptor> processor) {
      final XmlTag tag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
      XmlAttributeValue value = getElementName(tag);

      if (value == null) return;

      PsiReference[] references = value.getReferences();

      if (references.length > 0) {
        PsiReference reference = references[0];
        XmlElementDescriptor tagDescriptor = null;

        if (reference instanceof TagReference) {
          tagDescriptor = ((TagReference)reference).doResolve();
        }
        else {
          PsiElement psiElement = reference.resolve();
          if (psiElement instanceof PsiMetaOwner) {
            PsiMetaData metaData = ((PsiMetaOwner)psiElement).getMetaData();
            if (metaData instanceof XmlElementDescriptor) {
              tagDescriptor = (XmlElementDescriptor)metaData;
            }
          }
        }

        if (tagDescriptor != null) {
          for (XmlAttributeDescriptor d : tagDescriptor.getAttributesDescriptors(tag)) {
            if (!processor.process(d)) return;
          }
        }
      }
    }

    /**
     * Matches the whole canonical text against attribute descriptor names and returns the first
     * match's declaration.
     */
    @Nullable
    public PsiElement resolve() {
      final PsiElement[] result = new PsiElement[1];

      processElements(new Processor<XmlAttributeDescriptor>() {
        final String elementName = getCanonicalText();
        public boolean process(XmlAttributeDescriptor descriptor) {
          if (descriptor.getName().equals(elementName)) {
            result[0] = descriptor.getDeclaration();
            return false;
          }
          return true;
        }
      });
      return result[0];
    }

    @NotNull
    public Object[] getVariants(){
      ArrayList<XmlAttributeDescriptor> variants = new ArrayList<XmlAttributeDescriptor>(3);

      processElements(descriptor -> {
        variants.add(descriptor);
        return true;
      });

      return ArrayUtil.toObjectArray(variants);
    }

    /**
     * Soft only when the element name is unknown, so with a known element an unmatched attribute
     * name is reported.
     */
    public boolean isSoft() { return getElementName(PsiTreeUtil.getParentOfType(myElement, XmlTag.class)) == null; }
  }

  @NonNls protected static final String NAME_ATTR_NAME = "name";

  /**
   * The checks run in order and the first match wins. A name on <x:element> outside the JSP
   * namespace passes isPropertyReferenceTagName and becomes a BeanReference. The same attribute on
   * a JSP-namespace element tag falls through to TagReference. Any element other than an attribute
   * value gets no references.
   */
  @NotNull
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull final ProcessingContext context) {
    if (!(element instanceof XmlAttributeValue)) {
      return PsiReference.EMPTY_ARRAY;
    }

    // An attribute value's parent is taken to be its attribute, and the attribute's parent its
    // tag.
    final XmlAttribute attribute        = (XmlAttribute)element.getParent();
    final String       localName        = attribute.getLocalName();
    final XmlTag       tag              = attribute.getParent();
    final String       tagLocalName     = tag.getLocalName();
    final String       namespace        = tag.getNamespace();

    if ((NAME_ATTR_NAME.equals(localName) || "name-given".equals(localName))) {
      final PsiElement parent = tag.getParent();
      // Directive tags get a NameReference before any other rule is tried.
      if (BaseJspUtil.getDirectiveKindByTag(tag) != null) {
        return new PsiReference[] { new SchemaReferencesProvider.NameReference(element)};
      }
      else if (parent instanceof XmlTag && ((XmlTag)parent).getDescriptor() instanceof JspElementDescriptor){
        // An attribute tag under a JSP custom tag resolves against that tag's declared attributes.
        // Other child tags fall through to the checks below.
        if (ATTRIBUTE_TAG_NAME.equals(tagLocalName)) return new PsiReference[] { new ExternalAttributeReference(element) };
      }

      if (isPropertyReferenceTagName(tagLocalName,namespace)) {
        return new PsiReference[] { new BeanReference(element) };
      }
      else if (ELEMENT_TAG_NAME.equals(tagLocalName)) {
        return new PsiReference[] { new TagReference(element) };
      }
      else if (ATTRIBUTE_TAG_NAME.equals(tagLocalName)) {
        if (parent instanceof XmlTag && ELEMENT_TAG_NAME.equals(((XmlTag)parent).getLocalName())) {
          return new PsiReference[] { new AttributeReference(element) };
        }
      }
    } else if ("fragment".equals(localName) && BaseJspUtil.getDirectiveKindByTag(attribute.getParent()) == null) {
      return new PsiReference[] { new FragmentReference(element) };
    } else if ("name-from-attribute".equals(localName) &&
               JspDirectiveKind.VARIABLE == BaseJspUtil.getDirectiveKindByTag(attribute.getParent())) {
      return new PsiReference[] { new NameFromAttributeReference(element) };
    } else if ("property".equals(localName) && isPropertyReferenceTagName(tagLocalName,namespace)) {
      // Passes true for read tags such as getProperty and false for setProperty and write.
      return new PsiReference[] { new MethodPropertyReference(element, !isWritablePropertyTagName(tagLocalName)) };
    }
    else if ("id".equals(localName) &&
               ("useBean".equals(tagLocalName) && "http://java.sun.com/JSP/Page".equals(namespace) || "define".equals(tagLocalName))
      ) {
      return new PsiReference[] { new BeanVarSelfReference(element) };
    }
    else if ("var".equals(localName) || "varStatus".equals(localName)) {
      if ("remove".equals(tagLocalName)) {
        return new PsiReference[] { new VariableReference(element) };
      }
      else {
        return new PsiReference[] { new VariableOrSelfReference(element, "var".equals(localName)) };
      }
    } else if ("scope".equals(localName) && namespace.startsWith("http://java.sun.com/jsp/jstl") ) {
      return new PsiReference[] { new RequestReference(element) };
    }
    else if ("dynamic-attributes".equals(localName)) {
      if (BaseJspUtil.getDirectiveKindByTag(tag) != null) {
        return new PsiReference[] { new AttributeValueSelfReference(element) };
      }
    }

    return PsiReference.EMPTY_ARRAY;
  }

  /**
   * Tag names whose property attribute is written rather than read.
   */
  private static boolean isWritablePropertyTagName(@NonNls String tagLocalName) {
    return "setProperty".equals(tagLocalName) ||
           "write".equals(tagLocalName);
  }

  /**
   * True for every tag outside the JSP page namespace; inside it, only for getProperty and
   * setProperty. So <c:set> counts but <jsp:useBean> does not.
   */
  private static boolean isPropertyReferenceTagName(@NonNls String tagLocalName, @NonNls String namespace) {
    boolean jspTag = "http://java.sun.com/JSP/Page".equals(namespace);
    return !jspTag || "getProperty".equals(tagLocalName) || "setProperty".equals(tagLocalName);
  }

  /**
   * Resolves a useBean or define id to the implicit variable that its own tag declares, matched by
   * name.
   */
  public static class BeanVarSelfReference extends AttributeValueSelfReference {
    public BeanVarSelfReference(PsiElement element) {
      super(element);
    }

    @Nullable
    public PsiElement resolve() {
      // From the value, up through the attribute to the declaring tag.
      PsiElement element = myElement.getParent().getParent();
      List<JspImplicitVariable> list = ELResolveUtil.createOrGetVariables(
        (XmlTag)element,
        JspElVariablesProvider.DEFAULT_JSP_VAR_TYPE_PROVIDER
      );

      // A null variable list leaves the id unresolved.
      if (list != null) {
        String toSearch = getCanonicalText();

        for(JspImplicitVariable var:list) {
          if (toSearch.equals(var.getName())) return var;
        }
      }
      return null;
    }
  }

  /**
   * Looks first for an earlier declaration as VariableReference does. If none is found, a
   * varStatus value resolves to itself. A var value searches the EL context for a variable of the
   * same name and falls back to itself.
   */
  static class VariableOrSelfReference extends VariableReference {
    /**
     * True for var, false for varStatus.
     */
    private final boolean myVar;

    VariableOrSelfReference(PsiElement element, boolean var) {
      super(element);
      myVar = var;
    }

    @Nullable
    public PsiElement resolve() {
      PsiElement psiElement = super.resolve();
      if (psiElement != null) return psiElement;
      if (!myVar) return getElement();

      final XmlTag tag = PsiTreeUtil.getParentOfType(getElement(), XmlTag.class);
      final String name = getCanonicalText();
      final Ref<PsiElement> result = new Ref<>();

      ELResolveUtil.walkFromContext(
        tag,
        new ELElementProcessor() {
          // Prefixes, methods and properties are ignored; returning true keeps the walk going.
          public boolean processNSPrefix(final String prefix) { return true; }

          public boolean processVariable(PsiVariable variable) {
            // skip the variable declared by this very attribute value
            if (variable instanceof JspImplicitVariable &&
                ((JspImplicitVariable)variable).getDeclaration() == getElement()) {
              return true;
            }

            if (name.equals(variable.getName())) {
              result.set(variable);
              return false;
            }
            return true;
          }
          public boolean processMethod(PsiMethod method) { return true; }
          public boolean processProperty(IProperty property) { return true; }
          public void setSubstitutor(final PsiSubstitutor substitutor) {}

          // Lets the walk narrow candidates to this name.
          public String getNameHint() { return name; }
        }, JspElVariablesProvider.DEFAULT_JSP_VAR_TYPE_PROVIDER, getElement().getParent());

      // An unmatched var name resolves to its own declaring value.
      return result.get() == null ? getElement() : result.get();
    }

    /**
     * resolve often returns an attribute value, so matching is by value text. For example, two
     * var="item" values that each resolve to themselves count as references to each other. Another
     * case is an implicit variable declared by a value with the same text.
     */
    public boolean isReferenceTo(@NotNull PsiElement element) {
      PsiElement element2 = resolve();
      if (element instanceof JspImplicitVariable &&
               ((JspImplicitVariable)element).getDeclaration() instanceof XmlAttributeValue &&
               element2 instanceof XmlAttributeValue
            ) {
        return ((XmlAttributeValue)((JspImplicitVariable)element).getDeclaration()).getValue().equals(((XmlAttributeValue)element2).getValue());
      }
      else if (element instanceof XmlAttributeValue && element2 instanceof XmlAttributeValue) {
        return ((XmlAttributeValue)element).getValue().equals(((XmlAttributeValue)element2).getValue());
      }

      return myElement.getManager().areElementsEquivalent(element, element2);
    }
  }

  /**
   * BeanReference that also accepts tags with name-given, such as variable directives. It resolves
   * to the declaring tag itself rather than its key value.
   */
  static class VariableReference extends BeanReference {
    VariableReference(final PsiElement element) {
      super(element);
    }

    /**
     * Returning the tag also skips the follow-up resolution in BeanReference.resolve.
     */
    protected boolean isTagResult() { return true; }

    protected boolean isAcceptableTagType(final XmlTag subTag) {
      return super.isAcceptableTagType(subTag) || subTag.getAttributeValue( "name-given") != null;
    }

    /**
     * Falls back to name-given when the tag has no id, so variable directives are keyed by their
     * declared name.
     */
    protected XmlAttribute getKeyAttribute(final XmlTag tag) {
      XmlAttribute keyAttribute = super.getKeyAttribute(tag);

      if (keyAttribute == null) {
        keyAttribute = tag.getAttribute( "name-given");
      }
      return keyAttribute;
    }

    protected String getKeyAttributeValue(final XmlTag tag) {
      String keyValue = super.getKeyAttributeValue(tag);

      if (keyValue == null) {
        keyValue = tag.getAttributeValue( "name-given");
      }
      return keyValue;
    }

    /**
     * After the elements of the file and its includes, the JSP file's variable directive tags are
     * offered too.
     */
    protected void processEmptyContext(final PsiFile containingFile, final PsiElementProcessor<PsiElement> processor) {
      super.processEmptyContext(containingFile, processor);
      XmlTag[] directiveTags = JspPsiUtil.getJspFile(containingFile).getDirectiveTags(JspDirectiveKind.VARIABLE, true);

      for (XmlTag tag : directiveTags) {
        if (!processor.execute(tag)) return;
      }
    }
  }

  /**
   * Hard reference for scope values: it resolves to itself only for one of the four scope names,
   * and the variants are those names.
   */
  static class RequestReference extends BasicAttributeValueReference {
    private final static String[] REQUEST_TYPES = new String[] {"request","page","session","application"};

    // sorted for binarySearch in resolve()
    static {
      Arrays.sort(REQUEST_TYPES);
    }

    RequestReference(PsiElement element) {
      super(element);
    }

    @Nullable
    public PsiElement resolve() {
      // Case-sensitive: "session" resolves, "Session" does not.
      return Arrays.binarySearch(REQUEST_TYPES,getCanonicalText()) >= 0 ? myElement:null;
    }

    @NotNull
    public Object[] getVariants(){
      // Variants come back in the sorted order set by the static initializer.
      return REQUEST_TYPES;
    }

    public boolean isSoft(){ return false; }
  }

  /**
   * Soft reference from a bean name to the useBean or define tag declaring it with a matching key,
   * normally the id. It is found by walking outward from the using tag.
   */
  static class BeanReference extends BasicAttributeValueReference {
    BeanReference(PsiElement element) {
      super(element);
    }

    /**
     * Visits the parent tag, then its children that come before the current tag, then repeats one
     * level up. At the JSP root tag it switches to processEmptyContext. For example,
     * <jsp:getProperty name="b"/> under the root first sees the root, then an earlier sibling
     * <jsp:useBean id="b"/>.
     */
    private boolean processTagsWithId(PsiElement parent, XmlTag tag, PsiElementProcessor<PsiElement> processor) {
      if (parent instanceof XmlTag) {
        final XmlTag parentTag = (XmlTag)parent;
        if (!processor.execute(parentTag)) return false;

        for(XmlTag subTag:parentTag.getSubTags()) {
          // Stopping at the current tag keeps later siblings out of this phase.
          if (subTag==tag) break;
          if (!processor.execute(subTag)) return false;
        }

        // At the root the whole file and its includes are scanned, so declarations placed after
        // the use can also match here. Returning false ends the upward walk.
        if (parent instanceof JspXmlRootTag) {
          final PsiFile containingFile = parent.getContainingFile();
          if (containingFile == null) return false;
          processEmptyContext(containingFile, processor);
          return false;
        }
        return processTagsWithId(parentTag.getParent(), parentTag, processor);
      }
      return false;
    }

    /**
     * Visits every XML element of the JSP file and, recursively, of the files it includes. The
     * processor's false return does not stop later files, because the visitor always returns true.
     */
    protected void processEmptyContext(final PsiFile containingFile, final PsiElementProcessor<PsiElement> processor) {
      JspUtil.visitAllIncludedFilesRecursively(JspPsiUtil.getJspFile(containingFile), file -> {
        XmlUtil.processXmlElements(file, processor, true);
        return true;
      }, true);
    }

    /**
     * A tag matches when its type is acceptable and its key value equals the name exactly.
     */
    protected boolean checkOneTag(XmlTag subTag, String beanId) {
      if (isAcceptableTagType(subTag)) {
        if (beanId.equals(getKeyAttributeValue(subTag))) {
          return true;
        }
      }
      return false;
    }

    protected boolean isAcceptableTagType(final XmlTag subTag) {
      final String localName = subTag.getLocalName();
      final String namespace = subTag.getNamespace();

      return ( "useBean".equals(localName) && "http://java.sun.com/JSP/Page".equals(namespace) ) || "define".equals(localName);
    }

    /**
     * Starts at the parent of the tag holding this value, with that tag as the stop marker among
     * its siblings.
     */
    private void startProcessing(PsiElementProcessor<PsiElement> processor) {
      final PsiElement parent = myElement.getParent().getParent();

      if (parent instanceof XmlTag) {
        processTagsWithId(parent.getParent(), (XmlTag)parent, processor);
      }
    }

    protected boolean isTagResult() { return false; }

    @Nullable
    public PsiElement resolve() {
      final PsiElement[] result = new PsiElement[1];
      final String name = getCanonicalText();

      startProcessing(new PsiElementProcessor<PsiElement>() {
        public boolean execute(@NotNull final PsiElement element) {
          if (element instanceof XmlTag) {
            final XmlTag subTag = (XmlTag)element;
            if (checkOneTag(subTag, name)) {
              // checkOneTag guarantees the key value exists, so getKeyAttribute is non-null here.
              result[0] = isTagResult() ? subTag : getKeyAttribute(subTag).getValueElement();

              return false;
            }
          }
          return true;
        }
      });

      // A matched id value is resolved one step further through its last reference, e.g. to the
      // bean's implicit variable. The value itself is kept if that gives nothing.
      if (!isTagResult() && result[0] != null) {
        final PsiReference[] references = result[0].getReferences();
        final PsiElement psiElement = references.length > 0 ? references[references.length - 1].resolve():null;

        if (psiElement != null) result[0] = psiElement;
      }
      return result[0];
    }

    @Nullable
    protected XmlAttribute getKeyAttribute(final XmlTag tag) {
      return tag.getAttribute("id");
    }

    @Nullable
    protected String getKeyAttributeValue(final XmlTag tag) {
      return tag.getAttributeValue("id");
    }

    @NotNull
    public Object[] getVariants(){
      // Every key value reached is collected, duplicates included; the processor never stops the
      // walk.
      final List<String> tags = new ArrayList<String>(1);

      startProcessing(new PsiElementProcessor<PsiElement>() {
        public boolean execute(@NotNull final PsiElement element) {
          if (element instanceof XmlTag && isAcceptableTagType((XmlTag)element)) {
            final String idValue = getKeyAttributeValue((XmlTag)element);
            if (idValue != null) tags.add(idValue);
          }
          return true;
        }
      });

      return ArrayUtil.toObjectArray(tags);
    }

    public boolean isSoft(){ return true; }
  }

  /**
   * For an attribute tag inside a JSP custom tag. Candidates are the declarations of the custom
   * tag's attribute descriptors, named by their metadata.
   */
  public static class ExternalAttributeReference extends FragmentReference {
    public ExternalAttributeReference(PsiElement element) {
      super(element);
    }

    @Override
    protected boolean isAcceptableAttribute(XmlTag attributeDirective) { return true; }

    @Override
    protected String getName(final XmlTag tag) {
      // A metadata name is preferred over the tag's own name attribute.
      final PsiMetaData metaData = tag.getMetaData();

      if (metaData != null) {
        final String name = metaData.getName();
        if (name != null) return name;
      }
      return super.getName(tag);
    }

    protected XmlTag[] getDeclarationTags() {
      // Value, attribute, attribute tag, custom tag: three parent steps up.
      final XmlTag customTag = (XmlTag)myElement.getParent().getParent().getParent();
      final XmlElementDescriptor descriptor = customTag.getDescriptor();

      if (descriptor != null) {
        XmlAttributeDescriptor[] attributesDescriptors = descriptor.getAttributesDescriptors(customTag);
        List<XmlTag> result = new ArrayList<XmlTag>(attributesDescriptors.length);

        for (XmlAttributeDescriptor attributesDescriptor : attributesDescriptors) {
          // Assumes each attribute descriptor's declaration is an XmlTag.
          result.add((XmlTag)attributesDescriptor.getDeclaration());
        }

        return result.toArray(XmlTag.EMPTY);
      }
      return XmlTag.EMPTY;
    }

    @Override
    protected boolean isNotAlreadyPresent(String attributeName) {
      final XmlTag customTag = (XmlTag)myElement.getParent().getParent().getParent();
      final XmlElementDescriptor descriptor = customTag.getDescriptor();

      if (descriptor!=null) {
        return customTag.getAttributeValue(attributeName) == null &&
               !(((JspElementDescriptorEx)descriptor).isRequiredAttributeImplicitlyPresent(customTag, attributeName));
      }
      return true;
    }

    @Override
    @Nullable
    public PsiElement resolve() {
      PsiElement psiElement = super.resolve();
      if (psiElement != null) return psiElement;
      final XmlTag customTag = (XmlTag)myElement.getParent().getParent().getParent();
      final XmlElementDescriptor descriptor = customTag.getDescriptor();

      if (descriptor != null) {
        final XmlAttributeDescriptor attributeDescriptor = descriptor.getAttributeDescriptor(getCanonicalText(), customTag);
        if (attributeDescriptor instanceof AnyXmlAttributeDescriptor) {
          return myElement;
        }
      }
      return null;
    }
  }

  /**
   * Considers every attribute directive. Completion keeps only those for which
   * checkValidNameFromAttribute returns null; resolve does not filter.
   */
  static class NameFromAttributeReference extends FragmentReference {
    NameFromAttributeReference(PsiElement element) {
      super(element);
    }

    @Override
    protected boolean isAcceptableAttribute(XmlTag attributeDirective) { return true; }

    @Override
    protected boolean isValidResult(final XmlTag tag) {
      return JspUtil.checkValidNameFromAttribute(tag) == null;
    }
  }

  /**
   * Hard reference from a value to an attribute directive of the current JSP file that has a
   * matching name. By default only directives that carry a fragment attribute count.
   */
  static class FragmentReference extends BasicAttributeValueReference {
    FragmentReference(PsiElement element) {
      super(element);
    }

    @Nullable
    protected String getName(final XmlTag tag) {
      return tag.getAttributeValue("name");
    }

    @Nullable
    public PsiElement resolve() {
      final String fragmentAttributeName = getCanonicalText();
      // An empty value stays unresolved without scanning.
      if (fragmentAttributeName.isEmpty()) return null;

      final PsiElement[] result = new PsiElement[1];
      processAttributes(new PsiElementProcessor<XmlTag>() {
        public boolean execute(@NotNull final XmlTag element) {
          final String attributeName = getName(element);
          if (fragmentAttributeName.equals(attributeName)) {
            result[0] = element;
            return false;
          }
          return true;
        }
      });

      return result[0];
    }

    /**
     * Consulted only by getVariants.
     */
    protected boolean isValidResult(XmlTag tag) {
      return true;
    }

    /**
     * Subclasses change the source tags and the filter; the loop stops on the processor's false.
     */
    private void processAttributes(PsiElementProcessor<XmlTag> processor) {
      final XmlTag[] attributeDirectives = getDeclarationTags();

      for (XmlTag attributeDirective : attributeDirectives) {
        if (isAcceptableAttribute(attributeDirective)) {
          if (!processor.execute(attributeDirective)) return;
        }
      }
    }

    protected boolean isAcceptableAttribute(XmlTag attributeDirective) {
      return attributeDirective.getAttributeValue("fragment") != null;
    }

    protected XmlTag[] getDeclarationTags() {
      return JspPsiUtil.getJspFile(myElement.getContainingFile()).getDirectiveTags(JspDirectiveKind.ATTRIBUTE,false);
    }

    @NotNull
    public Object[] getVariants(){
      final List<String> fragmentAttributes = new ArrayList<String>(1);

      processAttributes(new PsiElementProcessor<XmlTag>() {
        public boolean execute(@NotNull final XmlTag element) {
          String attributeName = getName(element);

          if (attributeName != null && !attributeName.isEmpty() &&
              isNotAlreadyPresent(attributeName) &&
              isValidResult(element)) {
            fragmentAttributes.add(attributeName);
          }
          return true;
        }
      });

      return ArrayUtilRt.toStringArray(fragmentAttributes);
    }

    /**
     * The default offers every name; ExternalAttributeReference narrows this.
     */
    protected boolean isNotAlreadyPresent(final String attributeName) {
      return true;
    }

    public boolean isSoft(){ return false; }
  }
}
