/*
 * The nested printer classes are parser handlers: each records the values it meets into a
 * NormalizedCommandLine, and toArguments prints the result back as arguments. Each register method
 * adds the option to myOrder the first time it is seen, so later values join that option's own
 * list. Flags and values sit in separate maps, so one option can print both a flag and values.
 * Volume bindings are recorded twice: as ordinary values and in a list of their own.
 */
package com.intellij.docker.cli;

import com.intellij.docker.agent.cli.CliParserBase;
import com.intellij.util.execution.ParametersListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.ParseException;
import org.jetbrains.annotations.NotNull;

/**
 * The options of a docker command line as a splitter recorded them: each option with its values in the order they
 * were first given, printed again as arguments in one form ("--name value", or "--name=value" where forced; a flag
 * alone when true, "--name=false" when false).
 */
public class NormalizedCommandLine {
  /**
   * Turns an options line into a NormalizedCommandLine, and declares the commons-cli
   * ParseException for a line it cannot split.
   */
  public interface CliSplitter {
    @NotNull
    NormalizedCommandLine trySplitCliOptions(@NotNull String optionsLine) throws ParseException;
  }

  private final Map<Option, List<String>> myValues = new LinkedHashMap<>();
  private final Map<Option, Boolean> myFlags = new LinkedHashMap<>();
  /**
   * Holds each option once; contains is a linear scan over the options seen so far.
   */
  private final List<Option> myOrder = new ArrayList<>();
  /**
   * Options in this set print each value as one argument, name=value, instead of as two.
   */
  private final Set<Option> myNameEqualsValue = new HashSet<>();
  /**
   * One flat list for every volume option, in the order registered; getVolumeBindings returns this
   * list itself, not a copy.
   */
  private final List<String> myVolumeBindings = new ArrayList<>();

  public void registerOneValue(@NotNull Option option, String value) {
    registerMany(option, value);
  }

  public void registerMany(@NotNull Option option, String... values) {
    // The first registration fixes the option's place: -e A, -p 80, -e B prints as -e A -e B -p
    // 80.
    if (!myOrder.contains(option)) myOrder.add(option);
    // Zero values still create an empty list, which prints nothing.
    Collections.addAll(myValues.computeIfAbsent(option, o -> new ArrayList<>()), values);
  }

  public void registerFlag(@NotNull Option option, boolean value) {
    if (!myOrder.contains(option)) myOrder.add(option);
    // A later flag for the same option replaces the earlier one, so only the last value prints.
    myFlags.put(option, value);
  }

  public void registerVolumeBindings(@NotNull Option option, String... values) {
    // Going through registerMany means the bindings are also printed by toArguments.
    registerMany(option, values);
    Collections.addAll(myVolumeBindings, values);
  }

  public void forceNameEqualsValueFormat(@NotNull Option option) {
    myNameEqualsValue.add(option);
  }

  public @NotNull List<String> getValues(@NotNull Option option) {
    return myValues.getOrDefault(option, Collections.emptyList());
  }

  /**
   * The values of -v/--volume, as written.
   */
  public @NotNull List<String> getVolumeBindings() {
    return myVolumeBindings;
  }

  public @NotNull List<String> toArguments() {
    List<String> result = new ArrayList<>();
    for (Option option : myOrder) {
      // The long name wins when the option has one: an option with short v and long volume prints
      // as --volume.
      String name = option.getLongOpt() != null ? "--" + option.getLongOpt() : "-" + option.getOpt();
      Boolean flag = myFlags.get(option);
      if (flag != null) {
        result.add(flag ? name : name + "=false");
      }
      for (String value : getValues(option)) {
        // Value 1g prints as --memory=1g when forced, else as the two arguments --memory and 1g.
        if (myNameEqualsValue.contains(option)) {
          result.add(name + "=" + value);
        }
        else {
          result.add(name);
          result.add(value);
        }
      }
    }
    return result;
  }

  @Override
  public String toString() {
    // Joins the arguments with the platform's parameter-list quoting, so an argument that needs
    // quoting is quoted.
    return ParametersListUtil.join(toArguments());
  }

  public static class SingleValuePrinter extends CliParserBase.SingleValueHandler<NormalizedCommandLine> {
    public SingleValuePrinter(Option option) {
      super(option);
    }

    @Override
    protected void handleEachValue(String str) {
      getCmd().registerOneValue(getOption(), str);
    }
  }

  public static class BooleanValuePrinter extends CliParserBase.BooleanOptionHandler<NormalizedCommandLine> {
    public BooleanValuePrinter(Option option) {
      super(option);
    }

    @Override
    protected void handleBooleanValue(boolean onlyOption) {
      getCmd().registerFlag(getOption(), onlyOption);
    }
  }

  /**
   * Checks each value as the parser would convert it, and keeps the text as written.
   */
  public static class MemoryOptionPrinter extends CliParserBase.MemoryOptionHandler<NormalizedCommandLine> {
    public MemoryOptionPrinter(Option option) {
      super(option, (cmd, value) -> { });
    }

    @Override
    protected void handleEachValue(String value) {
      // If the base conversion throws, the next line does not run and nothing is recorded; the
      // no-op consumer discards the converted value.
      super.handleEachValue(value);
      getCmd().registerOneValue(getOption(), value);
    }
  }

  /**
   * Follows the same pattern as MemoryOptionPrinter: a no-op consumer, the base conversion, then
   * the text as written.
   */
  public static class IntegerValuePrinter extends CliParserBase.IntegerOptionHandler<NormalizedCommandLine> {
    public IntegerValuePrinter(Option option) {
      super(option, (cmd, value) -> { });
    }

    @Override
    protected void handleEachValue(String value) {
      super.handleEachValue(value);
      getCmd().registerOneValue(getOption(), value);
    }
  }

  public static class LongValuePrinter extends CliParserBase.LongOptionHandler<NormalizedCommandLine> {
    public LongValuePrinter(Option option) {
      super(option, (cmd, value) -> { });
    }

    @Override
    protected void handleEachValue(String value) {
      super.handleEachValue(value);
      getCmd().registerOneValue(getOption(), value);
    }
  }

  public static class DoubleValuePrinter extends CliParserBase.DoubleOptionHandler<NormalizedCommandLine> {
    public DoubleValuePrinter(Option option) {
      super(option, (cmd, value) -> { });
    }

    @Override
    protected void handleEachValue(String value) {
      super.handleEachValue(value);
      getCmd().registerOneValue(getOption(), value);
    }
  }

  public static class StringListPrinter extends CliParserBase.StringListHandler<NormalizedCommandLine> {
    public StringListPrinter(Option option) {
      this(option, false);
    }

    /**
     * @param volumes the values are volume bindings (kept also as such)
     */
    public StringListPrinter(Option option, boolean volumes) {
      // The lambda captures volumes, so one printer always sends its values the same way.
      super(option, (cmd, values) -> {
        if (volumes) {
          cmd.registerVolumeBindings(option, values);
        }
        else {
          cmd.registerMany(option, values);
        }
      });
    }
  }

  public static class MappedListPrinter extends CliParserBase.MappedListHandler<NormalizedCommandLine, String> {
    public MappedListPrinter(Option option) {
      // Maps each value to itself, so the strings reach registerMany unchanged.
      super(option, String.class, value -> value, (cmd, values) -> cmd.registerMany(option, values));
    }
  }

  public static class LabelListPrinter extends CliParserBase.LabelListHandler<NormalizedCommandLine> {
    public LabelListPrinter(Option option) {
      super(option);
    }

    @Override
    protected void handleLabelsMap(Map<String, String> parsedMap) {
      // Each label is printed back as key=value, one value per label, in whatever order the parsed
      // map gives.
      parsedMap.forEach((key, value) -> getCmd().registerOneValue(getOption(), key + "=" + value));
    }
  }
}
