/*
 * Scores a numeric feature vector with one fixed binary decision tree. calcTree reads single
 * entries of the double array and compares each with a hard-coded threshold using <=. When the
 * test holds it enters the nested block; otherwise it falls through to the code after that block.
 * It returns the constant at whichever leaf it reaches, and every leaf value lies between 0.0 and
 * 1.0 inclusive. The class keeps no state between calls, so the result depends only on the array
 * contents. Only indices 2 through 115 are ever read.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Has no fields and declares no constructor, so all of its behaviour lives in the static calcTree.
 */
public class Tree9 {
  /**
   * Follows exactly one root-to-leaf path and returns that leaf's constant, reading the array
   * without writing it. A value equal to a threshold takes the true side, because every test is
   * <=. A NaN entry fails every comparison, so it takes the else side at each node that tests it.
   * A null array throws NullPointerException at the first read. An array too short for an index on
   * the chosen path throws ArrayIndexOutOfBoundsException. One that is too short only for indices
   * on other paths still returns normally, so 116 entries are needed to make every path safe.
   */
  public static double calcTree(double[]features) {
    // Root split. Values at or below 0.5 take this large block. Larger values and NaN skip to the
    // features[38] test that opens the second half of the method. Every return sits under exactly
    // one side, so any input that does not throw reaches exactly one leaf.
    if(features[46] <= 0.5) {
      // Second level for small features[46]. At or below about 0.7083 the walk next checks
      // features[47]; above it, the walk moves to the features[36] test further down.
      if(features[59] <= 0.7083333432674408) {
        // This block handles the lower values of features[47]. Deeper nodes in it test
        // features[47] again at -1146.0, -1116.5, -1202.5 and -1051.5, and each of these narrows
        // the range still further below -1049.5.
        if(features[47] <= -1049.5) {
          // The threshold of about 2.48e-05 is tiny, so this block catches zero or nearly zero
          // features[34]. The sibling blocks after it cover the bands up to about 0.1917, up to
          // about 0.4216, and above that.
          if(features[34] <= 2.4771066819084808e-05) {
            if(features[16] <= 0.5) {
              if(features[24] <= 0.4258241802453995) {
                if(features[82] <= 9847.0) {
                  if(features[20] <= 78.5) {
                    if(features[32] <= 0.033908046782016754) {
                      if(features[42] <= 0.5) {
                        // Worked path to these leaves: features[46]=0, [59]=0.5, [47]=-1100,
                        // [34]=0, [16]=0, [24]=0.3, [82]=9000, [20]=50, [32]=0.01, [42]=0 and
                        // [78]=3 pass every test as true and return 0.6666666666666666. Raising
                        // [78] to 5 sends the same input to 1.0 instead.
                        if(features[78] <= 4.5) {
                          return 0.6666666666666666;
                        }
        
                        return 1.0;
                      }
        
                      // Reached only when features[32] is at most about 0.0339 and features[42]
                      // exceeds 0.5. The tiny cut on features[36] separates zero and near-zero
                      // values, which score 1.0, from everything else, which scores 0.0.
                      if(features[36] <= 3.482015472400235e-06) {
                        return 1.0;
                      }
        
                      return 0.0;
                    }
        
                    // features[47] is already at or below -1049.5 on this path, so this test cuts
                    // that range again. Values in (-1146.0, -1049.5] fall to the features[49] test
                    // instead of features[67].
                    if(features[47] <= -1146.0) {
                      if(features[67] <= 1.5) {
                        return 0.7543859649122807;
                      }
        
                      return 0.0;
                    }
        
                    if(features[49] <= 3.5) {
                      return 0.0;
                    }
        
                    return 1.0;
                  }
        
                  // Reached once features[20] exceeds 78.5 while features[82] is still at or below
                  // 9847.0.
                  if(features[43] <= 0.5) {
                    if(features[78] <= 6.5) {
                      if(features[89] <= 0.5) {
                        return 0.0;
                      }
        
                      return 1.0;
                    }
        
                    // features[78] is above 6.5 here. features[82] at or below 4904.0 gives
                    // 0.9056603773584906, and larger values, still capped at 9847.0 by the outer
                    // test, give 0.0.
                    if(features[82] <= 4904.0) {
                      return 0.9056603773584906;
                    }
        
                    return 0.0;
                  }
        
                  // A threshold of -0.5 puts zero and every positive value on the fall-through
                  // side. Only negative features[65] returns 1.0 here.
                  if(features[65] <= -0.5) {
                    return 1.0;
                  }
        
                  if(features[54] <= 0.5) {
                    return 0.2815699658703072;
                  }
        
                  return 0.8666666666666667;
                }
        
                // features[82] is above 9847.0 from here on. The nested features[82] test at
                // 9997.5 splits that remaining range once more.
                if(features[18] <= 102.5) {
                  if(features[38] <= 0.0005348600243451074) {
                    if(features[63] <= 4.5) {
                      if(features[82] <= 9997.5) {
                        return 0.6138613861386139;
                      }
        
                      return 0.8384615384615385;
                    }
        
                    // features[38] is already at or below about 0.000535 here, so this cut at
                    // about 5.07e-05 splits that small range. Example: features[38]=1e-05 returns
                    // 0.225, and 1e-04 returns 0.8333333333333334.
                    if(features[38] <= 5.074613909528125e-05) {
                      return 0.225;
                    }
        
                    return 0.8333333333333334;
                  }
        
                  // features[38] is above about 0.000535 here. features[6] at or below 0.5 scores
                  // 1.0 or 0.9285714285714286 depending on features[108]. A larger features[6]
                  // needs features[33] above 0.5 to avoid 0.0.
                  if(features[6] <= 0.5) {
                    if(features[108] <= 0.5) {
                      return 1.0;
                    }
        
                    return 0.9285714285714286;
                  }
        
                  if(features[33] <= 0.5) {
                    return 0.0;
                  }
        
                  return 0.8;
                }
        
                // Reached when features[18] exceeds 102.5. From here only features[24],
                // features[30] and features[115] choose between 1.0 and 0.0.
                if(features[24] <= 0.0416666679084301) {
                  if(features[30] <= 0.3238636404275894) {
                    return 1.0;
                  }
        
                  return 0.0;
                }
        
                if(features[115] <= 0.5) {
                  return 1.0;
                }
        
                return 0.0;
              }
        
              // features[24] is above about 0.4258 here, with features[16] still at or below 0.5.
              // Any features[49] above 9.5 ends the walk at 0.0 without further tests.
              if(features[49] <= 9.5) {
                if(features[26] <= 0.1474074050784111) {
                  if(features[59] <= 0.4166666716337204) {
                    if(features[24] <= 0.48076923191547394) {
                      return 1.0;
                    }
        
                    return 0.0;
                  }
        
                  if(features[24] <= 0.4365079402923584) {
                    return 0.0;
                  }
        
                  if(features[75] <= 5.5) {
                    return 0.9230769230769231;
                  }
        
                  return 0.0;
                }
        
                // The cut is negative. features[18] at or below -2.0 goes to a features[32] test,
                // and everything else continues to features[22].
                if(features[18] <= -2.0) {
                  if(features[32] <= 0.6358543634414673) {
                    return 0.0;
                  }
        
                  return 1.0;
                }
        
                // features[18] is above -2.0 here. features[22] picks which of features[93] or
                // features[102] is read next, and a value above 0.5 in either returns 0.0.
                if(features[22] <= 0.36666667461395264) {
                  if(features[93] <= 0.5) {
                    return 0.7619047619047619;
                  }
        
                  return 0.0;
                }
        
                if(features[102] <= 0.5) {
                  return 0.9467455621301775;
                }
        
                return 0.0;
              }
        
              return 0.0;
            }
        
            // features[16] is above 0.5 from here. This test splits the rest at 48.0, and the
            // fall-through handles values over 48.0 starting with features[78].
            if(features[16] <= 48.0) {
              if(features[82] <= 9956.0) {
                if(features[51] <= 3.666666626930237) {
                  if(features[55] <= 0.2083333358168602) {
                    if(features[54] <= 0.5) {
                      return 1.0;
                    }
        
                    return 0.0;
                  }
        
                  // Both leaves under this test lie near zero (0.0 and 0.047619047619047616). So
                  // once features[28] is at or below about 0.4167, features[51] barely moves the
                  // score.
                  if(features[28] <= 0.4166666716337204) {
                    if(features[51] <= 2.75) {
                      return 0.0;
                    }
        
                    return 0.047619047619047616;
                  }
        
                  if(features[70] <= 0.5) {
                    return 1.0;
                  }
        
                  return 0.0;
                }
        
                // Reached when features[51] exceeds 3.666666626930237. A features[78] of 9.5 or
                // less returns 1.0 at once.
                if(features[78] <= 9.5) {
                  return 1.0;
                }
        
                // Only one combination in this group scores low. features[34] at or below about
                // 8.17e-06 together with features[22] at or below about 0.4167 gives
                // 0.08571428571428572; every other outcome here is 1.0.
                if(features[34] <= 8.165931831172202e-06) {
                  if(features[22] <= 0.4166666716337204) {
                    return 0.08571428571428572;
                  }
        
                  return 1.0;
                }
        
                return 1.0;
              }
        
              // For features[16] in (0.5, 48.0] and features[82] above 9956.0, only features[6]
              // decides, and the result is 1.0 or 0.0.
              if(features[6] <= 0.5) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            // Handles features[16] above 48.0. features[78] up to 16.5 is scored through
            // features[82]; larger values are scored through features[55] and features[47].
            if(features[78] <= 16.5) {
              if(features[82] <= 7323.0) {
                // Within features[82] at or below 7323.0, a features[47] above -1116.5 returns 1.0
                // straight away. Such values are still at or below -1049.5 because of the outer
                // test.
                if(features[47] <= -1116.5) {
                  if(features[93] <= 0.5) {
                    if(features[91] <= 0.5) {
                      return 0.08333333333333333;
                    }
        
                    return 0.7;
                  }
        
                  if(features[71] <= 1.0) {
                    return 0.0;
                  }
        
                  return 1.0;
                }
        
                return 1.0;
              }
        
              // features[82] is above 7323.0 here. At or below 9999.5 the result is 1.0; above it,
              // features[53] picks 1.0 or 0.6666666666666666. So this group never returns less
              // than 0.6666666666666666.
              if(features[82] <= 9999.5) {
                return 1.0;
              }
        
              if(features[53] <= 2.0) {
                return 1.0;
              }
        
              return 0.6666666666666666;
            }
        
            // features[78] is above 16.5 here. A features[55] up to 0.4375 returns 0.0; otherwise
            // features[47] must exceed -1202.5 to score 1.0.
            if(features[55] <= 0.4375) {
              return 0.0;
            }
        
            if(features[47] <= -1202.5) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[34] is above about 2.48e-05 from here. This block takes it up to about
          // 0.1917, and the code after it handles larger values up to about 0.4216.
          if(features[34] <= 0.19166982173919678) {
            // features[92] at or below 0.5 goes through features[44]. Larger values fall through
            // to the features[78] test at 20.5.
            if(features[92] <= 0.5) {
              if(features[44] <= 0.5) {
                if(features[59] <= 0.38750000298023224) {
                  if(features[111] <= 0.5) {
                    // Example: features[59]=0.3, features[111]=0, features[26]=0.2 and
                    // features[18]=60 return 0.33194154488517746, while features[18]=40 returns
                    // 0.8333333333333334. A features[26] above about 0.401 returns 1.0 whatever
                    // features[18] holds.
                    if(features[26] <= 0.4009803980588913) {
                      if(features[18] <= 53.0) {
                        return 0.8333333333333334;
                      }
        
                      return 0.33194154488517746;
                    }
        
                    return 1.0;
                  }
        
                  // Reached only with features[111] above 0.5. The cut on features[36] at about
                  // 0.0201 chooses between a features[78] test and a features[30] test.
                  if(features[36] <= 0.020115768536925316) {
                    if(features[78] <= 24.0) {
                      return 0.84375;
                    }
        
                    return 0.2727272727272727;
                  }
        
                  if(features[30] <= 0.33766233921051025) {
                    return 0.0;
                  }
        
                  return 1.0;
                }
        
                // Reached when features[59] exceeds 0.3875; it also stays at or below about 0.7083
                // because of the second-level test.
                if(features[63] <= 1.5) {
                  if(features[36] <= 0.0008429935551248491) {
                    if(features[38] <= 0.03209783975034952) {
                      return 0.4105793450881612;
                    }
        
                    return 0.8235294117647058;
                  }
        
                  if(features[95] <= 0.5) {
                    return 0.7149321266968326;
                  }
        
                  return 0.1111111111111111;
                }
        
                // features[63] is above 1.5 here. If features[115] is at or below 0.5,
                // features[71] settles the score. Otherwise a features[20] at or below -1.0 gives
                // 0.34, and anything higher gives 0.7365710080941869.
                if(features[115] <= 0.5) {
                  if(features[71] <= 1.0) {
                    return 0.6;
                  }
        
                  return 0.0;
                }
        
                if(features[20] <= -1.0) {
                  return 0.34;
                }
        
                return 0.7365710080941869;
              }
        
              // Reached when features[44] exceeds 0.5. features[20] at or below 683.5 is split by
              // features[16]; larger values are split by features[38].
              if(features[20] <= 683.5) {
                if(features[16] <= 97.5) {
                  if(features[78] <= 29.0) {
                    if(features[82] <= 9978.5) {
                      return 0.877906976744186;
                    }
        
                    return 0.769406392694064;
                  }
        
                  return 0.0;
                }
        
                // features[16] is above 97.5 here. features[36] at or below about 0.000134 leads
                // to a features[28] test, and larger values lead to a features[55] test.
                if(features[36] <= 0.00013407075311988592) {
                  if(features[28] <= 0.75) {
                    return 0.9552238805970149;
                  }
        
                  return 0.0;
                }
        
                if(features[55] <= 0.22500000149011612) {
                  return 1.0;
                }
        
                return 0.4479166666666667;
              }
        
              // features[20] is above 683.5 here. features[38] up to about 0.000132 is scored by
              // features[34] and features[32]. Larger features[38] is scored by features[6] and
              // then features[36] or features[34].
              if(features[38] <= 0.00013249988478492014) {
                if(features[34] <= 0.00020801527716685086) {
                  if(features[89] <= 0.5) {
                    return 1.0;
                  }
        
                  return 0.0;
                }
        
                if(features[32] <= 0.6794871985912323) {
                  return 0.16326530612244897;
                }
        
                return 0.7777777777777778;
              }
        
              if(features[6] <= 0.5) {
                if(features[36] <= 0.3477076254785061) {
                  return 0.0;
                }
        
                return 1.0;
              }
        
              if(features[34] <= 0.16612572968006134) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            // features[92] exceeds 0.5 here. features[78] up to 20.5 is scored in detail, while
            // above it only features[18] and features[20] matter.
            if(features[78] <= 20.5) {
              if(features[34] <= 0.012587965000420809) {
                if(features[55] <= 0.45000000298023224) {
                  if(features[38] <= 0.004672525217756629) {
                    if(features[26] <= 0.4282163828611374) {
                      return 0.12307692307692308;
                    }
        
                    return 1.0;
                  }
        
                  return 1.0;
                }
        
                // Here features[34] is at most about 0.0126 and features[55] above 0.45. With
                // features[78] at most 15.5, features[34] picks 0.527027027027027 or
                // 0.21153846153846154. Above 15.5, a features[34] up to about 0.00222 gives
                // 0.9393939393939394 and anything larger gives 0.0.
                if(features[78] <= 15.5) {
                  if(features[34] <= 0.001234673720318824) {
                    return 0.527027027027027;
                  }
        
                  return 0.21153846153846154;
                }
        
                if(features[34] <= 0.002220757771283388) {
                  return 0.9393939393939394;
                }
        
                return 0.0;
              }
        
              // features[34] exceeds about 0.0126 here, and features[78] is still at most 20.5. A
              // features[16] above 49.0 returns 1.0 at once.
              if(features[16] <= 49.0) {
                if(features[38] <= 7.05918555468088e-05) {
                  if(features[82] <= 4971.5) {
                    return 0.0;
                  }
        
                  return 1.0;
                }
        
                if(features[38] <= 0.22126975655555725) {
                  return 0.07142857142857142;
                }
        
                return 1.0;
              }
        
              return 1.0;
            }
        
            // features[78] is above 20.5 here. features[18] above 102.0 returns 1.0. Otherwise
            // only features[20] at or below 11.5 combined with features[78] at or below 23.5
            // yields 1.0; every other case gives 0.0.
            if(features[18] <= 102.0) {
              if(features[20] <= 11.5) {
                if(features[78] <= 23.5) {
                  return 1.0;
                }
        
                return 0.0;
              }
        
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[34] lies in (0.1917, 0.4216] inside this block. Larger values go to the
          // features[78] test at 24.0.
          if(features[34] <= 0.4215593636035919) {
            if(features[82] <= 9999.5) {
              if(features[89] <= 0.5) {
                if(features[36] <= 0.23025184869766235) {
                  // The range is already capped at about 0.4216, so this cuts off the narrow band
                  // (0.4169, 0.4216], which returns 0.0. Below the band, features[32] picks
                  // 0.8210526315789474 or 0.96045197740113.
                  if(features[34] <= 0.4168853312730789) {
                    if(features[32] <= 0.043560607358813286) {
                      return 0.8210526315789474;
                    }
        
                    return 0.96045197740113;
                  }
        
                  return 0.0;
                }
        
                // Reached when features[36] exceeds about 0.2303. features[34] up to about 0.3066
                // returns 1.0. Above that, a features[78] up to 7.0 still returns 1.0, which
                // leaves 0.1 only for larger features[78].
                if(features[34] <= 0.3065825253725052) {
                  return 1.0;
                }
        
                if(features[78] <= 7.0) {
                  return 1.0;
                }
        
                return 0.1;
              }
        
              // features[89] is above 0.5 here. features[32] at or below about 0.0311 is settled
              // by features[75]; otherwise features[71] and then features[39] or features[78]
              // decide.
              if(features[32] <= 0.031135532073676586) {
                if(features[75] <= 3.5) {
                  return 1.0;
                }
        
                return 0.0;
              }
        
              if(features[71] <= 1.0) {
                if(features[39] <= 0.5) {
                  return 0.3333333333333333;
                }
        
                return 1.0;
              }
        
              if(features[78] <= 8.0) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            // features[82] is above 9999.5 here. With features[43] at or below 0.5, only
            // features[78] matters, split at 16.0.
            if(features[43] <= 0.5) {
              if(features[78] <= 16.0) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            // features[43] is above 0.5 here. For features[32] at or below about 0.1458,
            // features[94] at or below 0.5 returns 1.0, and otherwise features[25] chooses.
            if(features[32] <= 0.1458333358168602) {
              if(features[94] <= 0.5) {
                return 1.0;
              }
        
              if(features[25] <= 0.5) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[89] <= 0.5) {
              if(features[26] <= 0.36250001192092896) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[44] <= 0.5) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[34] is above about 0.4216 here. features[78] up to 24.0 is scored through
          // features[47], while larger features[78] depends only on features[51].
          if(features[78] <= 24.0) {
            // features[47] is already at or below -1049.5, so this test keeps only values at or
            // below -1051.5. The band (-1051.5, -1049.5] is settled by features[55] alone.
            if(features[47] <= -1051.5) {
              if(features[89] <= 0.5) {
                if(features[78] <= 7.5) {
                  // Example: features[89]=0, features[78]=5 and features[34]=0.5 return
                  // 0.9615384615384616. A features[34] above about 0.9335 on the same path returns
                  // 0.0, and a features[78] above 7.5 returns 1.0 regardless.
                  if(features[34] <= 0.9335119128227234) {
                    return 0.9615384615384616;
                  }
        
                  return 0.0;
                }
        
                return 1.0;
              }
        
              // features[89] is above 0.5 here. A features[30] up to about 0.4626 gives
              // 0.8181818181818182 or 1.0 depending on features[63]. Beyond that cut, features[53]
              // must exceed 7.0 to reach 1.0.
              if(features[30] <= 0.4625668525695801) {
                if(features[63] <= 1.5) {
                  return 0.8181818181818182;
                }
        
                return 1.0;
              }
        
              if(features[53] <= 7.0) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            if(features[55] <= 0.8333333432674408) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[51] <= 3.5) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // From here features[47] is above -1049.5, while features[46] is still at most 0.5 and
        // features[59] at most about 0.7083. This block takes features[38] up to about 0.4067. The
        // next block handles (0.4067, 0.8016], and anything larger returns 1.0 at the end of this
        // branch.
        if(features[38] <= 0.4067384749650955) {
          // Covers features[82] at or below 7203.0. The sibling block after it covers larger
          // features[82], with features[38] still bounded as above.
          if(features[82] <= 7203.0) {
            // features[86] at or below 0.5 goes through features[19] and features[75]. Larger
            // values fall through to the features[71] test.
            if(features[86] <= 0.5) {
              if(features[19] <= 0.5) {
                if(features[30] <= 0.2678571492433548) {
                  if(features[92] <= 0.5) {
                    // features[30] is already at or below about 0.2679 here. This test keeps only
                    // values up to about 0.0774, and the range between the two cuts returns 0.0.
                    if(features[30] <= 0.0773809552192688) {
                      if(features[44] <= 0.5) {
                        return 0.2987012987012987;
                      }
        
                      return 0.7777777777777778;
                    }
        
                    return 0.0;
                  }
        
                  return 1.0;
                }
        
                if(features[36] <= 0.00022439492749981582) {
                  return 1.0;
                }
        
                if(features[32] <= 0.1597222201526165) {
                  return 1.0;
                }
        
                return 0.0;
              }
        
              // features[19] is above 0.5 here. A features[75] above 7.5 returns 0.0 at once.
              // Otherwise features[33] and features[60] must both exceed 0.5 to reach a non-zero
              // score: 1.0 when features[75] is at most 0.5, and 0.8181818181818182 above that.
              if(features[75] <= 7.5) {
                if(features[33] <= 0.5) {
                  return 0.0;
                }
        
                if(features[60] <= 0.5) {
                  return 0.0;
                }
        
                if(features[75] <= 0.5) {
                  return 1.0;
                }
        
                return 0.8181818181818182;
              }
        
              return 0.0;
            }
        
            // features[86] is above 0.5 here. With features[71] at or below 1.0, a features[30]
            // above about 0.8542 gives 1.0, and so does a features[34] above about 0.3605. Only
            // the remaining corner is scored by features[2].
            if(features[71] <= 1.0) {
              if(features[30] <= 0.8541666567325592) {
                if(features[34] <= 0.36050568521022797) {
                  // Example: features[2]=0 with features[18]=60 returns 0.04560622914349277.
                  // features[18]=53 equals the threshold, takes the true side and returns
                  // 0.16923076923076924.
                  if(features[2] <= 0.5) {
                    if(features[18] <= 53.0) {
                      return 0.16923076923076924;
                    }
        
                    return 0.04560622914349277;
                  }
        
                  if(features[26] <= 0.12916666641831398) {
                    return 0.22807017543859648;
                  }
        
                  return 1.0;
                }
        
                return 1.0;
              }
        
              return 1.0;
            }
        
            // features[71] is above 1.0 here. features[43] at or below 0.5 is scored by
            // features[111]; larger values are scored by features[24].
            if(features[43] <= 0.5) {
              if(features[111] <= 0.5) {
                if(features[78] <= 16.0) {
                  if(features[20] <= 12.0) {
                    return 0.7222222222222222;
                  }
        
                  return 0.9615384615384616;
                }
        
                return 0.0;
              }
        
              if(features[26] <= 0.021367521956562996) {
                if(features[101] <= 0.5) {
                  return 0.2222222222222222;
                }
        
                return 1.0;
              }
        
              return 1.0;
            }
        
            // features[43] is above 0.5 here. For features[24] at or below about 0.7639,
            // features[18] chooses a features[4] test or a features[78] test. Above that cut,
            // features[26] and features[38] decide.
            if(features[24] <= 0.7638888955116272) {
              if(features[18] <= 53.0) {
                if(features[4] <= 0.5) {
                  return 0.0;
                }
        
                return 0.5970149253731343;
              }
        
              if(features[78] <= 4.5) {
                return 0.42857142857142855;
              }
        
              return 0.14873417721518986;
            }
        
            if(features[26] <= 0.1802777796983719) {
              return 0.0;
            }
        
            // features[26] exceeds about 0.1803 here, and features[38] is at most about 0.4067
            // from the enclosing block. So only the band (0.3365, 0.4067] returns 0.0.
            if(features[38] <= 0.33652421832084656) {
              return 0.9545454545454546;
            }
        
            return 0.0;
          }
        
          // features[82] is above 7203.0 here, with features[38] still at most about 0.4067.
          // features[34] up to about 0.4024 is scored in this block; larger values are scored from
          // the features[40] test onward.
          if(features[34] <= 0.4024433195590973) {
            // Covers features[30] up to about 0.6202. features[18] at or below 53.0 goes to
            // features[24], and larger values go to features[72].
            if(features[30] <= 0.6201923191547394) {
              if(features[18] <= 53.0) {
                if(features[24] <= 0.3166666775941849) {
                  if(features[30] <= 0.07179487496614456) {
                    if(features[82] <= 9938.0) {
                      return 0.6;
                    }
        
                    return 0.2391304347826087;
                  }
        
                  if(features[28] <= 0.4166666716337204) {
                    return 0.7592592592592593;
                  }
        
                  return 0.0;
                }
        
                // features[24] is above about 0.3167 here. Only features[34] at or below about
                // 0.0087 together with features[16] at or below 0.5 scores 1.0; every other input
                // returns 0.0.
                if(features[34] <= 0.008716281969100237) {
                  if(features[16] <= 0.5) {
                    return 1.0;
                  }
        
                  return 0.0;
                }
        
                return 0.0;
              }
        
              // features[18] is above 53.0 here. With features[72] at or below 0.5, a features[34]
              // up to about 2.7e-05 is scored by features[78], and a larger features[34] is scored
              // by features[18] against 102.0.
              if(features[72] <= 0.5) {
                if(features[34] <= 2.698642128962092e-05) {
                  if(features[78] <= 3.5) {
                    return 0.8333333333333334;
                  }
        
                  return 0.4329268292682927;
                }
        
                if(features[18] <= 102.0) {
                  return 0.2642857142857143;
                }
        
                return 0.7407407407407407;
              }
        
              // Reached with features[72] above 0.5. Example: features[34]=0.01 with
              // features[78]=5 gives 0.06147540983606557, and with features[78]=10 gives 1.0.
              // features[34]=0.03 gives 0.9, and 0.05 gives 0.3103448275862069.
              if(features[34] <= 0.023382173851132393) {
                if(features[78] <= 9.5) {
                  return 0.06147540983606557;
                }
        
                return 1.0;
              }
        
              if(features[34] <= 0.040008313953876495) {
                return 0.9;
              }
        
              return 0.3103448275862069;
            }
        
            // features[30] is above about 0.6202 here. For features[24] up to about 0.8819, a
            // features[53] above 0.5 returns 0.0; otherwise features[36] and then features[14] or
            // features[28] pick the score.
            if(features[24] <= 0.8819444477558136) {
              if(features[53] <= 0.5) {
                if(features[36] <= 3.899494004144799e-05) {
                  if(features[14] <= 0.5) {
                    return 0.7954545454545454;
                  }
        
                  return 0.0;
                }
        
                if(features[28] <= 0.875) {
                  return 0.4819277108433735;
                }
        
                return 0.2222222222222222;
              }
        
              return 0.0;
            }
        
            // features[24] is above about 0.8819 here. features[82] at or below 9996.5 returns
            // 1.0; higher values are scored by features[43], features[30] and features[36].
            if(features[82] <= 9996.5) {
              return 1.0;
            }
        
            if(features[43] <= 0.5) {
              if(features[30] <= 0.8846153914928436) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            if(features[36] <= 0.00026262143364874646) {
              return 1.0;
            }
        
            return 0.1111111111111111;
          }
        
          // features[34] is above about 0.4024 here. features[40] at or below 0.5 goes through
          // features[18]; a larger features[40] is scored only by a features[38] test at about
          // 4.29e-05.
          if(features[40] <= 0.5) {
            if(features[18] <= 53.0) {
              return 0.0;
            }
        
            // features[18] is above 53.0 here. A features[36] up to about 0.0019 is scored by
            // features[16] and then features[38] or features[36] again. A larger features[36] goes
            // to features[32] and features[34].
            if(features[36] <= 0.0019073205185122788) {
              if(features[16] <= 96.5) {
                if(features[38] <= 1.5005211025709286e-05) {
                  return 0.9245283018867925;
                }
        
                return 0.7027027027027027;
              }
        
              // features[36] is already at or below about 0.0019 here. This finer cut at about
              // 0.00026 splits that range into 1.0 below and 0.0 above.
              if(features[36] <= 0.00026029224682133645) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[32] <= 0.1145833358168602) {
              if(features[36] <= 0.07984106242656708) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            if(features[34] <= 0.48689889907836914) {
              return 0.3333333333333333;
            }
        
            return 1.0;
          }
        
          if(features[38] <= 4.291139339329675e-05) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[38] lies above about 0.4067 on this side. This block handles it up to about
        // 0.8016; anything larger falls to the final return of 1.0 in this branch.
        if(features[38] <= 0.8016323447227478) {
          // A near-zero features[26], at or below about 0.0185, takes this block. Larger values
          // move on to the features[26] cuts at about 0.0885 and 0.1938.
          if(features[26] <= 0.01853741519153118) {
            if(features[93] <= 0.5) {
              if(features[102] <= 0.5) {
                // features[38] is already in (0.4067, 0.80163] here, so this test isolates the
                // sliver (0.80155, 0.80163], which returns 0.0. All other values continue to
                // features[32] and features[30].
                if(features[38] <= 0.8015503585338593) {
                  if(features[32] <= 0.09401709586381912) {
                    if(features[78] <= 13.5) {
                      return 0.9222222222222223;
                    }
        
                    return 0.0;
                  }
        
                  if(features[30] <= 0.8991596698760986) {
                    return 0.16666666666666666;
                  }
        
                  return 1.0;
                }
        
                return 0.0;
              }
        
              if(features[36] <= 6.422607839340344e-05) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            // features[93] is above 0.5 here. features[78] at or below 4.5 returns 1.0, and (4.5,
            // 6.0] returns 0.0. Above 6.0, the only way to get 0.0 is features[82] at or below
            // 9978.0 together with features[18] at or below 102.0 and features[36] above about
            // 0.0008.
            if(features[78] <= 6.0) {
              if(features[78] <= 4.5) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[82] <= 9978.0) {
              if(features[18] <= 102.0) {
                if(features[36] <= 0.0007953656313475221) {
                  return 1.0;
                }
        
                return 0.0;
              }
        
              return 1.0;
            }
        
            return 1.0;
          }
        
          // Covers features[26] in (0.0185, 0.0885]. A features[38] up to about 0.4465 returns
          // 1.0. Above it, only a features[28] at or below about 0.2083 can give less, through
          // features[89] and features[82].
          if(features[26] <= 0.0885416679084301) {
            if(features[38] <= 0.4465187042951584) {
              return 1.0;
            }
        
            if(features[28] <= 0.2083333358168602) {
              if(features[89] <= 0.5) {
                return 0.0;
              }
        
              if(features[82] <= 9988.5) {
                return 0.16666666666666666;
              }
        
              return 1.0;
            }
        
            return 1.0;
          }
        
          // Covers features[26] in (0.0885, 0.1938]. A features[91] above 0.5 returns 0.0.
          // Otherwise the result is 0.0 only when features[35] exceeds 0.5 and features[82] is at
          // most 4998.5.
          if(features[26] <= 0.19375000149011612) {
            if(features[91] <= 0.5) {
              if(features[35] <= 0.5) {
                return 1.0;
              }
        
              if(features[82] <= 4998.5) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            return 0.0;
          }
        
          // features[26] is above about 0.1938 here. A features[34] up to about 0.3538 is settled
          // by features[89] alone.
          if(features[34] <= 0.353793665766716) {
            if(features[89] <= 0.5) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[82] <= 9995.5) {
            if(features[10] <= 0.5) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          // features[82] is above 9995.5, and features[38] is still in (0.4067, 0.8016]. This cut
          // scores (0.4067, 0.8004] as 0.0 and the thin band (0.8004, 0.8016] as 1.0.
          if(features[38] <= 0.8004167079925537) {
            return 0.0;
          }
        
          return 1.0;
        }
        
        // A features[38] above about 0.8016, or NaN, ends here with 1.0, whatever values the
        // untested features hold.
        return 1.0;
      }
      
      // Covers features[59] above about 0.7083, or NaN, with features[46] still at most 0.5. The
      // tiny cut on features[36], about 1.7e-05, sends zero or near-zero values into this block.
      // The rest move on to the features[34] test after it.
      if(features[36] <= 1.6978880012175068e-05) {
        // Covers features[63] at or below 1.5. A features[38] up to about 0.0036 is scored through
        // features[82] and features[18]; larger values are scored through features[18] and
        // features[30].
        if(features[63] <= 1.5) {
          if(features[38] <= 0.0036059642443433404) {
            // Within this block, a features[82] above 9965.0 skips to the features[18] test at
            // 99.5.
            if(features[82] <= 9965.0) {
              if(features[71] <= 1.0) {
                // features[71] is at or below 1.0 and features[78] at or below 3.5 here.
                // features[18] up to 100.0 goes to features[26], and larger values go to
                // features[75].
                if(features[78] <= 3.5) {
                  if(features[18] <= 100.0) {
                    // Example: features[26]=0.05 returns 0.7272727272727273 with features[43]=0
                    // and 0.37755102040816324 with features[43]=1. A features[26] of 0.1 goes to
                    // the features[38] test instead. That test gives 0.0 for features[38] at or
                    // below about 0.000143 and 0.16666666666666666 above it.
                    if(features[26] <= 0.06547619216144085) {
                      if(features[43] <= 0.5) {
                        return 0.7272727272727273;
                      }
        
                      return 0.37755102040816324;
                    }
        
                    if(features[38] <= 0.00014307175297290087) {
                      return 0.0;
                    }
        
                    return 0.16666666666666666;
                  }
        
                  if(features[75] <= 2.5) {
                    if(features[32] <= 0.1388888917863369) {
                      return 0.9159663865546218;
                    }
        
                    return 0.6428571428571429;
                  }
        
                  return 0.0;
                }
        
                // features[78] is above 3.5 here. features[12] above 0.5 returns 1.0. Otherwise a
                // negative features[65] returns 1.0, and the remaining cases score
                // 0.21393841166936792 or 0.37669376693766937 depending on features[18] against
                // 6.5.
                if(features[12] <= 0.5) {
                  if(features[65] <= -0.5) {
                    return 1.0;
                  }
        
                  if(features[18] <= 6.5) {
                    return 0.21393841166936792;
                  }
        
                  return 0.37669376693766937;
                }
        
                return 1.0;
              }
        
              // features[71] is above 1.0 here. A features[32] above about 0.2361 returns 1.0
              // outright. Below it, features[75] chooses between a features[82] test and a
              // features[38] test.
              if(features[32] <= 0.2361111119389534) {
                if(features[75] <= 1.5) {
                  if(features[82] <= 4916.5) {
                    if(features[32] <= 0.21111111342906952) {
                      return 0.8918918918918919;
                    }
        
                    return 0.0;
                  }
        
                  if(features[91] <= 0.5) {
                    return 0.0;
                  }
        
                  return 1.0;
                }
        
                if(features[38] <= 5.1182972129026894e-05) {
                  if(features[70] <= 0.5) {
                    return 0.0;
                  }
        
                  return 0.5737704918032787;
                }
        
                return 1.0;
              }
        
              return 1.0;
            }
        
            // features[82] is above 9965.0 here. features[18] up to 99.5 is split again by
            // features[82] at 9997.5, so this side covers (9965.0, 9997.5] and the range above it.
            if(features[18] <= 99.5) {
              if(features[82] <= 9997.5) {
                // features[82] is in (9965.0, 9997.5] here. features[18] at or below 4.5 leads to
                // features[11]. After that, a features[82] up to 9990.5 scores 0.6666666666666666,
                // and (9990.5, 9997.5] scores 0.14285714285714285.
                if(features[18] <= 4.5) {
                  if(features[11] <= 0.5) {
                    return 1.0;
                  }
        
                  if(features[82] <= 9990.5) {
                    return 0.6666666666666666;
                  }
        
                  return 0.14285714285714285;
                }
        
                // features[18] is above 4.5 here. For features[78] up to 4.5, features[82] in
                // (9965.0, 9995.5] returns 0.0, and (9995.5, 9997.5] returns 1.0.
                if(features[78] <= 4.5) {
                  if(features[82] <= 9995.5) {
                    return 0.0;
                  }
        
                  return 1.0;
                }
        
                if(features[18] <= 5.5) {
                  return 0.14285714285714285;
                }
        
                return 0.5428571428571428;
              }
        
              // features[82] is above 9997.5 here. A near-zero features[38] is scored by
              // features[32] and features[18]; larger values are scored by features[108] and
              // features[38] again.
              if(features[38] <= 1.6448198721263907e-05) {
                if(features[32] <= 0.3888888955116272) {
                  if(features[18] <= 4.5) {
                    return 1.0;
                  }
        
                  return 0.7931034482758621;
                }
        
                return 0.0;
              }
        
              if(features[108] <= 0.5) {
                return 1.0;
              }
        
              if(features[38] <= 0.00021604929861496203) {
                return 0.0;
              }
        
              return 0.5714285714285714;
            }
        
            // features[18] is above 99.5 here. features[88] at or below 0.5 goes through
            // features[64], and a larger features[88] is settled by features[21].
            if(features[88] <= 0.5) {
              if(features[64] <= 0.5) {
                if(features[32] <= 0.3095238208770752) {
                  if(features[7] <= 0.5) {
                    return 0.9891304347826086;
                  }
        
                  return 0.8787878787878788;
                }
        
                if(features[78] <= 7.0) {
                  return 0.0;
                }
        
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[21] <= 0.5) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          // features[38] is above about 0.0036 here, and features[63] still at most 1.5.
          // features[18] at or below 6.5 is handled in this block; larger values are handled by
          // features[30] below.
          if(features[18] <= 6.5) {
            if(features[78] <= 5.5) {
              // Example: features[78]=2, features[38]=0.005 and features[82]=4000 return 1.0, and
              // raising features[38] to 0.0075 returns 0.0. With features[82]=6000, the same
              // features[78]=2 returns 1.0 for any features[38] in this range.
              if(features[38] <= 0.00809226417914033) {
                if(features[82] <= 4981.5) {
                  if(features[78] <= 2.5) {
                    if(features[38] <= 0.0069443229585886) {
                      return 1.0;
                    }
        
                    return 0.0;
                  }
        
                  return 0.0;
                }
        
                if(features[78] <= 4.5) {
                  return 1.0;
                }
        
                return 0.0;
              }
        
              if(features[32] <= 0.22500000149011612) {
                if(features[30] <= 0.32500000298023224) {
                  if(features[82] <= 9943.0) {
                    return 0.5555555555555556;
                  }
        
                  return 0.8461538461538461;
                }
        
                return 0.0;
              }
        
              return 1.0;
            }
        
            // features[78] is above 5.5 here. Only features[82] at or below 4894.0 together with
            // features[38] above about 0.0548 returns 0.0; every other case here returns 1.0.
            if(features[82] <= 4894.0) {
              if(features[38] <= 0.054821137338876724) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[18] is above 6.5 here. A small features[30], up to about 0.101, is scored
          // mainly by features[78]. For features[78] above 5.5, the features[38] cuts at about
          // 0.0734 and 0.4029 give 1.0, 0.6666666666666666 and 1.0 in rising bands.
          if(features[30] <= 0.10101010277867317) {
            if(features[78] <= 4.5) {
              return 1.0;
            }
        
            if(features[78] <= 5.5) {
              if(features[72] <= 0.5) {
                return 1.0;
              }
        
              if(features[38] <= 0.24521826207637787) {
                return 0.26666666666666666;
              }
        
              return 0.8666666666666667;
            }
        
            if(features[38] <= 0.07344914972782135) {
              return 1.0;
            }
        
            if(features[38] <= 0.40289439260959625) {
              return 0.6666666666666666;
            }
        
            return 1.0;
          }
        
          // features[30] is above about 0.101 here. Below the features[38] cut at about 0.2293,
          // features[71] picks a features[18] test or a features[26] test. Above that cut,
          // features[78], features[38] and features[82] each offer a 1.0 exit, and 0.0 needs all
          // three to exceed their cuts.
          if(features[38] <= 0.22933758050203323) {
            if(features[71] <= 1.0) {
              if(features[18] <= 100.5) {
                return 0.0;
              }
        
              if(features[75] <= 1.5) {
                return 0.6666666666666666;
              }
        
              return 1.0;
            }
        
            if(features[26] <= 0.24242424219846725) {
              if(features[30] <= 0.1875) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[78] <= 6.5) {
            return 1.0;
          }
        
          if(features[38] <= 0.35303859412670135) {
            return 1.0;
          }
        
          if(features[82] <= 4999.0) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[63] is above 1.5 here, with features[36] still near zero. features[18] at or
        // below 5.5 is handled in this block; larger values go to the features[38] cut at about
        // 0.0011.
        if(features[18] <= 5.5) {
          // Covers features[38] up to about 0.00026. A features[63] up to 4.5 is scored through
          // features[82]; a larger features[63] is scored through features[16].
          if(features[38] <= 0.0002643645857460797) {
            if(features[63] <= 4.5) {
              if(features[82] <= 9957.0) {
                // Example: features[82]=5000, features[32]=0.03, features[89]=0 and
                // features[47]=-600 return 0.6903633491311216. features[47]=-500 returns
                // 0.43529411764705883.
                if(features[32] <= 0.05634920671582222) {
                  if(features[89] <= 0.5) {
                    if(features[47] <= -513.5) {
                      return 0.6903633491311216;
                    }
        
                    return 0.43529411764705883;
                  }
        
                  if(features[71] <= 1.0) {
                    return 0.39285714285714285;
                  }
        
                  return 1.0;
                }
        
                if(features[29] <= 0.5) {
                  if(features[47] <= -1052.5) {
                    return 0.95;
                  }
        
                  return 0.47368421052631576;
                }
        
                if(features[32] <= 0.2928571552038193) {
                  return 0.42783505154639173;
                }
        
                return 0.16883116883116883;
              }
        
              // features[82] is above 9957.0 here. A near-zero features[38] (up to about 6e-05) is
              // split by features[47] at -525.0 and then by features[18] or features[30]. A larger
              // features[38] is settled by features[33].
              if(features[38] <= 5.982701986795291e-05) {
                if(features[47] <= -525.0) {
                  if(features[18] <= -3.5) {
                    return 0.6363636363636364;
                  }
        
                  return 0.9423076923076923;
                }
        
                if(features[30] <= 0.11688312143087387) {
                  return 0.7857142857142857;
                }
        
                return 0.0;
              }
        
              if(features[33] <= 0.5) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            // features[63] is above 4.5 here. features[16] at or below 0.5 is scored by
            // features[47], features[75], features[41], features[78], features[83] and
            // features[49]. A larger features[16] is scored by features[78] in steps at 8.5 and
            // 9.5.
            if(features[16] <= 0.5) {
              if(features[47] <= -1077.0) {
                if(features[75] <= 10.5) {
                  if(features[41] <= 0.5) {
                    return 0.0;
                  }
        
                  return 0.7795823665893271;
                }
        
                if(features[78] <= 15.0) {
                  return 1.0;
                }
        
                return 0.10526315789473684;
              }
        
              if(features[78] <= 6.5) {
                if(features[83] <= 0.5) {
                  return 0.5357142857142857;
                }
        
                return 1.0;
              }
        
              if(features[49] <= 7.5) {
                return 0.08333333333333333;
              }
        
              return 0.7727272727272727;
            }
        
            if(features[78] <= 8.5) {
              if(features[16] <= 1.5) {
                return 1.0;
              }
        
              if(features[32] <= 0.37857143580913544) {
                return 0.8695652173913043;
              }
        
              return 0.0;
            }
        
            if(features[78] <= 9.5) {
              if(features[32] <= 0.13888888992369175) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[90] <= 0.5) {
              return 0.95;
            }
        
            return 0.0;
          }
        
          // features[38] is above about 0.00026 here. features[30] up to about 0.3137 is scored by
          // features[14]; larger values are scored by features[18] and features[38].
          if(features[30] <= 0.3137255012989044) {
            if(features[14] <= 0.5) {
              if(features[38] <= 0.858269989490509) {
                if(features[16] <= 0.5) {
                  if(features[26] <= 0.04006410390138626) {
                    return 0.8914141414141414;
                  }
        
                  return 0.6756756756756757;
                }
        
                return 1.0;
              }
        
              if(features[18] <= 0.5) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            return 0.0;
          }
        
          // features[30] is above about 0.3137 here. For features[18] at or below 4.5,
          // features[30], features[38] and features[32] set the score. For features[18] in (4.5,
          // 5.5], features[38], features[47], features[27] and features[75] set it.
          if(features[18] <= 4.5) {
            if(features[30] <= 0.36666667461395264) {
              if(features[38] <= 0.0013933646841906011) {
                return 1.0;
              }
        
              if(features[32] <= 0.2500000074505806) {
                return 0.0;
              }
        
              return 0.3333333333333333;
            }
        
            if(features[38] <= 0.011698340531438589) {
              if(features[30] <= 0.47727273404598236) {
                return 0.0;
              }
        
              return 0.8421052631578947;
            }
        
            return 1.0;
          }
        
          if(features[38] <= 0.05108628608286381) {
            if(features[47] <= -1152.5) {
              if(features[27] <= 0.5) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[38] <= 0.2433769553899765) {
            if(features[75] <= 1.5) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[18] is above 5.5 here, with features[63] above 1.5 and features[36] near zero.
        // features[38] up to about 0.0011 is handled in this block. Above it, features[47] is
        // checked first, followed by features[34], features[88] and others.
        if(features[38] <= 0.001094475039280951) {
          // Covers features[53] at or below 2.5. A small features[78], up to 3.5, is scored by
          // features[75], features[88] and features[70]. A larger features[78] is scored by
          // features[94] and then features[82] or features[26].
          if(features[53] <= 2.5) {
            if(features[78] <= 3.5) {
              if(features[75] <= 3.5) {
                if(features[88] <= 0.5) {
                  if(features[78] <= 2.5) {
                    return 0.8571428571428571;
                  }
        
                  return 0.9864864864864865;
                }
        
                if(features[70] <= 0.5) {
                  return 0.0;
                }
        
                return 0.8333333333333334;
              }
        
              if(features[31] <= 0.5) {
                return 0.2;
              }
        
              return 0.0;
            }
        
            if(features[94] <= 0.5) {
              if(features[82] <= 9986.5) {
                if(features[78] <= 6.5) {
                  return 0.8220858895705522;
                }
        
                return 0.6051282051282051;
              }
        
              if(features[32] <= 0.361111119389534) {
                return 0.9455782312925171;
              }
        
              return 0.5;
            }
        
            if(features[26] <= 0.1458333358168602) {
              if(features[32] <= 0.07870370522141457) {
                return 0.6619718309859155;
              }
        
              return 0.2727272727272727;
            }
        
            if(features[32] <= 0.18333333730697632) {
              return 0.0;
            }
        
            return 0.8333333333333334;
          }
        
          // features[53] is above 2.5 here. features[78] up to 7.5 is scored by features[11] and
          // then features[6] or features[38]. A larger features[78] is scored by features[18],
          // features[51] and features[86].
          if(features[78] <= 7.5) {
            if(features[11] <= 0.5) {
              if(features[6] <= 0.5) {
                if(features[24] <= 0.6190476417541504) {
                  return 0.7758620689655172;
                }
        
                return 0.0;
              }
        
              if(features[36] <= 1.5867675301706186e-05) {
                return 0.9651162790697675;
              }
        
              return 0.0;
            }
        
            if(features[38] <= 0.00045571543159894645) {
              if(features[75] <= 3.5) {
                return 1.0;
              }
        
              return 0.9769585253456221;
            }
        
            // features[38] is above about 0.000456 here and at most about 0.0011 because of the
            // block test. So the thin band (0.000456, 0.000473] returns 0.0, and the rest of the
            // range returns 1.0.
            if(features[38] <= 0.0004729401844087988) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[18] <= 6.5) {
            if(features[51] <= 3.5) {
              if(features[78] <= 8.5) {
                return 0.16129032258064516;
              }
        
              return 1.0;
            }
        
            if(features[78] <= 8.5) {
              return 1.0;
            }
        
            return 0.8571428571428571;
          }
        
          if(features[86] <= 0.5) {
            if(features[32] <= 0.18518519029021263) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[18] <= 102.5) {
            return 0.9444444444444444;
          }
        
          return 0.625;
        }
        
        // features[38] is above about 0.0011 here. A features[47] at or below -1202.5 is settled
        // by features[38] at about 0.2195; a larger features[47] goes on to features[34].
        if(features[47] <= -1202.5) {
          if(features[38] <= 0.21947377920150757) {
            return 0.0;
          }
        
          return 1.0;
        }
        
        // Example on this path: features[38]=0.01, features[47]=-1000, features[34]=0.01,
        // features[88]=0, features[78]=8 and features[101]=0 return 0.9730662983425414;
        // features[101]=1 gives 0.625 instead. A features[34] above about 0.0268 is decided only
        // by features[42].
        if(features[34] <= 0.02681602488291901) {
          if(features[88] <= 0.5) {
            if(features[78] <= 10.5) {
              if(features[101] <= 0.5) {
                return 0.9730662983425414;
              }
        
              return 0.625;
            }
        
            if(features[38] <= 0.0060734611470252275) {
              return 0.14285714285714285;
            }
        
            return 1.0;
          }
        
          if(features[47] <= -1152.5) {
            if(features[24] <= 0.5) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          return 1.0;
        }
        
        if(features[42] <= 0.5) {
          return 1.0;
        }
        
        return 0.0;
      }
      
      // features[36] is above about 1.7e-05 here, with features[59] above about 0.7083. This block
      // takes features[34] up to about 0.00166. Larger values are split by features[18] at 5.5 and
      // then by features[71] and features[34] again.
      if(features[34] <= 0.001661833783145994) {
        // Covers features[63] at or below 1.5. A features[18] up to 99.5 is scored starting from
        // features[38]; a larger features[18] is scored starting from features[20].
        if(features[63] <= 1.5) {
          if(features[18] <= 99.5) {
            if(features[38] <= 0.0035452382871881127) {
              if(features[42] <= 0.5) {
                // Example: features[34]=0.0002, features[6]=0 and features[30]=0.1 return 0.15,
                // and features[30]=0.3 returns 0.5555555555555556. This path requires features[38]
                // at or below about 0.0035 and features[42] at or below 0.5.
                if(features[34] <= 0.00036697743053082377) {
                  if(features[6] <= 0.5) {
                    if(features[30] <= 0.22500000149011612) {
                      return 0.15;
                    }
        
                    return 0.5555555555555556;
                  }
        
                  if(features[36] <= 8.793483721092343e-05) {
                    return 0.0;
                  }
        
                  return 0.6875;
                }
        
                if(features[82] <= 9995.5) {
                  if(features[22] <= 0.5) {
                    return 0.38333333333333336;
                  }
        
                  return 0.8125;
                }
        
                if(features[20] <= 2.5) {
                  return 0.0;
                }
        
                return 1.0;
              }
        
              if(features[24] <= 0.2500000074505806) {
                if(features[74] <= 0.5) {
                  return 1.0;
                }
        
                if(features[32] <= 0.18333333730697632) {
                  return 0.7142857142857143;
                }
        
                return 0.25;
              }
        
              if(features[45] <= 0.5) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            // features[38] is above about 0.0035 here. A features[34] at or below about 0.00138 is
            // scored by cuts on features[36] and a features[70] test. Above it, features[36] and
            // features[17] decide.
            if(features[34] <= 0.0013778423890471458) {
              if(features[36] <= 0.0023003730457276106) {
                if(features[70] <= 0.5) {
                  return 0.0;
                }
        
                if(features[36] <= 7.642769924132153e-05) {
                  return 0.6666666666666666;
                }
        
                return 1.0;
              }
        
              if(features[36] <= 0.0027657527243718505) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            if(features[36] <= 0.0015069947112351656) {
              return 0.0;
            }
        
            if(features[17] <= 0.5) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          // features[18] is above 99.5 here. A negative features[20] (at or below -0.5) is handled
          // first; when features[45] is at most 0.5, that range is split again at -4.0.
          if(features[20] <= -0.5) {
            if(features[45] <= 0.5) {
              if(features[20] <= -4.0) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[78] <= 3.5) {
              return 1.0;
            }
        
            if(features[34] <= 0.0002791785227600485) {
              if(features[111] <= 0.5) {
                return 0.1;
              }
        
              return 1.0;
            }
        
            return 0.0;
          }
        
          // features[20] is above -0.5 here. A small features[38], up to about 0.0034, is scored
          // by features[24], features[78], features[20], features[111] and features[11]. A larger
          // features[38] is scored by features[31], features[40], features[78], features[93] and
          // features[97].
          if(features[38] <= 0.0033956245752051473) {
            if(features[24] <= 0.8541666567325592) {
              if(features[78] <= 4.5) {
                if(features[34] <= 3.508819645503536e-05) {
                  return 0.25;
                }
        
                return 0.8565022421524664;
              }
        
              if(features[20] <= 1.5) {
                return 0.8235294117647058;
              }
        
              return 0.5563636363636364;
            }
        
            if(features[111] <= 0.5) {
              if(features[11] <= 0.5) {
                return 0.9663865546218487;
              }
        
              return 0.6;
            }
        
            if(features[78] <= 5.5) {
              return 0.36363636363636365;
            }
        
            return 1.0;
          }
        
          if(features[31] <= 0.5) {
            if(features[78] <= 6.5) {
              if(features[93] <= 0.5) {
                return 0.9259259259259259;
              }
        
              return 0.0;
            }
        
            if(features[97] <= 0.5) {
              return 0.7586206896551724;
            }
        
            return 0.0;
          }
        
          if(features[40] <= 0.5) {
            return 1.0;
          }
        
          if(features[78] <= 3.5) {
            return 0.0;
          }
        
          return 1.0;
        }
        
        // features[63] is above 1.5 here. features[96] at or below 0.5 gets the detailed subtree;
        // above 0.5 the score rests only on features[34] and features[36].
        if(features[96] <= 0.5) {
          if(features[18] <= 5.5) {
            if(features[53] <= 4.5) {
              if(features[78] <= 4.5) {
                if(features[89] <= 0.5) {
                  if(features[32] <= 0.4305555522441864) {
                    return 0.9293478260869565;
                  }
        
                  return 0.6363636363636364;
                }
        
                if(features[47] <= -1152.5) {
                  return 0.14285714285714285;
                }
        
                return 1.0;
              }
        
              if(features[5] <= 0.5) {
                if(features[14] <= 0.5) {
                  return 0.9615384615384616;
                }
        
                return 0.0;
              }
        
              if(features[32] <= 0.0773809552192688) {
                return 0.7043478260869566;
              }
        
              return 0.47093023255813954;
            }
        
            // features[53] is above 4.5 here, and features[18] at most 5.5. features[34] is
            // already at most about 0.00166, so the band (0.001596, 0.001615] returns 0.0 and
            // everything above it returns 1.0.
            if(features[34] <= 0.0015961199533194304) {
              if(features[18] <= 2.5) {
                if(features[30] <= 0.1547619104385376) {
                  return 1.0;
                }
        
                return 0.8620689655172413;
              }
        
              if(features[47] <= -526.0) {
                return 0.9951923076923077;
              }
        
              return 0.8;
            }
        
            if(features[34] <= 0.0016154772602021694) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[18] is above 5.5 here. features[90] at or below 0.5 is scored starting with
          // features[38] at about 0.0056; a larger features[90] is scored starting with
          // features[26] at about 0.4031.
          if(features[90] <= 0.5) {
            if(features[38] <= 0.005634068278595805) {
              if(features[51] <= 2.5) {
                if(features[89] <= 0.5) {
                  return 0.8474088291746641;
                }
        
                return 0.5428571428571428;
              }
        
              if(features[86] <= 0.5) {
                return 0.16666666666666666;
              }
        
              return 0.9234285714285714;
            }
        
            if(features[97] <= 0.5) {
              if(features[92] <= 0.5) {
                return 0.9911111111111112;
              }
        
              return 0.5;
            }
        
            if(features[78] <= 6.5) {
              return 0.9746835443037974;
            }
        
            return 0.4166666666666667;
          }
        
          if(features[26] <= 0.40312500298023224) {
            if(features[82] <= 9992.5) {
              if(features[20] <= 8.0) {
                return 0.5454545454545454;
              }
        
              return 0.9743589743589743;
            }
        
            if(features[42] <= 0.5) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[36] <= 0.00024625180230941623) {
            return 0.0;
          }
        
          if(features[32] <= 0.7692307829856873) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[96] is above 0.5 here. A features[34] up to about 0.0005 needs features[36] at
        // or below about 0.000196 to score 1.0. A larger features[34] returns 1.0 here.
        if(features[34] <= 0.0005004553822800517) {
          if(features[36] <= 0.00019581108790589496) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        return 1.0;
      }
      
      // features[34] is above about 0.00166 from here to the end of this branch. features[18] at
      // or below 5.5 is handled in this block; a larger features[18] goes to features[71].
      if(features[18] <= 5.5) {
        // Covers features[51] at or below 4.5. features[78] up to 5.5 is scored in detail. A
        // larger features[78] is scored through features[47] at -526.0 and then features[16] or
        // features[82].
        if(features[51] <= 4.5) {
          if(features[78] <= 5.5) {
            // features[78] is already at most 5.5 here. Values up to 4.5 are scored starting with
            // features[89]. The band (4.5, 5.5] is scored starting with features[82] at 4859.5.
            if(features[78] <= 4.5) {
              if(features[89] <= 0.5) {
                if(features[75] <= 1.5) {
                  if(features[36] <= 0.0005808379501104355) {
                    return 0.42857142857142855;
                  }
        
                  return 0.78;
                }
        
                if(features[32] <= 0.8333333432674408) {
                  return 0.956221198156682;
                }
        
                return 0.25;
              }
        
              if(features[16] <= 0.5) {
                if(features[38] <= 0.0001684308663243428) {
                  return 0.0;
                }
        
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[82] <= 4859.5) {
              if(features[32] <= 0.18571428954601288) {
                if(features[38] <= 0.012766005005687475) {
                  return 0.8869565217391304;
                }
        
                return 0.625;
              }
        
              if(features[34] <= 0.002357666613534093) {
                return 1.0;
              }
        
              return 0.4079601990049751;
            }
        
            if(features[36] <= 0.00032319356978405267) {
              if(features[82] <= 9983.0) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            if(features[34] <= 0.1908392384648323) {
              return 0.7976190476190477;
            }
        
            return 1.0;
          }
        
          // features[78] is above 5.5 here. When features[47] is at or below -526.0, the result is
          // 0.0 whenever features[16] exceeds 1.5.
          if(features[47] <= -526.0) {
            if(features[16] <= 1.5) {
              if(features[18] <= -2.0) {
                if(features[24] <= 0.6666666716337204) {
                  return 0.90625;
                }
        
                return 0.0;
              }
        
              if(features[36] <= 0.00012585133663378656) {
                return 0.85;
              }
        
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[82] <= 9997.5) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[51] is above 4.5 here. features[24] up to about 0.9583 is scored by
        // features[47], features[18], features[38] and features[78]. A larger features[24] is
        // scored by features[26] and features[36].
        if(features[24] <= 0.9583333432674408) {
          if(features[47] <= -526.0) {
            if(features[18] <= 0.5) {
              if(features[38] <= 0.03617689944803715) {
                return 1.0;
              }
        
              // features[38] is above about 0.0362 here. The band (0.0362, 0.0516] returns 0.0,
              // and larger values give 0.9782608695652174.
              if(features[38] <= 0.05162816494703293) {
                return 0.0;
              }
        
              return 0.9782608695652174;
            }
        
            return 1.0;
          }
        
          if(features[78] <= 5.5) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[24] is above about 0.9583 here. A features[26] in (0.1225, 0.1518] returns 0.0,
        // a lower features[26] returns 1.0, and a higher features[26] depends on features[36].
        if(features[26] <= 0.1517857164144516) {
          if(features[26] <= 0.12249999865889549) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        if(features[36] <= 0.42032579332590103) {
          return 1.0;
        }
        
        return 0.0;
      }
      
      // features[18] is above 5.5 and features[34] above about 0.00166 here. features[71] at or
      // below 0.5 is handled in this block; larger values are handled by the features[34] cut at
      // about 0.0183 below.
      if(features[71] <= 0.5) {
        // Covers features[75] at or below 1.5. A features[34] up to about 0.01387 goes through
        // features[18]; a larger features[34] goes through features[14].
        if(features[75] <= 1.5) {
          if(features[34] <= 0.01386707415804267) {
            if(features[18] <= 99.5) {
              if(features[30] <= 0.2916666716337204) {
                if(features[38] <= 0.015205525793135166) {
                  return 0.609375;
                }
        
                return 0.8095238095238095;
              }
        
              return 0.0;
            }
        
            // features[18] is above 99.5 here, and features[34] is already in (0.00166, 0.01387].
            // This test and the one nested in it make three bands: (0.00166, 0.00172] returns 0.0,
            // (0.00172, 0.01383] returns 0.8975903614457831, and the thin top band returns 0.0.
            if(features[34] <= 0.01382663007825613) {
              if(features[34] <= 0.001720501750241965) {
                return 0.0;
              }
        
              return 0.8975903614457831;
            }
        
            return 0.0;
          }
        
          // features[34] is above about 0.01387 here. With features[14] at or below 0.5, the score
          // is 0.87 or more. The exception is a features[34] of at most about 0.0419 together with
          // features[40] above 0.5, which gives 0.0.
          if(features[14] <= 0.5) {
            if(features[34] <= 0.041941819712519646) {
              if(features[40] <= 0.5) {
                return 0.9022222222222223;
              }
        
              return 0.0;
            }
        
            if(features[82] <= 9997.5) {
              return 0.9698412698412698;
            }
        
            return 0.8758620689655172;
          }
        
          if(features[63] <= 3.0) {
            return 0.0;
          }
        
          if(features[94] <= 0.5) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[75] is above 1.5 here. A features[82] up to 9997.5 together with features[102]
        // above 0.5 returns 0.0. Otherwise the scores come from features[89], features[90] and
        // features[47].
        if(features[82] <= 9997.5) {
          if(features[102] <= 0.5) {
            if(features[89] <= 0.5) {
              if(features[90] <= 0.5) {
                return 0.9851383986624559;
              }
        
              return 0.75;
            }
        
            if(features[47] <= -1052.5) {
              return 0.9515570934256056;
            }
        
            return 0.42857142857142855;
          }
        
          return 0.0;
        }
        
        // features[82] is above 9997.5 here. A near-zero features[38] (up to about 5.3e-05) is
        // scored by features[36] and features[88]. A larger features[38] is scored by features[30]
        // and features[47].
        if(features[38] <= 5.3253545047482476e-05) {
          if(features[36] <= 0.07846153900027275) {
            if(features[88] <= 0.5) {
              return 0.9576271186440678;
            }
        
            return 0.25;
          }
        
          if(features[36] <= 0.41915687918663025) {
            return 0.3076923076923077;
          }
        
          return 1.0;
        }
        
        // A features[30] above about 0.8333 returns 0.0, and so does a features[47] above -513.5.
        // So 0.9631782945736435 needs features[30] at or below 0.8333 and features[47] at or below
        // -513.5.
        if(features[30] <= 0.8333333432674408) {
          if(features[47] <= -513.5) {
            return 0.9631782945736435;
          }
        
          return 0.0;
        }
        
        return 0.0;
      }
      
      // features[71] is above 0.5 here. features[34] in (0.00166, 0.0183] is handled in this
      // block. A larger features[34] is handled by features[47] at -514.0, and values above that
      // cut return 0.0.
      if(features[34] <= 0.018309706822037697) {
        // Covers a negative features[20], at or below -0.5. At or below -50.0, the result is 0.0
        // only when features[34] is up to about 0.00358 and features[16] at most 49.5. Between
        // -50.0 and -0.5, the result flips from 1.0 to 0.0 once features[34] exceeds about
        // 0.00355.
        if(features[20] <= -0.5) {
          if(features[20] <= -50.0) {
            if(features[34] <= 0.0035777189768850803) {
              if(features[16] <= 49.5) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            return 1.0;
          }
        
          if(features[34] <= 0.003552152425982058) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[20] is above -0.5 here. Example: features[32]=0.5, features[89]=0 and
        // features[20]=100 return 0.8937784522003035, and features[20]=1000 returns
        // 0.7128205128205128.
        if(features[32] <= 0.6458333432674408) {
          if(features[89] <= 0.5) {
            if(features[20] <= 915.5) {
              return 0.8937784522003035;
            }
        
            return 0.7128205128205128;
          }
        
          if(features[78] <= 3.0) {
            return 0.0;
          }
        
          return 0.6470588235294118;
        }
        
        if(features[38] <= 0.0014058271772228181) {
          if(features[36] <= 0.0037673197221010923) {
            return 0.9574468085106383;
          }
        
          return 0.3333333333333333;
        }
        
        if(features[38] <= 0.08235831931233406) {
          return 0.3492063492063492;
        }
        
        return 1.0;
      }
      
      // features[34] is above about 0.0183 here. For features[47] at or below -514.0, features[93]
      // at or below 0.5 leads to features[103] and then features[94] or features[111]. A larger
      // features[93] leads to features[36], features[34] and features[112].
      if(features[47] <= -514.0) {
        if(features[93] <= 0.5) {
          if(features[103] <= 0.5) {
            if(features[94] <= 0.5) {
              return 0.9353153877059059;
            }
        
            return 0.4444444444444444;
          }
        
          if(features[111] <= 0.5) {
            return 0.0;
          }
        
          return 1.0;
        }
        
        if(features[36] <= 0.00032407892285846174) {
          if(features[34] <= 0.24530862271785736) {
            return 0.34;
          }
        
          return 1.0;
        }
        
        if(features[112] <= 0.5) {
          return 0.9198606271777003;
        }
        
        return 0.3333333333333333;
      }
      
      return 0.0;
    }
    
    // features[46] is above 0.5, or NaN, from here to the end of the method. features[38] up to
    // about 0.0639 is handled in this block; larger values go to the features[55] test after it.
    if(features[38] <= 0.06393712386488914) {
      // Covers features[46] in (0.5, 2.5]. A larger features[46] skips to the features[43] test
      // further down.
      if(features[46] <= 2.5) {
        // Covers features[34] at or below about 9.25e-05. Nodes inside this block test
        // features[34] again at finer cuts of about 6.4e-05, 6.96e-05, 2.98e-05, 1.23e-05 and
        // 4.39e-05.
        if(features[34] <= 9.254982433049008e-05) {
          // Covers features[43] at or below 0.5, which features[115] and features[111] split into
          // three paths. A features[43] above 0.5 goes to the features[38] test at about 0.00168.
          if(features[43] <= 0.5) {
            if(features[115] <= 0.5) {
              if(features[111] <= 0.5) {
                if(features[53] <= 0.5) {
                  if(features[30] <= 0.8939393758773804) {
                    // A features[26] at or below about 0.0092 is split again at about 0.0040. The
                    // part (0.0040, 0.0092] returns 1.0, and the lower part returns
                    // 0.2765957446808511.
                    if(features[26] <= 0.00917658768594265) {
                      if(features[26] <= 0.003968254197388887) {
                        return 0.2765957446808511;
                      }
        
                      return 1.0;
                    }
        
                    if(features[34] <= 6.39743320789421e-05) {
                      return 0.046511627906976744;
                    }
        
                    return 1.0;
                  }
        
                  // features[30] is above about 0.894 here. features[76] is read only on this side
                  // of the root split, where features[46] exceeds 0.5.
                  if(features[76] <= 0.021629083901643753) {
                    return 0.0;
                  }
        
                  return 1.0;
                }
        
                if(features[34] <= 6.958020094316453e-05) {
                  if(features[68] <= 0.5) {
                    return 0.0;
                  }
        
                  if(features[78] <= 10.5) {
                    return 0.043478260869565216;
                  }
        
                  return 0.5;
                }
        
                if(features[16] <= 49.5) {
                  return 1.0;
                }
        
                return 0.0;
              }
        
              // Covers features[111] above 0.5 with features[115] still at most 0.5. A
              // features[24] up to about 0.4059 is scored by features[14], features[46] and
              // features[21]. Because features[46] already lies in (0.5, 2.5], its cut at 1.5
              // splits that interval in two.
              if(features[24] <= 0.4058823585510254) {
                if(features[14] <= 0.5) {
                  if(features[46] <= 1.5) {
                    return 0.0;
                  }
        
                  if(features[21] <= 0.5) {
                    return 0.0;
                  }
        
                  return 0.6;
                }
        
                return 1.0;
              }
        
              if(features[29] <= 0.5) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            // features[115] is above 0.5 here. A features[16] up to 48.0 is scored by features[45]
            // and then features[76] or features[26]. A larger features[16] is scored by
            // features[71] and then features[25], features[61] or features[26].
            if(features[16] <= 48.0) {
              if(features[45] <= 0.5) {
                if(features[76] <= 0.5833333432674408) {
                  if(features[89] <= 0.5) {
                    if(features[38] <= 0.00034532794961705804) {
                      return 0.9298245614035088;
                    }
        
                    return 0.5789473684210527;
                  }
        
                  if(features[34] <= 2.9832121981598902e-05) {
                    return 0.8571428571428571;
                  }
        
                  return 0.0;
                }
        
                return 0.0;
              }
        
              if(features[26] <= 0.03750000149011612) {
                if(features[59] <= 0.8333333432674408) {
                  if(features[27] <= 0.5) {
                    return 0.9;
                  }
        
                  return 0.3333333333333333;
                }
        
                if(features[30] <= 0.3095238208770752) {
                  return 0.6411483253588517;
                }
        
                return 0.12;
              }
        
              if(features[18] <= 0.5) {
                if(features[38] <= 0.0019021060725208372) {
                  return 0.6078431372549019;
                }
        
                return 0.0;
              }
        
              // Example: features[16]=10, features[45]=1, features[26]=0.05, features[18]=3 and
              // features[82]=9000 return 0.029850746268656716. features[82]=9998 returns
              // 0.6153846153846154.
              if(features[82] <= 9997.5) {
                return 0.029850746268656716;
              }
        
              return 0.6153846153846154;
            }
        
            if(features[71] <= 1.0) {
              if(features[25] <= 0.5) {
                return 0.0;
              }
        
              if(features[61] <= 1.5) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[26] <= 0.2884615436196327) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[43] is above 0.5 here, with features[34] near zero. A features[38] up to
          // about 0.00168 is scored through features[45]. Larger values are scored through
          // features[47] at -1151.5 and then features[18] or features[102].
          if(features[38] <= 0.0016820499440655112) {
            if(features[45] <= 0.5) {
              if(features[59] <= 0.7750000059604645) {
                if(features[39] <= 0.5) {
                  if(features[34] <= 1.2263390544831054e-05) {
                    if(features[36] <= 5.536178832699079e-06) {
                      return 0.18055555555555555;
                    }
        
                    return 1.0;
                  }
        
                  if(features[86] <= 0.5) {
                    return 0.75;
                  }
        
                  return 0.02112676056338028;
                }
        
                if(features[82] <= 9891.0) {
                  if(features[26] <= 0.2786654084920883) {
                    return 0.3621621621621622;
                  }
        
                  return 0.7777777777777778;
                }
        
                if(features[76] <= 0.002722141915000975) {
                  return 0.5;
                }
        
                return 0.0;
              }
        
              if(features[47] <= -1077.0) {
                if(features[32] <= 0.6607142984867096) {
                  // features[46] is in (0.5, 2.5] on this path. This cut sends the lower half to
                  // 0.8421052631578947 and the upper half to 0.2.
                  if(features[46] <= 1.5) {
                    return 0.8421052631578947;
                  }
        
                  return 0.2;
                }
        
                return 0.0;
              }
        
              return 0.0;
            }
        
            // features[45] is above 0.5 here. A features[111] at or below 0.5 is scored by
            // features[59], features[22], features[32], features[28], features[82] and
            // features[18]. A larger features[111] is scored by features[63], features[24],
            // features[78], features[60], features[8], features[6] and features[59].
            if(features[111] <= 0.5) {
              if(features[59] <= 0.612500011920929) {
                if(features[22] <= 0.4642857164144516) {
                  if(features[32] <= 0.6339712738990784) {
                    return 0.013554382492026834;
                  }
        
                  return 0.2222222222222222;
                }
        
                if(features[28] <= 0.6333333551883698) {
                  return 0.08408163265306122;
                }
        
                return 0.5818181818181818;
              }
        
              // Example: features[59]=0.7, features[82]=9000 and features[18]=5 return
              // 0.04635857380487452, and features[18]=10 returns 0.12696850393700787.
              if(features[82] <= 9996.5) {
                if(features[18] <= 8.5) {
                  return 0.04635857380487452;
                }
        
                return 0.12696850393700787;
              }
        
              if(features[32] <= 0.1339285746216774) {
                return 0.375;
              }
        
              return 0.8809523809523809;
            }
        
            if(features[63] <= 3.5) {
              if(features[24] <= 0.7698863744735718) {
                if(features[78] <= 28.5) {
                  return 0.1159090909090909;
                }
        
                return 0.7272727272727273;
              }
        
              if(features[60] <= 0.5) {
                return 0.9166666666666666;
              }
        
              return 0.2857142857142857;
            }
        
            if(features[8] <= 0.5) {
              if(features[6] <= 0.5) {
                return 0.06666666666666667;
              }
        
              return 0.4166666666666667;
            }
        
            if(features[59] <= 0.45000000298023224) {
              return 0.0;
            }
        
            return 0.875;
          }
        
          // features[38] is above about 0.00168 here. A features[47] at or below -1151.5 is scored
          // mainly by features[78] at 5.5 and 8.5. A larger features[47] is scored by
          // features[18], features[102], features[30] and then features[2], features[32] or
          // features[23].
          if(features[47] <= -1151.5) {
            if(features[78] <= 5.5) {
              if(features[94] <= 0.5) {
                if(features[76] <= 0.001980205881409347) {
                  if(features[78] <= 4.5) {
                    return 0.7;
                  }
        
                  return 0.16666666666666666;
                }
        
                if(features[34] <= 4.394987627165392e-05) {
                  return 0.13307984790874525;
                }
        
                return 0.5;
              }
        
              if(features[76] <= 0.3500000014901161) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[78] <= 8.5) {
              if(features[32] <= 0.1339285746216774) {
                if(features[18] <= 5.5) {
                  return 0.18840579710144928;
                }
        
                return 0.6217948717948718;
              }
        
              if(features[6] <= 0.5) {
                return 0.8676470588235294;
              }
        
              return 0.0;
            }
        
            if(features[16] <= 50.0) {
              if(features[111] <= 0.5) {
                return 0.1;
              }
        
              return 0.6;
            }
        
            if(features[94] <= 0.5) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          // Any features[18] at or below -1.5 returns 1.0 here, before features[102] or the later
          // features are read.
          if(features[18] <= -1.5) {
            return 1.0;
          }
        
          if(features[102] <= 0.5) {
            if(features[30] <= 0.8529411852359772) {
              if(features[2] <= 0.5) {
                return 0.1101511879049676;
              }
        
              return 0.009708737864077669;
            }
        
            if(features[32] <= 0.7406249940395355) {
              return 0.6666666666666666;
            }
        
            return 0.0;
          }
        
          if(features[23] <= 0.5) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[34] is above about 9.25e-05 here, with features[46] in (0.5, 2.5]. A
        // features[59] at or below about 0.5357 goes into this block; larger values go to the
        // features[34] test at about 0.0013.
        if(features[59] <= 0.5357142984867096) {
          // features[2] at or below 0.5 gets the subtree split by features[26]. Above 0.5, the
          // walk goes to features[78] at 4.5.
          if(features[2] <= 0.5) {
            if(features[26] <= 0.295163169503212) {
              // A near-zero features[38], at most about 2.5e-06, is scored through features[76]
              // and features[34]. A larger features[38] is scored through features[43].
              if(features[38] <= 2.5284916773671284e-06) {
                if(features[76] <= 0.14835165441036224) {
                  // Example: features[76]=0.1, features[34]=0.1 and features[89]=0 return
                  // 0.17593528816986856, and features[89]=1 gives 0.056962025316455694.
                  if(features[34] <= 0.18552877008914948) {
                    if(features[89] <= 0.5) {
                      return 0.17593528816986856;
                    }
        
                    return 0.056962025316455694;
                  }
        
                  // features[46] is in (0.5, 2.5] here. This cut gives 0.4857142857142857 for the
                  // lower part and 0.09523809523809523 for the upper part.
                  if(features[46] <= 1.5) {
                    return 0.4857142857142857;
                  }
        
                  return 0.09523809523809523;
                }
        
                if(features[34] <= 0.0006672671879641712) {
                  if(features[36] <= 0.0004933707532472908) {
                    return 0.36231884057971014;
                  }
        
                  return 0.62;
                }
        
                if(features[108] <= 0.5) {
                  return 0.20186335403726707;
                }
        
                return 1.0;
              }
        
              if(features[43] <= 0.5) {
                if(features[59] <= 0.4166666716337204) {
                  if(features[34] <= 0.4396456927061081) {
                    return 0.11645569620253164;
                  }
        
                  return 1.0;
                }
        
                if(features[32] <= 0.550000011920929) {
                  return 0.2660098522167488;
                }
        
                return 1.0;
              }
        
              if(features[90] <= 0.5) {
                if(features[34] <= 0.05135214142501354) {
                  return 0.06043370067543548;
                }
        
                return 0.18561484918793503;
              }
        
              if(features[71] <= 1.0) {
                return 0.8;
              }
        
              return 0.02040816326530612;
            }
        
            // features[26] is above about 0.2952 here, with features[2] still at most 0.5. A
            // features[34] above about 0.2296 returns 1.0 for features[82] up to 9999.0 and 0.0
            // above it.
            if(features[34] <= 0.22959083318710327) {
              if(features[16] <= 0.5) {
                if(features[28] <= 0.550000011920929) {
                  if(features[36] <= 6.093171759857796e-05) {
                    return 1.0;
                  }
        
                  return 0.2753623188405797;
                }
        
                if(features[32] <= 0.4749999940395355) {
                  return 0.8545454545454545;
                }
        
                return 0.29310344827586204;
              }
        
              if(features[76] <= 0.36666667461395264) {
                if(features[26] <= 0.30969031155109406) {
                  return 0.75;
                }
        
                return 0.1;
              }
        
              if(features[42] <= 0.5) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[82] <= 9999.0) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[78] <= 4.5) {
            if(features[32] <= 0.5625) {
              if(features[47] <= -501.5) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[2] is above 0.5 and features[78] above 4.5 here. Most leaves in this group
          // are 0.0. With features[24] at most about 0.0871, 1.0 comes only from features[38] in
          // (0.05306, 0.05344] with features[36] at most about 5.7e-05. Otherwise 1.0 comes from
          // features[26] in (0.03078, 0.03150], or from features[16] above 98.5 with features[24]
          // at most about 0.0931.
          if(features[24] <= 0.08712121471762657) {
            if(features[38] <= 0.05306042358279228) {
              return 0.0;
            }
        
            if(features[38] <= 0.05343594215810299) {
              if(features[36] <= 5.7498451496940106e-05) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            return 0.0;
          }
        
          if(features[26] <= 0.03149801678955555) {
            if(features[26] <= 0.03077651560306549) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[16] <= 98.5) {
            return 0.0;
          }
        
          if(features[24] <= 0.09307359531521797) {
            return 1.0;
          }
        
          return 0.027777777777777776;
        }
        
        // features[59] is above about 0.5357 here. A features[34] up to about 0.0013 is scored by
        // features[63], features[38], features[16] and features[76]. A larger features[34] is
        // scored by features[71].
        if(features[34] <= 0.0013046364765614271) {
          if(features[63] <= 1.5) {
            if(features[38] <= 0.0165249640122056) {
              // Example: features[63]=1, features[38]=0.001, features[18]=50 and features[24]=0.5
              // return 0.05642633228840126. Changing only features[38] to 0.0015 returns
              // 0.6923076923076923.
              if(features[18] <= 100.0) {
                if(features[38] <= 0.001384178875014186) {
                  if(features[24] <= 0.7333333492279053) {
                    return 0.05642633228840126;
                  }
        
                  return 0.2857142857142857;
                }
        
                if(features[38] <= 0.0018714143661782146) {
                  return 0.6923076923076923;
                }
        
                return 0.11842105263157894;
              }
        
              if(features[30] <= 0.75) {
                if(features[97] <= 0.5) {
                  return 0.21890547263681592;
                }
        
                return 0.023809523809523808;
              }
        
              if(features[76] <= 0.020285422913730145) {
                return 0.13636363636363635;
              }
        
              return 0.7241379310344828;
            }
        
            if(features[25] <= 0.5) {
              if(features[30] <= 0.1666666716337204) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            if(features[34] <= 0.000982304074568674) {
              if(features[38] <= 0.056423963978886604) {
                return 0.95;
              }
        
              return 0.0;
            }
        
            return 0.0;
          }
        
          if(features[16] <= 48.0) {
            if(features[43] <= 0.5) {
              if(features[82] <= 9872.5) {
                if(features[76] <= 0.02058516163378954) {
                  return 0.25;
                }
        
                return 0.782608695652174;
              }
        
              if(features[70] <= 0.5) {
                return 1.0;
              }
        
              return 0.041666666666666664;
            }
        
            if(features[82] <= 9978.0) {
              if(features[32] <= 0.8928571343421936) {
                return 0.2511961722488038;
              }
        
              return 0.8;
            }
        
            if(features[36] <= 0.0005610639054793864) {
              return 0.7777777777777778;
            }
        
            return 0.21739130434782608;
          }
        
          if(features[76] <= 0.002485120203346014) {
            if(features[20] <= 519.5) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[76] <= 0.45000000298023224) {
            if(features[78] <= 3.5) {
              return 0.5714285714285714;
            }
        
            return 0.05405405405405406;
          }
        
          if(features[16] <= 98.5) {
            return 0.1111111111111111;
          }
        
          return 1.0;
        }
        
        // features[34] is above about 0.0013 here. A features[71] at or below 1.0 is scored by
        // features[76], features[78], features[36], features[18], features[91], features[32] and
        // features[25]. A larger features[71] is scored by features[38] at about 0.0435.
        if(features[71] <= 1.0) {
          if(features[76] <= 0.005025252467021346) {
            if(features[78] <= 5.5) {
              if(features[78] <= 2.5) {
                if(features[36] <= 0.34714101254940033) {
                  return 0.8421052631578947;
                }
        
                return 0.25;
              }
        
              if(features[36] <= 0.00013483616203302518) {
                return 0.03571428571428571;
              }
        
              return 0.30612244897959184;
            }
        
            if(features[18] <= 99.5) {
              if(features[76] <= 0.004469413310289383) {
                return 0.8723404255319149;
              }
        
              return 0.14285714285714285;
            }
        
            if(features[91] <= 0.5) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[76] is above about 0.005 here. A low features[32], up to about 0.1952, is
          // scored by features[34] and then features[18] or features[78]. A higher features[32] is
          // scored by features[36] and features[25].
          if(features[32] <= 0.19523809850215912) {
            if(features[34] <= 0.015321025159209967) {
              if(features[18] <= 5.5) {
                return 0.44921875;
              }
        
              return 0.6420664206642066;
            }
        
            if(features[78] <= 7.5) {
              return 0.7457264957264957;
            }
        
            return 0.3793103448275862;
          }
        
          if(features[36] <= 0.00019955293828388676) {
            if(features[25] <= 0.5) {
              return 0.0;
            }
        
            return 0.8461538461538461;
          }
        
          if(features[36] <= 0.0007725648174528033) {
            return 0.1744186046511628;
          }
        
          return 0.4883720930232558;
        }
        
        // features[71] is above 1.0, and features[38] is at most about 0.0639 from the enclosing
        // block. A second features[38] cut at about 0.0542, reached only when features[20] is at
        // or below 14.5, splits (0.0435, 0.0639] once more.
        if(features[38] <= 0.04353920556604862) {
          if(features[18] <= 100.0) {
            if(features[76] <= 0.21111111342906952) {
              if(features[82] <= 9998.0) {
                return 0.05056179775280899;
              }
        
              return 0.4117647058823529;
            }
        
            if(features[38] <= 7.799956802045926e-05) {
              return 0.6666666666666666;
            }
        
            return 0.05555555555555555;
          }
        
          if(features[36] <= 0.23498868197202682) {
            if(features[32] <= 0.4722222238779068) {
              return 0.351123595505618;
            }
        
            return 0.1509433962264151;
          }
        
          return 1.0;
        }
        
        if(features[20] <= 14.5) {
          if(features[38] <= 0.05423991568386555) {
            return 0.0;
          }
        
          return 1.0;
        }
        
        if(features[27] <= 0.5) {
          return 0.0;
        }
        
        if(features[102] <= 0.5) {
          return 1.0;
        }
        
        return 0.0;
      }
      
      // features[46] is above 2.5 here, with features[38] still at most about 0.0639. features[43]
      // at or below 0.5 is handled in this block; larger values are handled by features[34] at
      // about 0.1373.
      if(features[43] <= 0.5) {
        // features[115] at or below 0.5 goes through features[53]; larger values go through
        // features[5].
        if(features[115] <= 0.5) {
          if(features[53] <= 0.5) {
            if(features[34] <= 0.11761883646249771) {
              if(features[93] <= 0.5) {
                if(features[26] <= 0.2958333343267441) {
                  if(features[4] <= 0.5) {
                    return 1.0;
                  }
        
                  // features[46] is already above 2.5 here. The cut at 15.5 separates
                  // 0.08695652173913043 for (2.5, 15.5] from 0.0330188679245283 above it.
                  if(features[46] <= 15.5) {
                    return 0.08695652173913043;
                  }
        
                  return 0.0330188679245283;
                }
        
                if(features[34] <= 0.016757520847022533) {
                  if(features[26] <= 0.3266666680574417) {
                    return 0.75;
                  }
        
                  return 0.11029411764705882;
                }
        
                if(features[94] <= 0.5) {
                  return 0.8461538461538461;
                }
        
                return 0.0;
              }
        
              if(features[14] <= 0.5) {
                if(features[34] <= 0.002769431215710938) {
                  if(features[46] <= 14.0) {
                    return 0.38666666666666666;
                  }
        
                  return 0.0;
                }
        
                if(features[20] <= 8.5) {
                  return 0.4;
                }
        
                return 0.08333333333333333;
              }
        
              if(features[76] <= 0.3214968144893646) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[78] <= 8.5) {
              if(features[26] <= 0.13809524476528168) {
                if(features[36] <= 0.0005678248417098075) {
                  if(features[40] <= 0.5) {
                    return 1.0;
                  }
        
                  return 0.5;
                }
        
                if(features[6] <= 0.5) {
                  return 0.0;
                }
        
                return 0.7692307692307693;
              }
        
              return 0.0;
            }
        
            if(features[98] <= 0.5) {
              if(features[20] <= 28.0) {
                if(features[30] <= 0.1785714328289032) {
                  return 1.0;
                }
        
                return 0.0;
              }
        
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[53] is above 0.5 here, with features[115] at or below 0.5. A features[46] up
          // to 5.5 is scored by features[78], features[112], features[34], features[76] and
          // features[61]. A larger features[46] is scored by features[78] at 39.5, features[7],
          // features[47], and features[46] at 7.5 and 87.5.
          if(features[46] <= 5.5) {
            if(features[78] <= 38.0) {
              if(features[112] <= 0.5) {
                if(features[34] <= 8.531695129931904e-06) {
                  if(features[76] <= 0.47727273404598236) {
                    return 0.0;
                  }
        
                  return 0.15384615384615385;
                }
        
                return 0.0;
              }
        
              if(features[61] <= 0.5) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            return 1.0;
          }
        
          if(features[78] <= 39.5) {
            if(features[7] <= 0.5) {
              return 0.0;
            }
        
            if(features[47] <= -0.5) {
              if(features[46] <= 7.5) {
                return 0.08695652173913043;
              }
        
              return 0.0;
            }
        
            if(features[78] <= 5.0) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[46] <= 87.5) {
            return 0.0;
          }
        
          return 1.0;
        }
        
        // features[115] is above 0.5 here. A features[5] at or below 0.5 is scored by features[24]
        // and then features[38] or features[78]. A larger features[5] is scored by features[38] at
        // about 0.0122.
        if(features[5] <= 0.5) {
          if(features[24] <= 0.696153849363327) {
            if(features[38] <= 2.8459481882237014e-06) {
              if(features[95] <= 0.5) {
                if(features[91] <= 0.5) {
                  if(features[76] <= 0.04980024881660938) {
                    return 0.04819277108433735;
                  }
        
                  return 0.3076923076923077;
                }
        
                return 1.0;
              }
        
              return 1.0;
            }
        
            if(features[38] <= 0.035835400223731995) {
              if(features[105] <= 0.5) {
                if(features[59] <= 0.5833333432674408) {
                  return 0.05263157894736842;
                }
        
                return 0.19411764705882353;
              }
        
              return 1.0;
            }
        
            if(features[47] <= -1102.0) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[78] <= 8.0) {
            if(features[26] <= 0.1180555559694767) {
              return 1.0;
            }
        
            if(features[95] <= 0.5) {
              if(features[76] <= 0.012974051758646965) {
                return 0.5;
              }
        
              return 0.02564102564102564;
            }
        
            return 1.0;
          }
        
          if(features[36] <= 0.0001688747652224265) {
            if(features[90] <= 0.5) {
              if(features[111] <= 0.5) {
                return 1.0;
              }
        
              return 0.5;
            }
        
            if(features[75] <= 2.5) {
              return 1.0;
            }
        
            return 0.3333333333333333;
          }
        
          if(features[59] <= 0.5833333432674408) {
            return 0.0;
          }
        
          return 1.0;
        }
        
        // features[5] is above 0.5 here. A features[38] up to about 0.0122 goes through
        // features[18] at 101.0. Above it, a features[86] at or below 0.5 returns 0.0, and larger
        // values reach features[49] and features[24].
        if(features[38] <= 0.012203676626086235) {
          if(features[18] <= 101.0) {
            if(features[78] <= 11.5) {
              if(features[51] <= 1.5) {
                if(features[38] <= 0.0012014484382234514) {
                  return 0.25210084033613445;
                }
        
                return 0.5384615384615384;
              }
        
              if(features[46] <= 97.0) {
                return 0.5495495495495496;
              }
        
              return 0.11764705882352941;
            }
        
            if(features[26] <= 0.3413461595773697) {
              if(features[76] <= 0.03877625800669193) {
                return 1.0;
              }
        
              return 0.041666666666666664;
            }
        
            return 1.0;
          }
        
          if(features[22] <= 0.5) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        if(features[86] <= 0.5) {
          return 0.0;
        }
        
        if(features[49] <= 1.5) {
          // Covers features[49] at or below 1.5. Only features[34] in (0.00227, 0.00613] returns
          // 1.0; outside that band the result is 0.0.
          if(features[34] <= 0.0022690482437610626) {
            return 0.0;
          }
        
          if(features[34] <= 0.006129039917141199) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        if(features[24] <= 0.6000000014901161) {
          if(features[16] <= 0.5) {
            return 1.0;
          }
        
          return 0.8333333333333334;
        }
        
        return 0.0;
      }
      
      // features[43] is above 0.5 here, with features[46] above 2.5. A features[34] up to about
      // 0.1373 is handled in this block; larger values are handled by features[59] at about
      // 0.3667.
      if(features[34] <= 0.13732222467660904) {
        if(features[24] <= 0.8441295623779297) {
          // Covers a very small features[34], at most about 0.00025, with features[24] at most
          // about 0.8441. Many leaves in this block lie below 0.1, and the lowest is
          // 0.00030703793327768817.
          if(features[34] <= 0.00024860171834006906) {
            // A features[46] in (2.5, 6.5] is scored by features[38], features[45], features[24],
            // features[111], features[80] and features[63]. A larger features[46] is scored
            // starting from features[18] at 100.5.
            if(features[46] <= 6.5) {
              if(features[38] <= 2.686197876755614e-05) {
                if(features[45] <= 0.5) {
                  if(features[24] <= 0.7524813711643219) {
                    return 0.0787037037037037;
                  }
        
                  return 0.6666666666666666;
                }
        
                if(features[111] <= 0.5) {
                  return 0.006662055778189142;
                }
        
                return 0.09123434704830054;
              }
        
              if(features[80] <= 1.5) {
                if(features[63] <= 1.5) {
                  return 0.02237991266375546;
                }
        
                return 0.07962382445141065;
              }
        
              if(features[63] <= 1.5) {
                return 0.08928571428571429;
              }
        
              return 0.40404040404040403;
            }
        
            // Example with features[46] above 6.5: features[18]=50, features[82]=9000 and
            // features[38]=0.001 return 0.00030703793327768817, and features[38]=0.01 returns
            // 0.019908987485779295.
            if(features[18] <= 100.5) {
              if(features[82] <= 9995.5) {
                if(features[38] <= 0.001889908395241946) {
                  return 0.00030703793327768817;
                }
        
                return 0.019908987485779295;
              }
        
              if(features[55] <= 0.8333333432674408) {
                return 0.01859229747675963;
              }
        
              return 0.6274509803921569;
            }
        
            // features[18] is above 100.5 and features[46] above 6.5 here. With features[78] at
            // most 3.5, a features[46] in (6.5, 17.5] gives 0.1312883435582822, and a higher
            // features[46] gives 0.003568242640499554.
            if(features[78] <= 3.5) {
              if(features[46] <= 17.5) {
                return 0.1312883435582822;
              }
        
              return 0.003568242640499554;
            }
        
            if(features[38] <= 0.0005044574209023267) {
              return 0.004501952377306485;
            }
        
            return 0.024793388429752067;
          }
        
          // Covers features[34] in (0.00025, 0.1373]. A features[59] up to about 0.5833 is scored
          // by features[46], features[2], features[78], features[40] and features[111]. A larger
          // features[59] is scored by features[11] and then features[91] or features[49].
          if(features[59] <= 0.5833333432674408) {
            if(features[46] <= 9.5) {
              if(features[2] <= 0.5) {
                if(features[78] <= 36.5) {
                  return 0.04774922544195371;
                }
        
                return 0.3870967741935484;
              }
        
              if(features[40] <= 0.5) {
                return 0.0003629764065335753;
              }
        
              return 0.02336448598130841;
            }
        
            // features[46] is above 9.5 here. Example: features[78]=1 with features[111]=1 returns
            // 0.9, and features[78]=2 with features[2]=0 returns 0.016504057627427737.
            if(features[78] <= 1.5) {
              if(features[111] <= 0.5) {
                return 0.08571428571428572;
              }
        
              return 0.9;
            }
        
            if(features[2] <= 0.5) {
              return 0.016504057627427737;
            }
        
            return 0.0004803073967339097;
          }
        
          if(features[11] <= 0.5) {
            if(features[91] <= 0.5) {
              if(features[34] <= 0.04001276567578316) {
                return 0.06560636182902585;
              }
        
              return 0.6153846153846154;
            }
        
            if(features[24] <= 0.10000000149011612) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[49] <= 1.5) {
            if(features[38] <= 2.048528926934523e-06) {
              return 0.6363636363636364;
            }
        
            return 0.20670391061452514;
          }
        
          if(features[26] <= 0.3095238208770752) {
            return 0.581081081081081;
          }
        
          return 0.0;
        }
        
        // features[24] is above about 0.8441 here. A features[47] at or below -1051.5 is scored
        // starting with features[28] and features[32]. A larger features[47] is scored starting
        // with features[53], and any features[53] above 0.5 returns 0.0.
        if(features[47] <= -1051.5) {
          if(features[28] <= 0.5833333432674408) {
            if(features[76] <= 0.9188311696052551) {
              if(features[4] <= 0.5) {
                return 1.0;
              }
        
              if(features[112] <= 0.5) {
                return 0.1326530612244898;
              }
        
              return 0.8571428571428571;
            }
        
            if(features[30] <= 0.10000000149011612) {
              return 0.0;
            }
        
            // features[76] already exceeds about 0.9188 here, and features[30] exceeds 0.1. This
            // cut leaves (0.9188, 0.9913] at 1.0 and values above 0.9913 at 0.4.
            if(features[76] <= 0.9913017153739929) {
              return 1.0;
            }
        
            return 0.4;
          }
        
          if(features[32] <= 0.5435606241226196) {
            if(features[46] <= 6.5) {
              if(features[32] <= 0.3205128312110901) {
                return 0.0;
              }
        
              return 0.8533333333333334;
            }
        
            // features[46] is above 6.5 here. The cut at 56.5 gives 0.4117647058823529 for (6.5,
            // 56.5] and 1.0 above it.
            if(features[46] <= 56.5) {
              return 0.4117647058823529;
            }
        
            return 1.0;
          }
        
          if(features[90] <= 0.5) {
            if(features[78] <= 6.5) {
              return 0.39473684210526316;
            }
        
            return 0.08064516129032258;
          }
        
          if(features[49] <= 8.0) {
            return 0.8461538461538461;
          }
        
          return 0.0;
        }
        
        if(features[53] <= 0.5) {
          if(features[34] <= 0.000270879318122752) {
            if(features[18] <= 0.5) {
              if(features[76] <= 0.7916666567325592) {
                return 0.07692307692307693;
              }
        
              return 0.8;
            }
        
            if(features[24] <= 0.8480769395828247) {
              return 1.0;
            }
        
            return 0.02620967741935484;
          }
        
          if(features[16] <= 0.5) {
            if(features[91] <= 0.5) {
              return 0.17665615141955837;
            }
        
            return 0.47368421052631576;
          }
        
          if(features[36] <= 0.07179487496614456) {
            return 0.020202020202020204;
          }
        
          return 1.0;
        }
        
        return 0.0;
      }
      
      // features[34] is above about 0.1373 here, with features[43] above 0.5 and features[46]
      // above 2.5. A features[59] of at most about 0.3667 is scored in this block; above it,
      // features[78], features[18], features[38] and features[34] lead.
      if(features[59] <= 0.36666667461395264) {
        if(features[34] <= 0.4066013693809509) {
          if(features[28] <= 0.8333333432674408) {
            if(features[78] <= 5.5) {
              if(features[38] <= 1.8403162584945676e-06) {
                if(features[76] <= 0.24234694242477417) {
                  return 0.26666666666666666;
                }
        
                return 0.8421052631578947;
              }
        
              if(features[76] <= 0.011434394866228104) {
                return 1.0;
              }
        
              return 0.053763440860215055;
            }
        
            if(features[18] <= 2.5) {
              return 1.0;
            }
        
            if(features[38] <= 0.06320837885141373) {
              return 0.027848101265822784;
            }
        
            return 1.0;
          }
        
          if(features[45] <= 0.5) {
            return 1.0;
          }
        
          if(features[36] <= 0.002813852916005999) {
            return 0.0;
          }
        
          if(features[88] <= 0.5) {
            return 0.0;
          }
        
          return 1.0;
        }
        
        // features[34] is above about 0.4066 here. A non-zero score needs features[2] at or below
        // 0.5, features[93] at or below 0.5 and features[34] at most about 0.798. It is then
        // 0.6666666666666666 for features[46] up to 17.5 and 1.0 above.
        if(features[2] <= 0.5) {
          if(features[93] <= 0.5) {
            if(features[34] <= 0.7979595363140106) {
              if(features[46] <= 17.5) {
                return 0.6666666666666666;
              }
        
              return 1.0;
            }
        
            return 0.0;
          }
        
          return 0.0;
        }
        
        return 0.0;
      }
      
      // features[59] is above about 0.3667 here. A small features[78], up to 3.5, returns 0.0 for
      // features[18] at or below 2.0. Otherwise it returns 1.0 unless features[38] is at most
      // about 0.0018 with features[46] at most 407.0, in which case features[76] picks the score.
      if(features[78] <= 3.5) {
        if(features[18] <= 2.0) {
          return 0.0;
        }
        
        if(features[38] <= 0.0018205009619123302) {
          if(features[46] <= 407.0) {
            if(features[76] <= 0.24285715073347092) {
              return 0.5384615384615384;
            }
        
            return 0.15;
          }
        
          return 1.0;
        }
        
        return 1.0;
      }
      
      // features[78] is above 3.5 here. A features[34] up to about 0.3942 returns 0.0 when
      // features[23] is at most 0.5. Above 0.3942, the score is 1.0 for features[82] up to 9960.0
      // or for features[76] up to about 0.0743, and 0.0 otherwise.
      if(features[34] <= 0.3941586762666702) {
        if(features[23] <= 0.5) {
          return 0.0;
        }
        
        if(features[70] <= 0.5) {
          if(features[34] <= 0.14370161294937134) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        if(features[82] <= 9934.0) {
          return 0.84;
        }
        
        return 0.4444444444444444;
      }
      
      if(features[82] <= 9960.0) {
        return 1.0;
      }
      
      if(features[76] <= 0.07427536323666573) {
        return 1.0;
      }
      
      return 0.0;
    }
    
    // features[38] is above about 0.0639 here, with features[46] above 0.5. A features[55] at or
    // below 0.359375 is handled in this block; a larger features[55] is handled by features[71] at
    // 1.0.
    if(features[55] <= 0.359375) {
      // Covers features[34] up to about 0.4184. features[2] at or below 0.5 goes to features[38]
      // at about 0.5131, and a larger features[2] goes to features[24] at about 0.4059.
      if(features[34] <= 0.418445885181427) {
        if(features[2] <= 0.5) {
          if(features[38] <= 0.5131469666957855) {
            // Covers features[38] in (0.0639, 0.5131]. A small features[76], up to about 0.0803,
            // is scored by features[38] at about 0.1221 and then features[82] or features[34]. A
            // larger features[76] is scored by features[18], features[38], features[22],
            // features[26] and features[36].
            if(features[76] <= 0.08032257854938507) {
              if(features[38] <= 0.12213865295052528) {
                if(features[82] <= 9997.5) {
                  if(features[91] <= 0.5) {
                    // Example: features[38]=0.1, features[76]=0.05, features[82]=9000,
                    // features[91]=0 and features[18]=100 return 0.06532663316582915.
                    // features[18]=102 returns 0.19090909090909092.
                    if(features[18] <= 101.5) {
                      return 0.06532663316582915;
                    }
        
                    return 0.19090909090909092;
                  }
        
                  if(features[82] <= 9911.0) {
                    return 0.0;
                  }
        
                  return 0.8888888888888888;
                }
        
                if(features[34] <= 0.03881192672997713) {
                  if(features[14] <= 0.5) {
                    return 1.0;
                  }
        
                  return 0.0;
                }
        
                return 0.0;
              }
        
              if(features[34] <= 0.35935258865356445) {
                if(features[76] <= 0.007330827182158828) {
                  if(features[32] <= 0.07500000298023224) {
                    return 0.65625;
                  }
        
                  return 0.125;
                }
        
                if(features[76] <= 0.07793522253632545) {
                  return 0.24764150943396226;
                }
        
                return 0.7272727272727273;
              }
        
              if(features[36] <= 0.004929921240545809) {
                if(features[78] <= 9.5) {
                  return 0.9285714285714286;
                }
        
                return 0.3333333333333333;
              }
        
              return 0.0;
            }
        
            // features[76] is above about 0.0803 here. Any features[18] at or below -2.0 returns
            // 1.0 before features[38] is examined again.
            if(features[18] <= -2.0) {
              return 1.0;
            }
        
            if(features[38] <= 0.22775562852621078) {
              if(features[22] <= 0.550000011920929) {
                if(features[34] <= 0.37199561297893524) {
                  return 0.06794871794871794;
                }
        
                return 0.8333333333333334;
              }
        
              if(features[38] <= 0.09843026474118233) {
                return 0.043478260869565216;
              }
        
              return 0.5428571428571428;
            }
        
            if(features[26] <= 0.46666668355464935) {
              if(features[36] <= 0.27730847150087357) {
                return 0.19703389830508475;
              }
        
              return 1.0;
            }
        
            return 1.0;
          }
        
          // features[38] is above about 0.5131 here, with features[2] at most 0.5. A small
          // features[78], up to 3.5, is scored through features[46] at 7.5 and then features[36],
          // features[34], features[24] and features[41]. A larger features[78] is scored through
          // features[38] at about 0.7904.
          if(features[78] <= 3.5) {
            if(features[46] <= 7.5) {
              if(features[36] <= 0.0008128013287205249) {
                if(features[34] <= 0.06927459686994553) {
                  if(features[24] <= 0.1666666716337204) {
                    return 1.0;
                  }
        
                  return 0.0;
                }
        
                return 0.0;
              }
        
              return 1.0;
            }
        
            if(features[41] <= 0.5) {
              if(features[36] <= 0.0008914763166103512) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            // features[46] is above 7.5 and features[41] above 0.5 here. The range (7.5, 81.5]
            // scores 0.875 or 1.0 depending on features[34], and anything above 81.5 returns 0.0.
            if(features[46] <= 81.5) {
              if(features[34] <= 0.022187316324561834) {
                return 0.875;
              }
        
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[38] <= 0.790351539850235) {
            if(features[46] <= 6.5) {
              if(features[32] <= 0.19627192616462708) {
                if(features[71] <= 1.0) {
                  return 0.6349206349206349;
                }
        
                return 0.35294117647058826;
              }
        
              if(features[24] <= 0.7261904776096344) {
                return 0.07142857142857142;
              }
        
              return 0.8333333333333334;
            }
        
            if(features[30] <= 0.4722222238779068) {
              if(features[36] <= 0.0012087091454304755) {
                return 0.0967741935483871;
              }
        
              return 0.5;
            }
        
            if(features[36] <= 0.0008495466609019786) {
              return 1.0;
            }
        
            return 0.2;
          }
        
          if(features[36] <= 0.00019789614452747628) {
            if(features[76] <= 0.5529966652393341) {
              if(features[22] <= 0.18333333730697632) {
                return 0.6744186046511628;
              }
        
              return 1.0;
            }
        
            if(features[72] <= 0.5) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[38] is above about 0.7904 and features[36] above about 0.000198 here. A
          // features[46] above 7.5 returns 1.0. At or below it, a features[38] up to about 0.8051
          // gives 0.05, and higher values give 0.625.
          if(features[46] <= 7.5) {
            if(features[38] <= 0.8050539493560791) {
              return 0.05;
            }
        
            return 0.625;
          }
        
          return 1.0;
        }
        
        // features[2] is above 0.5 here. A features[24] up to about 0.4059 is scored mostly by
        // narrow bands of features[36] and features[82]. A larger features[24] is scored by
        // features[46], features[8], features[75], features[41], features[78], features[34] and
        // features[26].
        if(features[24] <= 0.4058823585510254) {
          if(features[36] <= 0.0037245110142976046) {
            if(features[32] <= 0.8184143304824829) {
              if(features[93] <= 0.5) {
                return 0.0;
              }
        
              // On this path, features[82] in (9971.0, 9972.5] is the only range that returns 1.0.
              if(features[82] <= 9971.0) {
                return 0.0;
              }
        
              if(features[82] <= 9972.5) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[18] <= 100.0) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          // features[36] is above about 0.00372 here. The cuts at about 0.00375, 0.00383 and
          // 0.00386 carve thin bands scoring 1.0, 0.0 and 1.0. Only above 0.00386 do features[18]
          // and features[46] come into play.
          if(features[36] <= 0.0037498025922104716) {
            return 1.0;
          }
        
          if(features[36] <= 0.0038621342973783612) {
            if(features[36] <= 0.003826310276053846) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[18] <= 101.5) {
            return 0.0;
          }
        
          if(features[46] <= 6.5) {
            return 0.0;
          }
        
          return 0.4;
        }
        
        // features[24] is above about 0.4059 here. A features[46] in (0.5, 1.5] is settled by
        // features[8] alone.
        if(features[46] <= 1.5) {
          if(features[8] <= 0.5) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        if(features[75] <= 4.5) {
          if(features[41] <= 0.5) {
            if(features[24] <= 0.5000000149011612) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          if(features[78] <= 2.5) {
            if(features[34] <= 0.06082301784772426) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          return 0.0;
        }
        
        if(features[26] <= 0.2996794879436493) {
          return 1.0;
        }
        
        return 0.0;
      }
      
      // features[34] is above about 0.4184 here, with features[55] at most 0.359375. features[2]
      // at or below 0.5 gets the deeper subtree. A larger features[2] returns 1.0 only when
      // features[74] is at most 0.5 and features[34] exceeds about 0.6124.
      if(features[2] <= 0.5) {
        if(features[76] <= 0.22875817120075226) {
          if(features[38] <= 0.13387373089790344) {
            if(features[18] <= 100.5) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[46] <= 13.0) {
            if(features[78] <= 10.5) {
              if(features[6] <= 0.5) {
                if(features[82] <= 9919.0) {
                  return 0.2631578947368421;
                }
        
                return 0.75;
              }
        
              return 0.0;
            }
        
            if(features[20] <= 37.0) {
              return 0.0;
            }
        
            if(features[41] <= 0.5) {
              return 0.0;
            }
        
            return 0.8421052631578947;
          }
        
          if(features[22] <= 0.25) {
            return 1.0;
          }
        
          return 0.0;
        }
        
        // features[76] is above about 0.2288 here. A features[89] at or below 0.5 is scored mostly
        // by features[76], features[34], features[32] and features[38]. A larger features[89]
        // returns 1.0 only for features[46] up to 12.5 together with features[41] above 0.5.
        if(features[89] <= 0.5) {
          if(features[76] <= 0.5735294222831726) {
            // Example: features[89]=0, features[76]=0.3, features[34]=0.5 and features[32]=0.3
            // return 0.9459459459459459, and features[34]=0.6 returns 1.0.
            if(features[34] <= 0.6988356113433838) {
              if(features[32] <= 0.4583333432674408) {
                if(features[34] <= 0.5373196303844452) {
                  return 0.9459459459459459;
                }
        
                return 1.0;
              }
        
              if(features[36] <= 0.0004033997392980382) {
                return 0.0;
              }
        
              return 1.0;
            }
        
            if(features[38] <= 0.7684728503227234) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[78] <= 8.5) {
            if(features[71] <= 1.0) {
              return 1.0;
            }
        
            return 0.0;
          }
        
          return 0.0;
        }
        
        if(features[46] <= 12.5) {
          if(features[41] <= 0.5) {
            return 0.0;
          }
        
          return 1.0;
        }
        
        return 0.0;
      }
      
      if(features[74] <= 0.5) {
        if(features[34] <= 0.6123737990856171) {
          return 0.0;
        }
        
        return 1.0;
      }
      
      return 0.0;
    }
    
    // features[55] is above 0.359375 here, with features[38] above about 0.0639 and features[46]
    // above 0.5. A features[71] at or below 1.0 is scored in this block; a larger features[71] is
    // scored by features[38] at about 0.4007.
    if(features[71] <= 1.0) {
      // Covers features[34] up to about 0.1914. A features[115] at or below 0.5 returns 0.0 before
      // any other feature is read.
      if(features[34] <= 0.191423699259758) {
        if(features[115] <= 0.5) {
          return 0.0;
        }
        
        // Covers features[38] in (0.0639, 0.2704]. A small features[36], up to about 0.0014, is
        // scored by features[30], features[63], features[82], features[32] and features[38]. A
        // larger features[36] is scored by features[34], features[82], features[55] and
        // features[78].
        if(features[38] <= 0.27036261558532715) {
          if(features[36] <= 0.001405655697453767) {
            if(features[30] <= 0.03846153989434242) {
              if(features[63] <= 2.5) {
                if(features[36] <= 0.0001898019909276627) {
                  return 0.5683453237410072;
                }
        
                return 0.7785234899328859;
              }
        
              if(features[82] <= 9979.5) {
                return 0.2553191489361702;
              }
        
              return 0.75;
            }
        
            if(features[32] <= 0.040441177785396576) {
              return 0.0;
            }
        
            if(features[38] <= 0.21528273075819016) {
              return 0.5414634146341464;
            }
        
            return 0.12903225806451613;
          }
        
          // features[34] is at most about 0.1914 here, so only the band (0.1836, 0.1914] returns
          // 0.0. Lower values are scored by features[82] and then features[55] or features[78].
          if(features[34] <= 0.1835893839597702) {
            if(features[82] <= 9987.5) {
              if(features[55] <= 0.75) {
                return 0.2857142857142857;
              }
        
              return 0.8698630136986302;
            }
        
            if(features[78] <= 5.5) {
              return 0.0;
            }
        
            return 0.9;
          }
        
          return 0.0;
        }
        
        // features[38] is above about 0.2704 here. A features[14] above 0.5 returns 0.0, and so
        // does a features[59] at or below 0.45.
        if(features[14] <= 0.5) {
          if(features[59] <= 0.45000000298023224) {
            return 0.0;
          }
        
          if(features[30] <= 0.4307692348957062) {
            if(features[32] <= 0.1785714328289032) {
              return 0.7667560321715817;
            }
        
            return 0.39285714285714285;
          }
        
          if(features[82] <= 9997.5) {
            return 0.9827586206896551;
          }
        
          return 0.0;
        }
        
        return 0.0;
      }
      
      // features[34] is above about 0.1914 here. A features[89] at or below 0.5 is scored by
      // features[36], features[32], features[94] and others. A larger features[89] is scored by
      // features[76], features[33], features[34] and features[36].
      if(features[89] <= 0.5) {
        if(features[36] <= 0.5666381418704987) {
          if(features[32] <= 0.2750000059604645) {
            if(features[94] <= 0.5) {
              if(features[80] <= 2.5) {
                if(features[26] <= 0.5833333432674408) {
                  return 0.9352941176470588;
                }
        
                return 0.0;
              }
        
              if(features[78] <= 5.5) {
                return 1.0;
              }
        
              return 0.0;
            }
        
            if(features[34] <= 0.5319594740867615) {
              if(features[76] <= 0.5833333432674408) {
                return 0.9333333333333333;
              }
        
              return 0.0;
            }
        
            if(features[36] <= 0.00028719520196318626) {
              return 0.0;
            }
        
            return 0.7142857142857143;
          }
        
          if(features[32] <= 0.43095238506793976) {
            if(features[25] <= 0.5) {
              return 1.0;
            }
        
            if(features[36] <= 0.0009747378062456846) {
              return 0.75;
            }
        
            return 0.0;
          }
        
          return 1.0;
        }
        
        if(features[76] <= 0.005802708095870912) {
          return 1.0;
        }
        
        return 0.0;
      }
      
      // features[89] is above 0.5 here. A features[76] up to about 0.0209 returns 0.0, and a
      // features[33] at or below 0.5 returns 1.0. Otherwise bands of features[34] decide: (0.1914,
      // 0.2433] gives 0.0, (0.2433, 0.2750] gives 1.0, (0.2750, 0.4758] gives 0.0, and larger
      // values give 0.3333333333333333 or 1.0 depending on features[36].
      if(features[76] <= 0.020915033295750618) {
        return 0.0;
      }
      
      if(features[33] <= 0.5) {
        return 1.0;
      }
      
      if(features[34] <= 0.27496300637722015) {
        if(features[34] <= 0.24330095946788788) {
          return 0.0;
        }
        
        return 1.0;
      }
      
      if(features[34] <= 0.47583936154842377) {
        return 0.0;
      }
      
      if(features[36] <= 0.0008278903551399708) {
        return 0.3333333333333333;
      }
      
      return 1.0;
    }
    
    // features[71] is above 1.0 here. features[38] in (0.0639, 0.4007] is scored in this block; a
    // larger features[38] goes to features[18] at 3.5.
    if(features[38] <= 0.4006528705358505) {
      // Covers features[34] up to about 0.3019. A features[46] in (0.5, 1.5] is scored starting
      // with features[38] at about 0.0748. A larger features[46] is scored starting with
      // features[24]. Above 0.3019, features[115] alone picks 0.0 or 1.0.
      if(features[34] <= 0.30186741054058075) {
        if(features[46] <= 1.5) {
          // features[38] is in (0.0639, 0.0748] here, with features[46] in (0.5, 1.5].
          // features[82] in (9841.0, 9996.5] is the only range that returns 0.0.
          if(features[38] <= 0.0748286098241806) {
            if(features[82] <= 9841.0) {
              return 1.0;
            }
        
            if(features[82] <= 9996.5) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[16] <= 96.0) {
            if(features[101] <= 0.5) {
              if(features[74] <= 0.5) {
                return 0.4186046511627907;
              }
        
              return 0.15584415584415584;
            }
        
            return 1.0;
          }
        
          if(features[34] <= 0.08072129637002945) {
            if(features[76] <= 0.0018887105397880077) {
              return 0.0;
            }
        
            return 1.0;
          }
        
          if(features[16] <= 98.5) {
            return 0.8;
          }
        
          return 0.0;
        }
        
        if(features[24] <= 0.6396103799343109) {
          if(features[76] <= 0.003921704366803169) {
            return 1.0;
          }
        
          // features[76] is above about 0.0039 here. A features[20] at or below -68.5 returns 1.0.
          // Otherwise features[38] at about 0.2234 picks 0.10273972602739725 or 0.35.
          if(features[20] <= -68.5) {
            return 1.0;
          }
        
          if(features[38] <= 0.22335611283779144) {
            return 0.10273972602739725;
          }
        
          return 0.35;
        }
        
        if(features[6] <= 0.5) {
          return 1.0;
        }
        
        return 0.0;
      }
      
      if(features[115] <= 0.5) {
        return 0.0;
      }
      
      return 1.0;
    }
    
    // features[38] is above about 0.4007 here, with features[71] above 1.0. A features[18] at or
    // below 3.5 is settled by features[51], features[76], features[32] and features[24]. A larger
    // features[18] is settled by features[46] and the tests after it.
    if(features[18] <= 3.5) {
      if(features[51] <= 1.5) {
        return 0.0;
      }
      
      if(features[76] <= 0.9104166626930237) {
        if(features[32] <= 0.660256415605545) {
          return 1.0;
        }
        
        if(features[24] <= 0.7307692319154739) {
          return 0.0;
        }
        
        return 1.0;
      }
      
      return 0.0;
    }
    
    // features[18] is above 3.5 here, and features[46] in (0.5, 1.5]. Each of the four checks that
    // follow can return 0.0. So 0.9245283018867925 needs features[34] above about 0.00016,
    // features[47] above -1177.0, features[20] above -0.5 and features[115] above 0.5.
    if(features[46] <= 1.5) {
      if(features[34] <= 0.00015780415560584515) {
        return 0.0;
      }
      
      if(features[47] <= -1177.0) {
        return 0.0;
      }
      
      if(features[20] <= -0.5) {
        return 0.0;
      }
      
      if(features[115] <= 0.5) {
        return 0.0;
      }
      
      return 0.9245283018867925;
    }
    
    // features[46] is above 1.5 here. A features[38] in (0.4007, 0.546] is settled by features[95]
    // alone.
    if(features[38] <= 0.5460006296634674) {
      if(features[95] <= 0.5) {
        return 1.0;
      }
      
      return 0.0;
    }
    
    // features[38] is above about 0.546 here. A features[22] at or below about 0.5833 is scored by
    // features[10] and features[88]. Above that cut, only features[34] at or below about 0.2005
    // together with features[16] at or below 49.5 returns 0.0; every other input returns 1.0.
    if(features[22] <= 0.5833333432674408) {
      if(features[10] <= 0.5) {
        if(features[88] <= 0.5) {
          return 0.0;
        }
        
        return 0.5;
      }
      
      return 1.0;
    }
    
    if(features[34] <= 0.20054454072669614) {
      if(features[16] <= 49.5) {
        return 0.0;
      }
      
      return 1.0;
    }
    
    return 1.0;
  }
}
