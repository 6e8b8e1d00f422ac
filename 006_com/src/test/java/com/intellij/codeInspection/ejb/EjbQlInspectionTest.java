package com.intellij.codeInspection.ejb;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.openapi.module.EjbQlModel;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered EJB QL inspection on a query over the model of an ejb-jar.xml read by the host's DOM: the query's
 * names resolve to the container-managed entities and their CMP fields, and the annotator reports what does not fit.
 */
class EjbQlInspectionTest {
  @Test
  void reportsTheFaultsOfAQueryOverTheDescriptorsEntities(@TempDir Path dir) throws Exception {
    Launcher.load();
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(EjbQlInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    String descriptor = """
      <ejb-jar>
        <enterprise-beans>
          <entity>
            <ejb-name>OrderEJB</ejb-name>
            <persistence-type>Container</persistence-type>
            <abstract-schema-name>Order</abstract-schema-name>
            <cmp-field><field-name>total</field-name></cmp-field>
            <cmp-field><field-name>status</field-name></cmp-field>
          </entity>
          <entity>
            <ejb-name>Customer</ejb-name>
            <persistence-type>Bean</persistence-type>
          </entity>
        </enterprise-beans>
      </ejb-jar>
      """;
    Files.createDirectories(dir.resolve("META-INF"));
    Files.writeString(dir.resolve("META-INF/ejb-jar.xml"), descriptor);
    XmlFile xml = (XmlFile)PsiManager.getInstance(Registry.project())
      .findFile(LocalFileSystem.getInstance().findFileByIoFile(dir.resolve("META-INF/ejb-jar.xml").toFile()));
    EjbJar ejbJar = DomManager.getDomManager(Registry.project()).getFileElement(xml, EjbJar.class).getRootElement();

    QlFile query = (QlFile)PsiFileFactory.getInstance(Registry.project()).createFileFromText(
      "query", JpqlLanguage.EJBQL, "SELECT OBJECT(o) FROM Order o, Customer c WHERE o.total + 1 > 'x' AND o.bogus = o.status AND o.status = ?2");
    // the model of a finder's query with one parameter, as the query editor gives it to the file
    query.putUserData(QlFile.PERSISTENCE_MODEL_KEY, new EjbQlModel(ejbJar, 1));
    List<ProblemDescriptor> problems = inspection.processFile(query, InspectionManager.getInstance(Registry.project()));
    assertEquals(List.of("Customer: Can't resolve symbol 'Customer'", "'x': Type mismatch: Number type expected",
                         "bogus: Can't resolve symbol 'bogus'", "?2: Query has only one parameter"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());

    // a query whose model is not an EJB's is left to the other inspections
    QlFile plain = (QlFile)PsiFileFactory.getInstance(Registry.project()).createFileFromText("query", JpqlLanguage.EJBQL, "SELECT OBJECT(o) FROM Order o");
    assertEquals(List.of(), inspection.processFile(plain, InspectionManager.getInstance(Registry.project())));
  }
}
