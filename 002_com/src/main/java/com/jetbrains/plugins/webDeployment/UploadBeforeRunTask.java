/*
 * Before-run task that records which deployment server or group to upload to and which local roots
 * to upload. writeExternal stores these as JDOM child elements: one each for server id, server
 * name and group name, plus one path element per root. readExternal reads them back, and a group
 * name takes precedence over the server fields.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.ui.config.ServerOrGroup;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UploadBeforeRunTask extends BeforeRunTask<UploadBeforeRunTask> {
  @NonNls private static final String SERVER_ID = "server_id";
  @NonNls private static final String SERVER_NAME = "server_name";
  @NonNls private static final String GROUP_NAME = "group_name";
  private static final String PATH = "path";

  private final ServerOrGroup myServerOrGroup = new ServerOrGroup();
  private final List<String> myRoots = new ArrayList<>();

  public UploadBeforeRunTask() {
    super(UploadBeforeRunTaskProvider.ID);
  }

  @Override
  public void writeExternal(@NotNull Element element) {
    super.writeExternal(element);

    // All three tags are written whether a server or a group is chosen; readExternal decides which
    // one applies.
    write(element, SERVER_ID, myServerOrGroup.getServerId());
    write(element, SERVER_NAME, myServerOrGroup.getServerName());
    write(element, GROUP_NAME, myServerOrGroup.getGroupName());

    for (String root : myRoots) {
      write(element, PATH, root);
    }
  }

  private static void write(@NotNull Element element, String name, String value) {
    final Element groupNameChild = new Element(name);
    groupNameChild.addContent(value);
    element.addContent(groupNameChild);
  }

  @Override
  public void readExternal(@NotNull Element element) {
    super.readExternal(element);

    // Cleared first, so reading into an existing task replaces its roots instead of appending to
    // them.
    myRoots.clear();
    for (Object o : element.getChildren(PATH)) {
      myRoots.add(((Element)o).getText());
    }
    final String serverId = get(SERVER_ID, element);
    final String serverName = get(SERVER_NAME, element);
    final String groupName = get(GROUP_NAME, element);
    myServerOrGroup.clean();
    // A non-empty group name wins and the server id and name are ignored; otherwise the server
    // fields are set, even if both are null.
    if (groupName != null) {
      myServerOrGroup.setGroup(groupName);
    } else {
      myServerOrGroup.setServer(serverId, serverName);
    }
  }

  @Nullable
  private static String get(final String tagName, final Element element) {
    final Element serverIdChild = element.getChild(tagName);
    if (serverIdChild != null) {
      // nullize turns empty text into null, so an empty tag counts the same as a missing one.
      return StringUtil.nullize(serverIdChild.getText());
    }
    return null;
  }

  public List<String> getRoots() {
    // Returns the task's own list, so callers' changes show up in the next writeExternal.
    return myRoots;
  }

  public ServerOrGroup getServerOrGroup() {
    return myServerOrGroup;
  }

  public void setServerOrGroup(@NotNull ServerOrGroup serverOrGroup) {
    // Copies into the task's own ServerOrGroup instead of replacing the final field.
    myServerOrGroup.copy(serverOrGroup);
  }
}
