/*
 * Creates a DockerRegistryConfigurable for a registry, collects the text fields of its options
 * panel in order, and types into them before calling apply. With only a user name set, apply must
 * throw ConfigurationException. Once a password and an e-mail are set as well, apply copies all
 * three into the registry.
 */
package com.intellij.docker.registry;

import com.intellij.openapi.options.ConfigurationException;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** The registry page shows a registry's account and writes it back only when all of user name, password and e-mail, or none, are given. */
class DockerRegistryConfigurableTest {
  /**
   * Collects text fields depth-first in component order but does not descend into combo boxes, so
   * a combo box's own editor field is never collected; the indexes 0 to 2 used below depend on
   * this order.
   */
  private static List<JTextField> fields(Container container, List<JTextField> result) {
    for (Component child : container.getComponents()) {
      if (child instanceof JTextField field) result.add(field);
      else if (child instanceof Container inner && !(child instanceof JComboBox)) fields(inner, result);
    }
    return result;
  }

  @Test
  void appliesACompleteAccountOnly() throws Exception {
    DockerRegistry registry = new DockerRegistry();
    registry.setAddress("registry.example.com");
    DockerRegistryConfigurable page = new DockerRegistryConfigurable(registry, null, false);
    List<JTextField> fields = fields((Container)page.createOptionsPanel(), new ArrayList<>());
    JTextField user = fields.get(0);
    JPasswordField password = (JPasswordField)fields.get(1);
    JTextField email = fields.get(2);
    // reset fills the fields from the registry before they are edited.
    page.reset();

    user.setText("me");
    assertThrows(ConfigurationException.class, page::apply);
    password.setText("secret");
    email.setText("me@example.com");
    page.apply();

    assertEquals("me", registry.getUsername());
    assertEquals("me@example.com", registry.getEmail());
    assertEquals("secret", registry.getAuthConfig().getPassword());
  }
}
