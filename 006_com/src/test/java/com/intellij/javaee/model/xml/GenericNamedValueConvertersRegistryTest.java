/*
 * Checks how the registered registry service looks up value converters for DOM elements.
 * Converters are registered by interface, condition and element name, and then queried through
 * proxies whose names come from a name provider registered first. The assertions fix which
 * registration each kind of lookup returns when two registrations match the same name, and what
 * comes back when nothing matches.
 */
package com.intellij.javaee.model.xml;

import com.intellij.openapi.util.Condition;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.ResolvingConverter;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/** The registered registry: converters by DOM interface, condition (by identity) and the element's name. */
class GenericNamedValueConvertersRegistryTest {
  interface Param extends DomElement {
    String name();
  }

  /**
   * Builds a dynamic proxy of Param whose name() returns the given string; every other method call
   * on it answers null.
   */
  static Param param(String name) {
    return (Param)Proxy.newProxyInstance(Param.class.getClassLoader(), new Class[]{Param.class},
                                         (p, m, a) -> m.getName().equals("name") ? name : null);
  }

  @Test
  void findsConvertersByConditionAndName() throws Exception {
    Launcher.load();
    // The lookups by element below are expected to read a proxy's name through this provider; any
    // object that is not a Param yields null.
    ElementPresentationManager.registerNameProvider(o -> o instanceof Param p ? p.name() : null);
    GenericNamedValueConvertersRegistry registry = Registry.service(GenericNamedValueConvertersRegistry.class);
    assertInstanceOf(GenericNamedValueConvertersRegistryImpl.class, registry);
    // longNames holds for names longer than three characters: "size" and "long" (4) pass, "id" (2)
    // does not.
    Condition<Param> longNames = p -> p.name().length() > 3, all = p -> true;
    Converter first = new Converter(), second = new Converter(), third = new Converter();
    // Both first and second are registered for "size"; the assertions below show that different
    // lookups pick different ones.
    registry.registerValueConverter(Param.class, longNames, "size", first);
    registry.registerValueConverter(Param.class, all, "size", second);
    registry.registerValueConverter(Param.class, all, "id", third);
    registry.registerValueConverter(Param.class, all, "name", third);

    // "size" has four characters, so longNames accepts it, and first, registered earlier, is
    // returned although second matches too.
    assertSame(first, registry.getValueConverter(param("size")));
    assertSame(third, registry.getValueConverter(param("id")));
    // Nothing is registered for "other", so the shared empty converter comes back, not null.
    assertSame(Converter.EMPTY_CONVERTER, registry.getValueConverter(param("other")));
    assertSame(first, registry.getConverter(Param.class, "size"));
    // The map keyed by name holds second for "size", the later of the two registrations.
    assertSame(second, registry.getConverters(Param.class).get("size"));
    assertEquals(Set.of("size", "id", "name"), registry.getConverters(Param.class).keySet());
    assertEquals(Set.of("size", "id", "name"),
                 Set.copyOf(((ResolvingConverter<?>)registry.getNameConverter(param("id"))).getVariants(null)));
    assertEquals(Set.of("size"), Set.copyOf(((ResolvingConverter<?>)registry.getNameConverter(param("long"))).getVariants(null)));
    // Nothing was registered for DomElement itself, so this lookup gives null, unlike the empty
    // converter returned at the element lookup above.
    assertNull(registry.getConverter(DomElement.class, "size"));
  }
}
