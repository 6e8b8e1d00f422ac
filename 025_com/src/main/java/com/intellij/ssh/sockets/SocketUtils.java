/*
 * On macOS, helps reach IPv6 hosts by choosing a local network interface and binding the target
 * address's scope to it, while avoiding interfaces named in the registry key
 * deployment.macOs.bannedInterfaces. shouldPatchSocketsOnMacForIPv6 decides whether this applies:
 * the host must resolve to an IPv6 address and the banned list must not be blank.
 * getProperAddressIfNeeded picks an interface with findProperIpv6HostNetworkInterface and returns
 * a scoped copy of the address, or null when no patching applies. The search prefers an up,
 * non-banned interface with a global IPv6 address, then the first one with only link-local
 * addresses, then a loopback interface.
 */
package com.intellij.ssh.sockets;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SocketUtils {
  private static final Logger LOG = Logger.getInstance(SocketUtils.class);

  private SocketUtils() {
  }

  public static boolean shouldPatchSocketsOnMacForIPv6(String hostname) {
    // On any non-Mac system this returns false without resolving the name.
    if (!systemIsPatchable()) return false;

    boolean proxyYes = false;
    try {
      // An unresolvable host leaves the result false, because the exception is swallowed.
      InetAddress inetAddress = InetAddress.getByName(hostname);

      // A blank banned list means no patching, even for an IPv6 host.
      proxyYes = inetAddress instanceof Inet6Address && !StringUtil.isEmptyOrSpaces(getBannedInterfaces());
      if (proxyYes) {
        LOG.debug("Socket patching needed for " + hostname);
      }
    }
    catch (UnknownHostException e) {
    }
    return proxyYes;
  }

  public static boolean systemIsPatchable() {
    return SystemInfo.isMac;
  }

  /**
   * Returns null, not the input, when the system is not a Mac, the address is IPv4, or no
   * interface qualifies, so callers must handle null.
   */
  public static InetAddress getProperAddressIfNeeded(@NotNull InetAddress inetAddress) throws SocketException, UnknownHostException {
    if (systemIsPatchable() && inetAddress instanceof Inet6Address) {
      NetworkInterface iface = findProperIpv6HostNetworkInterface();
      if (iface != null) {
        return createAddressForInterface(iface, (Inet6Address)inetAddress);
      }
    }
    return null;
  }

  @Nullable
  public static NetworkInterface findProperIpv6HostNetworkInterface() throws SocketException {
    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
    NetworkInterface candidate = null;
    NetworkInterface fallback = null;
    // Read once per search so that every interface is compared against the same list.
    String bannedInterfaces = getBannedInterfaces();
    while (networkInterfaces.hasMoreElements()) {
      NetworkInterface networkInterface = networkInterfaces.nextElement();
      // skip interfaces listed in the registry as banned
      if (isBanned(bannedInterfaces, networkInterface.getName())) {
        continue;
      }

      if (!networkInterface.isUp()) {
        LOG.debug("Interface " + networkInterface + " is down ");
        continue;
      }

      for (InterfaceAddress ifaceAddress : networkInterface.getInterfaceAddresses()) {
        InetAddress address = ifaceAddress.getAddress();
        // IPv4 addresses on an interface play no part in the choice.
        if (!(address instanceof Inet6Address)) continue;

        // A loopback interface is kept only as a last resort, and break skips its remaining
        // addresses; if there are several, the last one seen wins.
        if (networkInterface.isLoopback()) {
          fallback = networkInterface;
          break;
        }
        // The first global IPv6 address ends the search at once, whatever interfaces come later.
        if (!address.isLinkLocalAddress()) {
          //found: global address
          LOG.debug("Using interface " + networkInterface);
          return networkInterface;
        }
        //found link local, fallback to it
        if (candidate == null) {
          candidate = networkInterface;
          //continue search for the global address
        }
      }
      // Reached by every interface that yields no global address, including link-local and
      // loopback ones.
      LOG.debug("No ipv6 addresses for " + networkInterface);
    }
    // For example, if en0 has only fe80:: addresses and lo0 is loopback, en0 is chosen because
    // link-local outranks loopback.
    if (candidate != null) {
      LOG.debug("Using link-local interface " + candidate);
      return candidate;
    }
    if (fallback != null) {
      LOG.debug("Using loopback interface " + fallback);
      return fallback;
    }
    return null;
  }

  @NotNull
  private static InetAddress createAddressForInterface(@NotNull NetworkInterface iface, Inet6Address address) throws UnknownHostException {
    // Keeps the same host string and 16 address bytes but sets the scope id to the interface
    // index, so the address is bound to that interface.
    return Inet6Address.getByAddress(address.getHostAddress(), address.getAddress(), iface.getIndex());
  }

  private static boolean isBanned(@NotNull String bannedInterfaces, String name) {
    // Names are split on any run of whitespace, commas or semicolons, so "en1, utun0;bridge0"
    // gives three names; matching is exact and case-sensitive.
    for (String banned : bannedInterfaces.split("[\\s,;]+")) {
      if (banned.equals(name)) return true;
    }
    return false;
  }

  @NotNull
  private static String getBannedInterfaces() {
    // Reads the current registry value on each call, so a changed setting applies to the next
    // search.
    return Registry.get("deployment.macOs.bannedInterfaces").asString();
  }
}
