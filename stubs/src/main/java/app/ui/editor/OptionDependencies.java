// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

/** Which options of a set the editor enables, depending on others' values; the stand-in editor shows none. */
public class OptionDependencies {
  private final OptionSet options;

  public OptionDependencies(OptionSet options) {
    this.options = options;
  }

  /** Whether the choice option has the value. */
  public Condition choiceCondition(ChoiceOption option, String value) {
    return new Condition();
  }

  /** Whether the named option has the value. */
  public Condition valueCondition(String optionName, Object value) {
    return new Condition();
  }

  public void enableOnNamedValue(String optionName, Object value, String dependentName) {
  }

  public void enableWhen(Condition condition, Option option) {
  }

  public void enableOnValue(Option option, Object value, Option dependent) {
  }
}
