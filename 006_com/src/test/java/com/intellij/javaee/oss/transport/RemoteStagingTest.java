/*
 * Tests remote staging in two model shapes. StagingModel forwards its host, staging target and
 * remote path to a SimpleRemoteServerModelDelegate. MultiTargetModel forwards to a
 * MultiTargetRemoteServerModelDelegate built from its TARGETS definitions. FolderTransportService
 * is registered as a transport service extension; its one host copies files into a folder under a
 * root directory, so the test can read back what a transfer wrote. Each test checks whether a
 * deploy is allowed, prepares or transfers a file, round-trips the values through the editor, and
 * saves the settings to a data object and reads them back. The delegate holds all staging state,
 * so a cloned model must bind a cloned delegate to itself.
 */
package com.intellij.javaee.oss.transport;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.oss.admin.JavaeeAdmin;
import com.intellij.javaee.oss.server.JavaeeConfigurationType;
import com.intellij.javaee.oss.server.JavaeeServerInstance;
import com.intellij.javaee.oss.server.JavaeeServerModel;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.transport.TransportHost;
import com.intellij.javaee.transport.TransportHostTarget;
import com.intellij.javaee.transport.TransportManager;
import com.intellij.javaee.transport.TransportService;
import com.intellij.javaee.transport.TransportTarget;
import com.intellij.javaee.transport.TransportType;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RemoteStagingTest {
  /**
   * A remote server model with one staging target, as the server plug-ins make one over the common delegate: without a host it
   * is refused; on a transport host its deployment is copied into the target's folder there and deployed from the path the server
   * sees it under; on this machine (the registered local transport) the file is deployed where it is; an unknown host is refused.
   * The staging editor shows and saves the model's host and folders, and the settings are saved and read back.
   */
  @Test
  void deploymentIsStagedOnTheTransportHost(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Path mounted = Files.createDirectories(dir.resolve("mounted"));
    // The host id "folder" is what setTransportHostId must name below for this service's host to
    // be found.
    Registry.addExtension("com.intellij.javaee.transportService", new FolderTransportService(mounted, "folder"));
    // A transport type with id "local" is available alongside the registered folder transport.
    assertTrue(TransportManager.getInstance().getTypes().stream().anyMatch(type -> type.getId().equals("local")));

    CommonStrategy configuration = (CommonStrategy)new StagingType().getRemoteFactory().createTemplateConfiguration(project);
    StagingModel model = (StagingModel)configuration.getServerModel();
    Path war = Files.writeString(dir.resolve("shop.war"), "war");

    // With no host set, the check fails with the "not set" message and deploying is refused.
    RuntimeConfigurationException noHost = assertThrows(RuntimeConfigurationException.class, () -> model.delegate.checkConfiguration());
    assertEquals("The remote staging host is not set", noHost.getMessage());
    assertFalse(model.delegate.isDeployAllowed());

    // "folder" matches the id of FolderTransportService's host.
    model.setTransportHostId("folder");
    model.getTransportStagingTarget().setPath("apps");
    assertFalse(model.delegate.isDeployAllowed()); // the server's path of the staging folder is missing
    model.setStagingRemotePath("/srv/stage");
    assertTrue(model.delegate.isDeployAllowed());
    // The result is the remote path plus the file name: "/srv/stage" with "shop.war" gives
    // "/srv/stage/shop.war". The file is copied to mounted/apps/shop.war, because the target path
    // "apps" is resolved under the service's root.
    assertEquals("/srv/stage/shop.war", model.delegate.prepareDeployment(war.toString(), false));
    assertEquals("war", Files.readString(mounted.resolve("apps/shop.war")));
    // With true as the second argument, the path is still computed but nothing is copied;
    // other.war was never created, and no file appears in apps.
    assertEquals("/srv/stage/other.war", model.delegate.prepareDeployment(dir.resolve("other.war").toString(), true));
    assertFalse(Files.exists(mounted.resolve("apps/other.war")));

    SimpleRemoteStagingEditor editor = new SimpleRemoteStagingEditor();
    // The editor takes the model's host, remote path and target path here.
    editor.resetEditorFrom(model);
    // The clone carries its own delegate, so clearing the copy's fields leaves the original
    // unchanged.
    StagingModel copy = (StagingModel)model.clone();
    copy.setTransportHostId(null);
    copy.setStagingRemotePath("");
    copy.getTransportStagingTarget().setPath("");
    // Applying the editor restores all three values on the cleared copy, so the editor keeps its
    // own values rather than reading back from the model.
    editor.applyEditorTo(copy);
    assertEquals("folder", copy.getTransportHostId());
    assertEquals("/srv/stage", copy.getStagingRemotePath());
    assertEquals("apps", copy.getTransportStagingTarget().getPath());
    assertEquals("apps", model.getTransportStagingTarget().getPath()); // the copy's target is its own

    SimpleRemoteServerModelData data = new SimpleRemoteServerModelData();
    model.delegate.writeToData(data);
    // The reading model comes from a new configuration, so it shares no state with the model that
    // wrote the data.
    StagingModel read = (StagingModel)((CommonStrategy)new StagingType().getRemoteFactory().createTemplateConfiguration(project)).getServerModel();
    read.delegate.readFromData(data);
    // The read model computes the same remote path, so the host, target path and remote path were
    // all saved.
    assertEquals("/srv/stage/shop.war", read.delegate.prepareDeployment(war.toString(), true));

    // With the local transport, an empty remote path still allows deploying, and the file's own
    // path is used unchanged.
    model.setTransportHostId("local");
    model.setStagingRemotePath("");
    assertTrue(model.delegate.isDeployAllowed());
    assertEquals(war.toString(), model.delegate.prepareDeployment(war.toString(), false));

    // An id that no registered host has is refused with the "not found" message, which differs
    // from the "not set" message.
    model.setTransportHostId("gone");
    RuntimeConfigurationException gone = assertThrows(RuntimeConfigurationException.class,
                                                       () -> model.delegate.prepareDeployment(war.toString(), false));
    assertEquals("The remote staging host is not found", gone.getMessage());
  }

  /**
   * A remote server model with two named targets over the multi-target delegate: a staging folder on the transport host (the
   * deployment copied there) and a folder the server watches (on this machine the file is copied into it and deleted from it);
   * an older saved staging target is read as a staging target; the editor shows and saves both targets.
   */
  @Test
  void multiTargetModelStagesAndWatches(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Path mounted = Files.createDirectories(dir.resolve("mounted"));
    // Here the mounted folder's host is registered under the id "mounted".
    Registry.addExtension("com.intellij.javaee.transportService", new FolderTransportService(mounted, "mounted"));
    CommonStrategy configuration = (CommonStrategy)new StagingType().getRemoteFactory().createTemplateConfiguration(project);
    // The model is built directly and attached to the configuration, because StagingType always
    // makes a StagingModel.
    MultiTargetModel model = new MultiTargetModel();
    model.setCommonModel(configuration);
    Path war = Files.writeString(dir.resolve("site.war"), "site");
    Path watched = Files.createDirectories(dir.resolve("watched"));

    // Deploying is refused while no host is set.
    assertFalse(model.isDeployAllowed());
    model.setTransportHostId("local");
    assertFalse(model.isDeployAllowed()); // the watched folder is not set
    ((WatchedTargetModelImpl)model.getTarget("watch")).setWatchedLocalPath(watched.toString());
    assertTrue(model.isDeployAllowed());
    // Targets are addressed by the names in TARGETS. On the local host, a watched target copies
    // the file into its local folder.
    assertTrue(model.delegate.transferFile("watch", war.toFile()));
    assertEquals("site", Files.readString(watched.resolve("site.war")));
    // The delete removes the copy from the watched folder.
    assertTrue(model.delegate.deleteFile("watch", war.toFile()));
    assertFalse(Files.exists(watched.resolve("site.war")));

    model.setTransportHostId("mounted");
    // The "deploy" target is the STAGING kind, so it is a StagingTargetModel.
    StagingTargetModel staging = (StagingTargetModel)model.getTarget("deploy");
    staging.getTransportStagingTarget().setPath("in");
    staging.setStagingRemotePath("/opt/in");
    // "/opt/in" with "site.war" gives "/opt/in/site.war", and the file is copied to
    // mounted/in/site.war.
    assertEquals("/opt/in/site.war", model.delegate.prepareDeployment("deploy", war.toString(), false));
    assertEquals("site", Files.readString(mounted.resolve("in/site.war")));

    // The editor is built from the same TARGETS as the model, so its fields line up with the
    // model's targets.
    MultiTargetRemoteStagingEditor editor = new MultiTargetRemoteStagingEditor(MultiTargetModel.TARGETS);
    editor.resetEditorFrom(model);
    // A fresh model receives every value from the editor.
    MultiTargetModel edited = new MultiTargetModel();
    edited.setCommonModel(configuration);
    editor.applyEditorTo(edited);
    assertEquals("mounted", edited.getTransportHostId());
    assertEquals("/opt/in", ((StagingTargetModel)edited.getTarget("deploy")).getStagingRemotePath());
    // The watched path is carried over even though the host is now "mounted".
    assertEquals(watched.toString(), ((WatchedTargetModelImpl)edited.getTarget("watch")).getWatchedLocalPath());

    MultiTargetRemoteServerModelData data = new MultiTargetRemoteServerModelData();
    // The older saved form of a staging target, named "deploy", is read into the model's "deploy"
    // staging target.
    CompatibleStagingTargetModelImpl old = new CompatibleStagingTargetModelImpl();
    old.setName("deploy");
    old.setStagingRemotePath("/legacy");
    data.setTargets(List.of(old));
    edited.delegate.readFromData(data);
    assertEquals("/legacy", ((StagingTargetModel)edited.getTarget("deploy")).getStagingRemotePath());
  }

  /** A transport of folders mounted on this machine: its host copies the files into the target's folder under its root. */
  static final class FolderTransportService extends TransportService {
    /**
     * The type id is "folder"; the host id is set separately by the constructor argument.
     */
    private final TransportType myType = new TransportType("folder", "Mounted folder");
    private final Path myRoot;
    private final String myHostId;

    FolderTransportService(Path root, String hostId) {
      myRoot = root;
      myHostId = hostId;
    }

    @Override
    public Collection<TransportType> getTypes() {
      return List.of(myType);
    }

    @Override
    public Collection<TransportHost> getHosts(Project project) {
      return List.of(new TransportHost() {
        @Override
        public String getId() {
          return myHostId;
        }

        @Override
        public String getName() {
          return "Mounted";
        }

        @Override
        public TransportType getType() {
          return myType;
        }

        @Override
        public TransportHostTarget findOrCreateHostTarget(TransportTarget target) {
          // Each target gets a folder under the root, resolved from the target path; an empty
          // target path resolves to the root itself.
          Path folder = myRoot.resolve(target.getPath());
          return new TransportHostTarget() {
            @Override
            public boolean transfer(Project project, List<VirtualFile> files) {
              try {
                // The folder is created on the first transfer.
                Files.createDirectories(folder);
                for (VirtualFile file : files) {
                  // An existing file of the same name is overwritten, so staging a file again
                  // replaces it.
                  Files.copy(Path.of(file.getPath()), folder.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
                }
                return true;
              }
              catch (IOException e) {
                // Any I/O failure gives false, and files copied before the failure stay in the
                // folder.
                return false;
              }
            }

            @Override
            public boolean delete(Project project, List<VirtualFile> files) {
              // An empty list gives true. allMatch stops at the first file that cannot be deleted,
              // so the files after it are left in place.
              return files.stream().allMatch(file -> folder.resolve(file.getName()).toFile().delete());
            }
          };
        }
      });
    }
  }

  /** A server plug-in's remote model with one staging target over the common delegate. */
  public static final class StagingModel extends JavaeeServerModel implements SimpleRemoteServerModel {
    /**
     * The delegate is bound to this model, and it is not final because clone replaces it.
     */
    private SimpleRemoteServerModelDelegate delegate = new SimpleRemoteServerModelDelegate().init(this);

    @Override
    public String getTransportHostId() {
      return delegate.getTransportHostId();
    }

    @Override
    public void setTransportHostId(String hostId) {
      delegate.setTransportHostId(hostId);
    }

    @Override
    public TransportTarget getTransportStagingTarget() {
      return delegate.getTransportStagingTarget();
    }

    @Override
    public void setTransportStagingTarget(TransportTarget target) {
      delegate.setTransportStagingTarget(target);
    }

    @Override
    public String getStagingRemotePath() {
      return delegate.getStagingRemotePath();
    }

    @Override
    public void setStagingRemotePath(String stagingRemotePath) {
      delegate.setStagingRemotePath(stagingRemotePath);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      StagingModel clone = (StagingModel)super.clone();
      // The clone gets a cloned delegate bound to the clone itself. Without this the two models
      // would share one delegate, and setting the copy's target path would change the original's
      // target path too.
      clone.delegate = ((SimpleRemoteServerModelDelegate)delegate.clone()).init(clone);
      return clone;
    }

    @Override
    protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) {
      // No admin is created; only the staging methods are exercised.
      throw new UnsupportedOperationException();
    }

    @Override
    public SettingsEditor<CommonModel> getEditor() {
      return null;
    }

    @Override
    public int getDefaultPort() {
      return 8080;
    }
  }

  /** A server plug-in's remote model with a staging and a watched target over the multi-target delegate. */
  static final class MultiTargetModel extends JavaeeServerModel implements MultiTargetRemoteServerModel {
    /**
     * The names "deploy" and "watch" are the keys for getTarget, transferFile and
     * prepareDeployment, and the kind of each definition decides its target model's class.
     */
    static final List<RemoteStagingTargetDefinition> TARGETS = List.of(
      new RemoteStagingTargetDefinition("deploy", TransportTargetKind.STAGING, "Deployments"),
      new RemoteStagingTargetDefinition("watch", TransportTargetKind.WATCHED, "Watched folder"));
    /**
     * The delegate is built from this model and TARGETS, and it holds the host id and the
     * per-target state.
     */
    final MultiTargetRemoteServerModelDelegate delegate = new MultiTargetRemoteServerModelDelegate().init(this, TARGETS);

    @Override
    public String getTransportHostId() {
      return delegate.getTransportHostId();
    }

    @Override
    public void setTransportHostId(String hostId) {
      delegate.setTransportHostId(hostId);
    }

    @Override
    public TransportTargetModelBase getTarget(String targetName) {
      return delegate.getTarget(targetName);
    }

    @Override
    public boolean isDeployAllowed() {
      return delegate.isDeployAllowed();
    }

    @Override
    protected JavaeeAdmin createServerAdmin(JavaeeServerInstance serverInstance) {
      throw new UnsupportedOperationException();
    }

    @Override
    public SettingsEditor<CommonModel> getEditor() {
      return null;
    }

    @Override
    public int getDefaultPort() {
      return 8080;
    }
  }

  static final class StagingType extends JavaeeConfigurationType {
    StagingType() {
      super("StagingTestServerConfiguration", new AppServerIntegration() {
        @Override
        public String getPresentableName() {
          return "Staging Test Server";
        }
      });
    }

    @Override
    protected ServerModel createLocalModel() {
      // Both the local and the remote factory produce a StagingModel.
      return new StagingModel();
    }

    @Override
    protected ServerModel createRemoteModel() {
      return new StagingModel();
    }

    @Override
    protected ExecutableObjectStartupPolicy createStartupPolicy() {
      // This is never reached, because isJavaStartupPolicy returns true.
      throw new UnsupportedOperationException();
    }

    @Override
    protected boolean isJavaStartupPolicy() {
      return true;
    }

    @Override
    protected JavaCommandLineStartupPolicy createJavaStartupPolicy() {
      return strategy -> new JavaParameters();
    }
  }
}
