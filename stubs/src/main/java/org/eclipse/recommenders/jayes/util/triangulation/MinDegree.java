// Stand-in for the host platform: only what the parts call.
package org.eclipse.recommenders.jayes.util.triangulation;

public class MinDegree {
}
