/*
 * Loads the parts through Launcher and requires part 010_com to load without failures. It then
 * finds the ProjectCategory extension with id "jboss" and checks the builder, icon and framework
 * ids it yields.
 */
package com.intellij.jboss.core.category;

import com.intellij.ide.projectWizard.ProjectCategory;
import com.intellij.jboss.core.module.JbossModuleBuilder;
import com.intellij.openapi.extensions.ExtensionPointName;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JbossProjectCategoryTest {
  @Test
  void hostFindsTheCategoryThroughTheDescriptor() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("010_com")).findFirst().orElseThrow();
    // The report's text is the failure message, so a broken load shows what failed.
    assertTrue(report.failed.isEmpty(), report.toString());

    List<ProjectCategory> categories = ExtensionPointName.<ProjectCategory>create(ProjectCategory.class.getName()).getExtensionList();
    ProjectCategory jboss = categories.stream().filter(c -> "jboss".equals(c.getId())).findFirst().orElseThrow();
    assertInstanceOf(JbossModuleBuilder.class, jboss.createModuleBuilder());
    // Each call must build a new builder rather than hand back a shared one.
    assertNotSame(jboss.createModuleBuilder(), jboss.createModuleBuilder());
    assertNotNull(jboss.getIcon());
    assertArrayEquals(new String[]{"app-server"}, jboss.getAssociatedFrameworkIds());
  }
}
