// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;

/** A DOM inspection that checks each element of the file's model that stands in the file, the root first. */
public class BasicDomElementsInspection<T extends DomElement> extends DomElementsInspection<T> {
  public BasicDomElementsInspection(Class<? extends T> domClass) {
    super(domClass);
  }

  @SafeVarargs
  public BasicDomElementsInspection(Class<? extends T> domClass, Class<? extends T>... additionalClasses) {
    super(domClass, additionalClasses);
  }

  /** Checks one element of the model: a value's references must resolve, where {@link #shouldCheckResolveProblems} says so. */
  protected void checkDomElement(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
    if (element instanceof GenericDomValue<?> value && shouldCheckResolveProblems(value)) helper.checkResolveProblems(value, holder);
  }

  /** Whether the value's references are checked. */
  protected boolean shouldCheckResolveProblems(GenericDomValue value) {
    return true;
  }

  @Override
  public void checkFileElement(DomFileElement<T> domFileElement, DomElementAnnotationHolder holder) {
    check(domFileElement.getRootElement(), holder, new DomHighlightingHelper());
  }

  private void check(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
    checkDomElement(element, holder, helper);
    // the children: the element's getters of elements and lists of elements, those that stand in the file, in the file's order
    java.util.List<DomElement> children = new java.util.ArrayList<>();
    for (java.lang.reflect.Method method : element.getClass().getInterfaces()[0].getMethods()) {
      Class<?> declaring = method.getDeclaringClass();
      if (method.getParameterCount() != 0 || !method.getName().startsWith("get") || method.isDefault() ||
          declaring == DomElement.class || declaring == GenericValue.class || declaring == GenericDomValue.class) {
        continue;
      }
      boolean list = method.getReturnType() == java.util.List.class;
      if (!list && !DomElement.class.isAssignableFrom(method.getReturnType())) continue;
      try {
        Object value = method.invoke(element);
        for (Object child : list ? (java.util.List<?>)value : java.util.Collections.singletonList(value)) {
          if (child instanceof DomElement dom && dom.getXmlTag() != null) children.add(dom);
        }
      }
      catch (ReflectiveOperationException | ClassCastException e) {
        // not a child getter
      }
    }
    // the order of the element's sub-tags (reflection gives the getters in no fixed order)
    java.util.List<com.intellij.psi.xml.XmlTag> tags = element.getXmlTag() == null ? java.util.List.of() : java.util.Arrays.asList(element.getXmlTag().getSubTags());
    children.sort(java.util.Comparator.comparingInt(child -> {
      int index = tags.indexOf(child.getXmlTag());
      return index < 0 ? Integer.MAX_VALUE : index;
    }));
    for (DomElement child : children) check(child, holder, helper);
  }
}
