/*
 * Runs the registered completion contributor and context feature provider over Java files of a
 * Maven module named by its pom.xml. Statics and instance models for the module's class are
 * written into the host's local models repository. Setup builds the module, writes the index and
 * two model archives, opens the project so the index is read, then registers a further contributor
 * that lists every method and field of Shop. Each test places the caret after a marker and checks
 * either the rendered items' tail text or the features and recommendations the provider stores.
 */
package com.intellij.recommenders.java;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.ml.CompletionEnvironment;
import com.intellij.codeInsight.completion.ml.ContextFeatureProvider;
import com.intellij.codeInsight.completion.ml.MLFeatureValue;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.recommenders.java.misc.CompletionOnKind;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered completion contributors and context features over a user's Java files of a Maven module, with the models
 * of the module in the host's local models repository, read by the registered index once the project opens.
 */
class RecommendersCompletionTest {
  @TempDir
  static Path dir;
  static Path src;
  static PsiClass shop;

  @BeforeAll
  static void moduleAndModels() throws Exception {
    // Fails the whole class at once, with the report as the message, when the launcher's report
    // for 097_java lists any failure.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("097_java")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    Path root = Files.createDirectories(dir.resolve("shop"));
    // The module's coordinates come from this pom.xml at the content root:
    // org.acme.shop:shop:2.0.0, the exact revision the index names below.
    Files.writeString(root.resolve("pom.xml"), "<project><groupId>org.acme.shop</groupId><artifactId>shop</artifactId><version>2.0.0</version></project>");
    src = Files.createDirectories(root.resolve("src/q"));
    // The root passed here becomes the module's content root, which is where the pom.xml is looked
    // up.
    ModuleManager.getInstance(Registry.project()).newModule("shop", root);
    // Shop has three static members, ranked by the statics model, and two instance methods, ranked
    // by the instances model.
    shop = ((PsiJavaFile)file("Shop.java", """
      package q;
      public class Shop {
        public static final int LIMIT = 9;
        public static int max() { return 0; }
        public static void log(String text) {}
        public int size() { return 0; }
        public String name() { return null; }
      }""")).getClasses()[0];

    // the local models repository of the host: its index and the module's statics and instances models
    Path storage = Path.of(PathManager.getSystemPath(), "recommenders/models");
    // Each index line is group:module:classifier:type:revision with an empty classifier, the form
    // ArtifactRevisionId.parse reads; the type picks the kind of model.
    Files.writeString(Files.createDirectories(storage.resolve("reserved/recommenders/index/0.0.0")).resolve("index-0.0.0.txt"),
                      "org.acme.shop:shop::statics:2.0.0\norg.acme.shop:shop::java-instances-v1:2.0.0\n");
    // With an empty classifier the repository layout maps org.acme.shop:shop::statics:2.0.0 to
    // org/acme/shop/shop/2.0.0/shop-2.0.0.statics, so both archives must sit in this folder under
    // these names.
    Path models = Files.createDirectories(storage.resolve("org/acme/shop/shop/2.0.0"));
    // Member keys start with m: for a method or f: for a field, then the name and JVM descriptor;
    // 0.9 is expected back as the tail " - 90 %".
    model(models.resolve("shop-2.0.0.statics"), Map.of("m:max()I", 0.9, "m:log(Ljava/lang/String;)V", 0.6, "f:Lq/Shop.LIMIT;I", 0.3));
    model(models.resolve("shop-2.0.0.java-instances-v1"), Map.of("m:size()I", 0.7, "m:name()Ljava/lang/String;", 0.4));
    // as the host does once a project is open: the registered startup activity reads the index anew
    ProjectManagerEx.getInstanceEx().loadAndOpenProject(dir.toString());

    // the host's Java completion, after the recommenders: the members of Shop
    Registry.addExtension(CompletionContributor.class.getName(), new CompletionContributor() {
      @Override
      public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
        // Instance methods are listed even after a class name, so the statics test sees size and
        // name too.
        for (PsiElement member : shop.getMethods()) result.addElement(LookupElementBuilder.create(member));
        for (PsiElement member : shop.getFields()) result.addElement(LookupElementBuilder.create(member));
      }
    });
  }

  private static PsiFile file(String name, String text) throws Exception {
    Files.writeString(src.resolve(name), text);
    return PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(src.resolve(name)));
  }

  /** A model with a root node and one node of each member, true with the given probability. */
  private static void model(Path archive, Map<String, Double> members) throws Exception {
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(archive))) {
      // The entry path follows the type's name, q/Shop.
      out.putNextEntry(new ZipEntry("q/Shop.jbif"));
      DataOutputStream net = new DataOutputStream(out);
      // The root takes index 0, which every member node names as its parent; both loops below walk
      // the same keySet of the same map, so the order of names matches the order of the member
      // nodes.
      List<String> names = new ArrayList<>(List.of("root"));
      names.addAll(members.keySet());
      net.writeInt(names.size());
      for (String name : names) {
        net.writeUTF(name);
        // Every node has two states, true and then false.
        net.writeInt(2);
        net.writeUTF("true");
        net.writeUTF("false");
      }
      // The root has no parent and an even split.
      node(net, new int[0], 0.5, 0.5);
      // Each member gives four values, a true/false pair for each of the root's two states; for
      // 0.9 the first pair is 0.9 and 0.1 and the second is an even split.
      for (String name : members.keySet()) node(net, new int[]{0}, members.get(name), 1 - members.get(name), 0.5, 0.5);
      net.flush();
    }
  }

  private static void node(DataOutputStream out, int[] parents, double... probabilities) throws Exception {
    out.writeInt(parents.length);
    for (int p : parents) out.writeInt(p);
    out.writeInt(probabilities.length);
    for (double p : probabilities) out.writeDouble(p);
  }

  /** Where the caret stands after the marker's text in the file. */
  private static CompletionParameters at(PsiFile file, String marker) {
    // The caret element is the one just after the first occurrence of the marker, for example the
    // m in Shop.m for the marker Shop.
    PsiElement position = file.findElementAt(file.getText().indexOf(marker) + marker.length());
    return new CompletionParameters() {
      @Override
      public PsiElement getPosition() {
        return position;
      }
    };
  }

  /** Each item's name with the tail its rendering shows, as the first registered contributor gives them. */
  private static Map<String, String> complete(CompletionParameters parameters) {
    CompletionResultSet result = new CompletionResultSet();
    // Only the first registered contributor is called directly.
    Registry.<CompletionContributor>extensions(CompletionContributor.class.getName()).get(0).fillCompletionVariants(parameters, result);
    // A TreeMap keyed by lookup string compares equal to the Map.of in the asserts; a repeated
    // lookup string keeps its last tail.
    Map<String, String> items = new TreeMap<>();
    for (LookupElement item : result.getElements()) {
      LookupElementPresentation presentation = new LookupElementPresentation();
      item.renderElement(presentation);
      // String.valueOf turns a null tail into the text null instead of failing.
      items.put(item.getLookupString(), String.valueOf(presentation.getTailText()));
    }
    return items;
  }

  @Test
  void staticMembersAfterTheClassShowTheirProbability() throws Exception {
    PsiFile use = file("UseStatics.java", "package q; class UseStatics { void f() { int v = Shop.m; } }");
    // Statics show their model probability as a percentage tail; size and name, absent from the
    // statics model, keep an empty tail.
    assertEquals(Map.of("LIMIT", " - 30 %", "log", " - 60 %", "max", " - 90 %", "name", "", "size", ""), complete(at(use, "Shop.")));
  }

  @Test
  void instanceMethodsAfterAVariableShowTheirProbability() throws Exception {
    // After a variable of type Shop the instances model applies, so 0.7 and 0.4 show as 70 % and
    // 40 %.
    PsiFile use = file("UseInstances.java", "package q; class UseInstances { void f(Shop shop) { shop.s; } }");
    Map<String, String> items = complete(at(use, "shop."));
    assertEquals(" - 70 %", items.get("size"));
    assertEquals(" - 40 %", items.get("name"));
  }

  @Test
  void contextFeaturesTellStaticAccessAndKeepTheRecommendations() throws Exception {
    PsiFile use = file("UseFeatures.java", "package q; class UseFeatures { void f() { int v = Shop.m; } }");
    CompletionParameters parameters = at(use, "Shop.");
    Map<Key<?>, Object> data = new HashMap<>();
    CompletionEnvironment environment = new CompletionEnvironment() {
      @Override
      public CompletionParameters getParameters() {
        return parameters;
      }

      @Override
      public <T> void putUserData(Key<T> key, T value) {
        // Whatever the provider stores for later item features is kept here so the test can read
        // it back.
        data.put(key, value);
      }
    };
    ContextFeatureProvider provider = Registry.<ContextFeatureProvider>extensions(ContextFeatureProvider.class.getName()).get(0);
    // The qualifier Shop names a class, so the kind is static member access.
    assertEquals(new MLFeatureValue(CompletionOnKind.STATIC_MEMBER_ACCESS), provider.calculateFeatures(environment).get("completion-kind"));
    // the recommended members, most probable first, kept for the items' features
    Map<?, ?> recommendations = (Map<?, ?>)data.values().iterator().next();
    assertEquals(List.of("Lq/Shop.max()I", "Lq/Shop.log(Ljava/lang/String;)V", "Lq/Shop.LIMIT;I"), recommendations.keySet().stream().map(String::valueOf).toList());
  }
}
