/*
 * Tests how SpringXmlJpaPersistenceUnit builds persistence-unit properties from an XML bean's
 * jpaProperties, jpaPropertyMap and hibernateProperties. The prop and entry helpers record each
 * element's resolved values in variants, and a stubbed PlaceholderUtils hands them back. The
 * property helper wraps a props list or map entries and reports an XML element only when a list is
 * given. The unit helper wraps the properties in a bean, a bean pointer and a module. restoreHost
 * registers a plain PlaceholderUtils after each test.
 */
package com.intellij.spring.persistence.integration.jpa;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlElement;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.values.PlaceholderUtils;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import com.intellij.spring.model.xml.beans.Prop;
import com.intellij.spring.model.xml.beans.Props;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringEntry;
import com.intellij.spring.model.xml.beans.SpringKey;
import com.intellij.spring.model.xml.beans.SpringMap;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.spring.model.xml.beans.SpringPropertyDefinition;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SpringXmlJpaPersistenceUnitTest {
  /**
   * A non-null marker, returned as the XML element of a props or map that is present; null stands
   * for one that is absent from the file.
   */
  private static final XmlElement IN_FILE = new XmlElement() {};

  /** The resolved placeholder values of each value element. */
  private final Map<DomElement, List<String>> variants = new HashMap<>();

  {
    Registry.addService(PlaceholderUtils.class.getName(), new PlaceholderUtils() {
      @Override
      public Collection<String> getValueVariants(DomElement value) {
        // An element that was never recorded has no variants.
        return variants.getOrDefault(value, List.of());
      }
    });
  }

  @AfterEach
  void restoreHost() {
    Registry.addService(PlaceholderUtils.class.getName(), new PlaceholderUtils());
  }

  private static GenericDomValue<String> text(String value) {
    return new GenericDomValue<>() {
      @Override
      public String getValue() {
        return value;
      }

      @Override
      public String getStringValue() {
        return value;
      }
    };
  }

  /**
   * The key may be null. The given values become the prop's variants, so prop("unresolved") with
   * no values has none, and the test expects an empty string for it.
   */
  private Prop prop(String key, String... values) {
    Prop prop = new Prop() {
      @Override
      public GenericAttributeValue<String> getKey() {
        return new GenericAttributeValue<>() {
          @Override
          public String getValue() {
            return key;
          }

          @Override
          public String getStringValue() {
            return key;
          }
        };
      }
    };
    variants.put(prop, List.of(values));
    return prop;
  }

  /**
   * The key comes either from the key attribute or from a nested key element; the test leaves the
   * other one null. The value becomes the entry's single variant.
   */
  private SpringEntry entry(String keyAttr, String keyElement, String value) {
    SpringEntry entry = new SpringEntry() {
      @Override
      public GenericDomValue<String> getKeyAttr() {
        return text(keyAttr);
      }

      @Override
      public SpringKey getKey() {
        return new SpringKey() {
          @Override
          public String getValueAsString() {
            return keyElement;
          }
        };
      }
    };
    variants.put(entry, List.of(value));
    return entry;
  }

  /**
   * A null list makes the matching props or map report no XML element, which models a subelement
   * that is absent from the bean.
   */
  private static SpringProperty property(String name, List<Prop> props, List<SpringEntry> entries) {
    return new SpringProperty() {
      @Override
      public String getPropertyName() {
        return name;
      }

      @Override
      public Props getProps() {
        return new Props() {
          @Override
          public XmlElement getXmlElement() {
            return props == null ? null : IN_FILE;
          }

          @Override
          public List<Prop> getProps() {
            return props;
          }
        };
      }

      @Override
      public SpringMap getMap() {
        return new SpringMap() {
          @Override
          public XmlElement getXmlElement() {
            return entries == null ? null : IN_FILE;
          }

          @Override
          public List<SpringEntry> getEntries() {
            return entries;
          }
        };
      }
    };
  }

  private static SpringXmlJpaPersistenceUnit unit(SpringPropertyDefinition... properties) {
    SpringBean bean = new SpringBean() {
      @Override
      public List<SpringPropertyDefinition> getAllProperties() {
        return List.of(properties);
      }
    };
    DomSpringBeanPointer pointer = new DomSpringBeanPointer() {
      @Override
      public CommonSpringBean getSpringBean() {
        return bean;
      }
    };
    Module module = new Module() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    return new SpringXmlJpaPersistenceUnit(pointer, module);
  }

  @Test
  void propertiesMergeWithHibernatePropertiesWinning() {
    // Trace: jpaProperties gives dialect=H2; the prop with a null key is dropped, so "lost" never
    // appears; unresolved maps to "". jpaPropertyMap gives dialect=Oracle from the key attribute
    // and ddl=update from the key element. hibernateProperties has dialect with two variants, and
    // the expected Postgres shows that it overrides the earlier values and that its first variant
    // is used.
    SpringXmlJpaPersistenceUnit unit = unit(
      property("jpaProperties", List.of(prop("dialect", "H2"), prop(null, "lost"), prop("unresolved")), null),
      property("jpaPropertyMap", null, List.of(entry("dialect", null, "Oracle"), entry(null, "ddl", "update"))),
      property("hibernateProperties", List.of(prop("dialect", "Postgres", "MySQL")), null));

    Properties properties = unit.getPersistenceUnitProperties();

    Properties expected = new Properties();
    expected.setProperty("dialect", "Postgres");
    expected.setProperty("unresolved", "");
    expected.setProperty("ddl", "update");
    assertEquals(expected, properties);
  }

  @Test
  void aPropertyWithoutPropsOrMapInTheFileGivesNothing() {
    // When the property has neither props nor a map in the file, the result is an empty
    // Properties.
    SpringXmlJpaPersistenceUnit unit = unit(property("jpaProperties", null, null));

    assertEquals(new Properties(), unit.getPersistenceUnitProperties());
  }
}
