/*
 * Tests the Java EE run dashboard customizer against a remote server configuration built from
 * DeployAllActionTest's test type. Each test loads the host, creates a remote configuration and
 * its run settings, and finds the customizer among the registered extensions. It then drives the
 * customizer through a node lambda that yields only those settings. The first test checks the
 * presentation, the child deployment nodes and removal. The second checks dropping modules onto
 * the server, where a module is matched to the war artifact whose layout holds its output.
 */
package com.intellij.javaee.view.tool.action;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.dashboard.RunDashboardCustomizer;
import com.intellij.execution.dashboard.RunDashboardRunConfigurationNode;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.view.JavaeeRunDashboardCustomizer;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.remoteServer.impl.runtime.ui.tree.DeploymentNode;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RunDashboardCustomizerTest {
  /**
   * The registered dashboard customizer shows a remote server configuration with its place, gives it one node per
   * deployment (named by its artifact, not deployable while the server is down), and the node's remover takes the
   * deployment off the configuration.
   */
  @Test
  void theServerShowsItsPlaceAndANodePerDeployment(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    DeployAllActionTest.TestType type = new DeployAllActionTest.TestType();
    CommonStrategy configuration = (CommonStrategy)type.getRemoteFactory().createTemplateConfiguration(project);
    // The customizer only ever receives these settings, never the configuration itself. The test
    // still checks the configuration's deployment models later, so both must refer to the same
    // configuration. Files.createFile makes an empty shop.war in the temp dir and would throw if
    // it already existed.
    RunnerAndConfigurationSettings settings = RunManager.getInstance(project).createConfiguration(configuration, type.getRemoteFactory());
    ((DeploymentSettingsImpl)configuration.getDeploymentSettings())
      .getOrCreateModel(new ExternalFileDeploymentSource(Files.createFile(dir.resolve("shop.war")).toFile()));
    // Takes the first registered RunDashboardCustomizer that is a JavaeeRunDashboardCustomizer. If
    // none is registered, orElseThrow fails the test with NoSuchElementException.
    RunDashboardCustomizer customizer = Registry.<RunDashboardCustomizer>extensions("com.intellij.execution.dashboard.RunDashboardCustomizer")
      .stream().filter(JavaeeRunDashboardCustomizer.class::isInstance).findFirst().orElseThrow();
    // The lambda implements the node interface's single abstract method by returning the settings.
    // Any other node method the customizer calls falls back to the interface's default.
    RunDashboardRunConfigurationNode node = () -> settings;

    // The second argument is null, so applicability is decided from the settings alone.
    assertTrue(customizer.isApplicable(settings, null));
    PresentationData presentation = new PresentationData();
    assertTrue(customizer.updatePresentation(presentation, node));
    // The expected text is the bracketed place preceded by one space.
    assertEquals(" [Remote]", presentation.getPresentableText());

    // List.copyOf takes a fixed, unmodifiable snapshot of the children, so the size and index
    // checks below cannot see later changes.
    List<? extends AbstractTreeNode> children = List.copyOf(customizer.getChildren(node));
    assertEquals(1, children.size());
    AbstractTreeNode<?> deployment = children.get(0);
    // update() fills the node's presentation. Reading getPresentation() before it would not give
    // the artifact name.
    deployment.update();
    assertEquals("shop.war", deployment.getPresentation().getPresentableText());
    // Nothing has started the server in this test, so deploying from the node is disabled.
    assertFalse(((DeploymentNode)deployment).isDeployActionEnabled());
    ((DeploymentNode)deployment).getRemover().run();
    // The configuration held exactly one model, so a single run of the remover leaves none.
    assertTrue(configuration.getDeploymentModels().isEmpty());
  }

  /** Dropping a module onto the server adds the supported artifact whose layout holds the module's output; another module is refused. */
  @Test
  void aDroppedModuleAddsTheArtifactThatPackagesIt(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    DeployAllActionTest.TestType type = new DeployAllActionTest.TestType();
    CommonStrategy configuration = (CommonStrategy)type.getRemoteFactory().createTemplateConfiguration(project);
    RunnerAndConfigurationSettings settings = RunManager.getInstance(project).createConfiguration(configuration, type.getRemoteFactory());
    // Both modules live in the same temp dir. Only shop's output is placed in the artifact below,
    // which is what separates the accepted drop from the refused one.
    Module shop = ModuleManager.getInstance(project).newModule("drop-shop", dir);
    Module other = ModuleManager.getInstance(project).newModule("drop-other", dir);
    PackagingElementFactory factory = PackagingElementFactory.getInstance();
    CompositePackagingElement<?> root = factory.createArtifactRootElement();
    // getOrCreateDirectory builds the nested WEB-INF/classes path under the artifact root, and
    // shop's module output goes inside it.
    factory.getOrCreateDirectory(root, "WEB-INF/classes").addOrFindChild(factory.createModuleOutput(shop));
    Artifact war = ArtifactManager.getInstance(project).addArtifact("drop-shop:war", WarArtifactType.getInstance(), root);
    RunDashboardCustomizer customizer = Registry.<RunDashboardCustomizer>extensions("com.intellij.execution.dashboard.RunDashboardCustomizer")
      .stream().filter(JavaeeRunDashboardCustomizer.class::isInstance).findFirst().orElseThrow();
    RunDashboardRunConfigurationNode node = () -> settings;

    // The other module's output is packaged by no artifact, so its drop is refused. canDrop is
    // checked before drop is called.
    assertFalse(customizer.canDrop(node, drag(other)));
    assertTrue(customizer.canDrop(node, drag(shop)));
    customizer.drop(node, drag(shop));
    assertEquals(1, configuration.getDeploymentModels().size());
    // The cast requires the single model's source to be an ArtifactDeploymentSource; any other
    // source fails with ClassCastException.
    assertEquals(war, ((ArtifactDeploymentSource)configuration.getDeploymentModels().iterator().next().getDeploymentSource()).getArtifact());
  }

  /**
   * Wraps the module as the user object of one tree node, inside a one-element TreeNode array
   * returned as the attached object. getTransferData answers null for every flavor, so the
   * customizer can find the module only through the attached object.
   */
  private static DnDEvent drag(Module module) {
    return new DnDEvent() {
      @Override
      public Object getTransferData(java.awt.datatransfer.DataFlavor flavor) {
        return null;
      }

      @Override
      public Object getAttachedObject() {
        return new TreeNode[]{new DefaultMutableTreeNode(module)};
      }
    };
  }
}
