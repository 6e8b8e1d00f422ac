/*
 * Checks the framework types of the Java EE config package as the loaded host registers them, and
 * that a type's support provider detects a module's library by a class inside its jar. The first
 * test gathers the package's types into a sorted map from id to shown name while asserting each
 * type's group and provider. The second builds a one-entry jar, a project library over it and a
 * module depending on that library, then asks two providers whether their support is present. The
 * module is disposed in a finally block so a failed assertion does not leave it in the project.
 */
package com.intellij.javaee.config;

import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.javaee.constants.JavaeeExtensionsConstants;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
      // Types from other packages are skipped, so the count below covers only those declared in
      // com.intellij.javaee.config.
      if (!type.getClass().getPackageName().equals("com.intellij.javaee.config")) continue;
      // The TreeMap is keyed by id, so two types with the same id would leave one entry and lower
      // the count checked below.
      names.put(type.getId(), type.getPresentableName());
      assertSame(JavaeeFrameworkGroup.INSTANCE, type.getParentGroup());
      // Each provider must report, by identity, the very type that created it.
      assertSame(type, type.createProvider().getFrameworkType());
    }
    // Seven distinct ids in the package; a duplicate id would make this fail because of the
    // overwrite above.
    assertEquals(7, names.size());
    assertEquals("JMS (Java Message Service)", names.get("JMS"));

    // findExtension finds the JMS type by its class; the cast holds because that type is library
    // based.
    LibraryBasedFrameworkType jms = (LibraryBasedFrameworkType)FrameworkTypeEx.EP_NAME.findExtension(JmsFrameworkType.class);
    assertSame(JmsLibraryType.class, jms.getLibraryTypeClass());
    // The JMS library type detects by exactly one class name, the JMS message constant.
    assertArrayEquals(new String[]{JavaeeExtensionsConstants.JMS_MESSAGE}, new JmsLibraryType().getDetectionClassNames());
  }

  /** A module whose library jar holds the JMS API has the JMS support already, and not that of another type. */
  @Test
  void supportIsFoundByTheModulesLibraryJar(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Path jar = dir.resolve("jms-api.jar");
    // The jar holds a single empty entry at javax/jms/Message.class, and the assertion below shows
    // that entry is enough for the JMS provider.
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(jar))) {
      out.putNextEntry(new ZipEntry("javax/jms/Message.class"));
      out.closeEntry();
    }
    // The module is rooted in its own subfolder m, apart from the jar.
    Module module = ModuleManager.getInstance(project).newModule("jmsUser", Files.createDirectories(dir.resolve("m")));
    try {
      LibraryTable.ModifiableModel table = LibraryTablesRegistrar.getInstance().getLibraryTable(project).getModifiableModel();
      Library library = table.createLibrary("jms-api");
      Library.ModifiableModel model = library.getModifiableModel();
      // Builds a jar URL: backslashes become forward slashes so Windows paths work too, and the !/
      // suffix points at the jar's root.
      model.addRoot("jar://" + jar.toString().replace('\\', '/') + "!/", OrderRootType.CLASSES);
      // Both models are committed, library first and then the table, before the module takes the
      // library as a dependency.
      model.commit();
      table.commit();
      ModuleRootModificationUtil.addDependency(module, library);

      // The JMS provider, given the module and a null second argument, finds its class in the
      // module's library.
      assertTrue(FrameworkTypeEx.EP_NAME.findExtension(JmsFrameworkType.class).createProvider().isSupportAlreadyAdded(module, null));
      // The JSON-B provider sees the same module and reports no support, so each type detects only
      // its own class.
      assertFalse(FrameworkTypeEx.EP_NAME.findExtension(JsonBindingFrameworkType.class).createProvider().isSupportAlreadyAdded(module, null));
    }
    finally {
      // Disposing in finally removes the module from the project even when an assertion fails.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
