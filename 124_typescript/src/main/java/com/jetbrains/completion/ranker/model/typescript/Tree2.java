package com.jetbrains.completion.ranker.model.typescript;

/**
 * Holds one tree of the model as nested comparisons, with no state and no fields, so calls from
 * several threads at once do not interfere with each other.
 */
public class Tree2 {
    /**
     * Walks one decision tree of the ranking model and returns the value of the reached leaf.
     */
    public static double calcTree(double[] features) {
        // This root split is the only comparison that every input passes through. For example,
        // features[76] = 0.0005 goes left and 0.0006 goes right, to the subtree that starts at the
        // else branch.
        if (features[76] <= 0.0005020080134272575) {
            // Thresholds carry long fractional tails, as here. Moving a threshold even by its last
            // digits changes which side a boundary value falls on.
            if (features[59] <= 0.7083333432674408) {
                // A threshold of 0.5 on a feature that takes whole-number values splits it into 0
                // (left) against 1 or more (right).
                if (features[71] <= 0.5) {
                    if (features[38] <= 0.193620003759861) {
                        // Feature 82 is split here and further down at values up to 9999.5. For
                        // example, 2444 goes left and 2445 goes right.
                        if (features[82] <= 2444.0) {
                            // With a threshold of -0.5, only values of -1 or lower take this
                            // branch. A value of 0 goes to the else branch.
                            if (features[65] <= -0.5) {
                                // A leaf of 1.0 is the largest value any leaf returns.
                                return 1.0;
                            }
                            else {
                                // A threshold this small (about 2.27e-5) in effect separates zero
                                // and near-zero values from everything else.
                                if (features[36] <= 2.2744396119378507e-05) {
                                    if (features[23] <= 0.5) {
                                        if (features[78] <= 10.5) {
                                            if (features[18] <= 5.5) {
                                                // This test is nested inside features[18] <= 5.5, so
                                                // only values of 0.5 or less (for example 0 or
                                                // negatives) reach this leaf. The values 1 through 5
                                                // fall to the sibling leaf.
                                                if (features[18] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.29411764705882354 equals 5/17.
                                                    return 0.29411764705882354;
                                                }
                                            }
                                            else {
                                                if (features[24] <= 0.1875) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.8571428571428571 equals 6/7.
                                                    return 0.8571428571428571;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[26] <= 0.12633857503533363) {
                                                // Features[78] is tested twice along this path:
                                                // above 10.5 here, then 12.5 or less. Together they
                                                // select only 11 and 12 when the values are whole
                                                // numbers.
                                                if (features[78] <= 12.5) {
                                                    // 0.18181818181818182 equals 2/11.
                                                    return 0.18181818181818182;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                // Feature 47 uses large negative thresholds. Here
                                                // -1045.5 sends -1046 left and -1045 right.
                                                if (features[47] <= -1045.5) {
                                                    // 0.6071428571428571 equals 17/28.
                                                    return 0.6071428571428571;
                                                }
                                                else {
                                                    // 0.16666666666666666 equals 1/6.
                                                    return 0.16666666666666666;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        // This is the same feature 65 as the split at the top of
                                        // the subtree. Within this else branch it already exceeds
                                        // -0.5, so here it is split again at 0.5.
                                        if (features[65] <= 0.5) {
                                            if (features[30] <= 0.7321428656578064) {
                                                if (features[47] <= -1071.5) {
                                                    return 0.1807967313585291;
                                                }
                                                else {
                                                    return 0.066410537870472;
                                                }
                                            }
                                            else {
                                                if (features[74] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.9047619047619048;
                                                }
                                            }
                                        }
                                        else {
                                            // Feature 78 is split at 10.5 and then at 9.5, so the
                                            // value 10 alone reaches the 0.6923 leaf (9/13) when
                                            // values are whole numbers.
                                            if (features[78] <= 10.5) {
                                                if (features[78] <= 9.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.6923076923076923 equals 9/13.
                                                    return 0.6923076923076923;
                                                }
                                            }
                                            else {
                                                if (features[47] <= -576.0) {
                                                    // 0.045454545454545456 equals 1/22.
                                                    return 0.045454545454545456;
                                                }
                                                else {
                                                    // 0.5263157894736842 equals 10/19.
                                                    return 0.5263157894736842;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    // Feature 34 is split repeatedly on this path (0.0846,
                                    // 0.000557, 0.00172). Each nested test narrows the interval
                                    // its value already lies in.
                                    if (features[34] <= 0.08461875468492508) {
                                        if (features[59] <= 0.4166666716337204) {
                                            if (features[6] <= 0.5) {
                                                if (features[32] <= 0.1515151560306549) {
                                                    return 0.08641975308641975;
                                                }
                                                else {
                                                    return 0.40625;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            // This branch is reached only when features[34] <=
                                            // 0.08461875468492508. This test narrows that range
                                            // further, down to 0.000556785031221807 or less.
                                            if (features[34] <= 0.000556785031221807) {
                                                if (features[38] <= 9.150085588771617e-06) {
                                                    return 0.6410256410256411;
                                                }
                                                else {
                                                    return 0.18867924528301888;
                                                }
                                            }
                                            else {
                                                // Here features[34] lies in (0.000556785, 0.0846],
                                                // and this test splits that interval at 0.00172.
                                                if (features[34] <= 0.0017234167899005115) {
                                                    return 0.9583333333333334;
                                                }
                                                else {
                                                    // 0.475 equals 19/40.
                                                    return 0.475;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[36] <= 4.657441604649648e-05) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[47] <= -526.0) {
                                                if (features[105] <= 0.5) {
                                                    // 0.9772727272727273 equals 43/44.
                                                    return 0.9772727272727273;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[89] <= 0.5) {
                                                    // 0.7727272727272727 equals 17/22.
                                                    return 0.7727272727272727;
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
                            // From here on, features[82] is already above 2444.0.
                            if (features[75] <= 1.5) {
                                // Features[18] is split at 101.5 and then at 102.5 in the else
                                // branch. With whole-number values, 102 alone takes the inner
                                // 102.5 branch.
                                if (features[18] <= 101.5) {
                                    if (features[78] <= 3.5) {
                                        if (features[38] <= 0.0007763159228488803) {
                                            if (features[34] <= 0.003444492816925049) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[34] <= 0.013575464487075806) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.8888888888888888;
                                                }
                                            }
                                        }
                                        else {
                                            // Feature 82 is compared against values just under
                                            // 10000 in many places, such as 9962.5 here. Inputs
                                            // near that range fall on different sides at nearby
                                            // thresholds.
                                            if (features[82] <= 9962.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[36] <= 9.882919039228e-05) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.3125;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[78] <= 13.5) {
                                            if (features[34] <= 0.45837293565273285) {
                                                if (features[82] <= 9891.0) {
                                                    // 0.4897959183673469 equals 24/49.
                                                    return 0.4897959183673469;
                                                }
                                                else {
                                                    // 0.27638190954773867 equals 55/199.
                                                    return 0.27638190954773867;
                                                }
                                            }
                                            else {
                                                if (features[82] <= 9998.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.1111111111111111 equals 1/9.
                                                    return 0.1111111111111111;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 8.214656190830283e-07) {
                                                if (features[34] <= 0.2065419703722) {
                                                    // 0.8372093023255814 equals 36/43.
                                                    return 0.8372093023255814;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.008070439333096147) {
                                                    // 0.3695652173913043 equals 17/46.
                                                    return 0.3695652173913043;
                                                }
                                                else {
                                                    return 0.8181818181818182;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    // Only values in (101.5, 102.5] reach this branch, which is
                                    // 102 for whole numbers.
                                    if (features[18] <= 102.5) {
                                        if (features[34] <= 0.023382173851132393) {
                                            if (features[38] <= 0.01833925861865282) {
                                                if (features[30] <= 0.4166666716337204) {
                                                    // 0.031446540880503145 equals 5/159.
                                                    return 0.031446540880503145;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                            else {
                                                if (features[42] <= 0.5) {
                                                    return 0.05405405405405406;
                                                }
                                                else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        }
                                        else {
                                            // The threshold 5.0 sends a value of exactly 5 to the
                                            // left branch, because the split uses "<=".
                                            if (features[78] <= 5.0) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[82] <= 9997.0) {
                                                    return 0.75;
                                                }
                                                else {
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[34] <= 0.0007467141549568623) {
                                            if (features[82] <= 9759.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[38] <= 4.95309404868749e-06) {
                                                    return 0.35714285714285715;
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
                                }
                            }
                            else {
                                // From here on, features[75] is already above 1.5.
                                if (features[86] <= 0.5) {
                                    if (features[34] <= 0.12359240237856284) {
                                        if (features[1] <= 0.5) {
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
                                    if (features[30] <= 0.13809524476528168) {
                                        if (features[36] <= 0.007351270178332925) {
                                            if (features[34] <= 0.1553148403763771) {
                                                if (features[32] <= 0.02830941043794155) {
                                                    // 0.6360153256704981 equals 166/261.
                                                    return 0.6360153256704981;
                                                }
                                                else {
                                                    return 0.875;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.31604158878326416) {
                                                    // 0.13043478260869565 equals 3/23.
                                                    return 0.13043478260869565;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[17] <= 0.5) {
                                                if (features[24] <= 0.12132352963089943) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                            else {
                                                // A threshold of exactly 1.0 sends a value of 1 left
                                                // and only values above 1 right.
                                                if (features[49] <= 1.0) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[78] <= 16.5) {
                                            if (features[34] <= 0.016733308788388968) {
                                                if (features[63] <= 3.5) {
                                                    // 0.379746835443038 equals 30/79.
                                                    return 0.379746835443038;
                                                }
                                                else {
                                                    return 0.11627906976744186;
                                                }
                                            }
                                            else {
                                                if (features[24] <= 0.03846153989434242) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.95;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[78] <= 23.5) {
                                                if (features[36] <= 0.0071526754181832075) {
                                                    // 0.9210526315789473 equals 35/38.
                                                    return 0.9210526315789473;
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
                    else {
                        // Features[55] is split at the same threshold, 0.22500000149011612, again
                        // further down. The two tests sit on separate paths and do not interact.
                        if (features[55] <= 0.22500000149011612) {
                            if (features[38] <= 0.3723750412464142) {
                                if (features[34] <= 0.2671830505132675) {
                                    if (features[42] <= 0.5) {
                                        if (features[31] <= 0.5) {
                                            if (features[5] <= 0.5) {
                                                // Features[38] is already above 0.193620003759861 on
                                                // this path, so this test splits (0.1936, 0.2726]
                                                // from the values above it.
                                                if (features[38] <= 0.2726157456636429) {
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
                                            // The left branch here holds features[38] in (0.1936,
                                            // 0.20196].
                                            if (features[38] <= 0.20195528864860535) {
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
                                    if (features[82] <= 9998.5) {
                                        return 1.0;
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                            }
                            else {
                                if (features[78] <= 3.5) {
                                    if (features[14] <= 0.5) {
                                        if (features[96] <= 0.5) {
                                            // Features[34] is split at 0.642 and then at 0.402 and
                                            // 0.653, dividing its range into three bands with
                                            // different leaves.
                                            if (features[34] <= 0.6415823101997375) {
                                                if (features[34] <= 0.40224093198776245) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.9375;
                                                }
                                            }
                                            else {
                                                // Only the narrow band (0.6416, 0.6526] of
                                                // features[34] reaches the 0.0 leaf.
                                                if (features[34] <= 0.6526006460189819) {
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
                                        return 0.0;
                                    }
                                }
                                else {
                                    if (features[93] <= 0.5) {
                                        if (features[94] <= 0.5) {
                                            if (features[91] <= 0.5) {
                                                if (features[53] <= 2.5) {
                                                    // 0.9215686274509803 equals 47/51.
                                                    return 0.9215686274509803;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[43] <= 0.5) {
                                                    return 0.8888888888888888;
                                                }
                                                else {
                                                    return 0.18181818181818182;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[82] <= 4698.0) {
                                                if (features[38] <= 0.42692579329013824) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.7277637124061584) {
                                                    // 0.55 equals 11/20.
                                                    return 0.55;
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
                            // The else branch of this split returns 0.0 directly, so every
                            // features[36] above 0.276 on this path scores 0.0.
                            if (features[36] <= 0.2760680364444852) {
                                if (features[53] <= 1.5) {
                                    if (features[36] <= 0.0002686286316020414) {
                                        return 1.0;
                                    }
                                    else {
                                        // The two consecutive features[36] splits select the band
                                        // (0.000269, 0.000637], where features[47] decides the
                                        // leaf.
                                        if (features[36] <= 0.0006368535978253931) {
                                            if (features[47] <= -1102.0) {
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
                                    if (features[101] <= 0.5) {
                                        if (features[9] <= 0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[36] <= 0.00034322489227633923) {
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
                                return 0.0;
                            }
                        }
                    }
                }
                else {
                    // This is the right side of features[71] <= 0.5, so on this path features[71]
                    // is 1 or more.
                    if (features[49] <= 0.4166666716337204) {
                        if (features[34] <= 0.28977370262145996) {
                            // This test uses 102.0, while the sibling subtrees use 101.5 or 102.5.
                            // With whole numbers, 102 goes left here but right at 101.5.
                            if (features[18] <= 102.0) {
                                if (features[36] <= 0.000842816341901198) {
                                    // A threshold of 53.0 sends 53 left.
                                    if (features[18] <= 53.0) {
                                        if (features[34] <= 0.0004082967498106882) {
                                            if (features[24] <= 0.6274510025978088) {
                                                if (features[82] <= 9995.5) {
                                                    // 0.32142857142857145 equals 9/28.
                                                    return 0.32142857142857145;
                                                }
                                                else {
                                                    // 0.5428571428571428 equals 19/35.
                                                    return 0.5428571428571428;
                                                }
                                            }
                                            else {
                                                if (features[23] <= 0.5) {
                                                    // 0.9285714285714286 equals 13/14.
                                                    return 0.9285714285714286;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[43] <= 0.5) {
                                                if (features[36] <= 0.00014525707774737384) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                // A threshold of 49.5 separates values of 49 or less
                                                // from 50 and above.
                                                if (features[65] <= 49.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[24] <= 0.8257575631141663) {
                                            if (features[14] <= 0.5) {
                                                if (features[38] <= 0.1290915086865425) {
                                                    // 0.2371007371007371 equals 193/814.
                                                    return 0.2371007371007371;
                                                }
                                                else {
                                                    // 0.4268292682926829 equals 35/82.
                                                    return 0.4268292682926829;
                                                }
                                            }
                                            else {
                                                if (features[24] <= 0.2321428582072258) {
                                                    // 0.7428571428571429 equals 26/35.
                                                    return 0.7428571428571429;
                                                }
                                                else {
                                                    return 0.06666666666666667;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[21] <= 0.5) {
                                                // With -8.0, only values of -8 or lower reach the
                                                // 1.0 leaf.
                                                if (features[20] <= -8.0) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.225 equals 9/40.
                                                    return 0.225;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.1931925117969513) {
                                                    // 0.7755102040816326 equals 38/49.
                                                    return 0.7755102040816326;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[78] <= 5.5) {
                                        if (features[28] <= 0.25) {
                                            if (features[38] <= 2.0870832941000117e-05) {
                                                if (features[82] <= 9997.5) {
                                                    // 0.9444444444444444 equals 17/18.
                                                    return 0.9444444444444444;
                                                }
                                                else {
                                                    return 0.2;
                                                }
                                            }
                                            else {
                                                if (features[36] <= 0.00419480528216809) {
                                                    // 0.5609756097560976 equals 23/41.
                                                    return 0.5609756097560976;
                                                }
                                                else {
                                                    // 0.13333333333333333 equals 2/15.
                                                    return 0.13333333333333333;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[36] <= 0.006337525672279298) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[34] <= 0.002314264769665897) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[70] <= 0.5) {
                                            if (features[82] <= 9999.5) {
                                                if (features[36] <= 0.0015494138351641595) {
                                                    // 0.9 equals 9/10.
                                                    return 0.9;
                                                }
                                                else {
                                                    return 0.35;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[24] <= 0.18333333730697632) {
                                                if (features[32] <= 0.0773809552192688) {
                                                    // 0.5119047619047619 equals 43/84.
                                                    return 0.5119047619047619;
                                                }
                                                else {
                                                    // 0.2318840579710145 equals 16/69.
                                                    return 0.2318840579710145;
                                                }
                                            }
                                            else {
                                                if (features[30] <= 0.9375) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.5384615384615384 equals 7/13.
                                                    return 0.5384615384615384;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (features[36] <= 5.002968100598082e-05) {
                                    // The next splits on features[82] at 9993.5, 9995.5 and 9997.5
                                    // divide the top range into bands. With whole numbers, 9996
                                    // and 9997 reach the 0.0 leaf.
                                    if (features[82] <= 9993.5) {
                                        if (features[89] <= 0.5) {
                                            if (features[22] <= 0.5833333432674408) {
                                                if (features[111] <= 0.5) {
                                                    // 0.05263157894736842 equals 1/19.
                                                    return 0.05263157894736842;
                                                }
                                                else {
                                                    // 0.4 equals 2/5.
                                                    return 0.4;
                                                }
                                            }
                                            else {
                                                if (features[36] <= 1.1879305930051487e-05) {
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
                                        if (features[82] <= 9995.5) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[82] <= 9997.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[34] <= 0.006306013558059931) {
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
                                    if (features[36] <= 0.010924978647381067) {
                                        if (features[108] <= 0.5) {
                                            if (features[67] <= 1.5) {
                                                if (features[78] <= 11.5) {
                                                    // A 1.0 leaf and its 0.75 sibling both score high.
                                                    // Only features[78] above 11.5 lowers the result.
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.75;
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
                                        if (features[92] <= 0.5) {
                                            if (features[70] <= 0.5) {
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
                        }
                        else {
                            if (features[34] <= 0.41923633217811584) {
                                if (features[34] <= 0.3289364129304886) {
                                    // Features[82] at 9998.0 sends 9998 left.
                                    if (features[82] <= 9998.0) {
                                        if (features[78] <= 3.5) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[38] <= 0.4990263730287552) {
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
                                    // On this path features[34] lies in (0.3289, 0.4192].
                                    if (features[30] <= 0.06458333507180214) {
                                        if (features[42] <= 0.5) {
                                            if (features[78] <= 8.5) {
                                                if (features[36] <= 0.0003902422758983448) {
                                                    // 0.7647058823529411 equals 13/17.
                                                    return 0.7647058823529411;
                                                }
                                                else {
                                                    return 0.2;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[93] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[110] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9993.0) {
                                            if (features[30] <= 0.3571428656578064) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[23] <= 0.5) {
                                                    return 0.3333333333333333;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[78] <= 14.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[32] <= 0.07777777872979641) {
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
                                if (features[78] <= 14.5) {
                                    if (features[36] <= 0.0012101673055440187) {
                                        // This test selects features[34] in the narrow band
                                        // (0.41924, 0.42419].
                                        if (features[34] <= 0.42419159412384033) {
                                            if (features[110] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.18881213665008545) {
                                                return 1.0;
                                            }
                                            else {
                                                // Together with the split above it, this test splits
                                                // features[38] into three bands that alternate 1.0,
                                                // 0.0, 1.0.
                                                if (features[38] <= 0.39467479288578033) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[36] <= 0.0014019916416145861) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[82] <= 9994.5) {
                                                if (features[28] <= 0.75) {
                                                    // 0.9473684210526315 equals 18/19.
                                                    return 0.9473684210526315;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[26] <= 0.0416666679084301) {
                                                    // 0.7692307692307693 equals 10/13.
                                                    return 0.7692307692307693;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[29] <= 0.5) {
                                        if (features[36] <= 0.0033210694091394544) {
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
                    }
                    else {
                        // Feature 59 is already at most 0.708 from the second split, so this test
                        // only divides that range further.
                        if (features[59] <= 0.45000000298023224) {
                            if (features[34] <= 0.007940003648400307) {
                                if (features[44] <= 0.5) {
                                    if (features[18] <= 2.5) {
                                        if (features[24] <= 0.39444445073604584) {
                                            if (features[55] <= 0.3541666716337204) {
                                                // Feature 20 is compared with integer-like
                                                // thresholds, including negative ones. At 145.0, the
                                                // value 145 goes left.
                                                if (features[20] <= 145.0) {
                                                    // 0.6181818181818182 equals 34/55.
                                                    return 0.6181818181818182;
                                                }
                                                else {
                                                    // 0.2926829268292683 equals 12/41.
                                                    return 0.2926829268292683;
                                                }
                                            }
                                            else {
                                                if (features[20] <= -19.0) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[86] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[26] <= 0.10084033943712711) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.9814814814814815 equals 53/54.
                                                    return 0.9814814814814815;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[36] <= 0.0003997175663243979) {
                                            if (features[93] <= 0.5) {
                                                if (features[38] <= 0.049195053055882454) {
                                                    // 0.15775401069518716 equals 59/374.
                                                    return 0.15775401069518716;
                                                }
                                                else {
                                                    return 0.9;
                                                }
                                            }
                                            else {
                                                if (features[55] <= 0.2916666716337204) {
                                                    // 0.9130434782608695 equals 21/23.
                                                    return 0.9130434782608695;
                                                }
                                                else {
                                                    return 0.375;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[36] <= 0.0004995509807486087) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[26] <= 0.08166666701436043) {
                                                    // 0.232 equals 29/125.
                                                    return 0.232;
                                                }
                                                else {
                                                    // 0.6904761904761905 equals 29/42.
                                                    return 0.6904761904761905;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    // Feature 16 is split at 97.5 here and at 47, 49, 98.5 and
                                    // similar values elsewhere.
                                    if (features[16] <= 97.5) {
                                        if (features[47] <= -1062.0) {
                                            if (features[63] <= 6.5) {
                                                if (features[78] <= 35.0) {
                                                    // 0.8292682926829268 equals 34/41.
                                                    return 0.8292682926829268;
                                                }
                                                else {
                                                    return 0.2;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 4.966651977156289e-05) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[24] <= 0.09047619439661503) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[24] <= 0.9333333373069763) {
                                                    // Only features[24] in (0.0905, 0.9333] reaches this
                                                    // low 0.0556 (1/18) leaf. Values at either end of
                                                    // the range return 1.0.
                                                    return 0.05555555555555555;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[55] <= 0.22500000149011612) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[34] <= 0.00013994113396620378) {
                                                if (features[53] <= 1.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.0023632836528122425) {
                                                    // 0.1206896551724138 equals 7/58.
                                                    return 0.1206896551724138;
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
                                if (features[20] <= 0.5) {
                                    if (features[32] <= 0.01785714365541935) {
                                        if (features[36] <= 0.001753187651047483) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (features[78] <= 11.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (features[89] <= 0.5) {
                                        // Features[34] in the narrow band (0.41544, 0.42656] alone
                                        // returns 0.0. Values on either side return high scores.
                                        if (features[34] <= 0.42656318843364716) {
                                            if (features[34] <= 0.41543857753276825) {
                                                if (features[30] <= 0.6213450133800507) {
                                                    // 0.7264150943396226 equals 77/106.
                                                    return 0.7264150943396226;
                                                }
                                                else {
                                                    // 0.9701492537313433 equals 65/67.
                                                    return 0.9701492537313433;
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
                                    else {
                                        if (features[78] <= 24.0) {
                                            if (features[36] <= 0.00021076634584460407) {
                                                if (features[82] <= 9994.5) {
                                                    // 0.43478260869565216 equals 10/23.
                                                    return 0.43478260869565216;
                                                }
                                                else {
                                                    // 0.9666666666666667 equals 29/30.
                                                    return 0.9666666666666667;
                                                }
                                            }
                                            else {
                                                if (features[59] <= 0.2916666716337204) {
                                                    return 0.8888888888888888;
                                                }
                                                else {
                                                    // 0.26666666666666666 equals 4/15.
                                                    return 0.26666666666666666;
                                                }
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
                            if (features[34] <= 0.006243127631023526) {
                                // Feature 47 at -1146.5 sends -1147 left and -1146 right.
                                if (features[47] <= -1146.5) {
                                    if (features[20] <= -0.5) {
                                        if (features[88] <= 0.5) {
                                            if (features[30] <= 0.5192307829856873) {
                                                if (features[78] <= 13.5) {
                                                    // 0.48 equals 12/25.
                                                    return 0.48;
                                                }
                                                else {
                                                    // 0.9545454545454546 equals 21/22.
                                                    return 0.9545454545454546;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (features[44] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[36] <= 0.00014462404942605644) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[8] <= 0.5) {
                                            if (features[16] <= 47.0) {
                                                if (features[26] <= 0.1036519892513752) {
                                                    // 0.5633802816901409 equals 40/71.
                                                    return 0.5633802816901409;
                                                }
                                                else {
                                                    return 0.8888888888888888;
                                                }
                                            }
                                            else {
                                                if (features[91] <= 0.5) {
                                                    // 0.15789473684210525 equals 3/19.
                                                    return 0.15789473684210525;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[108] <= 0.5) {
                                                if (features[82] <= 9900.0) {
                                                    // 0.8516129032258064 equals 132/155.
                                                    return 0.8516129032258064;
                                                }
                                                else {
                                                    // 0.7102177554438861 equals 424/597.
                                                    return 0.7102177554438861;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.0018914540996775031) {
                                                    // 0.22 equals 11/50.
                                                    return 0.22;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[82] <= 9991.5) {
                                        if (features[78] <= 10.5) {
                                            if (features[47] <= -1121.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[82] <= 9980.5) {
                                                    // 0.7555555555555555 equals 34/45.
                                                    return 0.7555555555555555;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            // Feature 20 at 858.5 is one of the larger thresholds
                                            // on this feature.
                                            if (features[20] <= 858.5) {
                                                if (features[36] <= 0.04496786557137966) {
                                                    return 0.09090909090909091;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[30] <= 0.6711538434028625) {
                                                    // 0.45098039215686275 equals 23/51.
                                                    return 0.45098039215686275;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[115] <= 0.5) {
                                            if (features[49] <= 5.75) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[26] <= 0.6302083432674408) {
                                                if (features[26] <= 0.20416666567325592) {
                                                    // 0.703030303030303 equals 116/165.
                                                    return 0.703030303030303;
                                                }
                                                else {
                                                    // 0.9113924050632911 equals 72/79.
                                                    return 0.9113924050632911;
                                                }
                                            }
                                            else {
                                                if (features[78] <= 13.0) {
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
                                if (features[20] <= 16.5) {
                                    if (features[107] <= 0.5) {
                                        if (features[89] <= 0.5) {
                                            if (features[78] <= 4.5) {
                                                if (features[91] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.01973275188356638) {
                                                    // 0.9121621621621622 equals 135/148.
                                                    return 0.9121621621621622;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[34] <= 0.38469158113002777) {
                                                if (features[38] <= 0.05619702488183975) {
                                                    return 0.125;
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
                                        if (features[39] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    if (features[34] <= 0.4011886715888977) {
                                        if (features[36] <= 0.04905633628368378) {
                                            if (features[36] <= 0.004785815253853798) {
                                                if (features[32] <= 0.7857142984867096) {
                                                    // 0.7283950617283951 equals 59/81.
                                                    return 0.7283950617283951;
                                                }
                                                else {
                                                    // 0.1875 equals 3/16.
                                                    return 0.1875;
                                                }
                                            }
                                            else {
                                                if (features[92] <= 0.5) {
                                                    // 0.9682539682539683 equals 61/63.
                                                    return 0.9682539682539683;
                                                }
                                                else {
                                                    return 0.4;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[32] <= 0.2613636404275894) {
                                                if (features[34] <= 0.3232279121875763) {
                                                    // 0.0851063829787234 equals 4/47.
                                                    return 0.0851063829787234;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.011032003909349442) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.9565217391304348 equals 22/23.
                                                    return 0.9565217391304348;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[78] <= 23.0) {
                                            if (features[92] <= 0.5) {
                                                if (features[6] <= 0.5) {
                                                    return 0.8888888888888888;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[32] <= 0.5079365223646164) {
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
                        }
                    }
                }
            }
            else {
                // This is the right side of features[59] <= 0.7083333432674408, so features[59] is
                // above that threshold everywhere in this subtree, or NaN.
                if (features[34] <= 0.00163571210578084) {
                    if (features[63] <= 1.5) {
                        if (features[18] <= 6.5) {
                            if (features[38] <= 0.007021007128059864) {
                                if (features[78] <= 5.5) {
                                    if (features[18] <= 4.5) {
                                        if (features[47] <= -526.0) {
                                            if (features[66] <= 0.5) {
                                                // Feature 20 at 258.0 sends 258 left.
                                                if (features[20] <= 258.0) {
                                                    return 0.4;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                // Feature 71 is compared against 1.0 here, while
                                                // other branches use 0.5. With whole numbers, 1.0
                                                // separates 0 and 1 from 2 and above.
                                                if (features[71] <= 1.0) {
                                                    // 0.37254901960784315 equals 19/51.
                                                    return 0.37254901960784315;
                                                }
                                                else {
                                                    // 0.8461538461538461 equals 11/13.
                                                    return 0.8461538461538461;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[82] <= 9970.5) {
                                                if (features[78] <= 4.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.2;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[78] <= 2.5) {
                                            if (features[34] <= 4.938271740684286e-05) {
                                                if (features[42] <= 0.5) {
                                                    // 0.5217391304347826 equals 12/23.
                                                    return 0.5217391304347826;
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
                                            if (features[18] <= 5.5) {
                                                if (features[78] <= 3.5) {
                                                    // 0.2826086956521739 equals 13/46.
                                                    return 0.2826086956521739;
                                                }
                                                else {
                                                    // 0.04864864864864865 equals 9/185.
                                                    return 0.04864864864864865;
                                                }
                                            }
                                            else {
                                                if (features[42] <= 0.5) {
                                                    // 0.22279792746113988 equals 43/193.
                                                    return 0.22279792746113988;
                                                }
                                                else {
                                                    return 0.8461538461538461;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    // With -1.5, only values of -2 or lower take this branch.
                                    if (features[18] <= -1.5) {
                                        if (features[82] <= 9997.5) {
                                            if (features[32] <= 0.043560607358813286) {
                                                if (features[37] <= 0.5) {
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
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9949.0) {
                                            if (features[57] <= 1.5) {
                                                if (features[26] <= 0.04583333432674408) {
                                                    // 0.4823529411764706 equals 41/85.
                                                    return 0.4823529411764706;
                                                }
                                                else {
                                                    return 0.9130434782608695;
                                                }
                                            }
                                            else {
                                                if (features[47] <= -1176.0) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.05;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[18] <= 5.5) {
                                                if (features[32] <= 0.3888888955116272) {
                                                    // 0.8846153846153846 equals 23/26.
                                                    return 0.8846153846153846;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 8.434694973402657e-05) {
                                                    return 0.29411764705882354;
                                                }
                                                else {
                                                    return 0.875;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (features[34] <= 0.001355889718979597) {
                                    if (features[78] <= 5.5) {
                                        if (features[34] <= 5.611100641544908e-05) {
                                            if (features[82] <= 9979.0) {
                                                if (features[75] <= 1.5) {
                                                    // 0.6111111111111112 equals 11/18.
                                                    return 0.6111111111111112;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[18] <= 5.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[47] <= -526.0) {
                                                if (features[38] <= 0.009583555161952972) {
                                                    return 0.5;
                                                }
                                                else {
                                                    return 0.9473684210526315;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[82] <= 4957.5) {
                                            if (features[78] <= 7.5) {
                                                if (features[34] <= 0.0005747126415371895) {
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
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    if (features[38] <= 0.04814904369413853) {
                                        return 0.0;
                                    }
                                    else {
                                        // Features[38] in (0.0481, 0.2284] alone returns 1.0.
                                        // Values on either side return 0.0.
                                        if (features[38] <= 0.22835372388362885) {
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
                            if (features[38] <= 0.0022664526477456093) {
                                if (features[71] <= 1.0) {
                                    if (features[82] <= 9712.0) {
                                        if (features[78] <= 4.5) {
                                            if (features[26] <= 0.1180555559694767) {
                                                if (features[34] <= 0.00016959029017016292) {
                                                    // 0.725 equals 29/40.
                                                    return 0.725;
                                                }
                                                else {
                                                    // 0.9512195121951219 equals 39/41.
                                                    return 0.9512195121951219;
                                                }
                                            }
                                            else {
                                                if (features[94] <= 0.5) {
                                                    return 0.7777777777777778;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[30] <= 0.45000000298023224) {
                                                if (features[78] <= 5.5) {
                                                    // 0.14084507042253522 equals 10/71.
                                                    return 0.14084507042253522;
                                                }
                                                else {
                                                    // 0.3443526170798898 equals 125/363.
                                                    return 0.3443526170798898;
                                                }
                                            }
                                            else {
                                                if (features[93] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[34] <= 0.0003178499755449593) {
                                            if (features[38] <= 0.0020321455667726696) {
                                                if (features[117] <= 0.5) {
                                                    // 0.8596491228070176 equals 49/57.
                                                    return 0.8596491228070176;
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
                                            if (features[38] <= 2.035838224401232e-05) {
                                                if (features[36] <= 0.00020113423488510307) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.9230769230769231 equals 12/13.
                                                    return 0.9230769230769231;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.0007003916252870113) {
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
                                    if (features[38] <= 5.562727665164857e-06) {
                                        if (features[20] <= -13.5) {
                                            if (features[36] <= 8.790049469098449e-05) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (features[36] <= 1.610262734175194e-05) {
                                                if (features[78] <= 7.5) {
                                                    // 0.9578947368421052 equals 91/95.
                                                    return 0.9578947368421052;
                                                }
                                                else {
                                                    // 0.7142857142857143 equals 5/7.
                                                    return 0.7142857142857143;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 8.384923421544954e-05) {
                                                    return 0.5;
                                                }
                                                else {
                                                    // 0.834061135371179 equals 191/229.
                                                    return 0.834061135371179;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[75] <= 1.5) {
                                            if (features[34] <= 0.001120380766224116) {
                                                if (features[32] <= 0.12916667014360428) {
                                                    // 0.6995305164319249 equals 149/213.
                                                    return 0.6995305164319249;
                                                }
                                                else {
                                                    // 0.4533333333333333 equals 34/75.
                                                    return 0.4533333333333333;
                                                }
                                            }
                                            else {
                                                if (features[78] <= 4.5) {
                                                    // 0.6470588235294118 equals 11/17.
                                                    return 0.6470588235294118;
                                                }
                                                else {
                                                    // 0.13793103448275862 equals 4/29.
                                                    return 0.13793103448275862;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[89] <= 0.5) {
                                                if (features[110] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.7777777777777778;
                                                }
                                            }
                                            else {
                                                if (features[32] <= 0.2380952462553978) {
                                                    return 0.9166666666666666;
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
                                if (features[30] <= 0.1339285746216774) {
                                    if (features[36] <= 0.004986063111573458) {
                                        if (features[78] <= 4.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[111] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.75;
                                                }
                                            }
                                            else {
                                                if (features[82] <= 9971.5) {
                                                    return 0.95;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[75] <= 1.5) {
                                                if (features[89] <= 0.5) {
                                                    // 0.8741258741258742 equals 125/143.
                                                    return 0.8741258741258742;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.0005720891349483281) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.8461538461538461;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[75] <= 1.5) {
                                            if (features[9] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[38] <= 0.008934419369325042) {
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
                                    if (features[30] <= 0.6904762089252472) {
                                        if (features[38] <= 0.2119796723127365) {
                                            if (features[91] <= 0.5) {
                                                if (features[30] <= 0.2792207896709442) {
                                                    // 0.6875 equals 11/16.
                                                    return 0.6875;
                                                }
                                                else {
                                                    // 0.3611111111111111 equals 13/36.
                                                    return 0.3611111111111111;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[78] <= 6.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[37] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[91] <= 0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[36] <= 0.00044367616646923125) {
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
                        // On this path features[63] is above 1.5, and features[34] is at most
                        // 0.00164.
                        if (features[18] <= 5.5) {
                            if (features[51] <= 4.5) {
                                if (features[32] <= 0.05982142873108387) {
                                    if (features[47] <= -513.5) {
                                        if (features[38] <= 0.0010372597607783973) {
                                            if (features[82] <= 9880.5) {
                                                if (features[75] <= 2.5) {
                                                    // 0.5770308123249299 equals 206/357.
                                                    return 0.5770308123249299;
                                                }
                                                else {
                                                    // 0.7410586552217453 equals 518/699.
                                                    return 0.7410586552217453;
                                                }
                                            }
                                            else {
                                                if (features[18] <= -3.5) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    // 0.9085365853658537 equals 149/164.
                                                    return 0.9085365853658537;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[26] <= 0.40625) {
                                                if (features[34] <= 0.0009517986909486353) {
                                                    // 0.904320987654321 equals 293/324.
                                                    return 0.904320987654321;
                                                }
                                                else {
                                                    // 0.7073170731707317 equals 29/41.
                                                    return 0.7073170731707317;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[75] <= 2.5) {
                                            if (features[38] <= 1.3280941630000598e-05) {
                                                if (features[78] <= 9.5) {
                                                    return 0.43478260869565216;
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
                                            if (features[38] <= 0.03777215813170187) {
                                                if (features[13] <= 0.5) {
                                                    // 0.15384615384615385 equals 2/13.
                                                    return 0.15384615384615385;
                                                }
                                                else {
                                                    // 0.38235294117647056 equals 13/34.
                                                    return 0.38235294117647056;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[22] <= 0.1666666716337204) {
                                        if (features[43] <= 0.5) {
                                            if (features[36] <= 0.00015405353406094946) {
                                                if (features[34] <= 9.943674012902193e-05) {
                                                    // 0.7708333333333334 equals 37/48.
                                                    return 0.7708333333333334;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[9] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.9767441860465116 equals 42/43.
                                                    return 0.9767441860465116;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[30] <= 0.2613636404275894) {
                                                if (features[63] <= 2.5) {
                                                    // 0.3700787401574803 equals 47/127.
                                                    return 0.3700787401574803;
                                                }
                                                else {
                                                    // 0.6019417475728155 equals 62/103.
                                                    return 0.6019417475728155;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.0019462364143691957) {
                                                    // 0.2964071856287425 equals 99/334.
                                                    return 0.2964071856287425;
                                                }
                                                else {
                                                    // 0.5303030303030303 equals 35/66.
                                                    return 0.5303030303030303;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9992.0) {
                                            if (features[32] <= 0.35185185074806213) {
                                                if (features[38] <= 1.1396011359465774e-05) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.96;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[26] <= 0.7083333432674408) {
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
                                // The threshold -526.0 on feature 47 appears in many subtrees.
                                // Here, -526 itself goes left.
                                if (features[47] <= -526.0) {
                                    if (features[18] <= 2.5) {
                                        if (features[43] <= 0.5) {
                                            if (features[34] <= 0.0006924803601577878) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[34] <= 0.0008993023075163364) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.002685093437321484) {
                                                if (features[30] <= 0.7071428596973419) {
                                                    // 0.7438202247191011 equals 331/445.
                                                    return 0.7438202247191011;
                                                }
                                                else {
                                                    // 0.46808510638297873 equals 22/47.
                                                    return 0.46808510638297873;
                                                }
                                            }
                                            else {
                                                if (features[118] <= 0.5) {
                                                    // 0.9775280898876404 equals 87/89. This leaf sits on
                                                    // the path that reads features[118], the highest
                                                    // index the method reads.
                                                    return 0.9775280898876404;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[20] <= -23.5) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[78] <= 9.5) {
                                                if (features[65] <= 49.5) {
                                                    // 0.9922779922779923 equals 257/259.
                                                    return 0.9922779922779923;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[75] <= 3.0) {
                                                    return 0.6;
                                                }
                                                else {
                                                    return 0.9393939393939394;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[32] <= 0.34583333134651184) {
                                        if (features[78] <= 14.5) {
                                            if (features[78] <= 6.5) {
                                                if (features[83] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[75] <= 6.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.23076923076923078;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[63] <= 8.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[32] <= 0.14444444701075554) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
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
                            if (features[96] <= 0.5) {
                                if (features[53] <= 2.5) {
                                    if (features[78] <= 6.5) {
                                        if (features[38] <= 0.0010339920409023762) {
                                            if (features[75] <= 3.5) {
                                                if (features[34] <= 0.0009233681194018573) {
                                                    // 0.835 equals 167/200.
                                                    return 0.835;
                                                }
                                                else {
                                                    // 0.6041666666666666 equals 29/48.
                                                    return 0.6041666666666666;
                                                }
                                            }
                                            else {
                                                if (features[32] <= 0.0833333358168602) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.1111111111111111;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.9342640340328217) {
                                                if (features[34] <= 0.0015691299922764301) {
                                                    // 0.9525283797729618 equals 923/969.
                                                    return 0.9525283797729618;
                                                }
                                                else {
                                                    return 0.42857142857142855;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9990.5) {
                                            if (features[44] <= 0.5) {
                                                if (features[38] <= 0.0004878282779827714) {
                                                    // 0.5691823899371069 equals 181/318.
                                                    return 0.5691823899371069;
                                                }
                                                else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                            else {
                                                if (features[82] <= 9989.0) {
                                                    // 0.9824561403508771 equals 56/57.
                                                    return 0.9824561403508771;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[34] <= 0.0016306517645716667) {
                                                if (features[92] <= 0.5) {
                                                    // 0.9213483146067416 equals 82/89.
                                                    return 0.9213483146067416;
                                                }
                                                else {
                                                    return 0.5;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[9] <= 0.5) {
                                        if (features[90] <= 0.5) {
                                            if (features[20] <= 19.5) {
                                                if (features[92] <= 0.5) {
                                                    // 0.934640522875817 equals 143/153.
                                                    return 0.934640522875817;
                                                }
                                                else {
                                                    return 0.125;
                                                }
                                            }
                                            else {
                                                if (features[36] <= 0.05614026449620724) {
                                                    // 0.8495575221238938 equals 96/113.
                                                    return 0.8495575221238938;
                                                }
                                                else {
                                                    return 0.16666666666666666;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[34] <= 0.0006779602554161102) {
                                                if (features[20] <= 8.0) {
                                                    return 0.25;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[8] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[78] <= 7.5) {
                                            if (features[36] <= 0.006250244099646807) {
                                                if (features[75] <= 3.5) {
                                                    // 0.9981185324553151 equals 1061/1063.
                                                    return 0.9981185324553151;
                                                }
                                                else {
                                                    // 0.9820971867007673 equals 384/391.
                                                    return 0.9820971867007673;
                                                }
                                            }
                                            else {
                                                // Features[36] in the narrow band (0.0062502,
                                                // 0.0063498] alone returns 0.0 on this path.
                                                if (features[36] <= 0.0063497822266072035) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.9642857142857143;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 4.351088318799157e-05) {
                                                if (features[78] <= 8.5) {
                                                    // 0.2972972972972973 equals 11/37.
                                                    return 0.2972972972972973;
                                                }
                                                else {
                                                    // 0.918918918918919 equals 34/37.
                                                    return 0.918918918918919;
                                                }
                                            }
                                            else {
                                                if (features[40] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.9130434782608695;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (features[34] <= 0.0005004553822800517) {
                                    if (features[36] <= 0.00019581108790589496) {
                                        if (features[78] <= 5.0) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[18] <= 54.0) {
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
                                    return 1.0;
                                }
                            }
                        }
                    }
                }
                else {
                    // This is the right side of features[34] <= 0.00163571210578084.
                    if (features[18] <= 5.5) {
                        if (features[53] <= 4.5) {
                            if (features[78] <= 5.5) {
                                if (features[47] <= -1152.5) {
                                    if (features[108] <= 0.5) {
                                        if (features[32] <= 0.0833333358168602) {
                                            if (features[63] <= 3.5) {
                                                if (features[34] <= 0.18185336887836456) {
                                                    return 0.7142857142857143;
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
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (features[36] <= 0.7028495967388153) {
                                            if (features[18] <= 2.5) {
                                                if (features[82] <= 9994.0) {
                                                    return 0.9;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.42276252806186676) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.88;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[34] <= 0.43081851303577423) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[18] <= 4.5) {
                                        if (features[47] <= -526.0) {
                                            if (features[36] <= 0.025155626237392426) {
                                                if (features[91] <= 0.5) {
                                                    // 0.976303317535545 equals 206/211.
                                                    return 0.976303317535545;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[36] <= 0.06264499388635159) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.1431976854801178) {
                                                if (features[82] <= 4992.0) {
                                                    // 0.11764705882352941 equals 2/17.
                                                    return 0.11764705882352941;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[33] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[78] <= 4.0) {
                                            if (features[34] <= 0.0027989346999675035) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[32] <= 0.2916666716337204) {
                                                    // 0.8828125 equals 113/128.
                                                    return 0.8828125;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[36] <= 0.0010243532597087324) {
                                                if (features[30] <= 0.30000000447034836) {
                                                    // 0.5873015873015873 equals 37/63.
                                                    return 0.5873015873015873;
                                                }
                                                else {
                                                    // 0.348993288590604 equals 52/149.
                                                    return 0.348993288590604;
                                                }
                                            }
                                            else {
                                                if (features[82] <= 9891.0) {
                                                    // 0.6383647798742138 equals 203/318.
                                                    return 0.6383647798742138;
                                                }
                                                else {
                                                    // 0.8782608695652174 equals 101/115.
                                                    return 0.8782608695652174;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (features[47] <= -526.0) {
                                    if (features[14] <= 0.5) {
                                        if (features[32] <= 0.2361111119389534) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[34] <= 0.002923996187746525) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[16] <= 1.5) {
                                                    return 0.9523809523809523;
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
                                    if (features[82] <= 9997.0) {
                                        if (features[34] <= 0.05759054608643055) {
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
                        }
                        else {
                            if (features[98] <= 0.5) {
                                if (features[47] <= -526.0) {
                                    if (features[36] <= 3.963850758736953e-05) {
                                        // Features[36] in (2.98e-5, 3.96e-5] alone returns 0.0
                                        // here.
                                        if (features[36] <= 2.982684236485511e-05) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (features[24] <= 0.8708333373069763) {
                                            if (features[18] <= -3.5) {
                                                if (features[38] <= 0.03617689944803715) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.8888888888888888;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[26] <= 0.1517857164144516) {
                                                if (features[36] <= 0.000714285735739395) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[36] <= 0.16905028745532036) {
                                                    // 0.9811320754716981 equals 52/53.
                                                    return 0.9811320754716981;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[78] <= 7.0) {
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
                        if (features[71] <= 0.5) {
                            if (features[49] <= 1.5) {
                                // Features[34] in the narrow band (0.041513, 0.041968] alone
                                // returns 0.0.
                                if (features[34] <= 0.041967643424868584) {
                                    if (features[34] <= 0.04151279665529728) {
                                        if (features[18] <= 101.5) {
                                            if (features[34] <= 0.0022001193137839437) {
                                                if (features[38] <= 0.007873720722272992) {
                                                    return 0.23529411764705882;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[82] <= 9936.5) {
                                                    // 0.8893805309734514 equals 201/226.
                                                    return 0.8893805309734514;
                                                }
                                                else {
                                                    // 0.7350993377483444 equals 111/151.
                                                    return 0.7350993377483444;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[82] <= 9985.0) {
                                                if (features[78] <= 10.0) {
                                                    // 0.8797814207650273 equals 161/183.
                                                    return 0.8797814207650273;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.2734539359807968) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        return 0.0;
                                    }
                                }
                                else {
                                    if (features[82] <= 9999.5) {
                                        if (features[24] <= 0.45000000298023224) {
                                            if (features[38] <= 0.1877068430185318) {
                                                // Features[38] in (0.18598, 0.18771] alone returns
                                                // 0.0.
                                                if (features[38] <= 0.18597635626792908) {
                                                    // 0.9603960396039604 equals 97/101.
                                                    return 0.9603960396039604;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[6] <= 0.5) {
                                                    // 0.9918864097363083 equals 489/493.
                                                    return 0.9918864097363083;
                                                }
                                                else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.8034153282642365) {
                                                if (features[36] <= 0.34062783420085907) {
                                                    // 0.9078947368421053 equals 69/76.
                                                    return 0.9078947368421053;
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
                                        if (features[36] <= 0.0006210383144207299) {
                                            if (features[36] <= 0.00037737861566711217) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[38] <= 0.1630718931555748) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.07142857142857142;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[41] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[94] <= 0.5) {
                                                    // 0.9878048780487805 equals 81/82.
                                                    return 0.9878048780487805;
                                                }
                                                else {
                                                    return 0.6;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (features[82] <= 9971.5) {
                                    if (features[102] <= 0.5) {
                                        if (features[26] <= 0.3229166716337204) {
                                            if (features[89] <= 0.5) {
                                                if (features[16] <= 98.5) {
                                                    // 0.9898697539797395 equals 684/691.
                                                    return 0.9898697539797395;
                                                }
                                                else {
                                                    // 0.9420289855072463 equals 65/69.
                                                    return 0.9420289855072463;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.0027024782029911876) {
                                                    return 0.5;
                                                }
                                                else {
                                                    // 0.9587628865979382 equals 93/97.
                                                    return 0.9587628865979382;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.8309581577777863) {
                                                if (features[16] <= 49.5) {
                                                    // 0.9779411764705882 equals 133/136.
                                                    return 0.9779411764705882;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                            else {
                                                if (features[31] <= 0.5) {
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
                                else {
                                    // With whole numbers, only 9972 reaches this branch, since
                                    // 9971.5 < value <= 9972.5.
                                    if (features[82] <= 9972.5) {
                                        if (features[26] <= 0.05208333395421505) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (features[78] <= 7.5) {
                                            if (features[89] <= 0.5) {
                                                if (features[39] <= 0.5) {
                                                    // 0.9797687861271677 equals 339/346.
                                                    return 0.9797687861271677;
                                                }
                                                else {
                                                    // 0.9081632653061225 equals 89/98.
                                                    return 0.9081632653061225;
                                                }
                                            }
                                            else {
                                                if (features[42] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.2857142857142857;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[18] <= 6.5) {
                                                if (features[34] <= 0.01311544794589281) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.002073561539873481) {
                                                    return 0.2;
                                                }
                                                else {
                                                    // 0.9338842975206612 equals 113/121.
                                                    return 0.9338842975206612;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (features[103] <= 0.5) {
                                if (features[34] <= 0.033010197803378105) {
                                    if (features[63] <= 1.5) {
                                        if (features[20] <= 6.5) {
                                            if (features[20] <= -0.5) {
                                                if (features[82] <= 9919.0) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.7142857142857143;
                                                }
                                            }
                                            else {
                                                if (features[16] <= 49.0) {
                                                    // 0.9227467811158798 equals 215/233.
                                                    return 0.9227467811158798;
                                                }
                                                else {
                                                    // 0.6818181818181818 equals 15/22.
                                                    return 0.6818181818181818;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.015291914343833923) {
                                                if (features[18] <= 53.0) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.5240384615384616 equals 109/208.
                                                    return 0.5240384615384616;
                                                }
                                            }
                                            else {
                                                if (features[16] <= 98.5) {
                                                    return 0.9166666666666666;
                                                }
                                                else {
                                                    return 0.5555555555555556;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[32] <= 0.6547619104385376) {
                                            if (features[47] <= -1077.5) {
                                                if (features[26] <= 0.09307359531521797) {
                                                    // 0.8806451612903226 equals 273/310.
                                                    return 0.8806451612903226;
                                                }
                                                else {
                                                    // 0.9718670076726342 equals 380/391.
                                                    return 0.9718670076726342;
                                                }
                                            }
                                            else {
                                                if (features[90] <= 0.5) {
                                                    // 0.6956521739130435 equals 16/23.
                                                    return 0.6956521739130435;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[78] <= 5.5) {
                                                if (features[38] <= 0.0009052065724972636) {
                                                    // 0.8095238095238095 equals 17/21.
                                                    return 0.8095238095238095;
                                                }
                                                else {
                                                    // 0.21951219512195122 equals 9/41.
                                                    return 0.21951219512195122;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 4.5284637963050045e-05) {
                                                    return 0.5;
                                                }
                                                else {
                                                    // 0.9365079365079365 equals 59/63.
                                                    return 0.9365079365079365;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[36] <= 2.1040913452452514e-05) {
                                        return 0.0;
                                    }
                                    else {
                                        if (features[94] <= 0.5) {
                                            if (features[47] <= -1530.0) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[101] <= 0.5) {
                                                    // 0.9337423312883436 equals 761/815.
                                                    return 0.9337423312883436;
                                                }
                                                else {
                                                    // 0.5833333333333334 equals 7/12.
                                                    return 0.5833333333333334;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.06864102184772491) {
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
                                if (features[34] <= 0.16613327711820602) {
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
            // This is the right side of the root split, so features[76] is above
            // 0.0005020080134272575 here, or NaN. Because NaN fails every comparison, a NaN in
            // features[76] always lands in this subtree.
            if (features[38] <= 0.050528889521956444) {
                if (features[46] <= 2.5) {
                    if (features[34] <= 9.333810521638952e-05) {
                        if (features[43] <= 0.5) {
                            if (features[47] <= -1050.5) {
                                if (features[36] <= 2.1224892407190055e-05) {
                                    if (features[30] <= 0.3007518798112869) {
                                        if (features[82] <= 4968.0) {
                                            if (features[57] <= 1.5) {
                                                if (features[31] <= 0.5) {
                                                    return 0.90625;
                                                }
                                                else {
                                                    return 0.6176470588235294;
                                                }
                                            }
                                            else {
                                                if (features[28] <= 0.2666666731238365) {
                                                    return 0.1;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[74] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                // Feature 76 is tested again inside its own right
                                                // subtree, now against 0.00433. Only values in
                                                // (0.000502, 0.00433] return 1.0 here.
                                                if (features[76] <= 0.004332983400672674) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.0851063829787234 equals 4/47.
                                                    return 0.0851063829787234;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[28] <= 0.36666667461395264) {
                                            if (features[82] <= 9987.5) {
                                                if (features[22] <= 0.8333333432674408) {
                                                    // 0.1016949152542373 equals 6/59.
                                                    return 0.1016949152542373;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[30] <= 0.40993788838386536) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.7272727272727273;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[32] <= 0.4270833283662796) {
                                                if (features[32] <= 0.373076930642128) {
                                                    // 0.6052631578947368 equals 23/38.
                                                    return 0.6052631578947368;
                                                }
                                                else {
                                                    return 0.1111111111111111;
                                                }
                                            }
                                            else {
                                                if (features[46] <= 1.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.5714285714285714;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[34] <= 6.195155583554879e-05) {
                                        if (features[18] <= -2.0) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[76] <= 0.002196847111918032) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[68] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.15384615384615385;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[36] <= 6.840440983069129e-05) {
                                            if (features[76] <= 0.005154639249667525) {
                                                return 0.0;
                                            }
                                            else {
                                                // Features[76] is split twice here, at 0.00515 and
                                                // 0.0163, giving three leaves: 0.0, 2/3 and 1.0.
                                                if (features[76] <= 0.0163043481297791) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[78] <= 4.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[32] <= 0.5780543088912964) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.6;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (features[53] <= 0.5) {
                                    if (features[82] <= 9854.5) {
                                        if (features[30] <= 0.9000000059604645) {
                                            if (features[91] <= 0.5) {
                                                if (features[38] <= 3.368704710737802e-06) {
                                                    return 0.5;
                                                }
                                                else {
                                                    return 0.09090909090909091;
                                                }
                                            }
                                            else {
                                                if (features[26] <= 0.010204081423580647) {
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
                                        if (features[30] <= 0.4833333343267441) {
                                            if (features[91] <= 0.5) {
                                                if (features[74] <= 0.5) {
                                                    return 0.09090909090909091;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.00010722698789322749) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[82] <= 9995.0) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[29] <= 0.5) {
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
                                    if (features[53] <= 1.5) {
                                        if (features[39] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[75] <= 1.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[78] <= 7.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.6666666666666666;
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
                            if (features[38] <= 0.0004935140023007989) {
                                if (features[44] <= 0.5) {
                                    if (features[59] <= 0.5916666686534882) {
                                        if (features[111] <= 0.5) {
                                            if (features[22] <= 0.4642857164144516) {
                                                if (features[18] <= 5.5) {
                                                    // 0.009629950227223546 is one of the smallest
                                                    // non-zero leaves.
                                                    return 0.009629950227223546;
                                                }
                                                else {
                                                    // 0.03492689719192388 is a low score close to the
                                                    // 0.0 leaves.
                                                    return 0.03492689719192388;
                                                }
                                            }
                                            else {
                                                if (features[105] <= 0.5) {
                                                    // 0.0726672171758877 is a low score.
                                                    return 0.0726672171758877;
                                                }
                                                else {
                                                    return 0.9166666666666666;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[22] <= 0.45000000298023224) {
                                                if (features[103] <= 0.5) {
                                                    // 0.11894273127753303 equals 27/227.
                                                    return 0.11894273127753303;
                                                }
                                                else {
                                                    return 0.7142857142857143;
                                                }
                                            }
                                            else {
                                                if (features[47] <= -1051.0) {
                                                    // 0.7021276595744681 equals 33/47.
                                                    return 0.7021276595744681;
                                                }
                                                else {
                                                    return 0.13333333333333333;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9996.5) {
                                            if (features[18] <= 5.5) {
                                                if (features[22] <= 0.7750000059604645) {
                                                    // 0.042772277227722776 equals 108/2525.
                                                    return 0.042772277227722776;
                                                }
                                                else {
                                                    // 0.38095238095238093 equals 8/21.
                                                    return 0.38095238095238093;
                                                }
                                            }
                                            else {
                                                if (features[80] <= 1.5) {
                                                    // 0.11542497376705142 equals 110/953.
                                                    return 0.11542497376705142;
                                                }
                                                else {
                                                    // 0.6206896551724138 equals 18/29.
                                                    return 0.6206896551724138;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[18] <= 4.5) {
                                                if (features[32] <= 0.4722222238779068) {
                                                    // 0.8586956521739131 equals 79/92.
                                                    return 0.8586956521739131;
                                                }
                                                else {
                                                    return 0.2857142857142857;
                                                }
                                            }
                                            else {
                                                if (features[18] <= 5.5) {
                                                    return 0.08333333333333333;
                                                }
                                                else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[39] <= 0.5) {
                                        if (features[97] <= 0.5) {
                                            if (features[86] <= 0.5) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[82] <= 9981.5) {
                                                    // 0.04245283018867924 equals 9/212.
                                                    return 0.04245283018867924;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[34] <= 7.248013935168274e-05) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9894.5) {
                                            if (features[2] <= 0.5) {
                                                if (features[36] <= 5.668934136338066e-06) {
                                                    // 0.3548387096774194 equals 11/31.
                                                    return 0.3548387096774194;
                                                }
                                                else {
                                                    // 0.6846846846846847 equals 76/111.
                                                    return 0.6846846846846847;
                                                }
                                            }
                                            else {
                                                if (features[67] <= 1.5) {
                                                    // 0.025 equals 1/40.
                                                    return 0.025;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[95] <= 0.5) {
                                                if (features[76] <= 0.00299401197116822) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    // 0.009615384615384616 equals 1/104.
                                                    return 0.009615384615384616;
                                                }
                                            }
                                            else {
                                                if (features[57] <= 1.5) {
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
                                if (features[47] <= -1151.5) {
                                    if (features[38] <= 0.006611439632251859) {
                                        if (features[82] <= 9991.5) {
                                            if (features[18] <= 102.5) {
                                                if (features[91] <= 0.5) {
                                                    // 0.14037433155080214 equals 105/748.
                                                    return 0.14037433155080214;
                                                }
                                                else {
                                                    // 0.47058823529411764 equals 8/17.
                                                    return 0.47058823529411764;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[32] <= 0.0357142873108387) {
                                                if (features[38] <= 0.00172818434657529) {
                                                    return 0.8;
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
                                        if (features[78] <= 8.5) {
                                            if (features[78] <= 5.5) {
                                                if (features[76] <= 0.002136956201866269) {
                                                    // 0.5333333333333333 equals 8/15.
                                                    return 0.5333333333333333;
                                                }
                                                else {
                                                    // 0.17006802721088435 equals 25/147.
                                                    return 0.17006802721088435;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.012505844701081514) {
                                                    // 0.8095238095238095 equals 17/21.
                                                    return 0.8095238095238095;
                                                }
                                                else {
                                                    // 0.43636363636363634 equals 24/55.
                                                    return 0.43636363636363634;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[30] <= 0.43589745461940765) {
                                                if (features[38] <= 0.006647356087341905) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.07777777777777778 equals 7/90.
                                                    return 0.07777777777777778;
                                                }
                                            }
                                            else {
                                                if (features[82] <= 9969.5) {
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
                                    if (features[2] <= 0.5) {
                                        if (features[82] <= 9974.5) {
                                            if (features[88] <= 0.5) {
                                                if (features[38] <= 0.0004963705432601273) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.09090909090909091;
                                                }
                                            }
                                            else {
                                                if (features[74] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.16666666666666666;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[82] <= 9979.0) {
                                                if (features[86] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.8333333333333334;
                                                }
                                            }
                                            else {
                                                if (features[26] <= 0.4166666716337204) {
                                                    // 0.1504424778761062 equals 17/113.
                                                    return 0.1504424778761062;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[93] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[117] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[76] <= 0.18333333730697632) {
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
                    }
                    else {
                        // This is the right side of features[46] <= 2.5, so features[46] is 3 or
                        // more here when its values are whole numbers.
                        if (features[59] <= 0.875) {
                            if (features[2] <= 0.5) {
                                if (features[24] <= 0.5358974635601044) {
                                    if (features[34] <= 0.09002067148685455) {
                                        if (features[38] <= 1.0735874639067333e-05) {
                                            if (features[76] <= 0.11437908560037613) {
                                                if (features[26] <= 0.1398809552192688) {
                                                    // 0.0959409594095941 equals 26/271.
                                                    return 0.0959409594095941;
                                                }
                                                else {
                                                    // 0.3111111111111111 equals 14/45.
                                                    return 0.3111111111111111;
                                                }
                                            }
                                            else {
                                                if (features[71] <= 1.0) {
                                                    // 0.5581395348837209 equals 24/43.
                                                    return 0.5581395348837209;
                                                }
                                                else {
                                                    // 0.24682395644283123 equals 136/551.
                                                    return 0.24682395644283123;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[34] <= 9.357042290503159e-05) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[38] <= 0.03244173526763916) {
                                                    // 0.07877813504823152 equals 49/622.
                                                    return 0.07877813504823152;
                                                }
                                                else {
                                                    // 0.22929936305732485 equals 36/157.
                                                    return 0.22929936305732485;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[76] <= 0.001947421522345394) {
                                            if (features[38] <= 0.02467014594003558) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (features[30] <= 0.7416666746139526) {
                                                // Features[34] in the narrow band (0.090021,
                                                // 0.090491] returns 8/11, which is higher than the
                                                // values just above it.
                                                if (features[34] <= 0.09049096331000328) {
                                                    return 0.7272727272727273;
                                                }
                                                else {
                                                    // 0.19343065693430658 equals 53/274.
                                                    return 0.19343065693430658;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.0002546184041420929) {
                                                    // 0.7666666666666667 equals 23/30.
                                                    return 0.7666666666666667;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[76] <= 0.2361111119389534) {
                                        if (features[34] <= 0.06039443984627724) {
                                            if (features[36] <= 0.00019212934421375394) {
                                                if (features[26] <= 0.8181818127632141) {
                                                    // 0.06875 equals 11/160.
                                                    return 0.06875;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[89] <= 0.5) {
                                                    return 0.2857142857142857;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[111] <= 0.5) {
                                                if (features[47] <= -526.0) {
                                                    // 0.8518518518518519 equals 23/27.
                                                    return 0.8518518518518519;
                                                }
                                                else {
                                                    // 0.40425531914893614 equals 19/47.
                                                    return 0.40425531914893614;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[32] <= 0.5448718070983887) {
                                            if (features[46] <= 1.5) {
                                                if (features[98] <= 0.5) {
                                                    // 0.8148148148148148 equals 22/27.
                                                    return 0.8148148148148148;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[28] <= 0.6666666716337204) {
                                                    // 0.1724137931034483 equals 5/29.
                                                    return 0.1724137931034483;
                                                }
                                                else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[76] <= 0.2678571492433548) {
                                                if (features[6] <= 0.5) {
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
                                }
                            }
                            else {
                                if (features[34] <= 0.4616761803627014) {
                                    if (features[102] <= 0.5) {
                                        if (features[24] <= 0.6583333313465118) {
                                            if (features[41] <= 0.5) {
                                                if (features[24] <= 0.1180555559694767) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.09090909090909091;
                                                }
                                            }
                                            else {
                                                if (features[32] <= 0.6180555522441864) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.0136986301369863 equals 1/73.
                                                    return 0.0136986301369863;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.0017287845257669687) {
                                                if (features[117] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.1111111111111111;
                                                }
                                            }
                                            else {
                                                if (features[24] <= 0.875) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[44] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    if (features[43] <= 0.5) {
                                        return 0.0;
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                        else {
                            if (features[34] <= 0.012116748373955488) {
                                if (features[16] <= 48.0) {
                                    if (features[38] <= 1.1035724583052797e-06) {
                                        if (features[30] <= 0.2678571492433548) {
                                            if (features[36] <= 4.0825409087119624e-05) {
                                                if (features[49] <= 1.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.00015616999007761478) {
                                                    // 0.7727272727272727 equals 17/22.
                                                    return 0.7727272727272727;
                                                }
                                                else {
                                                    // 0.3487394957983193 equals 83/238.
                                                    return 0.3487394957983193;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[82] <= 4924.5) {
                                                if (features[26] <= 0.3461538553237915) {
                                                    return 0.5714285714285714;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[97] <= 0.5) {
                                                    return 0.9642857142857143;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[38] <= 0.0010797586874105036) {
                                            if (features[63] <= 1.5) {
                                                if (features[34] <= 0.001296354690566659) {
                                                    // 0.10215053763440861 equals 19/186.
                                                    return 0.10215053763440861;
                                                }
                                                else {
                                                    // 0.358974358974359 equals 14/39.
                                                    return 0.358974358974359;
                                                }
                                            }
                                            else {
                                                if (features[24] <= 0.1547619104385376) {
                                                    // 0.35443037974683544 equals 28/79.
                                                    return 0.35443037974683544;
                                                }
                                                else {
                                                    // 0.14285714285714285 equals 1/7.
                                                    return 0.14285714285714285;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[78] <= 4.5) {
                                                if (features[38] <= 0.0011427539284341037) {
                                                    // 0.7777777777777778 equals 7/9.
                                                    return 0.7777777777777778;
                                                }
                                                else {
                                                    // 0.22093023255813954 equals 19/86.
                                                    return 0.22093023255813954;
                                                }
                                            }
                                            else {
                                                if (features[26] <= 0.043560607358813286) {
                                                    // 0.528604118993135 equals 231/437.
                                                    return 0.528604118993135;
                                                }
                                                else {
                                                    // 0.22916666666666666 equals 11/48.
                                                    return 0.22916666666666666;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[93] <= 0.5) {
                                        if (features[34] <= 9.389689876115881e-05) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[36] <= 0.3792057931423187) {
                                                if (features[76] <= 0.059714796021580696) {
                                                    // 0.06426735218508997 equals 25/389.
                                                    return 0.06426735218508997;
                                                }
                                                else {
                                                    // 0.15333333333333332 equals 23/150.
                                                    return 0.15333333333333332;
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
                            }
                            else {
                                if (features[71] <= 1.0) {
                                    if (features[76] <= 0.009478886146098375) {
                                        if (features[43] <= 0.5) {
                                            if (features[53] <= 2.5) {
                                                if (features[34] <= 0.01764230988919735) {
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
                                            if (features[47] <= -526.0) {
                                                if (features[32] <= 0.1547619104385376) {
                                                    // 0.5436241610738255 equals 81/149.
                                                    return 0.5436241610738255;
                                                }
                                                else {
                                                    // 0.2571428571428571 equals 9/35.
                                                    return 0.2571428571428571;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9599.5) {
                                            if (features[36] <= 0.0003481382882455364) {
                                                if (features[38] <= 0.002192211803048849) {
                                                    // 0.7454545454545455 equals 41/55.
                                                    return 0.7454545454545455;
                                                }
                                                else {
                                                    // 0.36363636363636365 equals 4/11.
                                                    return 0.36363636363636365;
                                                }
                                            }
                                            else {
                                                if (features[36] <= 0.01530996011570096) {
                                                    // 0.8565400843881856 equals 203/237.
                                                    return 0.8565400843881856;
                                                }
                                                else {
                                                    // 0.6379310344827587 equals 37/58.
                                                    return 0.6379310344827587;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[18] <= 52.5) {
                                                if (features[36] <= 0.04568169638514519) {
                                                    // 0.7888888888888889 equals 71/90.
                                                    return 0.7888888888888889;
                                                }
                                                else {
                                                    // 0.39285714285714285 equals 11/28.
                                                    return 0.39285714285714285;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.004912596079520881) {
                                                    // 0.5333333333333333 equals 8/15.
                                                    return 0.5333333333333333;
                                                }
                                                else {
                                                    // 0.04 equals 1/25.
                                                    return 0.04;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[34] <= 0.012859275098890066) {
                                        if (features[76] <= 0.03132032975554466) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (features[32] <= 0.4365079402923584) {
                                            if (features[30] <= 0.8452380895614624) {
                                                if (features[20] <= 4.5) {
                                                    // 0.6097560975609756 equals 25/41.
                                                    return 0.6097560975609756;
                                                }
                                                else {
                                                    // 0.2727272727272727 equals 3/11.
                                                    return 0.2727272727272727;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 2.3507287551183254e-05) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[36] <= 0.00013724041491514072) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[70] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.04225352112676056 equals 3/71.
                                                    return 0.04225352112676056;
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
                    // This is the right side of features[46] <= 2.5 and of features[34] <=
                    // 9.333810521638952e-05.
                    if (features[43] <= 0.5) {
                        if (features[59] <= 0.45000000298023224) {
                            if (features[2] <= 0.5) {
                                if (features[34] <= 0.11167161539196968) {
                                    if (features[26] <= 0.18634258955717087) {
                                        if (features[94] <= 0.5) {
                                            if (features[4] <= 0.5) {
                                                if (features[35] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[46] <= 3.5) {
                                                    // 0.1796116504854369 equals 37/206.
                                                    return 0.1796116504854369;
                                                }
                                                else {
                                                    // 0.06598334401024984 equals 103/1561.
                                                    return 0.06598334401024984;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[78] <= 3.5) {
                                                if (features[18] <= 100.0) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.6842105263157895 equals 13/19.
                                                    return 0.6842105263157895;
                                                }
                                            }
                                            else {
                                                if (features[28] <= 0.75) {
                                                    // 0.13636363636363635 equals 3/22.
                                                    return 0.13636363636363635;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[18] <= 0.5) {
                                            if (features[82] <= 9982.5) {
                                                if (features[30] <= 0.6140583753585815) {
                                                    return 0.13636363636363635;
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
                                            if (features[26] <= 0.188988097012043) {
                                                if (features[57] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[20] <= 36.0) {
                                                    // 0.038461538461538464 equals 1/26.
                                                    return 0.038461538461538464;
                                                }
                                                else {
                                                    // 0.19213973799126638 equals 44/229.
                                                    return 0.19213973799126638;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[78] <= 6.5) {
                                        if (features[36] <= 0.0009165076480712742) {
                                            if (features[76] <= 0.46875) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (features[32] <= 0.0625) {
                                                if (features[36] <= 0.0010605239076539874) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[20] <= 15.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.25;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[76] <= 0.6790281534194946) {
                                            if (features[36] <= 0.0010472723515704274) {
                                                if (features[76] <= 0.028071344830095768) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.05714285714285714 equals 2/35.
                                                    return 0.05714285714285714;
                                                }
                                            }
                                            else {
                                                if (features[78] <= 13.5) {
                                                    return 0.1;
                                                }
                                                else {
                                                    return 0.7272727272727273;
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
                                if (features[78] <= 40.5) {
                                    if (features[47] <= -1051.5) {
                                        if (features[76] <= 0.12669683620333672) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (features[46] <= 6.5) {
                                            if (features[36] <= 0.15480616688728333) {
                                                if (features[35] <= 0.5) {
                                                    // 0.0019569471624266144 equals 1/511.
                                                    return 0.0019569471624266144;
                                                }
                                                else {
                                                    // 0.08045977011494253 equals 7/87.
                                                    return 0.08045977011494253;
                                                }
                                            }
                                            else {
                                                if (features[55] <= 0.2083333358168602) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[59] <= 0.2083333358168602) {
                                                if (features[68] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.005319148936170213 equals 1/188.
                                                    return 0.005319148936170213;
                                                }
                                            }
                                            else {
                                                if (features[38] <= 0.001331948849838227) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.08333333333333333;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[55] <= 0.06666666828095913) {
                                        return 0.0;
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                            }
                        }
                        else {
                            if (features[5] <= 0.5) {
                                if (features[46] <= 3.5) {
                                    if (features[30] <= 0.8377192914485931) {
                                        if (features[38] <= 0.035902831703424454) {
                                            if (features[20] <= 19.0) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[44] <= 0.5) {
                                                    return 0.2857142857142857;
                                                }
                                                else {
                                                    return 0.8;
                                                }
                                            }
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (features[16] <= 48.0) {
                                            if (features[71] <= 1.0) {
                                                if (features[78] <= 7.0) {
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
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (features[76] <= 0.8166666626930237) {
                                        if (features[95] <= 0.5) {
                                            if (features[38] <= 0.04588216170668602) {
                                                if (features[89] <= 0.5) {
                                                    // 0.21176470588235294 equals 18/85.
                                                    return 0.21176470588235294;
                                                }
                                                else {
                                                    // 0.048 equals 6/125.
                                                    return 0.048;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[76] <= 0.08472222462296486) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[64] <= 0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                            }
                            else {
                                if (features[38] <= 0.010340286884456873) {
                                    if (features[18] <= 4.5) {
                                        if (features[34] <= 0.02424629684537649) {
                                            if (features[36] <= 0.003218792495317757) {
                                                if (features[32] <= 0.36666667461395264) {
                                                    // 0.4866920152091255 equals 128/263.
                                                    return 0.4866920152091255;
                                                }
                                                else {
                                                    return 0.16666666666666666;
                                                }
                                            }
                                            else {
                                                // Feature 46 at 174.0 sends 174 left.
                                                if (features[46] <= 174.0) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[76] <= 0.009919550269842148) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[29] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.03125 equals 1/32.
                                                    return 0.03125;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9995.5) {
                                            if (features[80] <= 1.5) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[36] <= 0.0001999000523937866) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[26] <= 0.15833333879709244) {
                                        if (features[24] <= 0.6666666716337204) {
                                            if (features[78] <= 2.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[16] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.875;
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
                            }
                        }
                    }
                    else {
                        if (features[34] <= 0.13371987640857697) {
                            if (features[24] <= 0.8834841549396515) {
                                if (features[34] <= 0.00017154499801108614) {
                                    if (features[46] <= 14.5) {
                                        if (features[38] <= 0.00013938255870016292) {
                                            if (features[78] <= 3.5) {
                                                if (features[46] <= 13.5) {
                                                    // 0.027294117647058823 equals 58/2125.
                                                    return 0.027294117647058823;
                                                }
                                                else {
                                                    // 0.19123505976095617 equals 48/251.
                                                    return 0.19123505976095617;
                                                }
                                            }
                                            else {
                                                if (features[30] <= 0.8304597735404968) {
                                                    // 0.004302965453989605 is one of the lowest non-zero
                                                    // leaves.
                                                    return 0.004302965453989605;
                                                }
                                                else {
                                                    // 0.05218135158254919 is a low score.
                                                    return 0.05218135158254919;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[55] <= 0.875) {
                                                if (features[26] <= 0.5608974397182465) {
                                                    // 0.025279175358939747 is a low score.
                                                    return 0.025279175358939747;
                                                }
                                                else {
                                                    return 0.7142857142857143;
                                                }
                                            }
                                            else {
                                                if (features[75] <= 3.5) {
                                                    // 0.0750625521267723 equals 90/1199.
                                                    return 0.0750625521267723;
                                                }
                                                else {
                                                    // 0.603448275862069 equals 35/58.
                                                    return 0.603448275862069;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9999.5) {
                                            if (features[38] <= 0.0018518338911235332) {
                                                if (features[36] <= 0.11618553474545479) {
                                                    // 0.0002458867716826004 is the smallest non-zero
                                                    // leaf in the tree.
                                                    return 0.0002458867716826004;
                                                }
                                                else {
                                                    return 0.6666666666666666;
                                                }
                                            }
                                            else {
                                                if (features[59] <= 0.5833333432674408) {
                                                    // 0.010803098247044436 is a low score.
                                                    return 0.010803098247044436;
                                                }
                                                else {
                                                    // 0.1506849315068493 equals 11/73.
                                                    return 0.1506849315068493;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[59] <= 0.4166666716337204) {
                                                if (features[78] <= 4.5) {
                                                    return 0.125;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[46] <= 81.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.5555555555555556 equals 5/9.
                                                    return 0.5555555555555556;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[59] <= 0.875) {
                                        if (features[55] <= 0.45000000298023224) {
                                            if (features[2] <= 0.5) {
                                                if (features[14] <= 1.5) {
                                                    // 0.022545541994829554 is a low score.
                                                    return 0.022545541994829554;
                                                }
                                                else {
                                                    return 0.75;
                                                }
                                            }
                                            else {
                                                if (features[100] <= 0.5) {
                                                    // 0.0005376344086021505 equals 1/1860.
                                                    return 0.0005376344086021505;
                                                }
                                                else {
                                                    // 0.013793103448275862 equals 2/145.
                                                    return 0.013793103448275862;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[34] <= 0.00017979235417442396) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[101] <= 0.5) {
                                                    // 0.07389162561576355 equals 15/203.
                                                    return 0.07389162561576355;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[5] <= 0.5) {
                                            if (features[34] <= 0.02668880857527256) {
                                                if (features[82] <= 9998.5) {
                                                    // 0.05975395430579965 equals 34/569.
                                                    return 0.05975395430579965;
                                                }
                                                else {
                                                    return 0.8;
                                                }
                                            }
                                            else {
                                                if (features[76] <= 0.2001286968588829) {
                                                    // 0.7857142857142857 equals 11/14.
                                                    return 0.7857142857142857;
                                                }
                                                else {
                                                    // 0.17647058823529413 equals 3/17.
                                                    return 0.17647058823529413;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[51] <= 1.5) {
                                                if (features[34] <= 0.015748840756714344) {
                                                    // 0.1832579185520362 equals 81/442.
                                                    return 0.1832579185520362;
                                                }
                                                else {
                                                    // 0.6129032258064516 equals 19/31.
                                                    return 0.6129032258064516;
                                                }
                                            }
                                            else {
                                                if (features[34] <= 0.0002469271421432495) {
                                                    // 0.06896551724137931 equals 2/29.
                                                    return 0.06896551724137931;
                                                }
                                                else {
                                                    // 0.6232876712328768 equals 91/146.
                                                    return 0.6232876712328768;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                if (features[47] <= -1051.5) {
                                    if (features[28] <= 0.5833333432674408) {
                                        if (features[76] <= 0.7785714268684387) {
                                            if (features[18] <= -2.0) {
                                                if (features[78] <= 7.5) {
                                                    return 0.7142857142857143;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[61] <= 1.5) {
                                                    // 0.102880658436214 equals 25/243.
                                                    return 0.102880658436214;
                                                }
                                                else {
                                                    return 0.5555555555555556;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[76] <= 0.9913017153739929) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[78] <= 4.0) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[26] <= 0.2886904776096344) {
                                            if (features[32] <= 0.7261904776096344) {
                                                if (features[72] <= 0.5) {
                                                    // 0.30434782608695654 equals 7/23.
                                                    return 0.30434782608695654;
                                                }
                                                else {
                                                    return 0.8461538461538461;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (features[32] <= 0.4365079402923584) {
                                                if (features[32] <= 0.2916666716337204) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.8225806451612904 equals 51/62.
                                                    return 0.8225806451612904;
                                                }
                                            }
                                            else {
                                                if (features[46] <= 6.5) {
                                                    // 0.6938775510204082 equals 34/49.
                                                    return 0.6938775510204082;
                                                }
                                                else {
                                                    // 0.34615384615384615 equals 9/26.
                                                    return 0.34615384615384615;
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[30] <= 0.9198718070983887) {
                                        if (features[4] <= 0.5) {
                                            if (features[71] <= 1.0) {
                                                if (features[74] <= 0.5) {
                                                    return 0.6666666666666666;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[76] <= 0.675000011920929) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[26] <= 0.08012820780277252) {
                                                if (features[76] <= 0.4642857313156128) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.6363636363636364 equals 7/11.
                                                    return 0.6363636363636364;
                                                }
                                            }
                                            else {
                                                if (features[105] <= 0.5) {
                                                    // 0.020378457059679767 equals 14/687.
                                                    return 0.020378457059679767;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[53] <= 0.5) {
                                            if (features[111] <= 0.5) {
                                                if (features[78] <= 8.5) {
                                                    // 0.17532467532467533 equals 27/154.
                                                    return 0.17532467532467533;
                                                }
                                                else {
                                                    // 0.5588235294117647 equals 19/34.
                                                    return 0.5588235294117647;
                                                }
                                            }
                                            else {
                                                if (features[26] <= 0.16153846308588982) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.8571428571428571;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[14] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[29] <= 0.5) {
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
                            if (features[71] <= 1.0) {
                                if (features[57] <= 0.4166666716337204) {
                                    if (features[2] <= 0.5) {
                                        if (features[89] <= 0.5) {
                                            if (features[38] <= 1.864364890025172e-06) {
                                                if (features[46] <= 9.5) {
                                                    return 0.3333333333333333;
                                                }
                                                else {
                                                    // 0.7608695652173914 equals 35/46.
                                                    return 0.7608695652173914;
                                                }
                                            }
                                            else {
                                                if (features[76] <= 0.03691301681101322) {
                                                    // 0.7368421052631579 equals 14/19.
                                                    return 0.7368421052631579;
                                                }
                                                else {
                                                    // 0.16279069767441862 equals 7/43.
                                                    return 0.16279069767441862;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[30] <= 0.5) {
                                                if (features[76] <= 0.10552995279431343) {
                                                    return 0.5;
                                                }
                                                else {
                                                    // 0.02040816326530612 equals 1/49.
                                                    return 0.02040816326530612;
                                                }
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
                                    if (features[78] <= 1.5) {
                                        if (features[88] <= 0.5) {
                                            // Feature 46 at 493.5 is its largest threshold in the
                                            // tree. Values above it return 1.0 here.
                                            if (features[46] <= 493.5) {
                                                if (features[46] <= 7.5) {
                                                    return 0.5;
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
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (features[80] <= 1.5) {
                                            if (features[36] <= 0.08349626511335373) {
                                                if (features[76] <= 0.15420740842819214) {
                                                    // 0.8285714285714286 equals 29/35.
                                                    return 0.8285714285714286;
                                                }
                                                else {
                                                    // 0.45 equals 9/20.
                                                    return 0.45;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                        else {
                                            if (features[26] <= 0.095238097012043) {
                                                if (features[34] <= 0.17008259892463684) {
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
                                }
                            }
                            else {
                                if (features[34] <= 0.4093131721019745) {
                                    if (features[32] <= 0.8169642984867096) {
                                        if (features[47] <= -1202.5) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[26] <= 0.75) {
                                                if (features[36] <= 0.0001783820043783635) {
                                                    return 0.125;
                                                }
                                                else {
                                                    // 0.009009009009009009 equals 1/111.
                                                    return 0.009009009009009009;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[34] <= 0.15132234245538712) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (features[78] <= 9.5) {
                                        if (features[36] <= 0.0005530382914002985) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[2] <= 0.5) {
                                                if (features[82] <= 9990.5) {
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
                                        if (features[36] <= 0.00018833245121641085) {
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
            }
            else {
                // This is the right side of features[38] <= 0.050528889521956444, so features[38]
                // is above 0.0505 in this subtree, or NaN.
                if (features[55] <= 0.3541666716337204) {
                    if (features[38] <= 0.5721254944801331) {
                        if (features[2] <= 0.5) {
                            if (features[43] <= 0.5) {
                                if (features[24] <= 0.2916666716337204) {
                                    if (features[108] <= 0.5) {
                                        if (features[36] <= 0.29241329431533813) {
                                            if (features[96] <= 0.5) {
                                                if (features[36] <= 7.79893780418206e-05) {
                                                    // 0.375 equals 3/8.
                                                    return 0.375;
                                                }
                                                else {
                                                    return 0.14285714285714285;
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
                                        if (features[78] <= 4.5) {
                                            if (features[38] <= 0.11612537503242493) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[18] <= 52.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[32] <= 0.10173912905156612) {
                                                if (features[34] <= 0.012377898790873587) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.5333333333333333 equals 8/15.
                                                    return 0.5333333333333333;
                                                }
                                            }
                                            else {
                                                if (features[18] <= 101.5) {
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
                                    if (features[26] <= 0.255952388048172) {
                                        if (features[86] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[16] <= 0.5) {
                                                if (features[76] <= 0.012572533451020718) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.9411764705882353 equals 16/17.
                                                    return 0.9411764705882353;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[36] <= 0.0007910015119705349) {
                                            if (features[78] <= 9.0) {
                                                if (features[108] <= 0.5) {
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
                            else {
                                if (features[34] <= 0.5235229134559631) {
                                    if (features[26] <= 0.7291666865348816) {
                                        if (features[82] <= 9997.5) {
                                            if (features[38] <= 0.26702582836151123) {
                                                if (features[38] <= 0.05120484344661236) {
                                                    // 0.5555555555555556 equals 5/9.
                                                    return 0.5555555555555556;
                                                }
                                                else {
                                                    // 0.11174675819984745 equals 293/2622.
                                                    return 0.11174675819984745;
                                                }
                                            }
                                            else {
                                                if (features[78] <= 3.5) {
                                                    // 0.46987951807228917 equals 39/83.
                                                    return 0.46987951807228917;
                                                }
                                                else {
                                                    // 0.19180633147113593 equals 103/537.
                                                    return 0.19180633147113593;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[78] <= 5.5) {
                                                if (features[76] <= 0.007672098989132792) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.9523809523809523 equals 20/21.
                                                    return 0.9523809523809523;
                                                }
                                            }
                                            else {
                                                if (features[94] <= 0.5) {
                                                    return 0.2;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[31] <= 0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (features[76] <= 0.06904762238264084) {
                                        return 1.0;
                                    }
                                    else {
                                        if (features[78] <= 5.5) {
                                            if (features[46] <= 4.0) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[78] <= 4.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.5;
                                                }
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
                            if (features[46] <= 1.5) {
                                if (features[26] <= 0.08166666701436043) {
                                    if (features[32] <= 0.7483660280704498) {
                                        if (features[55] <= 0.2083333358168602) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[74] <= 0.5) {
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
                                    if (features[20] <= 689.0) {
                                        return 0.0;
                                    }
                                    else {
                                        if (features[34] <= 0.06609625881537795) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[32] <= 0.07638888992369175) {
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
                                if (features[78] <= 2.5) {
                                    if (features[26] <= 0.0625) {
                                        return 0.0;
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                                else {
                                    if (features[38] <= 0.29049447178840637) {
                                        return 0.0;
                                    }
                                    else {
                                        // Features[38] in the narrow band (0.29049, 0.29187] alone
                                        // returns 1.0 on this path.
                                        if (features[38] <= 0.2918654680252075) {
                                            return 1.0;
                                        }
                                        else {
                                            if (features[89] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                if (features[34] <= 0.3180955499410629) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.3333333333333333;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if (features[2] <= 0.5) {
                            if (features[78] <= 3.5) {
                                if (features[16] <= 49.5) {
                                    if (features[18] <= 101.5) {
                                        if (features[76] <= 0.5147058963775635) {
                                            if (features[32] <= 0.5833333432674408) {
                                                if (features[82] <= 9742.0) {
                                                    // 0.9345794392523364 equals 100/107.
                                                    return 0.9345794392523364;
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
                                            if (features[76] <= 0.6962963044643402) {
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
                                    return 0.0;
                                }
                            }
                            else {
                                if (features[38] <= 0.8001592755317688) {
                                    if (features[34] <= 0.0029334942810237408) {
                                        if (features[46] <= 2.5) {
                                            if (features[76] <= 0.1547619104385376) {
                                                if (features[62] <= 0.5) {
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
                                            if (features[89] <= 0.5) {
                                                if (features[38] <= 0.5734283626079559) {
                                                    return 0.5;
                                                }
                                                else {
                                                    // 0.012987012987012988 equals 1/77.
                                                    return 0.012987012987012988;
                                                }
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[108] <= 0.5) {
                                            if (features[34] <= 0.2675383612513542) {
                                                if (features[91] <= 0.5) {
                                                    // 0.03125 equals 1/32.
                                                    return 0.03125;
                                                }
                                                else {
                                                    // 0.625 equals 5/8.
                                                    return 0.625;
                                                }
                                            }
                                            else {
                                                if (features[16] <= 95.5) {
                                                    // 0.6363636363636364 equals 7/11.
                                                    return 0.6363636363636364;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.7486977875232697) {
                                                if (features[76] <= 0.0038647379260510206) {
                                                    return 0.75;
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
                                    if (features[76] <= 0.010753202717751265) {
                                        return 0.0;
                                    }
                                    else {
                                        if (features[36] <= 0.004761904710903764) {
                                            if (features[74] <= 0.5) {
                                                if (features[34] <= 0.48388008773326874) {
                                                    // 0.13333333333333333 equals 2/15.
                                                    return 0.13333333333333333;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[20] <= 74.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.8421052631578947 equals 16/19.
                                                    return 0.8421052631578947;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[18] <= 101.5) {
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
                            // On this path, any features[2] above 0.5 returns 0.0 without further
                            // tests.
                            return 0.0;
                        }
                    }
                }
                else {
                    if (features[71] <= 1.0) {
                        if (features[38] <= 0.10264772176742554) {
                            if (features[34] <= 0.10569162666797638) {
                                if (features[59] <= 0.5833333432674408) {
                                    if (features[89] <= 0.5) {
                                        if (features[82] <= 9912.5) {
                                            if (features[36] <= 0.0029716406716033816) {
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
                                        if (features[53] <= 2.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                }
                                else {
                                    if (features[36] <= 0.0015536212013103068) {
                                        if (features[76] <= 0.1396103948354721) {
                                            if (features[18] <= 0.5) {
                                                if (features[46] <= 4.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.25;
                                                }
                                            }
                                            else {
                                                if (features[78] <= 2.5) {
                                                    // 0.7857142857142857 equals 11/14.
                                                    return 0.7857142857142857;
                                                }
                                                else {
                                                    // 0.23493975903614459 equals 39/166.
                                                    return 0.23493975903614459;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.07113683968782425) {
                                                if (features[24] <= 0.16250000149011612) {
                                                    // 0.84375 equals 27/32.
                                                    return 0.84375;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                            else {
                                                if (features[36] <= 0.00032332411501556635) {
                                                    // 0.28125 equals 9/32.
                                                    return 0.28125;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[76] <= 0.6458333432674408) {
                                            if (features[82] <= 9989.5) {
                                                if (features[70] <= 0.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.9538461538461539 equals 62/65.
                                                    return 0.9538461538461539;
                                                }
                                            }
                                            else {
                                                if (features[53] <= 1.5) {
                                                    return 0.75;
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
                                if (features[36] <= 0.1914413943886757) {
                                    if (features[76] <= 0.002169966814108193) {
                                        if (features[34] <= 0.2075069174170494) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (features[82] <= 9995.0) {
                                            if (features[76] <= 0.004444509278982878) {
                                                // Features[76] in (0.0032007, 0.0044445] alone
                                                // returns 0.0 here.
                                                if (features[76] <= 0.00320072821341455) {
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
                                else {
                                    return 0.0;
                                }
                            }
                        }
                        else {
                            if (features[47] <= -1026.0) {
                                if (features[28] <= 0.45000000298023224) {
                                    if (features[108] <= 0.5) {
                                        if (features[91] <= 0.5) {
                                            // Features[38] is already above 0.10264772176742554 on
                                            // this path, so this test isolates the band (0.10265,
                                            // 0.10464].
                                            if (features[38] <= 0.10464180633425713) {
                                                return 1.0;
                                            }
                                            else {
                                                if (features[38] <= 0.11647665128111839) {
                                                    // 0.14285714285714285 equals 1/7.
                                                    return 0.14285714285714285;
                                                }
                                                else {
                                                    // 0.572 equals 143/250.
                                                    return 0.572;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[34] <= 0.0038351274633896537) {
                                                if (features[53] <= 1.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 1.0;
                                                }
                                            }
                                            else {
                                                if (features[36] <= 0.0024151287507265806) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                    }
                                    else {
                                        if (features[30] <= 0.8285714387893677) {
                                            if (features[18] <= 5.5) {
                                                if (features[78] <= 2.5) {
                                                    // 0.9782608695652174 equals 45/46.
                                                    return 0.9782608695652174;
                                                }
                                                else {
                                                    // 0.6707818930041153 equals 163/243.
                                                    return 0.6707818930041153;
                                                }
                                            }
                                            else {
                                                if (features[82] <= 9924.5) {
                                                    // 0.8826530612244898 equals 173/196.
                                                    return 0.8826530612244898;
                                                }
                                                else {
                                                    // 0.6470588235294118 equals 11/17.
                                                    return 0.6470588235294118;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[34] <= 0.24040004052221775) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                }
                                else {
                                    if (features[6] <= 0.5) {
                                        if (features[115] <= 0.5) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                    else {
                                        if (features[42] <= 0.5) {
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
                        if (features[38] <= 0.24643216282129288) {
                            if (features[34] <= 0.30773118138313293) {
                                if (features[78] <= 3.5) {
                                    if (features[46] <= 1.5) {
                                        if (features[40] <= 0.5) {
                                            return 1.0;
                                        }
                                        else {
                                            return 0.0;
                                        }
                                    }
                                    else {
                                        if (features[24] <= 0.75) {
                                            return 0.0;
                                        }
                                        else {
                                            return 1.0;
                                        }
                                    }
                                }
                                else {
                                    if (features[78] <= 9.5) {
                                        if (features[111] <= 0.5) {
                                            if (features[92] <= 0.5) {
                                                if (features[38] <= 0.15004030615091324) {
                                                    // 0.35106382978723405 equals 33/94.
                                                    return 0.35106382978723405;
                                                }
                                                else {
                                                    // 0.11842105263157894 equals 9/76.
                                                    return 0.11842105263157894;
                                                }
                                            }
                                            else {
                                                if (features[8] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[38] <= 0.16665509343147278) {
                                                return 1.0;
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[44] <= 0.5) {
                                            if (features[70] <= 0.5) {
                                                if (features[53] <= 2.5) {
                                                    return 0.0;
                                                }
                                                else {
                                                    // 0.7272727272727273 equals 8/11.
                                                    return 0.7272727272727273;
                                                }
                                            }
                                            else {
                                                if (features[59] <= 0.8499999940395355) {
                                                    return 0.0;
                                                }
                                                else {
                                                    return 0.25;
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
                                if (features[63] <= 0.5) {
                                    return 0.0;
                                }
                                else {
                                    return 1.0;
                                }
                            }
                        }
                        else {
                            if (features[18] <= 53.0) {
                                if (features[76] <= 0.8712121248245239) {
                                    if (features[111] <= 0.5) {
                                        if (features[78] <= 4.5) {
                                            return 0.0;
                                        }
                                        else {
                                            if (features[46] <= 84.0) {
                                                if (features[46] <= 11.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    // 0.8 equals 4/5.
                                                    return 0.8;
                                                }
                                            }
                                            else {
                                                return 0.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[32] <= 0.2032967060804367) {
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
                                if (features[34] <= 0.00011288589666946791) {
                                    if (features[32] <= 0.46794871985912323) {
                                        return 0.0;
                                    }
                                    else {
                                        return 1.0;
                                    }
                                }
                                else {
                                    if (features[44] <= 0.5) {
                                        if (features[100] <= 0.5) {
                                            if (features[26] <= 0.19375000149011612) {
                                                if (features[82] <= 4800.5) {
                                                    // 0.43636363636363634 equals 24/55.
                                                    return 0.43636363636363634;
                                                }
                                                else {
                                                    // 0.9166666666666666 equals 11/12.
                                                    return 0.9166666666666666;
                                                }
                                            }
                                            else {
                                                if (features[93] <= 0.5) {
                                                    return 1.0;
                                                }
                                                else {
                                                    return 0.0;
                                                }
                                            }
                                        }
                                        else {
                                            if (features[67] <= 1.5) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                    }
                                    else {
                                        if (features[76] <= 0.004387315362691879) {
                                            if (features[8] <= 0.5) {
                                                return 0.0;
                                            }
                                            else {
                                                return 1.0;
                                            }
                                        }
                                        else {
                                            if (features[40] <= 0.5) {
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
            }
        }
    }
}
