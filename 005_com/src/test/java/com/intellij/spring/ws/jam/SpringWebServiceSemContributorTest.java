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
  private static final String SOAP_ACTION = "org.springframework.ws.soap.server.endpoint.annotation.SoapAction";

  @Test
  void soapActionMethodGetsItsJamElement() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("005_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    assertTrue(Registry.extensions(EndpointsProvider.class.getName()).stream().anyMatch(SpringWebServiceEndpointProvider.class::isInstance));
    Project project = Registry.project();
    PsiMethod soapAction = method(project, SOAP_ACTION);
    PsiMethod plain = method(project, null);

    List<?> elements = SemService.getSemService(project).getSemElements(JamService.JAM_ELEMENT_KEY, soapAction);
    assertTrue(elements.stream().anyMatch(e -> e instanceof SpringWebServiceSoapAction action && action.getPsiElement() == soapAction),
               elements.toString());
    assertSame(soapAction, SpringWebServiceSoapAction.METHOD_META.getJamElement(soapAction).getPsiElement());
    assertNull(SpringWebServiceSoapAction.METHOD_META.getJamElement(plain));
  }

  private static PsiMethod method(Project project, String annotation) {
    PsiModifierList modifiers = new PsiModifierList() {
      @Override
      public PsiAnnotation findAnnotation(String qualifiedName) {
        return qualifiedName.equals(annotation) ? new PsiAnnotation() {
          @Override public String getQualifiedName() { return annotation; }
        } : null;
      }
    };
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
