/*
 * Keeps the application-wide list of remote Node.js interpreter settings and persists it as XML,
 * one child element per interpreter keyed by its SDK id. Every access to the list goes through
 * myLock, and readers get unmodifiable snapshot copies, so saving, SSH updates and credential
 * handling never iterate the live list. The constructor ties an SSH-config listener and a
 * credential-type extension listener to this service's lifetime. Both listeners reapply changes to
 * each stored interpreter.
 */
package com.jetbrains.nodejs.remote;

import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.extensions.ExtensionPointListener;
import com.intellij.openapi.extensions.PluginDescriptor;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.ext.CredentialsManager;
import com.intellij.ssh.config.unified.SshConfigManager;
import com.jetbrains.plugins.remotesdk.RemoteSdkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

@State(name = "NodeJSRemoteInterpreters", storages = @Storage("nodeJsRemoteInterpreters.xml"))
public class NodeRemoteInterpreters implements PersistentStateComponent<Element>, Disposable {
  /**
   * Attribute carrying each interpreter's SDK id: getState writes it on every child, and loadState
   * ignores children that lack it.
   */
  @NonNls public static final String INTERPRETER_PATH = "node-remote-interpreter";
  /**
   * Guarded by myLock and never handed out directly; getInterpreters returns copies.
   */
  private final List<NodeJSRemoteSdkAdditionalData> myInterpreters;
  private final Object myLock = new Object();

  public NodeRemoteInterpreters() {
    myInterpreters = new ArrayList<>();
    // The connection is parented to this Disposable, so the subscription ends when the service is
    // disposed.
    ApplicationManager.getApplication().getMessageBus().connect(this).subscribe(SshConfigManager.SSH_CONFIGS, new SshConfigManager.Listener() {
      @Override
      public void sshConfigsChanged() {
        SshConfigManager manager = SshConfigManager.getInstance(null);
        // This walks a copy of the list taken under myLock, like the other accessors.
        for (NodeJSRemoteSdkAdditionalData interpreter : getInterpreters()) {
          RemoteSdkUtil.updateSshConfigData(interpreter, manager);
        }
      }
    });

    // Registered with this service as parent disposable; a newly added credential type is
    // recognised, and a removed one forgotten, across the interpreters present at that moment.
    CredentialsType.EP_NAME.addExtensionPointListener(new ExtensionPointListener<CredentialsType<?>>() {
      @Override
      public void extensionAdded(@NotNull CredentialsType<?> extension, @NotNull PluginDescriptor pluginDescriptor) {
        CredentialsManager.recogniseCredentialType(getInterpreters().stream(), extension);
      }

      @Override
      public void extensionRemoved(@NotNull CredentialsType<?> extension, @NotNull PluginDescriptor pluginDescriptor) {
        CredentialsManager.forgetCredentialType(getInterpreters().stream(), extension);
      }
    }, this);
  }

  @NotNull
  public static NodeRemoteInterpreters getInstance() {
    return ApplicationManager.getApplication().getService(NodeRemoteInterpreters.class);
  }

  @Override
  public void loadState(@NotNull Element state) {
    // Children are parsed before taking the lock, so the lock is held only for the swap and
    // readers see either the old list or the complete new one.
    List<Element> children = state.getChildren();
    if (children != null) {
      List<NodeJSRemoteSdkAdditionalData> list = new ArrayList<>();
      for (Element child : children) {
        String path = child.getAttributeValue(INTERPRETER_PATH);
        // A child without the attribute is skipped, so a state with children [a(with id),
        // b(without)] loads one interpreter.
        if (path != null) {
          NodeJSRemoteSdkAdditionalData additionalData = NodeJSRemoteSdkAdditionalData.load(child, path);
          list.add(additionalData);
        }
      }
      synchronized (myLock) {
        myInterpreters.clear();
        myInterpreters.addAll(list);
      }
    }
    else synchronized (myLock) {
      myInterpreters.clear();
    }
  }

  @NotNull
  @Override
  public Element getState() {
    List<NodeJSRemoteSdkAdditionalData> interpreters;
    synchronized (myLock) {
      if (myInterpreters.isEmpty()) {
        // An empty list serialises to a bare root element with the same name as the non-empty
        // case.
        return new Element("node-remote-interpreters");
      }
      else {
        // Copying under the lock lets the save calls below run without holding it.
        interpreters = new ArrayList<>(myInterpreters);
      }
    }
    Element rootElement = new Element("node-remote-interpreters");
    for (NodeJSRemoteSdkAdditionalData interpreter : interpreters) {
      Element interpreterElement = new Element("interpreter");
      rootElement.addContent(interpreterElement);
      // The id attribute is set first, then the interpreter writes its own data into the same
      // element, which loadState reads back by that id.
      interpreterElement.setAttribute(INTERPRETER_PATH, interpreter.getSdkId());
      interpreter.save(interpreterElement);
    }
    return rootElement;
  }

  public boolean isEmpty() {
    synchronized (myLock) {
      return myInterpreters.isEmpty();
    }
  }

  public List<NodeJSRemoteSdkAdditionalData> getInterpreters() {
    synchronized (myLock) {
      // Later add or delete calls do not affect a returned list, and callers cannot modify it.
      return Collections.unmodifiableList(new ArrayList<>(myInterpreters));
    }
  }

  public void add(@NotNull NodeJSRemoteSdkAdditionalData data) {
    synchronized (myLock) {
      // No duplicate check: the same id can be added twice, and delete then removes only the first
      // match.
      myInterpreters.add(data);
    }
  }

  public boolean delete(@NotNull String id) {
    // Both sides are normalised to forward slashes, so deleting "C:\node" matches a stored
    // "C:/node"; the method returns true after the first removal.
    String systemIndependentId = FileUtil.toSystemIndependentName(id);
    synchronized (myLock) {
      for (Iterator<NodeJSRemoteSdkAdditionalData> iterator = myInterpreters.iterator();
           iterator.hasNext(); ) {
        NodeJSRemoteSdkAdditionalData data = iterator.next();
        if (Objects.equals(FileUtil.toSystemIndependentName(data.getSdkId()), systemIndependentId)) {
          iterator.remove();
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void dispose() {
  }
}
