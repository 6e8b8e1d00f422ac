package com.intellij.docker.agent.cli;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Base of the docker command-line option parsers. A subclass creates one handler for each option it
 * knows; parsing reads the options line with commons-cli and passes the values of every option that
 * is present to its handler, which writes them into the command object.
 */
public abstract class CliParserBase<T> {
  private static final String[] NO_VALUES = new String[0];
  private static final Pattern MEMORY_SIZE = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*([bkmgtp])?b?", Pattern.CASE_INSENSITIVE);

  /**
   * The handlers of all known options, created anew for each parse.
   */
  protected abstract List<OptionHandler<T>> createHandlers();

  /**
   * Parses the options line into the command. An unknown option or a missing value is a
   * ParseException; a value that its option rejects is an IllegalOptionException.
   */
  protected void doParse(T cmd, String[] optionsLine) throws ParseException {
    final List<OptionHandler<T>> handlers = createHandlers();
    final Options options = new Options();
    for (OptionHandler<T> handler : handlers) {
      options.addOption(handler.getOption());
    }
    // Flags may carry an explicit value, as in --rm=false; commons-cli knows flags only without
    // one, so the value is taken off here and handed to the flag's handler.
    final Map<Option, String> flagValues = new HashMap<>();
    final List<String> tokens = new ArrayList<>();
    for (String token : optionsLine) {
      final int eq = token.indexOf('=');
      if (token.startsWith("-") && eq > 0) {
        final String name = token.substring(token.startsWith("--") ? 2 : 1, eq);
        final Option option = options.getOption(name);
        if (option != null && !option.hasArg()) {
          flagValues.put(option, token.substring(eq + 1));
          token = token.substring(0, eq);
        }
      }
      tokens.add(token);
    }
    final CommandLine line = DefaultParser.builder().setAllowPartialMatching(false).build()
      .parse(options, tokens.toArray(NO_VALUES));
    for (OptionHandler<T> handler : handlers) {
      final Option option = handler.getOption();
      if (!line.hasOption(option)) continue;
      String[] values = line.getOptionValues(option);
      if (values == null) {
        final String flagValue = flagValues.get(option);
        values = flagValue == null ? NO_VALUES : new String[]{flagValue};
      }
      handler.handle(cmd, values);
    }
  }

  protected static Option option(String shortName, String longName, boolean hasValue) {
    final Option.Builder builder = shortName == null ? Option.builder() : Option.builder(shortName);
    builder.longOpt(longName);
    if (hasValue) builder.hasArg();
    return builder.build();
  }

  /**
   * Reads a size as docker does: a number with an optional unit b, k, m, g, t or p (powers of 1024),
   * e.g. "512m" or "1g"; "-1" stands for unlimited.
   */
  static long parseMemorySize(String text) {
    final Matcher matcher = MEMORY_SIZE.matcher(text.trim());
    if (!matcher.matches()) throw new NumberFormatException(text);
    final double number = Double.parseDouble(matcher.group(1));
    final String unit = matcher.group(2) == null ? "b" : matcher.group(2).toLowerCase(Locale.ENGLISH);
    final int power = "bkmgtp".indexOf(unit);
    return (long)(number * Math.pow(1024, power));
  }

  /**
   * Reads a flag value as docker does: 1, t, true, 0, f, false in any letter case.
   */
  static boolean parseBoolean(Option option, String text) {
    switch (text.toLowerCase(Locale.ENGLISH)) {
      case "1": case "t": case "true": return true;
      case "0": case "f": case "false": return false;
      default: throw new IllegalOptionException(option, text);
    }
  }

  /**
   * An option value that its option rejects.
   */
  public static class IllegalOptionException extends RuntimeException {
    public IllegalOptionException(String message) {
      super(message);
    }

    public IllegalOptionException(Option option, String value) {
      this("Invalid value '" + value + "' for option '" + describe(option) + "'");
    }

    private static String describe(Option option) {
      if (option == null) return "?";
      return option.getLongOpt() != null ? "--" + option.getLongOpt() : "-" + option.getOpt();
    }
  }

  /**
   * Receives the values of one option and writes them into the command.
   */
  public abstract static class OptionHandler<T> {
    private final Option myOption;
    private T myCmd;

    protected OptionHandler(Option option) {
      myOption = option;
    }

    public Option getOption() {
      return myOption;
    }

    protected T getCmd() {
      return myCmd;
    }

    final void handle(T cmd, String[] values) {
      myCmd = cmd;
      handleValues(values);
    }

    protected abstract void handleValues(String[] values);
  }

  /**
   * Handles every value of the option one by one, so a repeated option is applied in order and the
   * last one stays.
   */
  public abstract static class SingleValueHandler<T> extends OptionHandler<T> {
    protected SingleValueHandler(Option option) {
      super(option);
    }

    @Override
    protected void handleValues(String[] values) {
      for (String value : values) {
        handleEachValue(value);
      }
    }

    protected abstract void handleEachValue(String value);
  }

  public static class EachValueHandler<T> extends SingleValueHandler<T> {
    private final BiConsumer<T, String> mySetter;

    public EachValueHandler(Option option, BiConsumer<T, String> setter) {
      super(option);
      mySetter = setter;
    }

    @Override
    protected void handleEachValue(String value) {
      mySetter.accept(getCmd(), value);
    }
  }

  /**
   * Converts each value before it is set; a value that does not convert is rejected.
   */
  public abstract static class ConvertingValueHandler<T, V> extends SingleValueHandler<T> {
    private final BiConsumer<T, V> mySetter;

    protected ConvertingValueHandler(Option option, BiConsumer<T, V> setter) {
      super(option);
      mySetter = setter;
    }

    protected abstract V convert(String value);

    @Override
    protected void handleEachValue(String value) {
      final V converted;
      try {
        converted = convert(value);
      }
      catch (NumberFormatException e) {
        throw new IllegalOptionException(getOption(), value);
      }
      mySetter.accept(getCmd(), converted);
    }
  }

  public static class MemoryOptionHandler<T> extends ConvertingValueHandler<T, Long> {
    public MemoryOptionHandler(Option option, BiConsumer<T, Long> setter) {
      super(option, setter);
    }

    @Override
    protected Long convert(String value) {
      return parseMemorySize(value);
    }
  }

  public static class IntegerOptionHandler<T> extends ConvertingValueHandler<T, Integer> {
    public IntegerOptionHandler(Option option, BiConsumer<T, Integer> setter) {
      super(option, setter);
    }

    @Override
    protected Integer convert(String value) {
      return Integer.valueOf(value.trim());
    }
  }

  public static class LongOptionHandler<T> extends ConvertingValueHandler<T, Long> {
    public LongOptionHandler(Option option, BiConsumer<T, Long> setter) {
      super(option, setter);
    }

    @Override
    protected Long convert(String value) {
      return Long.valueOf(value.trim());
    }
  }

  public static class DoubleOptionHandler<T> extends ConvertingValueHandler<T, Double> {
    public DoubleOptionHandler(Option option, BiConsumer<T, Double> setter) {
      super(option, setter);
    }

    @Override
    protected Double convert(String value) {
      return Double.valueOf(value.trim());
    }
  }

  /**
   * A flag: given alone it means true, given as --flag=value it takes that value.
   */
  public abstract static class BooleanOptionHandler<T> extends OptionHandler<T> {
    protected BooleanOptionHandler(Option option) {
      super(option);
    }

    @Override
    protected void handleValues(String[] values) {
      if (values.length == 0) {
        handleBooleanValue(true);
        return;
      }
      for (String value : values) {
        handleBooleanValue(parseBoolean(getOption(), value));
      }
    }

    protected abstract void handleBooleanValue(boolean onlyOption);
  }

  public static class BooleanOptionHandlerImpl<T> extends BooleanOptionHandler<T> {
    private final BiConsumer<T, Boolean> mySetter;

    public BooleanOptionHandlerImpl(Option option, BiConsumer<T, Boolean> setter) {
      super(option);
      mySetter = setter;
    }

    @Override
    protected void handleBooleanValue(boolean onlyOption) {
      mySetter.accept(getCmd(), onlyOption);
    }
  }

  /**
   * Handles all values of a repeated option at once.
   */
  public abstract static class ListHandler<T> extends OptionHandler<T> {
    protected ListHandler(Option option) {
      super(option);
    }

    @Override
    protected void handleValues(String[] values) {
      handleValueList(values);
    }

    protected abstract void handleValueList(String[] values);
  }

  public static class StringListHandler<T> extends ListHandler<T> {
    private final BiConsumer<T, String[]> mySetter;

    public StringListHandler(Option option, BiConsumer<T, String[]> setter) {
      super(option);
      mySetter = setter;
    }

    @Override
    protected void handleValueList(String[] values) {
      mySetter.accept(getCmd(), values);
    }
  }

  /**
   * Maps every value to an object and sets them all as one array; a value that does not map is
   * rejected.
   */
  public static class MappedListHandler<T, V> extends ListHandler<T> {
    private final Class<V> myValueClass;
    private final Function<String, V> myMapper;
    private final BiConsumer<T, V[]> mySetter;

    public MappedListHandler(Option option, Class<V> valueClass, Function<String, V> mapper, BiConsumer<T, V[]> setter) {
      super(option);
      myValueClass = valueClass;
      myMapper = mapper;
      mySetter = setter;
    }

    @Override
    protected void handleValueList(String[] values) {
      @SuppressWarnings("unchecked") final V[] mapped = (V[])Array.newInstance(myValueClass, values.length);
      for (int i = 0; i < values.length; i++) {
        try {
          mapped[i] = myMapper.apply(values[i]);
        }
        catch (IllegalOptionException e) {
          throw e;
        }
        catch (RuntimeException e) {
          throw new IllegalOptionException(getOption(), values[i]);
        }
      }
      mySetter.accept(getCmd(), mapped);
    }
  }

  /**
   * Reads key=value pairs; a key without "=" gets an empty value and a later key wins.
   */
  public abstract static class LabelListHandler<T> extends ListHandler<T> {
    protected LabelListHandler(Option option) {
      super(option);
    }

    @Override
    protected void handleValueList(String[] values) {
      final Map<String, String> labels = new LinkedHashMap<>();
      for (String value : values) {
        final String[] parts = value.split("=", 2);
        if (parts[0].isEmpty()) throw new IllegalOptionException(getOption(), value);
        labels.put(parts[0], parts.length == 2 ? parts[1] : "");
      }
      handleLabelsMap(labels);
    }

    protected abstract void handleLabelsMap(Map<String, String> parsedMap);
  }

  /**
   * Adds the parsed labels to those already on the command.
   */
  public static class LabelListHandlerImpl<T> extends LabelListHandler<T> {
    private final Function<T, Map<String, String>> myGetter;
    private final BiConsumer<T, Map<String, String>> mySetter;

    public LabelListHandlerImpl(Option option, Function<T, Map<String, String>> getter, BiConsumer<T, Map<String, String>> setter) {
      super(option);
      myGetter = getter;
      mySetter = setter;
    }

    @Override
    protected void handleLabelsMap(Map<String, String> parsedMap) {
      final Map<String, String> existing = myGetter.apply(getCmd());
      final Map<String, String> result = existing == null ? new LinkedHashMap<>() : new LinkedHashMap<>(existing);
      result.putAll(parsedMap);
      mySetter.accept(getCmd(), result);
    }
  }

  /**
   * One resource limit of --ulimit: name=soft[:hard].
   */
  public static class CliUlimit {
    private final String myName;
    private final long mySoft;
    private final long myHard;

    public CliUlimit(String name, long soft, long hard) {
      myName = name;
      mySoft = soft;
      myHard = hard;
    }

    public String getName() {
      return myName;
    }

    public long getSoft() {
      return mySoft;
    }

    public long getHard() {
      return myHard;
    }

    @Override
    public String toString() {
      return myName + "=" + mySoft + ":" + myHard;
    }

    static CliUlimit fromString(String text) {
      final String[] nameAndLimits = text.split("=", 2);
      if (nameAndLimits.length != 2 || nameAndLimits[0].isEmpty()) throw new IllegalArgumentException(text);
      final String[] limits = nameAndLimits[1].split(":", 2);
      final long soft = Long.parseLong(limits[0].trim());
      final long hard = limits.length == 2 ? Long.parseLong(limits[1].trim()) : soft;
      if (soft > hard) throw new IllegalArgumentException(text);
      return new CliUlimit(nameAndLimits[0], soft, hard);
    }
  }
}
