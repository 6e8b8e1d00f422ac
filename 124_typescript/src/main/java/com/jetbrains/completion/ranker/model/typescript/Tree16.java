/*
 * Turns a numeric feature array into one score by walking a fixed binary decision tree. calcTree
 * starts with the test on fs[46] and, at each node, compares one array entry with a constant using
 * <=, entering the then-block when the test holds and the else-block otherwise, until it reaches a
 * return. The class has no fields, so calls share no state, need no setup and can run in any
 * order. Each call reads only the entries on its own root-to-leaf path, never writes to fs, and
 * every returned constant lies between 0.0 and 1.0 inclusive.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Only static code lives here and no instance is ever needed; the whole tree is the literal
 * thresholds and leaf values inside calcTree, so changing a score or a split point means editing
 * those constants directly.
 */
public class Tree16 {
    // Evaluates one decision tree of the ranking model on the feature vector fs.
    public static double calcTree(double[] fs) {
        // Root split into two halves. fs must be non-null, and the highest index read on any path
        // is 118, so an array of 119 entries covers every path, while a shorter one throws
        // ArrayIndexOutOfBoundsException only when the path taken touches a missing index. Every
        // comparison with NaN is false, so a NaN entry always takes the else-branch; NaN in fs[46]
        // goes straight to the right half.
        if (fs[46] <= 0.5) {
            // Left half, where fs[46] is at most 0.5, so 0 arrives here and 1 does not. fs[55]
            // splits at about 0.708: the then-block holds the fs[71] subtree, and larger values
            // such as 0.75 go to the fs[34] test that opens the other large block of this half.
            if (fs[55] <= 0.7083333432674408) {
                // The 0.5 cut separates fs[71] values of 0 or less from values of 1 or more; 0
                // continues to the fs[38] split below, while 1 or NaN jumps to the block that
                // opens with fs[59] compared against 0.45.
                if (fs[71] <= 0.5) {
                    // fs[38] at or below about 0.0077 stays in this block; every deeper fs[38]
                    // test inside it uses a smaller cut point, such as 0.000127, 0.00154 or
                    // 0.00488, so each one narrows an interval whose top is already 0.0077.
                    if (fs[38] <= 0.007668900303542614) {
                        // 9099.5 sits between two integers, so integral fs[82] values up to 9099
                        // take the fs[65] path, and 9100 or more, or NaN, take the else-block that
                        // starts with fs[47].
                        if (fs[82] <= 9099.5) {
                            // The shortest path in this region: an fs[65] of -1 or below returns
                            // 1.0 without reading anything else, while 0, positive values and NaN
                            // continue to the fs[30] test.
                            if (fs[65] <= -0.5) {
                                return 1.0;
                            }
                            else {
                                // fs[30] splits at about 0.577; for example 0.5 goes on to the
                                // fs[54] test, and 0.6 goes to the fs[32] test, whose leaves are
                                // all 0.0, 0.2, 0.9 or 1.0.
                                if (fs[30] <= 0.5773809552192688) {
                                    // An fs[54] of 0 leads to the fs[34] test with fractional
                                    // leaves, and 1 leads to a two-level fs[75] band test.
                                    if (fs[54] <= 0.5) {
                                        // fs[34] at or below about 0.0502, including 0, goes to
                                        // the fs[59] split; a larger fs[34] reaches the fs[36]
                                        // test, which returns 0.0 for small fs[36].
                                        if (fs[34] <= 0.05020829103887081) {
                                            if (fs[59] <= 0.4833333343267441) {
                                                // Only fs[47] values at or below -1153.5 reach
                                                // 0.7647; for integral inputs that means -1154 or
                                                // lower, while -1153 and anything larger, including
                                                // NaN, return 0.0615.
                                                if (fs[47] <= -1153.5) {
                                                    return 0.7647058823529411;
                                                }
                                                else {
                                                    return 0.0615474794841735;
                                                }
                                            }
                                            else {
                                                // Second test on fs[38] along this path: since the
                                                // walk already required fs[38] at or below 0.0077,
                                                // this returns 0.1639 for values up to 0.000127 and
                                                // 0.5517 for the band above it, for example 0.001.
                                                if (fs[38] <= 0.00012656665785470977) {
                                                    return 0.16391852570320078;
                                                }
                                                else {
                                                    return 0.5517241379310345;
                                                }
                                            }
                                        }
                                        else {
                                            // An fs[36] of 0, a negative value or anything up to
                                            // 0.0000466 returns 0.0 without reading fs[14]; only
                                            // larger values, say 0.001, let fs[14] choose between
                                            // 0.8857 and 0.0.
                                            if (fs[36] <= 0.00004657441604649648) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[14] <= 0.5) {
                                                    return 0.8857142857142857;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // Two tests on fs[75] make three bands: up to 2.5
                                        // continues to fs[78], above 2.5 through 8.0 returns 1.0,
                                        // and above 8.0 returns 0.0. With integral values, 3
                                        // through 8 give 1.0 and 9 gives 0.0; exactly 8.0 still
                                        // counts as the middle band because the test uses <=.
                                        if (fs[75] <= 8.0) {
                                            if (fs[75] <= 2.5) {
                                                // Inside the fs[75] band up to 2.5, an fs[78] of 3
                                                // or less returns 0.0 and 4 or more returns 0.6667.
                                                if (fs[78] <= 3.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    // Reached when fs[30] exceeds 0.577; fs[32] at or below about
                                    // 0.427 leads to the fs[94] and fs[72] flags, otherwise the
                                    // fs[75] cut at 7.0 decides.
                                    if (fs[32] <= 0.4270833283662796) {
                                        if (fs[94] <= 0.5) {
                                            // With fs[94] at 0, an fs[72] of 0 returns 0.0; a
                                            // value above 0.5 hands the choice to fs[78], where
                                            // exactly 13.0 still satisfies <= and returns 0.9,
                                            // while 13.5 or 14 returns 0.2.
                                            if (fs[72] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[78] <= 13.0) {
                                                    return 0.9;
                                                }
                                                else {
                                                    return 0.2;
                                                }
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        // An fs[75] of 7.0 or less continues to fs[78] and fs[62];
                                        // above 7.0 returns 0.0. Inside, the path returns 1.0
                                        // whenever fs[78] exceeds 5.5, and only fs[78] of 5 or
                                        // less together with fs[62] above 0.5 yields 0.0.
                                        if (fs[75] <= 7.0) {
                                            if (fs[78] <= 5.5) {
                                                if (fs[62] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            // Entered when fs[82] is above 9099.5 or NaN. The -0.5 cut on fs[47]
                            // sends -1 and below to the fs[34] subtree, and 0, positive values or
                            // NaN to the fs[108] subtree.
                            if (fs[47] <= -0.5) {
                                // A tiny fs[34], at most 0.0000879 and including 0, leads to the
                                // fs[78] bands; anything larger leads to the fs[24] test.
                                if (fs[34] <= 0.00008791560321697034) {
                                    if (fs[78] <= 11.5) {
                                        // fs[32] above about 0.371 returns 0.0 straight away on
                                        // this path; at or below it, fs[21] picks between a second
                                        // fs[78] cut and an fs[75] cut.
                                        if (fs[32] <= 0.3708333373069763) {
                                            if (fs[21] <= 0.5) {
                                                // Already limited to fs[78] at most 11.5, this
                                                // second cut leaves 9 or less returning 0.6667 and
                                                // the integral values 10 and 11 returning 0.0.
                                                if (fs[78] <= 9.5) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                // With fs[21] above 0.5, an fs[75] of 1 or less
                                                // returns 0.6552 and 2 or more returns 0.9140.
                                                if (fs[75] <= 1.5) {
                                                    return 0.6551724137931034;
                                                }
                                                else {
                                                    return 0.9139784946236559;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        // Reached for fs[78] above 11.5. fs[18] at or below 5.5
                                        // goes to a second fs[78] test and an fs[82] test; larger
                                        // fs[18] goes to the fs[11] and fs[86] flags.
                                        if (fs[18] <= 5.5) {
                                            // Together with the parent cut, integral fs[78] of 12,
                                            // 13 or 14 goes to fs[63], and 15 or more goes to
                                            // fs[82].
                                            if (fs[78] <= 14.5) {
                                                if (fs[63] <= 1.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                // fs[82] is already above 9099.5 on this path, so
                                                // integral values from 9100 to 9966 return 1.0 and
                                                // 9967 or more returns 0.4634.
                                                if (fs[82] <= 9966.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.4634146341463415;
                                                }
                                            }
                                        }
                                        else {
                                            // Any fs[11] above 0.5 returns 0.0; with fs[11] at 0,
                                            // an fs[86] above 0.5 returns 0.8154 and 0 returns
                                            // 0.0.
                                            if (fs[11] <= 0.5) {
                                                if (fs[86] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.8153846153846154;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    // Reached when fs[34] exceeds 0.0000879. fs[24] up to about
                                    // 0.0742 leads to fs[36] tests; larger values lead to fs[30]
                                    // tests.
                                    if (fs[24] <= 0.07417582720518112) {
                                        if (fs[36] <= 0.00037433154648169875) {
                                            // fs[82] here is already above 9099.5, so 9100 through
                                            // 9899 returns 1.0 directly, and 9900 or more depends
                                            // on fs[38].
                                            if (fs[82] <= 9899.0) {
                                                return 1.0;
                                            }
                                            else {
                                                // The fs[38] cut near the top already caps fs[38] at
                                                // 0.0077, so this returns 0.4138 only for values up
                                                // to 0.00000118 and 0.0 for the band (0.00000118,
                                                // 0.0077].
                                                if (fs[38] <= 0.0000011790729104177444) {
                                                    return 0.41379310344827586;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            // The parent left fs[36] above 0.000374, so the
                                            // then-block covers the band (0.000374, 0.00466] and
                                            // any fs[36] above that band returns 0.0.
                                            if (fs[36] <= 0.0046602278016507626) {
                                                // fs[38] at or below 0.000119 returns 0.8519; larger
                                                // values, up to the 0.0077 cap, return 0.45.
                                                if (fs[38] <= 0.00011938187890336849) {
                                                    return 0.8518518518518519;
                                                }
                                                else {
                                                    return 0.45;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        // For fs[24] above 0.0742, fs[30] up to about 0.399 uses
                                        // fs[36] next; larger fs[30] uses a second fs[30] cut at
                                        // about 0.670.
                                        if (fs[30] <= 0.3988095223903656) {
                                            if (fs[36] <= 0.0006851851940155029) {
                                                // Small fs[36] with fs[34] at or below 0.000185
                                                // returns 0.0; since fs[34] is already above
                                                // 0.0000879 here, only the band (0.0000879,
                                                // 0.000185] gives 0.0 and anything above gives 1.0.
                                                if (fs[34] <= 0.0001849464897532016) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                // Integral fs[82] from 9100 to 9999 returns 0.8182,
                                                // and 10000 or more, or NaN, returns 0.1429.
                                                if (fs[82] <= 9999.5) {
                                                    return 0.8181818181818182;
                                                }
                                                else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        }
                                        else {
                                            // Inside fs[30] above 0.399, values up to about 0.670
                                            // use fs[24], where above about 0.322 gives 0.0;
                                            // larger fs[30] uses fs[34] at about 0.206.
                                            if (fs[30] <= 0.6696832776069641) {
                                                if (fs[24] <= 0.3219696953892708) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[34] <= 0.20622634887695312) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // Reached when fs[47] is above -0.5 or NaN. An fs[108] of 0 goes
                                // to the fs[78] test below; above 0.5 goes to fs[49].
                                if (fs[108] <= 0.5) {
                                    if (fs[78] <= 3.5) {
                                        // With fs[78] of 3 or less, the earlier fs[82] cut leaves
                                        // 9100 through 9823 returning 0.0 here; 9824 or more
                                        // depends on fs[6] and fs[91], and only both at or below
                                        // 0.5 returns 0.9455.
                                        if (fs[82] <= 9823.0) {
                                            return 0.0;
                                        }
                                        else {
                                            if (fs[6] <= 0.5) {
                                                if (fs[91] <= 0.5) {
                                                    return 0.9454545454545454;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        // fs[78] of 4 or more reaches this test. fs[38] at or
                                        // below 0.00154 goes to fs[36]; above it, up to the 0.0077
                                        // cap, fs[78] decides again.
                                        if (fs[38] <= 0.0015356378280557692) {
                                            if (fs[36] <= 0.0001329727310803719) {
                                                // Given fs[36] at or below 0.000133, fs[38] up to
                                                // 0.000974 returns 0.2692 and the band (0.000974,
                                                // 0.00154] returns 0.8462.
                                                if (fs[38] <= 0.0009744638518895954) {
                                                    return 0.2692307692307692;
                                                }
                                                else {
                                                    return 0.8461538461538461;
                                                }
                                            }
                                            else {
                                                // For fs[36] above 0.000133, the next cut at 0.00228
                                                // splits the leaves 0.5785 and 0.1176.
                                                if (fs[36] <= 0.0022773063974455) {
                                                    return 0.5785123966942148;
                                                }
                                                else {
                                                    return 0.11764705882352941;
                                                }
                                            }
                                        }
                                        else {
                                            // fs[78] is already at least 4 on this path, so
                                            // integral values 4 through 7 go to fs[26] and 8 or
                                            // more return 0.0.
                                            if (fs[78] <= 7.5) {
                                                if (fs[26] <= 0.09259259514510632) {
                                                    return 0.21621621621621623;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    // With fs[108] above 0.5, fs[49] at or below 1.75 uses fs[38]
                                    // tests; larger fs[49] returns 1.0 unless fs[51] is 3 or more
                                    // and fs[32] exceeds about 0.121, which gives 0.0.
                                    if (fs[49] <= 1.75) {
                                        // fs[38] at or below 0.00000082, including 0, tests fs[34]
                                        // and then a flag; larger values up to the 0.0077 cap go
                                        // to fs[78].
                                        if (fs[38] <= 0.0000008214656190830283) {
                                            if (fs[34] <= 0.04931464605033398) {
                                                if (fs[53] <= 0.5) {
                                                    return 0.21212121212121213;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[23] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            // fs[78] of 12 or less returns one of two low values,
                                            // 0.0248 or 0.1053, split on fs[38] at 0.00488; 13 or
                                            // more returns 0.5 or 0.0 depending on fs[36].
                                            if (fs[78] <= 12.5) {
                                                if (fs[38] <= 0.004879615036770701) {
                                                    return 0.024844720496894408;
                                                }
                                                else {
                                                    return 0.10526315789473684;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.0004622721899067983) {
                                                    return 0.5;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[51] <= 2.5) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[32] <= 0.12103174719959497) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        // Reached when fs[38] is above 0.0077 or NaN, while fs[55] is already
                        // known to be at most 0.708. This second fs[55] cut at 0.225 divides that
                        // range: the lower part holds a deep subtree on fs[38], fs[34] and fs[24],
                        // and the upper part starts with fs[36].
                        if (fs[55] <= 0.22500000149011612) {
                            // fs[38] here is above 0.0077, so this keeps the band (0.0077, 0.640];
                            // values above 0.640 go to the fs[82] subtree further down.
                            if (fs[38] <= 0.6401022672653198) {
                                // fs[34] up to about 0.273 leads to fs[24] and fs[18]; a larger
                                // fs[34] goes to fs[82] with its 9999.5 cut and later fs[36].
                                if (fs[34] <= 0.2731166183948517) {
                                    if (fs[24] <= 0.3484848588705063) {
                                        // fs[18] at or below 101.5, for integers 101 or less,
                                        // splits on fs[38] next; 102 or more splits on fs[34]
                                        // first.
                                        if (fs[18] <= 101.5) {
                                            // The band (0.0077, 0.0172] uses fs[34], where 0.00338
                                            // or less returns 0.9211; fs[38] above 0.0172 uses a
                                            // cut at 0.146.
                                            if (fs[38] <= 0.01716555468738079) {
                                                if (fs[34] <= 0.00338061829097569) {
                                                    return 0.9210526315789473;
                                                }
                                                else {
                                                    return 0.19047619047619047;
                                                }
                                            }
                                            else {
                                                // With fs[38] in (0.0172, 0.640], values up to 0.146
                                                // return 0.1969 and the rest 0.4444.
                                                if (fs[38] <= 0.14581090211868286) {
                                                    return 0.1968503937007874;
                                                }
                                                else {
                                                    return 0.4444444444444444;
                                                }
                                            }
                                        }
                                        else {
                                            // For fs[18] of 102 or more, a small fs[34] together
                                            // with fs[38] in (0.0077, 0.00829] returns 1.0, the
                                            // only 1.0 leaf in this sub-branch.
                                            if (fs[34] <= 0.02830074355006218) {
                                                if (fs[38] <= 0.008287348784506321) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.10810810810810811;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.16968150436878204) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // For fs[24] above 0.348, fs[38] above 0.585 (up to 0.640)
                                        // returns 0.0; below that, fs[78] of 3 or less also
                                        // returns 0.0, leaving fs[82] to pick 0.9375 or 0.7143.
                                        if (fs[38] <= 0.5850406587123871) {
                                            if (fs[78] <= 3.5) {
                                                return 0.0;
                                            }
                                            else {
                                                // fs[82] of exactly 9998.0 still passes and returns
                                                // 0.9375; 9998.5 or 9999 returns 0.7143.
                                                if (fs[82] <= 9998.0) {
                                                    return 0.9375;
                                                }
                                                else {
                                                    return 0.7142857142857143;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    // fs[82] of 9999 or less goes to fs[38]; 10000 or more goes to
                                    // fs[36].
                                    if (fs[82] <= 9999.5) {
                                        // Only fs[38] at or below 0.573, fs[6] at or below 0.5 and
                                        // fs[26] at or below 0.375 reach 0.9583; every other leaf
                                        // under this test returns 0.0.
                                        if (fs[38] <= 0.5731527209281921) {
                                            if (fs[6] <= 0.5) {
                                                if (fs[26] <= 0.375) {
                                                    return 0.9583333333333334;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        // fs[36] at or below 0.000219 returns 1.0. Otherwise
                                        // fs[38] splits its band (0.0077, 0.640] at 0.544: the
                                        // lower part returns 0.0 and (0.544, 0.640] returns 1.0.
                                        if (fs[36] <= 0.00021891626238357276) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[38] <= 0.5438677221536636) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // Reached for fs[38] above 0.640 with fs[55] at most 0.225. fs[82]
                                // at or below 9999.5 uses fs[36]; larger uses only further fs[38]
                                // cuts.
                                if (fs[82] <= 9999.5) {
                                    if (fs[36] <= 0.01650432962924242) {
                                        // With small fs[36], fs[78] of 14 or less returns 1.0 when
                                        // fs[35] is 0 and otherwise 0.8889 or 1.0 on fs[38]; 15 or
                                        // more returns 0.0 or 1.0 on fs[34] at 0.213.
                                        if (fs[78] <= 14.5) {
                                            if (fs[35] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                // fs[38] here is already above 0.640, so (0.640,
                                                // 0.802] returns 0.8889 and anything above returns
                                                // 1.0.
                                                if (fs[38] <= 0.80191570520401) {
                                                    return 0.8888888888888888;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[34] <= 0.21275945752859116) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        // A larger fs[36] returns 0.0 when fs[72] is at or below
                                        // 0.5 and 1.0 otherwise.
                                        if (fs[72] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    // Three bands of fs[38] above 0.640: up to 0.657 returns 1.0,
                                    // (0.657, 0.801] returns 0.0, and above 0.801 returns 1.0. For
                                    // example 0.70 returns 0.0 and 0.90 returns 1.0.
                                    if (fs[38] <= 0.8005897700786591) {
                                        if (fs[38] <= 0.6570518612861633) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                        else {
                            // For fs[55] in (0.225, 0.708], any fs[36] above about 0.258 returns
                            // 0.0 immediately.
                            if (fs[36] <= 0.25828682258725166) {
                                // fs[78] of 4 or less returns 0.0 when fs[25] is at or below 0.5
                                // and 1.0 otherwise; 5 or more uses fs[38].
                                if (fs[78] <= 4.5) {
                                    if (fs[25] <= 0.5) {
                                        return 0.0;
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                                else {
                                    // fs[38] here is above 0.0077, so the then-block covers
                                    // (0.0077, 0.078] and the else-block anything larger, where
                                    // fs[53] and fs[34] decide.
                                    if (fs[38] <= 0.07804670557379723) {
                                        if (fs[94] <= 0.5) {
                                            if (fs[24] <= 0.8333333432674408) {
                                                // When fs[94] is 0 and fs[24] is at most 0.833, the
                                                // band (0.0077, 0.0710] returns 0.9444 and the
                                                // narrow band (0.0710, 0.078] returns 0.0.
                                                if (fs[38] <= 0.0709695853292942) {
                                                    return 0.9444444444444444;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[16] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            // With fs[94] above 0.5, only fs[38] in (0.0077,
                                            // 0.038] together with fs[82] above 9966 returns 1.0;
                                            // all other leaves here give 0.0.
                                            if (fs[38] <= 0.03798277489840984) {
                                                if (fs[82] <= 9966.0) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        // An fs[53] of 2 or more returns 1.0; with fs[53] at 1 or
                                        // less, fs[34] above 0.563 returns 0.0 and otherwise
                                        // fs[38] at 0.190 picks 0.6667 or 0.9474.
                                        if (fs[53] <= 1.5) {
                                            if (fs[34] <= 0.5626284778118134) {
                                                if (fs[38] <= 0.18971557170152664) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    return 0.9473684210526315;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                            else {
                                return 0.0;
                            }
                        }
                    }
                }
                else {
                    // Reached when fs[71] is above 0.5 or NaN, with fs[46] at most 0.5 and fs[55]
                    // at most 0.708. fs[59] up to 0.45 goes to fs[34]; larger or NaN goes to
                    // fs[97].
                    if (fs[59] <= 0.45000000298023224) {
                        // fs[34] at or below 0.409 leads to a deep subtree on fs[47] and fs[24];
                        // larger leads to fs[67].
                        if (fs[34] <= 0.4087139517068863) {
                            // fs[47] at or below -1136 selects the strongly negative range;
                            // integral -1136 itself passes, while -1135 and above go to fs[24].
                            if (fs[47] <= -1136.0) {
                                // fs[16] up to 98, for integral values, uses fs[44]; 99 or more
                                // uses fs[45].
                                if (fs[16] <= 98.5) {
                                    if (fs[44] <= 0.5) {
                                        if (fs[24] <= 0.27222223579883575) {
                                            if (fs[36] <= 0.00010985845074173994) {
                                                // With small fs[24] and fs[36], an fs[20] of 79 or
                                                // less returns 0.5682 and 80 or more returns 0.2308.
                                                if (fs[20] <= 79.5) {
                                                    return 0.5681818181818182;
                                                }
                                                else {
                                                    return 0.23076923076923078;
                                                }
                                            }
                                            else {
                                                // An fs[111] at or below 0.5 returns 0.5353; above
                                                // 0.5 returns 0.8033.
                                                if (fs[111] <= 0.5) {
                                                    return 0.5352941176470588;
                                                }
                                                else {
                                                    return 0.8032786885245902;
                                                }
                                            }
                                        }
                                        else {
                                            // An fs[20] of exactly 2.0 still passes and returns
                                            // 0.0; 3 or more depends on fs[97], where 0 gives
                                            // 0.9159.
                                            if (fs[20] <= 2.0) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[97] <= 0.5) {
                                                    return 0.9158878504672897;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // An fs[89] of 0 leads to fs[78] with cut 24.5; above 0.5
                                        // leads to fs[36].
                                        if (fs[89] <= 0.5) {
                                            if (fs[78] <= 24.5) {
                                                // For fs[78] at most 24, an fs[51] of 5 or less
                                                // returns 0.8482 and 6 or more returns 0.25.
                                                if (fs[51] <= 5.5) {
                                                    return 0.8482490272373541;
                                                }
                                                else {
                                                    return 0.25;
                                                }
                                            }
                                            else {
                                                // fs[78] of 25 or more returns 0.6364 when fs[22] is
                                                // at most 0.417 and 0.0 otherwise.
                                                if (fs[22] <= 0.4166666716337204) {
                                                    return 0.6363636363636364;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            // Tiny fs[36], at most 0.0000286, returns 0.5 or 1.0
                                            // on fs[32]; larger fs[36] returns 0.5161 unless
                                            // fs[30] exceeds 0.911, which gives 0.0.
                                            if (fs[36] <= 0.000028567987101268955) {
                                                if (fs[32] <= 0.0357142873108387) {
                                                    return 0.5;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[30] <= 0.9107142984867096) {
                                                    return 0.5161290322580645;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    // Reached for fs[16] above 98.5. An fs[45] of 0 uses fs[78]
                                    // bands; above 0.5 uses fs[111].
                                    if (fs[45] <= 0.5) {
                                        // Three fs[78] tests form bands: 13 or less returns 1.0,
                                        // 14 and 15 return 0.375, 16 through 18 return 0.0, and 19
                                        // or more go to fs[63].
                                        if (fs[78] <= 18.5) {
                                            if (fs[78] <= 13.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[78] <= 15.5) {
                                                    return 0.375;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[63] <= 7.0) {
                                                // For fs[63] up to 7.0, an fs[78] of 19 returns 0.8
                                                // and 20 or more returns 1.0, since fs[78] here is
                                                // already above 18.5.
                                                if (fs[78] <= 19.5) {
                                                    return 0.8;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        // An fs[111] of 0 uses fs[34] and then fs[36] or fs[30];
                                        // above 0.5 uses only fs[82].
                                        if (fs[111] <= 0.5) {
                                            if (fs[34] <= 0.017101318575441837) {
                                                if (fs[36] <= 0.003784663276746869) {
                                                    return 0.028985507246376812;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                            else {
                                                if (fs[30] <= 0.07173913158476353) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            // fs[82] up to 4983 returns 1.0, 4984 through 9999
                                            // returns 0.0, and anything above 9999.0, such as
                                            // 9999.5 or 10000, returns 0.8.
                                            if (fs[82] <= 4983.0) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[82] <= 9999.0) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.8;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // Reached for fs[47] above -1136. fs[24] at or below 0.304 uses
                                // fs[18]; above uses fs[30].
                                if (fs[24] <= 0.30384616553783417) {
                                    // fs[18] at or below 53 keeps fs[78] next; above 53 goes to
                                    // fs[38].
                                    if (fs[18] <= 53.0) {
                                        if (fs[78] <= 22.5) {
                                            // For fs[78] up to 22, fs[24] at or below 0.0955 lets
                                            // fs[8] pick 0.5 or 0.75; larger fs[24] lets fs[38] at
                                            // 0.000158 pick 0.1304 or 0.75.
                                            if (fs[24] <= 0.09545454755425453) {
                                                if (fs[8] <= 0.5) {
                                                    return 0.5;
                                                }
                                                else {
                                                    return 0.75;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.00015843107394175604) {
                                                    return 0.13043478260869565;
                                                }
                                                else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                        else {
                                            // fs[78] of 23 or more returns 0.0 or 1.0, decided by
                                            // fs[91] when fs[32] is at most 0.306 and by fs[108]
                                            // when it is larger.
                                            if (fs[32] <= 0.3055555671453476) {
                                                if (fs[91] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[108] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // fs[18] here is above 53. fs[38] at or below 0.0695 uses
                                        // a second fs[18] cut; larger fs[38] uses fs[47].
                                        if (fs[38] <= 0.0694897323846817) {
                                            // Integral fs[18] from 54 to 102 goes to an fs[38]
                                            // test, and 103 or more to an fs[36] test that returns
                                            // 0.2424 or 0.9630.
                                            if (fs[18] <= 102.0) {
                                                if (fs[38] <= 0.000025804531105677597) {
                                                    return 0.335559265442404;
                                                }
                                                else {
                                                    return 0.22054380664652568;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.00009011872680275701) {
                                                    return 0.24242424242424243;
                                                }
                                                else {
                                                    return 0.9629629629629629;
                                                }
                                            }
                                        }
                                        else {
                                            // fs[47] is already above -1136, so the band (-1136,
                                            // -0.5] returns 1.0 and values from 0 up, or NaN, go
                                            // to fs[26].
                                            if (fs[47] <= -0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[26] <= 0.050641026347875595) {
                                                    return 0.5033557046979866;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    // For fs[24] above 0.304, fs[30] at or below 0.809 uses
                                    // fs[45]; larger uses fs[20].
                                    if (fs[30] <= 0.8090909123420715) {
                                        if (fs[45] <= 0.5) {
                                            // With fs[45] at 0, fs[82] up to 9934 returns 1.0;
                                            // 9935 or more uses fs[78] at 11.0, where exactly 11.0
                                            // still returns 0.28.
                                            if (fs[82] <= 9934.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[78] <= 11.0) {
                                                    return 0.28;
                                                }
                                                else {
                                                    return 0.7115384615384616;
                                                }
                                            }
                                        }
                                        else {
                                            // With fs[45] above 0.5, fs[18] up to 100 uses fs[32]
                                            // at 0.141; larger uses fs[100].
                                            if (fs[18] <= 100.0) {
                                                if (fs[32] <= 0.140625) {
                                                    return 0.7758620689655172;
                                                }
                                                else {
                                                    return 0.42857142857142855;
                                                }
                                            }
                                            else {
                                                if (fs[100] <= 0.5) {
                                                    return 0.33976833976833976;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // fs[20] up to 689 uses fs[24] and then fs[26] or fs[38];
                                        // 690 or more uses fs[82].
                                        if (fs[20] <= 689.0) {
                                            if (fs[24] <= 0.9147727191448212) {
                                                if (fs[26] <= 0.20185185223817825) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.06666666666666667;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.13721460103988647) {
                                                    return 0.7878787878787878;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            // fs[82] at or below 9999.5 returns 1.0; above it,
                                            // fs[30] in (0.809, 0.845] returns 1.0 and higher
                                            // returns 0.0.
                                            if (fs[82] <= 9999.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[30] <= 0.8452380895614624) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            // Reached for fs[34] above 0.409 on this side. An fs[67] of exactly
                            // 1.0 still passes; only values above 1.0 go to the fs[16] cut at 98.
                            if (fs[67] <= 1.0) {
                                if (fs[56] <= 0.5) {
                                    // With fs[56] at 0, fs[63] up to 4 returns 1.0; larger lets
                                    // fs[6] pick 0.0 or 1.0.
                                    if (fs[63] <= 4.5) {
                                        return 1.0;
                                    }
                                    else {
                                        if (fs[6] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    // Two fs[82] cuts form bands: 9994 or less goes to fs[96],
                                    // 9995 through 9998 goes to fs[36] at 0.0018, and 9999 or more
                                    // goes to fs[36] at 0.0027.
                                    if (fs[82] <= 9998.5) {
                                        if (fs[82] <= 9994.5) {
                                            // Only fs[96] and fs[98] both at or below 0.5 return
                                            // 0.8667; either one above 0.5 returns 0.0.
                                            if (fs[96] <= 0.5) {
                                                if (fs[98] <= 0.5) {
                                                    return 0.8666666666666667;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[36] <= 0.0018010361236520112) {
                                                if (fs[43] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[24] <= 0.7142857313156128) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // fs[36] up to 0.0027 returns 1.0; larger fs[36] returns
                                        // 0.0 for fs[20] up to 27 and 1.0 above.
                                        if (fs[36] <= 0.002703196369111538) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[20] <= 27.0) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // fs[16] at or below 98.0 returns 0.0; a value such as 98.2 or 99
                                // returns 1.0.
                                if (fs[16] <= 98.0) {
                                    return 0.0;
                                }
                                else {
                                    return 1.0;
                                }
                            }
                        }
                    }
                    else {
                        // For fs[59] above 0.45, an fs[97] of 0 goes to the fs[20] chain cut at
                        // 0.5; above 0.5 goes to the fs[20] chain cut at 237.
                        if (fs[97] <= 0.5) {
                            // An fs[20] of 0 or less uses fs[89] and mostly 0.0 or 1.0 leaves; 1
                            // or more uses fs[89] with more fractional leaves.
                            if (fs[20] <= 0.5) {
                                if (fs[89] <= 0.5) {
                                    // With fs[89] at 0, fs[26] above 0.335 returns 1.0
                                    // immediately.
                                    if (fs[26] <= 0.33541667461395264) {
                                        // Small fs[34], up to 0.00109, sends fs[78] of 16 or less
                                        // to fs[42] (0.0 or 0.0909) and 17 or more to fs[28];
                                        // larger fs[34] returns 1.0 unless fs[63] is 2 or less and
                                        // fs[40] is 0.
                                        if (fs[34] <= 0.0010851584956981242) {
                                            if (fs[78] <= 16.0) {
                                                if (fs[42] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.09090909090909091;
                                                }
                                            }
                                            else {
                                                if (fs[28] <= 0.3333333432674408) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[63] <= 2.5) {
                                                if (fs[40] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                                else {
                                    // For fs[89] above 0.5, fs[30] at or below 0.0955 uses fs[38]
                                    // and then fs[36] or fs[34]; larger fs[30] returns 1.0 unless
                                    // fs[110] and fs[23] are both above 0.5.
                                    if (fs[30] <= 0.09545454755425453) {
                                        if (fs[38] <= 0.00002030188159096724) {
                                            if (fs[36] <= 0.00007724249371676706) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (fs[34] <= 0.00019170099403709173) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[110] <= 0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[23] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                // fs[20] is already at most 0.5 here, so -6 or lower
                                                // returns 0.0 and -5 through 0 returns 0.5.
                                                if (fs[20] <= -5.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                // Reached for fs[20] of 1 or more with fs[97] at 0. An fs[89] of 0
                                // uses fs[78]; above 0.5 uses fs[36].
                                if (fs[89] <= 0.5) {
                                    // fs[78] up to 25 uses fs[34] and leaves in the 0.5 to 1.0
                                    // range; 26 or more uses fs[38] and fs[53].
                                    if (fs[78] <= 25.5) {
                                        if (fs[34] <= 0.33749493956565857) {
                                            // fs[20] is at least 1 here, so 1 through 62 uses
                                            // fs[28] and 63 or more uses fs[91].
                                            if (fs[20] <= 62.5) {
                                                if (fs[28] <= 0.875) {
                                                    return 0.810515873015873;
                                                }
                                                else {
                                                    return 0.5255102040816326;
                                                }
                                            }
                                            else {
                                                if (fs[91] <= 0.5) {
                                                    return 0.6222418358340689;
                                                }
                                                else {
                                                    return 0.8465608465608465;
                                                }
                                            }
                                        }
                                        else {
                                            // For fs[34] above 0.337, an fs[92] of 0 returns
                                            // 0.8205 or 1.0 on fs[43]; above 0.5 returns 1.0 or
                                            // 0.0 on fs[32] at 0.452.
                                            if (fs[92] <= 0.5) {
                                                if (fs[43] <= 0.5) {
                                                    return 0.8205128205128205;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[32] <= 0.45238097012043) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // The two sibling fs[53] tests use different cut points:
                                        // for fs[38] up to 0.0000099, fs[53] of 4 or less returns
                                        // 1.0; otherwise fs[53] of 6 or less returns 0.0. So
                                        // fs[53] of 7 gives 0.0 with tiny fs[38] and 1.0 with
                                        // larger fs[38].
                                        if (fs[38] <= 0.000009859016245172825) {
                                            if (fs[53] <= 4.5) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[53] <= 6.5) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[36] <= 0.0010601467220112681) {
                                        if (fs[34] <= 0.014401852153241634) {
                                            if (fs[6] <= 0.5) {
                                                if (fs[23] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.1791044776119403;
                                                }
                                            }
                                            else {
                                                if (fs[47] <= -1141.5) {
                                                    return 0.636986301369863;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[78] <= 16.0) {
                                                if (fs[20] <= 38.0) {
                                                    return 0.2;
                                                }
                                                else {
                                                    return 0.9272727272727272;
                                                }
                                            }
                                            else {
                                                if (fs[34] <= 0.4855845719575882) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[30] <= 0.7171717286109924) {
                                            if (fs[34] <= 0.000845401780679822) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[38] <= 0.014403200708329678) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[20] <= 237.0) {
                                if (fs[36] <= 0.5222650617361069) {
                                    if (fs[20] <= 3.5) {
                                        if (fs[78] <= 4.5) {
                                            if (fs[74] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[78] <= 7.5) {
                                                if (fs[26] <= 0.2539682611823082) {
                                                    return 0.9777777777777777;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                            else {
                                                if (fs[112] <= 0.5) {
                                                    return 0.9808429118773946;
                                                }
                                                else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[34] <= 0.0016968493000604212) {
                                            if (fs[36] <= 0.0002244659117422998) {
                                                if (fs[34] <= 0.0014952821074984968) {
                                                    return 0.9512195121951219;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.00013139357542968355) {
                                                    return 0.2564102564102564;
                                                }
                                                else {
                                                    return 0.7714285714285715;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[36] <= 0.24960121512413025) {
                                                if (fs[78] <= 16.5) {
                                                    return 0.9663865546218487;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    return 0.0;
                                }
                            }
                            else {
                                if (fs[20] <= 563.5) {
                                    return 0.0;
                                }
                                else {
                                    return 1.0;
                                }
                            }
                        }
                    }
                }
            }
            else {
                if (fs[34] <= 0.001661833783145994) {
                    if (fs[51] <= 1.5) {
                        if (fs[38] <= 0.0014565441524609923) {
                            if (fs[71] <= 1.0) {
                                if (fs[78] <= 3.5) {
                                    if (fs[18] <= 53.0) {
                                        if (fs[38] <= 0.0008522790740244091) {
                                            if (fs[78] <= 2.5) {
                                                if (fs[18] <= 4.5) {
                                                    return 0.2727272727272727;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[43] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.4318181818181818;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (fs[75] <= 2.5) {
                                            if (fs[59] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[96] <= 0.5) {
                                                    return 0.8085106382978723;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[82] <= 9965.5) {
                                        if (fs[43] <= 0.5) {
                                            if (fs[18] <= 5.5) {
                                                if (fs[38] <= 0.00008783626708463999) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                            else {
                                                if (fs[16] <= 49.0) {
                                                    return 0.8717948717948718;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[78] <= 5.5) {
                                                if (fs[7] <= 0.5) {
                                                    return 0.365296803652968;
                                                }
                                                else {
                                                    return 0.18646616541353384;
                                                }
                                            }
                                            else {
                                                if (fs[16] <= 0.5) {
                                                    return 0.40425531914893614;
                                                }
                                                else {
                                                    return 0.13513513513513514;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[38] <= 0.00003380200178071391) {
                                            if (fs[47] <= -1026.0) {
                                                if (fs[82] <= 9997.5) {
                                                    return 0.696078431372549;
                                                }
                                                else {
                                                    return 0.9340659340659341;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[30] <= 0.1547619104385376) {
                                                if (fs[34] <= 0.00009337231676909141) {
                                                    return 0.782608695652174;
                                                }
                                                else {
                                                    return 0.4727272727272727;
                                                }
                                            }
                                            else {
                                                if (fs[7] <= 0.5) {
                                                    return 0.8888888888888888;
                                                }
                                                else {
                                                    return 0.06451612903225806;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[20] <= -0.5) {
                                    if (fs[36] <= 0.00006374979057000019) {
                                        return 1.0;
                                    }
                                    else {
                                        if (fs[88] <= 0.5) {
                                            if (fs[78] <= 6.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[33] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[16] <= 47.0) {
                                        if (fs[24] <= 0.380952388048172) {
                                            if (fs[36] <= 0.0007812976837158203) {
                                                if (fs[78] <= 4.5) {
                                                    return 0.875;
                                                }
                                                else {
                                                    return 0.7178571428571429;
                                                }
                                            }
                                            else {
                                                if (fs[26] <= 0.03333333507180214) {
                                                    return 0.6083333333333333;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.00037352353683672845) {
                                                if (fs[89] <= 0.5) {
                                                    return 0.984;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                            else {
                                                if (fs[29] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.9047619047619048;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[16] <= 98.5) {
                                            if (fs[26] <= 0.6142857149243355) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (fs[82] <= 9997.5) {
                                                if (fs[34] <= 0.00011534163422766142) {
                                                    return 0.8571428571428571;
                                                }
                                                else {
                                                    return 0.40384615384615385;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[18] <= 6.5) {
                                if (fs[78] <= 5.5) {
                                    if (fs[38] <= 0.03286484628915787) {
                                        if (fs[34] <= 0.00024093554384307936) {
                                            if (fs[43] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[78] <= 2.5) {
                                                    return 0.5384615384615384;
                                                }
                                                else {
                                                    return 0.22058823529411764;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[34] <= 0.001355889718979597) {
                                                if (fs[78] <= 4.5) {
                                                    return 0.8275862068965517;
                                                }
                                                else {
                                                    return 0.375;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[75] <= 1.5) {
                                            if (fs[78] <= 4.5) {
                                                if (fs[82] <= 4922.5) {
                                                    return 0.7115384615384616;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.09207946062088013) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.36363636363636365;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.16752636432647705) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[47] <= -1102.0) {
                                        if (fs[38] <= 0.06308414973318577) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[38] <= 0.09972924739122391) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[78] <= 7.5) {
                                            if (fs[82] <= 9991.0) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[30] <= 0.1339285746216774) {
                                    if (fs[78] <= 10.5) {
                                        if (fs[38] <= 0.9342640340328217) {
                                            if (fs[34] <= 0.0015955088892951608) {
                                                if (fs[62] <= 0.5) {
                                                    return 0.9422382671480144;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[27] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (fs[36] <= 0.00008437666201643879) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[38] <= 0.19161362946033478) {
                                        if (fs[29] <= 0.5) {
                                            if (fs[91] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[38] <= 0.004144903505221009) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.0019328594207763672) {
                                                if (fs[32] <= 0.06904762238264084) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[32] <= 0.2916666716337204) {
                                                    return 0.6494845360824743;
                                                }
                                                else {
                                                    return 0.23529411764705882;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[34] <= 0.0012002415023744106) {
                                            if (fs[30] <= 0.1547619104385376) {
                                                if (fs[38] <= 0.32756760716438293) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.6969528496265411) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if (fs[18] <= 5.5) {
                            if (fs[51] <= 4.5) {
                                if (fs[32] <= 0.05887445993721485) {
                                    if (fs[47] <= -1051.5) {
                                        if (fs[38] <= 0.000024559778466937132) {
                                            if (fs[108] <= 0.5) {
                                                if (fs[82] <= 9824.0) {
                                                    return 0.5555555555555556;
                                                }
                                                else {
                                                    return 0.972972972972973;
                                                }
                                            }
                                            else {
                                                if (fs[34] <= 0.0008965637825895101) {
                                                    return 0.7906542056074767;
                                                }
                                                else {
                                                    return 0.13333333333333333;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[78] <= 5.5) {
                                                if (fs[78] <= 4.5) {
                                                    return 0.8774703557312253;
                                                }
                                                else {
                                                    return 0.7030075187969925;
                                                }
                                            }
                                            else {
                                                if (fs[4] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.9471153846153846;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[38] <= 0.24161026626825333) {
                                            if (fs[31] <= 0.5) {
                                                if (fs[78] <= 6.5) {
                                                    return 0.4;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[65] <= 0.5) {
                                                    return 0.20689655172413793;
                                                }
                                                else {
                                                    return 0.47619047619047616;
                                                }
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[71] <= 1.0) {
                                        if (fs[65] <= -0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[36] <= 0.00031786083127371967) {
                                                if (fs[82] <= 9986.0) {
                                                    return 0.4328899637243047;
                                                }
                                                else {
                                                    return 0.7666666666666667;
                                                }
                                            }
                                            else {
                                                if (fs[32] <= 0.08452381193637848) {
                                                    return 0.96;
                                                }
                                                else {
                                                    return 0.6524822695035462;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[0] <= 0.5) {
                                            if (fs[88] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[78] <= 5.5) {
                                                    return 0.3333333333333333;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[16] <= 0.5) {
                                    if (fs[38] <= 0.0001951848535099998) {
                                        if (fs[47] <= -1065.5) {
                                            if (fs[30] <= 0.9523809552192688) {
                                                if (fs[24] <= 0.7071428596973419) {
                                                    return 0.796976241900648;
                                                }
                                                else {
                                                    return 0.29411764705882354;
                                                }
                                            }
                                            else {
                                                if (fs[32] <= 0.5277777910232544) {
                                                    return 0.3125;
                                                }
                                                else {
                                                    return 0.875;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[53] <= 5.5) {
                                                if (fs[14] <= 0.5) {
                                                    return 0.15555555555555556;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[32] <= 0.3125) {
                                                    return 0.5192307692307693;
                                                }
                                                else {
                                                    return 0.8461538461538461;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[47] <= -526.0) {
                                            if (fs[34] <= 0.00158791767898947) {
                                                if (fs[82] <= 9993.5) {
                                                    return 0.9695817490494296;
                                                }
                                                else {
                                                    return 0.782608695652174;
                                                }
                                            }
                                            else {
                                                if (fs[23] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[57] <= 1.5) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[32] <= 0.39444445073604584) {
                                        if (fs[78] <= 8.5) {
                                            if (fs[36] <= 0.00053315085824579) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[61] <= 1.5) {
                                                    return 0.9523809523809523;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[39] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[30] <= 0.15000000223517418) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.46153846153846156;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[32] <= 0.4226190447807312) {
                                            return 0.0;
                                        }
                                        else {
                                            if (fs[26] <= 0.4166666716337204) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[53] <= 6.0) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[78] <= 6.5) {
                                if (fs[38] <= 0.0025773036759346724) {
                                    if (fs[63] <= 2.5) {
                                        if (fs[18] <= 100.5) {
                                            if (fs[34] <= 0.0014554884983226657) {
                                                if (fs[96] <= 0.5) {
                                                    return 0.9252669039145908;
                                                }
                                                else {
                                                    return 0.375;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.0008503678545821458) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[71] <= 1.0) {
                                                if (fs[78] <= 4.5) {
                                                    return 0.6879120879120879;
                                                }
                                                else {
                                                    return 0.8489795918367347;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.002158383431378752) {
                                                    return 0.876993166287016;
                                                }
                                                else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[36] <= 0.006250244099646807) {
                                            if (fs[7] <= 0.5) {
                                                if (fs[36] <= 0.000018022465155809186) {
                                                    return 0.8053097345132744;
                                                }
                                                else {
                                                    return 0.9267015706806283;
                                                }
                                            }
                                            else {
                                                if (fs[82] <= 9999.5) {
                                                    return 0.9862857142857143;
                                                }
                                                else {
                                                    return 0.8421052631578947;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[26] <= 0.75) {
                                                if (fs[82] <= 9999.0) {
                                                    return 0.8059701492537313;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[47] <= -1202.5) {
                                        return 0.0;
                                    }
                                    else {
                                        if (fs[90] <= 0.5) {
                                            if (fs[101] <= 0.5) {
                                                if (fs[38] <= 0.027464590966701508) {
                                                    return 0.9562913907284768;
                                                }
                                                else {
                                                    return 0.9863130881094953;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[43] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[96] <= 0.5) {
                                    if (fs[34] <= 0.0016096644685603678) {
                                        if (fs[116] <= 0.5) {
                                            if (fs[51] <= 2.5) {
                                                if (fs[82] <= 9990.5) {
                                                    return 0.6845124282982792;
                                                }
                                                else {
                                                    return 0.9310344827586207;
                                                }
                                            }
                                            else {
                                                if (fs[112] <= 0.5) {
                                                    return 0.8792390405293631;
                                                }
                                                else {
                                                    return 0.2857142857142857;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                                else {
                                    if (fs[43] <= 0.5) {
                                        return 1.0;
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    if (fs[18] <= 5.5) {
                        if (fs[63] <= 4.5) {
                            if (fs[78] <= 5.5) {
                                if (fs[78] <= 4.5) {
                                    if (fs[89] <= 0.5) {
                                        if (fs[36] <= 0.002819034969434142) {
                                            if (fs[75] <= 1.5) {
                                                if (fs[16] <= 1.5) {
                                                    return 0.7974683544303798;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[41] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.976;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[36] <= 0.0054101666901260614) {
                                                if (fs[12] <= 0.5) {
                                                    return 0.07692307692307693;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[88] <= 0.5) {
                                                    return 0.8923076923076924;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[16] <= 0.5) {
                                            if (fs[34] <= 0.3995611220598221) {
                                                if (fs[34] <= 0.005528563167899847) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[36] <= 0.0010253542568534613) {
                                        if (fs[18] <= 4.5) {
                                            if (fs[16] <= 1.5) {
                                                if (fs[30] <= 0.800000011920929) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.75;
                                                }
                                            }
                                            else {
                                                if (fs[42] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.02615458145737648) {
                                                if (fs[34] <= 0.010780435521155596) {
                                                    return 0.7857142857142857;
                                                }
                                                else {
                                                    return 0.47297297297297297;
                                                }
                                            }
                                            else {
                                                if (fs[34] <= 0.1490975096821785) {
                                                    return 0.3235294117647059;
                                                }
                                                else {
                                                    return 0.7058823529411765;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[36] <= 0.0011197917046956718) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[36] <= 0.004319443134590983) {
                                                if (fs[36] <= 0.0029380935011431575) {
                                                    return 0.6677966101694915;
                                                }
                                                else {
                                                    return 0.15;
                                                }
                                            }
                                            else {
                                                if (fs[18] <= 4.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.7721518987341772;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[14] <= 0.5) {
                                    if (fs[34] <= 0.003084516036324203) {
                                        if (fs[30] <= 0.05000000074505806) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (fs[47] <= -525.5) {
                                            if (fs[18] <= -3.5) {
                                                if (fs[26] <= 0.1180555559694767) {
                                                    return 0.9545454545454546;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (fs[82] <= 9997.5) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    return 0.0;
                                }
                            }
                        }
                        else {
                            if (fs[47] <= -526.0) {
                                if (fs[98] <= 0.5) {
                                    if (fs[24] <= 0.8708333373069763) {
                                        if (fs[18] <= -3.5) {
                                            if (fs[38] <= 0.03737499099224806) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[38] <= 0.05099315196275711) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (fs[23] <= 0.5) {
                                            if (fs[36] <= 0.42032579332590103) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    return 0.0;
                                }
                            }
                            else {
                                if (fs[78] <= 7.0) {
                                    return 1.0;
                                }
                                else {
                                    return 0.0;
                                }
                            }
                        }
                    }
                    else {
                        if (fs[71] <= 0.5) {
                            if (fs[53] <= 1.5) {
                                if (fs[34] <= 0.011675817891955376) {
                                    if (fs[38] <= 0.005712513579055667) {
                                        if (fs[36] <= 0.00009410019629285671) {
                                            if (fs[36] <= 0.00007086508048814721) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[18] <= 99.5) {
                                                if (fs[38] <= 0.002428238047286868) {
                                                    return 0.7317073170731707;
                                                }
                                                else {
                                                    return 0.08333333333333333;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.005420000990852714) {
                                                    return 0.8842105263157894;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[41] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            if (fs[34] <= 0.011154855601489544) {
                                                if (fs[74] <= 0.5) {
                                                    return 0.3333333333333333;
                                                }
                                                else {
                                                    return 0.9440993788819876;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.0015153904823819175) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[32] <= 0.20714285969734192) {
                                        if (fs[75] <= 1.5) {
                                            if (fs[16] <= 98.5) {
                                                if (fs[34] <= 0.04209183342754841) {
                                                    return 0.8695652173913043;
                                                }
                                                else {
                                                    return 0.9473684210526315;
                                                }
                                            }
                                            else {
                                                if (fs[26] <= 0.07555555552244186) {
                                                    return 0.782608695652174;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[102] <= 0.5) {
                                                if (fs[32] <= 0.18333333730697632) {
                                                    return 0.9815157116451017;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[24] <= 0.0555555559694767) {
                                            if (fs[32] <= 0.2182539701461792) {
                                                if (fs[36] <= 0.000800026668002829) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.00014937463129172102) {
                                                    return 0.7857142857142857;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[94] <= 0.5) {
                                                if (fs[47] <= -1102.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[34] <= 0.3707387000322342) {
                                                    return 0.3333333333333333;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[78] <= 7.5) {
                                    if (fs[89] <= 0.5) {
                                        if (fs[75] <= 2.5) {
                                            if (fs[14] <= 0.5) {
                                                if (fs[34] <= 0.010268897749483585) {
                                                    return 0.9367816091954023;
                                                }
                                                else {
                                                    return 0.977491961414791;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.40343923759064637) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[34] <= 0.0021119893062859774) {
                                                if (fs[94] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.375;
                                                }
                                            }
                                            else {
                                                if (fs[88] <= 0.5) {
                                                    return 0.9938217122683142;
                                                }
                                                else {
                                                    return 0.9482758620689655;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[36] <= 0.00006129320172476582) {
                                            if (fs[36] <= 0.000055459955547121353) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[34] <= 0.004312944132834673) {
                                                if (fs[38] <= 0.0016547015111427754) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[75] <= 4.5) {
                                                    return 0.9668508287292817;
                                                }
                                                else {
                                                    return 0.7857142857142857;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[40] <= 0.5) {
                                        if (fs[32] <= 0.19861111044883728) {
                                            if (fs[36] <= 0.000021509093130589463) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[47] <= -1252.5) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    return 0.9764705882352941;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[32] <= 0.2638888955116272) {
                                                if (fs[38] <= 0.011713028186932206) {
                                                    return 0.125;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.7707730233669281) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.25;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[43] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[103] <= 0.5) {
                                if (fs[63] <= 1.5) {
                                    if (fs[20] <= -0.5) {
                                        if (fs[75] <= 1.5) {
                                            if (fs[18] <= 54.0) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[34] <= 0.003552152425982058) {
                                                    return 0.3333333333333333;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[34] <= 0.010684195440262556) {
                                                if (fs[45] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[34] <= 0.36873918771743774) {
                                            if (fs[20] <= 3.5) {
                                                if (fs[36] <= 0.6910617053508759) {
                                                    return 0.9114754098360656;
                                                }
                                                else {
                                                    return 0.25;
                                                }
                                            }
                                            else {
                                                if (fs[30] <= 0.5833333432674408) {
                                                    return 0.7450331125827815;
                                                }
                                                else {
                                                    return 0.8987341772151899;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[30] <= 0.36666667461395264) {
                                                if (fs[38] <= 0.0003003053570864722) {
                                                    return 0.9263157894736842;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[25] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.7045454545454546;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[14] <= 0.5) {
                                        if (fs[94] <= 0.5) {
                                            if (fs[30] <= 0.39230769872665405) {
                                                if (fs[38] <= 0.8759810328483582) {
                                                    return 0.942110177404295;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[34] <= 0.023313935846090317) {
                                                    return 0.8137254901960784;
                                                }
                                                else {
                                                    return 0.9243856332703214;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[32] <= 0.0357142873108387) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[102] <= 0.5) {
                                            if (fs[78] <= 5.5) {
                                                if (fs[20] <= 27.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (fs[47] <= -1830.5) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[34] <= 0.16443060338497162) {
                                    return 0.0;
                                }
                                else {
                                    return 1.0;
                                }
                            }
                        }
                    }
                }
            }
        }
        else {
            if (fs[38] <= 0.05098428763449192) {
                if (fs[46] <= 2.5) {
                    if (fs[34] <= 0.00009250711445929483) {
                        if (fs[42] <= 0.5) {
                            if (fs[38] <= 0.0004935140023007989) {
                                if (fs[111] <= 0.5) {
                                    if (fs[45] <= 0.5) {
                                        if (fs[78] <= 3.5) {
                                            if (fs[70] <= 0.5) {
                                                if (fs[56] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[82] <= 4863.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[26] <= 0.3401360660791397) {
                                                if (fs[39] <= 0.5) {
                                                    return 0.07373271889400922;
                                                }
                                                else {
                                                    return 0.25;
                                                }
                                            }
                                            else {
                                                if (fs[88] <= 0.5) {
                                                    return 0.9;
                                                }
                                                else {
                                                    return 0.35714285714285715;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[59] <= 0.5916666686534882) {
                                            if (fs[22] <= 0.5277777910232544) {
                                                if (fs[82] <= 9349.5) {
                                                    return 0.013620333211723215;
                                                }
                                                else {
                                                    return 0.04886391399951136;
                                                }
                                            }
                                            else {
                                                if (fs[105] <= 0.5) {
                                                    return 0.11231884057971014;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[82] <= 9997.5) {
                                                if (fs[18] <= 8.5) {
                                                    return 0.04812991402748181;
                                                }
                                                else {
                                                    return 0.1337809917355372;
                                                }
                                            }
                                            else {
                                                if (fs[32] <= 0.1339285746216774) {
                                                    return 0.375;
                                                }
                                                else {
                                                    return 0.9696969696969697;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[26] <= 0.15312500298023224) {
                                        if (fs[59] <= 0.5833333432674408) {
                                            if (fs[103] <= 0.5) {
                                                if (fs[10] <= 0.5) {
                                                    return 0.10952380952380952;
                                                }
                                                else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                            else {
                                                if (fs[30] <= 0.5333333350718021) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[63] <= 4.5) {
                                                if (fs[78] <= 9.5) {
                                                    return 0.5483870967741935;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[92] <= 0.5) {
                                            if (fs[100] <= 0.5) {
                                                if (fs[24] <= 0.563492089509964) {
                                                    return 0.1320754716981132;
                                                }
                                                else {
                                                    return 0.5471698113207547;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (fs[41] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[76] <= 0.5833333432674408) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[47] <= -1151.5) {
                                    if (fs[38] <= 0.01586850266903639) {
                                        if (fs[32] <= 0.8499999940395355) {
                                            if (fs[82] <= 9998.0) {
                                                if (fs[38] <= 0.0016693060752004385) {
                                                    return 0.12008733624454149;
                                                }
                                                else {
                                                    return 0.21897810218978103;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.00004158868614467792) {
                                                    return 0.4;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (fs[46] <= 1.5) {
                                            if (fs[38] <= 0.017617306672036648) {
                                                if (fs[88] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[82] <= 9952.0) {
                                                    return 0.5267857142857143;
                                                }
                                                else {
                                                    return 0.13043478260869565;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[18] <= 101.5) {
                                                if (fs[16] <= 0.5) {
                                                    return 0.05454545454545454;
                                                }
                                                else {
                                                    return 0.4;
                                                }
                                            }
                                            else {
                                                if (fs[82] <= 4932.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[82] <= 9998.5) {
                                        if (fs[92] <= 0.5) {
                                            if (fs[20] <= -92.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[38] <= 0.0005284307699184865) {
                                                    return 0.27586206896551724;
                                                }
                                                else {
                                                    return 0.051222351571594875;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[22] <= 0.125) {
                                                if (fs[38] <= 0.019633276388049126) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.6;
                                                }
                                            }
                                            else {
                                                if (fs[28] <= 0.5833333432674408) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[2] <= 0.5) {
                                            if (fs[38] <= 0.016577564645558596) {
                                                if (fs[94] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[59] <= 0.6458333432674408) {
                                if (fs[2] <= 0.5) {
                                    if (fs[30] <= 0.5694444477558136) {
                                        if (fs[46] <= 1.5) {
                                            if (fs[38] <= 0.0002620036684675142) {
                                                if (fs[30] <= 0.05131579004228115) {
                                                    return 0.22413793103448276;
                                                }
                                                else {
                                                    return 0.4943820224719101;
                                                }
                                            }
                                            else {
                                                if (fs[88] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[74] <= 0.5) {
                                                if (fs[82] <= 9959.5) {
                                                    return 0.2;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[75] <= 10.5) {
                                                    return 0.041666666666666664;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[18] <= 2.5) {
                                            if (fs[76] <= 0.4761904925107956) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[75] <= 6.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[78] <= 13.0) {
                                                if (fs[78] <= 6.5) {
                                                    return 0.8;
                                                }
                                                else {
                                                    return 0.037037037037037035;
                                                }
                                            }
                                            else {
                                                if (fs[24] <= 0.043560607358813286) {
                                                    return 0.1;
                                                }
                                                else {
                                                    return 0.8636363636363636;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[118] <= 0.5) {
                                        if (fs[108] <= 0.5) {
                                            if (fs[117] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[78] <= 13.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[11] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[76] <= 0.5833333432674408) {
                                                    return 0.047619047619047616;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                            }
                            else {
                                if (fs[19] <= 0.5) {
                                    if (fs[76] <= 0.006712089525535703) {
                                        if (fs[76] <= 0.00216327712405473) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[38] <= 0.007927445927634835) {
                                                if (fs[24] <= 0.75) {
                                                    return 0.12903225806451613;
                                                }
                                                else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[38] <= 0.02303357981145382) {
                                            if (fs[115] <= 0.5) {
                                                if (fs[26] <= 0.18137255311012268) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[45] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.6133333333333333;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[33] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    return 0.0;
                                }
                            }
                        }
                    }
                    else {
                        if (fs[59] <= 0.875) {
                            if (fs[26] <= 0.2987603396177292) {
                                if (fs[2] <= 0.5) {
                                    if (fs[38] <= 0.0000025284916773671284) {
                                        if (fs[76] <= 0.13809524476528168) {
                                            if (fs[34] <= 0.00009328561282018200) {
                                                if (fs[33] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[34] <= 0.1823614463210106) {
                                                    return 0.14114114114114115;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[34] <= 0.4339582026004791) {
                                                if (fs[115] <= 0.5) {
                                                    return 0.1513157894736842;
                                                }
                                                else {
                                                    return 0.35883905013192613;
                                                }
                                            }
                                            else {
                                                if (fs[45] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[42] <= 0.5) {
                                            if (fs[34] <= 0.02668209746479988) {
                                                if (fs[91] <= 0.5) {
                                                    return 0.06257569640694388;
                                                }
                                                else {
                                                    return 0.17365269461077845;
                                                }
                                            }
                                            else {
                                                if (fs[76] <= 0.3095238208770752) {
                                                    return 0.13282732447817835;
                                                }
                                                else {
                                                    return 0.391304347826087;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[82] <= 9987.5) {
                                                if (fs[36] <= 0.00009381804557051510) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    return 0.23184357541899442;
                                                }
                                            }
                                            else {
                                                if (fs[82] <= 9999.5) {
                                                    return 0.04477611940298507;
                                                }
                                                else {
                                                    return 0.30303030303030304;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[102] <= 0.5) {
                                        if (fs[34] <= 0.44883130490779877) {
                                            if (fs[55] <= 0.1458333358168602) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[78] <= 4.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.011385199240986717;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[82] <= 9984.5) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[44] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[36] <= 0.016423020511865616) {
                                    if (fs[78] <= 17.5) {
                                        if (fs[16] <= 0.5) {
                                            if (fs[28] <= 0.5833333432674408) {
                                                if (fs[76] <= 0.0444664042443037) {
                                                    return 0.5;
                                                }
                                                else {
                                                    return 0.16806722689075632;
                                                }
                                            }
                                            else {
                                                if (fs[32] <= 0.6388888955116272) {
                                                    return 0.9333333333333333;
                                                }
                                                else {
                                                    return 0.425;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.000009640328698878875) {
                                                if (fs[26] <= 0.36181819438934326) {
                                                    return 0.7083333333333334;
                                                }
                                                else {
                                                    return 0.11363636363636363;
                                                }
                                            }
                                            else {
                                                if (fs[91] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[78] <= 32.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[38] <= 0.00008811551651888294) {
                                        if (fs[89] <= 0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (fs[22] <= 0.4166666716337204) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[34] <= 0.0015343326958827674) {
                                if (fs[63] <= 1.5) {
                                    if (fs[38] <= 0.010560331866145134) {
                                        if (fs[18] <= 5.5) {
                                            if (fs[34] <= 0.0013477644533850253) {
                                                if (fs[38] <= 0.0035349633544683456) {
                                                    return 0.03519061583577713;
                                                }
                                                else {
                                                    return 0.3157894736842105;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.00026207821792922914) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[16] <= 47.0) {
                                                if (fs[76] <= 0.001934243191499263) {
                                                    return 0.5882352941176471;
                                                }
                                                else {
                                                    return 0.20675105485232068;
                                                }
                                            }
                                            else {
                                                if (fs[78] <= 3.5) {
                                                    return 0.21428571428571427;
                                                }
                                                else {
                                                    return 0.05555555555555555;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[76] <= 0.10882353037595749) {
                                            if (fs[24] <= 0.4166666716337204) {
                                                if (fs[34] <= 0.00019650557806016877) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.85;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[32] <= 0.0773809552192688) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[36] <= 0.000443150827777572) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[16] <= 48.0) {
                                        if (fs[39] <= 0.5) {
                                            if (fs[34] <= 0.0006353281205520034) {
                                                if (fs[38] <= 0.00007447951065842062) {
                                                    return 0.20754716981132076;
                                                }
                                                else {
                                                    return 0.4909090909090909;
                                                }
                                            }
                                            else {
                                                if (fs[91] <= 0.5) {
                                                    return 0.14084507042253522;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[30] <= 0.2678571492433548) {
                                                if (fs[34] <= 0.0001560806922498159) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.4444444444444444;
                                                }
                                            }
                                            else {
                                                if (fs[34] <= 0.00016839520685607567) {
                                                    return 0.18181818181818182;
                                                }
                                                else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[36] <= 0.3792057931423187) {
                                            if (fs[38] <= 0.00017803165974328294) {
                                                if (fs[38] <= 0.00017254102567676455) {
                                                    return 0.061855670103092786;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[20] <= 826.0) {
                                    if (fs[26] <= 0.5833333432674408) {
                                        if (fs[18] <= 100.0) {
                                            if (fs[26] <= 0.15909091383218765) {
                                                if (fs[82] <= 9998.5) {
                                                    return 0.03508771929824561;
                                                }
                                                else {
                                                    return 0.45454545454545453;
                                                }
                                            }
                                            else {
                                                if (fs[76] <= 0.006434127688407898) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.000057193483371520415) {
                                                if (fs[34] <= 0.008199186529964209) {
                                                    return 0.8333333333333334;
                                                }
                                                else {
                                                    return 0.35714285714285715;
                                                }
                                            }
                                            else {
                                                if (fs[78] <= 2.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.23423423423423423;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[82] <= 9998.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[34] <= 0.012217216193675995) {
                                        if (fs[38] <= 0.0011155816609971225) {
                                            if (fs[38] <= 0.0000009020386073643749) {
                                                if (fs[36] <= 0.00041302824683953077) {
                                                    return 0.6818181818181818;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                            else {
                                                if (fs[76] <= 0.2916666716337204) {
                                                    return 0.19205298013245034;
                                                }
                                                else {
                                                    return 0.65;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[88] <= 0.5) {
                                                if (fs[76] <= 0.004073742078617215) {
                                                    return 0.28378378378378377;
                                                }
                                                else {
                                                    return 0.6234177215189873;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.001916643581353128) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.03125;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[32] <= 0.19523809850215912) {
                                            if (fs[86] <= 0.5) {
                                                if (fs[38] <= 0.007385198667179793) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                            else {
                                                if (fs[71] <= 1.0) {
                                                    return 0.6910828025477707;
                                                }
                                                else {
                                                    return 0.34782608695652173;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[30] <= 0.41428571939468384) {
                                                if (fs[34] <= 0.021807477809488773) {
                                                    return 0.8;
                                                }
                                                else {
                                                    return 0.09090909090909091;
                                                }
                                            }
                                            else {
                                                if (fs[82] <= 9900.0) {
                                                    return 0.6447368421052632;
                                                }
                                                else {
                                                    return 0.09375;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    if (fs[24] <= 0.8834841549396515) {
                        if (fs[34] <= 0.13787581771612167) {
                            if (fs[43] <= 0.5) {
                                if (fs[47] <= -1051.5) {
                                    if (fs[5] <= 0.5) {
                                        if (fs[26] <= 0.1588624343276024) {
                                            if (fs[89] <= 0.5) {
                                                if (fs[46] <= 3.5) {
                                                    return 0.376;
                                                }
                                                else {
                                                    return 0.17983651226158037;
                                                }
                                            }
                                            else {
                                                if (fs[10] <= 0.5) {
                                                    return 0.027932960893854747;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[36] <= 0.00017040664533851668) {
                                                if (fs[32] <= 0.14642857760190964) {
                                                    return 0.15;
                                                }
                                                else {
                                                    return 0.7761194029850746;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[38] <= 0.012017741333693266) {
                                            if (fs[18] <= 101.0) {
                                                if (fs[76] <= 0.5530942380428314) {
                                                    return 0.33090909090909093;
                                                }
                                                else {
                                                    return 0.5952380952380952;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (fs[26] <= 0.26250000298023224) {
                                                if (fs[76] <= 0.027424120344221592) {
                                                    return 0.5;
                                                }
                                                else {
                                                    return 0.9696969696969697;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[2] <= 0.5) {
                                        if (fs[93] <= 0.5) {
                                            if (fs[94] <= 0.5) {
                                                if (fs[26] <= 0.6648148000240326) {
                                                    return 0.046951646811492644;
                                                }
                                                else {
                                                    return 0.75;
                                                }
                                            }
                                            else {
                                                if (fs[78] <= 3.5) {
                                                    return 0.6086956521739131;
                                                }
                                                else {
                                                    return 0.10091743119266056;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[76] <= 0.28285714983940125) {
                                                if (fs[36] <= 0.000010921799912466668) {
                                                    return 0.4375;
                                                }
                                                else {
                                                    return 0.056074766355140186;
                                                }
                                            }
                                            else {
                                                if (fs[46] <= 13.5) {
                                                    return 0.543859649122807;
                                                }
                                                else {
                                                    return 0.1282051282051282;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[78] <= 40.5) {
                                            if (fs[94] <= 0.5) {
                                                if (fs[46] <= 5.5) {
                                                    return 0.01762114537444934;
                                                }
                                                else {
                                                    return 0.0010186757215619694;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.01752185053192079) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[24] <= 0.1905842274427414) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[34] <= 0.00022285900922724977) {
                                    if (fs[46] <= 6.5) {
                                        if (fs[38] <= 0.000027802097065432463) {
                                            if (fs[45] <= 0.5) {
                                                if (fs[24] <= 0.7524813711643219) {
                                                    return 0.09615384615384616;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                            else {
                                                if (fs[111] <= 0.5) {
                                                    return 0.006664773073099474;
                                                }
                                                else {
                                                    return 0.07414104882459313;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[80] <= 1.5) {
                                                if (fs[2] <= 0.5) {
                                                    return 0.04627496159754224;
                                                }
                                                else {
                                                    return 0.0015592515592515593;
                                                }
                                            }
                                            else {
                                                if (fs[63] <= 1.5) {
                                                    return 0.07751937984496124;
                                                }
                                                else {
                                                    return 0.4523809523809524;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[38] <= 0.0010599216911941767) {
                                            if (fs[18] <= 100.5) {
                                                if (fs[82] <= 9995.5) {
                                                    return 0.0002822079195067758;
                                                }
                                                else {
                                                    return 0.0388739946380697;
                                                }
                                            }
                                            else {
                                                if (fs[78] <= 3.5) {
                                                    return 0.0498812351543943;
                                                }
                                                else {
                                                    return 0.004771818914031275;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[59] <= 0.8333333432674408) {
                                                if (fs[38] <= 0.0010604613344185054) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.010609243697478992;
                                                }
                                            }
                                            else {
                                                if (fs[75] <= 3.5) {
                                                    return 0.11652542372881355;
                                                }
                                                else {
                                                    return 0.6333333333333333;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[55] <= 0.875) {
                                        if (fs[59] <= 0.45000000298023224) {
                                            if (fs[53] <= 0.5) {
                                                if (fs[18] <= 0.5) {
                                                    return 0.5555555555555556;
                                                }
                                                else {
                                                    return 0.0206872613675807;
                                                }
                                            }
                                            else {
                                                if (fs[115] <= 0.5) {
                                                    return 0.0005047227629966112;
                                                }
                                                else {
                                                    return 0.037985865724381625;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.0454170573502779) {
                                                if (fs[26] <= 0.31534090638160706) {
                                                    return 0.06781750924784218;
                                                }
                                                else {
                                                    return 0.5238095238095238;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[72] <= 0.5) {
                                            if (fs[47] <= -1152.5) {
                                                if (fs[76] <= 0.06011904962360859) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.9;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.0455976277589798) {
                                                    return 0.06920415224913495;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[63] <= 1.5) {
                                                if (fs[34] <= 0.005869301967322826) {
                                                    return 0.16666666666666666;
                                                }
                                                else {
                                                    return 0.48148148148148145;
                                                }
                                            }
                                            else {
                                                if (fs[30] <= 0.6333333551883698) {
                                                    return 0.592436974789916;
                                                }
                                                else {
                                                    return 0.1891891891891892;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[55] <= 0.36666667461395264) {
                                if (fs[34] <= 0.4086558669805527) {
                                    if (fs[78] <= 3.5) {
                                        if (fs[76] <= 0.27766798436641693) {
                                            if (fs[82] <= 9754.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[34] <= 0.31227150559425354) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[36] <= 0.0005039405077695847) {
                                                return 1.0;
                                            }
                                            else {
                                                if (fs[46] <= 41.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[76] <= 0.010231273248791695) {
                                            if (fs[39] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[75] <= 3.5) {
                                                if (fs[78] <= 6.5) {
                                                    return 0.1286549707602339;
                                                }
                                                else {
                                                    return 0.036619718309859155;
                                                }
                                            }
                                            else {
                                                if (fs[32] <= 0.3343749940395355) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.8888888888888888;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[2] <= 0.5) {
                                        if (fs[34] <= 0.5522913038730621) {
                                            if (fs[111] <= 0.5) {
                                                if (fs[16] <= 98.5) {
                                                    return 0.92;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                            else {
                                                if (fs[46] <= 11.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[76] <= 0.03681535180658102) {
                                                if (fs[82] <= 9983.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.0002932215138571337) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                            }
                            else {
                                if (fs[18] <= 2.5) {
                                    if (fs[18] <= -2.0) {
                                        if (fs[32] <= 0.1250000037252903) {
                                            if (fs[36] <= 0.0016868316452018917) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (fs[88] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            if (fs[32] <= 0.25) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[93] <= 0.5) {
                                        if (fs[14] <= 0.5) {
                                            if (fs[89] <= 0.5) {
                                                if (fs[6] <= 0.5) {
                                                    return 0.8102189781021898;
                                                }
                                                else {
                                                    return 0.43478260869565216;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if (fs[47] <= -1051.5) {
                            if (fs[30] <= 0.8708791136741638) {
                                if (fs[36] <= 0.17490816116333008) {
                                    if (fs[108] <= 0.5) {
                                        if (fs[91] <= 0.5) {
                                            if (fs[112] <= 0.5) {
                                                if (fs[47] <= -1052.5) {
                                                    return 0.027777777777777776;
                                                }
                                                else {
                                                    return 0.20634920634920634;
                                                }
                                            }
                                            else {
                                                if (fs[78] <= 15.0) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[34] <= 0.006264774361625314) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[26] <= 0.21111111342906952) {
                                            if (fs[34] <= 0.012259459123015404) {
                                                if (fs[30] <= 0.22500000149011612) {
                                                    return 0.8666666666666667;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[75] <= 2.5) {
                                                if (fs[4] <= 0.5) {
                                                    return 0.6;
                                                }
                                                else {
                                                    return 0.056338028169014086;
                                                }
                                            }
                                            else {
                                                if (fs[59] <= 0.75) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.6857142857142857;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[36] <= 0.7878566980361938) {
                                        if (fs[82] <= 4997.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                            }
                            else {
                                if (fs[32] <= 0.46468253433704376) {
                                    if (fs[22] <= 0.1666666716337204) {
                                        if (fs[46] <= 19.0) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (fs[26] <= 0.1041666679084301) {
                                            return 0.0;
                                        }
                                        else {
                                            if (fs[46] <= 31.5) {
                                                if (fs[82] <= 9999.5) {
                                                    return 0.8811881188118812;
                                                }
                                                else {
                                                    return 0.25;
                                                }
                                            }
                                            else {
                                                if (fs[46] <= 67.5) {
                                                    return 0.125;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[34] <= 0.41743606328964233) {
                                        if (fs[16] <= 0.5) {
                                            if (fs[36] <= 0.0003301352699054405) {
                                                if (fs[76] <= 0.34166666865348816) {
                                                    return 0.22302158273381295;
                                                }
                                                else {
                                                    return 0.6122448979591837;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[47] <= -1102.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[34] <= 0.009954684472177178) {
                                                    return 0.9523809523809523;
                                                }
                                                else {
                                                    return 0.2;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[30] <= 0.9330357015132904) {
                                if (fs[34] <= 0.45199425518512726) {
                                    if (fs[34] <= 0.00298217567615211) {
                                        if (fs[101] <= 0.5) {
                                            if (fs[4] <= 0.5) {
                                                if (fs[74] <= 0.5) {
                                                    return 0.75;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[105] <= 0.5) {
                                                    return 0.0035938903863432167;
                                                }
                                                else {
                                                    return 0.2;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[26] <= 0.5714285746216774) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[34] <= 0.003028244711458683) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[53] <= 0.5) {
                                                if (fs[38] <= 0.046425895765423775) {
                                                    return 0.1;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[5] <= 0.5) {
                                        return 1.0;
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                            }
                            else {
                                if (fs[53] <= 0.5) {
                                    if (fs[46] <= 4.5) {
                                        if (fs[36] <= 0.002023145090788603) {
                                            if (fs[22] <= 0.75) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[20] <= 0.5) {
                                                    return 0.25;
                                                }
                                                else {
                                                    return 0.88;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (fs[26] <= 0.24852941185235977) {
                                            if (fs[34] <= 0.022596269845962524) {
                                                if (fs[94] <= 0.5) {
                                                    return 0.017857142857142856;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[32] <= 0.4166666716337204) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[18] <= 100.0) {
                                                if (fs[26] <= 0.2678571492433548) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.13333333333333333;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.0005090902122901753) {
                                                    return 0.5;
                                                }
                                                else {
                                                    return 0.1724137931034483;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[47] <= -0.5) {
                                        return 0.0;
                                    }
                                    else {
                                        if (fs[23] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else {
                if (fs[59] <= 0.3541666716337204) {
                    if (fs[38] <= 0.3852122128009796) {
                        if (fs[53] <= 0.5) {
                            if (fs[78] <= 7.5) {
                                if (fs[34] <= 0.29154036939144135) {
                                    if (fs[38] <= 0.0510929673910141) {
                                        return 1.0;
                                    }
                                    else {
                                        if (fs[43] <= 0.5) {
                                            if (fs[20] <= 106.5) {
                                                if (fs[76] <= 0.827551007270813) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[6] <= 0.5) {
                                                    return 0.36065573770491804;
                                                }
                                                else {
                                                    return 0.7142857142857143;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[76] <= 0.604347825050354) {
                                                if (fs[82] <= 9993.5) {
                                                    return 0.15224358974358973;
                                                }
                                                else {
                                                    return 0.36065573770491804;
                                                }
                                            }
                                            else {
                                                if (fs[80] <= 1.5) {
                                                    return 0.01675977653631285;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[110] <= 0.5) {
                                        if (fs[38] <= 0.33531585335731506) {
                                            if (fs[34] <= 0.48285670578479767) {
                                                if (fs[36] <= 0.0004825434443773702) {
                                                    return 0.8;
                                                }
                                                else {
                                                    return 0.2857142857142857;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (fs[38] <= 0.17997220903635025) {
                                            if (fs[20] <= 56.0) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[20] <= 79.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                            else {
                                if (fs[76] <= 0.01655036397278309) {
                                    if (fs[34] <= 0.09059509262442589) {
                                        if (fs[18] <= 100.0) {
                                            return 0.0;
                                        }
                                        else {
                                            if (fs[34] <= 0.007654001470655203) {
                                                if (fs[82] <= 4769.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[28] <= 0.5000000149011612) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[34] <= 0.5620036721229553) {
                                        if (fs[46] <= 10.5) {
                                            if (fs[92] <= 0.5) {
                                                if (fs[78] <= 15.5) {
                                                    return 0.1076923076923077;
                                                }
                                                else {
                                                    return 0.013157894736842105;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.2805263102054596) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[45] <= 0.5) {
                                                if (fs[20] <= 55.0) {
                                                    return 0.7142857142857143;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[38] <= 0.1326209232211113) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.04;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[38] <= 0.23362842947244644) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[63] <= 1.5) {
                                if (fs[32] <= 0.915032684803009) {
                                    if (fs[55] <= 0.1547619104385376) {
                                        if (fs[76] <= 0.017527591437101364) {
                                            if (fs[38] <= 0.07732423767447472) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.30641235411167145) {
                                                if (fs[38] <= 0.17271583527326584) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.00625;
                                                }
                                            }
                                            else {
                                                if (fs[78] <= 2.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.011494252873563218;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[82] <= 9998.5) {
                                            if (fs[32] <= 0.6211484670639038) {
                                                if (fs[26] <= 0.665064126253128) {
                                                    return 0.04529616724738676;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[20] <= 502.0) {
                                        return 0.0;
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                            }
                            else {
                                if (fs[18] <= -2.0) {
                                    return 1.0;
                                }
                                else {
                                    if (fs[24] <= 0.6805555522441864) {
                                        if (fs[46] <= 1.5) {
                                            if (fs[18] <= 0.5) {
                                                if (fs[68] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[90] <= 0.5) {
                                                    return 0.08;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[36] <= 0.0023815433378331363) {
                                                if (fs[42] <= 0.5) {
                                                    return 0.007246376811594203;
                                                }
                                                else {
                                                    return 0.1;
                                                }
                                            }
                                            else {
                                                if (fs[34] <= 0.07394053414463997) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if (fs[47] <= -0.5) {
                            if (fs[63] <= 0.5) {
                                if (fs[75] <= 4.5) {
                                    if (fs[93] <= 0.5) {
                                        if (fs[78] <= 3.5) {
                                            if (fs[74] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (fs[78] <= 8.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    return 1.0;
                                }
                            }
                            else {
                                if (fs[30] <= 0.6076923310756683) {
                                    if (fs[47] <= -1141.5) {
                                        if (fs[38] <= 0.6588720679283142) {
                                            if (fs[46] <= 6.5) {
                                                if (fs[38] <= 0.5840626060962677) {
                                                    return 0.7777777777777778;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[95] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                                else {
                                    return 1.0;
                                }
                            }
                        }
                        else {
                            if (fs[78] <= 3.5) {
                                if (fs[18] <= 100.0) {
                                    if (fs[18] <= 53.0) {
                                        return 1.0;
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                                else {
                                    if (fs[82] <= 9719.5) {
                                        if (fs[76] <= 0.5194228887557983) {
                                            if (fs[7] <= 0.5) {
                                                if (fs[32] <= 0.5833333432674408) {
                                                    return 0.896;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[37] <= 0.5) {
                                                    return 0.8;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[76] <= 0.8125) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                            }
                            else {
                                if (fs[6] <= 0.5) {
                                    if (fs[34] <= 0.13872386515140533) {
                                        if (fs[38] <= 0.6267224252223969) {
                                            if (fs[24] <= 0.2638888955116272) {
                                                if (fs[38] <= 0.388070672750473) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.1694915254237288;
                                                }
                                            }
                                            else {
                                                if (fs[82] <= 4975.0) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[76] <= 0.011549834161996841) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[76] <= 0.5987654328346252) {
                                                    return 0.7659574468085106;
                                                }
                                                else {
                                                    return 0.2857142857142857;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[78] <= 10.5) {
                                            if (fs[33] <= 0.5) {
                                                if (fs[36] <= 0.003909050836227834) {
                                                    return 0.9107142857142857;
                                                }
                                                else {
                                                    return 0.25;
                                                }
                                            }
                                            else {
                                                if (fs[74] <= 0.5) {
                                                    return 0.17647058823529413;
                                                }
                                                else {
                                                    return 0.651685393258427;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.6068134605884552) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[78] <= 14.0) {
                                                    return 0.25;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[36] <= 0.0012566270306706429) {
                                        if (fs[26] <= 0.4166666716337204) {
                                            if (fs[82] <= 9997.5) {
                                                if (fs[38] <= 0.8058523535728455) {
                                                    return 0.05;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (fs[38] <= 0.40977978706359863) {
                                            return 0.0;
                                        }
                                        else {
                                            if (fs[38] <= 0.6841442584991455) {
                                                if (fs[36] <= 0.005192054552026093) {
                                                    return 0.9285714285714286;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    if (fs[78] <= 10.5) {
                        if (fs[110] <= 0.5) {
                            if (fs[34] <= 0.19480251520872116) {
                                if (fs[46] <= 12.5) {
                                    if (fs[36] <= 0.008139369543641806) {
                                        if (fs[38] <= 0.2704274505376816) {
                                            if (fs[82] <= 9965.5) {
                                                if (fs[30] <= 0.36666667461395264) {
                                                    return 0.6871880199667221;
                                                }
                                                else {
                                                    return 0.43537414965986393;
                                                }
                                            }
                                            else {
                                                if (fs[47] <= -1102.0) {
                                                    return 0.2708333333333333;
                                                }
                                                else {
                                                    return 0.8888888888888888;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[36] <= 0.0003777065285248682) {
                                                if (fs[8] <= 0.5) {
                                                    return 0.8942307692307693;
                                                }
                                                else {
                                                    return 0.4444444444444444;
                                                }
                                            }
                                            else {
                                                if (fs[16] <= 0.5) {
                                                    return 0.7025316455696202;
                                                }
                                                else {
                                                    return 0.38461538461538464;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[82] <= 9843.5) {
                                            if (fs[94] <= 0.5) {
                                                if (fs[46] <= 2.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.8571428571428571;
                                                }
                                            }
                                            else {
                                                if (fs[6] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[38] <= 0.33182699978351593) {
                                                if (fs[10] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (fs[30] <= 0.48571430146694183) {
                                        if (fs[34] <= 0.1408976912498474) {
                                            if (fs[76] <= 0.1266910620033741) {
                                                if (fs[75] <= 1.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.7;
                                                }
                                            }
                                            else {
                                                if (fs[78] <= 3.5) {
                                                    return 0.6;
                                                }
                                                else {
                                                    return 0.06818181818181818;
                                                }
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                            }
                            else {
                                if (fs[36] <= 0.5397627949714661) {
                                    if (fs[82] <= 9841.5) {
                                        if (fs[101] <= 0.5) {
                                            if (fs[34] <= 0.3754234164953232) {
                                                if (fs[74] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.9602272727272727;
                                                }
                                            }
                                            else {
                                                if (fs[94] <= 0.5) {
                                                    return 0.871244635193133;
                                                }
                                                else {
                                                    return 0.5666666666666667;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (fs[82] <= 9924.0) {
                                            if (fs[34] <= 0.4427890181541443) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[31] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (fs[80] <= 1.5) {
                                                if (fs[89] <= 0.5) {
                                                    return 0.9574468085106383;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.001904474978800863) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    return 0.0;
                                }
                            }
                        }
                        else {
                            if (fs[92] <= 0.5) {
                                if (fs[38] <= 0.06403977423906326) {
                                    if (fs[34] <= 0.010972246527671814) {
                                        return 0.0;
                                    }
                                    else {
                                        if (fs[102] <= 0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[78] <= 8.5) {
                                        if (fs[20] <= -65.5) {
                                            return 1.0;
                                        }
                                        else {
                                            if (fs[76] <= 0.004281323170289397) {
                                                if (fs[23] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.75;
                                                }
                                            }
                                            else {
                                                if (fs[18] <= 53.0) {
                                                    return 0.75;
                                                }
                                                else {
                                                    return 0.09090909090909091;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[30] <= 0.7999999821186066) {
                                            if (fs[115] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (fs[46] <= 12.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                            else {
                                return 1.0;
                            }
                        }
                    }
                    else {
                        if (fs[22] <= 0.5833333432674408) {
                            if (fs[38] <= 0.1360277384519577) {
                                if (fs[44] <= 0.5) {
                                    if (fs[30] <= 0.8181818425655365) {
                                        if (fs[14] <= 0.5) {
                                            if (fs[63] <= 12.5) {
                                                if (fs[91] <= 0.5) {
                                                    return 0.008547008547008548;
                                                }
                                                else {
                                                    return 0.2222222222222222;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (fs[88] <= 0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    return 1.0;
                                }
                            }
                            else {
                                if (fs[38] <= 0.5341085195541382) {
                                    if (fs[32] <= 0.29912281036376953) {
                                        if (fs[20] <= 873.5) {
                                            if (fs[26] <= 0.06725146062672138) {
                                                if (fs[55] <= 0.6333333551883698) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[47] <= -1071.5) {
                                                if (fs[94] <= 0.5) {
                                                    return 0.2;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (fs[36] <= 0.24569375813007355) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (fs[38] <= 0.23280517011880875) {
                                            if (fs[74] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    if (fs[18] <= 2.0) {
                                        if (fs[46] <= 12.0) {
                                            if (fs[76] <= 0.3888888955116272) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (fs[30] <= 0.1964285746216774) {
                                            if (fs[34] <= 0.4966912567615509) {
                                                if (fs[16] <= 0.5) {
                                                    return 0.8823529411764706;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (fs[53] <= 9.0) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (fs[86] <= 0.5) {
                                return 0.0;
                            }
                            else {
                                if (fs[76] <= 0.031676413491368294) {
                                    return 0.0;
                                }
                                else {
                                    if (fs[45] <= 0.5) {
                                        if (fs[37] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
