/*
 * Checks that header-name literals get references which resolve to one SpringIntegrationHeader per
 * name. An EL literal such as 'orderId' resolves to the same object. Changing the file's
 * modification stamp makes the header be built again. The test shares state through the stamp
 * field, which the anonymous PsiFile reports as its modification stamp, so incrementing it acts as
 * an edit of that file. The literal and elLiteral helpers build PSI elements that answer only
 * their text, containing file and project.
 */
package com.intellij.spring.integration.references;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ElLiteralCustomReferenceProvider;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.spring.integration.model.xml.fake.SpringIntegrationHeader;
import com.intellij.util.ProcessingContext;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class SpringIntegrationHeaderReferencesTest {
  @TempDir
  Path dir;
  /**
   * Returned by the test file's getModificationStamp; the test increments it once to make the
   * header be built again.
   */
  private long stamp;

  /**
   * Looks up the extension point named after point's class name and returns the first extension
   * that is an instance of type; orElseThrow fails the test if none matches.
   */
  private static <T> T extension(Class<?> point, Class<T> type) {
    return ExtensionPointName.<Object>create(point.getName()).getExtensionList().stream()
      .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
  }

  @Test
  void headerNamesOfAnnotationsResolveToOneSharedHeaderThatExpressionsFind() throws Exception {
    // Only the load report for 004_com is checked: it must list no failures and exactly 11 created
    // entries, with report.toString() as the failure message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("004_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    assertEquals(11, report.created.size(), report.toString());
    // registering loads every endpoint model class with its annotation metas
    assertDoesNotThrow(() -> extension(SemContributor.class, SemContributor.class).registerSemProviders(new SemRegistrar() {}));

    Project project = Registry.project();
    ModuleManager.getInstance(project).newModule("orders", dir);
    // Files.writeString returns the written path, which is handed straight to findFileByNioFile to
    // get the VirtualFile the PsiFile reports.
    VirtualFile source = LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("Orders.java"), "class Orders {}"));
    PsiFile file = new PsiFile() {
      @Override
      public VirtualFile getVirtualFile() {
        return source;
      }

      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public long getModificationStamp() {
        return stamp;
      }
    };

    PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
    extension(PsiReferenceContributor.class, SpringIntegrationReferenceContributor.class).registerReferenceProviders(registrar);
    // get(0) takes the contributor's first registered provider; the test relies on the header
    // provider being that one.
    PsiReferenceProvider provider = registrar.getProviders().get(0);
    // The text keeps its double quotes, as a Java literal's text does; [0] takes the first
    // reference returned for the name orderId.
    PsiReference reference = provider.getReferencesByElement(literal("\"orderId\"", file), new ProcessingContext())[0];
    SpringIntegrationHeader header = (SpringIntegrationHeader)reference.resolve();
    assertEquals("orderId", header.getName());
    // A second literal of the same text, in a new ProcessingContext, resolves to the very same
    // object, so one header is shared per name.
    assertSame(header, provider.getReferencesByElement(literal("\"orderId\"", file), new ProcessingContext())[0].resolve());
    // A name made of a single space between quotes yields an empty reference array.
    assertEquals(0, provider.getReferencesByElement(literal("\" \"", file), new ProcessingContext()).length);

    // the header found through an expression's headers['orderId']
    ElLiteralCustomReferenceProvider el = extension(ElLiteralCustomReferenceProvider.class, ElLiteralCustomReferenceProvider.class);
    // The EL literal uses single quotes; multiResolve(false) must give exactly one result, the
    // header resolved from the Java literal.
    ResolveResult[] found = ((PsiPolyVariantReference)el.createReferences(elLiteral("'orderId'", file))[0]).multiResolve(false);
    assertEquals(1, found.length);
    assertSame(header, found[0].getElement());

    // once the file that named it has changed, the headers are made anew
    stamp++;
    // The reference made before the stamp changed now resolves to a new object that still carries
    // the name orderId.
    PsiElement fresh = reference.resolve();
    assertNotSame(header, fresh);
    assertEquals("orderId", ((SpringIntegrationHeader)fresh).getName());
  }

  /**
   * Builds a Java literal whose text includes its quotes, for example "\"orderId\"", tied to the
   * given file and that file's project.
   */
  private static PsiLiteralExpression literal(String text, PsiFile file) {
    return new PsiLiteralExpression() {
      @Override
      public String getText() {
        return text;
      }

      @Override
      public PsiFile getContainingFile() {
        return file;
      }

      @Override
      public Project getProject() {
        return file.getProject();
      }
    };
  }

  /**
   * Like literal, but an EL literal expression, whose text uses single quotes such as 'orderId'.
   */
  private static ELLiteralExpression elLiteral(String text, PsiFile file) {
    return new ELLiteralExpression() {
      @Override
      public String getText() {
        return text;
      }

      @Override
      public PsiFile getContainingFile() {
        return file;
      }

      @Override
      public Project getProject() {
        return file.getProject();
      }
    };
  }
}
