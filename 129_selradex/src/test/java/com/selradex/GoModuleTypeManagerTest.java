package com.selradex;

import com.selradex.project.GoModuleBuilder;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.ModuleTypeManager;
import com.intellij.openapi.module.WebModuleTypeBase;

import host.Launcher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoModuleTypeManagerTest {
  /** The registered module type manager makes a web module, built by a new Go module builder each time, the default. */
  @Test
  void defaultModulesAreGoWebModules() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    ModuleType<?> type = ModuleTypeManager.getInstance().getDefaultModuleType();

    WebModuleTypeBase<?> web = assertInstanceOf(WebModuleTypeBase.class, type);
    assertInstanceOf(GoModuleBuilder.class, web.createModuleBuilder());
    assertNotSame(web.createModuleBuilder(), web.createModuleBuilder());
  }
}
