/*
 * Turns a docker run option string into a NormalizedCommandLine. It splits the string into tokens
 * and passes them to the inherited doParse, which asks the factory methods below for a handler for
 * each option. Each handler writes the option's values into the command line being built, reached
 * through getCmd() or through the cmd argument of a lambda. Most options use a printer chosen by
 * the kind of value: single, boolean, integer, long, double, memory or list. The rest adapt a
 * parsing handler from the base class so that raw or fixed text, not the parsed object, is what
 * gets registered.
 */
package com.intellij.docker.cli;

import com.intellij.docker.agent.cli.CliParserBase;
import com.intellij.docker.agent.cli.DockerRunCliParserBase;
import com.intellij.docker.agent.settings.DockerDeviceRequest;
import com.intellij.docker.agent.settings.DockerPortSpec;
import com.intellij.docker.cli.NormalizedCommandLine.BooleanValuePrinter;
import com.intellij.docker.cli.NormalizedCommandLine.DoubleValuePrinter;
import com.intellij.docker.cli.NormalizedCommandLine.IntegerValuePrinter;
import com.intellij.docker.cli.NormalizedCommandLine.LabelListPrinter;
import com.intellij.docker.cli.NormalizedCommandLine.LongValuePrinter;
import com.intellij.docker.cli.NormalizedCommandLine.MappedListPrinter;
import com.intellij.docker.cli.NormalizedCommandLine.MemoryOptionPrinter;
import com.intellij.docker.cli.NormalizedCommandLine.SingleValuePrinter;
import com.intellij.docker.cli.NormalizedCommandLine.StringListPrinter;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.execution.ParametersListUtil;

import java.io.File;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.ParseException;
import org.jetbrains.annotations.NotNull;

public class DockerRunCliSplitter extends DockerRunCliParserBase<NormalizedCommandLine> implements NormalizedCommandLine.CliSplitter {
  /**
   * Returns a fresh NormalizedCommandLine on each call, so nothing carries over between calls. A
   * malformed option line surfaces as the ParseException from doParse, and no partial result is
   * returned.
   */
  @NotNull
  public NormalizedCommandLine trySplitCliOptions(@NotNull String optionsLine) throws ParseException {
    NormalizedCommandLine cmd = new NormalizedCommandLine();
    // ParametersListUtil splits the single line into separate argument tokens before doParse sees
    // them.
    String[] args = ParametersListUtil.parseToArray(optionsLine);
    // doParse fills cmd through the handlers produced by the overrides in this class, so cmd is
    // complete only once this returns normally.
    doParse(cmd, args);
    return cmd;
  }


  @Override
  protected CliParserBase.SingleValueHandler<NormalizedCommandLine> hostname(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> user(Option option) {
    return new SingleValuePrinter(option);
  }

  /**
   * All memory-sized options, memorySwappiness included, share MemoryOptionPrinter, so they are
   * recorded the same way.
   */
  @Override
  protected MemoryOptionHandler<NormalizedCommandLine> memory(Option option) {
    return new MemoryOptionPrinter(option);
  }

  @Override
  protected MemoryOptionHandler<NormalizedCommandLine> memorySwap(Option option) {
    return new MemoryOptionPrinter(option);
  }

  @Override
  protected MemoryOptionHandler<NormalizedCommandLine> memorySwappiness(Option option) {
    return new MemoryOptionPrinter(option);
  }

  @Override
  protected MemoryOptionHandler<NormalizedCommandLine> kernelMemory(Option option) {
    return new MemoryOptionPrinter(option);
  }

  @Override
  protected MemoryOptionHandler<NormalizedCommandLine> shmSize(Option option) {
    return new MemoryOptionPrinter(option);
  }

  @Override
  protected MemoryOptionHandler<NormalizedCommandLine> memoryReservation(Option option) {
    return new MemoryOptionPrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> cpusetCpus(Option option) {
    return new SingleValuePrinter(option);
  }

  /**
   * Numeric options get a printer that matches the base handler's value type: integer for shares
   * and weight, long for period and quota, double for cpus.
   */
  @Override
  protected IntegerOptionHandler<NormalizedCommandLine> cpuShares(Option option) {
    return new IntegerValuePrinter(option);
  }

  @Override
  protected LongOptionHandler<NormalizedCommandLine> cpuPeriod(Option option) {
    return new LongValuePrinter(option);
  }

  @Override
  protected LongOptionHandler<NormalizedCommandLine> cpuQuota(Option option) {
    return new LongValuePrinter(option);
  }

  @Override
  protected DoubleOptionHandler<NormalizedCommandLine> cpus(Option option) {
    return new DoubleValuePrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> cpusetMems(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected IntegerOptionHandler<NormalizedCommandLine> blkioWeight(Option option) {
    return new IntegerValuePrinter(option);
  }

  /**
   * On/off flags such as oomKillDisable, tty, interactive, publishAll, privileged, detach, rm and
   * init all use BooleanValuePrinter.
   */
  @Override
  protected BooleanOptionHandler<NormalizedCommandLine> oomKillDisable(Option option) {
    return new BooleanValuePrinter(option);
  }


  @Override
  protected BooleanOptionHandler<NormalizedCommandLine> tty(Option option) {
    return new BooleanValuePrinter(option);
  }

  @Override
  protected BooleanOptionHandler<NormalizedCommandLine> interactive(Option option) {
    return new BooleanValuePrinter(option);
  }

  @Override
  protected StringListHandler<NormalizedCommandLine> env(Option option) {
    return new StringListPrinter(option);
  }

  @Override
  protected EnvFileListHandler envFile(Option option) {
    return new EnvFileListHandler(option) {
      @Override
      protected void handleEnvFile(String optionValue, File file) {
        // Only the option text as written is registered. The File the base handler resolves is not
        // read here, so the file's variables never enter the result.
        getCmd().registerOneValue(getOption(), optionValue);
      }
    };
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> entrypoint(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> workingDir(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected ListHandler<NormalizedCommandLine> expose(Option option) {
    return new MappedListPrinter(option);
  }

  @Override
  protected StringListHandler<NormalizedCommandLine> addHost(Option option) {
    return new StringListPrinter(option);
  }

  @Override
  protected ListHandler<NormalizedCommandLine> volume(Option option) {
    // volume is the only StringListPrinter in this class built with the extra true argument. The
    // other string-list options use the one-argument constructor.
    return new StringListPrinter(option, true);
  }

  @Override
  protected LinkOptionHandler<NormalizedCommandLine, ?> link(Option option) {
    // The link strings built by createLink are collected into a list and registered together under
    // the option as one array.
    return new LinkOptionHandler<NormalizedCommandLine, String>(
      option, (cmd, list) -> cmd.registerMany(option, ArrayUtilRt.toStringArray(list))) {
      @Override
      protected String createLink(String name, String alias) {
        // A link whose name equals its alias collapses to the bare name, e.g. name "db" with alias
        // "db" gives "db". Name "db" with alias "main" gives "db:main".
        if (name != null && name.equals(alias)) return name;
        return name + ":" + alias;
      }
    };
  }

  @Override
  protected ListHandler<NormalizedCommandLine> lxcConf(Option option) {
    return new MappedListPrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> logDriver(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected ListHandler<NormalizedCommandLine> logOpt(Option option) {
    return new StringListPrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> macAddress(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected PortBindingOptionHandler<NormalizedCommandLine> publish(Option option) {
    return new PortBindingOptionHandler<>(option, (cmd, ps) -> {
      // Each port spec is registered as its raw text, so "8080:80" stays exactly as typed rather
      // than being rebuilt from parsed fields. All specs from one handling are registered in a
      // single call.
      cmd.registerMany(option, Stream.of(ps).map(DockerPortSpec::getRawText).toArray(String[]::new));
    });
  }

  @Override
  protected BooleanOptionHandler<NormalizedCommandLine> publishAll(Option option) {
    return new BooleanValuePrinter(option);
  }


  @Override
  protected BooleanOptionHandler<NormalizedCommandLine> privileged(Option option) {
    return new BooleanValuePrinter(option);
  }

  @Override
  protected StringListHandler<NormalizedCommandLine> dns(Option option) {
    return new StringListPrinter(option);
  }

  @Override
  protected StringListHandler<NormalizedCommandLine> dnsSearch(Option option) {
    return new StringListPrinter(option);
  }

  @Override
  protected MappedListHandler<NormalizedCommandLine, ?> volumesFrom(Option option) {
    return new MappedListPrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> cidfile(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected MappedListHandler<NormalizedCommandLine, ?> capAdd(Option option) {
    return new MappedListPrinter(option);
  }

  @Override
  protected MappedListHandler<NormalizedCommandLine, ?> capDrop(Option option) {
    return new MappedListPrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> restart(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> network(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected ListHandler<NormalizedCommandLine> networkAlias(Option option) {
    return new StringListPrinter(option);
  }

  @Override
  protected MappedListHandler<NormalizedCommandLine, ?> device(Option option) {
    return new MappedListPrinter(option);
  }

  @Override
  protected ListHandler<NormalizedCommandLine> securityOpt(Option option) {
    return new StringListPrinter(option);
  }


  @Override
  protected AttachOptionHandler<NormalizedCommandLine> attach(Option option) {
    // Each stream callback ignores its parsed argument and registers a fixed lowercase stream
    // name. The result therefore carries "stdin", "stdout" or "stderr" however the user spelled
    // the value.
    return new AttachOptionHandler<>(option,
                                     (cmd, in) -> cmd.registerOneValue(option, "stdin"),
                                     (cmd, out) -> cmd.registerOneValue(option, "stdout"),
                                     (cmd, err) -> cmd.registerOneValue(option, "stderr"));
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> ip(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> ip6(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected BooleanOptionHandler<NormalizedCommandLine> detach(Option option) {
    return new BooleanValuePrinter(option);
  }

  /**
   * Labels get their own list printer rather than the generic string or mapped list printers.
   */
  @Override
  protected LabelListHandler<NormalizedCommandLine> label(Option option) {
    return new LabelListPrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> runtime(Option option) {
    return new SingleValuePrinter(option) {
      @Override
      protected void handleEachValue(String str) {
        super.handleEachValue(str);
        // Runs after the superclass has registered the value, and marks the runtime option to be
        // written in name=value form instead of as a separate token.
        getCmd().forceNameEqualsValueFormat(getOption());
      }
    };
  }

  @Override
  protected BooleanOptionHandler<NormalizedCommandLine> rm(Option option) {
    return new BooleanValuePrinter(option);
  }

  @Override
  protected IPCOptionHandler<NormalizedCommandLine> ipc(Option option) {
    // The IPC value handed over by the base handler is registered unchanged as a single value.
    return new IPCOptionHandler<>(option, (cmd, value) -> cmd.registerOneValue(option, value));
  }

  @Override
  protected UlimitOptionHandler<NormalizedCommandLine> ulimit(Option option) {
    return new UlimitOptionHandler<NormalizedCommandLine>(option) {

      @Override
      protected void handleUlimits(@NotNull List<CliUlimit> ulimits) {
        // Each parsed ulimit is registered separately, in list order, using its toString form. An
        // empty list registers nothing.
        ulimits.forEach(u -> getCmd().registerOneValue(option, u.toString()));
      }
    };
  }

  @Override
  protected StringListHandler<NormalizedCommandLine> groupAdd(Option option) {
    return new StringListPrinter(option);
  }

  @Override
  protected SingleValueHandler<NormalizedCommandLine> cgroupParent(Option option) {
    return new SingleValuePrinter(option);
  }

  /**
   * sysctl is treated as a single value, so it goes through the same SingleValuePrinter as
   * hostname or user.
   */
  @Override
  protected SingleValueHandler<NormalizedCommandLine> sysctl(Option option) {
    return new SingleValuePrinter(option);
  }

  @Override
  protected GpuDeviceRequestHandler<NormalizedCommandLine> gpus(Option option) {
    return new GpuDeviceRequestHandler<NormalizedCommandLine>(option) {
      @Override
      protected void handleDeviceRequest(String specValue, DockerDeviceRequest deviceRequest) {
        // Only the original spec text is registered. The parsed DockerDeviceRequest is not used,
        // so the GPU option keeps the user's spelling.
        getCmd().registerOneValue(option, specValue);
      }
    };
  }

  @Override
  protected BooleanOptionHandler<NormalizedCommandLine> init(Option option) {
    return new BooleanValuePrinter(option);
  }
}
