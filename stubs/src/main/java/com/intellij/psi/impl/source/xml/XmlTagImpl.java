// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.HashMap;
import java.util.Map;

public class XmlTagImpl extends CompositeElement implements XmlTag {
  private String myName = "";
  private final Map<String, String> myAttributes = new java.util.LinkedHashMap<>();

  public XmlTagImpl(IElementType type) {
    super(type);
  }

  /** The tag keeps its name and attribute values for their getters; a tag that the stand-in's parser made reads its own. */
  @Override
  public String getName() {
    if (myName.isEmpty() && getTreePlace() != null) {
      for (com.intellij.lang.ASTNode child = getTreePlace().getFirstChildNode(); child != null; child = child.getTreeNext()) {
        if (child.getElementType() == com.intellij.psi.xml.XmlTokenType.XML_NAME ||
            child.getElementType() == com.intellij.psi.xml.XmlTokenType.XML_TAG_NAME) {
          return child.getText();
        }
        if (child.getElementType() != com.intellij.psi.xml.XmlTokenType.XML_START_TAG_START) break;
      }
    }
    return myName;
  }

  /** The parsed attributes of a tag that the stand-in's parser made. */
  private java.util.List<com.intellij.psi.xml.XmlAttribute> parsedAttributes() {
    java.util.List<com.intellij.psi.xml.XmlAttribute> attributes = new java.util.ArrayList<>();
    for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof com.intellij.psi.xml.XmlAttribute) attributes.add((com.intellij.psi.xml.XmlAttribute)child);
    }
    return attributes;
  }

  /** As the host's tags: the element is its own node. */
  @Override
  public com.intellij.lang.ASTNode getNode() {
    return this;
  }

  /** The elements of its content, between its start tag and its end tag. */
  private java.util.List<com.intellij.psi.PsiElement> content() {
    java.util.List<com.intellij.psi.PsiElement> content = new java.util.ArrayList<>();
    boolean in = false;
    for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      com.intellij.psi.tree.IElementType type = child.getNode() == null ? null : child.getNode().getElementType();
      if (type == com.intellij.psi.xml.XmlTokenType.XML_END_TAG_START) break;
      if (in) content.add(child);
      if (type == com.intellij.psi.xml.XmlTokenType.XML_TAG_END) in = true;
    }
    return content;
  }

  /** As the host's elements: each child, its tokens, attributes and text too, takes the visitor. */
  @Override
  public void acceptChildren(com.intellij.psi.PsiElementVisitor visitor) {
    for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(visitor);
  }

  /** As the host's: the DOM's reference where its value is a DOM element's value. */
  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    return com.intellij.util.xml.DomManager.getValueReferences(this);
  }

  @Override
  public XmlTag[] getSubTags() {
    return content().stream().filter(XmlTag.class::isInstance).toArray(XmlTag[]::new);
  }

  /** The sub-tags of the name (with its prefix, or its local name where the name has none). */
  @Override
  public XmlTag[] findSubTags(String name) {
    return java.util.Arrays.stream(getSubTags())
      .filter(t -> name.equals(name.indexOf(':') < 0 ? t.getLocalName() : t.getName())).toArray(XmlTag[]::new);
  }

  @Override
  public XmlTag getParentTag() {
    return getParent() instanceof XmlTag ? (XmlTag)getParent() : null;
  }

  /** Its content, as text with its sub-tags' text. */
  @Override
  public com.intellij.psi.xml.XmlTagValue getValue() {
    java.util.List<com.intellij.psi.PsiElement> content = content();
    return new XmlTagValueImpl(content.stream().filter(com.intellij.psi.xml.XmlTagChild.class::isInstance)
                                 .toArray(com.intellij.psi.xml.XmlTagChild[]::new), this) {
      @Override
      public String getText() {
        StringBuilder text = new StringBuilder();
        for (com.intellij.psi.PsiElement element : content) text.append(element.getText());
        return text.toString();
      }

      /** Its range in the file: from its first element to its last; empty, where the start tag ends. */
      @Override
      public com.intellij.openapi.util.TextRange getTextRange() {
        if (!content.isEmpty()) {
          return new com.intellij.openapi.util.TextRange(content.get(0).getTextRange().getStartOffset(),
                                                         content.get(content.size() - 1).getTextRange().getEndOffset());
        }
        int end = XmlTagImpl.this.getTextRange().getEndOffset();
        for (com.intellij.psi.PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
          if (child.getNode() != null && child.getNode().getElementType() == com.intellij.psi.xml.XmlTokenType.XML_TAG_END) {
            end = child.getTextRange().getEndOffset();
            break;
          }
        }
        return com.intellij.openapi.util.TextRange.from(end, 0);
      }
    };
  }

  @Override
  public String getNamespacePrefix() {
    String name = getName();
    return name.indexOf(':') < 0 ? "" : name.substring(0, name.indexOf(':'));
  }

  /** As the host's: the namespace that its prefix is bound to here. */
  @Override
  public String getNamespace() {
    String namespace = getNamespaceByPrefix(getNamespacePrefix());
    return namespace == null ? "" : namespace;
  }

  @Override
  public String getLocalName() {
    String name = getName();
    return name.isEmpty() ? null : name.substring(name.indexOf(':') + 1);
  }

  public com.intellij.psi.PsiElement setName(String name) {
    myName = name;
    return this;
  }

  @Override
  public String getAttributeValue(String qname) {
    for (com.intellij.psi.xml.XmlAttribute attribute : parsedAttributes()) {
      if (attribute.getName().equals(qname)) return attribute.getValue();
    }
    return myAttributes.get(qname);
  }

  @Override
  public com.intellij.psi.xml.XmlAttribute setAttribute(String qname, String value) {
    if (value == null) myAttributes.remove(qname);
    else myAttributes.put(qname, value);
    return null;
  }

  /** The kept attributes, each writing its value back to the tag. */
  @Override
  public com.intellij.psi.xml.XmlAttribute[] getAttributes() {
    java.util.List<com.intellij.psi.xml.XmlAttribute> parsed = parsedAttributes();
    if (!parsed.isEmpty()) return parsed.toArray(com.intellij.psi.xml.XmlAttribute[]::new);
    return myAttributes.keySet().stream().map(Attribute::new).toArray(com.intellij.psi.xml.XmlAttribute[]::new);
  }

  @Override
  public com.intellij.psi.xml.XmlAttribute getAttribute(String qname) {
    for (com.intellij.psi.xml.XmlAttribute attribute : parsedAttributes()) {
      if (attribute.getName().equals(qname)) return attribute;
    }
    return myAttributes.containsKey(qname) ? new Attribute(qname) : null;
  }

  private final class Attribute implements com.intellij.psi.xml.XmlAttribute {
    private final String myAttributeName;

    Attribute(String name) {
      myAttributeName = name;
    }

    @Override
    public String getName() {
      return myAttributeName;
    }

    @Override
    public String getLocalName() {
      return myAttributeName.substring(myAttributeName.indexOf(':') + 1);
    }

    @Override
    public String getValue() {
      return myAttributes.get(myAttributeName);
    }

    @Override
    public void setValue(String value) {
      setAttribute(myAttributeName, value);
    }

    @Override
    public XmlTag getParent() {
      return XmlTagImpl.this;
    }

    /** Its value, quoted, as an element under it that takes the registered references. */
    @Override
    public com.intellij.psi.xml.XmlAttributeValue getValueElement() {
      String value = getValue();
      if (value == null) return null;
      return new XmlAttributeValueImpl() {
        @Override
        public String getText() {
          return "\"" + value + "\"";
        }

        @Override
        public com.intellij.psi.PsiElement getParent() {
          return Attribute.this;
        }

        @Override
        public com.intellij.psi.PsiFile getContainingFile() {
          return XmlTagImpl.this.getContainingFile();
        }
      };
    }
  }

  @Override
  public String getText() {
    return getTreePlace() == null ? "" : getTreePlace().getText();
  }

  /** In a tree that the stand-in's builder made, the element of its place's first child. */
  @Override
  public com.intellij.psi.PsiElement getFirstChild() {
    com.intellij.lang.ASTNode child = getTreePlace() == null ? null : getTreePlace().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  /** In a tree that the stand-in's builder made, the file at the top. */
  @Override
  public com.intellij.psi.PsiFile getContainingFile() {
    com.intellij.psi.PsiElement parent = getParent();
    return parent == null ? null : parent instanceof com.intellij.psi.PsiFile ? (com.intellij.psi.PsiFile)parent : parent.getContainingFile();
  }

  @Override
  public com.intellij.openapi.project.Project getProject() {
    com.intellij.psi.PsiFile file = getContainingFile();
    return file == null ? null : file.getProject();
  }

  /** The language of its file, as for the host's elements of a page. */
  @Override
  public com.intellij.lang.Language getLanguage() {
    com.intellij.psi.PsiFile file = getTreePlace() == null ? null : getContainingFile();
    return file == null ? null : file.getLanguage();
  }

  /** In a tree that the stand-in's builder made, the element of its place's parent. */
  @Override
  public com.intellij.psi.PsiElement getParent() {
    com.intellij.lang.ASTNode parent = getTreePlace() == null ? null : getTreePlace().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  @Override
  public com.intellij.psi.PsiElement getNextSibling() {
    com.intellij.lang.ASTNode next = getTreePlace() == null ? null : getTreePlace().getTreeNext();
    return next == null ? null : next.getPsi();
  }

  @Override
  public int getTextLength() {
    return getText().length();
  }

  @Override
  public com.intellij.openapi.util.TextRange getTextRange() {
    // its place in the file where it stands in a file's tree
    com.intellij.lang.ASTNode place = getTreePlace();
    return place != null && place.getTextRange() != null ? place.getTextRange() : new com.intellij.openapi.util.TextRange(0, getTextLength());
  }

  public boolean hasNamespaceDeclarations() {
    return false;
  }

  public XmlTag createChildTag(String localName, String namespace, String bodyText, boolean enforceNamespacesDeep) {
    return null;
  }

  /** Bound by an xmlns attribute of the tag, else by its parent tag; "" where none binds it. */
  public String getNamespaceByPrefix(String prefix) {
    String declared = getAttributeValue(prefix == null || prefix.isEmpty() ? "xmlns" : "xmlns:" + prefix);
    if (declared != null) return declared;
    XmlTag parent = getParentTag();
    return parent == null ? "" : parent.getNamespaceByPrefix(prefix);
  }

  public String[] knownNamespaces() {
    return new String[0];
  }

  /** The prefix that an xmlns attribute of the tag, else of a tag above it, binds to the namespace ("" for a default one); null where none does. */
  public String getPrefixByNamespace(String namespace) {
    for (com.intellij.psi.xml.XmlAttribute attribute : getAttributes()) {
      String name = attribute.getName();
      if ((name.equals("xmlns") || name.startsWith("xmlns:")) && namespace.equals(attribute.getValue())) {
        return name.equals("xmlns") ? "" : name.substring("xmlns:".length());
      }
    }
    XmlTag parent = getParentTag();
    return parent == null ? null : parent.getPrefixByNamespace(namespace);
  }

  /** As the host's: its parent tag's, or at the top its document's. */
  public XmlNSDescriptor getNSDescriptor(String namespace, boolean strict) {
    XmlTag parent = getParentTag();
    if (parent != null) return parent.getNSDescriptor(namespace, strict);
    com.intellij.psi.PsiElement document = getParent();
    return document instanceof com.intellij.psi.xml.XmlDocument ? ((com.intellij.psi.xml.XmlDocument)document).getDefaultNSDescriptor(namespace, strict) : null;
  }

  /** As the host's: the element descriptor that the descriptor of its namespace gives it. */
  public XmlElementDescriptor getDescriptor() {
    if (getTreePlace() == null) return null;
    XmlNSDescriptor descriptor = getNSDescriptor(getNamespace(), false);
    return descriptor == null ? null : descriptor.getElementDescriptor(this);
  }

  public Map<String, String> getLocalNamespaceDeclarations() {
    return new HashMap<>();
  }

  public com.intellij.psi.xml.XmlTagChild getNextSiblingInTag() {
    return null;
  }

  protected XmlTagDelegate createDelegate() {
    return new XmlTagImplDelegate();
  }

  protected class XmlTagImplDelegate extends XmlTagDelegate {
    public XmlTagImplDelegate() {
      super(XmlTagImpl.this);
    }

    public XmlTagImplDelegate(XmlTag tag) {
      super(tag);
    }
  }
}
