// Stand-in for the host platform: only what the parts call.
package app.ui.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A group of options shown together in the editor, with its attributes. */
public class OptionEntry {
  private final List<Option> options = new ArrayList<>();
  private final Map<String, Object> attributes = new HashMap<>();

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  public Option add(Option option) {
    options.add(option);
    return option;
  }
}
