/*
 * Builds a plain-text section for a troubleshooting report that lists three application-wide rsync
 * settings: the arguments, the executable path and the shell path. collectInfo writes into a fresh
 * buffer. collectRsyncSettings is public and static, so other code can append the same section to
 * its own output.
 */
package com.intellij.ssh.rsync;

import com.intellij.openapi.project.Project;
import com.intellij.ssh.SshBundle;
import com.intellij.troubleshooting.TroubleInfoCollector;

import org.jetbrains.annotations.NotNull;

public class RsyncTroubleInfoCollector implements TroubleInfoCollector {
  @NotNull
  @Override
  public String collectInfo(@NotNull Project project) {
    // 2000 is only the initial capacity; the builder grows if the settings are longer.
    StringBuilder result = new StringBuilder(2000);
    collectRsyncSettings(project, result);
    return result.toString();
  }

  public static void collectRsyncSettings(@NotNull Project project, @NotNull StringBuilder output) {
    // Writes a header line shaped like "=====title=====" and ends it with a newline.
    output.append("=====").append(SshBundle.message("configurable.RsyncConfigurable.settings")).append("=====\n");
    RsyncService rsyncService = RsyncService.getInstance();
    appendSetting(output, SshBundle.message("rsync.settings.label.rsync.arguments"), rsyncService.getOptions());
    appendSetting(output, SshBundle.message("rsync.settings.label.rsync.executable.path"), rsyncService.getRsyncPath());
    appendSetting(output, SshBundle.message("rsync.settings.label.shell.executable.path"), rsyncService.getShellPath());
  }

  private static void appendSetting(StringBuilder result, String title, String text) {
    // Each setting becomes one "title : value" line; StringBuilder writes a null value as the text
    // "null".
    result.append(title).append(" : ").append(text).append("\n");
  }

  @Override
  public String toString() {
    // The collector's text form is the localized display name of the rsync configurable.
    return SshBundle.message("configurable.RsyncConfigurable.display.name");
  }
}
