/*
 * Scores one feature vector by walking a fixed binary decision tree written as nested if
 * statements: each test compares one element of the features array with a hard-coded threshold
 * using <=, enters the nested block when the value is at or below it, and otherwise falls through
 * to the code after that block, until a return hands back a leaf value. Every leaf value lies
 * between 0.0 and 1.0 inclusive. The class declares no fields, so a call depends only on the array
 * passed in and leaves nothing behind for later calls. Any comparison with NaN is false, so a NaN
 * element always takes the fall-through side of the test that reads it.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * No fields, constructors or other members appear beside calcTree, so nothing has to be created or
 * initialized before the method is called through the class name.
 */
public class Tree25 {
  /**
   * Reads elements of features by index and never writes to them. There is no loop or recursion,
   * so the work per call is bounded by the depth of the path taken. The length is not checked:
   * indexes up to 117 are read on some paths, so a shorter array throws
   * ArrayIndexOutOfBoundsException only when a path reaches an index past its end. A null array
   * throws NullPointerException at the first read of features[46].
   */
  public static double calcTree(double[] features) {
    // The root test splits the whole tree in two. features[46] at or below 0.5 enters this first
    // half. Anything above 0.5 skips it entirely and resumes at the features[38] <=
    // 0.08998138085007668 test near the end. Every later test on features[46] (thresholds 1.5,
    // 5.5, 441.0 and others) sits in the second half, so those tests only see values above 0.5.
    if (features[46] <= 0.5) {
      // features[55] at or below 0.7083333432674408 goes into the features[6] subtree here. Larger
      // values fall through to the features[34] <= 0.0016073110746219754 subtree that closes out
      // the first half.
      if (features[55] <= 0.7083333432674408) {
        // A 0.5 threshold sends 0 into this block and 1 to the fall-through. Values above 0.5
        // continue at the features[51] <= 0.75 test, whose subtree runs until the features[55]
        // fall-through.
        if (features[6] <= 0.5) {
          // features[82] is compared with 2444.0 here, while many deeper splits on it use
          // thresholds near 10000, such as 9923.5 and 9998.5. Code inside this block sees values
          // at or below 2444.0. The fall-through, starting with the features[47] <= -0.5 test,
          // sees values above it.
          if (features[82] <= 2444.0) {
            // The tiny threshold 2.715646223805379e-05 separates zero or near-zero values of
            // features[34] from clearly positive ones. 0.0 enters this block, while 0.001 falls
            // through to the features[34] <= 0.08651340007781982 test, which splits the positive
            // values again.
            if (features[34] <= 2.715646223805379e-05) {
              if (features[54] <= 0.5) {
                // features[54] is at most 0.5 here. features[24] up to 0.44949495792388916 goes
                // into the checks below, and larger values fall through to the features[32] <=
                // 0.37299466133117676 test.
                if (features[24] <= 0.44949495792388916) {
                  // A features[65] at or below -0.5, for example -1, returns 1.0 at once. Zero or
                  // any larger value continues to the features[38] test.
                  if (features[65] <= -0.5) {
                    return 1.0;
                  }
                  // For example, with features[38] = 0, features[30] = 0.5 and features[16] = 0
                  // the code returns 0.13631406761177753; changing only features[16] to 1 gives
                  // 0.02857142857142857. Any features[38] above the tiny threshold skips to the
                  // features[64] test instead.
                  if (features[38] <= 1.608510774531169e-05) {
                    if (features[30] <= 0.6079545319080353) {
                      if (features[16] <= 0.5) {
                        return 0.13631406761177753;
                      }
                      return 0.02857142857142857;
                    }
                    // The test is inclusive, so features[75] exactly 7.0 still returns
                    // 0.8235294117647058, and 7.5 or more returns 0.0.
                    if (features[75] <= 7.0) {
                      return 0.8235294117647058;
                    }
                    return 0.0;
                  }
                  // features[64] at or below 0.5 chooses between 0.64 and 0.15789473684210525 by
                  // features[22]. Above 0.5 the result is 0.1261682242990654 unless features[38]
                  // exceeds 0.2171136811375618, which gives 0.7333333333333333.
                  if (features[64] <= 0.5) {
                    if (features[22] <= 0.2916666716337204) {
                      return 0.64;
                    }
                    return 0.15789473684210525;
                  }
                  if (features[38] <= 0.2171136811375618) {
                    return 0.1261682242990654;
                  }
                  return 0.7333333333333333;
                }
                // Reached with features[24] above 0.44949495792388916. features[32] above
                // 0.37299466133117676 leads to a short tail where only features[19] at most 0.5
                // together with features[51] at most 6.5 yields 1.0; every other combination there
                // returns 0.0.
                if (features[32] <= 0.37299466133117676) {
                  if (features[22] <= 0.22500000149011612) {
                    // features[24] already exceeds 0.44949495792388916 on this path, so this test
                    // only sees values above that and splits them at 0.949999988079071.
                    if (features[24] <= 0.949999988079071) {
                      if (features[105] <= 0.5) {
                        return 0.045454545454545456;
                      }
                      return 1.0;
                    }
                    if (features[68] <= 0.5) {
                      return 1.0;
                    }
                    return 0.0;
                  }
                  // features[78] above 18.5 returns 0.0 outright. At or below it, features[18] at
                  // most 100.0 gives 0.4 and anything larger gives 0.8163265306122449.
                  if (features[78] <= 18.5) {
                    if (features[18] <= 100.0) {
                      return 0.4;
                    }
                    return 0.8163265306122449;
                  }
                  return 0.0;
                }
                if (features[19] <= 0.5) {
                  if (features[51] <= 6.5) {
                    return 1.0;
                  }
                  return 0.0;
                }
                return 0.0;
              }
              // Reached when features[54] is above 0.5 and features[34] is still at most
              // 2.715646223805379e-05. features[78] above 20.0 returns 0.0; otherwise features[20]
              // picks the sub-branch.
              if (features[78] <= 20.0) {
                if (features[20] <= 7.5) {
                  // With features[20] at or below 7.5, only features[47] at most -576.0 yields
                  // 1.0. -575 or anything higher, including 0, returns 0.0.
                  if (features[47] <= -576.0) {
                    return 1.0;
                  }
                  return 0.0;
                }
                // For features[20] above 7.5, the only result below 1.0 comes from features[75]
                // above 0.5 and at most 3.5 together with features[78] above 6.5. For example,
                // features[75] = 2 with features[78] = 10 gives 0.6666666666666666, while
                // features[75] = 2 with features[78] = 5 gives 1.0.
                if (features[75] <= 3.5) {
                  if (features[75] <= 0.5) {
                    return 1.0;
                  }
                  if (features[78] <= 6.5) {
                    return 1.0;
                  }
                  return 0.6666666666666666;
                }
                return 1.0;
              }
              return 0.0;
            }
            // Reached with features[34] above 2.715646223805379e-05. Values up to
            // 0.08651340007781982 enter this block, and larger ones fall through to the
            // features[36] <= 0.27303892374038696 test.
            if (features[34] <= 0.08651340007781982) {
              // This test uses -1.0 rather than the -0.5 applied to features[65] in the sibling
              // subtree. So -1 returns 1.0 here, but -0.75 continues to the features[30] test.
              if (features[65] <= -1.0) {
                return 1.0;
              }
              if (features[30] <= 0.5773809552192688) {
                if (features[59] <= 0.3541666716337204) {
                  if (features[93] <= 0.5) {
                    // For example, features[59] = 0.2, features[93] = 0 and features[36] = 0.001
                    // give 0.08653846153846154. Raising features[36] to 0.002 crosses
                    // 0.0014139796840026975 and gives 0.32653061224489793.
                    if (features[36] <= 0.0014139796840026975) {
                      return 0.08653846153846154;
                    }
                    return 0.32653061224489793;
                  }
                  // With features[93] above 0.5 the result is all or nothing: features[36] at or
                  // below 0.0003181404390488751, including exactly 0, returns 1.0, and any larger
                  // value returns 0.0.
                  if (features[36] <= 0.0003181404390488751) {
                    return 1.0;
                  }
                  return 0.0;
                }
                // Reached with features[59] above 0.3541666716337204. features[89], then
                // features[8] or features[36], select one of four leaf values between
                // 0.10526315789473684 and 1.0.
                if (features[89] <= 0.5) {
                  if (features[8] <= 0.5) {
                    return 0.6149425287356322;
                  }
                  return 0.10526315789473684;
                }
                if (features[36] <= 3.1275380024453625e-05) {
                  return 1.0;
                }
                return 0.15853658536585366;
              }
              // Reached when features[30] exceeds 0.5773809552192688. For features[78] above 17.5
              // the output depends only on features[39]: at most 0.5 gives 0.0, and above gives
              // 1.0.
              if (features[78] <= 17.5) {
                if (features[95] <= 0.5) {
                  if (features[25] <= 0.5) {
                    return 1.0;
                  }
                  return 0.8333333333333334;
                }
                // With features[95] above 0.5, features[30] (already above 0.5773809552192688) is
                // split again at 0.9166666567325592. For example, 0.8 returns 0.0 and 0.95 returns
                // 1.0.
                if (features[30] <= 0.9166666567325592) {
                  return 0.0;
                }
                return 1.0;
              }
              if (features[39] <= 0.5) {
                return 0.0;
              }
              return 1.0;
            }
            // Reached when features[34] exceeds 0.08651340007781982. features[36] above
            // 0.27303892374038696 falls to a tail that returns 1.0, except that features[51] above
            // 0.5 together with features[8] at most 0.5 returns 0.0.
            if (features[36] <= 0.27303892374038696) {
              if (features[8] <= 0.5) {
                // features[47] at or below -1252.0 returns 0.0 at once; -1000, for instance,
                // passes on to the features[78] tests.
                if (features[47] <= -1252.0) {
                  return 0.0;
                }
                // With features[78] at most 5.5, the result is 1.0 only for features[34] above
                // 0.40457846224308014, and 0.47368421052631576 otherwise. Above 5.5, features[105]
                // chooses between 0.97 and 0.0.
                if (features[78] <= 5.5) {
                  if (features[34] <= 0.40457846224308014) {
                    return 0.47368421052631576;
                  }
                  return 1.0;
                }
                if (features[105] <= 0.5) {
                  return 0.97;
                }
                return 0.0;
              }
              // With features[8] above 0.5, the result flips on features[47]: -1102.0 or lower
              // returns 1.0, and anything higher returns 0.0.
              if (features[47] <= -1102.0) {
                return 1.0;
              }
              return 0.0;
            }
            if (features[51] <= 0.5) {
              return 1.0;
            }
            if (features[8] <= 0.5) {
              return 0.0;
            }
            return 1.0;
          }
          // Reached with features[6] at most 0.5 and features[82] above 2444.0. Only features[47]
          // values of -0.5 or less, such as -1, enter here. A 0 skips to the features[78] <= 3.5
          // test.
          if (features[47] <= -0.5) {
            // features[38] at or below 0.008506045676767826 enters the nested tests. Above it, the
            // features[78] <= 19.5 test decides.
            if (features[38] <= 0.008506045676767826) {
              if (features[115] <= 0.5) {
                // The nested threshold carves out a band. With features[115] at most 0.5, a
                // features[38] above 0.0040878335712477565 but at most 0.008506045676767826, such
                // as 0.006, returns 0.0 directly.
                if (features[38] <= 0.0040878335712477565) {
                  // features[20] at or below 40.0 lets features[75] alone decide: at most 2.5
                  // gives 0.0, and above gives 1.0. A larger features[20] moves on to the
                  // features[36] and features[34] checks.
                  if (features[20] <= 40.0) {
                    if (features[75] <= 2.5) {
                      return 0.0;
                    }
                    return 1.0;
                  }
                  if (features[36] <= 0.00011986359822913073) {
                    if (features[43] <= 0.5) {
                      return 0.6666666666666666;
                    }
                    return 0.9852941176470589;
                  }
                  if (features[34] <= 0.09193181805312634) {
                    return 0.0;
                  }
                  return 1.0;
                }
                return 0.0;
              }
              // Reached when features[115] is above 0.5. features[32] above 0.5358974635601044
              // goes to the features[34] tail, which returns 0.0 for any value above
              // 0.17587708681821823.
              if (features[32] <= 0.5358974635601044) {
                if (features[30] <= 0.15037593990564346) {
                  if (features[78] <= 10.5) {
                    // features[82] is already above 2444.0 on this path, and 9923.5 splits it
                    // again. When features[30] and features[78] are at most their thresholds, 5000
                    // gives 0.2631578947368421 and 9950 gives 0.8029197080291971.
                    if (features[82] <= 9923.5) {
                      return 0.2631578947368421;
                    }
                    return 0.8029197080291971;
                  }
                  // With features[78] above 10.5, features[47] at or below -1077.0 gives
                  // 0.4051724137931034, and a higher value gives 0.6568627450980392.
                  if (features[47] <= -1077.0) {
                    return 0.4051724137931034;
                  }
                  return 0.6568627450980392;
                }
                if (features[26] <= 0.3615056872367859) {
                  if (features[47] <= -1151.5) {
                    return 0.41875;
                  }
                  return 0.14285714285714285;
                }
                if (features[18] <= 51.5) {
                  return 1.0;
                }
                return 0.3684210526315789;
              }
              // Only features[34] at most 0.17587708681821823 can reach a non-zero result here.
              // Within that, features[53], then features[57] or features[82], choose among 1.0,
              // 0.6666666666666666 and 0.0.
              if (features[34] <= 0.17587708681821823) {
                if (features[53] <= 8.5) {
                  if (features[57] <= 1.5) {
                    return 1.0;
                  }
                  return 0.6666666666666666;
                }
                if (features[82] <= 9998.5) {
                  return 1.0;
                }
                return 0.0;
              }
              return 0.0;
            }
            // features[38] is above 0.008506045676767826 here. features[78] at or below 19.5
            // enters the features[36] checks, and higher values go to the features[74] test.
            if (features[78] <= 19.5) {
              if (features[36] <= 0.3712196797132492) {
                if (features[82] <= 9998.5) {
                  // A narrow band of features[36], above 0.00014713719428982586 and at most
                  // 0.0001759363294695504, returns 0.0. Values just below return 1.0 or 0.9, and
                  // values just above return 0.8373493975903614. Both tests are needed to isolate
                  // that band.
                  if (features[36] <= 0.00014713719428982586) {
                    if (features[94] <= 0.5) {
                      return 1.0;
                    }
                    return 0.9;
                  }
                  if (features[36] <= 0.0001759363294695504) {
                    return 0.0;
                  }
                  return 0.8373493975903614;
                }
                // Reached with features[82] above 9998.5. features[34] above 0.42949920892715454
                // returns 1.0; below it, features[89] chooses between 0.671875 and
                // 0.07692307692307693.
                if (features[34] <= 0.42949920892715454) {
                  if (features[89] <= 0.5) {
                    return 0.671875;
                  }
                  return 0.07692307692307693;
                }
                return 1.0;
              }
              return 0.0;
            }
            // For features[78] above 19.5 with features[74] at most 0.5, features[34] above
            // 0.033380073960870504 gives 1.0 and a lower value gives 0.0. Otherwise features[33]
            // at most 0.5 gives 1.0. The remaining case returns 1.0 only when features[38] is at
            // most 0.016874202992767096 and features[61] is at most 1.5.
            if (features[74] <= 0.5) {
              if (features[34] <= 0.033380073960870504) {
                return 0.0;
              }
              return 1.0;
            }
            if (features[33] <= 0.5) {
              return 1.0;
            }
            if (features[38] <= 0.016874202992767096) {
              if (features[61] <= 1.5) {
                return 1.0;
              }
              return 0.0;
            }
            return 0.0;
          }
          // Reached when features[47] is above -0.5, such as 0 or any positive value. features[78]
          // at or below 3.5 enters the features[108] checks; larger values go to the features[34]
          // <= 0.3033536970615387 split.
          if (features[78] <= 3.5) {
            if (features[108] <= 0.5) {
              // With features[108] and features[41] both at most 0.5, features[34] alone decides,
              // cut at 0.2940828800201416: 0.2 gives 0.0 and 0.3 gives 1.0.
              if (features[41] <= 0.5) {
                if (features[34] <= 0.2940828800201416) {
                  return 0.0;
                }
                return 1.0;
              }
              // With features[41] above 0.5, a small features[26] is split by features[89] and
              // then by features[45] or features[82]. A features[26] above 0.1944444477558136
              // returns 1.0 only when features[38] is at most 0.00011036862997571006.
              if (features[26] <= 0.1944444477558136) {
                if (features[89] <= 0.5) {
                  if (features[45] <= 0.5) {
                    return 0.0;
                  }
                  return 0.9482758620689655;
                }
                if (features[82] <= 9886.5) {
                  return 0.0;
                }
                return 0.8;
              }
              if (features[38] <= 0.00011036862997571006) {
                return 1.0;
              }
              return 0.0;
            }
            // Reached with features[108] above 0.5. For features[38] at most
            // 0.0006564923096448183, a 1.0 needs features[82] above 9993.5, features[16] at most
            // 0.5 and features[18] at most 101.5. Every other combination with that small
            // features[38] returns 0.0.
            if (features[38] <= 0.0006564923096448183) {
              if (features[82] <= 9993.5) {
                return 0.0;
              }
              if (features[16] <= 0.5) {
                if (features[18] <= 101.5) {
                  return 1.0;
                }
                return 0.0;
              }
              return 0.0;
            }
            // A larger features[38] returns 1.0 only when features[26] is above 0.1130952425301075
            // and features[31] is above 0.5.
            if (features[26] <= 0.1130952425301075) {
              return 0.0;
            }
            if (features[31] <= 0.5) {
              return 0.0;
            }
            return 1.0;
          }
          // features[78] above 3.5 is split by features[34] at 0.3033536970615387. Values above it
          // fall through to the features[16] tail, which returns 0.0 for any features[16] above
          // 0.5.
          if (features[34] <= 0.3033536970615387) {
            if (features[71] <= 0.5) {
              // With features[71] at most 0.5, features[18] at or below 100.0 chooses the left
              // group. Because the test is inclusive, 100.0 itself stays left, while 100.5 goes to
              // the features[7] checks.
              if (features[18] <= 100.0) {
                if (features[32] <= 0.021153846755623817) {
                  if (features[78] <= 6.5) {
                    return 0.65;
                  }
                  return 0.19444444444444445;
                }
                if (features[26] <= 0.1180555559694767) {
                  return 0.8157894736842105;
                }
                return 0.07692307692307693;
              }
              if (features[7] <= 0.5) {
                if (features[26] <= 0.10208333283662796) {
                  return 0.2544642857142857;
                }
                return 0.4567901234567901;
              }
              // When features[7] is above 0.5, features[38] above 0.5151432007551193 yields 0.8,
              // and otherwise 0.0931899641577061.
              if (features[38] <= 0.5151432007551193) {
                return 0.0931899641577061;
              }
              return 0.8;
            }
            // Reached with features[71] above 0.5. features[22] at most 0.36666667461395264 picks
            // the features[24] and features[18] leaves. Above it, a non-zero result needs
            // features[34] at most 0.1713148131966591 and features[78] at most 21.0, which gives
            // 0.9166666666666666.
            if (features[22] <= 0.36666667461395264) {
              if (features[24] <= 0.09166666865348816) {
                if (features[34] <= 0.2631622701883316) {
                  return 0.5636363636363636;
                }
                return 0.0;
              }
              if (features[18] <= 100.0) {
                return 0.6428571428571429;
              }
              return 0.1111111111111111;
            }
            if (features[34] <= 0.1713148131966591) {
              if (features[78] <= 21.0) {
                return 0.9166666666666666;
              }
              return 0.0;
            }
            return 0.0;
          }
          if (features[16] <= 0.5) {
            // With features[16] at most 0.5 and features[38] at most 0.631421834230423,
            // features[82] falls into three ranges: up to 9884.5 gives 1.0, above that up to
            // 9975.5 gives 0.2916666666666667, and anything higher gives 0.61.
            if (features[38] <= 0.631421834230423) {
              if (features[82] <= 9884.5) {
                return 1.0;
              }
              if (features[82] <= 9975.5) {
                return 0.2916666666666667;
              }
              return 0.61;
            }
            if (features[36] <= 0.00012021326620015316) {
              return 0.0;
            }
            return 1.0;
          }
          return 0.0;
        }
        // Reached with features[6] above 0.5. features[51] at or below 0.75 enters this subtree;
        // larger values go to the features[34] <= 0.23879723995923996 test.
        if (features[51] <= 0.75) {
          // features[26] at most 0.15331196784973145 enters the features[18] checks. Above it, the
          // path continues at the features[78] <= 9.5 test.
          if (features[26] <= 0.15331196784973145) {
            // features[18] at most 102.0 enters here. Larger values fall to a tail driven by
            // features[36]: it returns 1.0 for values above 7.89889381849207e-05 up to
            // 0.008101067738607526, and otherwise depends on features[30] or features[34].
            if (features[18] <= 102.0) {
              if (features[89] <= 0.5) {
                // Within features[89] at most 0.5, features[18] at most 53.0 takes this branch.
                // Values from 53.5 up to 102.0 move on to the features[38] <= 0.1370432749390602
                // tests.
                if (features[18] <= 53.0) {
                  // For example, features[34] = 0, features[53] = 0 and features[78] = 3 return
                  // 0.7058823529411764. features[78] = 8 returns 0.3902439024390244, and any
                  // features[53] above 0.5 returns 1.0.
                  if (features[34] <= 0.00030148423684295267) {
                    if (features[53] <= 0.5) {
                      if (features[78] <= 5.5) {
                        return 0.7058823529411765;
                      }
                      return 0.3902439024390244;
                    }
                    return 1.0;
                  }
                  // With features[34] above 0.00030148423684295267, only features[82] at most
                  // 9997.0 together with features[108] at most 0.5 yields 1.0; the rest return
                  // 0.0.
                  if (features[82] <= 9997.0) {
                    if (features[108] <= 0.5) {
                      return 1.0;
                    }
                    return 0.0;
                  }
                  return 0.0;
                }
                // For example, features[38] = 0.05, features[32] = 0.3 and features[34] = 0.01
                // give 0.25948406676783003. features[34] = 0 gives 0.41379310344827586 because it
                // is at or below 7.580949022667482e-05.
                if (features[38] <= 0.1370432749390602) {
                  if (features[32] <= 0.4409722238779068) {
                    if (features[34] <= 7.580949022667482e-05) {
                      return 0.41379310344827586;
                    }
                    return 0.25948406676783003;
                  }
                  if (features[34] <= 0.06580129265785217) {
                    return 0.2926829268292683;
                  }
                  return 0.7575757575757576;
                }
                // For features[38] above 0.1370432749390602, a tiny features[36] defers to
                // features[111]. Otherwise features[26] at most 0.06944444589316845 gives
                // 0.7936507936507936, and a larger value gives 0.0.
                if (features[36] <= 0.00028934564033988863) {
                  if (features[111] <= 0.5) {
                    return 0.05555555555555555;
                  }
                  return 1.0;
                }
                if (features[26] <= 0.06944444589316845) {
                  return 0.7936507936507936;
                }
                return 0.0;
              }
              // Reached with features[89] above 0.5. A near-zero features[34] returns 1.0 unless
              // features[32] is at most 0.243055559694767, in which case features[20] and
              // features[82] decide.
              if (features[34] <= 3.510815622576047e-05) {
                if (features[32] <= 0.243055559694767) {
                  if (features[20] <= 317.5) {
                    return 0.0;
                  }
                  if (features[82] <= 9992.5) {
                    return 0.35714285714285715;
                  }
                  return 1.0;
                }
                return 1.0;
              }
              // With features[78] at most 4.5, a tiny features[38] returns 1.0. Otherwise only
              // features[20] at or below -6.0 still gives 1.0; -5 or higher gives 0.0.
              if (features[78] <= 4.5) {
                if (features[38] <= 0.00011524727051437367) {
                  return 1.0;
                }
                if (features[20] <= -6.0) {
                  return 1.0;
                }
                return 0.0;
              }
              // With features[78] above 4.5, the result is 1.0 whenever features[67] exceeds 2.0.
              // At or below 2.0, features[36] chooses between 0.014814814814814815 and
              // 0.2727272727272727.
              if (features[67] <= 2.0) {
                if (features[36] <= 0.0019679240649566054) {
                  return 0.014814814814814815;
                }
                return 0.2727272727272727;
              }
              return 1.0;
            }
            if (features[36] <= 7.89889381849207e-05) {
              if (features[30] <= 0.10000000149011612) {
                return 1.0;
              }
              return 0.0;
            }
            if (features[36] <= 0.008101067738607526) {
              return 1.0;
            }
            if (features[34] <= 0.019362745340913534) {
              return 1.0;
            }
            return 0.0;
          }
          // Reached with features[26] above 0.15331196784973145. features[78] at or below 9.5
          // enters here; larger values go to the features[44] test.
          if (features[78] <= 9.5) {
            // With features[20] at most 193.5, the result is 1.0 whenever features[34] exceeds
            // 0.41961926221847534. Otherwise features[20] at most 0.5, such as 0 or a negative
            // value, returns 0.0, and larger values go on to the features[32] check.
            if (features[20] <= 193.5) {
              if (features[34] <= 0.41961926221847534) {
                if (features[20] <= 0.5) {
                  return 0.0;
                }
                if (features[32] <= 0.39444445073604584) {
                  if (features[43] <= 0.5) {
                    return 0.07142857142857142;
                  }
                  return 0.5833333333333334;
                }
                if (features[26] <= 0.1736111119389534) {
                  return 0.0;
                }
                return 0.9285714285714286;
              }
              return 1.0;
            }
            // With features[20] above 193.5 and features[24] at most 0.8166666626930237, the
            // result is 0.0 only when features[39] and features[28] are both at or below their
            // thresholds. With a larger features[24], it is 0.0 only for features[36] above
            // 0.0017018127837218344 with features[39] above 0.5, or for a small features[36] with
            // features[89] above 0.5 and features[18] above 100.0.
            if (features[24] <= 0.8166666626930237) {
              if (features[39] <= 0.5) {
                if (features[28] <= 0.75) {
                  return 0.0;
                }
                return 1.0;
              }
              return 1.0;
            }
            if (features[36] <= 0.0017018127837218344) {
              if (features[89] <= 0.5) {
                return 1.0;
              }
              if (features[18] <= 100.0) {
                return 1.0;
              }
              return 0.0;
            }
            if (features[39] <= 0.5) {
              return 1.0;
            }
            return 0.0;
          }
          // features[78] above 9.5 is split by features[44]. At or below 0.5 goes into the
          // features[28] checks, and above it into the features[20] tail.
          if (features[44] <= 0.5) {
            if (features[28] <= 0.1964285746216774) {
              // With a small features[28], features[20] at or below 3.5 gives 1.0 unless it is at
              // or below -27.0; for instance, -10 gives 1.0 and -30 gives 0.0. A larger
              // features[20] uses features[38] and features[49].
              if (features[20] <= 3.5) {
                if (features[20] <= -27.0) {
                  return 0.0;
                }
                return 1.0;
              }
              if (features[38] <= 0.8005322217941284) {
                if (features[49] <= 0.25) {
                  return 0.09302325581395349;
                }
                return 0.75;
              }
              return 1.0;
            }
            if (features[38] <= 4.299839565646835e-05) {
              if (features[32] <= 0.6486014127731323) {
                if (features[8] <= 0.5) {
                  return 0.6;
                }
                return 0.0;
              }
              return 1.0;
            }
            // Reached with features[28] above 0.1964285746216774 and features[38] above
            // 4.299839565646835e-05. features[18] at most 51.5 gives 0.0. Otherwise features[36]
            // at most 0.061169419437646866 gives 0.9130434782608695, and a larger value gives 0.0.
            if (features[18] <= 51.5) {
              return 0.0;
            }
            if (features[36] <= 0.061169419437646866) {
              return 0.9130434782608695;
            }
            return 0.0;
          }
          // With features[44] above 0.5, features[20] at most 33.0 leaves the decision to
          // features[98]. Above 33.0, the result is 0.0 only when features[31] is above 0.5 and
          // features[14] is at most 0.5.
          if (features[20] <= 33.0) {
            if (features[98] <= 0.5) {
              return 0.0;
            }
            return 1.0;
          }
          if (features[31] <= 0.5) {
            return 1.0;
          }
          if (features[14] <= 0.5) {
            return 0.0;
          }
          return 1.0;
        }
        // Reached when features[51] is above 0.75 and features[6] is still above 0.5. features[34]
        // at or below 0.23879723995923996 enters here; larger values go to the features[89] test
        // near the end of this half.
        if (features[34] <= 0.23879723995923996) {
          // features[78] at or below 19.5 enters the main group; higher values go to the
          // features[92] checks.
          if (features[78] <= 19.5) {
            // The threshold 3.386501532531838e-07 keeps only features[38] values at or extremely
            // close to zero, including exactly 0. Anything larger skips to the features[36] <=
            // 9.859420242719352e-05 test.
            if (features[38] <= 3.386501532531838e-07) {
              // For example, features[82] = 5000, features[28] = 0.5, features[75] = 1 and
              // features[18] = 100 return 0.4576271186440678; with features[18] = 101 the result
              // is 0.7872340425531915.
              if (features[82] <= 9662.0) {
                if (features[28] <= 0.8333333432674408) {
                  if (features[75] <= 1.5) {
                    if (features[18] <= 100.0) {
                      return 0.4576271186440678;
                    }
                    return 0.7872340425531915;
                  }
                  // When features[75] exceeds 1.5, features[34] at or below 0.13441812247037888
                  // gives 0.897133220910624, and above it 0.5.
                  if (features[34] <= 0.13441812247037888) {
                    return 0.897133220910624;
                  }
                  return 0.5;
                }
                if (features[78] <= 12.5) {
                  if (features[14] <= 0.5) {
                    return 0.9722222222222222;
                  }
                  return 0.0;
                }
                if (features[66] <= 0.5) {
                  return 1.0;
                }
                return 0.1794871794871795;
              }
              // features[82] above 9662.0 is split again: up to 9988.5 it uses features[20], and
              // above that features[89], followed by features[74] or features[78].
              if (features[82] <= 9988.5) {
                // features[20] at or below 0.5, such as 0 or a negative value, returns 0.0, and
                // values above 0.5 up to 19.0 return 0.8421052631578947. Above 19.0, 584.0
                // separates 0.2054794520547945 from 0.5121951219512195.
                if (features[20] <= 19.0) {
                  if (features[20] <= 0.5) {
                    return 0.0;
                  }
                  return 0.8421052631578947;
                }
                if (features[20] <= 584.0) {
                  return 0.2054794520547945;
                }
                return 0.5121951219512195;
              }
              if (features[89] <= 0.5) {
                if (features[74] <= 0.5) {
                  return 0.8525641025641025;
                }
                return 0.687603305785124;
              }
              if (features[78] <= 12.5) {
                return 0.6666666666666666;
              }
              return 0.043478260869565216;
            }
            // Reached with features[38] above 3.386501532531838e-07. features[24] above
            // 0.660287082195282 returns 1.0 whenever features[36] is this small. Otherwise
            // features[38], then features[30] or features[34], choose among four leaves.
            if (features[36] <= 9.859420242719352e-05) {
              if (features[24] <= 0.660287082195282) {
                if (features[38] <= 1.7114978618337773e-05) {
                  if (features[30] <= 0.029411764815449715) {
                    return 0.4782608695652174;
                  }
                  return 0.07462686567164178;
                }
                if (features[34] <= 7.119047586456873e-05) {
                  return 0.5323383084577115;
                }
                return 0.2803030303030303;
              }
              return 1.0;
            }
            // features[38] at most 0.0005114241794217378 is routed by features[34] and then by
            // features[59] or features[43]. For example, features[34] = 0.01 with features[43] = 1
            // returns 0.79375.
            if (features[38] <= 0.0005114241794217378) {
              if (features[34] <= 0.0012944688205607235) {
                if (features[59] <= 0.4166666716337204) {
                  return 0.175;
                }
                return 0.5575757575757576;
              }
              if (features[43] <= 0.5) {
                return 0.4772727272727273;
              }
              return 0.79375;
            }
            // For a larger features[38], features[36] at most 0.12521930038928986 chooses between
            // 0.6294117647058823 and 0.7956600361663653 by features[18] at 100.0. Above that,
            // features[28] at most 0.8333333432674408 gives 0.06666666666666667, and a larger
            // value gives 1.0.
            if (features[36] <= 0.12521930038928986) {
              if (features[18] <= 100.0) {
                return 0.6294117647058823;
              }
              return 0.7956600361663653;
            }
            if (features[28] <= 0.8333333432674408) {
              return 0.06666666666666667;
            }
            return 1.0;
          }
          // Reached with features[78] above 19.5. features[92] at most 0.5 leads to the
          // features[38] and features[16] checks; above it, to the features[75] tail.
          if (features[92] <= 0.5) {
            if (features[38] <= 4.062927700942964e-06) {
              if (features[75] <= 2.5) {
                if (features[36] <= 9.478753054281697e-05) {
                  if (features[59] <= 0.18333333730697632) {
                    return 0.16666666666666666;
                  }
                  return 0.8823529411764706;
                }
                if (features[24] <= 0.8863636255264282) {
                  return 0.20967741935483872;
                }
                return 1.0;
              }
              // With features[75] above 2.5 and a tiny features[38], features[63] at most 6.5 lets
              // features[8] choose the leaf. A larger features[63] returns 1.0 only for
              // features[47] at or below -1177.0.
              if (features[63] <= 6.5) {
                if (features[8] <= 0.5) {
                  return 0.47058823529411764;
                }
                return 0.8648648648648649;
              }
              if (features[47] <= -1177.0) {
                return 1.0;
              }
              return 0.0;
            }
            // features[16] above 48.5 returns 0.0. Otherwise features[32], then features[75] or
            // features[26], select among 0.22727272727272727, 1.0 and 0.75.
            if (features[16] <= 48.5) {
              if (features[32] <= 0.273333340883255) {
                if (features[75] <= 4.5) {
                  return 0.22727272727272727;
                }
                return 1.0;
              }
              if (features[26] <= 0.08636363968253136) {
                return 1.0;
              }
              return 0.75;
            }
            return 0.0;
          }
          // Reached with features[92] above 0.5. With features[75] at most 1.5, the result is 1.0
          // for features[36] at most 0.00047868702677078545; otherwise a 1.0 needs both
          // features[24] above 0.3636363744735718 and features[43] above 0.5.
          if (features[75] <= 1.5) {
            if (features[36] <= 0.00047868702677078545) {
              return 1.0;
            }
            if (features[24] <= 0.3636363744735718) {
              return 0.0;
            }
            if (features[43] <= 0.5) {
              return 0.0;
            }
            return 1.0;
          }
          // With features[75] above 1.5 and features[78] up to 28.5, the result is 1.0 when
          // features[20] is at most 7.0 or features[38] is above 0.04821510217152536, and
          // 0.05952380952380952 otherwise. Beyond 28.5, features[110] decides between 1.0 and 0.0.
          if (features[78] <= 28.5) {
            if (features[20] <= 7.0) {
              return 1.0;
            }
            if (features[38] <= 0.04821510217152536) {
              return 0.05952380952380952;
            }
            return 1.0;
          }
          if (features[110] <= 0.5) {
            return 1.0;
          }
          return 0.0;
        }
        // Reached when features[34] is above 0.23879723995923996. With features[89] at most 0.5, a
        // high score comes only through features[49] at most 8.5 and features[38] at most
        // 0.8575679063796997; failing either returns 0.0.
        if (features[89] <= 0.5) {
          if (features[49] <= 8.5) {
            if (features[38] <= 0.8575679063796997) {
              // With features[82] at most 9999.5, features[36] is compared with
              // 0.23025184869766235. Below it, features[41] chooses 0.8 or 0.988. Above it,
              // features[49] at most 1.5 gives 0.0 and a larger value gives 1.0.
              if (features[82] <= 9999.5) {
                if (features[36] <= 0.23025184869766235) {
                  if (features[41] <= 0.5) {
                    return 0.8;
                  }
                  return 0.988;
                }
                if (features[49] <= 1.5) {
                  return 0.0;
                }
                return 1.0;
              }
              if (features[43] <= 0.5) {
                if (features[59] <= 0.4166666716337204) {
                  return 1.0;
                }
                return 0.0;
              }
              return 1.0;
            }
            return 0.0;
          }
          return 0.0;
        }
        // With features[89] above 0.5, features[34] (already above 0.23879723995923996) yields 1.0
        // up to 0.26833610236644745, 0.0 above that up to 0.4030687212944031, and 1.0 again
        // beyond. So 0.3 scores 0.0, while 0.25 and 0.5 score 1.0.
        if (features[34] <= 0.4030687212944031) {
          if (features[34] <= 0.26833610236644745) {
            return 1.0;
          }
          return 0.0;
        }
        return 1.0;
      }
      // Reached with features[55] above 0.7083333432674408. features[34] at most
      // 0.0016073110746219754 enters this subtree; larger values go to the features[32] <=
      // 0.17712418735027313 test.
      if (features[34] <= 0.0016073110746219754) {
        // features[63] at most 1.5 enters the features[18] checks here. Larger values continue at
        // the features[18] <= 5.5 test further on.
        if (features[63] <= 1.5) {
          // features[18] at most 6.5 enters here. Above it, the features[38] <=
          // 0.001270569919142872 test decides.
          if (features[18] <= 6.5) {
            if (features[38] <= 0.006511883577331901) {
              if (features[82] <= 9980.0) {
                // With features[38] and features[82] below their thresholds, features[65] = -1,
                // features[30] = 0.3, features[32] = 0.03 and features[34] = 0.0001 return 0.0,
                // while features[34] = 0.0002 returns 1.0. A features[30] above 0.5000000149011612
                // returns 0.0.
                if (features[65] <= -0.5) {
                  if (features[30] <= 0.5000000149011612) {
                    if (features[32] <= 0.05902777798473835) {
                      if (features[34] <= 0.00014689532326883636) {
                        return 0.0;
                      }
                      return 1.0;
                    }
                    return 1.0;
                  }
                  return 0.0;
                }
                // With features[65] above -0.5 and features[78] at most 2.5, the result is 1.0
                // when features[37] is at most 0.5, and otherwise depends on features[38]. Above
                // 2.5, features[12] and then features[42] or features[26] decide.
                if (features[78] <= 2.5) {
                  if (features[37] <= 0.5) {
                    return 1.0;
                  }
                  if (features[38] <= 0.0004640703264158219) {
                    return 0.6571428571428571;
                  }
                  return 0.2222222222222222;
                }
                if (features[12] <= 0.5) {
                  if (features[42] <= 0.5) {
                    return 0.2653301886792453;
                  }
                  return 0.66;
                }
                if (features[26] <= 0.07063492201268673) {
                  return 1.0;
                }
                return 0.0;
              }
              // Reached with features[82] above 9980.0. A very small features[38] is split on
              // features[47] at -526.0: -600 leads to the features[18] leaves and then
              // features[111] or features[78], while -500 leads to features[27].
              if (features[38] <= 2.2729959709977265e-05) {
                if (features[47] <= -526.0) {
                  if (features[18] <= 5.5) {
                    if (features[111] <= 0.5) {
                      return 0.9605263157894737;
                    }
                    return 0.0;
                  }
                  if (features[78] <= 4.5) {
                    return 0.2727272727272727;
                  }
                  return 0.7037037037037037;
                }
                if (features[27] <= 0.5) {
                  return 1.0;
                }
                return 0.0;
              }
              // For features[38] above 2.2729959709977265e-05, a small features[30] is split by
              // features[78] and then by features[34] or features[38]. features[30] above
              // 0.1547619104385376 gives 1.0 up to features[82] 9988.5 and 0.0 beyond.
              if (features[30] <= 0.1547619104385376) {
                if (features[78] <= 5.5) {
                  if (features[34] <= 0.0001965134433703497) {
                    return 0.17391304347826086;
                  }
                  return 0.625;
                }
                if (features[38] <= 0.00019147231068927795) {
                  return 0.3;
                }
                return 0.8846153846153846;
              }
              if (features[82] <= 9988.5) {
                return 1.0;
              }
              return 0.0;
            }
            // Reached with features[38] above 0.006511883577331901. features[78] up to 5.5 splits
            // features[34] several times. Beyond 5.5, the only 0.0 comes from features[82] at most
            // 4987.5 with features[34] at most 0.00015873015217948705 and features[38] above
            // 0.04252770822495222; all else returns 1.0.
            if (features[78] <= 5.5) {
              if (features[34] <= 0.001355889718979597) {
                if (features[34] <= 8.013027763809077e-05) {
                  if (features[30] <= 0.125) {
                    if (features[75] <= 1.5) {
                      return 0.48484848484848486;
                    }
                    return 0.0;
                  }
                  return 1.0;
                }
                if (features[47] <= -576.0) {
                  if (features[36] <= 0.0023003730457276106) {
                    return 1.0;
                  }
                  return 0.5;
                }
                return 0.0;
              }
              // features[34] is at most 0.0016073110746219754 on this whole path, so this test
              // only sees values above 0.001355889718979597. Up to 0.0015220569330267608,
              // features[38] gives 0.0, 1.0 or 0.0 across its two thresholds; above that the
              // result is 1.0.
              if (features[34] <= 0.0015220569330267608) {
                if (features[38] <= 0.09945852495729923) {
                  return 0.0;
                }
                if (features[38] <= 0.22835372388362885) {
                  return 1.0;
                }
                return 0.0;
              }
              return 1.0;
            }
            if (features[82] <= 4987.5) {
              if (features[34] <= 0.00015873015217948705) {
                if (features[38] <= 0.04252770822495222) {
                  return 1.0;
                }
                return 0.0;
              }
              return 1.0;
            }
            return 1.0;
          }
          // Reached with features[18] above 6.5. features[38] at or below 0.001270569919142872
          // enters here; larger values move to the features[30] <= 0.04545454680919647 test.
          if (features[38] <= 0.001270569919142872) {
            if (features[78] <= 4.5) {
              // With features[78] at most 4.5, features[16] at most 48.0 and features[8] at most
              // 0.5, features[61] at most 0.5 returns 0.0. A larger features[61] gives
              // 0.7556008146639511 when features[96] is at most 0.5.
              if (features[16] <= 48.0) {
                if (features[8] <= 0.5) {
                  if (features[61] <= 0.5) {
                    return 0.0;
                  }
                  if (features[96] <= 0.5) {
                    return 0.7556008146639511;
                  }
                  return 0.0;
                }
                if (features[36] <= 0.0008488990424666554) {
                  if (features[40] <= 0.5) {
                    return 0.9681528662420382;
                  }
                  return 0.75;
                }
                if (features[20] <= 0.5) {
                  return 0.0;
                }
                return 0.84;
              }
              // features[16] above 48.0 returns 1.0 unless features[47] is at or below -1102.0 and
              // features[20] is above 6.0. In that case features[36] chooses 0.5652173913043478 or
              // 0.14814814814814814.
              if (features[47] <= -1102.0) {
                if (features[20] <= 6.0) {
                  return 1.0;
                }
                if (features[36] <= 0.00024239320919150487) {
                  return 0.5652173913043478;
                }
                return 0.14814814814814814;
              }
              return 1.0;
            }
            // With features[78] above 4.5, features[82] at most 9810.0 is split on features[6].
            // For example, features[6] = 0, features[78] = 5 and features[5] = 1 return
            // 0.057291666666666664.
            if (features[82] <= 9810.0) {
              if (features[6] <= 0.5) {
                if (features[78] <= 5.5) {
                  if (features[5] <= 0.5) {
                    return 0.46153846153846156;
                  }
                  return 0.057291666666666664;
                }
                if (features[38] <= 2.808011504384922e-05) {
                  return 0.3711340206185567;
                }
                return 0.5816326530612245;
              }
              if (features[20] <= -1.0) {
                if (features[41] <= 0.5) {
                  return 1.0;
                }
                return 0.04;
              }
              if (features[38] <= 3.258596962041338e-06) {
                return 0.8732394366197183;
              }
              return 0.568;
            }
            // Reached with features[82] above 9810.0. With features[8] and features[88] at most
            // 0.5, the result is 0.8284023668639053 or 0.9726027397260274. With features[88]
            // larger, features[24] at most 0.04545454680919647 gives 0.2 and a larger value gives
            // 1.0.
            if (features[8] <= 0.5) {
              if (features[88] <= 0.5) {
                if (features[32] <= 0.07870370522141457) {
                  return 0.8284023668639053;
                }
                return 0.9726027397260274;
              }
              if (features[24] <= 0.04545454680919647) {
                return 0.2;
              }
              return 1.0;
            }
            // With features[8] above 0.5, features[82] up to 9997.5 uses features[38]. Above it,
            // features[36] at most 0.00571236084215343 gives 0.8709677419354839, and a larger
            // value gives 0.0.
            if (features[82] <= 9997.5) {
              if (features[38] <= 9.138856512436178e-06) {
                return 0.8214285714285714;
              }
              return 0.3114754098360656;
            }
            if (features[36] <= 0.00571236084215343) {
              return 0.8709677419354839;
            }
            return 0.0;
          }
          // Reached with features[38] above 0.001270569919142872 and features[18] above 6.5. A
          // small features[30] enters here. The rest go to the features[38] <= 0.10536609217524529
          // test, which returns 1.0 except for features[30] up to 0.875 with features[18] above
          // 99.5 and features[20] above 517.0, giving 0.5.
          if (features[30] <= 0.04545454680919647) {
            if (features[34] <= 0.00043326611921656877) {
              // features[38] above 0.9342931509017944 returns 0.0 here. Below it, features[78] and
              // then features[89] or features[82] keep the score between 0.8559322033898306 and
              // 1.0.
              if (features[38] <= 0.9342931509017944) {
                if (features[78] <= 4.5) {
                  if (features[89] <= 0.5) {
                    return 1.0;
                  }
                  return 0.9411764705882353;
                }
                if (features[82] <= 9967.5) {
                  return 0.8559322033898306;
                }
                return 1.0;
              }
              return 0.0;
            }
            // With features[34] above 0.00043326611921656877, a features[38] at most
            // 0.00464119017124176 gives 0.8125 only when features[88] and features[111] are both
            // at most 0.5. A larger features[38] gives 1.0 only when features[112] is at most 0.5.
            if (features[38] <= 0.00464119017124176) {
              if (features[88] <= 0.5) {
                if (features[111] <= 0.5) {
                  return 0.8125;
                }
                return 0.0;
              }
              return 0.0;
            }
            if (features[112] <= 0.5) {
              return 1.0;
            }
            return 0.0;
          }
          if (features[38] <= 0.10536609217524529) {
            if (features[30] <= 0.875) {
              if (features[18] <= 99.5) {
                return 1.0;
              }
              if (features[20] <= 517.0) {
                return 1.0;
              }
              return 0.5;
            }
            return 1.0;
          }
          // For features[38] above 0.10536609217524529, features[78] above 10.5 returns 0.0.
          // Otherwise features[32] and features[36] decide; a large features[32] with features[36]
          // at most 2.6413101295474917e-05 gives 0.0.
          if (features[78] <= 10.5) {
            if (features[32] <= 0.5833333432674408) {
              if (features[36] <= 0.03467923973221332) {
                return 0.9861111111111112;
              }
              return 0.6666666666666666;
            }
            if (features[36] <= 2.6413101295474917e-05) {
              return 0.0;
            }
            return 1.0;
          }
          return 0.0;
        }
        // Reached with features[63] above 1.5. features[18] at most 5.5 enters this subtree;
        // larger values continue at the features[96] test.
        if (features[18] <= 5.5) {
          // features[63] is above 1.5 here. Values up to 4.5 enter the features[32] checks, and
          // larger values go to the features[47] <= -1051.5 test.
          if (features[63] <= 4.5) {
            if (features[32] <= 0.05982142873108387) {
              // For features[32] at most 0.05982142873108387, features[47] at or below -1051.5
              // keeps the score high. For example, with features[11] = 1, features[82] = 9950
              // returns 0.9818181818181818 and 9990 returns 0.8421052631578947.
              if (features[47] <= -1051.5) {
                if (features[82] <= 9896.5) {
                  if (features[38] <= 0.0010372597607783973) {
                    if (features[108] <= 0.5) {
                      return 0.595360824742268;
                    }
                    return 0.7536466774716369;
                  }
                  if (features[86] <= 0.5) {
                    return 0.0;
                  }
                  return 0.8429003021148036;
                }
                if (features[11] <= 0.5) {
                  return 1.0;
                }
                if (features[82] <= 9977.5) {
                  return 0.9818181818181818;
                }
                return 0.8421052631578947;
              }
              // With features[47] above -1051.5, features[32] above 0.029040404595434666 returns
              // 1.0. At or below it, features[82] and then features[1] or features[78] select the
              // leaf.
              if (features[32] <= 0.029040404595434666) {
                if (features[82] <= 9944.5) {
                  if (features[1] <= 0.5) {
                    return 0.07547169811320754;
                  }
                  return 0.3508771929824561;
                }
                if (features[78] <= 4.5) {
                  return 1.0;
                }
                return 0.4444444444444444;
              }
              return 1.0;
            }
            // features[32] above 0.05982142873108387 is split on features[29]: at most 0.5 goes to
            // features[66], and larger values go to features[30].
            if (features[29] <= 0.5) {
              if (features[66] <= 0.5) {
                if (features[47] <= -526.5) {
                  if (features[0] <= 0.5) {
                    return 1.0;
                  }
                  return 0.25;
                }
                return 0.0;
              }
              if (features[82] <= 9998.5) {
                if (features[36] <= 0.0011591603979468346) {
                  return 0.9494949494949495;
                }
                return 0.2;
              }
              if (features[78] <= 5.5) {
                return 1.0;
              }
              return 0.0;
            }
            // For example, features[29] = 1, features[30] = 0.2 and features[75] = 3 give
            // 0.6655737704918033. With features[30] = 0.1 instead, the result is
            // 0.2916666666666667 because 0.1 is at most 0.1339285746216774.
            if (features[30] <= 0.2613636404275894) {
              if (features[75] <= 2.5) {
                if (features[38] <= 0.02584454696625471) {
                  return 0.3237410071942446;
                }
                return 1.0;
              }
              if (features[30] <= 0.1339285746216774) {
                return 0.2916666666666667;
              }
              return 0.6655737704918033;
            }
            if (features[42] <= 0.5) {
              if (features[47] <= -1152.5) {
                return 0.5333333333333333;
              }
              return 0.2727272727272727;
            }
            if (features[30] <= 0.9166666567325592) {
              return 1.0;
            }
            return 0.2222222222222222;
          }
          // Reached with features[63] above 4.5. features[47] at or below -1051.5 leads to the
          // features[18] and features[89] checks; a higher features[47] goes to the features[57]
          // tests.
          if (features[47] <= -1051.5) {
            if (features[18] <= 2.5) {
              if (features[38] <= 0.002597043989226222) {
                if (features[32] <= 0.3580586165189743) {
                  if (features[75] <= 11.5) {
                    return 0.7766990291262136;
                  }
                  return 0.2222222222222222;
                }
                if (features[78] <= 9.5) {
                  return 0.2692307692307692;
                }
                return 0.7291666666666666;
              }
              if (features[78] <= 5.5) {
                if (features[38] <= 0.005470667500048876) {
                  return 1.0;
                }
                return 0.4444444444444444;
              }
              return 1.0;
            }
            // features[18] is above 2.5 here. With features[89] at most 0.5, scores range from
            // 0.3333333333333333 to 0.996116504854369. Above 0.5, only features[75] above 3.5
            // together with features[45] above 0.5 gives 1.0.
            if (features[89] <= 0.5) {
              if (features[26] <= 0.09166666865348816) {
                if (features[75] <= 1.5) {
                  return 0.9259259259259259;
                }
                return 0.996116504854369;
              }
              if (features[24] <= 0.22500000149011612) {
                return 0.3333333333333333;
              }
              return 0.972972972972973;
            }
            if (features[75] <= 3.5) {
              return 0.0;
            }
            if (features[45] <= 0.5) {
              return 0.0;
            }
            return 1.0;
          }
          // With features[47] above -1051.5 and features[57] at most 1.5, features[78] and then
          // features[83] or features[32] give 0.0 or 1.0. Above 1.5, features[82] above 4998.0
          // returns 0.0.
          if (features[57] <= 1.5) {
            if (features[78] <= 6.5) {
              if (features[83] <= 0.5) {
                return 0.0;
              }
              return 1.0;
            }
            if (features[32] <= 0.3541666567325592) {
              return 0.0;
            }
            return 1.0;
          }
          if (features[82] <= 4998.0) {
            if (features[30] <= 0.12424242869019508) {
              if (features[2] <= 0.5) {
                return 0.375;
              }
              return 1.0;
            }
            return 1.0;
          }
          return 0.0;
        }
        // Reached with features[63] above 1.5 and features[18] above 5.5. features[96] at most 0.5
        // enters the main group. Above it, features[34] above 0.0005346027319319546 returns 1.0.
        if (features[96] <= 0.5) {
          if (features[38] <= 0.0009288881265092641) {
            // With features[38] at most 0.0009288881265092641, features[51] at most 2.5,
            // features[78] at most 6.5 and features[75] at most 3.5, the result is
            // 0.8517329910141207 unless features[20] is -19.0 or lower.
            if (features[51] <= 2.5) {
              if (features[78] <= 6.5) {
                if (features[75] <= 3.5) {
                  if (features[20] <= -19.0) {
                    return 0.0;
                  }
                  return 0.8517329910141207;
                }
                return 0.0;
              }
              if (features[82] <= 9990.5) {
                if (features[45] <= 0.5) {
                  return 0.9591836734693877;
                }
                return 0.5959885386819485;
              }
              if (features[89] <= 0.5) {
                return 0.9411764705882353;
              }
              return 0.3333333333333333;
            }
            // For features[51] above 2.5, features[108] at most 0.5 routes by features[20] at
            // 19.5. Otherwise features[78] chooses, dipping to 0.4375 only for features[78] above
            // 7.5 and at most 8.5.
            if (features[108] <= 0.5) {
              if (features[20] <= 19.5) {
                if (features[116] <= 0.5) {
                  return 0.9218061674008811;
                }
                return 0.0;
              }
              if (features[32] <= 0.03670033626258373) {
                return 0.7471264367816092;
              }
              return 0.8727272727272727;
            }
            if (features[78] <= 7.5) {
              if (features[82] <= 9999.5) {
                return 0.9886749716874292;
              }
              return 0.875;
            }
            if (features[78] <= 8.5) {
              return 0.4375;
            }
            return 0.8787878787878788;
          }
          // A larger features[38] with features[90] at most 0.5 enters here. features[90] above
          // 0.5 returns 1.0 unless features[32] exceeds 0.3380952402949333 and features[63]
          // exceeds 3.0.
          if (features[90] <= 0.5) {
            if (features[38] <= 0.007787163136526942) {
              // The nested threshold 0.007769033778458834 sits just under the outer
              // 0.007787163136526942, so only features[38] in that thin band returns 0.0. Values
              // below the band return 0.9316508937960042 or 0.5625 by features[78].
              if (features[38] <= 0.007769033778458834) {
                if (features[78] <= 9.5) {
                  return 0.9316508937960042;
                }
                return 0.5625;
              }
              return 0.0;
            }
            // features[38] above 0.007787163136526942 up to 0.9345798492431641 is split by
            // features[47] at -1202.5; anything larger returns 0.0.
            if (features[38] <= 0.9345798492431641) {
              if (features[47] <= -1202.5) {
                return 0.6666666666666666;
              }
              return 0.9741935483870968;
            }
            return 0.0;
          }
          if (features[32] <= 0.3380952402949333) {
            return 1.0;
          }
          if (features[63] <= 3.0) {
            return 1.0;
          }
          return 0.0;
        }
        // With features[96] above 0.5 and a small features[34], the result is 1.0 only when
        // features[78] is at most 5.0 and features[25] is above 0.5. With features[78] above 5.0,
        // features[14] chooses 0.0 or 0.2.
        if (features[34] <= 0.0005346027319319546) {
          if (features[78] <= 5.0) {
            if (features[25] <= 0.5) {
              return 0.0;
            }
            return 1.0;
          }
          if (features[14] <= 0.5) {
            return 0.0;
          }
          return 0.2;
        }
        return 1.0;
      }
      // Reached with features[55] above 0.7083333432674408 and features[34] above
      // 0.0016073110746219754. features[32] at most 0.17712418735027313 enters this subtree;
      // larger values go to the features[32] <= 0.20942982286214828 test.
      if (features[32] <= 0.17712418735027313) {
        // features[18] at most 5.5 enters here; larger values continue at the features[63] <= 1.5
        // test.
        if (features[18] <= 5.5) {
          if (features[78] <= 5.5) {
            if (features[63] <= 4.5) {
              // With features[78] at most 5.5 and features[63] at most 4.5, features[78] is split
              // again at 4.5. For example, features[78] = 3, features[89] = 0, features[47] = -600
              // and features[88] = 0 return 0.9476309226932669.
              if (features[78] <= 4.5) {
                if (features[89] <= 0.5) {
                  if (features[47] <= -526.0) {
                    if (features[88] <= 0.5) {
                      return 0.9476309226932669;
                    }
                    return 0.7352941176470589;
                  }
                  if (features[36] <= 0.00060358049813658) {
                    return 0.14285714285714285;
                  }
                  return 0.7777777777777778;
                }
                // With features[89] above 0.5, the result is 1.0 only for features[16] at most 0.5
                // with features[36] at most 0.05285262502729893; all other cases here give 0.0.
                if (features[16] <= 0.5) {
                  if (features[36] <= 0.05285262502729893) {
                    return 1.0;
                  }
                  return 0.0;
                }
                return 0.0;
              }
              // For features[78] above 4.5 up to 5.5, features[34] above 0.7690598666667938
              // returns 0.0. Smaller values give results from 0.0 to 0.9473684210526315 through
              // features[31], features[82], features[34] or features[38].
              if (features[34] <= 0.10614163801074028) {
                if (features[31] <= 0.5) {
                  if (features[82] <= 9994.5) {
                    return 0.9090909090909091;
                  }
                  return 0.0;
                }
                if (features[34] <= 0.010739929042756557) {
                  return 0.8;
                }
                return 0.47058823529411764;
              }
              if (features[34] <= 0.7690598666667938) {
                if (features[38] <= 0.06634173914790154) {
                  return 0.9473684210526315;
                }
                return 0.8;
              }
              return 0.0;
            }
            // With features[63] above 4.5 and features[78] at most 5.5, features[16] at most 1.5
            // gives 1.0 and anything larger gives 0.0.
            if (features[16] <= 1.5) {
              return 1.0;
            }
            return 0.0;
          }
          // For features[78] above 5.5, features[47] at or below -525.5 enters the features[24]
          // checks, and higher values go to the features[26] tail.
          if (features[47] <= -525.5) {
            if (features[24] <= 0.7708333432674408) {
              if (features[36] <= 5.800967483082786e-05) {
                if (features[34] <= 0.4809340015053749) {
                  if (features[63] <= 2.0) {
                    return 0.0;
                  }
                  return 1.0;
                }
                return 0.0;
              }
              if (features[14] <= 0.5) {
                // features[18] is at most 5.5 here. This test separates values at or below -3.5,
                // which return 0.9649122807017544, from values above it, which return 1.0.
                if (features[18] <= -3.5) {
                  return 0.9649122807017544;
                }
                return 1.0;
              }
              if (features[63] <= 5.0) {
                return 0.0;
              }
              return 1.0;
            }
            if (features[75] <= 4.5) {
              return 1.0;
            }
            if (features[34] <= 0.2722516134381294) {
              return 1.0;
            }
            return 0.0;
          }
          // The only 0.0 in this tail needs features[26] at most 0.0833333358168602, features[38]
          // at most 0.7341971695423126, features[36] above 0.0001417369676346425 and features[34]
          // at most 0.3565382808446884; for instance 0.05, 0.1, 0.01 and 0.2. Every other path
          // here returns 1.0.
          if (features[26] <= 0.0833333358168602) {
            if (features[38] <= 0.7341971695423126) {
              if (features[36] <= 0.0001417369676346425) {
                return 1.0;
              }
              if (features[34] <= 0.3565382808446884) {
                return 0.0;
              }
              return 1.0;
            }
            return 1.0;
          }
          return 1.0;
        }
        // Reached with features[18] above 5.5. features[63] at most 1.5 enters this group; larger
        // values go to the features[108] test.
        if (features[63] <= 1.5) {
          // features[34] at most 0.02638180460780859 enters the features[32] checks; larger values
          // go to the features[112] test.
          if (features[34] <= 0.02638180460780859) {
            if (features[32] <= 0.06904762238264084) {
              // With features[20] at or below -0.5, the result is 0.0 only when features[45] is
              // above 0.5 and features[91] is at most 0.5. Otherwise the features[38] and
              // features[16] checks follow.
              if (features[20] <= -0.5) {
                if (features[45] <= 0.5) {
                  return 1.0;
                }
                if (features[91] <= 0.5) {
                  return 0.0;
                }
                return 1.0;
              }
              // The inner threshold 0.02294739242643118 leaves a thin band of features[38], up to
              // 0.023787817917764187, that returns 0.0. Values just below the band return
              // 0.8395303326810176.
              if (features[38] <= 0.023787817917764187) {
                if (features[38] <= 0.02294739242643118) {
                  return 0.8395303326810176;
                }
                return 0.0;
              }
              if (features[16] <= 98.5) {
                return 0.9576719576719577;
              }
              return 0.7692307692307693;
            }
            // With features[32] above 0.06904762238264084, a small features[30] returns 1.0 for
            // features[82] above 9999.5. A larger features[30] returns 0.0 unless features[47] is
            // at or below -1102.0.
            if (features[30] <= 0.1547619104385376) {
              if (features[82] <= 9999.5) {
                if (features[38] <= 0.0031861502211540937) {
                  return 0.16;
                }
                return 0.6666666666666666;
              }
              return 1.0;
            }
            if (features[47] <= -1102.0) {
              if (features[18] <= 101.5) {
                return 0.7164179104477612;
              }
              return 0.9696969696969697;
            }
            return 0.0;
          }
          // With features[34] above 0.02638180460780859, features[112] at most 0.5 keeps every
          // leaf at or above 0.25. Above 0.5, the result is 1.0 for features[30] at most
          // 0.0555555559694767 and 0.0 otherwise.
          if (features[112] <= 0.5) {
            if (features[71] <= 1.0) {
              if (features[82] <= 9999.5) {
                if (features[24] <= 0.2361111119389534) {
                  return 0.9723926380368099;
                }
                return 0.9090909090909091;
              }
              if (features[34] <= 0.8007902204990387) {
                return 0.8976377952755905;
              }
              return 0.25;
            }
            if (features[34] <= 0.22849950939416885) {
              if (features[20] <= 2.5) {
                return 1.0;
              }
              return 0.7969348659003831;
            }
            if (features[16] <= 98.5) {
              return 0.9661538461538461;
            }
            return 0.8518518518518519;
          }
          if (features[30] <= 0.0555555559694767) {
            return 1.0;
          }
          return 0.0;
        }
        // Reached with features[63] above 1.5. features[108] at most 0.5 enters here; larger
        // values go to the features[38] <= 5.069055646345078e-07 test.
        if (features[108] <= 0.5) {
          if (features[34] <= 0.22849950939416885) {
            // features[36] at or below 1.544222868687939e-05, including 0, returns 0.0 straight
            // away. Values above it up to 0.06399503350257874 give 0.9400107123727905 or
            // 0.8448979591836735 by features[78].
            if (features[36] <= 1.544222868687939e-05) {
              return 0.0;
            }
            if (features[36] <= 0.06399503350257874) {
              if (features[78] <= 8.5) {
                return 0.9400107123727905;
              }
              return 0.8448979591836735;
            }
            if (features[97] <= 0.5) {
              return 0.8870967741935484;
            }
            return 0.44;
          }
          // With features[34] above 0.22849950939416885, features[47] above -514.0 returns 0.0,
          // and so does -1530.0 or lower. In between, features[14] chooses 0.9954022988505747 or
          // 0.8125.
          if (features[47] <= -514.0) {
            if (features[47] <= -1530.0) {
              return 0.0;
            }
            if (features[14] <= 0.5) {
              return 0.9954022988505747;
            }
            return 0.8125;
          }
          return 0.0;
        }
        // Reached with features[108] above 0.5. A near-zero features[38] enters here. features[34]
        // then gives 1.0 except in the band above 0.40933623909950256 up to 0.4256390929222107, or
        // when features[36] is above 0.07571428641676903, features[82] above 9995.0 and
        // features[34] above 0.13210461661219597.
        if (features[38] <= 5.069055646345078e-07) {
          if (features[36] <= 0.07571428641676903) {
            if (features[34] <= 0.40933623909950256) {
              return 1.0;
            }
            if (features[34] <= 0.4256390929222107) {
              return 0.0;
            }
            return 1.0;
          }
          if (features[82] <= 9995.0) {
            return 1.0;
          }
          if (features[34] <= 0.13210461661219597) {
            return 1.0;
          }
          return 0.13333333333333333;
        }
        // For features[38] above 5.069055646345078e-07 and features[14] at most 0.5, features[75]
        // at most 2.5 gives 0.9788688626476072 up to features[78] 10.0 and 0.0 beyond.
        // features[75] above 2.5 stays above 0.95.
        if (features[14] <= 0.5) {
          if (features[75] <= 2.5) {
            if (features[78] <= 10.0) {
              return 0.9788688626476072;
            }
            return 0.0;
          }
          if (features[38] <= 0.00035323471820447594) {
            return 0.9586776859504132;
          }
          return 0.9930377427629168;
        }
        // With features[14] above 0.5, the result is 1.0 for features[38] at most
        // 0.02012610068777576 or for features[82] above 9999.0, and 0.0 otherwise.
        if (features[38] <= 0.02012610068777576) {
          return 1.0;
        }
        if (features[82] <= 9999.0) {
          return 0.0;
        }
        return 1.0;
      }
      // features[32] above 0.17712418735027313 up to 0.20942982286214828 enters here. features[82]
      // above 9990.5 leads to a tail that returns 1.0 only for features[59] above 0.75,
      // features[34] above 0.0027558165602385998 and features[94] at most 0.5.
      if (features[32] <= 0.20942982286214828) {
        if (features[82] <= 9990.5) {
          // features[25] at most 0.5 returns 1.0. Above it, with features[34] up to
          // 0.24411319196224213 and features[63] up to 4.5, the result is split again on
          // features[34] at 0.0023053790209814906 and features[38] at 0.006327770883217454.
          if (features[25] <= 0.5) {
            return 1.0;
          }
          if (features[34] <= 0.24411319196224213) {
            if (features[63] <= 4.5) {
              if (features[34] <= 0.0023053790209814906) {
                return 1.0;
              }
              if (features[38] <= 0.006327770883217454) {
                return 0.0;
              }
              return 0.26582278481012656;
            }
            return 1.0;
          }
          // For features[34] above 0.24411319196224213, features[21] at most 0.5 gives 1.0 only
          // when features[20] is at most 1.5. Otherwise features[47] at or below -576.0 gives 0.7
          // or 1.0, and a higher value gives 0.0.
          if (features[21] <= 0.5) {
            if (features[20] <= 1.5) {
              return 1.0;
            }
            return 0.0;
          }
          if (features[47] <= -576.0) {
            if (features[36] <= 0.00033306262048427016) {
              return 0.7;
            }
            return 1.0;
          }
          return 0.0;
        }
        if (features[59] <= 0.75) {
          return 0.0;
        }
        if (features[34] <= 0.0027558165602385998) {
          return 0.0;
        }
        if (features[94] <= 0.5) {
          return 1.0;
        }
        return 0.0;
      }
      // Reached with features[32] above 0.20942982286214828. features[34] at most
      // 0.016356992535293102 enters this group; larger values go to the features[103] test.
      if (features[34] <= 0.016356992535293102) {
        if (features[22] <= 0.1666666716337204) {
          // With features[22] at most 0.1666666716337204, features[34] up to 0.014129867777228355
          // is split again at 0.004588589537888765. Values above 0.014129867777228355 return 1.0
          // only when features[36], features[38] and features[78] are all above their thresholds.
          if (features[34] <= 0.014129867777228355) {
            if (features[34] <= 0.004588589537888765) {
              // For example, features[34] = 0.001, features[71] = 1 and features[47] = -1100
              // return 0.9375. With features[71] = 2, the path goes to the features[34] <=
              // 0.0032119222451001406 test and returns 0.7011494252873564.
              if (features[71] <= 1.0) {
                if (features[47] <= -1052.5) {
                  return 0.9375;
                }
                return 0.42857142857142855;
              }
              if (features[34] <= 0.0032119222451001406) {
                return 0.7011494252873564;
              }
              return 0.21666666666666667;
            }
            // With features[34] above 0.004588589537888765, features[115] at most 0.5 returns 0.0.
            // A larger features[115] gives 0.6046511627906976 or 0.9047619047619048 by
            // features[75].
            if (features[115] <= 0.5) {
              return 0.0;
            }
            if (features[75] <= 1.5) {
              return 0.6046511627906976;
            }
            return 0.9047619047619048;
          }
          if (features[36] <= 0.0009583869832567871) {
            return 0.0;
          }
          if (features[38] <= 0.00010757314885267988) {
            return 0.0;
          }
          if (features[78] <= 1.5) {
            return 0.0;
          }
          return 1.0;
        }
        // For features[22] above 0.1666666716337204, features[47] at or below -1077.5 checks
        // features[32]. For features[32] above 0.7430555522441864, features[34] returns 1.0, 0.0
        // and 1.0 across its thresholds 0.007038679672405124 and 0.010792275425046682.
        if (features[47] <= -1077.5) {
          if (features[32] <= 0.7430555522441864) {
            if (features[38] <= 0.00011751816055038944) {
              if (features[38] <= 6.967895387788303e-05) {
                return 0.967741935483871;
              }
              return 0.0;
            }
            return 1.0;
          }
          if (features[34] <= 0.007038679672405124) {
            return 1.0;
          }
          if (features[34] <= 0.010792275425046682) {
            return 0.0;
          }
          return 1.0;
        }
        // With features[47] above -1077.5, features[36] at most 0.00011219868247280829 returns
        // 0.0. Otherwise the result is 1.0 unless features[34] is above 0.010108068585395813 and
        // features[82] is above 9995.5.
        if (features[36] <= 0.00011219868247280829) {
          return 0.0;
        }
        if (features[34] <= 0.010108068585395813) {
          return 1.0;
        }
        if (features[82] <= 9995.5) {
          return 1.0;
        }
        return 0.0;
      }
      // With features[34] above 0.016356992535293102, features[103] above 0.5 leaves features[111]
      // alone to pick 0.0 or 1.0.
      if (features[103] <= 0.5) {
        // With features[94] at most 0.5, features[20] at most 1.5 returns 1.0. Above it, a thin
        // band of features[38] above 0.021618157625198364 up to 0.023859726265072823 returns
        // 0.16666666666666666, and higher values return 0.8796610169491526.
        if (features[94] <= 0.5) {
          if (features[20] <= 1.5) {
            return 1.0;
          }
          if (features[38] <= 0.021618157625198364) {
            if (features[53] <= 15.5) {
              return 0.940068493150685;
            }
            return 0.5;
          }
          if (features[38] <= 0.023859726265072823) {
            return 0.16666666666666666;
          }
          return 0.8796610169491526;
        }
        // With features[94] above 0.5, features[82] at most 9968.0 depends on features[36]. Above
        // 9968.0, features[34] above 0.4041188508272171 returns 1.0.
        if (features[82] <= 9968.0) {
          if (features[36] <= 0.02301587350666523) {
            return 1.0;
          }
          return 0.0;
        }
        if (features[34] <= 0.4041188508272171) {
          if (features[36] <= 0.005213872325839475) {
            return 0.0;
          }
          return 0.375;
        }
        return 1.0;
      }
      if (features[111] <= 0.5) {
        return 0.0;
      }
      return 1.0;
    }
    // Second half of the tree, reached when features[46] is above 0.5. features[38] at most
    // 0.08998138085007668 enters the large group below; larger values go to the features[55] <=
    // 0.359375 test.
    if (features[38] <= 0.08998138085007668) {
      // features[46] above 0.5 and at most 1.5 enters here, so a value of 1 lands in this branch
      // while 2 skips to the features[42] <= 0.5 test.
      if (features[46] <= 1.5) {
        // features[34] at most 8.20598033897113e-05, including 0, enters this group; larger values
        // go to the features[59] <= 0.7249999940395355 test.
        if (features[34] <= 8.20598033897113e-05) {
          if (features[42] <= 0.5) {
            // With features[42] at most 0.5 and a small features[38], features[111] and
            // features[59] select the subgroup. For example, features[59] = 0.5, features[44] = 0,
            // features[24] = 0.5 and features[53] = 0 return 0.061361457334611694, and
            // features[53] = 1 gives 0.018251743693370705.
            if (features[38] <= 0.0016552387969568372) {
              if (features[111] <= 0.5) {
                if (features[59] <= 0.6458333432674408) {
                  if (features[44] <= 0.5) {
                    if (features[24] <= 0.8819444477558136) {
                      if (features[53] <= 0.5) {
                        return 0.061361457334611694;
                      }
                      return 0.018251743693370705;
                    }
                    if (features[78] <= 9.5) {
                      return 0.0;
                    }
                    return 0.7727272727272727;
                  }
                  if (features[26] <= 0.3729838728904724) {
                    if (features[47] <= -1151.5) {
                      return 0.3394495412844037;
                    }
                    return 0.09859154929577464;
                  }
                  if (features[36] <= 6.557692177011631e-05) {
                    return 1.0;
                  }
                  return 0.0;
                }
                // For features[59] above 0.6458333432674408 with features[82] up to 9997.5 and
                // features[18] at most 5.5, the result is 0.05086515513126492 below features[82]
                // 9974.5 and 0.3197278911564626 above it.
                if (features[82] <= 9997.5) {
                  if (features[18] <= 5.5) {
                    if (features[82] <= 9974.5) {
                      return 0.05086515513126492;
                    }
                    return 0.3197278911564626;
                  }
                  if (features[80] <= 1.5) {
                    return 0.14177598385469223;
                  }
                  return 0.75;
                }
                if (features[30] <= 0.226190485060215) {
                  if (features[32] <= 0.05654762126505375) {
                    return 0.6666666666666666;
                  }
                  return 0.0;
                }
                if (features[32] <= 0.361111119389534) {
                  return 1.0;
                }
                return 0.0;
              }
              // features[111] above 0.5 is split on features[6], then on features[76] or
              // features[55]. For example, features[6] = 1, features[55] = 0.2, features[49] = 1
              // and features[76] = 0.1 return 0.5531914893617021.
              if (features[6] <= 0.5) {
                if (features[76] <= 0.4166666716337204) {
                  if (features[78] <= 4.5) {
                    if (features[31] <= 0.5) {
                      return 0.0;
                    }
                    return 1.0;
                  }
                  if (features[26] <= 0.4087301641702652) {
                    return 0.0;
                  }
                  return 0.5;
                }
                if (features[18] <= 52.5) {
                  if (features[89] <= 0.5) {
                    return 1.0;
                  }
                  return 0.0;
                }
                return 0.0;
              }
              if (features[55] <= 0.36666667461395264) {
                if (features[49] <= 1.75) {
                  if (features[76] <= 0.08116883412003517) {
                    return 0.1724137931034483;
                  }
                  return 0.5531914893617021;
                }
                if (features[89] <= 0.5) {
                  return 0.02564102564102564;
                }
                return 0.23076923076923078;
              }
              if (features[82] <= 9986.5) {
                if (features[30] <= 0.1339285746216774) {
                  return 0.38235294117647056;
                }
                return 0.875;
              }
              if (features[26] <= 0.2579365149140358) {
                return 0.13043478260869565;
              }
              return 1.0;
            }
            // For features[38] above 0.0016552387969568372 and features[59] at most
            // 0.5833333432674408, the route uses features[102] and features[74]. With features[74]
            // above 0.5 and features[38] above 0.0016665926668792963, features[47] at or below
            // -0.5 gives 0.0273224043715847, and above it 0.14375.
            if (features[59] <= 0.5833333432674408) {
              if (features[102] <= 0.5) {
                if (features[74] <= 0.5) {
                  if (features[18] <= 51.5) {
                    return 1.0;
                  }
                  if (features[24] <= 0.572681725025177) {
                    return 0.14285714285714285;
                  }
                  return 1.0;
                }
                if (features[38] <= 0.0016665926668792963) {
                  return 1.0;
                }
                if (features[47] <= -0.5) {
                  return 0.0273224043715847;
                }
                return 0.14375;
              }
              if (features[76] <= 0.1458333358168602) {
                return 1.0;
              }
              return 0.0;
            }
            // With features[59] above 0.5833333432674408 and features[78] up to 3.5, the result is
            // 0.8823529411764706 only for features[24] at most 0.4166666716337204 together with
            // features[47] at or below -576.0, and 0.0 otherwise.
            if (features[78] <= 5.5) {
              if (features[78] <= 3.5) {
                if (features[24] <= 0.4166666716337204) {
                  if (features[47] <= -576.0) {
                    return 0.8823529411764706;
                  }
                  return 0.0;
                }
                return 0.0;
              }
              if (features[38] <= 0.01613426674157381) {
                if (features[76] <= 0.1180555559694767) {
                  return 0.07954545454545454;
                }
                return 0.30303030303030304;
              }
              if (features[38] <= 0.02903047204017639) {
                return 0.6842105263157895;
              }
              return 0.2;
            }
            // For features[78] above 5.5 with features[88] at most 0.5, features[78] is split at
            // 7.5 and then by features[38] or features[32]. With features[88] above 0.5,
            // features[78] above 7.5 returns 1.0.
            if (features[88] <= 0.5) {
              if (features[78] <= 7.5) {
                if (features[38] <= 0.04660179652273655) {
                  return 0.6209150326797386;
                }
                return 0.3548387096774194;
              }
              if (features[32] <= 0.3611111119389534) {
                return 0.19402985074626866;
              }
              return 1.0;
            }
            if (features[78] <= 7.5) {
              if (features[35] <= 0.5) {
                return 1.0;
              }
              return 0.075;
            }
            return 1.0;
          }
          // Reached with features[42] above 0.5 and a tiny features[34]. features[47] at or below
          // -1050.5 leads to the features[34] <= 2.222494458692381e-05 checks; higher values go to
          // the features[76] tests.
          if (features[47] <= -1050.5) {
            if (features[34] <= 2.222494458692381e-05) {
              if (features[45] <= 0.5) {
                // features[65] above 49.5 returns 0.0. At or below it, features[51] up to 4.5
                // gives 1.0, above that up to 10.5 gives 0.7692307692307693, and larger values
                // defer to features[90].
                if (features[65] <= 49.5) {
                  if (features[51] <= 10.5) {
                    if (features[51] <= 4.5) {
                      return 1.0;
                    }
                    return 0.7692307692307693;
                  }
                  if (features[90] <= 0.5) {
                    return 0.0;
                  }
                  return 1.0;
                }
                return 0.0;
              }
              if (features[78] <= 20.5) {
                if (features[32] <= 0.6111111342906952) {
                  if (features[51] <= 3.166666626930237) {
                    return 0.475177304964539;
                  }
                  return 0.6555555555555556;
                }
                return 0.0;
              }
              return 0.0;
            }
            // With features[34] above 2.222494458692381e-05, features[78] above 18.5 returns 1.0.
            // At or below 18.5, a non-zero result needs features[16] at most 0.5.
            if (features[78] <= 18.5) {
              if (features[16] <= 0.5) {
                if (features[93] <= 0.5) {
                  if (features[20] <= 2.5) {
                    return 1.0;
                  }
                  return 0.08333333333333333;
                }
                return 1.0;
              }
              return 0.0;
            }
            return 1.0;
          }
          // With features[47] above -1050.5, features[76] at most 0.0486111119389534 is split on
          // features[82] at 9994.0. Above that features[76] threshold, features[57] above
          // 0.1666666716337204 returns 0.0.
          if (features[76] <= 0.0486111119389534) {
            if (features[82] <= 9994.0) {
              if (features[30] <= 0.1180555559694767) {
                if (features[40] <= 0.5) {
                  return 0.0;
                }
                return 1.0;
              }
              if (features[9] <= 0.5) {
                if (features[94] <= 0.5) {
                  return 1.0;
                }
                return 0.0;
              }
              return 0.0;
            }
            if (features[22] <= 0.75) {
              if (features[76] <= 0.029857398010790348) {
                return 0.0;
              }
              if (features[108] <= 0.5) {
                return 0.0;
              }
              return 1.0;
            }
            return 1.0;
          }
          if (features[57] <= 0.1666666716337204) {
            if (features[88] <= 0.5) {
              if (features[6] <= 0.5) {
                if (features[70] <= 0.5) {
                  return 1.0;
                }
                return 0.125;
              }
              if (features[44] <= 0.5) {
                return 0.0;
              }
              return 0.25;
            }
            if (features[82] <= 4995.5) {
              return 0.0;
            }
            return 1.0;
          }
          return 0.0;
        }
        // features[34] is above 8.20598033897113e-05 here. features[59] at most 0.7249999940395355
        // enters this group; larger values go to the features[34] <= 0.011782439425587654 test.
        if (features[59] <= 0.7249999940395355) {
          if (features[2] <= 0.5) {
            if (features[24] <= 0.8047619163990021) {
              // With features[2] at most 0.5, features[24] at most 0.8047619163990021 and a
              // near-zero features[38], features[34] is split at 0.17385666817426682. For example,
              // features[34] = 0.1, features[76] = 0.1 and features[26] = 0.05 return
              // 0.13956834532374102.
              if (features[38] <= 2.5284916773671284e-06) {
                if (features[34] <= 0.17385666817426682) {
                  if (features[76] <= 0.1547619104385376) {
                    if (features[26] <= 0.0704365111887455) {
                      return 0.13956834532374102;
                    }
                    return 0.2971698113207547;
                  }
                  if (features[111] <= 0.5) {
                    return 0.3855421686746988;
                  }
                  return 0.1509433962264151;
                }
                if (features[22] <= 0.125) {
                  if (features[34] <= 0.19745361804962158) {
                    return 0.9090909090909091;
                  }
                  return 0.3384615384615385;
                }
                if (features[82] <= 9998.5) {
                  return 0.9655172413793104;
                }
                return 0.0;
              }
              // For features[38] above 2.5284916773671284e-06, features[34] at most
              // 0.44864650070667267 with features[103] at most 0.5 gives 0.09348290598290598 or
              // 0.1797153024911032, split by features[34] at 0.02491207793354988.
              if (features[34] <= 0.44864650070667267) {
                if (features[103] <= 0.5) {
                  if (features[34] <= 0.02491207793354988) {
                    return 0.09348290598290598;
                  }
                  return 0.1797153024911032;
                }
                if (features[59] <= 0.25) {
                  return 0.0;
                }
                return 1.0;
              }
              if (features[36] <= 0.0006328514427877963) {
                if (features[76] <= 0.03535980172455311) {
                  return 0.0;
                }
                return 1.0;
              }
              return 1.0;
            }
            // With features[24] above 0.8047619163990021, a small features[28] depends on
            // features[78], features[16], and then features[18] or features[20]. A larger
            // features[28] goes through features[20], features[90], features[32], and then
            // features[30] or features[36].
            if (features[28] <= 0.4166666716337204) {
              if (features[78] <= 18.5) {
                if (features[16] <= 0.5) {
                  if (features[18] <= 52.5) {
                    return 0.9090909090909091;
                  }
                  return 0.23232323232323232;
                }
                if (features[20] <= 3.5) {
                  return 0.2857142857142857;
                }
                return 0.0;
              }
              return 1.0;
            }
            if (features[20] <= 2.5) {
              if (features[90] <= 0.5) {
                return 0.0;
              }
              return 1.0;
            }
            if (features[32] <= 0.7291666567325592) {
              if (features[30] <= 0.7071428596973419) {
                return 0.5217391304347826;
              }
              return 0.921875;
            }
            if (features[36] <= 0.00021029919298598543) {
              return 1.0;
            }
            return 0.0625;
          }
          // With features[2] above 0.5 and features[32] up to 0.6180555522441864, features[102] =
          // 0 and features[34] = 0.46 return 1.0, because 0.46 is above 0.44883130490779877 and at
          // most 0.477107509970665.
          if (features[32] <= 0.6180555522441864) {
            if (features[102] <= 0.5) {
              if (features[34] <= 0.44883130490779877) {
                if (features[40] <= 0.5) {
                  return 0.0;
                }
                if (features[24] <= 0.1180555559694767) {
                  return 0.0;
                }
                return 0.06666666666666667;
              }
              if (features[34] <= 0.477107509970665) {
                return 1.0;
              }
              return 0.0;
            }
            if (features[38] <= 0.0001426406524842605) {
              return 1.0;
            }
            return 0.0;
          }
          if (features[82] <= 9998.5) {
            if (features[78] <= 4.5) {
              return 1.0;
            }
            return 0.0;
          }
          return 1.0;
        }
        // Reached with features[59] above 0.7249999940395355. features[34] at most
        // 0.011782439425587654 enters here; larger values go to the features[71] <= 1.0 test.
        if (features[34] <= 0.011782439425587654) {
          // With features[16] at most 48.5 and features[30] at most 0.2678571492433548,
          // features[34] is split at 0.0013496899046003819 and 0.003257717820815742. For example,
          // features[34] = 0.002 with features[36] = 0.001 returns 0.6163522012578616.
          if (features[16] <= 48.5) {
            if (features[30] <= 0.2678571492433548) {
              if (features[34] <= 0.0013496899046003819) {
                if (features[38] <= 0.003445449168793857) {
                  if (features[18] <= 5.5) {
                    return 0.1284153005464481;
                  }
                  return 0.2911392405063291;
                }
                if (features[36] <= 0.00011460575478849933) {
                  return 1.0;
                }
                return 0.47368421052631576;
              }
              if (features[34] <= 0.003257717820815742) {
                if (features[36] <= 0.00011258649101364426) {
                  return 0.18518518518518517;
                }
                return 0.6163522012578616;
              }
              if (features[26] <= 0.029166667722165585) {
                return 0.3969465648854962;
              }
              return 0.07246376811594203;
            }
            if (features[36] <= 0.002080484526231885) {
              if (features[110] <= 0.5) {
                if (features[38] <= 0.009085297584533691) {
                  return 0.5263157894736842;
                }
                return 0.8780487804878049;
              }
              if (features[8] <= 0.5) {
                return 1.0;
              }
              return 0.273972602739726;
            }
            if (features[76] <= 0.002188251120969653) {
              return 1.0;
            }
            if (features[45] <= 0.5) {
              return 1.0;
            }
            return 0.05555555555555555;
          }
          // For features[16] above 48.5, a features[38] at most 0.03590978868305683 with
          // features[10] at most 0.5 uses features[38] and then features[22] or features[89]. With
          // features[10] above 0.5, the result is 1.0 up to features[78] 5.0.
          if (features[38] <= 0.03590978868305683) {
            if (features[10] <= 0.5) {
              if (features[38] <= 1.4772127997275675e-05) {
                if (features[22] <= 0.125) {
                  return 0.11904761904761904;
                }
                return 0.6;
              }
              if (features[89] <= 0.5) {
                return 0.03535353535353535;
              }
              return 0.17142857142857143;
            }
            if (features[78] <= 5.0) {
              return 1.0;
            }
            return 0.0;
          }
          if (features[70] <= 0.5) {
            return 0.0;
          }
          return 1.0;
        }
        // Reached with features[34] above 0.011782439425587654. features[71] at most 1.0 enters
        // here; larger values go to the features[38] <= 0.04353920556604862 test.
        if (features[71] <= 1.0) {
          // With features[78] at most 5.5, features[36] above 0.34716811776161194 returns 0.0.
          // Otherwise features[34] at 0.0825614258646965 leads to features[76] or features[39].
          if (features[78] <= 5.5) {
            if (features[36] <= 0.34716811776161194) {
              if (features[34] <= 0.0825614258646965) {
                if (features[76] <= 0.043560607358813286) {
                  return 0.423841059602649;
                }
                return 0.7352941176470589;
              }
              if (features[39] <= 0.5) {
                return 0.8275862068965517;
              }
              return 0.5116279069767442;
            }
            return 0.0;
          }
          // For features[78] above 5.5, features[34] at most 0.07464255392551422 is split by
          // features[82] at 9949.0. Above that, features[38] at most 0.034031011164188385 gives
          // 0.9882352941176471 or 0.8333333333333334, and a larger features[38] needs features[33]
          // above 0.5 for 1.0.
          if (features[34] <= 0.07464255392551422) {
            if (features[82] <= 9949.0) {
              if (features[36] <= 8.054043792071752e-05) {
                return 0.2857142857142857;
              }
              return 0.8392857142857143;
            }
            if (features[38] <= 0.0008513331122230738) {
              return 1.0;
            }
            return 0.358974358974359;
          }
          if (features[38] <= 0.034031011164188385) {
            if (features[32] <= 0.2023809552192688) {
              return 0.9882352941176471;
            }
            return 0.8333333333333334;
          }
          if (features[33] <= 0.5) {
            return 0.0;
          }
          return 1.0;
        }
        // With features[71] above 1.0, a features[38] at most 0.04353920556604862 with
        // features[26] above 0.642857164144516 returns 1.0. Beyond that features[38] threshold,
        // features[8] at most 0.5 returns 0.0.
        if (features[38] <= 0.04353920556604862) {
          if (features[26] <= 0.642857164144516) {
            if (features[34] <= 0.01310705952346325) {
              if (features[76] <= 0.09375) {
                return 1.0;
              }
              return 0.0;
            }
            if (features[38] <= 0.0035846028476953506) {
              return 0.40131578947368424;
            }
            return 0.13793103448275862;
          }
          return 1.0;
        }
        if (features[8] <= 0.5) {
          return 0.0;
        }
        if (features[36] <= 0.000344872081768699) {
          if (features[63] <= 1.5) {
            return 0.75;
          }
          return 0.0;
        }
        if (features[34] <= 0.021775548346340656) {
          return 0.0;
        }
        return 0.9565217391304348;
      }
      // Reached when features[46] is above 1.5 and features[38] is at most 0.08998138085007668.
      // features[42] at most 0.5 enters this group; larger values go to the features[115] <= 0.5
      // test.
      if (features[42] <= 0.5) {
        if (features[34] <= 0.13290104269981384) {
          // Requires features[34] at most 0.13290104269981384 and features[46] above 1.5 up to
          // 5.5. So 2 through 5 land here, while 6 goes to the features[24] <= 0.9198718070983887
          // test.
          if (features[46] <= 5.5) {
            // For example, features[38] = 0.0001, features[22] = 0.5, features[34] = 0.0001,
            // features[111] = 0 and features[45] = 1 return 0.011094320496334744; features[45] = 0
            // gives 0.09283088235294118.
            if (features[38] <= 0.0006258821522351354) {
              if (features[22] <= 0.9285714328289032) {
                if (features[34] <= 0.0002800140355248004) {
                  if (features[111] <= 0.5) {
                    if (features[45] <= 0.5) {
                      return 0.09283088235294118;
                    }
                    return 0.011094320496334744;
                  }
                  if (features[26] <= 0.31965944170951843) {
                    return 0.0868320610687023;
                  }
                  return 0.4375;
                }
                if (features[59] <= 0.8333333432674408) {
                  if (features[2] <= 0.5) {
                    return 0.060930232558139535;
                  }
                  return 0.0019782393669634025;
                }
                if (features[82] <= 9996.0) {
                  return 0.21923076923076923;
                }
                return 0.7435897435897436;
              }
              // For features[22] above 0.9285714328289032, features[47] at or below -1051.5 uses
              // features[76] and then features[34] or features[95]. Otherwise a features[76] at
              // most 0.0038574563805013895 lets features[86] decide.
              if (features[47] <= -1051.5) {
                if (features[76] <= 0.07793522253632545) {
                  if (features[34] <= 0.0010121923114638776) {
                    return 0.1;
                  }
                  return 0.5;
                }
                if (features[95] <= 0.5) {
                  return 0.6164383561643836;
                }
                return 0.125;
              }
              if (features[76] <= 0.0038574563805013895) {
                if (features[86] <= 0.5) {
                  return 0.0;
                }
                return 1.0;
              }
              if (features[30] <= 0.8636363744735718) {
                return 0.008426966292134831;
              }
              return 0.21666666666666667;
            }
            // For features[38] above 0.0006258821522351354 with features[59] at most
            // 0.8333333432674408 and features[2] at most 0.5, a features[38] up to
            // 0.0006277876673266292 returns 1.0. That is a thin band just above the outer
            // threshold.
            if (features[59] <= 0.8333333432674408) {
              if (features[2] <= 0.5) {
                if (features[38] <= 0.0006277876673266292) {
                  return 1.0;
                }
                if (features[76] <= 0.47727273404598236) {
                  return 0.05440131219245489;
                }
                return 0.17355371900826447;
              }
              // With features[2] above 0.5, features[26] above 0.232051283121109 up to
              // 0.24166666716337204 returns 1.0. Values on either side of that band return at most
              // 0.023255813953488372.
              if (features[26] <= 0.232051283121109) {
                if (features[16] <= 98.5) {
                  return 0.0;
                }
                return 0.023255813953488372;
              }
              if (features[26] <= 0.24166666716337204) {
                return 1.0;
              }
              return 0.017241379310344827;
            }
            // For features[59] above 0.8333333432674408 and features[34] at most
            // 0.008991800714284182, features[32] and then features[51] or features[18] choose the
            // score. A larger features[34] depends on features[6].
            if (features[34] <= 0.008991800714284182) {
              if (features[32] <= 0.13809524476528168) {
                if (features[51] <= 3.5) {
                  return 0.17454954954954954;
                }
                return 0.5652173913043478;
              }
              if (features[18] <= 4.5) {
                return 0.583941605839416;
              }
              return 0.2540983606557377;
            }
            if (features[6] <= 0.5) {
              if (features[36] <= 0.00024043987650657073) {
                return 0.0;
              }
              return 0.6267942583732058;
            }
            if (features[63] <= 4.0) {
              return 0.04081632653061224;
            }
            return 1.0;
          }
          // Reached with features[46] above 5.5 and features[34] at most 0.13290104269981384.
          // features[24] at most 0.9198718070983887 enters here; larger values go to the
          // features[47] <= -1051.5 test.
          if (features[24] <= 0.9198718070983887) {
            if (features[38] <= 0.0008331949939019978) {
              if (features[82] <= 9995.5) {
                // For example, features[38] = 0.0001, features[82] = 9000, features[18] = 50 and
                // features[34] = 0.01 return 0.00034402083953757336, while features[34] = 0.02
                // returns 0.09749303621169916.
                if (features[18] <= 100.5) {
                  if (features[34] <= 0.014177543576806784) {
                    return 0.00034402083953757336;
                  }
                  return 0.09749303621169916;
                }
                if (features[78] <= 3.5) {
                  return 0.04721030042918455;
                }
                return 0.005994586386743249;
              }
              if (features[59] <= 0.8333333432674408) {
                if (features[2] <= 0.5) {
                  return 0.05269922879177378;
                }
                return 0.004181184668989547;
              }
              if (features[76] <= 0.9459064304828644) {
                return 0.4583333333333333;
              }
              return 0.875;
            }
            // With features[38] above 0.0008331949939019978, features[59] at most
            // 0.5833333432674408 keeps every leaf below 0.06. Above it, features[63] at most 2.5
            // splits on features[34], and a larger features[63] splits on features[76].
            if (features[59] <= 0.5833333432674408) {
              if (features[2] <= 0.5) {
                if (features[38] <= 0.025675345212221146) {
                  return 0.01825282282027337;
                }
                return 0.0544987146529563;
              }
              if (features[59] <= 0.1458333358168602) {
                return 0.0009637625289128759;
              }
              return 0.02617801047120419;
            }
            if (features[63] <= 2.5) {
              if (features[34] <= 0.04336630553007126) {
                return 0.11175785797438882;
              }
              return 0.6363636363636364;
            }
            if (features[76] <= 0.08021948859095573) {
              return 0.78;
            }
            return 0.25396825396825395;
          }
          // For features[24] above 0.9198718070983887, features[47] at or below -1051.5 returns
          // 1.0 when features[36] is above 0.014082126319408417. features[47] above -1051.5 but at
          // or below -0.5 returns 0.0. Above -0.5, features[30] and then features[18] or
          // features[111] decide.
          if (features[47] <= -1051.5) {
            if (features[36] <= 0.014082126319408417) {
              if (features[92] <= 0.5) {
                if (features[17] <= 0.5) {
                  return 0.16216216216216217;
                }
                return 0.6071428571428571;
              }
              if (features[32] <= 0.5782828330993652) {
                return 0.7380952380952381;
              }
              return 0.0;
            }
            return 1.0;
          }
          if (features[47] <= -0.5) {
            return 0.0;
          }
          if (features[30] <= 0.8782051205635071) {
            if (features[18] <= 0.5) {
              return 0.3333333333333333;
            }
            return 0.046218487394957986;
          }
          if (features[111] <= 0.5) {
            return 0.1761006289308176;
          }
          return 0.8888888888888888;
        }
        // Reached with features[34] above 0.13290104269981384 and features[42] at most 0.5.
        // features[59] at most 0.36666667461395264 enters here; larger values go to the
        // features[89] test.
        if (features[59] <= 0.36666667461395264) {
          if (features[34] <= 0.40949270129203796) {
            // With features[34] up to 0.40949270129203796 and a tiny features[36], the result is
            // 1.0 up to features[34] 0.16130058467388153 and 0.0 above that up to
            // 0.2671399861574173. Beyond 0.2671399861574173, features[25] and features[38] decide.
            if (features[36] <= 3.136137638648506e-05) {
              if (features[34] <= 0.2671399861574173) {
                if (features[34] <= 0.16130058467388153) {
                  return 1.0;
                }
                return 0.0;
              }
              if (features[25] <= 0.5) {
                return 0.0;
              }
              if (features[38] <= 0.000884473682162934) {
                return 1.0;
              }
              return 0.0;
            }
            // For features[36] above 3.136137638648506e-05, features[78] at most 6.5 uses
            // features[38] and then features[36] or features[24]. A larger features[78] gives
            // 0.1348314606741573 or 0.012474012474012475 by features[76], unless features[32]
            // exceeds 0.767857164144516.
            if (features[78] <= 6.5) {
              if (features[38] <= 1.1977715530520072e-05) {
                if (features[36] <= 0.00013785913324682042) {
                  return 0.625;
                }
                return 0.21739130434782608;
              }
              if (features[24] <= 0.22500000149011612) {
                return 0.053691275167785234;
              }
              return 0.28205128205128205;
            }
            if (features[32] <= 0.767857164144516) {
              if (features[76] <= 0.08109588921070099) {
                return 0.1348314606741573;
              }
              return 0.012474012474012475;
            }
            if (features[88] <= 0.5) {
              return 1.0;
            }
            return 0.0;
          }
          // For features[34] above 0.40949270129203796, features[78] at most 4.5 returns 1.0 when
          // features[76] is above 0.4729532152414322. A larger features[78] walks features[36]
          // through the thresholds 0.00036463838478084654 and 0.0055555556900799274.
          if (features[78] <= 4.5) {
            if (features[76] <= 0.4729532152414322) {
              if (features[34] <= 0.4630459100008011) {
                if (features[76] <= 0.07643351703882217) {
                  return 1.0;
                }
                return 0.07142857142857142;
              }
              if (features[34] <= 0.7045482099056244) {
                return 0.9333333333333333;
              }
              return 0.0;
            }
            return 1.0;
          }
          if (features[36] <= 0.00036463838478084654) {
            if (features[76] <= 0.7476190626621246) {
              return 1.0;
            }
            return 0.0;
          }
          if (features[36] <= 0.0055555556900799274) {
            if (features[25] <= 0.5) {
              return 0.25;
            }
            return 0.0;
          }
          if (features[78] <= 8.5) {
            return 0.75;
          }
          return 0.08333333333333333;
        }
        // With features[59] above 0.36666667461395264, features[89] at most 0.5 and features[78]
        // at most 1.5, features[46] is checked against 441.0 and then 5.5. So features[46] = 3
        // with features[18] = 40 gives 0.3333333333333333, and features[46] = 10 gives
        // 0.030303030303030304.
        if (features[89] <= 0.5) {
          if (features[78] <= 1.5) {
            if (features[46] <= 441.0) {
              if (features[18] <= 51.5) {
                if (features[46] <= 5.5) {
                  return 0.3333333333333333;
                }
                return 0.030303030303030304;
              }
              if (features[36] <= 0.12284188158810139) {
                return 0.0;
              }
              return 1.0;
            }
            return 1.0;
          }
          // For features[78] above 1.5, features[82] up to 9927.5 uses features[110] and then
          // features[30] or features[28]. Above 9927.5, features[36], followed by features[82] or
          // features[38], picks the leaf.
          if (features[82] <= 9927.5) {
            if (features[110] <= 0.5) {
              if (features[30] <= 0.3095238208770752) {
                return 0.8448275862068966;
              }
              return 0.5;
            }
            if (features[28] <= 0.75) {
              return 0.125;
            }
            return 1.0;
          }
          if (features[36] <= 0.0016684585716575384) {
            if (features[82] <= 9994.5) {
              return 0.0;
            }
            return 0.75;
          }
          if (features[38] <= 0.005810542264953256) {
            return 0.3157894736842105;
          }
          return 1.0;
        }
        // With features[89] above 0.5 and features[78] at most 12.5, a 1.0 needs features[26]
        // above 0.04482323303818703 and features[46] at most 3.5. Beyond 12.5, features[115] alone
        // decides.
        if (features[78] <= 12.5) {
          if (features[26] <= 0.04482323303818703) {
            return 0.0;
          }
          if (features[46] <= 3.5) {
            return 1.0;
          }
          return 0.0;
        }
        if (features[115] <= 0.5) {
          return 0.0;
        }
        return 1.0;
      }
      // Reached with features[42] above 0.5, features[46] above 1.5 and features[38] at most
      // 0.08998138085007668. features[115] at most 0.5 enters this group; larger values go to the
      // features[5] test.
      if (features[115] <= 0.5) {
        if (features[53] <= 0.5) {
          // With features[53] at most 0.5, features[78] at most 8.5 and features[34] up to
          // 0.09615249559283257, the route splits on features[46] at 3.5. For example,
          // features[46] = 3, features[18] = 100 and features[32] = 0.1 return 0.6470588235294118.
          if (features[78] <= 8.5) {
            if (features[34] <= 0.09615249559283257) {
              if (features[46] <= 3.5) {
                if (features[18] <= 100.0) {
                  if (features[32] <= 0.1666666679084301) {
                    return 0.6470588235294118;
                  }
                  return 0.08333333333333333;
                }
                if (features[76] <= 0.05334281735122204) {
                  return 0.015625;
                }
                return 0.2777777777777778;
              }
              if (features[26] <= 0.7916666567325592) {
                if (features[16] <= 0.5) {
                  return 0.13714285714285715;
                }
                return 0.029787234042553193;
              }
              if (features[76] <= 0.29147835075855255) {
                return 0.9;
              }
              return 0.0;
            }
            // For features[34] above 0.09615249559283257, features[26] above 0.19375000149011612
            // returns 0.0. At or below it, features[91] and then features[36] or features[33]
            // decide.
            if (features[26] <= 0.19375000149011612) {
              if (features[91] <= 0.5) {
                if (features[36] <= 0.005507128778845072) {
                  return 0.5964912280701754;
                }
                return 0.0;
              }
              if (features[33] <= 0.5) {
                return 1.0;
              }
              return 0.10526315789473684;
            }
            return 0.0;
          }
          // For features[78] above 8.5, a features[34] at most 8.899427029973594e-06, including 0,
          // returns 1.0 when features[26] is above 0.261904776096344. Otherwise features[32] and
          // then features[16] or features[46] choose.
          if (features[34] <= 8.899427029973594e-06) {
            if (features[26] <= 0.261904776096344) {
              if (features[32] <= 0.16025641560554504) {
                if (features[16] <= 96.0) {
                  return 0.0784313725490196;
                }
                return 0.45454545454545453;
              }
              if (features[46] <= 10.0) {
                return 0.8181818181818182;
              }
              return 0.0;
            }
            return 1.0;
          }
          // For a larger features[34], features[76] up to 0.26893794536590576 uses features[34]
          // and then features[68] or features[20]. The thin band of features[76] above that up to
          // 0.27149876952171326 returns 1.0. Beyond it, features[26] picks 0.06318681318681318 or
          // 0.625.
          if (features[76] <= 0.26893794536590576) {
            if (features[34] <= 0.16736091673374176) {
              if (features[68] <= 0.5) {
                return 0.015384615384615385;
              }
              return 0.5;
            }
            if (features[20] <= 14.5) {
              return 0.75;
            }
            return 0.08333333333333333;
          }
          if (features[76] <= 0.27149876952171326) {
            return 1.0;
          }
          if (features[26] <= 0.39444445073604584) {
            return 0.06318681318681318;
          }
          return 0.625;
        }
        // With features[53] above 0.5, features[78] above 40.5 returns 1.0 only when features[76]
        // exceeds 0.4862412214279175.
        if (features[78] <= 40.5) {
          if (features[47] <= -0.5) {
            // For features[47] at or below -0.5, a features[36] at most 1.4428140957534197e-06,
            // including 0, uses features[22] and features[38]. Values above it up to
            // 0.16090096533298492 give 0.00031456432840515884 or 0.020833333333333332 by
            // features[38].
            if (features[36] <= 1.4428140957534197e-06) {
              if (features[22] <= 0.5833333432674408) {
                if (features[38] <= 0.025988769717514515) {
                  return 0.007802340702210663;
                }
                return 0.15789473684210525;
              }
              if (features[22] <= 0.8333333432674408) {
                return 1.0;
              }
              return 0.0;
            }
            if (features[36] <= 0.16090096533298492) {
              if (features[38] <= 0.053281279280781746) {
                return 0.00031456432840515884;
              }
              return 0.020833333333333332;
            }
            // A thin band of features[36], above 0.16090096533298492 and at most
            // 0.1616428941488266, returns 1.0; larger values return 0.0.
            if (features[36] <= 0.1616428941488266) {
              return 1.0;
            }
            return 0.0;
          }
          // For features[47] above -0.5 with features[82] at most 9999.5, features[46] up to 129.5
          // returns 0.0. A 1.0 needs features[46] above 129.5 and features[76] at most
          // 0.4581114798784256. Above 9999.5, features[29] decides.
          if (features[82] <= 9999.5) {
            if (features[46] <= 129.5) {
              return 0.0;
            }
            if (features[76] <= 0.4581114798784256) {
              return 1.0;
            }
            return 0.0;
          }
          if (features[29] <= 0.5) {
            return 0.0;
          }
          return 1.0;
        }
        if (features[76] <= 0.4862412214279175) {
          return 0.0;
        }
        return 1.0;
      }
      // With features[115] above 0.5, features[5] at most 0.5 enters here; larger values go to the
      // features[75] <= 1.5 test.
      if (features[5] <= 0.5) {
        // With features[36] at most 5.5060352678992786e-05, features[95] above 0.5 returns 1.0.
        // Otherwise features[22], followed by features[34], features[47] or features[28], chooses;
        // along the features[34] path, features[4] above 0.5 gives 0.24516129032258063.
        if (features[36] <= 5.5060352678992786e-05) {
          if (features[95] <= 0.5) {
            if (features[22] <= 0.5833333432674408) {
              if (features[34] <= 0.014767128974199295) {
                if (features[4] <= 0.5) {
                  return 1.0;
                }
                return 0.24516129032258063;
              }
              return 1.0;
            }
            if (features[47] <= -1127.0) {
              if (features[22] <= 0.9000000059604645) {
                return 1.0;
              }
              return 0.0;
            }
            if (features[28] <= 0.8333333432674408) {
              return 0.0;
            }
            return 0.6190476190476191;
          }
          return 1.0;
        }
        // For a larger features[36], features[89] at most 0.5 splits on features[59] and then on
        // features[34] or features[76]. features[89] above 0.5 returns 0.0 for features[76] at
        // most 0.17424242943525314.
        if (features[89] <= 0.5) {
          if (features[59] <= 0.5833333432674408) {
            if (features[34] <= 0.004917581332847476) {
              if (features[38] <= 0.009616857627406716) {
                return 0.06779661016949153;
              }
              return 0.5;
            }
            if (features[90] <= 0.5) {
              return 0.2116788321167883;
            }
            return 1.0;
          }
          if (features[76] <= 0.3693181872367859) {
            if (features[82] <= 9997.5) {
              return 0.2484076433121019;
            }
            return 1.0;
          }
          if (features[30] <= 0.21875) {
            return 0.43478260869565216;
          }
          return 1.0;
        }
        if (features[76] <= 0.17424242943525314) {
          return 0.0;
        }
        // features[76] above 0.17424242943525314 up to 0.188988097012043 depends on features[34].
        // Beyond that, features[78] at most 4.5 gives 0.5, and a larger value gives
        // 0.012345679012345678.
        if (features[76] <= 0.188988097012043) {
          if (features[34] <= 0.01947343209758401) {
            return 1.0;
          }
          return 0.0;
        }
        if (features[78] <= 4.5) {
          return 0.5;
        }
        return 0.012345679012345678;
      }
      // With features[5] above 0.5, features[75] at most 1.5 enters here; larger values go to the
      // features[32] <= 0.251436784863472 test.
      if (features[75] <= 1.5) {
        if (features[38] <= 0.001117471489124) {
          // With a small features[38] and features[82] at most 9991.5, features[18] at or below
          // -2.0 gives 0.6 when features[46] is at most 180.5, and 0.0 otherwise. features[18]
          // above -2.0 uses features[16].
          if (features[82] <= 9991.5) {
            if (features[18] <= -2.0) {
              if (features[46] <= 180.5) {
                return 0.6;
              }
              return 0.0;
            }
            if (features[16] <= 1.5) {
              return 0.0990990990990991;
            }
            return 1.0;
          }
          if (features[38] <= 0.0001549744702060707) {
            if (features[76] <= 0.9873949587345123) {
              return 1.0;
            }
            return 0.0;
          }
          if (features[36] <= 0.0006161562050692737) {
            return 1.0;
          }
          return 0.0;
        }
        // For features[38] above 0.001117471489124 with features[12] above 0.5, features[78] at
        // most 2.5 gives 0.0 and a larger value gives 1.0.
        if (features[12] <= 0.5) {
          if (features[36] <= 0.00019681383855640888) {
            if (features[32] <= 0.2380952462553978) {
              return 0.6956521739130435;
            }
            return 0.0;
          }
          if (features[76] <= 0.013435498345643282) {
            return 1.0;
          }
          return 0.16666666666666666;
        }
        if (features[78] <= 2.5) {
          return 0.0;
        }
        return 1.0;
      }
      // For features[75] above 1.5, features[32] at most 0.251436784863472 with features[78] at
      // most 11.5 gives 0.0 when features[47] is above -526.0. For a larger features[32],
      // features[38] and then features[26] or features[32] choose, and a larger features[38]
      // returns 1.0 only for features[78] above 4.5.
      if (features[32] <= 0.251436784863472) {
        if (features[78] <= 11.5) {
          if (features[47] <= -526.0) {
            if (features[76] <= 0.027370505034923553) {
              return 0.881578947368421;
            }
            return 0.6548042704626335;
          }
          return 0.0;
        }
        if (features[30] <= 0.1041666679084301) {
          if (features[39] <= 0.5) {
            return 0.0;
          }
          return 0.2727272727272727;
        }
        return 1.0;
      }
      if (features[38] <= 0.004271965357474983) {
        if (features[26] <= 0.3205128312110901) {
          if (features[18] <= 53.0) {
            return 0.16666666666666666;
          }
          return 1.0;
        }
        if (features[32] <= 0.6944444477558136) {
          return 1.0;
        }
        return 0.0;
      }
      if (features[78] <= 4.5) {
        return 0.0;
      }
      return 1.0;
    }
    // Reached when features[46] is above 0.5 and features[38] is above 0.08998138085007668.
    // features[55] at most 0.359375 enters this group; larger values go to the features[71] <= 1.0
    // test.
    if (features[55] <= 0.359375) {
      // features[2] at most 0.5 enters here; larger values go to the features[82] <= 9999.5 test.
      if (features[2] <= 0.5) {
        // features[38] is already above 0.08998138085007668. Values up to 0.5429617762565613 go to
        // the features[34] checks, and larger values go to the features[38] <= 0.7668438851833344
        // test.
        if (features[38] <= 0.5429617762565613) {
          if (features[34] <= 0.40940676629543304) {
            if (features[38] <= 0.20148056000471115) {
              // With features[38] at most 0.20148056000471115 and features[22] at most
              // 0.5833333432674408, features[78] up to 7.5 returns 1.0 for features[82] above
              // 9998.5. Beyond 7.5, features[18] at or below -2.0 returns 1.0.
              if (features[22] <= 0.5833333432674408) {
                if (features[78] <= 7.5) {
                  if (features[82] <= 9998.5) {
                    if (features[34] <= 0.15571996569633484) {
                      return 0.12639405204460966;
                    }
                    return 0.2839506172839506;
                  }
                  return 1.0;
                }
                if (features[18] <= -2.0) {
                  return 1.0;
                }
                if (features[76] <= 0.005940967006608844) {
                  return 0.6666666666666666;
                }
                return 0.0449438202247191;
              }
              // For features[22] above 0.5833333432674408, features[46] at most 4.5 splits on
              // features[34]. A larger features[46] returns 1.0 only in the band of features[38]
              // above 0.13685844838619232 up to 0.14804961532354355.
              if (features[46] <= 4.5) {
                if (features[34] <= 0.2109692096710205) {
                  return 1.0;
                }
                return 0.0;
              }
              if (features[38] <= 0.14804961532354355) {
                if (features[38] <= 0.13685844838619232) {
                  return 0.26666666666666666;
                }
                return 1.0;
              }
              return 0.0;
            }
            // For features[38] above 0.20148056000471115, features[78] at most 3.5 checks
            // features[38] at 0.2726206034421921. A larger features[78] splits on features[82] at
            // 9998.5.
            if (features[78] <= 3.5) {
              if (features[38] <= 0.2726206034421921) {
                if (features[30] <= 0.8333333432674408) {
                  if (features[76] <= 0.002901354047935456) {
                    return 1.0;
                  }
                  return 0.03225806451612903;
                }
                return 1.0;
              }
              if (features[82] <= 9961.0) {
                if (features[46] <= 19.0) {
                  return 0.7906976744186046;
                }
                return 0.3333333333333333;
              }
              return 0.0;
            }
            if (features[82] <= 9998.5) {
              if (features[18] <= 2.5) {
                if (features[30] <= 0.44949495792388916) {
                  return 0.25925925925925924;
                }
                return 1.0;
              }
              if (features[26] <= 0.33541667461395264) {
                return 0.19390581717451524;
              }
              return 0.6666666666666666;
            }
            if (features[34] <= 0.19826104491949081) {
              if (features[14] <= 0.5) {
                return 1.0;
              }
              return 0.0;
            }
            return 0.0;
          }
          // For features[34] above 0.40940676629543304, features[38] at most 0.13440150767564774
          // returns 1.0. Larger values are split first on features[71].
          if (features[38] <= 0.13440150767564774) {
            return 1.0;
          }
          if (features[71] <= 1.0) {
            // With features[71] at most 1.0, features[46] up to 2.5 returns 1.0, and above 2.5 up
            // to 14.5 it uses features[76]. A larger features[46] returns 1.0 for features[38] at
            // most 0.478222981095314.
            if (features[46] <= 14.5) {
              if (features[46] <= 2.5) {
                return 1.0;
              }
              if (features[76] <= 0.3739316314458847) {
                return 0.1875;
              }
              return 1.0;
            }
            if (features[38] <= 0.478222981095314) {
              return 1.0;
            }
            return 0.0;
          }
          if (features[36] <= 0.00027563105686567724) {
            if (features[24] <= 0.1269841305911541) {
              return 1.0;
            }
            return 0.0;
          }
          if (features[16] <= 98.5) {
            if (features[111] <= 0.5) {
              return 0.0;
            }
            return 1.0;
          }
          if (features[93] <= 0.5) {
            return 1.0;
          }
          return 0.0;
        }
        // For features[38] above 0.5429617762565613 up to 0.7668438851833344, a features[36] at
        // most 0.0008011655590962619 returns 1.0 when features[90] exceeds 0.5, and otherwise
        // splits on features[26].
        if (features[38] <= 0.7668438851833344) {
          if (features[36] <= 0.0008011655590962619) {
            if (features[90] <= 0.5) {
              if (features[26] <= 0.09166666865348816) {
                if (features[76] <= 0.2229532152414322) {
                  if (features[38] <= 0.5662933588027954) {
                    return 0.8333333333333334;
                  }
                  return 0.2391304347826087;
                }
                if (features[46] <= 14.5) {
                  return 0.6774193548387096;
                }
                return 0.21875;
              }
              if (features[34] <= 0.39924611151218414) {
                if (features[28] <= 0.75) {
                  return 0.0;
                }
                return 0.6666666666666666;
              }
              if (features[91] <= 0.5) {
                return 1.0;
              }
              return 0.0;
            }
            return 1.0;
          }
          // For a larger features[36], features[16] at most 95.5 returns 0.0 when features[34] is
          // at most 0.007121501723304391. Above 95.5, features[78] at most 14.0 gives 0.0 and a
          // larger value gives 1.0.
          if (features[16] <= 95.5) {
            if (features[34] <= 0.007121501723304391) {
              return 0.0;
            }
            if (features[111] <= 0.5) {
              if (features[26] <= 0.4833333343267441) {
                return 0.896551724137931;
              }
              return 0.3333333333333333;
            }
            return 0.0;
          }
          if (features[78] <= 14.0) {
            return 0.0;
          }
          return 1.0;
        }
        // For features[38] above 0.7668438851833344, features[76] at most 0.010769595392048359
        // returns 0.0. Up to 0.5548349022865295, features[34] and then features[91] or
        // features[33] decide.
        if (features[76] <= 0.010769595392048359) {
          return 0.0;
        }
        if (features[76] <= 0.5548349022865295) {
          if (features[34] <= 0.779780387878418) {
            if (features[91] <= 0.5) {
              if (features[82] <= 9990.0) {
                return 0.9545454545454546;
              }
              return 0.5;
            }
            if (features[76] <= 0.3035353571176529) {
              return 0.8;
            }
            return 0.0;
          }
          if (features[33] <= 0.5) {
            return 0.0;
          }
          return 1.0;
        }
        // For features[76] above 0.5548349022865295, a 1.0 needs features[18] at most 100.0,
        // features[34] at most 0.7013764381408691 and features[46] at most 293.0; any other
        // combination returns 0.0.
        if (features[18] <= 100.0) {
          if (features[34] <= 0.7013764381408691) {
            if (features[46] <= 293.0) {
              return 1.0;
            }
            return 0.0;
          }
          return 0.0;
        }
        return 0.0;
      }
      // With features[2] above 0.5, features[82] at most 9999.5, features[32] up to
      // 0.6449579894542694 and features[80] at most 1.5, the path runs through features[78] and
      // then features[94] or features[117].
      if (features[82] <= 9999.5) {
        if (features[32] <= 0.6449579894542694) {
          if (features[80] <= 1.5) {
            if (features[78] <= 2.5) {
              if (features[94] <= 0.5) {
                return 0.0;
              }
              return 1.0;
            }
            // With features[117] at most 0.5 and features[75] up to 4.5, features[34] gives 0.0 or
            // 0.006191950464396285. A features[75] above 4.5 returns 1.0 only for features[76]
            // above 0.7969924807548523.
            if (features[117] <= 0.5) {
              if (features[75] <= 4.5) {
                if (features[34] <= 0.13700518012046814) {
                  return 0.0;
                }
                return 0.006191950464396285;
              }
              if (features[76] <= 0.7969924807548523) {
                return 0.0;
              }
              return 1.0;
            }
            if (features[70] <= 0.5) {
              if (features[46] <= 2.5) {
                return 1.0;
              }
              return 0.0;
            }
            if (features[82] <= 9995.0) {
              return 0.0;
            }
            return 1.0;
          }
          if (features[46] <= 5.5) {
            return 1.0;
          }
          return 0.0;
        }
        // For features[32] above 0.6449579894542694, features[55] (already at most 0.359375)
        // returns 0.0 at or below 0.05625000037252903 and 1.0 above.
        if (features[55] <= 0.05625000037252903) {
          return 0.0;
        }
        return 1.0;
      }
      // For features[82] above 9999.5, only features[46] at most 1.5 together with features[26] at
      // most 0.19615384936332703 returns 1.0.
      if (features[46] <= 1.5) {
        if (features[26] <= 0.19615384936332703) {
          return 1.0;
        }
        return 0.0;
      }
      return 0.0;
    }
    // Reached with features[46] above 0.5, features[38] above 0.08998138085007668 and features[55]
    // above 0.359375. features[71] at most 1.0 enters here; larger values go to the features[38]
    // <= 0.4006528705358505 test.
    if (features[71] <= 1.0) {
      if (features[34] <= 0.191423699259758) {
        // With features[34] at most 0.191423699259758, features[115] at most 0.5 returns 0.0 at
        // once. Above 0.5, the features[38] checks follow.
        if (features[115] <= 0.5) {
          return 0.0;
        }
        if (features[38] <= 0.2704274505376816) {
          // features[38] here is above 0.08998138085007668 and at most 0.22389960289001465.
          // features[46] at most 8.5 gives 0.0 for features[47] above -526.0. A larger
          // features[46] splits on features[78], and features[38] above 0.22232864052057266
          // returns 1.0 when features[78] exceeds 7.5.
          if (features[38] <= 0.22389960289001465) {
            if (features[46] <= 8.5) {
              if (features[47] <= -526.0) {
                if (features[76] <= 0.1396103948354721) {
                  return 0.6073825503355704;
                }
                return 0.7898089171974523;
              }
              return 0.0;
            }
            if (features[78] <= 7.5) {
              if (features[18] <= -2.0) {
                return 0.9090909090909091;
              }
              return 0.3333333333333333;
            }
            if (features[38] <= 0.22232864052057266) {
              return 0.0;
            }
            return 1.0;
          }
          // features[38] above 0.22389960289001465 up to 0.2704274505376816 is split again at
          // 0.2493700161576271. features[78], features[36], and then features[16] or features[82]
          // choose the leaf.
          if (features[38] <= 0.2493700161576271) {
            if (features[78] <= 4.5) {
              return 1.0;
            }
            if (features[36] <= 0.010049285308923572) {
              return 0.0;
            }
            return 0.3333333333333333;
          }
          if (features[36] <= 0.0002642016115714796) {
            if (features[16] <= 49.0) {
              return 0.07142857142857142;
            }
            return 1.0;
          }
          if (features[82] <= 4969.0) {
            return 0.9375;
          }
          return 0.0;
        }
        // For features[38] above 0.2704274505376816, features[82] at most 9955.5 returns 0.0 when
        // features[76] is above 0.9130170345306396. Otherwise features[16] at most 1.5 gives 0.92
        // or 0.7474048442906575.
        if (features[82] <= 9955.5) {
          if (features[76] <= 0.9130170345306396) {
            if (features[16] <= 1.5) {
              if (features[76] <= 0.029123571701347828) {
                return 0.92;
              }
              return 0.7474048442906575;
            }
            if (features[34] <= 0.003146510454826057) {
              return 0.0;
            }
            return 1.0;
          }
          return 0.0;
        }
        // For features[82] above 9955.5, a small features[36] returns 1.0 up to features[82]
        // 9999.5 and then depends on features[43]. A larger features[36] uses features[82],
        // features[53] and features[7].
        if (features[36] <= 0.00012482607053243555) {
          if (features[82] <= 9999.5) {
            return 1.0;
          }
          if (features[43] <= 0.5) {
            return 0.0;
          }
          return 1.0;
        }
        if (features[82] <= 9998.5) {
          if (features[53] <= 6.5) {
            return 0.12195121951219512;
          }
          return 1.0;
        }
        if (features[7] <= 0.5) {
          return 0.0;
        }
        return 1.0;
      }
      // Reached with features[34] above 0.191423699259758. With features[55] up to
      // 0.550000011920929, features[34] above 0.6313620805740356 returns 0.0; otherwise
      // features[89] and features[36] decide.
      if (features[55] <= 0.550000011920929) {
        if (features[34] <= 0.6313620805740356) {
          if (features[89] <= 0.5) {
            if (features[101] <= 0.5) {
              if (features[36] <= 0.001408127835020423) {
                return 1.0;
              }
              return 0.0;
            }
            return 0.0;
          }
          if (features[36] <= 0.0030275550670921803) {
            if (features[76] <= 0.5000000149011612) {
              if (features[34] <= 0.27496300637722015) {
                return 0.25;
              }
              return 0.0;
            }
            return 1.0;
          }
          return 1.0;
        }
        return 0.0;
      }
      // For features[55] above 0.550000011920929, features[36] above 0.5435488224029541 returns
      // 0.0 up to 0.8325453102588654 and 1.0 above. A smaller features[36] goes through
      // features[94].
      if (features[36] <= 0.5435488224029541) {
        if (features[94] <= 0.5) {
          // With features[94] at most 0.5, a small features[36] with features[76] at most
          // 0.0023820461938157678 depends on features[78]. A larger features[76] gives
          // 0.9457364341085271 for features[46] at most 1.5 and 0.7744360902255639 above.
          if (features[36] <= 0.0027868238976225257) {
            if (features[76] <= 0.0023820461938157678) {
              if (features[78] <= 5.5) {
                return 0.0;
              }
              return 1.0;
            }
            if (features[46] <= 1.5) {
              return 0.9457364341085271;
            }
            return 0.7744360902255639;
          }
          if (features[26] <= 0.5833333432674408) {
            if (features[32] <= 0.09166666865348816) {
              return 1.0;
            }
            return 0.9444444444444444;
          }
          return 0.0;
        }
        // With features[94] above 0.5, the result is 0.0 only for features[38] at most
        // 0.5245777368545532, features[34] above 0.33781182765960693 and features[26] at most
        // 0.1547619104385376.
        if (features[38] <= 0.5245777368545532) {
          if (features[34] <= 0.33781182765960693) {
            return 1.0;
          }
          if (features[26] <= 0.1547619104385376) {
            return 0.0;
          }
          return 1.0;
        }
        return 1.0;
      }
      if (features[36] <= 0.8325453102588654) {
        return 0.0;
      }
      return 1.0;
    }
    // With features[71] above 1.0, features[38] at most 0.4006528705358505 enters here; larger
    // values go to the features[18] <= 100.0 test.
    if (features[38] <= 0.4006528705358505) {
      // For features[78] at most 5.5, features[82] above 9948.0 leaves features[103] to decide. At
      // or below 9948.0, features[38] is split at 0.12793410569429398, and then features[97],
      // features[34] or features[76] choose 0.0 or 1.0.
      if (features[78] <= 5.5) {
        if (features[82] <= 9948.0) {
          if (features[38] <= 0.12793410569429398) {
            if (features[97] <= 0.5) {
              return 0.0;
            }
            return 1.0;
          }
          if (features[34] <= 0.11944029852747917) {
            return 1.0;
          }
          if (features[76] <= 0.2678571492433548) {
            if (features[38] <= 0.15729325264692307) {
              return 1.0;
            }
            return 0.0;
          }
          return 1.0;
        }
        if (features[103] <= 0.5) {
          return 1.0;
        }
        return 0.0;
      }
      // For features[78] above 5.5, features[90] at most 0.5 returns 1.0 for features[20] at or
      // below -68.5. features[90] above 0.5 returns 1.0 only for features[36] above
      // 5.208333459449932e-05 up to 0.008463969512376934.
      if (features[90] <= 0.5) {
        if (features[20] <= -68.5) {
          return 1.0;
        }
        // For example, features[20] = 0, features[32] = 0.3, features[16] = 50 and features[101] =
        // 0 return 0.11979166666666667, while features[101] = 1 returns 1.0.
        if (features[32] <= 0.5669642984867096) {
          if (features[16] <= 96.0) {
            if (features[101] <= 0.5) {
              return 0.11979166666666667;
            }
            return 1.0;
          }
          if (features[57] <= 1.5) {
            return 0.8888888888888888;
          }
          return 0.0;
        }
        if (features[93] <= 0.5) {
          return 1.0;
        }
        return 0.0;
      }
      if (features[36] <= 5.208333459449932e-05) {
        return 0.0;
      }
      if (features[36] <= 0.008463969512376934) {
        return 1.0;
      }
      return 0.0;
    }
    // For features[38] above 0.4006528705358505, features[18] at most 100.0 returns 0.0 when
    // features[76] is above 0.8864795863628387. Otherwise features[38], features[61],
    // features[86], features[46] and features[47] decide.
    if (features[18] <= 100.0) {
      if (features[76] <= 0.8864795863628387) {
        if (features[38] <= 0.8069281876087189) {
          if (features[61] <= 2.5) {
            if (features[86] <= 0.5) {
              return 0.0;
            }
            if (features[46] <= 11.5) {
              return 1.0;
            }
            return 0.7272727272727273;
          }
          return 0.0;
        }
        if (features[47] <= -1177.0) {
          return 1.0;
        }
        return 0.0;
      }
      return 0.0;
    }
    // For features[18] above 100.0, a near-zero features[34] returns 1.0 up to features[20] 503.5.
    // Otherwise features[20] at or below 10.0 returns 0.0.
    if (features[34] <= 0.0007070706924423575) {
      if (features[20] <= 503.5) {
        return 1.0;
      }
      return 0.0;
    }
    if (features[20] <= 10.0) {
      return 0.0;
    }
    // In the final split, features[100] above 0.5 returns 0.0. At most 0.5, a small features[24]
    // gives 1.0 up to features[20] 68.5 and 0.4 beyond, while a larger features[24] returns 0.0
    // only for features[47] at or below -1177.0.
    if (features[100] <= 0.5) {
      if (features[24] <= 0.0972222238779068) {
        if (features[20] <= 68.5) {
          return 1.0;
        }
        return 0.4;
      }
      if (features[47] <= -1177.0) {
        return 0.0;
      }
      return 1.0;
    }
    return 0.0;
  }
}
