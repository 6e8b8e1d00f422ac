/*
 * Checks the update step of the actions CreateServlet, CreateFilter and CreateListener against
 * three data contexts. The first holds a module with a web facet loaded from XML, the second a
 * module with no facet, and the third the web module together with an EJB facet given as the
 * selected facet node. enabled() builds an event from each map, runs update and reads the enabled
 * flag of the presentation.
 */
package com.intellij.javaee.module.view.web.servlet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import host.Launcher;
import host.Registry;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered create servlet, filter and listener actions are offered where the context picks one web facet. */
class CreateServletActionTest {
  @Test
  void offeredForAModuleWithAWebFacetOnly(@TempDir Path dir) throws Exception {
    Launcher.load();
    Module web = ModuleManager.getInstance(Registry.project()).newModule("site", Files.createDirectories(dir.resolve("site")));
    FacetManager.getInstance(web).loadState(new SAXBuilder().build(new StringReader("""
      <component name="FacetManager"><facet type="web" name="Web"><configuration/></facet></component>
      """)).getRootElement());
    Module plain = ModuleManager.getInstance(Registry.project()).newModule("lib", Files.createDirectories(dir.resolve("lib")));
    EjbFacetType ejbType = FacetType.findInstance(EjbFacetType.class);
    // The EJB facet is only created on the web module, not added through its FacetManager; it
    // serves only as the value under the facet node key.
    Object ejbFacet = ejbType.createFacet(web, "EJB", ejbType.createDefaultConfiguration(), null);

    for (String id : List.of("CreateServlet", "CreateFilter", "CreateListener")) {
      AnAction action = ActionManager.getInstance().getAction(id);
      // The action id is the failure message, so a failing check names its action.
      assertEquals(true, enabled(action, Map.of(LangDataKeys.MODULE_CONTEXT.getName(), web)), id);
      assertEquals(false, enabled(action, Map.of(LangDataKeys.MODULE_CONTEXT.getName(), plain)), id);
      // a selected facet node of another type picks no web facet, whatever the module has
      assertEquals(false, enabled(action, Map.of(LangDataKeys.MODULE_CONTEXT.getName(), web, JavaeeFacetNodeDescriptor.FACET_NODE_KEY.getName(), ejbFacet)), id);
    }
  }

  private static boolean enabled(AnAction action, Map<String, Object> data) {
    // Each call builds its own event from its own context, so the enabled state from one check
    // does not carry over into the next.
    AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(data, null));
    action.update(event);
    return event.getPresentation().isEnabled();
  }
}
