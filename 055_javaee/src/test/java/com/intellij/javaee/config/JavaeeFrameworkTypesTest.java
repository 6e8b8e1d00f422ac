package com.intellij.javaee.config;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.constants.JavaeeExtensionsConstants;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class JavaeeFrameworkTypesTest {
  /**
   * The Java EE extension framework types as the start registers them: each is listed under the Java EE group by its id with its
   * name from the part's bundle, and its support adds its own library type, which detects the library by the class its key names.
   */
  @Test
  void registeredTypesNameTheirLibraries() throws Exception {
    Launcher.load();
    Map<String, String> names = new TreeMap<>();
    for (FrameworkTypeEx type : FrameworkTypeEx.EP_NAME.getExtensionList()) {
      if (!type.getClass().getPackageName().equals("com.intellij.javaee.config")) continue;
      names.put(type.getId(), type.getPresentableName());
      assertSame(JavaeeFrameworkGroup.INSTANCE, type.getParentGroup());
      assertSame(type, type.createProvider().getFrameworkType());
    }
    assertEquals(7, names.size());
    assertEquals("JMS (Java Message Service)", names.get("JMS"));

    LibraryBasedFrameworkType jms = (LibraryBasedFrameworkType)FrameworkTypeEx.EP_NAME.findExtension(JmsFrameworkType.class);
    assertSame(JmsLibraryType.class, jms.getLibraryTypeClass());
    assertArrayEquals(new String[]{JavaeeExtensionsConstants.JMS_MESSAGE}, new JmsLibraryType().getDetectionClassNames());
  }
}
