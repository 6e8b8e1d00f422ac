/*
 * Checks that the JSF reference providers give resolvable references in web.xml, an HTML5 Facelets
 * page, flow producers in Java, @ResourceDependency values and a taglib. Each test writes its
 * fixtures under a JUnit temp directory, loads the host and creates a module named shop over that
 * directory. Where web paths matter, it adds a web facet rooted at the web folder. It then finds
 * PSI elements and keeps only the JSF references through jsf(). It asserts resolve targets,
 * canonical texts, completion variants or rename results, and disposes the module in finally.
 */
package com.intellij.jsf.references;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.web.facet.WebFacetImpl;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.refactoring.rename.RenameProcessor;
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

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** References that the registered JSF reference contributors give a web module's web.xml and HTML5 Facelets page, and flow code in Java. */
class JsfReferenceContributorTest {
  @Test
  void resolvesConfigFilesAndPassThroughIds(@TempDir Path dir) throws Exception {
    // createDirectories returns dir/web/WEB-INF, so getParent yields dir/web, the folder later
    // mapped as the web root.
    Path web = Files.createDirectories(dir.resolve("web/WEB-INF")).getParent();
    // Only shop-faces.xml is written, so the first listed path can resolve and gone-faces.xml
    // cannot.
    Files.writeString(web.resolve("WEB-INF/shop-faces.xml"), "<faces-config/>");
    Files.writeString(web.resolve("WEB-INF/web.xml"), """
      <web-app xmlns="http://xmlns.jcp.org/xml/ns/javaee" version="3.1">
        <context-param>
          <param-name>javax.faces.CONFIG_FILES</param-name>
          <param-value>/WEB-INF/shop-faces.xml, /WEB-INF/gone-faces.xml</param-value>
        </context-param>
      </web-app>
      """);
    Files.writeString(web.resolve("login.xhtml"), """
      <!DOCTYPE html>
      <html xmlns:jsf="http://xmlns.jcp.org/jsf">
        <body>
          <label for="name">Name</label><input jsf:id="name" type="text"/>
          <label for="password">Password</label>
        </body>
      </html>
      """);
    Launcher.load();
    Project project = Registry.project();
    // The module is created after the fixtures are on disk and is disposed in the finally block
    // below.
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      // The cast to WebFacetImpl is needed for addWebRootNoFire; the facet is found by its type
      // and named Web.
      WebFacetImpl facet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      // Maps the web folder to the web path "/", so "/WEB-INF/shop-faces.xml" is looked up as
      // web/WEB-INF/shop-faces.xml.
      facet.addWebRootNoFire(web.toUri().toString(), "/");

      // web.xml: each listed configuration file is a web path below the web root; the second is not there
      XmlFile webXml = (XmlFile)find(project, web.resolve("WEB-INF/web.xml"));
      // The param-value tag itself, not its text, is handed to the providers.
      XmlTag paramValue = webXml.getDocument().getRootTag().findFirstSubTag("context-param").findFirstSubTag("param-value");
      List<PsiReference> paths = jsf(ReferenceProvidersRegistry.getReferencesFromProviders(paramValue));
      // The comma-separated value yields one reference per path, and the space after the comma is
      // not part of the second path's text.
      assertEquals(List.of("/WEB-INF/shop-faces.xml", "/WEB-INF/gone-faces.xml"), paths.stream().map(PsiReference::getCanonicalText).toList());
      // The target is a PsiFile, compared by the path of its virtual file with the file written
      // above.
      assertEquals(web.resolve("WEB-INF/shop-faces.xml").toString(), ((PsiFile)paths.get(0).resolve()).getVirtualFile().getPath());
      // The reference still exists for the missing file; only its target is null.
      assertNull(paths.get(1).resolve());

      // the page: a label's "for" finds the element of that pass-through id; the second label's id is nowhere
      List<XmlAttributeValue> fors = PsiTreeUtil.findChildrenOfType(find(project, web.resolve("login.xhtml")), XmlAttributeValue.class).stream()
        .filter(value -> value.getParent() instanceof com.intellij.psi.xml.XmlAttribute attribute && attribute.getName().equals("for")).toList();
      // The filter keeps document order, so fors.get(0) is the "name" label and fors.get(1) the
      // "password" label.
      PsiReference name = jsf(fors.get(0).getReferences()).get(0);
      // The target's parent is the jsf:id attribute of the input, so the label's for resolves to
      // the pass-through id's value, not to the label's own attribute.
      assertEquals("jsf:id", ((com.intellij.psi.xml.XmlAttribute)name.resolve().getParent()).getName());
      // get(0) requires that a JSF reference exists even with no matching id; only resolve gives
      // null.
      assertNull(jsf(fors.get(1).getReferences()).get(0).resolve());
    }
    finally {
      // Runs even when an assertion fails, so this test's module and facet do not stay in whatever
      // project Registry returns.
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A {@code @FlowScoped} value refers to the flow that a producer's {@code FlowBuilder.id} names; renaming the flow rewrites its id. */
  @Test
  void flowScopedValueResolvesToTheProducedFlow(@TempDir Path dir) throws Exception {
    // Stub declarations of the flow builder API in the module's own folder let Flows.java's
    // imports resolve without a JSF library.
    Files.writeString(dir.resolve("Api.java"), """
      package javax.faces.flow.builder;
      @interface FlowDefinition {} @interface FlowBuilderParameter {}
      interface FlowBuilder { FlowBuilder id(String definingDocumentId, String flowId); }
      """);
    Files.writeString(dir.resolve("Produces.java"), "package javax.enterprise.inject; public @interface Produces {}");
    // FlowScoped is declared with a value() member so that @FlowScoped("...") is a name-value pair
    // holding a literal.
    Files.writeString(dir.resolve("FlowScoped.java"), "package javax.faces.flow; public @interface FlowScoped { String value(); }");
    // writeString returns the path, which is used to find the PSI file and to read the file back
    // after the rename.
    Path flows = Files.writeString(dir.resolve("Flows.java"), """
      package shop;
      import javax.enterprise.inject.Produces;
      import javax.faces.flow.FlowScoped;
      import javax.faces.flow.builder.*;
      public class Flows {
        @Produces @FlowDefinition public Object checkout(@FlowBuilderParameter FlowBuilder fb) { fb.id("", "checkout"); return fb; }
        @Produces @FlowDefinition public Object signup(@FlowBuilderParameter FlowBuilder fb) { fb.id("", "signup"); return fb; }
        @FlowScoped("checkout") static class Cart {}
        @FlowScoped("chekout") static class Form {}
      }
      """);
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      // the literals in order: the two ids, then the two @FlowScoped values
      List<PsiLiteralExpression> literals = PsiTreeUtil.findChildrenOfType(find(project, flows), PsiLiteralExpression.class).stream()
        .filter(literal -> !literal.getText().equals("\"\"")).toList();
      // After the "" arguments are dropped, the order is "checkout", "signup", Cart's "checkout"
      // and Form's "chekout", so index 2 is Cart's value.
      PsiReference cart = jsf(literals.get(2).getReferences()).get(0);
      // assertSame demands the very literal in checkout's fb.id call, not an equal copy.
      assertSame(literals.get(0), cart.resolve());
      // Variants are every flow id the file's producers define; a set is used so their order does
      // not matter.
      assertEquals(Set.of("checkout", "signup"), Arrays.stream(cart.getVariants()).map(v -> ((LookupElement)v).getLookupString()).collect(Collectors.toSet()));
      // "chekout" matches no produced id, so the reference exists but resolves to null.
      assertNull(jsf(literals.get(3).getReferences()).get(0).resolve());
      // renaming the flow at its id
      new RenameProcessor(project, jsf(literals.get(0).getReferences()).get(0).resolve(), "payment", false, false).run();
      // The change is checked on disk, and the "" defining-document argument is left as it was.
      assertTrue(Files.readString(flows).contains("fb.id(\"\", \"payment\");"));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A flow id held in a constant, or in a concatenation of constants, names its flow as a literal id does. */
  @Test
  void flowIdInAConstantNamesTheFlow(@TempDir Path dir) throws Exception {
    // Same API stubs as the previous test, since each test writes its own temp directory.
    Files.writeString(dir.resolve("Api.java"), """
      package javax.faces.flow.builder;
      @interface FlowDefinition {} @interface FlowBuilderParameter {}
      interface FlowBuilder { FlowBuilder id(String definingDocumentId, String flowId); }
      """);
    Files.writeString(dir.resolve("Produces.java"), "package javax.enterprise.inject; public @interface Produces {}");
    Files.writeString(dir.resolve("FlowScoped.java"), "package javax.faces.flow; public @interface FlowScoped { String value(); }");
    Path flows = Files.writeString(dir.resolve("Flows.java"), """
      package shop;
      import javax.enterprise.inject.Produces;
      import javax.faces.flow.FlowScoped;
      import javax.faces.flow.builder.*;
      public class Flows {
        private static final String FEEDBACK = "feedback";
        private static final String SURVEY = FEEDBACK + "-survey";
        @Produces @FlowDefinition public Object feedback(@FlowBuilderParameter FlowBuilder fb) { fb.id("", FEEDBACK); return fb; }
        @Produces @FlowDefinition public Object survey(@FlowBuilderParameter FlowBuilder fb) { fb.id("", SURVEY); return fb; }
        @FlowScoped("feedback") static class Form {}
        @FlowScoped("feedback-survey") static class Poll {}
      }
      """);
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      PsiFile file = find(project, flows);
      // Keeping only literals whose parent is a name-value pair drops "feedback" and "-survey" in
      // the constants and the "" arguments. Index 0 is Form's "feedback" and index 1 is Poll's
      // "feedback-survey".
      List<PsiLiteralExpression> scoped = PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class).stream()
        .filter(literal -> literal.getParent() instanceof com.intellij.psi.PsiNameValuePair).toList();
      // each resolves to the id argument of its producer's call
      PsiReference form = jsf(scoped.get(0).getReferences()).get(0);
      // The target is the FEEDBACK argument of fb.id, not the literal in the constant, yet the
      // match uses the constant's value "feedback".
      assertEquals("FEEDBACK", form.resolve().getText());
      // SURVEY evaluates to "feedback" + "-survey" = "feedback-survey", which matches Poll's
      // value.
      assertEquals("SURVEY", jsf(scoped.get(1).getReferences()).get(0).resolve().getText());
      // The variants are the evaluated ids, not the argument texts FEEDBACK and SURVEY.
      assertEquals(Set.of("feedback", "feedback-survey"), Arrays.stream(form.getVariants()).map(v -> ((LookupElement)v).getLookupString()).collect(Collectors.toSet()));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A {@code @ResourceDependency}'s name resolves to the resource file in its library and its library to the library's folder; renaming the file writes the name. */
  @Test
  void resourceDependencyNamesItsResource(@TempDir Path dir) throws Exception {
    // createDirectories returns dir/web/resources/lib, and two getParent calls give dir/web as the
    // web root.
    Path web = Files.createDirectories(dir.resolve("web/resources/lib")).getParent().getParent();
    Files.writeString(web.resolve("resources/lib/site.css"), "body {}");
    // library defaults to "", but that literal sits in this stub file, so it does not appear among
    // Widgets.java's literals.
    Files.writeString(dir.resolve("ResourceDependency.java"), "package javax.faces.application; public @interface ResourceDependency { String name(); String library() default \"\"; }");
    Path widgets = Files.writeString(dir.resolve("Widgets.java"), """
      package shop;
      import javax.faces.application.ResourceDependency;
      public class Widgets {
        @ResourceDependency(library = "lib", name = "site.css") static class Menu {}
        @ResourceDependency(library = "lib", name = "sight.css") static class Bar {}
      }
      """);
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      WebFacetImpl facet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      facet.addWebRootNoFire(web.toUri().toString(), "/");
      // the literals in order: Menu's library and name, then Bar's
      List<PsiLiteralExpression> literals = List.copyOf(PsiTreeUtil.findChildrenOfType(find(project, widgets), PsiLiteralExpression.class));
      PsiReference library = jsf(literals.get(0).getReferences()).get(0);
      // The library "lib" is looked up below the web root's resources folder, which only exists as
      // a web path once the facet root is added.
      assertEquals(web.resolve("resources/lib").toString(), ((com.intellij.psi.PsiDirectory)library.resolve()).getVirtualFile().getPath());
      PsiReference name = jsf(literals.get(1).getReferences()).get(0);
      // The name is resolved inside the library folder that the library literal named.
      assertEquals(web.resolve("resources/lib/site.css").toString(), ((PsiFile)name.resolve()).getVirtualFile().getPath());
      // Index 3 is Bar's "sight.css", which no file in lib matches; Bar's library at index 2 is
      // not checked.
      assertNull(jsf(literals.get(3).getReferences()).get(0).resolve());
      // Renaming the resolved file, not the literal, makes the name reference rewrite its literal.
      new RenameProcessor(project, name.resolve(), "main.css", false, false).run();
      assertTrue(Files.readString(widgets).contains("name = \"main.css\""));
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** A taglib's composite-library-name written on its own line names the library folder below the web root's resources. */
  @Test
  void compositeLibraryNameOnItsOwnLineNamesTheLibrary(@TempDir Path dir) throws Exception {
    Path web = Files.createDirectories(dir.resolve("web/resources/lib")).getParent().getParent();
    Files.createDirectories(web.resolve("WEB-INF"));
    // The library name is surrounded by line breaks and indentation inside its tag.
    Path taglib = Files.writeString(web.resolve("WEB-INF/shop.taglib.xml"), """
      <facelet-taglib>
        <composite-library-name>
          lib
        </composite-library-name>
      </facelet-taglib>
      """);
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("shop", dir);
    try {
      WebFacetImpl facet = (WebFacetImpl)FacetManager.getInstance(module).addFacet(FacetType.findInstance(WebFacetType.class), "Web", null);
      facet.addWebRootNoFire(web.toUri().toString(), "/");
      XmlTag name = ((XmlFile)find(project, taglib)).getDocument().getRootTag().findFirstSubTag("composite-library-name");
      PsiReference library = jsf(ReferenceProvidersRegistry.getReferencesFromProviders(name)).get(0);
      // The reference's range inside the tag's text covers only "lib", leaving out the whitespace
      // around it, so it can resolve to the folder.
      assertEquals("lib", library.getRangeInElement().substring(name.getText()));
      assertEquals(web.resolve("resources/lib").toString(), ((com.intellij.psi.PsiDirectory)library.resolve()).getVirtualFile().getPath());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /** The references of the JSF part's providers (other parts' contributors may give the element more). */
  private static List<PsiReference> jsf(PsiReference[] references) {
    // Filters by the reference class's package prefix and keeps provider order, so get(0) is the
    // first JSF reference on the element.
    return Arrays.stream(references).filter(reference -> reference.getClass().getName().startsWith("com.intellij.jsf.")).toList();
  }

  /**
   * Maps the on-disk path to its virtual file and then to the project's PSI file.
   */
  private static PsiFile find(Project project, Path path) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }
}
