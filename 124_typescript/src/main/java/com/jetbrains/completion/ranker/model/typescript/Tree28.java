package com.jetbrains.completion.ranker.model.typescript;

/**
 * One fixed decision tree. It reads a dense feature vector and returns a leaf value, and every
 * leaf constant in this file lies between 0.0 and 1.0. The class holds no state, so concurrent
 * calls need no locking.
 */
public class Tree28 {
    /**
     * The highest index read is features[117], so the array must have at least 118 entries or this
     * throws ArrayIndexOutOfBoundsException. A null array throws NullPointerException at the first
     * read. Every comparison is `<=`, so a value exactly equal to a threshold always takes the
     * first (then) branch. Any comparison with NaN is false, so a NaN feature always falls to the
     * else branch at each test that reads it.
     */
    public static double calcTree(double[] features) {
        // A threshold of 0.5 splits a feature that holds whole numbers: 0 goes left and 1 or more
        // goes right. The same 0.5 test recurs throughout for features 2, 6, 14, 43, 86, 108 and
        // others.
        if (features[46] <= 0.5) {
            // Many thresholds such as 0.7083333432674408 are a float value widened to double, the
            // nearest float to 0.7083333. A double input of exactly 0.7083333 is slightly below it
            // and goes left, so rounding inputs through float before the call can move a value
            // across a split.
            if (features[59] <= 0.7083333432674408) {
                // Very small cut-offs like 7.1e-06 separate zero from any small positive value.
                // Any nonzero value above that size goes right.
                if (features[36] <= 7.099306230884395e-06) {
                    if (features[71] <= 0.5) {
                        if (features[82] <= 6634.0) {
                            if (features[54] <= 0.5) {
                                // Negative thresholds show that features[65] may be below zero.
                                // Here -1 and below go left, and 0 and above go right.
                                if (features[65] <= -0.5) {
                                    // A leaf of 1.0 or 0.0 means every sample that reached it
                                    // agreed. A fractional leaf is a ratio of counts:
                                    // 0.21782178217821782 on the next branch is 22/101.
                                    return 1.0;
                                } else {
                                    if (features[22] <= 0.22500000149011612) {
                                        if (features[38] <= 0.0017931272741407156) {
                                            if (features[86] <= 0.5) {
                                                if (features[65] <= 0.5) {
                                                    return 0.21782178217821782;
                                                } else {
                                                    // 0.9090909090909091 is 10/11.
                                                    return 0.9090909090909091;
                                                }
                                            } else {
                                                if (features[55] <= 0.4833333343267441) {
                                                    return 0.053516819571865444;
                                                } else {
                                                    return 0.1581067472306143;
                                                }
                                            }
                                        } else {
                                            if (features[58] <= 0.5) {
                                                if (features[16] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    // 0.6666666666666666 is 2/3.
                                                    return 0.6666666666666666;
                                                }
                                            } else {
                                                if (features[108] <= 0.5) {
                                                    // 0.45714285714285713 is 16/35.
                                                    return 0.45714285714285713;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        // features[47] is compared against large negative values
                                        // such as -1153.5, -1051.0 and -526.0, so inputs must keep
                                        // the same sign and scale for the splits to mean anything.
                                        if (features[47] <= -1153.5) {
                                            if (features[57] <= 1.25) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 1.468646382818406e-05) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.21688034385442734) {
                                                if (features[43] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    // 0.125 is 1/8.
                                                    return 0.125;
                                                }
                                            } else {
                                                if (features[19] <= 0.5) {
                                                    // 0.7857142857142857 is 11/14.
                                                    return 0.7857142857142857;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // features[78] is split at several counts (3.5, 14.0, 20.0) along
                                // one path. Each further test narrows the interval the earlier
                                // tests already fixed, so the order of these checks cannot be
                                // changed without changing results.
                                if (features[78] <= 3.5) {
                                    if (features[18] <= 6.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    // This test only runs for features[78] > 3.5, so the branch
                                    // covers the interval 3.5 < features[78] <= 14.0.
                                    if (features[78] <= 14.0) {
                                        if (features[47] <= -526.0) {
                                            return 1.0;
                                        } else {
                                            if (features[20] <= 501.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[75] <= 6.5) {
                                            // This test only runs for features[78] > 14.0, so the
                                            // left side covers 14.0 < features[78] <= 20.0.
                                            if (features[78] <= 20.0) {
                                                if (features[75] <= 3.5) {
                                                    // 0.6470588235294118 is 11/17.
                                                    return 0.6470588235294118;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            // This is the side where features[82] > 6634.0, and the subtree below
                            // splits features[82] again at 9909.5 and similar values.
                            if (features[47] <= -1051.0) {
                                if (features[28] <= 0.0833333358168602) {
                                    if (features[65] <= 51.0) {
                                        if (features[38] <= 0.0018841311684809625) {
                                            if (features[86] <= 0.5) {
                                                if (features[18] <= 50.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[82] <= 9909.5) {
                                                    // 0.975 is 39/40.
                                                    return 0.975;
                                                } else {
                                                    // 0.6511627906976745 is 28/43.
                                                    return 0.6511627906976745;
                                                }
                                            }
                                        } else {
                                            if (features[63] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[78] <= 18.5) {
                                                    // 0.9629629629629629 is 26/27.
                                                    return 0.9629629629629629;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[38] <= 0.0004694403032772243) {
                                        if (features[63] <= 4.5) {
                                            if (features[26] <= 0.09117647260427475) {
                                                if (features[89] <= 0.5) {
                                                    return 0.10526315789473684;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.24064327776432037) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[108] <= 0.5) {
                                    if (features[78] <= 3.5) {
                                        if (features[26] <= 0.5833333358168602) {
                                            if (features[82] <= 9661.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[18] <= 102.0) {
                                            if (features[38] <= 0.00845901994034648) {
                                                if (features[82] <= 9994.5) {
                                                    // 0.23134328358208955 is 31/134.
                                                    return 0.23134328358208955;
                                                } else {
                                                    return 0.4909090909090909;
                                                }
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 0.6470588235294118;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.3268817216157913) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 13.5) {
                                        if (features[38] <= 0.33161330223083496) {
                                            if (features[82] <= 9493.5) {
                                                return 1.0;
                                            } else {
                                                if (features[86] <= 0.5) {
                                                    return 0.23809523809523808;
                                                } else {
                                                    return 0.07058823529411765;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 6.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[53] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // This is the branch where features[71] > 0.5, meaning a nonzero value.
                        // features[71] is tested again further down against 1.0 and 1.5, so it is
                        // not limited to 0 and 1.
                        if (features[47] <= -1150.5) {
                            if (features[26] <= 0.1036519892513752) {
                                if (features[49] <= 1.75) {
                                    if (features[59] <= 0.11250000074505806) {
                                        return 1.0;
                                    } else {
                                        if (features[91] <= 0.5) {
                                            if (features[8] <= 0.5) {
                                                if (features[44] <= 0.5) {
                                                    // 0.1267605633802817 is 9/71.
                                                    return 0.1267605633802817;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 9.968101949198171e-06) {
                                                    return 0.6086956521739131;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 4970.5) {
                                                if (features[44] <= 0.5) {
                                                    return 0.2777777777777778;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[30] <= 0.2909090965986252) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[88] <= 0.5) {
                                        if (features[92] <= 0.5) {
                                            if (features[108] <= 0.5) {
                                                if (features[18] <= 100.0) {
                                                    // 0.8313253012048193 is 69/83.
                                                    return 0.8313253012048193;
                                                } else {
                                                    return 0.6;
                                                }
                                            } else {
                                                if (features[32] <= 0.04853480029851198) {
                                                    return 1.0;
                                                } else {
                                                    return 0.07142857142857142;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[42] <= 0.5) {
                                            if (features[63] <= 5.5) {
                                                return 0.0;
                                            } else {
                                                if (features[82] <= 4903.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[35] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[59] <= 0.5833333432674408) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[63] <= 6.5) {
                                    if (features[51] <= 0.75) {
                                        if (features[4] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[20] <= 84.0) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.18019481003284454) {
                                            return 1.0;
                                        } else {
                                            if (features[26] <= 0.2635233998298645) {
                                                if (features[88] <= 0.5) {
                                                    return 0.7916666666666666;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[47] <= -1151.5) {
                                                    return 0.9636363636363636;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[59] <= 0.550000011920929) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            if (features[30] <= 0.3675000071525574) {
                                if (features[14] <= 0.5) {
                                    if (features[22] <= 0.5357142984867096) {
                                        if (features[42] <= 0.5) {
                                            if (features[18] <= 99.5) {
                                                if (features[78] <= 16.5) {
                                                    // 0.5238095238095238 is 11/21.
                                                    return 0.5238095238095238;
                                                } else {
                                                    return 0.18840579710144928;
                                                }
                                            } else {
                                                if (features[38] <= 0.10980035737156868) {
                                                    return 0.12749003984063745;
                                                } else {
                                                    return 0.631578947368421;
                                                }
                                            }
                                        } else {
                                            if (features[74] <= 0.5) {
                                                if (features[24] <= 0.4382352903485298) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 8.0) {
                                                    return 0.1875;
                                                } else {
                                                    return 0.6153846153846154;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 4959.0) {
                                            if (features[2] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[93] <= 0.5) {
                                        if (features[6] <= 0.5) {
                                            if (features[82] <= 4958.0) {
                                                if (features[78] <= 7.0) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5833333333333334;
                                                }
                                            } else {
                                                if (features[105] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[27] <= 0.5) {
                                                if (features[24] <= 0.1626984141767025) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9090909090909091;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[102] <= 0.5) {
                                    if (features[93] <= 0.5) {
                                        if (features[26] <= 0.28977271914482117) {
                                            if (features[26] <= 0.057189542800188065) {
                                                if (features[20] <= 502.5) {
                                                    return 0.25;
                                                } else {
                                                    return 0.8780487804878049;
                                                }
                                            } else {
                                                if (features[22] <= 0.10000000149011612) {
                                                    return 0.0;
                                                } else {
                                                    return 0.59375;
                                                }
                                            }
                                        } else {
                                            if (features[17] <= 0.5) {
                                                if (features[26] <= 0.34495192766189575) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[24] <= 0.07500000298023224) {
                                            if (features[30] <= 0.8541666567325592) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.48999999463558197) {
                                        return 1.0;
                                    } else {
                                        if (features[78] <= 29.5) {
                                            if (features[44] <= 0.5) {
                                                if (features[111] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // This branch handles features[36] above 7.1e-06. The tests below split it
                    // again at larger cut-offs such as 0.0005 and 0.52.
                    if (features[47] <= -1050.5) {
                        if (features[34] <= 0.2742522954940796) {
                            if (features[97] <= 0.5) {
                                if (features[20] <= 0.5) {
                                    if (features[26] <= 0.33541667461395264) {
                                        // features[20] may be negative: -4 and below go left. The
                                        // parent test already limits this branch to features[20]
                                        // <= 0.5.
                                        if (features[20] <= -3.5) {
                                            if (features[111] <= 0.5) {
                                                if (features[44] <= 0.5) {
                                                    return 0.16483516483516483;
                                                } else {
                                                    return 0.5957446808510638;
                                                }
                                            } else {
                                                if (features[78] <= 14.5) {
                                                    return 0.9444444444444444;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[59] <= 0.2916666716337204) {
                                                if (features[110] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[112] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[89] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[20] <= 21.5) {
                                        if (features[30] <= 0.9045454561710358) {
                                            if (features[78] <= 22.5) {
                                                if (features[67] <= 0.5) {
                                                    // 0.8298800436205016 is 761/917.
                                                    return 0.8298800436205016;
                                                } else {
                                                    return 0.42857142857142855;
                                                }
                                            } else {
                                                if (features[24] <= 0.49052631855010986) {
                                                    return 0.65625;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[16] <= 49.0) {
                                                if (features[92] <= 0.5) {
                                                    return 0.6967213114754098;
                                                } else {
                                                    return 0.3582089552238806;
                                                }
                                            } else {
                                                if (features[36] <= 0.0005510018381755799) {
                                                    return 0.5;
                                                } else {
                                                    return 0.07142857142857142;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[59] <= 0.45000000298023224) {
                                            if (features[34] <= 0.0019741569994948804) {
                                                if (features[18] <= 53.0) {
                                                    return 0.7931034482758621;
                                                } else {
                                                    return 0.31412103746397696;
                                                }
                                            } else {
                                                if (features[82] <= 9728.0) {
                                                    return 0.3431372549019608;
                                                } else {
                                                    return 0.6454545454545455;
                                                }
                                            }
                                        } else {
                                            if (features[111] <= 0.5) {
                                                if (features[66] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    // 0.5925256178420736 is 809/1367.
                                                    return 0.5925256178420736;
                                                }
                                            } else {
                                                if (features[36] <= 7.451803685398772e-05) {
                                                    return 0.4117647058823529;
                                                } else {
                                                    return 0.8762376237623762;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[112] <= 0.5) {
                                    if (features[116] <= 0.5) {
                                        if (features[36] <= 0.5222650617361069) {
                                            if (features[20] <= 2.5) {
                                                if (features[63] <= 1.5) {
                                                    // 0.9014084507042254 is 64/71.
                                                    return 0.9014084507042254;
                                                } else {
                                                    return 0.976878612716763;
                                                }
                                            } else {
                                                if (features[34] <= 0.0006878379208501428) {
                                                    return 0.680327868852459;
                                                } else {
                                                    return 0.8904761904761904;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[26] <= 0.06944444589316845) {
                                        if (features[32] <= 0.4780219942331314) {
                                            if (features[42] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            if (features[89] <= 0.5) {
                                if (features[34] <= 0.4210416227579117) {
                                    if (features[49] <= 6.5) {
                                        if (features[36] <= 0.1922830492258072) {
                                            if (features[93] <= 0.5) {
                                                // This test lies inside features[34] <=
                                                // 0.4210416227579117, so only the thin band 0.41885
                                                // < features[34] <= 0.42104 reaches the 0.0 leaf.
                                                if (features[34] <= 0.418847993016243) {
                                                    return 0.934010152284264;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[82] <= 9981.5) {
                                                    return 0.14285714285714285;
                                                } else {
                                                    return 0.8571428571428571;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.32381874322891235) {
                                                if (features[78] <= 20.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[55] <= 0.4375) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.9016361832618713) {
                                        if (features[78] <= 6.5) {
                                            if (features[32] <= 0.0833333358168602) {
                                                return 1.0;
                                            } else {
                                                if (features[25] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[92] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[36] <= 0.0006881603330839425) {
                                    if (features[82] <= 9974.5) {
                                        if (features[30] <= 0.20394736528396606) {
                                            if (features[82] <= 9875.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.42075012624263763) {
                                            if (features[34] <= 0.40630336105823517) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 0.0003178499755449593) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[78] <= 11.5) {
                                        if (features[31] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        }
                    } else {
                        // features[38] is split at 0.42484188079833984 here and again at
                        // 0.800445556640625 below, so the right side is cut into three bands.
                        if (features[38] <= 0.42484188079833984) {
                            if (features[78] <= 4.5) {
                                if (features[36] <= 0.009450296871364117) {
                                    if (features[26] <= 0.2361111119389534) {
                                        if (features[34] <= 0.21891134232282639) {
                                            if (features[18] <= 100.0) {
                                                if (features[34] <= 0.00046507058141287416) {
                                                    return 0.4;
                                                } else {
                                                    return 0.9333333333333333;
                                                }
                                            } else {
                                                if (features[36] <= 0.001377777778543532) {
                                                    return 0.2925531914893617;
                                                } else {
                                                    return 0.6071428571428571;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0008907890878617764) {
                                                if (features[34] <= 0.455567330121994) {
                                                    return 0.5606060606060606;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[20] <= 18.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.05263157894736842;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.15815166383981705) {
                                            if (features[24] <= 0.75) {
                                                return 0.0;
                                            } else {
                                                if (features[97] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[43] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[91] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (features[6] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[34] <= 0.30353885889053345) {
                                    if (features[91] <= 0.5) {
                                        if (features[93] <= 0.5) {
                                            if (features[26] <= 0.3867521435022354) {
                                                if (features[36] <= 0.07318376377224922) {
                                                    // 0.197265625 is 101/512.
                                                    return 0.197265625;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            } else {
                                                if (features[34] <= 0.06825647875666618) {
                                                    return 0.8823529411764706;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[71] <= 1.0) {
                                                return 1.0;
                                            } else {
                                                if (features[34] <= 0.008467157371342182) {
                                                    return 0.48214285714285715;
                                                } else {
                                                    return 0.2698412698412698;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 102.0) {
                                            if (features[30] <= 0.8991596698760986) {
                                                if (features[18] <= 53.0) {
                                                    return 0.7241379310344828;
                                                } else {
                                                    return 0.2937853107344633;
                                                }
                                            } else {
                                                if (features[41] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[82] <= 9991.5) {
                                        if (features[82] <= 4759.5) {
                                            if (features[34] <= 0.4148482233285904) {
                                                if (features[32] <= 0.3672161251306534) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.8082537949085236) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 15.5) {
                                                if (features[32] <= 0.06944444589316845) {
                                                    return 1.0;
                                                } else {
                                                    return 0.6;
                                                }
                                            } else {
                                                if (features[24] <= 0.03846153989434242) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.5727272927761078) {
                                            if (features[34] <= 0.31114380061626434) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.006056185346096754) {
                                                    return 0.42168674698795183;
                                                } else {
                                                    return 0.10526315789473684;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.31277479231357574) {
                                                return 0.0;
                                            } else {
                                                if (features[27] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.800445556640625) {
                                if (features[78] <= 10.5) {
                                    if (features[34] <= 0.03978407569229603) {
                                        return 0.0;
                                    } else {
                                        if (features[78] <= 2.5) {
                                            return 0.0;
                                        } else {
                                            if (features[82] <= 9964.0) {
                                                if (features[82] <= 9947.0) {
                                                    return 0.7333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[86] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8987341772151899;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.2613636404275894) {
                                        if (features[38] <= 0.528239518404007) {
                                            return 1.0;
                                        } else {
                                            if (features[20] <= 133.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[36] <= 0.01430534478276968) {
                                    return 1.0;
                                } else {
                                    if (features[34] <= 0.4873792380094528) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // This is the side where features[59] > 0.7083333432674408. The first test below
                // separates values of features[36] that are near zero (up to 1.7e-05) from larger
                // ones.
                if (features[36] <= 1.7169458260468673e-05) {
                    if (features[63] <= 1.5) {
                        if (features[18] <= 6.5) {
                            if (features[82] <= 9988.5) {
                                if (features[38] <= 0.0020770591218024492) {
                                    if (features[19] <= 0.5) {
                                        if (features[43] <= 0.5) {
                                            if (features[26] <= 0.375) {
                                                if (features[82] <= 4985.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5555555555555556;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[4] <= 0.5) {
                                                if (features[78] <= 8.5) {
                                                    return 0.8;
                                                } else {
                                                    return 0.18181818181818182;
                                                }
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.44871794871794873;
                                                } else {
                                                    return 0.17222222222222222;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.0729166679084301) {
                                            if (features[38] <= 6.210315859789262e-06) {
                                                if (features[47] <= -526.0) {
                                                    return 0.9743589743589743;
                                                } else {
                                                    return 0.5555555555555556;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[33] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (features[75] <= 1.5) {
                                            if (features[38] <= 0.11386039108037949) {
                                                if (features[38] <= 0.013635542709380388) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9310344827586207;
                                                }
                                            } else {
                                                if (features[38] <= 0.22093795239925385) {
                                                    return 0.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 5.0) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[38] <= 0.006822797702625394) {
                                    if (features[47] <= -526.0) {
                                        if (features[18] <= 4.5) {
                                            if (features[111] <= 0.5) {
                                                if (features[82] <= 9994.0) {
                                                    return 0.75;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[29] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.01785714365541935) {
                                                if (features[82] <= 9999.5) {
                                                    // 0.4461538461538462 is 29/65.
                                                    return 0.4461538461538462;
                                                } else {
                                                    return 0.7333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[32] <= 0.16250000149011612) {
                                        if (features[78] <= 5.0) {
                                            if (features[32] <= 0.0625) {
                                                if (features[38] <= 0.06448509730398655) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.0011366018443368375) {
                                if (features[78] <= 4.5) {
                                    if (features[6] <= 0.5) {
                                        if (features[18] <= 101.5) {
                                            if (features[78] <= 3.5) {
                                                if (features[75] <= 1.5) {
                                                    return 0.3888888888888889;
                                                } else {
                                                    return 0.8356164383561644;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.3469387755102041;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.2916666716337204) {
                                                if (features[75] <= 2.5) {
                                                    return 0.9655172413793104;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[27] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6363636363636364;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[108] <= 0.5) {
                                            if (features[78] <= 1.5) {
                                                if (features[43] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[82] <= 4630.5) {
                                        if (features[6] <= 0.5) {
                                            if (features[78] <= 5.5) {
                                                if (features[71] <= 1.0) {
                                                    return 0.16666666666666666;
                                                } else {
                                                    return 0.8333333333333334;
                                                }
                                            } else {
                                                if (features[30] <= 0.36666667461395264) {
                                                    return 0.3724832214765101;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[71] <= 1.0) {
                                                if (features[91] <= 0.5) {
                                                    return 0.3;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[41] <= 0.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.9523809523809523;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9996.5) {
                                            if (features[32] <= 0.3888888955116272) {
                                                if (features[72] <= 0.5) {
                                                    return 0.8928571428571429;
                                                } else {
                                                    return 0.6304347826086957;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[97] <= 0.5) {
                                                if (features[78] <= 8.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.9285714285714286;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[32] <= 0.06904762238264084) {
                                    if (features[78] <= 4.5) {
                                        if (features[71] <= 1.0) {
                                            if (features[38] <= 0.028663668781518936) {
                                                if (features[38] <= 0.027562426403164864) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.4259212017059326) {
                                                return 1.0;
                                            } else {
                                                if (features[70] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 5.5) {
                                            if (features[11] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.18713131546974182) {
                                                    return 0.30434782608695654;
                                                } else {
                                                    return 0.9;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.1339285746216774) {
                                                if (features[82] <= 4974.0) {
                                                    return 0.9322033898305084;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.049889215268194675) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.23107991367578506) {
                                        if (features[6] <= 0.5) {
                                            if (features[30] <= 0.1547619104385376) {
                                                if (features[82] <= 4992.0) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.6;
                                                }
                                            } else {
                                                if (features[38] <= 0.18727592378854752) {
                                                    return 0.75;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[27] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[72] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[78] <= 6.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[18] <= 5.5) {
                            if (features[49] <= 4.5) {
                                if (features[32] <= 0.05887445993721485) {
                                    if (features[47] <= -513.5) {
                                        if (features[38] <= 0.0005532170762307942) {
                                            if (features[82] <= 4924.0) {
                                                if (features[108] <= 0.5) {
                                                    // 0.5475285171102662 is 144/263.
                                                    return 0.5475285171102662;
                                                } else {
                                                    // 0.742 is 371/500.
                                                    return 0.742;
                                                }
                                            } else {
                                                if (features[38] <= 0.000464848373667337) {
                                                    return 0.8881118881118881;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[14] <= 0.5) {
                                                if (features[26] <= 0.3500000014901161) {
                                                    return 0.9190283400809717;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9870.0) {
                                            if (features[32] <= 0.022727273404598236) {
                                                if (features[39] <= 0.5) {
                                                    return 0.75;
                                                } else {
                                                    return 0.20481927710843373;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[38] <= 0.004264861481715343) {
                                                if (features[49] <= 2.5) {
                                                    return 0.875;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[71] <= 1.0) {
                                        if (features[18] <= 4.5) {
                                            if (features[38] <= 0.011511565186083317) {
                                                if (features[63] <= 3.5) {
                                                    return 0.4105793450881612;
                                                } else {
                                                    return 0.6492146596858639;
                                                }
                                            } else {
                                                if (features[38] <= 0.833503246307373) {
                                                    return 0.9767441860465116;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.2750000059604645) {
                                                if (features[78] <= 4.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.36046511627906974;
                                                }
                                            } else {
                                                if (features[38] <= 0.09295972064137459) {
                                                    return 0.029411764705882353;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.0788690485060215) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[30] <= 0.7071428596973419) {
                                    if (features[47] <= -526.0) {
                                        if (features[18] <= 2.5) {
                                            if (features[38] <= 0.0001951848535099998) {
                                                if (features[75] <= 4.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.7294117647058823;
                                                }
                                            } else {
                                                if (features[78] <= 5.5) {
                                                    return 0.7619047619047619;
                                                } else {
                                                    return 0.96;
                                                }
                                            }
                                        } else {
                                            if (features[51] <= 3.5) {
                                                return 0.0;
                                            } else {
                                                if (features[26] <= 0.08846154063940048) {
                                                    return 0.9887323943661972;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[61] <= 1.5) {
                                            if (features[78] <= 6.5) {
                                                if (features[82] <= 4894.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[75] <= 6.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            if (features[75] <= 1.5) {
                                                if (features[22] <= 0.3333333432674408) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[78] <= 10.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.9230769230769231;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.00016408180090365931) {
                                        if (features[75] <= 4.5) {
                                            if (features[47] <= -1152.5) {
                                                if (features[32] <= 0.6388888955116272) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[11] <= 0.5) {
                                                if (features[23] <= 0.5) {
                                                    return 0.4166666666666667;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[26] <= 0.0555555559694767) {
                                                    return 0.425531914893617;
                                                } else {
                                                    return 0.06666666666666667;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.3500000089406967) {
                                            if (features[29] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.0005506302404683083) {
                                if (features[108] <= 0.5) {
                                    if (features[78] <= 3.5) {
                                        if (features[29] <= 0.5) {
                                            if (features[47] <= -1152.5) {
                                                if (features[34] <= 3.6626011024054606e-06) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[88] <= 0.5) {
                                                if (features[38] <= 0.0003062792093260214) {
                                                    return 0.9761904761904762;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[70] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[71] <= 1.0) {
                                            if (features[26] <= 0.2361111119389534) {
                                                if (features[101] <= 0.5) {
                                                    return 0.6618705035971223;
                                                } else {
                                                    return 0.2;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[36] <= 1.5867675301706186e-05) {
                                                if (features[14] <= 0.5) {
                                                    return 0.9617486338797814;
                                                } else {
                                                    return 0.25;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[49] <= 2.5) {
                                        if (features[75] <= 2.5) {
                                            if (features[78] <= 6.5) {
                                                if (features[39] <= 0.5) {
                                                    return 0.7380952380952381;
                                                } else {
                                                    return 0.9464285714285714;
                                                }
                                            } else {
                                                if (features[82] <= 9793.5) {
                                                    return 0.5483870967741935;
                                                } else {
                                                    return 0.9512195121951219;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 4.5) {
                                                if (features[38] <= 0.0003478675789665431) {
                                                    return 0.22857142857142856;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[18] <= 101.5) {
                                                    return 0.7777777777777778;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 7.5) {
                                            if (features[38] <= 0.00045805296394973993) {
                                                if (features[75] <= 3.5) {
                                                    // 0.9975186104218362 is 402/403.
                                                    return 0.9975186104218362;
                                                } else {
                                                    return 0.9649122807017544;
                                                }
                                            } else {
                                                if (features[38] <= 0.0004729401844087988) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[51] <= 3.5) {
                                                if (features[38] <= 1.8757388602352876e-06) {
                                                    return 0.3684210526315789;
                                                } else {
                                                    return 0.9090909090909091;
                                                }
                                            } else {
                                                if (features[75] <= 5.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[101] <= 0.5) {
                                    if (features[47] <= -1202.5) {
                                        if (features[51] <= 6.5) {
                                            return 0.0;
                                        } else {
                                            if (features[6] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[40] <= 0.5) {
                                            if (features[88] <= 0.5) {
                                                if (features[53] <= 2.5) {
                                                    // 0.950207468879668 is 229/241.
                                                    return 0.950207468879668;
                                                } else {
                                                    return 0.9870967741935484;
                                                }
                                            } else {
                                                if (features[82] <= 4966.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.005820032907649875) {
                                                if (features[71] <= 1.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[110] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 3.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // features[34] at or below 0.0016357 goes left. The right subtree below holds
                    // many leaves close to 1.0, such as 0.97, 0.98 and 0.99.
                    if (features[34] <= 0.00163571210578084) {
                        if (features[63] <= 1.5) {
                            if (features[18] <= 99.5) {
                                if (features[38] <= 0.0005470975302159786) {
                                    if (features[82] <= 9993.0) {
                                        if (features[18] <= 4.5) {
                                            if (features[82] <= 9770.0) {
                                                if (features[47] <= -526.0) {
                                                    return 0.896551724137931;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[91] <= 0.5) {
                                                if (features[38] <= 3.875722768498235e-06) {
                                                    return 0.5641025641025641;
                                                } else {
                                                    return 0.18090452261306533;
                                                }
                                            } else {
                                                if (features[36] <= 0.0014940031396690756) {
                                                    return 0.9285714285714286;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.15000000223517418) {
                                            if (features[17] <= 0.5) {
                                                if (features[34] <= 0.00022921785421203822) {
                                                    return 0.5384615384615384;
                                                } else {
                                                    return 0.9743589743589743;
                                                }
                                            } else {
                                                if (features[26] <= 0.05714285746216774) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.03286484628915787) {
                                        if (features[36] <= 0.00015656565665267408) {
                                            if (features[30] <= 0.10000000149011612) {
                                                if (features[36] <= 6.228625352378003e-05) {
                                                    return 1.0;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                if (features[17] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.0013777966960333288) {
                                                if (features[38] <= 0.009583555161952972) {
                                                    return 0.7102803738317757;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[34] <= 0.001520667690783739) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[47] <= -526.0) {
                                            if (features[34] <= 0.0013970783329568803) {
                                                return 1.0;
                                            } else {
                                                if (features[36] <= 0.0015069947112351656) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[24] <= 0.8541666567325592) {
                                    if (features[78] <= 4.5) {
                                        if (features[36] <= 4.8804165999172255e-05) {
                                            if (features[36] <= 3.0522346605721395e-05) {
                                                return 1.0;
                                            } else {
                                                if (features[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= 0.0) {
                                                if (features[20] <= -2.5) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[86] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8976377952755905;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[38] <= 0.0035937820794060826) {
                                            if (features[38] <= 1.898840673675295e-05) {
                                                if (features[20] <= -4.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.7553191489361702;
                                                }
                                            } else {
                                                if (features[42] <= 0.5) {
                                                    return 0.4107142857142857;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.06551684811711311) {
                                                if (features[34] <= 0.0014496056246571243) {
                                                    return 0.9213483146067416;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.0008516359666828066) {
                                        if (features[111] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[38] <= 2.3093941763363546e-06) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[92] <= 0.5) {
                                            if (features[78] <= 4.5) {
                                                if (features[97] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[32] <= 0.8333333432674408) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[96] <= 0.5) {
                                if (features[47] <= -1152.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[20] <= -1.0) {
                                            if (features[75] <= 2.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[78] <= 22.5) {
                                                if (features[82] <= 9556.5) {
                                                    // 0.9800249687890137 is 785/801.
                                                    return 0.9800249687890137;
                                                } else {
                                                    return 0.9101796407185628;
                                                }
                                            } else {
                                                if (features[20] <= 7.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 4.5) {
                                            if (features[34] <= 0.0006068141374271363) {
                                                if (features[38] <= 0.0006964792846702039) {
                                                    return 0.4;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[32] <= 0.08452381193637848) {
                                        if (features[38] <= 0.10115063562989235) {
                                            if (features[38] <= 0.09757741168141365) {
                                                if (features[47] <= -526.0) {
                                                    // 0.879057358826145 is a count ratio with a large
                                                    // denominator, which is why it has so many digits.
                                                    return 0.879057358826145;
                                                } else {
                                                    return 0.2;
                                                }
                                            } else {
                                                if (features[110] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.0014248561346903443) {
                                                if (features[38] <= 0.9232526421546936) {
                                                    return 0.9935897435897436;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 5.5) {
                                            if (features[18] <= 4.5) {
                                                if (features[41] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.8650793650793651;
                                                }
                                            } else {
                                                if (features[36] <= 0.0006348007882479578) {
                                                    return 0.20430107526881722;
                                                } else {
                                                    return 0.7209302325581395;
                                                }
                                            }
                                        } else {
                                            if (features[90] <= 0.5) {
                                                if (features[20] <= -0.5) {
                                                    return 0.45;
                                                } else {
                                                    return 0.8905228758169934;
                                                }
                                            } else {
                                                if (features[38] <= 0.00025348245253553614) {
                                                    return 0.75;
                                                } else {
                                                    return 0.2727272727272727;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[34] <= 0.0005004553822800517) {
                                    if (features[36] <= 0.00019581108790589496) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    return 1.0;
                                }
                            }
                        }
                    } else {
                        if (features[18] <= 5.5) {
                            if (features[49] <= 4.5) {
                                if (features[78] <= 4.5) {
                                    if (features[36] <= 0.0032985167345032096) {
                                        if (features[75] <= 1.5) {
                                            if (features[34] <= 0.002217108500190079) {
                                                return 0.0;
                                            } else {
                                                if (features[43] <= 0.5) {
                                                    return 0.5;
                                                } else {
                                                    return 0.8656716417910447;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -526.0) {
                                                if (features[89] <= 0.5) {
                                                    return 0.9915730337078652;
                                                } else {
                                                    return 0.7777777777777778;
                                                }
                                            } else {
                                                if (features[36] <= 0.0003296593058621511) {
                                                    return 0.2857142857142857;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[89] <= 0.5) {
                                            if (features[47] <= -1052.5) {
                                                if (features[18] <= 0.5) {
                                                    return 0.5757575757575758;
                                                } else {
                                                    return 0.9137931034482759;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[78] <= 5.5) {
                                        if (features[32] <= 0.18571428954601288) {
                                            if (features[18] <= 4.5) {
                                                if (features[47] <= -526.0) {
                                                    return 0.9857142857142858;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                if (features[38] <= 0.0008099665283225477) {
                                                    return 0.9607843137254902;
                                                } else {
                                                    return 0.6174242424242424;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9979.0) {
                                                if (features[32] <= 0.2199999988079071) {
                                                    return 0.2620689655172414;
                                                } else {
                                                    return 0.6206896551724138;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[86] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[47] <= -526.0) {
                                                if (features[30] <= 0.1547619104385376) {
                                                    return 0.9897260273972602;
                                                } else {
                                                    return 0.8181818181818182;
                                                }
                                            } else {
                                                if (features[36] <= 0.00016219959070440382) {
                                                    return 1.0;
                                                } else {
                                                    return 0.25;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[98] <= 0.5) {
                                    if (features[24] <= 0.7874999940395355) {
                                        if (features[18] <= -2.0) {
                                            if (features[38] <= 0.03737499099224806) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.05374018847942352) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[26] <= 0.16250000149011612) {
                                            if (features[26] <= 0.12249999865889549) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[36] <= 0.42032579332590103) {
                                                if (features[75] <= 8.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            }
                        } else {
                            if (features[71] <= 1.5) {
                                if (features[63] <= 1.5) {
                                    if (features[34] <= 0.02754259016364813) {
                                        if (features[38] <= 0.00485769403167069) {
                                            if (features[18] <= 99.5) {
                                                if (features[78] <= 3.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.6346153846153846;
                                                }
                                            } else {
                                                if (features[36] <= 9.106933794100769e-05) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.8617886178861789;
                                                }
                                            }
                                        } else {
                                            if (features[34] <= 0.027489312924444675) {
                                                if (features[74] <= 0.5) {
                                                    return 0.65;
                                                } else {
                                                    return 0.9038461538461539;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[32] <= 0.18333333730697632) {
                                            if (features[82] <= 9998.5) {
                                                if (features[102] <= 0.5) {
                                                    // 0.9700772200772201 is 2010/2072.
                                                    return 0.9700772200772201;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[18] <= 6.5) {
                                                    return 0.7333333333333333;
                                                } else {
                                                    return 0.9006211180124224;
                                                }
                                            }
                                        } else {
                                            if (features[68] <= 0.5) {
                                                if (features[34] <= 0.2022877261042595) {
                                                    return 0.2777777777777778;
                                                } else {
                                                    return 0.8125;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[102] <= 0.5) {
                                        if (features[38] <= 0.0021112445974722505) {
                                            if (features[53] <= 11.5) {
                                                if (features[38] <= 0.0020701433531939983) {
                                                    // 0.9567847882454624 is a count ratio with a large
                                                    // denominator.
                                                    return 0.9567847882454624;
                                                } else {
                                                    return 0.4166666666666667;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[86] <= 0.5) {
                                                if (features[25] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[92] <= 0.5) {
                                                    return 0.9835485214493961;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[53] <= 1.5) {
                                    if (features[24] <= 0.8452380895614624) {
                                        if (features[34] <= 0.06946180760860443) {
                                            if (features[20] <= 6.5) {
                                                if (features[20] <= -0.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.8727272727272727;
                                                }
                                            } else {
                                                if (features[26] <= 0.029040404595434666) {
                                                    return 0.6869565217391305;
                                                } else {
                                                    return 0.3404255319148936;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -1152.5) {
                                                if (features[38] <= 0.003476545447483659) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.000411693166824989) {
                                                    return 0.7380952380952381;
                                                } else {
                                                    return 0.9145299145299145;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[102] <= 0.5) {
                                            if (features[82] <= 9997.5) {
                                                if (features[20] <= 2.5) {
                                                    return 0.9894736842105263;
                                                } else {
                                                    return 0.9448275862068966;
                                                }
                                            } else {
                                                if (features[26] <= 0.36666667461395264) {
                                                    return 0.9534883720930233;
                                                } else {
                                                    return 0.5294117647058824;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.2792207896709442) {
                                        if (features[14] <= 0.5) {
                                            if (features[38] <= 0.8759810328483582) {
                                                if (features[64] <= 0.5) {
                                                    return 0.9449090014756517;
                                                } else {
                                                    return 0.4;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[24] <= 0.220238097012043) {
                                                if (features[102] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[34] <= 0.03784247860312462) {
                                            if (features[20] <= 7.5) {
                                                if (features[40] <= 0.5) {
                                                    return 0.9176470588235294;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[78] <= 5.5) {
                                                    return 0.4574468085106383;
                                                } else {
                                                    return 0.8205128205128205;
                                                }
                                            }
                                        } else {
                                            if (features[94] <= 0.5) {
                                                if (features[38] <= 0.6745322942733765) {
                                                    return 0.9494505494505494;
                                                } else {
                                                    return 0.7209302325581395;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // This is the side where features[46] > 0.5. features[46] is tested again below at
            // 1.5, 2.5, 8.5, 83.5 and 128.0, so it holds counts, not just 0 and 1.
            if (features[38] <= 0.055130889639258385) {
                // Together with the root test, this limits the subtree to 0.5 < features[46] <=
                // 2.5. In practice that means the values 1 and 2.
                if (features[46] <= 2.5) {
                    if (features[34] <= 9.278594006900676e-05) {
                        if (features[43] <= 0.5) {
                            if (features[47] <= -1050.5) {
                                if (features[35] <= 0.5) {
                                    if (features[34] <= 1.6983686691673938e-05) {
                                        return 1.0;
                                    } else {
                                        if (features[38] <= 0.0049367251340299845) {
                                            if (features[28] <= 0.4166666716337204) {
                                                if (features[30] <= 0.602564126253128) {
                                                    return 0.21621621621621623;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[89] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[89] <= 0.5) {
                                        if (features[75] <= 1.5) {
                                            if (features[47] <= -1126.5) {
                                                if (features[53] <= 3.0) {
                                                    return 0.38181818181818183;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[102] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.6458333432674408) {
                                                if (features[38] <= 1.7898212263389723e-06) {
                                                    return 0.5683060109289617;
                                                } else {
                                                    return 0.7571428571428571;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 1.5) {
                                            if (features[22] <= 0.375) {
                                                if (features[82] <= 9994.5) {
                                                    return 0.3103448275862069;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[86] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[18] <= 100.0) {
                                    if (features[76] <= 0.5833333432674408) {
                                        if (features[28] <= 0.875) {
                                            return 0.0;
                                        } else {
                                            if (features[32] <= 0.35185185074806213) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[33] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 0.2857142857142857;
                                        }
                                    }
                                } else {
                                    if (features[38] <= 3.597353483542065e-06) {
                                        if (features[34] <= 6.496309288195334e-05) {
                                            if (features[82] <= 4967.0) {
                                                if (features[34] <= 2.53768530456e-05) {
                                                    return 0.5909090909090909;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[91] <= 0.5) {
                                                    return 0.10256410256410256;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[41] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[76] <= 0.5833333432674408) {
                                                if (features[93] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.14285714285714285;
                                                }
                                            } else {
                                                if (features[53] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.00043368295882828534) {
                                if (features[44] <= 0.5) {
                                    if (features[111] <= 0.5) {
                                        if (features[59] <= 0.6458333432674408) {
                                            if (features[24] <= 0.3060200661420822) {
                                                if (features[32] <= 0.9230769276618958) {
                                                    // 0.0141462559186298 is a small count ratio from a
                                                    // leaf with a large denominator.
                                                    return 0.0141462559186298;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[18] <= 102.5) {
                                                    return 0.04854050508363398;
                                                } else {
                                                    return 0.22727272727272727;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9997.5) {
                                                if (features[18] <= 6.5) {
                                                    return 0.045920303605313094;
                                                } else {
                                                    return 0.1338100102145046;
                                                }
                                            } else {
                                                if (features[63] <= 1.5) {
                                                    return 0.47619047619047616;
                                                } else {
                                                    return 0.8833333333333333;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[24] <= 0.6360294222831726) {
                                            if (features[47] <= -1191.5) {
                                                if (features[30] <= 0.3639705926179886) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 0.05263157894736842;
                                                } else {
                                                    return 0.24705882352941178;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -1077.5) {
                                                if (features[6] <= 0.5) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[92] <= 0.5) {
                                                    return 0.25;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[59] <= 0.7750000059604645) {
                                        if (features[2] <= 0.5) {
                                            if (features[82] <= 4863.5) {
                                                if (features[39] <= 0.5) {
                                                    return 0.09090909090909091;
                                                } else {
                                                    return 0.489010989010989;
                                                }
                                            } else {
                                                if (features[76] <= 0.005249644163995981) {
                                                    return 0.45454545454545453;
                                                } else {
                                                    return 0.056;
                                                }
                                            }
                                        } else {
                                            if (features[67] <= 1.5) {
                                                if (features[76] <= 0.05902777798473835) {
                                                    return 0.1111111111111111;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[61] <= 1.5) {
                                            if (features[70] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[82] <= 9891.0) {
                                                    return 0.6511627906976745;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[37] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[6] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[115] <= 0.5) {
                                    if (features[4] <= 0.5) {
                                        return 1.0;
                                    } else {
                                        if (features[53] <= 12.5) {
                                            if (features[101] <= 0.5) {
                                                if (features[20] <= -110.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.047126436781609195;
                                                }
                                            } else {
                                                if (features[30] <= 0.0833333358168602) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[38] <= 0.0063109195325523615) {
                                        if (features[91] <= 0.5) {
                                            if (features[38] <= 0.0004360167367849499) {
                                                return 1.0;
                                            } else {
                                                if (features[82] <= 9995.5) {
                                                    return 0.1560130010834236;
                                                } else {
                                                    return 0.6538461538461539;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.09166666865348816) {
                                                if (features[26] <= 0.05000000260770321) {
                                                    return 0.7727272727272727;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 5.5) {
                                            if (features[37] <= 0.5) {
                                                if (features[31] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.01623488310724497) {
                                                    return 0.04225352112676056;
                                                } else {
                                                    return 0.2261904761904762;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 8.5) {
                                                if (features[76] <= 0.004369812086224556) {
                                                    return 0.8571428571428571;
                                                } else {
                                                    return 0.4908256880733945;
                                                }
                                            } else {
                                                if (features[32] <= 0.040833333507180214) {
                                                    return 0.12727272727272726;
                                                } else {
                                                    return 0.38235294117647056;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[59] <= 0.875) {
                            if (features[2] <= 0.5) {
                                if (features[38] <= 2.5046463179023704e-06) {
                                    if (features[76] <= 0.19090909510850906) {
                                        if (features[26] <= 0.13867522031068802) {
                                            if (features[93] <= 0.5) {
                                                if (features[67] <= 2.5) {
                                                    return 0.11655405405405406;
                                                } else {
                                                    return 0.6875;
                                                }
                                            } else {
                                                if (features[34] <= 0.0037035602144896984) {
                                                    return 0.5283018867924528;
                                                } else {
                                                    return 0.2347417840375587;
                                                }
                                            }
                                        } else {
                                            if (features[46] <= 1.5) {
                                                if (features[24] <= 0.3690476268529892) {
                                                    return 0.8387096774193549;
                                                } else {
                                                    return 0.33035714285714285;
                                                }
                                            } else {
                                                if (features[76] <= 0.0038574563805013895) {
                                                    return 1.0;
                                                } else {
                                                    return 0.053763440860215055;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 53.0) {
                                            if (features[30] <= 0.029411764815449715) {
                                                if (features[78] <= 11.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[30] <= 0.5404040366411209) {
                                                    return 0.9642857142857143;
                                                } else {
                                                    return 0.2;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0004935227043461055) {
                                                if (features[46] <= 1.5) {
                                                    return 0.34328358208955223;
                                                } else {
                                                    return 0.07079646017699115;
                                                }
                                            } else {
                                                if (features[34] <= 0.23758544027805328) {
                                                    return 0.40229885057471265;
                                                } else {
                                                    return 0.9333333333333333;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 0.06619967147707939) {
                                        if (features[24] <= 0.7403846085071564) {
                                            if (features[59] <= 0.38750000298023224) {
                                                if (features[61] <= 1.75) {
                                                    return 0.05452185201211597;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[103] <= 0.5) {
                                                    return 0.12317167051578137;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[30] <= 0.9666666686534882) {
                                                if (features[90] <= 0.5) {
                                                    return 0.10497237569060773;
                                                } else {
                                                    return 0.7142857142857143;
                                                }
                                            } else {
                                                if (features[32] <= 0.7291666567325592) {
                                                    return 0.7169811320754716;
                                                } else {
                                                    return 0.1;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9999.5) {
                                            if (features[82] <= 9993.5) {
                                                if (features[38] <= 0.0015938652213662863) {
                                                    return 0.4028776978417266;
                                                } else {
                                                    return 0.21511627906976744;
                                                }
                                            } else {
                                                if (features[26] <= 0.3618421107530594) {
                                                    return 0.07476635514018691;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 0.003044402110390365) {
                                                return 0.0;
                                            } else {
                                                if (features[18] <= 100.0) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[78] <= 4.5) {
                                    if (features[32] <= 0.5625) {
                                        if (features[47] <= -501.5) {
                                            return 1.0;
                                        } else {
                                            if (features[34] <= 0.4486768990755081) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[26] <= 0.39444445073604584) {
                                        if (features[102] <= 0.5) {
                                            if (features[117] <= 0.5) {
                                                if (features[41] <= 0.5) {
                                                    // 0.005405405405405406 is 1/185.
                                                    return 0.005405405405405406;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[16] <= 97.5) {
                                                    // 0.006666666666666667 is 1/150.
                                                    return 0.006666666666666667;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[38] <= 8.403361425735056e-05) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.40833333134651184) {
                                            if (features[82] <= 9993.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[34] <= 0.017497362568974495) {
                                if (features[16] <= 48.0) {
                                    if (features[38] <= 0.0009547260997351259) {
                                        if (features[51] <= 2.5) {
                                            if (features[39] <= 0.5) {
                                                if (features[36] <= 0.0012122065527364612) {
                                                    return 0.14360313315926893;
                                                } else {
                                                    return 0.32105263157894737;
                                                }
                                            } else {
                                                if (features[34] <= 0.00015296423225663602) {
                                                    return 0.7037037037037037;
                                                } else {
                                                    return 0.3192488262910798;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.001545049948617816) {
                                                if (features[89] <= 0.5) {
                                                    return 0.5226480836236934;
                                                } else {
                                                    return 0.06896551724137931;
                                                }
                                            } else {
                                                if (features[36] <= 0.026503276079893112) {
                                                    return 0.08196721311475409;
                                                } else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.030952381901443005) {
                                            if (features[108] <= 0.5) {
                                                if (features[44] <= 0.5) {
                                                    return 0.3103448275862069;
                                                } else {
                                                    return 0.7857142857142857;
                                                }
                                            } else {
                                                if (features[30] <= 0.22500000149011612) {
                                                    return 0.47912087912087914;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        } else {
                                            if (features[24] <= 0.9166666567325592) {
                                                if (features[94] <= 0.5) {
                                                    return 0.11475409836065574;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[47] <= -1102.5) {
                                                    return 0.6470588235294118;
                                                } else {
                                                    return 0.07407407407407407;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[34] <= 9.389689876115881e-05) {
                                        return 1.0;
                                    } else {
                                        if (features[38] <= 0.03664260357618332) {
                                            if (features[76] <= 0.040833333507180214) {
                                                if (features[20] <= 5.5) {
                                                    return 0.18309859154929578;
                                                } else {
                                                    return 0.026717557251908396;
                                                }
                                            } else {
                                                if (features[71] <= 1.0) {
                                                    return 0.37735849056603776;
                                                } else {
                                                    return 0.07692307692307693;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[8] <= 0.5) {
                                    if (features[76] <= 0.0019841347821056843) {
                                        if (features[18] <= 53.0) {
                                            if (features[38] <= 0.013527078554034233) {
                                                if (features[82] <= 9971.5) {
                                                    return 0.9473684210526315;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[32] <= 0.19523809850215912) {
                                            if (features[34] <= 0.2870987206697464) {
                                                if (features[72] <= 0.5) {
                                                    return 0.4631578947368421;
                                                } else {
                                                    return 0.709375;
                                                }
                                            } else {
                                                if (features[82] <= 9997.5) {
                                                    return 0.9259259259259259;
                                                } else {
                                                    return 0.5833333333333334;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9914.0) {
                                                if (features[30] <= 0.5357142984867096) {
                                                    return 0.5;
                                                } else {
                                                    return 0.8163265306122449;
                                                }
                                            } else {
                                                if (features[36] <= 0.0010991201270371675) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[20] <= 4.5) {
                                        if (features[38] <= 0.00027987775683868676) {
                                            if (features[36] <= 0.3395010828971863) {
                                                if (features[76] <= 0.00756537658162415) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[26] <= 0.9000000059604645) {
                                            if (features[38] <= 0.043141426518559456) {
                                                if (features[76] <= 0.002383446670137346) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.12121212121212122;
                                                }
                                            } else {
                                                if (features[75] <= 1.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // This branch covers features[46] > 2.5 together with features[38] <= 0.0551.
                    // The leaves under features[43] > 0.5 are mostly very close to 0.
                    if (features[43] <= 0.5) {
                        if (features[59] <= 0.38750000298023224) {
                            if (features[2] <= 0.5) {
                                if (features[34] <= 0.10690858960151672) {
                                    if (features[34] <= 1.0466386811458506e-05) {
                                        if (features[26] <= 0.1770833358168602) {
                                            if (features[46] <= 10.5) {
                                                if (features[38] <= 0.00011909392196685076) {
                                                    return 0.33112582781456956;
                                                } else {
                                                    return 0.0967741935483871;
                                                }
                                            } else {
                                                if (features[36] <= 8.292148322652793e-06) {
                                                    return 0.0798611111111111;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[59] <= 0.18333333730697632) {
                                                if (features[74] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.12903225806451613;
                                                }
                                            } else {
                                                if (features[38] <= 0.030239131301641464) {
                                                    return 0.90625;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[4] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[78] <= 10.5) {
                                                if (features[76] <= 0.11294180154800415) {
                                                    return 0.05811138014527845;
                                                } else {
                                                    return 0.13344316309719934;
                                                }
                                            } else {
                                                if (features[26] <= 0.1657509207725525) {
                                                    return 0.02332814930015552;
                                                } else {
                                                    return 0.09375;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 4.5) {
                                        if (features[91] <= 0.5) {
                                            if (features[82] <= 9766.0) {
                                                return 1.0;
                                            } else {
                                                if (features[70] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.11717499792575836) {
                                            if (features[93] <= 0.5) {
                                                if (features[36] <= 0.000521656300406903) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[82] <= 9996.0) {
                                                if (features[32] <= 0.040584417060017586) {
                                                    return 0.22580645161290322;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[28] <= 0.8333333432674408) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[78] <= 40.5) {
                                    if (features[51] <= 8.25) {
                                        if (features[36] <= 0.15480616688728333) {
                                            if (features[91] <= 0.5) {
                                                if (features[94] <= 0.5) {
                                                    // 0.0011631288165164292 is one of the smallest
                                                    // nonzero leaves. A value like this gives almost no
                                                    // weight.
                                                    return 0.0011631288165164292;
                                                } else {
                                                    return 0.0392156862745098;
                                                }
                                            } else {
                                                if (features[34] <= 2.0337603928055614e-05) {
                                                    return 0.17647058823529413;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.1616428941488266) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[68] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[111] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            if (features[38] <= 0.012203676626086235) {
                                if (features[63] <= 1.5) {
                                    if (features[89] <= 0.5) {
                                        if (features[46] <= 8.5) {
                                            if (features[16] <= 1.5) {
                                                if (features[38] <= 4.6196845460144687e-07) {
                                                    return 0.6071428571428571;
                                                } else {
                                                    return 0.31645569620253167;
                                                }
                                            } else {
                                                if (features[111] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.5;
                                                }
                                            }
                                        } else {
                                            if (features[4] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                if (features[108] <= 0.5) {
                                                    return 0.07042253521126761;
                                                } else {
                                                    return 0.2222222222222222;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[76] <= 0.8166666626930237) {
                                        if (features[26] <= 0.19722222536802292) {
                                            if (features[5] <= 0.5) {
                                                if (features[76] <= 0.3483455926179886) {
                                                    return 0.2616279069767442;
                                                } else {
                                                    return 0.07692307692307693;
                                                }
                                            } else {
                                                if (features[34] <= 0.00015977369184838608) {
                                                    return 0.3177570093457944;
                                                } else {
                                                    return 0.6126126126126126;
                                                }
                                            }
                                        } else {
                                            if (features[22] <= 0.10000000149011612) {
                                                if (features[82] <= 9991.0) {
                                                    return 0.16666666666666666;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.0024232432479038835) {
                                                    return 0.7717391304347826;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[46] <= 83.5) {
                                            if (features[78] <= 5.5) {
                                                if (features[78] <= 2.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.975;
                                                }
                                            } else {
                                                if (features[30] <= 0.11688312143087387) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[78] <= 2.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[24] <= 0.800000011920929) {
                                    if (features[76] <= 0.05661954917013645) {
                                        if (features[34] <= 0.005647660116665065) {
                                            if (features[76] <= 0.007861342281103134) {
                                                return 0.0;
                                            } else {
                                                if (features[33] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[33] <= 0.5) {
                                            return 1.0;
                                        } else {
                                            if (features[38] <= 0.025006293319165707) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    return 0.0;
                                }
                            }
                        }
                    } else {
                        if (features[34] <= 0.13371987640857697) {
                            if (features[24] <= 0.8823076784610748) {
                                if (features[34] <= 0.00011827325215563178) {
                                    if (features[46] <= 14.5) {
                                        if (features[38] <= 3.3566762795089744e-05) {
                                            if (features[44] <= 0.5) {
                                                if (features[111] <= 0.5) {
                                                    return 0.00391135297255096;
                                                } else {
                                                    return 0.06690777576853527;
                                                }
                                            } else {
                                                if (features[55] <= 0.8333333432674408) {
                                                    return 0.05508474576271186;
                                                } else {
                                                    return 0.4375;
                                                }
                                            }
                                        } else {
                                            if (features[59] <= 0.45000000298023224) {
                                                if (features[2] <= 0.5) {
                                                    return 0.02508310667875491;
                                                } else {
                                                    return 0.001786511835640911;
                                                }
                                            } else {
                                                if (features[80] <= 1.5) {
                                                    return 0.05802766085387853;
                                                } else {
                                                    return 0.2802197802197802;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9999.5) {
                                            if (features[38] <= 0.009945495519787073) {
                                                if (features[59] <= 0.6458333432674408) {
                                                    // 0.00018638421409519643 is the smallest nonzero
                                                    // leaf in this tree.
                                                    return 0.00018638421409519643;
                                                } else {
                                                    return 0.0038973453930436063;
                                                }
                                            } else {
                                                if (features[55] <= 0.8333333432674408) {
                                                    return 0.017094017094017096;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        } else {
                                            if (features[59] <= 0.4166666716337204) {
                                                if (features[78] <= 4.5) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[47] <= -1152.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.46153846153846156;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[55] <= 0.875) {
                                        if (features[59] <= 0.45000000298023224) {
                                            if (features[53] <= 0.5) {
                                                if (features[46] <= 17.5) {
                                                    return 0.03201911589008363;
                                                } else {
                                                    return 0.007920543122957003;
                                                }
                                            } else {
                                                if (features[47] <= -1151.5) {
                                                    return 0.03870967741935484;
                                                } else {
                                                    return 0.0010543255091282392;
                                                }
                                            }
                                        } else {
                                            if (features[26] <= 0.4833333343267441) {
                                                if (features[94] <= 0.5) {
                                                    return 0.06979062811565304;
                                                } else {
                                                    return 0.3541666666666667;
                                                }
                                            } else {
                                                if (features[34] <= 0.0016847313672769815) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[68] <= 0.5) {
                                            if (features[91] <= 0.5) {
                                                if (features[34] <= 0.025037971325218678) {
                                                    return 0.06714285714285714;
                                                } else {
                                                    return 0.43243243243243246;
                                                }
                                            } else {
                                                if (features[26] <= 0.02500000037252903) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[63] <= 1.5) {
                                                if (features[34] <= 0.008860294241458178) {
                                                    return 0.11529411764705882;
                                                } else {
                                                    return 0.45;
                                                }
                                            } else {
                                                if (features[34] <= 0.0002469271421432495) {
                                                    return 0.06;
                                                } else {
                                                    return 0.5376344086021505;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[47] <= -1051.5) {
                                    if (features[111] <= 0.5) {
                                        if (features[76] <= 0.7492514848709106) {
                                            if (features[47] <= -1121.5) {
                                                if (features[76] <= 0.0049960799515247345) {
                                                    return 1.0;
                                                } else {
                                                    return 0.16181229773462782;
                                                }
                                            } else {
                                                if (features[38] <= 0.0002473546555847861) {
                                                    return 0.2409090909090909;
                                                } else {
                                                    return 0.6842105263157895;
                                                }
                                            }
                                        } else {
                                            if (features[49] <= 1.5) {
                                                if (features[26] <= 0.1568181812763214) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[46] <= 128.0) {
                                                    return 0.9642857142857143;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[26] <= 0.1666666679084301) {
                                            return 0.0;
                                        } else {
                                            if (features[76] <= 0.06234433688223362) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[53] <= 0.5) {
                                        if (features[28] <= 0.5833333432674408) {
                                            if (features[34] <= 0.0028797180857509375) {
                                                if (features[6] <= 0.5) {
                                                    return 0.00641025641025641;
                                                } else {
                                                    return 0.19672131147540983;
                                                }
                                            } else {
                                                if (features[72] <= 0.5) {
                                                    return 0.10828025477707007;
                                                } else {
                                                    return 0.2653061224489796;
                                                }
                                            }
                                        } else {
                                            if (features[18] <= 100.0) {
                                                if (features[36] <= 0.004871200770139694) {
                                                    return 0.07142857142857142;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[76] <= 0.44155845046043396) {
                                                    return 0.3037974683544304;
                                                } else {
                                                    return 0.7083333333333334;
                                                }
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            if (features[55] <= 0.36666667461395264) {
                                if (features[34] <= 0.40949270129203796) {
                                    if (features[71] <= 1.0) {
                                        if (features[28] <= 0.1666666716337204) {
                                            if (features[53] <= 0.5) {
                                                if (features[30] <= 0.0416666679084301) {
                                                    return 0.33035714285714285;
                                                } else {
                                                    return 0.024390243902439025;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[32] <= 0.2254464291036129) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    } else {
                                        if (features[28] <= 0.8333333432674408) {
                                            if (features[78] <= 4.5) {
                                                if (features[36] <= 0.00014515519433189183) {
                                                    return 0.75;
                                                } else {
                                                    return 0.058823529411764705;
                                                }
                                            } else {
                                                if (features[76] <= 0.21240601688623428) {
                                                    return 0.05555555555555555;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[44] <= 0.5) {
                                                if (features[34] <= 0.1356055662035942) {
                                                    return 1.0;
                                                } else {
                                                    return 0.047619047619047616;
                                                }
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[2] <= 0.5) {
                                        if (features[93] <= 0.5) {
                                            if (features[18] <= 100.5) {
                                                if (features[82] <= 9951.5) {
                                                    return 0.13333333333333333;
                                                } else {
                                                    return 0.7272727272727273;
                                                }
                                            } else {
                                                if (features[89] <= 0.5) {
                                                    return 0.875;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[18] <= 2.5) {
                                    if (features[18] <= -2.0) {
                                        return 1.0;
                                    } else {
                                        if (features[14] <= 0.5) {
                                            if (features[88] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[30] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                } else {
                                    if (features[36] <= 0.00023155270901042968) {
                                        if (features[76] <= 0.02592417038977146) {
                                            return 0.0;
                                        } else {
                                            if (features[8] <= 0.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[78] <= 7.5) {
                                            if (features[74] <= 0.5) {
                                                return 0.0;
                                            } else {
                                                if (features[34] <= 0.6719150245189667) {
                                                    return 0.75;
                                                } else {
                                                    return 0.3076923076923077;
                                                }
                                            }
                                        } else {
                                            if (features[55] <= 0.45000000298023224) {
                                                return 1.0;
                                            } else {
                                                if (features[7] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 0.4;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // This branch covers features[38] > 0.055130889639258385 on the features[46] > 0.5
                // side. features[55] is split at 0.359375, which a double can hold exactly, so a
                // value of exactly 0.359375 goes left.
                if (features[55] <= 0.359375) {
                    // features[38] is split again below at 0.800285816192627, 0.8002241849899292
                    // and 0.8003677725791931. Inputs in this range must keep full precision or
                    // they will cross these narrow splits.
                    if (features[38] <= 0.6349257230758667) {
                        if (features[2] <= 0.5) {
                            if (features[34] <= 0.3348553776741028) {
                                if (features[38] <= 0.20144318789243698) {
                                    if (features[82] <= 9996.5) {
                                        if (features[18] <= -2.0) {
                                            return 1.0;
                                        } else {
                                            if (features[24] <= 0.71875) {
                                                if (features[78] <= 8.5) {
                                                    return 0.12633996937212863;
                                                } else {
                                                    return 0.04559270516717325;
                                                }
                                            } else {
                                                if (features[20] <= 307.0) {
                                                    return 1.0;
                                                } else {
                                                    return 0.23076923076923078;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.001917148765642196) {
                                            if (features[34] <= 0.1623845174908638) {
                                                if (features[34] <= 0.006442180718295276) {
                                                    return 0.3333333333333333;
                                                } else {
                                                    return 0.9523809523809523;
                                                }
                                            } else {
                                                if (features[94] <= 0.5) {
                                                    return 0.08333333333333333;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                } else {
                                    if (features[30] <= 0.6770833432674408) {
                                        if (features[78] <= 3.5) {
                                            if (features[94] <= 0.5) {
                                                if (features[46] <= 43.0) {
                                                    return 0.13793103448275862;
                                                } else {
                                                    return 0.8;
                                                }
                                            } else {
                                                if (features[46] <= 14.5) {
                                                    return 0.7555555555555555;
                                                } else {
                                                    return 0.125;
                                                }
                                            }
                                        } else {
                                            if (features[76] <= 0.10918497294187546) {
                                                if (features[78] <= 9.5) {
                                                    return 0.21800947867298578;
                                                } else {
                                                    return 0.4659090909090909;
                                                }
                                            } else {
                                                if (features[36] <= 0.00947823142632842) {
                                                    return 0.11185682326621924;
                                                } else {
                                                    return 0.4666666666666667;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9876.5) {
                                            if (features[20] <= 15.5) {
                                                return 0.0;
                                            } else {
                                                if (features[94] <= 0.5) {
                                                    return 0.96;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[32] <= 0.32976190745830536) {
                                                return 1.0;
                                            } else {
                                                if (features[38] <= 0.5116787850856781) {
                                                    return 0.0;
                                                } else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[24] <= 0.05714285932481289) {
                                    if (features[46] <= 5.5) {
                                        if (features[97] <= 0.5) {
                                            if (features[34] <= 0.3382755219936371) {
                                                return 1.0;
                                            } else {
                                                if (features[46] <= 1.5) {
                                                    return 0.32432432432432434;
                                                } else {
                                                    return 0.06896551724137931;
                                                }
                                            }
                                        } else {
                                            if (features[20] <= 156.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[74] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[18] <= 100.0) {
                                                if (features[82] <= 9987.0) {
                                                    return 0.07142857142857142;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.8048780487804879;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[78] <= 15.5) {
                                        if (features[100] <= 0.5) {
                                            if (features[6] <= 0.5) {
                                                if (features[18] <= 101.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.75;
                                                }
                                            } else {
                                                if (features[46] <= 1.5) {
                                                    return 0.9090909090909091;
                                                } else {
                                                    return 0.16666666666666666;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[6] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[24] <= 0.4365079402923584) {
                                if (features[80] <= 1.5) {
                                    if (features[46] <= 1.5) {
                                        if (features[93] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            if (features[38] <= 0.2944047152996063) {
                                                return 0.0;
                                            } else {
                                                if (features[32] <= 0.04583333432674408) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 0.005751391407102346) {
                                            return 0.0;
                                        } else {
                                            if (features[36] <= 0.006071665557101369) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                } else {
                                    if (features[46] <= 5.5) {
                                        if (features[25] <= 0.5) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            } else {
                                if (features[24] <= 0.460317462682724) {
                                    return 1.0;
                                } else {
                                    if (features[55] <= 0.1388888917863369) {
                                        return 0.0;
                                    } else {
                                        if (features[34] <= 0.24166280776262283) {
                                            if (features[76] <= 0.8544973731040955) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[34] <= 0.34665489196777344) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (features[2] <= 0.5) {
                            if (features[76] <= 0.010753202717751265) {
                                if (features[18] <= 102.5) {
                                    return 0.0;
                                } else {
                                    if (features[76] <= 0.002854426100384444) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[76] <= 0.5339366793632507) {
                                    if (features[38] <= 0.800285816192627) {
                                        if (features[76] <= 0.24264705926179886) {
                                            if (features[46] <= 6.5) {
                                                if (features[31] <= 0.5) {
                                                    return 0.8666666666666667;
                                                } else {
                                                    return 0.37037037037037035;
                                                }
                                            } else {
                                                if (features[16] <= 98.5) {
                                                    return 0.15;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            // This test only runs for features[38] <=
                                            // 0.800285816192627, so the right side is the band
                                            // 0.80022 < features[38] <= 0.80029.
                                            if (features[38] <= 0.8002241849899292) {
                                                if (features[24] <= 0.75) {
                                                    return 0.96;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9878.5) {
                                            if (features[46] <= 10.5) {
                                                if (features[74] <= 0.5) {
                                                    return 0.5384615384615384;
                                                } else {
                                                    return 0.8780487804878049;
                                                }
                                            } else {
                                                if (features[38] <= 0.8003677725791931) {
                                                    return 0.8;
                                                } else {
                                                    return 0.9875;
                                                }
                                            }
                                        } else {
                                            if (features[82] <= 9959.5) {
                                                return 0.0;
                                            } else {
                                                if (features[36] <= 0.00472632423043251) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[46] <= 28.0) {
                                        return 0.0;
                                    } else {
                                        if (features[34] <= 0.45677511394023895) {
                                            if (features[32] <= 0.02500000037252903) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (features[82] <= 9999.0) {
                                if (features[38] <= 0.6574977040290833) {
                                    if (features[46] <= 2.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    return 0.0;
                                }
                            } else {
                                return 1.0;
                            }
                        }
                    }
                } else {
                    // This test puts features[71] at 1 or below to the left and 2 or above to the
                    // right.
                    if (features[71] <= 1.0) {
                        if (features[34] <= 0.14872639626264572) {
                            if (features[38] <= 0.7424039542675018) {
                                if (features[78] <= 15.5) {
                                    if (features[36] <= 0.0013257683021947742) {
                                        if (features[38] <= 0.12376803159713745) {
                                            if (features[89] <= 0.5) {
                                                if (features[38] <= 0.058334335684776306) {
                                                    return 0.7115384615384616;
                                                } else {
                                                    return 0.39672131147540984;
                                                }
                                            } else {
                                                if (features[46] <= 6.5) {
                                                    return 0.8928571428571429;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            if (features[47] <= -1026.0) {
                                                if (features[28] <= 0.1666666716337204) {
                                                    return 0.6560636182902585;
                                                } else {
                                                    return 0.96875;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[82] <= 9988.5) {
                                            if (features[76] <= 0.6458333432674408) {
                                                if (features[36] <= 0.012693267781287432) {
                                                    return 0.7758620689655172;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                if (features[36] <= 0.0017367019900120795) {
                                                    return 0.75;
                                                } else {
                                                    return 0.058823529411764705;
                                                }
                                            }
                                        } else {
                                            if (features[36] <= 0.0019094827584922314) {
                                                return 1.0;
                                            } else {
                                                if (features[18] <= 52.5) {
                                                    return 0.6;
                                                } else {
                                                    return 0.045454545454545456;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[94] <= 0.5) {
                                        if (features[53] <= 12.0) {
                                            return 0.0;
                                        } else {
                                            return 1.0;
                                        }
                                    } else {
                                        if (features[76] <= 0.7285714447498322) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[18] <= -2.0) {
                                    if (features[32] <= 0.15277777798473835) {
                                        return 1.0;
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[76] <= 0.8166666626930237) {
                                        if (features[34] <= 0.14692416787147522) {
                                            if (features[34] <= 0.003283156896941364) {
                                                if (features[38] <= 0.775603711605072) {
                                                    return 0.8333333333333334;
                                                } else {
                                                    return 0.9878048780487805;
                                                }
                                            } else {
                                                if (features[46] <= 1.5) {
                                                    return 0.9411764705882353;
                                                } else {
                                                    return 0.0;
                                                }
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                }
                            }
                        } else {
                            if (features[47] <= -526.5) {
                                if (features[89] <= 0.5) {
                                    if (features[101] <= 0.5) {
                                        if (features[76] <= 0.0018877601833082736) {
                                            if (features[82] <= 4991.5) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        } else {
                                            if (features[117] <= 0.5) {
                                                if (features[38] <= 0.8255590498447418) {
                                                    // 0.8738049713193117 is 457/523.
                                                    return 0.8738049713193117;
                                                } else {
                                                    return 0.6;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 0.0;
                                    }
                                } else {
                                    if (features[76] <= 0.06396028026938438) {
                                        if (features[78] <= 4.0) {
                                            if (features[34] <= 0.4837726950645447) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 0.0;
                                        }
                                    } else {
                                        if (features[34] <= 0.4966912567615509) {
                                            if (features[76] <= 0.5000000149011612) {
                                                if (features[76] <= 0.3095238208770752) {
                                                    return 1.0;
                                                } else {
                                                    return 0.875;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[55] <= 0.75) {
                                                return 0.0;
                                            } else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (features[76] <= 0.005802708095870912) {
                                    return 1.0;
                                } else {
                                    return 0.0;
                                }
                            }
                        }
                    } else {
                        if (features[38] <= 0.22335611283779144) {
                            if (features[34] <= 0.3059478849172592) {
                                if (features[78] <= 11.5) {
                                    if (features[38] <= 0.0833563394844532) {
                                        if (features[82] <= 9352.5) {
                                            if (features[34] <= 0.03675936162471771) {
                                                if (features[67] <= 1.5) {
                                                    return 0.9583333333333334;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[38] <= 0.07815160974860191) {
                                                    return 0.36363636363636365;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[63] <= 2.0) {
                                                return 0.0;
                                            } else {
                                                if (features[97] <= 0.5) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    } else {
                                        if (features[18] <= 100.0) {
                                            if (features[20] <= 14.5) {
                                                return 0.0;
                                            } else {
                                                if (features[46] <= 6.0) {
                                                    return 0.75;
                                                } else {
                                                    return 0.1;
                                                }
                                            }
                                        } else {
                                            // features[20] <= -68.5 sends large negative values to
                                            // a 1.0 leaf. features[20] is also compared elsewhere
                                            // against values as large as 654.5, so its range is
                                            // wide.
                                            if (features[20] <= -68.5) {
                                                return 1.0;
                                            } else {
                                                if (features[78] <= 3.5) {
                                                    return 0.6666666666666666;
                                                } else {
                                                    return 0.1111111111111111;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (features[100] <= 0.5) {
                                        if (features[34] <= 0.18332868814468384) {
                                            if (features[74] <= 0.5) {
                                                if (features[30] <= 0.6696832776069641) {
                                                    return 0.0;
                                                } else {
                                                    return 1.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            if (features[20] <= 654.5) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        return 1.0;
                                    }
                                }
                            } else {
                                if (features[78] <= 7.0) {
                                    if (features[53] <= 1.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[63] <= 0.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                }
                            }
                        } else {
                            if (features[18] <= 5.5) {
                                if (features[38] <= 0.3288075923919678) {
                                    if (features[32] <= 0.21736597269773483) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[46] <= 11.0) {
                                        return 1.0;
                                    } else {
                                        if (features[22] <= 0.5833333432674408) {
                                            if (features[26] <= 0.03333333507180214) {
                                                return 1.0;
                                            } else {
                                                return 0.0;
                                            }
                                        } else {
                                            return 1.0;
                                        }
                                    }
                                }
                            } else {
                                if (features[34] <= 0.0002297915270901285) {
                                    if (features[82] <= 9833.5) {
                                        return 0.0;
                                    } else {
                                        return 1.0;
                                    }
                                } else {
                                    if (features[100] <= 0.5) {
                                        if (features[26] <= 0.19034090638160706) {
                                            if (features[78] <= 11.5) {
                                                if (features[46] <= 3.5) {
                                                    return 0.7468354430379747;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                if (features[93] <= 0.5) {
                                                    return 0.07692307692307693;
                                                } else {
                                                    return 1.0;
                                                }
                                            }
                                        } else {
                                            if (features[93] <= 0.5) {
                                                if (features[89] <= 0.5) {
                                                    return 1.0;
                                                } else {
                                                    return 0.0;
                                                }
                                            } else {
                                                return 0.0;
                                            }
                                        }
                                    } else {
                                        if (features[36] <= 7.973285210027825e-05) {
                                            return 1.0;
                                        } else {
                                            return 0.0;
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
}
