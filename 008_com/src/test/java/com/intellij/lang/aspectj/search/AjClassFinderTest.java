/*
 * Checks that JavaPsiFacade, once the host is loaded, finds an inter-type class declared in an
 * aspect file of a temporary module by its qualified name, and finds nothing for that name under
 * another package. The module is created on the shared project and disposed in a finally block, so
 * later tests do not see it.
 */
package com.intellij.lang.aspectj.search;

import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

class AjClassFinderTest {
  /** An inter-type class of an aspect file of the module is found by its qualified name, through the registered finder. */
  @Test
  void interTypeClassIsFoundByItsQualifiedName(@TempDir Path dir) throws Exception {
    // The reports this call returns are not checked here, unlike in the importer and structure
    // view tests.
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("shop", dir);
    try {
      Files.createDirectories(dir.resolve("shop"));
      Files.writeString(dir.resolve("shop/Service.java"), "package shop;\npublic class Service {}\n");
      // The aspect declares Counter as a class on Service, so the class is named
      // shop.Service.Counter, though Service.java itself has no nested class.
      Files.writeString(dir.resolve("shop/Counting.aj"), "package shop;\npublic aspect Counting {\n  class Service.Counter {}\n}\n");
      JavaPsiFacade facade = JavaPsiFacade.getInstance(Registry.project());
      GlobalSearchScope scope = GlobalSearchScope.allScope(Registry.project());

      assertInstanceOf(PsiInterTypeClass.class, facade.findClass("shop.Service.Counter", scope));
      // The same name under a package with no sources gives null, so the lookup takes the target
      // type's package into account.
      assertNull(facade.findClass("other.Service.Counter", scope));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
