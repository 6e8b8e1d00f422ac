/*
 * Drives the rsync status service and the rsync trouble-report collector against the
 * application-wide rsync settings. The first test validates the configured command, runs the
 * existence check and reads the cached status, first for the default path and then for a name that
 * cannot be found. A listener counts the status notifications. The second test sets options,
 * collects the report from the registered collector and checks its lines. The rsync path is put
 * back after each test, because every test shares one settings instance.
 */
package com.intellij.ssh.rsync;

import com.intellij.openapi.util.Disposer;
import com.intellij.troubleshooting.TroubleInfoCollector;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The registered rsync check runs the configured rsync (Debian's, on CI) and tells its listeners the status. */
class RsyncCheckTest {
  @BeforeAll
  static void start() throws Exception {
    Launcher.load();
  }

  @AfterEach
  void restorePath() {
    RsyncService.getInstance().setRsyncPath("rsync");
  }

  @Test
  void theCheckFindsRsyncOnThePathAndRefusesAMissingOrBlankCommand() {
    RsyncStatusService status = RsyncStatusService.getInstance();
    List<String> told = new ArrayList<>();
    var disposable = Disposer.newDisposable();
    // The listener lives only as long as the disposable, which is disposed at the end so it does
    // not hear later tests.
    status.addListener(() -> told.add("changed"), disposable);

    // A null result means the command passed validation. With the default path "rsync", it must be
    // found on PATH.
    assertNull(RsyncStatusService.validateRsyncCommand());
    assertTrue(status.checkIfRSyncCommandExists());
    assertEquals(RsyncStatusService.Status.INSTALLED_AND_CONFIGURED, status.getCachedRsyncStatus());

    RsyncService.getInstance().setRsyncPath("no-such-rsync-h52q");
    assertEquals("Rsync 'no-such-rsync-h52q' was not found in PATH", RsyncStatusService.validateRsyncCommand());
    assertFalse(status.checkIfRSyncCommandExists());
    // The argument is checked as given, not the saved path, and a lone space counts as no command.
    assertEquals("Rsync command is not provided", RsyncStatusService.validateRsyncCommand(" "));
    assertEquals(RsyncStatusService.Status.NOT_INSTALLED_OR_CONFIGURED, status.getCachedRsyncStatus());
    // The two checks ran over two different outcomes, and the listener heard exactly two
    // notifications.
    assertEquals(2, told.size());
    Disposer.dispose(disposable);
  }

  @Test
  void theTroubleReportListsTheRsyncSettings() {
    String options = RsyncService.getInstance().getOptions();
    RsyncService.getInstance().setOptions("-zar --delete");
    TroubleInfoCollector collector = Registry.<TroubleInfoCollector>extensions("com.intellij.troubleInfoCollector").stream()
      .filter(RsyncTroubleInfoCollector.class::isInstance).findFirst().orElseThrow();
    // The report is built from the settings at this moment, so the options are restored right
    // after it.
    String info = collector.collectInfo(Registry.project());
    RsyncService.getInstance().setOptions(options); // the upload tests run with the default options
    assertTrue(info.startsWith("=====Rsync Settings=====\n"), info);
    assertTrue(info.contains("Rsync arguments : -zar --delete\n"), info);
    assertTrue(info.contains("Rsync executable path : rsync\n"), info);
  }
}
