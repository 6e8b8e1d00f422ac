/*
 * Checks when each create-EJB action is enabled and how the helper groups them. Three modules are
 * set up: orders has an EJB facet with a 3.1 ejb-jar.xml, billing has a facet without a
 * descriptor, and plain has no facet. offered runs each action's update against a context holding
 * one module and reports whether it is enabled. The helper's add-EJB group for the orders facet is
 * then checked for the six action classes in order. All three modules are disposed in finally.
 */
package com.intellij.javaee.module.view.ejb.actions;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered create-EJB actions are offered for the context's EJB facet as the bean kind allows: entity beans only with an
 * ejb-jar.xml, singletons only from EJB 3.1; the registered EJB helper gives the six as the facet's add-EJB group.
 */
class CreateEjbActionsTest {
  /**
   * Action ids in the order of the expected boolean lists and of the helper's group.
   */
  private static final List<String> IDS =
    List.of("CreateStatefulBean", "CreateStatelessBean", "CreateSingletonBean", "CreateMessageBean", "CreateBMPEntityBean", "CreateCMPEntityBean");

  @Test
  void offeredAsTheFacetsDescriptorAllows(@TempDir Path dir) throws Exception {
    Launcher.load();
    // Each module gets its own subdirectory, so only orders contains META-INF/ejb-jar.xml.
    Module orders = ModuleManager.getInstance(Registry.project()).newModule("orders", Files.createDirectories(dir.resolve("orders")));
    // The descriptor declares version 3.1 and no beans; being present at all is enough for the
    // entity-bean actions here.
    Path ejbJar = Files.writeString(Files.createDirectories(dir.resolve("orders/META-INF")).resolve("ejb-jar.xml"), """
      <ejb-jar xmlns="http://java.sun.com/xml/ns/javaee" version="3.1"><enterprise-beans/></ejb-jar>
      """);
    EjbFacet ordersFacet = FacetManager.getInstance(orders).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
    ((EjbFacetConfigurationImpl)ordersFacet.getConfiguration()).getDescriptorsConfiguration()
      .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJar.toUri().toString());
    Module billing = ModuleManager.getInstance(Registry.project()).newModule("billing", Files.createDirectories(dir.resolve("billing")));
    // A facet with no descriptor configured.
    FacetManager.getInstance(billing).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
    // No facet at all, so every action is disabled for it.
    Module plain = ModuleManager.getInstance(Registry.project()).newModule("plain", Files.createDirectories(dir.resolve("plain")));
    try {

      // With a 3.1 descriptor, all six bean kinds are offered.
      assertEquals(List.of(true, true, true, true, true, true), offered(orders));
      // no descriptor: no entity beans, and EJB 3.0 (no javax.ejb.Singleton on the class path): no singletons
      assertEquals(List.of(true, true, false, true, false, false), offered(billing));
      // Without an EJB facet, no action is enabled.
      assertEquals(List.of(false, false, false, false, false, false), offered(plain));

      // Cast to DefaultActionGroup to list its children, which must appear in this order.
      DefaultActionGroup group = (DefaultActionGroup)EjbHelper.getEjbHelper().createAddEjbActionGroup(ordersFacet);
      assertEquals(List.of(CreateStatefulBeanAction.class, CreateStatelessBeanAction.class, CreateSingletonBeanAction.class,
                           CreateMessageBeanAction.class, CreateBMPEntityBeanAction.class, CreateCMPEntityBeanAction.class),
                   Arrays.stream(group.getChildren(null)).map(Object::getClass).toList());
    }
    finally {
      // Disposes all three modules even when an assertion fails.
      for (Module module : List.of(orders, billing, plain)) ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  /**
   * For each id in IDS order, builds a new event whose data context holds only the module under
   * MODULE_CONTEXT's name, runs update, and reads the enabled flag; the result has one entry per
   * id.
   */
  private static List<Boolean> offered(Module module) {
    return IDS.stream().map(id -> {
      AnAction action = ActionManager.getInstance().getAction(id);
      AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
        Map.of(LangDataKeys.MODULE_CONTEXT.getName(), module), null));
      action.update(event);
      return event.getPresentation().isEnabled();
    }).toList();
  }
}
