/*
 * Builds value transfers that copy container settings onto a docker-java CreateContainerCmd, from
 * two sources: a UI-side DockerAgentContainerConfigImpl and a CreateContainerCmdConfig. A
 * ValuesMerge pairs a FromUiValuesTransfer with a CreateContainerCmdTransfer, and deploy and
 * update merges differ only in the replaceNotCombineArrays flag handed to the array merges. Both
 * halves get the same optional bindsAdjuster, and a null adjuster becomes identity. HostConfig
 * values are written onto the command's HostConfig, which is attached lazily on the first write.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.command.CreateContainerCmd;
import com.github.dockerjava.api.model.Bind;
import com.github.dockerjava.api.model.ExposedPort;
import com.github.dockerjava.api.model.HostConfig;
import com.github.dockerjava.api.model.Link;
import com.github.dockerjava.api.model.PortBinding;
import com.github.dockerjava.api.model.Ports;
import com.github.dockerjava.api.model.Volume;
import com.github.dockerjava.api.model.VolumesFrom;
import com.github.dockerjava.core.command.CreateContainerCmdImpl;
import com.intellij.docker.agent.settings.DockerLabel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CreateContainerCmdValueTransfers {
  /**
   * Passes false as replaceNotCombineArrays; that flag reaches every mergeArrays and
   * mergeHostConfigArrays call in FromUiValuesTransfer.
   */
  public static ValueTransfer.ValuesMerge<DockerAgentContainerConfigImpl, CreateContainerCmdConfig, CreateContainerCmd> createMergeForDeploy(
    Function<Bind[], Bind[]> bindsAdjuster) {
    return doCreateMerge(false, bindsAdjuster);
  }

  /**
   * Same as createMergeForDeploy except that replaceNotCombineArrays is true.
   */
  public static ValueTransfer.ValuesMerge<DockerAgentContainerConfigImpl, CreateContainerCmdConfig, CreateContainerCmd> createMergeForUpdate(
    Function<Bind[], Bind[]> bindsAdjuster) {
    return doCreateMerge(true, bindsAdjuster);
  }

  private static ValueTransfer.ValuesMerge<DockerAgentContainerConfigImpl, CreateContainerCmdConfig, CreateContainerCmd> doCreateMerge(
    boolean replaceNotCombineArrays, Function<Bind[], Bind[]> bindsAdjuster) {
    // One bindsAdjuster feeds both halves, so binds built from the UI config and binds copied from
    // a command config's HostConfig are adjusted by the same function.
    return new ValueTransfer.ValuesMerge<>(new FromUiValuesTransfer(replaceNotCombineArrays, bindsAdjuster),
                                           createContainerCmdValueTransfer(bindsAdjuster));
  }

  /**
   * Public on its own so a CreateContainerCmdConfig can be copied onto a command without the UI
   * half of the merge.
   */
  public static ValueTransfer<CreateContainerCmdConfig, CreateContainerCmd> createContainerCmdValueTransfer(
    Function<Bind[], Bind[]> bindsAdjuster) {
    return new CreateContainerCmdTransfer(bindsAdjuster);
  }

  /**
   * Registers one getter/setter pair per HostConfig property, so only the properties listed here
   * reach the target; a HostConfig property without a pair here is not copied.
   */
  static class HostConfigValueTransfer extends ValueTransfer.CompositeTransfer<HostConfig, HostConfig> {
    HostConfigValueTransfer(Function<Bind[], Bind[]> bindsAdjuster) {
      // Lets callers pass null instead of an adjuster.
      bindsAdjuster = bindsAdjuster == null ? Function.identity() : bindsAdjuster;
      Function<HostConfig, Bind[]> getBinds = HostConfig::getBinds;
      // The adjuster is composed into the getter, so it receives whatever getBinds returns, null
      // included, and the setter gets the adjusted array.
      mapIfNotNull(getBinds.andThen(bindsAdjuster), HostConfig::setBinds);
      mapIfNotNull(HostConfig::getBlkioWeight, HostConfig::withBlkioWeight);
      mapIfNotNull(HostConfig::getBlkioWeightDevice, HostConfig::withBlkioWeightDevice);
      mapIfNotNull(HostConfig::getBlkioDeviceReadBps, HostConfig::withBlkioDeviceReadBps);
      mapIfNotNull(HostConfig::getBlkioDeviceWriteBps, HostConfig::withBlkioDeviceWriteBps);
      mapIfNotNull(HostConfig::getBlkioDeviceReadIOps, HostConfig::withBlkioDeviceReadIOps);
      mapIfNotNull(HostConfig::getBlkioDeviceWriteIOps, HostConfig::withBlkioDeviceWriteIOps);
      mapIfNotNull(HostConfig::getMemorySwappiness, HostConfig::withMemorySwappiness);
      mapIfNotNull(HostConfig::getNanoCPUs, HostConfig::withNanoCPUs);
      mapIfNotNull(HostConfig::getCapAdd, HostConfig::withCapAdd);
      mapIfNotNull(HostConfig::getCapDrop, HostConfig::withCapDrop);
      mapIfNotNull(HostConfig::getContainerIDFile, HostConfig::withContainerIDFile);
      mapIfNotNull(HostConfig::getCpuPeriod, HostConfig::withCpuPeriod);
      mapIfNotNull(HostConfig::getCpuRealtimePeriod, HostConfig::withCpuRealtimePeriod);
      mapIfNotNull(HostConfig::getCpuRealtimeRuntime, HostConfig::withCpuRealtimeRuntime);
      mapIfNotNull(HostConfig::getCpuShares, HostConfig::withCpuShares);
      mapIfNotNull(HostConfig::getCpuQuota, HostConfig::withCpuQuota);
      mapIfNotNull(HostConfig::getCpusetCpus, HostConfig::withCpusetCpus);
      mapIfNotNull(HostConfig::getCpusetMems, HostConfig::withCpusetMems);
      mapIfNotNull(HostConfig::getDevices, HostConfig::withDevices);
      mapIfNotNull(HostConfig::getDeviceCgroupRules, HostConfig::withDeviceCgroupRules);
      mapIfNotNull(HostConfig::getDeviceRequests, HostConfig::withDeviceRequests);
      mapIfNotNull(HostConfig::getDiskQuota, HostConfig::withDiskQuota);
      mapIfNotNull(HostConfig::getDns, HostConfig::withDns);
      mapIfNotNull(HostConfig::getDnsOptions, HostConfig::withDnsOptions);
      mapIfNotNull(HostConfig::getDnsSearch, HostConfig::withDnsSearch);
      mapIfNotNull(HostConfig::getExtraHosts, HostConfig::withExtraHosts);
      mapIfNotNull(HostConfig::getGroupAdd, HostConfig::withGroupAdd);
      mapIfNotNull(HostConfig::getIpcMode, HostConfig::withIpcMode);
      mapIfNotNull(HostConfig::getCgroup, HostConfig::withCgroup);
      mapIfNotNull(HostConfig::getLinks, HostConfig::setLinks);
      mapIfNotNull(HostConfig::getLogConfig, HostConfig::withLogConfig);
      mapIfNotNull(HostConfig::getLxcConf, HostConfig::withLxcConf);
      mapIfNotNull(HostConfig::getMemory, HostConfig::withMemory);
      mapIfNotNull(HostConfig::getMemorySwap, HostConfig::withMemorySwap);
      mapIfNotNull(HostConfig::getMemoryReservation, HostConfig::withMemoryReservation);
      mapIfNotNull(HostConfig::getKernelMemory, HostConfig::withKernelMemory);
      mapIfNotNull(HostConfig::getNetworkMode, HostConfig::withNetworkMode);
      mapIfNotNull(HostConfig::getOomKillDisable, HostConfig::withOomKillDisable);
      mapIfNotNull(HostConfig::getInit, HostConfig::withInit);
      mapIfNotNull(HostConfig::getAutoRemove, HostConfig::withAutoRemove);
      mapIfNotNull(HostConfig::getOomScoreAdj, HostConfig::withOomScoreAdj);
      mapIfNotNull(HostConfig::getPortBindings, HostConfig::withPortBindings);
      mapIfNotNull(HostConfig::getPrivileged, HostConfig::withPrivileged);
      mapIfNotNull(HostConfig::getPublishAllPorts, HostConfig::withPublishAllPorts);
      mapIfNotNull(HostConfig::getReadonlyRootfs, HostConfig::withReadonlyRootfs);
      mapIfNotNull(HostConfig::getRestartPolicy, HostConfig::withRestartPolicy);
      mapIfNotNull(HostConfig::getUlimits, HostConfig::withUlimits);
      mapIfNotNull(HostConfig::getCpuCount, HostConfig::withCpuCount);
      mapIfNotNull(HostConfig::getCpuPercent, HostConfig::withCpuPercent);
      mapIfNotNull(HostConfig::getIoMaximumIOps, HostConfig::withIoMaximumIOps);
      mapIfNotNull(HostConfig::getIoMaximumBandwidth, HostConfig::withIoMaximumBandwidth);
      mapIfNotNull(HostConfig::getVolumesFrom, HostConfig::withVolumesFrom);
      mapIfNotNull(HostConfig::getMounts, HostConfig::withMounts);
      mapIfNotNull(HostConfig::getPidMode, HostConfig::withPidMode);
      mapIfNotNull(HostConfig::getIsolation, HostConfig::withIsolation);
      mapIfNotNull(HostConfig::getSecurityOpts, HostConfig::withSecurityOpts);
      mapIfNotNull(HostConfig::getStorageOpt, HostConfig::withStorageOpt);
      mapIfNotNull(HostConfig::getCgroupParent, HostConfig::withCgroupParent);
      mapIfNotNull(HostConfig::getVolumeDriver, HostConfig::withVolumeDriver);
      mapIfNotNull(HostConfig::getShmSize, HostConfig::withShmSize);
      mapIfNotNull(HostConfig::getPidsLimit, HostConfig::withPidsLimit);
      mapIfNotNull(HostConfig::getRuntime, HostConfig::withRuntime);
      mapIfNotNull(HostConfig::getTmpFs, HostConfig::withTmpFs);
      mapIfNotNull(HostConfig::getUtSMode, HostConfig::withUtSMode);
      mapIfNotNull(HostConfig::getUsernsMode, HostConfig::withUsernsMode);
      mapIfNotNull(HostConfig::getSysctls, HostConfig::withSysctls);
      mapIfNotNull(HostConfig::getConsoleSize, HostConfig::withConsoleSize);
    }
  }

  /**
   * Copies UI-level container settings onto a command, sending host-level values (binds, extra
   * hosts, links, network mode, port bindings, publish-all, volumes-from) into the command's
   * HostConfig and the rest onto the command itself.
   */
  static class FromUiValuesTransfer extends ValueTransfer.CompositeTransfer<DockerAgentContainerConfigImpl, CreateContainerCmd> {
    FromUiValuesTransfer(boolean replaceNotCombineArrays, Function<Bind[], Bind[]> bindsAdjuster) {
      // Same null-to-identity rule as HostConfigValueTransfer, so UI binds and command-config
      // binds are treated alike.
      bindsAdjuster = bindsAdjuster == null ? Function.identity() : bindsAdjuster;
      Function<DockerAgentContainerConfigImpl, Bind[]> createCmdVolumeBindings = DockerAgentContainerConfigImpl::createCmdVolumeBindings;
      // Volume bindings built from the UI config pass through the adjuster before being merged
      // with the binds already on the command's HostConfig.
      mergeHostConfigArrays(
        replaceNotCombineArrays, Bind.class, createCmdVolumeBindings.andThen(bindsAdjuster),
        HostConfig::getBinds, HostConfig::withBinds);
      mapIfNotNull(DockerAgentContainerConfigImpl::getUser, CreateContainerCmd::withUser);
      mapIfNotNull(DockerAgentContainerConfigImpl::getCommand, CreateContainerCmd::withCmd);
      mapIfNotNull(DockerAgentContainerConfigImpl::getEntrypoint, CreateContainerCmd::withEntrypoint);
      // Environment variables are merged on the command itself, not on the HostConfig.
      mergeArrays(
        replaceNotCombineArrays, String.class, DockerAgentContainerConfigImpl::createCmdEnvVars,
        CreateContainerCmd::getEnv, CreateContainerCmd::withEnv);
      mergeHostConfigArrays(
        replaceNotCombineArrays, String.class, DockerAgentContainerConfigImpl::getExtraHosts,
        HostConfig::getExtraHosts, HostConfig::withExtraHosts);
      mergeHostConfigArrays(
        replaceNotCombineArrays, Link.class, DockerAgentContainerConfigImpl::createCmdLinks,
        HostConfig::getLinks, HostConfig::withLinks);
      mapIfNotNull(DockerAgentContainerConfigImpl::getNetworkDisabled, CreateContainerCmd::withNetworkDisabled);
      // Network mode lives on HostConfig, so it goes through mapFromHostConfig, which attaches a
      // HostConfig when the command has none.
      mapFromHostConfig(DockerAgentContainerConfigImpl::getNetworkMode, HostConfig::withNetworkMode);
      // The command stores port bindings as a Ports map, so the existing side is read by
      // flattening it with getPortBindingsArray; the merged PortBinding array is written back
      // through withPortBindings on the command's HostConfig.
      mergeArrays(
        replaceNotCombineArrays, PortBinding.class, DockerAgentContainerConfigImpl::createCmdPortBindingsArray,
        FromUiValuesTransfer::getPortBindingsArray,
        (cmd, array) -> findOrCreateHostConfig(cmd).withPortBindings(array));
      mergeArrays(
        replaceNotCombineArrays, ExposedPort.class, DockerAgentContainerConfigImpl::createCmdExposedPorts,
        CreateContainerCmd::getExposedPorts, CreateContainerCmd::withExposedPorts);
      mapFromHostConfig(DockerAgentContainerConfigImpl::getPublishAllPorts, HostConfig::withPublishAllPorts);
      mergeArrays(
        replaceNotCombineArrays, Volume.class, DockerAgentContainerConfigImpl::createCmdVolumes,
        CreateContainerCmd::getVolumes, CreateContainerCmd::withVolumes);
      mergeHostConfigArrays(
        replaceNotCombineArrays, VolumesFrom.class, DockerAgentContainerConfigImpl::createCmdVolumesFrom,
        HostConfig::getVolumesFrom, HostConfig::withVolumesFrom);
      mapIfNotNull(DockerAgentContainerConfigImpl::getWorkingDir, CreateContainerCmd::withWorkingDir);
      mapIfNotNull(DockerAgentContainerConfigImpl::getContainerName, CreateContainerCmd::withName);
      mapIfNotNull(DockerAgentContainerConfigImpl::getStdinOnce, CreateContainerCmd::withStdInOnce);

      // Labels are merged by hand because the UI holds them as a DockerLabel array while the
      // command holds a String map.
      addValueTransfer(new ValueTransfer<DockerAgentContainerConfigImpl, CreateContainerCmd>() {

        @Override
        public void transferFromTo(DockerAgentContainerConfigImpl source, CreateContainerCmd target) {
          DockerLabel[] sourceLabels = source.getLabels();
          // A null label array leaves the command's labels untouched.
          if (sourceLabels == null) return;

          // An existing label map on the command is reused and changed in place, so labels already
          // on the command survive unless a UI label has the same key.
          Map<String, String> targetLabels = target.getLabels();
          if (targetLabels == null) targetLabels = new HashMap<>();

          for (DockerLabel next : sourceLabels) {
            // Labels with a null key are skipped, and a later label overwrites an earlier one with
            // the same key: target {a=1} plus labels [a=2, b=3, null=x] gives {a=2, b=3}.
            if (next.getKey() != null) targetLabels.put(next.getKey(), next.getValue());
          }

          // Written back even when the map was reused, which also covers the case where a fresh
          // map was created.
          target.withLabels(targetLabels);
        }
      });
    }

    /**
     * Attaches a new empty HostConfig to the command the first time one is needed, then returns
     * whatever the command now holds.
     */
    private static HostConfig findOrCreateHostConfig(CreateContainerCmd cmd) {
      if (cmd.getHostConfig() == null) {
        cmd.withHostConfig(new HostConfig());
      }
      return cmd.getHostConfig();
    }

    // Maps a source value onto the command's HostConfig, creating the HostConfig if absent
    public <V> void mapFromHostConfig(Function<? super DockerAgentContainerConfigImpl, V> getter,
                                      BiConsumer<HostConfig, V> setter) {
      mapIfNotNull(getter, (cmd, value) -> setter.accept(findOrCreateHostConfig(cmd), value));
    }

    private <V> void mergeHostConfigArrays(boolean replaceNotCombine,
                                           Class<? extends V> valueClass,
                                           Function<? super DockerAgentContainerConfigImpl, V[]> sourceGetter,
                                           Function<HostConfig, V[]> hostConfigGetter,
                                           BiConsumer<HostConfig, V[]> hostConfigSetter) {
      // Reading yields null when the command has no HostConfig, so a HostConfig is created only by
      // the setter.
      mergeArrays(
        replaceNotCombine, valueClass, sourceGetter,
        cmd -> Optional.ofNullable(cmd.getHostConfig()).map(hostConfigGetter).orElse(null),
        (cmd, array) -> hostConfigSetter.accept(findOrCreateHostConfig(cmd), array)
      );
    }

    /**
     * Flattens the command's Ports map into one PortBinding per binding, so it can be merged with
     * the flat array the UI config produces.
     */
    private static PortBinding[] getPortBindingsArray(CreateContainerCmd cmd) {
      Ports ports = Optional.ofNullable(cmd.getHostConfig()).map(HostConfig::getPortBindings).orElse(null);
      // Null means the command has no HostConfig or no port bindings; an empty Ports map instead
      // yields an empty array.
      if (ports == null) return null;

      List<PortBinding> result = new LinkedList<>();
      // Order follows the iteration order of the map returned by getBindings.
      for (Map.Entry<ExposedPort, Ports.Binding[]> entry : ports.getBindings().entrySet()) {
        ExposedPort port = entry.getKey();
        Ports.Binding[] bindings = entry.getValue();
        // A port mapped to a null binding array adds nothing; a port with two bindings adds two
        // PortBinding entries sharing that ExposedPort.
        if (bindings != null) {
          for (Ports.Binding next : bindings) {
            result.add(new PortBinding(next, port));
          }
        }
      }
      return result.toArray(new PortBinding[0]);
    }
  }

  /**
   * Copies the fields of a CreateContainerCmdConfig onto a command, one pair per field, and
   * deep-copies its HostConfig through a HostConfigValueTransfer.
   */
  static class CreateContainerCmdTransfer extends ValueTransfer.CompositeTransfer<CreateContainerCmdConfig, CreateContainerCmd> {
    /**
     * Built once per instance and reused for every HostConfig this transfer copies.
     */
    private final ValueTransfer<HostConfig, HostConfig> myHostConfigTransfer;

    CreateContainerCmdTransfer(Function<Bind[], Bind[]> bindsAdjuster) {
      myHostConfigTransfer = new HostConfigValueTransfer(bindsAdjuster);

      mapIfNotNull(CreateContainerCmdImpl::getHostName, CreateContainerCmd::withHostName);
      mapIfNotNull(CreateContainerCmdImpl::getDomainName, CreateContainerCmd::withDomainName);
      mapIfNotNull(CreateContainerCmdImpl::getUser, CreateContainerCmd::withUser);
      mapIfNotNull(CreateContainerCmdImpl::isAttachStdin, CreateContainerCmd::withAttachStdin);
      mapIfNotNull(CreateContainerCmdImpl::isAttachStdout, CreateContainerCmd::withAttachStdout);
      mapIfNotNull(CreateContainerCmdImpl::isAttachStderr, CreateContainerCmd::withAttachStderr);
      mapIfNotNull(CreateContainerCmdImpl::getPortSpecs, CreateContainerCmd::withPortSpecs);
      mapIfNotNull(CreateContainerCmdImpl::isTty, CreateContainerCmd::withTty);
      mapIfNotNull(CreateContainerCmdImpl::isStdinOpen, CreateContainerCmd::withStdinOpen);
      mapIfNotNull(CreateContainerCmdImpl::isStdInOnce, CreateContainerCmd::withStdInOnce);
      mapIfNotNull(CreateContainerCmdImpl::getEnv, CreateContainerCmd::withEnv);
      mapIfNotNull(CreateContainerCmdImpl::getCmd, CreateContainerCmd::withCmd);
      mapIfNotNull(CreateContainerCmdImpl::getHealthcheck, CreateContainerCmd::withHealthcheck);
      mapIfNotNull(CreateContainerCmdImpl::getArgsEscaped, CreateContainerCmd::withArgsEscaped);
      mapIfNotNull(CreateContainerCmdImpl::getEntrypoint, CreateContainerCmd::withEntrypoint);
      mapIfNotNull(CreateContainerCmdImpl::getImage, CreateContainerCmd::withImage);
      mapIfNotNull(CreateContainerCmdImpl::getVolumes, CreateContainerCmd::withVolumes);
      mapIfNotNull(CreateContainerCmdImpl::getWorkingDir, CreateContainerCmd::withWorkingDir);
      mapIfNotNull(CreateContainerCmdImpl::getMacAddress, CreateContainerCmd::withMacAddress);
      mapIfNotNull(CreateContainerCmdImpl::getOnBuild, CreateContainerCmd::withOnBuild);
      mapIfNotNull(CreateContainerCmdImpl::isNetworkDisabled, CreateContainerCmd::withNetworkDisabled);
      mapIfNotNull(CreateContainerCmdImpl::getExposedPorts, CreateContainerCmd::withExposedPorts);
      mapIfNotNull(CreateContainerCmdImpl::getStopSignal, CreateContainerCmd::withStopSignal);
      mapIfNotNull(CreateContainerCmdImpl::getStopTimeout, CreateContainerCmd::withStopTimeout);

      // The command gets a new HostConfig with the listed properties copied into it rather than
      // the source's HostConfig object, so any HostConfig already on the command is replaced, not
      // merged.
      mapIfNotNull(CreateContainerCmdImpl::getHostConfig, (cmd, hostConfig) -> {
        if (hostConfig != null) {
          HostConfig copy = new HostConfig();
          myHostConfigTransfer.transferFromTo(hostConfig, copy);
          cmd.withHostConfig(copy);
        }
      });

      // Labels are merged rather than set, so labels already on the command are kept.
      addValueTransfer(new ValueTransfer<CreateContainerCmdConfig, CreateContainerCmd>() {

        @Override
        public void transferFromTo(CreateContainerCmdConfig source, CreateContainerCmd target) {
          // A null source map leaves the command's labels untouched.
          Map<String, String> sourceLabels = source.getLabels();
          if (sourceLabels == null) return;

          Map<String, String> targetLabels = target.getLabels();
          if (targetLabels == null) targetLabels = new HashMap<>();

          // Source labels win on key clashes: target {a=1, b=2} with source {b=5} gives {a=1,
          // b=5}; the merge runs no matter which replaceNotCombineArrays flag the paired UI
          // transfer uses.
          targetLabels.putAll(sourceLabels);
          target.withLabels(targetLabels);
        }
      });

      // Registered after the HostConfig and label transfers; IPv4, IPv6 and alias values are
      // copied with the same getter/setter pairing as the fields above.
      mapIfNotNull(CreateContainerCmdImpl::getIpv4Address, CreateContainerCmd::withIpv4Address);
      mapIfNotNull(CreateContainerCmdImpl::getIpv6Address, CreateContainerCmd::withIpv6Address);
      mapIfNotNull(CreateContainerCmdImpl::getAliases, CreateContainerCmd::withAliases);
    }
  }
}
