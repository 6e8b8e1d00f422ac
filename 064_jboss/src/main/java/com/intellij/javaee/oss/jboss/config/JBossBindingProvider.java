package com.intellij.javaee.oss.jboss.config;

import com.intellij.javaee.oss.server.JavaeeServerModel;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** A source of binding sets (a binding manager's configuration): the current set, all sets, and a port of the current set. */
public interface JBossBindingProvider {
  @Nullable
  String getCurrentBindingSetName();

  @Nullable
  List<JBossBindingSet> getBindingSets();

  @Nullable
  Integer getPort(JBossPortHandler portHandler, JavaeeServerModel model);

  /** The stamp of the files it reads. */
  long getStamp();
}
