/*
 * Picks how values from the Delve debugger are shown in the IDE variables and watches tree.
 * getRenderer first looks for a renderer the user chose for one node, keyed by watch expression or
 * by function name plus variable address. Otherwise it builds a default from the Go type name:
 * dedicated renderers for durations, times, IP addresses, masks and networks and HTTP requests,
 * and for other types a renderer that finds a zero-argument string method in project source and
 * imitates what it returns. Renderers that need more data send further Eval requests to the
 * debuggee, so results come back as Promises. Stringer evaluators are cached per debug session and
 * type name.
 */
package com.selradex.dlv;

import com.selradex.dlv.protocol.DlvApi;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.fmtstring.GoFmtStringUtil;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.stubs.index.GoMethodIndex;
import com.selradex.util.GoPathResolveScope;
import com.selradex.util.GoStdlibUtil;
import com.selradex.util.Value;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.presentation.XRegularValuePresentation;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.ui.tree.nodes.WatchNodeImpl;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * Holds the user's per-value renderer overrides; default renderers are not stored and are rebuilt
 * from the node on each lookup.
 */
public class DlvValueRenderers {
  @NlsSafe private static final String TIME_DURATION = "time.Duration";
  @NlsSafe private static final String TIME_TIME = "time.Time";
  @NlsSafe private static final String NET_IP = "net.IP";
  @NlsSafe private static final String NET_IPMASK = "net.IPMask";
  @NlsSafe private static final String NET_IPNET = "net.IPNet";
  @NlsSafe private static final String NET_HTTP_REQUEST = "net/http.Request";
  @NlsSafe private static final String STRINGER = "Stringer";

  @NonNls private static final ZoneId UTC = ZoneId.of("UTC");
  @NlsSafe private static final String NIL = "<nil>";

  /**
   * Keys come from getId: a WatchNodeIdentity, a (function name, address) Pair, or the node
   * itself. Only choices that differ from the default are kept, and the concurrent map lets
   * lookups and updates run without an outside lock.
   */
  private final ConcurrentMap<Object, DlvValueRenderer> myCustomRenderers = new ConcurrentHashMap<>();

  @NotNull
  public DlvValueRenderer getRenderer(@Nullable DlvStackFrame frame, @NotNull XValueNode node) {
    // Without a frame no key can be built, so only the default renderer is possible.
    Object id = frame != null ? getId(frame, node) : null;
    DlvValueRenderer r = id != null ? myCustomRenderers.get(id) : null;
    return r != null ? r : getDefaultRenderer(node);
  }

  /**
   * Stores or clears an override for the node's key; a node that yields no key (function name
   * unknown) cannot keep a choice.
   */
  public void setRenderer(@NotNull DlvStackFrame frame, @NotNull XValueNode node, @NotNull DlvValueRenderer renderer) {
    Object id = getId(frame, node);
    if (id == null) return;
    DlvValueRenderer defaultRenderer = getDefaultRenderer(node);
    // This is a reference comparison, and getDefaultRenderer returns a new object for every
    // type-specific and Stringer renderer, so only the shared DEFAULT instance can match here;
    // picking it when it is already the default removes the entry instead of storing it.
    if (renderer == defaultRenderer) {
      myCustomRenderers.remove(id);
    }
    else {
      myCustomRenderers.put(id, renderer);
    }
  }

  @NotNull
  public static Collection<DlvValueRenderer> getAllRenderers() {
    // Only the three integer formats are listed for the user to pick; DEFAULT and the
    // type-specific renderers are not in this list.
    return Arrays.asList(BINARY, DECIMAL, HEX);
  }

  @NotNull
  private static DlvValueRenderer getDefaultRenderer(@NotNull XValueNode node) {
    DlvXValue value = DlvXValue.getNodeValue(node);
    if (value != null) {
      // Every leading '*' is stripped, so "*time.Time" and "time.Time" (and deeper pointers) get
      // the same renderer.
      String type = StringUtil.trimLeading(value.getType(), '*');
      if (TIME_DURATION.equals(type)) return new DlvDurationValueRenderer();
      if (TIME_TIME.equals(type)) return new DlvTimeValueRenderer(value);
      if (NET_IP.equals(type)) return new DlvIpValueRenderer();
      if (NET_IPMASK.equals(type)) return new DlvIpMaskValueRenderer();
      if (NET_IPNET.equals(type)) return new DlvIpNetValueRenderer();
      if (NET_HTTP_REQUEST.equals(type)) return new DlvHttpRequestRenderer(value);

      // Any other type gets a Stringer renderer when a project is known. Its plain text comes from
      // the integer renderer set in DlvSettings for integer variables and from DEFAULT for
      // everything else.
      Project project = value.getProject();
      if (project != null) {
        DlvValueRenderer integerRenderer = value.getVariable().isInteger() ? DlvSettings.getInstance().getDefaultIntegerRenderer() 
                                                                           : DEFAULT;
        return new DlvStringerValueRenderer(project, integerRenderer, value);
      }
    }
    return DEFAULT;
  }

  /**
   * Watches are keyed by their XExpression object, so a chosen format follows the watch from frame
   * to frame. Tree values are keyed by the frame's function name and the variable's address. Other
   * nodes are keyed by themselves.
   */
  @Nullable
  private static Object getId(@NotNull DlvStackFrame frame, @NotNull XValueNode node) {
    if (node instanceof WatchNodeImpl) {
      return new WatchNodeIdentity(((WatchNodeImpl)node).getExpression());
    }
    if (node instanceof XValueNodeImpl) {
      DlvXValue value = ObjectUtils.tryCast(((XValueNodeImpl)node).getValueContainer(), DlvXValue.class);
      if (value != null) {
        DlvApi.Function function = frame.getLocation().function;
        String qualifiedName = function != null ? function.name : null;
        DlvApi.Variable var = value.getVariable();
        // A frame with no function name gives null, which makes setRenderer ignore the choice.
        return qualifiedName != null ? Pair.create(qualifiedName, var.addr) : null;
      }
    }
    return node;
  }

  @NotNull
  private static ZoneId tryGetZoneId(@NotNull String zoneId, int defaultHoursOffset) {
    try {
      return ZoneId.of(zoneId);
    }
    catch (DateTimeException e) {
      return ZoneId.of(ZoneOffset.ofHours(defaultHoursOffset).getId());
    }
  }

  /**
   * A variable with no loaded children is evaluated again by its own expression in the parent's
   * frame and goroutine, and the promise yields that freshly loaded variable. Otherwise the same
   * variable is returned at once. Callers read children from the result, never from the argument.
   */
  private static Promise<DlvApi.Variable> loadChildrenIfNeeded(@NotNull DlvXValue parent, @NotNull DlvApi.Variable variable) {
    if (variable.children.length == 0) {
      return parent.getProcess().send(new DlvRequest.Eval(
        DlvXValue.evaluationExpression(variable), parent.myFrameId, parent.myGoroutineId));
    }
    return Promises.resolvedPromise(variable);
  }

  /**
   * Key for watch nodes: equality is by XExpression reference, so two watches with the same text
   * but different expression objects keep separate choices. hashCode stays consistent because
   * equal references hash alike.
   */
  private static final class WatchNodeIdentity {
    private final XExpression myExpression;

    private WatchNodeIdentity(@NotNull XExpression expression) {
      myExpression = expression;
    }

    @Override
    public int hashCode() {
      return myExpression.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      return obj instanceof WatchNodeIdentity && myExpression == ((WatchNodeIdentity)obj).myExpression;
    }
  }

  /**
   * Supplies only a display name; everything else comes from DlvValueRenderer itself.
   */
  private static class BaseDlvValueRenderer implements DlvValueRenderer {
    @Nls private final String myName;

    private BaseDlvValueRenderer(@NotNull @Nls String name) {
      myName = name;
    }

    @Override
    @NotNull
    @Nls
    public String getName() {
      return myName;
    }
  }

  private static class IntegerValueRenderer extends BaseDlvValueRenderer {
    protected IntegerValueRenderer(@NotNull @Nls String name) {
      super(name);
    }

    @Override
    public boolean isApplicable(@Nullable DlvXValue value) {
      // Null values and non-integer variables are not offered these formats.
      return value != null && value.getVariable().isInteger();
    }
  }

  /**
   * Parses the decimal text and keeps the low 64 bits, so values beyond the long range and
   * negatives show as two's complement: "5" gives "0b101", and "-1" or 18446744073709551615 gives
   * sixty-four 1s. Text BigInteger cannot parse is shown unchanged.
   */
  static final DlvValueRenderer BINARY = new IntegerValueRenderer(GoBundle.message("go.debugger.renderers.binary.name")) {
    @Override
    @NotNull
    public Promise<String> render(@NotNull DlvApi.Variable var) {
      String value = var.value;
      try {
        long l = new BigInteger(value, 10).longValue();
        return Promises.resolvedPromise("0b" + Long.toBinaryString(l));
      }
      catch (NumberFormatException e) {
        return Promises.resolvedPromise(value);
      }
    }
  };

  /**
   * Delve already sends integers in decimal, so the text passes through untouched.
   */
  static final DlvValueRenderer DECIMAL = new IntegerValueRenderer(GoBundle.message("go.debugger.renderers.decimal.name")) {
    @Override
    @NotNull
    public Promise<String> render(@NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(var.value);
    }
  };

  /**
   * Same 64-bit folding as BINARY, in uppercase hex: "255" gives "0xFF", "-1" gives
   * "0xFFFFFFFFFFFFFFFF".
   */
  static final DlvValueRenderer HEX = new IntegerValueRenderer(GoBundle.message("go.debugger.renderers.hex.name")) {
    @Override
    @NotNull
    public Promise<String> render(@NotNull DlvApi.Variable var) {
      String value = var.value;
      try {
        long l = new BigInteger(value, 10).longValue();
        return Promises.resolvedPromise("0x" + StringUtil.toUpperCase(Long.toHexString(l)));
      }
      catch (NumberFormatException e) {
        return Promises.resolvedPromise(value);
      }
    }
  };

  /**
   * Fallback used for every type without a better match; it accepts any value.
   */
  private static final DlvValueRenderer DEFAULT = new BaseDlvValueRenderer(GoBundle.message("go.debugger.renderers.default.renderer.name")) {
    @Override
    public boolean isApplicable(@Nullable DlvXValue value) {
      return true;
    }
  };

  /**
   * Rebuilds a timestamp from the wall, ext and loc fields. The low 30 bits of wall are always the
   * nanoseconds. If bit 63 of wall is set, bits 30 to 62 are seconds after MONOTONIC_TIME_ORIGIN,
   * shown in the IDE's default zone with ext appended as an "m=" reading. Otherwise ext is seconds
   * after NON_MONOTONIC_TIME_ORIGIN, shown in the zone read from loc.
   */
  private static final class DlvTimeValueRenderer implements DlvValueRenderer {
    /**
     * (1 << 30) - 1 = 1073741823, which selects the low 30 bits of wall.
     */
    private static final BigInteger NANOS_MASK = BigInteger.valueOf((1L << 30) - 1);
    private static final LocalDateTime MONOTONIC_TIME_ORIGIN = LocalDateTime.of(1885, Month.JANUARY, 1, 0, 0);
    private static final LocalDateTime NON_MONOTONIC_TIME_ORIGIN = LocalDateTime.of(1, Month.JANUARY, 1, 0, 0);

    private final DlvXValue myValue;

    private DlvTimeValueRenderer(@NotNull DlvXValue value) {
      myValue = value;
    }

    @Override
    @NotNull
    public String getName() {
      return TIME_TIME;
    }

    @Override
    @NotNull
    public Promise<String> render(@NotNull DlvApi.Variable var) {
      DlvApi.Variable[] fields = var.children;
      DlvApi.Variable wall = DlvUtil.getByName(fields, "wall");
      DlvApi.Variable ext = DlvUtil.getByName(fields, "ext");
      DlvApi.Variable loc = DlvUtil.getByName(fields, "loc");
      // Without all three fields the value falls back to plain text.
      if (wall == null || ext == null || loc == null) return DEFAULT.render(var);

      try {
        // wall is parsed as a BigInteger because, whenever bit 63 is set, its unsigned decimal
        // text is at least 2^63 and would not fit in a long.
        BigInteger wallValue = new BigInteger(wall.value);
        long extValue = Long.valueOf(ext.value);
        long nsec = wallValue.and(NANOS_MASK).longValue();
        if (hasMonotonic(wallValue)) {
          // Clearing bit 63 before the shift leaves only the seconds: wall = 2^63 + 100·2^30 + 500
          // gives sec 100 and nsec 500, so 1885-01-01 00:01:40.0000005 UTC before conversion to
          // the local zone.
          long sec = wallValue.clearBit(63).shiftRight(30).longValue();
          ZonedDateTime time = ZonedDateTime.of(MONOTONIC_TIME_ORIGIN, UTC)
            .plusSeconds(sec)
            .plusNanos(nsec)
            .withZoneSameInstant(ZoneId.systemDefault());
          String fallSecondsPattern = getNanoFormat(time.getNano());
          return Promises.resolvedPromise(
            time.format(DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss" + fallSecondsPattern + " ZZZ 'm=" + formatMonotonicTime(extValue) + "'")));
        }
        // This branch is asynchronous because the zone may need an extra Eval of the Location
        // value.
        return getZoneId(loc).thenAsync((zoneId) -> {
          if (zoneId == null) return DEFAULT.render(var);

          // For example ext 86400 with nsec 0 is 0001-01-02 00:00:00 UTC, then converted to the
          // Location's zone.
          ZonedDateTime time = ZonedDateTime.of(NON_MONOTONIC_TIME_ORIGIN, UTC)
            .plusSeconds(extValue)
            .plusNanos(nsec)
            .withZoneSameInstant(zoneId);
          String fallSecondsPattern = getNanoFormat(time.getNano());
          return Promises.resolvedPromise(
            time.format(DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss" + fallSecondsPattern + " ZZZ")));
        });
      }
      catch (NumberFormatException | DateTimeException e) {
        return DEFAULT.render(var);
      }
    }

    @NotNull
    private static String getNanoFormat(int nano) {
      if (nano == 0) return "";
      int nanoFractionDigits = 9;
      while (nano != 0 && nano % 10 == 0) {
        nano /= 10;
        nanoFractionDigits--;
      }
      return "." + StringUtil.repeat("S", nanoFractionDigits);
    }

    private static boolean hasMonotonic(@NotNull BigInteger value) {
      return value.testBit(63);
    }

    @NotNull
    private static String formatMonotonicTime(long ns) {
      long absNs = Math.abs(ns);
      long sec = absNs / TimeUnit.SECONDS.toNanos(1);
      long restNs = absNs - sec * TimeUnit.SECONDS.toNanos(1);
      return String.format("%s%d.%09d", ns < 0 ? "-" : "+", sec, restNs);
    }

    @NotNull
    private Promise<ZoneId> getZoneId(@NotNull DlvApi.Variable loc) {
      if (loc.children.length != 1) return Promises.resolvedPromise(null);
      DlvApi.Variable location = loc.children[0];
      if (BigInteger.ZERO.equals(location.addr)) {
        return Promises.resolvedPromise(UTC);
      }
      // Loads the Location if needed, then reads its name field. A few names are mapped to fixed
      // offsets before lookup, "Local" means the IDE machine's default zone, and names java.time
      // cannot resolve give null.
      return loadChildrenIfNeeded(myValue, location).then((it) -> {
        DlvApi.Variable name = DlvUtil.getByName(it.children, "name");
        if (name == null) return null;
        @NonNls String zoneId = name.value;
        switch (zoneId) {
          case "ROC":
            return ZoneId.of(ZoneOffset.ofHours(8).getId());
          case "HST":
            return ZoneId.of(ZoneOffset.ofHours(-10).getId());
          case "MST":
            return ZoneId.of(ZoneOffset.ofHours(-7).getId());
          case "EST":
            return ZoneId.of(ZoneOffset.ofHours(-5).getId());
          case "Asia/Qyzylorda":
            return tryGetZoneId(zoneId, 5);
          case "Asia/Qostanay":
            return tryGetZoneId(zoneId, 6);
          case "Local":
            return ZoneId.systemDefault();
          case "Factory":
            return ZoneId.of(ZoneOffset.ofHours(0).getId());
        }
        try {
          return ZoneId.of(zoneId);
        }
        catch (DateTimeException ignored) {
        }
        return null;
      });
    }
  }

  /**
   * Shows the nanosecond count as a number, followed by a readable duration as a comment.
   */
  private static class DlvDurationValueRenderer implements DlvValueRenderer {
    @Override
    @NotNull
    public String getName() {
      return TIME_DURATION;
    }

    @Override
    @Nullable
    public Promise<XValuePresentation> getCustomPresentation(@NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(new XValuePresentation() {
        @Override
        public void renderValue(@NotNull XValueTextRenderer renderer) {
          // Named constants are turned back into nanosecond counts first. If the text still does
          // not parse as a long, only the number part is shown.
          String value = getNumericValue(var.value);
          renderer.renderNumericValue(value);
          try {
            long ns = Long.parseLong(value);
            renderer.renderSpecialSymbol(" ");
            renderer.renderComment(formatDuration(ns));
          }
          catch (NumberFormatException ignored) {
          }
        }

        @Override
        public String getType() {
          return TIME_DURATION;
        }
      });
    }

    /**
     * Accepts a constant name either bare or followed by its value in parentheses, e.g. "Second
     * (1000000000)", and returns the count as text; any other text is returned unchanged.
     */
    private static String getNumericValue(@NotNull @NonNls String value) {
      switch (value) {
        case "Nanosecond":
        case "Nanosecond (1)":
          return "1";
        case "Microsecond":
        case "Microsecond (1000)":
          return "1000";
        case "Millisecond":
        case "Millisecond (1000000)":
          return "1000000";
        case "Second":
        case "Second (1000000000)":
          return "1000000000";
        case "Minute":
        case "Minute (60000000000)":
          return "60000000000";
        case "Hour":
        case "Hour (3600000000000)":
          return "3600000000000";
      }
      return value;
    }

    @NonNls
    private static String formatDuration(long ns) {
      if (ns == 0) {
        return "0s";
      }
      String minus = ns < 0 ? "-" : "";
      ns = Math.abs(ns);
      if (ns < TimeUnit.MICROSECONDS.toNanos(1)) {
        return minus + ns + "ns";
      }
      if (ns < TimeUnit.MILLISECONDS.toNanos(1)) {
        long us = TimeUnit.NANOSECONDS.toMicros(ns);
        return minus + us + getFraction(ns, TimeUnit.MICROSECONDS.toNanos(1)) + "µs";
      }
      if (ns < TimeUnit.SECONDS.toNanos(1)) {
        long ms = TimeUnit.NANOSECONDS.toMillis(ns);
        return minus + ms + getFraction(ns, TimeUnit.MILLISECONDS.toNanos(1)) + "ms";
      }
      long sec = TimeUnit.NANOSECONDS.toSeconds(ns);
      String res = sec % 60 + getFraction(ns, TimeUnit.SECONDS.toNanos(1)) + "s";
      long min = sec / 60;
      if (min > 0) {
        res = min % 60 + "m" + res;
      }
      long hours = min / 60;
      if (hours > 0) {
        res = hours + "h" + res;
      }
      return minus + res;
    }

    @NotNull
    private static String getFraction(long value, long interval) {
      long frac = value - interval * (value / interval);
      if (frac == 0) return "";
      String fractionFormat = "." + "%0" + ((int)Math.log10(interval)) + "d";
      return StringUtil.trimTrailing(String.format(fractionFormat, frac), '0');
    }
  }

  /**
   * Shows an IP as text, compressing the longest run of zero groups in IPv6 text to "::".
   */
  private static class DlvIpValueRenderer implements DlvValueRenderer {
    private static final Pattern ZERO_RUN = Pattern.compile("(0:){2,}");

    @Override
    @NotNull
    public String getName() {
      return NET_IP;
    }

    @Override
    @Nullable
    public Promise<XValuePresentation> getCustomPresentation(@NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(new XRegularValuePresentation(formatValidAddress(var), NET_IP));
    }

    @NotNull
    private static String formatValidAddress(@NotNull DlvApi.Variable var) {
      byte[] bytes = DlvUtil.readBytes(var);
      // When DlvUtil.readBytes yields null the text is empty; an empty byte slice is a nil IP and
      // shows "<nil>".
      if (bytes == null) return "";
      if (bytes.length == 0) return NIL;

      String ipValue = formatValidAddress(bytes);
      // Lengths other than 4 or 16 bytes are shown as "?" followed by their hex.
      return ipValue != null ? ipValue : formatInvalidAddress(bytes);
    }

    @Nullable
    private static String formatValidAddress(byte @NotNull [] bytes) {
      if (bytes.length == 4 || bytes.length == 16) {
        try {
          String address = InetAddress.getByAddress(bytes).getHostAddress();
          TextRange longestZeroRun = findLongestZeroRun(address);
          if (longestZeroRun == null) {
            return address;
          }
          else {
            // When the run starts the string, the address's own leading colon is missing, so one
            // is added: "0:0:0:0:0:0:0:1" has its run [0,14) replaced by ":" and then prefixed,
            // giving "::1".
            String prefix = longestZeroRun.getStartOffset() == 0 ? ":" : "";
            return prefix + longestZeroRun.replace(address, ":");
          }
        }
        catch (UnknownHostException ignored) {
        }
      }
      return null;
    }

    @Nullable
    private static TextRange findLongestZeroRun(@NotNull String value) {
      // The extra ":" lets a zero group at the very end be matched like the others. For
      // "2001:db8:0:0:0:0:0:1" the run [9,19) is found, and replacing it gives "2001:db8::1". Only
      // a strictly longer run replaces an earlier one, so the first of equal runs wins.
      Matcher matcher = ZERO_RUN.matcher(value + ":");
      TextRange result = null;
      while (matcher.find()) {
        int start = matcher.start();
        int end = matcher.end();
        // a run that starts inside a group begins after its "0:" tail; a single remaining "0:" is not a run
        if (!(start > 0 && value.charAt(matcher.start() - 1) != ':' && (end - ((start += 2)) == 2))) {
          TextRange range = TextRange.create(start, end);
          if (result == null || range.getLength() > result.getLength()) {
            result = range;
          }
        }
      }
      // Clipping to the real string drops the appended colon: for "fe80:0:0:0:0:0:0:0" the match
      // [5,19) becomes [5,18), so the result is "fe80::".
      return result != null ? result.intersection(TextRange.allOf(value)) : null;
    }

    @NotNull
    private static String formatInvalidAddress(byte[] bytes) {
      return "?" + StringUtil.toHexString(bytes);
    }
  }

  /**
   * Shows a mask as hex, adding "/n" when its one bits are contiguous from the left.
   */
  private static class DlvIpMaskValueRenderer implements DlvValueRenderer {
    @Override
    @NotNull
    public String getName() {
      return NET_IPMASK;
    }

    @Override
    @Nullable
    public Promise<XValuePresentation> getCustomPresentation(@NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(new XValuePresentation() {
        @Override
        public void renderValue(@NotNull XValueTextRenderer renderer) {
          byte[] bytes = DlvUtil.readBytes(var);
          if (bytes == null) return;
          if (bytes.length == 0) {
            renderer.renderValue(NIL);
            return;
          }

          renderer.renderNumericValue(StringUtil.toHexString(bytes));

          int maskLength = getSimpleMaskLength(bytes);
          if (maskLength != -1) {
            renderer.renderComment(" /" + maskLength);
          }
        }
      });
    }

    /**
     * Counts leading one bits and returns -1 unless all the rest are zero: ff ff ff 00 gives 24,
     * ff ff f0 00 gives 20, ff 00 ff 00 gives -1. An all-0xff mask gives 8 per byte.
     */
    private static int getSimpleMaskLength(byte[] bytes) {
      int result = 0;
      for (int i = 0; i < bytes.length; i++) {
        byte mask = bytes[i];
        if (mask == (byte)0xff) {
          result += 8;
          continue;
        }
        while ((mask & 0x80) != 0) {
          result++;
          // The compound shift narrows back to byte, so each step drops the top bit. For 0xf4 four
          // shifts leave 0x40, which is non-zero and so returns -1.
          mask <<= 1;
        }
        if (mask != 0) {
          return -1;
        }
        for (int j = i + 1; j < bytes.length; j++) {
          if (bytes[j] != 0) return -1;
        }
        break;
      }
      return result;
    }
  }

  private static class DlvIpNetValueRenderer implements DlvValueRenderer {
    @Override
    @NotNull
    public String getName() {
      return NET_IPNET;
    }

    @Override
    @Nullable
    public Promise<XValuePresentation> getCustomPresentation(@NotNull DlvApi.Variable var) {
      return Promises.resolvedPromise(new XRegularValuePresentation(formatMask(var), NET_IPNET));
    }

    /**
     * Shows an IPNet as "address/prefix", falling back to the mask's hex when it is not a plain
     * prefix. It is empty when a field is missing or unreadable, and "<nil>" only when both slices
     * are empty.
     */
    @NotNull
    private static String formatMask(@NotNull DlvApi.Variable var) {
      DlvApi.Variable[] vars = var.children;
      DlvApi.Variable ip = DlvUtil.getByName(vars, "IP");
      DlvApi.Variable mask = DlvUtil.getByName(vars, "Mask");
      if (ip == null || mask == null) return "";

      byte[] ipBytes = DlvUtil.readBytes(ip);
      byte[] maskBytes = DlvUtil.readBytes(mask);
      if (ipBytes == null || maskBytes == null) return "";
      if (ipBytes.length == 0 && maskBytes.length == 0) return NIL;

      String address = DlvIpValueRenderer.formatValidAddress(ipBytes);
      // && binds tighter than ||, so this rejects an unformattable IP, or IPv6 text paired with a
      // mask that is not 16 bytes.
      if (address == null || address.contains(":") && maskBytes.length != 16) return "";

      if (!address.contains(":") && maskBytes.length == 16) {
        maskBytes = new byte[]{maskBytes[12], maskBytes[13], maskBytes[14], maskBytes[15]};
      }
      int maskLength = DlvIpMaskValueRenderer.getSimpleMaskLength(maskBytes);
      String maskLengthRepresentation = maskLength != -1 ? String.valueOf(maskLength) : StringUtil.toHexString(maskBytes);

      return address + "/" + maskLengthRepresentation;
    }
  }

  private static final class DlvHttpRequestRenderer implements DlvValueRenderer {
    private final DlvXValue myValue;

    private DlvHttpRequestRenderer(@NotNull DlvXValue value) {
      myValue = value;
    }

    @Override
    @NotNull
    public String getName() {
      return NET_HTTP_REQUEST;
    }

    @Override
    @Nullable
    public Promise<XValuePresentation> getCustomPresentation(@NotNull DlvApi.Variable var) {
      String method = getStringValueByName(var.children, "Method");
      if (StringUtil.isEmpty(method)) return null;

      DlvApi.Variable url = DlvUtil.getByName(var.children, "URL");
      // URL is a pointer field, and its first child is the pointed-to URL struct that gets loaded.
      url = url != null && url.isPtr() ? url.children[0] : null;
      if (url == null) return null;

      return loadChildrenIfNeeded(myValue, url).then((loadedUrl) -> {
        String path = getStringValueByName(loadedUrl.children, "Path");
        String host = getStringValueByName(loadedUrl.children, "Host");
        String scheme = getStringValueByName(loadedUrl.children, "Scheme");
        String urlText = StringUtil.isNotEmpty(scheme) && StringUtil.isNotEmpty(host)
                         ? String.format("%s %s://%s%s", method, scheme, host, path) :
                         StringUtil.isEmpty(path) ? method : String.format("%s %s", method, path);
        return new XRegularValuePresentation(urlText, NET_HTTP_REQUEST);
      });
    }

    @Nullable
    private static String getStringValueByName(DlvApi.Variable[] variables, @NotNull @NonNls String name) {
      DlvApi.Variable variable = DlvUtil.getByName(variables, name);
      return variable != null && variable.isString() ? variable.value : null;
    }
  }

  /**
   * Shows a value the way its string method would, by reading that method's source and replaying
   * its Sprintf pattern against the live value. Plain text falls back to the wrapped default
   * renderer.
   */
  private static final class DlvStringerValueRenderer implements DlvValueRenderer {
    /**
     * Keyed weakly by session, so a session's entries can go once the session is unreachable. The
     * inner map is keyed by type name. A Ref wraps each result so that "no evaluator" (null) is
     * cached too and not searched again. All access holds the map's lock, because WeakHashMap is
     * not thread-safe.
     */
    private static final Map<XDebugSession, Map<String, Ref<GoFmtSprintfEvaluator>>> ourEvaluatorCache = new WeakHashMap<>();

    private final Project myProject;
    private final DlvValueRenderer myDefaultRenderer;
    private final DlvXValue myValue;

    private DlvStringerValueRenderer(@NotNull Project project,
                                     @NotNull DlvValueRenderer defaultRenderer,
                                     @NotNull DlvXValue dlvXValue) {
      myProject = project;
      myDefaultRenderer = defaultRenderer;
      myValue = dlvXValue;
    }

    @Override
    @NotNull
    public String getName() {
      return STRINGER;
    }

    @Override
    @NotNull
    public Promise<String> render(@NotNull DlvApi.Variable var) {
      return myDefaultRenderer.render(var);
    }

    @Override
    @Nullable
    public Promise<XValuePresentation> getCustomPresentation(@NotNull DlvApi.Variable var) {
      GoFmtSprintfEvaluator evaluator = getFmtEvaluator();
      if (evaluator == null) {
        return null;
      }
      int maxAccessorDepth = evaluator.getMaxDynamicArgumentAccessorsDepth();
      // Depth 0, or depth 1 when the value is empty or its children are already loaded, means the
      // current variable has enough data to evaluate at once.
      if (maxAccessorDepth == 0 || maxAccessorDepth == 1 && (var.len == 0 || var.children.length > 0)) {
        return evaluator.eval(myValue, var).then((r) -> {
          return r != null ? new XRegularValuePresentation(r, var.type) : null;
        });
      }
      // Otherwise the value is evaluated again with no array elements and a recursion limit equal
      // to the depth capped at 3 (depth 2 gives 2, depth 5 gives 3), and the evaluator runs on
      // that result.
      var config = new DlvRequest.DlvLoadConfig().setMaxArrayValues(0).setMaxVariableRecurse(Math.min(maxAccessorDepth, 3));
      return myValue.getProcess().send(new DlvRequest.Eval(
          DlvXValue.evaluationExpression(var), myValue.myFrameId, myValue.myGoroutineId, config))
        .thenAsync(eval -> evaluator.eval(myValue, eval))
        .then((r) -> {
          return r != null ? new XRegularValuePresentation(r, var.type) : null;
        });
    }

    @Nullable
    private GoFmtSprintfEvaluator getFmtEvaluator() {
      synchronized (ourEvaluatorCache) {
        XDebugSession session = myValue.getProcess().getSession();
        String type = myValue.getVariable().type;
        Map<String, Ref<GoFmtSprintfEvaluator>> evaluators = ourEvaluatorCache.get(session);
        Ref<GoFmtSprintfEvaluator> result = evaluators != null ? evaluators.get(type) : null;
        if (result == null) {
          // PSI is read here, so the lookup runs inside a read action; it happens while the cache
          // lock is held, so concurrent lookups wait for it.
          result = Ref.create(ReadAction.compute(() -> getFmtEvaluatorInner()));
          ourEvaluatorCache.computeIfAbsent(session, it -> new HashMap<>()).put(type, result);
        }
        return result.get();
      }
    }

    @Nullable
    private GoFmtSprintfEvaluator getFmtEvaluatorInner() {
      GoMethodDeclaration stringMethod = findStringMethod();
      GoBlock body = stringMethod == null ? null : stringMethod.getBlock();
      List<GoStatement> statements = body == null ? null : body.getStatementList();
      GoReturnStatement returnStatement = statements == null ? null : ContainerUtil.getOnlyItem(
        ContainerUtil.mapNotNull(statements, it -> ObjectUtils.tryCast(it, GoReturnStatement.class))
      );
      GoExpression returnExpression = ContainerUtil.getOnlyItem(returnStatement == null ? null : returnStatement.getExpressionList());
      if (returnExpression == null) {
        return null;
      }
      boolean debugUtilities = false;
      @NonNls String stringMethodName = stringMethod == null ? null : stringMethod.getName();
      // Methods named debugString or DebugString set a flag that is handed to the evaluator.
      if ("debugString".equals(stringMethodName) || "DebugString".equals(stringMethodName)) {
        debugUtilities = true;
      }

      Value constant = returnExpression.getValue();
      if (constant != null) {
        return new GoFmtSprintfEvaluator("%s", Collections.singletonList(new GoFmtSprintfArgumentStatic(constant)), debugUtilities);
      }
      GoReceiver receiver = stringMethod == null ? null : stringMethod.getReceiver();
      String receiverName = receiver == null ? null : receiver.getName();
      // Dynamic arguments are read through the receiver's name, so an unnamed or "_" receiver
      // cannot be used.
      if (receiverName == null || "_".equals(receiverName)) {
        return null;
      }
      if (returnExpression instanceof GoReferenceExpression) {
        return new GoFmtSprintfEvaluator(
          "%s",
          Collections.singletonList(
            new GoFmtSprintfArgumentDynamic(
              returnExpression.getProject(), receiverName,
              returnExpression.getText(),
              false, false)), debugUtilities);
      }
      if (returnExpression instanceof GoCallExpr) {
        GoCallExpr call = (GoCallExpr)returnExpression;
        if (GoStdlibUtil.isStdLibCall(call, "fmt", "Sprintf")) {
          List<GoExpression> arguments = call.getArgumentList().getExpressionList();
          GoExpression maybeFormat = ContainerUtil.getFirstItem(arguments);
          String format = maybeFormat == null ? null : GoFmtStringUtil.getStringValue(maybeFormat);
          if (format == null) {
            return null;
          }
          List<GoFmtSprintfArgument> fmtArguments = getFmtArguments(receiverName, arguments.subList(1, arguments.size()));
          if (fmtArguments == null) {
            return null;
          }
          return new GoFmtSprintfEvaluator(format, fmtArguments, debugUtilities);
        }
      }
      return null;
    }

    @Nullable
    private static List<GoFmtSprintfArgument> getFmtArguments(@NotNull String receiverName, @NotNull List<GoExpression> arguments) {
      List<GoFmtSprintfArgument> result = new ArrayList<>();
      for (GoExpression expression : arguments) {
        GoFmtSprintfArgument fmtSprintfArgument = null;
        Value constant = expression.getValue();
        if (constant != null) {
          fmtSprintfArgument = new GoFmtSprintfArgumentStatic(constant);
        }
        else if (expression instanceof GoReferenceExpression) {
          GoType argumentType = expression.getGoType(null);
          fmtSprintfArgument = new GoFmtSprintfArgumentDynamic(expression.getProject(), receiverName, expression.getText(), false,
                                                               argumentType instanceof GoPointerType);
        }
        else if (expression instanceof GoUnaryExpr) {
          GoUnaryExpr unaryExpr = (GoUnaryExpr)expression;
          if (unaryExpr.getMul() != null && unaryExpr.getExpression() instanceof GoReferenceExpression) {
            fmtSprintfArgument = new GoFmtSprintfArgumentDynamic(expression.getProject(), receiverName, unaryExpr.getExpression().getText(),
                                                                 true, false);
          }
          else if (unaryExpr.getBitAnd() != null && unaryExpr.getExpression() instanceof GoReferenceExpression) {
            fmtSprintfArgument = new GoFmtSprintfArgumentDynamic(expression.getProject(), receiverName, unaryExpr.getExpression().getText(),
                                                                 false, true);
          }
        }
        else if (expression instanceof GoCallExpr) {
          GoCallExpr callExpr = (GoCallExpr)expression;
          GoExpression maybeArgument = ContainerUtil.getOnlyItem(callExpr.getArgumentList().getExpressionList());
          if (maybeArgument != null) {
            GoReferenceExpression callExpression = ObjectUtils.tryCast(callExpr.getExpression(), GoReferenceExpression.class);
            GoTypeSpec typeConversion = ObjectUtils.tryCast(callExpression == null ? null : callExpression.resolve(), GoTypeSpec.class);
            boolean isBuiltinConversion = typeConversion != null && GoPsiImplUtil.isBuiltinFile(typeConversion.getContainingFile());
            if (isBuiltinConversion) {
              GoType argumentType = maybeArgument.getGoType(null);
              if (argumentType != null) {
                if (GoTypeUtil.identical(argumentType.getUnderlyingType(maybeArgument), typeConversion.getSpecType(), true,
                                         expression)) {
                  fmtSprintfArgument = new GoFmtSprintfArgumentDynamic(expression.getProject(), receiverName, maybeArgument.getText(),
                                                                       false, argumentType instanceof GoPointerType);
                }
              }
            }
          }
        }
        if (fmtSprintfArgument != null) {
          result.add(fmtSprintfArgument);
        }
        else {
          return null;
        }
      }
      return result;
    }

    @Nullable
    private GoMethodDeclaration findStringMethod() {
      com.intellij.openapi.module.Module module = DlvUtil.getModule(myValue.getProcess().getSession());
      if (DumbService.getInstance(myProject).isDumb() || module == null) return null;

      DlvType tp = DlvType.parse(myValue.getVariable().type);
      GlobalSearchScope scope = tp.isFromMainPackage()
                                ? myValue.getProcess().getMainPackageScope()
                                : GoPathResolveScope.create(myProject, module, null);
      if (scope == null) return null;

      boolean useVendor = GoVendoringUtil.isVendoringEnabled(module);
      Collection<GoMethodDeclaration> methods = GoMethodIndex.find(getNameForMethodIndex(tp), myProject, scope, null);
      String methodsConfig = Registry.stringValue("go.debugger.presentation.methods");
      for (String methodName : StringUtil.split(methodsConfig, ",")) {
        methodName = methodName.trim();
        if (methodName.isEmpty()) continue;
        for (GoMethodDeclaration declaration : methods) {
          if (methodName.equals(declaration.getName())) {
            GoSignature signature = declaration.getSignature();
            if (signature == null) continue;

            int paramsCount = signature.getParameters().getParameterDeclarationList().size();
            if (paramsCount != 0) continue;

            GoType resultType = signature.getResultType();
            if (!GoTypeUtil.isString(resultType, declaration)) continue;

            if (tp.isFromMainPackage() || tp.getPackagePath().equals(declaration.getContainingFile().getImportPath(useVendor))) {
              return declaration;
            }
          }
        }
      }
      return null;
    }

    @NotNull
    private static String getNameForMethodIndex(@NotNull DlvType dlvType) {
      String packageName = dlvType.getPackageName();
      return StringUtil.isEmpty(packageName) ? dlvType.getTypeName() : packageName + "." + dlvType.getTypeName();
    }
  }
}
