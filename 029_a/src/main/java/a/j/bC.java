/*
 * Partitions the graph through a.d.x.a with a minimum of a_3 capped by layout.w() and a maximum of
 * c raised by one less than the existing partition count.
 */
package a.j;

import app.table.la;

public class bC implements al {
    int a_3;
    int c = Integer.MAX_VALUE;

    public bC() {
    }

    public void a(aN layout, a.g.N actualGraph) {
        int partitionCount = a.d.au.h(layout).length;
        int max = this.c;
        if(partitionCount > 1) {
            max += partitionCount - 1;
            // overflow guard
            if(max <= 0) {
                max = this.c;
            }
        }

        a.d.x.a(layout, actualGraph, false, Math.min(this.a_3, layout.w()), max, null);
    }

    public int a() {
        return this.c;
    }

    /**
     * Negative limits are rejected; zero is accepted.
     */
    public void b(int maxPartitions) {
        if(maxPartitions < 0) {
            throw new IllegalArgumentException("Negative maximum partition count: " + maxPartitions);
        } else {
            this.c = maxPartitions;
        }
    }

    public int b() {
        return this.a_3;
    }

    public void a(int minPartitions) {
        if(minPartitions < 0) {
            throw new IllegalArgumentException("Negative minimum partition count: " + minPartitions);
        } else {
            this.a_3 = minPartitions;
        }
    }

    private static final long b = la.a(3729088942743422490L, 5595870685692671806L, null).a(66542494319005L);
}
