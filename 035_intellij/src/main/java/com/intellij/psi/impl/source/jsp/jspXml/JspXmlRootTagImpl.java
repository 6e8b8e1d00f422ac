/*
 * Models the root `jsp:root` tag of a JSP document written in XML syntax; its name, local name and
 * namespace are fixed constants. All namespace queries go through `initTaglibs`, which caches one
 * `NamespaceData` on this element until any PSI change. That data is a prefix-to-URI bidirectional
 * map plus a URI-to-lazy-descriptor map. It is computed under a recursion guard: the `jsp` prefix
 * is seeded first and the integration service then fills in taglibs. `createChildTag` builds JSP
 * directive, scriptlet, declaration and expression elements from scripting syntax and leaves other
 * names to the generic XML helper. A private delegate lists subtags from direct children only.
 */
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.DummyHolderFactory;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.xml.XmlTagDelegate;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.impl.source.xml.XmlTagValueImpl;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.tree.CustomParsingType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.CharTable;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;
import com.intellij.xml.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspXmlRootTagImpl extends XmlTagImpl implements JspXmlRootTag {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag");

  /**
   * Marker descriptor: a cached namespace entry holding this object is reported as "no descriptor"
   * by `getNSDescriptor`.
   */
  public static final XmlNSDescriptorImpl EMPTY_DESCRIPTOR = new XmlNSDescriptorImpl();

  @NonNls private static final String JSP_TAG_PREFIX = "jsp";
  @NonNls private static final String JSP_ROOT_TAG = "jsp:root";

  @NonNls private static final String JSP_ROOT_TAG_LOCAL = "root";

  public JspXmlRootTagImpl() {
    super(BaseJspElementType.JSP_ROOT_TAG);
  }

  @Override
  public @NotNull XmlTagValue getValue() {
    // The value consists of the direct children that are tag children, in document order; other
    // child nodes are skipped.
    List<XmlTagChild> children = new ArrayList<>();
    for(final PsiElement element : getChildren()){
      if(element instanceof XmlTagChild) children.add((XmlTagChild)element);
    }
    final XmlTagChild[] tagChildren = children.isEmpty() ? XmlTagChild.EMPTY_ARRAY : children.toArray(XmlTagChild.EMPTY_ARRAY);
    return new XmlTagValueImpl(tagChildren, this);
  }

  @Override
  public XmlTag getParentTag() {
    return null;
  }

  @Override
  public XmlTagChild getNextSiblingInTag() {
    return null;
  }

  @Override
  public String toString() {
    return "JspXmlRootTag";
  }

  @Override
  public boolean hasNamespaceDeclarations() {
    return true;
  }

  @Override
  public XmlTag createChildTag(@NonNls final String localName, final String namespace, final String bodyText, final boolean enforceNamespacesDeep) {
    // Only names in the JSP page namespace get JSP scripting syntax; the matching element type is
    // then parsed from that text.
    if (namespace.equals("http://java.sun.com/JSP/Page")){
      final CharTable table = SharedImplUtil.findCharTableByTree(this);
      final FileElement dummyHolder = DummyHolderFactory.createHolder(getManager(), null, table).getTreeElement();
      String text;
      CustomParsingType type;

      // Example: local name `"directive.page"` produces the text `"<%@ page %>"` of type
      // `JSP_DIRECTIVE`. A directive takes no body, so any body text must be null or empty.
      if (localName.startsWith("directive.")){
        LOG.assertTrue(bodyText == null || bodyText.isEmpty());
        String name = localName.substring("directive.".length());
        text = "<%@ " + name + " %>";
        type = BaseJspElementType.JSP_DIRECTIVE;
      }
      else if (localName.equals("scriptlet")){
        // Example: body `"x++;"` gives `"<% x++; %>"`; a null body gives `"<%  %>"`.
        text = "<% " + (bodyText != null ? bodyText:"") + " %>";
        type = BaseJspElementType.JSP_SCRIPTLET;
      }
      else if (localName.equals("declaration")){
        text = "<%! " + (bodyText != null ? bodyText:"") + " %>";
        type = BaseJspElementType.JSP_DECLARATION;
      }
      else if (localName.equals("expression")){
        text = "<%= " + (bodyText != null ? bodyText:"") + " %>";
        type = BaseJspElementType.JSP_EXPRESSION;
      }
      else {
        return XmlUtil.createChildTag(this,localName,namespace,bodyText, enforceNamespacesDeep);
      }

      // The text is parsed with this file's char table and attached under a dummy holder, so the
      // returned element sits in a tree. The holder's first child is then returned as the new tag.
      final TreeElement jspElement = (TreeElement)type.parse(text, table);
      dummyHolder.rawAddChildren(jspElement);

      return (XmlTag)dummyHolder.getFirstChildNode();
    }
    else return XmlUtil.createChildTag(this, localName, namespace, bodyText, enforceNamespacesDeep);
  }

  /**
   * Returns null when `initTaglibs` yields null, which happens when the computation was blocked by
   * the recursion guard.
   */
  private Map<String, CachedValue<XmlNSDescriptor>> initNameSpaceMap() {
    NamespaceData data = initTaglibs();
    return data != null ? data.myNamespaceMap : null;
  }

  private BidirectionalMap<String,String> initNameSpacePrefixMap() {
    NamespaceData data = initTaglibs();
    return data != null ? data.myNamespacePrefixMap : null;
  }

  /**
   * The result is cached on this element and recomputed after any PSI modification in the project.
   */
  private NamespaceData initTaglibs() {
    return CachedValuesManager.getCachedValue(
      this, () -> {
        NamespaceData value = calcNamespaceData();

        return CachedValueProvider.Result.create(value, PsiModificationTracker.MODIFICATION_COUNT);
      }
    );
  }

  private NamespaceData calcNamespaceData() {
    // A reentrant computation for the same element returns null instead of recursing, so every
    // caller handles a null `NamespaceData`.
    return RecursionManager.doPreventingRecursion(this, true, () -> {
      Map<String, CachedValue<XmlNSDescriptor>> namespaceMap = new HashMap<>();
      final BidirectionalMap<String, String> namespacePrefixMap = new BidirectionalMap<>();
      NamespaceData result = new NamespaceData(namespaceMap, namespacePrefixMap);
      try{
        // The `jsp` prefix is put in before the service runs, so it is present even when the
        // service fails with an index exception.
        namespacePrefixMap.put("jsp", "http://java.sun.com/JSP/Page");
        JspWithOtherWorldIntegrationService.getInstance().fillInNamespaces(this,namespacePrefixMap,namespaceMap);
      }catch(IndexNotReadyException e) {} // indexes are not ready yet
      return result;
    });
  }

  @Override
  public @NotNull String getNamespaceByPrefix(final String prefix) {
    BidirectionalMap<String,String> namespacePrefixMap = initNameSpacePrefixMap();
    // An unknown prefix, or no namespace data at all, yields an empty string rather than null.
    if (namespacePrefixMap == null) return "";
    String namespace = namespacePrefixMap.get(prefix);
    return namespace != null ? namespace : "";
  }

  @Override
  public String[] knownNamespaces() {
    BidirectionalMap<String,String> namespacePrefixMap = initNameSpacePrefixMap();
    // If the data could not be computed, only the JSP page namespace is reported.
    return namespacePrefixMap != null? ArrayUtilRt.toStringArray(namespacePrefixMap.values()) : new String[]{"http://java.sun.com/JSP/Page"};
  }

  @Override
  public String getPrefixByNamespace(final String ns) {
    BidirectionalMap<String,String> namespacePrefixMap = initNameSpacePrefixMap();
    if (namespacePrefixMap == null) return null;
    // Several prefixes may map to the same URI; the first key in the returned list is used, and
    // null is returned when there is none.
    List<String> list = namespacePrefixMap.getKeysByValue(ns);
    return list != null && !list.isEmpty() ? list.get(0):null;
  }

  @Override
  public XmlNSDescriptor getNSDescriptor(String namespace, boolean strict) {
    Map<String, CachedValue<XmlNSDescriptor>> namespaceMap = initNameSpaceMap();
    // A namespace the map knows is answered from the map alone. During dumb mode this returns null
    // without evaluating the cached descriptor, and a cached `EMPTY_DESCRIPTOR` is also reported
    // as null.
    if (namespaceMap != null && namespaceMap.containsKey(namespace)) {
      if (DumbService.getInstance(getProject()).isDumb()) return null;
      XmlNSDescriptor result = namespaceMap.get(namespace).getValue();
      return result == EMPTY_DESCRIPTOR ? null:result;
    }
    // Namespaces not in the map fall back to the default descriptor of the enclosing
    // `XmlDocument`, if the parent is one.
    PsiElement file = getParent();
    return file instanceof XmlDocument ? ((XmlDocument)file).getDefaultNSDescriptor(namespace, strict) : null;
  }

  @Override
  public XmlElementDescriptor getDescriptor() {
    // The element descriptor comes from the JSP actions library of the containing file; with no
    // library the result is null.
    XmlNSDescriptor nsDescriptor = JspWithOtherWorldIntegrationService.getInstance().getJspManagerInstance(getProject()).getActionsLibrary(getContainingFile());
    return (nsDescriptor != null)? nsDescriptor.getElementDescriptor(this):null;
  }

  @Override
  public @NotNull Map<String, String> getLocalNamespaceDeclarations() {
    // The cached prefix map itself is handed out as the local declarations.
    BidirectionalMap<String, String> namespacePrefixMap = initNameSpacePrefixMap();
    return namespacePrefixMap;
  }

  @Override
  public @NotNull String getName() {
    return JSP_ROOT_TAG;
  }

  @Override
  public @NotNull String getLocalName() {
    return JSP_ROOT_TAG_LOCAL;
  }

  @Override
  public @NotNull String getNamespace() {
    return "http://java.sun.com/JSP/Page";
  }

  @Override
  protected @NotNull XmlTagDelegate createDelegate() {
    return new JspXmlRootTagDelegate();
  }

  /**
   * Pairs the two maps so that a single cached value holds both.
   */
  private static final class NamespaceData {
    private final BidirectionalMap<String, String> myNamespacePrefixMap;
    private final Map<String, CachedValue<XmlNSDescriptor>> myNamespaceMap;

    NamespaceData(final Map<String, CachedValue<XmlNSDescriptor>> namespaceMap, final BidirectionalMap<String, String> namespacePrefixMap) {
      myNamespaceMap = namespaceMap;
      myNamespacePrefixMap = namespacePrefixMap;
    }
  }


  /**
   * Replaces the default subtag listing and insertion for the root tag.
   */
  private class JspXmlRootTagDelegate extends XmlTagImplDelegate {
    private JspXmlRootTagDelegate() {
      super(JspXmlRootTagImpl.this);
    }

    @Override
    protected XmlTag @NotNull [] calcSubTags(final boolean passIncluded) {
      List<XmlTag> tags = new ArrayList<>();
      for(final PsiElement element : JspXmlRootTagImpl.this.getChildren()){
        if(element instanceof XmlTag) tags.add((XmlTag)element);
      }
      return tags.toArray(XmlTag.EMPTY);
    }

    @Override
    protected TreeElement bodyInsert(final TreeElement first) {
      // Body inserts are passed to `genericInsert` with no anchor and `false`.
      return genericInsert(first, null, false);
    }
  }
}
