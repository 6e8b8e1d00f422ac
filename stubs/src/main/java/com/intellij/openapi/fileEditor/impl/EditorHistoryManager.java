// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The states of the editors of a project's files, by file and provider (kept for the session). */
public class EditorHistoryManager {
  private static final Map<Project, EditorHistoryManager> instances = new ConcurrentHashMap<>();
  private final Map<String, FileEditorState> myStates = new ConcurrentHashMap<>();

  public static EditorHistoryManager getInstance(Project project) {
    return instances.computeIfAbsent(project, p -> new EditorHistoryManager());
  }

  public FileEditorState getState(VirtualFile file, Object provider) {
    return myStates.get(file.getUrl() + "|" + provider.getClass().getName());
  }

  public void setState(VirtualFile file, Object provider, FileEditorState state) {
    myStates.put(file.getUrl() + "|" + provider.getClass().getName(), state);
  }
}
