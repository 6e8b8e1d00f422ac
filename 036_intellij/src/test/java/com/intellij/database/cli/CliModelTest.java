/*
 * Checks that CliModel keeps a dialog control and the typed command line in step, using one
 * hand-written host control and a proxy configuration that returns canned answers. A control edit
 * notifies the model through the listener it registered, and the model rewrites that control's
 * option in the command. Setting the command parses the lexemes back into the control. A
 * SimpleCliDialogValidator then reports problems for a missing executable, a missing required
 * option, or a forbidden one.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.util.Consumer;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;
import javax.swing.*;

import static org.junit.jupiter.api.Assertions.*;

class CliModelTest {
  /** A host field of a tool's dialog: "--host=NAME". */
  static class HostComponent implements CliComponent {
    String value = "";
    final List<Consumer<CliComponent>> listeners = new ArrayList<>();
    /**
     * Stores the new value and then notifies each listener registered through addListener, which
     * is how the model learns of an edit.
     */
    void edit(String v) { value = v; listeners.forEach(l -> l.consume(this)); }
    @Override public JComponent getComponent() { return new JTextField(); }
    @Override public String getLabel() { return "Host"; }
    @Override public String getDescription() { return null; }
    @Override public boolean isHideable() { return false; }
    @Override public CliArgument getArgument() { return () -> new String[]{"--host"}; }
    @Override public boolean configure(Collection<DbElement> elements, CliContextDescriptor state) { return true; }
    @Override public void addListener(Consumer<CliComponent> listener) { listeners.add(listener); }
    @Override public boolean isMyLexeme(String text, CliLexeme cur, CliLexeme next, CliContextDescriptor state) { return DbCliUtil.optionName(cur).equals("--host"); }
    /**
     * Drops the first seven characters, the length of "--host=", so the lexeme "--host=db2" leaves
     * "db2"; isMyLexeme has already matched the option name.
     */
    @Override public void changeState(String text, CliLexeme cur, CliLexeme next, CliContextDescriptor state) { value = cur.getText().substring(7); }
    @Override public void reset(CliContextDescriptor state) { value = ""; }
    /**
     * An empty value yields no text, so a cleared host leaves no --host option in the command
     * line.
     */
    @Override public String getText(CliContextDescriptor state) { return value.isEmpty() ? "" : "--host=" + value; }
    @Override public boolean isAppendInTheEnd(CliContextDescriptor state) { return false; }
  }

  static CliConfiguration configuration(HostComponent host) {
    // A dynamic proxy answers each CliConfiguration method by name and returns null for any other.
    // tweakAutocompletion hands back its first argument and sanitizeArguments its second, both
    // unchanged.
    return (CliConfiguration)Proxy.newProxyInstance(CliModelTest.class.getClassLoader(), new Class[]{CliConfiguration.class}, (p, m, a) -> switch (m.getName()) {
      case "getComponents" -> List.of(host);
      case "getInfoMap" -> new HashMap<>(Map.of("-f", "File", "-W", "Ask for the password"));
      case "tweakAutocompletion" -> a[0];
      case "getParameterizableArguments" -> List.of("-f");
      case "sanitizeArguments" -> a[1];
      case "getDecorator" -> new CliPanelDecorator.DefaultCliPanelDecorator("tool");
      case "getPropertyKey", "getName" -> "TEST_CLI";
      case "getValidationCommand", "getPartOfValidationOut" -> "";
      default -> null;
    });
  }

  /** The job: the option a control sets is written into the command line in its place, and a command line typed
   *  sets the control; the dialog's check asks for the executable, a file, and no password prompt. */
  @Test
  void controlsAndCommandLineKeptInStep() throws Exception {
    Launcher.load();
    Project project = ProjectManagerEx.getInstanceEx().newProject(Files.createTempDirectory("cli"), "cli", true);
    HostComponent host = new HostComponent();
    CliModel model = new CliModel(project, List.of(), configuration(host));

    host.edit("db1");
    // Runs an empty task on the Swing event thread and waits for it, so anything the model queued
    // there in reply to the edit has run before the command is read.
    SwingUtilities.invokeAndWait(() -> {});
    assertEquals("--host=db1", model.getCommand().trim());

    // The --host lexeme is claimed by the control, which takes db2, while "-f out.sql" stays in
    // the text as it is.
    model.setCommand("--host=db2 -f out.sql");
    assertEquals("db2", host.value);
    host.edit("db3");
    SwingUtilities.invokeAndWait(() -> {});
    // Editing the control rewrites only its own option: the host moves to db3 and "-f out.sql"
    // stays after it unchanged.
    assertEquals("--host=db3 -f out.sql", model.getCommand());
    model.setCommand("-f out.sql");
    // With no --host lexeme left in the command, the control ends up empty.
    assertEquals("", host.value);

    // The validator gets -f as an option that must be present and -W as one that must be absent,
    // as the checks below show.
    SimpleCliDialogValidator validator = new SimpleCliDialogValidator(new String[]{"-f"}, new String[]{"-W"});
    assertNotNull(validator.createInfo(model));
    model.setPathToExecutable("/bin/true");
    // Once an executable path is set and -f is present, the validator has nothing to report.
    assertNull(validator.createInfo(model));
    model.setCommand("--host=db3");
    // The message is also passed as the assertion text, so a failure shows what the validator
    // actually said.
    assertTrue(validator.createInfo(model).message.contains("file"), validator.createInfo(model).message);
    model.setCommand("-W -f out.sql");
    assertTrue(validator.createInfo(model).message.toLowerCase().contains("password"));
    validator.dispose();
  }
}
