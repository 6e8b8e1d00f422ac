/*
 * First creates the Java class OrderBean that the descriptor names, then parses an ejb-jar.xml
 * text into a PSI file. The registered DOM inspection runs over that file, and each problem is
 * compared as the flagged element's text joined with its description. Exactly two problems are
 * expected, in a fixed order.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered ejb-jar.xml inspection: the EJB highlighting visitor over each element of the descriptor's model. */
class EjbDomInspectionTest {
  @Test
  void reportsTheFaultsOfTheEntityBeans() throws Exception {
    Launcher.load();
    // Picks the inspection out of all registered local inspections by instance check; orElseThrow
    // fails the test when it is missing.
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(EjbDomInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    // the Order bean's class, whose key field is a Long as its key class
    PsiFileFactory.getInstance(Registry.project()).createFileFromText("OrderBean.java", JavaLanguage.INSTANCE,
      "package shop; public abstract class OrderBean { public abstract Long getId(); public abstract void setId(Long id); }");
    // Order is container-managed, with a Long key class, a lowercase key field id and a CMP field
    // Total that starts in uppercase. Customer is bean-managed yet declares a cmp-version. Those
    // two spots are the only ones the expected list names, so every other element here must pass
    // unreported.
    String text = """
      <ejb-jar>
        <enterprise-beans>
          <entity>
            <ejb-name>Order</ejb-name>
            <ejb-class>shop.OrderBean</ejb-class>
            <persistence-type>Container</persistence-type>
            <cmp-version>2.x</cmp-version>
            <abstract-schema-name>Order</abstract-schema-name>
            <prim-key-class>java.lang.Long</prim-key-class>
            <primkey-field>id</primkey-field>
            <cmp-field><field-name>id</field-name></cmp-field>
            <cmp-field><field-name>Total</field-name></cmp-field>
          </entity>
          <entity>
            <ejb-name>Customer</ejb-name>
            <persistence-type>Bean</persistence-type>
            <cmp-version>2.x</cmp-version>
            <prim-key-class>java.lang.String</prim-key-class>
          </entity>
        </enterprise-beans>
      </ejb-jar>
      """;
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("ejb-jar.xml", XMLLanguage.INSTANCE, text);
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    // The list comparison is order-sensitive: the Total field, met first in the document, must
    // come before the second entity's cmp-version.
    assertEquals(List.of("<field-name>Total</field-name>: A CMP field name should start with a lowercase letter",
                         "<cmp-version>2.x</cmp-version>: A bean-managed entity bean may not have a CMP version"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }
}
