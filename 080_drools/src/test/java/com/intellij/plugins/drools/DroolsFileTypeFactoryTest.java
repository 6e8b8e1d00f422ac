/*
 * Drives DroolsFileTypeFactory directly with a consumer that records every call. The factory must
 * register exactly one type, for drl, bound to the Drools language with the given name and
 * description. It must reject a null consumer with an IllegalArgumentException whose message names
 * the parameter.
 */
package com.intellij.plugins.drools;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DroolsFileTypeFactoryTest {
  @Test
  void registersDroolsFileTypeForDrlFiles() {
    List<Object[]> consumed = new ArrayList<>();
    new DroolsFileTypeFactory().createFileTypes(new FileTypeConsumer() {
      @Override
      public void consume(FileType fileType, String extensions) {
        consumed.add(new Object[]{fileType, extensions});
      }
    });

    // Exactly one registration; a second extension or type would fail here.
    assertEquals(1, consumed.size());
    FileType type = (FileType)consumed.get(0)[0];
    assertEquals("drl", consumed.get(0)[1]);
    assertSame(DroolsLanguage.INSTANCE, type.getLanguage());
    assertEquals("Drools", type.getName());
    assertEquals("Drools rule files", type.getDescription());
  }

  @Test
  void rejectsMissingConsumer() {
    IllegalArgumentException e =
      assertThrows(IllegalArgumentException.class, () -> new DroolsFileTypeFactory().createFileTypes(null));
    // Only the quoted parameter name is matched, not the rest of the message.
    assertTrue(e.getMessage().contains("'consumer'"), e.getMessage());
  }
}
