/*
 * Covers two registered AspectJ setup extensions. One test checks that the Maven parameter
 * reference provider resolves groupId and artifactId text inside an aspectLibrary to the pom's
 * matching dependency tag. It also checks that the reference stays unresolved when no dependency
 * matches and that none is made when the library has no artifactId. The other test stores AspectJ
 * settings in a project folder, runs the post-startup activity twice and counts the notifications
 * that mention the aspect path.
 */
package com.intellij.lang.aspectj.setup;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.notification.Notification;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ProcessingContext;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.idea.maven.dom.model.MavenDomConfiguration;
import org.jetbrains.idea.maven.plugins.api.MavenParamReferenceProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AjSetupTest {
  /**
   * Returns the first text child of the library's named subtag, which is the element the provider
   * is asked about. It fails with the id as the message when that tag holds no text.
   */
  private static XmlText idText(XmlTag library, String id) {
    for (PsiElement child = library.findFirstSubTag(id).getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof XmlText) return (XmlText)child;
    }
    throw new AssertionError(id);
  }

  /** An aspect library's group or artifact id in the plug-in's configuration refers to the pom's dependency of those ids. */
  @Test
  void aspectLibraryIdsReferToThePomsDependency() throws Exception {
    Launcher.load();
    // The provider is picked by its concrete class from all registered MavenParamReferenceProvider
    // implementations.
    MavenParamReferenceProvider provider = Registry.<MavenParamReferenceProvider>extensions(MavenParamReferenceProvider.class.getName())
      .stream().filter(AjMavenDependencyReferenceProvider.class::isInstance).findFirst().orElseThrow();
    // The pom exists only in memory. The first dependency shares org.x with the first library but
    // not its artifactId, so resolving to the second dependency needs both ids to match.
    XmlFile pom = (XmlFile)PsiFileFactory.getInstance(Registry.project()).createFileFromText("pom.xml", XMLLanguage.INSTANCE, """
      <project xmlns="http://maven.apache.org/POM/4.0.0">
        <dependencies>
          <dependency><groupId>org.x</groupId><artifactId>other</artifactId></dependency>
          <dependency><groupId>org.x</groupId><artifactId>aspects</artifactId></dependency>
        </dependencies>
        <build><plugins><plugin><artifactId>aspectj-maven-plugin</artifactId><configuration><aspectLibraries>
          <aspectLibrary><groupId>org.x</groupId><artifactId>aspects</artifactId></aspectLibrary>
          <aspectLibrary><groupId>org.y</groupId><artifactId>aspects</artifactId></aspectLibrary>
          <aspectLibrary><groupId>org.x</groupId></aspectLibrary>
        </aspectLibraries></configuration></plugin></plugins></build>
      </project>""");
    XmlTag project = pom.getDocument().getRootTag();
    XmlTag[] libraries = project.findFirstSubTag("build").findFirstSubTag("plugins").findFirstSubTag("plugin")
      .findFirstSubTag("configuration").findFirstSubTag("aspectLibraries").findSubTags("aspectLibrary");
    // Index 1 is org.x:aspects and index 0 is org.x:other.
    XmlTag dependency = project.findFirstSubTag("dependencies").findSubTags("dependency")[1];
    // An empty anonymous implementation, given where the provider takes a configuration argument.
    MavenDomConfiguration configuration = new MavenDomConfiguration() {};

    for (String id : new String[]{"groupId", "artifactId"}) {
      // Both the groupId text and the artifactId text yield exactly one reference, and both
      // resolve to the same dependency tag.
      PsiReference[] references = provider.getReferencesByElement(idText(libraries[0], id), configuration, new ProcessingContext());
      assertEquals(1, references.length);
      assertSame(dependency, references[0].resolve());
    }
    // No dependency has the ids org.y:aspects, so a reference is still made but it resolves to
    // null.
    PsiReference[] unknown = provider.getReferencesByElement(idText(libraries[1], "groupId"), configuration, new ProcessingContext());
    assertNull(unknown[0].resolve());
    // The third library has only a groupId, so no reference is made at all and the array is empty.
    assertEquals(0, provider.getReferencesByElement(idText(libraries[2], "groupId"), configuration, new ProcessingContext()).length);
  }

  /** On opening a project whose stored AspectJ settings hold an aspect path, the registered activity warns once with its entries. */
  @Test
  void warnsOfTheStoredAspectPath(@TempDir Path folder) throws Exception {
    // The settings file is written to .idea/aspectj.xml under the AjcSettings component before the
    // host loads and the project opens. Its aspectPath lists libA, then libB.
    Files.writeString(Files.createDirectory(folder.resolve(".idea")).resolve("aspectj.xml"), """
      <project version="4">
        <component name="AjcSettings">
          <option name="aspectPath"><list><option value="libA"/><option value="libB"/></list></option>
        </component>
      </project>""");
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(folder, "app", false);
    StartupActivity activity = ExtensionPointName.<StartupActivity>create("com.intellij.postStartupActivity")
      .findExtension(AjPostStartupActivity.class);

    // The second run on the same project checks that the warning is not repeated.
    activity.runActivity(project);
    activity.runActivity(project);

    // Notifications are read back from the registry. Each one that mentions the aspect path must
    // end with the entries in bold, libB before libA, which is the reverse of the stored order.
    long warnings = Registry.<Notification>extensions("notifications").stream()
      .filter(n -> n.getContent().contains("aspect path")).peek(n -> assertTrue(n.getContent().endsWith("<b>libB</b><b>libA</b>."), n.getContent()))
      .count();
    assertEquals(1, warnings);
  }
}
