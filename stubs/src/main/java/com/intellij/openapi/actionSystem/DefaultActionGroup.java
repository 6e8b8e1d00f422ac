// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> actions = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(List<? extends AnAction> actions) {
    this.actions.addAll(actions);
  }

  public DefaultActionGroup(AnAction... actions) {
    this.actions.addAll(java.util.Arrays.asList(actions));
  }

  public DefaultActionGroup(String shortName, boolean popup) {
    super(shortName, popup);
  }

  public static DefaultActionGroup createPopupGroup(java.util.function.Supplier<String> shortName) {
    return new DefaultActionGroup(shortName.get(), true);
  }

  public void removeAll() {
    actions.clear();
  }

  /** Adds the actions; those the stand-in host does not have (their lookup gave null) are left out. */
  public void addAll(AnAction... actions) {
    for (AnAction action : actions) add(action);
  }

  public void addAll(java.util.Collection<? extends AnAction> actions) {
    this.actions.addAll(actions);
  }

  public void addAll(ActionGroup group) {
    this.actions.addAll(java.util.Arrays.asList(group.getChildren(null)));
  }


  /** Adds the action; one the stand-in host does not have (its lookup gave null) is left out. */
  public void add(AnAction action) {
    if (action != null) actions.add(action);
  }

  public void remove(AnAction action) {
    actions.remove(action);
  }

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return getChildActionsOrStubs();
  }

  public AnAction[] getChildActionsOrStubs() {
    return actions.toArray(new AnAction[0]);
  }

  public ActionInGroup addAction(AnAction action) {
    add(action);
    return new ActionInGroup(this, action);
  }

  private final java.util.Set<AnAction> mySecondary = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

  /** A secondary action shows in the group's overflow menu. */
  public void setAsPrimary(AnAction action, boolean isPrimary) {
    if (isPrimary) mySecondary.remove(action);
    else mySecondary.add(action);
  }

  public boolean isPrimary(AnAction action) {
    return !mySecondary.contains(action);
  }

  public void addSeparator() {
    add(new Separator());
  }

  /** Adds the action where the constraints say; the stand-in places it first or last only. */
  public void add(AnAction action, Constraints constraints) {
    if (constraints.myAnchor == Anchor.FIRST) actions.add(0, action);
    else actions.add(action);
  }

  public void addAction(AnAction action, Constraints constraints) {
    add(action, constraints);
  }

  public int getChildrenCount() {
    return actions.size();
  }
}
