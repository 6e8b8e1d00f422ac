// Stand-in for the host platform: only what the parts call.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

public class Notification {
  private final String myGroupId;
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;
  private NotificationListener myListener;

  public Notification(String groupId, String title, String content, NotificationType type) {
    this(groupId, title, content, type, null);
  }

  public Notification(String groupId, String title, String content, NotificationType type, NotificationListener listener) {
    myGroupId = groupId;
    myTitle = title;
    myContent = content;
    myType = type;
    myListener = listener;
  }

  public String getGroupId() {
    return myGroupId;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getContent() {
    return myContent;
  }

  public NotificationType getType() {
    return myType;
  }

  public NotificationListener getListener() {
    return myListener;
  }

  private javax.swing.Icon myIcon;

  /** Which of the actions stay in sight when they do not all fit. */
  public enum CollapseActionsDirection { KEEP_LEFTMOST, KEEP_RIGHTMOST }

  private CollapseActionsDirection myCollapseDirection = CollapseActionsDirection.KEEP_RIGHTMOST;
  private String myDropDownText;

  public Notification setCollapseDirection(CollapseActionsDirection direction) {
    myCollapseDirection = direction;
    return this;
  }

  public CollapseActionsDirection getCollapseDirection() {
    return myCollapseDirection;
  }

  public Notification setDropDownText(String text) {
    myDropDownText = text;
    return this;
  }

  public String getDropDownText() {
    return myDropDownText;
  }

  public Notification setIcon(javax.swing.Icon icon) {
    myIcon = icon;
    return this;
  }

  public javax.swing.Icon getIcon() {
    return myIcon;
  }

  public Notification setListener(NotificationListener listener) {
    myListener = listener;
    return this;
  }

  /** Shown notifications are kept for the event log ("notifications" in the registry) and printed. */
  public void notify(Project project) {
    host.Registry.addExtension("notifications", this);
    System.out.println("Notification: " + (myTitle.isEmpty() ? "" : myTitle + ": ") + myContent);
  }

  private Runnable myWhenExpired;
  private boolean myExpired;

  /** Expiring runs the action given last (none for null), once. */
  public void expire() {
    if (myExpired) return;
    myExpired = true;
    if (myWhenExpired != null) myWhenExpired.run();
  }

  public boolean isExpired() {
    return myExpired;
  }

  public Notification whenExpired(Runnable whenExpired) {
    // Each call replaces the earlier action, unlike the platform, which keeps every action given
    // and runs each one on expiry.
    myWhenExpired = whenExpired;
    return this;
  }

  private final java.util.List<com.intellij.openapi.actionSystem.AnAction> myActions = new java.util.ArrayList<>();

  /** The actions are kept, in order, for the notification's links. */
  public Notification addAction(com.intellij.openapi.actionSystem.AnAction action) {
    myActions.add(action);
    return this;
  }

  public java.util.List<com.intellij.openapi.actionSystem.AnAction> getActions() {
    return myActions;
  }
}
