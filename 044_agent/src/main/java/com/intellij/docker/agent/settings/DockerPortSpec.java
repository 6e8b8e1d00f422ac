package com.intellij.docker.agent.settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * One --publish value: [hostIp:][hostPort:]containerPort[/protocol], where the ports may be ranges
 * such as 8000-8002; an IPv6 host address is written in brackets.
 */
public class DockerPortSpec {
  private final String myRawText;
  private final String myHostIp;
  private final String myHostPorts;
  private final ContainerPortsSpec myContainerPorts;

  private DockerPortSpec(String rawText, String hostIp, String hostPorts, ContainerPortsSpec containerPorts) {
    myRawText = rawText;
    myHostIp = hostIp;
    myHostPorts = hostPorts;
    myContainerPorts = containerPorts;
  }

  /**
   * @throws IllegalArgumentException when the text is no port spec
   */
  public static DockerPortSpec fromString(String text) {
    String hostIp = null;
    String rest = text.trim();
    if (rest.startsWith("[")) {
      final int close = rest.indexOf("]:");
      if (close < 0) throw new IllegalArgumentException(text);
      hostIp = rest.substring(1, close);
      rest = rest.substring(close + 2);
    }
    final String[] parts = rest.split(":", -1);
    String hostPorts = null;
    final String containerPart;
    if (hostIp != null) {
      if (parts.length != 2) throw new IllegalArgumentException(text);
      hostPorts = parts[0];
      containerPart = parts[1];
    }
    else if (parts.length == 1) {
      containerPart = parts[0];
    }
    else if (parts.length == 2) {
      hostPorts = parts[0];
      containerPart = parts[1];
    }
    else if (parts.length == 3) {
      hostIp = parts[0];
      hostPorts = parts[1];
      containerPart = parts[2];
    }
    else {
      throw new IllegalArgumentException(text);
    }
    if (hostPorts != null && hostPorts.isEmpty()) hostPorts = null;
    if (hostIp != null && hostIp.isEmpty()) hostIp = null;
    final ContainerPortsSpec containerPorts = ContainerPortsSpec.fromString(containerPart);
    if (hostPorts != null) {
      final int[] hostRange = parseRange(hostPorts, 0);
      final int hostCount = hostRange[1] - hostRange[0] + 1;
      // A host range either pairs with a container range of the same size or serves one container
      // port, which the daemon then binds to one free port of the range.
      if (hostCount != containerPorts.size() && containerPorts.size() != 1) throw new IllegalArgumentException(text);
    }
    return new DockerPortSpec(text, hostIp, hostPorts, containerPorts);
  }

  public String getRawText() {
    return myRawText;
  }

  /**
   * One entry per container port, mapped to its binding: (protocol, port) makes the port and
   * (hostIp, hostPort) the binding, where either may be null.
   */
  public <P, B> Map<P, B> toNativeMap(BiFunction<String, Integer, P> portFactory, BiFunction<String, String, B> bindingFactory) {
    final Map<P, B> result = new LinkedHashMap<>();
    final int[] hostRange = myHostPorts == null ? null : parseRange(myHostPorts, 0);
    final boolean pairwise = hostRange != null && hostRange[1] - hostRange[0] + 1 == myContainerPorts.size();
    int index = 0;
    for (int port = myContainerPorts.myFirst; port <= myContainerPorts.myLast; port++, index++) {
      final String hostPort = hostRange == null ? null : pairwise ? String.valueOf(hostRange[0] + index) : myHostPorts;
      result.put(portFactory.apply(myContainerPorts.myProtocol, port), bindingFactory.apply(myHostIp, hostPort));
    }
    return result;
  }

  private static int[] parseRange(String text, int min) {
    final String[] bounds = text.split("-", -1);
    if (bounds.length > 2) throw new IllegalArgumentException(text);
    final int first = Integer.parseInt(bounds[0].trim());
    final int last = bounds.length == 2 ? Integer.parseInt(bounds[1].trim()) : first;
    if (first < min || last > 65535 || last < first) throw new IllegalArgumentException(text);
    return new int[]{first, last};
  }

  /**
   * The container side: port[-port][/protocol], tcp when no protocol is given.
   */
  public static class ContainerPortsSpec {
    private final int myFirst;
    private final int myLast;
    private final String myProtocol;

    private ContainerPortsSpec(int first, int last, String protocol) {
      myFirst = first;
      myLast = last;
      myProtocol = protocol;
    }

    /**
     * @throws IllegalArgumentException when the text is no container port spec
     */
    public static ContainerPortsSpec fromString(String text) {
      final String[] portsAndProtocol = text.trim().split("/", -1);
      if (portsAndProtocol.length > 2) throw new IllegalArgumentException(text);
      final String protocol = portsAndProtocol.length == 2 ? portsAndProtocol[1].toLowerCase(Locale.ENGLISH) : "tcp";
      if (!protocol.equals("tcp") && !protocol.equals("udp") && !protocol.equals("sctp")) throw new IllegalArgumentException(text);
      final int[] range = parseRange(portsAndProtocol[0], 1);
      return new ContainerPortsSpec(range[0], range[1], protocol);
    }

    int size() {
      return myLast - myFirst + 1;
    }

    /**
     * One element per port of the range, made from (protocol, port).
     */
    public <P> List<P> toNativeList(BiFunction<String, Integer, P> portFactory) {
      final List<P> result = new ArrayList<>();
      for (int port = myFirst; port <= myLast; port++) {
        result.add(portFactory.apply(myProtocol, port));
      }
      return result;
    }
  }
}
