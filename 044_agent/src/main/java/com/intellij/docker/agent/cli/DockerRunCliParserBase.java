/*
 * Declares the options of a 'docker run' command line and one abstract factory per option, so a
 * subclass decides how each value lands on the command object T; createHandlers gathers all the
 * handlers into one list. The nested handlers turn raw values into typed settings before passing
 * them on: attach streams, env files resolved against a context folder, links, port bindings, IPC
 * modes, ulimits and GPU requests. Malformed values end in an IllegalOptionException carrying the
 * option and the offending value. The context folder is shared state that is read while env files
 * are handled, so it has to be set before parsing.
 */
package com.intellij.docker.agent.cli;

import com.intellij.docker.agent.settings.DockerDeviceRequest;
import com.intellij.docker.agent.settings.DockerPortSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

import org.apache.commons.cli.Option;

/**
 * The options of 'docker run': each is bound to the handler that the subclass creates for it.
 */
public abstract class DockerRunCliParserBase<T> extends CliParserBase<T> {
  /**
   * Null by default, in which case relative env-file paths stay relative to the process's working
   * directory.
   */
  private File myContextFolder;

  /**
   * Relative --env-file paths are read against this folder.
   */
  public void setContextFolder(File contextFolder) {
    myContextFolder = contextFolder;
  }

  @Override
  protected List<OptionHandler<T>> createHandlers() {
    // Options created with false as the third argument are exactly the ones bound to
    // BooleanOptionHandler. Single letters are the short forms and are case-sensitive, so -p is
    // publish while -P is publish-all.
    final List<OptionHandler<T>> result = new ArrayList<>();
    result.add(hostname(option("h", "hostname", true)));
    result.add(user(option("u", "user", true)));
    result.add(memory(option("m", "memory", true)));
    result.add(memorySwap(option(null, "memory-swap", true)));
    result.add(memorySwappiness(option(null, "memory-swappiness", true)));
    result.add(shmSize(option(null, "shm-size", true)));
    result.add(kernelMemory(option(null, "kernel-memory", true)));
    result.add(memoryReservation(option(null, "memory-reservation", true)));
    result.add(cpusetCpus(option(null, "cpuset-cpus", true)));
    result.add(cpuShares(option("c", "cpu-shares", true)));
    result.add(cpuPeriod(option(null, "cpu-period", true)));
    result.add(cpuQuota(option(null, "cpu-quota", true)));
    result.add(cpusetMems(option(null, "cpuset-mems", true)));
    result.add(cpus(option(null, "cpus", true)));
    result.add(blkioWeight(option(null, "blkio-weight", true)));
    result.add(oomKillDisable(option(null, "oom-kill-disable", false)));
    result.add(attach(option("a", "attach", true)));
    result.add(detach(option("d", "detach", false)));
    result.add(tty(option("t", "tty", false)));
    result.add(interactive(option("i", "interactive", false)));
    result.add(env(option("e", "env", true)));
    result.add(envFile(option(null, "env-file", true)));
    result.add(entrypoint(option(null, "entrypoint", true)));
    result.add(workingDir(option("w", "workdir", true)));
    result.add(expose(option(null, "expose", true)));
    result.add(addHost(option(null, "add-host", true)));
    result.add(label(option("l", "label", true)));
    result.add(securityOpt(option(null, "security-opt", true)));
    result.add(volume(option("v", "volume", true)));
    result.add(link(option(null, "link", true)));
    result.add(lxcConf(option(null, "lxc-conf", true)));
    result.add(logDriver(option(null, "log-driver", true)));
    result.add(logOpt(option(null, "log-opt", true)));
    result.add(macAddress(option(null, "mac-address", true)));
    result.add(publish(option("p", "publish", true)));
    result.add(publishAll(option("P", "publish-all", false)));
    result.add(privileged(option(null, "privileged", false)));
    result.add(dns(option(null, "dns", true)));
    result.add(dnsSearch(option(null, "dns-search", true)));
    result.add(volumesFrom(option(null, "volumes-from", true)));
    result.add(cidfile(option(null, "cidfile", true)));
    result.add(capAdd(option(null, "cap-add", true)));
    result.add(capDrop(option(null, "cap-drop", true)));
    result.add(restart(option(null, "restart", true)));
    result.add(network(option(null, "network", true)));
    result.add(networkAlias(option(null, "network-alias", true)));
    result.add(ip(option(null, "ip", true)));
    result.add(ip6(option(null, "ip6", true)));
    result.add(device(option(null, "device", true)));
    result.add(runtime(option(null, "runtime", true)));
    result.add(rm(option(null, "rm", false)));
    result.add(ipc(option(null, "ipc", true)));
    result.add(ulimit(option(null, "ulimit", true)));
    result.add(groupAdd(option(null, "group-add", true)));
    result.add(cgroupParent(option(null, "cgroup-parent", true)));
    result.add(sysctl(option(null, "sysctl", true)));
    result.add(gpus(option(null, "gpus", true)));
    result.add(init(option(null, "init", false)));
    return result;
  }

  protected abstract SingleValueHandler<T> hostname(Option option);

  protected abstract SingleValueHandler<T> user(Option option);

  /**
   * All six memory-family options, memory-swappiness included, share MemoryOptionHandler.
   */
  protected abstract MemoryOptionHandler<T> memory(Option option);

  protected abstract MemoryOptionHandler<T> memorySwap(Option option);

  protected abstract MemoryOptionHandler<T> memorySwappiness(Option option);

  protected abstract MemoryOptionHandler<T> shmSize(Option option);

  protected abstract MemoryOptionHandler<T> kernelMemory(Option option);

  protected abstract MemoryOptionHandler<T> memoryReservation(Option option);

  protected abstract SingleValueHandler<T> cpusetCpus(Option option);

  /**
   * The factory return types fix how each value is converted: cpu-shares and blkio-weight as
   * integers, cpu-period and cpu-quota as longs, and cpus as a double.
   */
  protected abstract IntegerOptionHandler<T> cpuShares(Option option);

  protected abstract LongOptionHandler<T> cpuPeriod(Option option);

  protected abstract LongOptionHandler<T> cpuQuota(Option option);

  protected abstract SingleValueHandler<T> cpusetMems(Option option);

  protected abstract DoubleOptionHandler<T> cpus(Option option);

  protected abstract IntegerOptionHandler<T> blkioWeight(Option option);

  protected abstract BooleanOptionHandler<T> oomKillDisable(Option option);

  /**
   * Attach is the only option here whose handler needs three setters, one per stream.
   */
  protected abstract AttachOptionHandler<T> attach(Option option);

  protected abstract BooleanOptionHandler<T> detach(Option option);

  protected abstract BooleanOptionHandler<T> tty(Option option);

  protected abstract BooleanOptionHandler<T> interactive(Option option);

  /**
   * Env uses a plain ListHandler, while env-file needs its own handler so it can resolve paths.
   */
  protected abstract ListHandler<T> env(Option option);

  /**
   * Returns the inner EnvFileListHandler, so the handler can reach this parser's context folder.
   */
  protected abstract EnvFileListHandler envFile(Option option);

  protected abstract SingleValueHandler<T> entrypoint(Option option);

  protected abstract SingleValueHandler<T> workingDir(Option option);

  protected abstract ListHandler<T> expose(Option option);

  protected abstract ListHandler<T> addHost(Option option);

  protected abstract LabelListHandler<T> label(Option option);

  protected abstract ListHandler<T> securityOpt(Option option);

  protected abstract ListHandler<T> volume(Option option);

  /**
   * The wildcard leaves the link type to the subclass, which supplies it through createLink.
   */
  protected abstract LinkOptionHandler<T, ?> link(Option option);

  protected abstract ListHandler<T> lxcConf(Option option);

  protected abstract SingleValueHandler<T> logDriver(Option option);

  protected abstract ListHandler<T> logOpt(Option option);

  protected abstract SingleValueHandler<T> macAddress(Option option);

  protected abstract PortBindingOptionHandler<T> publish(Option option);

  protected abstract BooleanOptionHandler<T> publishAll(Option option);

  protected abstract BooleanOptionHandler<T> privileged(Option option);

  protected abstract ListHandler<T> dns(Option option);

  protected abstract ListHandler<T> dnsSearch(Option option);

  /**
   * The second type argument of MappedListHandler is left to the subclass, as it is for cap-add,
   * cap-drop and device below.
   */
  protected abstract MappedListHandler<T, ?> volumesFrom(Option option);

  protected abstract SingleValueHandler<T> cidfile(Option option);

  protected abstract MappedListHandler<T, ?> capAdd(Option option);

  protected abstract MappedListHandler<T, ?> capDrop(Option option);

  protected abstract SingleValueHandler<T> restart(Option option);

  protected abstract SingleValueHandler<T> network(Option option);

  protected abstract ListHandler<T> networkAlias(Option option);

  protected abstract SingleValueHandler<T> ip(Option option);

  protected abstract SingleValueHandler<T> ip6(Option option);

  protected abstract MappedListHandler<T, ?> device(Option option);

  protected abstract SingleValueHandler<T> runtime(Option option);

  protected abstract BooleanOptionHandler<T> rm(Option option);

  protected abstract IPCOptionHandler<T> ipc(Option option);

  protected abstract UlimitOptionHandler<T> ulimit(Option option);

  protected abstract ListHandler<T> groupAdd(Option option);

  protected abstract SingleValueHandler<T> cgroupParent(Option option);

  protected abstract SingleValueHandler<T> sysctl(Option option);

  protected abstract GpuDeviceRequestHandler<T> gpus(Option option);

  protected abstract BooleanOptionHandler<T> init(Option option);

  /**
   * --attach takes stdin, stdout or stderr, in any letter case; each sets its stream on.
   */
  public static class AttachOptionHandler<T> extends SingleValueHandler<T> {
    /**
     * Each stream has its own setter; a value only ever sets its own stream to TRUE and never
     * resets another.
     */
    private final BiConsumer<T, Boolean> myStdin;
    private final BiConsumer<T, Boolean> myStdout;
    private final BiConsumer<T, Boolean> myStderr;

    public AttachOptionHandler(Option option, BiConsumer<T, Boolean> stdin, BiConsumer<T, Boolean> stdout, BiConsumer<T, Boolean> stderr) {
      super(option);
      myStdin = stdin;
      myStdout = stdout;
      myStderr = stderr;
    }

    @Override
    protected void handleEachValue(String value) {
      switch (value.toLowerCase(Locale.ENGLISH)) {
        case "stdin" -> myStdin.accept(getCmd(), Boolean.TRUE);
        case "stdout" -> myStdout.accept(getCmd(), Boolean.TRUE);
        case "stderr" -> myStderr.accept(getCmd(), Boolean.TRUE);
        // Any other word, including an empty one, is rejected with an IllegalOptionException
        // carrying the option and the value.
        default -> throw new IllegalOptionException(getOption(), value);
      }
    }
  }

  /**
   * Each --env-file value names a file, read against the context folder when it is relative.
   */
  public abstract class EnvFileListHandler extends ListHandler<T> {
    /**
     * Set by the two-argument constructor; the one-argument form uses the enclosing parser.
     */
    private final DockerRunCliParserBase<T> myParser;

    protected EnvFileListHandler(DockerRunCliParserBase<T> parser, Option option) {
      super(option);
      myParser = parser;
    }

    protected EnvFileListHandler(Option option) {
      this(DockerRunCliParserBase.this, option);
    }

    @Override
    protected void handleValueList(String[] values) {
      for (String value : values) {
        File file = new File(value);
        // The folder is read here, at handling time, so setContextFolder must run before parsing.
        // With folder /proj, "vars.env" becomes /proj/vars.env, while "/etc/vars.env" is kept as
        // it is.
        if (!file.isAbsolute() && myParser.myContextFolder != null) {
          file = new File(myParser.myContextFolder, value);
        }
        // Both the value as typed and the resolved file are passed on, with one call per value, in
        // order.
        handleEnvFile(value, file);
      }
    }

    /**
     * Called once per value; the subclass decides whether the file must exist and how it is read.
     */
    protected abstract void handleEnvFile(String optionValue, File file);
  }

  /**
   * --link name[:alias]; without an alias the name is the alias.
   */
  public abstract static class LinkOptionHandler<T, L> extends ListHandler<T> {
    /**
     * Receives every parsed link at once, and only after all values have passed the checks.
     */
    private final BiConsumer<T, List<L>> mySetter;

    protected LinkOptionHandler(Option option, BiConsumer<T, List<L>> setter) {
      super(option);
      mySetter = setter;
    }

    @Override
    protected void handleValueList(String[] values) {
      final List<L> links = new ArrayList<>();
      for (String value : values) {
        // The limit of 2 keeps any later colons in the alias: "a:b:c" gives name a and alias b:c.
        final String[] parts = value.split(":", 2);
        // Rejects an empty name (":x" or "") and an empty alias ("x:"). The first bad value stops
        // the loop, and the setter is not called.
        if (parts[0].isEmpty() || parts.length == 2 && parts[1].isEmpty()) throw new IllegalOptionException(getOption(), value);
        // "db" yields createLink(db, db), and "db:database" yields createLink(db, database).
        links.add(createLink(parts[0], parts.length == 2 ? parts[1] : parts[0]));
      }
      mySetter.accept(getCmd(), links);
    }

    protected abstract L createLink(String name, String alias);
  }

  /**
   * --publish [ip:][hostPort:]containerPort[/protocol]; all values are set together.
   */
  public static class PortBindingOptionHandler<T> extends ListHandler<T> {
    private final BiConsumer<T, DockerPortSpec[]> mySetter;

    public PortBindingOptionHandler(Option option, BiConsumer<T, DockerPortSpec[]> setter) {
      super(option);
      mySetter = setter;
    }

    @Override
    protected void handleValueList(String[] values) {
      // One spec per value, in the same order.
      final DockerPortSpec[] specs = new DockerPortSpec[values.length];
      for (int i = 0; i < values.length; i++) {
        try {
          specs[i] = DockerPortSpec.fromString(values[i]);
        }
        catch (IllegalArgumentException e) {
          // A value that DockerPortSpec cannot parse is reported along with the option, and no
          // specs are set when any value fails.
          throw new IllegalOptionException(getOption(), values[i]);
        }
      }
      mySetter.accept(getCmd(), specs);
    }
  }

  /**
   * --ipc takes "", none, private, shareable, host or container:name.
   */
  public static class IPCOptionHandler<T> extends SingleValueHandler<T> {
    private final BiConsumer<T, String> mySetter;

    public IPCOptionHandler(Option option, BiConsumer<T, String> setter) {
      super(option);
      mySetter = setter;
    }

    @Override
    protected void handleEachValue(String value) {
      // The empty string is accepted as a mode of its own.
      final boolean valid = switch (value) {
        case "", "none", "private", "shareable", "host" -> true;
        // The prefix container: must be followed by a name, so "container:" alone fails while
        // "container:web" passes.
        default -> value.startsWith("container:") && value.length() > "container:".length();
      };
      if (!valid) throw new IllegalOptionException(getOption(), value);
      // A valid value is stored exactly as typed.
      mySetter.accept(getCmd(), value);
    }
  }

  /**
   * Parses each --ulimit value with CliUlimit.fromString and hands the whole list, in value order,
   * to handleUlimits. A value that fails to parse is reported along with the option, and no limits
   * are handed on.
   */
  public abstract static class UlimitOptionHandler<T> extends ListHandler<T> {
    protected UlimitOptionHandler(Option option) {
      super(option);
    }

    @Override
    protected void handleValueList(String[] values) {
      final List<CliUlimit> limits = new ArrayList<>();
      for (String value : values) {
        try {
          limits.add(CliUlimit.fromString(value));
        }
        catch (IllegalArgumentException e) {
          throw new IllegalOptionException(getOption(), value);
        }
      }
      handleUlimits(limits);
    }

    protected abstract void handleUlimits(List<CliUlimit> limits);
  }

  /**
   * --gpus all, a count, or key=value pairs (count, device, driver, capabilities, options).
   */
  public abstract static class GpuDeviceRequestHandler<T> extends SingleValueHandler<T> {
    protected GpuDeviceRequestHandler(Option option) {
      super(option);
    }

    @Override
    protected void handleEachValue(String value) {
      final DockerDeviceRequest request;
      try {
        // DockerDeviceRequest.fromGpusSpec does the parsing; its IllegalArgumentException becomes
        // an IllegalOptionException carrying this option and the value.
        request = DockerDeviceRequest.fromGpusSpec(value);
      }
      catch (IllegalArgumentException e) {
        throw new IllegalOptionException(getOption(), value);
      }
      // The raw value travels along with the parsed request.
      handleDeviceRequest(value, request);
    }

    protected abstract void handleDeviceRequest(String value, DockerDeviceRequest dto);
  }
}
