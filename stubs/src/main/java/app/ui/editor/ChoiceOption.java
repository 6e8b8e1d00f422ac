// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

/** An option whose value is one of a list of strings. */
public class ChoiceOption extends Option {
  private final String[] choices;

  public ChoiceOption(String[] choices, int index) {
    super(choices[index]);
    this.choices = choices;
  }

  public String[] getChoices() {
    return choices.clone();
  }
}
