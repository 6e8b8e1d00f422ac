/*
 * Looks up the registered memory and mutex pprof types by id and drives each one's settings page
 * through its text field. For memory, a typed rate survives a write and read through XML and
 * becomes go test flags after the profile flag. For mutex, a fraction of zero is refused on apply,
 * and a blank fraction is accepted and adds no flag.
 */
package com.selradex.profiler;

import com.intellij.execution.target.TargetedCommandLineBuilder;
import com.intellij.execution.target.local.LocalTargetEnvironmentFactory;
import com.intellij.execution.target.value.TargetValue;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.profiler.api.configurations.ProfilerConfigurationType;
import com.intellij.ui.components.JBTextField;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PprofConfigurationTypesTest {
  /**
   * Depth-first search that returns the first JBTextField in the component tree, or null if there
   * is none; the tests rely on the value field being the page's first text field.
   */
  private static JBTextField field(Component component) {
    if (component instanceof JBTextField) return (JBTextField)component;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        JBTextField found = field(child);
        if (found != null) return found;
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  private static ProfilerConfigurationType<PprofState> type(String id) {
    // availableEPs holds types of every state class, so the cast assumes the id names a pprof
    // type; orElseThrow fails the test when no type has the id.
    return (ProfilerConfigurationType<PprofState>)ProfilerConfigurationType.availableEPs().stream()
      .filter(t -> t.getId().equals(id)).findFirst().orElseThrow();
  }

  @Test
  void aRateSetOnTheMemoryPageIsStoredAndPassedToGoTest() throws Exception {
    // The profiler part has to load with no failures, otherwise the report text becomes the
    // failure message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("132_profiler")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());
    ProfilerConfigurationType<PprofState> type = type("PprofMemoryConfigurationType");
    PprofState state = type.getTemplateState();
    UnnamedConfigurable page = type.createConfigurable(state);
    // The surrounding spaces are accepted, and the flag below carries 512 without them.
    field(page.createComponent()).setText(" 512 ");
    assertTrue(page.isModified());
    page.apply();

    // The command line is patched from the state read back from XML, so the rate has to be a
    // serialized property and not only a field set by apply.
    PprofState read = type.readState(type.writeState(state));
    TargetedCommandLineBuilder cmd = new TargetedCommandLineBuilder(new LocalTargetEnvironmentFactory.LocalTargetEnvironmentRequest());
    read.patch(cmd, TargetValue.fixed("/tmp/mem.pprof"));
    // The leading empty string stands where the builder's unset executable goes; the rate flag
    // follows the profile flag and its file.
    assertEquals(List.of("", "-test.memprofile", "/tmp/mem.pprof", "-test.memprofilerate", "512"),
                 cmd.build().collectCommandsSynchronously());
  }

  @Test
  void aFractionThatIsNoPositiveNumberIsRefusedAndABlankOneAddsNoFlag() throws Exception {
    Launcher.load();
    ProfilerConfigurationType<PprofState> type = type("PprofMutexConfigurationType");
    PprofState state = type.getTemplateState();
    UnnamedConfigurable page = type.createConfigurable(state);
    JBTextField fraction = field(page.createComponent());
    // Zero is not a positive number, so apply throws and the state keeps its old value.
    fraction.setText("0");
    assertThrows(ConfigurationException.class, page::apply);
    // A blank fraction is valid and leaves the fraction unset.
    fraction.setText("  ");
    page.apply();

    TargetedCommandLineBuilder cmd = new TargetedCommandLineBuilder(new LocalTargetEnvironmentFactory.LocalTargetEnvironmentRequest());
    state.patch(cmd, TargetValue.fixed("/tmp/mutex.pprof"));
    // Only the profile flag and file appear, with no fraction flag.
    assertEquals(List.of("", "-test.mutexprofile", "/tmp/mutex.pprof"), cmd.build().collectCommandsSynchronously());
  }
}
