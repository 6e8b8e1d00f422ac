/*
 * Builds a structure view model for an in-memory aspect file through the AspectJ factory, picked
 * from the registered structure view factories. It checks that the root's only child is the
 * aspect. It then checks that the model's node providers, asked about that aspect, yield its three
 * inter-type members in declaration order.
 */
package com.intellij.lang.aspectj.structure;

import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.ide.util.treeView.smartTree.NodeProvider;
import com.intellij.ide.util.treeView.smartTree.ProvidingTreeModel;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.ide.structureView.StructureViewModel;

import host.Launcher;
import host.Registry;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AjStructureViewFactoryTest {
  /** An aspect file's structure lists its aspect; the inter-type toggle adds the members the aspect declares on other types. */
  @Test
  void aspectFileListsItsAspectAndTheInterTypeMembers() throws Exception {
    // Fails on the report of any plug-in that did not load.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    PsiFile file = PsiFileFactory.getInstance(Registry.project()).createFileFromText("Counting.aj", AspectJLanguage.INSTANCE, """
      aspect Counting {
        int Service.count = 0;
        void Service.reset(int to) { count = to; }
        class Service.Counter {}
      }
      """);
    PsiStructureViewFactory factory = Registry.<Object>extensions("com.intellij.lang.psiStructureViewFactory").stream()
      .filter(AjStructureViewFactory.class::isInstance).map(PsiStructureViewFactory.class::cast).findFirst().orElseThrow();
    // The cast assumes a tree-based builder, and the null passed to createStructureViewModel
    // stands for no editor.
    TreeBasedStructureViewBuilder builder = (TreeBasedStructureViewBuilder)factory.getStructureViewBuilder(file);
    StructureViewModel model = builder.createStructureViewModel(null);

    // The root stands for the file, and its children are the file's top-level declarations, here
    // only the aspect.
    TreeElement[] aspects = model.getRoot().getChildren();
    assertEquals(List.of("Counting"), texts(aspects));
    List<String> provided = new ArrayList<>();
    // Every provider's nodes for the aspect are added to one list. The expected list holds only
    // the three inter-type members, so any other provider must add nothing for this aspect.
    for (NodeProvider<?> provider : ((ProvidingTreeModel)model).getNodeProviders()) {
      provided.addAll(texts(provider.provideNodes(aspects[0]).toArray(new TreeElement[0])));
    }
    // Each label keeps the target type before the member name and drops the method's parameters
    // and the field's initializer.
    assertEquals(List.of("Service.count", "Service.reset", "Service.Counter"), provided);
  }

  /**
   * Maps each element to its presentable text. Every element must be a PsiTreeElementBase, or the
   * cast throws.
   */
  private static List<String> texts(TreeElement[] elements) {
    List<String> texts = new ArrayList<>();
    for (TreeElement element : elements) texts.add(((PsiTreeElementBase<?>)element).getPresentableText());
    return texts;
  }
}
