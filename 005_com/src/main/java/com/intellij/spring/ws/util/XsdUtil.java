/*
 * Collects the named element declarations from an XSD tree and resolves an element's type
 * attribute to its simpleType or complexType tag. getChildrenElements walks the children of the
 * given tag with XmlRecursiveXsdElementVisitor, which hands each "element" tag to an
 * XsdElementsCollectProcessors instance. That processor fills a caller-owned map keyed by the name
 * attribute value, and its return value tells the visitor whether to descend into that element
 * tag. XsdElement and XsdTypeBean then wrap the collected tags for lookup of names, namespaces and
 * types.
 */
package com.intellij.spring.ws.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XsdUtil {
  public static final String ELEMENT = "element";
  public static final String NAME = "name";
  public static final String TYPE = "type";
  public static final String COMPLEX_TYPE = "complexType";
  public static final String SIMPLE_TYPE = "simpleType";

  private XsdUtil() {
  }

  /**
   * The walk starts at the children, so xsdElement itself is never collected. The processor used
   * here returns false, so named elements nested inside another element tag are skipped. Elements
   * under non-element tags such as complexType or sequence are still reached. When two elements
   * share a name, the one visited later replaces the earlier one. The map is empty if no named
   * element is found.
   */
  public static Map<String, XsdElement> getChildrenElements(@NotNull XmlElement xsdElement, @NotNull String namespace) {
    Map<String, XsdElement> set = new HashMap<String, XsdElement>();
    xsdElement.acceptChildren(new XmlRecursiveXsdElementVisitor(XsdElementsCollectProcessors.getCollectProcessor(namespace, set)));
    return set;
  }

  public static XsdElement findXsdElement(@NotNull XmlElement xsdElement, @NotNull String namespace, @NotNull String elementName) {
    // Builds the whole map on every call and returns null when elementName is not among the
    // collected names.
    return getChildrenElements(xsdElement, namespace).get(elementName);
  }


  public static class XsdTypeBean {
    /**
     * Its declaration is null, so getName and getSimpleType on it both return null.
     */
    public static final XsdTypeBean UNKNOWN;

    static {
      UNKNOWN = new XsdTypeBean(null);
    }

    @Nullable
    private final XmlTag myDeclaration;

    public XsdTypeBean(@Nullable XmlTag declaration) {
      myDeclaration = declaration;
      assert declaration == null || declaration.getLocalName().equals(SIMPLE_TYPE) || declaration.getLocalName().equals(COMPLEX_TYPE);
    }

    @Nullable
    public XmlTag getDeclaration() {
      return myDeclaration;
    }

    @Nullable
    public String getName() {
      return myDeclaration == null ? null : myDeclaration.getAttributeValue(NAME);
    }

    @Nullable
    public String getSimpleType() {
      // Returns null for the UNKNOWN bean and for complexType declarations; for a simpleType it
      // returns that tag's id attribute, which is null when the attribute is absent.
      return myDeclaration == null ? null : !COMPLEX_TYPE.equals(myDeclaration.getLocalName()) ? myDeclaration.getAttributeValue("id") : null;
    }
  }

  public static class XsdElement {
    private final String myName;
    private final String myNamespace;
    private final XmlTag declaration;

    XsdElement(@NotNull String name, @NotNull String namespace, @NotNull XmlTag element) {
      myName = name;
      myNamespace = namespace;
      declaration = element;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @NotNull
    public String getNamespace() {
      return myNamespace;
    }

    @NotNull
    public XmlTag getDeclaration() {
      return declaration;
    }

    @NotNull
    public XsdTypeBean getType() {
      // A missing type attribute, no references, an unresolved reference, or a target that is not
      // a simpleType or complexType tag all end in UNKNOWN.
      XmlAttribute typeAttribute = getDeclaration().getAttribute(TYPE);
      if (typeAttribute != null) {
        final PsiReference[] references = typeAttribute.getReferences();
        if (references.length > 0) {
          // Only the last reference on the attribute is resolved.
          final PsiElement element = references[references.length - 1].resolve();
          if (element instanceof XmlTag) {
            XmlTag tag = (XmlTag)element;
            // The same local-name check as the XsdTypeBean assertion, so the constructor never
            // fails from here.
            if (SIMPLE_TYPE.equals(tag.getLocalName()) || COMPLEX_TYPE.equals(tag.getLocalName())) {
              return new XsdTypeBean(tag);
            }
          }
        }
      }
      return XsdTypeBean.UNKNOWN;
    }
  }

  private abstract static class XsdElementsCollectProcessors implements Processor<XmlTag> {
    /**
     * The caller's map, filled in place by process.
     */
    private final Map<String, XsdElement> mySet;
    private final String myNamespace;

    public static XsdElementsCollectProcessors getCollectAllProcessor(@NotNull String namespace, @NotNull Map<String, XsdElement> set) {
      return new XsdElementsCollectProcessors(namespace, set) {
        @Override
        protected boolean isCollectChildren() {
          return true;
        }
      };
    }

    public static XsdElementsCollectProcessors getCollectProcessor(@NotNull String namespace, @NotNull Map<String, XsdElement> set) {
      return new XsdElementsCollectProcessors(namespace, set) {
        @Override
        protected boolean isCollectChildren() {
          return false;
        }
      };
    }

    private XsdElementsCollectProcessors(@NotNull String namespace, @NotNull Map<String, XsdElement> set) {
      myNamespace = namespace;
      mySet = set;
    }


    @Override
    public boolean process(XmlTag o) {
      final XmlAttribute nameElement = o.getAttribute(NAME);
      if (nameElement != null) {
        final String name = nameElement.getValue();
        // The namespace is the one passed to getChildrenElements, not one read from the tag.
        mySet.put(name, new XsdElement(name, myNamespace, o));
      }
      // False tells the visitor not to descend below this element tag.
      return isCollectChildren();
    }

    protected abstract boolean isCollectChildren();

  }

  private static class XmlRecursiveXsdElementVisitor extends XmlRecursiveElementVisitor {
    private final Processor<XmlTag> myProcessor;

    XmlRecursiveXsdElementVisitor(@NotNull Processor<XmlTag> processor) {
      myProcessor = processor;
    }

    @Override
    public void visitXmlTag(XmlTag tag) {
      // Only "element" tags go to the processor; any other tag reaches the recursive visit on the
      // last line.
      if (ELEMENT.equals(tag.getLocalName())) {
        if (!myProcessor.process(tag)) return;

        super.visitXmlTag(tag);
      }
      super.visitXmlTag(tag);
    }
  }
}
