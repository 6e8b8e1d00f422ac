/*
 * Writes an OpenAPI YAML file with two local references, one to a schema it defines and one to a
 * schema it lacks, and adds its folder to the project as a module. Then it checks the reference
 * that the registered providers attach to each reference value. check collects the $ref values in
 * document order, and definitionReference picks out the SwObjectDefinitionReference among the
 * references the providers give.
 */
package com.intellij.swagger.reference;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.swagger.reference.definitions.SwObjectDefinitionReference;
import host.Launcher;
import host.Registry;
import org.jetbrains.yaml.psi.YAMLKeyValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** A local "$ref" in an OpenAPI file resolves, through the registered reference contributor, to the definition it names. */
class SwLocalReferenceTest {
  /**
   * Pet is defined under components/schemas; Owner is referenced but not defined.
   */
  private static final String YAML = """
    openapi: 3.0.1
    paths:
      /pets:
        get:
          responses:
            '200':
              content:
                application/json:
                  schema:
                    $ref: '#/components/schemas/Pet'
      /owners:
        get:
          responses:
            '200':
              content:
                application/json:
                  schema:
                    $ref: '#/components/schemas/Owner'
    components:
      schemas:
        Pet:
          type: object
    """;

  @Test
  void aLocalRefResolvesToTheDefinitionItNames(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("119_swagger")).findFirst().orElseThrow();
    assertEquals(List.of(), report.failed, report.toString());
    Path spec = Files.writeString(dir.resolve("petstore.yaml"), YAML);
    // the file is in the project's content, where the specification model looks for specifications
    Module module = ModuleManager.getInstance(Registry.project()).newModule("pets", dir);
    try {
      // The module is disposed of in finally, so it is removed even when check fails.
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(spec.toString()));
      check(file);
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  private static void check(PsiFile file) {
    // findChildrenOfType walks the tree in document order, so the /pets reference comes first and
    // the /owners one second.
    List<PsiElement> refs = PsiTreeUtil.findChildrenOfType(file, YAMLKeyValue.class).stream()
      .filter(kv -> kv.getKeyText().equals("$ref")).map(kv -> (PsiElement)kv.getValue()).toList();
    assertEquals(2, refs.size());

    PsiReference pet = definitionReference(refs.get(0));
    // The canonical text covers the reference's range inside the quoted value, so it has no
    // quotes.
    assertEquals("#/components/schemas/Pet", pet.getCanonicalText());
    PsiElement target = pet.resolve();
    // If the target is not a key-value, the message shows what was found instead.
    assertTrue(target instanceof YAMLKeyValue, String.valueOf(target));
    // The target is the Pet key-value, the last key of the path.
    assertEquals("Pet", ((YAMLKeyValue)target).getKeyText());
    // The variants are definition paths as strings, and the Pet path must be among them.
    assertTrue(Arrays.asList(pet.getVariants()).contains("#/components/schemas/Pet"), Arrays.toString(pet.getVariants()));
    // a definition the file does not hold resolves to nothing
    assertNull(definitionReference(refs.get(1)).resolve());
  }

  private static PsiReference definitionReference(PsiElement value) {
    // orElseThrow fails the check when no such reference is attached to the value.
    return Arrays.stream(ReferenceProvidersRegistry.getReferencesFromProviders(value))
      .filter(SwObjectDefinitionReference.class::isInstance).findFirst().orElseThrow();
  }
}
