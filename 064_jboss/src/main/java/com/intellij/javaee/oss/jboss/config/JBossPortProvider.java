package com.intellij.javaee.oss.jboss.config;

import org.jetbrains.annotations.Nullable;

import java.io.File;

/** One place a port may be declared in: the port it declares, else null, and the file it reads. */
public interface JBossPortProvider {
  @Nullable
  Integer getPort();

  File getConfigFile();
}
