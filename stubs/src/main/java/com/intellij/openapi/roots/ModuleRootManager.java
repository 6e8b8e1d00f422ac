// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ModuleRootManager implements ModuleRootModel {
  private static final Map<Module, ModuleRootManager> instances = new WeakHashMap<>();
  private final List<VirtualFile> myContentRoots = new ArrayList<>();
  /** One entry a content root, kept while the root is. */
  private final Map<VirtualFile, ContentEntry> myContentEntries = new java.util.concurrent.ConcurrentHashMap<>();
  private final Module myModule;

  public ModuleRootManager() {
    this(null);
  }

  private ModuleRootManager(Module module) {
    myModule = module;
  }

  @Override
  public Module getModule() {
    return myModule;
  }

  /** The URLs of the content roots. */
  @Override
  public String[] getContentRootUrls() {
    return java.util.Arrays.stream(getContentRoots()).map(VirtualFile::getUrl).toArray(String[]::new);
  }

  /** A model of the module's roots to change (the stand-in's: the module's roots as they are). */
  public ModifiableRootModel getModifiableModel() {
    return new ModifiableRootModel() {
      @Override
      public Module getModule() {
        return myModule;
      }

      @Override
      public com.intellij.openapi.project.Project getProject() {
        return myModule == null ? null : myModule.getProject();
      }

      @Override
      public String[] getContentRootUrls() {
        return ModuleRootManager.this.getContentRootUrls();
      }

      @Override
      public String[] getSourceRootUrls(boolean includingTests) {
        return ModuleRootManager.this.getSourceRootUrls(includingTests);
      }
    };
  }

  public static ModuleRootManager getInstance(Module module) {
    synchronized (instances) {
      return module == null ? new ModuleRootManager() : instances.computeIfAbsent(module, m -> new ModuleRootManager(m));
    }
  }

  /** The files under the content roots, each folder before its content. */
  public ModuleFileIndex getFileIndex() {
    return new ModuleFileIndex() {
      @Override
      public boolean iterateContent(ContentIterator processor, com.intellij.openapi.vfs.VirtualFileFilter filter) {
        for (VirtualFile root : getContentRoots()) {
          if (!iterate(root, processor, filter)) return false;
        }
        return true;
      }

      /** Whether the file lies under one of the content roots. */
      @Override
      public boolean isInContent(VirtualFile file) {
        for (VirtualFile root : getContentRoots()) {
          if (file != null && com.intellij.openapi.vfs.VfsUtilCore.isAncestor(root, file, false)) return true;
        }
        return false;
      }

      private boolean iterate(VirtualFile file, ContentIterator processor, com.intellij.openapi.vfs.VirtualFileFilter filter) {
        if (filter.accept(file) && !processor.processFile(file)) return false;
        for (VirtualFile child : file.getChildren()) {
          if (!iterate(child, processor, filter)) return false;
        }
        return true;
      }
    };
  }

  /** The module's dependencies, to filter and walk. */
  public OrderEnumerator orderEntries() {
    return new OrderEnumerator(getOrderEntries());
  }

  /** The modules this one depends on, through its module order entries. */
  public Module[] getDependencies(boolean includeTests) {
    return java.util.Arrays.stream(getOrderEntries()).filter(e -> e instanceof ModuleOrderEntry)
      .map(e -> ((ModuleOrderEntry)e).getModule()).filter(java.util.Objects::nonNull).toArray(Module[]::new);
  }

  private final List<OrderEntry> myOrderEntries = new java.util.concurrent.CopyOnWriteArrayList<>();

  public OrderEntry[] getOrderEntries() {
    return myOrderEntries.toArray(new OrderEntry[0]);
  }

  /** The stand-in's own, for ModuleRootModificationUtil.addDependency: keeps the entry. */
  public void addOrderEntry(OrderEntry entry) {
    myOrderEntries.add(entry);
  }

  /** One entry per content root. */
  public ContentEntry[] getContentEntries() {
    return java.util.Arrays.stream(getContentRoots()).filter(java.util.Objects::nonNull).map(root -> myContentEntries.computeIfAbsent(root, r -> new ContentEntry() {
      @Override
      public VirtualFile getFile() {
        return r;
      }

      /** As a new project's module has it, the content root's "src" folder. */
      @Override
      public List<SourceFolder> getSourceFolders(java.util.Set<? extends org.jetbrains.jps.model.module.JpsModuleSourceRootType<?>> rootTypes) {
        VirtualFile src = r.findChild("src");
        return src == null || !src.isDirectory() ? List.of() : List.of(new SourceFolder() {
          @Override
          public VirtualFile getFile() {
            return src;
          }
        });
      }
    })).toArray(ContentEntry[]::new);
  }

  /** The stand-in's modules mark no source folders. */
  public VirtualFile[] getSourceRoots() {
    return new VirtualFile[0];
  }

  /** The URLs of the source folders. */
  public String[] getSourceRootUrls() {
    return java.util.Arrays.stream(getSourceRoots()).map(VirtualFile::getUrl).toArray(String[]::new);
  }

  public String[] getSourceRootUrls(boolean includingTests) {
    return getSourceRootUrls();
  }

  public synchronized VirtualFile[] getContentRoots() {
    return myContentRoots.toArray(new VirtualFile[0]);
  }

  /** The stand-in's own, for ModuleManager.newModule. */
  public synchronized void removeContentRoot(VirtualFile root) {
    myContentRoots.remove(root);
    if (root != null) myContentEntries.remove(root);
  }

  public synchronized void addContentRoot(VirtualFile root) {
    if (root != null) myContentRoots.add(root);
  }

  /** The module's SDK (the stand-in's modules have none). */
  public com.intellij.openapi.projectRoots.Sdk getSdk() {
    return null;
  }

  private final java.util.Map<String, java.util.List<VirtualFile>> myMarkedFolders = new java.util.HashMap<>();

  /** Marks a folder of the module as a root of a kind ("resource", "excluded", "test"), kept for {@link #getMarkedFolders}. */
  public synchronized void markFolder(VirtualFile folder, String kind) {
    myMarkedFolders.computeIfAbsent(kind, k -> new java.util.ArrayList<>()).add(folder);
  }

  public synchronized java.util.List<VirtualFile> getMarkedFolders(String kind) {
    return new java.util.ArrayList<>(myMarkedFolders.getOrDefault(kind, java.util.List.of()));
  }

  /** The folders marked as excluded. */
  public VirtualFile[] getExcludeRoots() {
    return getMarkedFolders("excluded").toArray(new VirtualFile[0]);
  }

  /** The source folders of a kind: resource roots are the folders marked "resource". */
  public List<VirtualFile> getSourceRoots(org.jetbrains.jps.model.module.JpsModuleSourceRootType<?> rootType) {
    return rootType == org.jetbrains.jps.model.java.JavaResourceRootType.RESOURCE ? getMarkedFolders("resource") : new ArrayList<>();
  }
}
