/*
 * Acts as a project-level persisted service holding the project's single Go SDK, saved as its root
 * URL in the workspace file and still read from the deprecated project file. loadState rebuilds
 * the SDK from the saved URL. setSdk replaces the SDK, records its URL, starts a download for
 * downloading SDKs, adds non-empty SDKs to the global list, and then notifies the open project.
 * Each SDK change bumps the modification count so that values cached against this tracker are
 * invalidated.
 */
package com.selradex.sdk;

import com.selradex.GoLibrariesUtil;
import com.selradex.project.GoModuleSettings;
import com.selradex.sdk.combobox.GoSdkList;
import com.selradex.sdk.download.GoDownloadSdkService;
import com.selradex.sdk.download.GoDownloadingSdk;
import com.selradex.util.GoUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.ultimate.PluginVerifier;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "GOROOT", storages = {
  @Storage("$WORKSPACE_FILE$"),
  @Storage(value = "$PROJECT_FILE$", deprecated = true),
})
@Service
public final class GoSdkService extends SimpleModificationTracker implements PersistentStateComponent<GoSdkService.GoProjectsSdkState> {

  // When this flag is set in unit-test mode, getSdk returns a new GoSdkImpl built from the current
  // home URL with this version.
  public final static Key<String> TESTING_SDK_VERSION = Key.create("GO_TESTING_SDK_VERSION");

  private final GoProjectsSdkState myState = new GoProjectsSdkState();
  @NotNull private final Project myProject;
  // GoSdk.NULL is the no-SDK sentinel, and setSdk tests for it by identity.
  @NotNull private GoSdk mySdk = GoSdk.NULL;

  public GoSdkService(@NotNull Project project) {
    PluginVerifier.verifyUltimatePlugin();
    myProject = project;
  }

  public static GoSdkService getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GoSdkService.class);
  }

  @NotNull
  public GoSdk getSdk(@Nullable Module module) {
    // A disposed module gets NULL, while a null module gets the project SDK.
    if (module != null && module.isDisposed()) return GoSdk.NULL;
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      String testSdkVersion = TestModeFlags.get(TESTING_SDK_VERSION);
      if (testSdkVersion != null) {
        // A fresh instance is built on every call, and because GoSdkImpl equality uses only the
        // home URL, it equals the stored SDK.
        return new GoSdkImpl(mySdk.getHomeUrl(), testSdkVersion, null);
      }
    }
    return mySdk;
  }

  @Deprecated
  public void setSdkHomePath(@Nullable String homePath) {
    setSdk(GoSdk.fromHomePath(homePath));
  }

  public void setSdk(@NotNull GoSdk sdk) {
    // Because GoSdkImpl equality uses only the home URL, setting an SDK with the same home but a
    // different version does nothing.
    if (Comparing.equal(mySdk, sdk)) return;

    // Both flags are captured before mySdk is overwritten, so hadNoSdk describes the previous SDK.
    boolean newSdkIsEmpty = sdk == GoSdk.NULL;
    boolean hadNoSdk = mySdk == GoSdk.NULL;

    mySdk = sdk;
    myState.goRootUrl = sdk.getHomeUrl();

    if (sdk instanceof GoDownloadingSdk) {
      GoDownloadSdkService.getInstance().downloadSdk(((GoDownloadingSdk)sdk));
    }

    if (!newSdkIsEmpty) {
      GoSdkList.getInstance().addSdk(sdk);
    }

    if (!myProject.isDisposed()) {
      // Once the project is open, the change must be made on the dispatch thread or this assertion
      // fails.
      ApplicationManager.getApplication().assertIsDispatchThread();
      incModificationCount();
      GoUtil.cleanResolveCache(myProject);
      GoLibrariesUtil.updateLibraries(myProject, EmptyRunnable.getInstance(), null);

      MessageBus bus = myProject.getMessageBus();

      Module[] modules = ModuleManager.getInstance(myProject).getModules();
      for (Module module : modules) {
        // Modules whose build target version is "default" follow the project SDK, so they get a
        // build-target change event.
        if ("default".equals(GoModuleSettings.getInstance(module).getBuildTargetSettings().goVersion)) {
          bus.syncPublisher(GoModuleSettings.BUILD_TARGET_TOPIC).changed(module, true);
        }

        // The support event fires only for a project with exactly one module, and only when the
        // SDK goes from none to some or from some to none. For example, a first SDK set on a
        // single-module project publishes it once.
        boolean singleModule = modules.length == 1;
        if (singleModule && (hadNoSdk || newSdkIsEmpty)) {
          bus.syncPublisher(GoModuleSettings.GO_SUPPORT_TOPIC).changed(module, true);
        }
      }
    }
  }

  @Contract("null -> false")
  public boolean isGoModule(@Nullable Module module) {
    // An SDK with an empty home URL counts as no SDK here.
    if (module == null || module.isDisposed() || getSdk(module).getHomeUrl().isEmpty()) {
      return false;
    }
    // In a single-module project any SDK makes the module a Go module, while with more modules the
    // per-module setting decides.
    return ModuleManager.getInstance(myProject).getModules().length == 1 || GoModuleSettings.getInstance(module).isGoSupportEnabled();
  }

  @NotNull
  @Override
  public GoProjectsSdkState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull GoProjectsSdkState state) {
    // The legacy "path" attribute is converted to a URL and cleared, so only "url" is written
    // back.
    if (state.goRoot != null) {
      state.goRootUrl = VfsUtilCore.pathToUrl(state.goRoot);
      state.goRoot = null;
    }
    XmlSerializerUtil.copyBean(state, myState);
    // Unlike setSdk, this sets the SDK directly, without notifications or a modification count
    // bump. With no URL, the current SDK is kept.
    if (state.goRootUrl != null) {
      mySdk = GoSdk.fromUrl(state.goRootUrl);
      GoSdkList.getInstance().addSdk(mySdk);
    }
  }

  static class GoProjectsSdkState {
    @Attribute("url")
    @Nullable
    private String goRootUrl;
    @Deprecated
    @Attribute("path")
    @Nullable
    private String goRoot;
  }
}
