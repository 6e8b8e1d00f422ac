package com.intellij.docker.remote.settings;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** The extra hosts table edits a row in its card: a row is written only with both a host name and an IP address. */
class DockerExtraHostsEditorTest {
  @Test
  void writesTheRowOnlyWhenBothFieldsAreGiven() throws ConfigurationException {
    DockerExtraHostsEditor editor = new DockerExtraHostsEditor();
    DockerExtraHost row = editor.createItem();
    row.setHostname("db");
    Configurable card = editor.createItemConfigurable(row);
    card.reset();

    assertThrows(ConfigurationException.class, card::apply);
    assertNull(row.getIP());

    DockerExtraHost copy = editor.cloneItem(row);
    copy.setIP("127.0.0.1");
    Configurable copyCard = editor.createItemConfigurable(copy);
    copyCard.reset();
    copyCard.apply();
    assertEquals("db", copy.getHostname());
    assertEquals("127.0.0.1", copy.getIP());
  }
}
