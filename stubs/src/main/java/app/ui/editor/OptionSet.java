// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named set of options that the user edits, each kept by its name. */
public class OptionSet {
  private final String name;
  private final Map<String, Option> options = new LinkedHashMap<>();
  private String section;

  public OptionSet(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** The section that the options added next belong to. */
  public void beginSection(String section) {
    this.section = section;
  }

  private <T extends Option> T add(String optionName, T option) {
    options.put(optionName, option);
    return option;
  }

  /** An option whose value is one of the choices, the one at {@code index} at first. */
  public ChoiceOption addChoice(String optionName, String[] choices, int index) {
    return add(optionName, new ChoiceOption(choices, index));
  }

  public Option addBool(String optionName, boolean value) {
    return add(optionName, new Option(value));
  }

  public Option addInt(String optionName, int value) {
    return add(optionName, new Option(value));
  }

  /** An int option that may range from {@code min} to {@code max}. */
  public Option addIntRange(String optionName, int value, int min, int max) {
    return addInt(optionName, value);
  }

  public Option addDouble(String optionName, double value) {
    return add(optionName, new Option(value));
  }

  /** A double option that may range from {@code min} to {@code max}. */
  public Option addDoubleRange(String optionName, double value, double min, double max) {
    return addDouble(optionName, value);
  }

  /** Sets an option's value, as the user does in the option editor. */
  public void setValue(String optionName, Object value) {
    options.get(optionName).setValue(value);
  }

  public boolean getBool(String optionName) {
    return (Boolean) options.get(optionName).getValue();
  }

  public int getInt(String optionName) {
    return ((Number) options.get(optionName).getValue()).intValue();
  }

  public double getDouble(String optionName) {
    return ((Number) options.get(optionName).getValue()).doubleValue();
  }

  public String getString(String optionName) {
    return String.valueOf(options.get(optionName).getValue());
  }
}
