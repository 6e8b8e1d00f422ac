/*
 * Builds a temporary module whose folder holds minimal JAX-RS annotation sources and a resource
 * with an unfinished @Produces value. It then calls the registered REST completion contributor
 * directly at the start of that value. The parameters and the result set are built by hand, and
 * only position, original position, file and offset are supplied. The module is disposed in the
 * finally block, even when an assertion fails.
 */
package com.intellij.ws.rest.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** The registered REST completion in a @Produces literal being typed offers the predefined MIME types. */
class RSCompletionContributorTest {
  @Test
  void producesOffersMimeTypes(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest-completion", dir);
    try {
      // Annotation sources under javax/ws/rs let the resource's imports resolve inside the module,
      // with no REST library jar.
      Files.createDirectories(dir.resolve("javax/ws/rs"));
      Files.writeString(dir.resolve("javax/ws/rs/Path.java"), "package javax.ws.rs;\npublic @interface Path { String value(); }\n");
      Files.writeString(dir.resolve("javax/ws/rs/Produces.java"), "package javax.ws.rs;\npublic @interface Produces { String[] value(); }\n");
      Path source = Files.writeString(dir.resolve("Items.java"), """
        package api;
        import javax.ws.rs.Path;
        import javax.ws.rs.Produces;
        @Path("/shops/{shop}")
        public class Items {
          @Produces("application/")
          public String find() {
            return "";
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Lands just past the opening quote: the index of the text @Produces(" plus its 11
      // characters, which is the first letter of "application/".
      int offset = file.getText().indexOf("@Produces(\"") + "@Produces(\"".length();
      // The leaf element at that offset, inside the string literal.
      PsiElement position = file.findElementAt(offset);
      // The same element serves as both position and original position, because no copy of the
      // file is made for completion here.
      CompletionParameters parameters = new CompletionParameters() {
        @Override public PsiElement getPosition() { return position; }
        @Override public PsiElement getOriginalPosition() { return position; }
        @Override public PsiFile getOriginalFile() { return file; }
        @Override public int getOffset() { return offset; }
      };
      // The matcher's prefix is the literal's typed text, so only strings starting with
      // "application/" count as matches.
      CompletionResultSet result = new CompletionResultSet().withPrefixMatcher("application/");
      CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
        .filter(RSCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
      contributor.fillCompletionVariants(parameters, result);
      List<String> offered = result.getElements().stream().map(LookupElement::getLookupString).toList();
      // Uses containsAll, because other application types may be offered as well.
      assertTrue(offered.containsAll(List.of("application/json", "application/xml")), offered.toString());
    }
    finally {
      // Removes the temporary module so later tests do not see its sources.
      modules.disposeModule(module);
    }
  }
}
