/*
 * Tests the Spring persistence converters for bean property values: that each applies only inside
 * a property of its own name, where annotated-package references fall, and how mapping resources
 * become class path references. Values are fake GenericDomValue objects whose enclosing property
 * is built on request. One test swaps the SpringResourcesUtil service in the host registry, and
 * the after-each hook puts a plain one back.
 */
package com.intellij.spring.persistence.integration.converters;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.spring.model.utils.resources.SpringResourcesBuilder;
import com.intellij.spring.model.utils.resources.SpringResourcesUtil;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SpringPersistenceConvertersTest {
  /**
   * One shared placeholder element serves as the host of every created reference.
   */
  private static final PsiElement ELEMENT = new PsiElement() {};

  @AfterEach
  void restoreHost() {
    // Runs after each test so the stub from the mapping test does not reach later tests.
    Registry.addService(SpringResourcesUtil.class.getName(), new SpringResourcesUtil());
  }

  /** A value inside the given bean property (none when the name is null). */
  private static GenericDomValue<String> value(String text, String propertyName) {
    return new GenericDomValue<>() {
      @Override
      public String getStringValue() {
        return text;
      }

      @Override
      @SuppressWarnings("unchecked")
      public <T extends DomElement> T getParentOfType(Class<T> requiredClass, boolean strict) {
        // Ignores the requested class: a null name means no enclosing property; otherwise the
        // result is a property whose own name value has no parent.
        if (propertyName == null) return null;
        return (T)new SpringProperty() {
          @Override
          public GenericDomValue<String> getName() {
            return value(propertyName, null);
          }
        };
      }
    };
  }

  private static boolean applies(Condition<Pair<PsiType, GenericDomValue>> condition, String propertyName) {
    // The PsiType half is null and the value text is fixed, so only the property name varies.
    return condition.value(Pair.create(null, value("x", propertyName)));
  }

  @Test
  void eachConverterAppliesOnlyInsideItsOwnProperty() {
    Condition<Pair<PsiType, GenericDomValue>> mapping = new SpringPersistenceConverters.MappingResourcesConverter().getCondition();
    Condition<Pair<PsiType, GenericDomValue>> scan = new SpringPersistenceConverters.MyPackageConverter().getCondition();
    Condition<Pair<PsiType, GenericDomValue>> annotated = new SpringPersistenceConverters.AnnotatedPackagesConverter().getCondition();

    assertTrue(applies(mapping, "mappingResources"));
    assertTrue(applies(scan, "packagesToScan"));
    assertTrue(applies(annotated, "annotatedPackages"));
    assertFalse(applies(mapping, "packagesToScan"));
    // Property names match case-sensitively, and a value outside any property matches no
    // converter.
    assertFalse(applies(annotated, "AnnotatedPackages"));
    assertFalse(applies(scan, null));
  }

  @Test
  void annotatedPackagesGetReferencesAtEachEntrysOffset() {
    PsiReference[] references = new SpringPersistenceConverters.AnnotatedPackagesConverter()
      .createReferences(value("com.a, org.b.c", "annotatedPackages"), ELEMENT, null);

    List<String> ranges = Arrays.stream(references).map(PsiReference::getRangeInElement)
      .map(r -> r.getStartOffset() + "-" + r.getEndOffset()).toList();
    // Offsets are within the value text "com.a, org.b.c": com 0-3, a 4-5, then org starts at 7
    // after the comma and space, b 11-12, c 13-14, one reference per dotted segment.
    assertEquals(List.of("0-3", "4-5", "7-10", "11-12", "13-14"), ranges);
  }

  @Test
  void mappingResourcesGetClassPathReferencesForEveryEntry() {
    // The stub returns one reference per call, so the count below equals the number of calls made.
    Registry.addService(SpringResourcesUtil.class.getName(), new SpringResourcesUtil() {
      @Override
      public PsiReference[] getClassPathReferences(SpringResourcesBuilder builder) {
        return new PsiReference[]{new PsiReference() {}};
      }
    });
    SpringPersistenceConverters.MappingResourcesConverter converter = new SpringPersistenceConverters.MappingResourcesConverter();

    // Two comma-separated entries give two references, and an empty value returns the shared empty
    // array itself.
    assertEquals(2, converter.createReferences(value("a.hbm.xml, b.hbm.xml", "mappingResources"), ELEMENT, null).length);
    assertSame(PsiReference.EMPTY_ARRAY, converter.createReferences(value("", "mappingResources"), ELEMENT, null));
  }
}
