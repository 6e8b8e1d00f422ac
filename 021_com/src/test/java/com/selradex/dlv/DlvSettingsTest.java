/*
 * Reads the application's debugger settings service and renders one integer variable through the
 * default integer renderer under decimal, hex and binary formats, then with a value that is not a
 * number, waiting up to 60 seconds for each result. The format is reset to decimal at the end
 * because the service is application-wide and later tests share it.
 */
package com.selradex.dlv;

import com.intellij.openapi.application.ApplicationManager;
import com.selradex.dlv.protocol.DlvApi;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class DlvSettingsTest {
  /** The job: the debugger's integer format setting picks the renderer that shows integer values. */
  @Test
  void rendersIntegersInTheChosenFormat() throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    DlvSettings settings = ApplicationManager.getApplication().getService(DlvSettings.class);
    DlvApi.Variable variable = new DlvApi.Variable();
    variable.kind = 2;
    variable.value = "255";
    assertEquals("255", settings.getDefaultIntegerRenderer().render(variable).blockingGet(60, TimeUnit.SECONDS));
    settings.integerFormat = "Hex";
    // 255 is FF in hex and eight ones in binary.
    assertEquals("0xFF", settings.getDefaultIntegerRenderer().render(variable).blockingGet(60, TimeUnit.SECONDS));
    settings.integerFormat = "Binary";
    assertEquals("0b11111111", settings.getDefaultIntegerRenderer().render(variable).blockingGet(60, TimeUnit.SECONDS));
    variable.value = "not a number";
    // A value that does not parse as a number is shown unchanged.
    assertEquals("not a number", settings.getDefaultIntegerRenderer().render(variable).blockingGet(60, TimeUnit.SECONDS));
    settings.integerFormat = DlvValueRenderers.DECIMAL.getName();
  }
}
