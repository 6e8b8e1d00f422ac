/*
 * Checks the statics recommender, module coordinate resolution, item decoration and the feature
 * providers directly, without running completion. Setup writes a module org.acme:util:1.2.0 whose
 * pom.xml sits at its content root, and builds a PsiClass for p.Util that overrides only its name,
 * file and project. It also writes a repository whose index names only revision 1.0.0 of that
 * module, with one statics model. The repository, index and recommender are built by hand on that
 * folder, with the index refreshed before the recommender is made, and all tests share them
 * through static fields.
 */
package com.intellij.recommenders.java;

import com.intellij.codeInsight.completion.CompletionLocation;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResult;
import com.intellij.codeInsight.completion.ml.CompletionEnvironment;
import com.intellij.codeInsight.completion.ml.ContextFeatureProvider;
import com.intellij.codeInsight.completion.ml.ContextFeatures;
import com.intellij.codeInsight.completion.ml.ElementFeatureProvider;
import com.intellij.codeInsight.completion.ml.MLFeatureValue;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.lang.jvm.JvmModifier;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;
import com.intellij.recommenders.java.misc.CompletionOnKind;
import com.intellij.recommenders.java.misc.Preferences;
import com.intellij.recommenders.java.models.ModelsIndexImpl;
import com.intellij.recommenders.java.models.ModelsRepositoryImpl;
import com.intellij.recommenders.java.resolver.ModuleRevisionIdService;
import com.intellij.recommenders.java.statics.StaticsModelProvider;
import com.intellij.recommenders.java.statics.StaticsRecommender;
import com.intellij.recommenders.java.util.CompletionResultsKt;
import com.intellij.recommenders.java.util.ModuleRevisionId;
import com.intellij.ui.LayeredIcon;
import com.jetbrains.recommenders.java.commons.Recommendation;
import com.jetbrains.recommenders.java.commons.names.IMemberName;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** Statics recommendations for a class of a Maven module, from a statics model of the models repository, and their ranking features. */
class RecommendersTest {
  @TempDir
  static Path dir;
  static PsiClass util;
  static StaticsRecommender recommender;

  @BeforeAll
  static void moduleAndModels() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("097_java")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());

    // the module org.acme:util:1.2.0 with its class p.Util
    Path root = Files.createDirectories(dir.resolve("util"));
    // The module is at 1.2.0 but the index has only 1.0.0, so the recommendations depend on the
    // closest revision being taken.
    Files.writeString(root.resolve("pom.xml"), "<project><groupId>org.acme</groupId><artifactId>util</artifactId><version>1.2.0</version></project>");
    Path source = Files.createDirectories(root.resolve("src/p")).resolve("Util.java");
    Files.writeString(source, "package p; public class Util {}");
    Project project = Registry.project();
    ModuleManager.getInstance(project).newModule("util", root);
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(source);
    // The file carries the virtual file and the project, from which the module and its pom.xml can
    // be found.
    PsiFile psiFile = new PsiFile() {
      @Override
      public VirtualFile getVirtualFile() {
        return file;
      }

      @Override
      public Project getProject() {
        return project;
      }
    };
    util = new PsiClass() {
      @Override
      public String getQualifiedName() {
        return "p.Util";
      }

      @Override
      public PsiFile getContainingFile() {
        return psiFile;
      }

      @Override
      public Project getProject() {
        return project;
      }
    };

    // the models repository: its index names the statics model of org.acme:util 1.0.0
    Path storage = dir.resolve("models");
    Path index = Files.createDirectories(storage.resolve("reserved/recommenders/index/0.0.0")).resolve("index-0.0.0.txt");
    // A single line: group org.acme, module util, empty classifier, type statics, revision 1.0.0.
    Files.writeString(index, "org.acme:util::statics:1.0.0\n");
    // The archive path follows the repository layout for that line,
    // org/acme/util/1.0.0/util-1.0.0.statics.
    Path archive = Files.createDirectories(storage.resolve("org/acme/util/1.0.0")).resolve("util-1.0.0.statics");
    try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(archive))) {
      out.putNextEntry(new ZipEntry("p/Util.jbif"));
      DataOutputStream net = new DataOutputStream(out);
      // This order must match the node tables written below: root first, then max, log, the field
      // X and rare.
      String[] names = {"root", "m:max()I", "m:log(Ljava/lang/String;)V", "f:Lp/Util.X;I", "m:rare()I"};
      net.writeInt(names.length);
      for (String name : names) {
        net.writeUTF(name);
        net.writeInt(2);
        net.writeUTF("true");
        net.writeUTF("false");
      }
      node(net, new int[0], 0.5, 0.5);
      // For max the pair under the root's first state is 0.9 and 0.1, and 0.9 is the probability
      // the ranking test expects.
      node(net, new int[]{0}, 0.9, 0.1, 0.2, 0.8);
      node(net, new int[]{0}, 0.6, 0.4, 0.1, 0.9);
      node(net, new int[]{0}, 0.3, 0.7, 0.6, 0.4);
      // rare gets 0.0005, far below every other member.
      node(net, new int[]{0}, 0.0005, 0.9995, 0.5, 0.5);
      net.flush();
    }
    // nothing is fetched: the remote folder does not exist, so the local copies stand
    ModelsRepositoryImpl repository = new ModelsRepositoryImpl(storage, dir.resolve("remote").toUri());
    ModelsIndexImpl modelsIndex = new ModelsIndexImpl(repository);
    // The index is read here, once, before the recommender is built on it.
    modelsIndex.refresh();
    Preferences preferences = new Preferences();
    // At most two proposals, so of max, log and X only the top two come back.
    preferences.setMaxNumberOfProposals(2);
    recommender = new StaticsRecommender(new StaticsModelProvider(repository, modelsIndex), preferences);
  }

  private static void node(DataOutputStream out, int[] parents, double... probabilities) throws Exception {
    out.writeInt(parents.length);
    for (int p : parents) out.writeInt(p);
    out.writeInt(probabilities.length);
    for (double p : probabilities) out.writeDouble(p);
  }

  private static List<String> names(List<Recommendation<IMemberName>> recommendations) {
    // Each recommendation is reduced to its member identifier, such as Lp/Util.max()I.
    return recommendations.stream().map(r -> r.getProposal().getIdentifier()).collect(Collectors.toList());
  }

  @Test
  void closestModelRanksTheClassMembers() {
    // most probable first, at most two, none under the minimum probability
    List<Recommendation<IMemberName>> all = recommender.recommendations(util, List.of());
    // Ranked 0.9 then 0.6; X at 0.3 falls outside the limit of two.
    assertEquals(List.of("Lp/Util.max()I", "Lp/Util.log(Ljava/lang/String;)V"), names(all));
    // The top probability is max's 0.9; in the next check, with void expected, log (descriptor
    // ending in V) drops out and X at 0.3 moves into second place.
    assertEquals(0.9, all.get(0).getProbability().getValue(), 1e-9);
    // where a value is expected, void methods are left out
    assertEquals(List.of("Lp/Util.max()I", "Lp/Util.X;I"), names(recommender.recommendations(util, List.of(PsiType.VOID))));
  }

  @Test
  void malformedPomLeavesTheModuleUnknown() throws Exception {
    // a pom.xml while being edited: its project element is not closed yet
    PsiFile file = fileOfModule("editing", "<project><groupId>org.acme</groupId><artifactId>editing</artifactId>");
    // Parsing the unclosed pom fails, the pom resolver returns null for it, and the service is
    // expected to fall back to unknown:unknown:0.0.0.
    assertEquals(ModuleRevisionId.of("unknown", "unknown", "0.0.0"), ModuleRevisionIdService.getInstance().resolveModuleRevisionId(file));
  }

  @Test
  void pomEntityReadsNoOtherFile() throws Exception {
    // The DOCTYPE declares an external entity; the pom resolver disallows doctype declarations, so
    // parsing fails instead of expanding &v;.
    PsiFile file = fileOfModule("entity", "<!DOCTYPE project [<!ENTITY v SYSTEM \"version.txt\">]>"
                                          + "<project><groupId>org.acme</groupId><artifactId>entity</artifactId><version>&v;</version></project>");
    // version.txt exists before resolution runs, so a 9.9.9 result would show that the entity had
    // been read.
    Files.writeString(dir.resolve("entity/version.txt"), "9.9.9");
    assertEquals(ModuleRevisionId.of("unknown", "unknown", "0.0.0"), ModuleRevisionIdService.getInstance().resolveModuleRevisionId(file));
  }

  /** A source file of a new module whose content root holds the given pom.xml. */
  private static PsiFile fileOfModule(String name, String pom) throws Exception {
    // Each call makes a new module with its own content root under dir, so no two tests share a
    // pom.xml.
    Path root = Files.createDirectories(dir.resolve(name));
    Files.writeString(root.resolve("pom.xml"), pom);
    Path source = Files.createDirectories(root.resolve("src/p")).resolve("A.java");
    Files.writeString(source, "package p; public class A {}");
    Project project = Registry.project();
    ModuleManager.getInstance(project).newModule(name, root);
    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(source);
    return new PsiFile() {
      @Override
      public VirtualFile getVirtualFile() {
        return file;
      }

      @Override
      public PsiFile getContainingFile() {
        // The file is its own containing file, as for any PsiFile.
        return this;
      }

      @Override
      public Project getProject() {
        return project;
      }
    };
  }

  private static <T> T extension(Class<?> point, Class<T> type) {
    // Takes the first extension of the point that is an instance of the type, and throws when
    // there is none.
    return ExtensionPointName.<Object>create(point.getName()).getExtensionList().stream()
      .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
  }

  @Test
  void recommendedItemIsDecoratedAndGivesItsProbabilityAsAFeature() {
    // The top recommendation is max at 0.9.
    Recommendation<IMemberName> best = recommender.recommendations(util, List.of()).get(0);
    PsiMethod max = new PsiMethod() {
      @Override
      public boolean hasModifier(JvmModifier modifier) {
        // Only STATIC is reported, so the element counts as a static method for the item features.
        return modifier == JvmModifier.STATIC;
      }
    };
    LookupElement item = new LookupElement() {
      @Override
      public Object getObject() {
        return max;
      }
    };
    // The item is wrapped in a CompletionResult so copyAndDecorate can attach the recommendation
    // to it.
    LookupElement decorated = CompletionResultsKt.copyAndDecorate(new CompletionResult(item), best).getLookupElement();

    LookupElementPresentation presentation = new LookupElementPresentation();
    decorated.renderElement(presentation);
    // 0.9 renders as the tail " - 90 %", and the icon becomes layered, with an overlay on the
    // item's own icon.
    assertEquals(" - 90 %", presentation.getTailText());
    assertInstanceOf(LayeredIcon.class, presentation.getIcon());

    ElementFeatureProvider features = extension(ElementFeatureProvider.class, ElementFeatureProvider.class);
    ContextFeatures context = new ContextFeatures() {};
    CompletionLocation location = new CompletionLocation(new CompletionParameters());
    // The decorated item yields its static flag and its probability as features.
    assertEquals(Map.of("is-static-field-or-method", new MLFeatureValue(true), "probability", new MLFeatureValue(0.9)),
                 features.calculateFeatures(decorated, location, context));
    // An item without a recommendation yields no features at all.
    assertEquals(Map.of(), features.calculateFeatures(new LookupElement(), location, context));
  }

  @Test
  void contextFeaturesTellTheCompletionKind() {
    ContextFeatureProvider provider = extension(ContextFeatureProvider.class, ContextFeatureProvider.class);
    PsiElement statement = new PsiElement() {};
    // `Util.<caret>`: the qualifier resolves to the class
    PsiExpression qualifier = new PsiExpression() {
      @Override
      public PsiReference getReference() {
        return new PsiReference() {
          @Override
          public PsiElement resolve() {
            // The qualifier resolves to a PsiClass, which marks it as a class name rather than a
            // variable.
            return util;
          }
        };
      }
    };
    PsiReferenceExpression reference = new PsiReferenceExpression() {
      @Override
      public PsiExpression getQualifierExpression() {
        return qualifier;
      }

      @Override
      public PsiElement getParent() {
        // The caret's parent is this reference and the reference sits in the statement, the same
        // tree as Util.<caret>.
        return statement;
      }
    };
    Map<String, MLFeatureValue> afterClass = provider.calculateFeatures(environment(position(reference)));
    assertEquals(new MLFeatureValue(CompletionOnKind.STATIC_MEMBER_ACCESS), afterClass.get("completion-kind"));
    // No expected type is given at this position.
    assertEquals(new MLFeatureValue(false), afterClass.get("has-expected-types"));

    // A caret directly inside the statement, with no qualified reference above it, gives the
    // general kind ANY.
    Map<String, MLFeatureValue> anywhere = provider.calculateFeatures(environment(position(statement)));
    assertEquals(new MLFeatureValue(CompletionOnKind.ANY), anywhere.get("completion-kind"));
  }

  /**
   * A caret element whose only known relation is its parent.
   */
  private static PsiElement position(PsiElement parent) {
    return new PsiElement() {
      @Override
      public PsiElement getParent() {
        return parent;
      }
    };
  }

  /**
   * Wraps a caret position in an environment; the user data the provider stores goes into a map
   * that no test reads.
   */
  private static CompletionEnvironment environment(PsiElement position) {
    CompletionParameters parameters = new CompletionParameters() {
      @Override
      public PsiElement getPosition() {
        return position;
      }
    };
    Map<Key<?>, Object> data = new HashMap<>();
    return new CompletionEnvironment() {
      @Override
      public CompletionParameters getParameters() {
        return parameters;
      }

      @Override
      public <T> void putUserData(Key<T> key, T value) {
        data.put(key, value);
      }
    };
  }
}
