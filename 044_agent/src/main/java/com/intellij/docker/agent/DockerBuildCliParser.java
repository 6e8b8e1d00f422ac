/*
 * Fills a docker-java BuildImageCmd from a docker build style option line. parse hands the option
 * strings to the shared base parser, which gets one handler per supported option from the factory
 * methods below. Each handler binds its Option to the command setter that receives the parsed
 * value. Failures from the base parser, whether a commons-cli ParseException or an illegal option,
 * reach callers as ApiTaskException.
 */
package com.intellij.docker.agent;

import com.github.dockerjava.api.command.BuildImageCmd;
import com.intellij.docker.agent.cli.CliParserBase;
import com.intellij.docker.agent.cli.DockerBuildCliParserBase;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.ParseException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerBuildCliParser extends DockerBuildCliParserBase<@NotNull BuildImageCmd> {

  /**
   * Both base-parser failure types are rethrown as an ApiTaskException built from the caught
   * exception, so callers handle a single exception type.
   */
  @Override
  public void parse(final @NotNull BuildImageCmd cmd, @NotNull String[] optionsLine) throws ApiTaskException {
    try {
      super.doParse(cmd, optionsLine);
    }
    catch (ParseException | CliParserBase.IllegalOptionException e) {
      throw new ApiTaskException(e);
    }
  }

  /**
   * Build arguments reuse the key=value label parsing, but instead of storing a map they add each
   * parsed pair through withBuildArg, so entries A=1 and B=2 become two separate build args.
   */
  @Override
  protected CliParserBase.@NotNull LabelListHandler<BuildImageCmd> buildArgs(@Nullable Option option) {
    return new CliParserBase.LabelListHandler<>(option) {
      @Override
      protected void handleLabelsMap(final Map<String, String> parsedMap) {
        // A null map means nothing was parsed for this option, so the command is left unchanged.
        if (parsedMap == null) return;
        for (Map.Entry<String, String> labelsEntry : parsedMap.entrySet()) {
          getCmd().withBuildArg(labelsEntry.getKey(), labelsEntry.getValue());
        }
      }
    };
  }

  /**
   * Values handed to the lambda go into a LinkedHashSet, which keeps their order and drops
   * repeats: values a, b, a give cache sources a then b.
   */
  @Override
  protected DockerBuildCliParserBase.@NotNull CommaSeparatedListHandler<BuildImageCmd> cacheFrom(@Nullable Option option) {
    return new DockerBuildCliParserBase.CommaSeparatedListHandler<>(option, (cmd, values) -> cmd.withCacheFrom(new LinkedHashSet<>(Arrays.asList(values))));
  }

  @Override
  protected CliParserBase.@NotNull EachValueHandler<BuildImageCmd> cpuShares(@Nullable Option option) {
    return new CliParserBase.EachValueHandler<>(option, BuildImageCmd::withCpushares);
  }

  @Override
  protected CliParserBase.@NotNull SingleValueHandler<BuildImageCmd> cpusetCpus(@Nullable Option option) {
    return new CliParserBase.EachValueHandler<>(option, BuildImageCmd::withCpusetcpus);
  }

  @Override
  protected CliParserBase.@NotNull BooleanOptionHandler<BuildImageCmd> forceRm(@Nullable Option option) {
    return new CliParserBase.BooleanOptionHandlerImpl<>(option, BuildImageCmd::withForcerm);
  }

  /**
   * Unlike the build-arg handler, this one is given the command's label getter as well as its
   * setter.
   */
  @Override
  protected CliParserBase.@NotNull LabelListHandler<BuildImageCmd> label(@Nullable Option option) {
    return new CliParserBase.LabelListHandlerImpl<>(option, BuildImageCmd::getLabels, BuildImageCmd::withLabels);
  }

  /**
   * Memory, memory-swap and shm-size all go through MemoryOptionHandler and differ only in the
   * setter that receives the parsed amount.
   */
  @Override
  protected CliParserBase.@NotNull MemoryOptionHandler<BuildImageCmd> memory(@Nullable Option option) {
    return new CliParserBase.MemoryOptionHandler<>(option, BuildImageCmd::withMemory);
  }

  @Override
  protected CliParserBase.@NotNull MemoryOptionHandler<BuildImageCmd> memorySwap(@Nullable Option option) {
    return new CliParserBase.MemoryOptionHandler<>(option, BuildImageCmd::withMemswap);
  }

  @Override
  protected CliParserBase.@NotNull MemoryOptionHandler<BuildImageCmd> shmSize(@Nullable Option option) {
    return new CliParserBase.MemoryOptionHandler<>(option, BuildImageCmd::withShmsize);
  }

  @Override
  protected CliParserBase.@NotNull SingleValueHandler<BuildImageCmd> network(@Nullable Option option) {
    return new CliParserBase.EachValueHandler<>(option, BuildImageCmd::withNetworkMode);
  }

  /**
   * Flag options use BooleanOptionHandlerImpl bound to the matching setter; no-cache, pull, quiet
   * and rm follow the same shape as force-rm.
   */
  @Override
  protected CliParserBase.@NotNull BooleanOptionHandler<BuildImageCmd> noCache(@Nullable Option option) {
    return new CliParserBase.BooleanOptionHandlerImpl<>(option, BuildImageCmd::withNoCache);
  }

  @Override
  protected CliParserBase.@NotNull BooleanOptionHandler<BuildImageCmd> pull(@Nullable Option option) {
    return new CliParserBase.BooleanOptionHandlerImpl<>(option, BuildImageCmd::withPull);
  }

  @Override
  protected CliParserBase.@NotNull BooleanOptionHandler<BuildImageCmd> quiet(@Nullable Option option) {
    return new CliParserBase.BooleanOptionHandlerImpl<>(option, BuildImageCmd::withQuiet);
  }

  @Override
  protected CliParserBase.@NotNull BooleanOptionHandler<BuildImageCmd> rm(@Nullable Option option) {
    return new CliParserBase.BooleanOptionHandlerImpl<>(option, BuildImageCmd::withRemove);
  }

  /**
   * Selects the build stage by passing the option's value to withTarget.
   */
  @Override
  protected CliParserBase.@NotNull SingleValueHandler<BuildImageCmd> target(@Nullable Option option) {
    return new CliParserBase.EachValueHandler<>(option, BuildImageCmd::withTarget);
  }
}
