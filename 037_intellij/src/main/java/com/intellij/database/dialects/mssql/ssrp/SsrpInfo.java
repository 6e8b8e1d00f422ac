/*
 * Parses semicolon-delimited server text into a registry of servers, each holding its named
 * instances and their attribute maps, plus aliases that point to those same servers. merge(String)
 * splits the text into records on ";;" and each record into fields on ";". A record must start
 * with ServerName and its name; the server is then fetched or created and passed to
 * SsrpServer.merge, which stores either an error or an instance. merge(Response) also records the
 * response's host and address as aliases. The copy constructor deep-copies servers, and getServer
 * resolves a name first and an alias second.
 */
package com.intellij.database.dialects.mssql.ssrp;

import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SsrpInfo {
  public static final String SERVER_NAME = "ServerName";
  public static final String SSRP_ERROR = "SsrpError";
  public static final String INSTANCE_NAME = "InstanceName";
  public static final String SSRP_ERROR_UNKNOWN_HOST = "UnknownHost";
  public static final String SSRP_ERROR_NO_RESPONSE = "NoResponse";
  public static final String PORT = "tcp";
  public static final String PIPE = "np";
  public static final String VERSION = "Version";

  /**
   * Keys are matched case-insensitively through the hashing strategy, so "HOST" and "host" are the
   * same server.
   */
  @NotNull
  private final THashMap<String, SsrpServer> myServers;
  /**
   * Values are the same SsrpServer objects held in myServers, so a later merge into a server is
   * also seen through its aliases.
   */
  @NotNull
  private final THashMap<String, SsrpServer> myAliases;

  public static final class SsrpServer {
    @NotNull
    private String myName;
    @Nullable
    private String myError;
    @NotNull
    private final Map<String, SsrpInstance> myInstances = new TreeMap<>();

    public SsrpServer(@NotNull String name) {
      myName = name;
    }

    /**
     * Deep copy: each instance is copied as well, so changes to the copy's attributes do not reach
     * the source server.
     */
    public SsrpServer(@NotNull SsrpServer theSsrpServer) {
      myName = theSsrpServer.myName;
      myError = theSsrpServer.myError;
      for (Map.Entry<String, SsrpInstance> entry : theSsrpServer.myInstances.entrySet()) {
        myInstances.put(entry.getKey(), new SsrpInstance(entry.getValue()));
      }
    }

    public void setName(@NotNull String name) {
      myName = name;
    }

    /**
     * Expects s[0]=ServerName and s[1]=server name, with s[2] marking the record type. An error
     * record keeps the existing instances. An instance record replaces any instance of the same
     * name. Any other record throws.
     */
    private void merge(@NotNull String[] s) throws SsrpConstants.SsrpException {
      if (s.length >= 4 && s[2].equals(SSRP_ERROR)) {
        myError = s[3];
      }
      else if (s.length >= 4 && s[2].equals(INSTANCE_NAME)) {
        SsrpInstance instance = new SsrpInstance(s[3]);
        // Attributes are read as key/value pairs starting at index 4, so for
        // "InstanceName;A;tcp;1433" the map gets tcp=1433.
        for (int i = 4; i + 1 < s.length; i += 2) {
          instance.myAttributes.put(s[i], s[i + 1]);
        }
        myInstances.put(s[3], instance);
        // A successful instance record clears an error stored by an earlier record.
        myError = null;
      }
      else {
        expected(INSTANCE_NAME, s);
      }
    }

    @Nullable
    public String getError() {
      return myError;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @NotNull
    public Collection<SsrpInstance> getInstances() {
      return myInstances.values();
    }

    @Nullable
    public SsrpInstance getInstance(@NotNull String name) {
      return myInstances.get(name);
    }
  }

  public static class SsrpInstance {
    @NotNull
    private String myName;
    @NotNull
    private final Map<String, String> myAttributes = new HashMap<>();

    public SsrpInstance(@NotNull String name) {
      myName = name;
    }

    public SsrpInstance(@NotNull SsrpInstance instance) {
      myName = instance.myName;
      myAttributes.putAll(instance.myAttributes);
    }

    @NotNull
    public String getName() {
      return myName;
    }

    public void setName(@NotNull String name) {
      myName = name;
    }

    @Nullable
    public String getAttribute(@NotNull String key) {
      return myAttributes.get(key);
    }
  }

  /**
   * Names in excludeSn are tested with the set's own contains, not the map's case-insensitive
   * strategy.
   */
  public SsrpInfo(@Nullable SsrpInfo info, @NotNull Set<String> excludeSn) {
    this.myServers = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    myAliases = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);


    if (info != null) {
      // SsrpServer does not override equals, so this map is keyed by object identity. It pairs
      // each original server with its single clone.
      Map<SsrpServer, SsrpServer> cloned = new HashMap<>();
      for (Map.Entry<String, SsrpServer> serverEntry : info.myServers.entrySet()) {
        if (excludeSn.contains(serverEntry.getKey())) continue;
        SsrpServer serverClone = new SsrpServer(serverEntry.getValue());
        cloned.put(serverEntry.getValue(), serverClone);
        myServers.put(serverEntry.getKey(), serverClone);
      }
      // aliases are re-pointed to the cloned servers; aliases of excluded servers are dropped
      for (Map.Entry<String, SsrpServer> serverEntry : info.myAliases.entrySet()) {
        SsrpServer serverClone = cloned.get(serverEntry.getValue());
        if (serverClone == null) continue;
        myAliases.put(serverEntry.getKey(), serverClone);
      }
    }
  }

  public SsrpInfo() {
    this.myServers = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    myAliases = new THashMap<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
  }

  @NotNull
  public List<SsrpServer> merge(@NotNull SsrpNet.Response resp) throws SsrpConstants.SsrpException {
    List<SsrpServer> servers = merge(resp.response);
    String host = resp.host;
    // A missing address is skipped by the notNull filter below, as is a missing host.
    String addr = resp.addr == null ? null : resp.addr.getHostAddress();
    // Each alias is mapped to every returned server whose name differs from it, so the last one
    // wins. For example, host "h" with servers A and B ends as h -> B.
    for (String alias : JBIterable.of(host, addr).filter(Conditions.notNull())) {
      for (SsrpServer server : servers) {
        if (!server.getName().equalsIgnoreCase(alias)) {
          myAliases.put(alias, server);
        }
      }
    }
    return servers;
  }

  @NotNull
  public List<SsrpServer> merge(@NotNull String text) throws SsrpConstants.SsrpException {
    List<SsrpServer> res = new SmartList<>();
    // String.split drops trailing empty strings, so "ServerName;S;InstanceName;A;tcp;1433;;"
    // yields one record. Records with fewer than two fields, such as an empty one, are skipped.
    for (String inst : text.split(";;")) {
      String[] split = inst.split(";");
      if (split.length < 2) continue;
      if (!split[0].equals(SERVER_NAME)) expected(SERVER_NAME, text, inst);
      SsrpServer server = myServers.get(split[1]);
      if (server == null) {
        // The server is created on first sight and reused later, so several records with the same
        // name add to one server.
        myServers.put(split[1], server = new SsrpServer(split[1]));
      }
      server.merge(split);
      // The same server is added once per record, so it can appear in the list more than once.
      res.add(server);
    }
    return res;
  }

  /**
   * Collects server names only. Unlike merge, records that do not start with ServerName are
   * ignored instead of throwing, and names are compared case-sensitively.
   */
  public static Set<String> extractServers(@NotNull String text) {
    Set<String> res = new HashSet<>();
    for (String inst : text.split(";;")) {
      String[] split = inst.split(";");
      if (split.length < 2) continue;
      if (split[0].equals(SERVER_NAME)) {
        res.add(split[1]);
      }
    }
    return res;
  }

  @NotNull
  public Collection<SsrpServer> getServers() {
    return myServers.values();
  }

  @Nullable
  public SsrpServer getServer(@NotNull String name) {
    // Real server names take priority over aliases with the same key.
    SsrpServer res = myServers.get(name);
    if (res == null) {
      res = myAliases.get(name);
    }
    return res;
  }

  @Contract("_,_ -> fail")
  private static void expected(@NotNull String what, @NotNull String ... tokens) throws SsrpConstants.SsrpException {
    throw new SsrpConstants.SsrpException("Expected " + what + " in `" + StringUtil.join(tokens, ";") + "`");
  }

  @NotNull
  public static String concat(@NotNull String ... strings) {
    // Null or empty values become a single space, so concat("a", "", "b") gives "a; ;b". This
    // keeps ";;" from appearing, since merge splits records on it.
    return StringUtil.join(strings, value -> StringUtil.isEmpty(value) ? " " : value, ";");
  }
}
