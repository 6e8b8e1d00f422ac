/*
 * Application-level persistent service that stores Go SDK home URLs in go.sdk.xml and rebuilds the
 * SDK list from them. reloadSdks merges stored URLs, suggested home paths and SDKs still
 * downloading, dropping duplicate homes and ordering newest version first. It passes that list to
 * a consumer and caches it for getAllGoSdks. On load, legacy sdk-path entries are converted into
 * sdk-url entries.
 */
package com.selradex.sdk.combobox;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.download.GoDownloadSdkService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import gnu.trove.THashSet;
import gnu.trove.TObjectHashingStrategy;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "GoSdkList",
  storages = {@Storage("go.sdk.xml")})
public final class GoSdkList implements PersistentStateComponent<GoSdkList> {
  // Treats SDKs with the same home as equal by comparing paths with FileUtil, so repeated homes
  // collapse to one entry in reloadSdks.
  private static final TObjectHashingStrategy<GoSdk> STRATEGY = new TObjectHashingStrategy<GoSdk>() {
    @Override
    public int computeHashCode(GoSdk o) {
      return FileUtil.pathHashCode(o == null ? null : o.getHomeUrl());
    }

    @Override
    public boolean equals(GoSdk o1, GoSdk o2) {
      return FileUtil.comparePaths(o1.getHomeUrl(), o2.getHomeUrl()) == 0;
    }
  };
  
  // Only read during loadState, which converts its paths and empties it.
  @Deprecated
  @Tag("sdk-path")
  public final Set<String> mySdkPaths = new THashSet<>();
  @Tag("sdk-url")
  public final Set<String> mySdkUrls = new THashSet<>();

  // Transient so it is not persisted; volatile because reloadSdks replaces it from a pooled
  // thread.
  private transient volatile List<GoSdk> myLoadedSdks = Collections.emptyList();

  public static GoSdkList getInstance() {
    return ApplicationManager.getApplication().getService(GoSdkList.class);
  }

  public List<GoSdk> getAllGoSdks() {
    return myLoadedSdks;
  }

  public void addSdk(@Nullable Sdk sdk) {
    // A null SDK or a null home path is ignored.
    if (sdk == null) return;
    String path = sdk.getHomePath();
    if (path == null) return;
    addSdk(VfsUtilCore.pathToUrl(path));
  }

  public void addSdk(@NotNull GoSdk sdk) {
    addSdk(sdk.getHomeUrl());
  }

  public void addSdk(@NotNull String homeUrl) {
    // Locks the set because reloadSdks copies it from another thread; a URL already present is not
    // added twice.
    synchronized (mySdkUrls) {
      mySdkUrls.add(homeUrl);
    }
  }

  @NotNull
  @Override
  public GoSdkList getState() {
    // The component is its own state; the tagged public sets are what gets saved.
    return this;
  }

  @Override
  public void loadState(@NotNull GoSdkList state) {
    XmlSerializerUtil.copyBean(state, this);
    // Migration runs on this instance, after copyBean has filled its sets from the incoming state.
    if (!mySdkPaths.isEmpty()) {
      for (String path : mySdkPaths) {
        mySdkUrls.add(VfsUtilCore.pathToUrl(path));
      }
      // Cleared so the next save writes only sdk-url entries.
      mySdkPaths.clear();
    }
  }

  public void reloadSdks(@NotNull Consumer<List<GoSdk>> consumer) {
    Set<GoSdk> result = new THashSet<>(STRATEGY);
    Set<String> sdkUrls;
    synchronized (mySdkUrls) {
      // Copied under the lock so the slow SDK construction below runs without holding it.
      sdkUrls = new HashSet<>(mySdkUrls);
    }
    for (String homeUrl : sdkUrls) {
      GoSdk sdk = GoSdk.fromUrl(homeUrl, true);
      // URLs that yield GoSdk.NULL are skipped for this list but stay stored.
      if (sdk != GoSdk.NULL) {
        result.add(sdk);
      }
    }
    for (String homePath : GoSdkPathDiscoverer.suggestSdkPaths()) {
      if (!sdkUrls.contains(homePath)) {
        GoSdk sdk = GoSdk.fromHomePath(homePath, true);
        if (sdk != GoSdk.NULL) {
          // If a home is already in the set, add keeps the SDK added first, so stored URLs take
          // precedence over suggested paths.
          result.add(sdk);
        }
      }
    }
    // Downloading SDKs whose home is already present are dropped by the strategy.
    result.addAll(GoDownloadSdkService.getInstance().getDownloadingSdks());
    // The negated comparison sorts newest version first; a null SDK contributes a null version.
    List<GoSdk> sortedResult = ContainerUtil.sorted(result, (o1, o2) -> -GoSdkUtil.compareVersions(o1 != null ? o1.getVersion() : null,
                                                                                                   o2 != null ? o2.getVersion() : null));
    // The consumer runs before the cache is replaced, so getAllGoSdks inside it still returns the
    // previous list.
    consumer.accept(sortedResult);
    myLoadedSdks = sortedResult;
  }
}
