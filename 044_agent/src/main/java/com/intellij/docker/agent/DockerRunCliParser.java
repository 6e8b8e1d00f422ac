/*
 * Turns the options of a container-run command line into settings on a docker-java
 * CreateContainerCmd. parse hands the argument array to the base class's doParse. Each factory
 * method overridden here returns a handler for one Option, together with a setter lambda or method
 * reference that writes the parsed value either onto the command itself or onto its HostConfig.
 * Host-level settings all go through findOrCreateHostConfig, so they share one HostConfig that is
 * created and attached the first time any handler needs it. Logging settings likewise share one
 * LogConfig inside that HostConfig.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.command.CreateContainerCmd;
import com.github.dockerjava.api.model.Bind;
import com.github.dockerjava.api.model.Capability;
import com.github.dockerjava.api.model.Device;
import com.github.dockerjava.api.model.DeviceRequest;
import com.github.dockerjava.api.model.ExposedPort;
import com.github.dockerjava.api.model.HostConfig;
import com.github.dockerjava.api.model.InternetProtocol;
import com.github.dockerjava.api.model.Link;
import com.github.dockerjava.api.model.LogConfig;
import com.github.dockerjava.api.model.LxcConf;
import com.github.dockerjava.api.model.Ports;
import com.github.dockerjava.api.model.RestartPolicy;
import com.github.dockerjava.api.model.Ulimit;
import com.github.dockerjava.api.model.Volume;
import com.github.dockerjava.api.model.VolumesFrom;
import com.intellij.docker.agent.cli.CliParserBase;
import com.intellij.docker.agent.cli.DockerRunCliParserBase;
import com.intellij.docker.agent.fix.FixedBindParser;
import com.intellij.docker.agent.settings.DockerDeviceRequest;
import com.intellij.docker.agent.settings.DockerPortSpec;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.ParseException;
import org.jetbrains.annotations.NotNull;

/**
 * Binds the generic run-option parser to CreateContainerCmd: every handler below receives that
 * command and mutates it in place rather than building a new object.
 */
public class DockerRunCliParser extends DockerRunCliParserBase<CreateContainerCmd> {
  /**
   * Parse a string list of parameters and options (equivalent of main(String[] args) of a Java program, note that there's no command itself).
   * All wrong options or wrong option values should be processed as exceptional situations.
   *
   * @param cmd         the container
   * @param optionsLine list of parameters and options
   * @throws ApiTaskException in case of any exceptional situation
   */
  public void parse(CreateContainerCmd cmd, String[] optionsLine) throws ApiTaskException {
    // Only ParseException and IllegalOptionException are wrapped into ApiTaskException, so callers
    // see one checked exception for malformed command lines and for rejected option values alike.
    try {
      super.doParse(cmd, optionsLine);
    }
    catch (ParseException | IllegalOptionException e) {
      throw new ApiTaskException(e);
    }
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> hostname(Option hostnameOption) {
    // Hostname, user, working dir, MAC address and IP options are stored directly on the command,
    // whereas most other options are written to its HostConfig.
    return new EachValueHandler<>(hostnameOption, CreateContainerCmd::withHostName);
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> user(Option userOption) {
    return new EachValueHandler<>(userOption, CreateContainerCmd::withUser);
  }

  @Override
  protected MemoryOptionHandler<CreateContainerCmd> memory(Option memoryOption) {
    // The memory handlers differ only in the HostConfig setter they call; MemoryOptionHandler
    // turns the option text into the value handed to the lambda, and the lambda just stores it.
    return new MemoryOptionHandler<>(memoryOption, (cmd, value) -> findOrCreateHostConfig(cmd).withMemory(value));
  }

  @Override
  protected MemoryOptionHandler<CreateContainerCmd> memorySwap(Option memorySwapOption) {
    return new MemoryOptionHandler<>(memorySwapOption, (cmd, value) -> findOrCreateHostConfig(cmd).withMemorySwap(value));
  }

  @Override
  protected MemoryOptionHandler<CreateContainerCmd> memorySwappiness(Option memorySwappinessOption) {
    return new MemoryOptionHandler<>(memorySwappinessOption, (cmd, value) -> findOrCreateHostConfig(cmd).withMemorySwappiness(value));
  }

  @Override
  protected MemoryOptionHandler<CreateContainerCmd> shmSize(Option shmSizeOption) {
    return new MemoryOptionHandler<>(shmSizeOption, (cmd, size) -> findOrCreateHostConfig(cmd).withShmSize(size));
  }

  @Override
  protected MemoryOptionHandler<CreateContainerCmd> kernelMemory(Option kernelMemoryOption) {
    return new MemoryOptionHandler<>(kernelMemoryOption, (cmd, size) -> findOrCreateHostConfig(cmd).withKernelMemory(size));
  }

  @Override
  protected MemoryOptionHandler<CreateContainerCmd> memoryReservation(Option memoryReservation) {
    return new MemoryOptionHandler<>(memoryReservation, (cmd, size) -> findOrCreateHostConfig(cmd).withMemoryReservation(size));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> cpusetCpus(Option cpusetCpusOption) {
    return new EachValueHandler<>(cpusetCpusOption, (cmd, value) -> findOrCreateHostConfig(cmd).withCpusetCpus(value));
  }

  @Override
  protected IntegerOptionHandler<CreateContainerCmd> cpuShares(Option cpuSharesOption) {
    return new IntegerOptionHandler<>(cpuSharesOption, (cmd, value) -> findOrCreateHostConfig(cmd).withCpuShares(value));
  }

  @Override
  protected LongOptionHandler<CreateContainerCmd> cpuPeriod(Option cpuPeriodOption) {
    return new LongOptionHandler<>(cpuPeriodOption, (cmd, value) -> findOrCreateHostConfig(cmd).withCpuPeriod(value));
  }

  @Override
  protected LongOptionHandler<CreateContainerCmd> cpuQuota(Option cpuQuotaOption) {
    return new LongOptionHandler<>(cpuQuotaOption, (cmd, quota) -> findOrCreateHostConfig(cmd).withCpuQuota(quota));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> cpusetMems(Option cpusetMems) {
    return new EachValueHandler<>(cpusetMems, (cmd, value) -> findOrCreateHostConfig(cmd).withCpusetMems(value));
  }

  @Override
  protected DoubleOptionHandler<CreateContainerCmd> cpus(Option cpus) {
    // The ratio is converted to a quota over a fixed period rather than stored as a CPU count, so
    // this option sets both CpuPeriod and CpuQuota and can overwrite values from the separate
    // period and quota options.
    return new DoubleOptionHandler<>(cpus, (cmd, ratio) -> {
      // Zero is accepted and yields a quota of 0; only strictly negative ratios are rejected.
      if (ratio < 0) {
        throw new IllegalOptionException("'--cpus' value should not be negative");
      }
      final int DEFAULT_PERIOD = 100000; // period in microseconds
      // The product is narrowed to int before widening to long, so fractions of a microsecond are
      // truncated: 1.5 gives quota 150000, and 0.333333 gives 33333.33 which becomes 33333.
      // Products above Integer.MAX_VALUE are clamped to it by Java's narrowing rule.
      findOrCreateHostConfig(cmd).withCpuPeriod((long)DEFAULT_PERIOD).withCpuQuota((long)(int)(ratio * DEFAULT_PERIOD));
    });
  }

  @Override
  protected IntegerOptionHandler<CreateContainerCmd> blkioWeight(Option blkioWeightOption) {
    return new IntegerOptionHandler<>(blkioWeightOption, (cmd, value) -> findOrCreateHostConfig(cmd).withBlkioWeight(value));
  }

  @Override
  protected BooleanOptionHandler<CreateContainerCmd> oomKillDisable(Option oomKillDisableOption) {
    return new BooleanOptionHandlerImpl<>(
      oomKillDisableOption,
      (cmd, value) -> findOrCreateHostConfig(cmd).withOomKillDisable(value));
  }

  @Override
  protected AttachOptionHandler<CreateContainerCmd> attach(Option attachOption) {
    // Passes one setter per stream so the handler can switch stdin, stdout and stderr attachment
    // independently.
    return new AttachOptionHandler<>(attachOption,
                                   CreateContainerCmd::withAttachStdin,
                                   CreateContainerCmd::withAttachStdout,
                                   CreateContainerCmd::withAttachStderr);
  }

  @Override
  protected BooleanOptionHandler<CreateContainerCmd> detach(Option detachOption) {
    return new BooleanOptionHandler<CreateContainerCmd>(detachOption) {
      @Override
      protected void handleBooleanValue(boolean onlyOption) {
        // Only a true value touches the command; an explicit false leaves the attach flags exactly
        // as other options or defaults set them.
        if (onlyOption) {
          getCmd()
            .withAttachStdin(Boolean.FALSE)
            .withAttachStdout(Boolean.FALSE)
            .withAttachStderr(Boolean.FALSE);
        }
      }
    };
  }

  @Override
  protected BooleanOptionHandler<CreateContainerCmd> tty(Option ttyOption) {
    return new BooleanOptionHandlerImpl<>(ttyOption, CreateContainerCmd::withTty);
  }

  @Override
  protected BooleanOptionHandler<CreateContainerCmd> interactive(Option interactiveOption) {
    return new BooleanOptionHandler<CreateContainerCmd>(interactiveOption) {
      @Override
      protected void handleBooleanValue(boolean onlyOption) {
        // Both flags follow the same boolean, so interactive mode keeps stdin open and attached
        // together, and an explicit false clears both.
        getCmd().withStdinOpen(onlyOption);
        getCmd().withAttachStdin(onlyOption);
      }
    };
  }

  @Override
  protected ListHandler<CreateContainerCmd> env(Option envOption) {
    // Each -e value is first completed from this process's environment when it lacks '=' and then
    // merged into the command's env array through the same path used by env files.
    return new MappedListHandler<>(
      envOption,
      String.class,
      DockerRunCliParser::appendSystemValueIfFound,
      DockerRunCliParser::appendToCmdEnvironment);
  }

  @Override
  protected EnvFileListHandler envFile(Option envFileOption) {
    return new EnvFileListHandler(this, envFileOption) {
      @Override
      protected void handleEnvFile(String optionValue, File file) {
        final String[] envVars;
        // try-with-resources closes the file's line stream whether reading succeeds or not; lines
        // are trimmed first so indented comments and whitespace-only lines are dropped too.
        try (Stream<String> lines = Files.lines(file.toPath())) {
          envVars = lines
            .map(String::trim)
            .filter((text) -> !text.isEmpty() && !text.startsWith("#"))
            .map((line) -> appendSystemValueIfFound(line))
            .toArray(String[]::new);
        }
        catch (IOException e) {
          // The error names the raw option value rather than the resolved File, matching what the
          // user typed.
          throw new IllegalOptionException("Error reading env-file " + optionValue);
        }
        // Env-file entries go through the same merge as -e values, so both sources end up in one
        // env array on the command.
        appendToCmdEnvironment(getCmd(), envVars);
      }
    };
  }

  /**
   * A bare name is completed from this process's environment: with FOO set to bar, "FOO" becomes
   * "FOO=bar". If FOO is unset or empty, "FOO" is passed through unchanged. Any text containing
   * '=' is returned as is, even "FOO=" with an empty value.
   */
  private static String appendSystemValueIfFound(String varDeclaration) {
    final String result;
    // There are two possible forms of env line
    if (!varDeclaration.contains("=")) { // If there's no "=", then we take the value of the environment variable of this process
      final String localSystemValue = System.getenv(varDeclaration);
      if (localSystemValue != null && !localSystemValue.isEmpty()) {
        result = varDeclaration + "=" + localSystemValue;
      }
      else {
        result = varDeclaration;
      }
    }
    else { // there will be the value for the env property
      result = varDeclaration;
    }
    return result;
  }

  private static void appendToCmdEnvironment(CreateContainerCmd cmd, String... env) {
    // The transfer is given both getEnv and withEnv, so it can read the command's current env
    // array as well as write the new one; identity means the strings are stored without further
    // mapping.
    new ValueTransfer.CombiningArrayTransfer<>(String.class,
                                               Function.identity(),
                                               CreateContainerCmd::getEnv,
                                               CreateContainerCmd::withEnv)
      .transferFromTo(env, cmd);
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> entrypoint(Option entrypointOption) {
    // The whole value becomes a single-element array without splitting on whitespace, so "sh -c"
    // is treated as one executable name.
    return new EachValueHandler<>(entrypointOption, (cmd, value) -> cmd.withEntrypoint(new String[]{value}));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> workingDir(Option workdirOption) {
    return new EachValueHandler<>(workdirOption, CreateContainerCmd::withWorkingDir);
  }

  @Override
  protected ListHandler<CreateContainerCmd> expose(Option exposeOption) {
    return new ExposeHandler(exposeOption);
  }

  /**
   * Each expose value is parsed on its own into an array of ports, because one specification may
   * yield several ports; the per-value arrays are then combined into one array for the command.
   */
  private static class ExposeHandler extends MappedListHandler<CreateContainerCmd, ExposedPort[]> {
    ExposeHandler(Option exposeOption) {
      super(exposeOption,
            ExposedPort[].class,
            (String text) -> parseFromString(exposeOption, text),
            ExposeHandler::applyToCmd);
    }
    /**
     * Parse failures from the port specification are reported as an invalid value of this option,
     * naming the offending text.
     */
    private static ExposedPort[] parseFromString(Option exposeOption, String text) {
      try {
        return DockerPortSpec.ContainerPortsSpec.fromString(text)
          .toNativeList(newExposedPort)
          .toArray(new ExposedPort[0]);
      }
      catch (IllegalArgumentException e) {
        throw new IllegalOptionException(exposeOption, text);
      }
    }
    private static void applyToCmd(CreateContainerCmd cmd, ExposedPort[][] parsedArray) {
      // Flattens the per-value arrays in order: if the values parse to [[a], [b, c]], the command
      // receives [a, b, c].
      final ExposedPort[] flattenedPorts = Stream.of(parsedArray).flatMap(Stream::of).toArray(ExposedPort[]::new);
      cmd.withExposedPorts(flattenedPorts);
    }
    /**
     * Shared with the publish handler. The protocol is upper-cased with a fixed locale so that,
     * for example, "tcp" maps to InternetProtocol.TCP whatever the JVM's default locale is.
     */
    static final BiFunction<String, Integer, ExposedPort> newExposedPort = (protocol, port) -> new ExposedPort(
      port.intValue(), InternetProtocol.valueOf(protocol.toUpperCase(Locale.ENGLISH)));
  }

  @Override
  protected StringListHandler<CreateContainerCmd> addHost(Option addHostOption) {
    return new StringListHandler<>(addHostOption, (cmd, value) -> findOrCreateHostConfig(cmd).withExtraHosts(value));
  }

  @Override
  protected LabelListHandler<CreateContainerCmd> label(Option labelOption) {
    // Given both the getter and the setter, the handler can read the labels already on the command
    // as well as write new ones.
    return new LabelListHandlerImpl<>(labelOption, CreateContainerCmd::getLabels, CreateContainerCmd::withLabels);
  }

  @Override
  protected ListHandler<CreateContainerCmd> securityOpt(Option securityOpt) {
    return new StringListHandler<>(
      securityOpt,
      (cmd, values) -> findOrCreateHostConfig(cmd).withSecurityOpts(new ArrayList<>(Arrays.asList(values))));
  }

  @Override
  protected ListHandler<CreateContainerCmd> volume(Option volumeOption) {
    return new ListHandler<CreateContainerCmd>(volumeOption) {
      @Override
      protected void handleValueList(String[] values) {
        // Values without ':' become anonymous container volumes; values with ':' are host binds.
        // For example, "/data" is a Volume, while "/src:/data:ro" is parsed into a Bind on the
        // HostConfig.
        final List<Volume> volumes = new ArrayList<>();
        final List<Bind> binds = new ArrayList<>();
        for (String value : values) {
          if (!value.contains(":")) { // simple volumes specification
            volumes.add(new Volume(value));
            continue;
          }
          // long form with :
          binds.add(FixedBindParser.parse(value));
        }
        // Each setter is called only when its list is non-empty, so a volume-only command line
        // never creates a HostConfig and an empty list never overwrites earlier settings.
        if (!volumes.isEmpty()) {
          getCmd().withVolumes(volumes);
        }
        if (!binds.isEmpty()) {
          findOrCreateHostConfig(getCmd()).withBinds(binds);
        }
      }
    };
  }

  @Override
  protected LinkOptionHandler<CreateContainerCmd, ?> link(Option linkOption) {
    // The generic link handler leaves the concrete link type to this subclass; createLink supplies
    // docker-java's Link for each name and alias pair.
    return new LinkOptionHandler<CreateContainerCmd, Link>(
      linkOption,
      (cmd, value) -> findOrCreateHostConfig(cmd).withLinks(value)) {
      @Override
      protected Link createLink(String name, String alias) {
        return new Link(name, alias);
      }
    };
  }

  @Override
  protected ListHandler<CreateContainerCmd> lxcConf(Option lxcConfOption) {
    return new MappedListHandler<>(
      lxcConfOption,
      LxcConf.class,
      (s) -> {
        // The limit of 2 splits only at the first '=', so "a=b=c" gives key "a" and value "b=c";
        // text without '=' is rejected. Both parts are trimmed.
        final String[] parts = s.split("=", 2);
        if (parts.length == 2) {
          return new LxcConf(parts[0].trim(), parts[1].trim());
        }
        else {
          throw new IllegalOptionException(lxcConfOption, s);
        }
      },
      (cmd, value) -> findOrCreateHostConfig(cmd).withLxcConf(value));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> logDriver(Option logDriverOption) {
    return new SingleValueHandler<CreateContainerCmd>(logDriverOption) {
      @Override
      protected void handleEachValue(String value) {
        // Matches the value exactly and case-sensitively against each LoggingType's type string;
        // the first match is stored in the shared LogConfig, and no match raises an
        // IllegalOptionException.
        for (LogConfig.LoggingType loggingType : LogConfig.LoggingType.values()) {
          if (loggingType.getType().equals(value)) {
            getOrCreateLogConfig(getCmd()).setType(loggingType);
            return;
          }
        }
        throw new IllegalOptionException(getOption(), value);
      }
    };
  }

  @Override
  protected ListHandler<CreateContainerCmd> logOpt(Option logOptOption) {
    return new ListHandler<CreateContainerCmd>(logOptOption) {
      @Override
      protected void handleValueList(String[] values) {
        // Options are merged into any map already on the LogConfig, so a repeated key keeps the
        // last value; getOrCreateLogConfig returns the same object after the first call.
        for (String value : values) {
          LogConfig logConfig = getOrCreateLogConfig(getCmd());
          Map<String, String> logOptions = logConfig.getConfig();
          if (logOptions == null) {
            logOptions = new HashMap<>();
            logConfig.setConfig(logOptions);
          }
          // Splits at the first '=' only, so option values may themselves contain '='; keys and
          // values are trimmed before storing.
          String[] parts = value.split("=", 2);
          if (parts.length != 2) {
            throw new IllegalOptionException(getOption(), value);
          }
          logOptions.put(parts[0].trim(), parts[1].trim());
        }
      }
    };
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> macAddress(Option macAddress) {
    return new EachValueHandler<>(macAddress, CreateContainerCmd::withMacAddress);
  }

  @Override
  protected PortBindingOptionHandler<CreateContainerCmd> publish(Option publishOption) {
    return new PortBindingOptionHandler<>(publishOption,
      (cmd, specs) -> {
        // All specs from one handler call are collected into a single Ports object, which then
        // replaces the host config's port bindings as a whole.
        final Ports ports = new Ports();
        for (final DockerPortSpec nextSpec : specs) {
          // Each spec may produce several port-to-binding entries; they are built with the same
          // ExposedPort factory as the expose option so protocol handling matches.
          final Map<ExposedPort, Ports.Binding> bindings = nextSpec.toNativeMap(ExposeHandler.newExposedPort, Ports.Binding::new);
          bindings.forEach((port, binding) -> ports.bind(port, binding));
        }
        findOrCreateHostConfig(cmd).withPortBindings(ports);
      }
    );
  }

  @Override
  protected BooleanOptionHandler<CreateContainerCmd> publishAll(Option publishAllOption) {
    return new BooleanOptionHandlerImpl<>(publishAllOption, (cmd, value) -> findOrCreateHostConfig(cmd).withPublishAllPorts(value));
  }

  @Override
  protected BooleanOptionHandler<CreateContainerCmd> privileged(Option privilegedOption) {
    return new BooleanOptionHandlerImpl<>(privilegedOption, (cmd, value) -> findOrCreateHostConfig(cmd).withPrivileged(value));
  }

  @Override
  protected StringListHandler<CreateContainerCmd> dns(Option dnsOption) {
    return new StringListHandler<>(dnsOption, (cmd, value) -> findOrCreateHostConfig(cmd).withDns(value));
  }

  @Override
  protected StringListHandler<CreateContainerCmd> dnsSearch(Option dnsSearchOption) {
    return new StringListHandler<>(dnsSearchOption, (cmd, value) -> findOrCreateHostConfig(cmd).withDnsSearch(value));
  }

  @Override
  protected MappedListHandler<CreateContainerCmd, ?> volumesFrom(Option volumesFromOption) {
    return new MappedListHandler<>(volumesFromOption,
                                 VolumesFrom.class,
                                 VolumesFrom::parse,
                                 (cmd, value) -> findOrCreateHostConfig(cmd).withVolumesFrom(value));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> cidfile(Option cidfileOption) {
    return new EachValueHandler<>(cidfileOption, (cmd, value) -> findOrCreateHostConfig(cmd).withContainerIDFile(value));
  }

  @Override
  protected MappedListHandler<CreateContainerCmd, Capability> capAdd(Option capAddOption) {
    // Each value is mapped through Capability.valueOf before the resulting array is passed to the
    // setter; cap-drop below uses the same mapping.
    return new MappedListHandler<>(capAddOption,
                                 Capability.class,
                                 Capability::valueOf,
                                 (cmd, cap) -> findOrCreateHostConfig(cmd).withCapAdd(cap));
  }

  @Override
  protected MappedListHandler<CreateContainerCmd, ?> capDrop(Option capDropOption) {
    return new MappedListHandler<>(capDropOption,
                                 Capability.class,
                                 Capability::valueOf,
                                 (cmd, cap) -> findOrCreateHostConfig(cmd).withCapDrop(cap));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> restart(Option restartOption) {
    // RestartPolicy.parse turns the text into the policy object that is stored on the HostConfig.
    return new EachValueHandler<>(restartOption, (cmd, restart) -> findOrCreateHostConfig(cmd).withRestartPolicy(RestartPolicy.parse(restart)));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> network(Option networkOption) {
    return new SingleValueHandler<CreateContainerCmd>(networkOption) {
      @Override
      protected void handleEachValue(String value) {
        // "none" in any letter case disables networking on the command itself and leaves the
        // network mode unset; any other value is stored verbatim as the network mode.
        if ("none".equalsIgnoreCase(value)) {
          getCmd().withNetworkDisabled(Boolean.TRUE);
        }
        else {
          findOrCreateHostConfig(getCmd()).withNetworkMode(value);
        }
      }
    };
  }

  @Override
  protected ListHandler<CreateContainerCmd> networkAlias(Option networkAliasOption) {
    return new StringListHandler<>(networkAliasOption, CreateContainerCmd::withAliases);
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> ip(Option ipOption) {
    return new EachValueHandler<>(ipOption, CreateContainerCmd::withIpv4Address);
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> ip6(Option ip6Option) {
    return new EachValueHandler<>(ip6Option, CreateContainerCmd::withIpv6Address);
  }

  @Override
  protected MappedListHandler<CreateContainerCmd, Device> device(Option deviceOption) {
    return new MappedListHandler<>(deviceOption,
                                 Device.class,
                                 Device::parse,
                                 (cmd, devices) -> findOrCreateHostConfig(cmd).withDevices(devices));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> runtime(Option runtimeOption) {
    return new EachValueHandler<>(runtimeOption, (cmd, value) -> findOrCreateHostConfig(cmd).withRuntime(value));
  }

  @Override
  protected BooleanOptionHandler<CreateContainerCmd> rm(Option rmOption) {
    return new BooleanOptionHandler<CreateContainerCmd>(rmOption) {
      @Override
      protected void handleBooleanValue(boolean onlyOption) {
        // Auto-remove follows the parsed boolean, so an explicit false also clears it.
        findOrCreateHostConfig(getCmd()).withAutoRemove(onlyOption);
      }
    };
  }

  @Override
  protected IPCOptionHandler<CreateContainerCmd> ipc(Option ipcOption) {
    return new IPCOptionHandler<>(ipcOption, (cmd, ipcMode) -> findOrCreateHostConfig(cmd).withIpcMode(ipcMode));
  }

  @Override
  protected UlimitOptionHandler<CreateContainerCmd> ulimit(Option ulimitOption) {
    return new UlimitOptionHandler<CreateContainerCmd>(ulimitOption) {

      private Ulimit toApiLimit(CliUlimit limit) {
        // Copies name, soft limit and hard limit from the CLI form into docker-java's Ulimit.
        return new Ulimit(limit.getName(), limit.getSoft(), limit.getHard());
      }

      @Override
      protected void handleUlimits(@NotNull List<CliUlimit> limits) {
        // The converted list replaces any ulimits already on the HostConfig rather than adding to
        // them.
        List<Ulimit> apiLimits = limits.stream().map(this::toApiLimit).collect(Collectors.toList());
        findOrCreateHostConfig(getCmd()).withUlimits(apiLimits);
      }
    };
  }

  @Override
  protected StringListHandler<CreateContainerCmd> groupAdd(Option groupAddOption) {
    // The values are wrapped as a fixed-size list view before being stored on the HostConfig.
    return new StringListHandler<>(groupAddOption, (cmd, value) -> findOrCreateHostConfig(cmd).withGroupAdd(Arrays.asList(value)));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> cgroupParent(Option cgroupParentOption) {
    return new EachValueHandler<>(cgroupParentOption, (cmd, value) -> findOrCreateHostConfig(cmd).withCgroupParent(value));
  }

  @Override
  protected SingleValueHandler<CreateContainerCmd> sysctl(Option sysctlOption) {
    return new EachValueHandler<>(sysctlOption,
                                (cmd, keyValuePair) -> {
                                  // Null or empty text is rejected here, before splitting, so it
                                  // never reaches the sysctl map.
                                  if (keyValuePair != null && !keyValuePair.isEmpty()) {
                                    // Splits at the first '=' only, so "net.core.somaxconn=1024"
                                    // gives key "net.core.somaxconn" and value "1024". Unlike the
                                    // lxc and log options, neither part is trimmed.
                                    final String[] parts = keyValuePair.split("=", 2);
                                    if (parts.length != 2) {
                                      throw new IllegalOptionException(sysctlOption, keyValuePair);
                                    }
                                    HostConfig hostConfig = findOrCreateHostConfig(cmd);
                                    Map<String, String> allSysctls = hostConfig.getSysctls();
                                    // The map is created once and attached to the HostConfig, so
                                    // later sysctl values add to it; a repeated key keeps the last
                                    // value.
                                    if (allSysctls == null) {
                                      allSysctls = new HashMap<>();
                                      hostConfig.withSysctls(allSysctls);
                                    }
                                    allSysctls.put(parts[0], parts[1]);
                                  }
                                  else {
                                    throw new IllegalOptionException(sysctlOption, keyValuePair);
                                  }
                                });
  }

  @Override
  protected GpuDeviceRequestHandler<CreateContainerCmd> gpus(Option gpusOption) {
    return new GpuDeviceRequestHandler<CreateContainerCmd>(gpusOption) {
      @Override
      protected void handleDeviceRequest(String value, DockerDeviceRequest dto) {
        final HostConfig cmd = findOrCreateHostConfig(getCmd());
        // The request list is created lazily and then appended to, so each gpus value adds one
        // DeviceRequest instead of replacing earlier ones.
        if (cmd.getDeviceRequests() == null) {
          cmd.withDeviceRequests(new ArrayList<>());
        }
        // Copies driver, count, capabilities, options and device ids from the parsed request into
        // docker-java's DeviceRequest.
        cmd.getDeviceRequests().add(new DeviceRequest()
                                      .withDriver(dto.getDriver())
                                      .withCount(dto.getCount())
                                      .withCapabilities(dto.getCapabilities())
                                      .withOptions(dto.getOptions())
                                      .withDeviceIds(dto.getDeviceIds()));
      }
    };
  }

  @Override
  protected BooleanOptionHandler<CreateContainerCmd> init(Option initOption) {
    return new BooleanOptionHandler<CreateContainerCmd>(initOption) {
      @Override
      protected void handleBooleanValue(boolean onlyOption) {
        // The flag follows the parsed boolean value, so an explicit false clears it.
        findOrCreateHostConfig(getCmd()).withInit(onlyOption);
      }
    };
  }

  /**
   * Gives the log-driver and log-opt handlers one shared LogConfig, creating it and attaching it
   * to the HostConfig on first use so that neither handler overwrites the other's settings.
   */
  private static LogConfig getOrCreateLogConfig(CreateContainerCmd cmd) {
    HostConfig hostConfig = findOrCreateHostConfig(cmd);
    LogConfig result = hostConfig.getLogConfig();
    if (result == null) {
      result = new LogConfig();
      hostConfig.withLogConfig(result);
    }
    return result;
  }

  /**
   * Creates the HostConfig only on demand and attaches it to the command, so every host-level
   * handler writes to the same instance, and a command line with no host-level options leaves the
   * command's host config untouched.
   */
  private static @NotNull HostConfig findOrCreateHostConfig(CreateContainerCmd cmd) {
    HostConfig result = cmd.getHostConfig();
    if (result == null) {
      result = new HostConfig();
      cmd.withHostConfig(result);
    }
    return result;
  }
}
