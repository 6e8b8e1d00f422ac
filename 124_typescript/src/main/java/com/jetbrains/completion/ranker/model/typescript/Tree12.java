/*
 * Scores one feature vector by walking a fixed binary decision tree. Each inner test compares one
 * element of the double array with a constant using <=. The then-branch is taken when the test
 * holds and the else-branch otherwise, until a return supplies the result. No state is read or
 * written besides the argument, so calls are independent and the same array yields the same score.
 * Every leaf constant lies between 0.0 and 1.0, so the result does too, and any path makes at most
 * eleven comparisons before returning.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * The warning names are IDE inspection ids, not javac lint keys. Javac ignores names it does not
 * recognise, so this annotation has no effect on compilation.
 */
@SuppressWarnings({"DuplicatedCode", "IfStatementWithIdenticalBranches"})
public class Tree12 {
    // The features array must be non-null; a null array throws NullPointerException at the first
    // read. Indices from 1 up to 117 are read, but only those on the path actually taken. A
    // shorter array therefore fails with ArrayIndexOutOfBoundsException only when the path reaches
    // an index past its end. A value equal to a threshold takes the then-branch, because every
    // test uses <=. Java's <= yields false for NaN, so a NaN element takes the else-branch at any
    // test that reads it. Positive infinity goes right at every test, and negative infinity goes
    // left.
    public static double calcTree(double[] features) {
        // This root split sends features[46] of 0.5 or less, for example 0 or -3, into the large
        // first subtree. A value of 0.6 or 1 goes to the else half near the end, which tests
        // features[46] again at 2.5, 1.5 and higher cuts.
        if (features[46] <= 0.5) {  // NODE
            // Within features[46] <= 0.5, features[59] is cut at 0.7083333432674408. A value of
            // 0.7 goes on to the subtree that starts with features[47]. A value of 0.75 goes to
            // the subtree that starts with features[34].
            if (features[59] <= 0.7083333432674408) {  // NODE
                // With features[46] <= 0.5 and features[59] <= 0.7083, features[47] is cut at
                // -1049.5. A value of -1050 or lower takes the branch below. A value of -1049 or
                // higher goes to the branch that tests features[38] against 0.14195839315652847.
                if (features[47] <= -1049.5) {  // NODE
                    // features[36] is cut at a very small positive value, 7.685462151130196e-06.
                    // Zero and any negative value go left. Anything from 0.00001 upward goes
                    // right, where features[34] is tested next.
                    if (features[36] <= 7.685462151130196e-06) {  // NODE
                        // With features[16] cut at 0.5, a value of 0 goes left and 1 goes right.
                        // The right branch compares features[16] again at 95.5 and 97.5, so values
                        // above 0.5 are sorted further by size there.
                        if (features[16] <= 0.5) {  // NODE
                            // With features[22] cut at 0.2916666716337204, a value of 0.25 goes
                            // left. A value of 0.3 goes right, to a subtree that begins by
                            // comparing features[18] with 102.0.
                            if (features[22] <= 0.2916666716337204) {  // NODE
                                // With features[18] cut at -3.5, a value of -4 goes to the left
                                // subtree and -3 or above goes right. The left subtree ends in 1.0
                                // unless features[38] is small and features[82] is at most 9998.0.
                                if (features[18] <= -3.5) {  // NODE
                                    // A path reaching here has features[46] <= 0.5, features[59]
                                    // <= 0.708, features[47] <= -1049.5 and features[36] <=
                                    // 7.7e-06. It also has features[16] <= 0.5, features[22] <=
                                    // 0.29 and features[18] <= -3.5. If features[38] then exceeds
                                    // 9.42843580560293e-05, for example 0.001, the result is 1.0
                                    // at once.
                                    if (features[38] <= 9.42843580560293e-05) {  // NODE
                                        // A features[82] above 9998.0, such as 9998.5 or 9999,
                                        // returns 1.0. Exactly 9998.0 is not above the threshold,
                                        // so it continues to the features[55] test below.
                                        if (features[82] <= 9998.0) {  // NODE
                                            // features[55] is cut at 0.5833333432674408. A value
                                            // of 0.5 continues to the features[30] test, and 0.6
                                            // continues to the features[28] test.
                                            if (features[55] <= 0.5833333432674408) {  // NODE
                                                // The two leaves under this test differ by roughly a
                                                // factor of twelve. A features[30] of 0.05 returns
                                                // 0.14285714285714285, while 0.06 returns
                                                // 0.012048192771084338.
                                                if (features[30] <= 0.057189542800188065) {  // NODE
                                                    return 0.14285714285714285;  // LEAF
                                                } else {  // NODE
                                                    return 0.012048192771084338;  // LEAF
                                                }
                                            } else {  // NODE
                                                // A features[28] of 0.1666666716337204 or less
                                                // returns 0.5. A value of 0.2 returns 0.0, the
                                                // lowest value any leaf gives.
                                                if (features[28] <= 0.1666666716337204) {  // NODE
                                                    return 0.5;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                } else {  // NODE
                                    // Here features[18] > -3.5. With features[82] cut at 9820.5, a
                                    // value of 9820 goes left to features[71]. A value of 9821
                                    // goes right to the features[78] test at 16.5.
                                    if (features[82] <= 9820.5) {  // NODE
                                        // features[71] is cut at 1.0 itself rather than at a half
                                        // value. So 0, 0.5 and exactly 1.0 go left, while 1.5 or 2
                                        // go right.
                                        if (features[71] <= 1.0) {  // NODE
                                            if (features[54] <= 0.5) {  // NODE
                                                // A features[65] of -1 returns 1.0, while 0 returns
                                                // 0.22782608695652173.
                                                if (features[65] <= -0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.22782608695652173;  // LEAF
                                                }
                                            } else {  // NODE
                                                // With features[78] cut at 3.5, a value of 3 yields
                                                // 0.4 and 4 yields 0.975.
                                                if (features[78] <= 3.5) {  // NODE
                                                    return 0.4;  // LEAF
                                                } else {  // NODE
                                                    return 0.975;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // This is the right side of features[71] <= 1.0. A
                                            // features[78] up to 23.5 reaches the features[8]
                                            // test. Above that, the range is cut again at 29.5: 24
                                            // to 29 return 0.06382978723404255, and 30 or more
                                            // return 0.6666666666666666.
                                            if (features[78] <= 23.5) {  // NODE
                                                // A features[8] of 0 scores 0.48372093023255813, and
                                                // 1 scores 0.7261146496815286.
                                                if (features[8] <= 0.5) {  // NODE
                                                    return 0.48372093023255813;  // LEAF
                                                } else {  // NODE
                                                    return 0.7261146496815286;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[78] <= 29.5) {  // NODE
                                                    return 0.06382978723404255;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[82] > 9820.5. A features[78] of 16.5 or
                                        // less leads to the features[38] and features[20] tests. A
                                        // value of 17 or above leads to two tests on features[26]
                                        // and features[32].
                                        if (features[78] <= 16.5) {  // NODE
                                            // A features[38] above 0.008604289032518864 is decided
                                            // by features[6] alone: 0 gives 1.0 and 1 gives 0.0.
                                            if (features[38] <= 0.008604289032518864) {  // NODE
                                                // With features[20] cut at 5.5, a value of 5 returns
                                                // 0.1111111111111111 and 6 returns
                                                // 0.6652542372881356.
                                                if (features[20] <= 5.5) {  // NODE
                                                    return 0.1111111111111111;  // LEAF
                                                } else {  // NODE
                                                    return 0.6652542372881356;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[6] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Both sides of this features[26] cut then test
                                            // features[32], but with different cuts: 0.034 on the
                                            // left and 0.078 on the right. The leaves also lean
                                            // opposite ways. A small features[32] scores 0.1875 on
                                            // the left, yet 1.0 on the right.
                                            if (features[26] <= 0.08674749359488487) {  // NODE
                                                if (features[32] <= 0.03399122878909111) {  // NODE
                                                    return 0.1875;  // LEAF
                                                } else {  // NODE
                                                    return 0.875;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[32] <= 0.07777777872979641) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[22] > 0.2916666716337204. A features[18] above
                                // 102.0, say 103, is settled by features[78] alone. A features[78]
                                // of 13.0 or less returns 1.0, and 14 returns 0.0.
                                if (features[18] <= 102.0) {  // NODE
                                    // features[26] is cut at 0.2165178582072258, and the left side
                                    // cuts it again further down at 0.1875457912683487. Values in
                                    // (0.1875, 0.2165] thus form their own narrow band. That band
                                    // scores 0.09090909090909091 when features[71] <= 1.0.
                                    if (features[26] <= 0.2165178582072258) {  // NODE
                                        // With features[51] cut at 4.25, a value of 4 continues to
                                        // features[71] and 4.5 continues to features[8].
                                        if (features[51] <= 4.25) {  // NODE
                                            // When features[71] <= 1.0, features[26] is narrowed
                                            // again. Otherwise features[92] decides: 0 gives
                                            // 0.9367088607594937 and 1 gives 0.14285714285714285.
                                            if (features[71] <= 1.0) {  // NODE
                                                if (features[26] <= 0.1875457912683487) {  // NODE
                                                    return 0.6617647058823529;  // LEAF
                                                } else {  // NODE
                                                    return 0.09090909090909091;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[92] <= 0.5) {  // NODE
                                                    return 0.9367088607594937;  // LEAF
                                                } else {  // NODE
                                                    return 0.14285714285714285;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[8] above 0.5 returns 1.0 without further
                                            // tests. Otherwise features[95] at 0.5 picks between
                                            // 0.07692307692307693 and 1.0.
                                            if (features[8] <= 0.5) {  // NODE
                                                if (features[95] <= 0.5) {  // NODE
                                                    return 0.07692307692307693;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[26] > 0.2165. A features[24] of
                                        // 0.3051724135875702 or less returns 0.0. Above that,
                                        // features[93] and then features[117] or features[21]
                                        // choose among 0.9767441860465116, 0.5, 0.75 and 0.0.
                                        // Index 117 is the highest the tree reads, so this path
                                        // needs an array of at least 118 elements.
                                        if (features[24] <= 0.3051724135875702) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            if (features[93] <= 0.5) {  // NODE
                                                if (features[117] <= 0.5) {  // NODE
                                                    return 0.9767441860465116;  // LEAF
                                                } else {  // NODE
                                                    return 0.5;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[21] <= 0.5) {  // NODE
                                                    return 0.75;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[78] <= 13.0) {  // NODE
                                        return 1.0;  // LEAF
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                }
                            }
                        } else {  // NODE
                            // Here features[16] > 0.5. A features[82] above 9972.5 returns 1.0 at
                            // once. At or below that, features[16] is compared again at 95.5,
                            // which splits 1 to 95 from 96 and up.
                            if (features[82] <= 9972.5) {  // NODE
                                if (features[16] <= 95.5) {  // NODE
                                    // features[53] is cut at 4.5. Small values depend on
                                    // features[63] and then features[38]. Values of 5 and above
                                    // depend on features[78] and features[22].
                                    if (features[53] <= 4.5) {  // NODE
                                        // A features[63] of 0.5 or less returns 1.0. Above it,
                                        // features[38] at 0.0002774645254248753 decides whether
                                        // features[32] or features[30] settles the leaf.
                                        if (features[63] <= 0.5) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            // With a small features[38], a features[32] up to
                                            // 0.4642857164144516 scores only 0.036458333333333336.
                                            // Higher values score 1.0.
                                            if (features[38] <= 0.0002774645254248753) {  // NODE
                                                if (features[32] <= 0.4642857164144516) {  // NODE
                                                    return 0.036458333333333336;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[30] <= 0.0833333358168602) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // When features[78] <= 9.5, the leaf is decided by
                                        // features[16] at 48.0. In this branch features[16]
                                        // already lies in (0.5, 95.5], so 1 to 48 return 1.0 and
                                        // 49 to 95 return 0.0.
                                        if (features[78] <= 9.5) {  // NODE
                                            if (features[16] <= 48.0) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            // features[22] is cut at 0.5000000149011612, just
                                            // above one half, so exactly 0.5 goes left. Above the
                                            // cut the result is 1.0.
                                            if (features[22] <= 0.5000000149011612) {  // NODE
                                                if (features[88] <= 0.5) {  // NODE
                                                    return 0.027777777777777776;  // LEAF
                                                } else {  // NODE
                                                    return 0.5;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[16] > 95.5. features[38] is cut at
                                    // 2.5241241019102745e-05. Small values go on to features[16]
                                    // again at 97.5: 96 and 97 return 1.0, while 98 and up
                                    // continue to features[63].
                                    if (features[38] <= 2.5241241019102745e-05) {  // NODE
                                        if (features[16] <= 97.5) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            // A features[63] above 5.5 returns 1.0. Otherwise a
                                            // features[78] of 7 returns 0.6 and 8 returns 0.0.
                                            if (features[63] <= 5.5) {  // NODE
                                                if (features[78] <= 7.5) {  // NODE
                                                    return 0.6;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // A larger features[38] is settled by features[32] alone.
                                        // A value of 0.07870370522141457 or less gives 1.0, and
                                        // above it gives 0.0.
                                        if (features[32] <= 0.07870370522141457) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                }
                            } else {  // NODE
                                return 1.0;  // LEAF
                            }
                        }
                    } else {  // NODE
                        // Here features[36] > 7.685462151130196e-06, within features[47] <=
                        // -1049.5. features[34] is cut at 0.016988483257591724. A value of 0.01
                        // goes to the features[39] subtree, and 0.02 goes to the subtree with
                        // features[34] <= 0.34.
                        if (features[34] <= 0.016988483257591724) {  // NODE
                            // features[39] at 0.5 separates two large subtrees. A value of 0 tests
                            // features[55] first, and 1 tests features[92] first.
                            if (features[39] <= 0.5) {  // NODE
                                // features[55] is cut at 0.45000000298023224, just above 0.45, so
                                // a value of exactly 0.45 goes left.
                                if (features[55] <= 0.45000000298023224) {  // NODE
                                    // A features[26] above 0.4282163828611374 returns 1.0. Below
                                    // that, features[44] and then features[1] or features[47]
                                    // decide.
                                    if (features[26] <= 0.4282163828611374) {  // NODE
                                        if (features[44] <= 0.5) {  // NODE
                                            // A features[1] of 0 returns 1.0. For 1, features[82]
                                            // at 9999.5 picks 0.15488215488215487 for 9999 and
                                            // 0.5833333333333334 for 10000.
                                            if (features[1] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[82] <= 9999.5) {  // NODE
                                                    return 0.15488215488215487;  // LEAF
                                                } else {  // NODE
                                                    return 0.5833333333333334;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // features[47] is already at most -1049.5 on this
                                            // path. This second cut at -1074.5 separates -1075 and
                                            // below from the band -1074 to -1050.
                                            if (features[47] <= -1074.5) {  // NODE
                                                // A features[18] of 100 returns 0.42424242424242425,
                                                // and 101 returns 0.8518518518518519.
                                                if (features[18] <= 100.0) {  // NODE
                                                    return 0.42424242424242425;  // LEAF
                                                } else {  // NODE
                                                    return 0.8518518518518519;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.00023876893101260066) {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                } else {  // NODE
                                                    return 0.038461538461538464;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                } else {  // NODE
                                    // Here features[55] > 0.45. With features[63] cut at 1.5,
                                    // values of 0 or 1 go to the features[38] test. Values of 2
                                    // and up go to the features[47] test.
                                    if (features[63] <= 1.5) {  // NODE
                                        // features[38] is cut at 0.029056898318231106. Below it,
                                        // features[42] decides, followed by features[16] or
                                        // features[111]. Above it, features[93] and then
                                        // features[21] decide.
                                        if (features[38] <= 0.029056898318231106) {  // NODE
                                            if (features[42] <= 0.5) {  // NODE
                                                // With features[16] cut at 95.5, a value of 95 gives
                                                // 0.44052863436123346 and 96 gives
                                                // 0.16521739130434782.
                                                if (features[16] <= 95.5) {  // NODE
                                                    return 0.44052863436123346;  // LEAF
                                                } else {  // NODE
                                                    return 0.16521739130434782;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[111] <= 0.5) {  // NODE
                                                    return 0.5909090909090909;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[93] of 0 returns 1.0. For 1, features[21]
                                            // chooses 1.0 when it is 0 and 0.0 when it is 1.
                                            if (features[93] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[21] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // features[47] is already at most -1049.5 here. This cut
                                        // at -1146.0 sends -1146 and below to the left.
                                        if (features[47] <= -1146.0) {  // NODE
                                            // features[34] is cut at 0.0011897640652023256. In
                                            // this branch features[34] is already at or below
                                            // 0.017, so this is a finer split near zero.
                                            if (features[34] <= 0.0011897640652023256) {  // NODE
                                                if (features[38] <= 0.000619658938376233) {  // NODE
                                                    return 0.7306590257879656;  // LEAF
                                                } else {  // NODE
                                                    return 0.9347826086956522;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[16] <= 96.5) {  // NODE
                                                    return 0.7058823529411765;  // LEAF
                                                } else {  // NODE
                                                    return 0.3548387096774194;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Here features[47] lies in (-1146.0, -1049.5].
                                            // features[16] at 48.0 leads either to features[24] or
                                            // to features[89].
                                            if (features[16] <= 48.0) {  // NODE
                                                if (features[24] <= 0.8541666567325592) {  // NODE
                                                    return 0.3786407766990291;  // LEAF
                                                } else {  // NODE
                                                    return 0.7666666666666667;  // LEAF
                                                }
                                            } else {  // NODE
                                                // A features[89] of 1 returns 0.0, and 0 returns
                                                // 0.8275862068965517.
                                                if (features[89] <= 0.5) {  // NODE
                                                    return 0.8275862068965517;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[39] > 0.5. A features[92] of 0 leads to the
                                // features[82] test at 9671.0. A value of 1 leads to features[36]
                                // at 0.0040100408950820565.
                                if (features[92] <= 0.5) {  // NODE
                                    // With features[82] cut at 9671.0, a value of 9671 goes left
                                    // to features[112] and 9672 goes right to features[16].
                                    if (features[82] <= 9671.0) {  // NODE
                                        // A features[112] above 0.5 is settled by features[59] at
                                        // 0.4166666716337204. This branch already has features[59]
                                        // <= 0.7083, so values in (0.4167, 0.7083] return 0.0.
                                        if (features[112] <= 0.5) {  // NODE
                                            if (features[40] <= 0.5) {  // NODE
                                                if (features[24] <= 0.7120689451694489) {  // NODE
                                                    return 0.8714285714285714;  // LEAF
                                                } else {  // NODE
                                                    return 0.625;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[63] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.10526315789473684;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[59] <= 0.4166666716337204) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // features[16] is cut at 97.5. The left side then cuts
                                        // features[36] twice, at 0.0006459887663368136 and at
                                        // 0.0003656319313449785.
                                        if (features[16] <= 97.5) {  // NODE
                                            // features[36] is already above 7.685462151130196e-06
                                            // here. The inner test splits it into (7.7e-06,
                                            // 0.000366], scoring 0.7157894736842105, and
                                            // (0.000366, 0.000646], scoring 0.43956043956043955.
                                            if (features[36] <= 0.0006459887663368136) {  // NODE
                                                if (features[36] <= 0.0003656319313449785) {  // NODE
                                                    return 0.7157894736842105;  // LEAF
                                                } else {  // NODE
                                                    return 0.43956043956043955;  // LEAF
                                                }
                                            } else {  // NODE
                                                // With features[78] cut at 24.5, a value of 24
                                                // returns 0.8807947019867549 and 25 returns
                                                // 0.16666666666666666.
                                                if (features[78] <= 24.5) {  // NODE
                                                    return 0.8807947019867549;  // LEAF
                                                } else {  // NODE
                                                    return 0.16666666666666666;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // features[34] is cut at 0.0003835907846223563, a fine
                                            // cut within the range that is already at or below
                                            // 0.017.
                                            if (features[34] <= 0.0003835907846223563) {  // NODE
                                                if (features[82] <= 9992.5) {  // NODE
                                                    return 0.40476190476190477;  // LEAF
                                                } else {  // NODE
                                                    return 0.8478260869565217;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[55] <= 0.4166666716337204) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.4473684210526316;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[92] > 0.5. features[36] at
                                    // 0.0040100408950820565 decides whether features[34] or
                                    // features[26] is tested next.
                                    if (features[36] <= 0.0040100408950820565) {  // NODE
                                        // A features[34] above 0.0012764670536853373 returns 0.0
                                        // straight away.
                                        if (features[34] <= 0.0012764670536853373) {  // NODE
                                            // features[55] is cut at 0.4166666716337204. Below it,
                                            // features[18] at 102.0 picks 0.047619047619047616 or
                                            // 1.0. Above it, features[82] at 9994.5 picks 0.5 or
                                            // 1.0.
                                            if (features[55] <= 0.4166666716337204) {  // NODE
                                                if (features[18] <= 102.0) {  // NODE
                                                    return 0.047619047619047616;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[82] <= 9994.5) {  // NODE
                                                    return 0.5;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        // A features[26] above 0.24242424964904785 returns 0.0.
                                        // Below that, features[71] <= 1.0 also returns 0.0. Only
                                        // features[71] > 1.0 reaches the features[20] test.
                                        if (features[26] <= 0.24242424964904785) {  // NODE
                                            if (features[71] <= 1.0) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                // With features[20] cut at 4.5, a value of 4 returns
                                                // 0.6 and 5 returns 1.0.
                                                if (features[20] <= 4.5) {  // NODE
                                                    return 0.6;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                }
                            }
                        } else {  // NODE
                            // Here features[34] > 0.016988483257591724. It is cut at
                            // 0.34011316299438477: 0.2 goes to features[59] and 0.4 goes to
                            // features[89].
                            if (features[34] <= 0.34011316299438477) {  // NODE
                                // features[59] is already at most 0.7083 on this path. This cut at
                                // 0.45000000298023224 splits the remaining range.
                                if (features[59] <= 0.45000000298023224) {  // NODE
                                    // features[28] is cut at 0.3095238208770752. Values below it
                                    // go to features[38] at 0.084, and values above go to
                                    // features[74].
                                    if (features[28] <= 0.3095238208770752) {  // NODE
                                        // features[38] is cut at 0.08397164195775986. Small values
                                        // test features[45], and larger ones test features[33].
                                        if (features[38] <= 0.08397164195775986) {  // NODE
                                            // When features[45] is 0, features[91] decides: 0
                                            // gives 0.8666666666666667 and 1 gives 0.0.
                                            if (features[45] <= 0.5) {  // NODE
                                                if (features[91] <= 0.5) {  // NODE
                                                    return 0.8666666666666667;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                // With features[82] cut at 9981.5, a value of 9981
                                                // returns 0.6458333333333334 and 9982 returns
                                                // 0.24509803921568626.
                                                if (features[82] <= 9981.5) {  // NODE
                                                    return 0.6458333333333334;  // LEAF
                                                } else {  // NODE
                                                    return 0.24509803921568626;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // When features[33] is 0, features[78] decides: 13 or
                                            // less returns 0.0 and 14 returns 1.0.
                                            if (features[33] <= 0.5) {  // NODE
                                                if (features[78] <= 13.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[82] <= 9997.5) {  // NODE
                                                    return 0.35294117647058826;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // A features[74] of 0 leads to features[36] and then
                                        // features[30]. The two features[30] cuts differ (0.97
                                        // versus 0.60) and point opposite ways. So a features[30]
                                        // of 0.8 yields 0.8571428571428571 when features[36] is
                                        // small, but 1.0 when it is larger.
                                        if (features[74] <= 0.5) {  // NODE
                                            if (features[36] <= 0.0006918627768754959) {  // NODE
                                                if (features[30] <= 0.9705882370471954) {  // NODE
                                                    return 0.8571428571428571;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[30] <= 0.5996732115745544) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Here features[74] > 0.5. A features[39] of 0 splits
                                            // on features[78] at 19.5. A value of 1 splits on
                                            // features[26] at 0.04444444552063942.
                                            if (features[39] <= 0.5) {  // NODE
                                                if (features[78] <= 19.5) {  // NODE
                                                    return 0.971830985915493;  // LEAF
                                                } else {  // NODE
                                                    return 0.4;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[26] <= 0.04444444552063942) {  // NODE
                                                    return 0.4444444444444444;  // LEAF
                                                } else {  // NODE
                                                    return 0.918918918918919;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[59] lies in (0.45, 0.7083]. features[20] is
                                    // cut three times along the left path, at 60.5, 0.5 and -31.0.
                                    // For whole numbers this forms the bands -31 and below, -30 to
                                    // 0, and 1 to 60, with values above 60.5 on the right.
                                    if (features[20] <= 60.5) {  // NODE
                                        if (features[20] <= 0.5) {  // NODE
                                            // A features[20] of -31 or less is settled by
                                            // features[75] at 3.5: 3 gives 1.0 and 4 gives 0.0.
                                            // Values from -30 up to 0 are settled by features[23].
                                            if (features[20] <= -31.0) {  // NODE
                                                if (features[75] <= 3.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[23] <= 0.5) {  // NODE
                                                    return 0.5714285714285714;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // This branch covers features[20] from 1 to 60. When
                                            // features[89] is 0, features[20] is split again at
                                            // 18.5. That gives 0.959349593495935 for 1 to 18 and
                                            // 0.8125 for 19 to 60.
                                            if (features[89] <= 0.5) {  // NODE
                                                if (features[20] <= 18.5) {  // NODE
                                                    return 0.959349593495935;  // LEAF
                                                } else {  // NODE
                                                    return 0.8125;  // LEAF
                                                }
                                            } else {  // NODE
                                                // A features[25] of 0 returns 0.0, and 1 returns
                                                // 0.8181818181818182.
                                                if (features[25] <= 0.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.8181818181818182;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[20] is above 60.5. features[36] at
                                        // 0.026815940625965595 picks between a subtree led by
                                        // features[78] and one led by features[90].
                                        if (features[36] <= 0.026815940625965595) {  // NODE
                                            // features[78] at 9.5 is followed by features[26] or
                                            // features[24]. All four leaves here lie between 0.45
                                            // and 0.86.
                                            if (features[78] <= 9.5) {  // NODE
                                                if (features[26] <= 0.04603174701333046) {  // NODE
                                                    return 0.45454545454545453;  // LEAF
                                                } else {  // NODE
                                                    return 0.8395061728395061;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[24] <= 0.7136363685131073) {  // NODE
                                                    return 0.8559322033898306;  // LEAF
                                                } else {  // NODE
                                                    return 0.5641025641025641;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[90] of 1 returns 1.0. For 0, features[93]
                                            // chooses 0.22916666666666666 when it is 0 and
                                            // 0.8571428571428571 when it is 1.
                                            if (features[90] <= 0.5) {  // NODE
                                                if (features[93] <= 0.5) {  // NODE
                                                    return 0.22916666666666666;  // LEAF
                                                } else {  // NODE
                                                    return 0.8571428571428571;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[34] > 0.34011316299438477. A features[89] of 0
                                // leads to features[17]. A value of 1 leads to features[36] at
                                // 0.0005926235171500593.
                                if (features[89] <= 0.5) {  // NODE
                                    // A features[17] above 0.5 returns 0.0 without further tests.
                                    if (features[17] <= 0.5) {  // NODE
                                        // features[36] is cut at 0.118165984749794. Below it,
                                        // features[82] at 9999.5 leads to features[92] or
                                        // features[44]. Above it, features[108] leads to
                                        // features[105] or features[56].
                                        if (features[36] <= 0.118165984749794) {  // NODE
                                            if (features[82] <= 9999.5) {  // NODE
                                                // A features[92] of 0 returns 0.9962264150943396,
                                                // and 1 returns 0.875.
                                                if (features[92] <= 0.5) {  // NODE
                                                    return 0.9962264150943396;  // LEAF
                                                } else {  // NODE
                                                    return 0.875;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[44] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // When features[108] and features[105] are both 0, the
                                            // result is 0.9666666666666667. A features[105] of 1
                                            // gives 0.0. A features[108] of 1 hands the choice to
                                            // features[56].
                                            if (features[108] <= 0.5) {  // NODE
                                                if (features[105] <= 0.5) {  // NODE
                                                    return 0.9666666666666667;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[56] <= 0.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                } else {  // NODE
                                    // features[36] is cut at 0.0005926235171500593. Small values
                                    // return 1.0, except when features[55] <= 0.3667 and
                                    // features[82] <= 9999.5, which returns 0.0.
                                    if (features[36] <= 0.0005926235171500593) {  // NODE
                                        if (features[55] <= 0.36666667461395264) {  // NODE
                                            if (features[82] <= 9999.5) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        // A features[38] above 0.6931027472019196 returns 1.0.
                                        // Below it, features[71] decides which further test
                                        // applies.
                                        if (features[38] <= 0.6931027472019196) {  // NODE
                                            // When features[71] <= 1.0, the result is 1.0 only if
                                            // features[34] exceeds 0.5029155910015106. Otherwise
                                            // features[36] at 0.0006881603330839425 gives
                                            // 0.3333333333333333 or 0.0. Since features[36] >
                                            // 0.000593 here, the band (0.000593, 0.000688] scores
                                            // 0.3333333333333333.
                                            if (features[71] <= 1.0) {  // NODE
                                                if (features[34] <= 0.5029155910015106) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.0006881603330839425) {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {  // NODE
                    // Here features[47] > -1049.5, still under features[46] <= 0.5 and
                    // features[59] <= 0.7083. features[38] is cut at 0.14195839315652847. A value
                    // of 0.1 goes left to features[71], and 0.2 goes right to a features[38] cut
                    // at 0.800445556640625.
                    if (features[38] <= 0.14195839315652847) {  // NODE
                        // features[71] is cut at 1.0. Values of 0, 0.5 and 1.0 go left to
                        // features[82], and 1.5 and up go right to features[24].
                        if (features[71] <= 1.0) {  // NODE
                            // With features[82] cut at 9638.0, a value of 9638 goes to
                            // features[86] and 9639 goes to features[78].
                            if (features[82] <= 9638.0) {  // NODE
                                // A features[86] of 0 leads to features[17]. A value of 1 leads to
                                // features[30] at 0.8375000059604645.
                                if (features[86] <= 0.5) {  // NODE
                                    // When features[17] is 0, a features[32] above
                                    // 0.10555555671453476 returns 1.0. A features[38] above
                                    // 0.00911015598103404 also returns 1.0. Only when both are
                                    // small does features[105] pick 0.15384615384615385 or
                                    // 0.6666666666666666.
                                    if (features[17] <= 0.5) {  // NODE
                                        if (features[32] <= 0.10555555671453476) {  // NODE
                                            if (features[38] <= 0.00911015598103404) {  // NODE
                                                if (features[105] <= 0.5) {  // NODE
                                                    return 0.15384615384615385;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        // When features[17] is above 0.5, a features[63] above 1.5
                                        // gives 0.0 and a features[75] above 6.5 gives 0.0.
                                        // Otherwise features[78] at 13.0 picks 1.0 or
                                        // 0.7777777777777778.
                                        if (features[63] <= 1.5) {  // NODE
                                            if (features[75] <= 6.5) {  // NODE
                                                if (features[78] <= 13.0) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.7777777777777778;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[86] > 0.5. features[30] is cut at
                                    // 0.8375000059604645: at or below goes to features[34], and
                                    // above goes to features[16].
                                    if (features[30] <= 0.8375000059604645) {  // NODE
                                        // features[34] is cut at 0.11456994339823723. The left
                                        // side then splits on features[2], and the right side on
                                        // features[36].
                                        if (features[34] <= 0.11456994339823723) {  // NODE
                                            // For features[2] of 0, features[22] at 0.8333 gives
                                            // 0.042328042328042326 for 0.8 and 0.75 for 0.9. For
                                            // 1, features[26] at 0.129 gives 0.22 or 1.0.
                                            if (features[2] <= 0.5) {  // NODE
                                                if (features[22] <= 0.8333333432674408) {  // NODE
                                                    return 0.042328042328042326;  // LEAF
                                                } else {  // NODE
                                                    return 0.75;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[26] <= 0.12916666641831398) {  // NODE
                                                    return 0.22;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[36] at or below 0.00019647892622742802
                                            // returns 0.0. Above it, features[16] of 0 returns 1.0
                                            // and 1 returns 0.0.
                                            if (features[36] <= 0.00019647892622742802) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[16] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[30] > 0.8375. features[16] at 49.5 sends 0
                                        // to 49 to features[94], and 50 and up to features[34] at
                                        // 5.853087350260466e-05.
                                        if (features[16] <= 49.5) {  // NODE
                                            if (features[94] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[38] <= 0.005042228947786498) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[34] <= 5.853087350260466e-05) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[82] > 9638.0. With features[78] cut at 4.5, values
                                // of 0 to 4 go to the features[34] test at 0.44. Values of 5 and
                                // up go to features[9].
                                if (features[78] <= 4.5) {  // NODE
                                    // features[34] is cut at 0.4397565573453903. On the left side
                                    // features[78] is cut again at 3.5. So 0 to 3 and values in
                                    // (3.5, 4.5], such as 4, are handled separately.
                                    if (features[34] <= 0.4397565573453903) {  // NODE
                                        if (features[78] <= 3.5) {  // NODE
                                            // features[38] is already at most 0.14196. Here it is
                                            // cut at 0.0005152168741915375 and then at
                                            // 0.013390210922807455, giving three bands. Below
                                            // 0.000515 the result depends on features[7]. From
                                            // 0.000515 to 0.0134 it returns 0.037037037037037035,
                                            // and above that 0.9090909090909091.
                                            if (features[38] <= 0.0005152168741915375) {  // NODE
                                                if (features[7] <= 0.5) {  // NODE
                                                    return 0.8421052631578947;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.013390210922807455) {  // NODE
                                                    return 0.037037037037037035;  // LEAF
                                                } else {  // NODE
                                                    return 0.9090909090909091;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // This branch covers features[78] in (3.5, 4.5]. A
                                            // features[26] above 0.10208333283662796 gives 1.0.
                                            // Below it, features[36] at 0.0005616051494143903
                                            // gives 0.24468085106382978 or 0.7692307692307693.
                                            if (features[26] <= 0.10208333283662796) {  // NODE
                                                if (features[36] <= 0.0005616051494143903) {  // NODE
                                                    return 0.24468085106382978;  // LEAF
                                                } else {  // NODE
                                                    return 0.7692307692307693;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[34] > 0.4397565573453903. A features[36]
                                        // at or below 0.0030254983867052943 returns 1.0. Otherwise
                                        // a features[43] of 0 returns 1.0 and 1 returns 0.0.
                                        if (features[36] <= 0.0030254983867052943) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            if (features[43] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[78] > 4.5. A features[9] of 0 goes to
                                    // features[24] at 0.09545454755425453, and 1 goes to
                                    // features[78] at 15.5.
                                    if (features[9] <= 0.5) {  // NODE
                                        // features[24] is cut twice on this side, at 0.0954 and at
                                        // 0.1547619104385376. The small, middle and larger bands
                                        // each get their own tests.
                                        if (features[24] <= 0.09545454755425453) {  // NODE
                                            // A features[18] above 102.0 returns 1.0. Otherwise
                                            // features[34] at 5.633653017866891e-05 gives
                                            // 0.3469387755102041 or 0.18660287081339713.
                                            if (features[18] <= 102.0) {  // NODE
                                                if (features[34] <= 5.633653017866891e-05) {  // NODE
                                                    return 0.3469387755102041;  // LEAF
                                                } else {  // NODE
                                                    return 0.18660287081339713;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            // A features[24] in (0.0955, 0.1548] scores 0.96 if
                                            // features[82] is at most 9995.5, and
                                            // 0.2222222222222222 if it is higher. Above 0.1548,
                                            // features[34] at 0.005927150137722492 gives 0.5 or
                                            // 0.18181818181818182.
                                            if (features[24] <= 0.1547619104385376) {  // NODE
                                                if (features[82] <= 9995.5) {  // NODE
                                                    return 0.96;  // LEAF
                                                } else {  // NODE
                                                    return 0.2222222222222222;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.005927150137722492) {  // NODE
                                                    return 0.5;  // LEAF
                                                } else {  // NODE
                                                    return 0.18181818181818182;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[9] > 0.5. features[78] already exceeds
                                        // 4.5, so this cut at 15.5 splits 5 to 15 from 16 and up.
                                        // The left side cuts features[78] once more at 9.5.
                                        if (features[78] <= 15.5) {  // NODE
                                            // features[34] is cut at 0.02987564541399479. Small
                                            // values score 0.02830188679245283 for features[78] of
                                            // 5 to 9, and 0.3125 for 10 to 15.
                                            if (features[34] <= 0.02987564541399479) {  // NODE
                                                if (features[78] <= 9.5) {  // NODE
                                                    return 0.02830188679245283;  // LEAF
                                                } else {  // NODE
                                                    return 0.3125;  // LEAF
                                                }
                                            } else {  // NODE
                                                // features[53] is cut at 1.0 itself. So exactly 1.0
                                                // goes left and returns 0.24, while 1.5 or 2 returns
                                                // 1.0.
                                                if (features[53] <= 1.0) {  // NODE
                                                    return 0.24;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // For features[78] of 16 and up, a features[59] at or
                                            // below 0.10000000149011612 returns 1.0. Above that,
                                            // features[24] at 0.0892857164144516 returns 0.0 or
                                            // 1.0.
                                            if (features[59] <= 0.10000000149011612) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[24] <= 0.0892857164144516) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {  // NODE
                            // Here features[71] > 1.0 and features[38] <= 0.14196. features[24] is
                            // cut at 0.44949495792388916. A value of 0.4 goes to features[18] at
                            // 53.0, and 0.5 goes to features[28] at 0.55.
                            if (features[24] <= 0.44949495792388916) {  // NODE
                                // With features[18] cut at 53.0, a value of 53 goes left to
                                // features[53] and 54 goes right to features[39].
                                if (features[18] <= 53.0) {  // NODE
                                    // A features[53] above 0.5 returns 1.0. At or below it,
                                    // features[78] at 16.0 splits the rest.
                                    if (features[53] <= 0.5) {  // NODE
                                        if (features[78] <= 16.0) {  // NODE
                                            // features[38] is cut at 0.0006213378219399601 and
                                            // then at 0.00034673734626267105. Below 0.000347 the
                                            // result is 0.5407407407407407, and from there up to
                                            // 0.000621 it is 0.0. Above 0.000621 the result
                                            // depends on features[18] at 5.5.
                                            if (features[38] <= 0.0006213378219399601) {  // NODE
                                                if (features[38] <= 0.00034673734626267105) {  // NODE
                                                    return 0.5407407407407407;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[18] <= 5.5) {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Here features[78] is above 16.0. When features[29]
                                            // is 0, the result is 1.0 only if features[38] is at
                                            // or below 2.554278398747556e-05, and otherwise
                                            // 0.16666666666666666. When features[29] is 1,
                                            // features[112] decides.
                                            if (features[29] <= 0.5) {  // NODE
                                                if (features[38] <= 2.554278398747556e-05) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.16666666666666666;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[112] <= 0.5) {  // NODE
                                                    return 0.043478260869565216;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                } else {  // NODE
                                    // Here features[18] > 53.0. When features[39] is 0,
                                    // features[18] is tested again at 102.0, so 54 to 102 and 103
                                    // and up are scored separately.
                                    if (features[39] <= 0.5) {  // NODE
                                        if (features[18] <= 102.0) {  // NODE
                                            // A features[26] above 0.2638888955116272 returns 1.0.
                                            // Otherwise features[38] at 0.100044135004282 gives
                                            // 0.21896792189679218 or 0.5185185185185185.
                                            if (features[26] <= 0.2638888955116272) {  // NODE
                                                if (features[38] <= 0.100044135004282) {  // NODE
                                                    return 0.21896792189679218;  // LEAF
                                                } else {  // NODE
                                                    return 0.5185185185185185;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            // Here features[18] is above 102.0. features[38] at
                                            // 0.005693442188203335 leads to features[41] or
                                            // features[36]. Three of the four leaves below are 0.5
                                            // or higher.
                                            if (features[38] <= 0.005693442188203335) {  // NODE
                                                if (features[41] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.09090909090909091;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 4.609356983564794e-05) {  // NODE
                                                    return 0.5;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[39] > 0.5. A features[14] of 0 leads to
                                        // features[34] at 0.15720203518867493, and 1 leads to two
                                        // cuts on features[26].
                                        if (features[14] <= 0.5) {  // NODE
                                            if (features[34] <= 0.15720203518867493) {  // NODE
                                                // With features[51] cut at 1.1666666865348816, a
                                                // value of 1 returns 0.30392156862745096 and 1.5
                                                // returns 1.0.
                                                if (features[51] <= 1.1666666865348816) {  // NODE
                                                    return 0.30392156862745096;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.00013627774023916572) {  // NODE
                                                    return 0.9;  // LEAF
                                                } else {  // NODE
                                                    return 0.5076923076923077;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // features[26] is cut at 0.035342262126505375 and
                                            // again at 0.2518315054476261. Below the first cut,
                                            // features[82] decides. Between the two cuts the
                                            // result is 0.0, and above the second it is 1.0.
                                            if (features[26] <= 0.035342262126505375) {  // NODE
                                                if (features[82] <= 9999.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.25;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[26] <= 0.2518315054476261) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[24] > 0.4495. features[28] is cut at
                                // 0.550000011920929: 0.5 goes to features[26], and 0.6 goes to
                                // features[78] at 9.0.
                                if (features[28] <= 0.550000011920929) {  // NODE
                                    // features[26] is cut at 0.34166666865348816. When
                                    // features[36] is small, the left side tests features[26]
                                    // again at 0.26614584028720856.
                                    if (features[26] <= 0.34166666865348816) {  // NODE
                                        // features[36] is cut at 0.0003110901452600956. Small
                                        // values depend on features[26] and then on features[20]
                                        // or features[78]. Larger values depend on features[20] at
                                        // 6.5.
                                        if (features[36] <= 0.0003110901452600956) {  // NODE
                                            if (features[26] <= 0.26614584028720856) {  // NODE
                                                // With features[20] cut at 8.5, a value of 8 returns
                                                // 1.0 and 9 returns 0.609375.
                                                if (features[20] <= 8.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.609375;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[78] <= 21.5) {  // NODE
                                                    return 0.9615384615384616;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[20] up to 6 depends on features[38] at
                                            // 0.043408499332144856, giving 0.0 below and 1.0
                                            // above. A value of 7 and up depends on features[78]
                                            // at 5.5, giving 0.9 or 0.37142857142857144.
                                            if (features[20] <= 6.5) {  // NODE
                                                if (features[38] <= 0.043408499332144856) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[78] <= 5.5) {  // NODE
                                                    return 0.9;  // LEAF
                                                } else {  // NODE
                                                    return 0.37142857142857144;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[26] > 0.3417. A features[56] of 0 returns
                                        // 1.0. For 1, features[78] at 7.5 is followed by
                                        // features[30] or features[34].
                                        if (features[56] <= 0.5) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            if (features[78] <= 7.5) {  // NODE
                                                if (features[30] <= 0.36666667461395264) {  // NODE
                                                    return 0.2222222222222222;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.3089519217610359) {  // NODE
                                                    return 0.06060606060606061;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[28] > 0.55. features[78] is cut at exactly
                                    // 9.0, so a value of 9.0 goes left.
                                    if (features[78] <= 9.0) {  // NODE
                                        // features[34] falls into three bands. Up to
                                        // 0.11586135625839233 gives 1.0, up to 0.23779155313968658
                                        // gives 0.0, and above that gives 1.0.
                                        if (features[34] <= 0.11586135625839233) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            if (features[34] <= 0.23779155313968658) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // A features[20] of -1 returns 0.0. For 0 and above,
                                        // features[89] decides: 0 gives 1.0 and 1 gives 0.0.
                                        if (features[20] <= -0.5) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            if (features[89] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {  // NODE
                        // Here features[38] > 0.14196. A second cut at 0.800445556640625 separates
                        // two bands. The middle band is handled by features[78] at 3.5, and the
                        // band above 0.8004 by features[78] at 14.5.
                        if (features[38] <= 0.800445556640625) {  // NODE
                            // With features[78] cut at 3.5, a value of 3 goes to features[27] and
                            // 4 goes to features[28] at 0.18333333730697632.
                            if (features[78] <= 3.5) {  // NODE
                                // A features[27] of 0 is decided by features[101] alone: 0 gives
                                // 0.0 and 1 gives 1.0.
                                if (features[27] <= 0.5) {  // NODE
                                    if (features[101] <= 0.5) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                } else {  // NODE
                                    // Here features[27] > 0.5. A features[96] of 1 returns 0.0,
                                    // and so does a features[72] of 1. Only when both are 0 does
                                    // features[31] choose the next test.
                                    if (features[96] <= 0.5) {  // NODE
                                        if (features[72] <= 0.5) {  // NODE
                                            if (features[31] <= 0.5) {  // NODE
                                                if (features[70] <= 0.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                // features[38] already lies in (0.14196, 0.8004]
                                                // here. This cut at 0.7629360258579254 gives 1.0
                                                // below and 0.8 above.
                                                if (features[38] <= 0.7629360258579254) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.8;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                }
                            } else {  // NODE
                                // Here features[78] > 3.5. features[28] at 0.18333333730697632
                                // picks between a subtree led by features[47] and one led by
                                // features[78].
                                if (features[28] <= 0.18333333730697632) {  // NODE
                                    // features[47] already exceeds -1049.5 on this path. This cut
                                    // at -0.5 separates -1049 to -1 from 0 and up.
                                    if (features[47] <= -0.5) {  // NODE
                                        if (features[23] <= 0.5) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        // For features[47] of 0 or more, features[18] at 102.5
                                        // splits 102 from 103. For 102 or less, features[38] is
                                        // cut again at 0.15243007242679596.
                                        if (features[18] <= 102.5) {  // NODE
                                            if (features[38] <= 0.15243007242679596) {  // NODE
                                                if (features[30] <= 0.45238097012043) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                // With features[34] cut at 0.303748682141304, a
                                                // value of 0.3 gives 0.3671497584541063 and 0.31
                                                // gives 0.5638297872340425.
                                                if (features[34] <= 0.303748682141304) {  // NODE
                                                    return 0.3671497584541063;  // LEAF
                                                } else {  // NODE
                                                    return 0.5638297872340425;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[98] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[28] > 0.1833. features[78] is cut again at
                                    // 9.5, so 4 to 9 and 10 and up are scored separately.
                                    if (features[78] <= 9.5) {  // NODE
                                        // A features[28] at or below 0.75 returns 0.0. Above it,
                                        // features[21] and features[36] decide.
                                        if (features[28] <= 0.75) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            if (features[21] <= 0.5) {  // NODE
                                                if (features[36] <= 0.0010360179585404694) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // A features[30] above 0.2509803995490074 returns 1.0.
                                        // Below it, a features[23] of 0 returns 1.0, while 1 hands
                                        // the choice to features[82] at 9998.0.
                                        if (features[30] <= 0.2509803995490074) {  // NODE
                                            if (features[23] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[82] <= 9998.0) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                }
                            }
                        } else {  // NODE
                            // Here features[38] > 0.800445556640625. features[78] is cut at 14.5
                            // and then 8.5. Values of 0 to 8 return 1.0, and 9 to 14 depend on
                            // features[34] at 0.2557520717382431. Values of 15 and up depend on
                            // features[18] at 54.0.
                            if (features[78] <= 14.5) {  // NODE
                                if (features[78] <= 8.5) {  // NODE
                                    return 1.0;  // LEAF
                                } else {  // NODE
                                    if (features[34] <= 0.2557520717382431) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                }
                            } else {  // NODE
                                if (features[18] <= 54.0) {  // NODE
                                    return 1.0;  // LEAF
                                } else {  // NODE
                                    return 0.0;  // LEAF
                                }
                            }
                        }
                    }
                }
            } else {  // NODE
                // Here features[59] > 0.7083333432674408, with features[46] <= 0.5. features[34]
                // is cut at 0.00163571210578084. A value of 0.001 leads to features[63], and 0.002
                // leads to features[18] at 5.5.
                if (features[34] <= 0.00163571210578084) {  // NODE
                    // With features[63] cut at 1.5, values of 0 or 1 go to features[38] at
                    // 0.0033495852258056402. Values of 2 and up go to features[18] at 5.5.
                    if (features[63] <= 1.5) {  // NODE
                        // features[38] is cut at 0.0033495852258056402. Small values test
                        // features[71], and larger values test features[18] at 6.5.
                        if (features[38] <= 0.0033495852258056402) {  // NODE
                            // When features[71] <= 1.0 the walk continues to features[82]. Above
                            // 1.0, features[24] at 0.3541666716337204 decides.
                            if (features[71] <= 1.0) {  // NODE
                                // With features[82] cut at 9992.5, a value of 9992 goes to
                                // features[78] at 3.5. A value of 9993 goes to features[36] at
                                // 9.337231676909141e-05.
                                if (features[82] <= 9992.5) {  // NODE
                                    // With features[78] cut at 3.5, values of 0 to 3 depend on
                                    // features[94], and 4 and up depend on features[43].
                                    if (features[78] <= 3.5) {  // NODE
                                        if (features[94] <= 0.5) {  // NODE
                                            // A features[18] of 100 or less goes to features[89],
                                            // where 0 gives 0.521978021978022 and 1 gives 0.0. A
                                            // value of 101 goes to features[32] at
                                            // 0.1388888917863369.
                                            if (features[18] <= 100.0) {  // NODE
                                                if (features[89] <= 0.5) {  // NODE
                                                    return 0.521978021978022;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[32] <= 0.1388888917863369) {  // NODE
                                                    return 0.9322033898305084;  // LEAF
                                                } else {  // NODE
                                                    return 0.6363636363636364;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Here features[94] > 0.5. A features[18] of 50 or
                                            // less returns 0.0. Above 50, features[38] at
                                            // 0.0003238257049815729 gives 0.8924731182795699 or
                                            // 0.5.
                                            if (features[18] <= 50.0) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[38] <= 0.0003238257049815729) {  // NODE
                                                    return 0.8924731182795699;  // LEAF
                                                } else {  // NODE
                                                    return 0.5;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // When features[43] is 0 and features[18] is above 99.5,
                                        // the result is 1.0. A features[18] of 99 or less depends
                                        // on features[32] at 0.09166666865348816.
                                        if (features[43] <= 0.5) {  // NODE
                                            if (features[18] <= 99.5) {  // NODE
                                                if (features[32] <= 0.09166666865348816) {  // NODE
                                                    return 0.7027027027027027;  // LEAF
                                                } else {  // NODE
                                                    return 0.1111111111111111;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            // Here features[43] > 0.5, and features[38] at
                                            // 0.0006142416677903384 is tested first. The small
                                            // side then uses features[65] at -0.5, and the larger
                                            // side features[32] at 0.18333333730697632.
                                            if (features[38] <= 0.0006142416677903384) {  // NODE
                                                // A features[65] of -1 returns 1.0, and 0 returns
                                                // 0.29864864864864865.
                                                if (features[65] <= -0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.29864864864864865;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[32] <= 0.18333333730697632) {  // NODE
                                                    return 0.6268656716417911;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[82] > 9992.5. features[36] at
                                    // 9.337231676909141e-05 separates near-zero values from the
                                    // rest.
                                    if (features[36] <= 9.337231676909141e-05) {  // NODE
                                        // With features[18] cut at 6.5, values of 6 or less test
                                        // features[38] at 1.9557688574423082e-05. Values of 7 or
                                        // more test features[34] at 0.0008210116357076913.
                                        if (features[18] <= 6.5) {  // NODE
                                            // When features[38] is small, features[82] at 9997.5
                                            // gives 0.6923076923076923 for 9997 and
                                            // 0.972972972972973 for 9998. When it is larger, a
                                            // second cut at 0.00012713889736915007 gives
                                            // 0.18181818181818182 or 0.7777777777777778.
                                            if (features[38] <= 1.9557688574423082e-05) {  // NODE
                                                if (features[82] <= 9997.5) {  // NODE
                                                    return 0.6923076923076923;  // LEAF
                                                } else {  // NODE
                                                    return 0.972972972972973;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.00012713889736915007) {  // NODE
                                                    return 0.18181818181818182;  // LEAF
                                                } else {  // NODE
                                                    return 0.7777777777777778;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // features[34] is already at most 0.0016357 on this
                                            // path. Cuts at 0.0008210116357076913 and
                                            // 0.0012423716834746301 form three bands. The lowest
                                            // depends on features[32], the middle returns 0.0, and
                                            // the highest returns 1.0.
                                            if (features[34] <= 0.0008210116357076913) {  // NODE
                                                if (features[32] <= 0.2777777835726738) {  // NODE
                                                    return 0.9478260869565217;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.0012423716834746301) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[36] > 9.34e-05. features[38] is cut at
                                        // 0.0011110365740023553. Below it, features[34] at
                                        // 0.00013361985475057736 and then features[17] decide.
                                        // Above it, features[92] and then features[36] again
                                        // decide.
                                        if (features[38] <= 0.0011110365740023553) {  // NODE
                                            if (features[34] <= 0.00013361985475057736) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[17] <= 0.5) {  // NODE
                                                    return 0.7719298245614035;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[92] of 1 returns 1.0. For 0, features[36]
                                            // at 0.0006754429778084159 gives 0.0 or 0.25.
                                            if (features[92] <= 0.5) {  // NODE
                                                if (features[36] <= 0.0006754429778084159) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.25;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[71] > 1.0. features[24] is cut at
                                // 0.3541666716337204. Small values go to features[20], and larger
                                // ones to features[19].
                                if (features[24] <= 0.3541666716337204) {  // NODE
                                    // A features[20] of -10 or less is decided by features[28] at
                                    // 0.5, giving 0.0 or 1.0. Values of -9 and up continue to
                                    // features[78].
                                    if (features[20] <= -10.0) {  // NODE
                                        if (features[28] <= 0.5) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        // With features[78] cut at 4.5, values of 0 to 4 depend on
                                        // features[38] at 0.002757415408268571. Values of 5 and up
                                        // depend on features[36] at 0.006354393670335412.
                                        if (features[78] <= 4.5) {  // NODE
                                            if (features[38] <= 0.002757415408268571) {  // NODE
                                                if (features[16] <= 49.0) {  // NODE
                                                    return 0.8565217391304348;  // LEAF
                                                } else {  // NODE
                                                    return 0.5333333333333333;  // LEAF
                                                }
                                            } else {  // NODE
                                                // With features[20] cut at 103.5, a value of 103
                                                // returns 1.0 and 104 returns 0.0.
                                                if (features[20] <= 103.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // When features[36] is at or below
                                            // 0.006354393670335412, features[93] of 0 gives
                                            // 0.642369020501139 and 1 gives 0.9555555555555556.
                                            // Above that, features[38] at 0.0005822405219078064
                                            // gives 0.125 or 1.0.
                                            if (features[36] <= 0.006354393670335412) {  // NODE
                                                if (features[93] <= 0.5) {  // NODE
                                                    return 0.642369020501139;  // LEAF
                                                } else {  // NODE
                                                    return 0.9555555555555556;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.0005822405219078064) {  // NODE
                                                    return 0.125;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[24] > 0.3542. A features[19] of 1 returns 0.0.
                                    // So does a features[92] of 1 when features[19] is 0.
                                    if (features[19] <= 0.5) {  // NODE
                                        if (features[92] <= 0.5) {  // NODE
                                            // When features[41] is 0, features[6] decides: 0 gives
                                            // 1.0 and 1 gives 0.0. When features[41] is 1,
                                            // features[34] at 0.0008920264372136444 gives
                                            // 0.9662921348314607 or 0.75.
                                            if (features[41] <= 0.5) {  // NODE
                                                if (features[6] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.0008920264372136444) {  // NODE
                                                    return 0.9662921348314607;  // LEAF
                                                } else {  // NODE
                                                    return 0.75;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                }
                            }
                        } else {  // NODE
                            // Here features[38] > 0.0033495852258056402. With features[18] cut at
                            // 6.5, values of 6 and below go to features[36], and 7 and up go to
                            // features[32].
                            if (features[18] <= 6.5) {  // NODE
                                // features[36] is cut at 0.00013728813792113215. Small values go
                                // to features[78] at 5.5, and larger ones go to features[47] at
                                // -526.0.
                                if (features[36] <= 0.00013728813792113215) {  // NODE
                                    if (features[78] <= 5.5) {  // NODE
                                        // features[38] is cut at 0.021743543446063995 and then at
                                        // 0.0034965876257047057. This branch already has
                                        // features[38] above 0.00335. So values up to 0.0035
                                        // return 1.0, and values in (0.0035, 0.0217] depend on
                                        // features[78] at 2.5.
                                        if (features[38] <= 0.021743543446063995) {  // NODE
                                            if (features[38] <= 0.0034965876257047057) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[78] <= 2.5) {  // NODE
                                                    return 0.6;  // LEAF
                                                } else {  // NODE
                                                    return 0.08333333333333333;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[38] above 0.0217 is cut at
                                            // 0.029262960888445377 and 0.02455348614603281 on one
                                            // side, and at 0.06901540979743004 on the other. This
                                            // gives four bands. In rising order of features[38]
                                            // they score 0.5, 1.0, 0.14285714285714285 and
                                            // 0.5641025641025641.
                                            if (features[38] <= 0.029262960888445377) {  // NODE
                                                if (features[38] <= 0.02455348614603281) {  // NODE
                                                    return 0.5;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.06901540979743004) {  // NODE
                                                    return 0.14285714285714285;  // LEAF
                                                } else {  // NODE
                                                    return 0.5641025641025641;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[78] is above 5.5. A features[1] of 0
                                        // depends on features[38] at 0.004353130701929331. For
                                        // features[1] of 1, a features[47] above -1102.0 returns
                                        // 0.0. Otherwise features[82] at 4970.5 gives 0.8 or 1.0.
                                        if (features[1] <= 0.5) {  // NODE
                                            if (features[38] <= 0.004353130701929331) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[47] <= -1102.0) {  // NODE
                                                if (features[82] <= 4970.5) {  // NODE
                                                    return 0.8;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // A features[47] above -526.0 returns 0.0. At or below it,
                                    // features[34] is cut at 0.000522948190337047 and
                                    // 0.0007207417802419513. The low band gives 1.0, the middle
                                    // 0.0, and the high band depends on features[36].
                                    if (features[47] <= -526.0) {  // NODE
                                        if (features[34] <= 0.000522948190337047) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            if (features[34] <= 0.0007207417802419513) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[36] <= 0.001355889718979597) {  // NODE
                                                    return 0.9230769230769231;  // LEAF
                                                } else {  // NODE
                                                    return 0.6470588235294118;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                }
                            } else {  // NODE
                                // Here features[18] > 6.5. features[32] is cut at
                                // 0.043560607358813286, and on the right again at
                                // 0.047727273777127266. Values in (0.0436, 0.0477] with
                                // features[72] of 0 return 0.0.
                                if (features[32] <= 0.043560607358813286) {  // NODE
                                    // A features[38] above 0.9342640340328217 returns 0.0. At or
                                    // below it, features[75] at 1.5 decides which test follows.
                                    if (features[38] <= 0.9342640340328217) {  // NODE
                                        if (features[75] <= 1.5) {  // NODE
                                            // features[78] is cut at 4.5 and 5.5, giving three
                                            // bands. Values of 0 to 4 depend on features[89], 5
                                            // returns 0.5652173913043478, and 6 and up return
                                            // 0.9803921568627451.
                                            if (features[78] <= 4.5) {  // NODE
                                                if (features[89] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[78] <= 5.5) {  // NODE
                                                    return 0.5652173913043478;  // LEAF
                                                } else {  // NODE
                                                    return 0.9803921568627451;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Here features[75] is above 1.5. A features[34] at or
                                            // below 0.0011109163169749081 returns 1.0. Above it,
                                            // features[36] at 0.00013729932470596395 gives 0.0 or
                                            // 1.0.
                                            if (features[34] <= 0.0011109163169749081) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[36] <= 0.00013729932470596395) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                } else {  // NODE
                                    if (features[72] <= 0.5) {  // NODE
                                        if (features[32] <= 0.047727273777127266) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            // When features[89] is 0, features[102] decides: 0
                                            // gives 0.956989247311828 and 1 gives 0.0. When it is
                                            // 1, features[28] at 0.5 gives 0.375 or 1.0.
                                            if (features[89] <= 0.5) {  // NODE
                                                if (features[102] <= 0.5) {  // NODE
                                                    return 0.956989247311828;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[28] <= 0.5) {  // NODE
                                                    return 0.375;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[72] > 0.5. features[38] is cut at
                                        // 0.1451384574174881. Small values go to features[78], and
                                        // larger ones to features[82] at 9995.0.
                                        if (features[38] <= 0.1451384574174881) {  // NODE
                                            if (features[78] <= 4.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[32] <= 0.19090909510850906) {  // NODE
                                                    return 0.5714285714285714;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[82] of 9995 or less returns 1.0. Above
                                            // it, features[30] at 0.1547619104385376 gives 0.0 or
                                            // 1.0.
                                            if (features[82] <= 9995.0) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[30] <= 0.1547619104385376) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {  // NODE
                        // Here features[63] > 1.5 and features[34] <= 0.0016357. With features[18]
                        // cut at 5.5, values of 5 and below go to features[51] at 4.5. Values of 6
                        // and up go to features[96].
                        if (features[18] <= 5.5) {  // NODE
                            // With features[51] cut at 4.5, a value of 4 goes to features[30] and
                            // 5 goes to features[47] at -526.0.
                            if (features[51] <= 4.5) {  // NODE
                                // features[30] is cut at 0.1180555559694767. Small values go to
                                // features[47] at -513.5, and larger ones to features[43].
                                if (features[30] <= 0.1180555559694767) {  // NODE
                                    // With features[47] cut at -513.5, values of -514 and below go
                                    // to features[82] at 9896.5. Values of -513 and up go to
                                    // features[75] at 2.5.
                                    if (features[47] <= -513.5) {  // NODE
                                        if (features[82] <= 9896.5) {  // NODE
                                            // features[38] is cut at 0.0007648482860531658 and
                                            // then at 0.0006620475614909083. Below 0.000662 the
                                            // result is 0.7061855670103093, and the narrow band up
                                            // to 0.000765 gives 0.1. Above that, features[34]
                                            // decides.
                                            if (features[38] <= 0.0007648482860531658) {  // NODE
                                                if (features[38] <= 0.0006620475614909083) {  // NODE
                                                    return 0.7061855670103093;  // LEAF
                                                } else {  // NODE
                                                    return 0.1;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.0009517986909486353) {  // NODE
                                                    return 0.864963503649635;  // LEAF
                                                } else {  // NODE
                                                    return 0.6486486486486487;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Here features[82] is above 9896.5. A features[18] of
                                            // -2 or less returns 0.0. Otherwise features[78] at
                                            // 3.5 gives 0.6818181818181818 or 0.943127962085308.
                                            if (features[18] <= -2.0) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[78] <= 3.5) {  // NODE
                                                    return 0.6818181818181818;  // LEAF
                                                } else {  // NODE
                                                    return 0.943127962085308;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[47] is above -513.5. features[75] at 2.5
                                        // picks either features[82] at 9998.0 or features[32] at
                                        // 0.02777777798473835.
                                        if (features[75] <= 2.5) {  // NODE
                                            if (features[82] <= 9998.0) {  // NODE
                                                if (features[39] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.6842105263157895;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[32] <= 0.02777777798473835) {  // NODE
                                                if (features[82] <= 9980.0) {  // NODE
                                                    return 0.25675675675675674;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[30] > 0.118. When features[43] and
                                    // features[86] are both 0, the result is 0.0. A features[86]
                                    // of 1 lets features[18] at 4.5 decide.
                                    if (features[43] <= 0.5) {  // NODE
                                        if (features[86] <= 0.5) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            // features[18] is already at most 5.5 on this path.
                                            // Values of 4 or less depend on features[78], while 5
                                            // returns 0.0.
                                            if (features[18] <= 4.5) {  // NODE
                                                if (features[78] <= 3.5) {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                } else {  // NODE
                                                    return 0.9651162790697675;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[43] is above 0.5. features[22] at 0.75
                                        // picks features[24] or features[82] as the next test.
                                        if (features[22] <= 0.75) {  // NODE
                                            if (features[24] <= 0.2613636404275894) {  // NODE
                                                // With features[47] cut at -1152.5, a value of -1153
                                                // returns 0.7375 and -1152 returns
                                                // 0.47523427041499333.
                                                if (features[47] <= -1152.5) {  // NODE
                                                    return 0.7375;  // LEAF
                                                } else {  // NODE
                                                    return 0.47523427041499333;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.00021006893075536937) {  // NODE
                                                    return 0.1568627450980392;  // LEAF
                                                } else {  // NODE
                                                    return 0.8461538461538461;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // features[82] is cut at 9992.0, and features[26] is
                                            // then cut at 0.8666666746139526 on the left and
                                            // 0.7083333432674408 on the right. So a features[26]
                                            // of 0.8 gives 0.9824561403508771 when features[82] is
                                            // 9992, but 0.0 when it is 9993.
                                            if (features[82] <= 9992.0) {  // NODE
                                                if (features[26] <= 0.8666666746139526) {  // NODE
                                                    return 0.9824561403508771;  // LEAF
                                                } else {  // NODE
                                                    return 0.7333333333333333;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[26] <= 0.7083333432674408) {  // NODE
                                                    return 0.75;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[51] > 4.5. With features[47] cut at -526.0, values
                                // of -526 and below go to features[18] at 0.5. Values of -525 and
                                // up go to features[57].
                                if (features[47] <= -526.0) {  // NODE
                                    // features[18] is cut at 0.5 under an existing bound of 5.5.
                                    // So 0 and below go to features[43], and 1 to 5 go to
                                    // features[26].
                                    if (features[18] <= 0.5) {  // NODE
                                        if (features[43] <= 0.5) {  // NODE
                                            // A features[82] of 4978 or less returns 1.0. Above
                                            // it, features[75] at 1.5 gives 0.0 or
                                            // 0.9285714285714286.
                                            if (features[82] <= 4978.0) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[75] <= 1.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.9285714285714286;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[38] above 0.012887164484709501 returns
                                            // 1.0. Below it, features[75] at 2.5 gives 1.0 or
                                            // 0.6415584415584416.
                                            if (features[38] <= 0.012887164484709501) {  // NODE
                                                if (features[75] <= 2.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.6415584415584416;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // features[26] is cut at 0.09545454755425453. Small values
                                        // go to features[16] at 1.5, and larger ones go to
                                        // features[38] at 2.1526800992432982e-05.
                                        if (features[26] <= 0.09545454755425453) {  // NODE
                                            if (features[16] <= 1.5) {  // NODE
                                                // A features[20] of -24 or less returns 0.0, and a
                                                // value above -24 gives 0.9831365935919055.
                                                if (features[20] <= -24.0) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.9831365935919055;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.0008279502362711355) {  // NODE
                                                    return 0.8783783783783784;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[38] <= 2.1526800992432982e-05) {  // NODE
                                                if (features[30] <= 0.75) {  // NODE
                                                    return 0.2222222222222222;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[43] <= 0.5) {  // NODE
                                                    return 0.6;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[47] > -526.0. With features[57] cut at 1.5, a
                                    // value of 1 goes to features[78] at 6.5 and 2 goes to
                                    // features[24] at 0.7083333432674408.
                                    if (features[57] <= 1.5) {  // NODE
                                        if (features[78] <= 6.5) {  // NODE
                                            if (features[13] <= 0.5) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[32] <= 0.3541666567325592) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // A features[24] above 0.7083 returns 0.0. At or below it,
                                        // a features[43] of 1 returns 1.0, and 0 depends on
                                        // features[115].
                                        if (features[24] <= 0.7083333432674408) {  // NODE
                                            if (features[43] <= 0.5) {  // NODE
                                                if (features[115] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                }
                            }
                        } else {  // NODE
                            // Here features[18] > 5.5. A features[96] of 0 goes to features[38] at
                            // 0.0015867464826442301. A value of 1 goes to features[38] at
                            // 0.00035513269540388137.
                            if (features[96] <= 0.5) {  // NODE
                                // features[38] is cut at 0.0015867464826442301. Values below it go
                                // to features[53] at 2.5, and values above it go to features[90].
                                if (features[38] <= 0.0015867464826442301) {  // NODE
                                    // With features[53] cut at 2.5, values of 2 or less go to
                                    // features[75]. Values of 3 and up go to features[34] at
                                    // 0.0016306517645716667.
                                    if (features[53] <= 2.5) {  // NODE
                                        // A features[75] above 3.5 returns 0.0. At or below it,
                                        // features[78] at 3.5 decides between two further tests.
                                        if (features[75] <= 3.5) {  // NODE
                                            if (features[78] <= 3.5) {  // NODE
                                                // features[36] is cut at 0.06731938757002354. Values
                                                // below it give 0.9442970822281167, and values above
                                                // it give 0.0.
                                                if (features[36] <= 0.06731938757002354) {  // NODE
                                                    return 0.9442970822281167;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                // With features[82] cut at 9990.5, a value of 9990
                                                // gives 0.7556022408963585 and 9991 gives
                                                // 0.9146341463414634.
                                                if (features[82] <= 9990.5) {  // NODE
                                                    return 0.7556022408963585;  // LEAF
                                                } else {  // NODE
                                                    return 0.9146341463414634;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        // features[34] is already at most 0.00163571210578084
                                        // here. This cut at 0.0016306517645716667 therefore leaves
                                        // only the thin band (0.0016307, 0.0016357] to return 0.0.
                                        if (features[34] <= 0.0016306517645716667) {  // NODE
                                            // When features[5] is 0, features[6] decides between
                                            // 0.799554565701559 and 0.9079804560260586. When it is
                                            // 1, features[78] at 7.5 decides between
                                            // 0.9839743589743589 and 0.6739130434782609.
                                            if (features[5] <= 0.5) {  // NODE
                                                if (features[6] <= 0.5) {  // NODE
                                                    return 0.799554565701559;  // LEAF
                                                } else {  // NODE
                                                    return 0.9079804560260586;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[78] <= 7.5) {  // NODE
                                                    return 0.9839743589743589;  // LEAF
                                                } else {  // NODE
                                                    return 0.6739130434782609;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[38] > 0.0015867. When features[90] is 1,
                                    // features[38] at 0.016480165999382734 gives 0.0 or 1.0. When
                                    // it is 0, features[14] chooses the next test.
                                    if (features[90] <= 0.5) {  // NODE
                                        if (features[14] <= 0.5) {  // NODE
                                            // features[38] at 0.0058001677971333265 is followed by
                                            // features[18] or features[89]. All four leaves here
                                            // lie between 0.87 and 0.99.
                                            if (features[38] <= 0.0058001677971333265) {  // NODE
                                                if (features[18] <= 100.5) {  // NODE
                                                    return 0.9897610921501706;  // LEAF
                                                } else {  // NODE
                                                    return 0.8758389261744967;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[89] <= 0.5) {  // NODE
                                                    return 0.9801214798453893;  // LEAF
                                                } else {  // NODE
                                                    return 0.9016393442622951;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Here features[14] is above 0.5. A features[38] at or
                                            // below 0.04207514226436615 returns 1.0. Above it, a
                                            // features[61] of 1 or less returns 1.0, and 2 or more
                                            // returns 0.0.
                                            if (features[38] <= 0.04207514226436615) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[61] <= 1.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[38] <= 0.016480165999382734) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[96] > 0.5. A features[38] above
                                // 0.00035513269540388137 returns 1.0. Below it, features[78] is
                                // cut at exactly 5.0, so values of 0 to 5 return 1.0.
                                if (features[38] <= 0.00035513269540388137) {  // NODE
                                    if (features[78] <= 5.0) {  // NODE
                                        return 1.0;  // LEAF
                                    } else {  // NODE
                                        // For features[78] of 6 or more, a features[34] above
                                        // 0.0010135463089682162 gives 1.0. At or below it, a
                                        // features[14] of 0 gives 0.0 and 1 gives 0.5.
                                        if (features[34] <= 0.0010135463089682162) {  // NODE
                                            if (features[14] <= 0.5) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 0.5;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    return 1.0;  // LEAF
                                }
                            }
                        }
                    }
                } else {  // NODE
                    // Here features[34] > 0.00163571210578084 and features[59] > 0.7083. With
                    // features[18] cut at 5.5, values of 5 and below go to features[78] at 5.5.
                    // Values of 6 and up go to features[71] at 1.5.
                    if (features[18] <= 5.5) {  // NODE
                        // With features[78] cut at 5.5, values of 0 to 5 go to features[47] at
                        // -1152.5. Values of 6 and up go to features[47] at -526.0.
                        if (features[78] <= 5.5) {  // NODE
                            // A features[47] of -1153 or less goes to features[89]. Values of
                            // -1152 and above go to features[18] at 4.5.
                            if (features[47] <= -1152.5) {  // NODE
                                if (features[89] <= 0.5) {  // NODE
                                    // With features[82] cut at 9998.5, a value of 9998 goes to
                                    // features[16]. A value of 9999 is settled by features[18] at
                                    // 2.0: 0.0 for 2 and below, 1.0 above.
                                    if (features[82] <= 9998.5) {  // NODE
                                        // When features[16] is 0, a features[57] above 2.0 returns
                                        // 0.0, and otherwise features[29] picks 0.9375 or 1.0. For
                                        // features[16] of 1 or more, features[34] at
                                        // 0.23236951977014542 decides, followed by features[36].
                                        if (features[16] <= 0.5) {  // NODE
                                            if (features[57] <= 2.0) {  // NODE
                                                if (features[29] <= 0.5) {  // NODE
                                                    return 0.9375;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[34] <= 0.23236951977014542) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[36] <= 0.0013138138456270099) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[18] <= 2.0) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[89] is above 0.5. A features[49] above 3.5
                                    // returns 1.0. At or below it, a features[86] of 0 gives 1.0
                                    // and 1 gives 0.0.
                                    if (features[49] <= 3.5) {  // NODE
                                        if (features[86] <= 0.5) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                }
                            } else {  // NODE
                                // Here features[47] > -1152.5. features[18] is already at most
                                // 5.5, so this cut at 4.5 separates 5 from 4 and below.
                                if (features[18] <= 4.5) {  // NODE
                                    // With features[47] cut at -526.0, values of -526 and below go
                                    // to features[36] at 0.025155626237392426. Values of -525 and
                                    // above go to features[34] at 0.18488161265850067.
                                    if (features[47] <= -526.0) {  // NODE
                                        if (features[36] <= 0.025155626237392426) {  // NODE
                                            // When features[14] is 0, features[75] at 3.5 gives
                                            // 1.0 or 0.9649122807017544. When it is 1,
                                            // features[47] at -1102.5 gives 0.0 or 1.0.
                                            if (features[14] <= 0.5) {  // NODE
                                                if (features[75] <= 3.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.9649122807017544;  // LEAF
                                                }
                                            } else {  // NODE
                                                // features[47] lies in (-1152.5, -526.0] here. This
                                                // cut at -1102.5 gives 0.0 for the band -1152 to
                                                // -1103, and 1.0 for -1102 to -526.
                                                if (features[47] <= -1102.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Here features[36] is above 0.025155626237392426. A
                                            // second cut at 0.06689539179205894 returns 1.0 above
                                            // it. Below it, features[34] at 0.012332183076068759
                                            // gives 1.0 or 0.0.
                                            if (features[36] <= 0.06689539179205894) {  // NODE
                                                if (features[34] <= 0.012332183076068759) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[47] > -526.0, and features[34] is cut at
                                        // 0.18488161265850067. The right side cuts features[30] at
                                        // 0.2 and 0.45. So 0.2 or less gives 1.0, (0.2, 0.45]
                                        // gives 0.0, and higher values give 1.0.
                                        if (features[34] <= 0.18488161265850067) {  // NODE
                                            if (features[24] <= 0.1666666716337204) {  // NODE
                                                if (features[36] <= 0.006496711750514805) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[30] <= 0.20000000298023224) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[30] <= 0.45000000298023224) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[18] lies in (4.5, 5.5]. features[30] at
                                    // 0.2666666731238365 picks either features[78] at 4.0 or
                                    // features[36] at 0.0010243532597087324.
                                    if (features[30] <= 0.2666666731238365) {  // NODE
                                        if (features[78] <= 4.0) {  // NODE
                                            // features[34] is cut at 0.008929027244448662 and
                                            // 0.0070816457737237215 on the left, and at
                                            // 0.22402197867631912 on the right. From low to high,
                                            // the results are 0.8888888888888888,
                                            // 0.14285714285714285, 1.0 and 0.9166666666666666.
                                            if (features[34] <= 0.008929027244448662) {  // NODE
                                                if (features[34] <= 0.0070816457737237215) {  // NODE
                                                    return 0.8888888888888888;  // LEAF
                                                } else {  // NODE
                                                    return 0.14285714285714285;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.22402197867631912) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.9166666666666666;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // features[36] is cut at 0.00039475415542256087 and
                                            // 0.00023719954333500937. The lowest band gives 1.0
                                            // and the middle band 0.26666666666666666. Higher
                                            // values depend on features[82] at 9892.0.
                                            if (features[36] <= 0.00039475415542256087) {  // NODE
                                                if (features[36] <= 0.00023719954333500937) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.26666666666666666;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[82] <= 9892.0) {  // NODE
                                                    return 0.6770334928229665;  // LEAF
                                                } else {  // NODE
                                                    return 0.8991596638655462;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[30] > 0.2667. features[36] at
                                        // 0.0010243532597087324 picks either features[82] at
                                        // 9979.0 or features[38] at 0.09165310487151146.
                                        if (features[36] <= 0.0010243532597087324) {  // NODE
                                            if (features[82] <= 9979.0) {  // NODE
                                                if (features[38] <= 0.2594340145587921) {  // NODE
                                                    return 0.2824427480916031;  // LEAF
                                                } else {  // NODE
                                                    return 0.8181818181818182;  // LEAF
                                                }
                                            } else {  // NODE
                                                // A features[32] above 0.4749999940395355 returns
                                                // 0.0, and otherwise the result is 1.0.
                                                if (features[32] <= 0.4749999940395355) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[38] <= 0.09165310487151146) {  // NODE
                                                if (features[32] <= 0.22500000149011612) {  // NODE
                                                    return 0.6;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                // features[36] is already above 0.00102435 here. The
                                                // band (0.00102435, 0.0012175037991255522] returns
                                                // 0.2222222222222222, and higher values return
                                                // 0.9285714285714286.
                                                if (features[36] <= 0.0012175037991255522) {  // NODE
                                                    return 0.2222222222222222;  // LEAF
                                                } else {  // NODE
                                                    return 0.9285714285714286;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {  // NODE
                            // Here features[78] > 5.5 and features[18] <= 5.5. A features[47]
                            // above -526.0 is settled by features[34] at 0.11193082295358181
                            // alone, giving 0.0 or 1.0.
                            if (features[47] <= -526.0) {  // NODE
                                // A features[36] above 0.7952816784381866 is settled by
                                // features[78] at 7.5. A features[78] of 6 or 7 gives 1.0, and 8
                                // and up gives 0.0.
                                if (features[36] <= 0.7952816784381866) {  // NODE
                                    // A features[18] of -2 or less goes to features[24] at
                                    // 0.6666666716337204. Values above -2, up to 5.5 on this path,
                                    // go to features[98].
                                    if (features[18] <= -2.0) {  // NODE
                                        if (features[24] <= 0.6666666716337204) {  // NODE
                                            // features[38] is cut at 0.03617689944803715 and
                                            // 0.05099315196275711. Only the band between the two
                                            // cuts returns 0.0.
                                            if (features[38] <= 0.03617689944803715) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[38] <= 0.05099315196275711) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[28] <= 0.25) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // When features[98] is 0, features[49] at 1.5 is tested.
                                        // When it is 1, features[36] at 0.0029459667421178892
                                        // gives 1.0 or 0.0.
                                        if (features[98] <= 0.5) {  // NODE
                                            if (features[49] <= 1.5) {  // NODE
                                                if (features[34] <= 0.00630585802718997) {  // NODE
                                                    return 0.2;  // LEAF
                                                } else {  // NODE
                                                    return 0.984375;  // LEAF
                                                }
                                            } else {  // NODE
                                                // features[36] is cut at 3.963850758736953e-05. A
                                                // value of 0.00001 gives 0.9090909090909091, and
                                                // 0.001 gives 0.9983948635634029.
                                                if (features[36] <= 3.963850758736953e-05) {  // NODE
                                                    return 0.9090909090909091;  // LEAF
                                                } else {  // NODE
                                                    return 0.9983948635634029;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[36] <= 0.0029459667421178892) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[78] <= 7.5) {  // NODE
                                        return 1.0;  // LEAF
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                }
                            } else {  // NODE
                                if (features[34] <= 0.11193082295358181) {  // NODE
                                    return 0.0;  // LEAF
                                } else {  // NODE
                                    return 1.0;  // LEAF
                                }
                            }
                        }
                    } else {  // NODE
                        // Here features[18] > 5.5, features[34] > 0.0016357 and features[59] >
                        // 0.7083. In this part of the tree features[71] is cut at 1.5 rather than
                        // 1.0, so a value of 1.5 goes left.
                        if (features[71] <= 1.5) {  // NODE
                            // With features[53] cut at 1.5, values of 0 or 1 go to features[34] at
                            // 0.027316119521856308. Values of 2 and up go to features[47] at
                            // -1052.5.
                            if (features[53] <= 1.5) {  // NODE
                                // features[34] is cut at 0.027316119521856308. Small values go to
                                // features[38] at 0.00485769403167069, and larger ones to
                                // features[82] at 9998.5.
                                if (features[34] <= 0.027316119521856308) {  // NODE
                                    if (features[38] <= 0.00485769403167069) {  // NODE
                                        // features[26] is cut at 0.04629629664123058. Small values
                                        // go to features[34] at 0.02574399020522833, just under
                                        // this branch's upper bound of 0.02732. Larger values go
                                        // to features[18] at 100.0.
                                        if (features[26] <= 0.04629629664123058) {  // NODE
                                            if (features[34] <= 0.02574399020522833) {  // NODE
                                                if (features[89] <= 0.5) {  // NODE
                                                    return 0.8509316770186336;  // LEAF
                                                } else {  // NODE
                                                    return 0.2857142857142857;  // LEAF
                                                }
                                            } else {  // NODE
                                                // For features[34] in (0.02574, 0.02732],
                                                // features[38] at 0.0012378304927551653 gives 0.0 or
                                                // 1.0.
                                                if (features[38] <= 0.0012378304927551653) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // With features[18] cut at 100.0, values of 100 and
                                            // below are settled by features[24] at
                                            // 0.2083333358168602. Values of 101 and up are settled
                                            // by features[82] at 4997.5.
                                            if (features[18] <= 100.0) {  // NODE
                                                if (features[24] <= 0.2083333358168602) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.06666666666666667;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[82] <= 4997.5) {  // NODE
                                                    return 0.875;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[38] > 0.00485769403167069. When
                                        // features[41] is 0, features[82] at 9963.0 decides. When
                                        // it is 1, a features[32] above 0.4166666716337204 returns
                                        // 0.0.
                                        if (features[41] <= 0.5) {  // NODE
                                            if (features[82] <= 9963.0) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[32] <= 0.4166666716337204) {  // NODE
                                                if (features[43] <= 0.5) {  // NODE
                                                    return 0.7906976744186046;  // LEAF
                                                } else {  // NODE
                                                    return 0.9416058394160584;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[34] > 0.0273. With features[82] cut at 9998.5,
                                    // a value of 9998 goes to features[32] at 0.225 and 9999 goes
                                    // to features[18] at 100.5.
                                    if (features[82] <= 9998.5) {  // NODE
                                        // features[32] at 0.22500000149011612 leads either to
                                        // features[18] at 100.5 or to features[34] at
                                        // 0.7832018136978149. All four leaves on the left side
                                        // exceed 0.68.
                                        if (features[32] <= 0.22500000149011612) {  // NODE
                                            if (features[18] <= 100.5) {  // NODE
                                                if (features[38] <= 0.7890248000621796) {  // NODE
                                                    return 0.9515570934256056;  // LEAF
                                                } else {  // NODE
                                                    return 0.6842105263157895;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.030357991345226765) {  // NODE
                                                    return 0.9375;  // LEAF
                                                } else {  // NODE
                                                    return 0.9885550786838341;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[34] above 0.7832018136978149 returns 0.0.
                                            // At or below it, a features[93] of 0 gives
                                            // 0.9148936170212766 and 1 gives 0.3333333333333333.
                                            if (features[34] <= 0.7832018136978149) {  // NODE
                                                if (features[93] <= 0.5) {  // NODE
                                                    return 0.9148936170212766;  // LEAF
                                                } else {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // With features[18] cut at 100.5, values of 100 or below
                                        // depend on features[39]. Values of 101 or more depend on
                                        // features[38] at 0.0001136704559030477.
                                        if (features[18] <= 100.5) {  // NODE
                                            if (features[39] <= 0.5) {  // NODE
                                                if (features[38] <= 0.6860162019729614) {  // NODE
                                                    return 0.8837209302325582;  // LEAF
                                                } else {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.08608059026300907) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.2;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // On the left, features[38] is cut at
                                            // 0.0001136704559030477 and 1.7894210827762436e-05.
                                            // The lowest band gives 0.9 and the next
                                            // 0.3333333333333333. Above 0.000114, features[34] at
                                            // 0.8084222078323364 gives 0.9722222222222222 or
                                            // 0.6666666666666666.
                                            if (features[38] <= 0.0001136704559030477) {  // NODE
                                                if (features[38] <= 1.7894210827762436e-05) {  // NODE
                                                    return 0.9;  // LEAF
                                                } else {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.8084222078323364) {  // NODE
                                                    return 0.9722222222222222;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[53] > 1.5. With features[47] cut at -1052.5,
                                // values of -1053 and below go to features[36] at
                                // 8.038617670536041e-05. Values of -1052 and above go to
                                // features[30] at 0.75.
                                if (features[47] <= -1052.5) {  // NODE
                                    if (features[36] <= 8.038617670536041e-05) {  // NODE
                                        // features[34] already exceeds 0.0016357 here. This cut at
                                        // 0.00278708862606436 isolates the band (0.0016357,
                                        // 0.0027871], which is settled by features[78] at 4.5.
                                        if (features[34] <= 0.00278708862606436) {  // NODE
                                            if (features[78] <= 4.5) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            // A features[102] of 1 returns 0.0. For 0,
                                            // features[82] at 9945.5 gives 1.0 or
                                            // 0.9285714285714286.
                                            if (features[102] <= 0.5) {  // NODE
                                                if (features[82] <= 9945.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.9285714285714286;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // With features[75] cut at 2.5, values of 2 or less go to
                                        // features[16] at 98.5. Values of 3 or more go to
                                        // features[82] at 9998.5, and every leaf under that second
                                        // branch is above 0.75.
                                        if (features[75] <= 2.5) {  // NODE
                                            if (features[16] <= 98.5) {  // NODE
                                                // A features[14] of 0 gives 0.972, and 1 gives 0.7.
                                                if (features[14] <= 0.5) {  // NODE
                                                    return 0.972;  // LEAF
                                                } else {  // NODE
                                                    return 0.7;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.7236870229244232) {  // NODE
                                                    return 0.875;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[82] <= 9998.5) {  // NODE
                                                if (features[36] <= 0.0012818886316381395) {  // NODE
                                                    return 0.9974763406940063;  // LEAF
                                                } else {  // NODE
                                                    return 0.9824;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.21178331226110458) {  // NODE
                                                    return 0.976;  // LEAF
                                                } else {  // NODE
                                                    return 0.7586206896551724;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[47] > -1052.5. A features[30] above 0.75 is
                                    // settled by features[63] at 6.5: 0.0 for 6 and below, 1.0
                                    // above.
                                    if (features[30] <= 0.75) {  // NODE
                                        // A features[78] above 11.0 returns 0.0. At or below it, a
                                        // features[36] above 0.4515863060951233 returns 0.0.
                                        // Otherwise features[89] gives 1.0 or 0.6666666666666666.
                                        if (features[78] <= 11.0) {  // NODE
                                            if (features[36] <= 0.4515863060951233) {  // NODE
                                                if (features[89] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        if (features[63] <= 6.5) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                }
                            }
                        } else {  // NODE
                            // Here features[71] > 1.5. A features[103] of 1 is settled by
                            // features[34] at 0.16613327711820602 alone. A value of 0 goes to
                            // features[38] at 0.2804149389266968.
                            if (features[103] <= 0.5) {  // NODE
                                // features[38] is cut at 0.2804149389266968. Values below it go to
                                // features[20] at 42.5, and values above it go to features[59] at
                                // 0.9000000059604645.
                                if (features[38] <= 0.2804149389266968) {  // NODE
                                    if (features[20] <= 42.5) {  // NODE
                                        // features[38] is cut at 0.27329449355602264, just under
                                        // the enclosing 0.2804 bound. The thin band (0.2733,
                                        // 0.2804] is decided by features[36] at
                                        // 0.019318063743412495.
                                        if (features[38] <= 0.27329449355602264) {  // NODE
                                            // With features[63] cut at 1.5, values of 0 or 1 are
                                            // decided by features[16] at 97.5, giving
                                            // 0.8751608751608752 or 0.6883116883116883. Values of
                                            // 2 and up are decided by features[99], giving
                                            // 0.9267042542286007 or 0.0.
                                            if (features[63] <= 1.5) {  // NODE
                                                if (features[16] <= 97.5) {  // NODE
                                                    return 0.8751608751608752;  // LEAF
                                                } else {  // NODE
                                                    return 0.6883116883116883;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[99] <= 0.5) {  // NODE
                                                    return 0.9267042542286007;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[36] <= 0.019318063743412495) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // Here features[20] > 42.5. features[34] at
                                        // 0.05762387998402119 picks either features[86] or
                                        // features[47] at -526.0.
                                        if (features[34] <= 0.05762387998402119) {  // NODE
                                            if (features[86] <= 0.5) {  // NODE
                                                if (features[63] <= 2.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                // features[20] is already above 42.5 here. This cut
                                                // at 60.5 gives 0.5402298850574713 for 43 to 60, and
                                                // 0.8043478260869565 for 61 and up.
                                                if (features[20] <= 60.5) {  // NODE
                                                    return 0.5402298850574713;  // LEAF
                                                } else {  // NODE
                                                    return 0.8043478260869565;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[47] above -526.0 returns 0.0. At or below
                                            // it, features[34] at 0.3785003572702408 gives
                                            // 0.8489702517162472 or 0.9782608695652174.
                                            if (features[47] <= -526.0) {  // NODE
                                                if (features[34] <= 0.3785003572702408) {  // NODE
                                                    return 0.8489702517162472;  // LEAF
                                                } else {  // NODE
                                                    return 0.9782608695652174;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[38] > 0.2804, and features[59] already exceeds
                                    // 0.7083. This cut at 0.9000000059604645 returns 0.0 for
                                    // (0.7083, 0.9]. Above 0.9 the walk continues to features[67].
                                    if (features[59] <= 0.9000000059604645) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        // With features[67] cut at 2.0, values of 2 or less lead
                                        // to features[38] at 0.8759810328483582. Values above 2
                                        // lead to features[43].
                                        if (features[67] <= 2.0) {  // NODE
                                            if (features[38] <= 0.8759810328483582) {  // NODE
                                                if (features[32] <= 0.09761904925107956) {  // NODE
                                                    return 0.9911111111111112;  // LEAF
                                                } else {  // NODE
                                                    return 0.9508196721311475;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[43] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[34] <= 0.16613327711820602) {  // NODE
                                    return 0.0;  // LEAF
                                } else {  // NODE
                                    return 1.0;  // LEAF
                                }
                            }
                        }
                    }
                }
            }
        } else {  // NODE
            // Here features[46] > 0.5. features[38] is cut at 0.06615684926509857. A value of 0.05
            // goes to features[46] at 2.5, and 0.07 goes to features[55] at 0.359375.
            if (features[38] <= 0.06615684926509857) {  // NODE
                // features[46] is already above 0.5. This cut at 2.5 sends 1 and 2 left to
                // features[34] at 4.962169623468071e-05. Values of 3 and up go right to
                // features[43].
                if (features[46] <= 2.5) {  // NODE
                    // features[34] is cut at 4.962169623468071e-05. Near-zero values go to
                    // features[42], and others go to features[59] at 0.7249999940395355.
                    if (features[34] <= 4.962169623468071e-05) {  // NODE
                        // A features[42] of 0 goes to features[38] at 1.622078889340628e-05. A
                        // value of 1 goes to features[47] at -1050.5.
                        if (features[42] <= 0.5) {  // NODE
                            // features[38] is cut at 1.622078889340628e-05. Near-zero values go to
                            // features[45], and larger ones go to features[59] at
                            // 0.5833333432674408.
                            if (features[38] <= 1.622078889340628e-05) {  // NODE
                                // A features[45] of 0 leads to features[47] at -1096.5, and 1
                                // leads to features[111].
                                if (features[45] <= 0.5) {  // NODE
                                    // A features[47] of -1097 or less tests features[20] at 3.5.
                                    // Values of -1096 and up test features[24] at
                                    // 0.5131579041481018.
                                    if (features[47] <= -1096.5) {  // NODE
                                        // When features[20] is 3 or less and features[18] is 100
                                        // or less, the result is 0.0. When features[18] is above
                                        // 100, features[76] at 0.21111111342906952 picks 1.0 or
                                        // 0.75.
                                        if (features[20] <= 3.5) {  // NODE
                                            if (features[18] <= 100.0) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[76] <= 0.21111111342906952) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.75;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // For features[20] of 4 and up, a features[91] of 1
                                            // returns 1.0. For 0, features[78] at 8.0 gives
                                            // 0.6129032258064516 for 8 and 0.1509433962264151 for
                                            // 9.
                                            if (features[91] <= 0.5) {  // NODE
                                                if (features[78] <= 8.0) {  // NODE
                                                    return 0.6129032258064516;  // LEAF
                                                } else {  // NODE
                                                    return 0.1509433962264151;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // features[24] is cut at 0.5131579041481018. Below it, a
                                        // features[98] of 1 returns 1.0, and 0 leads to
                                        // features[76]. Above it, a features[75] above 3.5 returns
                                        // 0.0, and otherwise features[24] is tested again at
                                        // 0.6619318127632141.
                                        if (features[24] <= 0.5131579041481018) {  // NODE
                                            if (features[98] <= 0.5) {  // NODE
                                                if (features[76] <= 0.07549857720732689) {  // NODE
                                                    return 0.17391304347826086;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            // features[24] already exceeds 0.5132 here. When
                                            // features[75] is 3 or less, a features[24] of 0.6
                                            // returns 1.0 and 0.7 returns 0.0.
                                            if (features[75] <= 3.5) {  // NODE
                                                if (features[24] <= 0.6619318127632141) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[45] > 0.5. A features[111] of 0 leads to
                                    // features[59] at 0.6458333432674408. A value of 1 leads to
                                    // features[63] at 3.5.
                                    if (features[111] <= 0.5) {  // NODE
                                        // features[59] is cut at 0.6458333432674408. Values below
                                        // it split on features[24] at 0.3827838897705078, and
                                        // values above on features[82] at 9974.5. Six of the eight
                                        // leaves here lie under 0.18.
                                        if (features[59] <= 0.6458333432674408) {  // NODE
                                            if (features[24] <= 0.3827838897705078) {  // NODE
                                                if (features[54] <= 0.5) {  // NODE
                                                    return 0.013284842655766283;  // LEAF
                                                } else {  // NODE
                                                    return 0.1339712918660287;  // LEAF
                                                }
                                            } else {  // NODE
                                                // With features[65] cut at 49.5, a value of 49 gives
                                                // 0.05975143403441682 and 50 gives 1.0.
                                                if (features[65] <= 49.5) {  // NODE
                                                    return 0.05975143403441682;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[82] of 9974 or less depends on
                                            // features[18] at 5.5, giving 0.03436609686609687 or
                                            // 0.12459917544663307. Values of 9975 and up depend on
                                            // features[78] at 7.5, giving 0.5763888888888888 or
                                            // 0.1702127659574468.
                                            if (features[82] <= 9974.5) {  // NODE
                                                if (features[18] <= 5.5) {  // NODE
                                                    return 0.03436609686609687;  // LEAF
                                                } else {  // NODE
                                                    return 0.12459917544663307;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[78] <= 7.5) {  // NODE
                                                    return 0.5763888888888888;  // LEAF
                                                } else {  // NODE
                                                    return 0.1702127659574468;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // features[63] is cut at 3.5. Small values split on
                                        // features[30] at 0.6306818127632141, and larger ones on
                                        // features[100].
                                        if (features[63] <= 3.5) {  // NODE
                                            if (features[30] <= 0.6306818127632141) {  // NODE
                                                // With features[82] cut at 4663.0, a value of 4663
                                                // gives 0.19631901840490798 and 4664 gives
                                                // 0.03636363636363636.
                                                if (features[82] <= 4663.0) {  // NODE
                                                    return 0.19631901840490798;  // LEAF
                                                } else {  // NODE
                                                    return 0.03636363636363636;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[32] <= 0.3782467544078827) {  // NODE
                                                    return 0.14285714285714285;  // LEAF
                                                } else {  // NODE
                                                    return 0.6538461538461539;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[100] of 1 returns 1.0. For 0, features[8]
                                            // gives 0.34615384615384615 or 0.6818181818181818.
                                            if (features[100] <= 0.5) {  // NODE
                                                if (features[8] <= 0.5) {  // NODE
                                                    return 0.34615384615384615;  // LEAF
                                                } else {  // NODE
                                                    return 0.6818181818181818;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                // Here features[38] > 1.62e-05, still with features[34] <=
                                // 4.96e-05. features[59] at 0.5833333432674408 picks features[22]
                                // or features[38] at 0.006611439632251859.
                                if (features[59] <= 0.5833333432674408) {  // NODE
                                    // features[22] is cut at 0.5833333432674408. Values below it
                                    // go to features[2], and values above it go to features[78] at
                                    // 10.5.
                                    if (features[22] <= 0.5833333432674408) {  // NODE
                                        // A features[2] of 0 leads to features[38] at
                                        // 0.03594299405813217, and 1 leads to features[111].
                                        if (features[2] <= 0.5) {  // NODE
                                            if (features[38] <= 0.03594299405813217) {  // NODE
                                                // With features[82] cut at 9998.5, a value of 9998
                                                // gives 0.07310565635005337 and 9999 gives
                                                // 0.6363636363636364.
                                                if (features[82] <= 9998.5) {  // NODE
                                                    return 0.07310565635005337;  // LEAF
                                                } else {  // NODE
                                                    return 0.6363636363636364;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[53] <= 0.5) {  // NODE
                                                    return 0.1111111111111111;  // LEAF
                                                } else {  // NODE
                                                    return 0.5294117647058824;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // When features[111] is 0, features[117] gives
                                            // 0.00258732212160414 or 0.05172413793103448. When it
                                            // is 1, features[46] at 1.5 applies.
                                            if (features[111] <= 0.5) {  // NODE
                                                if (features[117] <= 0.5) {  // NODE
                                                    return 0.00258732212160414;  // LEAF
                                                } else {  // NODE
                                                    return 0.05172413793103448;  // LEAF
                                                }
                                            } else {  // NODE
                                                // features[46] lies in (0.5, 2.5] on this path. So a
                                                // value of 1 returns 0.375, and 2 returns 0.0.
                                                if (features[46] <= 1.5) {  // NODE
                                                    return 0.375;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        // A features[78] of 10 or less is settled by features[76]
                                        // at 0.02864583395421505, giving 1.0 or 0.0. Values of 11
                                        // and up are settled by features[111].
                                        if (features[78] <= 10.5) {  // NODE
                                            if (features[76] <= 0.02864583395421505) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[111] <= 0.5) {  // NODE
                                                if (features[26] <= 0.4166666716337204) {  // NODE
                                                    return 0.8947368421052632;  // LEAF
                                                } else {  // NODE
                                                    return 0.25;  // LEAF
                                                }
                                            } else {  // NODE
                                                // Again features[46] lies in (0.5, 2.5], so a value
                                                // of 1 returns 1.0 and 2 returns 0.0.
                                                if (features[46] <= 1.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    // Here features[59] > 0.5833. features[38] is cut at
                                    // 0.006611439632251859. Small values go to features[82] at
                                    // 9997.5, and larger ones to features[78] at 5.5.
                                    if (features[38] <= 0.006611439632251859) {  // NODE
                                        if (features[82] <= 9997.5) {  // NODE
                                            // When features[105] is 0, features[75] at 2.5 picks
                                            // 0.10277613703484938 or 0.2169657422512235. When it
                                            // is 1, features[76] at 0.10833333618938923 picks 0.0
                                            // or 1.0.
                                            if (features[105] <= 0.5) {  // NODE
                                                if (features[75] <= 2.5) {  // NODE
                                                    return 0.10277613703484938;  // LEAF
                                                } else {  // NODE
                                                    return 0.2169657422512235;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[76] <= 0.10833333618938923) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // Here features[82] is above 9997.5. A features[30]
                                            // above 0.226190485060215 returns 1.0. At or below it,
                                            // a features[25] of 0 returns 1.0 and 1 returns 0.0.
                                            if (features[30] <= 0.226190485060215) {  // NODE
                                                if (features[25] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        // With features[78] cut at 5.5, values of 0 to 5 use
                                        // features[38] at 0.05622137896716595, and values above
                                        // that cut return 1.0. Values of 6 and up use features[76]
                                        // at 0.004193332977592945.
                                        if (features[78] <= 5.5) {  // NODE
                                            if (features[38] <= 0.05622137896716595) {  // NODE
                                                if (features[76] <= 0.002057326026260853) {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                } else {  // NODE
                                                    return 0.1796875;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[76] <= 0.004193332977592945) {  // NODE
                                                if (features[38] <= 0.03410652093589306) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            } else {  // NODE
                                                // With features[18] cut at 101.5, a value of 101
                                                // gives 0.36486486486486486 and 102 gives
                                                // 0.7090909090909091.
                                                if (features[18] <= 101.5) {  // NODE
                                                    return 0.36486486486486486;  // LEAF
                                                } else {  // NODE
                                                    return 0.7090909090909091;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {  // NODE
                            // Here features[42] > 0.5. With features[47] cut at -1050.5, values of
                            // -1051 and below go to features[34] at 2.1447796825668775e-05. Values
                            // of -1050 and above go to features[53].
                            if (features[47] <= -1050.5) {  // NODE
                                // features[34] is already at most 4.96e-05, and this cut at
                                // 2.1447796825668775e-05 splits that range. The upper part is
                                // decided by features[72] and features[36].
                                if (features[34] <= 2.1447796825668775e-05) {  // NODE
                                    // features[38] is cut at 0.00039165804628282785, and again at
                                    // 1.0330427812732523e-05 on the left. This gives three bands
                                    // of features[38], each with its own tests.
                                    if (features[38] <= 0.00039165804628282785) {  // NODE
                                        if (features[38] <= 1.0330427812732523e-05) {  // NODE
                                            // features[47] is already at most -1050.5. This cut at
                                            // -1152.5 splits -1153 and below from -1152 to -1051.
                                            if (features[47] <= -1152.5) {  // NODE
                                                if (features[22] <= 0.2916666716337204) {  // NODE
                                                    return 0.14814814814814814;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[24] <= 0.5514592975378036) {  // NODE
                                                    return 0.6108374384236454;  // LEAF
                                                } else {  // NODE
                                                    return 0.32432432432432434;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            // A features[88] of 1 returns 1.0. For 0, features[18]
                                            // at 4.5 gives 0.7307692307692307 or 0.1875.
                                            if (features[88] <= 0.5) {  // NODE
                                                if (features[18] <= 4.5) {  // NODE
                                                    return 0.7307692307692307;  // LEAF
                                                } else {  // NODE
                                                    return 0.1875;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[18] <= 101.5) {  // NODE
                                            if (features[18] <= -2.0) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[36] <= 2.0158479856036138e-05) {  // NODE
                                                    return 0.13333333333333333;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    if (features[72] <= 0.5) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        if (features[36] <= 3.204519452992827e-05) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[53] <= 0.5) {  // NODE
                                    if (features[82] <= 4912.0) {  // NODE
                                        if (features[110] <= 0.5) {  // NODE
                                            if (features[78] <= 8.5) {  // NODE
                                                if (features[38] <= 0.001318657275987789) {  // NODE
                                                    return 0.9375;  // LEAF
                                                } else {  // NODE
                                                    return 0.4;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[78] <= 17.0) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[38] <= 3.368704710737802e-06) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[93] <= 0.5) {  // NODE
                                            if (features[14] <= 0.5) {  // NODE
                                                if (features[76] <= 0.001804602681659162) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.08163265306122448;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[32] <= 0.0892857164144516) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[76] <= 0.18333333730697632) {  // NODE
                                        if (features[76] <= 0.16025641560554504) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            if (features[82] <= 4994.0) {  // NODE
                                                if (features[19] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                }
                            }
                        }
                    } else {  // NODE
                        if (features[59] <= 0.7249999940395355) {  // NODE
                            if (features[2] <= 0.5) {  // NODE
                                if (features[38] <= 2.5284916773671284e-06) {  // NODE
                                    if (features[22] <= 0.17142857611179352) {  // NODE
                                        if (features[76] <= 0.13809524476528168) {  // NODE
                                            if (features[34] <= 0.42426662147045135) {  // NODE
                                                if (features[38] <= 2.2166458393257926e-06) {  // NODE
                                                    return 0.13220599538816294;  // LEAF
                                                } else {  // NODE
                                                    return 0.5714285714285714;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.0013558796345023438) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.16666666666666666;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[10] <= 0.5) {  // NODE
                                                if (features[6] <= 0.5) {  // NODE
                                                    return 0.5405405405405406;  // LEAF
                                                } else {  // NODE
                                                    return 0.23129251700680273;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[39] <= 0.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.9333333333333333;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[46] <= 1.5) {  // NODE
                                            if (features[78] <= 6.5) {  // NODE
                                                if (features[82] <= 9996.0) {  // NODE
                                                    return 0.9285714285714286;  // LEAF
                                                } else {  // NODE
                                                    return 0.25;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[28] <= 0.5833333432674408) {  // NODE
                                                    return 0.33088235294117646;  // LEAF
                                                } else {  // NODE
                                                    return 0.618421052631579;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[22] <= 0.22500000149011612) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[76] <= 0.003842491074465215) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.1437125748502994;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[24] <= 0.7434210479259491) {  // NODE
                                        if (features[43] <= 0.5) {  // NODE
                                            if (features[34] <= 0.000276053644483909) {  // NODE
                                                if (features[45] <= 0.5) {  // NODE
                                                    return 0.6097560975609756;  // LEAF
                                                } else {  // NODE
                                                    return 0.2;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[7] <= 0.5) {  // NODE
                                                    return 0.1278538812785388;  // LEAF
                                                } else {  // NODE
                                                    return 0.4117647058823529;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[34] <= 0.06711358204483986) {  // NODE
                                                if (features[16] <= 47.5) {  // NODE
                                                    return 0.08718572587185726;  // LEAF
                                                } else {  // NODE
                                                    return 0.028950542822677925;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.06750289350748062) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.2;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[30] <= 0.8660714328289032) {  // NODE
                                            if (features[36] <= 8.497792077832855e-05) {  // NODE
                                                if (features[76] <= 0.06118881329894066) {  // NODE
                                                    return 0.3;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.00165104417828843) {  // NODE
                                                    return 0.01098901098901099;  // LEAF
                                                } else {  // NODE
                                                    return 0.2288135593220339;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[76] <= 0.1026315800845623) {  // NODE
                                                if (features[38] <= 3.06111460304237e-05) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.2153846153846154;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[32] <= 0.8055555522441864) {  // NODE
                                                    return 0.9375;  // LEAF
                                                } else {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[34] <= 0.4616761803627014) {  // NODE
                                    if (features[32] <= 0.6165158450603485) {  // NODE
                                        if (features[55] <= 0.1458333358168602) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            if (features[102] <= 0.5) {  // NODE
                                                if (features[78] <= 4.5) {  // NODE
                                                    return 0.5;  // LEAF
                                                } else {  // NODE
                                                    return 0.008210180623973728;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[32] <= 0.6282894611358643) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            if (features[82] <= 9998.5) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[26] <= 0.20000000298023224) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[6] <= 0.5) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                }
                            }
                        } else {  // NODE
                            if (features[34] <= 0.0015343326958827674) {  // NODE
                                if (features[38] <= 0.0035629329504445195) {  // NODE
                                    if (features[38] <= 1.1230775953663397e-06) {  // NODE
                                        if (features[16] <= 49.0) {  // NODE
                                            if (features[32] <= 0.20714285969734192) {  // NODE
                                                if (features[76] <= 0.5833333432674408) {  // NODE
                                                    return 0.30985915492957744;  // LEAF
                                                } else {  // NODE
                                                    return 0.9;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[78] <= 10.0) {  // NODE
                                                    return 0.7469879518072289;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[78] <= 2.5) {  // NODE
                                                if (features[43] <= 0.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[100] <= 0.5) {  // NODE
                                                    return 0.037037037037037035;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[63] <= 1.5) {  // NODE
                                            if (features[18] <= 5.5) {  // NODE
                                                if (features[32] <= 0.75) {  // NODE
                                                    return 0.035175879396984924;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.031070305965840816) {  // NODE
                                                    return 0.12947189097103917;  // LEAF
                                                } else {  // NODE
                                                    return 0.6363636363636364;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[38] <= 0.000402124656829983) {  // NODE
                                                if (features[47] <= -1077.0) {  // NODE
                                                    return 0.1276595744680851;  // LEAF
                                                } else {  // NODE
                                                    return 0.4807692307692308;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.0011114838416688144) {  // NODE
                                                    return 0.5376344086021505;  // LEAF
                                                } else {  // NODE
                                                    return 0.20652173913043478;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[78] <= 6.5) {  // NODE
                                        if (features[66] <= 0.5) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            if (features[76] <= 0.043560607358813286) {  // NODE
                                                if (features[76] <= 0.0044347860384732485) {  // NODE
                                                    return 0.40816326530612246;  // LEAF
                                                } else {  // NODE
                                                    return 0.09259259259259259;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.0009600999765098095) {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                } else {  // NODE
                                                    return 0.14285714285714285;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[38] <= 0.00816918583586812) {  // NODE
                                            if (features[76] <= 0.09401709586381912) {  // NODE
                                                if (features[38] <= 0.006497315596789122) {  // NODE
                                                    return 0.5;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[88] <= 0.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[18] <= 101.5) {  // NODE
                                                if (features[70] <= 0.5) {  // NODE
                                                    return 0.7;  // LEAF
                                                } else {  // NODE
                                                    return 0.9696969696969697;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[20] <= 849.5) {  // NODE
                                    if (features[78] <= 3.5) {  // NODE
                                        if (features[34] <= 0.012076208367943764) {  // NODE
                                            if (features[26] <= 0.5833333432674408) {  // NODE
                                                if (features[43] <= 0.5) {  // NODE
                                                    return 0.2727272727272727;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[76] <= 0.004486150108277798) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[16] <= 48.5) {  // NODE
                                                    return 0.8571428571428571;  // LEAF
                                                } else {  // NODE
                                                    return 0.05555555555555555;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[34] <= 0.0016713772201910615) {  // NODE
                                            if (features[43] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[91] <= 0.5) {  // NODE
                                                if (features[38] <= 0.039670802652835846) {  // NODE
                                                    return 0.1483375959079284;  // LEAF
                                                } else {  // NODE
                                                    return 0.6153846153846154;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.0003386724565643817) {  // NODE
                                                    return 0.8666666666666667;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[78] <= 5.5) {  // NODE
                                        if (features[34] <= 0.24211813509464264) {  // NODE
                                            if (features[16] <= 98.5) {  // NODE
                                                if (features[76] <= 0.06458333507180214) {  // NODE
                                                    return 0.3790983606557377;  // LEAF
                                                } else {  // NODE
                                                    return 0.5636363636363636;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[25] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.030303030303030304;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[36] <= 0.34716811776161194) {  // NODE
                                                if (features[82] <= 9999.5) {  // NODE
                                                    return 0.8117647058823529;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[76] <= 0.0015832979115657508) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.047619047619047616;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[82] <= 9551.0) {  // NODE
                                            if (features[18] <= 101.5) {  // NODE
                                                if (features[34] <= 0.07464255392551422) {  // NODE
                                                    return 0.5454545454545454;  // LEAF
                                                } else {  // NODE
                                                    return 0.9516129032258065;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[76] <= 0.011717171873897314) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.9081632653061225;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[18] <= 99.5) {  // NODE
                                                if (features[28] <= 0.6666666716337204) {  // NODE
                                                    return 0.6242774566473989;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.008542177500203252) {  // NODE
                                                    return 0.11764705882352941;  // LEAF
                                                } else {  // NODE
                                                    return 0.7777777777777778;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {  // NODE
                    if (features[43] <= 0.5) {  // NODE
                        if (features[115] <= 0.5) {  // NODE
                            if (features[53] <= 0.5) {  // NODE
                                if (features[78] <= 8.5) {  // NODE
                                    if (features[34] <= 0.08424254134297371) {  // NODE
                                        if (features[38] <= 0.05114477872848511) {  // NODE
                                            if (features[89] <= 0.5) {  // NODE
                                                if (features[46] <= 3.5) {  // NODE
                                                    return 0.34545454545454546;  // LEAF
                                                } else {  // NODE
                                                    return 0.141399416909621;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[76] <= 0.6258741319179535) {  // NODE
                                                    return 0.016042780748663103;  // LEAF
                                                } else {  // NODE
                                                    return 0.3;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[46] <= 4.5) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[33] <= 0.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.8;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[82] <= 9766.0) {  // NODE
                                            if (features[76] <= 0.4616071432828903) {  // NODE
                                                if (features[36] <= 0.0008332808210980147) {  // NODE
                                                    return 0.9523809523809523;  // LEAF
                                                } else {  // NODE
                                                    return 0.5;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.04515665303915739) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[95] <= 0.5) {  // NODE
                                                if (features[76] <= 0.5616531074047089) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[76] <= 0.18991265445947647) {  // NODE
                                        if (features[32] <= 0.5976190567016602) {  // NODE
                                            if (features[38] <= 0.042714040726423264) {  // NODE
                                                if (features[38] <= 0.022279898636043072) {  // NODE
                                                    return 0.002197802197802198;  // LEAF
                                                } else {  // NODE
                                                    return 0.05555555555555555;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 6.47565393592231e-05) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[30] <= 0.6515151560306549) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[91] <= 0.5) {  // NODE
                                                    return 0.02631578947368421;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[46] <= 10.5) {  // NODE
                                            if (features[46] <= 9.5) {  // NODE
                                                if (features[76] <= 0.19201228767633438) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.15;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[110] <= 0.5) {  // NODE
                                                    return 0.875;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[26] <= 0.5192307829856873) {  // NODE
                                                if (features[18] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.029315960912052116;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[78] <= 40.5) {  // NODE
                                    if (features[47] <= -0.5) {  // NODE
                                        if (features[59] <= 0.22500000149011612) {  // NODE
                                            if (features[35] <= 0.5) {  // NODE
                                                if (features[36] <= 0.15480616688728333) {  // NODE
                                                    return 0.00038095238095238096;  // LEAF
                                                } else {  // NODE
                                                    return 0.03571428571428571;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.028297381475567818) {  // NODE
                                                    return 0.009198423127463863;  // LEAF
                                                } else {  // NODE
                                                    return 0.25;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[112] <= 0.5) {  // NODE
                                                if (features[92] <= 0.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.15;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[20] <= 1.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[82] <= 9999.5) {  // NODE
                                            if (features[67] <= 1.5) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[46] <= 17.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    if (features[46] <= 20.0) {  // NODE
                                        return 1.0;  // LEAF
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                }
                            }
                        } else {  // NODE
                            if (features[68] <= 0.5) {  // NODE
                                if (features[24] <= 0.696153849363327) {  // NODE
                                    if (features[89] <= 0.5) {  // NODE
                                        if (features[38] <= 5.491789670486469e-05) {  // NODE
                                            if (features[76] <= 0.15885604172945023) {  // NODE
                                                if (features[36] <= 0.00016045506345108151) {  // NODE
                                                    return 0.5142857142857142;  // LEAF
                                                } else {  // NODE
                                                    return 0.23214285714285715;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 4.420897312229499e-05) {  // NODE
                                                    return 0.18439716312056736;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[59] <= 0.45000000298023224) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[26] <= 0.03229166753590107) {  // NODE
                                                    return 0.30612244897959184;  // LEAF
                                                } else {  // NODE
                                                    return 0.022727272727272728;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[86] <= 0.5) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            if (features[38] <= 1.8120177003311255e-07) {  // NODE
                                                if (features[26] <= 0.13247863575816154) {  // NODE
                                                    return 0.08;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[78] <= 7.5) {  // NODE
                                        if (features[82] <= 9996.5) {  // NODE
                                            if (features[36] <= 0.0019047112436965108) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[46] <= 6.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        if (features[20] <= 586.0) {  // NODE
                                            if (features[45] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[94] <= 0.5) {  // NODE
                                                if (features[76] <= 0.2971428632736206) {  // NODE
                                                    return 0.7916666666666666;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[38] <= 0.012203676626086235) {  // NODE
                                    if (features[55] <= 0.75) {  // NODE
                                        if (features[14] <= 0.5) {  // NODE
                                            if (features[76] <= 0.09354166686534882) {  // NODE
                                                if (features[46] <= 5.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.75;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[46] <= 9.0) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[51] <= 2.5) {  // NODE
                                            if (features[76] <= 0.02062074840068817) {  // NODE
                                                if (features[32] <= 0.2321428582072258) {  // NODE
                                                    return 0.8181818181818182;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[32] <= 0.1547619104385376) {  // NODE
                                                    return 0.4107142857142857;  // LEAF
                                                } else {  // NODE
                                                    return 0.189873417721519;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[36] <= 0.3230777382850647) {  // NODE
                                                if (features[46] <= 14.0) {  // NODE
                                                    return 0.7802197802197802;  // LEAF
                                                } else {  // NODE
                                                    return 0.43902439024390244;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[76] <= 0.008502753917127848) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        if (features[26] <= 0.26250000298023224) {  // NODE
                                            if (features[76] <= 0.027424120344221592) {  // NODE
                                                if (features[32] <= 0.1547619104385376) {  // NODE
                                                    return 0.25;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                }
                            }
                        }
                    } else {  // NODE
                        if (features[34] <= 0.4093438535928726) {  // NODE
                            if (features[24] <= 0.8441295623779297) {  // NODE
                                if (features[34] <= 0.0002687088999664411) {  // NODE
                                    if (features[38] <= 0.0018487589550204575) {  // NODE
                                        if (features[46] <= 14.5) {  // NODE
                                            if (features[111] <= 0.5) {  // NODE
                                                if (features[18] <= 6.5) {  // NODE
                                                    return 0.0034343416711759673;  // LEAF
                                                } else {  // NODE
                                                    return 0.013740112994350283;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[24] <= 0.3798076957464218) {  // NODE
                                                    return 0.03701626472237801;  // LEAF
                                                } else {  // NODE
                                                    return 0.22613065326633167;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[82] <= 9995.5) {  // NODE
                                                if (features[36] <= 0.10576636344194412) {  // NODE
                                                    return 0.00024412593929896406;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[59] <= 0.4166666716337204) {  // NODE
                                                    return 0.011033099297893681;  // LEAF
                                                } else {  // NODE
                                                    return 0.5396825396825397;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[55] <= 0.8333333432674408) {  // NODE
                                            if (features[36] <= 0.025133155286312103) {  // NODE
                                                if (features[46] <= 5.5) {  // NODE
                                                    return 0.059244126659857;  // LEAF
                                                } else {  // NODE
                                                    return 0.013904185022026432;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[72] <= 0.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[75] <= 3.5) {  // NODE
                                                if (features[38] <= 0.03860528767108917) {  // NODE
                                                    return 0.15655577299412915;  // LEAF
                                                } else {  // NODE
                                                    return 0.6333333333333333;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[76] <= 0.1512148343026638) {  // NODE
                                                    return 0.96;  // LEAF
                                                } else {  // NODE
                                                    return 0.25;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[59] <= 0.5833333432674408) {  // NODE
                                        if (features[34] <= 0.05465676262974739) {  // NODE
                                            if (features[2] <= 0.5) {  // NODE
                                                if (features[46] <= 17.5) {  // NODE
                                                    return 0.034516523867809054;  // LEAF
                                                } else {  // NODE
                                                    return 0.00848269257080312;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[26] <= 0.2958333343267441) {  // NODE
                                                    return 0.0004920452681646711;  // LEAF
                                                } else {  // NODE
                                                    return 0.013888888888888888;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[71] <= 1.0) {  // NODE
                                                if (features[18] <= 100.5) {  // NODE
                                                    return 0.04296875;  // LEAF
                                                } else {  // NODE
                                                    return 0.225;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[24] <= 0.5192307829856873) {  // NODE
                                                    return 0.03470715835140998;  // LEAF
                                                } else {  // NODE
                                                    return 0.3870967741935484;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[68] <= 0.5) {  // NODE
                                            if (features[34] <= 0.028289460577070713) {  // NODE
                                                if (features[80] <= 1.5) {  // NODE
                                                    return 0.07243460764587525;  // LEAF
                                                } else {  // NODE
                                                    return 0.34210526315789475;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[94] <= 0.5) {  // NODE
                                                    return 0.3157894736842105;  // LEAF
                                                } else {  // NODE
                                                    return 0.9;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[51] <= 1.5) {  // NODE
                                                if (features[34] <= 0.004493213724344969) {  // NODE
                                                    return 0.2109090909090909;  // LEAF
                                                } else {  // NODE
                                                    return 0.40397350993377484;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[78] <= 6.5) {  // NODE
                                                    return 0.6301369863013698;  // LEAF
                                                } else {  // NODE
                                                    return 0.30392156862745096;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[115] <= 0.5) {  // NODE
                                    if (features[53] <= 0.5) {  // NODE
                                        if (features[28] <= 0.5833333432674408) {  // NODE
                                            if (features[18] <= 0.5) {  // NODE
                                                if (features[46] <= 46.5) {  // NODE
                                                    return 0.9090909090909091;  // LEAF
                                                } else {  // NODE
                                                    return 0.05263157894736842;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[44] <= 0.5) {  // NODE
                                                    return 0.03337969401947149;  // LEAF
                                                } else {  // NODE
                                                    return 0.25;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[16] <= 0.5) {  // NODE
                                                if (features[78] <= 8.5) {  // NODE
                                                    return 0.23333333333333334;  // LEAF
                                                } else {  // NODE
                                                    return 0.5348837209302325;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[70] <= 0.5) {  // NODE
                                                    return 0.2222222222222222;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[57] <= 1.75) {  // NODE
                                            if (features[2] <= 0.5) {  // NODE
                                                if (features[22] <= 0.25) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[34] <= 5.393743413151242e-05) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[76] <= 0.7071428596973419) {  // NODE
                                        if (features[28] <= 0.5833333432674408) {  // NODE
                                            if (features[4] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[76] <= 0.005934863351285458) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.15513126491646778;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[32] <= 0.46468253433704376) {  // NODE
                                                if (features[32] <= 0.3205128312110901) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.7391304347826086;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[16] <= 0.5) {  // NODE
                                                    return 0.20863309352517986;  // LEAF
                                                } else {  // NODE
                                                    return 0.6071428571428571;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[16] <= 0.5) {  // NODE
                                            if (features[34] <= 0.03473270544782281) {  // NODE
                                                if (features[32] <= 0.5999999940395355) {  // NODE
                                                    return 0.9047619047619048;  // LEAF
                                                } else {  // NODE
                                                    return 0.25;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                }
                            }
                        } else {  // NODE
                            if (features[94] <= 0.5) {  // NODE
                                if (features[34] <= 0.583862692117691) {  // NODE
                                    if (features[36] <= 0.017224627546966076) {  // NODE
                                        if (features[47] <= -1076.5) {  // NODE
                                            if (features[80] <= 1.5) {  // NODE
                                                if (features[18] <= 100.0) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.75;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[26] <= 0.10555555671453476) {  // NODE
                                                if (features[82] <= 9997.5) {  // NODE
                                                    return 0.15151515151515152;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[88] <= 0.5) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    if (features[51] <= 1.5) {  // NODE
                                        if (features[46] <= 7.5) {  // NODE
                                            if (features[36] <= 0.2815748304128647) {  // NODE
                                                if (features[76] <= 0.014515806455165148) {  // NODE
                                                    return 0.625;  // LEAF
                                                } else {  // NODE
                                                    return 0.1;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        if (features[76] <= 0.048250362277030945) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            if (features[75] <= 1.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[76] <= 0.9625000059604645) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                return 1.0;  // LEAF
                            }
                        }
                    }
                }
            } else {  // NODE
                if (features[55] <= 0.359375) {  // NODE
                    if (features[38] <= 0.4006875306367874) {  // NODE
                        if (features[2] <= 0.5) {  // NODE
                            if (features[34] <= 0.40686437487602234) {  // NODE
                                if (features[26] <= 0.7291666865348816) {  // NODE
                                    if (features[18] <= -2.0) {  // NODE
                                        return 1.0;  // LEAF
                                    } else {  // NODE
                                        if (features[18] <= 101.5) {  // NODE
                                            if (features[46] <= 2.5) {  // NODE
                                                if (features[18] <= 5.5) {  // NODE
                                                    return 0.5555555555555556;  // LEAF
                                                } else {  // NODE
                                                    return 0.20512820512820512;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[107] <= 0.5) {  // NODE
                                                    return 0.09702258726899383;  // LEAF
                                                } else {  // NODE
                                                    return 0.5263157894736842;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[34] <= 0.004113049013540149) {  // NODE
                                                if (features[76] <= 0.32483552396297455) {  // NODE
                                                    return 0.09243697478991597;  // LEAF
                                                } else {  // NODE
                                                    return 0.5714285714285714;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.10718263685703278) {  // NODE
                                                    return 0.23880597014925373;  // LEAF
                                                } else {  // NODE
                                                    return 0.5529411764705883;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    return 1.0;  // LEAF
                                }
                            } else {  // NODE
                                if (features[36] <= 0.02709139697253704) {  // NODE
                                    if (features[20] <= 19.0) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        if (features[38] <= 0.09480050206184387) {  // NODE
                                            if (features[82] <= 9964.5) {  // NODE
                                                if (features[20] <= 50.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.8;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[36] <= 0.0001169476927316282) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[34] <= 0.5000571310520172) {  // NODE
                                                    return 0.75;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    return 0.0;  // LEAF
                                }
                            }
                        } else {  // NODE
                            if (features[32] <= 0.915032684803009) {  // NODE
                                if (features[24] <= 0.40032680332660675) {  // NODE
                                    if (features[80] <= 1.5) {  // NODE
                                        if (features[38] <= 0.3997334688901901) {  // NODE
                                            if (features[38] <= 0.17271583527326584) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[38] <= 0.1729811578989029) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.005434782608695652;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[47] <= -526.0) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[78] <= 5.5) {  // NODE
                                            if (features[38] <= 0.11332990974187851) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    if (features[40] <= 0.5) {  // NODE
                                        if (features[46] <= 1.5) {  // NODE
                                            if (features[82] <= 5000.0) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[78] <= 2.5) {  // NODE
                                                if (features[76] <= 0.5100917518138885) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[24] <= 0.5000000149011612) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[75] <= 1.5) {  // NODE
                                    return 0.0;  // LEAF
                                } else {  // NODE
                                    return 1.0;  // LEAF
                                }
                            }
                        }
                    } else {  // NODE
                        if (features[2] <= 0.5) {  // NODE
                            if (features[78] <= 3.5) {  // NODE
                                if (features[46] <= 18.0) {  // NODE
                                    if (features[46] <= 7.5) {  // NODE
                                        if (features[24] <= 0.1666666716337204) {  // NODE
                                            if (features[74] <= 0.5) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[82] <= 9808.5) {  // NODE
                                                    return 0.875;  // LEAF
                                                } else {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[40] <= 0.5) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[76] <= 0.41450217366218567) {  // NODE
                                            if (features[46] <= 14.5) {  // NODE
                                                if (features[76] <= 0.21494920551776886) {  // NODE
                                                    return 0.5;  // LEAF
                                                } else {  // NODE
                                                    return 0.9791666666666666;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 7.716049731243402e-05) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[34] <= 0.17660899460315704) {  // NODE
                                                if (features[34] <= 0.005369309990783222) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[46] <= 34.5) {  // NODE
                                        if (features[38] <= 0.5769010782241821) {  // NODE
                                            if (features[41] <= 0.5) {  // NODE
                                                if (features[34] <= 0.33455294370651245) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[101] <= 0.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[38] <= 0.517125129699707) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            if (features[46] <= 81.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[38] <= 0.6247031092643738) {  // NODE
                                    if (features[34] <= 0.005788983311504126) {  // NODE
                                        if (features[30] <= 0.5166666805744171) {  // NODE
                                            if (features[26] <= 0.28958334028720856) {  // NODE
                                                if (features[67] <= 1.5) {  // NODE
                                                    return 0.0873015873015873;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        if (features[34] <= 0.5421911180019379) {  // NODE
                                            if (features[34] <= 0.43503229320049286) {  // NODE
                                                if (features[76] <= 0.7249999940395355) {  // NODE
                                                    return 0.5088757396449705;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[82] <= 9920.0) {  // NODE
                                                    return 0.029411764705882353;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    if (features[76] <= 0.017544926144182682) {  // NODE
                                        if (features[18] <= 102.5) {  // NODE
                                            if (features[38] <= 0.6496336460113525) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                if (features[34] <= 3.226847547921352e-05) {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        if (features[78] <= 13.5) {  // NODE
                                            if (features[71] <= 1.0) {  // NODE
                                                if (features[38] <= 0.8010604381561279) {  // NODE
                                                    return 0.5517241379310345;  // LEAF
                                                } else {  // NODE
                                                    return 0.828125;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[24] <= 0.4365079402923584) {  // NODE
                                                    return 0.24074074074074073;  // LEAF
                                                } else {  // NODE
                                                    return 0.8666666666666667;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[76] <= 0.5307692438364029) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            }
                        } else {  // NODE
                            if (features[78] <= 3.5) {  // NODE
                                if (features[46] <= 1.5) {  // NODE
                                    return 1.0;  // LEAF
                                } else {  // NODE
                                    return 0.0;  // LEAF
                                }
                            } else {  // NODE
                                if (features[75] <= 4.5) {  // NODE
                                    if (features[34] <= 0.6626379489898682) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        if (features[78] <= 7.5) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    }
                                } else {  // NODE
                                    if (features[46] <= 18.5) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                }
                            }
                        }
                    }
                } else {  // NODE
                    if (features[71] <= 1.0) {  // NODE
                        if (features[34] <= 0.14872639626264572) {  // NODE
                            if (features[38] <= 0.30517175793647766) {  // NODE
                                if (features[55] <= 0.5833333432674408) {  // NODE
                                    if (features[46] <= 5.0) {  // NODE
                                        if (features[26] <= 0.027056277729570866) {  // NODE
                                            if (features[76] <= 0.38750000298023224) {  // NODE
                                                if (features[34] <= 0.11602947488427162) {  // NODE
                                                    return 0.9393939393939394;  // LEAF
                                                } else {  // NODE
                                                    return 0.45454545454545453;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[89] <= 0.5) {  // NODE
                                                    return 0.0625;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                } else {  // NODE
                                    if (features[36] <= 0.0016309510101564229) {  // NODE
                                        if (features[36] <= 0.0015379211981780827) {  // NODE
                                            if (features[16] <= 0.5) {  // NODE
                                                if (features[33] <= 0.5) {  // NODE
                                                    return 0.49142857142857144;  // LEAF
                                                } else {  // NODE
                                                    return 0.7015503875968992;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[46] <= 11.5) {  // NODE
                                                    return 0.4845360824742268;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[34] <= 0.0879607517272234) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[82] <= 9967.0) {  // NODE
                                            if (features[34] <= 0.1311524137854576) {  // NODE
                                                if (features[76] <= 0.75) {  // NODE
                                                    return 0.9504132231404959;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[38] <= 0.10084308311343193) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[76] <= 0.09191176481544971) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[49] <= 5.5) {  // NODE
                                    if (features[38] <= 0.784281313419342) {  // NODE
                                        if (features[89] <= 0.5) {  // NODE
                                            if (features[34] <= 0.018904377706348896) {  // NODE
                                                if (features[36] <= 0.0003551843547029421) {  // NODE
                                                    return 0.8145161290322581;  // LEAF
                                                } else {  // NODE
                                                    return 0.5584415584415584;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[34] <= 0.1347365826368332) {  // NODE
                                                    return 0.9157894736842105;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[46] <= 25.0) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[18] <= -2.0) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            if (features[76] <= 0.897777795791626) {  // NODE
                                                if (features[82] <= 9997.0) {  // NODE
                                                    return 0.9861111111111112;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[46] <= 3.5) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                }
                            }
                        } else {  // NODE
                            if (features[36] <= 0.706174373626709) {  // NODE
                                if (features[74] <= 0.5) {  // NODE
                                    if (features[82] <= 9821.0) {  // NODE
                                        if (features[76] <= 0.07124999910593033) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            if (features[34] <= 0.34333930909633636) {  // NODE
                                                if (features[34] <= 0.27496300637722015) {  // NODE
                                                    return 0.8571428571428571;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.0014681273605674505) {  // NODE
                                                    return 0.6;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        }
                                    } else {  // NODE
                                        return 0.0;  // LEAF
                                    }
                                } else {  // NODE
                                    if (features[46] <= 2.5) {  // NODE
                                        if (features[76] <= 0.002404193510301411) {  // NODE
                                            if (features[36] <= 0.0005575052055064589) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                if (features[34] <= 0.18981755524873734) {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                } else {  // NODE
                                                    return 0.8571428571428571;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[14] <= 1.5) {  // NODE
                                                if (features[101] <= 0.5) {  // NODE
                                                    return 0.9111747851002865;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[34] <= 0.6673906147480011) {  // NODE
                                            if (features[76] <= 0.8452380895614624) {  // NODE
                                                if (features[30] <= 0.45000000298023224) {  // NODE
                                                    return 0.6355140186915887;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            if (features[36] <= 0.0777699202299118) {  // NODE
                                                return 0.0;  // LEAF
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[36] <= 0.84745192527771) {  // NODE
                                    return 0.0;  // LEAF
                                } else {  // NODE
                                    return 1.0;  // LEAF
                                }
                            }
                        }
                    } else {  // NODE
                        if (features[38] <= 0.29213084280490875) {  // NODE
                            if (features[34] <= 0.30773118138313293) {  // NODE
                                if (features[78] <= 11.5) {  // NODE
                                    if (features[34] <= 0.11663009226322174) {  // NODE
                                        if (features[32] <= 0.4699999988079071) {  // NODE
                                            if (features[36] <= 0.00021031746291555464) {  // NODE
                                                if (features[38] <= 0.07272889465093613) {  // NODE
                                                    return 0.9;  // LEAF
                                                } else {  // NODE
                                                    return 0.2631578947368421;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[110] <= 0.5) {  // NODE
                                                    return 0.9736842105263158;  // LEAF
                                                } else {  // NODE
                                                    return 0.5555555555555556;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            if (features[37] <= 0.5) {  // NODE
                                                if (features[38] <= 0.08344172686338425) {  // NODE
                                                    return 0.5;  // LEAF
                                                } else {  // NODE
                                                    return 0.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                return 1.0;  // LEAF
                                            }
                                        }
                                    } else {  // NODE
                                        if (features[20] <= -65.5) {  // NODE
                                            return 1.0;  // LEAF
                                        } else {  // NODE
                                            if (features[32] <= 0.2321428582072258) {  // NODE
                                                if (features[32] <= 0.1626984141767025) {  // NODE
                                                    return 0.125;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[78] <= 5.5) {  // NODE
                                                    return 1.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.025;  // LEAF
                                                }
                                            }
                                        }
                                    }
                                } else {  // NODE
                                    if (features[34] <= 0.17126303166151047) {  // NODE
                                        if (features[100] <= 0.5) {  // NODE
                                            if (features[93] <= 0.5) {  // NODE
                                                if (features[61] <= 2.5) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.3333333333333333;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.0004926353758492041) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 1.0;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        if (features[36] <= 0.0004011673736386001) {  // NODE
                                            if (features[49] <= 7.5) {  // NODE
                                                return 1.0;  // LEAF
                                            } else {  // NODE
                                                return 0.0;  // LEAF
                                            }
                                        } else {  // NODE
                                            return 0.0;  // LEAF
                                        }
                                    }
                                }
                            } else {  // NODE
                                if (features[115] <= 0.5) {  // NODE
                                    return 0.0;  // LEAF
                                } else {  // NODE
                                    return 1.0;  // LEAF
                                }
                            }
                        } else {  // NODE
                            if (features[18] <= 5.5) {  // NODE
                                if (features[46] <= 11.5) {  // NODE
                                    return 1.0;  // LEAF
                                } else {  // NODE
                                    if (features[78] <= 19.5) {  // NODE
                                        if (features[22] <= 0.75) {  // NODE
                                            return 0.0;  // LEAF
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                }
                            } else {  // NODE
                                if (features[34] <= 7.58774513087701e-05) {  // NODE
                                    if (features[16] <= 49.5) {  // NODE
                                        return 0.0;  // LEAF
                                    } else {  // NODE
                                        return 1.0;  // LEAF
                                    }
                                } else {  // NODE
                                    if (features[100] <= 0.5) {  // NODE
                                        if (features[26] <= 0.2638888955116272) {  // NODE
                                            if (features[47] <= -1146.5) {  // NODE
                                                if (features[47] <= -1171.5) {  // NODE
                                                    return 0.1111111111111111;  // LEAF
                                                } else {  // NODE
                                                    return 0.7058823529411765;  // LEAF
                                                }
                                            } else {  // NODE
                                                if (features[36] <= 0.0765562760643661) {  // NODE
                                                    return 0.0;  // LEAF
                                                } else {  // NODE
                                                    return 0.6666666666666666;  // LEAF
                                                }
                                            }
                                        } else {  // NODE
                                            return 1.0;  // LEAF
                                        }
                                    } else {  // NODE
                                        return 0.0;  // LEAF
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
