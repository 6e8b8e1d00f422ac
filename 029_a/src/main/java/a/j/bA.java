/*
 * Hands out candidates of type at from a list sorted by am.e, where each candidate's c counts how
 * often it may still be used. Every pick decrements c and removes the list node once c reaches
 * zero, and picking from an empty list throws IllegalStateException. One a method takes the
 * element the list's a() returns. The two others scan from g() through c(), consider only
 * candidates whose bm accepts portCandidates, and choose by the owner's distance measures.
 */
package a.j;

import app.table.la;
import a.g.e;

import java.util.Collection;
import java.util.Iterator;

final class bA implements aF {
    private final am this$0;
    a.g.v a_3;
    private static final long b = la.a(1247338741702442247L, -1602576351467173592L, null).a(53547170985599L);

    /**
     * Builds a new at from each given candidate, so that the counters decremented here belong to
     * this list's own objects.
     */
    bA(am owner, Collection nitroCandidates) {
        this.this$0 = owner;
        this.a_3 = new a.g.v();
        Iterator iterator = nitroCandidates.iterator();

        while(iterator.hasNext()) {
            at nitroCandidate = (at)iterator.next();
            this.a_3.add(new at(nitroCandidate));
        }

        this.a_3.sort(am.e);
    }

    public aq a() {
        if(this.a_3.isEmpty()) {
            throw new IllegalStateException("No candidates left");
        } else {
            at nitroCandidate1 = (at)this.a_3.a();
            --nitroCandidate1.c;
            if(nitroCandidate1.c <= 0) {
                // Removes node g(), which is where the other methods' scans begin.
                this.a_3.f(this.a_3.g());
            }

            return nitroCandidate1;
        }
    }

    public aq a(e con, boolean upwardFlow, int portCandidates) {
        if(this.a_3.isEmpty()) {
            throw new IllegalStateException("No candidates left");
        } else {
            a.g.y candidate = null;
            // Starting at the lowest finite double lets any finite distance win, and on ties the
            // earlier node is kept.
            double minRelDistance = -1.7976931348623157E308D;
            a.g.y nodeCandidate = this.a_3.g();

            while(nodeCandidate != null) {
                at current = (at)nodeCandidate.a();
                if(((bm)current.a_3).b(portCandidates)) {
                    double relDistance = this.this$0.a(current, con, upwardFlow);
                    if(relDistance > minRelDistance) {
                        minRelDistance = relDistance;
                        candidate = nodeCandidate;
                    }
                }

                nodeCandidate = nodeCandidate.c();
            }

            // The list may hold candidates while none accepts portCandidates, so this check can
            // still throw.
            if(candidate == null) {
                throw new IllegalStateException("No candidates left");
            }

            at best = (at)candidate.a();
            --best.c;
            if(best.c <= 0) {
                this.a_3.f(candidate);
            }

            return best;
        }
    }

    public aq a(e con, boolean upwardFlow, double targetY, double targetXRel, int portCandidates) {
        if(this.a_3.isEmpty()) {
            throw new IllegalStateException("No candidates left");
        } else {
            a.g.y minDiff = null;
            double minDistance = 1.7976931348623157E308D;
            a.g.y nodeCandidate = this.a_3.g();

            while(nodeCandidate != null) {
                at current = (at)nodeCandidate.a();
                if(((bm)current.a_3).b(portCandidates)) {
                    double distance = this.this$0.a(current, con, upwardFlow, targetY, targetXRel);
                    // The negated test also takes a NaN distance at once. With distances 5, 3 and
                    // 0, the third candidate is chosen without scanning further.
                    if(!(distance > 0.0D)) {
                        // a non-positive distance is taken at once
                        minDiff = nodeCandidate;
                        break;
                    }
                    if(distance < minDistance) {
                        minDistance = distance;
                        minDiff = nodeCandidate;
                    }
                }

                nodeCandidate = nodeCandidate.c();
            }

            if(minDiff == null) {
                throw new IllegalStateException("No candidates left");
            } else {
                at nearest = (at)minDiff.a();
                --nearest.c;
                if(nearest.c <= 0) {
                    this.a_3.f(minDiff);
                }

                return nearest;
            }
        }
    }
}
