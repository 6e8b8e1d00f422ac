/*
 * Reads the references of attribute values in a JSPX page parsed with the XML parser definition.
 * The page's path lies in the module's temporary folder. The first test expects one role reference
 * for each granted role, with ranges over the role text. It also expects method values where POST
 * resolves and is soft while PUT does not resolve, a hard htmlEscape reference that does not
 * resolve for "maybe", and nothing for a same-named tag of another namespace. The second test
 * resolves an authentication property to the getter of the module's UserDetails class and checks
 * the offered variants.
 */
package com.intellij.spring.security.references;

import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.testFramework.LightVirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The security tag library's authorize and authentication tags in a JSPX page of a module, as the host reads their
 * attribute values' references from the registered contributors: one role reference for each granted role, and the
 * fixed values of method and htmlEscape; a same-named tag of another namespace gets none.
 */
class SpringSecurityEEReferenceContributorTest {
  @TempDir
  Path dir;

  @Test
  void taglibAttributesGetRoleAndValueReferences() throws Exception {
    // The security part must appear in the load report with no failures.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("112_security")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    ModuleManager.getInstance(Registry.project()).newModule("web", dir);

    String text = "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" xmlns:sec=\"http://www.springframework.org/security/tags\">\n" +
                  "  <sec:authorize ifAnyGranted=\"ROLE_ADMIN, ROLE_EDITOR\" method=\"POST\"/>\n" +
                  "  <sec:authorize method=\"PUT\"/>\n" +
                  "  <sec:authentication property=\"principal\" htmlEscape=\"maybe\"/>\n" +
                  "  <x:authorize xmlns:x=\"urn:other\" ifAnyGranted=\"ROLE_ADMIN\" method=\"POST\"/>\n" +
                  "</jsp:root>\n";
    // getPath is overridden to place the page inside the module's folder.
    VirtualFile page = new LightVirtualFile("page.jspx", StdFileTypes.JSPX, text) {
      @Override
      public String getPath() {
        return dir.resolve("page.jspx").toString();
      }
    };
    // The view provider only supplies the page and the PSI manager to the parser definition's
    // createFile.
    XmlFile file = (XmlFile)LanguageParserDefinitions.INSTANCE.forLanguage(XMLLanguage.INSTANCE).createFile(new FileViewProvider() {
      @Override
      public VirtualFile getVirtualFile() {
        return page;
      }

      @Override
      public PsiManager getManager() {
        return PsiManager.getInstance(Registry.project());
      }
    });
    XmlTag[] tags = file.getDocument().getRootTag().getSubTags();

    List<PsiReference> roles = references(tags[0], "ifAnyGranted");
    assertEquals(List.of("ROLE_ADMIN", "ROLE_EDITOR"),
                 roles.stream().map(r -> ((SpringSecurityRolePsiReference)r).getRoleName()).toList());
    // Each range covers exactly the role text, without the space after the comma.
    assertEquals(List.of("ROLE_ADMIN", "ROLE_EDITOR"),
                 roles.stream().map(r -> r.getRangeInElement().substring(r.getElement().getText())).toList());

    PsiReference post = references(tags[0], "method").get(0);
    assertNotNull(post.resolve());
    assertTrue(post.isSoft());
    // The value PUT gives a reference that resolves to nothing.
    assertNull(references(tags[1], "method").get(0).resolve());
    PsiReference escape = references(tags[2], "htmlEscape").get(0);
    assertNull(escape.resolve());
    // Unlike method, the htmlEscape reference is not soft.
    assertFalse(escape.isSoft());

    // The x prefix is bound to another namespace, so its attributes get no references.
    assertEquals(List.of(), references(tags[3], "ifAnyGranted"));
    assertEquals(List.of(), references(tags[3], "method"));
  }

  /** The authentication tag's property names a property of the module's one UserDetails class, resolving to its getter. */
  @Test
  void authenticationPropertyResolvesToTheUserDetailsGetter() throws Exception {
    Launcher.load();
    // UserDetails declares two getters, and AppUser implements them and adds getEmail.
    Path details = Files.createDirectories(dir.resolve("org/springframework/security/core/userdetails"));
    Files.writeString(details.resolve("UserDetails.java"), "package org.springframework.security.core.userdetails;\n" +
                      "public interface UserDetails { String getUsername(); String getPassword(); }");
    Path app = Files.createDirectories(dir.resolve("com/example"));
    Files.writeString(app.resolve("AppUser.java"), "package com.example;\n" +
                      "public class AppUser implements org.springframework.security.core.userdetails.UserDetails {\n" +
                      "  public String getUsername() { return null; }\n  public String getPassword() { return null; }\n" +
                      "  public String getEmail() { return null; }\n}");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("users", dir);
    try {
      XmlFile file = jspx("<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\" xmlns:sec=\"http://www.springframework.org/security/tags\">\n" +
                          "  <sec:authentication property=\"email\"/>\n</jsp:root>\n");
      PsiReference email = references(file.getDocument().getRootTag().getSubTags()[0], "property").get(0);
      assertEquals("getEmail", ((PsiMethod)email.resolve()).getName());
      // The variants expected are username and email but not password.
      assertEquals(Set.of("username", "email"),
                   Arrays.stream(email.getVariants()).map(v -> ((PsiNamedElement)v).getName()).collect(Collectors.toSet()));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** A JSPX page of the text in the test's folder. */
  private XmlFile jspx(String text) {
    // Builds the page the same way as the first test, using the text that is passed in.
    VirtualFile page = new LightVirtualFile("page.jspx", StdFileTypes.JSPX, text) {
      @Override
      public String getPath() {
        return dir.resolve("page.jspx").toString();
      }
    };
    return (XmlFile)LanguageParserDefinitions.INSTANCE.forLanguage(XMLLanguage.INSTANCE).createFile(new FileViewProvider() {
      @Override
      public VirtualFile getVirtualFile() {
        return page;
      }

      @Override
      public PsiManager getManager() {
        return PsiManager.getInstance(Registry.project());
      }
    });
  }

  /**
   * tag.getAttribute is dereferenced directly, so the attribute must be present on the tag.
   */
  private static List<PsiReference> references(XmlTag tag, String attribute) {
    return Arrays.asList(tag.getAttribute(attribute).getValueElement().getReferences());
  }
}
