/*
 * Builds a plain-text troubleshooting report of the project's deployment settings for the IDE's
 * trouble-info collection. collectInfo creates a buffer and delegates to collectDeployment, which
 * writes a section header and the default server. It then walks the grouped server list and hands
 * each server to writeServerStatus, framing multi-server groups with their own header and footer.
 * When additionalSettings is true, global publish options and per-protocol advanced options are
 * written as well. Every line comes from the small append helpers, which fix the "label : value"
 * format and quote paths, URLs and mappings.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.troubleshooting.TroubleInfoCollector;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.ExcludedPath;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeploymentTroubleInfoCollector implements TroubleInfoCollector {

  @Override
  @NotNull
  public String collectInfo(@NotNull final Project project) {
    // The capacity of 2000 is only an initial sizing hint; the builder grows if the report is
    // longer.
    final StringBuilder output = new StringBuilder(2000);
    // Passes true, so the report includes the global additional settings and each remote server's
    // advanced options; other callers of the public static method can pass false to get only the
    // server list.
    collectDeployment(project, output, true);
    return output.toString();
  }

  @Override
  public String toString() {
    // Returns the localized section title rather than the default object identity string.
    return WDBundle.message("trouble.info.deployment");
  }

  public static void collectDeployment(@NotNull final Project project,
                                       @NotNull final StringBuilder output,
                                       final boolean additionalSettings) {
    // The header is written even when the plugin check below fails, so in that case the report
    // holds only this one line.
    output.append("=====").append(WDBundle.message("trouble.info.deployment.deployment.settings")).append("=====\n");
    PluginId id = PluginId.getId("com.jetbrains.plugins.webDeployment");
    IdeaPluginDescriptor ideaPluginDescriptor = PluginManagerCore.getPlugin(id);
    // All three conditions must hold: the plugin is installed, its descriptor is found, and it is
    // enabled. The null check also keeps isEnabled from being called on a missing descriptor.
    if (PluginManagerCore.isPluginInstalled(id) && ideaPluginDescriptor != null && ideaPluginDescriptor.isEnabled()) {
      final PublishConfig publishConfig = PublishConfig.getInstance(project);
      final List<WebServerGroupingWrap> groupedServers = GroupedServersConfigManager.getInstance(project).getGroupedServers();
      appendEntry(WDBundle.message("trouble.info.default.server"), publishConfig.getDefaultServerOrGroupName(), output);
      for (WebServerGroupingWrap serverGroupingWrap : groupedServers) {
        // A single-server wrapper is printed directly with no group framing. Any other wrapper is
        // treated as a group: it gets a "** group name **" header, its project-level flag, one
        // block per member server, and a closing line of asterisks.
        if(serverGroupingWrap.isSingleServer()){
          writeServerStatus(output, additionalSettings, publishConfig, serverGroupingWrap.getAsSingleServer());
        }
        else{
          output.append("** ").append(WDBundle.message("trouble.info.group")).append(serverGroupingWrap.getName()).append(" **\n");
          appendEntry(WDBundle.message("trouble.info.project.level"), serverGroupingWrap.isProjectLevel(), output);
          for(WebServerConfig serverConfig : serverGroupingWrap.getServers()){
            writeServerStatus(output, additionalSettings, publishConfig, serverConfig);
          }
          output.append("*********\n");
        }
      }
      // Global options are printed once after all servers, not per server.
      if (additionalSettings) {
        output.append("=====").append(WDBundle.message("trouble.info.additional.settings")).append("=====\n");
        appendEntry(WDBundle.message("trouble.info.exclude.items.by.name"), publishConfig.getExcludeMask(), output);
        appendEntry(WDBundle.message("trouble.info.operations.logging"), publishConfig.getTraceLevel().name(), output);
        appendEntry(WDBundle.message("trouble.info.stop.operation.on.the.first.error"), publishConfig.isStopOnFirstError(), output);
        appendEntry(WDBundle.message("trouble.info.overwrite.up.to.date.files"), publishConfig.isOverwriteAll(), output);
        appendEntry(WDBundle.message("trouble.info.preserve.file.timestamps"), publishConfig.isPreserveTimestamps(), output);
        appendEntry(WDBundle.message("trouble.info.delete.target.items.when.source.do.not.exist"), publishConfig.isDeleteMissingItems(), output);
        appendEntry(WDBundle.message("trouble.info.create.empty.directories"), publishConfig.isCreateEmptyDirectories(), output);
        appendEntry(WDBundle.message("trouble.info.prompt.when.overwriting.or.deleting.local.items"), publishConfig.isPromptOnLocalOverwrite(), output);
        appendEntry(WDBundle.message("trouble.info.upload.changed.files.automatically"), publishConfig.getAutoUploadState().getPresentableName(), output);
        appendEntry(WDBundle.message("trouble.info.upload.external.changes"), publishConfig.isAutoUploadExternalChanges(), output);
        appendEntry(WDBundle.message("trouble.info.upload.delete"), publishConfig.isRemoteFilesAllowedToDisappearOnAutoupload(), output);
        appendEntry(WDBundle.message("trouble.info.override.default.permissions.on.files"), publishConfig.getFilePermissions(), output);
        appendEntry(WDBundle.message("trouble.info.override.default.permissions.on.folders"), publishConfig.getFolderPermissions(), output);
        appendEntry(WDBundle.message("trouble.info.warn.when.uploading.over.newer.file"), publishConfig.getPromptOnRemoteOverwrite().name(), output);
        appendEntry(WDBundle.message("trouble.info.notify.of.remote.changes"), publishConfig.isNotifyRemoteChanges(), output);
      }
    }
  }

  private static void writeServerStatus(@NotNull StringBuilder output,
                                        boolean additionalSettings,
                                        PublishConfig publishConfig,
                                        WebServerConfig serverInfo) {
    // The dashed line opens each server block, so several servers inside one group stay visually
    // separated.
    output.append("------------------------\n");
    final FileTransferConfig config = serverInfo.getFileTransferConfig();
    appendEntry(WDBundle.message("trouble.info.server.name"), serverInfo.getName(), output);
    appendEntry(WDBundle.message("trouble.info.server.type"), config.getAccessType().getTitle(), output);
    appendEntry(WDBundle.message("trouble.info.project.level"), serverInfo.isProjectLevel(), output);
    appendEntry(WDBundle.message("trouble.info.host"), config.getHost(), output);
    appendEntry(WDBundle.message("trouble.info.port"), config.getPort(), output);
    // The root path and URL are wrapped in quotes, so an empty value or surrounding spaces stay
    // visible in the report.
    appendEscapedEntry(WDBundle.message("trouble.info.root.path"), config.getRootFolder(), output);
    appendEscapedEntry(WDBundle.message("trouble.info.web.url"), serverInfo.getUrl(), output);
    final List<DeploymentPathMapping> pathMappings = publishConfig.getPathMappings(serverInfo.getId());
    // A label with an empty value serves as a heading, and the quoted pairs follow on their own
    // lines. With no mappings, the heading line ends in " : " and nothing follows it.
    appendEntry(WDBundle.message("trouble.info.mappings"), "", output);
    for (DeploymentPathMapping pathMapping : pathMappings) {
      appendEscapedMappingEntry(pathMapping.getLocalPath(), pathMapping.getDeployPath(), output);
    }
    appendEntry(WDBundle.message("trouble.info.excluded.paths"), "", output);
    final List<ExcludedPath> excludedPaths = publishConfig.getExcludedPaths(serverInfo.getId());
    for (ExcludedPath excludedPath : excludedPaths) {
      // Excluded paths reuse the pair format with an empty right side, so a path /tmp prints as
      // "/tmp" : "".
      appendEscapedMappingEntry(excludedPath.getPath(), "", output);
    }
    final AccessType serverType = serverInfo.getFileTransferConfig().getAccessType();
    // Advanced options are written only when requested and the access type is neither LOCAL nor
    // MOUNT. SFTP, FTP and FTPS each add their own lines, and FTP and FTPS share the passive-mode
    // group below. The encoding, connection limit and keep-alive lines after these checks are
    // written for every remote type that reaches this branch.
    if (additionalSettings && serverType != AccessType.LOCAL && serverType != AccessType.MOUNT) {
      if (serverType == AccessType.SFTP) {
        appendEntry(WDBundle.message("trouble.info.auth.type"), serverInfo.getFileTransferConfig().getAuthType().toString(), output);
        appendEntry(WDBundle.message("trouble.info.ignore.info.messages"), config.getAdvancedOptions().isMuteSftpMessages(), output);
      }
      if (serverType == AccessType.FTP) {
        appendEntry(WDBundle.message("trouble.info.compatibility.mode"), config.getAdvancedOptions().isCompatibilityMode(), output);
      }
      if (serverType == AccessType.FTPS) {
        appendEntry(WDBundle.message("trouble.info.protect.data.chanel"),
                    config.getAdvancedOptions().getDataChannelProtectionLevel().getPresentableValue(),
                    output);
        appendEntry(WDBundle.message("trouble.info.ftps.enabled.protocols"), config.getAdvancedOptions().getEnabledFtpsProtocols(), output);
      }
      if (serverType == AccessType.FTP || serverType == AccessType.FTPS) {
        appendEntry(WDBundle.message("trouble.info.passive.mode"), config.getAdvancedOptions().isPassiveMode(), output);
        appendEntry(WDBundle.message("trouble.info.show.and.process.hidden.files"), config.getAdvancedOptions().isShowHiddenFiles(),
                    output);
        appendEntry(WDBundle.message("trouble.info.retrieve.accurate.files.timestamps"), config.getAdvancedOptions().getAccurateTimestamps().name(),
                    output);
        appendEntry(WDBundle.message("trouble.info.use.keep.alive.command"), config.getAdvancedOptions().getKeepAliveFtpCommand().getCommand(),
                    output);
        appendEntry(WDBundle.message("trouble.info.always.use.list.command"), config.getAdvancedOptions().isForceListCommand(), output);
      }
      appendEntry(WDBundle.message("trouble.info.control.encoding"), config.getAdvancedOptions().getControlEncoding(), output);
      final int connections = config.getAdvancedOptions().getMaxConnections();
      // Integer.MAX_VALUE is reported as 0; any other count is printed as is. For example, 4
      // prints 4.
      appendEntry(WDBundle.message("trouble.info.limit.concurrent.connections"), connections == Integer.MAX_VALUE ? 0 : connections, output);
      // Integer division truncates the timeout, so 30000 prints 30 and 1500 prints 1.
      appendEntry(WDBundle.message("trouble.info.send.keep.alive.messages.each.s"), config.getAdvancedOptions().getKeepAliveTimeout() / 1000,
                  output);
    }
  }

  /**
   * Every report line goes through this format. StringBuilder prints a null label or value as the
   * text "null" rather than failing.
   */
  public static void appendEntry(@Nullable String label, @Nullable String value, @NotNull StringBuilder output) {
    output.append(label).append(" : ").append(value).append("\n");
  }

  /**
   * The int and boolean overloads convert through String.valueOf, so true prints as "true" and 21
   * as "21".
   */
  private static void appendEntry(@Nullable String label, int value, @NotNull StringBuilder output) {
    appendEntry(label, String.valueOf(value), output);
  }

  private static void appendEntry(@Nullable String label, boolean value, @NotNull StringBuilder output) {
    appendEntry(label, String.valueOf(value), output);
  }

  /**
   * Puts the value inside double quotes without changing its characters, so /var/www becomes label
   * : "/var/www".
   */
  private static void appendEscapedEntry(@Nullable String label, @Nullable String value, @NotNull StringBuilder output) {
    output.append(label).append(" : \"").append(value).append("\"\n");
  }

  /**
   * Writes no label; both sides are quoted, for example "/src" : "/www/src".
   */
  private static void appendEscapedMappingEntry(@Nullable String key, @Nullable String value, @NotNull StringBuilder output) {
    output.append("\"").append(key).append("\" : \"").append(value).append("\"\n");
  }
}
