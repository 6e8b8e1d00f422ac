/*
 * Writes an ejb-jar.xml with one CMP 2.x entity bean and one stateless session bean into a temp
 * folder, adds a module there with an EJB facet pointed at that file, and reads the beans back
 * through EjbCommonModelUtil. The registered action's update is checked once per bean, using the
 * "EjbImpl" data key. CmpFieldUtil.createCmpField then adds a field to the entity's DOM element,
 * and the text of the containing file is checked. The module is disposed in finally so that the
 * shared project does not keep it.
 */
package com.intellij.javaee.ejb;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered create-CMP-field action is offered for a CMP entity bean and not for a session bean; a new CMP field of the
 * entity bean is written into the bean's entry of ejb-jar.xml with its name and description.
 */
class CmpFieldUtilTest {
  @Test
  void addsTheFieldToTheEntityBean(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    // Order is a CMP bean because its persistence type is Container and its cmp-version is 2.x;
    // its existing field id is also its primary key. Desk is a session bean and has no CMP fields.
    Path ejbJarXml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
      <ejb-jar version="2.1"><enterprise-beans>
        <entity><ejb-name>Order</ejb-name><ejb-class>m.OrderBean</ejb-class><persistence-type>Container</persistence-type>
          <prim-key-class>java.lang.Long</prim-key-class><reentrant>false</reentrant><cmp-version>2.x</cmp-version>
          <cmp-field><field-name>id</field-name></cmp-field><primkey-field>id</primkey-field></entity>
        <session><ejb-name>Desk</ejb-name><ejb-class>m.DeskBean</ejb-class><session-type>Stateless</session-type></session>
      </enterprise-beans></ejb-jar>
      """);
    Module module = ModuleManager.getInstance(project).newModule("orders-cmp", dir);
    try {
      // The descriptor is replaced with the temp file's URI, so the facet reads the beans from
      // that file.
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJarXml.toUri().toString());
      List<EnterpriseBean> beans = EjbCommonModelUtil.getAllEjbs(project, module, facet);
      AnAction create = ActionManager.getInstance().getAction("CreateCmpField");
      // The expected list [true, false] relies on the beans coming back in file order, entity
      // first and session second.
      assertEquals(List.of(true, false), beans.stream().map(bean -> {
        // The bean is passed under the "EjbImpl" key together with the project.
        AnActionEvent event = AnActionEvent.createFromDataContext("", null, SimpleDataContext.getSimpleContext(
          Map.of("EjbImpl", bean, CommonDataKeys.PROJECT.getName(), project), null));
        create.update(event);
        return event.getPresentation().isEnabled();
      }).toList());
      // beans.get(0) is the entity; its DOM element is cast to EntityBean so that createCmpField
      // can take it.
      EntityBean order = (EntityBean)CommonModelManager.getInstance().getDomElement(beans.get(0));

      // The field is named "total", has the description "Order total" and the type int; all five
      // flags are false.
      CmpField total = CmpFieldUtil.createCmpField(order, "total", "Order total", "int", false, false, false, false, false, EjbUserResponse.TEST);
      assertEquals("total", total.getFieldName().getStringValue());
      // All whitespace is removed, so formatting does not matter; this also turns the description
      // into "Ordertotal".
      String text = order.getXmlTag().getContainingFile().getText().replaceAll("\\s+", "");
      assertTrue(text.contains("<cmp-field><field-name>total</field-name><description>Ordertotal</description></cmp-field>"), text);
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }
}
