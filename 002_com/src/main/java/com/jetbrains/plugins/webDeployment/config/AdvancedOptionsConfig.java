/*
 * Holds the advanced connection settings as plain mutable fields, and the field initializers are
 * the values a new server starts with: passive mode and a shared SSL context on, a Clear data
 * channel, an unlimited connection count and a NOOP keep-alive command. Nothing is checked on set.
 * clone copies every field, while equals and hashCode compare and hash all fourteen of them. A
 * setting added later must appear in the field list, equals and hashCode to be kept apart from
 * other settings.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.jetbrains.plugins.webDeployment.connections.ftp.JBFtpKeepAliveCommand;
import com.jetbrains.plugins.webDeployment.WDBundle;
import org.apache.commons.vfs2.provider.ftps.FtpsDataChannelProtectionLevel;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * A server's advanced connection options (the FTP, FTPS and SFTP settings beyond host and login), kept in its
 * file-transfer settings under the "advancedOptions" tag.
 */
public class AdvancedOptionsConfig implements Cloneable {

  /** Whether file times are read exactly (an extra command per file on FTP) or taken from the listing. */
  public enum AccurateTimestamps {NEVER, ALWAYS}

  /** The FTPS data channel's protection (the PROT command's level). */
  public enum DataChannelProtectionLevel {
    /**
     * The constant's own name matters twice: getPresentableValue lowercases it into a bundle key,
     * so renaming a constant also needs a matching message key.
     */
    Clear(FtpsDataChannelProtectionLevel.C),
    Safe(FtpsDataChannelProtectionLevel.S),
    Confidential(FtpsDataChannelProtectionLevel.E),
    Private(FtpsDataChannelProtectionLevel.P);

    private final FtpsDataChannelProtectionLevel myValue;

    DataChannelProtectionLevel(FtpsDataChannelProtectionLevel value) {
      myValue = value;
    }

    /**
     * The commons-vfs protection level paired with this constant, fixed when the constant is
     * built.
     */
    public @NotNull FtpsDataChannelProtectionLevel getValue() {
      return myValue;
    }

    public @NotNull @Nls String getPresentableValue() {
      // For example, Confidential gives the key "data.channel.protection.confidential".
      return WDBundle.message("data.channel.protection." + name().toLowerCase());
    }
  }

  private boolean myPassiveMode = true;
  private boolean myShowHiddenFiles;
  private boolean myCompatibilityMode;
  private boolean myForceListCommand;
  private boolean myShareSslContext = true;
  private boolean myFtpsDisabledTls13;
  private boolean myMuteSftpMessages;
  private AccurateTimestamps myAccurateTimestamps = AccurateTimestamps.NEVER;
  private DataChannelProtectionLevel myDataChannelProtectionLevel = DataChannelProtectionLevel.Clear;
  /**
   * An empty string is the default, but setters accept null, and equals treats null and "" as
   * different settings.
   */
  private String myEnabledFtpsProtocols = "";
  private String myControlEncoding = "";
  /** Integer.MAX_VALUE: the number of connections is not limited. */
  private int myMaxConnections = Integer.MAX_VALUE;
  /** In milliseconds; zero or less sends no keep-alive. */
  private int myKeepAliveTimeout;
  private JBFtpKeepAliveCommand myKeepAliveFtpCommand = JBFtpKeepAliveCommand.NOOP;

  public boolean isPassiveMode() { return myPassiveMode; }
  public void setPassiveMode(boolean passiveMode) { myPassiveMode = passiveMode; }

  public boolean isShowHiddenFiles() { return myShowHiddenFiles; }
  public void setShowHiddenFiles(boolean showHiddenFiles) { myShowHiddenFiles = showHiddenFiles; }

  public boolean isCompatibilityMode() { return myCompatibilityMode; }
  public void setCompatibilityMode(boolean compatibilityMode) { myCompatibilityMode = compatibilityMode; }

  public boolean isForceListCommand() { return myForceListCommand; }
  public void setForceListCommand(boolean forceListCommand) { myForceListCommand = forceListCommand; }

  public boolean isShareSslContext() { return myShareSslContext; }
  public void setShareSslContext(boolean shareSslContext) { myShareSslContext = shareSslContext; }

  public boolean isFtpsDisabledTls13() { return myFtpsDisabledTls13; }
  public void setFtpsDisabledTls13(boolean ftpsDisabledTls13) { myFtpsDisabledTls13 = ftpsDisabledTls13; }

  public boolean isMuteSftpMessages() { return myMuteSftpMessages; }
  public void setMuteSftpMessages(boolean muteSftpMessages) { myMuteSftpMessages = muteSftpMessages; }

  public AccurateTimestamps getAccurateTimestamps() { return myAccurateTimestamps; }
  public void setAccurateTimestamps(AccurateTimestamps accurateTimestamps) { myAccurateTimestamps = accurateTimestamps; }

  public DataChannelProtectionLevel getDataChannelProtectionLevel() { return myDataChannelProtectionLevel; }
  public void setDataChannelProtectionLevel(DataChannelProtectionLevel level) { myDataChannelProtectionLevel = level; }

  public String getEnabledFtpsProtocols() { return myEnabledFtpsProtocols; }
  public void setEnabledFtpsProtocols(String enabledFtpsProtocols) { myEnabledFtpsProtocols = enabledFtpsProtocols; }

  public String getControlEncoding() { return myControlEncoding; }
  public void setControlEncoding(String controlEncoding) { myControlEncoding = controlEncoding; }

  public int getMaxConnections() { return myMaxConnections; }
  /**
   * Stored as given: zero or a negative count is not rejected here.
   */
  public void setMaxConnections(int maxConnections) { myMaxConnections = maxConnections; }

  public int getKeepAliveTimeout() { return myKeepAliveTimeout; }
  /**
   * Any int is kept; a value of zero or less sends no keep-alive.
   */
  public void setKeepAliveTimeout(int keepAliveTimeout) { myKeepAliveTimeout = keepAliveTimeout; }

  public JBFtpKeepAliveCommand getKeepAliveFtpCommand() { return myKeepAliveFtpCommand; }
  public void setKeepAliveFtpCommand(JBFtpKeepAliveCommand command) { myKeepAliveFtpCommand = command; }

  @Override
  public AdvancedOptionsConfig clone() {
    try {
      return (AdvancedOptionsConfig)super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Cannot be reached because the class implements Cloneable; it is wrapped unchecked so that
      // callers need no try block.
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AdvancedOptionsConfig that)) return false;
    // The keep-alive command is compared with == like the enums, while the two strings go through
    // Objects.equals so that null fields compare equal.
    return myPassiveMode == that.myPassiveMode && myShowHiddenFiles == that.myShowHiddenFiles &&
           myCompatibilityMode == that.myCompatibilityMode && myForceListCommand == that.myForceListCommand &&
           myShareSslContext == that.myShareSslContext && myFtpsDisabledTls13 == that.myFtpsDisabledTls13 &&
           myMuteSftpMessages == that.myMuteSftpMessages && myMaxConnections == that.myMaxConnections &&
           myKeepAliveTimeout == that.myKeepAliveTimeout && myAccurateTimestamps == that.myAccurateTimestamps &&
           myDataChannelProtectionLevel == that.myDataChannelProtectionLevel &&
           Objects.equals(myEnabledFtpsProtocols, that.myEnabledFtpsProtocols) &&
           Objects.equals(myControlEncoding, that.myControlEncoding) && myKeepAliveFtpCommand == that.myKeepAliveFtpCommand;
  }

  @Override
  public int hashCode() {
    // Must hash the same fields that equals compares, or equal configs could land in different
    // hash buckets.
    return Objects.hash(myPassiveMode, myShowHiddenFiles, myCompatibilityMode, myForceListCommand, myShareSslContext,
                        myFtpsDisabledTls13, myMuteSftpMessages, myAccurateTimestamps, myDataChannelProtectionLevel,
                        myEnabledFtpsProtocols, myControlEncoding, myMaxConnections, myKeepAliveTimeout, myKeepAliveFtpCommand);
  }
}
