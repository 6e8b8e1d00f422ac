/*
 * Adds references to endpoint-mapping property keys while keeping their values as unchanged
 * strings. A key written as "{namespace}localName" gets a reference on the namespace and, when
 * that resolves to an XML file, a second reference on the payload root name. Any other key gets a
 * reference whose completion lists the module's WS-Addressing input actions. The converter
 * registers itself in place of PropertyKeyConverter, and value() limits it to endpoint-mapping
 * properties.
 */
package com.intellij.spring.ws.converters;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.converters.CustomConverterRegistry;
import com.intellij.spring.model.converters.PropertyKeyConverter;
import com.intellij.spring.ws.util.SpringWebServicesUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.hash.HashSet;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.CustomReferenceConverter;
import com.intellij.util.xml.GenericDomValue;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EndpointMappingKeyValueConverter extends Converter<String> implements CustomReferenceConverter, CustomConverterRegistry.Provider {

  public String fromString(@Nullable @NonNls final String s, final ConvertContext context) {
    return s;
  }

  public String toString(@Nullable final String value, final ConvertContext context) {
    return value;
  }

  @NotNull
  public PsiReference[] createReferences(GenericDomValue genericDomValue, PsiElement element, ConvertContext context) {
    final String stringValue = genericDomValue.getStringValue();
    // A value with no string form gets no references.
    if (stringValue == null) {
      return PsiReference.EMPTY_ARRAY;
    }

    // Example: the value text "{urn:x}Order" with content offset 1 gives start 0 and end 6, so the
    // range is 2..7 and covers "urn:x". A key with "}" but no "{" takes the else branch.
    final TextRange namespaceTextRange = getNamespaceTextRange(element);
    if (namespaceTextRange != null) {
      final Set<PsiReference> refs = new HashSet<>();
      final NamespaceReference namespaceReference = new NamespaceReference(element, namespaceTextRange);
      refs.add(namespaceReference);
      
      final PsiElement psiElement = namespaceReference.resolve();
      // The payload root reference needs the resolved XML file to look names up in, so when the
      // namespace does not resolve only the namespace reference is returned.
      if (psiElement instanceof XmlFile) {
        final TextRange payloadRootTextRange = getPayloadRootTextRange(element);
        if (payloadRootTextRange != null) {
          // getValue() passes the namespace text covered by the reference, "urn:x" in the example
          // above.
          refs.add(new PayloadRootReference(element, payloadRootTextRange, (XmlFile)psiElement, namespaceReference.getValue()));
        }
      }
      
      return refs.toArray(PsiReference.EMPTY_ARRAY);
    }
    else {
      // A key without braces is treated as a WS-Addressing action, so a single reference covers
      // the whole value.
      return new PsiReference[]{
        createSoftWebServiceAddressingreference(element, context.getModule())
      };
    }
  }

  private PsiReference createSoftWebServiceAddressingreference(@NotNull PsiElement element, @Nullable final Module module) {
    return new PsiReferenceBase<PsiElement>(element) {
      // Resolving to the element itself means the reference is never reported as unresolved; its
      // only use is supplying completion variants.
      public PsiElement resolve() {
        return getElement();
      }

      @NotNull
      public Object[] getVariants() {
        // Without a module there is nothing to collect, so completion offers no variants.
        if (module != null) {
          final Set<String> set = SpringWebServicesUtil.collectWebServiceAddressingInputActions(module).keySet();
          return ArrayUtil.toObjectArray(set);
        }
        else {
          return ArrayUtil.EMPTY_OBJECT_ARRAY;
        }
      }
    };
  }

  // Range of the namespace between '{' and '}'
  @Nullable
  private TextRange getNamespaceTextRange(@NotNull PsiElement element) {
    final String text = ElementManipulators.getValueText(element);
    final int offset = ElementManipulators.getOffsetInElement(element);
    int start = text.indexOf("{");
    if (start >= 0) {
      int end = text.indexOf("}", start);
      if (end > 0) {
        return new TextRange(offset + start + 1, offset + end);
      }
    }
    return null;
  }

  // Range of the payload root name following '}'
  @Nullable
  private TextRange getPayloadRootTextRange(@NotNull PsiElement element) {
    // For the same example, start is 6 and substring(6) is "}Order", of length 6, so the range is
    // 8..13 and covers "Order". "{x}" with nothing after it gives an empty range.
    final String text = ElementManipulators.getValueText(element);
    final int offset = ElementManipulators.getOffsetInElement(element);
    int start = text.indexOf("}");
    if (start >= 0) {
      return TextRange.from(offset + start + 1, text.substring(start).length() - 1);
    }
    return null;
  }

  @Override
  public Converter getConverter() {
    return this;
  }

  @Override
  public Class getConverterClass() {
    // Naming PropertyKeyConverter makes this converter replace it wherever value() accepts the DOM
    // value.
    return PropertyKeyConverter.class;
  }

  public boolean value(final GenericDomValue genericDomValue) {
    return SpringWebServicesUtil.isEndpointMappingProperty(genericDomValue);
  }
}
