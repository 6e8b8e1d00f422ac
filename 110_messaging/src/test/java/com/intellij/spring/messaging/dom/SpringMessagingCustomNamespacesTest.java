/*
 * Checks that the messaging namespace extension registers every DOM element under a namespace key
 * that its policies map to a URI, and never registers the same URI and tag twice. A recording
 * registrar collects each registration into a map keyed by URI plus tag name. The test then checks
 * the total count, and checks that tags sharing a name in different namespaces map to their own
 * classes.
 */
package com.intellij.spring.messaging.dom;

import com.intellij.spring.dom.SpringCustomNamespaces;
import com.intellij.util.xml.XmlName;
import com.intellij.util.xml.reflect.DomExtensionsRegistrar;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class SpringMessagingCustomNamespacesTest {
  @Test
  void eachNamespaceKeyNamesItsUriAndItsOwnElementClasses() throws Exception {
    // Stops with the loader's report as the message if anything in 110_messaging failed to load,
    // before the extension lookup below runs.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("110_messaging")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    SpringCustomNamespaces namespaces = Registry.<SpringCustomNamespaces>extensions("com.intellij.spring.dom.SpringCustomNamespaces")
      .stream().filter(SpringMessagingCustomNamespaces.class::isInstance).findFirst().orElseThrow();
    SpringCustomNamespaces.NamespacePolicies policies = namespaces.getNamespacePolicies();

    Map<String, Type> registered = new HashMap<>();
    namespaces.registerExtensions(new DomExtensionsRegistrar() {
      @Override
      public void registerCollectionChildrenExtension(XmlName name, Type type) {
        // every element is registered under a key that the policies give a URI
        String uri = policies.get(name.getNamespaceKey());
        assertNotNull(uri, name.getNamespaceKey());
        assertNull(registered.put(uri + " " + name.getLocalName(), type), "registered twice: " + name.getLocalName());
      }
    });
    // The 4 and the 13 match the JMS and Rabbit element interfaces declared for those namespaces.
    // Adding or dropping an element class changes this total.
    assertEquals(4 + 13 + 149, registered.size());
    // one tag name, one class per namespace
    assertEquals(com.intellij.spring.messaging.dom.jms.ListenerContainer.class,
                 registered.get("http://www.springframework.org/schema/jms listener-container"));
    assertEquals(com.intellij.spring.messaging.dom.rabbit.ListenerContainer.class,
                 registered.get("http://www.springframework.org/schema/rabbit listener-container"));
    assertEquals(com.intellij.spring.messaging.dom.active.Queue.class, registered.get("http://activemq.apache.org/schema/core queue"));
    assertEquals(com.intellij.spring.messaging.dom.rabbit.Queue.class, registered.get("http://www.springframework.org/schema/rabbit queue"));
    assertEquals(com.intellij.spring.messaging.dom.active.LeaseDatabaseLocker.class,
                 registered.get("http://activemq.apache.org/schema/core lease-database-locker"));
  }
}
