package net.schmizz.sshj.connection.channel.direct;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.common.Buffer;
import net.schmizz.sshj.common.SSHException;
import net.schmizz.sshj.common.SSHPacket;
import net.schmizz.sshj.connection.ConnectionException;
import net.schmizz.sshj.connection.channel.ChannelInputStream;
import net.schmizz.sshj.transport.TransportException;

/**
 * sshj's session channel for one command, which can also ask for agent forwarding and can take the command's error
 * output into its standard output.
 */
public class PatchedExecChannel extends SessionChannel {
  private volatile boolean myRedirectingStderr;

  public PatchedExecChannel(SSHClient sshClient) {
    super(sshClient.getConnection(), sshClient.getRemoteCharset());
  }

  public boolean isRedirectingStderr() {
    return myRedirectingStderr;
  }

  public void setRedirectingStderr(boolean redirectingStderr) {
    myRedirectingStderr = redirectingStderr;
  }

  public void sendAgentForwardingRequest() throws ConnectionException, TransportException {
    sendChannelRequest("auth-agent-req@openssh.com", false, new Buffer.PlainBuffer());
  }

  @Override
  protected void gotExtendedData(SSHPacket buf) throws SSHException {
    if (myRedirectingStderr) {
      int start = buf.rpos();
      // data type 1 is the standard error stream
      if (buf.readUInt32AsInt() == 1) {
        receiveInto((ChannelInputStream)getInputStream(), buf);
        return;
      }
      buf.rpos(start);
    }
    super.gotExtendedData(buf);
  }
}
