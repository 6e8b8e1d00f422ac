// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManager {
  private static final java.util.Map<Project, FileEditorManager> instances = new java.util.WeakHashMap<>();
  private final java.util.Set<VirtualFile> myOpenFiles = new java.util.LinkedHashSet<>();

  /** The project's one manager, kept. */
  public static FileEditorManager getInstance(Project project) {
    synchronized (instances) {
      return instances.computeIfAbsent(project, p -> {
        FileEditorManager manager = new com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl();
        manager.myProject = p;
        return manager;
      });
    }
  }

  private Project myProject;

  public Project getProject() {
    return myProject;
  }

  /** The stand-in host has no editors: the file is kept as open. */
  public synchronized void openFile(VirtualFile file, boolean focusEditor) {
    myOpenFiles.add(file);
  }

  public com.intellij.openapi.editor.Editor getSelectedTextEditor() {
    return null;
  }

  public synchronized VirtualFile[] getOpenFiles() {
    return myOpenFiles.toArray(VirtualFile.EMPTY_ARRAY);
  }

  public FileEditor[] getEditors(VirtualFile file) {
    return new FileEditor[0];
  }

  public synchronized boolean isFileOpen(VirtualFile file) {
    return myOpenFiles.contains(file);
  }

  public FileEditor[] getSelectedEditors() {
    return new FileEditor[0];
  }

  public FileEditor getSelectedEditor(VirtualFile file) {
    return null;
  }

  /**
   * This stub never makes editors, so this method and the other editor getters give none. The
   * platform opens editors and returns them.
   */
  public java.util.List<FileEditor> openEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    return java.util.Collections.emptyList();
  }

  /**
   * Unlike the two-argument openFile, this overload doesn't add the file to the open files.
   */
  public FileEditor[] openFile(VirtualFile file, boolean focusEditor, boolean searchForOpen) {
    return new FileEditor[0];
  }

  public FileEditor[] getAllEditors(VirtualFile file) {
    return new FileEditor[0];
  }

  public FileEditor[] getAllEditors() {
    return new FileEditor[0];
  }

  public com.intellij.openapi.editor.Editor openTextEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    return null;
  }

  /** The file is no longer open; the listeners hear that an open one closed. */
  public void closeFile(VirtualFile file) {
    boolean wasOpen;
    synchronized (this) {
      wasOpen = myOpenFiles.remove(file);
    }
    // The event goes out only after the removal, on the application's message bus. The platform
    // publishes it on the project's bus and also sends the before-close event.
    if (wasOpen) {
      com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus()
        .syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(this, file);
    }
  }

  public VirtualFile[] getSelectedFiles() {
    return new VirtualFile[0];
  }

  public FileEditor getSelectedEditor() {
    return null;
  }

  public void setSelectedEditor(VirtualFile file, String fileEditorProviderId) {
  }

  private final java.util.Map<FileEditor, java.util.List<javax.swing.JComponent>> myBottomComponents = new java.util.HashMap<>();

  /** A component under the editor (a panel that tells of a failure). */
  public synchronized void addBottomComponent(FileEditor editor, javax.swing.JComponent component) {
    myBottomComponents.computeIfAbsent(editor, e -> new java.util.ArrayList<>()).add(component);
  }

  public synchronized void removeBottomComponent(FileEditor editor, javax.swing.JComponent component) {
    java.util.List<javax.swing.JComponent> list = myBottomComponents.get(editor);
    if (list != null) list.remove(component);
  }

  public synchronized java.util.List<javax.swing.JComponent> getBottomComponents(FileEditor editor) {
    return new java.util.ArrayList<>(myBottomComponents.getOrDefault(editor, java.util.List.of()));
  }
}
