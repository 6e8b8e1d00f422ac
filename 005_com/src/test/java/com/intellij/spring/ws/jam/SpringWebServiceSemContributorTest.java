/*
 * Checks the JAM elements of Spring Web Services methods and the reference on a payload root's
 * namespace. The SoapAction test needs no source: it builds methods from anonymous PSI objects
 * that answer only the calls overridden in method(). It checks the element both through the SEM
 * service and through METHOD_META. The payload-root tests write one Java file with a fully
 * qualified @PayloadRoot on take(), so no import is needed, and read the literal and the method
 * from it.
 */
package com.intellij.spring.ws.jam;

import com.intellij.jam.JamService;
import com.intellij.microservices.EndpointsProvider;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.semantic.SemService;
import com.intellij.spring.ws.microservices.SpringWebServiceEndpointProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The launcher registers the endpoints provider and the SEM contributor; the contributor gives a method marked
 * {@code @SoapAction} its JAM element, and none to a method without it.
 */
class SpringWebServiceSemContributorTest {
  /**
   * The only annotation name that the modifier list of a method built by method() answers to.
   */
  private static final String SOAP_ACTION = "org.springframework.ws.soap.server.endpoint.annotation.SoapAction";

  @Test
  void soapActionMethodGetsItsJamElement() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("005_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    // The endpoints provider is looked up under the extension point name that equals
    // EndpointsProvider's class name.
    assertTrue(Registry.extensions(EndpointsProvider.class.getName()).stream().anyMatch(SpringWebServiceEndpointProvider.class::isInstance));
    Project project = Registry.project();
    PsiMethod soapAction = method(project, SOAP_ACTION);
    // With null, findAnnotation compares each name against null, so this method has no annotation
    // at all.
    PsiMethod plain = method(project, null);

    List<?> elements = SemService.getSemService(project).getSemElements(JamService.JAM_ELEMENT_KEY, soapAction);
    // The same method instance must back one of the elements; other JAM elements may sit beside
    // it.
    assertTrue(elements.stream().anyMatch(e -> e instanceof SpringWebServiceSoapAction action && action.getPsiElement() == soapAction),
               elements.toString());
    assertSame(soapAction, SpringWebServiceSoapAction.METHOD_META.getJamElement(soapAction).getPsiElement());
    assertNull(SpringWebServiceSoapAction.METHOD_META.getJamElement(plain));
  }

  /** A payload root's namespace in Java text carries its converter's namespace reference (no schema declares it: it resolves to nothing). */
  @Test
  void payloadRootNamespaceHasItsReference(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    java.nio.file.Path source = java.nio.file.Files.writeString(dir.resolve("Orders.java"), "public class Orders {"
      + " @org.springframework.ws.server.endpoint.annotation.PayloadRoot(namespace = \"urn:orders\", localPart = \"Order\") void take() {} }");
    // The file sits at the folder's root in the default package; making the folder a module places
    // it among the project's modules while its literal's references are read, and finally disposes
    // of it.
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).newModule("orders", dir);
    try {
      PsiFile file = com.intellij.psi.PsiManager.getInstance(project).findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(source));
      // The first literal in tree order is the namespace value, since namespace precedes localPart
      // in the annotation.
      com.intellij.psi.PsiLiteralExpression namespace = com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(file, com.intellij.psi.PsiLiteralExpression.class).iterator().next();
      com.intellij.psi.PsiReference[] references = namespace.getReferences();
      assertEquals(1, references.length);
      assertInstanceOf(com.intellij.spring.ws.converters.NamespaceReference.class, references[0]);
      assertEquals("urn:orders", references[0].getCanonicalText());
      assertNull(references[0].resolve());
    }
    finally {
      com.intellij.openapi.module.ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A payload root method in Java text gets its JAM element, which reads the annotation's local part and namespace. */
  @Test
  void payloadRootMethodGetsItsJamElement(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
    Launcher.load();
    java.nio.file.Path source = java.nio.file.Files.writeString(dir.resolve("Orders.java"), "public class Orders {"
      + " @org.springframework.ws.server.endpoint.annotation.PayloadRoot(namespace = \"urn:orders\", localPart = \"Order\") void take() {} }");
    PsiFile file = com.intellij.psi.PsiManager.getInstance(Registry.project()).findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(source));
    // No module is made here. The first method in the file is take(); getJamElement returns null
    // when it carries no payload root, which assertNotNull rejects.
    SpringWebServicePayloadRoot root = SpringWebServicePayloadRoot.METHOD_META.getJamElement(com.intellij.psi.util.PsiTreeUtil.findChildOfType(file, PsiMethod.class));
    assertNotNull(root);
    assertEquals(List.of("Order", "urn:orders"), List.of(root.getLocalPart(), root.getNamespace()));
  }

  private static PsiMethod method(Project project, String annotation) {
    PsiModifierList modifiers = new PsiModifierList() {
      @Override
      public PsiAnnotation findAnnotation(String qualifiedName) {
        // An anonymous annotation that reports the name it was asked for; any other name gets
        // null.
        return qualifiedName.equals(annotation) ? new PsiAnnotation() {
          @Override public String getQualifiedName() { return annotation; }
        } : null;
      }
    };
    // The file and the method report the same project, and the method's parent and containing file
    // are this one file.
    PsiJavaFile file = new PsiJavaFile() {
      @Override public Project getProject() { return project; }
    };
    return new PsiMethod() {
      @Override public PsiFile getContainingFile() { return file; }
      @Override public PsiElement getParent() { return file; }
      @Override public String getName() { return "handle"; }
      @Override public PsiModifierList getModifierList() { return modifiers; }
      @Override public Project getProject() { return project; }
    };
  }
}
