/*
 * Scores one feature vector with a fixed binary decision tree. calcTree walks nested threshold
 * tests on entries of the features array and returns the constant stored at the leaf it reaches;
 * every returned value lies between 0.0 and 1.0 inclusive. The method is static and reads nothing
 * but its argument, so calls share no state and may run in any order or concurrently. Each test is
 * inclusive, so a value equal to its threshold takes the first branch. NaN fails every <= test and
 * therefore always takes the else branch. A path can read any index up to 118, so the array must
 * be at least that long for the paths it takes.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Holds only the static calcTree method and declares no fields, so there is no instance state to
 * build, share or reset between callers.
 */
public class Tree24 {
  /**
   * Walks exactly one root-to-leaf path and returns that leaf's constant; the array is only read,
   * never written. A null array throws NullPointerException at the first read of features[46]. A
   * short array throws ArrayIndexOutOfBoundsException only when the taken path reads an index
   * beyond its end, so the same short array can succeed for some inputs and fail for others. A
   * path such as the one ending at 0.1450827653359299 makes eleven comparisons, while the 1.0 leaf
   * under features[65] needs only six.
   */
  public static double calcTree(double[] features) {
    // Root split, so every call reads features[46] first. A value of 0 takes this branch. Any
    // value above 0.5, such as 1, or NaN, goes to the else branch near the end of the method,
    // where features[46] is tested again at 2.5 and at 1.5.
    if (features[46] <= 0.5) {
      // Inclusive bound: features[59] = 0.7083333432674408 exactly still takes this branch, while
      // 0.71 takes the else branch, which starts with a features[38] test at
      // 0.0025850305100902915.
      if (features[59] <= 0.7083333432674408) {
        // In this branch features[71] is split once at 0.5. In the sibling branch for features[59]
        // > 0.708 it is split at 1.0 instead, so the two subtrees treat a value of 1 differently:
        // 1 goes right here but left there.
        if (features[71] <= 0.5) {
          // features[82] is compared here at 2444.0 and deeper at thresholds close to 10000, such
          // as 9911.0, 9952.0 and 9998.5, so one feature is cut into many bands along different
          // paths.
          if (features[82] <= 2444.0) {
            // features[34] = 0.0003 stays here because 0.0003 <= 0.000323; 0.0004 takes the else
            // branch, which tests features[47] at -1051.5.
            if (features[34] <= 0.00032323659979738295) {
              // Path so far: features[46] <= 0.5, features[59] <= 0.708, features[71] <= 0.5,
              // features[82] <= 2444.0 and features[34] <= 0.000323. A features[65] of -1 ends the
              // walk at the next line.
              if (features[65] <= -0.5) {
                // Reached after six comparisons, with no other feature read; every features[65]
                // value of -0.5 or below lands here.
                return 1.0;
              } else  // features[65] > -0.5
              {
                // The features[83] split divides this subtree into a side driven by features[54],
                // features[22] and features[47] and a side driven by features[53], features[14]
                // and features[78].
                if (features[83] <= 0.5) {
                  // features[54] of 0 leads into the features[22] and features[47] tests; any
                  // value above 0.5 goes to the features[18] and features[78] tests instead.
                  if (features[54] <= 0.5) {
                    // features[22] = 0.2 stays here; 0.23 exceeds 0.22500000149011612 and goes to
                    // the features[26] test at 0.1274.
                    if (features[22] <= 0.22500000149011612) {
                      // features[47] is compared against negative thresholds: -1200 stays here,
                      // -1000 goes to the features[14] test. A value of exactly -1101.5 also stays
                      // here because the bound is inclusive.
                      if (features[47] <= -1101.5) {
                        // Example: features[38] = 0.001 returns 0.145; 0.01 exceeds 0.00481 and
                        // returns 0.667.
                        if (features[38] <= 0.00481292768381536) {
                          // This leaf sits at the end of eleven comparisons: features[46], [59],
                          // [71], [82], [34], [65], [83], [54], [22], [47] and [38].
                          return 0.1450827653359299;
                        } else  // features[38] > 0.00481292768381536
                        {
                          return 0.6666666666666666;
                        }
                      } else  // features[47] > -1101.5
                      {
                        // With features[47] above -1101.5, features[14] alone picks the leaf: a
                        // value of 0 returns 0.056 and 1 returns 0.2857.
                        if (features[14] <= 0.5) {
                          return 0.05599425699928212;
                        } else  // features[14] > 0.5
                        {
                          return 0.2857142857142857;
                        }
                      }
                    } else  // features[22] > 0.22500000149011612
                    {
                      // Branch for features[22] > 0.225; features[26] is read next and then either
                      // features[24] or features[66] chooses the leaf.
                      if (features[26] <= 0.12743506580591202) {
                        // features[24] = 0.6 returns 0.0658; 0.62 exceeds 0.6190476417541504 and
                        // returns 1.0.
                        if (features[24] <= 0.6190476417541504) {
                          return 0.06578947368421052;
                        } else  // features[24] > 0.6190476417541504
                        {
                          return 1.0;
                        }
                      } else  // features[26] > 0.12743506580591202
                      {
                        // Here features[66] of 0 returns 0.0 and 1 returns 0.587, so this one test
                        // moves the result across most of the output range.
                        if (features[66] <= 0.5) {
                          return 0.0;
                        } else  // features[66] > 0.5
                        {
                          return 0.5874125874125874;
                        }
                      }
                    }
                  } else  // features[54] > 0.5
                  {
                    // Branch for features[54] > 0.5. features[18] of 5 or below returns 0.0 at
                    // once; only larger values reach the features[78] band test.
                    if (features[18] <= 5.0) {
                      return 0.0;
                    } else  // features[18] > 5.0
                    {
                      // features[78] is tested twice on this path, at 3.5 and 20.5, carving three
                      // bands: up to 3.5 and above 20.5 both return 0.0, while the middle band
                      // (3.5, 20.5] returns 0.975.
                      if (features[78] <= 3.5) {
                        return 0.0;
                      } else  // features[78] > 3.5
                      {
                        // Example: features[78] = 10 passes 10 > 3.5 and 10 <= 20.5 and returns
                        // 0.975; 21 fails this test and returns 0.0.
                        if (features[78] <= 20.5) {
                          return 0.975;
                        } else  // features[78] > 20.5
                        {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else  // features[83] > 0.5
                {
                  // Branch for features[83] > 0.5. features[53] of 1 goes to the features[14] and
                  // features[75] tests; 2 or more goes to the features[78] bands.
                  if (features[53] <= 1.5) {
                    // features[14] of 0 reads features[75]; 1 reads features[78] at 12.5 and 17.5.
                    if (features[14] <= 0.5) {
                      // features[75] of 0 returns 0.933; a higher value falls to a features[78]
                      // test at 10.5, where 10 returns 0.714 and 11 returns 0.442.
                      if (features[75] <= 0.5) {
                        return 0.9333333333333333;
                      } else  // features[75] > 0.5
                      {
                        if (features[78] <= 10.5) {
                          return 0.7142857142857143;
                        } else  // features[78] > 10.5
                        {
                          return 0.4418604651162791;
                        }
                      }
                    } else  // features[14] > 0.5
                    {
                      // features[78] is banded again here: 12 returns 1.0, 15 returns 0.0 and 18
                      // returns 1.0, because only the band (12.5, 17.5] returns 0.0.
                      if (features[78] <= 12.5) {
                        return 1.0;
                      } else  // features[78] > 12.5
                      {
                        if (features[78] <= 17.5) {
                          return 0.0;
                        } else  // features[78] > 17.5
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[53] > 1.5
                  {
                    // Nested features[78] tests form bands: up to 13.5 goes to features[75],
                    // (13.5, 15.5] returns 1.0 and above 15.5 returns 0.0. Example: 14 returns
                    // 1.0.
                    if (features[78] <= 15.5) {
                      if (features[78] <= 13.5) {
                        // With features[78] at most 13.5, features[75] of 2 returns 0.5 and 3
                        // returns 0.0.
                        if (features[75] <= 2.5) {
                          return 0.5;
                        } else  // features[75] > 2.5
                        {
                          return 0.0;
                        }
                      } else  // features[78] > 13.5
                      {
                        return 1.0;
                      }
                    } else  // features[78] > 15.5
                    {
                      return 0.0;
                    }
                  }
                }
              }
            } else  // features[34] > 0.00032323659979738295
            {
              // Branch for features[34] > 0.000323. features[47] at -1051.5 splits it; the sibling
              // subtree cuts the same feature at -1050.5, so a value such as -1051 goes right here
              // but left there.
              if (features[47] <= -1051.5) {
                // features[26] above 0.2219 skips straight to a single features[30] test at
                // 0.58125.
                if (features[26] <= 0.22197802364826202) {
                  // features[7] of 0 reads features[75]; a value above 0.5 reads features[14] and
                  // features[38].
                  if (features[7] <= 0.5) {
                    // features[75] of 2 or below reads features[34]; 3 or more reads features[55]
                    // at 0.4167.
                    if (features[75] <= 2.5) {
                      // features[34] is tested again inside its own branch. It is already known to
                      // exceed 0.000323, so this test picks the band (0.000323, 0.2886] over
                      // larger values. Example: 0.1 goes to the features[91] test, 0.3 returns
                      // 1.0.
                      if (features[34] <= 0.28861911594867706) {
                        // features[91] of 0 returns 0.25; 1 returns 0.875.
                        if (features[91] <= 0.5) {
                          return 0.25;
                        } else  // features[91] > 0.5
                        {
                          return 0.875;
                        }
                      } else  // features[34] > 0.28861911594867706
                      {
                        return 1.0;
                      }
                    } else  // features[75] > 2.5
                    {
                      // Branch for features[75] > 2.5. features[55] at 0.4167 decides whether
                      // features[16] or features[36] picks the leaf.
                      if (features[55] <= 0.4166666716337204) {
                        // features[16] = 98 returns 0.0; 99 returns 1.0.
                        if (features[16] <= 98.5) {
                          return 0.0;
                        } else  // features[16] > 98.5
                        {
                          return 1.0;
                        }
                      } else  // features[55] > 0.4166666716337204
                      {
                        // features[36] = 0.002 returns 0.933; 0.003 returns 0.4.
                        if (features[36] <= 0.002783645235467702) {
                          return 0.9333333333333333;
                        } else  // features[36] > 0.002783645235467702
                        {
                          return 0.4;
                        }
                      }
                    }
                  } else  // features[7] > 0.5
                  {
                    // Branch for features[7] > 0.5. A features[14] above 0.5 ends at 0.0 without
                    // reading anything more.
                    if (features[14] <= 0.5) {
                      // With features[14] at most 0.5, features[38] above 0.282 returns 0.0; below
                      // it features[24] at 0.333 chooses 1.0 or 0.8.
                      if (features[38] <= 0.2821093872189522) {
                        if (features[24] <= 0.3333333358168602) {
                          return 1.0;
                        } else  // features[24] > 0.3333333358168602
                        {
                          return 0.8;
                        }
                      } else  // features[38] > 0.2821093872189522
                      {
                        return 0.0;
                      }
                    } else  // features[14] > 0.5
                    {
                      return 0.0;
                    }
                  }
                } else  // features[26] > 0.22197802364826202
                {
                  // Only features[30] is read here: 0.5 returns 0.0 and 0.6 returns 1.0.
                  if (features[30] <= 0.581250011920929) {
                    return 0.0;
                  } else  // features[30] > 0.581250011920929
                  {
                    return 1.0;
                  }
                }
              } else  // features[47] > -1051.5
              {
                // Branch for features[47] > -1051.5. This whole subtree already has features[34] >
                // 0.000323, so the left side of this test covers the band (0.000323, 0.0923].
                if (features[34] <= 0.09230303019285202) {
                  // features[32] above 0.4365 returns 1.0 with no further test.
                  if (features[32] <= 0.4365079402923584) {
                    // features[59] is re-tested inside a region already capped at 0.708, giving
                    // the band (0.5833, 0.708], which returns 1.0.
                    if (features[59] <= 0.5833333432674408) {
                      // features[38] above 0.6128 returns 1.0; below it features[78] decides.
                      if (features[38] <= 0.6127850413322449) {
                        // features[78] of 2 or below returns 0.667; 3 returns 0.0654.
                        if (features[78] <= 2.0) {
                          return 0.6666666666666666;
                        } else  // features[78] > 2.0
                        {
                          return 0.06542056074766354;
                        }
                      } else  // features[38] > 0.6127850413322449
                      {
                        return 1.0;
                      }
                    } else  // features[59] > 0.5833333432674408
                    {
                      return 1.0;
                    }
                  } else  // features[32] > 0.4365079402923584
                  {
                    return 1.0;
                  }
                } else  // features[34] > 0.09230303019285202
                {
                  // Branch for features[34] > 0.0923. Any features[38] above 0.001187 returns 1.0;
                  // smaller values go to features[25] and features[78].
                  if (features[38] <= 0.001187142712296918) {
                    if (features[25] <= 0.5) {
                      // features[78] = 6 returns 1.0 because the bound is inclusive; 7 returns
                      // 0.0.
                      if (features[78] <= 6.0) {
                        return 1.0;
                      } else  // features[78] > 6.0
                      {
                        return 0.0;
                      }
                    } else  // features[25] > 0.5
                    {
                      return 0.0;
                    }
                  } else  // features[38] > 0.001187142712296918
                  {
                    return 1.0;
                  }
                }
              }
            }
          } else  // features[82] > 2444.0
          {
            // Branch for features[82] > 2444.0. The features[47] cut here is -1050.5, one unit
            // above the -1051.5 cut in the sibling subtree.
            if (features[47] <= -1050.5) {
              // features[38] up to 0.0773 reads features[26]; above it reads features[55] at
              // 0.225.
              if (features[38] <= 0.07729487866163254) {
                if (features[26] <= 0.2544117718935013) {
                  // Path: features[82] > 2444, features[47] <= -1050.5, features[38] <= 0.0773 and
                  // features[26] <= 0.254. features[32] at 0.277 now splits.
                  if (features[32] <= 0.27706553041934967) {
                    // features[78] of 11 goes to the features[34] tests; 12 goes to the
                    // features[26] test at 0.174.
                    if (features[78] <= 11.5) {
                      // The cut on features[34] here is 9.27e-05, so 0.0001 takes the else branch
                      // and features[24] at 0.0955 decides between 0.454 and 0.807.
                      if (features[34] <= 9.273313116864301e-05) {
                        // features[75] of 1 returns 0.6; 2 returns 0.889.
                        if (features[75] <= 1.5) {
                          return 0.6;
                        } else  // features[75] > 1.5
                        {
                          return 0.8888888888888888;
                        }
                      } else  // features[34] > 9.273313116864301e-05
                      {
                        if (features[24] <= 0.09545454755425453) {
                          return 0.4536082474226804;
                        } else  // features[24] > 0.09545454755425453
                        {
                          return 0.8070175438596491;
                        }
                      }
                    } else  // features[78] > 11.5
                    {
                      // features[26] is re-tested inside a band already capped at 0.254, so values
                      // in (0.174, 0.254] return 1.0.
                      if (features[26] <= 0.17424242943525314) {
                        // A very small cut on features[38] at 2.31e-07: a value of exactly 0
                        // returns 0.59375, while 0.001 returns 0.356.
                        if (features[38] <= 2.3098422730072343e-07) {
                          return 0.59375;
                        } else  // features[38] > 2.3098422730072343e-07
                        {
                          return 0.3558282208588957;
                        }
                      } else  // features[26] > 0.17424242943525314
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[32] > 0.27706553041934967
                  {
                    // Branch for features[32] > 0.277. features[34] above 0.211 and features[82]
                    // up to 9911 both return 1.0; only a large features[82] with small
                    // features[34] reaches the features[28] test.
                    if (features[34] <= 0.21100813383236527) {
                      if (features[82] <= 9911.0) {
                        return 1.0;
                      } else  // features[82] > 9911.0
                      {
                        // features[28] = 0.75 exactly returns 0.0 because the bound is inclusive;
                        // 0.8 returns 0.5.
                        if (features[28] <= 0.75) {
                          return 0.0;
                        } else  // features[28] > 0.75
                        {
                          return 0.5;
                        }
                      }
                    } else  // features[34] > 0.21100813383236527
                    {
                      return 1.0;
                    }
                  }
                } else  // features[26] > 0.2544117718935013
                {
                  // Branch for features[26] > 0.254. Any features[36] above 0.0276 returns 0.0;
                  // below it features[102], features[118] and features[89] act as gates in turn.
                  if (features[36] <= 0.027551695704460144) {
                    // features[102] and then features[118] each send a value above 0.5 straight to
                    // 0.0, so the two high leaves below need both of them at most 0.5.
                    if (features[102] <= 0.5) {
                      if (features[118] <= 0.5) {
                        // features[89] of 0 returns 0.977; 1 returns 0.75.
                        if (features[89] <= 0.5) {
                          return 0.9772727272727273;
                        } else  // features[89] > 0.5
                        {
                          return 0.75;
                        }
                      } else  // features[118] > 0.5
                      {
                        return 0.0;
                      }
                    } else  // features[102] > 0.5
                    {
                      return 0.0;
                    }
                  } else  // features[36] > 0.027551695704460144
                  {
                    return 0.0;
                  }
                }
              } else  // features[38] > 0.07729487866163254
              {
                // Branch for features[38] > 0.0773. features[55] of 0.225 or less returns 0.0
                // immediately.
                if (features[55] <= 0.22500000149011612) {
                  return 0.0;
                } else  // features[55] > 0.22500000149011612
                {
                  // features[36] above 0.2114 returns 0.0; below it the result depends on bands of
                  // features[34].
                  if (features[36] <= 0.2114057964645326) {
                    // features[34] is tested at 0.2525 and then at 0.05897, forming three bands.
                    // Example: 0.03 returns 1.0, 0.1 goes to features[78] and 0.3 goes to
                    // features[89].
                    if (features[34] <= 0.2525470033288002) {
                      if (features[34] <= 0.05897269770503044) {
                        return 1.0;
                      } else  // features[34] > 0.05897269770503044
                      {
                        // features[78] of 10 returns 1.0; 11 returns 0.286.
                        if (features[78] <= 10.5) {
                          return 1.0;
                        } else  // features[78] > 10.5
                        {
                          return 0.2857142857142857;
                        }
                      }
                    } else  // features[34] > 0.2525470033288002
                    {
                      // features[89] of 0 returns 1.0; with 1, features[63] picks the leaf.
                      if (features[89] <= 0.5) {
                        return 1.0;
                      } else  // features[89] > 0.5
                      {
                        // features[63] of 1 returns 0.0; 2 returns 1.0.
                        if (features[63] <= 1.5) {
                          return 0.0;
                        } else  // features[63] > 1.5
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[36] > 0.2114057964645326
                  {
                    return 0.0;
                  }
                }
              }
            } else  // features[47] > -1050.5
            {
              // Branch for features[47] > -1050.5 under features[82] > 2444. features[38] at
              // 0.4966 splits this subtree in two.
              if (features[38] <= 0.49663788080215454) {
                // features[18] of 101 stays here; 102 goes to the features[34] tests at 0.0458.
                if (features[18] <= 101.5) {
                  // features[78] of 3 or less consults features[82] at 9952; 4 or more consults
                  // features[24] and features[49].
                  if (features[78] <= 3.5) {
                    // Since features[82] already exceeds 2444 on this path, this test splits it
                    // into the bands (2444, 9952] and above 9952.
                    if (features[82] <= 9952.0) {
                      // features[89] of 0 returns 0.0; with 1, features[34] up to 0.088 returns
                      // 1.0.
                      if (features[89] <= 0.5) {
                        return 0.0;
                      } else  // features[89] > 0.5
                      {
                        if (features[34] <= 0.0879728551954031) {
                          return 1.0;
                        } else  // features[34] > 0.0879728551954031
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[82] > 9952.0
                    {
                      // Only features[27] and features[41] both above 0.5 reach the 0.859 leaf;
                      // every other combination here returns 0.0.
                      if (features[27] <= 0.5) {
                        return 0.0;
                      } else  // features[27] > 0.5
                      {
                        if (features[41] <= 0.5) {
                          return 0.0;
                        } else  // features[41] > 0.5
                        {
                          return 0.8589743589743589;
                        }
                      }
                    }
                  } else  // features[78] > 3.5
                  {
                    // features[24] = 0.05 stays here; 0.06 goes to the features[36] tests.
                    if (features[24] <= 0.05902777798473835) {
                      // features[49] is cut at 1.25 and again at 4.5: 1 goes to features[34], 3
                      // returns 0.933 and 5 returns 0.0.
                      if (features[49] <= 1.25) {
                        // Trace: features[46]=0, [59]=0.5, [71]=0, [82]=5000, [47]=-1000,
                        // [38]=0.1, [18]=50, [78]=5, [24]=0.03, [49]=1 and [34]=0.1 reach this
                        // test and return 0.2267; a features[34] of 0.3 would return 0.4928
                        // instead.
                        if (features[34] <= 0.27205339074134827) {
                          return 0.22673031026252982;
                        } else  // features[34] > 0.27205339074134827
                        {
                          return 0.4927536231884058;
                        }
                      } else  // features[49] > 1.25
                      {
                        if (features[49] <= 4.5) {
                          return 0.9333333333333333;
                        } else  // features[49] > 4.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[24] > 0.05902777798473835
                    {
                      // features[24] is re-tested inside a branch already above 0.059, so values
                      // in (0.059, 0.0801] with small features[36] return 1.0.
                      if (features[36] <= 0.0014640497975051403) {
                        // features[24] = 0.07 returns 1.0; 0.09 returns 0.401.
                        if (features[24] <= 0.08012820780277252) {
                          return 1.0;
                        } else  // features[24] > 0.08012820780277252
                        {
                          return 0.4008810572687225;
                        }
                      } else  // features[36] > 0.0014640497975051403
                      {
                        // features[34] of exactly 0 returns 0.0 here, while 0.001 returns 1.0.
                        if (features[34] <= 0.00036420983087737113) {
                          return 0.0;
                        } else  // features[34] > 0.00036420983087737113
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else  // features[18] > 101.5
                {
                  // Branch for features[18] > 101.5. A small features[34] (up to 0.0458) is
                  // handled by a features[18] test at 102.5; larger values by bands of
                  // features[34].
                  if (features[34] <= 0.04576348327100277) {
                    // Together with the enclosing test this isolates features[18] in (101.5,
                    // 102.5]: 102 takes this branch, 103 the else branch.
                    if (features[18] <= 102.5) {
                      // features[30] above 0.4167 returns 1.0; below it features[34] at 0.00537
                      // picks 0.0288 or 0.2.
                      if (features[30] <= 0.4166666716337204) {
                        if (features[34] <= 0.005369517486542463) {
                          return 0.028846153846153848;
                        } else  // features[34] > 0.005369517486542463
                        {
                          return 0.2;
                        }
                      } else  // features[30] > 0.4166666716337204
                      {
                        return 1.0;
                      }
                    } else  // features[18] > 102.5
                    {
                      // features[38] is banded: up to 3.15e-05 returns 0.583, (3.15e-05, 0.034]
                      // returns 0.0 and above 0.034 returns 1.0. Example: 0.01 returns 0.0.
                      if (features[38] <= 0.03405025019310415) {
                        if (features[38] <= 3.1546565310236474e-05) {
                          return 0.5833333333333334;
                        } else  // features[38] > 3.1546565310236474e-05
                        {
                          return 0.0;
                        }
                      } else  // features[38] > 0.03405025019310415
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[34] > 0.04576348327100277
                  {
                    // features[34] already exceeds 0.0458 here; this test separates (0.0458,
                    // 0.1924] from larger values, which return 1.0.
                    if (features[34] <= 0.19242767244577408) {
                      // features[36] up to 0.00277 uses features[43]: 0 returns 0.667, 1 returns
                      // 0.0.
                      if (features[36] <= 0.0027662564534693956) {
                        if (features[43] <= 0.5) {
                          return 0.6666666666666666;
                        } else  // features[43] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[36] > 0.0027662564534693956
                      {
                        // A band within a band: features[34] in (0.0458, 0.0678] returns 1.0 and
                        // in (0.0678, 0.1924] returns 0.0, when features[36] exceeds 0.00277.
                        if (features[34] <= 0.06784977950155735) {
                          return 1.0;
                        } else  // features[34] > 0.06784977950155735
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[34] > 0.19242767244577408
                    {
                      return 1.0;
                    }
                  }
                }
              } else  // features[38] > 0.49663788080215454
              {
                // Branch for features[38] > 0.4966. features[26] at 0.0233 separates a side banded
                // on features[38] from a side decided by features[18] and features[26].
                if (features[26] <= 0.023268398828804493) {
                  // Two nested tests on features[38], at 0.801627 and 0.801589, isolate the thin
                  // band (0.801589, 0.801627], which returns 0.0. Values just below it go to
                  // features[78]; values just above it return 1.0.
                  if (features[38] <= 0.8016270697116852) {
                    if (features[38] <= 0.8015888333320618) {
                      // features[78] of 4 reads features[86]: 0 returns 0.0, 1 returns 0.939. 5 or
                      // more reads features[38] at 0.5258.
                      if (features[78] <= 4.5) {
                        if (features[86] <= 0.5) {
                          return 0.0;
                        } else  // features[86] > 0.5
                        {
                          return 0.9393939393939394;
                        }
                      } else  // features[78] > 4.5
                      {
                        // features[38] is re-tested inside (0.4966, 0.8016]: 0.5 returns 1.0 and
                        // 0.6 returns 0.5.
                        if (features[38] <= 0.5257968902587891) {
                          return 1.0;
                        } else  // features[38] > 0.5257968902587891
                        {
                          return 0.5;
                        }
                      }
                    } else  // features[38] > 0.8015888333320618
                    {
                      return 0.0;
                    }
                  } else  // features[38] > 0.8016270697116852
                  {
                    return 1.0;
                  }
                } else  // features[26] > 0.023268398828804493
                {
                  // features[18] of 100 returns 1.0; 101 goes to a features[26] test at 0.264,
                  // where 0.2 returns 0.0 and 0.3 returns 1.0.
                  if (features[18] <= 100.0) {
                    return 1.0;
                  } else  // features[18] > 100.0
                  {
                    if (features[26] <= 0.2638888955116272) {
                      return 0.0;
                    } else  // features[26] > 0.2638888955116272
                    {
                      return 1.0;
                    }
                  }
                }
              }
            }
          }
        } else  // features[71] > 0.5
        {
          // Branch for features[71] > 0.5 under features[59] <= 0.708. features[55] at 0.45 splits
          // it into two large subtrees.
          if (features[55] <= 0.45000000298023224) {
            // features[47] = -1141 exactly stays here; -1140 goes to the features[34] test at
            // 0.425.
            if (features[47] <= -1141.0) {
              // features[18] of 100 stays here; 101 goes to the features[36] test at 0.000127.
              if (features[18] <= 100.5) {
                // features[16] = 98 stays here; 99 goes to the features[34] test at 0.00305.
                if (features[16] <= 98.5) {
                  // features[82] up to 9998.5 consults features[8]; above it, features[20],
                  // features[32] and features[21] decide.
                  if (features[82] <= 9998.5) {
                    if (features[8] <= 0.5) {
                      // features[47] is re-tested inside a region already at most -1141: -1160
                      // returns 1.0 and -1145 goes to features[93].
                      if (features[47] <= -1153.5) {
                        return 1.0;
                      } else  // features[47] > -1153.5
                      {
                        if (features[93] <= 0.5) {
                          // features[93] of 0 returns 0.0926; 1 returns 0.667.
                          return 0.09259259259259259;
                        } else  // features[93] > 0.5
                        {
                          return 0.6666666666666666;
                        }
                      }
                    } else  // features[8] > 0.5
                    {
                      // features[39] of 0 uses features[20] at 33; 1 uses features[89].
                      if (features[39] <= 0.5) {
                        // features[20] = 33 returns 0.0 because the bound is inclusive; 34 returns
                        // 0.615.
                        if (features[20] <= 33.0) {
                          return 0.0;
                        } else  // features[20] > 33.0
                        {
                          return 0.6153846153846154;
                        }
                      } else  // features[39] > 0.5
                      {
                        // features[89] of 0 returns 0.816; 1 returns 0.390.
                        if (features[89] <= 0.5) {
                          return 0.8157894736842105;
                        } else  // features[89] > 0.5
                        {
                          return 0.3902439024390244;
                        }
                      }
                    }
                  } else  // features[82] > 9998.5
                  {
                    // features[20] of -140 or below returns 0.0 at once.
                    if (features[20] <= -140.0) {
                      return 0.0;
                    } else  // features[20] > -140.0
                    {
                      // features[32] up to 0.237 returns 1.0; above it the result is 1.0 when
                      // features[21] exceeds 0.5 and 0.0 otherwise.
                      if (features[32] <= 0.2370588332414627) {
                        return 1.0;
                      } else  // features[32] > 0.2370588332414627
                      {
                        if (features[21] <= 0.5) {
                          return 0.0;
                        } else  // features[21] > 0.5
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else  // features[16] > 98.5
                {
                  // Branch for features[16] > 98.5. features[34] at 0.00305 splits this into a
                  // side led by features[20] and a side led by features[24].
                  if (features[34] <= 0.003054782748222351) {
                    // features[20] = 45 stays here; 46 goes to the features[47] test at -1227.
                    if (features[20] <= 45.0) {
                      // features[34] is re-tested inside (.., 0.00305]: up to 0.000145 uses
                      // features[20] at -27, above it uses features[55].
                      if (features[34] <= 0.00014540322445100173) {
                        // features[20] is already at most 45 here, so this splits it into (-inf,
                        // -27], which returns 0.0, and (-27, 45], which returns 0.9565.
                        if (features[20] <= -27.0) {
                          return 0.0;
                        } else  // features[20] > -27.0
                        {
                          return 0.9565217391304348;
                        }
                      } else  // features[34] > 0.00014540322445100173
                      {
                        // features[55] is already at most 0.45 on this path: up to 0.225 returns
                        // 0.778, (0.225, 0.45] returns 0.0444.
                        if (features[55] <= 0.22500000149011612) {
                          return 0.7777777777777778;
                        } else  // features[55] > 0.22500000149011612
                        {
                          return 0.044444444444444446;
                        }
                      }
                    } else  // features[20] > 45.0
                    {
                      // features[47] is already at most -1141: -1227 or below returns 1.0, while
                      // (-1227, -1141] goes to features[26] at 0.335.
                      if (features[47] <= -1227.0) {
                        return 1.0;
                      } else  // features[47] > -1227.0
                      {
                        if (features[26] <= 0.3348214328289032) {
                          return 0.014084507042253521;
                        } else  // features[26] > 0.3348214328289032
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[34] > 0.003054782748222351
                  {
                    // features[24] above 0.4625 returns 0.0 directly.
                    if (features[24] <= 0.4625000059604645) {
                      // features[32] up to 0.0976 returns 1.0; above it features[36] at 0.000707
                      // chooses 0.333 or 0.9.
                      if (features[32] <= 0.09761904925107956) {
                        return 1.0;
                      } else  // features[32] > 0.09761904925107956
                      {
                        if (features[36] <= 0.0007071464497130364) {
                          return 0.3333333333333333;
                        } else  // features[36] > 0.0007071464497130364
                        {
                          return 0.9;
                        }
                      }
                    } else  // features[24] > 0.4625000059604645
                    {
                      return 0.0;
                    }
                  }
                }
              } else  // features[18] > 100.5
              {
                // Branch for features[18] > 100.5 under features[47] <= -1141. features[36] at
                // 0.000127 divides it.
                if (features[36] <= 0.00012744893319904804) {
                  // features[44] and then features[110] select groups of leaves that depend mostly
                  // on features[78] and features[8].
                  if (features[44] <= 0.5) {
                    if (features[110] <= 0.5) {
                      // Nested features[78] tests give bands: up to 17.5 returns 0.456, (17.5,
                      // 23.5] returns 0.954 and above 23.5 depends on features[24]. Example: 20
                      // returns 0.9545.
                      if (features[78] <= 23.5) {
                        if (features[78] <= 17.5) {
                          return 0.45652173913043476;
                        } else  // features[78] > 17.5
                        {
                          return 0.9545454545454546;
                        }
                      } else  // features[78] > 23.5
                      {
                        // features[24] = 0.2 returns 0.0; 0.3 returns 1.0.
                        if (features[24] <= 0.27764705568552017) {
                          return 0.0;
                        } else  // features[24] > 0.27764705568552017
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[110] > 0.5
                    {
                      // features[8] of 0 uses features[75] at 2.5; 1 uses features[30] at 0.648.
                      if (features[8] <= 0.5) {
                        if (features[75] <= 2.5) {
                          return 0.2;
                        } else  // features[75] > 2.5
                        {
                          return 1.0;
                        }
                      } else  // features[8] > 0.5
                      {
                        if (features[30] <= 0.6483375877141953) {
                          return 0.038461538461538464;
                        } else  // features[30] > 0.6483375877141953
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[44] > 0.5
                  {
                    // features[36] is re-tested inside (.., 0.000127]: the thin band (0.000121,
                    // 0.000127] returns 0.0 at once.
                    if (features[36] <= 0.00012111012620152906) {
                      // features[78] bands: up to 19.5 uses features[20] at 79, (19.5, 23.5]
                      // returns 0.0 and above 23.5 returns 0.9286. Example: 22 returns 0.0.
                      if (features[78] <= 19.5) {
                        // features[20] = 79 returns 0.984; 80 returns 0.679.
                        if (features[20] <= 79.0) {
                          return 0.984375;
                        } else  // features[20] > 79.0
                        {
                          return 0.6785714285714286;
                        }
                      } else  // features[78] > 19.5
                      {
                        if (features[78] <= 23.5) {
                          return 0.0;
                        } else  // features[78] > 23.5
                        {
                          return 0.9285714285714286;
                        }
                      }
                    } else  // features[36] > 0.00012111012620152906
                    {
                      return 0.0;
                    }
                  }
                } else  // features[36] > 0.00012744893319904804
                {
                  // Branch for features[36] > 0.000127. features[20] up to -15.5 is settled by
                  // features[32] alone: 0.3 returns 0.0, 0.31 returns 1.0.
                  if (features[20] <= -15.5) {
                    if (features[32] <= 0.3065015524625778) {
                      return 0.0;
                    } else  // features[32] > 0.3065015524625778
                    {
                      return 1.0;
                    }
                  } else  // features[20] > -15.5
                  {
                    // features[78] of 12 goes to features[24]; 13 goes to features[8]. Each side
                    // then reads one more feature to pick the leaf.
                    if (features[78] <= 12.5) {
                      // features[24] up to 0.1056 reads features[38] at 0.0078; above it reads
                      // features[8], where 0 returns 0.0 and 1 returns 0.9.
                      if (features[24] <= 0.10555555671453476) {
                        if (features[38] <= 0.007786680362187326) {
                          return 0.2564102564102564;
                        } else  // features[38] > 0.007786680362187326
                        {
                          return 1.0;
                        }
                      } else  // features[24] > 0.10555555671453476
                      {
                        if (features[8] <= 0.5) {
                          return 0.0;
                        } else  // features[8] > 0.5
                        {
                          return 0.9;
                        }
                      }
                    } else  // features[78] > 12.5
                    {
                      // features[8] of 0 uses features[34] at 0.0158; 1 uses features[53] at 1.5,
                      // whose leaves 0.735 and 0.9375 are both high.
                      if (features[8] <= 0.5) {
                        if (features[34] <= 0.015789081109687686) {
                          return 0.07142857142857142;
                        } else  // features[34] > 0.015789081109687686
                        {
                          return 0.9444444444444444;
                        }
                      } else  // features[8] > 0.5
                      {
                        if (features[53] <= 1.5) {
                          return 0.7350427350427351;
                        } else  // features[53] > 1.5
                        {
                          return 0.9375;
                        }
                      }
                    }
                  }
                }
              }
            } else  // features[47] > -1141.0
            {
              // Branch for features[47] > -1141 with features[55] <= 0.45. features[34] at 0.425
              // splits a large left side from a smaller right side.
              if (features[34] <= 0.42506903409957886) {
                // features[22] at 0.464 separates a subtree led by features[38] from one led by
                // features[82].
                if (features[22] <= 0.4642857164144516) {
                  // features[38] up to 0.0585 leads to features[78] at 9.5; larger values lead to
                  // features[32] at 0.369.
                  if (features[38] <= 0.058543864637613297) {
                    // features[78] = 9 goes to features[18] at 53; 10 goes to features[45].
                    if (features[78] <= 9.5) {
                      if (features[18] <= 53.0) {
                        // Trace: features[46]=0, [59]=0.5, [71]=1, [55]=0.3, [47]=-1000, [34]=0.1,
                        // [22]=0.3, [38]=0.01, [78]=5 and [18]=60 skip this test and reach
                        // features[26]; [26]=0.2 then returns 0.3039.
                        if (features[30] <= 0.1339285746216774) {
                          return 0.5050505050505051;
                        } else  // features[30] > 0.1339285746216774
                        {
                          return 0.9090909090909091;
                        }
                      } else  // features[18] > 53.0
                      {
                        if (features[26] <= 0.3062500059604645) {
                          return 0.30385852090032156;
                        } else  // features[26] > 0.3062500059604645
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[78] > 9.5
                    {
                      // On this side features[45] of 0 uses features[20] at 138 and 1 uses
                      // features[30] at 0.426; all four leaves lie between 0.15 and 0.55.
                      if (features[45] <= 0.5) {
                        if (features[20] <= 138.0) {
                          return 0.17647058823529413;
                        } else  // features[20] > 138.0
                        {
                          return 0.5412844036697247;
                        }
                      } else  // features[45] > 0.5
                      {
                        if (features[30] <= 0.4258241802453995) {
                          return 0.15912897822445563;
                        } else  // features[30] > 0.4258241802453995
                        {
                          return 0.3621621621621622;
                        }
                      }
                    }
                  } else  // features[38] > 0.058543864637613297
                  {
                    // Branch for features[38] > 0.0585: features[32] at 0.369 first, then
                    // features[78] or features[34].
                    if (features[32] <= 0.3690476268529892) {
                      // features[78] of 5 reads features[34] at 0.265; 6 reads features[20] at
                      // 36.5.
                      if (features[78] <= 5.5) {
                        if (features[34] <= 0.2647828608751297) {
                          return 0.8333333333333334;
                        } else  // features[34] > 0.2647828608751297
                        {
                          return 0.42857142857142855;
                        }
                      } else  // features[78] > 5.5
                      {
                        if (features[20] <= 36.5) {
                          return 0.6410256410256411;
                        } else  // features[20] > 36.5
                        {
                          return 0.3484848484848485;
                        }
                      }
                    } else  // features[32] > 0.3690476268529892
                    {
                      // features[34] is already at most 0.425 on this path, so above 0.4016 means
                      // the band (0.4016, 0.425], which returns 0.0.
                      if (features[34] <= 0.4016358107328415) {
                        // features[101] of 0 returns 0.962; 1 returns 0.0.
                        if (features[101] <= 0.5) {
                          return 0.9615384615384616;
                        } else  // features[101] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[34] > 0.4016358107328415
                      {
                        return 0.0;
                      }
                    }
                  }
                } else  // features[22] > 0.4642857164144516
                {
                  // Branch for features[22] > 0.464. features[82] at 9998.5 splits; the left side
                  // reads features[24] at 0.78.
                  if (features[82] <= 9998.5) {
                    if (features[24] <= 0.7801932394504547) {
                      // features[36] above 0.00442 returns 1.0; below it features[32] at 0.15
                      // picks 0.594 or 0.184.
                      if (features[36] <= 0.004423455917276442) {
                        if (features[32] <= 0.1500420868396759) {
                          return 0.59375;
                        } else  // features[32] > 0.1500420868396759
                        {
                          return 0.1836734693877551;
                        }
                      } else  // features[36] > 0.004423455917276442
                      {
                        return 1.0;
                      }
                    } else  // features[24] > 0.7801932394504547
                    {
                      // features[97] of 0 picks by features[34] at 0.2085; 1 picks by features[36]
                      // at 0.000412.
                      if (features[97] <= 0.5) {
                        if (features[34] <= 0.2085081934928894) {
                          return 0.8715596330275229;
                        } else  // features[34] > 0.2085081934928894
                        {
                          return 0.5217391304347826;
                        }
                      } else  // features[97] > 0.5
                      {
                        if (features[36] <= 0.0004121543461224064) {
                          return 1.0;
                        } else  // features[36] > 0.0004121543461224064
                        {
                          return 0.05555555555555555;
                        }
                      }
                    }
                  } else  // features[82] > 9998.5
                  {
                    // features[26] up to 0.3397 reads features[34] and then features[26] or
                    // features[36]; above it reads features[78] and features[34].
                    if (features[26] <= 0.33974359929561615) {
                      if (features[34] <= 0.002861830173060298) {
                        // features[26] is re-tested at 0.144 inside (.., 0.3397]: 0.1 returns 0.0
                        // and 0.2 returns 0.846.
                        if (features[26] <= 0.14419934898614883) {
                          return 0.0;
                        } else  // features[26] > 0.14419934898614883
                        {
                          return 0.8461538461538461;
                        }
                      } else  // features[34] > 0.002861830173060298
                      {
                        if (features[36] <= 0.00030744347895961255) {
                          return 0.48484848484848486;
                        } else  // features[36] > 0.00030744347895961255
                        {
                          return 0.21951219512195122;
                        }
                      }
                    } else  // features[26] > 0.33974359929561615
                    {
                      // features[78] of 4 returns 1.0; 5 or more returns 0.0 unless features[34]
                      // exceeds 0.298.
                      if (features[78] <= 4.5) {
                        return 1.0;
                      } else  // features[78] > 4.5
                      {
                        if (features[34] <= 0.2982639670372009) {
                          return 0.0;
                        } else  // features[34] > 0.2982639670372009
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              } else  // features[34] > 0.42506903409957886
              {
                // Branch for features[34] > 0.425. features[78] of 2 or below is settled by
                // features[25]; larger values pass gates on features[108], features[10] and
                // features[96].
                if (features[78] <= 2.5) {
                  if (features[25] <= 0.5) {
                    return 0.0;
                  } else  // features[25] > 0.5
                  {
                    return 1.0;
                  }
                } else  // features[78] > 2.5
                {
                  // features[108], features[10] and features[96] each return 0.0 when above 0.5,
                  // so the two high leaves need all three at most 0.5.
                  if (features[108] <= 0.5) {
                    if (features[10] <= 0.5) {
                      if (features[96] <= 0.5) {
                        // features[93] of 0 gives 0.971 and 1 gives 0.786.
                        if (features[93] <= 0.5) {
                          return 0.9710144927536232;
                        } else  // features[93] > 0.5
                        {
                          return 0.7857142857142857;
                        }
                      } else  // features[96] > 0.5
                      {
                        return 0.0;
                      }
                    } else  // features[10] > 0.5
                    {
                      return 0.0;
                    }
                  } else  // features[108] > 0.5
                  {
                    return 0.0;
                  }
                }
              }
            }
          } else  // features[55] > 0.45000000298023224
          {
            // Branch for features[55] > 0.45 under features[71] > 0.5. features[34] at 0.3486
            // splits off a smaller right side led by features[70].
            if (features[34] <= 0.34861356019973755) {
              // features[20] of -1 stays here and 0 goes to the features[20] test at 30.5, so
              // together the two tests form the bands (-inf, -0.5], (-0.5, 30.5] and above 30.5.
              if (features[20] <= -0.5) {
                if (features[26] <= 0.331501841545105) {
                  // features[53] of 9 or more returns 1.0 immediately.
                  if (features[53] <= 8.5) {
                    // features[89] of 0 reads features[42]; 1 reads features[110].
                    if (features[89] <= 0.5) {
                      if (features[42] <= 0.5) {
                        // features[55] is re-tested inside (0.45, ..]: 0.5 returns 0.0294 and 0.6
                        // returns 1.0.
                        if (features[55] <= 0.5833333432674408) {
                          return 0.029411764705882353;
                        } else  // features[55] > 0.5833333432674408
                        {
                          return 1.0;
                        }
                      } else  // features[42] > 0.5
                      {
                        // features[45] of 0 returns 1.0; 1 returns 0.0.
                        if (features[45] <= 0.5) {
                          return 1.0;
                        } else  // features[45] > 0.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[89] > 0.5
                    {
                      // features[110] of 0 uses features[75]; 1 uses features[20], already at most
                      // -0.5 here, so the band (-6, -0.5] returns 0.667.
                      if (features[110] <= 0.5) {
                        if (features[75] <= 1.5) {
                          return 0.3333333333333333;
                        } else  // features[75] > 1.5
                        {
                          return 1.0;
                        }
                      } else  // features[110] > 0.5
                      {
                        if (features[20] <= -6.0) {
                          return 0.0;
                        } else  // features[20] > -6.0
                        {
                          return 0.6666666666666666;
                        }
                      }
                    }
                  } else  // features[53] > 8.5
                  {
                    return 1.0;
                  }
                } else  // features[26] > 0.331501841545105
                {
                  // features[26] above 0.3315 is settled by features[112] alone: 0 returns 1.0, 1
                  // returns 0.0.
                  if (features[112] <= 0.5) {
                    return 1.0;
                  } else  // features[112] > 0.5
                  {
                    return 0.0;
                  }
                }
              } else  // features[20] > -0.5
              {
                // features[20] in (-0.5, 30.5] stays here; 31 goes to the features[82] test at
                // 9990.5.
                if (features[20] <= 30.5) {
                  // features[92] of 0 uses features[51] and then features[30] or features[67]; 1
                  // uses features[38] at 0.0199.
                  if (features[92] <= 0.5) {
                    // features[51] of 1 goes to features[30]; 2 goes to features[67].
                    if (features[51] <= 1.5) {
                      if (features[30] <= 0.40833333134651184) {
                        // features[112] of 1 drops the value from 0.786 to 0.1.
                        if (features[112] <= 0.5) {
                          return 0.7859424920127795;
                        } else  // features[112] > 0.5
                        {
                          return 0.1;
                        }
                      } else  // features[30] > 0.40833333134651184
                      {
                        // features[34] = 0.04 returns 0.509; 0.05 returns 0.889.
                        if (features[34] <= 0.04546240530908108) {
                          return 0.5094339622641509;
                        } else  // features[34] > 0.04546240530908108
                        {
                          return 0.8888888888888888;
                        }
                      }
                    } else  // features[51] > 1.5
                    {
                      // features[67] of 2 uses features[103]; 3 uses features[34] at 0.00062.
                      if (features[67] <= 2.5) {
                        if (features[103] <= 0.5) {
                          return 0.8595825426944972;
                        } else  // features[103] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[67] > 2.5
                      {
                        if (features[34] <= 0.0006226858531590551) {
                          return 0.0;
                        } else  // features[34] > 0.0006226858531590551
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[92] > 0.5
                  {
                    // features[38] above 0.0199 returns 1.0; below it, features[67] above 1.5 also
                    // returns 1.0.
                    if (features[38] <= 0.019924760097637773) {
                      if (features[67] <= 1.5) {
                        // features[20] lies in (-0.5, 30.5] here: 18 returns 0.16 and 19 returns
                        // 0.8.
                        if (features[20] <= 18.5) {
                          return 0.16;
                        } else  // features[20] > 18.5
                        {
                          return 0.8;
                        }
                      } else  // features[67] > 1.5
                      {
                        return 1.0;
                      }
                    } else  // features[38] > 0.019924760097637773
                    {
                      return 1.0;
                    }
                  }
                } else  // features[20] > 30.5
                {
                  // Branch for features[20] > 30.5. features[82] at 9990.5 splits into a side led
                  // by features[91] and a side led by features[78].
                  if (features[82] <= 9990.5) {
                    if (features[91] <= 0.5) {
                      // features[24] = 0.3 uses features[93]; 0.4 uses features[47] at -1151.5.
                      if (features[24] <= 0.3867521435022354) {
                        // Trace: features[46]=0, [59]=0.5, [71]=1, [55]=0.6, [34]=0.1, [20]=50,
                        // [82]=5000, [91]=0, [24]=0.3 and [93]=0 return 0.4428; [93]=1 would
                        // return 0.656.
                        if (features[93] <= 0.5) {
                          return 0.44283646888567296;
                        } else  // features[93] > 0.5
                        {
                          return 0.656084656084656;
                        }
                      } else  // features[24] > 0.3867521435022354
                      {
                        // features[47] = -1160 returns 0.846; -1150 returns 0.571.
                        if (features[47] <= -1151.5) {
                          return 0.8461538461538461;
                        } else  // features[47] > -1151.5
                        {
                          return 0.5714285714285714;
                        }
                      }
                    } else  // features[91] > 0.5
                    {
                      // features[36] above 0.00315 is decided by features[51] at 3.0: 3 returns
                      // 0.0 and 4 returns 1.0.
                      if (features[36] <= 0.00315479445271194) {
                        // features[30] = 0.09 returns 0.723; 0.1 returns 0.959.
                        if (features[30] <= 0.09545454755425453) {
                          return 0.7230769230769231;
                        } else  // features[30] > 0.09545454755425453
                        {
                          return 0.958904109589041;
                        }
                      } else  // features[36] > 0.00315479445271194
                      {
                        if (features[51] <= 3.0) {
                          return 0.0;
                        } else  // features[51] > 3.0
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[82] > 9990.5
                  {
                    // Branch for features[82] > 9990.5. features[78] at 7.5 is read first.
                    if (features[78] <= 7.5) {
                      if (features[24] <= 0.24285715073347092) {
                        // features[82] is re-tested inside (9990.5, ..]: the band (9990.5, 9995.5]
                        // returns 0.8 and above 9995.5 returns 0.173. Example: 9993 returns 0.8.
                        if (features[82] <= 9995.5) {
                          return 0.8;
                        } else  // features[82] > 9995.5
                        {
                          return 0.17307692307692307;
                        }
                      } else  // features[24] > 0.24285715073347092
                      {
                        // features[111] of 0 returns 0.929; 1 returns 0.333.
                        if (features[111] <= 0.5) {
                          return 0.9285714285714286;
                        } else  // features[111] > 0.5
                        {
                          return 0.3333333333333333;
                        }
                      }
                    } else  // features[78] > 7.5
                    {
                      // features[47] = -1180 uses features[22] at 0.45; -1170 uses features[63] at
                      // 10.5.
                      if (features[47] <= -1172.5) {
                        if (features[22] <= 0.45000000298023224) {
                          return 0.05263157894736842;
                        } else  // features[22] > 0.45000000298023224
                        {
                          return 1.0;
                        }
                      } else  // features[47] > -1172.5
                      {
                        // features[63] of 10 returns 0.797; 11 returns 0.0.
                        if (features[63] <= 10.5) {
                          return 0.7969639468690702;
                        } else  // features[63] > 10.5
                        {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              }
            } else  // features[34] > 0.34861356019973755
            {
              // Branch for features[34] > 0.3486. With features[70] of 0, features[6] must exceed
              // 0.5, or the result is 0.0.
              if (features[70] <= 0.5) {
                if (features[6] <= 0.5) {
                  return 0.0;
                } else  // features[6] > 0.5
                {
                  // features[34] is re-tested: (0.3486, 0.402] uses features[38] at 0.0689, above
                  // 0.402 uses features[97].
                  if (features[34] <= 0.4020046591758728) {
                    if (features[38] <= 0.06885112076997757) {
                      return 0.0;
                    } else  // features[38] > 0.06885112076997757
                    {
                      return 1.0;
                    }
                  } else  // features[34] > 0.4020046591758728
                  {
                    // features[97] of 0 returns 1.0; with 1, features[78] of 11 still returns 1.0
                    // and 12 returns 0.0.
                    if (features[97] <= 0.5) {
                      return 1.0;
                    } else  // features[97] > 0.5
                    {
                      if (features[78] <= 11.0) {
                        return 1.0;
                      } else  // features[78] > 11.0
                      {
                        return 0.0;
                      }
                    }
                  }
                }
              } else  // features[70] > 0.5
              {
                // features[78] above 23 returns 0.0 whatever else holds, and so does features[36]
                // above 0.686.
                if (features[78] <= 23.0) {
                  if (features[36] <= 0.6860684156417847) {
                    // features[47] of -1201.5 or below depends on features[30] at 0.402; above it
                    // depends on features[92] and then features[55] or features[36].
                    if (features[47] <= -1201.5) {
                      if (features[30] <= 0.4019607901573181) {
                        return 1.0;
                      } else  // features[30] > 0.4019607901573181
                      {
                        return 0.0;
                      }
                    } else  // features[47] > -1201.5
                    {
                      if (features[92] <= 0.5) {
                        // Trace: features[46]=0, [59]=0.5, [71]=1, [55]=0.6, [34]=0.5, [70]=1,
                        // [78]=10, [36]=0.1, [47]=-1000 and [92]=0 return 0.9947. features[55]
                        // already exceeds 0.45 here, so (0.45, 0.833] gives 0.9947 and above 0.833
                        // gives 0.833.
                        if (features[55] <= 0.8333333432674408) {
                          return 0.9947368421052631;
                        } else  // features[55] > 0.8333333432674408
                        {
                          return 0.8333333333333334;
                        }
                      } else  // features[92] > 0.5
                      {
                        // features[36] = 0.01 returns 0.0; 0.02 returns 1.0.
                        if (features[36] <= 0.010112379095517099) {
                          return 0.0;
                        } else  // features[36] > 0.010112379095517099
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[36] > 0.6860684156417847
                  {
                    return 0.0;
                  }
                } else  // features[78] > 23.0
                {
                  return 0.0;
                }
              }
            }
          }
        }
      } else  // features[59] > 0.7083333432674408
      {
        // Branch for features[59] > 0.708 under features[46] <= 0.5. features[38] at 0.002585
        // splits it; the left half holds more of the tree.
        if (features[38] <= 0.0025850305100902915) {
          // features[63] of 1 goes to features[34] at 0.00558; 2 or more goes to features[18] at
          // 5.5.
          if (features[63] <= 1.5) {
            // features[34] up to 0.00558 splits on features[71] at 1.0, so 1 stays here and 2 goes
            // to the features[38] test at 4.95e-06.
            if (features[34] <= 0.005576045019552112) {
              if (features[71] <= 1.0) {
                // features[82] up to 9964.5 reads features[78] first; above it reads features[34]
                // at 7.12e-05.
                if (features[82] <= 9964.5) {
                  // features[78] of 3 reads features[18] at 100; 4 reads features[34] at 0.000272.
                  if (features[78] <= 3.5) {
                    // features[18] of 100 goes to features[26] at 0.625; 101 goes to features[26]
                    // at 0.118.
                    if (features[18] <= 100.0) {
                      if (features[26] <= 0.625) {
                        // features[36] = 0.001 returns 0.573; 0.002 returns 0.0.
                        if (features[36] <= 0.0013647469459101558) {
                          return 0.573170731707317;
                        } else  // features[36] > 0.0013647469459101558
                        {
                          return 0.0;
                        }
                      } else  // features[26] > 0.625
                      {
                        return 0.0;
                      }
                    } else  // features[18] > 100.0
                    {
                      // Within this subtree features[75] matters only for small features[26];
                      // above 0.118, a features[39] of 1 drops the value to 0.0526.
                      if (features[26] <= 0.1180555559694767) {
                        if (features[75] <= 2.5) {
                          return 0.8609625668449198;
                        } else  // features[75] > 2.5
                        {
                          return 0.25;
                        }
                      } else  // features[26] > 0.1180555559694767
                      {
                        if (features[39] <= 0.5) {
                          return 1.0;
                        } else  // features[39] > 0.5
                        {
                          return 0.05263157894736842;
                        }
                      }
                    }
                  } else  // features[78] > 3.5
                  {
                    // features[34] at 0.000272 is read first, then features[78] or features[36].
                    // Example: features[34] = 0.0001 with features[78] = 5 goes to features[75] at
                    // 2.5.
                    if (features[34] <= 0.00027238707116339356) {
                      if (features[78] <= 5.5) {
                        // features[75] of 2 returns 0.240; 3 returns 0.857.
                        if (features[75] <= 2.5) {
                          return 0.2396593673965937;
                        } else  // features[75] > 2.5
                        {
                          return 0.8571428571428571;
                        }
                      } else  // features[78] > 5.5
                      {
                        // features[38] of exactly 0 returns 0.354; 0.0001 returns 0.614.
                        if (features[38] <= 2.7562427931115963e-05) {
                          return 0.35365853658536583;
                        } else  // features[38] > 2.7562427931115963e-05
                        {
                          return 0.6140350877192983;
                        }
                      }
                    } else  // features[34] > 0.00027238707116339356
                    {
                      // features[36] is banded: up to 0.000299 returns 0.846, (0.000299, 0.00463]
                      // returns 0.458 and above that features[78] at 9 decides.
                      if (features[36] <= 0.004626125330105424) {
                        if (features[36] <= 0.0002989596832776442) {
                          return 0.8461538461538461;
                        } else  // features[36] > 0.0002989596832776442
                        {
                          return 0.4580152671755725;
                        }
                      } else  // features[36] > 0.004626125330105424
                      {
                        // features[78] = 9 returns 0.967 because the bound is inclusive; 10
                        // returns 0.0.
                        if (features[78] <= 9.0) {
                          return 0.9666666666666667;
                        } else  // features[78] > 9.0
                        {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else  // features[82] > 9964.5
                {
                  // Branch for features[82] > 9964.5. features[34] of 7.12e-05 or less goes to
                  // features[18] at 53.
                  if (features[34] <= 7.122799797798507e-05) {
                    if (features[18] <= 53.0) {
                      // features[108] of 0 returns 1.0; with 1, features[18] of -2 or below
                      // returns 0.0 and above -2 returns 0.673.
                      if (features[108] <= 0.5) {
                        return 1.0;
                      } else  // features[108] > 0.5
                      {
                        if (features[18] <= -2.0) {
                          return 0.0;
                        } else  // features[18] > -2.0
                        {
                          return 0.6727272727272727;
                        }
                      }
                    } else  // features[18] > 53.0
                    {
                      // features[88] and features[117] each send a value above 0.5 to 0.0, so the
                      // 0.953 leaf needs both at most 0.5.
                      if (features[88] <= 0.5) {
                        if (features[117] <= 0.5) {
                          return 0.9534883720930233;
                        } else  // features[117] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[88] > 0.5
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[34] > 7.122799797798507e-05
                  {
                    // features[38] up to 7.83e-05 reads features[36] at 0.00012; above it reads
                    // features[72].
                    if (features[38] <= 7.833824929548427e-05) {
                      if (features[36] <= 0.00012045046605635434) {
                        // features[82] is already above 9964.5 here: (9964.5, 9990.5] returns 1.0
                        // and above returns 0.0833.
                        if (features[82] <= 9990.5) {
                          return 1.0;
                        } else  // features[82] > 9990.5
                        {
                          return 0.08333333333333333;
                        }
                      } else  // features[36] > 0.00012045046605635434
                      {
                        // features[18] of 0 or less returns 0.0; any positive value returns 0.839.
                        if (features[18] <= 0.0) {
                          return 0.0;
                        } else  // features[18] > 0.0
                        {
                          return 0.8387096774193549;
                        }
                      }
                    } else  // features[38] > 7.833824929548427e-05
                    {
                      // features[72] of 0 reads features[36] at 0.00665; 1 reads features[38] at
                      // 0.000144.
                      if (features[72] <= 0.5) {
                        if (features[36] <= 0.006645626155659556) {
                          return 0.8823529411764706;
                        } else  // features[36] > 0.006645626155659556
                        {
                          return 0.0;
                        }
                      } else  // features[72] > 0.5
                      {
                        // features[38] is re-tested inside (7.83e-05, 0.002585]: up to 0.000144
                        // returns 0.0, above returns 0.42.
                        if (features[38] <= 0.00014442706742556766) {
                          return 0.0;
                        } else  // features[38] > 0.00014442706742556766
                        {
                          return 0.42;
                        }
                      }
                    }
                  }
                }
              } else  // features[71] > 1.0
              {
                // Branch for features[71] > 1.0. features[38] at 4.95e-06 splits, and a value of
                // exactly 0 stays here.
                if (features[38] <= 4.949728008796228e-06) {
                  // features[20] of -14 is settled by features[78] at 8.5; -13 goes to
                  // features[26] at 0.118.
                  if (features[20] <= -13.5) {
                    // features[78] of 8 returns 0.0; 9 returns 1.0.
                    if (features[78] <= 8.5) {
                      return 0.0;
                    } else  // features[78] > 8.5
                    {
                      return 1.0;
                    }
                  } else  // features[20] > -13.5
                  {
                    if (features[26] <= 0.1180555559694767) {
                      // features[96] above 0.5 returns 0.0; otherwise features[78] of 8 returns
                      // 0.863 and 9 returns 0.7.
                      if (features[96] <= 0.5) {
                        if (features[78] <= 8.5) {
                          return 0.8632478632478633;
                        } else  // features[78] > 8.5
                        {
                          return 0.7;
                        }
                      } else  // features[96] > 0.5
                      {
                        return 0.0;
                      }
                    } else  // features[26] > 0.1180555559694767
                    {
                      // features[32] up to 0.861 returns 1.0; above it features[82] of 5000
                      // returns 1.0 and 5001 returns 0.0.
                      if (features[32] <= 0.8611111044883728) {
                        return 1.0;
                      } else  // features[32] > 0.8611111044883728
                      {
                        if (features[82] <= 5000.0) {
                          return 1.0;
                        } else  // features[82] > 5000.0
                        {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else  // features[38] > 4.949728008796228e-06
                {
                  // Branch for features[38] > 4.95e-06. features[26] at 0.160 splits into a side
                  // led by features[82] and a side led by features[111].
                  if (features[26] <= 0.16025641560554504) {
                    // features[82] up to 9989.5 reads features[34] and then features[16] or
                    // features[36]; above it reads features[78] and then features[32] or
                    // features[38].
                    if (features[82] <= 9989.5) {
                      if (features[34] <= 0.00024346791178686544) {
                        // features[16] = 47 returns 0.770; 48 returns 0.235.
                        if (features[16] <= 47.0) {
                          return 0.7704918032786885;
                        } else  // features[16] > 47.0
                        {
                          return 0.23529411764705882;
                        }
                      } else  // features[34] > 0.00024346791178686544
                      {
                        // features[36] = 0.0004 returns 0.1875; 0.0005 returns 0.511.
                        if (features[36] <= 0.00044893888116348535) {
                          return 0.1875;
                        } else  // features[36] > 0.00044893888116348535
                        {
                          return 0.5112359550561798;
                        }
                      }
                    } else  // features[82] > 9989.5
                    {
                      // features[78] of 5 reads features[32] at 0.583; 6 reads features[38] at
                      // 0.00088.
                      if (features[78] <= 5.5) {
                        if (features[32] <= 0.5833333432674408) {
                          return 0.9772727272727273;
                        } else  // features[32] > 0.5833333432674408
                        {
                          return 0.0;
                        }
                      } else  // features[78] > 5.5
                      {
                        if (features[38] <= 0.000881922896951437) {
                          return 0.6730769230769231;
                        } else  // features[38] > 0.000881922896951437
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[26] > 0.16025641560554504
                  {
                    // features[111] of 0 uses features[40]; 1 uses features[30] at 0.196 and then
                    // features[38] or features[34].
                    if (features[111] <= 0.5) {
                      // features[40] above 0.5 returns 0.0; otherwise features[22] chooses 0.773
                      // or 0.945.
                      if (features[40] <= 0.5) {
                        if (features[22] <= 0.5) {
                          return 0.7727272727272727;
                        } else  // features[22] > 0.5
                        {
                          return 0.9452054794520548;
                        }
                      } else  // features[40] > 0.5
                      {
                        return 0.0;
                      }
                    } else  // features[111] > 0.5
                    {
                      // On both sides of this features[30] test a small value of the next feature
                      // returns 1.0 and a larger one returns 0.0.
                      if (features[30] <= 0.1964285746216774) {
                        if (features[38] <= 4.886961505690124e-05) {
                          return 1.0;
                        } else  // features[38] > 4.886961505690124e-05
                        {
                          return 0.0;
                        }
                      } else  // features[30] > 0.1964285746216774
                      {
                        if (features[34] <= 0.003074540989473462) {
                          return 1.0;
                        } else  // features[34] > 0.003074540989473462
                        {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              }
            } else  // features[34] > 0.005576045019552112
            {
              // Branch for features[34] > 0.00558. Two nested tests, at 0.04683 and 0.04320,
              // isolate the band (0.04320, 0.04683], which returns 0.0.
              if (features[34] <= 0.04682672396302223) {
                if (features[34] <= 0.04319501481950283) {
                  // features[20] of 3 stays here; 4 goes to features[38] at 0.00247.
                  if (features[20] <= 3.5) {
                    // features[36] above 0.152 reads features[24]; below it reads features[20]
                    // again.
                    if (features[36] <= 0.15228074043989182) {
                      // features[20] lies in (.., 3.5] here: -6 consults features[82] at 4975, -5
                      // returns 1.0.
                      if (features[20] <= -5.5) {
                        if (features[82] <= 4975.0) {
                          return 0.0;
                        } else  // features[82] > 4975.0
                        {
                          return 1.0;
                        }
                      } else  // features[20] > -5.5
                      {
                        return 1.0;
                      }
                    } else  // features[36] > 0.15228074043989182
                    {
                      // With features[36] above 0.152, features[24] = 0.75 returns 0.0 because the
                      // bound is inclusive; 0.8 returns 1.0.
                      if (features[24] <= 0.75) {
                        return 0.0;
                      } else  // features[24] > 0.75
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[20] > 3.5
                  {
                    // features[38] is already at most 0.002585 here; above 0.00247 means the band
                    // (0.00247, 0.002585], which returns 0.0.
                    if (features[38] <= 0.002468506572768092) {
                      // features[95] above 0.5 returns 0.0.
                      if (features[95] <= 0.5) {
                        // features[20] already exceeds 3.5 here: 58 returns 0.641 and 59 returns
                        // 0.826.
                        if (features[20] <= 58.5) {
                          return 0.6413043478260869;
                        } else  // features[20] > 58.5
                        {
                          return 0.8258064516129032;
                        }
                      } else  // features[95] > 0.5
                      {
                        return 0.0;
                      }
                    } else  // features[38] > 0.002468506572768092
                    {
                      return 0.0;
                    }
                  }
                } else  // features[34] > 0.04319501481950283
                {
                  return 0.0;
                }
              } else  // features[34] > 0.04682672396302223
              {
                // Branch for features[34] > 0.04683. features[47] at -1152.5 splits.
                if (features[47] <= -1152.5) {
                  // features[34] above 0.5706 reads features[65]; below it reads features[25].
                  if (features[34] <= 0.5705618560314178) {
                    if (features[25] <= 0.5) {
                      // features[18] = 100 returns 0.0; 101 returns 1.0.
                      if (features[18] <= 100.0) {
                        return 0.0;
                      } else  // features[18] > 100.0
                      {
                        return 1.0;
                      }
                    } else  // features[25] > 0.5
                    {
                      // features[20] of 8 uses features[34] at 0.0907, which here spans (0.0468,
                      // 0.0907]; 9 uses features[38] at 0.000121.
                      if (features[20] <= 8.5) {
                        if (features[34] <= 0.09074847772717476) {
                          return 1.0;
                        } else  // features[34] > 0.09074847772717476
                        {
                          return 0.18181818181818182;
                        }
                      } else  // features[20] > 8.5
                      {
                        if (features[38] <= 0.00012085208072676323) {
                          return 0.8421052631578947;
                        } else  // features[38] > 0.00012085208072676323
                        {
                          return 0.0;
                        }
                      }
                    }
                  } else  // features[34] > 0.5705618560314178
                  {
                    // features[65] of -1 or below returns 0.0; above it, features[82] at 9890.5
                    // decides between a features[36] test and a features[26] test.
                    if (features[65] <= -1.0) {
                      return 0.0;
                    } else  // features[65] > -1.0
                    {
                      if (features[82] <= 9890.5) {
                        // features[36] = 0.8 returns 0.946; 0.9 returns 0.6.
                        if (features[36] <= 0.8688492476940155) {
                          return 0.946236559139785;
                        } else  // features[36] > 0.8688492476940155
                        {
                          return 0.6;
                        }
                      } else  // features[82] > 9890.5
                      {
                        if (features[26] <= 0.0714285746216774) {
                          return 1.0;
                        } else  // features[26] > 0.0714285746216774
                        {
                          return 0.0;
                        }
                      }
                    }
                  }
                } else  // features[47] > -1152.5
                {
                  // Branch for features[47] > -1152.5. features[40] of 0 leads to features[36] at
                  // 0.000146; 1 leads to features[30] and features[21].
                  if (features[40] <= 0.5) {
                    if (features[36] <= 0.00014579920389223844) {
                      // features[78] of 2 returns 0.0; 3 uses features[26] at 0.0958.
                      if (features[78] <= 2.5) {
                        return 0.0;
                      } else  // features[78] > 2.5
                      {
                        if (features[26] <= 0.09583333693444729) {
                          return 0.95;
                        } else  // features[26] > 0.09583333693444729
                        {
                          return 0.7;
                        }
                      }
                    } else  // features[36] > 0.00014579920389223844
                    {
                      // features[98] above 0.5 returns 0.0; otherwise features[78] of 11 returns
                      // 0.974 and 12 returns 0.5.
                      if (features[98] <= 0.5) {
                        if (features[78] <= 11.5) {
                          return 0.9738717339667459;
                        } else  // features[78] > 11.5
                        {
                          return 0.5;
                        }
                      } else  // features[98] > 0.5
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[40] > 0.5
                  {
                    // features[30] up to 0.2667 returns 1.0; above it features[21] of 0 returns
                    // 1.0 and 1 returns 0.0.
                    if (features[30] <= 0.2666666731238365) {
                      return 1.0;
                    } else  // features[30] > 0.2666666731238365
                    {
                      if (features[21] <= 0.5) {
                        return 1.0;
                      } else  // features[21] > 0.5
                      {
                        return 0.0;
                      }
                    }
                  }
                }
              }
            }
          } else  // features[63] > 1.5
          {
            // Branch for features[63] > 1.5. features[18] at 5.5 splits; the same 5.5 cut on
            // features[18] recurs in several other subtrees.
            if (features[18] <= 5.5) {
              // features[36] up to 2.99e-06 stays here, so a value of exactly 0 takes this branch.
              if (features[36] <= 2.9924888167442987e-06) {
                // features[47] = -514 stays here; -513 goes to features[78] at 12.5.
                if (features[47] <= -513.5) {
                  // features[32] up to 0.0598 reads features[51] at 2.5; above it reads
                  // features[51] at 3.5, so the same feature is cut at different points on the two
                  // sides.
                  if (features[32] <= 0.05982142873108387) {
                    if (features[51] <= 2.5) {
                      // features[71] at 1.0 separates 1 from 2: 1 uses features[42], 2 uses
                      // features[24].
                      if (features[71] <= 1.0) {
                        if (features[42] <= 0.5) {
                          return 0.5932721712538226;
                        } else  // features[42] > 0.5
                        {
                          return 0.9142857142857143;
                        }
                      } else  // features[71] > 1.0
                      {
                        if (features[24] <= 0.18333333730697632) {
                          return 1.0;
                        } else  // features[24] > 0.18333333730697632
                        {
                          return 0.8666666666666667;
                        }
                      }
                    } else  // features[51] > 2.5
                    {
                      // features[18] lies in (.., 5.5] here: 2 uses features[78], 3 uses
                      // features[53].
                      if (features[18] <= 2.5) {
                        if (features[78] <= 3.5) {
                          return 0.4;
                        } else  // features[78] > 3.5
                        {
                          return 0.7525252525252525;
                        }
                      } else  // features[18] > 2.5
                      {
                        // features[53] of 3 returns 0.788; 4 returns 0.946.
                        if (features[53] <= 3.5) {
                          return 0.788135593220339;
                        } else  // features[53] > 3.5
                        {
                          return 0.9459459459459459;
                        }
                      }
                    }
                  } else  // features[32] > 0.05982142873108387
                  {
                    if (features[51] <= 3.5) {
                      // features[29] of 0 reads features[39]; 1 reads features[71].
                      if (features[29] <= 0.5) {
                        if (features[39] <= 0.5) {
                          return 0.5714285714285714;
                        } else  // features[39] > 0.5
                        {
                          return 1.0;
                        }
                      } else  // features[29] > 0.5
                      {
                        // features[71] of 1 returns 0.322; 2 returns 0.95.
                        if (features[71] <= 1.0) {
                          return 0.3217821782178218;
                        } else  // features[71] > 1.0
                        {
                          return 0.95;
                        }
                      }
                    } else  // features[51] > 3.5
                    {
                      // features[16] of 0 uses features[75] at 3.5; any value above 0.5 uses
                      // features[32] at 0.218.
                      if (features[16] <= 0.5) {
                        if (features[75] <= 3.5) {
                          return 0.9361702127659575;
                        } else  // features[75] > 3.5
                        {
                          return 0.5607064017660044;
                        }
                      } else  // features[16] > 0.5
                      {
                        if (features[32] <= 0.2182539701461792) {
                          return 0.9142857142857143;
                        } else  // features[32] > 0.2182539701461792
                        {
                          return 0.5531914893617021;
                        }
                      }
                    }
                  }
                } else  // features[47] > -513.5
                {
                  // Branch for features[47] > -513.5. With features[78] of 12 or less, only
                  // features[82] above 9996.5 reaches 1.0; the other leaves are 0.516 or lower.
                  if (features[78] <= 12.5) {
                    if (features[82] <= 9996.5) {
                      if (features[75] <= 2.5) {
                        if (features[32] <= 0.1388888917863369) {
                          return 0.5161290322580645;
                        } else  // features[32] > 0.1388888917863369
                        {
                          return 0.0;
                        }
                      } else  // features[75] > 2.5
                      {
                        if (features[24] <= 0.1339285746216774) {
                          return 0.21666666666666667;
                        } else  // features[24] > 0.1339285746216774
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[82] > 9996.5
                    {
                      return 1.0;
                    }
                  } else  // features[78] > 12.5
                  {
                    // features[57] above 1.5 returns 1.0; at or below it, features[51] of 5
                    // returns 1.0 and 6 returns 0.0.
                    if (features[57] <= 1.5) {
                      if (features[51] <= 5.5) {
                        return 1.0;
                      } else  // features[51] > 5.5
                      {
                        return 0.0;
                      }
                    } else  // features[57] > 1.5
                    {
                      return 1.0;
                    }
                  }
                }
              } else  // features[36] > 2.9924888167442987e-06
              {
                // Branch for features[36] > 2.99e-06. features[53] at 4.5 splits.
                if (features[53] <= 4.5) {
                  // features[32] up to 0.129 reads features[89]; above it features[32] is
                  // re-tested at 0.225, forming the bands (.., 0.129], (0.129, 0.225] and above
                  // 0.225.
                  if (features[32] <= 0.12916667014360428) {
                    if (features[89] <= 0.5) {
                      // features[47] is cut at -526.0 in several subtrees of this region; here
                      // -526 stays and -525 goes to features[25].
                      if (features[47] <= -526.0) {
                        if (features[26] <= 0.1180555559694767) {
                          return 0.9106830122591943;
                        } else  // features[26] > 0.1180555559694767
                        {
                          return 0.59375;
                        }
                      } else  // features[47] > -526.0
                      {
                        if (features[25] <= 0.5) {
                          return 1.0;
                        } else  // features[25] > 0.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[89] > 0.5
                    {
                      // features[78] of 3 returns 0.0; 4 returns 1.0.
                      if (features[78] <= 3.5) {
                        return 0.0;
                      } else  // features[78] > 3.5
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[32] > 0.12916667014360428
                  {
                    if (features[32] <= 0.22500000149011612) {
                      // features[34] of exactly 0 returns 0.0; otherwise features[82] at 9983.5
                      // picks 0.391 or 1.0.
                      if (features[34] <= 0.00027133780531585217) {
                        return 0.0;
                      } else  // features[34] > 0.00027133780531585217
                      {
                        if (features[82] <= 9983.5) {
                          return 0.391304347826087;
                        } else  // features[82] > 9983.5
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[32] > 0.22500000149011612
                    {
                      // features[51] of 2 reads features[34] at 8.25e-05; 3 reads features[22] at
                      // 0.5.
                      if (features[51] <= 2.5) {
                        if (features[34] <= 8.251634062617086e-05) {
                          return 0.0;
                        } else  // features[34] > 8.251634062617086e-05
                        {
                          return 0.9782608695652174;
                        }
                      } else  // features[51] > 2.5
                      {
                        if (features[22] <= 0.5) {
                          return 0.5625;
                        } else  // features[22] > 0.5
                        {
                          return 0.9354838709677419;
                        }
                      }
                    }
                  }
                } else  // features[53] > 4.5
                {
                  // Branch for features[53] > 4.5. features[36] above 0.301 is settled by
                  // features[26] at 0.1667.
                  if (features[36] <= 0.30077823996543884) {
                    if (features[47] <= -526.0) {
                      // features[20] of -2 uses features[34] at 0.0244; -1 uses features[78],
                      // whose leaves 0.961 and 0.997 are both near 1.
                      if (features[20] <= -2.0) {
                        if (features[34] <= 0.02444783877581358) {
                          return 1.0;
                        } else  // features[34] > 0.02444783877581358
                        {
                          return 0.0;
                        }
                      } else  // features[20] > -2.0
                      {
                        // Trace: features[46]=0, [59]=0.8, [38]=0.001, [63]=2, [18]=3, [36]=0.01,
                        // [53]=5, [47]=-600, [20]=0 and [78]=6 return 0.997; [78]=5 would return
                        // 0.961.
                        if (features[78] <= 5.5) {
                          return 0.961038961038961;
                        } else  // features[78] > 5.5
                        {
                          return 0.9970674486803519;
                        }
                      }
                    } else  // features[47] > -526.0
                    {
                      // features[29] of 0 returns 1.0; 1 returns 0.0.
                      if (features[29] <= 0.5) {
                        return 1.0;
                      } else  // features[29] > 0.5
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[36] > 0.30077823996543884
                  {
                    if (features[26] <= 0.1666666716337204) {
                      return 1.0;
                    } else  // features[26] > 0.1666666716337204
                    {
                      return 0.0;
                    }
                  }
                }
              }
            } else  // features[18] > 5.5
            {
              // Branch for features[18] > 5.5 under features[63] > 1.5. features[96] above 0.5
              // leads to a short subtree that ends in 1.0 on most of its paths.
              if (features[96] <= 0.5) {
                // features[49] of 2 reads features[34] at 0.00222; 3 reads features[7].
                if (features[49] <= 2.5) {
                  if (features[34] <= 0.0022198075894266367) {
                    // features[18] already exceeds 5.5 here: 54 uses features[78] at 6.5 and 55
                    // uses features[78] at 3.5.
                    if (features[18] <= 54.5) {
                      if (features[78] <= 6.5) {
                        if (features[38] <= 0.0022016511065885425) {
                          return 0.9540816326530612;
                        } else  // features[38] > 0.0022016511065885425
                        {
                          return 0.7777777777777778;
                        }
                      } else  // features[78] > 6.5
                      {
                        if (features[38] <= 3.693038524943404e-05) {
                          return 0.6;
                        } else  // features[38] > 3.693038524943404e-05
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[18] > 54.5
                    {
                      // features[75] = 3 returns 0.900; 4 returns 0.125.
                      if (features[78] <= 3.5) {
                        if (features[75] <= 3.5) {
                          return 0.8997214484679665;
                        } else  // features[75] > 3.5
                        {
                          return 0.125;
                        }
                      } else  // features[78] > 3.5
                      {
                        // Trace: features[46]=0, [59]=0.8, [38]=0.001, [63]=2, [18]=60, [96]=0,
                        // [49]=2, [34]=0.001, [78]=5 and [82]=5000 return 0.7265; [82]=9990 would
                        // return 0.867.
                        if (features[82] <= 9989.5) {
                          return 0.7264822134387352;
                        } else  // features[82] > 9989.5
                        {
                          return 0.8670694864048338;
                        }
                      }
                    }
                  } else  // features[34] > 0.0022198075894266367
                  {
                    // features[78] of 5 reads features[20]; 6 reads features[16] at 98.5.
                    if (features[78] <= 5.5) {
                      // With features[20] of 0, features[78], already at most 5.5, gives 4 → 0.917
                      // and 5 → 0.2.
                      if (features[20] <= 0.5) {
                        if (features[78] <= 4.5) {
                          return 0.9166666666666666;
                        } else  // features[78] > 4.5
                        {
                          return 0.2;
                        }
                      } else  // features[20] > 0.5
                      {
                        // features[36] of exactly 0 returns 0.667; 0.001 returns 0.974.
                        if (features[36] <= 6.12786243436858e-05) {
                          return 0.6666666666666666;
                        } else  // features[36] > 6.12786243436858e-05
                        {
                          return 0.9744990892531876;
                        }
                      }
                    } else  // features[78] > 5.5
                    {
                      // features[16] of 98 reads features[90]; 99 reads features[34] at 0.005.
                      if (features[16] <= 98.5) {
                        if (features[90] <= 0.5) {
                          return 0.8901098901098901;
                        } else  // features[90] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[16] > 98.5
                      {
                        if (features[34] <= 0.005007885163649917) {
                          return 0.0;
                        } else  // features[34] > 0.005007885163649917
                        {
                          return 0.7692307692307693;
                        }
                      }
                    }
                  }
                } else  // features[49] > 2.5
                {
                  // features[7] of 0 reads features[21]; 1 reads features[78] at 7.5.
                  if (features[7] <= 0.5) {
                    if (features[21] <= 0.5) {
                      // features[38] is at most 0.002585 on this path, so above 0.002495 means the
                      // band (0.002495, 0.002585], where features[78] decides.
                      if (features[38] <= 0.002494790474884212) {
                        if (features[32] <= 0.19722222536802292) {
                          return 0.9410112359550562;
                        } else  // features[32] > 0.19722222536802292
                        {
                          return 0.8821603927986906;
                        }
                      } else  // features[38] > 0.002494790474884212
                      {
                        if (features[78] <= 4.5) {
                          return 1.0;
                        } else  // features[78] > 4.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[21] > 0.5
                    {
                      // features[30] at 0.764 and then features[34] or features[47] give four
                      // leaves between 0.5 and 0.95.
                      if (features[30] <= 0.7638888955116272) {
                        if (features[34] <= 0.0011482182308100164) {
                          return 0.7958015267175572;
                        } else  // features[34] > 0.0011482182308100164
                        {
                          return 0.9493670886075949;
                        }
                      } else  // features[30] > 0.7638888955116272
                      {
                        if (features[47] <= -1102.5) {
                          return 0.8333333333333334;
                        } else  // features[47] > -1102.5
                        {
                          return 0.5070422535211268;
                        }
                      }
                    }
                  } else  // features[7] > 0.5
                  {
                    // features[78] of 7 reads features[36]; 8 reads features[18].
                    if (features[78] <= 7.5) {
                      // features[36] up to 0.1127 gives 0.993 or 0.963; above it features[82] of
                      // 9995 returns 1.0 and 9996 returns 0.5625.
                      if (features[36] <= 0.11269841343164444) {
                        if (features[36] <= 0.002270515658892691) {
                          return 0.9934640522875817;
                        } else  // features[36] > 0.002270515658892691
                        {
                          return 0.9634146341463414;
                        }
                      } else  // features[36] > 0.11269841343164444
                      {
                        if (features[82] <= 9995.0) {
                          return 1.0;
                        } else  // features[82] > 9995.0
                        {
                          return 0.5625;
                        }
                      }
                    } else  // features[78] > 7.5
                    {
                      // features[18] already exceeds 5.5 here: 6 uses features[51] at 3.5, 7 to
                      // 102 return 0.982 and 103 returns 0.769.
                      if (features[18] <= 6.5) {
                        if (features[51] <= 3.5) {
                          return 0.17857142857142858;
                        } else  // features[51] > 3.5
                        {
                          return 0.9230769230769231;
                        }
                      } else  // features[18] > 6.5
                      {
                        if (features[18] <= 102.5) {
                          return 0.9824561403508771;
                        } else  // features[18] > 102.5
                        {
                          return 0.7692307692307693;
                        }
                      }
                    }
                  }
                }
              } else  // features[96] > 0.5
              {
                // Branch for features[96] > 0.5. features[34] above 0.000607 returns 1.0 at once.
                if (features[34] <= 0.0006070132949389517) {
                  // features[18] of 100 or less reads features[78] at 5.0; above 100 returns 1.0.
                  if (features[18] <= 100.0) {
                    if (features[78] <= 5.0) {
                      // features[25] of 0 returns 0.0; 1 returns 1.0.
                      if (features[25] <= 0.5) {
                        return 0.0;
                      } else  // features[25] > 0.5
                      {
                        return 1.0;
                      }
                    } else  // features[78] > 5.0
                    {
                      // features[14] of 0 returns 0.0; 1 returns 0.333.
                      if (features[14] <= 0.5) {
                        return 0.0;
                      } else  // features[14] > 0.5
                      {
                        return 0.3333333333333333;
                      }
                    }
                  } else  // features[18] > 100.0
                  {
                    return 1.0;
                  }
                } else  // features[34] > 0.0006070132949389517
                {
                  return 1.0;
                }
              }
            }
          }
        } else  // features[38] > 0.0025850305100902915
        {
          // Branch for features[38] > 0.002585 under features[59] > 0.708. features[18] at 5.5
          // splits first here too.
          if (features[18] <= 5.5) {
            // features[53] of 4 or below reads features[78] at 4.5; 5 or more reads features[47]
            // at -526.
            if (features[53] <= 4.5) {
              if (features[78] <= 4.5) {
                // features[14] of 1 is settled by features[35] alone: 0 returns 1.0, 1 returns
                // 0.0.
                if (features[14] <= 0.5) {
                  // features[16] of 0 reads features[26] at 0.183; higher values read features[78]
                  // at 2.5.
                  if (features[16] <= 0.5) {
                    if (features[26] <= 0.18333333730697632) {
                      // features[53] is already at most 4.5: 1 reads features[34] at 8.39e-05; 2
                      // to 4 read features[18] at -2.0.
                      if (features[53] <= 1.5) {
                        if (features[34] <= 8.393600364797749e-05) {
                          return 0.625;
                        } else  // features[34] > 8.393600364797749e-05
                        {
                          return 0.9026548672566371;
                        }
                      } else  // features[53] > 1.5
                      {
                        if (features[18] <= -2.0) {
                          return 0.8333333333333334;
                        } else  // features[18] > -2.0
                        {
                          return 0.9831932773109243;
                        }
                      }
                    } else  // features[26] > 0.18333333730697632
                    {
                      // features[32] above 0.458 returns 1.0; below it features[38] at 0.0115
                      // picks 0.143 or 1.0.
                      if (features[32] <= 0.4583333283662796) {
                        if (features[38] <= 0.011511565186083317) {
                          return 0.14285714285714285;
                        } else  // features[38] > 0.011511565186083317
                        {
                          return 1.0;
                        }
                      } else  // features[32] > 0.4583333283662796
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[16] > 0.5
                  {
                    // features[78] of 2 reads a features[38] band test; 3 or more reads
                    // features[18] at 2.5.
                    if (features[78] <= 2.5) {
                      // features[38] bands: (0.002585, 0.0913] returns 1.0, (0.0913, 0.525]
                      // returns 0.0 and above 0.525 returns 1.0. Example: 0.3 returns 0.0.
                      if (features[38] <= 0.09134254604578018) {
                        return 1.0;
                      } else  // features[38] > 0.09134254604578018
                      {
                        if (features[38] <= 0.5253220051527023) {
                          return 0.0;
                        } else  // features[38] > 0.5253220051527023
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[78] > 2.5
                    {
                      // features[18] of 2 gives features[78] = 3 → 0.0 and features[78] = 4 → 1.0.
                      if (features[18] <= 2.5) {
                        if (features[78] <= 3.5) {
                          return 0.0;
                        } else  // features[78] > 3.5
                        {
                          return 1.0;
                        }
                      } else  // features[18] > 2.5
                      {
                        return 1.0;
                      }
                    }
                  }
                } else  // features[14] > 0.5
                {
                  if (features[35] <= 0.5) {
                    return 1.0;
                  } else  // features[35] > 0.5
                  {
                    return 0.0;
                  }
                }
              } else  // features[78] > 4.5
              {
                // features[78] already exceeds 4.5 here; this test isolates (4.5, 5.5], that is 5
                // versus 6 or more.
                if (features[78] <= 5.5) {
                  // features[18] of 4 reads features[66]; 5 reads features[36] at 0.001025.
                  if (features[18] <= 4.5) {
                    if (features[66] <= 0.5) {
                      // features[34] bands: up to 0.018 returns 0.0, (0.018, 0.3333] returns 0.857
                      // and above returns 0.0.
                      if (features[34] <= 0.33333172649145126) {
                        if (features[34] <= 0.017970229469938204) {
                          return 0.0;
                        } else  // features[34] > 0.017970229469938204
                        {
                          return 0.8571428571428571;
                        }
                      } else  // features[34] > 0.33333172649145126
                      {
                        return 0.0;
                      }
                    } else  // features[66] > 0.5
                    {
                      if (features[18] <= -2.0) {
                        // features[82] = 9843 returns 0.8125; 9844 returns 0.0.
                        if (features[82] <= 9843.5) {
                          return 0.8125;
                        } else  // features[82] > 9843.5
                        {
                          return 0.0;
                        }
                      } else  // features[18] > -2.0
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[18] > 4.5
                  {
                    // features[36] is banded by three thresholds here: 0.000956, 0.001025 and
                    // 0.00112. Example: 0.0010 lies in (0.000956, 0.001025] and reads
                    // features[38]; 0.0011 lies in (0.001025, 0.00112] and reads features[34].
                    if (features[36] <= 0.0010253542568534613) {
                      if (features[36] <= 0.0009556853037793189) {
                        if (features[30] <= 0.30000000447034836) {
                          return 0.6459016393442623;
                        } else  // features[30] > 0.30000000447034836
                        {
                          return 0.416289592760181;
                        }
                      } else  // features[36] > 0.0009556853037793189
                      {
                        if (features[38] <= 0.023548578843474388) {
                          return 0.3333333333333333;
                        } else  // features[38] > 0.023548578843474388
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[36] > 0.0010253542568534613
                    {
                      if (features[36] <= 0.0011197917046956718) {
                        if (features[34] <= 0.0031408026115968823) {
                          return 0.8571428571428571;
                        } else  // features[34] > 0.0031408026115968823
                        {
                          return 1.0;
                        }
                      } else  // features[36] > 0.0011197917046956718
                      {
                        // features[82] = 9859 returns 0.603; 9860 returns 0.871.
                        if (features[82] <= 9859.5) {
                          return 0.6033057851239669;
                        } else  // features[82] > 9859.5
                        {
                          return 0.8714285714285714;
                        }
                      }
                    }
                  }
                } else  // features[78] > 5.5
                {
                  // Branch for features[78] > 5.5. features[47] of -526 or below reads
                  // features[14]; above it reads features[82] at 9997.5.
                  if (features[47] <= -526.0) {
                    if (features[14] <= 0.5) {
                      // features[38] already exceeds 0.002585 here: (0.002585, 0.003267] reads
                      // features[63], larger values read features[34].
                      if (features[38] <= 0.0032674925168976188) {
                        if (features[63] <= 2.5) {
                          return 0.0;
                        } else  // features[63] > 2.5
                        {
                          return 1.0;
                        }
                      } else  // features[38] > 0.0032674925168976188
                      {
                        // Trace: features[46]=0, [59]=0.8, [38]=0.01, [18]=3, [53]=2, [78]=7,
                        // [47]=-600, [14]=0 and [34]=0.001 return 0.996. A features[34] of exactly
                        // 0 would return 0.907.
                        if (features[34] <= 1.6157699064933695e-05) {
                          return 0.9069767441860465;
                        } else  // features[34] > 1.6157699064933695e-05
                        {
                          return 0.99609375;
                        }
                      }
                    } else  // features[14] > 0.5
                    {
                      return 0.0;
                    }
                  } else  // features[47] > -526.0
                  {
                    // features[82] above 9997.5 returns 0.0; below it, features[38] up to 0.0148
                    // returns 0.0 and above it reads features[36].
                    if (features[82] <= 9997.5) {
                      if (features[38] <= 0.014816091395914555) {
                        return 0.0;
                      } else  // features[38] > 0.014816091395914555
                      {
                        if (features[36] <= 0.006212792068254203) {
                          return 1.0;
                        } else  // features[36] > 0.006212792068254203
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[82] > 9997.5
                    {
                      return 0.0;
                    }
                  }
                }
              }
            } else  // features[53] > 4.5
            {
              // Branch for features[53] > 4.5. features[47] above -526 is decided by features[38]
              // at 0.135 alone.
              if (features[47] <= -526.0) {
                // features[118] above 0.5 returns 0.0; otherwise features[24] at 0.871 splits.
                if (features[118] <= 0.5) {
                  if (features[24] <= 0.8708333373069763) {
                    // features[18] above -2 returns 1.0; at or below it, features[32] and
                    // features[34] still lead only to 0.852 or 1.0.
                    if (features[18] <= -2.0) {
                      if (features[32] <= 0.07500000298023224) {
                        if (features[34] <= 0.01752086728811264) {
                          return 0.8518518518518519;
                        } else  // features[34] > 0.01752086728811264
                        {
                          return 1.0;
                        }
                      } else  // features[32] > 0.07500000298023224
                      {
                        return 1.0;
                      }
                    } else  // features[18] > -2.0
                    {
                      return 1.0;
                    }
                  } else  // features[24] > 0.8708333373069763
                  {
                    // features[24] already exceeds 0.871 here: (0.871, 0.896] reads features[75]
                    // at 5.0, above 0.896 reads features[89].
                    if (features[24] <= 0.8958333432674408) {
                      // features[75] = 5 returns 1.0 because the bound is inclusive; 6 returns
                      // 0.0.
                      if (features[75] <= 5.0) {
                        return 1.0;
                      } else  // features[75] > 5.0
                      {
                        return 0.0;
                      }
                    } else  // features[24] > 0.8958333432674408
                    {
                      // features[89] of 0 returns 1.0; with 1, features[34] at 0.0239 picks 0.0 or
                      // 1.0.
                      if (features[89] <= 0.5) {
                        return 1.0;
                      } else  // features[89] > 0.5
                      {
                        if (features[34] <= 0.02393834851682186) {
                          return 0.0;
                        } else  // features[34] > 0.02393834851682186
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else  // features[118] > 0.5
                {
                  return 0.0;
                }
              } else  // features[47] > -526.0
              {
                if (features[38] <= 0.13510699197649956) {
                  return 0.0;
                } else  // features[38] > 0.13510699197649956
                {
                  return 1.0;
                }
              }
            }
          } else  // features[18] > 5.5
          {
            // Branch for features[18] > 5.5 under features[38] > 0.002585. features[63] at 1.5
            // splits.
            if (features[63] <= 1.5) {
              // features[38] up to 0.4066 reads features[32]; above it reads features[103].
              if (features[38] <= 0.40659353137016296) {
                // features[32] up to 0.0436 reads features[38] again; above it reads features[34]
                // at 0.00733.
                if (features[32] <= 0.043560607358813286) {
                  // features[38] is re-tested inside (.., 0.4066]: the band (0.4038, 0.4066] is
                  // settled by features[42] alone.
                  if (features[38] <= 0.4037915915250778) {
                    // features[18] already exceeds 5.5 here: 6 reads features[34], 7 or more reads
                    // features[101].
                    if (features[18] <= 6.5) {
                      if (features[34] <= 0.005168149247765541) {
                        // features[78] = 5 returns 0.577; 6 returns 0.983.
                        if (features[78] <= 5.5) {
                          return 0.5769230769230769;
                        } else  // features[78] > 5.5
                        {
                          return 0.9827586206896551;
                        }
                      } else  // features[34] > 0.005168149247765541
                      {
                        // features[82] of 9999 returns 0.938; 10000 returns 0.727.
                        if (features[82] <= 9999.5) {
                          return 0.937799043062201;
                        } else  // features[82] > 9999.5
                        {
                          return 0.7272727272727273;
                        }
                      }
                    } else  // features[18] > 6.5
                    {
                      // features[101] of 0 reads features[38] at 0.00275; 1 reads features[38] at
                      // 0.0596.
                      if (features[101] <= 0.5) {
                        if (features[38] <= 0.0027454886585474014) {
                          return 0.5;
                        } else  // features[38] > 0.0027454886585474014
                        {
                          return 0.9253731343283582;
                        }
                      } else  // features[101] > 0.5
                      {
                        if (features[38] <= 0.05955677106976509) {
                          return 1.0;
                        } else  // features[38] > 0.05955677106976509
                        {
                          return 0.0;
                        }
                      }
                    }
                  } else  // features[38] > 0.4037915915250778
                  {
                    if (features[42] <= 0.5) {
                      return 1.0;
                    } else  // features[42] > 0.5
                    {
                      return 0.0;
                    }
                  }
                } else  // features[32] > 0.043560607358813286
                {
                  // Branch for features[32] > 0.0436. features[34] at 0.00733 splits into leaves
                  // led by features[26] and features[24] and leaves led by features[30] and
                  // features[102].
                  if (features[34] <= 0.007327443454414606) {
                    if (features[26] <= 0.03185185231268406) {
                      // features[30] bands: up to 0.155 returns 0.592, (0.155, 0.279] returns
                      // 0.885 and above 0.279 depends on features[20] at 9.
                      if (features[30] <= 0.2792207896709442) {
                        if (features[30] <= 0.1547619104385376) {
                          return 0.5918367346938775;
                        } else  // features[30] > 0.1547619104385376
                        {
                          return 0.8846153846153846;
                        }
                      } else  // features[30] > 0.2792207896709442
                      {
                        if (features[20] <= 9.0) {
                          return 0.8823529411764706;
                        } else  // features[20] > 9.0
                        {
                          return 0.39473684210526316;
                        }
                      }
                    } else  // features[26] > 0.03185185231268406
                    {
                      // features[24] up to 0.708 reads features[38] at 0.0151; above it reads
                      // features[36] at 0.00538.
                      if (features[24] <= 0.7083333432674408) {
                        if (features[38] <= 0.015091382432729006) {
                          return 0.0;
                        } else  // features[38] > 0.015091382432729006
                        {
                          return 0.34782608695652173;
                        }
                      } else  // features[24] > 0.7083333432674408
                      {
                        if (features[36] <= 0.005382827890571207) {
                          return 0.9230769230769231;
                        } else  // features[36] > 0.005382827890571207
                        {
                          return 0.0;
                        }
                      }
                    }
                  } else  // features[34] > 0.007327443454414606
                  {
                    // features[30] up to 0.155 reads features[82] at 9969.5; above it reads
                    // features[102] and then features[103], each sending a value above 0.5 to 0.0.
                    if (features[30] <= 0.1547619104385376) {
                      if (features[82] <= 9969.5) {
                        if (features[6] <= 0.5) {
                          return 0.6363636363636364;
                        } else  // features[6] > 0.5
                        {
                          return 0.14285714285714285;
                        }
                      } else  // features[82] > 9969.5
                      {
                        return 1.0;
                      }
                    } else  // features[30] > 0.1547619104385376
                    {
                      if (features[102] <= 0.5) {
                        if (features[103] <= 0.5) {
                          return 0.8932038834951457;
                        } else  // features[103] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[102] > 0.5
                      {
                        return 0.0;
                      }
                    }
                  }
                }
              } else  // features[38] > 0.40659353137016296
              {
                // Branch for features[38] > 0.4066. features[103] above 0.5 and features[78] above
                // 10.5 each return 0.0.
                if (features[103] <= 0.5) {
                  if (features[78] <= 10.5) {
                    // features[38] above 0.935 is settled by features[9]; (0.4066, 0.935] reads
                    // features[26] at 0.483.
                    if (features[38] <= 0.9347211420536041) {
                      if (features[26] <= 0.4833333343267441) {
                        if (features[89] <= 0.5) {
                          return 0.9835820895522388;
                        } else  // features[89] > 0.5
                        {
                          return 0.9230769230769231;
                        }
                      } else  // features[26] > 0.4833333343267441
                      {
                        // features[18] of 52 returns 0.4; 53 returns 0.96.
                        if (features[18] <= 52.5) {
                          return 0.4;
                        } else  // features[18] > 52.5
                        {
                          return 0.96;
                        }
                      }
                    } else  // features[38] > 0.9347211420536041
                    {
                      if (features[9] <= 0.5) {
                        return 0.0;
                      } else  // features[9] > 0.5
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[78] > 10.5
                  {
                    return 0.0;
                  }
                } else  // features[103] > 0.5
                {
                  return 0.0;
                }
              }
            } else  // features[63] > 1.5
            {
              // Branch for features[63] > 1.5 under features[18] > 5.5. features[32] at 0.447
              // splits.
              if (features[32] <= 0.4472222179174423) {
                // features[108] of 0 reads features[47] at -1554; 1 reads features[47] at -513.5.
                if (features[108] <= 0.5) {
                  // features[47] of -1554 or below returns 0.0 immediately.
                  if (features[47] <= -1554.0) {
                    return 0.0;
                  } else  // features[47] > -1554.0
                  {
                    // Nested features[38] tests at 0.11116 and 0.11033 isolate the thin band
                    // (0.11033, 0.11116], which returns 0.0; below it features[36] picks 0.927 or
                    // 0.676.
                    if (features[38] <= 0.11116421222686768) {
                      if (features[38] <= 0.11033334583044052) {
                        // Trace: features[46]=0, [59]=0.8, [38]=0.05, [18]=10, [63]=2, [32]=0.1,
                        // [108]=0, [47]=-1000 and [36]=0.01 return 0.9267; [36]=0.2 would return
                        // 0.676.
                        if (features[36] <= 0.15065143257379532) {
                          return 0.9267461669505963;
                        } else  // features[36] > 0.15065143257379532
                        {
                          return 0.6764705882352942;
                        }
                      } else  // features[38] > 0.11033334583044052
                      {
                        return 0.0;
                      }
                    } else  // features[38] > 0.11116421222686768
                    {
                      // features[32] up to 0.158 reads features[14]; above it reads features[34]
                      // at 0.622.
                      if (features[32] <= 0.15833333879709244) {
                        if (features[14] <= 0.5) {
                          return 0.9832089552238806;
                        } else  // features[14] > 0.5
                        {
                          return 0.4;
                        }
                      } else  // features[32] > 0.15833333879709244
                      {
                        if (features[34] <= 0.6217038929462433) {
                          return 0.896;
                        } else  // features[34] > 0.6217038929462433
                        {
                          return 0.45454545454545453;
                        }
                      }
                    }
                  }
                } else  // features[108] > 0.5
                {
                  // Branch for features[108] > 0.5. features[47] above -513.5 returns 0.0; at or
                  // below it, all leaves but two exceed 0.95.
                  if (features[47] <= -513.5) {
                    // features[63] already exceeds 1.5 here: 2 reads features[32], 3 or more reads
                    // features[34] at 0.618.
                    if (features[63] <= 2.5) {
                      if (features[32] <= 0.2182539701461792) {
                        if (features[34] <= 0.019638365134596825) {
                          return 0.9550342130987293;
                        } else  // features[34] > 0.019638365134596825
                        {
                          return 0.9860262008733625;
                        }
                      } else  // features[32] > 0.2182539701461792
                      {
                        // features[36] = 0.001 returns 0.417; 0.002 returns 1.0.
                        if (features[36] <= 0.0011068450403399765) {
                          return 0.4166666666666667;
                        } else  // features[36] > 0.0011068450403399765
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[63] > 2.5
                    {
                      if (features[34] <= 0.6184423565864563) {
                        if (features[82] <= 9999.5) {
                          return 0.9956140350877193;
                        } else  // features[82] > 9999.5
                        {
                          return 0.9621212121212122;
                        }
                      } else  // features[34] > 0.6184423565864563
                      {
                        // features[22] of 0.5 returns 0.990; 0.6 returns 0.375.
                        if (features[22] <= 0.5) {
                          return 0.98989898989899;
                        } else  // features[22] > 0.5
                        {
                          return 0.375;
                        }
                      }
                    }
                  } else  // features[47] > -513.5
                  {
                    return 0.0;
                  }
                }
              } else  // features[32] > 0.4472222179174423
              {
                // Branch for features[32] > 0.447. The band (0.447, 0.488] is settled by
                // features[30] at 0.7786.
                if (features[32] <= 0.4880952388048172) {
                  if (features[30] <= 0.7785714268684387) {
                    return 1.0;
                  } else  // features[30] > 0.7785714268684387
                  {
                    return 0.0;
                  }
                } else  // features[32] > 0.4880952388048172
                {
                  // features[34] up to 0.648 reads features[67]; above it, 1.0 is returned unless
                  // both features[25] and features[110] exceed 0.5.
                  if (features[34] <= 0.6482789218425751) {
                    if (features[67] <= 0.5) {
                      // Two tests on features[38] form bands: up to 0.0868 returns 0.878, (0.0868,
                      // 0.0919] returns 0.0 and above 0.0919 depends on features[103].
                      if (features[38] <= 0.09187449887394905) {
                        if (features[38] <= 0.08680999651551247) {
                          return 0.8782608695652174;
                        } else  // features[38] > 0.08680999651551247
                        {
                          return 0.0;
                        }
                      } else  // features[38] > 0.09187449887394905
                      {
                        if (features[103] <= 0.5) {
                          return 0.9666666666666667;
                        } else  // features[103] > 0.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[67] > 0.5
                    {
                      return 0.0;
                    }
                  } else  // features[34] > 0.6482789218425751
                  {
                    if (features[25] <= 0.5) {
                      return 1.0;
                    } else  // features[25] > 0.5
                    {
                      if (features[110] <= 0.5) {
                        return 1.0;
                      } else  // features[110] > 0.5
                      {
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
    } else  // features[46] > 0.5
    {
      // Branch for features[46] > 0.5. features[38] at 0.0662 splits; the left side splits again
      // on features[46] at 2.5.
      if (features[38] <= 0.06615684926509857) {
        // features[46] in (0.5, 2.5], such as 1 or 2, stays here; 3 or more goes to the
        // features[43] subtree.
        if (features[46] <= 2.5) {
          // features[34] at 6.2e-05 splits, and a value of exactly 0 stays here.
          if (features[34] <= 6.195808236952871e-05) {
            // features[42] of 0 reads features[38] at 0.000419; 1 reads features[47] at -1026.5.
            if (features[42] <= 0.5) {
              if (features[38] <= 0.00041880487697198987) {
                // features[59] of 0.5 reads features[111]; 0.6 reads features[82] at 9997.5.
                if (features[59] <= 0.5916666686534882) {
                  if (features[111] <= 0.5) {
                    // features[18] of 5 reads features[24]; 6 reads features[30].
                    if (features[18] <= 5.5) {
                      if (features[24] <= 0.851648360490799) {
                        // Trace: features[46]=1, [38]=0.0001, [34]=0.00001, [42]=0, [59]=0.5,
                        // [111]=0, [18]=3, [24]=0.5 and [22]=0.6 return 0.0108; [22]=0.7 would
                        // return 0.268.
                        if (features[22] <= 0.6333333551883698) {
                          return 0.01078110136349223;
                        } else  // features[22] > 0.6333333551883698
                        {
                          return 0.26785714285714285;
                        }
                      } else  // features[24] > 0.851648360490799
                      {
                        if (features[30] <= 0.9059829115867615) {
                          return 0.2127659574468085;
                        } else  // features[30] > 0.9059829115867615
                        {
                          return 0.8181818181818182;
                        }
                      }
                    } else  // features[18] > 5.5
                    {
                      // features[30] bands: up to 0.4045 reads features[54], the thin band
                      // (0.4045, 0.4142] returns 0.885 and above returns 0.137.
                      if (features[30] <= 0.40454545617103577) {
                        if (features[54] <= 0.5) {
                          return 0.0333372879345118;
                        } else  // features[54] > 0.5
                        {
                          return 0.2987012987012987;
                        }
                      } else  // features[30] > 0.40454545617103577
                      {
                        if (features[30] <= 0.41421568393707275) {
                          return 0.8846153846153846;
                        } else  // features[30] > 0.41421568393707275
                        {
                          return 0.13682092555331993;
                        }
                      }
                    }
                  } else  // features[111] > 0.5
                  {
                    // features[100] above 0.5 is settled by features[64]; otherwise features[24]
                    // at 0.636 splits.
                    if (features[100] <= 0.5) {
                      if (features[24] <= 0.6360294222831726) {
                        if (features[32] <= 0.5959596037864685) {
                          return 0.13942307692307693;
                        } else  // features[32] > 0.5959596037864685
                        {
                          return 1.0;
                        }
                      } else  // features[24] > 0.6360294222831726
                      {
                        if (features[92] <= 0.5) {
                          return 0.3103448275862069;
                        } else  // features[92] > 0.5
                        {
                          return 0.8571428571428571;
                        }
                      }
                    } else  // features[100] > 0.5
                    {
                      if (features[64] <= 0.5) {
                        return 1.0;
                      } else  // features[64] > 0.5
                      {
                        return 0.0;
                      }
                    }
                  }
                } else  // features[59] > 0.5916666686534882
                {
                  // features[82] up to 9997.5 reads features[18] at 6.5; above it reads
                  // features[38] at 2.43e-06.
                  if (features[82] <= 9997.5) {
                    if (features[18] <= 6.5) {
                      // features[22] up to 0.775 reads features[82] at 9976; above it reads
                      // features[72].
                      if (features[22] <= 0.7750000059604645) {
                        if (features[82] <= 9976.0) {
                          return 0.04342145711650784;
                        } else  // features[82] > 9976.0
                        {
                          return 0.2634730538922156;
                        }
                      } else  // features[22] > 0.7750000059604645
                      {
                        if (features[72] <= 0.5) {
                          return 0.6851851851851852;
                        } else  // features[72] > 0.5
                        {
                          return 0.12962962962962962;
                        }
                      }
                    } else  // features[18] > 6.5
                    {
                      // features[20] of 3 reads features[47] at -1127; 4 reads features[78] at
                      // 8.5, whose leaves 0.171 and 0.056 are both low.
                      if (features[20] <= 3.0) {
                        if (features[47] <= -1127.0) {
                          return 1.0;
                        } else  // features[47] > -1127.0
                        {
                          return 0.0;
                        }
                      } else  // features[20] > 3.0
                      {
                        if (features[78] <= 8.5) {
                          return 0.1707482993197279;
                        } else  // features[78] > 8.5
                        {
                          return 0.0563165905631659;
                        }
                      }
                    }
                  } else  // features[82] > 9997.5
                  {
                    // features[38] of exactly 0 reads features[78] at 7.5; 1e-05 reads
                    // features[71].
                    if (features[38] <= 2.4281825972138904e-06) {
                      if (features[78] <= 7.5) {
                        if (features[44] <= 0.5) {
                          return 0.6956521739130435;
                        } else  // features[44] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[78] > 7.5
                      {
                        // features[53] of 6 returns 0.0476; 7 returns 1.0.
                        if (features[53] <= 6.0) {
                          return 0.047619047619047616;
                        } else  // features[53] > 6.0
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[38] > 2.4281825972138904e-06
                    {
                      // features[71] of 2 or more returns 0.0; at 1 or below, 1.0 is returned only
                      // for features[38] up to 0.000325.
                      if (features[71] <= 1.0) {
                        if (features[38] <= 0.00032458103669341654) {
                          return 1.0;
                        } else  // features[38] > 0.00032458103669341654
                        {
                          return 0.0;
                        }
                      } else  // features[71] > 1.0
                      {
                        return 0.0;
                      }
                    }
                  }
                }
              } else  // features[38] > 0.00041880487697198987
              {
                // Branch for features[38] > 0.000419. features[47] at -1046.5 splits.
                if (features[47] <= -1046.5) {
                  // features[38] up to 0.016 reads features[78] at 7.5; above it reads
                  // features[82] at 9986.
                  if (features[38] <= 0.015998611226677895) {
                    // Nested features[78] tests give the bands (.., 5.5], (5.5, 7.5] and above
                    // 7.5. Example: 6 reads features[18] at 5.5.
                    if (features[78] <= 7.5) {
                      if (features[78] <= 5.5) {
                        if (features[32] <= 0.6500000059604645) {
                          return 0.14102564102564102;
                        } else  // features[32] > 0.6500000059604645
                        {
                          return 1.0;
                        }
                      } else  // features[78] > 5.5
                      {
                        if (features[18] <= 5.5) {
                          return 0.2463768115942029;
                        } else  // features[18] > 5.5
                        {
                          return 0.5467625899280576;
                        }
                      }
                    } else  // features[78] > 7.5
                    {
                      // features[38] bands: (0.000419, 0.000602] returns 0.0877, (0.000602,
                      // 0.000752] returns 0.6 and above reads features[26].
                      if (features[38] <= 0.0007515934703405946) {
                        if (features[38] <= 0.0006021227745804936) {
                          return 0.08771929824561403;
                        } else  // features[38] > 0.0006021227745804936
                        {
                          return 0.6;
                        }
                      } else  // features[38] > 0.0007515934703405946
                      {
                        if (features[26] <= 0.5358974635601044) {
                          return 0.058419243986254296;
                        } else  // features[26] > 0.5358974635601044
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[38] > 0.015998611226677895
                  {
                    // features[82] up to 9986 reads features[78] at 5.5; above it reads
                    // features[88].
                    if (features[82] <= 9986.0) {
                      if (features[78] <= 5.5) {
                        if (features[38] <= 0.059814319014549255) {
                          return 0.22580645161290322;
                        } else  // features[38] > 0.059814319014549255
                        {
                          return 1.0;
                        }
                      } else  // features[78] > 5.5
                      {
                        if (features[26] <= 0.026851852424442768) {
                          return 0.5432098765432098;
                        } else  // features[26] > 0.026851852424442768
                        {
                          return 0.18421052631578946;
                        }
                      }
                    } else  // features[82] > 9986.0
                    {
                      // features[88] of 0 returns 0.75 or 1.0 depending on features[78]; 1 depends
                      // on features[38] at 0.0292.
                      if (features[88] <= 0.5) {
                        if (features[78] <= 4.5) {
                          return 0.75;
                        } else  // features[78] > 4.5
                        {
                          return 1.0;
                        }
                      } else  // features[88] > 0.5
                      {
                        if (features[38] <= 0.029177778400480747) {
                          return 0.0;
                        } else  // features[38] > 0.029177778400480747
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else  // features[47] > -1046.5
                {
                  // Branch for features[47] > -1046.5. features[47] is re-tested at -0.5:
                  // (-1046.5, -0.5] is settled by features[80] at 1.5, while -0.5 and above, such
                  // as 0, reads features[46].
                  if (features[47] <= -0.5) {
                    if (features[80] <= 1.5) {
                      return 0.0;
                    } else  // features[80] > 1.5
                    {
                      return 1.0;
                    }
                  } else  // features[47] > -0.5
                  {
                    // features[46] is already in (0.5, 2.5] here, so this separates 1 from 2.
                    if (features[46] <= 1.5) {
                      if (features[38] <= 0.05716891027987003) {
                        // features[23] of 0 returns 0.533; 1 returns 0.150.
                        if (features[23] <= 0.5) {
                          return 0.5333333333333333;
                        } else  // features[23] > 0.5
                        {
                          return 0.14960629921259844;
                        }
                      } else  // features[38] > 0.05716891027987003
                      {
                        return 1.0;
                      }
                    } else  // features[46] > 1.5
                    {
                      // features[38] up to 0.03 reads features[112]; above it features[78] of 6
                      // returns 0.467 and 7 returns 0.0417.
                      if (features[38] <= 0.029999684542417526) {
                        if (features[112] <= 0.5) {
                          return 0.03153153153153153;
                        } else  // features[112] > 0.5
                        {
                          return 1.0;
                        }
                      } else  // features[38] > 0.029999684542417526
                      {
                        if (features[78] <= 6.5) {
                          return 0.4666666666666667;
                        } else  // features[78] > 6.5
                        {
                          return 0.041666666666666664;
                        }
                      }
                    }
                  }
                }
              }
            } else  // features[42] > 0.5
            {
              // Branch for features[42] > 0.5. features[47] at -1026.5 splits.
              if (features[47] <= -1026.5) {
                // features[34] up to 2.14e-05 reads bands of features[38]; above it reads
                // features[18].
                if (features[34] <= 2.1447796825668775e-05) {
                  // features[38] bands: up to 5.86e-06 reads features[47], (5.86e-06, 9.67e-05]
                  // reads features[18] and above reads features[24].
                  if (features[38] <= 9.671357838669792e-05) {
                    if (features[38] <= 5.860485089215217e-06) {
                      // features[47] is already at most -1026.5 here: -1160 reads features[28],
                      // -1100 reads features[111].
                      if (features[47] <= -1152.5) {
                        if (features[28] <= 0.2916666716337204) {
                          return 0.043478260869565216;
                        } else  // features[28] > 0.2916666716337204
                        {
                          return 1.0;
                        }
                      } else  // features[47] > -1152.5
                      {
                        if (features[111] <= 0.5) {
                          return 0.5227272727272727;
                        } else  // features[111] > 0.5
                        {
                          return 0.8387096774193549;
                        }
                      }
                    } else  // features[38] > 5.860485089215217e-06
                    {
                      // features[18] of 100 reads features[89]; 101 reads features[49] at 5.0.
                      if (features[18] <= 100.0) {
                        if (features[89] <= 0.5) {
                          return 0.96;
                        } else  // features[89] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[18] > 100.0
                      {
                        if (features[49] <= 5.0) {
                          return 0.1111111111111111;
                        } else  // features[49] > 5.0
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[38] > 9.671357838669792e-05
                  {
                    // features[24] bands: up to 0.0294 reads features[46], (0.0294, 0.503] reads
                    // features[55] and above reads features[78].
                    if (features[24] <= 0.5034965127706528) {
                      if (features[24] <= 0.029411764815449715) {
                        if (features[46] <= 1.5) {
                          return 0.5365853658536586;
                        } else  // features[46] > 1.5
                        {
                          return 0.1935483870967742;
                        }
                      } else  // features[24] > 0.029411764815449715
                      {
                        if (features[55] <= 0.2916666716337204) {
                          return 1.0;
                        } else  // features[55] > 0.2916666716337204
                        {
                          return 0.025;
                        }
                      }
                    } else  // features[24] > 0.5034965127706528
                    {
                      if (features[78] <= 6.0) {
                        return 0.0;
                      } else  // features[78] > 6.0
                      {
                        // features[75] of 1 returns 0.0; 2 returns 1.0.
                        if (features[75] <= 1.5) {
                          return 0.0;
                        } else  // features[75] > 1.5
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else  // features[34] > 2.1447796825668775e-05
                {
                  // features[18] of -2 or below returns 1.0, as does a value above 101.5; between
                  // them features[76] decides.
                  if (features[18] <= -2.0) {
                    return 1.0;
                  } else  // features[18] > -2.0
                  {
                    if (features[18] <= 101.5) {
                      // Two tests on features[76] isolate (0.0271, 0.0343], which returns 1.0;
                      // outside that band the result is 0.0.
                      if (features[76] <= 0.034310849383473396) {
                        if (features[76] <= 0.027120494283735752) {
                          return 0.0;
                        } else  // features[76] > 0.027120494283735752
                        {
                          return 1.0;
                        }
                      } else  // features[76] > 0.034310849383473396
                      {
                        return 0.0;
                      }
                    } else  // features[18] > 101.5
                    {
                      return 1.0;
                    }
                  }
                }
              } else  // features[47] > -1026.5
              {
                // Branch for features[47] > -1026.5. features[111] of 0 reads features[53]; 1
                // reads features[82] at 9823.5.
                if (features[111] <= 0.5) {
                  // features[53] above 0.5 returns 0.0; at 0, features[30] and then features[76]
                  // or features[32] decide.
                  if (features[53] <= 0.5) {
                    if (features[30] <= 0.8939393758773804) {
                      if (features[76] <= 0.5833333432674408) {
                        // features[82] of 9997 returns 0.0494; 9998 returns 0.286.
                        if (features[82] <= 9997.5) {
                          return 0.04938271604938271;
                        } else  // features[82] > 9997.5
                        {
                          return 0.2857142857142857;
                        }
                      } else  // features[76] > 0.5833333432674408
                      {
                        return 1.0;
                      }
                    } else  // features[30] > 0.8939393758773804
                    {
                      if (features[32] <= 0.36666667461395264) {
                        return 1.0;
                      } else  // features[32] > 0.36666667461395264
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[53] > 0.5
                  {
                    return 0.0;
                  }
                } else  // features[111] > 0.5
                {
                  // features[82] up to 9823.5 is settled by features[39]: 0 returns 0.0, 1 returns
                  // 1.0.
                  if (features[82] <= 9823.5) {
                    if (features[39] <= 0.5) {
                      return 0.0;
                    } else  // features[39] > 0.5
                    {
                      return 1.0;
                    }
                  } else  // features[82] > 9823.5
                  {
                    // features[18] of 54 or less returns 0.0; above it, features[26] at 0.177
                    // picks 1.0 or 0.0.
                    if (features[18] <= 54.0) {
                      return 0.0;
                    } else  // features[18] > 54.0
                    {
                      if (features[26] <= 0.17748918384313583) {
                        return 1.0;
                      } else  // features[26] > 0.17748918384313583
                      {
                        return 0.0;
                      }
                    }
                  }
                }
              }
            }
          } else  // features[34] > 6.195808236952871e-05
          {
            // Branch for features[34] > 6.2e-05. features[59] at 0.725 splits here, a different
            // cut from the 0.708 used near the root for features[46] <= 0.5.
            if (features[59] <= 0.7249999940395355) {
              // features[2] of 0 reads features[38] at 1.09e-05; 1 reads features[34] at 6.37e-05.
              if (features[2] <= 0.5) {
                if (features[38] <= 1.0888029009947786e-05) {
                  if (features[26] <= 0.3017857223749161) {
                    // features[76] up to 0.108 reads features[34] at 0.1855; above it reads
                    // features[93].
                    if (features[76] <= 0.10818713530898094) {
                      if (features[34] <= 0.18552877008914948) {
                        if (features[105] <= 0.5) {
                          return 0.13965267727930536;
                        } else  // features[105] > 0.5
                        {
                          return 1.0;
                        }
                      } else  // features[34] > 0.18552877008914948
                      {
                        // features[46] lies in (0.5, 2.5]: 1 returns 0.453 and 2 returns 0.121.
                        if (features[46] <= 1.5) {
                          return 0.453125;
                        } else  // features[46] > 1.5
                        {
                          return 0.12121212121212122;
                        }
                      }
                    } else  // features[76] > 0.10818713530898094
                    {
                      // features[93] of 0 reads features[115]; 1 reads features[30] at 0.725.
                      if (features[93] <= 0.5) {
                        if (features[115] <= 0.5) {
                          return 0.09375;
                        } else  // features[115] > 0.5
                        {
                          return 0.2951945080091533;
                        }
                      } else  // features[93] > 0.5
                      {
                        if (features[30] <= 0.7249999940395355) {
                          return 0.3423913043478261;
                        } else  // features[30] > 0.7249999940395355
                        {
                          return 0.90625;
                        }
                      }
                    }
                  } else  // features[26] > 0.3017857223749161
                  {
                    // Nested features[26] tests at 0.3017, 0.3887, 0.4390 and 0.4641 form bands.
                    // Example: 0.45 lies in (0.4390, 0.4641] and returns 1.0; 0.5 returns 0.308.
                    if (features[26] <= 0.3887362629175186) {
                      if (features[32] <= 0.6018099784851074) {
                        if (features[88] <= 0.5) {
                          return 0.8529411764705882;
                        } else  // features[88] > 0.5
                        {
                          return 0.3888888888888889;
                        }
                      } else  // features[32] > 0.6018099784851074
                      {
                        return 0.0;
                      }
                    } else  // features[26] > 0.3887362629175186
                    {
                      if (features[26] <= 0.4389880895614624) {
                        if (features[92] <= 0.5) {
                          return 0.0;
                        } else  // features[92] > 0.5
                        {
                          return 0.6666666666666666;
                        }
                      } else  // features[26] > 0.4389880895614624
                      {
                        if (features[26] <= 0.464102566242218) {
                          return 1.0;
                        } else  // features[26] > 0.464102566242218
                        {
                          return 0.3076923076923077;
                        }
                      }
                    }
                  }
                } else  // features[38] > 1.0888029009947786e-05
                {
                  if (features[24] <= 0.6339712738990784) {
                    if (features[43] <= 0.5) {
                      // features[34] already exceeds 6.196e-05 here, so this isolates the thin
                      // band (6.196e-05, 6.247e-05], which returns 1.0.
                      if (features[34] <= 6.247079363674857e-05) {
                        return 1.0;
                      } else  // features[34] > 6.247079363674857e-05
                      {
                        // features[18] of 2 returns 0.833; 3 returns 0.172.
                        if (features[18] <= 2.5) {
                          return 0.8333333333333334;
                        } else  // features[18] > 2.5
                        {
                          return 0.17157712305025996;
                        }
                      }
                    } else  // features[43] > 0.5
                    {
                      // features[34] up to 0.4005 reads features[18] at 4.5; above it reads
                      // features[76] at 0.1333.
                      if (features[34] <= 0.400530681014061) {
                        if (features[18] <= 4.5) {
                          return 0.24675324675324675;
                        } else  // features[18] > 4.5
                        {
                          return 0.06734947237740534;
                        }
                      } else  // features[34] > 0.400530681014061
                      {
                        if (features[76] <= 0.13333333656191826) {
                          return 0.2;
                        } else  // features[76] > 0.13333333656191826
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[24] > 0.6339712738990784
                  {
                    // features[34] up to 0.0151 reads features[7] and features[18]; above it reads
                    // features[59] and then features[91] or features[20].
                    if (features[34] <= 0.0151463751681149) {
                      if (features[7] <= 0.5) {
                        if (features[18] <= 100.0) {
                          return 0.019230769230769232;
                        } else  // features[18] > 100.0
                        {
                          return 0.24489795918367346;
                        }
                      } else  // features[7] > 0.5
                      {
                        // features[18] of 53 returns 0.944; 54 returns 0.0.
                        if (features[18] <= 53.0) {
                          return 0.9444444444444444;
                        } else  // features[18] > 53.0
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[34] > 0.0151463751681149
                    {
                      // features[59] is already at most 0.725: the band (0.4167, 0.725] reads
                      // features[20] at 24.5.
                      if (features[59] <= 0.4166666716337204) {
                        if (features[91] <= 0.5) {
                          return 0.20689655172413793;
                        } else  // features[91] > 0.5
                        {
                          return 0.7142857142857143;
                        }
                      } else  // features[59] > 0.4166666716337204
                      {
                        if (features[20] <= 24.5) {
                          return 0.0;
                        } else  // features[20] > 24.5
                        {
                          return 0.925;
                        }
                      }
                    }
                  }
                }
              } else  // features[2] > 0.5
              {
                // Branch for features[2] > 0.5. features[34] up to 6.37e-05 is settled by
                // features[28] at 0.25.
                if (features[34] <= 6.36908007436432e-05) {
                  if (features[28] <= 0.25) {
                    return 0.0;
                  } else  // features[28] > 0.25
                  {
                    return 1.0;
                  }
                } else  // features[34] > 6.36908007436432e-05
                {
                  if (features[24] <= 0.5227272808551788) {
                    // features[34] up to 0.4488 reads features[102]; above it features[8] alone
                    // decides.
                    if (features[34] <= 0.44883130490779877) {
                      if (features[102] <= 0.5) {
                        // Trace: features[46]=1, [38]=0.01, [34]=0.1, [59]=0.5, [2]=1, [24]=0.3
                        // and [102]=0 reach this test; [78]=6 returns 0.00239 and [78]=4 returns
                        // 0.0278.
                        if (features[78] <= 4.5) {
                          return 0.027777777777777776;
                        } else  // features[78] > 4.5
                        {
                          return 0.002390914524805738;
                        }
                      } else  // features[102] > 0.5
                      {
                        if (features[59] <= 0.1458333358168602) {
                          return 0.0;
                        } else  // features[59] > 0.1458333358168602
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[34] > 0.44883130490779877
                    {
                      if (features[8] <= 0.5) {
                        return 0.0;
                      } else  // features[8] > 0.5
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[24] > 0.5227272808551788
                  {
                    // features[117] of 1 returns 0.0 unless features[20] exceeds 510.5.
                    if (features[117] <= 0.5) {
                      // features[26] up to 0.0962 is settled by features[56]; above it
                      // features[97] gives 0.0 or 0.0667.
                      if (features[26] <= 0.0962301604449749) {
                        if (features[56] <= 0.5) {
                          return 1.0;
                        } else  // features[56] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[26] > 0.0962301604449749
                      {
                        if (features[97] <= 0.5) {
                          return 0.0;
                        } else  // features[97] > 0.5
                        {
                          return 0.06666666666666667;
                        }
                      }
                    } else  // features[117] > 0.5
                    {
                      if (features[20] <= 510.5) {
                        return 0.0;
                      } else  // features[20] > 510.5
                      {
                        return 1.0;
                      }
                    }
                  }
                }
              }
            } else  // features[59] > 0.7249999940395355
            {
              // Branch for features[59] > 0.725 with features[46] in (0.5, 2.5]. features[34] at
              // 0.0013 splits.
              if (features[34] <= 0.0012983166379854083) {
                // features[38] bands: up to 5.93e-07 reads features[36], (5.93e-07, 0.00349] reads
                // features[63] and above reads features[18].
                if (features[38] <= 0.0034945847000926733) {
                  if (features[38] <= 5.927225288360205e-07) {
                    if (features[36] <= 0.00034367914486210793) {
                      // features[30] up to 0.268 reads features[20] at 57; above it reads
                      // features[0], where 0 returns 0.839 and 1 returns 0.0.
                      if (features[30] <= 0.2678571492433548) {
                        if (features[20] <= 57.0) {
                          return 0.6;
                        } else  // features[20] > 57.0
                        {
                          return 0.20408163265306123;
                        }
                      } else  // features[30] > 0.2678571492433548
                      {
                        if (features[0] <= 0.5) {
                          return 0.8387096774193549;
                        } else  // features[0] > 0.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[36] > 0.00034367914486210793
                    {
                      // features[36] bands: (0.000344, 0.01147] reads features[76], (0.01147,
                      // 0.0618] returns 1.0 and above returns 0.0.
                      if (features[36] <= 0.011465942487120628) {
                        if (features[76] <= 0.03935185261070728) {
                          return 0.09333333333333334;
                        } else  // features[76] > 0.03935185261070728
                        {
                          return 0.2923076923076923;
                        }
                      } else  // features[36] > 0.011465942487120628
                      {
                        if (features[36] <= 0.061846405267715454) {
                          return 1.0;
                        } else  // features[36] > 0.061846405267715454
                        {
                          return 0.0;
                        }
                      }
                    }
                  } else  // features[38] > 5.927225288360205e-07
                  {
                    // features[63] of 1 reads features[36] at 2.47e-05; 2 or more reads
                    // features[11].
                    if (features[63] <= 1.5) {
                      if (features[36] <= 2.4651466446812265e-05) {
                        if (features[88] <= 0.5) {
                          return 1.0;
                        } else  // features[88] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[36] > 2.4651466446812265e-05
                      {
                        if (features[95] <= 0.5) {
                          return 0.08779443254817987;
                        } else  // features[95] > 0.5
                        {
                          return 0.8333333333333334;
                        }
                      }
                    } else  // features[63] > 1.5
                    {
                      // features[11] of 0 reads features[90]; 1 reads features[38] at 0.000321.
                      if (features[11] <= 0.5) {
                        if (features[90] <= 0.5) {
                          return 0.15056818181818182;
                        } else  // features[90] > 0.5
                        {
                          return 0.75;
                        }
                      } else  // features[11] > 0.5
                      {
                        if (features[38] <= 0.00032121234107762575) {
                          return 0.2392638036809816;
                        } else  // features[38] > 0.00032121234107762575
                        {
                          return 0.5232558139534884;
                        }
                      }
                    }
                  }
                } else  // features[38] > 0.0034945847000926733
                {
                  // features[18] of 5 or below reads features[34] at 0.001; above it reads
                  // features[46] at 1.5.
                  if (features[18] <= 5.5) {
                    if (features[34] <= 0.0010061087377835065) {
                      if (features[30] <= 0.2678571492433548) {
                        if (features[34] <= 0.00020489481539698318) {
                          return 0.7878787878787878;
                        } else  // features[34] > 0.00020489481539698318
                        {
                          return 0.41818181818181815;
                        }
                      } else  // features[30] > 0.2678571492433548
                      {
                        // features[78] = 4 returns 0.0 because the bound is inclusive; 5 returns
                        // 1.0.
                        if (features[78] <= 4.0) {
                          return 0.0;
                        } else  // features[78] > 4.0
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[34] > 0.0010061087377835065
                    {
                      return 0.0;
                    }
                  } else  // features[18] > 5.5
                  {
                    // features[46] lies in (0.5, 2.5]: 1 reads bands of features[38], 2 reads
                    // features[97].
                    if (features[46] <= 1.5) {
                      // features[38] already exceeds 0.00349 here: (0.00349, 0.00557] reads
                      // features[25], (0.00557, 0.01556] returns 0.167 and above returns 0.524.
                      if (features[38] <= 0.005574769806116819) {
                        if (features[25] <= 0.5) {
                          return 0.0;
                        } else  // features[25] > 0.5
                        {
                          return 1.0;
                        }
                      } else  // features[38] > 0.005574769806116819
                      {
                        if (features[38] <= 0.01555766211822629) {
                          return 0.16666666666666666;
                        } else  // features[38] > 0.01555766211822629
                        {
                          return 0.5238095238095238;
                        }
                      }
                    } else  // features[46] > 1.5
                    {
                      if (features[97] <= 0.5) {
                        if (features[36] <= 0.2563072741031647) {
                          return 0.0;
                        } else  // features[36] > 0.2563072741031647
                        {
                          return 1.0;
                        }
                      } else  // features[97] > 0.5
                      {
                        return 1.0;
                      }
                    }
                  }
                }
              } else  // features[34] > 0.0012983166379854083
              {
                // Branch for features[34] > 0.0013. features[71] of 1 or below reads features[34]
                // at 0.0437; 2 or more reads features[34] at 0.680.
                if (features[71] <= 1.0) {
                  if (features[34] <= 0.043679073452949524) {
                    // features[76] up to 0.043 reads features[42]; above it reads features[38] at
                    // 0.0189.
                    if (features[76] <= 0.043015725910663605) {
                      if (features[42] <= 0.5) {
                        // features[76] up to 0.00192 returns 1.0; above it 0.388.
                        if (features[76] <= 0.0019212313345633447) {
                          return 1.0;
                        } else  // features[76] > 0.0019212313345633447
                        {
                          return 0.387523629489603;
                        }
                      } else  // features[42] > 0.5
                      {
                        // features[18] of 2 returns 0.143; 3 returns 0.857.
                        if (features[18] <= 2.0) {
                          return 0.14285714285714285;
                        } else  // features[18] > 2.0
                        {
                          return 0.8571428571428571;
                        }
                      }
                    } else  // features[76] > 0.043015725910663605
                    {
                      if (features[38] <= 0.018863484263420105) {
                        if (features[34] <= 0.03539684787392616) {
                          return 0.539568345323741;
                        } else  // features[34] > 0.03539684787392616
                        {
                          return 0.11764705882352941;
                        }
                      } else  // features[38] > 0.018863484263420105
                      {
                        // features[82] = 9599 returns 0.905; 9600 returns 0.308.
                        if (features[82] <= 9599.5) {
                          return 0.9047619047619048;
                        } else  // features[82] > 9599.5
                        {
                          return 0.3076923076923077;
                        }
                      }
                    }
                  } else  // features[34] > 0.043679073452949524
                  {
                    // features[32] up to 0.195 reads features[86]; above it reads features[18] at
                    // 4.5.
                    if (features[32] <= 0.19523809850215912) {
                      if (features[86] <= 0.5) {
                        if (features[76] <= 0.002901354047935456) {
                          return 0.0;
                        } else  // features[76] > 0.002901354047935456
                        {
                          return 0.5;
                        }
                      } else  // features[86] > 0.5
                      {
                        if (features[78] <= 5.5) {
                          return 0.6820512820512821;
                        } else  // features[78] > 5.5
                        {
                          return 0.8819444444444444;
                        }
                      }
                    } else  // features[32] > 0.19523809850215912
                    {
                      // features[18] of 4 reads features[78]; 5 reads features[36] at 0.000532.
                      if (features[18] <= 4.5) {
                        if (features[78] <= 5.5) {
                          return 0.25;
                        } else  // features[78] > 5.5
                        {
                          return 1.0;
                        }
                      } else  // features[18] > 4.5
                      {
                        if (features[36] <= 0.0005315026792231947) {
                          return 0.030303030303030304;
                        } else  // features[36] > 0.0005315026792231947
                        {
                          return 0.43478260869565216;
                        }
                      }
                    }
                  }
                } else  // features[71] > 1.0
                {
                  if (features[34] <= 0.6802908182144165) {
                    // features[16] of 48 reads features[88]; 49 reads features[93].
                    if (features[16] <= 48.5) {
                      if (features[88] <= 0.5) {
                        if (features[32] <= 0.5192307829856873) {
                          return 0.30791788856304986;
                        } else  // features[32] > 0.5192307829856873
                        {
                          return 0.0;
                        }
                      } else  // features[88] > 0.5
                      {
                        // features[46] of 1 returns 0.633; 2 returns 0.0.
                        if (features[46] <= 1.5) {
                          return 0.6326530612244898;
                        } else  // features[46] > 1.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[16] > 48.5
                    {
                      if (features[93] <= 0.5) {
                        if (features[26] <= 0.8333333432674408) {
                          return 0.10294117647058823;
                        } else  // features[26] > 0.8333333432674408
                        {
                          return 1.0;
                        }
                      } else  // features[93] > 0.5
                      {
                        if (features[82] <= 9958.0) {
                          return 0.0;
                        } else  // features[82] > 9958.0
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[34] > 0.6802908182144165
                  {
                    // Above features[34] = 0.680, features[74] alone decides: 0 returns 0.0 and 1
                    // returns 1.0.
                    if (features[74] <= 0.5) {
                      return 0.0;
                    } else  // features[74] > 0.5
                    {
                      return 1.0;
                    }
                  }
                }
              }
            }
          }
        } else  // features[46] > 2.5
        {
          // Branch for features[46] > 2.5 with features[38] <= 0.0662. features[43] of 0 reads
          // features[115]; 1 reads features[34] at 0.0974.
          if (features[43] <= 0.5) {
            if (features[115] <= 0.5) {
              // features[53] of 0 reads features[34] at 0.0587; 1 or more reads features[78] at
              // 40.5.
              if (features[53] <= 0.5) {
                if (features[34] <= 0.05873507261276245) {
                  if (features[26] <= 0.4749999940395355) {
                    // features[36] up to 8.9e-06, including 0, reads features[78]; above it reads
                    // features[4].
                    if (features[36] <= 8.899427029973594e-06) {
                      if (features[78] <= 10.5) {
                        // features[38] is at most 0.0662 here, so the band (0.0637, 0.0662]
                        // returns 1.0.
                        if (features[38] <= 0.06369252875447273) {
                          return 0.0967741935483871;
                        } else  // features[38] > 0.06369252875447273
                        {
                          return 1.0;
                        }
                      } else  // features[78] > 10.5
                      {
                        if (features[76] <= 0.5397852659225464) {
                          return 0.4126984126984127;
                        } else  // features[76] > 0.5397852659225464
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[36] > 8.899427029973594e-06
                    {
                      // features[4] of 0 returns 1.0; 1 reads features[36] at 0.0081.
                      if (features[4] <= 0.5) {
                        return 1.0;
                      } else  // features[4] > 0.5
                      {
                        if (features[36] <= 0.00810408964753151) {
                          return 0.044960116026105876;
                        } else  // features[36] > 0.00810408964753151
                        {
                          return 0.2;
                        }
                      }
                    }
                  } else  // features[26] > 0.4749999940395355
                  {
                    // features[36] above 0.000743 returns 0.0; below it features[32] and
                    // features[80] pick the leaf, and features[80] has opposite effects on the two
                    // features[32] sides.
                    if (features[36] <= 0.000742855976568535) {
                      if (features[32] <= 0.2916666716337204) {
                        if (features[80] <= 1.5) {
                          return 0.0;
                        } else  // features[80] > 1.5
                        {
                          return 1.0;
                        }
                      } else  // features[32] > 0.2916666716337204
                      {
                        if (features[80] <= 1.5) {
                          return 0.8;
                        } else  // features[80] > 1.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[36] > 0.000742855976568535
                    {
                      return 0.0;
                    }
                  }
                } else  // features[34] > 0.05873507261276245
                {
                  // Branch for features[34] > 0.0587. features[78] at 5.5 splits.
                  if (features[78] <= 5.5) {
                    // features[82] up to 9800.5 reads features[32] and features[76]; above it
                    // reads features[95].
                    if (features[82] <= 9800.5) {
                      if (features[32] <= 0.5833333432674408) {
                        if (features[76] <= 0.6333333551883698) {
                          return 0.8333333333333334;
                        } else  // features[76] > 0.6333333551883698
                        {
                          return 0.0;
                        }
                      } else  // features[32] > 0.5833333432674408
                      {
                        return 0.0;
                      }
                    } else  // features[82] > 9800.5
                    {
                      // features[95] above 0.5 returns 1.0; otherwise features[32] at 0.267 picks
                      // 0.0 or 0.5.
                      if (features[95] <= 0.5) {
                        if (features[32] <= 0.2666666731238365) {
                          return 0.0;
                        } else  // features[32] > 0.2666666731238365
                        {
                          return 0.5;
                        }
                      } else  // features[95] > 0.5
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[78] > 5.5
                  {
                    // features[34] bands above 0.0587: (0.0587, 0.0619] reads features[33],
                    // (0.0619, 0.1433] reads features[45] and above reads features[82] at 9992.5.
                    if (features[34] <= 0.0619397796690464) {
                      if (features[33] <= 0.5) {
                        return 0.0;
                      } else  // features[33] > 0.5
                      {
                        return 1.0;
                      }
                    } else  // features[34] > 0.0619397796690464
                    {
                      if (features[34] <= 0.14328734576702118) {
                        if (features[45] <= 0.5) {
                          return 0.25;
                        } else  // features[45] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[34] > 0.14328734576702118
                      {
                        if (features[82] <= 9992.5) {
                          return 0.15384615384615385;
                        } else  // features[82] > 9992.5
                        {
                          return 0.75;
                        }
                      }
                    }
                  }
                }
              } else  // features[53] > 0.5
              {
                // Branch for features[53] > 0.5. features[78] above 40.5 is settled by
                // features[57] at 0.35.
                if (features[78] <= 40.5) {
                  if (features[112] <= 0.5) {
                    // features[51] of 8 stays here; 9 reads features[46] at 5.5.
                    if (features[51] <= 8.25) {
                      // Trace: features[46]=3, [38]=0.01, [43]=0, [115]=0, [53]=1, [78]=10,
                      // [112]=0, [51]=2, [47]=-100 and [91]=0 return 0.00139; [47]=0 instead reads
                      // features[78] at 5.5.
                      if (features[47] <= -0.5) {
                        if (features[91] <= 0.5) {
                          return 0.0013885031935573452;
                        } else  // features[91] > 0.5
                        {
                          return 0.026785714285714284;
                        }
                      } else  // features[47] > -0.5
                      {
                        if (features[78] <= 5.5) {
                          return 0.3;
                        } else  // features[78] > 5.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[51] > 8.25
                    {
                      // features[46] already exceeds 2.5 here: (2.5, 5.5] returns 1.0, above 5.5
                      // returns 0.0.
                      if (features[46] <= 5.5) {
                        return 1.0;
                      } else  // features[46] > 5.5
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[112] > 0.5
                  {
                    // features[64] of 0 returns 1.0; 1 returns 0.0.
                    if (features[64] <= 0.5) {
                      return 1.0;
                    } else  // features[64] > 0.5
                    {
                      return 0.0;
                    }
                  }
                } else  // features[78] > 40.5
                {
                  if (features[57] <= 0.3500000014901161) {
                    return 0.0;
                  } else  // features[57] > 0.3500000014901161
                  {
                    return 1.0;
                  }
                }
              }
            } else  // features[115] > 0.5
            {
              // Branch for features[115] > 0.5. features[7] of 0 reads features[26] at 0.185; 1
              // reads features[32] at 0.2375.
              if (features[7] <= 0.5) {
                if (features[26] <= 0.18465909361839294) {
                  if (features[38] <= 0.035835400223731995) {
                    // features[46] already exceeds 2.5: 3 reads features[47] at -1077.5, 4 or more
                    // reads features[76] at 0.817.
                    if (features[46] <= 3.5) {
                      if (features[47] <= -1077.5) {
                        if (features[45] <= 0.5) {
                          return 0.4838709677419355;
                        } else  // features[45] > 0.5
                        {
                          return 0.13333333333333333;
                        }
                      } else  // features[47] > -1077.5
                      {
                        // features[25] of 0 returns 0.0; 1 returns 0.917.
                        if (features[25] <= 0.5) {
                          return 0.0;
                        } else  // features[25] > 0.5
                        {
                          return 0.9166666666666666;
                        }
                      }
                    } else  // features[46] > 3.5
                    {
                      if (features[76] <= 0.8166666626930237) {
                        if (features[82] <= 9993.5) {
                          return 0.07126948775055679;
                        } else  // features[82] > 9993.5
                        {
                          return 0.3333333333333333;
                        }
                      } else  // features[76] > 0.8166666626930237
                      {
                        if (features[89] <= 0.5) {
                          return 1.0;
                        } else  // features[89] > 0.5
                        {
                          return 0.0;
                        }
                      }
                    }
                  } else  // features[38] > 0.035835400223731995
                  {
                    // features[80] of 1 returns 1.0; 2 returns 0.0.
                    if (features[80] <= 1.5) {
                      return 1.0;
                    } else  // features[80] > 1.5
                    {
                      return 0.0;
                    }
                  }
                } else  // features[26] > 0.18465909361839294
                {
                  // features[71] of 1 or below returns 0.0 unless features[108] exceeds 0.5,
                  // features[46] is at most 6.5 and features[51] is at most 1.5.
                  if (features[71] <= 1.0) {
                    if (features[108] <= 0.5) {
                      return 0.0;
                    } else  // features[108] > 0.5
                    {
                      if (features[46] <= 6.5) {
                        if (features[51] <= 1.5) {
                          return 1.0;
                        } else  // features[51] > 1.5
                        {
                          return 0.0;
                        }
                      } else  // features[46] > 6.5
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[71] > 1.0
                  {
                    // features[20] of 648 reads features[36]; 649 reads features[30].
                    if (features[20] <= 648.5) {
                      if (features[36] <= 0.00016189720918191597) {
                        if (features[76] <= 0.5416666567325592) {
                          return 0.8666666666666667;
                        } else  // features[76] > 0.5416666567325592
                        {
                          return 0.2222222222222222;
                        }
                      } else  // features[36] > 0.00016189720918191597
                      {
                        return 0.0;
                      }
                    } else  // features[20] > 648.5
                    {
                      if (features[30] <= 0.5916666686534882) {
                        if (features[38] <= 3.586729144444689e-05) {
                          return 0.8181818181818182;
                        } else  // features[38] > 3.586729144444689e-05
                        {
                          return 0.125;
                        }
                      } else  // features[30] > 0.5916666686534882
                      {
                        if (features[29] <= 0.5) {
                          return 0.9491525423728814;
                        } else  // features[29] > 0.5
                        {
                          return 0.0;
                        }
                      }
                    }
                  }
                }
              } else  // features[7] > 0.5
              {
                if (features[32] <= 0.23749999701976776) {
                  // Nested features[32] tests: up to 0.204 reads features[51], (0.204, 0.2375]
                  // returns 1.0 and above 0.2375 reads features[76].
                  if (features[32] <= 0.20416666567325592) {
                    if (features[51] <= 1.5) {
                      if (features[76] <= 0.2667836844921112) {
                        // features[46] = 56 returns 0.423; 57 returns 0.929.
                        if (features[46] <= 56.0) {
                          return 0.4230769230769231;
                        } else  // features[46] > 56.0
                        {
                          return 0.9285714285714286;
                        }
                      } else  // features[76] > 0.2667836844921112
                      {
                        if (features[82] <= 9994.5) {
                          return 0.13559322033898305;
                        } else  // features[82] > 9994.5
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[51] > 1.5
                    {
                      // features[76] up to 0.563 reads features[30]; above it, features[38] of
                      // exactly 0 returns 0.548 and 1e-05 returns 0.976.
                      if (features[76] <= 0.563492089509964) {
                        if (features[30] <= 0.1180555559694767) {
                          return 0.35555555555555557;
                        } else  // features[30] > 0.1180555559694767
                        {
                          return 0.703125;
                        }
                      } else  // features[76] > 0.563492089509964
                      {
                        if (features[38] <= 5.796295226900838e-06) {
                          return 0.5483870967741935;
                        } else  // features[38] > 5.796295226900838e-06
                        {
                          return 0.975609756097561;
                        }
                      }
                    }
                  } else  // features[32] > 0.20416666567325592
                  {
                    return 1.0;
                  }
                } else  // features[32] > 0.23749999701976776
                {
                  // features[76] bands: up to 0.0112 returns 1.0, (0.0112, 0.817] reads
                  // features[82] and above 0.817 reads features[51].
                  if (features[76] <= 0.8166666626930237) {
                    if (features[76] <= 0.011164301075041294) {
                      return 1.0;
                    } else  // features[76] > 0.011164301075041294
                    {
                      if (features[82] <= 9997.5) {
                        if (features[38] <= 0.00010936745093204081) {
                          return 0.14;
                        } else  // features[38] > 0.00010936745093204081
                        {
                          return 0.0;
                        }
                      } else  // features[82] > 9997.5
                      {
                        // features[76] lies in (0.0112, 0.817] here: 0.7 returns 1.0 because the
                        // bound sits just above it, 0.75 returns 0.0.
                        if (features[76] <= 0.7000000178813934) {
                          return 1.0;
                        } else  // features[76] > 0.7000000178813934
                        {
                          return 0.0;
                        }
                      }
                    }
                  } else  // features[76] > 0.8166666626930237
                  {
                    if (features[51] <= 1.5) {
                      if (features[36] <= 0.002710874192416668) {
                        return 0.0;
                      } else  // features[36] > 0.002710874192416668
                      {
                        return 1.0;
                      }
                    } else  // features[51] > 1.5
                    {
                      // features[46] of 107 returns 1.0; 108 returns 0.0.
                      if (features[46] <= 107.5) {
                        return 1.0;
                      } else  // features[46] > 107.5
                      {
                        return 0.0;
                      }
                    }
                  }
                }
              }
            }
          } else  // features[43] > 0.5
          {
            // Branch for features[43] > 0.5 under features[46] > 2.5. features[34] at 0.0974
            // splits.
            if (features[34] <= 0.09738516435027122) {
              // features[24] at 0.844 splits into a side led by features[34] and features[59] and
              // a side led by features[115].
              if (features[24] <= 0.8441295623779297) {
                // features[34] of exactly 0 stays here, along with anything up to 0.000269.
                if (features[34] <= 0.0002687088999664411) {
                  // features[46] in (2.5, 6.5] stays here; 7 or more reads features[38] at
                  // 0.00115.
                  if (features[46] <= 6.5) {
                    if (features[38] <= 2.79701716863201e-05) {
                      if (features[111] <= 0.5) {
                        if (features[44] <= 0.5) {
                          return 0.006198640560008116;
                        } else  // features[44] > 0.5
                        {
                          return 0.09004739336492891;
                        }
                      } else  // features[111] > 0.5
                      {
                        if (features[24] <= 0.3603896200656891) {
                          return 0.0521415270018622;
                        } else  // features[24] > 0.3603896200656891
                        {
                          return 0.3018867924528302;
                        }
                      }
                    } else  // features[38] > 2.79701716863201e-05
                    {
                      // features[80] of 1 reads features[2]; 2 reads features[63] at 3.5.
                      if (features[80] <= 1.5) {
                        if (features[2] <= 0.5) {
                          return 0.04627151051625239;
                        } else  // features[2] > 0.5
                        {
                          return 0.001433349259436216;
                        }
                      } else  // features[80] > 1.5
                      {
                        if (features[63] <= 3.5) {
                          return 0.1761904761904762;
                        } else  // features[63] > 3.5
                        {
                          return 0.5882352941176471;
                        }
                      }
                    }
                  } else  // features[46] > 6.5
                  {
                    if (features[38] <= 0.0011535546509549022) {
                      if (features[36] <= 0.11449775472283363) {
                        // Trace: features[46]=10, [38]=0.0005, [43]=1, [34]=0.0001, [24]=0.5,
                        // [36]=0.01 and [18]=50 return 0.000314; [18]=101 would return 0.00601.
                        // Both are close to 0.
                        if (features[18] <= 100.5) {
                          return 0.00031372820454176123;
                        } else  // features[18] > 100.5
                        {
                          return 0.0060073601070561025;
                        }
                      } else  // features[36] > 0.11449775472283363
                      {
                        if (features[18] <= 52.5) {
                          return 1.0;
                        } else  // features[18] > 52.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[38] > 0.0011535546509549022
                    {
                      // features[38] already exceeds 0.0011535 here; the thin band (0.0011535,
                      // 0.0011540] returns 0.6 when features[59] is at most 0.833.
                      if (features[59] <= 0.8333333432674408) {
                        if (features[38] <= 0.001154001452960074) {
                          return 0.6;
                        } else  // features[38] > 0.001154001452960074
                        {
                          return 0.011442626457063416;
                        }
                      } else  // features[59] > 0.8333333432674408
                      {
                        if (features[75] <= 4.5) {
                          return 0.12387387387387387;
                        } else  // features[75] > 4.5
                        {
                          return 0.8333333333333334;
                        }
                      }
                    }
                  }
                } else  // features[34] > 0.0002687088999664411
                {
                  if (features[59] <= 0.5833333432674408) {
                    if (features[2] <= 0.5) {
                      // features[46] already exceeds 2.5: 3 to 9 read features[6], 10 or more read
                      // features[82] at 9998.5.
                      if (features[46] <= 9.5) {
                        if (features[6] <= 0.5) {
                          return 0.07483998030526834;
                        } else  // features[6] > 0.5
                        {
                          return 0.0354035403540354;
                        }
                      } else  // features[46] > 9.5
                      {
                        if (features[82] <= 9998.5) {
                          return 0.01429889298892989;
                        } else  // features[82] > 9998.5
                        {
                          return 0.2247191011235955;
                        }
                      }
                    } else  // features[2] > 0.5
                    {
                      // features[82] bands: up to 9965.5 returns 0.0, (9965.5, 9966.5] returns
                      // 0.258 and above returns 0.00544. Example: 9966 returns 0.258.
                      if (features[82] <= 9965.5) {
                        return 0.0;
                      } else  // features[82] > 9965.5
                      {
                        if (features[82] <= 9966.5) {
                          return 0.25806451612903225;
                        } else  // features[82] > 9966.5
                        {
                          return 0.005437737901033171;
                        }
                      }
                    }
                  } else  // features[59] > 0.5833333432674408
                  {
                    // features[9] of 0 reads features[34] at 0.04; 1 reads features[51] at 1.5.
                    if (features[9] <= 0.5) {
                      if (features[34] <= 0.04001276567578316) {
                        if (features[91] <= 0.5) {
                          return 0.07465618860510806;
                        } else  // features[91] > 0.5
                        {
                          return 0.7;
                        }
                      } else  // features[34] > 0.04001276567578316
                      {
                        if (features[30] <= 0.2916666716337204) {
                          return 0.3333333333333333;
                        } else  // features[30] > 0.2916666716337204
                        {
                          return 0.8888888888888888;
                        }
                      }
                    } else  // features[9] > 0.5
                    {
                      if (features[51] <= 1.5) {
                        if (features[82] <= 9959.5) {
                          return 0.20623501199040767;
                        } else  // features[82] > 9959.5
                        {
                          return 0.6756756756756757;
                        }
                      } else  // features[51] > 1.5
                      {
                        if (features[24] <= 0.3589743673801422) {
                          return 0.5703703703703704;
                        } else  // features[24] > 0.3589743673801422
                        {
                          return 0.04;
                        }
                      }
                    }
                  }
                }
              } else  // features[24] > 0.8441295623779297
              {
                // Branch for features[24] > 0.844. features[115] of 0 reads features[53]; 1 reads
                // features[28].
                if (features[115] <= 0.5) {
                  // features[53] above 0.5 returns 0.0.
                  if (features[53] <= 0.5) {
                    if (features[28] <= 0.5833333432674408) {
                      if (features[6] <= 0.5) {
                        if (features[38] <= 0.01658159587532282) {
                          return 0.02071563088512241;
                        } else  // features[38] > 0.01658159587532282
                        {
                          return 0.2692307692307692;
                        }
                      } else  // features[6] > 0.5
                      {
                        if (features[105] <= 0.5) {
                          return 0.15217391304347827;
                        } else  // features[105] > 0.5
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[28] > 0.5833333432674408
                    {
                      // features[18] of 100 reads features[46]: 3 returns 1.0, 4 or more returns
                      // 0.0714. 101 reads features[36] at 0.00121.
                      if (features[18] <= 100.0) {
                        if (features[46] <= 3.5) {
                          return 1.0;
                        } else  // features[46] > 3.5
                        {
                          return 0.07142857142857142;
                        }
                      } else  // features[18] > 100.0
                      {
                        if (features[36] <= 0.0012057637213729322) {
                          return 0.45054945054945056;
                        } else  // features[36] > 0.0012057637213729322
                        {
                          return 0.09090909090909091;
                        }
                      }
                    }
                  } else  // features[53] > 0.5
                  {
                    return 0.0;
                  }
                } else  // features[115] > 0.5
                {
                  if (features[28] <= 0.5833333432674408) {
                    // features[76] up to 0.829 reads features[4]; above it reads features[78] at
                    // 4.0.
                    if (features[76] <= 0.8285714387893677) {
                      if (features[4] <= 0.5) {
                        return 1.0;
                      } else  // features[4] > 0.5
                      {
                        if (features[18] <= -2.0) {
                          return 0.33962264150943394;
                        } else  // features[18] > -2.0
                        {
                          return 0.09473684210526316;
                        }
                      }
                    } else  // features[76] > 0.8285714387893677
                    {
                      // features[78] of 4 reads features[32]; 5 reads features[5].
                      if (features[78] <= 4.0) {
                        if (features[32] <= 0.4166666716337204) {
                          return 0.0;
                        } else  // features[32] > 0.4166666716337204
                        {
                          return 0.7142857142857143;
                        }
                      } else  // features[78] > 4.0
                      {
                        if (features[5] <= 0.5) {
                          return 0.5;
                        } else  // features[5] > 0.5
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[28] > 0.5833333432674408
                  {
                    // features[32] bands: up to 0.3205 returns 0.0, (0.3205, 0.5941] reads
                    // features[38] and above reads features[26].
                    if (features[32] <= 0.594117671251297) {
                      if (features[32] <= 0.3205128312110901) {
                        return 0.0;
                      } else  // features[32] > 0.3205128312110901
                      {
                        if (features[38] <= 0.0001318862268817611) {
                          return 0.5414012738853503;
                        } else  // features[38] > 0.0001318862268817611
                        {
                          return 0.8809523809523809;
                        }
                      }
                    } else  // features[32] > 0.594117671251297
                    {
                      if (features[26] <= 0.5219298303127289) {
                        if (features[82] <= 9995.0) {
                          return 0.07692307692307693;
                        } else  // features[82] > 9995.0
                        {
                          return 1.0;
                        }
                      } else  // features[26] > 0.5219298303127289
                      {
                        if (features[38] <= 0.0006280234665609896) {
                          return 0.0;
                        } else  // features[38] > 0.0006280234665609896
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              }
            } else  // features[34] > 0.09738516435027122
            {
              // Branch for features[34] > 0.0974. features[59] at 0.4167 splits.
              if (features[59] <= 0.4166666716337204) {
                if (features[34] <= 0.4083668291568756) {
                  if (features[78] <= 4.5) {
                    // With features[78] at most 4.5 and features[76] at most 0.278, the nested
                    // features[34] tests return 1.0 in the bands (0.0974, 0.0996] and (0.4060,
                    // 0.4084] and 0.027 between them.
                    if (features[76] <= 0.27766798436641693) {
                      if (features[34] <= 0.09961256012320518) {
                        return 1.0;
                      } else  // features[34] > 0.09961256012320518
                      {
                        if (features[34] <= 0.4059941917657852) {
                          return 0.02702702702702703;
                        } else  // features[34] > 0.4059941917657852
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[76] > 0.27766798436641693
                    {
                      if (features[38] <= 1.6072002836153843e-05) {
                        // features[46] of 16 returns 0.826; 17 returns 0.143.
                        if (features[46] <= 16.0) {
                          return 0.8260869565217391;
                        } else  // features[46] > 16.0
                        {
                          return 0.14285714285714285;
                        }
                      } else  // features[38] > 1.6072002836153843e-05
                      {
                        if (features[78] <= 3.5) {
                          return 0.38461538461538464;
                        } else  // features[78] > 3.5
                        {
                          return 0.0;
                        }
                      }
                    }
                  } else  // features[78] > 4.5
                  {
                    // features[28] up to 0.875 reads features[18] at 101.5; above it reads
                    // features[32] and features[78].
                    if (features[28] <= 0.875) {
                      if (features[18] <= 101.5) {
                        if (features[36] <= 3.3417129088775255e-05) {
                          return 0.18181818181818182;
                        } else  // features[36] > 3.3417129088775255e-05
                        {
                          return 0.0375;
                        }
                      } else  // features[18] > 101.5
                      {
                        // features[47] of -1 returns 0.0; 0 returns 0.875.
                        if (features[47] <= -0.5) {
                          return 0.0;
                        } else  // features[47] > -0.5
                        {
                          return 0.875;
                        }
                      }
                    } else  // features[28] > 0.875
                    {
                      // With features[28] above 0.875, features[78] acts oppositely on the two
                      // features[32] sides: a small features[32] favors low features[78], a large
                      // one favors high features[78].
                      if (features[32] <= 0.544117659330368) {
                        if (features[78] <= 6.5) {
                          return 1.0;
                        } else  // features[78] > 6.5
                        {
                          return 0.0;
                        }
                      } else  // features[32] > 0.544117659330368
                      {
                        if (features[78] <= 11.5) {
                          return 0.25;
                        } else  // features[78] > 11.5
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else  // features[34] > 0.4083668291568756
                {
                  // features[47] of -1 or below is settled by features[94]; 0 or above reads
                  // features[36] at 0.00056.
                  if (features[47] <= -0.5) {
                    if (features[94] <= 0.5) {
                      return 0.0;
                    } else  // features[94] > 0.5
                    {
                      return 1.0;
                    }
                  } else  // features[47] > -0.5
                  {
                    if (features[36] <= 0.0005605803744401783) {
                      // features[34] above 0.752 returns 0.0; below it features[93] of 0 returns
                      // 1.0 and 1 returns 0.0.
                      if (features[34] <= 0.7521187365055084) {
                        if (features[93] <= 0.5) {
                          return 1.0;
                        } else  // features[93] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[34] > 0.7521187365055084
                      {
                        return 0.0;
                      }
                    } else  // features[36] > 0.0005605803744401783
                    {
                      // features[34] already exceeds 0.4084 here: (0.4084, 0.4414] returns 0.0,
                      // above it reads features[78].
                      if (features[34] <= 0.4414297491312027) {
                        return 0.0;
                      } else  // features[34] > 0.4414297491312027
                      {
                        if (features[78] <= 4.5) {
                          return 0.9166666666666666;
                        } else  // features[78] > 4.5
                        {
                          return 0.34782608695652173;
                        }
                      }
                    }
                  }
                }
              } else  // features[59] > 0.4166666716337204
              {
                // Branch for features[59] > 0.4167. features[30] at 0.268 splits.
                if (features[30] <= 0.2678571492433548) {
                  if (features[36] <= 0.0013408568920567632) {
                    // features[74] of 0 returns 1.0 for features[36] up to 0.000228 and 0.0
                    // otherwise.
                    if (features[74] <= 0.5) {
                      if (features[36] <= 0.0002275895094498992) {
                        return 1.0;
                      } else  // features[36] > 0.0002275895094498992
                      {
                        return 0.0;
                      }
                    } else  // features[74] > 0.5
                    {
                      if (features[76] <= 0.02199060097336769) {
                        if (features[36] <= 0.00034604665415827185) {
                          return 0.0;
                        } else  // features[36] > 0.00034604665415827185
                        {
                          return 0.6666666666666666;
                        }
                      } else  // features[76] > 0.02199060097336769
                      {
                        if (features[89] <= 0.5) {
                          return 0.9552238805970149;
                        } else  // features[89] > 0.5
                        {
                          return 0.5454545454545454;
                        }
                      }
                    }
                  } else  // features[36] > 0.0013408568920567632
                  {
                    // features[76] up to 0.0654 reads features[38]; above it reads features[80]
                    // and then features[36].
                    if (features[76] <= 0.06542722880840302) {
                      // features[38] bands: up to 2.05e-06 reads features[34] at 0.835, (2.05e-06,
                      // 0.00259] returns 0.0 and above returns 0.667.
                      if (features[38] <= 2.05028248956296e-06) {
                        if (features[34] <= 0.8347938656806946) {
                          return 0.9411764705882353;
                        } else  // features[34] > 0.8347938656806946
                        {
                          return 0.4;
                        }
                      } else  // features[38] > 2.05028248956296e-06
                      {
                        if (features[38] <= 0.002593031560536474) {
                          return 0.0;
                        } else  // features[38] > 0.002593031560536474
                        {
                          return 0.6666666666666666;
                        }
                      }
                    } else  // features[76] > 0.06542722880840302
                    {
                      if (features[80] <= 1.5) {
                        return 0.0;
                      } else  // features[80] > 1.5
                      {
                        if (features[36] <= 0.10090814530849457) {
                          return 0.0;
                        } else  // features[36] > 0.10090814530849457
                        {
                          return 0.75;
                        }
                      }
                    }
                  }
                } else  // features[30] > 0.2678571492433548
                {
                  // features[34] above 0.8668 returns 1.0, as does features[44] above 0.5.
                  if (features[34] <= 0.8668399751186371) {
                    if (features[44] <= 0.5) {
                      // features[16] of 0 reads features[18] at -2.0; higher values read
                      // features[9].
                      if (features[16] <= 0.5) {
                        if (features[18] <= -2.0) {
                          return 0.3333333333333333;
                        } else  // features[18] > -2.0
                        {
                          return 0.020833333333333332;
                        }
                      } else  // features[16] > 0.5
                      {
                        if (features[9] <= 0.5) {
                          return 0.0;
                        } else  // features[9] > 0.5
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[44] > 0.5
                    {
                      return 1.0;
                    }
                  } else  // features[34] > 0.8668399751186371
                  {
                    return 1.0;
                  }
                }
              }
            }
          }
        }
      } else  // features[38] > 0.06615684926509857
      {
        // Branch for features[38] > 0.0662 under features[46] > 0.5. features[59] at 0.359 splits.
        if (features[59] <= 0.359375) {
          // features[38] up to 0.386 reads features[2]; above it reads features[2] again, with a
          // different subtree on each side.
          if (features[38] <= 0.38594435155391693) {
            if (features[2] <= 0.5) {
              if (features[34] <= 0.40355081856250763) {
                if (features[76] <= 0.06119106151163578) {
                  if (features[82] <= 9997.5) {
                    // features[38] already exceeds 0.066157 here; the thin band (0.066157,
                    // 0.066548] returns 1.0.
                    if (features[38] <= 0.06654831022024155) {
                      return 1.0;
                    } else  // features[38] > 0.06654831022024155
                    {
                      // features[34] at 0.138 leads to features[36] or features[76]. Example:
                      // features[34] = 0.1 with features[36] = 0.1 returns 0.75.
                      if (features[34] <= 0.13798929005861282) {
                        if (features[36] <= 0.05808080919086933) {
                          return 0.14055299539170507;
                        } else  // features[36] > 0.05808080919086933
                        {
                          return 0.75;
                        }
                      } else  // features[34] > 0.13798929005861282
                      {
                        if (features[76] <= 0.05661785043776035) {
                          return 0.25;
                        } else  // features[76] > 0.05661785043776035
                        {
                          return 0.8888888888888888;
                        }
                      }
                    }
                  } else  // features[82] > 9997.5
                  {
                    // features[8] above 0.5 returns 0.0; at 0, features[34] and features[36] pick
                    // the leaf.
                    if (features[8] <= 0.5) {
                      if (features[34] <= 0.0067129849921911955) {
                        return 0.0;
                      } else  // features[34] > 0.0067129849921911955
                      {
                        if (features[36] <= 0.003665985830593854) {
                          return 0.9411764705882353;
                        } else  // features[36] > 0.003665985830593854
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[8] > 0.5
                    {
                      return 0.0;
                    }
                  }
                } else  // features[76] > 0.06119106151163578
                {
                  // features[42] of 0 reads features[82] at 9998.5; 1 reads features[78] at 24.
                  if (features[42] <= 0.5) {
                    if (features[82] <= 9998.5) {
                      if (features[22] <= 0.550000011920929) {
                        // Trace: features[46]=1, [38]=0.1, [59]=0.3, [2]=0, [34]=0.2, [76]=0.1,
                        // [42]=0, [82]=5000, [22]=0.3 and [107]=0 return 0.0846; [107]=1 lifts the
                        // result to 1.0.
                        if (features[107] <= 0.5) {
                          return 0.08458542014468559;
                        } else  // features[107] > 0.5
                        {
                          return 1.0;
                        }
                      } else  // features[22] > 0.550000011920929
                      {
                        if (features[24] <= 0.9444444477558136) {
                          return 0.875;
                        } else  // features[24] > 0.9444444477558136
                        {
                          return 0.20689655172413793;
                        }
                      }
                    } else  // features[82] > 9998.5
                    {
                      // features[22] of 0.5 returns 1.0 because the bound is inclusive; 0.6
                      // returns 0.0.
                      if (features[22] <= 0.5) {
                        return 1.0;
                      } else  // features[22] > 0.5
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[42] > 0.5
                  {
                    // features[78] above 24 returns 1.0; at or below it, features[32] and then
                    // features[14] or features[8] decide.
                    if (features[78] <= 24.0) {
                      if (features[32] <= 0.24264705926179886) {
                        if (features[14] <= 0.5) {
                          return 0.1308411214953271;
                        } else  // features[14] > 0.5
                        {
                          return 1.0;
                        }
                      } else  // features[32] > 0.24264705926179886
                      {
                        if (features[8] <= 0.5) {
                          return 0.9166666666666666;
                        } else  // features[8] > 0.5
                        {
                          return 0.28;
                        }
                      }
                    } else  // features[78] > 24.0
                    {
                      return 1.0;
                    }
                  }
                }
              } else  // features[34] > 0.40355081856250763
              {
                // Branch for features[34] > 0.4036. features[74] of 0 is settled by features[91];
                // 1 reads features[76].
                if (features[74] <= 0.5) {
                  if (features[91] <= 0.5) {
                    return 0.0;
                  } else  // features[91] > 0.5
                  {
                    return 1.0;
                  }
                } else  // features[74] > 0.5
                {
                  // features[76] up to 0.00578 and features[36] up to 0.000144 each return 0.0.
                  if (features[76] <= 0.005780432606115937) {
                    return 0.0;
                  } else  // features[76] > 0.005780432606115937
                  {
                    if (features[36] <= 0.00014367860421771184) {
                      return 0.0;
                    } else  // features[36] > 0.00014367860421771184
                    {
                      // features[16] of 0 reads features[38] at 0.338, which here splits (0.0662,
                      // 0.338] from (0.338, 0.386]; higher features[16] reads features[97].
                      if (features[16] <= 0.5) {
                        if (features[38] <= 0.3379959464073181) {
                          return 0.972972972972973;
                        } else  // features[38] > 0.3379959464073181
                        {
                          return 0.0;
                        }
                      } else  // features[16] > 0.5
                      {
                        if (features[97] <= 0.5) {
                          return 0.125;
                        } else  // features[97] > 0.5
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                }
              }
            } else  // features[2] > 0.5
            {
              // Branch for features[2] > 0.5. features[24] at 0.406 splits.
              if (features[24] <= 0.4058823585510254) {
                // features[32] up to 0.846 needs features[80] above 1.5 and features[78] at most
                // 5.5 to reach 1.0; above 0.846, features[20] above 502 returns 1.0.
                if (features[32] <= 0.8455882370471954) {
                  if (features[80] <= 1.5) {
                    return 0.0;
                  } else  // features[80] > 1.5
                  {
                    if (features[78] <= 5.5) {
                      return 1.0;
                    } else  // features[78] > 5.5
                    {
                      return 0.0;
                    }
                  }
                } else  // features[32] > 0.8455882370471954
                {
                  if (features[20] <= 502.0) {
                    return 0.0;
                  } else  // features[20] > 502.0
                  {
                    return 1.0;
                  }
                }
              } else  // features[24] > 0.4058823585510254
              {
                // features[40] of 1 is settled by features[56]; 0 reads features[46] at 1.5.
                if (features[40] <= 0.5) {
                  // features[46] already exceeds 0.5: 1 reads features[28], 2 or more reads
                  // features[78].
                  if (features[46] <= 1.5) {
                    if (features[28] <= 0.4166666716337204) {
                      return 1.0;
                    } else  // features[28] > 0.4166666716337204
                    {
                      return 0.0;
                    }
                  } else  // features[46] > 1.5
                  {
                    if (features[78] <= 2.5) {
                      if (features[36] <= 0.00030451676866505295) {
                        return 0.0;
                      } else  // features[36] > 0.00030451676866505295
                      {
                        return 1.0;
                      }
                    } else  // features[78] > 2.5
                    {
                      return 0.0;
                    }
                  }
                } else  // features[40] > 0.5
                {
                  if (features[56] <= 0.5) {
                    return 1.0;
                  } else  // features[56] > 0.5
                  {
                    return 0.0;
                  }
                }
              }
            }
          } else  // features[38] > 0.38594435155391693
          {
            // Branch for features[38] > 0.386. features[2] of 0 reads features[38] at 0.800; 1
            // reads features[78] at 3.5.
            if (features[2] <= 0.5) {
              if (features[38] <= 0.8003067672252655) {
                // features[34] at 0.194 splits; the left side reads features[32], the right side
                // features[71].
                if (features[34] <= 0.19383373111486435) {
                  if (features[32] <= 0.3769841194152832) {
                    if (features[78] <= 3.5) {
                      // features[38] lies in (0.386, 0.800] here: 0.5 returns 0.871 and 0.6
                      // returns 0.125, when features[76] is at most 0.316.
                      if (features[76] <= 0.31593291461467743) {
                        if (features[38] <= 0.5844904482364655) {
                          return 0.8709677419354839;
                        } else  // features[38] > 0.5844904482364655
                        {
                          return 0.125;
                        }
                      } else  // features[76] > 0.31593291461467743
                      {
                        return 0.0;
                      }
                    } else  // features[78] > 3.5
                    {
                      // features[43] of 0 reads features[36] at 0.00118; 1 reads features[76] at
                      // 0.0183.
                      if (features[43] <= 0.5) {
                        if (features[36] <= 0.0011818550410680473) {
                          return 0.3333333333333333;
                        } else  // features[36] > 0.0011818550410680473
                        {
                          return 0.8666666666666667;
                        }
                      } else  // features[43] > 0.5
                      {
                        if (features[76] <= 0.018319446593523026) {
                          return 0.4782608695652174;
                        } else  // features[76] > 0.018319446593523026
                        {
                          return 0.12886597938144329;
                        }
                      }
                    }
                  } else  // features[32] > 0.3769841194152832
                  {
                    // features[82] of 9991 returns 1.0; 9992 returns 0.0.
                    if (features[82] <= 9991.0) {
                      return 1.0;
                    } else  // features[82] > 9991.0
                    {
                      return 0.0;
                    }
                  }
                } else  // features[34] > 0.19383373111486435
                {
                  // features[71] of 1 or below reads features[34] at 0.269; 2 or more reads
                  // features[30] at 0.824.
                  if (features[71] <= 1.0) {
                    if (features[34] <= 0.2694831043481827) {
                      if (features[36] <= 0.00012484735634643584) {
                        if (features[82] <= 9979.5) {
                          return 0.0;
                        } else  // features[82] > 9979.5
                        {
                          return 1.0;
                        }
                      } else  // features[36] > 0.00012484735634643584
                      {
                        return 1.0;
                      }
                    } else  // features[34] > 0.2694831043481827
                    {
                      // features[16] of 96 reads features[36]; 97 reads features[32].
                      if (features[16] <= 96.0) {
                        if (features[36] <= 0.0008510095940437168) {
                          return 0.5445544554455446;
                        } else  // features[36] > 0.0008510095940437168
                        {
                          return 0.9142857142857143;
                        }
                      } else  // features[16] > 96.0
                      {
                        if (features[32] <= 0.27272727340459824) {
                          return 0.058823529411764705;
                        } else  // features[32] > 0.27272727340459824
                        {
                          return 1.0;
                        }
                      }
                    }
                  } else  // features[71] > 1.0
                  {
                    if (features[30] <= 0.8238636255264282) {
                      // features[36] bands: up to 4.43e-05 returns 1.0, (4.43e-05, 0.00137]
                      // returns 0.125 and above reads features[76].
                      if (features[36] <= 0.001374204468447715) {
                        if (features[36] <= 4.434638321981765e-05) {
                          return 1.0;
                        } else  // features[36] > 4.434638321981765e-05
                        {
                          return 0.125;
                        }
                      } else  // features[36] > 0.001374204468447715
                      {
                        if (features[76] <= 0.6151960790157318) {
                          return 0.75;
                        } else  // features[76] > 0.6151960790157318
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[30] > 0.8238636255264282
                    {
                      if (features[36] <= 0.012596665997989476) {
                        return 1.0;
                      } else  // features[36] > 0.012596665997989476
                      {
                        return 0.0;
                      }
                    }
                  }
                }
              } else  // features[38] > 0.8003067672252655
              {
                // Branch for features[38] > 0.800. features[76] up to 0.0107 returns 0.0.
                if (features[76] <= 0.010736918076872826) {
                  return 0.0;
                } else  // features[76] > 0.010736918076872826
                {
                  if (features[78] <= 3.5) {
                    if (features[16] <= 49.5) {
                      // features[36] bands: up to 0.0011039 returns 1.0, (0.0011039, 0.0012542]
                      // returns 0.0 and above returns 1.0.
                      if (features[36] <= 0.0011039019736927003) {
                        return 1.0;
                      } else  // features[36] > 0.0011039019736927003
                      {
                        if (features[36] <= 0.0012542266631498933) {
                          return 0.0;
                        } else  // features[36] > 0.0012542266631498933
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[16] > 49.5
                    {
                      return 0.0;
                    }
                  } else  // features[78] > 3.5
                  {
                    // features[20] of 74 returns 0.0; 75 reads features[76].
                    if (features[20] <= 74.5) {
                      return 0.0;
                    } else  // features[20] > 74.5
                    {
                      if (features[76] <= 0.5548349022865295) {
                        if (features[14] <= 0.5) {
                          return 0.8202247191011236;
                        } else  // features[14] > 0.5
                        {
                          return 0.0;
                        }
                      } else  // features[76] > 0.5548349022865295
                      {
                        // features[82] of 4764 returns 0.1; 4765 returns 0.75.
                        if (features[82] <= 4764.0) {
                          return 0.1;
                        } else  // features[82] > 4764.0
                        {
                          return 0.75;
                        }
                      }
                    }
                  }
                }
              }
            } else  // features[2] > 0.5
            {
              // features[78] of 3 is settled by features[46]: 1 returns 1.0, 2 or more returns
              // 0.0.
              if (features[78] <= 3.5) {
                if (features[46] <= 1.5) {
                  return 1.0;
                } else  // features[46] > 1.5
                {
                  return 0.0;
                }
              } else  // features[78] > 3.5
              {
                // features[75] of 4 returns 0.0; 5 reads features[28] at 0.417.
                if (features[75] <= 4.5) {
                  return 0.0;
                } else  // features[75] > 4.5
                {
                  if (features[28] <= 0.4166666716337204) {
                    return 1.0;
                  } else  // features[28] > 0.4166666716337204
                  {
                    return 0.0;
                  }
                }
              }
            }
          }
        } else  // features[59] > 0.359375
        {
          // Branch for features[59] > 0.359. This second features[59] test at 0.9 forms the bands
          // (0.359, 0.9] and above 0.9.
          if (features[59] <= 0.9000000059604645) {
            // features[38] already exceeds 0.0662: (0.0662, 0.220] reads features[51], above it
            // reads features[34].
            if (features[38] <= 0.22014661133289337) {
              // features[51] of 3 stays here; 4 reads features[30].
              if (features[51] <= 3.25) {
                if (features[32] <= 0.281746044754982) {
                  // features[46] of 1 reads features[36]; 2 or more reads features[74].
                  if (features[46] <= 1.5) {
                    if (features[36] <= 0.0017823921516537666) {
                      if (features[22] <= 0.1666666716337204) {
                        if (features[88] <= 0.5) {
                          return 0.9230769230769231;
                        } else  // features[88] > 0.5
                        {
                          return 0.4;
                        }
                      } else  // features[22] > 0.1666666716337204
                      {
                        return 0.0;
                      }
                    } else  // features[36] > 0.0017823921516537666
                    {
                      return 0.0;
                    }
                  } else  // features[46] > 1.5
                  {
                    if (features[74] <= 0.5) {
                      return 0.0;
                    } else  // features[74] > 0.5
                    {
                      // features[36] up to 0.00032 reads features[32] at 0.0264; above it
                      // features[34] at 0.172 picks 0.0 or 1.0.
                      if (features[36] <= 0.0003196136385668069) {
                        if (features[32] <= 0.02638888917863369) {
                          return 0.7857142857142857;
                        } else  // features[32] > 0.02638888917863369
                        {
                          return 0.4166666666666667;
                        }
                      } else  // features[36] > 0.0003196136385668069
                      {
                        if (features[34] <= 0.17244890332221985) {
                          return 0.0;
                        } else  // features[34] > 0.17244890332221985
                        {
                          return 1.0;
                        }
                      }
                    }
                  }
                } else  // features[32] > 0.281746044754982
                {
                  // features[32] above 0.6 returns 1.0; (0.2817, 0.6] is settled by features[26]
                  // at 0.421.
                  if (features[32] <= 0.6000000238418579) {
                    if (features[26] <= 0.42105263471603394) {
                      return 0.0;
                    } else  // features[26] > 0.42105263471603394
                    {
                      return 1.0;
                    }
                  } else  // features[32] > 0.6000000238418579
                  {
                    return 1.0;
                  }
                }
              } else  // features[51] > 3.25
              {
                // features[30] above 0.629 returns 1.0, as does features[49] above 11.5.
                if (features[30] <= 0.6291208863258362) {
                  if (features[49] <= 11.5) {
                    // features[82] up to 9986.5 reads features[91] and features[47]; above it
                    // features[14] of 0 returns 1.0 and 1 returns 0.0.
                    if (features[82] <= 9986.5) {
                      if (features[91] <= 0.5) {
                        return 0.0;
                      } else  // features[91] > 0.5
                      {
                        if (features[47] <= -1176.5) {
                          return 0.0;
                        } else  // features[47] > -1176.5
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[82] > 9986.5
                    {
                      if (features[14] <= 0.5) {
                        return 1.0;
                      } else  // features[14] > 0.5
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[49] > 11.5
                  {
                    return 1.0;
                  }
                } else  // features[30] > 0.6291208863258362
                {
                  return 1.0;
                }
              }
            } else  // features[38] > 0.22014661133289337
            {
              // features[34] above 0.637 returns 0.0 directly.
              if (features[34] <= 0.6372683346271515) {
                // features[18] of 100 reads features[46] at 8.5; 101 reads features[34] at
                // 0.000715.
                if (features[18] <= 100.0) {
                  // features[46] up to 8.5 returns 1.0 only when features[75] is at most 8.5 and
                  // features[93] at most 0.5.
                  if (features[46] <= 8.5) {
                    if (features[75] <= 8.5) {
                      if (features[93] <= 0.5) {
                        return 1.0;
                      } else  // features[93] > 0.5
                      {
                        return 0.0;
                      }
                    } else  // features[75] > 8.5
                    {
                      return 0.0;
                    }
                  } else  // features[46] > 8.5
                  {
                    // features[24] at 0.626 leads to features[30] or features[38]. Example:
                    // features[24] = 0.5, features[30] = 0.2 and features[46] = 90 return 1.0.
                    if (features[24] <= 0.6258741319179535) {
                      if (features[30] <= 0.09808612614870071) {
                        if (features[18] <= 2.0) {
                          return 0.3333333333333333;
                        } else  // features[18] > 2.0
                        {
                          return 1.0;
                        }
                      } else  // features[30] > 0.09808612614870071
                      {
                        // features[46] already exceeds 8.5 here: 9 to 82 return 0.0625, 83 or more
                        // return 1.0.
                        if (features[46] <= 82.0) {
                          return 0.0625;
                        } else  // features[46] > 82.0
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[24] > 0.6258741319179535
                    {
                      if (features[38] <= 0.4462548792362213) {
                        return 0.0;
                      } else  // features[38] > 0.4462548792362213
                      {
                        return 1.0;
                      }
                    }
                  }
                } else  // features[18] > 100.0
                {
                  // features[34] up to 0.000715 returns 1.0 only for features[38] up to 0.323 and
                  // features[49] up to 7.
                  if (features[34] <= 0.0007154881895985454) {
                    if (features[38] <= 0.32301323115825653) {
                      if (features[49] <= 7.0) {
                        return 1.0;
                      } else  // features[49] > 7.0
                      {
                        return 0.0;
                      }
                    } else  // features[38] > 0.32301323115825653
                    {
                      return 0.0;
                    }
                  } else  // features[34] > 0.0007154881895985454
                  {
                    // features[20] of 10 is settled by features[111]; 11 reads features[100].
                    if (features[20] <= 10.0) {
                      if (features[111] <= 0.5) {
                        return 0.0;
                      } else  // features[111] > 0.5
                      {
                        return 1.0;
                      }
                    } else  // features[20] > 10.0
                    {
                      if (features[100] <= 0.5) {
                        if (features[25] <= 0.5) {
                          return 0.7407407407407407;
                        } else  // features[25] > 0.5
                        {
                          return 0.4523809523809524;
                        }
                      } else  // features[100] > 0.5
                      {
                        return 0.0;
                      }
                    }
                  }
                }
              } else  // features[34] > 0.6372683346271515
              {
                return 0.0;
              }
            }
          } else  // features[59] > 0.9000000059604645
          {
            // Branch for features[59] > 0.9. features[110] of 0 reads features[34] at 0.0925; 1
            // reads features[36] at 0.000421.
            if (features[110] <= 0.5) {
              if (features[34] <= 0.09248661622405052) {
                // features[82] up to 9987 reads features[36] at 0.00294; above it reads
                // features[18] at 2.
                if (features[82] <= 9987.0) {
                  if (features[36] <= 0.0029383912915363908) {
                    // features[38] already exceeds 0.0662 here: (0.0662, 0.105] reads
                    // features[34], above it reads features[46].
                    if (features[38] <= 0.10501052811741829) {
                      if (features[34] <= 0.047954076901078224) {
                        if (features[36] <= 0.0005802406813018024) {
                          return 0.4878048780487805;
                        } else  // features[36] > 0.0005802406813018024
                        {
                          return 0.8823529411764706;
                        }
                      } else  // features[34] > 0.047954076901078224
                      {
                        // features[34] lies in (0.048, 0.0925] here: features[47] of -1102 returns
                        // 0.139, -1101 returns 1.0.
                        if (features[47] <= -1102.0) {
                          return 0.1388888888888889;
                        } else  // features[47] > -1102.0
                        {
                          return 1.0;
                        }
                      }
                    } else  // features[38] > 0.10501052811741829
                    {
                      // features[46] of 105 reads features[36]; 106 returns 0.0.
                      if (features[46] <= 105.5) {
                        if (features[36] <= 0.002698021591641009) {
                          return 0.7328646748681898;
                        } else  // features[36] > 0.002698021591641009
                        {
                          return 0.0;
                        }
                      } else  // features[46] > 105.5
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[36] > 0.0029383912915363908
                  {
                    // features[38] above 0.823 returns 0.0, and so does features[102] above 0.5.
                    if (features[38] <= 0.8226841688156128) {
                      if (features[102] <= 0.5) {
                        if (features[36] <= 0.0425390787422657) {
                          return 1.0;
                        } else  // features[36] > 0.0425390787422657
                        {
                          return 0.9583333333333334;
                        }
                      } else  // features[102] > 0.5
                      {
                        return 0.0;
                      }
                    } else  // features[38] > 0.8226841688156128
                    {
                      return 0.0;
                    }
                  }
                } else  // features[82] > 9987.0
                {
                  // features[18] of 2 or below returns 1.0.
                  if (features[18] <= 2.0) {
                    return 1.0;
                  } else  // features[18] > 2.0
                  {
                    // features[34] is at most 0.0925 here and is cut at 0.0556, 0.0485 and 0.0712.
                    // Example: 0.05 lies in (0.0485, 0.0556] and returns 1.0; 0.06 with
                    // features[82] of 9990 returns 0.0.
                    if (features[34] <= 0.05558829568326473) {
                      if (features[34] <= 0.04854195937514305) {
                        if (features[82] <= 9997.5) {
                          return 0.20754716981132076;
                        } else  // features[82] > 9997.5
                        {
                          return 0.7647058823529411;
                        }
                      } else  // features[34] > 0.04854195937514305
                      {
                        return 1.0;
                      }
                    } else  // features[34] > 0.05558829568326473
                    {
                      if (features[82] <= 9994.0) {
                        if (features[34] <= 0.07124513573944569) {
                          return 0.0;
                        } else  // features[34] > 0.07124513573944569
                        {
                          return 1.0;
                        }
                      } else  // features[82] > 9994.0
                      {
                        return 0.0;
                      }
                    }
                  }
                }
              } else  // features[34] > 0.09248661622405052
              {
                // Branch for features[34] > 0.0925. features[93] of 0 reads features[18]; 1 reads
                // features[32] at 0.0476.
                if (features[93] <= 0.5) {
                  // features[18] of 103 or more returns 0.0.
                  if (features[18] <= 102.5) {
                    // Trace: features[46]=1, [38]=0.3, [59]=0.95, [110]=0, [34]=0.2, [93]=0,
                    // [18]=50, [47]=-600, [101]=0 and [94]=0 return 0.8746; [47]=-500 would
                    // instead read features[38] at 0.408.
                    if (features[47] <= -526.0) {
                      if (features[101] <= 0.5) {
                        if (features[94] <= 0.5) {
                          return 0.8746130030959752;
                        } else  // features[94] > 0.5
                        {
                          return 0.6470588235294118;
                        }
                      } else  // features[101] > 0.5
                      {
                        return 0.0;
                      }
                    } else  // features[47] > -526.0
                    {
                      if (features[38] <= 0.40812885761260986) {
                        return 0.0;
                      } else  // features[38] > 0.40812885761260986
                      {
                        return 1.0;
                      }
                    }
                  } else  // features[18] > 102.5
                  {
                    return 0.0;
                  }
                } else  // features[93] > 0.5
                {
                  // features[32] above 0.0476 returns 1.0; below it, only features[46] of at most
                  // 1.5 together with features[82] up to 9962 returns 1.0.
                  if (features[32] <= 0.0476190485060215) {
                    if (features[46] <= 1.5) {
                      if (features[82] <= 9962.0) {
                        return 1.0;
                      } else  // features[82] > 9962.0
                      {
                        return 0.0;
                      }
                    } else  // features[46] > 1.5
                    {
                      return 0.0;
                    }
                  } else  // features[32] > 0.0476190485060215
                  {
                    return 1.0;
                  }
                }
              }
            } else  // features[110] > 0.5
            {
              // Branch for features[110] > 0.5. features[36] up to 0.000421 is settled by
              // features[78] and features[34], and features[34] favors opposite leaves on the two
              // features[78] sides.
              if (features[36] <= 0.00042120709258597344) {
                if (features[78] <= 3.5) {
                  if (features[34] <= 0.08805825561285019) {
                    return 1.0;
                  } else  // features[34] > 0.08805825561285019
                  {
                    return 0.0;
                  }
                } else  // features[78] > 3.5
                {
                  if (features[34] <= 0.5069473683834076) {
                    return 0.0;
                  } else  // features[34] > 0.5069473683834076
                  {
                    return 1.0;
                  }
                }
              } else  // features[36] > 0.00042120709258597344
              {
                // features[16] of 97 reads features[24]; 98 or more is settled by features[36] at
                // 0.000481.
                if (features[16] <= 97.5) {
                  if (features[24] <= 0.10000000149011612) {
                    // features[36] up to 0.000725 reads bands of features[20]; above it reads
                    // features[76] at 0.00428.
                    if (features[36] <= 0.000725245161447674) {
                      // features[20] bands: up to 6.5 returns 0.0, (6.5, 240.5] returns 1.0 and
                      // above returns 0.0. Example: 100 returns 1.0.
                      if (features[20] <= 6.5) {
                        return 0.0;
                      } else  // features[20] > 6.5
                      {
                        if (features[20] <= 240.5) {
                          return 1.0;
                        } else  // features[20] > 240.5
                        {
                          return 0.0;
                        }
                      }
                    } else  // features[36] > 0.000725245161447674
                    {
                      // features[76] above 0.00428 returns 0.0; below it features[34] at 0.0441
                      // picks 1.0 or 0.333.
                      if (features[76] <= 0.004281323170289397) {
                        if (features[34] <= 0.044094689190387726) {
                          return 1.0;
                        } else  // features[34] > 0.044094689190387726
                        {
                          return 0.3333333333333333;
                        }
                      } else  // features[76] > 0.004281323170289397
                      {
                        return 0.0;
                      }
                    }
                  } else  // features[24] > 0.10000000149011612
                  {
                    // features[34] up to 0.121 returns 0.0; above it, features[46] of 1 or 2
                    // returns 1.0 and 3 or more returns 0.0.
                    if (features[34] <= 0.12099132314324379) {
                      return 0.0;
                    } else  // features[34] > 0.12099132314324379
                    {
                      if (features[46] <= 2.0) {
                        return 1.0;
                      } else  // features[46] > 2.0
                      {
                        return 0.0;
                      }
                    }
                  }
                } else  // features[16] > 97.5
                {
                  // features[36] already exceeds 0.000421 here: (0.000421, 0.000481] returns 0.0,
                  // above it returns 1.0.
                  if (features[36] <= 0.0004812505067093298) {
                    return 0.0;
                  } else  // features[36] > 0.0004812505067093298
                  {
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
