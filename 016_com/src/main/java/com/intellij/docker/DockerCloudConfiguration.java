/*
 * Holds Docker connection settings (API URL, certificate folder, machine name and
 * host-to-container path mappings) and builds a default set from the local machine. createDefault
 * asks Pieces.reload for discovered values. On Linux it first reads DOCKER_OPTS lines from
 * /etc/default/docker through FromDockerOptsFile, then applies environment variables, which
 * overwrite the file's values when present. With no discovered API URL it falls back to the
 * Windows named pipe or the Unix socket. With no discovered certificate path it uses ~/.docker on
 * Linux if that folder exists.
 */
package com.intellij.docker;

import com.intellij.docker.agent.DockerAgentConfig;
import com.intellij.docker.agent.settings.DockerPathMappingImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoteServer.util.CloudConfigurationBase;
import com.intellij.util.SystemProperties;
import com.intellij.util.execution.ParametersListUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DockerCloudConfiguration extends CloudConfigurationBase<DockerCloudConfiguration> implements DockerAgentConfig {
  private static final Logger LOG = Logger.getInstance(DockerCloudConfiguration.class);
  @NonNls public static final String DOCKER_HOST_ENV_VAR = "DOCKER_HOST";
  @NonNls public static final String DOCKER_TLS_VERIFY_ENV_VAR = "DOCKER_TLS_VERIFY";
  @NonNls public static final String DOCKER_CERT_PATH_ENV_VAR = "DOCKER_CERT_PATH";
  @NonNls public static final String DOCKER_COMPOSE_EXEC = "docker-compose";

  private String myApiUrl = "";
  private String myCertificatesPath = "";
  /**
   * Optional machine name; null unless set, with no default.
   */
  private String myMachine;
  // path mappings
  private List<DockerPathMappingImpl> myPathMappings = createDefaultMappings();

  public String getApiUrl() {
    return myApiUrl;
  }

  public void setApiUrl(String apiUrl) {
    myApiUrl = apiUrl;
  }

  public String getCertificatesPath() {
    return myCertificatesPath;
  }

  public void setCertificatesPath(String certificatesPath) {
    myCertificatesPath = certificatesPath;
  }

  /**
   * Builds the settings offered for a new Docker server from what Pieces.reload finds on this
   * machine, filling gaps with platform defaults.
   */
  public static DockerCloudConfiguration createDefault() {
    final DockerCloudConfiguration result = new DockerCloudConfiguration();
    final Pieces pieces = Pieces.reload();
    if (pieces.getApiUrlAsString() != null) {
      result.setApiUrl(pieces.getApiUrlAsString());
    }
    else {
      // No DOCKER_HOST and no -H option were found, so the local daemon endpoint for the current
      // OS is used.
      final String defaultUrl = SystemInfo.isWindows ? DockerCloudConfiguration.DEFAULT_WIN_PIPE : DockerCloudConfiguration.DEFAULT_UNIX_SOCK;
      result.setApiUrl(defaultUrl);
    }
    final String certificatesPath = pieces.getCertificatesPath();
    if(certificatesPath != null) {
      // Pieces has already expanded a leading ~ to the user home, so only separators are converted
      // here.
      result.setCertificatesPath(FileUtil.toSystemDependentName(certificatesPath));
    }
    else if(SystemInfo.isLinux) {
      // Linux-only fallback: "~/.docker" becomes "<user home>/.docker", and it is stored only if
      // it exists as a directory; otherwise the path stays "".
      Optional.ofNullable(Pieces.replaceLinuxHome(DEFAULT_LINUX_CERT_PATH))
              .map(File::new)
              .filter(File::exists)
              .filter(File::isDirectory)
              .ifPresent(folder -> {
                result.setCertificatesPath(folder.getAbsolutePath());
              });
    }
    return result;
  }

  /**
   * Runs as a field initializer, so each instance gets its own list: one default mapping on macOS
   * or Windows, and an empty list elsewhere.
   */
  private static List<DockerPathMappingImpl> createDefaultMappings() {
    final ArrayList<DockerPathMappingImpl> result = new ArrayList<>();
    if (SystemInfo.isMac) {
      result.add(DockerPathMappingImpl.createMacDefaults());
    }
    if (SystemInfo.isWindows) {
      result.add(DockerPathMappingImpl.createWinDefaults());
    }
    return result;
  }

  @Nullable
  public String getMachine() {
    return myMachine;
  }

  public void setMachine(@Nullable final String machine) {
    this.myMachine = machine;
  }

  /**
   * Returns the stored list itself, so changes made by callers alter this configuration.
   */
  @AbstractCollection
  @Override
  public List<DockerPathMappingImpl> getPathMappings() {
    return myPathMappings;
  }

  @SuppressWarnings("unused")
  public void setPathMappings(final List<DockerPathMappingImpl> pathMappings) {
    myPathMappings = pathMappings;
  }

  /**
   * Collects the API URL and certificate path discovered on this machine; whichever source sets a
   * value last wins.
   */
  private static class Pieces {
    @NonNls private static final String LINUX_HOME_PATH = "~";
    private String myApiUrlString;
    private String myCertificatesPath;

    @Nullable
    public String getApiUrlAsString() {
      return myApiUrlString;
    }

    @NotNull
    public static Pieces reload() {
      final Pieces result = new Pieces();
      if (SystemInfo.isLinux) {
        try {
          FromDockerOptsFile.load(result);
        }
        catch (IOException e) {
          LOG.debug(e);
        }
      }
      result.loadFromEnvVars();
      return result;
    }

    public void setDockerHost(@NotNull final String dockerHost) {
      this.myApiUrlString = replaceAnyHost(dockerHost);
    }

    public void setCertificatesPath(@Nullable final String certificatesPath) {
      this.myCertificatesPath = certificatesPath;
    }

    private void loadFromEnvVars() {
      final String dockerHost = System.getenv(DOCKER_HOST_ENV_VAR);
      if (dockerHost != null) {
        setDockerHost(dockerHost);
        // Only presence is checked, so any value, even an empty one, turns TLS on. An empty or
        // unset DOCKER_CERT_PATH is then nullized, which clears any path taken from the options
        // file.
        final boolean secured = System.getenv(DOCKER_TLS_VERIFY_ENV_VAR) != null;
        if (secured) {
          setCertificatesPath(StringUtil.nullize(System.getenv(DOCKER_CERT_PATH_ENV_VAR)));
        }
      }
    }

    @Nullable
    public String getCertificatesPath() {
      // Returns the path with a leading ~ expanded, or null if none was found.
      return replaceLinuxHome(this.myCertificatesPath);
    }

    @NotNull
    private static String replaceAnyHost(@NotNull final String urlString) {
      @NonNls final String LOCAL_HOST = "127.0.0.1";
      @NonNls final String ANY_HOST = "0.0.0.0";
      // Every occurrence of the wildcard address is replaced, not just the first.
      return urlString.contains(ANY_HOST)
             ? urlString.replace(ANY_HOST, LOCAL_HOST)
             : urlString;
    }

    @Contract("null -> null")
    @Nullable
    public static String replaceLinuxHome(@Nullable final String path) {
      // A leading ~ is replaced by the user home, e.g. "~/.docker" becomes "<home>/.docker"; null
      // passes through unchanged.
      return path != null && path.startsWith(LINUX_HOME_PATH)
             ? SystemProperties.getUserHome() + StringUtil.trimStart(path, LINUX_HOME_PATH)
             : path;
    }
  }

  /**
   * Parses the Docker daemon defaults file on Linux for -H and --tlscert options.
   */
  private static class FromDockerOptsFile {
    @NonNls private static final String DOCKER_OPTS_FILE_PATH = "/etc/default/docker";
    @NonNls private static final String DOCKER_OPTS_INIT_VAR = "DOCKER_OPTS";
    @NonNls private static final String TLS_CERT_OPTION = "--tlscert";
    @NonNls private static final String HOST_OPTION = "-H";

    @SuppressWarnings("ConstantConditions")
    public static void load(@NotNull final Pieces output) throws IOException {
      if(!SystemInfo.isLinux) return;
      final String INIT_VAR_PREFIX = DOCKER_OPTS_INIT_VAR + "=";
      // Each DOCKER_OPTS= line is parsed in file order, so values from a later line overwrite
      // earlier ones. A missing file surfaces as IOException to reload.
      for (String line : FileUtil.loadLines(DOCKER_OPTS_FILE_PATH)) {
        if (line.startsWith(INIT_VAR_PREFIX)) {
          parseInitVar(StringUtil.trimStart(line, INIT_VAR_PREFIX), output);
        }
      }
    }

    @SuppressWarnings("ConstantConditions")
    private static void parseInitVar(final String initVar, @NotNull final Pieces output) {
      // Surrounding quotes are stripped and the value is split into shell-style tokens.
      final Iterator<String> itOpts = ParametersListUtil.parse(StringUtil.unquoteString(initVar)).iterator();
      String opt = itOpts.hasNext() ? itOpts.next() : null;
      while (opt != null) {
        // One-token lookahead supplies the value for options written as "-H value" instead of
        // "--key=value".
        final String nextOpt = itOpts.hasNext() ? itOpts.next() : null;
        final int eqIndex = opt.indexOf("="); // --<key>=<value>
        final boolean hasEq = eqIndex > -1;
        final String optName = hasEq ? opt.substring(0, eqIndex) : opt;
        final String optValue = hasEq ? opt.substring(eqIndex + 1) : nextOpt;
        if(optValue != null) {
          if(TLS_CERT_OPTION.equals(optName)) {
            final String tlscert = FileUtil.toSystemIndependentName(optValue);
            // Keeps the folder of the certificate file, e.g. "/etc/docker/cert.pem" gives
            // "/etc/docker"; a value without a slash is ignored.
            final int filenameIndex = tlscert.lastIndexOf("/");
            if(filenameIndex > -1) {
              output.setCertificatesPath(tlscert.substring(0, filenameIndex));
            }
          }
          else if(HOST_OPTION.equals(optName)) {
            // Only the short "-H" form is recognized; the host goes through the
            // wildcard-to-loopback rewrite.
            output.setDockerHost(optValue);
          }
        }
        opt = nextOpt;
      }
    }
  }

  /**
   * The leading ~ is expanded by Pieces.replaceLinuxHome before use.
   */
  private static final String DEFAULT_LINUX_CERT_PATH = "~/.docker";
  public static final String DEFAULT_UNIX_SOCK = "unix:///var/run/docker.sock";
  public static final String DEFAULT_WIN_PIPE = "npipe:////./pipe/docker_engine";
}
