/*
 * Starts an SFTP server (Apache MINA SSHD) and an FTP server (Apache FtpServer) once for all
 * tests. Both listen on the loopback address and keep their files in one shared static temp
 * folder. The host is then loaded, and the setup checks that this part loaded without failures.
 * Each transfer test gets a Commons VFS file system from the connection manager, copies the local
 * tree up, reads two files back through the remote file system and copies the tree down to a new
 * local folder. The FTP tests build their options from a server configuration, the SFTP test sets
 * them by hand, and the last test uses no server.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.credentialStore.Credentials;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.ExcludedPath;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.DeploymentFileSystemManager;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;
import com.jetbrains.plugins.webDeployment.connections.platform.PlatformSftpFileSystemConfigBuilder;
import host.Launcher;
import host.Registry;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.Selectors;
import org.apache.commons.vfs2.auth.StaticUserAuthenticator;
import org.apache.commons.vfs2.impl.DefaultFileSystemConfigBuilder;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Uploads and downloads two files and a folder through the registered connection manager's file systems (the part's
 * manager, its provider configuration and its own FTP provider) to an FTP and an SFTP server started here on
 * 127.0.0.1; the FTP server's options are made by the server's settings, as the transfers make them. The transfer
 * tasks themselves read the publish settings, whose creation runs the licence check (README).
 */
class RemoteConnectionManagerTest {
  @TempDir
  static Path dir;
  /**
   * Started in startServers and stopped in stopServers; every test that connects needs them
   * running.
   */
  private static SshServer sftpServer;
  private static FtpServer ftpServer;
  /**
   * Chosen before the FTP server starts, because its listener is given a fixed port;
   * ftpServer(String) reads it again to point each configuration at that port.
   */
  private static int ftpPort;
  /**
   * The source tree that every upload copies: two files at the top and one inside css.
   */
  private static Path local;

  @BeforeAll
  static void startServers() throws Exception {
    // The SFTP server's virtual root, so a client's "/" maps to this folder.
    Path sftpRoot = Files.createDirectories(dir.resolve("sftp"));
    sftpServer = SshServer.setUpDefaultServer();
    sftpServer.setHost("127.0.0.1");
    // Port 0 lets the OS pick a free port; the real one is read back with getPort() once the
    // server has started, as the SFTP test does.
    sftpServer.setPort(0);
    sftpServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    // Only the one test user with its password is let in; any other pair is refused.
    sftpServer.setPasswordAuthenticator((user, password, session) -> "deploy".equals(user) && "secret".equals(password));
    sftpServer.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
    sftpServer.setFileSystemFactory(new VirtualFileSystemFactory(sftpRoot));
    sftpServer.start();

    Path ftpHome = Files.createDirectories(dir.resolve("ftp/site"));
    // Opening and closing a socket on port 0 yields a free port number, which the FTP listener
    // needs before it is created.
    try (ServerSocket socket = new ServerSocket(0)) {
      ftpPort = socket.getLocalPort();
    }
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress("127.0.0.1");
    listener.setPort(ftpPort);
    factory.addListener("default", listener.createListener());
    BaseUser user = new BaseUser();
    user.setName("deploy");
    user.setPassword("secret");
    // The home is the ftp folder, not ftp/site, so the configuration's root folder "/site"
    // resolves to ftp/site.
    user.setHomeDirectory(dir.resolve("ftp").toString());
    // Without write permission the server would refuse the uploads.
    user.setAuthorities(List.of(new WritePermission()));
    factory.getUserManager().save(user);
    ftpServer = factory.createServer();
    ftpServer.start();

    local = Files.createDirectories(dir.resolve("local"));
    Files.writeString(local.resolve("index.html"), "<h1>hi</h1>");
    Files.writeString(local.resolve("app.js"), "run();");
    Files.createDirectories(local.resolve("css"));
    Files.writeString(local.resolve("css/site.css"), "body {}");

    // Loads the host after both servers are up and keeps only this part's report; any class that
    // failed to load fails the setup, with the failures as the message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("002_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
  }

  @AfterAll
  static void stopServers() throws Exception {
    // Stops FTP, then SFTP, once all tests have run.
    ftpServer.stop();
    sftpServer.stop();
  }

  /**
   * Looked up in the registry on each call, so every test works with the one manager the host
   * registered.
   */
  private static DeploymentFileSystemManager manager() {
    return Registry.service(RemoteConnectionManager.class).getManager();
  }

  /**
   * Builds an FTP deployment server aimed at the local FTP server with the given password; each
   * call takes a new id, and the name carries the password, so the right and wrong configurations
   * stay distinct.
   */
  private static Deployable ftpServer(String password) {
    WebServerConfig config = new WebServerConfig(WebServerConfig.getNextId());
    config.setName("ftp " + password);
    FileTransferConfig transfer = config.getFileTransferConfig();
    transfer.setAccessType(AccessType.FTP);
    transfer.setHost("127.0.0.1");
    transfer.setPort(ftpPort);
    // Relative to the FTP user's home, so uploads land in ftp/site.
    transfer.setRootFolder("/site");
    // Made with no project.
    Deployable server = Deployable.create(config, null);
    server.setCredentials(new Credentials("deploy", password), true, true, false);
    return server;
  }

  /**
   * Builds the options the transfers use from the server's own settings: an upload of default
   * origin, with an owner made without a project.
   */
  private static FileSystemOptions options(Deployable server) {
    ConnectionOwner owner = ConnectionOwnerFactory.createConnectionOwner(null);
    return server.getConnectionOptions(owner, "Upload", FileTransferConfig.Origin.Default, null, null);
  }

  /** Uploads the local folder's two files and its folder to the root, and downloads them back. */
  private static void uploadAndDownload(FileObject root, String name) throws Exception {
    // The local folder is resolved through the same manager from its file URI; with SELECT_ALL,
    // copyFrom copies the whole tree, folders included.
    FileObject source = manager().resolveFile(local.toUri().toString());
    FileObject target = root.resolveFile(name);
    target.copyFrom(source, Selectors.SELECT_ALL);

    // Reading back through the remote file system shows the bytes arrived; the nested css file
    // shows the folder was made too.
    assertEquals("<h1>hi</h1>", new String(FileTransferUtil.getContent(target.resolveFile("index.html"), null), StandardCharsets.UTF_8));
    assertEquals("body {}", new String(FileTransferUtil.getContent(target.resolveFile("css/site.css"), null), StandardCharsets.UTF_8));

    // A separate download folder per name keeps the FTP and SFTP runs out of each other's copy.
    Path back = dir.resolve("back-" + name);
    manager().resolveFile(back.toUri().toString()).copyFrom(target, Selectors.SELECT_ALL);
    assertEquals("run();", Files.readString(back.resolve("app.js")));
    assertEquals("body {}", Files.readString(back.resolve("css/site.css")));
  }

  @Test
  void uploadsAndDownloadsOverFtpWithTheServersOptions() throws Exception {
    Deployable server = ftpServer("secret");
    // With false as the last argument the manager connects and creates the file system; with true
    // it only looks one up, as the later assertions show.
    FileSystem fileSystem = manager().findOrCreateFileSystem(server.getRootUri(), options(server), false);
    // the server's root folder is the root of its file system (the FTP client starts in it)
    uploadAndDownload(fileSystem.resolveFile("/"), "www");
    assertTrue(Files.isRegularFile(dir.resolve("ftp/site/www/css/site.css")));
    // the manager finds the file system it made for the same server and options, without making one
    assertSame(fileSystem, manager().findOrCreateFileSystem(server.getRootUri(), options(server), true));
  }

  @Test
  void aWrongFtpPasswordFailsToConnect() {
    Deployable server = ftpServer("wrong");
    // The refused login reaches the caller as a FileSystemException from the create call.
    assertThrows(FileSystemException.class, () -> manager().findOrCreateFileSystem(server.getRootUri(), options(server), false));
    // After the failure nothing is kept for these options, so a lookup returns null and throws
    // nothing.
    assertNull(assertDoesNotThrow(() -> manager().findOrCreateFileSystem(server.getRootUri(), options(server), true)));
  }

  @Test
  void uploadsAndDownloadsOverSftp() throws Exception {
    FileSystemOptions options = new FileSystemOptions();
    // Paths start at the server's root, which is the virtual root folder here, so "site" is made
    // directly inside the sftp folder.
    PlatformSftpFileSystemConfigBuilder.getInstance().setUserDirIsRoot(options, false);
    // Milliseconds: 60000 is one minute.
    PlatformSftpFileSystemConfigBuilder.getInstance().setTimeout(options, 60000);
    // A known_hosts file inside the temp folder rather than the user's own.
    SftpFileSystemConfigBuilder.getInstance().setKnownHosts(options, dir.resolve("known_hosts").toFile());
    // Credentials come from a static authenticator with no domain.
    DefaultFileSystemConfigBuilder.getInstance().setUserAuthenticator(options, new StaticUserAuthenticator(null, "deploy", "secret"));
    // The port is read from the started server, since it was bound to port 0.
    FileSystem fileSystem = manager().findOrCreateFileSystem("sftp://127.0.0.1:" + sftpServer.getPort() + "/", options, false);
    uploadAndDownload(fileSystem.resolveFile("/"), "site");
    assertTrue(Files.isRegularFile(dir.resolve("sftp/site/index.html")));
  }

  @Test
  void anExcludedFolderKeepsItsItemsOutOfTheMapping() {
    // Only the access type is set; each exclusion check takes the server as an argument.
    WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId());
    server.getFileTransferConfig().setAccessType(AccessType.FTP);
    ExcludedPath remote = new ExcludedPath(false, "/www/cache");
    // Matching works by whole path segments: a path below "/www/cache" matches, while
    // "/www/cached.html", which only shares the text prefix, does not.
    assertTrue(remote.isParentForRemotePath(new WebServerConfig.RemotePath("/www/cache/a.html"), server));
    assertFalse(remote.isParentForRemotePath(new WebServerConfig.RemotePath("/www/cached.html"), server));
    // the exclusion toggle removes an entry without asking only where it is the path itself
    assertTrue(remote.isParentForRemotePath(new WebServerConfig.RemotePath("/www/cache"), true, server));
    assertFalse(remote.isParentForRemotePath(new WebServerConfig.RemotePath("/www/cache/a.html"), true, server));
    // isParent holds one way only: the cache folder contains its img subfolder, but not the
    // reverse.
    assertTrue(remote.isParent(new ExcludedPath("/www/cache/img", false), server));
    assertFalse(new ExcludedPath("/www/cache/img", false).isParent(remote, server));
    // Local exclusion paths are compared with forward slashes, so Windows separators are replaced
    // on both sides.
    ExcludedPath localPath = new ExcludedPath(true, local.resolve("css").toString().replace('\\', '/'));
    // site.css lies under css and matches; app.js sits beside css and does not.
    assertTrue(localPath.isParentForLocalPath(local.resolve("css/site.css").toString().replace('\\', '/')));
    assertFalse(localPath.isParentForLocalPath(local.resolve("app.js").toString().replace('\\', '/')));
  }
}
