package com.intellij.spring.boot.mvc.config;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceHelper;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SpringBootStaticWebFileReferenceHelperTest {
  @Test
  void configuredStaticLocationIsTheRootOfTheModulesWebFiles(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path boot = Files.createDirectories(dir.resolve("org/springframework/boot"));
    Files.writeString(boot.resolve("SpringApplication.java"), "package org.springframework.boot; public class SpringApplication {}");
    Files.writeString(dir.resolve("application.properties"), "spring.resources.static-locations=classpath:/public/\n");
    Files.createDirectories(dir.resolve("public"));
    Files.writeString(dir.resolve("public/index.html"), "<html></html>");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("static-web", dir);
    try {
      FileReferenceHelper helper = FileReferenceHelper.EP_NAME.getExtensionList().stream()
        .filter(SpringBootStaticWebFileReferenceHelper.class::isInstance).findFirst().orElseThrow();
      List<String> roots = helper.getRoots(module).stream().map(PsiFileSystemItem::getVirtualFile).map(f -> f.getPath()).toList();
      assertEquals(List.of(dir.resolve("public").toString()), roots);
      assertTrue(helper.isMine(Registry.project(), LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("public/index.html"))));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
