/*
 * Checks which assembly-descriptor entries the registered EJB delete handler gathers along with a
 * session bean. The test loads the host, makes a module in a temporary folder, writes an
 * ejb-jar.xml there and attaches an EJB facet pointing at that file. It then picks the handler out
 * of the JamDeleteHandler extensions and asks it, bean by bean, for the model elements to delete
 * with that bean. The module is disposed in the finally block, so a failed assertion does not
 * leave it in the project.
 */
package com.intellij.openapi.module;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.view.JamDeleteHandler;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.facet.EjbFacetConfigurationImpl;
import com.intellij.javaee.ejb.facet.EjbFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.openapi.project.Project;
import com.intellij.util.xml.DomElement;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered EJB delete handler: deleting a bean of an ejb-jar.xml takes with it the bean-wide method permission and
 * container transaction entries and the interceptor bindings that name it, not those of another bean.
 */
class EjbDeleteHandlerTest {
  @Test
  void beanTakesItsAssemblyEntries(@TempDir Path dir) throws Exception {
    // Runs before the project, module manager, facet and extension lookups that follow.
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("orders-ejb", dir);
    try {
      // The descriptor has two beans. Orders is named by a bean-wide permission, a bean-wide
      // transaction, a transaction on its single method place and an interceptor binding. Billing
      // is named only by a bean-wide transaction.
      Path ejbJarXml = Files.writeString(Files.createDirectories(dir.resolve("META-INF")).resolve("ejb-jar.xml"), """
        <ejb-jar version="3.1">
          <enterprise-beans>
            <session><ejb-name>Orders</ejb-name><ejb-class>a.OrdersBean</ejb-class></session>
            <session><ejb-name>Billing</ejb-name><ejb-class>a.BillingBean</ejb-class></session>
          </enterprise-beans>
          <assembly-descriptor>
            <method-permission><role-name>clerk</role-name><method><ejb-name>Orders</ejb-name><method-name>*</method-name></method></method-permission>
            <container-transaction><method><ejb-name>Orders</ejb-name><method-name>*</method-name></method><trans-attribute>Required</trans-attribute></container-transaction>
            <container-transaction><method><ejb-name>Billing</ejb-name><method-name>*</method-name></method><trans-attribute>Required</trans-attribute></container-transaction>
            <container-transaction><method><ejb-name>Orders</ejb-name><method-name>place</method-name></method><trans-attribute>Never</trans-attribute></container-transaction>
            <interceptor-binding><ejb-name>Orders</ejb-name><interceptor-class>a.Audit</interceptor-class></interceptor-binding>
          </assembly-descriptor>
        </ejb-jar>
        """);
      // The facet's descriptor configuration is pointed at the written file by its URI, which is
      // the ejb-jar.xml that facet.getXmlRoot later reads.
      EjbFacet facet = FacetManager.getInstance(module).addFacet(FacetType.findInstance(EjbFacetType.class), "EJB", null);
      ((EjbFacetConfigurationImpl)facet.getConfiguration()).getDescriptorsConfiguration()
        .replaceConfigFile(EjbRootDescriptor.EJB_JAR_META_DATA, ejbJarXml.toUri().toString());
      // The handler is the first JamDeleteHandler extension that is an EjbDeleteHandler;
      // orElseThrow fails the test if none is registered.
      JamDeleteHandler handler = Registry.<JamDeleteHandler>extensions("com.intellij.jam.view.JamDeleteHandler").stream()
        .filter(EjbDeleteHandler.class::isInstance).findFirst().orElseThrow();

      EjbJar ejbJar = facet.getXmlRoot();
      List<SessionBean> beans = ejbJar.getEnterpriseBeans().getSessions();
      List<CommonModelElement> orders = new ArrayList<>();
      // beans.get(0) is Orders, the first session in document order.
      handler.addModelElements(beans.get(0), orders);
      // Expected in descriptor order: the method element of the permission, the method element of
      // the bean-wide transaction, then the whole interceptor binding. The method-level
      // transaction on place is not among them.
      assertEquals(List.of("<method><ejb-name>Orders</ejb-name><method-name>*</method-name></method>",
                           "<method><ejb-name>Orders</ejb-name><method-name>*</method-name></method>",
                           "<interceptor-binding><ejb-name>Orders</ejb-name><interceptor-class>a.Audit</interceptor-class></interceptor-binding>"),
                   texts(orders));
      // The two method texts are identical, so the parent tag names are what tell the permission's
      // entry from the transaction's.
      assertEquals("method-permission", ((DomElement)orders.get(0)).getXmlTag().getParentTag().getName());
      assertEquals("container-transaction", ((DomElement)orders.get(1)).getXmlTag().getParentTag().getName());

      List<CommonModelElement> billing = new ArrayList<>();
      handler.addModelElements(beans.get(1), billing);
      // Billing gets only its own bean-wide transaction method and none of the Orders entries.
      assertEquals(List.of("<method><ejb-name>Billing</ejb-name><method-name>*</method-name></method>"), texts(billing));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Maps each element to the text of its XML tag. Every element is cast to DomElement, so an
   * element of another kind would throw ClassCastException.
   */
  private static List<String> texts(List<CommonModelElement> elements) {
    return elements.stream().map(element -> ((DomElement)element).getXmlTag().getText()).toList();
  }
}
