/*
 * Turns a group of command-line options into Swing controls, each wrapped as a CliComponent. The
 * dialog uses a component in three steps: it matches a lexeme of the command line with isMyLexeme,
 * reads its state from that lexeme with changeState, clears it with reset, and writes its option
 * back with getText. Base holds the control, its option, its label and a list of listeners; listen
 * hooks the control's change event so that a user edit notifies every listener added through
 * addListener. ComboBox makes one component for the whole group, while CheckBox, MultiValueLabel
 * and Path make one component per option.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.argument.BooleanCliArgument;
import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.DefaultValueCliArgument;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The kind of control that shows a group's options in a tool's dialog. */
public abstract class CliArgumentUiType {
  /**
   * Returns the controls for the group's options, ready for listeners to be added.
   */
  abstract @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<?> group);

  /** One combo box choosing one of the group's options ({@link DefaultValueCliArgument}s). */
  public static class ComboBox extends CliArgumentUiType {
    @Override
    @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<?> group) {
      // The group's arguments array must be a DefaultValueCliArgument[] at runtime; otherwise this
      // cast throws ClassCastException.
      DefaultValueCliArgument[] items = (DefaultValueCliArgument[])group.getArguments();
      JComboBox<DefaultValueCliArgument> box = new JComboBox<>(items);
      // items[0] is only Base's stored argument, because getArgument below returns the current
      // selection instead; an empty group makes items[0] throw.
      return List.of(new Base<>(box, group.getName(), items[0]) {
        @Override
        public @NotNull CliArgument getArgument() {
          return (CliArgument)box.getSelectedItem();
        }

        @Override
        public boolean isMyLexeme(@NotNull String text, @NotNull CliLexeme cur, @NotNull CliLexeme next, @NotNull CliContextDescriptor state) {
          // A lexeme belongs to the box when its option name appears among the names of any item.
          return ContainerUtil.exists(items, it -> ArrayUtil.contains(DbCliUtil.optionName(cur), it.getArguments()));
        }

        @Override
        public void changeState(@NotNull String text, @NotNull CliLexeme cur, @NotNull CliLexeme next, @NotNull CliContextDescriptor state) {
          // After isMyLexeme has matched, find returns the first item whose names include the
          // lexeme's option, and the box selects it.
          box.setSelectedItem(ContainerUtil.find(items, it -> ArrayUtil.contains(DbCliUtil.optionName(cur), it.getArguments())));
        }

        @Override
        public void reset(@NotNull CliContextDescriptor state) {
          // Reset selects the item flagged as default; with no default item, find gives null.
          box.setSelectedItem(ContainerUtil.find(items, DefaultValueCliArgument::isDefault));
        }

        @Override
        public @NotNull String getText(@NotNull CliContextDescriptor state) {
          // The first name of the selected item is written; an item with no names adds nothing to
          // the command.
          String[] args = getArgument().getArguments();
          return args.length == 0 ? "" : args[0];
        }
      }.listen(fire -> box.addActionListener(e -> fire.run())));
    }
  }

  /** A check box for each of the group's on/off options. */
  public static class CheckBox extends CliArgumentUiType {
    @Override
    @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<?> group) {
      List<CliComponent> result = new ArrayList<>();
      for (CliArgument argument : group.getArguments()) {
        // Each option must be a BooleanCliArgument, since only that type has the label shown on
        // the box.
        JCheckBox box = new JCheckBox(((BooleanCliArgument)argument).getLabel());
        // The label is null because the check box shows its own text.
        result.add(new Base<>(box, null, argument) {
          @Override
          public void changeState(@NotNull String text, @NotNull CliLexeme cur, @NotNull CliLexeme next, @NotNull CliContextDescriptor state) {
            // A matching lexeme only turns the box on; the option takes no value, so cur and next
            // are not read.
            box.setSelected(true);
          }

          @Override
          public void reset(@NotNull CliContextDescriptor state) {
            // Unchecked means the option is absent from the command line.
            box.setSelected(false);
          }

          @Override
          public boolean isHideable() {
            // Check boxes go into the dialog's collapsible section.
            return true;
          }

          @Override
          public @NotNull String getText(@NotNull CliContextDescriptor state) {
            // When checked, this writes the option's first name; for example, names {"-c",
            // "--clean"} write "-c".
            return box.isSelected() ? argument.getArguments()[0] : "";
          }
        }.listen(fire -> box.addActionListener(e -> fire.run())));
      }
      return result;
    }
  }

  /** A label for each of the group's options that take a value, showing the value the command line gives. */
  public static class MultiValueLabel extends CliArgumentUiType {
    @Override
    @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<?> group) {
      // Labels take no input, so no change event is hooked, and listeners added to these
      // components never fire; they also have no description.
      return Arrays.stream(group.getArguments()).map(argument -> (CliComponent)new ValueComponent<>(new JLabel(), group.getName(), argument, null)).toList();
    }
  }

  /** A text field for each of the group's options that take a path. */
  public static class Path extends CliArgumentUiType {
    /** Fills in the patterns of the path; its documentation is shown beside the field. */
    protected @Nullable CliConfiguration.CliSubstitutor getSubstitutor() {
      // Returns null by default, so the fields get no description.
      return null;
    }

    @Override
    @NotNull List<CliComponent> createComponents(@NotNull CliArgumentGroup<?> group) {
      // Fetched once per call and shared by all fields of the group.
      CliConfiguration.CliSubstitutor substitutor = getSubstitutor();
      return Arrays.stream(group.getArguments()).map(argument -> {
        JTextField field = new JTextField();
        ValueComponent<JTextField> component = new ValueComponent<>(field, group.getName(), argument,
                                                                    substitutor == null ? null : substitutor.getDocumentation());
        // Every insert, remove or attribute change in the field's document notifies the listeners,
        // so each keystroke fires.
        return (CliComponent)component.listen(fire -> field.getDocument().addDocumentListener(new DocumentListener() {
          @Override public void insertUpdate(DocumentEvent e) { fire.run(); }
          @Override public void removeUpdate(DocumentEvent e) { fire.run(); }
          @Override public void changedUpdate(DocumentEvent e) { fire.run(); }
        }));
      }).toList();
    }
  }

  /** An option with a value, shown as the text of a label or field: "--name=value". */
  private static class ValueComponent<C extends JComponent> extends Base<C> {
    private final String myDescription;
    /**
     * Holds the value for labels; text fields keep their value in their own text.
     */
    private String myValue = "";

    ValueComponent(@NotNull C component, @Nullable String label, @NotNull CliArgument argument, @Nullable String description) {
      super(component, label, argument);
      myDescription = description;
    }

    @Override
    public @Nullable String getDescription() {
      return myDescription;
    }

    @Override
    public void changeState(@NotNull String text, @NotNull CliLexeme cur, @NotNull CliLexeme next, @NotNull CliContextDescriptor state) {
      // Example: "--file=/tmp/a.sql" gives name "--file" and rest "=/tmp/a.sql", and after the "="
      // is trimmed and the value unquoted, the value is "/tmp/a.sql".
      String name = DbCliUtil.optionName(cur);
      String rest = cur.getText().substring(name.length());
      // A short option with no attached text takes the next word, so "-f out.sql" gives "out.sql".
      // A long option takes its value only after "=", so a bare "--file" gives an empty value.
      if (rest.isEmpty() && !name.startsWith("--")) rest = next.getText();
      setValue(StringUtil.unquoteString(StringUtil.trimStart(rest, "=").trim()));
    }

    @Override
    public void reset(@NotNull CliContextDescriptor state) {
      setValue("");
    }

    private void setValue(@NotNull String value) {
      myValue = value;
      // A field's text is set only when it differs, because setText fires document events that
      // would notify the listeners again while the command is being read.
      if (myComponent instanceof JLabel) ((JLabel)myComponent).setText(value);
      else if (myComponent instanceof JTextField && !((JTextField)myComponent).getText().equals(value)) ((JTextField)myComponent).setText(value);
    }

    @Override
    public @NotNull String getText(@NotNull CliContextDescriptor state) {
      // For a field, the trimmed text the user typed counts; myValue is used only for labels.
      String value = myComponent instanceof JTextField ? ((JTextField)myComponent).getText().trim() : myValue;
      if (value.isEmpty()) return "";
      // Uses the option's last name, followed by "=" for a long name or a space for a short one.
      // For example, names {"-f", "--file"} with value "a b" give "--file=" followed by the quoted
      // value.
      String name = ArrayUtil.getLastElement(myArgument.getArguments());
      return name + (name.startsWith("--") ? "=" : " ") + DbCliUtil.quote(value);
    }
  }

  /**
   * Shared behaviour of all the controls here; myComponent and myArgument are package-private so
   * ValueComponent can read them.
   */
  private abstract static class Base<C extends JComponent> implements CliComponent {
    final C myComponent;
    final CliArgument myArgument;
    private final String myLabel;
    private final List<Consumer<CliComponent>> myListeners = new ArrayList<>();

    Base(@NotNull C component, @Nullable String label, @NotNull CliArgument argument) {
      myComponent = component;
      myLabel = label;
      myArgument = argument;
    }

    /** Hooks the control's change events up to the listeners. */
    Base<C> listen(@NotNull java.util.function.Consumer<Runnable> hookUp) {
      // hookUp gets one Runnable that calls the listeners registered when it runs, so listeners
      // added after listen still hear later changes.
      hookUp.accept(() -> myListeners.forEach(listener -> listener.consume(this)));
      return this;
    }

    @Override
    public @NotNull JComponent getComponent() {
      return myComponent;
    }

    @Override
    public @Nullable String getLabel() {
      return myLabel;
    }

    @Override
    public @Nullable String getDescription() {
      return null;
    }

    @Override
    public boolean isHideable() {
      return false;
    }

    @Override
    public @NotNull CliArgument getArgument() {
      return myArgument;
    }

    @Override
    public boolean configure(@NotNull Collection<DbElement> elements, @NotNull CliContextDescriptor state) {
      // These controls take nothing from the chosen objects and ask for no option to be written.
      return false;
    }

    @Override
    public void addListener(@NotNull Consumer<CliComponent> listener) {
      myListeners.add(listener);
    }

    @Override
    public boolean isMyLexeme(@NotNull String text, @NotNull CliLexeme cur, @NotNull CliLexeme next, @NotNull CliContextDescriptor state) {
      // By default, a lexeme is this control's when its option name is one of the argument's
      // names.
      return ArrayUtil.contains(DbCliUtil.optionName(cur), myArgument.getArguments());
    }

    @Override
    public boolean isAppendInTheEnd(@NotNull CliContextDescriptor state) {
      // The option stays where it stood in the command line.
      return false;
    }
  }
}
