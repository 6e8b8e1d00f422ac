package com.intellij.database.run.actions;

import com.intellij.database.console.client.DatabaseSessionClientWithFile;
import com.intellij.util.ArrayUtil;

/** Detaching a console (a client with a file) from its session. */
public final class DetachClientAction {
  private DetachClientAction() {
  }

  public static boolean canDetach(DatabaseSessionClientWithFile client) {
    return ArrayUtil.contains(client, client.getSession().getClients());
  }

  public static void detach(DatabaseSessionClientWithFile client) {
    client.getSession().detach(client);
  }
}
