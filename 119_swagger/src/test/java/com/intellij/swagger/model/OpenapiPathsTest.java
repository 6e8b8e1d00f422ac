package com.intellij.swagger.model;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.json.psi.JsonFile;
import com.intellij.json.structureView.JsonCustomStructureViewFactory;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.swagger.SpecificationType;
import com.intellij.swagger.model.api.SwUrl;
import com.intellij.swagger.model.specification.SwSpecificationFile;
import com.intellij.swagger.model.specification.SwaggerFileHelper;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.swagger.providers.SwFileIconProvider;
import host.Launcher;
import icons.SwaggerIcons;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.jetbrains.yaml.psi.YAMLFile;
import org.jetbrains.yaml.structureView.YAMLCustomStructureViewFactory;

import static org.junit.jupiter.api.Assertions.*;

/** An OpenAPI 3 file's paths, read through the registered specification index into the specification model and shown in its structure view and icon. */
class OpenapiPathsTest {
  /** The malformed path: its operation has no value. */
  private static final String JSON = """
    {
      "openapi": "3.0.1",
      "servers": [{"url": "https://api.example.test/v1"}],
      "paths": {
        "/pets": {"get": {"responses": {"200": {"description": "ok"}}}, "post": {}},
        "/pets/{id}": {"get": },
        "/owners": {"delete": {}}
      }
    }
    """;
  /** The malformed path: a line under it out of its indentation. */
  private static final String YAML = """
    openapi: 3.0.1
    servers:
      - url: https://api.example.test/v1
    paths:
      /pets:
        get:
          responses:
            '200':
              description: ok
        post: {}
      /pets/{id}:
        get:
          summary: one pet
       misplaced: line
      /owners:
        delete:
          summary: remove
    """;

  @Test
  void readsThePathsOfAnOpenapi3FileWithOneMalformedPath(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("119_swagger")).findFirst().orElseThrow();
    assertEquals(List.of(), report.failed, report.toString());
    LocalFileSystem fs = LocalFileSystem.getInstance();
    for (Path spec : List.of(Files.writeString(dir.resolve("petstore.json"), JSON), Files.writeString(dir.resolve("petstore.yaml"), YAML))) {
      VirtualFile file = fs.refreshAndFindFileByPath(spec.toString());
      // the light model reads the file's kind and paths from the registered index
      SwSpecificationFile light = SwaggerFileHelper.INSTANCE.getSpecificationFileFor(file, Registry.project(), true);
      assertNotNull(light, spec.toString());
      assertEquals(SpecificationType.OPENAPI_3, light.getSpecificationType());
      // the server's path is put before each path; the malformed path is read, and the paths after it
      assertEquals(List.of("/v1"), light.getBasePaths().stream().map(SwUrl::getUrlString).toList());
      assertEquals(List.of("/v1/pets", "/v1/pets/{id}", "/v1/owners"), light.getUrls().stream().map(SwUrl::getUrlString).toList());
      // the full model reads the operations under each path
      SwSpecificationFile full = SwaggerFileHelper.INSTANCE.getSpecificationFileFor(file, Registry.project(), false);
      assertEquals(List.of("/v1/pets GET", "/v1/pets POST", "/v1/pets/{id} GET", "/v1/owners DELETE"),
                   full.getEndpoints().stream().map(e -> e.getUrl() + " " + e.getRequestMethod()).toList(), spec.toString());
      // the registered structure view of the format lists the paths, with their operations
      PsiFile psiFile = PsiManager.getInstance(Registry.project()).findFile(file);
      StructureViewBuilder builder = psiFile instanceof JsonFile json
        ? Registry.<JsonCustomStructureViewFactory>extensions(JsonCustomStructureViewFactory.class.getName()).get(0).getStructureViewBuilder(json)
        : Registry.<YAMLCustomStructureViewFactory>extensions(YAMLCustomStructureViewFactory.class.getName()).get(0).getStructureViewBuilder((YAMLFile)psiFile);
      // and the registered icon provider gives it the OpenAPI icon
      assertSame(SwaggerIcons.Openapi, iconProvider().getIcon(psiFile, 0));
      TreeElement urls = ((TreeBasedStructureViewBuilder)builder).createStructureViewModel(null).getRoot().getChildren()[0];
      assertEquals("URLs", urls.getPresentation().getPresentableText());
      assertEquals(List.of("/pets [GET, POST]", "/pets/{id} [GET]", "/owners [DELETE]"), Arrays.stream(urls.getChildren())
        .map(e -> e.getPresentation().getPresentableText() + " " + e.getPresentation().getLocationString()).toList());
    }
    // a JSON file that is no specification gives no model
    Path other = Files.writeString(dir.resolve("package.json"), "{\"name\": \"x\", \"paths\": {\"/a\": {}}}");
    VirtualFile notSpec = fs.refreshAndFindFileByPath(other.toString());
    assertNull(SwaggerFileHelper.INSTANCE.getSpecificationFileFor(notSpec, Registry.project(), true));
    assertNull(iconProvider().getIcon(PsiManager.getInstance(Registry.project()).findFile(notSpec), 0));
  }

  private static SwFileIconProvider iconProvider() {
    return Registry.extensions("com.intellij.iconProvider").stream()
      .filter(SwFileIconProvider.class::isInstance).map(SwFileIconProvider.class::cast).findFirst().orElseThrow();
  }
}
