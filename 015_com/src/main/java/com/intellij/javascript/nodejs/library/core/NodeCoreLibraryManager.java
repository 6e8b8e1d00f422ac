package com.intellij.javascript.nodejs.library.core;

import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Node.js core library (the typings of Node's own modules) and the folders it is associated with. */
public final class NodeCoreLibraryManager {
  public static final String LIBRARY_NAME = "Node.js Core";

  private static final com.intellij.openapi.util.Key<NodeCoreSourcesSnapshot> SNAPSHOT = com.intellij.openapi.util.Key.create("NodeCoreSourcesSnapshot");
  private final Project myProject;

  private NodeCoreLibraryManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull NodeCoreLibraryManager getInstance(@NotNull Project project) {
    return new NodeCoreLibraryManager(project);
  }

  /** Keeps the fetched core sources that the core library is made of; null drops them. */
  public void setSnapshot(@Nullable NodeCoreSourcesSnapshot snapshot) {
    myProject.putUserData(SNAPSHOT, snapshot);
  }

  /** The core library of the kept sources while a Node.js version is configured; null otherwise. */
  public @Nullable com.intellij.webcore.libraries.ScriptingLibraryModel createLibrary() {
    NodeCoreSourcesSnapshot snapshot = myProject.getUserData(SNAPSHOT);
    if (snapshot == null || NodeCoreLibraryConfigurator.getConfiguredCoreLibraryVersion(myProject) == null) return null;
    return com.intellij.webcore.libraries.ScriptingLibraryModel.createPredefinedLibrary(
      LIBRARY_NAME, snapshot.getSourceFiles().toArray(VirtualFile.EMPTY_ARRAY), true);
  }

  /** The folders the core library is associated with; a null one stands for the whole project. */
  public @NotNull java.util.List<VirtualFile> getAssociatedRoots() {
    return new java.util.ArrayList<>(JSLibraryManager.getInstance(myProject).getLibraryMappings().getMappingsByLibraryName(LIBRARY_NAME));
  }

  /** Whether the file is one of the core library's own files (the typings of Node's core modules). */
  public boolean isCoreModuleLibraryFile(@NotNull VirtualFile file) {
    com.intellij.webcore.libraries.ScriptingLibraryModel library = JSLibraryManager.getInstance(myProject).getLibraryByName(LIBRARY_NAME);
    return library != null && library.containsFile(file);
  }

  /** Whether the name is that of a module built into Node.js, such as "fs" or "node:fs". */
  public static boolean isCoreModuleName(@Nullable String name) {
    return NodeCoreModulesCatalog.INSTANCE.isCoreModule(name);
  }

  public static boolean isAssociatedWithNodeCoreLibrary(@NotNull PsiFile file) {
    VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    return virtualFile != null && isAssociatedWithNodeCoreLibrary(file.getProject(), virtualFile);
  }

  /** The file lies in a folder (or the project, for a null folder) that the core library is associated with. */
  public static boolean isAssociatedWithNodeCoreLibrary(@NotNull Project project, @NotNull VirtualFile file) {
    for (VirtualFile mapped : JSLibraryManager.getInstance(project).getLibraryMappings().getMappingsByLibraryName(LIBRARY_NAME)) {
      if (mapped == null) return true;
      for (VirtualFile dir = file; dir != null; dir = dir.getParent()) {
        if (dir.equals(mapped)) return true;
      }
    }
    return false;
  }
}
