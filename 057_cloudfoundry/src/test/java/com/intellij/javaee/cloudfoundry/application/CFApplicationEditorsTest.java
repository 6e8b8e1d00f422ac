/*
 * Drives three settings editors without a visible window by setting their Swing controls directly
 * and reading back what applyTo writes. The find helper walks the component tree, so the tests
 * pick text fields and combo boxes by their position in that walk, and a reordered layout would
 * change which control a test edits. Each test resets an editor from a model and applies it to a
 * fresh model to check the round trip. It then feeds blank or malformed input and checks the exact
 * ConfigurationException message.
 */
package com.intellij.javaee.cloudfoundry.application;

import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFAppServicesImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceConfigWrapperImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceTierWrapperImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceWrapper;
import com.intellij.javaee.cloudfoundry.agent.service.CFServiceWrapperImpl;
import com.intellij.javaee.cloudfoundry.agent.service.CFServicesDomainImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsImpl;
import com.intellij.javaee.cloudfoundry.agent.settings.CFAppSettingsRangeImpl;
import com.intellij.javaee.cloudfoundry.application.service.AppServicesEditor;
import com.intellij.javaee.cloudfoundry.application.service.CFAppServicesModel;
import com.intellij.javaee.cloudfoundry.application.service.NewAppServiceEditor;
import com.intellij.javaee.cloudfoundry.application.settings.AppSettingsEditor;
import com.intellij.openapi.options.ConfigurationException;
import org.junit.jupiter.api.Test;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CFApplicationEditorsTest {
  /**
   * Matches are collected depth-first in pre-order. A component comes before its own descendants,
   * and all of a container's descendants come before its next sibling. A matching container is
   * both added and searched further. The unchecked cast is covered by the isInstance check on the
   * same line.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Component> List<T> find(Container container, Class<T> type) {
    List<T> result = new ArrayList<>();
    for (Component component : container.getComponents()) {
      if (type.isInstance(component)) result.add((T)component);
      if (component instanceof Container child) result.addAll(find(child, type));
    }
    return result;
  }

  @Test
  void settingsEditorKeepsMemoryAndChecksInstances() throws Exception {
    AppSettingsEditor editor = new AppSettingsEditor();
    // The range offers 128 and 256. The memory set below is one of the offered values, and that is
    // what lets it come back unchanged after applyTo.
    editor.init(null, new CFAppSettingsRangeImpl(new int[]{128, 256}));
    CFAppSettingsImpl settings = new CFAppSettingsImpl();
    settings.setMemory(256);
    settings.setInstances(2);
    editor.resetFrom(settings);

    CFAppSettingsImpl applied = new CFAppSettingsImpl();
    editor.applyTo(applied);
    assertEquals(256, applied.getMemory());
    assertEquals(2, applied.getInstances());

    // The first text field found is the instances field. A blank text clears instances to null
    // instead of failing, while non-numeric text makes applyTo throw.
    JTextField instances = find((Container)editor.getComponent(), JTextField.class).get(0);
    instances.setText("  ");
    editor.applyTo(applied);
    assertNull(applied.getInstances());
    instances.setText("two");
    ConfigurationException error = assertThrows(ConfigurationException.class, () -> editor.applyTo(applied));
    assertEquals("Instances should be a valid number or left empty", error.getMessage());

    // A settings object with no memory resets the editor to its default memory item. Applying that
    // item writes null rather than one of the range values.
    editor.resetFrom(new CFAppSettingsImpl());
    editor.applyTo(applied);
    assertNull(applied.getMemory(), "the default memory item stores no memory");
  }

  @Test
  void servicesEditorKeepsEveryServiceAndTheActiveNames() throws Exception {
    AppServicesEditor editor = new AppServicesEditor(true);
    CFAppServicesModel model = new CFAppServicesModel();
    model.setAppServicesDomain(new CFAppServicesDomainImpl(List.<CFServiceWrapper>of(
      new CFServiceWrapperImpl(false, "db", "free", "mysql", "oracle", "8"),
      new CFServiceWrapperImpl(false, "cache", "free", "redis", "redis", "7"))));
    CFAppServicesImpl services = new CFAppServicesImpl();
    // The second selected name has no matching service in the domain and is dropped, so only cache
    // comes back. Both available services are kept in the domain in their given order, with db
    // first.
    services.setServiceNames(List.of("cache", "gone"));
    model.setAppServices(services);
    editor.resetFrom(model);

    CFAppServicesModel applied = new CFAppServicesModel();
    editor.applyTo(applied);
    assertEquals(List.of("cache"), applied.getAppServices().getServiceNames());
    assertEquals(2, applied.getAppServicesDomain().getAvailableServices().length);
    assertEquals("db", applied.getAppServicesDomain().getAvailableServices()[0].getName());
  }

  @Test
  void newServiceEditorBuildsTheServiceFromTheChosenConfiguration() throws Exception {
    CFServicesDomainImpl domain = new CFServicesDomainImpl();
    // There are two configurations with exactly one tier each. Choosing the second one must supply
    // the tier, type, vendor and version of the new service, as well as its description.
    domain.setAvailableServiceConfigImpls(new CFServiceConfigWrapperImpl[]{
      new CFServiceConfigWrapperImpl("oracle", "mysql", "8", "SQL", new CFServiceTierWrapperImpl[]{new CFServiceTierWrapperImpl("free")}),
      new CFServiceConfigWrapperImpl("redis", "redis", "7", "Cache", new CFServiceTierWrapperImpl[]{new CFServiceTierWrapperImpl("big")})});
    NewAppServiceEditor editor = new NewAppServiceEditor(domain);
    List<JTextField> fields = find(editor.getMainPanel(), JTextField.class);
    // While the name field is still empty, createNewItem fails with this message.
    assertEquals("Name required", assertThrows(ConfigurationException.class, editor::createNewItem).getMessage());

    fields.get(0).setText("sessions");
    List<JComboBox> combos = find(editor.getMainPanel(), JComboBox.class);
    // Selecting index 1 picks the second configuration. As a side effect of the selection, the
    // editor fills the second text field with that configuration's description.
    combos.get(0).setSelectedIndex(1);
    assertEquals("Cache", fields.get(1).getText());
    // The created item is flagged as new. Its name is taken from the first field and its tier from
    // the chosen configuration's single tier; type, vendor and version also come from that
    // configuration, which gives the joined string below.
    CFServiceWrapper service = editor.createNewItem();
    assertTrue(service.isNew());
    assertEquals("sessions big redis redis 7",
                 String.join(" ", service.getName(), service.getTier(), service.getType(), service.getVendor(), service.getVersion()));
  }
}
