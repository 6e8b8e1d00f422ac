/*
 * Resolves the "for" attribute of plain HTML tags, in pages whose root declares a JSF pass-through
 * namespace, to an id attribute with the same value in the same file. The filter selects candidate
 * attribute values, and getReferencesByElement keeps only non-blank "for" values. Each reference
 * calls getIds for both resolving and listing variants, and getIds walks the whole file into a new
 * list every time, so nothing is cached between calls.
 */
package com.intellij.jsf.html5.references;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * HTML5-friendly JSF pages (plain HTML tags made components by a pass-through "jsf:" attribute): a "for" attribute of
 * such a page's HTML tag resolves to the tag whose "id" (or pass-through "jsf:id") has that value.
 */
public class PassThroughIdPsiReferenceProvider extends PsiReferenceProvider {
  /**
   * The root tag must declare a prefix for one of these namespaces, and a prefixed id attribute
   * counts only when it lies in one of them.
   */
  private static final Set<String> PASS_THROUGH_NAMESPACES = Set.of("http://xmlns.jcp.org/jsf", "jakarta.faces");

  /** The values of attributes of tags of no namespace (or XHTML's) in a file that declares the JSF pass-through namespace. */
  public ElementFilter getPassThroughIdForFilter() {
    // Checks run in order, and a tag-less attribute fails first. The filter never looks at the
    // attribute's name; the "for" test is left to getReferencesByElement.
    return new ElementFilter() {
      @Override
      public boolean isAcceptable(Object element, PsiElement context) {
        if (!(element instanceof XmlAttributeValue value) || !(value.getParent() instanceof XmlAttribute attribute)) return false;
        XmlTag tag = attribute.getParent();
        return tag != null && (tag.getNamespace().isEmpty() || "http://www.w3.org/1999/xhtml".equals(tag.getNamespace()))
               && value.getContainingFile() instanceof XmlFile file && file.getDocument() != null && file.getDocument().getRootTag() != null
               && PASS_THROUGH_NAMESPACES.stream().anyMatch(ns -> file.getDocument().getRootTag().getPrefixByNamespace(ns) != null);
      }

      @Override
      public boolean isClassAcceptable(Class hintClass) {
        return true;
      }
    };
  }

  @Override
  public PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context) {
    // A missing, empty or all-whitespace value yields no reference at all, rather than an
    // unresolved one.
    if (!(element instanceof XmlAttributeValue value) || !(value.getParent() instanceof XmlAttribute attribute)
        || !"for".equals(attribute.getName()) || value.getValue() == null || value.getValue().isBlank()) {
      return PsiReference.EMPTY_ARRAY;
    }
    return new PsiReference[]{new PsiReferenceBase<PsiElement>(element) {
      @Override
      public PsiElement resolve() {
        for (XmlAttributeValue id : getIds(element)) {
          // Values are compared exactly and case-sensitively. When ids are duplicated, the first
          // in document order wins, and no match returns null.
          if (value.getValue().equals(id.getValue())) return id;
        }
        return null;
      }

      @Override
      public Object[] getVariants() {
        // Each duplicate id value shows up as many times as it occurs.
        return getIds(element).stream().map(XmlAttributeValue::getValue).toArray();
      }
    }};
  }

  private static List<XmlAttributeValue> getIds(PsiElement element) {
    List<XmlAttributeValue> ids = new ArrayList<>();
    // Returns an empty list when the file is not XML or has no document or root tag; resolve then
    // gives null and there are no variants.
    if (!(element.getContainingFile() instanceof XmlFile file) || file.getDocument() == null || file.getDocument().getRootTag() == null) return ids;
    file.getDocument().getRootTag().accept(new XmlRecursiveElementVisitor() {
      @Override
      public void visitXmlTag(XmlTag tag) {
        for (XmlAttribute attribute : tag.getAttributes()) {
          // && binds tighter than ||. An attribute named exactly "id" counts in any namespace,
          // while a prefixed one such as "jsf:id" counts only in a pass-through namespace.
          // Attributes without a value element are skipped in both cases.
          if (attribute.getValueElement() != null && ("id".equals(attribute.getName())
              || "id".equals(com.intellij.xml.util.XmlUtil.findLocalNameByQualifiedName(attribute.getName()))
              && PASS_THROUGH_NAMESPACES.contains(attribute.getNamespace()))) {
            ids.add(attribute.getValueElement());
          }
        }
        // Goes on into the children after the tag's own attributes, which keeps ids in document
        // order; without this call nested tags would never be visited.
        super.visitXmlTag(tag);
      }
    });
    return ids;
  }
}
