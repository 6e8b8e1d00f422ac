/*
 * Opens an in-memory page through the registered JSP view provider factory, takes the Java view's
 * class, and checks what that class holds. The scriptlet code goes to the holder method, and the
 * declarations become the class's fields and methods. The stub PsiManager supplies only the
 * registry's project.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.jsp.JspFileViewProviderFactory;
import com.intellij.lang.jsp.NewJspLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.source.jsp.JspJavaFileImpl;
import com.intellij.testFramework.LightVirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The Java class of a page opened through the registered view provider: its holder method holds the scriptlets, and
 * the fields and methods of the page's declarations are the class's members.
 */
class JspClassImplTest {
  @Test
  void declarationsOfAPageAreMembersOfItsClass() throws Exception {
    Launcher.load();
    FileViewProviderFactory factory = Registry.<Object>extensions("com.intellij.lang.fileViewProviderFactory").stream()
      .filter(JspFileViewProviderFactory.class::isInstance).map(FileViewProviderFactory.class::cast).findFirst().orElseThrow();
    // Only getProject is overridden, which is all the provider is shown to need from the manager
    // here.
    PsiManager manager = new PsiManager() {
      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
    // Two declaration blocks are split by a scriptlet: count and greet come first and MAX after.
    // The count++ in the scriptlet sits inside the holder method rather than making a member.
    String page = "<%! int count; String greet(String name) { return \"Hi \" + name; } %>" +
                  "<p><% count++; %></p><%! static final int MAX = 3; %>";
    FileViewProvider provider = factory.createFileViewProvider(new LightVirtualFile("index.jsp", null, page), NewJspLanguage.INSTANCE,
                                                               manager, true);
    // The Java view of the page is a JspJavaFileImpl, and its Java class is the page's class.
    JspClassImpl jspClass = (JspClassImpl)((JspJavaFileImpl)provider.getPsi(JavaLanguage.INSTANCE)).getJavaClass();

    JspHolderMethodImpl holder = jspClass.getHolderMethod();
    assertSame(jspClass, holder.getContainingClass());
    assertInstanceOf(JspCodeBlock.class, holder.getBody());
    // getJspxFile is the very PSI file that the provider gives for its base language.
    assertSame(provider.getPsi(provider.getBaseLanguage()), jspClass.getJspxFile());
    // The names are sorted before they are compared, so declaration order does not matter, and MAX
    // sorts before count because uppercase letters come first.
    assertEquals(List.of("MAX", "count"), Arrays.stream(jspClass.getFields()).map(PsiField::getName).sorted().toList());
    // jsp_service_method is listed among the class's methods alongside greet.
    assertEquals(List.of("greet", "jsp_service_method"), Arrays.stream(jspClass.getMethods()).map(PsiMember::getName).sorted().toList());
    // false leaves base classes out of the search, and exactly one greet is found.
    PsiMethod[] greet = jspClass.findMethodsByName("greet", false);
    assertEquals(1, greet.length);
    assertEquals("count", jspClass.findFieldByName("count", false).getName());
  }
}
