/*
 * Lists the options a 'docker build' command line may carry and leaves to a subclass how each one
 * is parsed into the command object T. createHandlers names every option and asks the matching
 * abstract factory for its handler, and parse, also left to the subclass, applies them to a
 * command. The comma-separated list handler is the one concrete handler defined here.
 */
package com.intellij.docker.agent.cli;

import com.intellij.docker.agent.ApiTaskException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.apache.commons.cli.Option;

/**
 * The options of 'docker build': each is bound to the handler that the subclass creates for it.
 */
public abstract class DockerBuildCliParserBase<T> extends CliParserBase<T> {

  /**
   * Fills cmd from the split option words; problems surface as ApiTaskException.
   */
  public abstract void parse(T cmd, String[] optionsLine) throws ApiTaskException;

  @Override
  protected List<OptionHandler<T>> createHandlers() {
    // The third argument of option is true for every option whose handler reads a value, and false
    // for the five flags force-rm, no-cache, pull, quiet and rm, all of which are bound to
    // BooleanOptionHandler.
    final List<OptionHandler<T>> result = new ArrayList<>();
    result.add(buildArgs(option(null, "build-arg", true)));
    result.add(cacheFrom(option(null, "cache-from", true)));
    result.add(cpuShares(option("c", "cpu-shares", true)));
    result.add(cpusetCpus(option(null, "cpuset-cpus", true)));
    result.add(forceRm(option(null, "force-rm", false)));
    result.add(label(option(null, "label", true)));
    result.add(memory(option("m", "memory", true)));
    result.add(memorySwap(option(null, "memory-swap", true)));
    result.add(shmSize(option(null, "shm-size", true)));
    result.add(network(option(null, "network", true)));
    result.add(noCache(option(null, "no-cache", false)));
    result.add(pull(option(null, "pull", false)));
    result.add(quiet(option("q", "quiet", false)));
    result.add(rm(option(null, "rm", false)));
    result.add(target(option(null, "target", true)));
    return result;
  }

  protected abstract LabelListHandler<T> buildArgs(Option option);

  protected abstract CommaSeparatedListHandler<T> cacheFrom(Option option);

  protected abstract EachValueHandler<T> cpuShares(Option option);

  protected abstract SingleValueHandler<T> cpusetCpus(Option option);

  protected abstract BooleanOptionHandler<T> forceRm(Option option);

  protected abstract LabelListHandler<T> label(Option option);

  protected abstract MemoryOptionHandler<T> memory(Option option);

  protected abstract MemoryOptionHandler<T> memorySwap(Option option);

  protected abstract MemoryOptionHandler<T> shmSize(Option option);

  protected abstract SingleValueHandler<T> network(Option option);

  protected abstract BooleanOptionHandler<T> noCache(Option option);

  protected abstract BooleanOptionHandler<T> pull(Option option);

  protected abstract BooleanOptionHandler<T> quiet(Option option);

  protected abstract BooleanOptionHandler<T> rm(Option option);

  protected abstract SingleValueHandler<T> target(Option option);

  /**
   * Every value may list several items separated by commas; all items of all values are set
   * together, empty ones left out.
   */
  public static class CommaSeparatedListHandler<T> extends ListHandler<T> {
    /**
     * Receives the command and the flattened items in a single call, after all values are read.
     */
    private final BiConsumer<T, String[]> mySetter;

    public CommaSeparatedListHandler(Option option, BiConsumer<T, String[]> setter) {
      super(option);
      mySetter = setter;
    }

    @Override
    protected void handleValueList(String[] values) {
      final List<String> items = new ArrayList<>();
      for (String value : values) {
        // For values ["a,b", " ,c"] the splits give a, b, " " and c; the blank one is dropped and
        // the rest are trimmed, so the setter gets [a, b, c]. Adjacent commas, as in "a,,b",
        // likewise yield no item.
        for (String item : value.split(",")) {
          if (!item.trim().isEmpty()) items.add(item.trim());
        }
      }
      mySetter.accept(getCmd(), items.toArray(new String[0]));
    }
  }
}
