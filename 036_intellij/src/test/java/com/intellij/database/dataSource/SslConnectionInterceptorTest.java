/*
 * Runs the registered connection interceptors for a data source with an SSL configuration and
 * checks the typed settings they leave in the connection's extra properties. It then checks the VM
 * parameters a console run configuration takes from the same source. The order matters: the key
 * passphrase is stored in the configuration's credentials before processInterceptors runs, and
 * setOptionsFromDataSource is called only after the connection side is checked.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection;
import com.intellij.database.remote.jdbc.helpers.JdbcSettings;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.intellij.database.remote.jdbc.helpers.JdbcSettings.*;
import static org.junit.jupiter.api.Assertions.*;

class SslConnectionInterceptorTest {
  /** The job: for an SSL data source the registered connection steps give the JDBC side its SSL mode, client
   *  certificate (a blank key path none) and the key's stored passphrase, and the console's process the CA file. */
  @Test
  void sslSettingsGoToTheConnectionAndTheConsoleProcess(@TempDir Path dir) throws Exception {
    Launcher.load();
    // A fresh project to own the console run configuration.
    Project project = ProjectManagerEx.getInstanceEx().newProject(dir, "ssl", true);
    LocalDataSource dataSource = new LocalDataSource();
    dataSource.setName("ssl");
    dataSource.setUrl("jdbc:postgresql://127.0.0.1:5432/db");
    // The client key path is given as an empty string; the assertions below expect it to reach the
    // connection as no key path at all.
    dataSource.setSslCfg(new DataSourceSslConfiguration("/ca.pem", "/client.pem", "", true, JdbcSettings.SslMode.VERIFY_FULL,
                                                        LocalDataSource.Storage.PERSIST));
    ConsoleRunConfiguration configuration = ConsoleRunConfiguration.newConfiguration(project);
    // The passphrase is stored for this data source before the interceptors run, and the
    // connection step is expected to hand it on.
    configuration.CREDENTIALS.setSslPassphrase(dataSource, "key-pass");

    // The asynchronous result is turned into a future and waited on for at most 60 seconds, so a
    // stuck step fails the test instead of hanging it.
    ProtoConnection proto = DatabaseConnectionEstablisher.processInterceptors(configuration, dataSource, true, false)
      .toFuture().get(60, TimeUnit.SECONDS);
    // Each JdbcSettings key reads its own typed entry from this map.
    Map<String, Object> extra = proto.getExtraProperties();
    assertEquals(JdbcSettings.SslMode.VERIFY_FULL, SSL_MODE.get(extra));
    assertEquals("/client.pem", SSL_CLIENT_CERT_PATH.get(extra));
    assertNull(SSL_CLIENT_KEY_PATH.get(extra));
    // The stored passphrase is wrapped in a String for the comparison.
    assertEquals("key-pass", new String(SSL_CLIENT_KEY_PWD.get(extra)));

    // The CA file reaches the console process as a system property in VM_PARAMETERS; the whole
    // parameter string is the failure message.
    configuration.setOptionsFromDataSource(dataSource);
    assertTrue(configuration.VM_PARAMETERS.contains("-DsslCaCertPath=/ca.pem"), configuration.VM_PARAMETERS);
    assertTrue(configuration.VM_PARAMETERS.contains("-DsslDeferredKeyLoading=true"), configuration.VM_PARAMETERS);
  }
}
