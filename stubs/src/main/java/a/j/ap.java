// Stand-in for the host platform: only what the parts call.
package a.j;

import java.util.Map;

public class ap {
    public static Map j(ap owner) {
        return null;
    }
}
