/*
 * Turns a string literal into references for an XPath-like path. The outer set splits the literal
 * on '/'. Each segment is then split again on ':'. The part before the first ':' becomes a prefix
 * reference, and any later parts become value references. Prefix references resolve against the
 * module's configured XPath namespace prefixes. Value references walk XSD element declarations:
 * the first starts from the element found by the subclass's namespace file, namespace and local
 * part, and each later one looks among the children of the tag the previous value reference
 * resolved to. For example, "ns:order/ns:item" gives prefix "ns" with value "order", then prefix
 * "ns" with value "item", looked up under order's declaration.
 */
package com.intellij.spring.ws.jam;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.ReferenceSetBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.ws.util.SpringWebServiceJamUtil;
import com.intellij.spring.ws.util.XsdUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringWebServiceXPathReferenceSet extends ReferenceSetBase<PsiReference> {
  public SpringWebServiceXPathReferenceSet(@NotNull PsiLiteral element) {
    super(ElementManipulators.getValueText(element), element, ElementManipulators.getOffsetInElement(element), '/');
  }

  /**
   * The segment range is already in element coordinates, because the constructor passed the
   * literal's offset in the element. So the text is cut from the full element text, and the inner
   * set starts at the same offset, which keeps its ranges in element coordinates too.
   */
  protected List<PsiReference> createReferences(TextRange range, int prefixWithValueIndex) {
    final PsiElement element = getElement();
    final String string = getText(range, element);

    return new ReferenceSetBase<PsiReference>(string, element, range.getStartOffset(), ':') {
      protected PsiReference createReference(TextRange range, int index) {
        // Only index 0 is a prefix, so a segment without ':' yields a single prefix reference and
        // no value reference.
        return index == 0 ? new XPathPrefixReference(element, range, this, index) :
               new XPathValueReference(element, range, this, index);
      }
    }.getReferences();
  }

  private static String getText(@NotNull TextRange range, @NotNull PsiElement element) {
    return range.substring(element.getText());
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  /**
   * These anchor the first value reference; when the file is null or the namespace or local part
   * is blank, that reference and every later value reference get no parent tag and resolve to
   * nothing.
   */
  public abstract XmlFile getNamespaceFile();
  @Nullable
  public abstract String getNamespace();
  public abstract String getLocalPart();

  public class XPathPrefixReference extends PsiReferenceBase<PsiElement> {
    private final ReferenceSetBase<PsiReference> myReferenceSetBase;
    private final int myIndex;

    public XPathPrefixReference(PsiElement element, TextRange range, ReferenceSetBase<PsiReference> referenceSetBase, int index) {
      super(element, range, false);
      myReferenceSetBase = referenceSetBase;
      myIndex = index;
    }

    /**
     * Resolves only when the segment text equals the prefix configured for this set's namespace,
     * returning the attribute that declares it; no module, no map entry or a different text gives
     * null.
     */
    public PsiElement resolve() {
      Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
      if (module != null) {
        Map<String, GenericAttributeValue<String>> attributeValueMap = SpringWebServiceJamUtil.getXPathNamespacePrefixes(module);
        GenericAttributeValue<String> keyValue = attributeValueMap.get(getNamespace());
        if (keyValue != null &&
            getValue().equals(keyValue.getStringValue())) {
          return keyValue.getXmlAttribute();
        }
      }
      return null;
    }

    @NotNull
    public Object[] getVariants() {
      Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
      if (module != null) {
        Map<String, GenericAttributeValue<String>> attributeValueMap = SpringWebServiceJamUtil.getXPathNamespacePrefixes(module);
        GenericAttributeValue<String> keyValue = attributeValueMap.get(getNamespace());
        if (keyValue != null) {
          final String prefix = keyValue.getStringValue();
          if (!StringUtil.isEmptyOrSpaces(prefix)) {
            return new String[]{prefix};
          }
        }
      }
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }
  }

  private class XPathValueReference extends PsiReferenceBase<PsiElement> {
    private final ReferenceSetBase<PsiReference> myReferenceSetBase;
    private final int myIndex;

    XPathValueReference(PsiElement element, TextRange range, ReferenceSetBase<PsiReference> referenceSetBase, int index) {
      super(element, range, false);
      myReferenceSetBase = referenceSetBase;
      myIndex = index;
    }

    @Nullable
    public XmlTag getParentTag() {
      final XPathValueReference lastReference = getPreviousReference();
      if (lastReference == null) {
        final String namespace = SpringWebServiceXPathReferenceSet.this.getNamespace();
        final XmlFile xmlFile = SpringWebServiceXPathReferenceSet.this.getNamespaceFile();
        final String localPart = SpringWebServiceXPathReferenceSet.this.getLocalPart();
        if (xmlFile == null || StringUtil.isEmptyOrSpaces(localPart) || StringUtil.isEmptyOrSpaces(namespace)) {
          return null;
        }
        XsdUtil.XsdElement element = XsdUtil.findXsdElement(xmlFile, namespace, localPart);
        return element == null? null : element.getDeclaration();
      }

      final PsiElement parentTagElement = lastReference.resolve();
      return parentTagElement instanceof XmlTag ? (XmlTag)parentTagElement : null;
    }

    @Nullable
    private XPathValueReference getPreviousReference() {
      XPathValueReference result = null;
      for (PsiReference psiReference : getPsiReferences()) {
        if  (psiReference.equals(this)) {
          return result;
        }
        if (psiReference instanceof XPathValueReference) result = ((XPathValueReference)psiReference);
      }
      return null;
    }

    public PsiElement resolve() {
      // Looks up the segment text by name among the parent tag's child elements in the namespace;
      // a null namespace or parent gives null.
      final String value = getValue();

      final String namespace = SpringWebServiceXPathReferenceSet.this.getNamespace();

      final XmlTag parentTag = getParentTag();
      if (parentTag != null && namespace != null) {
        final Map<String, XsdUtil.XsdElement> elements = XsdUtil.getChildrenElements(parentTag, namespace);
        final XsdUtil.XsdElement xsdElement = elements.get(value);
        if (xsdElement != null) {
          return xsdElement.getDeclaration();
        }
      }

      return null;
    }

    @NotNull
    public Object[] getVariants() {
      final String namespace = SpringWebServiceXPathReferenceSet.this.getNamespace();

      final XmlTag parentTag = getParentTag();
      if (parentTag != null && namespace != null) {
        final Set<String> children = XsdUtil.getChildrenElements(parentTag, namespace).keySet();
        return ArrayUtil.toObjectArray(children);
      }
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }
  }
}
