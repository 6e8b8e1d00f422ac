package com.jetbrains.plugins.webDeployment.remoteEdit;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.ui.EditorNotifications;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteDeploymentFileSystem;
import com.jetbrains.plugins.webDeployment.remoteEdit.fs.RemoteVirtualFile;
import com.jetbrains.plugins.webDeployment.remoteEdit.notification.RemoteEditEditorDecorator;
import com.jetbrains.plugins.webDeployment.ui.WebServerToolWindowFactory;
import com.jetbrains.plugins.webDeployment.ui.WebServerToolWindowPanel;
import host.Launcher;
import host.Registry;
import org.apache.commons.vfs2.FileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A server's file opened for editing, through the registered file system, and the server browser's tool window. Reading
 * the file from the server and uploading it back go through the connection pools, behind the licence check (README).
 */
class RemoteEditTest {
  @TempDir
  Path dir;

  @Test
  void anEditedServerFileIsKeptWhileOpenAndAsksToBeUploaded() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Path page = Files.writeString(dir.resolve("index.html"), "<h1>hi</h1>");
    FileObject node = Registry.service(RemoteConnectionManager.class).getManager().resolveFile(page.toUri().toString());
    WebServerConfig config = new WebServerConfig(WebServerConfig.getNextId());
    config.setName("site");
    config.getFileTransferConfig().setAccessType(AccessType.LOCAL);
    Deployable server = Deployable.create(config, project);
    byte[] read = "<h1>hi</h1>".getBytes(StandardCharsets.UTF_8);

    RemoteDeploymentFileSystem fileSystem = (RemoteDeploymentFileSystem)VirtualFileManager.getInstance().getFileSystem("remoteDeploymentFS");
    RemoteVirtualFile file = fileSystem.constructFileByNodeServerAndContent(node, server, read, null, "site");
    String url = RemoteDeploymentFileSystem.constructURL(node, server);
    assertEquals(url, file.getUrl());
    // a file open in no editor is dropped; one that is open is found again by its URL, not made twice
    assertNull(fileSystem.checkAndGetFileIfOpened(url));
    file = fileSystem.constructFileByNodeServerAndContent(node, server, read, null, "site");
    FileEditorManager.getInstance(project).openFile(file, true);
    assertSame(file, fileSystem.constructFileByNodeServerAndContent(node, server, read, null, "site"));
    assertSame(file, fileSystem.checkAndGetFileIfOpened(url));
    // the host looks a file up by the path of its URL
    assertSame(file, fileSystem.findFileByPath(file.getPath()));

    RemoteEditEditorDecorator decorator = Registry.<EditorNotifications.Provider<?>>extensions("com.intellij.editorNotificationProvider").stream()
      .filter(RemoteEditEditorDecorator.class::isInstance).map(RemoteEditEditorDecorator.class::cast).findFirst().orElseThrow();
    assertNull(decorator.createNotificationPanel(file, null, project));
    try (OutputStream out = file.getOutputStream(this)) {
      out.write("<h1>edited</h1>".getBytes(StandardCharsets.UTF_8));
    }
    // saved, the file differs from the server's copy, which is unchanged: its bar offers the upload
    assertEquals("<h1>edited</h1>", new String(file.contentsToByteArray(), StandardCharsets.UTF_8));
    assertTrue(file.isChanged());
    assertFalse(file.isChanged(read));
    assertNotNull(decorator.createNotificationPanel(file, null, project));
    // once uploaded, it is in step with the server
    file.updateLastSyncedContent(file.contentsToByteArray());
    assertFalse(file.isChanged());
    assertNull(decorator.createNotificationPanel(file, null, project));
  }

  @Test
  void closingTheEditorOfAnEditedServerFileAsksAndDropsItOnNo() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    Path page = Files.writeString(dir.resolve("about.html"), "<p>a</p>");
    FileObject node = Registry.service(RemoteConnectionManager.class).getManager().resolveFile(page.toUri().toString());
    WebServerConfig config = new WebServerConfig(WebServerConfig.getNextId());
    config.getFileTransferConfig().setAccessType(AccessType.LOCAL);
    Deployable server = Deployable.create(config, project);
    RemoteDeploymentFileSystem fileSystem = RemoteDeploymentFileSystem.getInstance();
    RemoteVirtualFile file = fileSystem.constructFileByNodeServerAndContent(node, server, "<p>a</p>".getBytes(StandardCharsets.UTF_8), null, "site");
    FileEditorManager.getInstance(project).openFile(file, true);
    try (OutputStream out = file.getOutputStream(this)) {
      out.write("<p>b</p>".getBytes(StandardCharsets.UTF_8));
    }
    // the editor closes with edits not uploaded: the question is asked, the stand-in answers No, and the file is dropped
    FileEditorManager.getInstance(project).closeFile(file);
    assertFalse(FileEditorManager.getInstance(project).isFileOpen(file));
    assertNull(fileSystem.findFileByPath(file.getPath()));
  }

  @Test
  void theServerBrowserToolWindowHoldsItsView() throws Exception {
    Launcher.load();
    var toolWindow = WebServerToolWindowFactory.getWebServerToolWindow(Registry.project());
    assertInstanceOf(WebServerToolWindowPanel.class, toolWindow.getContentManager().getContent(0).getComponent());
  }
}
