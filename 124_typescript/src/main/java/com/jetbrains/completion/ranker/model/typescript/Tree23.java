/*
 * Maps one numeric feature array to a single score by walking a fixed binary decision tree written
 * as nested if statements. Each test compares one array element with a constant using <=, so a
 * value equal to the threshold always takes the first branch, and each path ends in a return of a
 * constant between 0.0 and 1.0. The class has no fields and the method reads nothing but its
 * argument, so a result depends only on the array contents during the call and calls need no
 * particular order. Only the elements tested along the chosen path are read; the largest index any
 * path reads is 118.
 */
package com.jetbrains.completion.ranker.model.typescript;

/**
 * Declares only the static scoring method and no fields, so no state is carried from one call to
 * the next and no instance is needed.
 */
public class Tree23 {

   /**
    * Returns the constant at the end of the single root-to-leaf path selected by the array. Every
    * call reads index 46 first, so a null array throws NullPointerException there, and an array
    * shorter than the path needs throws ArrayIndexOutOfBoundsException at the first missing index:
    * with length 60, index 46 of 0 and index 59 of 0.5 reach the index 71 test and fail. A NaN
    * element makes every comparison false, so it always takes the branch after the if; positive
    * infinity does the same, negative infinity takes the if branch. Where thresholds end in .5,
    * the whole-number examples below show how integer inputs split.
    */
   public static double calcTree(double[] features) {
      // The root test on index 46 divides the tree in two: values at or below 0.5, such as 0 or
      // any negative number, enter this first half, while 1, 2 or NaN go to the second half that
      // opens with index 38. Index 46 is compared again in the second half with cuts such as 2.5,
      // 125.0 and 493.5, so larger values there still change the result.
      if (features[46] <= 0.5D) {
         // Within the first half, index 59 at or below 0.7083333432674408 selects the subtree led
         // by index 71; 0.5 enters, while 0.75 skips to the index 34 test further down. Later cuts
         // on index 59 inside, such as 0.4833333343267441, only refine values already in this
         // range.
         if (features[59] <= 0.7083333432674408D) {
            // Index 71 at or below 0.5 enters the part driven by index 38; a value above it, such
            // as 1, goes to the part that opens with index 47 at -1146.0.
            if (features[71] <= 0.5D) {
               // Index 38 at or below 0.193620003759861 enters the largest part of this branch,
               // split next on index 82; larger values are handled by the index 55 and index 36
               // tests after this block, which end in 0.0 when both fail.
               if (features[38] <= 0.193620003759861D) {
                  // Index 82 at or below 2444.0 enters; because ties take this branch, exactly
                  // 2444.0 enters too, while 2444.5 moves on to the index 47 test after the block.
                  if (features[82] <= 2444.0D) {
                     // An index 65 of -0.5 or less, such as -1, ends the walk at once with 1.0; 0
                     // or more continues with index 54.
                     if (features[65] <= -0.5D)
                     {
                        return 1.0D;
                     }
                     // Index 54 at or below 0.5 enters a chain on index 34, 24, 13, 59 and 78;
                     // larger index 54 goes to the index 75 test after this block.
                     if (features[54] <= 0.5D) {
                        // With index 34 at or below 0.0026369631523266435 the result depends on
                        // indices 24, 13, 59, 78, 26 and 16; larger index 34 values go to the
                        // index 51 split below.
                        if (features[34] <= 0.0026369631523266435D) {
                           if (features[24] <= 0.5773809552192688D) {
                              if (features[13] <= 0.5D) {
                                 // Index 59 is already known to be at most 0.7083333432674408, and
                                 // this second cut divides that range: with index 13 of 0, a value
                                 // of 0.4 returns 0.06973995271867613 and 0.6 returns
                                 // 0.18482999128160418.
                                 if (features[59] <= 0.4833333343267441D)
                                 {
                                    return 0.06973995271867613D;
                                 }

                                 return 0.18482999128160418D;
                              }

                              // Reached when index 13 is above 0.5. Since 9.5 lies between two
                              // whole numbers, index 78 of 9 returns 0.7714285714285715 and 10
                              // returns 0.18867924528301888.
                              if (features[78] <= 9.5D)
                              {
                                 return 0.7714285714285715D;
                              }

                              return 0.18867924528301888D;
                           }

                           // Reached when index 24 exceeds 0.5773809552192688; index 26 then picks
                           // an index 78 cut or an index 16 cut, and in both the second outcome is
                           // 0.0.
                           if (features[26] <= 0.27818627655506134D) {
                              if (features[78] <= 13.5D)
                              {
                                 return 0.6071428571428571D;
                              }

                              return 0.0D;
                           }

                           if (features[16] <= 0.5D)
                           {
                              return 0.825D;
                           }

                           return 0.0D;
                        }

                        // Index 34 above 0.0026369631523266435 lands here. Index 51 at 1.5 or less
                        // leads to tests on index 34 again and on index 30 or index 39; above 1.5,
                        // index 63 at 1.5 or less returns 0.0 at once and larger index 63 is
                        // decided by index 36.
                        if (features[51] <= 1.5D) {
                           // Index 34 is known to exceed 0.0026369631523266435, so this cut
                           // narrows it to a band: 0.05 falls inside and index 30 then chooses
                           // 0.09615384615384616 or 1.0, while 0.1 falls outside and index 39
                           // chooses 0.9 or 0.3333333333333333.
                           if (features[34] <= 0.09272422268986702D) {
                              if (features[30] <= 0.8571428656578064D)
                              {
                                 return 0.09615384615384616D;
                              }

                              return 1.0D;
                           }

                           if (features[39] <= 0.5D)
                           {
                              return 0.9D;
                           }

                           return 0.3333333333333333D;
                        }

                        if (features[63] <= 1.5D)
                        {
                           return 0.0D;
                        }

                        if (features[36] <= 0.0008609677606727928D)
                        {
                           return 0.9824561403508771D;
                        }

                        return 0.5555555555555556D;
                     }

                     // Index 54 above 0.5 reaches here. Index 75 of 6 or less enters a chain on
                     // index 78 and index 47; 7 or more is decided by index 81 alone, 0 giving 1.0
                     // and 1 giving 0.0.
                     if (features[75] <= 6.5D) {
                        if (features[78] <= 20.0D) {
                           // Index 78 is known to be at most 20.0, and the two nested cuts split
                           // it three ways: 2 or less returns 1.0, exactly 3 returns 0.0, and 4
                           // through 20 go on to index 47.
                           if (features[78] <= 3.5D) {
                              if (features[78] <= 2.5D)
                              {
                                 return 1.0D;
                              }

                              return 0.0D;
                           }

                           // Index 47 of -526.0 or less returns 1.0; -525 or above returns
                           // 0.7346938775510204.
                           if (features[47] <= -526.0D)
                           {
                              return 1.0D;
                           }

                           return 0.7346938775510204D;
                        }

                        // Index 78 above 20.0 returns 0.0 no matter what the other elements hold.
                        return 0.0D;
                     }

                     if (features[81] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 82 above 2444.0 reaches here. A non-negative index 47 skips this block
                  // and is split on index 78 instead; -1 or lower enters, where index 82 is
                  // compared again at 9868.5, so only values above 2444.0 and at most 9868.5 take
                  // the index 14 chain.
                  if (features[47] <= -0.5D) {
                     if (features[82] <= 9868.5D) {
                        // With index 82 in the band above 2444.0 and at most 9868.5, index 14
                        // above 0.5 gives 0.0; otherwise index 29 of 0 gives 0.0, and index 29 of
                        // 1 hands over to index 20, where 40 returns 0.5 and 41 returns 1.0.
                        if (features[14] <= 0.5D) {
                           if (features[29] <= 0.5D)
                           {
                              return 0.0D;
                           }

                           if (features[20] <= 40.0D)
                           {
                              return 0.5D;
                           }

                           return 1.0D;
                        }

                        return 0.0D;
                     }

                     // Index 82 above 9868.5 lands here. Index 92 at or below 0.5 leads to splits
                     // on indices 32, 18, 59, 24, 82 and 34, while above 0.5 index 82 is cut again
                     // at 9925.0.
                     if (features[92] <= 0.5D) {
                        if (features[32] <= 0.282196968793869D) {
                           // Index 18 of 100 or less returns 0.9534883720930233 or
                           // 0.6459143968871596 depending on index 59; 101 and above uses index 24
                           // instead, giving 0.425 or 0.7037037037037037.
                           if (features[18] <= 100.0D)
                           {
                              if (features[59] <= 0.2916666716337204D)
                              {
                                 return 0.9534883720930233D;
                              }

                              return 0.6459143968871596D;
                           }

                           if (features[24] <= 0.08712121471762657D)
                           {
                              return 0.425D;
                           }

                           return 0.7037037037037037D;
                        }

                        // Index 32 above 0.282196968793869 reaches here. Index 82, already above
                        // 9868.5, is split once more at 9996.5; in both bands index 34 decides,
                        // but the outcomes are swapped: a small index 34 gives 0.0 in the lower
                        // band and 0.8846153846153846 in the upper one.
                        if (features[82] <= 9996.5D) {
                           if (features[34] <= 0.20966417388990521D)
                           {
                              return 0.0D;
                           }

                           return 1.0D;
                        }

                        if (features[34] <= 0.20622634887695312D)
                        {
                           return 0.8846153846153846D;
                        }

                        return 0.0D;
                     }

                     // Index 92 above 0.5 reaches here. Since index 82 already exceeds 9868.5,
                     // this returns 1.0 only for values up to 9925.0, such as 9900.0; 9926.0 goes
                     // on to index 26 and index 34.
                     if (features[82] <= 9925.0D)
                     {
                        return 1.0D;
                     }

                     if (features[26] <= 0.2750000059604645D) {
                        if (features[34] <= 0.016733308788388968D)
                        {
                           return 0.043478260869565216D;
                        }

                        return 0.46153846153846156D;
                     }

                     if (features[34] <= 0.0007241894782055169D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  // Index 47 of -0.5 or more, with index 82 above 2444.0, reaches here. Index 78
                  // of 3 or less goes through indices 38, 18, 6, 34, 74, 82 and 36; 4 or more
                  // continues at the index 18 cut of 101.5.
                  if (features[78] <= 3.5D) {
                     // Index 38 is already at most 0.193620003759861; this much smaller cut of
                     // 7.960325456224382E-5 separates near-zero values, so 0.0 itself enters, and
                     // there index 18 of 54 or less returns 0.0.
                     if (features[38] <= 7.960325456224382E-5D) {
                        if (features[18] <= 54.0D)
                        {
                           return 0.0D;
                        }

                        if (features[6] <= 0.5D)
                        {
                           if (features[34] <= 0.003444492816925049D)
                           {
                              return 1.0D;
                           }

                           return 0.8D;
                        }

                        return 0.0D;
                     }

                     if (features[74] <= 0.5D) {
                        if (features[82] <= 9998.5D)
                        {
                           return 1.0D;
                        }

                        if (features[34] <= 0.004949494730681181D)
                        {
                           return 1.0D;
                        }

                        return 0.0D;
                     }

                     // Index 74 above 0.5 reaches here. Index 36 is split at 7.703913797740825E-5
                     // and 1.870015839813277E-4, so 1.0E-4 lies between them and returns
                     // 0.8888888888888888 while 5.0E-5 returns 0.21428571428571427; above both,
                     // index 38 chooses 0.047619047619047616 or 1.0.
                     if (features[36] <= 1.870015839813277E-4D) {
                        if (features[36] <= 7.703913797740825E-5D)
                        {
                           return 0.21428571428571427D;
                        }

                        return 0.8888888888888888D;
                     }

                     if (features[38] <= 0.05389762856066227D)
                     {
                        return 0.047619047619047616D;
                     }

                     return 1.0D;
                  }

                  // Index 78 of 4 or more reaches here. Index 18 at or below 101.5 is decided by
                  // indices 78, 51, 26, 28, 39, 38 and 34; above 101.5, index 34 at
                  // 0.02337869256734848 chooses the next group.
                  if (features[18] <= 101.5D) {
                     // Index 78 is already above 3.5, so this cut keeps 4 through 13; within it
                     // index 51 at or below 1.75 returns 0.26439232409381663 or 0.3894736842105263
                     // by index 26, and larger index 51 returns 0.9090909090909091 or 0.0 by index
                     // 28.
                     if (features[78] <= 13.5D) {
                        if (features[51] <= 1.75D) {
                           if (features[26] <= 0.022474748082458973D)
                           {
                              return 0.26439232409381663D;
                           }

                           return 0.3894736842105263D;
                        }

                        if (features[28] <= 0.5833333432674408D)
                        {
                           return 0.9090909090909091D;
                        }

                        return 0.0D;
                     }

                     if (features[39] <= 0.5D) {
                        if (features[38] <= 2.9061945679131895E-4D)
                        {
                           return 0.2D;
                        }

                        return 0.625D;
                     }

                     if (features[34] <= 1.3025428916080273E-4D)
                     {
                        return 1.0D;
                     }

                     return 0.25D;
                  }

                  // Index 18 above 101.5 reaches here. With index 34 at or below
                  // 0.02337869256734848, index 11 of 0 turns on index 28, and index 11 of 1 turns
                  // on index 78, where 9 returns 0.06607929515418502 and 10 returns 1.0.
                  if (features[34] <= 0.02337869256734848D) {
                     if (features[11] <= 0.5D) {
                        if (features[28] <= 0.36666667461395264D)
                        {
                           return 1.0D;
                        }

                        return 0.0D;
                     }

                     if (features[78] <= 9.5D)
                     {
                        return 0.06607929515418502D;
                     }

                     return 1.0D;
                  }

                  // Index 34 above 0.02337869256734848 reaches here. Index 38 at or below
                  // 3.0707911355420947E-4 is decided by index 72; otherwise index 78 of 9 or less
                  // returns 0.8947368421052632 and 10 or more returns 0.0.
                  if (features[38] <= 3.0707911355420947E-4D) {
                     if (features[72] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.16666666666666666D;
                  }

                  if (features[78] <= 9.5D)
                  {
                     return 0.8947368421052632D;
                  }

                  return 0.0D;
               }

               // Index 38 above 0.193620003759861 arrives here. Index 55 at or below
               // 0.22500000149011612 enters this block; larger index 55 falls to the index 36 test
               // after it, which returns 0.0 when index 36 also exceeds 0.2781794397160411.
               if (features[55] <= 0.22500000149011612D) {
                  // Index 38 is now in the band above 0.193620003759861 and at most
                  // 0.8003530502319336; values above that band are handled by indices 36, 27, 82
                  // and 94 after this block.
                  if (features[38] <= 0.8003530502319336D) {
                     if (features[34] <= 0.09189306572079659D) {
                        // With index 34 at or below 0.09189306572079659 and index 78 of 3 or less,
                        // only index 38 at or below 0.6070406436920166 together with index 5 of 0
                        // returns 1.0; every other combination returns 0.0.
                        if (features[78] <= 3.5D) {
                           if (features[38] <= 0.6070406436920166D) {
                              if (features[5] <= 0.5D)
                              {
                                 return 1.0D;
                              }

                              return 0.0D;
                           }

                           return 0.0D;
                        }

                        // Index 78 of 4 or more comes here. Index 26 at or below
                        // 0.06666666828095913 turns on index 82 at 4804.5 and then on index 74 or
                        // index 29; above that, index 34 at or below 0.009814507327973843 returns
                        // 1.0 and larger values defer to index 91.
                        if (features[26] <= 0.06666666828095913D) {
                           if (features[82] <= 4804.5D) {
                              if (features[74] <= 0.5D)
                              {
                                 return 0.0D;
                              }

                              return 1.0D;
                           }

                           if (features[29] <= 0.5D)
                           {
                              return 1.0D;
                           }

                           return 0.10344827586206896D;
                        }

                        if (features[34] <= 0.009814507327973843D)
                        {
                           return 1.0D;
                        }

                        if (features[91] <= 0.5D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     // Index 34 above 0.09189306572079659 reaches here. With index 91 of 0, index
                     // 78 of 2 or less returns 0.0, and otherwise index 38 is cut at
                     // 0.2513578459620476, 0.2846584916114807 and 0.8001385927200317, so 0.26
                     // returns 0.0 and 0.5 returns 0.8613861386138614.
                     if (features[91] <= 0.5D) {
                        if (features[78] <= 2.5D)
                        {
                           return 0.0D;
                        }

                        if (features[38] <= 0.2846584916114807D) {
                           if (features[38] <= 0.2513578459620476D)
                           {
                              return 0.8D;
                           }

                           return 0.0D;
                        }

                        if (features[38] <= 0.8001385927200317D)
                        {
                           return 0.8613861386138614D;
                        }

                        return 0.0D;
                     }

                     // Index 91 above 0.5 reaches here. Index 43 then picks an index 34 cut or an
                     // index 78 cut with opposite senses: index 43 of 0 gives 1.0 only for index
                     // 34 above 0.10833349078893661, index 43 of 1 gives 1.0 only for index 78 of
                     // 5 or less.
                     if (features[43] <= 0.5D) {
                        if (features[34] <= 0.10833349078893661D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     if (features[78] <= 5.0D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 38 above 0.8003530502319336 reaches here, and only 0.0 or 1.0 can
                  // result. With index 36 at or below 0.013736264314502478, 0.0 comes only from
                  // index 27 of 0 with index 82 above 9992.0; above that index 36 cut, index 94 of
                  // 0 gives 1.0 and of 1 gives 0.0.
                  if (features[36] <= 0.013736264314502478D) {
                     if (features[27] <= 0.5D) {
                        if (features[82] <= 9992.0D)
                        {
                           return 1.0D;
                        }

                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  if (features[94] <= 0.5D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 55 above 0.22500000149011612, with index 38 above 0.193620003759861,
               // arrives here. Index 36 above 0.2781794397160411 skips the block and returns 0.0.
               if (features[36] <= 0.2781794397160411D) {
                  if (features[78] <= 19.5D) {
                     // Index 78 is known to be 19 or less. Then 4 or less is decided by index 27,
                     // while 5 to 19 walks a ladder of index 36 cuts: at most 2.686286316020414E-4
                     // gives 1.0, up to 2.8286407177802175E-4 gives 0.0, up to
                     // 3.7176757177803665E-4 gives 0.8888888888888888, and larger gives 1.0;
                     // 3.0E-4 returns 0.8888888888888888.
                     if (features[78] <= 4.5D) {
                        if (features[27] <= 0.5D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     if (features[36] <= 2.686286316020414E-4D)
                     {
                        return 1.0D;
                     }

                     if (features[36] <= 2.8286407177802175E-4D)
                     {
                        return 0.0D;
                     }

                     if (features[36] <= 3.7176757177803665E-4D)
                     {
                        return 0.8888888888888888D;
                     }

                     return 1.0D;
                  }

                  // Index 78 of 20 or more reaches here; index 108 alone decides, 0 giving 0.0 and
                  // 1 giving 1.0.
                  if (features[108] <= 0.5D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               return 0.0D;
            }

            // Index 71 above 0.5 comes here. Index 47 of -1146.0 or less enters this block, led by
            // index 20; -1145.0 or higher is split on index 24 after it, with index 110 and index
            // 51 further on.
            if (features[47] <= -1146.0D) {
               // Index 20 at or below -0.5 enters; here index 44 decides whether index 115 or a
               // ladder of index 20 cuts comes next. Index 20 above -0.5 goes to the index 20 cut
               // at 20.5 after this block.
               if (features[20] <= -0.5D) {
                  if (features[44] <= 0.5D) {
                     // Index 44 of 0 reaches here. Index 115 of 0 returns 0.0 whenever index 82
                     // exceeds 4999.5, and for 4999.5 or less returns 1.0 unless index 30 is above
                     // 0.34375 and index 26 is at or below 0.09229390509426594.
                     if (features[115] <= 0.5D) {
                        if (features[82] <= 4999.5D) {
                           if (features[30] <= 0.34375D)
                           {
                              return 1.0D;
                           }

                           if (features[26] <= 0.09229390509426594D)
                           {
                              return 0.0D;
                           }

                           return 1.0D;
                        }

                        return 0.0D;
                     }

                     // Index 115 above 0.5 reaches here. With index 42 of 0, index 97 of 1 or
                     // index 49 above 5.5 returns 1.0; otherwise index 38 picks
                     // 0.03669724770642202 or 0.34782608695652173. Index 42 of 1 uses two index 36
                     // cuts, where only the band above 3.618773116613738E-4 and at most
                     // 0.012588054174557328 returns 0.0.
                     if (features[42] <= 0.5D) {
                        if (features[97] <= 0.5D) {
                           if (features[49] <= 5.5D) {
                              if (features[38] <= 0.005316728027537465D)
                              {
                                 return 0.03669724770642202D;
                              }

                              return 0.34782608695652173D;
                           }

                           return 1.0D;
                        }

                        return 1.0D;
                     }

                     if (features[36] <= 3.618773116613738E-4D)
                     {
                        return 1.0D;
                     }

                     if (features[36] <= 0.012588054174557328D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  // Index 44 above 0.5 with index 20 at or below -0.5 reaches here. Index 20 is
                  // cut again at -65.5: a value of -100 returns 1.0 immediately, while -10
                  // continues to index 75.
                  if (features[20] <= -65.5D)
                  {
                     return 1.0D;
                  }

                  // Index 75 of 2 or less is decided by two index 30 cuts: at or below
                  // 0.04545454680919647 returns 1.0, up to 0.09545454755425453 hands over to index
                  // 27, and above that index 78 of 23 or less returns 0.0 and 24 or more returns
                  // 0.3333333333333333.
                  if (features[75] <= 2.5D) {
                     if (features[30] <= 0.04545454680919647D)
                     {
                        return 1.0D;
                     }

                     if (features[30] <= 0.09545454755425453D) {
                        if (features[27] <= 0.5D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     if (features[78] <= 23.5D)
                     {
                        return 0.0D;
                     }

                     return 0.3333333333333333D;
                  }

                  // Index 75 of 3 or more comes here, with index 20 above -65.5 and at most -0.5.
                  // At or below -4.0 the result is 1.0 except when index 82 exceeds 9991.5 and
                  // index 30 exceeds 0.34090909361839294. For -3, -2 or -1, index 74 of 0 returns
                  // 0.0 and index 74 of 1 returns 1.0 only for index 28 at or below 0.125.
                  if (features[20] <= -4.0D) {
                     if (features[82] <= 9991.5D)
                     {
                        return 1.0D;
                     }

                     if (features[30] <= 0.34090909361839294D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[74] <= 0.5D)
                  {
                     return 0.0D;
                  }

                  if (features[28] <= 0.125D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 20 above -0.5 arrives here. At or below 20.5 it enters this block; larger
               // values go to the index 78 cut of 24.5 after it. Inside, index 18 at 100.0
               // separates two sub-branches.
               if (features[20] <= 20.5D) {
                  if (features[18] <= 100.0D) {
                     // With index 18 of 100 or less, index 32 at or below 0.24642857164144516 is
                     // decided by indices 112, 55, 34 and 108; any index 112 above 0.5 returns
                     // 0.0.
                     if (features[32] <= 0.24642857164144516D) {
                        if (features[112] <= 0.5D) {
                           if (features[55] <= 0.4166666716337204D) {
                              if (features[34] <= 0.0015204925439320505D)
                              {
                                 return 0.82D;
                              }

                              return 0.21428571428571427D;
                           }

                           if (features[108] <= 0.5D)
                           {
                              return 0.9421487603305785D;
                           }

                           return 0.0D;
                        }

                        return 0.0D;
                     }

                     // Index 32 above 0.24642857164144516 reaches here. Index 24 above
                     // 0.7649572491645813 returns 0.0 outright; otherwise index 78 and then index
                     // 34 or index 55 choose among four values.
                     if (features[24] <= 0.7649572491645813D) {
                        if (features[78] <= 14.5D)
                        {
                           if (features[34] <= 1.01678648206871E-4D)
                           {
                              return 0.3125D;
                           }

                           return 0.7894736842105263D;
                        }

                        if (features[55] <= 0.22500000149011612D)
                        {
                           return 1.0D;
                        }

                        return 0.09523809523809523D;
                     }

                     return 0.0D;
                  }

                  // Index 18 above 100.0 reaches here. Index 82 at or below 9995.5 is split by
                  // index 36 at 4.745018522953615E-4; above 9995.5 index 34 is cut twice, at
                  // 4.6362030843738467E-4 and 0.0010592457256279886.
                  if (features[82] <= 9995.5D) {
                     if (features[36] <= 4.745018522953615E-4D) {
                        if (features[89] <= 0.5D)
                        {
                           if (features[108] <= 0.5D)
                           {
                              return 0.8610478359908884D;
                           }

                           return 0.0D;
                        }

                        if (features[78] <= 16.0D)
                        {
                           return 0.0D;
                        }

                        return 0.8D;
                     }

                     if (features[55] <= 0.2916666716337204D)
                     {
                        if (features[82] <= 9881.5D)
                        {
                           return 1.0D;
                        }

                        return 0.16666666666666666D;
                     }

                     if (features[4] <= 0.5D)
                     {
                        return 0.0D;
                     }

                     return 0.9362637362637363D;
                  }

                  // Index 82 above 9995.5 reaches here. An index 34 of 5.0E-4 lies between the two
                  // cuts, so index 82 decides: 9998.0 returns 0.21052631578947367 and 9999.0
                  // returns 0.6842105263157895.
                  if (features[34] <= 0.0010592457256279886D) {
                     if (features[34] <= 4.6362030843738467E-4D)
                     {
                        if (features[78] <= 19.5D)
                        {
                           return 0.8181818181818182D;
                        }

                        return 0.0D;
                     }

                     if (features[82] <= 9998.5D)
                     {
                        return 0.21052631578947367D;
                     }

                     return 0.6842105263157895D;
                  }

                  // Index 34 above 0.0010592457256279886 reaches here. Index 89 of 1 returns 0.0,
                  // and index 89 of 0 returns 0.7166666666666667 or 0.930379746835443 depending on
                  // index 32.
                  if (features[89] <= 0.5D) {
                     if (features[32] <= 0.04351851902902126D)
                     {
                        return 0.7166666666666667D;
                     }

                     return 0.930379746835443D;
                  }

                  return 0.0D;
               }

               // Index 20 above 20.5, with index 47 at or below -1146.0, arrives here. Index 78 of
               // 24 or less enters; 25 or more goes to the index 45 test after the block.
               if (features[78] <= 24.5D) {
                  // Index 34 at or below 0.23585104942321777 is split by index 24 and then by
                  // indices 44, 111, 10, 36, 34 and 16, every leaf lying between 0.14 and 0.9.
                  if (features[34] <= 0.23585104942321777D) {
                     if (features[24] <= 0.3229166716337204D) {
                        if (features[44] <= 0.5D) {
                           if (features[111] <= 0.5D)
                           {
                              return 0.5079030558482613D;
                           }

                           return 0.7231638418079096D;
                        }

                        if (features[10] <= 0.5D)
                        {
                           return 0.743421052631579D;
                        }

                        return 0.21428571428571427D;
                     }

                     if (features[36] <= 2.2541963699040934E-4D) {
                        if (features[34] <= 0.10890066623687744D)
                        {
                           return 0.8996138996138996D;
                        }

                        return 0.14285714285714285D;
                     }

                     if (features[16] <= 98.5D)
                     {
                        return 0.7075471698113207D;
                     }

                     return 0.2702702702702703D;
                  }

                  // Index 34 above 0.23585104942321777 reaches here. Index 20 of 241 or less
                  // returns 1.0; larger index 20 returns 1.0 only when index 34 exceeds
                  // 0.5586119294166565, and otherwise 0.9019607843137255 or 0.4411764705882353 by
                  // index 38.
                  if (features[20] <= 241.5D)
                  {
                     return 1.0D;
                  }

                  if (features[34] <= 0.5586119294166565D) {
                     if (features[38] <= 0.15692515671253204D)
                     {
                        return 0.9019607843137255D;
                     }

                     return 0.4411764705882353D;
                  }

                  return 1.0D;
               }

               // Index 78 of 25 or more reaches here. Index 45 of 0 returns 0.0 for 25 or 26 and
               // 1.0 for 27 or more; index 45 of 1 is handled by index 26, index 64, index 51 and
               // index 8.
               if (features[45] <= 0.5D) {
                  if (features[78] <= 26.5D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               if (features[26] <= 0.26658985763788223D) {
                  if (features[64] <= 0.5D) {
                     if (features[51] <= 7.5D)
                     {
                        return 0.041666666666666664D;
                     }

                     return 0.45454545454545453D;
                  }

                  return 1.0D;
               }

               if (features[8] <= 0.5D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            // Index 71 above 0.5 and index 47 above -1146.0 arrive here. Index 24 at or below
            // 0.36602871119976044 enters this block, whose first split is index 36 at
            // 0.002084419596940279; larger index 24 continues at the index 110 test.
            if (features[24] <= 0.36602871119976044D) {
               if (features[36] <= 0.002084419596940279D) {
                  // Index 38 at or below 0.22405894845724106 leads into a subtree keyed on index
                  // 55, index 18 and index 47; above it, index 30 above 0.380952388048172 returns
                  // 1.0 at once.
                  if (features[38] <= 0.22405894845724106D) {
                     if (features[55] <= 0.45000000298023224D) {
                        // Index 55 at or below 0.45000000298023224 reaches here. Index 18 of 53 or
                        // less uses index 78 and then index 34 or index 30; above 53, index 2
                        // picks either a second index 18 cut at 102.0 or an index 49 cut.
                        if (features[18] <= 53.0D) {
                           if (features[78] <= 15.5D) {
                              if (features[34] <= 4.4114014599472284E-4D)
                              {
                                 return 0.4965986394557823D;
                              }

                              return 0.8333333333333334D;
                           }

                           if (features[30] <= 0.39428572356700897D)
                           {
                              return 0.15873015873015872D;
                           }

                           return 0.7D;
                        }

                        if (features[2] <= 0.5D) {
                           if (features[18] <= 102.0D)
                           {
                              return 0.26D;
                           }

                           return 0.5769230769230769D;
                        }

                        if (features[49] <= 0.4166666716337204D)
                        {
                           return 0.13333333333333333D;
                        }

                        return 0.75D;
                     }

                     // Index 55 above 0.45000000298023224 reaches here. Index 47 is already above
                     // -1146.0, so this cut at -1081.5 keeps only the band up to -1081.5; in that
                     // band index 34 above 0.06720387190580368 returns 1.0.
                     if (features[47] <= -1081.5D) {
                        if (features[34] <= 0.06720387190580368D) {
                           if (features[53] <= 2.5D)
                           {
                              return 0.631578947368421D;
                           }

                           return 0.15454545454545454D;
                        }

                        return 1.0D;
                     }

                     if (features[32] <= 0.11616161838173866D) {
                        if (features[74] <= 0.5D)
                        {
                           return 0.4666666666666667D;
                        }

                        return 0.7651515151515151D;
                     }

                     if (features[82] <= 9983.5D)
                     {
                        return 0.17777777777777778D;
                     }

                     return 0.725D;
                  }

                  // Index 38 above 0.22405894845724106 arrives here. When index 30 is at or below
                  // 0.380952388048172 and index 40 is 1, index 20 of 510 or less returns 1.0 and
                  // 511 or more returns 0.0.
                  if (features[30] <= 0.380952388048172D) {
                     if (features[40] <= 0.5D) {
                        if (features[38] <= 0.3312494456768036D) {
                           if (features[82] <= 9987.5D)
                           {
                              return 0.0D;
                           }

                           return 1.0D;
                        }

                        if (features[42] <= 0.5D)
                        {
                           return 0.8333333333333334D;
                        }

                        return 0.36363636363636365D;
                     }

                     if (features[20] <= 510.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  return 1.0D;
               }

               // Index 36 above 0.002084419596940279 arrives here. Index 59, already at or below
               // 0.7083333432674408, is cut at 0.2916666716337204; the lower part splits on index
               // 82 at 9991.5, the upper part on index 82 at 4808.0.
               if (features[59] <= 0.2916666716337204D) {
                  if (features[82] <= 9991.5D) {
                     // Index 82 at or below 9991.5: index 34 at or below 0.11164551228284836
                     // returns 0.0 unless index 24 is at or below 0.1269841305911541, while larger
                     // index 34 returns 1.0 or a value chosen by index 97 with index 36 or index
                     // 20.
                     if (features[34] <= 0.11164551228284836D) {
                        if (features[24] <= 0.1269841305911541D) {
                           if (features[34] <= 0.017325428314507008D)
                           {
                              return 0.7666666666666667D;
                           }

                           return 0.2222222222222222D;
                        }

                        return 0.0D;
                     }

                     if (features[97] <= 0.5D) {
                        if (features[36] <= 0.01150183891877532D)
                        {
                           return 1.0D;
                        }

                        return 0.8333333333333334D;
                     }

                     if (features[20] <= 44.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 82 above 9991.5 arrives here. Index 38 above 0.5135355889797211 returns
                  // 1.0, and between 3.695349732879549E-4 and that cut index 26 chooses
                  // 0.09090909090909091 or 1.0.
                  if (features[38] <= 3.695349732879549E-4D) {
                     if (features[34] <= 0.16366571187973022D) {
                        if (features[20] <= 11.5D)
                        {
                           return 1.0D;
                        }

                        return 0.2631578947368421D;
                     }

                     if (features[91] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[38] <= 0.5135355889797211D) {
                     if (features[26] <= 0.20686275511980057D)
                     {
                        return 0.09090909090909091D;
                     }

                     return 1.0D;
                  }

                  return 1.0D;
               }

               // Index 59 above 0.2916666716337204 reaches here. Index 82 at or below 4808.0
               // yields only 0.0 or 1.0, chosen by index 78 with index 36, or by index 32 with
               // index 23 or index 20.
               if (features[82] <= 4808.0D) {
                  if (features[78] <= 11.5D) {
                     if (features[36] <= 0.10238194465637207D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[32] <= 0.4285714328289032D) {
                     if (features[23] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[20] <= 35.0D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 82 above 4808.0 reaches here. With index 110 of 0, index 20 of 3 or less
               // returns 0.0 and otherwise index 82 at 9735.0 picks 0.75 or 0.9850746268656716;
               // with index 110 of 1, only index 32 at or below 0.5083333402872086 together with
               // index 38 at or below 0.08508618921041489 gives a nonzero result.
               if (features[110] <= 0.5D) {
                  if (features[20] <= 3.5D)
                  {
                     return 0.0D;
                  }

                  if (features[82] <= 9735.0D)
                  {
                     return 0.75D;
                  }

                  return 0.9850746268656716D;
               }

               if (features[32] <= 0.5083333402872086D) {
                  if (features[38] <= 0.08508618921041489D)
                  {
                     return 0.9166666666666666D;
                  }

                  return 0.0D;
               }

               return 0.0D;
            }

            // Index 24 above 0.36602871119976044 arrives here, with index 71 above 0.5 and index
            // 47 above -1146.0. Index 110 of 0 is split by index 20 at 9.5; index 110 of 1
            // continues with index 51 after this block.
            if (features[110] <= 0.5D) {
               if (features[20] <= 9.5D) {
                  // Index 20 of 9 or less. Index 32 above 0.7426470518112183 returns 1.0 only for
                  // index 53 of 3 or less with index 34 at or below 0.055258468724787235, and 0.0
                  // otherwise.
                  if (features[32] <= 0.7426470518112183D) {
                     // Index 30 at or below 0.5409356951713562 is decided by index 97 with index
                     // 74 or index 38; above it the result is 1.0 unless index 38 is at or below
                     // 7.1834765549283475E-6 and index 34 at or below 0.10290637821890414.
                     if (features[30] <= 0.5409356951713562D) {
                        if (features[97] <= 0.5D) {
                           if (features[74] <= 0.5D)
                           {
                              return 0.0D;
                           }

                           return 0.8571428571428571D;
                        }

                        if (features[38] <= 0.2159062698483467D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     if (features[38] <= 7.1834765549283475E-6D) {
                        if (features[34] <= 0.10290637821890414D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     return 1.0D;
                  }

                  if (features[53] <= 3.0D) {
                     if (features[34] <= 0.055258468724787235D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  return 0.0D;
               }

               // Index 20 of 10 or more lands here. Index 30 at or below 0.8660714328289032 checks
               // index 34 at 0.4011288583278656; larger index 34 returns 1.0 for index 30 at or
               // below 0.8452380895614624 and 0.0 for the thin band above it.
               if (features[30] <= 0.8660714328289032D) {
                  if (features[34] <= 0.4011288583278656D) {
                     // Index 102 of 0 returns 0.7676056338028169 for index 18 of 100 or less and
                     // 0.580110497237569 for more; index 102 of 1 is decided by index 111, 0
                     // giving 0.0 and 1 giving 1.0.
                     if (features[102] <= 0.5D) {
                        if (features[18] <= 100.0D)
                        {
                           return 0.7676056338028169D;
                        }

                        return 0.580110497237569D;
                     }

                     if (features[111] <= 0.5D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  if (features[30] <= 0.8452380895614624D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 30 above 0.8660714328289032 reaches here. Index 82 at or below 9999.5
               // returns 0.9886363636363636 only when index 66 is 1 and index 26 exceeds
               // 0.1041666679084301; above 9999.5, index 38 with index 78 or index 56 chooses.
               if (features[82] <= 9999.5D) {
                  if (features[66] <= 0.5D)
                  {
                     return 0.0D;
                  }

                  if (features[26] <= 0.1041666679084301D)
                  {
                     return 0.0D;
                  }

                  return 0.9886363636363636D;
               }

               if (features[38] <= 0.3546891435980797D) {
                  if (features[78] <= 4.5D)
                  {
                     return 0.0D;
                  }

                  return 0.9411764705882353D;
               }

               if (features[56] <= 0.5D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            // Index 110 above 0.5 arrives here. Index 51 at or below 4.25 enters the block keyed
            // on index 55; larger index 51 uses index 30 at 0.5683229863643646 with index 44 or
            // index 18 after it.
            if (features[51] <= 4.25D) {
               if (features[55] <= 0.3541666716337204D) {
                  // Index 55 at or below 0.3541666716337204 reaches here. Index 90 of 1 returns
                  // 1.0 unless index 82 is at or below 9970.0 with index 42 of 0; index 90 of 0
                  // chooses by index 36 and then index 34 or index 98.
                  if (features[90] <= 0.5D) {
                     if (features[36] <= 6.823037401773036E-4D) {
                        if (features[34] <= 0.20322783291339874D)
                        {
                           return 0.39603960396039606D;
                        }

                        return 0.7586206896551724D;
                     }

                     if (features[98] <= 0.5D)
                     {
                        return 0.2D;
                     }

                     return 1.0D;
                  }

                  if (features[82] <= 9970.0D)
                  {
                     if (features[42] <= 0.5D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  return 1.0D;
               }

               // Index 55 above 0.3541666716337204 reaches here. Index 78 of 11 or less returns
               // 0.0 when index 32 exceeds 0.9583333432674408; 12 or more goes by index 82 at
               // 9918.0 and then index 24 or index 38.
               if (features[78] <= 11.5D) {
                  if (features[32] <= 0.9583333432674408D) {
                     if (features[36] <= 0.029055941849946976D)
                     {
                        return 1.0D;
                     }

                     return 0.5D;
                  }

                  return 0.0D;
               }

               if (features[82] <= 9918.0D) {
                  if (features[24] <= 0.9166666567325592D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               if (features[38] <= 0.5674388110637665D)
               {
                  return 0.9545454545454546D;
               }

               return 0.0D;
            }

            // Index 51 above 4.25 ends in 0.0 or 1.0 only: with index 30 at or below
            // 0.5683229863643646, index 44 of 0 gives 0.0 and of 1 gives 1.0; with larger index
            // 30, index 18 of 49 or less gives 1.0 and 50 or more gives 0.0.
            if (features[30] <= 0.5683229863643646D) {
               if (features[44] <= 0.5D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[18] <= 49.5D)
            {
               return 1.0D;
            }

            return 0.0D;
         }

         // Index 59 above 0.7083333432674408 (or NaN), with index 46 at or below 0.5, arrives
         // here. Index 34 at or below 0.00163571210578084 enters this block; larger values move on
         // to the index 32 test after it.
         if (features[34] <= 0.00163571210578084D) {
            // Index 63 of 1 or less leads into the subtree keyed on index 38 and index 71; 2 or
            // more goes to the index 47 test at -465.0.
            if (features[63] <= 1.5D) {
               // Index 38 at or below 0.0014038649969734251 enters; larger values go to the index
               // 38 cut at 0.21124059706926346 after this block.
               if (features[38] <= 0.0014038649969734251D) {
                  // Index 71 at 1.0 or less, including 0 and negatives, is handled next by index
                  // 78 at 3.5; 2 or more goes to index 89 after this block.
                  if (features[71] <= 1.0D) {
                     // Index 78 of 3 or less enters; index 18 at 100.0 then picks between two
                     // index 26 subtrees with different cuts.
                     if (features[78] <= 3.5D) {
                        if (features[18] <= 100.0D) {
                           if (features[26] <= 0.06547619216144085D) {
                              // Index 26 is at or below 0.06547619216144085 here. Index 78 of 2 or
                              // less returns 0.0 with index 18 of 2 or less and 0.6756756756756757
                              // with index 18 of 3 to 100; index 78 of exactly 3 is decided by
                              // index 75.
                              if (features[78] <= 2.5D) {
                                 if (features[18] <= 2.0D)
                                 {
                                    return 0.0D;
                                 }

                                 return 0.6756756756756757D;
                              }

                              if (features[75] <= 1.5D)
                              {
                                 return 0.2976190476190476D;
                              }

                              return 0.6666666666666666D;
                           }

                           // Index 26 above 0.06547619216144085 reaches here. Index 18 at or below
                           // -2.0, such as -5, returns 1.0 or 0.0 by index 34; above -2.0 up to
                           // 100, index 42 returns 0.047619047619047616 or 0.3333333333333333.
                           if (features[18] <= -2.0D) {
                              if (features[34] <= 6.911969976499677E-4D)
                              {
                                 return 1.0D;
                              }

                              return 0.0D;
                           }

                           if (features[42] <= 0.5D)
                           {
                              return 0.047619047619047616D;
                           }

                           return 0.3333333333333333D;
                        }

                        // Index 18 above 100.0 reaches here. Index 26 at or below
                        // 0.1388888917863369 uses index 38 and then index 88 or index 108; larger
                        // index 26 returns 1.0 except when index 38 is at most
                        // 4.5462809794116765E-5 and index 40 is 0.
                        if (features[26] <= 0.1388888917863369D) {
                           if (features[38] <= 1.1122038631583564E-4D) {
                              if (features[88] <= 0.5D)
                              {
                                 return 0.8374384236453202D;
                              }

                              return 0.0D;
                           }

                           if (features[108] <= 0.5D)
                           {
                              return 0.2D;
                           }

                           return 0.8461538461538461D;
                        }

                        if (features[38] <= 4.5462809794116765E-5D) {
                           if (features[40] <= 0.5D)
                           {
                              return 0.0D;
                           }

                           return 1.0D;
                        }

                        return 1.0D;
                     }

                     // Index 78 of 4 or more reaches here. Index 82 at or below 9965.5 splits on
                     // index 78 at 5.5, so 4 and 5 use index 64 and index 9, while 6 and above use
                     // index 16 and then index 38 or index 24.
                     if (features[82] <= 9965.5D) {
                        if (features[78] <= 5.5D) {
                           if (features[64] <= 0.5D) {
                              if (features[9] <= 0.5D)
                              {
                                 return 0.42342342342342343D;
                              }

                              return 0.20029239766081872D;
                           }

                           return 1.0D;
                        }

                        if (features[16] <= 94.5D) {
                           if (features[38] <= 2.17474980672705E-5D)
                           {
                              return 0.3880597014925373D;
                           }

                           return 0.646551724137931D;
                        }

                        if (features[24] <= 0.1388888917863369D)
                        {
                           return 0.0D;
                        }

                        return 0.8D;
                     }

                     // Index 82 above 9965.5 reaches here. A near-zero index 38, at or below
                     // 3.670268051791936E-5, returns 0.0 when index 47 exceeds -501.0; above that
                     // cut, index 18 of 6 or less gives 0.5 or 0.10714285714285714 by index 32.
                     if (features[38] <= 3.670268051791936E-5D) {
                        if (features[47] <= -501.0D) {
                           if (features[94] <= 0.5D)
                           {
                              return 0.847457627118644D;
                           }

                           return 0.5D;
                        }

                        return 0.0D;
                     }

                     if (features[18] <= 6.5D) {
                        if (features[32] <= 0.02083333395421505D)
                        {
                           return 0.5D;
                        }

                        return 0.10714285714285714D;
                     }

                     // Index 38 is known to exceed 3.670268051791936E-5, so this cut at
                     // 3.974651190219447E-5 picks a narrow band that returns 0.0; 1.0E-4 lies
                     // above it and returns 0.7941176470588235.
                     if (features[38] <= 3.974651190219447E-5D)
                     {
                        return 0.0D;
                     }

                     return 0.7941176470588235D;
                  }

                  // Index 71 above 1.0 reaches here, with index 38 still at or below
                  // 0.0014038649969734251. Index 89 of 0 is split by index 36 at
                  // 0.005648633232340217; index 89 of 1 uses index 20.
                  if (features[89] <= 0.5D) {
                     // Index 36 at or below 0.005648633232340217: index 16 of 48 or less returns
                     // 0.0 for index 20 at or below -39.5 and otherwise 0.3076923076923077 or
                     // 0.8323262839879154 by index 41; above 48, index 38 and index 78 choose.
                     if (features[36] <= 0.005648633232340217D) {
                        if (features[16] <= 48.0D) {
                           if (features[20] <= -39.5D)
                           {
                              return 0.0D;
                           }

                           if (features[41] <= 0.5D)
                           {
                              return 0.3076923076923077D;
                           }

                           return 0.8323262839879154D;
                        }

                        if (features[38] <= 9.68052881944459E-6D) {
                           if (features[78] <= 10.5D)
                           {
                              return 0.9655172413793104D;
                           }

                           return 0.0D;
                        }

                        if (features[78] <= 12.0D)
                        {
                           return 0.2727272727272727D;
                        }

                        return 1.0D;
                     }

                     // Index 36 above 0.005648633232340217 reaches here. Index 78 of 6 or more
                     // returns 1.0 only for index 34 above 0.001489804417360574 and at most
                     // 0.0015638373442925513, so 0.0015 returns 1.0 and 0.0016 returns 0.0.
                     if (features[78] <= 5.5D) {
                        if (features[36] <= 0.0072734421119093895D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     if (features[34] <= 0.001489804417360574D)
                     {
                        return 0.0D;
                     }

                     if (features[34] <= 0.0015638373442925513D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 89 above 0.5 reaches here. Index 20 from 10 through 132 returns 0.0; 9
                  // or less goes by index 18 and then index 20 at -7.5 or index 78; 133 or more
                  // goes by index 30 and index 41.
                  if (features[20] <= 132.5D) {
                     if (features[20] <= 9.5D) {
                        // With index 20 of 9 or less and index 18 of 100 or less, index 20 at or
                        // below -7.5, such as -8, returns 0.0 and -7 through 9 returns 1.0.
                        if (features[18] <= 100.0D) {
                           if (features[20] <= -7.5D)
                           {
                              return 0.0D;
                           }

                           return 1.0D;
                        }

                        if (features[78] <= 6.5D)
                        {
                           return 0.8D;
                        }

                        return 0.0D;
                     }

                     return 0.0D;
                  }

                  if (features[30] <= 0.3095238208770752D)
                  {
                     return 1.0D;
                  }

                  if (features[41] <= 0.5D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               // Index 38 above 0.0014038649969734251, with index 63 of 1 or less, reaches here.
               // At or below 0.21124059706926346 it enters this block; larger values return 0.0
               // when index 78 exceeds 10.5 and otherwise go by index 7.
               if (features[38] <= 0.21124059706926346D) {
                  // Index 18 of 6 or less: index 82 at or below 9979.5 uses index 36, index 75,
                  // index 38 and index 34; above 9979.5, index 78 at 5.5 leads to index 35 with
                  // index 27 or index 82, or to index 32 with index 17.
                  if (features[18] <= 6.5D) {
                     if (features[82] <= 9979.5D) {
                        if (features[36] <= 2.6201588480034843E-4D) {
                           if (features[75] <= 1.5D) {
                              if (features[38] <= 0.11882008612155914D)
                              {
                                 return 0.53125D;
                              }

                              return 0.0D;
                           }

                           return 0.0D;
                        }

                        // Index 36 above 2.6201588480034843E-4 reaches here. Index 34 at or below
                        // 0.001355889718979597 returns 0.9117647058823529 for index 78 of 4 or
                        // less and 0.6 otherwise; above that cut, index 36 at 0.001520667690783739
                        // chooses 0.0 or 1.0.
                        if (features[34] <= 0.001355889718979597D) {
                           if (features[78] <= 4.5D)
                           {
                              return 0.9117647058823529D;
                           }

                           return 0.6D;
                        }

                        if (features[36] <= 0.001520667690783739D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     if (features[78] <= 5.5D) {
                        if (features[35] <= 0.5D) {
                           if (features[27] <= 0.5D)
                           {
                              return 0.0D;
                           }

                           return 1.0D;
                        }

                        if (features[82] <= 9987.5D)
                        {
                           return 1.0D;
                        }

                        return 0.18181818181818182D;
                     }

                     if (features[32] <= 0.1388888917863369D)
                     {
                        return 1.0D;
                     }

                     if (features[17] <= 0.5D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  // Index 18 of 7 or more reaches here. Index 33 of 0 returns 1.0 when index 21 is
                  // 0 or index 18 is at most 99.5; with index 21 of 1 and index 18 of 100 or more,
                  // index 78 at 7.5 picks 0.47706422018348627 or 0.7857142857142857.
                  if (features[33] <= 0.5D) {
                     if (features[21] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     if (features[18] <= 99.5D)
                     {
                        return 1.0D;
                     }

                     if (features[78] <= 7.5D)
                     {
                        return 0.47706422018348627D;
                     }

                     return 0.7857142857142857D;
                  }

                  // Index 33 above 0.5 reaches here. Index 36 at or below 4.7151932085398585E-4
                  // picks from four values by index 78 and index 16; larger index 36 uses index 34
                  // at 6.30474038189277E-4 and then index 21 or index 112.
                  if (features[36] <= 4.7151932085398585E-4D) {
                     if (features[78] <= 4.5D) {
                        if (features[16] <= 98.5D)
                        {
                           return 0.9925925925925926D;
                        }

                        return 0.75D;
                     }

                     if (features[78] <= 5.5D)
                     {
                        return 0.6363636363636364D;
                     }

                     return 0.9363636363636364D;
                  }

                  if (features[34] <= 6.30474038189277E-4D) {
                     if (features[21] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[112] <= 0.5D)
                  {
                     return 0.8529411764705882D;
                  }

                  return 0.0D;
               }

               // Index 38 above 0.21124059706926346 reaches here. Index 78 of 11 or more returns
               // 0.0; otherwise index 7 of 0 returns 1.0 except when index 89 is 1, index 71 is
               // above 1.0 and index 40 is 0.
               if (features[78] <= 10.5D) {
                  if (features[7] <= 0.5D) {
                     if (features[89] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     if (features[71] <= 1.0D)
                     {
                        return 1.0D;
                     }

                     if (features[40] <= 0.5D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  // Index 7 above 0.5 reaches here. Index 82 at or below 9997.5 is split by index
                  // 18 at 53.0; 9998.0 returns 1.0 for index 78 of 6 or less and 0.0 above; 9999.0
                  // or more returns 1.0.
                  if (features[82] <= 9997.5D) {
                     if (features[18] <= 53.0D) {
                        if (features[78] <= 4.5D)
                        {
                           return 0.9583333333333334D;
                        }

                        return 0.6428571428571429D;
                     }

                     if (features[36] <= 0.037763874512165785D)
                     {
                        return 0.979381443298969D;
                     }

                     return 0.6666666666666666D;
                  }

                  if (features[82] <= 9998.5D) {
                     if (features[78] <= 6.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  return 1.0D;
               }

               return 0.0D;
            }

            // Index 63 of 2 or more reaches here, with index 34 at or below 0.00163571210578084.
            // Index 47 at or below -465.0 enters the block keyed on index 18 at 5.5; larger index
            // 47 moves on to index 53 at 5.5.
            if (features[47] <= -465.0D) {
               if (features[18] <= 5.5D) {
                  // Index 18 of 5 or less: index 51 at or below 4.5 splits on index 32, index 38,
                  // index 89 and index 75 among others; above 4.5, index 18 at 2.5 divides the
                  // rest.
                  if (features[51] <= 4.5D) {
                     if (features[32] <= 0.06458333507180214D) {
                        // Index 32 at or below 0.06458333507180214 and index 38 at or below
                        // 7.648482860531658E-4 reach here; index 89 of 0 returns
                        // 0.6416040100250626 for index 75 of 2 or less and 0.7800891530460624
                        // otherwise.
                        if (features[38] <= 7.648482860531658E-4D) {
                           if (features[89] <= 0.5D) {
                              if (features[75] <= 2.5D)
                              {
                                 return 0.6416040100250626D;
                              }

                              return 0.7800891530460624D;
                           }

                           if (features[78] <= 3.5D)
                           {
                              return 0.25D;
                           }

                           return 0.6122448979591837D;
                        }

                        // Index 38 above 7.648482860531658E-4: index 86 of 0 returns 0.0, and
                        // index 86 of 1 returns 0.9482758620689655 for index 18 of 4 or less and
                        // 0.8115942028985508 for 5.
                        if (features[86] <= 0.5D)
                        {
                           return 0.0D;
                        }

                        if (features[18] <= 4.5D)
                        {
                           return 0.9482758620689655D;
                        }

                        return 0.8115942028985508D;
                     }

                     // Index 32 above 0.06458333507180214 reaches here. Index 29 of 0 is split by
                     // index 82 at 4933.5; index 29 of 1 uses index 43, whose value 1 leads to an
                     // index 47 cut at -1152.5 giving 0.6744186046511628 or 0.4011887072808321.
                     if (features[29] <= 0.5D) {
                        if (features[82] <= 4933.5D) {
                           if (features[30] <= 0.4166666716337204D)
                           {
                              return 0.3333333333333333D;
                           }

                           return 0.9587628865979382D;
                        }

                        if (features[32] <= 0.5773809552192688D)
                        {
                           return 0.3076923076923077D;
                        }

                        return 1.0D;
                     }

                     if (features[43] <= 0.5D) {
                        if (features[36] <= 5.9991753005306236E-5D)
                        {
                           return 0.7674418604651163D;
                        }

                        return 1.0D;
                     }

                     if (features[47] <= -1152.5D)
                     {
                        return 0.6744186046511628D;
                     }

                     return 0.4011887072808321D;
                  }

                  // Index 51 above 4.5 reaches here. Index 18 of 2 or less uses index 71 at 1.5
                  // and then index 42 or index 100 with index 67; index 18 of 3 to 5 uses index 90
                  // after this block.
                  if (features[18] <= 2.5D) {
                     if (features[71] <= 1.5D) {
                        if (features[42] <= 0.5D) {
                           if (features[38] <= 0.009050875902175903D)
                           {
                              return 0.6373165618448637D;
                           }

                           return 0.9512195121951219D;
                        }

                        if (features[36] <= 6.924803601577878E-4D)
                        {
                           return 0.9682539682539683D;
                        }

                        return 0.3333333333333333D;
                     }

                     if (features[100] <= 0.5D) {
                        if (features[67] <= 1.5D)
                        {
                           return 0.9367088607594937D;
                        }

                        return 0.0D;
                     }

                     return 0.0D;
                  }

                  // Index 18 of 3, 4 or 5 reaches here. Index 90 of 0 with index 26 at or below
                  // 0.4642857164144516 returns 0.9960159362549801 for index 61 at 1.5 or less and
                  // 0.94 above; index 90 of 1 returns 0.0 only for index 38 at or below
                  // 1.1075320799136534E-4.
                  if (features[90] <= 0.5D) {
                     if (features[26] <= 0.4642857164144516D) {
                        if (features[61] <= 1.5D)
                        {
                           return 0.9960159362549801D;
                        }

                        return 0.94D;
                     }

                     if (features[36] <= 3.4818357016774826E-4D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  if (features[38] <= 1.1075320799136534E-4D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               // Index 18 of 6 or more, with index 47 at or below -465.0, reaches here. Index 96
               // of 0 splits on index 53 at 2.5; index 96 of 1 returns 1.0 only for index 78 of 6
               // or less with index 26 at or below 0.4166666716337204, or for index 78 of 7 or
               // more with index 18 above 100 and index 70 of 1.
               if (features[96] <= 0.5D) {
                  if (features[53] <= 2.5D) {
                     // Index 53 of 2 or less and index 38 at or below 0.00738803087733686 reach
                     // here; index 18 at 54.5 then chooses index 78 or index 24 to pick one of
                     // four values between 0.6 and 0.94.
                     if (features[38] <= 0.00738803087733686D) {
                        if (features[18] <= 54.5D) {
                           if (features[78] <= 7.5D)
                           {
                              return 0.9375D;
                           }

                           return 0.6097560975609756D;
                        }

                        if (features[24] <= 0.7888889014720917D)
                        {
                           return 0.767337807606264D;
                        }

                        return 0.9396984924623115D;
                     }

                     // Index 38 above 0.00738803087733686 reaches here. Index 34 at or below
                     // 0.0014350187266245484 returns 0.9629156010230179 unless index 38 exceeds
                     // 0.9342931509017944; larger index 34 returns 0.0 or 0.7777777777777778 by
                     // index 36.
                     if (features[34] <= 0.0014350187266245484D) {
                        if (features[38] <= 0.9342931509017944D)
                        {
                           return 0.9629156010230179D;
                        }

                        return 0.0D;
                     }

                     if (features[36] <= 0.001493770454544574D)
                     {
                        return 0.0D;
                     }

                     return 0.7777777777777778D;
                  }

                  // Index 53 of 3 or more reaches here. Index 90 of 0 uses index 11 and then index
                  // 71 or index 78; index 90 of 1 uses index 34 at 6.779602554161102E-4 and then
                  // index 20 or index 24.
                  if (features[90] <= 0.5D) {
                     if (features[11] <= 0.5D) {
                        if (features[71] <= 1.0D)
                        {
                           return 0.8007380073800738D;
                        }

                        return 0.9297023432552248D;
                     }

                     if (features[78] <= 7.5D)
                     {
                        return 0.9873083024854574D;
                     }

                     return 0.7808219178082192D;
                  }

                  if (features[34] <= 6.779602554161102E-4D) {
                     if (features[20] <= 11.0D)
                     {
                        return 0.6D;
                     }

                     return 1.0D;
                  }

                  if (features[24] <= 0.5888888984918594D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[78] <= 6.5D) {
                  if (features[26] <= 0.4166666716337204D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[18] <= 100.0D)
               {
                  return 0.0D;
               }

               if (features[70] <= 0.5D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            // Index 47 above -465.0 reaches here. Index 53 at or below 5.5 splits on index 82 at
            // 9994.0; 6 or more uses index 27, index 39, index 78 and index 53 again.
            if (features[53] <= 5.5D) {
               if (features[82] <= 9994.0D) {
                  // Index 82 at or below 9994.0: index 78 of 8 or less returns 1.0 for index 38
                  // above 0.24161026626825333 and otherwise one of four values by index 78, index
                  // 38 and index 2; 9 or more goes by index 63, index 30, index 48 and index 1.
                  if (features[78] <= 8.5D) {
                     if (features[38] <= 0.24161026626825333D) {
                        if (features[78] <= 5.5D) {
                           if (features[38] <= 2.2483820430352353E-5D)
                           {
                              return 0.2222222222222222D;
                           }

                           return 0.6666666666666666D;
                        }

                        if (features[2] <= 0.5D)
                        {
                           return 0.046511627906976744D;
                        }

                        return 0.3D;
                     }

                     return 1.0D;
                  }

                  if (features[63] <= 3.5D) {
                     if (features[30] <= 0.5555555559694767D) {
                        if (features[48] <= 0.5D)
                        {
                           return 1.0D;
                        }

                        return 0.6363636363636364D;
                     }

                     return 0.0D;
                  }

                  if (features[1] <= 0.5D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 82 above 9994.0 reaches here. Index 36 above 5.228325790085364E-5 returns
               // 0.0, and at or below it the result is 1.0 except for index 75 of 2 or less with
               // index 78 above 9.0.
               if (features[36] <= 5.228325790085364E-5D) {
                  if (features[75] <= 2.5D) {
                     if (features[78] <= 9.0D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  return 1.0D;
               }

               return 0.0D;
            }

            // Index 53 of 6 or more reaches here. Index 27 of 0 returns 1.0 for index 39 of 0 and
            // 0.0 otherwise. With index 27 of 1, index 78 of 6 or less gives 1.0, 7 or 8 gives
            // 0.0, and 9 or more gives 1.0 except 0.6666666666666666 when index 53 is 7 or 8.
            if (features[27] <= 0.5D) {
               if (features[39] <= 0.5D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            if (features[78] <= 6.5D)
            {
               return 1.0D;
            }

            if (features[78] <= 8.5D)
            {
               return 0.0D;
            }

            if (features[53] <= 8.5D) {
               if (features[53] <= 6.5D)
               {
                  return 1.0D;
               }

               return 0.6666666666666666D;
            }

            return 1.0D;
         }

         // Index 34 above 0.00163571210578084, with index 59 above 0.7083333432674408, arrives
         // here. Index 32 at or below 0.18019481003284454 enters this block; larger values go to
         // the index 26 test at 0.03935185261070728.
         if (features[32] <= 0.18019481003284454D) {
            // Index 18 of 5 or less splits on index 78 at 5.5; 6 or more goes to the index 53 test
            // after this block.
            if (features[18] <= 5.5D) {
               if (features[78] <= 5.5D) {
                  // Index 78 of 5 or less with index 47 at or below -1152.5: index 89 of 0 returns
                  // 0.9876847290640394 or 0.8260869565217391 only when index 14 is 0 and index 34
                  // is at most 0.802742063999176, else 0.0; index 89 of 1 returns 1.0 unless both
                  // index 86 and index 31 are 1.
                  if (features[47] <= -1152.5D) {
                     if (features[89] <= 0.5D) {
                        if (features[14] <= 0.5D) {
                           if (features[34] <= 0.802742063999176D) {
                              if (features[82] <= 9998.5D)
                              {
                                 return 0.9876847290640394D;
                              }

                              return 0.8260869565217391D;
                           }

                           return 0.0D;
                        }

                        return 0.0D;
                     }

                     if (features[86] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     if (features[31] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 47 above -1152.5 reaches here. Index 38 is cut at 0.013704510405659676,
                  // 0.07346729189157486 and, past index 82, 0.3643548898398876, giving four groups
                  // handled in turn.
                  if (features[38] <= 0.013704510405659676D) {
                     // Index 38 at or below 0.013704510405659676: index 47 of -526.0 or less uses
                     // index 18 at 4.5 with index 23 or index 36; above -526.0, index 27 alone
                     // picks 1.0 or 0.0.
                     if (features[47] <= -526.0D) {
                        if (features[18] <= 4.5D) {
                           if (features[23] <= 0.5D)
                           {
                              return 0.0D;
                           }

                           return 0.9888888888888889D;
                        }

                        if (features[36] <= 0.001674752973485738D)
                        {
                           return 0.912621359223301D;
                        }

                        return 0.7567567567567568D;
                     }

                     if (features[27] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[38] <= 0.07346729189157486D) {
                     if (features[34] <= 0.12089799344539642D) {
                        if (features[78] <= 4.5D)
                        {
                           return 0.8D;
                        }

                        return 0.39751552795031053D;
                     }

                     if (features[82] <= 9998.0D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 38 above 0.07346729189157486 reaches here. Index 82 at or below 9996.0
                  // returns 0.9491525423728814 for index 18 of 4 or less and 0.726643598615917 for
                  // 5; above 9996.0, index 38 at 0.3643548898398876 picks 0.0 or 1.0.
                  if (features[82] <= 9996.0D) {
                     if (features[18] <= 4.5D)
                     {
                        return 0.9491525423728814D;
                     }

                     return 0.726643598615917D;
                  }

                  if (features[38] <= 0.3643548898398876D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               // Index 78 of 6 or more reaches here. Index 47 of -526.0 or less runs through index
               // 36, index 18, index 38, index 98 and index 39; above -526.0, index 34 and then
               // index 26 or index 49 return 0.0 or 1.0.
               if (features[47] <= -526.0D) {
                  if (features[36] <= 4.0873928810469806E-5D) {
                     if (features[61] <= 1.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 36 above 4.0873928810469806E-5 reaches here. Index 18 at or below -3.5
                  // returns 1.0 except for index 38 above 0.03562972228974104 and at most
                  // 0.05099315196275711; 0.04 returns 0.0.
                  if (features[18] <= -3.5D) {
                     if (features[38] <= 0.03562972228974104D)
                     {
                        return 1.0D;
                     }

                     if (features[38] <= 0.05099315196275711D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  if (features[98] <= 0.5D) {
                     if (features[36] <= 5.800967483082786E-5D)
                     {
                        return 0.875D;
                     }

                     return 0.9943714821763602D;
                  }

                  if (features[39] <= 0.5D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[34] <= 0.16200677305459976D) {
                  if (features[26] <= 0.0833333358168602D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               if (features[49] <= 4.0D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            // Index 18 of 6 or more, with index 32 at or below 0.18019481003284454, reaches here.
            // Index 53 of 1 or less enters; 2 or more goes by index 71 at 1.5 after this block.
            if (features[53] <= 1.5D) {
               // Index 38 at or below 0.006320198532193899 splits on index 34 at
               // 0.026574193499982357 and then index 45, index 89 and others; larger index 38 goes
               // by index 40.
               if (features[38] <= 0.006320198532193899D) {
                  if (features[34] <= 0.026574193499982357D) {
                     // Index 45 of 0 returns 1.0 for index 20 of 29 or less; above that, index 24
                     // at or below 0.18333333730697632 gives 0.9230769230769231 and larger gives
                     // 0.0. Index 45 of 1 goes by index 110 and then index 38 or index 88.
                     if (features[45] <= 0.5D) {
                        if (features[20] <= 29.5D)
                        {
                           return 1.0D;
                        }

                        if (features[24] <= 0.18333333730697632D)
                        {
                           return 0.9230769230769231D;
                        }

                        return 0.0D;
                     }

                     if (features[110] <= 0.5D) {
                        if (features[38] <= 0.002499817288480699D)
                        {
                           return 0.757679180887372D;
                        }

                        return 0.5681818181818182D;
                     }

                     if (features[88] <= 0.5D)
                     {
                        return 0.6296296296296297D;
                     }

                     return 0.0D;
                  }

                  // Index 34 above 0.026574193499982357 reaches here. Index 89 of 0 uses index 34
                  // again at 0.09376795217394829, and index 89 of 1 returns 0.0 for index 36 above
                  // 0.041609278530813754.
                  if (features[89] <= 0.5D) {
                     if (features[34] <= 0.09376795217394829D) {
                        if (features[36] <= 6.136044794402551E-5D)
                        {
                           return 0.2857142857142857D;
                        }

                        return 0.8591549295774648D;
                     }

                     if (features[98] <= 0.5D)
                     {
                        return 0.951271186440678D;
                     }

                     return 0.0D;
                  }

                  if (features[36] <= 0.041609278530813754D) {
                     if (features[36] <= 1.8740728410193697E-4D)
                     {
                        return 0.42857142857142855D;
                     }

                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 38 above 0.006320198532193899 reaches here. Index 40 of 0 with index 26 at
               // or below 0.4833333343267441 always returns 0.8458646616541353 or more, the exact
               // value set by index 71, index 18 and index 34.
               if (features[40] <= 0.5D) {
                  if (features[26] <= 0.4833333343267441D) {
                     if (features[71] <= 1.5D) {
                        if (features[18] <= 6.5D)
                        {
                           return 0.9040247678018576D;
                        }

                        return 0.973568281938326D;
                     }

                     if (features[34] <= 0.22955600917339325D)
                     {
                        return 0.8458646616541353D;
                     }

                     return 0.9920634920634921D;
                  }

                  if (features[18] <= 52.5D) {
                     if (features[38] <= 0.28300925344228745D)
                     {
                        return 0.7777777777777778D;
                     }

                     return 0.2727272727272727D;
                  }

                  if (features[93] <= 0.5D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 40 above 0.5 reaches here. Index 94 of 0 returns 1.0 unless index 78 is 8
               // or more and index 38 exceeds 0.03590139001607895; index 94 of 1 returns 1.0 only
               // when index 21 is 0.
               if (features[94] <= 0.5D) {
                  if (features[78] <= 7.5D)
                  {
                     return 1.0D;
                  }

                  if (features[38] <= 0.03590139001607895D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[21] <= 0.5D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            // Index 53 of 2 or more reaches here. Index 71 at 1.5 or less splits on index 26 at
            // 0.32500000298023224; 2 or more with index 94 of 1 returns 0.0.
            if (features[71] <= 1.5D) {
               if (features[26] <= 0.32500000298023224D) {
                  // Index 26 at or below 0.32500000298023224: index 38 at or below
                  // 4.980551011612988E-7, including 0, is decided by index 36 and then index 47 or
                  // index 82; larger index 38 returns at least 0.6666666666666666, chosen by index
                  // 78 and index 14.
                  if (features[38] <= 4.980551011612988E-7D) {
                     if (features[36] <= 0.07846153900027275D) {
                        if (features[47] <= -1252.5D)
                        {
                           return 0.0D;
                        }

                        return 0.9792207792207792D;
                     }

                     if (features[82] <= 9995.0D)
                     {
                        return 1.0D;
                     }

                     return 0.5D;
                  }

                  if (features[78] <= 4.5D) {
                     if (features[14] <= 0.5D)
                     {
                        return 0.9787322768974145D;
                     }

                     return 0.6666666666666666D;
                  }

                  if (features[78] <= 9.5D)
                  {
                     return 0.9937223042836041D;
                  }

                  return 0.9210526315789473D;
               }

               // Index 26 above 0.32500000298023224: index 38 at or below 0.8309581577777863 goes
               // by index 36 with index 16 or index 34; above it, index 30 of 0.125 or less
               // returns 0.0 and larger returns 1.0.
               if (features[38] <= 0.8309581577777863D) {
                  if (features[36] <= 0.06274509988725185D) {
                     if (features[16] <= 49.5D)
                     {
                        return 1.0D;
                     }

                     return 0.4D;
                  }

                  if (features[34] <= 0.20276418421417475D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               if (features[30] <= 0.125D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            // Index 71 above 1.5 reaches here. With index 94 of 0, index 47 at or below -1278.0
            // returns 0.0 for index 44 of 0 and 1.0 for index 44 of 1; above -1278.0, index 21
            // picks index 89 or index 111 for the final value.
            if (features[94] <= 0.5D) {
               if (features[47] <= -1278.0D) {
                  if (features[44] <= 0.5D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               if (features[21] <= 0.5D) {
                  if (features[89] <= 0.5D)
                  {
                     return 0.9588364434687157D;
                  }

                  return 0.6666666666666666D;
               }

               if (features[111] <= 0.5D)
               {
                  return 0.9150326797385621D;
               }

               return 0.6666666666666666D;
            }

            return 0.0D;
         }

         // Index 32 above 0.18019481003284454 reaches here, with index 59 above 0.7083333432674408
         // and index 34 above 0.00163571210578084. Index 26 at or below 0.03935185261070728
         // enters; larger values continue with index 47 at -1102.5.
         if (features[26] <= 0.03935185261070728D) {
            // Index 47 at or below -1152.5 enters and index 18 at 100.0 splits it. With index 18
            // of 100 or less, index 99 of 1 returns 0.0, and index 99 of 0 returns 0.0 only for
            // index 36 above 0.34034915268421173 and at most 0.41268134117126465.
            if (features[47] <= -1152.5D) {
               if (features[18] <= 100.0D) {
                  if (features[99] <= 0.5D) {
                     if (features[36] <= 0.34034915268421173D)
                     {
                        return 1.0D;
                     }

                     if (features[36] <= 0.41268134117126465D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 18 above 100.0 reaches here. Index 78 of 5 or less uses index 34, index 28,
               // index 53, index 102 and index 38; 6 or more returns 0.0 only for index 24 above
               // 0.11250000074505806 and at most 0.1339285746216774.
               if (features[78] <= 5.5D) {
                  if (features[34] <= 0.0047141906106844544D) {
                     if (features[28] <= 0.5D) {
                        if (features[53] <= 4.0D)
                        {
                           return 1.0D;
                        }

                        return 0.0D;
                     }

                     return 0.0D;
                  }

                  if (features[102] <= 0.5D) {
                     if (features[38] <= 0.6726802587509155D)
                     {
                        return 0.8181818181818182D;
                     }

                     return 0.0D;
                  }

                  return 0.0D;
               }

               if (features[24] <= 0.11250000074505806D)
               {
                  return 1.0D;
               }

               if (features[24] <= 0.1339285746216774D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            // Index 47 above -1152.5 reaches here. Index 32 at or below 0.20714285969734192 splits
            // on index 82 at 4956.5, and larger index 32 goes by index 34 at 0.016288374550640583.
            if (features[32] <= 0.20714285969734192D) {
               if (features[82] <= 4956.5D) {
                  // Index 82 at or below 4956.5 and index 18 of 5 or less: index 34 at or below
                  // 0.0030115756671875715 returns 1.0, and larger index 34 returns 1.0 for index
                  // 18 of 0 or less and 0.27184466019417475 for 1 through 5. Index 18 of 6 or more
                  // returns 1.0 or 0.0 by index 36.
                  if (features[18] <= 5.5D) {
                     if (features[34] <= 0.0030115756671875715D)
                     {
                        return 1.0D;
                     }

                     if (features[18] <= 0.0D)
                     {
                        return 1.0D;
                     }

                     return 0.27184466019417475D;
                  }

                  if (features[36] <= 0.006368885049596429D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 82 above 4956.5 reaches here. Index 78 of 7 or more returns 0.0; 6 or less
               // returns 1.0, 0.7692307692307693 or 0.0 as index 38 rises past 0.10746585577726364
               // and 0.4136202782392502.
               if (features[78] <= 6.5D) {
                  if (features[38] <= 0.4136202782392502D) {
                     if (features[38] <= 0.10746585577726364D)
                     {
                        return 1.0D;
                     }

                     return 0.7692307692307693D;
                  }

                  return 0.0D;
               }

               return 0.0D;
            }

            // Index 32 above 0.20714285969734192 reaches here. Index 34 at or below
            // 0.016288374550640583 is cut again at 0.011824940796941519; below that second cut
            // index 30 leads on, and the band between the two uses index 36 with index 20 or index
            // 24.
            if (features[34] <= 0.016288374550640583D) {
               if (features[34] <= 0.011824940796941519D) {
                  if (features[30] <= 0.9375D) {
                     if (features[36] <= 8.35376005852595E-4D)
                     {
                        return 0.9841269841269841D;
                     }

                     return 0.7457627118644068D;
                  }

                  if (features[70] <= 0.5D)
                  {
                     return 0.9130434782608695D;
                  }

                  return 0.5693430656934306D;
               }

               if (features[36] <= 9.583869832567871E-4D) {
                  if (features[20] <= 5.5D)
                  {
                     return 1.0D;
                  }

                  return 0.05714285714285714D;
               }

               if (features[24] <= 0.1111111119389534D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            // Index 34 above 0.016288374550640583: index 78 of 4 or less uses index 41 with index
            // 32 or index 112; 5 or more uses index 36, where only the band above
            // 3.21081664878875E-4 and at most 5.228838708717376E-4 returns 0.26666666666666666.
            if (features[78] <= 4.5D) {
               if (features[41] <= 0.5D) {
                  if (features[32] <= 0.2916666716337204D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               if (features[112] <= 0.5D)
               {
                  return 0.9857142857142858D;
               }

               return 0.8333333333333334D;
            }

            if (features[36] <= 5.228838708717376E-4D) {
               if (features[36] <= 3.21081664878875E-4D)
               {
                  return 0.8888888888888888D;
               }

               return 0.26666666666666666D;
            }

            if (features[91] <= 0.5D)
            {
               return 0.8980392156862745D;
            }

            return 0.6111111111111112D;
         }

         // Index 26 above 0.03935185261070728 reaches here. Index 47 at or below -1102.5 enters
         // the block keyed on index 24; larger index 47 goes to index 82 at 9997.5.
         if (features[47] <= -1102.5D) {
            // Index 24 at or below 0.09166666865348816 returns 1.0 for index 34 at or below
            // 0.06200668367091566 and 0.0 above.
            if (features[24] <= 0.09166666865348816D) {
               if (features[34] <= 0.06200668367091566D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            // Index 24 above 0.09166666865348816: index 32 at or below 0.7638888955116272 uses
            // index 18 at 0.5, so 0 and negatives go by index 24 and index 36, and positives go by
            // index 94 and index 38.
            if (features[32] <= 0.7638888955116272D) {
               if (features[18] <= 0.5D) {
                  if (features[24] <= 0.22500000149011612D)
                  {
                     return 0.0D;
                  }

                  if (features[36] <= 0.011926232604309916D)
                  {
                     return 0.9534883720930233D;
                  }

                  return 0.0D;
               }

               if (features[94] <= 0.5D) {
                  if (features[38] <= 0.8005017340183258D)
                  {
                     return 0.995850622406639D;
                  }

                  return 0.9D;
               }

               if (features[38] <= 0.4974854812026024D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            // Index 32 above 0.7638888955116272 reaches here. Index 36 at or below
            // 2.0425252296263352E-4 returns 0.0; larger values go by index 45, with index 45 of 1
            // returning 0.5 or 0.9836065573770492 by index 26.
            if (features[36] <= 2.0425252296263352E-4D)
            {
               return 0.0D;
            }

            if (features[45] <= 0.5D) {
               if (features[20] <= 3.5D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            if (features[26] <= 0.18333333730697632D)
            {
               return 0.5D;
            }

            return 0.9836065573770492D;
         }

         // Index 47 above -1102.5 reaches here. Index 82 at or below 9997.5 uses index 67 first;
         // larger index 82 goes by index 32, index 26, index 53, index 78 and index 20, each
         // outcome being 0.0 or 1.0.
         if (features[82] <= 9997.5D) {
            // Index 67 of 0 with index 49 of 6 or less returns 0.9603960396039604 only for index
            // 91 of 0 and index 30 above 0.19090909510850906; index 49 of 7 or more returns 1.0
            // only for index 78 of 8 or more with index 34 at or below 0.8066635131835938. Index
            // 67 of 1 returns 1.0 only for index 34 above 0.4230068139731884.
            if (features[67] <= 0.5D) {
               if (features[49] <= 6.5D) {
                  if (features[91] <= 0.5D) {
                     if (features[30] <= 0.19090909510850906D)
                     {
                        return 0.0D;
                     }

                     return 0.9603960396039604D;
                  }

                  return 0.0D;
               }

               if (features[78] <= 7.5D)
               {
                  return 0.0D;
               }

               if (features[34] <= 0.8066635131835938D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            if (features[34] <= 0.4230068139731884D)
            {
               return 0.0D;
            }

            return 1.0D;
         }

         // Index 82 above 9997.5 reaches here. Index 32 at or below 0.4166666716337204 goes by
         // index 26 with index 53 or index 78; above it, index 20 of 533 or less returns 1.0 and
         // 534 or more returns 0.0.
         if (features[32] <= 0.4166666716337204D) {
            if (features[26] <= 0.17142857611179352D) {
               if (features[53] <= 2.5D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            if (features[78] <= 10.0D)
            {
               return 1.0D;
            }

            return 0.0D;
         }

         if (features[20] <= 533.5D)
         {
            return 1.0D;
         }

         return 0.0D;
      }

      // Index 46 above 0.5, or NaN, arrives here. Index 38 at or below 0.07784002646803856 enters
      // this block; larger index 38 goes to index 59 at 0.3541666716337204 near the end of the
      // method.
      if (features[38] <= 0.07784002646803856D) {
         // A near-zero index 34, at or below 1.186767767649144E-4, enters the subtree keyed on
         // index 43 and index 46; larger index 34 is checked against index 59 at 0.875.
         if (features[34] <= 1.186767767649144E-4D) {
            // Index 43 of 0 splits on index 115; index 43 of 1 goes by index 46 at 2.5 after this
            // block.
            if (features[43] <= 0.5D) {
               if (features[115] <= 0.5D) {
                  // Index 115 of 0 and index 53 of 0 or less reach here. Index 24 at
                  // 0.7888889014720917 separates a deep subtree from one where index 40 of 1
                  // returns 1.0.
                  if (features[53] <= 0.5D) {
                     if (features[24] <= 0.7888889014720917D) {
                        if (features[6] <= 0.5D) {
                           if (features[8] <= 0.5D) {
                              // With index 6 and index 8 both 0, index 76 at or below
                              // 0.08417866751551628 returns 0.01282051282051282 or 0.09375 by
                              // index 82; above it index 46, already above 0.5, is compared with
                              // 2.5, so 1 or 2 returns 1.0 and 3 returns 0.17535545023696683.
                              if (features[76] <= 0.08417866751551628D) {
                                 if (features[82] <= 9992.5D)
                                 {
                                    return 0.01282051282051282D;
                                 }

                                 return 0.09375D;
                              }

                              if (features[46] <= 2.5D)
                              {
                                 return 1.0D;
                              }

                              return 0.17535545023696683D;
                           }

                           if (features[78] <= 6.5D)
                           {
                              return 1.0D;
                           }

                           return 0.0D;
                        }

                        // Index 6 above 0.5 reaches here. Index 71 at 1.0 or less returns 1.0 for
                        // index 39 of 1; above 1.0, index 93 picks an index 76 cut or an index 28
                        // cut.
                        if (features[71] <= 1.0D) {
                           if (features[39] <= 0.5D) {
                              if (features[38] <= 2.8527496033348143E-4D)
                              {
                                 return 0.0D;
                              }

                              return 0.6666666666666666D;
                           }

                           return 1.0D;
                        }

                        if (features[93] <= 0.5D) {
                           if (features[76] <= 0.8626223206520081D)
                           {
                              return 0.028225806451612902D;
                           }

                           return 0.25D;
                        }

                        if (features[28] <= 0.4166666716337204D)
                        {
                           return 0.047619047619047616D;
                        }

                        return 0.4375D;
                     }

                     // Index 24 above 0.7888889014720917 reaches here; index 40 of 1 returns 1.0
                     // outright. With index 40 of 0 and index 28 at or below 0.625, index 78 of 5
                     // or more returns 0.0.
                     if (features[40] <= 0.5D) {
                        if (features[28] <= 0.625D) {
                           if (features[78] <= 4.5D) {
                              if (features[39] <= 0.5D)
                              {
                                 return 0.1111111111111111D;
                              }

                              return 1.0D;
                           }

                           return 0.0D;
                        }

                        if (features[92] <= 0.5D) {
                           if (features[78] <= 6.5D)
                           {
                              return 1.0D;
                           }

                           return 0.3333333333333333D;
                        }

                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  // Index 53 above 0.5 reaches here. Index 78 of 40 or more returns 1.0; 39 or
                  // less splits on index 118, the highest index this method reads, so the array
                  // needs at least 119 elements whenever a path reaches this test.
                  if (features[78] <= 39.5D) {
                     if (features[118] <= 0.5D) {
                        if (features[14] <= 0.5D) {
                           // Index 118 and index 14 both 0: index 38 at or below
                           // 0.028297381475567818 returns one of two values near zero by index 68;
                           // larger index 38 returns 1.0 for index 76 at or below
                           // 0.0829843245446682 and 0.0 above.
                           if (features[38] <= 0.028297381475567818D) {
                              if (features[68] <= 0.5D)
                              {
                                 return 0.0018001800180018D;
                              }

                              return 0.03056768558951965D;
                           }

                           if (features[76] <= 0.0829843245446682D)
                           {
                              return 1.0D;
                           }

                           return 0.0D;
                        }

                        // Index 14 above 0.5 reaches here. Index 46, already above 0.5, returns
                        // 0.0 when 125 or less; 126 or more returns 1.0 for index 76 at or below
                        // 0.4929277151823044 and 0.0 above.
                        if (features[46] <= 125.0D)
                        {
                           return 0.0D;
                        }

                        if (features[76] <= 0.4929277151823044D)
                        {
                           return 1.0D;
                        }

                        return 0.0D;
                     }

                     // Index 118 above 0.5 reaches here. Index 49 at or below 1.4166666865348816
                     // returns 1.0, and index 22 above 0.5833333432674408 also returns 1.0;
                     // otherwise index 61 at 1.75 picks 0.0 or 0.16666666666666666.
                     if (features[49] <= 1.4166666865348816D)
                     {
                        return 1.0D;
                     }

                     if (features[22] <= 0.5833333432674408D) {
                        if (features[61] <= 1.75D)
                        {
                           return 0.0D;
                        }

                        return 0.16666666666666666D;
                     }

                     return 1.0D;
                  }

                  return 1.0D;
               }

               // Index 115 above 0.5 with index 43 of 0 reaches here. Index 89 of 0 splits on
               // index 18 at 101.5; index 89 of 1 goes by index 22 at 0.4166666716337204 after
               // this block.
               if (features[89] <= 0.5D) {
                  if (features[18] <= 101.5D) {
                     // Index 95 of 1 returns 1.0. With index 95 of 0, index 46 of 1, 2 or 3 uses
                     // index 16 and then index 78 or index 91; 4 or more uses index 82 at 9988.5
                     // and then index 38 or index 76.
                     if (features[95] <= 0.5D) {
                        if (features[46] <= 3.5D) {
                           if (features[16] <= 97.5D) {
                              if (features[78] <= 4.5D)
                              {
                                 return 0.3026315789473684D;
                              }

                              return 0.5467775467775468D;
                           }

                           if (features[91] <= 0.5D)
                           {
                              return 0.13846153846153847D;
                           }

                           return 0.6666666666666666D;
                        }

                        if (features[82] <= 9988.5D) {
                           if (features[38] <= 4.802773328265175E-4D)
                           {
                              return 0.232D;
                           }

                           return 0.5542168674698795D;
                        }

                        if (features[76] <= 0.0621503870934248D)
                        {
                           return 0.0D;
                        }

                        return 0.6981132075471698D;
                     }

                     return 1.0D;
                  }

                  // Index 18 above 101.5 reaches here. Index 110 of 1 returns 0.0; index 110 of 0
                  // returns 1.0 except 0.5 when index 32 exceeds 0.0773809552192688, index 39 is 1
                  // and index 46 is 3 or less.
                  if (features[110] <= 0.5D) {
                     if (features[32] <= 0.0773809552192688D)
                     {
                        return 1.0D;
                     }

                     if (features[39] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     if (features[46] <= 3.5D)
                     {
                        return 0.5D;
                     }

                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 89 above 0.5 reaches here. Index 22 at or below 0.4166666716337204 splits
               // on index 18 at 100.0; larger index 22 returns 1.0 only when index 26 is above
               // 0.1899038478732109 and at most 0.4736842066049576.
               if (features[22] <= 0.4166666716337204D) {
                  if (features[18] <= 100.0D) {
                     // Index 18 of 100 or less: index 49 of 9 or less uses index 19 with index 38
                     // or index 20; 10 or more returns 1.0 for index 76 at or below
                     // 0.4166666716337204 and 0.0 above.
                     if (features[49] <= 9.5D) {
                        if (features[19] <= 0.5D) {
                           if (features[38] <= 0.010012451093643904D)
                           {
                              return 0.022222222222222223D;
                           }

                           return 0.5D;
                        }

                        if (features[20] <= 5.0D)
                        {
                           return 1.0D;
                        }

                        return 0.0D;
                     }

                     if (features[76] <= 0.4166666716337204D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 18 above 100.0 reaches here. Index 38 at or below 4.618788409516128E-7
                  // uses index 32 and then index 82 or index 36; larger index 38 returns 1.0 only
                  // for index 71 at 1.0 or less with index 30 at or below 0.2291666716337204.
                  if (features[38] <= 4.618788409516128E-7D) {
                     if (features[32] <= 0.3571428582072258D) {
                        if (features[82] <= 4991.0D)
                        {
                           return 1.0D;
                        }

                        return 0.0D;
                     }

                     if (features[36] <= 6.456039591284934E-5D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  if (features[71] <= 1.0D) {
                     if (features[30] <= 0.2291666716337204D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  return 0.0D;
               }

               if (features[26] <= 0.4736842066049576D) {
                  if (features[26] <= 0.1899038478732109D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               return 0.0D;
            }

            // Index 43 above 0.5 with a near-zero index 34 reaches here. Index 46 of 1 or 2
            // enters; 3 or more goes by index 24 at 0.8441295623779297.
            if (features[46] <= 2.5D) {
               // Index 38 at or below 4.946462286170572E-4 splits on index 111; larger index 38
               // goes by index 59 at 0.3166666775941849.
               if (features[38] <= 4.946462286170572E-4D) {
                  if (features[111] <= 0.5D) {
                     // Index 111 of 0 and index 45 of 0: index 78 of 6 or less uses index 28 with
                     // index 36 or index 21; 7 or more uses index 38 at 2.3354608913450647E-7 and
                     // then index 82 or index 76.
                     if (features[45] <= 0.5D) {
                        if (features[78] <= 6.5D) {
                           if (features[28] <= 0.25D) {
                              if (features[36] <= 6.619456326006912E-5D)
                              {
                                 return 0.75D;
                              }

                              return 0.0D;
                           }

                           if (features[21] <= 0.5D)
                           {
                              return 0.0D;
                           }

                           return 1.0D;
                        }

                        if (features[38] <= 2.3354608913450647E-7D) {
                           if (features[82] <= 9891.0D)
                           {
                              return 0.3880597014925373D;
                           }

                           return 0.07339449541284404D;
                        }

                        if (features[76] <= 0.0038319239392876625D)
                        {
                           return 0.75D;
                        }

                        return 0.0728744939271255D;
                     }

                     // Index 45 above 0.5 reaches here. Index 28 at or below 0.6333333551883698
                     // with index 59 at or below 0.6458333432674408 gives 0.011238734758791306 for
                     // index 18 of 5 or less and 0.036449211908931696 for 6 or more.
                     if (features[28] <= 0.6333333551883698D) {
                        if (features[59] <= 0.6458333432674408D) {
                           if (features[18] <= 5.5D)
                           {
                              return 0.011238734758791306D;
                           }

                           return 0.036449211908931696D;
                        }

                        if (features[82] <= 9997.5D)
                        {
                           return 0.05391804457225018D;
                        }

                        return 0.53D;
                     }

                     if (features[24] <= 0.6547619104385376D) {
                        if (features[53] <= 1.5D)
                        {
                           return 0.29850746268656714D;
                        }

                        return 0.09056603773584905D;
                     }

                     if (features[32] <= 0.33771930634975433D)
                     {
                        return 0.6428571428571429D;
                     }

                     return 0.32142857142857145D;
                  }

                  // Index 111 above 0.5 reaches here. Index 63 of 4 or less goes by index 103 and
                  // then index 24, index 100, index 63 or index 32; 5 or more by index 78 at 19.5.
                  if (features[63] <= 4.5D) {
                     if (features[103] <= 0.5D) {
                        if (features[24] <= 0.7636363804340363D) {
                           if (features[100] <= 0.5D)
                           {
                              return 0.14893617021276595D;
                           }

                           return 0.8D;
                        }

                        if (features[63] <= 0.5D)
                        {
                           return 0.3333333333333333D;
                        }

                        return 1.0D;
                     }

                     if (features[32] <= 0.29444445855915546D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 63 of 5 or more: index 78 of 19 or less returns 0.5 or
                  // 0.9393939393939394 for a near-zero index 38 and otherwise 0.0 for index 103 of
                  // 0 and 1.0 for 1; 20 or more returns 0.0 only for index 32 at or below
                  // 0.403940886259079 and index 26 at or below 0.32828283309936523.
                  if (features[78] <= 19.5D) {
                     if (features[38] <= 2.973005166495568E-6D) {
                        if (features[78] <= 10.5D)
                        {
                           return 0.5D;
                        }

                        return 0.9393939393939394D;
                     }

                     if (features[103] <= 0.5D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  if (features[32] <= 0.403940886259079D) {
                     if (features[26] <= 0.32828283309936523D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  return 1.0D;
               }

               // Index 38 above 4.946462286170572E-4 reaches here. Index 59 at or below
               // 0.3166666775941849 returns 1.0 for index 38 at or below 0.0004963705432601273, a
               // cut only slightly above the one that led here, so 4.95E-4 returns 1.0.
               if (features[59] <= 0.3166666775941849D) {
                  if (features[38] <= 0.0004963705432601273D)
                  {
                     return 1.0D;
                  }

                  // Index 53 of 0 or less: index 46 of 1 returns 0.10775862068965517 or
                  // 0.5555555555555556 and index 46 of 2 returns 0.027777777777777776 or 1.0, each
                  // chosen by its own index 38 cut.
                  if (features[53] <= 0.5D) {
                     if (features[46] <= 1.5D) {
                        if (features[38] <= 0.057447075843811035D)
                        {
                           return 0.10775862068965517D;
                        }

                        return 0.5555555555555556D;
                     }

                     if (features[38] <= 0.06766536459326744D)
                     {
                        return 0.027777777777777776D;
                     }

                     return 1.0D;
                  }

                  // Index 53 above 0.5 reaches here. Index 38 at or below 5.034035420976579E-4
                  // returns 1.0; beyond it, index 47 at or below -1151.5 gives
                  // 0.043478260869565216 and otherwise 0.0.
                  if (features[38] <= 5.034035420976579E-4D)
                  {
                     return 1.0D;
                  }

                  if (features[47] <= -1151.5D)
                  {
                     return 0.043478260869565216D;
                  }

                  return 0.0D;
               }

               // Index 59 above 0.3166666775941849 reaches here. Index 38 at or below
               // 0.015854337252676487 splits on index 82 at 9995.5, and larger index 38 splits on
               // index 46 at 1.5.
               if (features[38] <= 0.015854337252676487D) {
                  // Index 82 at or below 9995.5: index 76 at or below 0.0012427789624780416
                  // returns 1.0, else index 78 of 7 or less returns 0.22095959595959597 and 8 or
                  // more returns 0.12684365781710916.
                  if (features[82] <= 9995.5D) {
                     if (features[76] <= 0.0012427789624780416D)
                     {
                        return 1.0D;
                     }

                     if (features[78] <= 7.5D)
                     {
                        return 0.22095959595959597D;
                     }

                     return 0.12684365781710916D;
                  }

                  if (features[32] <= 0.06349206529557705D) {
                     if (features[38] <= 0.00172818434657529D)
                     {
                        return 0.9D;
                     }

                     return 0.0D;
                  }

                  if (features[24] <= 0.5470085740089417D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 46 is known to be above 0.5 and at most 2.5, so for whole numbers this test
               // separates 1 from 2: 1 goes by index 34 with index 108 or index 112, 2 goes by
               // index 18 and then index 16 or index 76.
               if (features[46] <= 1.5D) {
                  if (features[34] <= 9.144947398453951E-6D) {
                     if (features[108] <= 0.5D)
                     {
                        return 0.32894736842105265D;
                     }

                     return 0.6015037593984962D;
                  }

                  if (features[112] <= 0.5D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[18] <= 100.5D) {
                  if (features[16] <= 0.5D)
                  {
                     return 0.02D;
                  }

                  return 0.3939393939393939D;
               }

               if (features[76] <= 0.1339285746216774D)
               {
                  return 0.15384615384615385D;
               }

               return 0.7241379310344828D;
            }

            // Index 46 of 3 or more reaches here. Index 24 at or below 0.8441295623779297 splits
            // on index 38 at 0.0018489534268155694; larger index 24 goes by index 47 at -1051.5.
            if (features[24] <= 0.8441295623779297D) {
               if (features[38] <= 0.0018489534268155694D) {
                  // Index 46 of 3 to 6 splits on index 44; 7 or more splits on index 82 at 9995.5,
                  // where index 82 at or below that cut gives values no higher than
                  // 0.18090452261306533.
                  if (features[46] <= 6.5D) {
                     // Index 44 of 0 returns one of two values by index 111 when index 82 is at
                     // most 9995.5, and 0.06540447504302926 or 0.6428571428571429 by index 12
                     // above that; index 44 of 1 goes by index 59 at 0.8333333432674408.
                     if (features[44] <= 0.5D) {
                        if (features[82] <= 9995.5D) {
                           if (features[111] <= 0.5D)
                           {
                              return 0.0072358049955449375D;
                           }

                           return 0.08364083640836409D;
                        }

                        if (features[12] <= 0.5D)
                        {
                           return 0.06540447504302926D;
                        }

                        return 0.6428571428571429D;
                     }

                     if (features[59] <= 0.8333333432674408D) {
                        if (features[26] <= 0.25125447660684586D)
                        {
                           return 0.08079268292682927D;
                        }

                        return 0.45454545454545453D;
                     }

                     if (features[39] <= 0.5D)
                     {
                        return 0.2D;
                     }

                     return 1.0D;
                  }

                  if (features[82] <= 9995.5D) {
                     if (features[78] <= 4.5D) {
                        if (features[51] <= 2.5D)
                        {
                           return 0.004207781432423623D;
                        }

                        return 0.18090452261306533D;
                     }

                     if (features[18] <= 100.5D)
                     {
                        return 2.081682122513932E-4D;
                     }

                     return 0.004155716162943496D;
                  }

                  // Index 82 above 9995.5: index 59 at or below 0.75 returns 0.01722900215362527
                  // for index 63 of 3 or less and 1.0 above; larger index 59 returns
                  // 0.3939393939393939 or 0.9047619047619048 by index 49 at 1.5.
                  if (features[59] <= 0.75D) {
                     if (features[63] <= 3.5D)
                     {
                        return 0.01722900215362527D;
                     }

                     return 1.0D;
                  }

                  if (features[49] <= 1.5D)
                  {
                     return 0.3939393939393939D;
                  }

                  return 0.9047619047619048D;
               }

               // Index 38 above 0.0018489534268155694 reaches here. Index 59 at or below
               // 0.8333333432674408 first checks index 38 against 0.0018492818344384432, a narrow
               // band just above the cut that led here in which index 91 alone picks 0.0 or 1.0.
               if (features[59] <= 0.8333333432674408D) {
                  if (features[38] <= 0.0018492818344384432D) {
                     if (features[91] <= 0.5D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  // Index 38 above 0.0018492818344384432: at or below 0.025502456352114677, index
                  // 2 gives 0.02196078431372549 for 0 and 6.561679790026247E-4 for 1; larger index
                  // 38 uses index 46 at 3.5, so 3 gives 0.2112676056338028 and 4 or more gives
                  // 0.047619047619047616.
                  if (features[38] <= 0.025502456352114677D) {
                     if (features[2] <= 0.5D)
                     {
                        return 0.02196078431372549D;
                     }

                     return 6.561679790026247E-4D;
                  }

                  if (features[46] <= 3.5D)
                  {
                     return 0.2112676056338028D;
                  }

                  return 0.047619047619047616D;
               }

               // Index 59 above 0.8333333432674408 reaches here. Index 75 of 3 or less goes by
               // index 38 and index 76; 4 or more by index 76 at 0.1435810774564743, with index 47
               // at -1152.5 deciding larger index 76.
               if (features[75] <= 3.5D) {
                  if (features[38] <= 0.025249727070331573D) {
                     if (features[38] <= 0.001916271517984569D)
                     {
                        return 0.875D;
                     }

                     return 0.136986301369863D;
                  }

                  if (features[76] <= 0.08346755802631378D)
                  {
                     return 0.675D;
                  }

                  return 0.12D;
               }

               if (features[76] <= 0.1435810774564743D) {
                  if (features[76] <= 0.024695121683180332D)
                  {
                     return 0.6666666666666666D;
                  }

                  return 1.0D;
               }

               if (features[47] <= -1152.5D)
               {
                  return 0.7777777777777778D;
               }

               return 0.0D;
            }

            // Index 24 above 0.8441295623779297 reaches here. Index 47 at or below -1051.5 splits
            // on index 22 at 0.7750000059604645; larger index 47 goes by index 105.
            if (features[47] <= -1051.5D) {
               // Index 22 at or below 0.7750000059604645: index 92 of 0 returns 1.0 except
               // 0.06565656565656566 for index 61 at 1.75 or less with index 4 of 1; index 92 of 1
               // returns 1.0 only for index 78 of 12 or more with index 22 at or below
               // 0.7083333432674408.
               if (features[22] <= 0.7750000059604645D) {
                  if (features[92] <= 0.5D) {
                     if (features[61] <= 1.75D) {
                        if (features[4] <= 0.5D)
                        {
                           return 1.0D;
                        }

                        return 0.06565656565656566D;
                     }

                     return 1.0D;
                  }

                  if (features[78] <= 11.5D)
                  {
                     return 0.0D;
                  }

                  if (features[22] <= 0.7083333432674408D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 22 above 0.7750000059604645 reaches here. Index 30 at 0.1547619104385376
               // selects either index 88 with index 105 or index 47, or index 32 with index 76 or
               // index 82.
               if (features[30] <= 0.1547619104385376D) {
                  if (features[88] <= 0.5D) {
                     if (features[105] <= 0.5D)
                     {
                        return 0.019230769230769232D;
                     }

                     return 1.0D;
                  }

                  if (features[47] <= -1102.0D)
                  {
                     return 0.0D;
                  }

                  return 0.8571428571428571D;
               }

               if (features[32] <= 0.5505050718784332D) {
                  if (features[76] <= 0.07793522253632545D)
                  {
                     return 0.2631578947368421D;
                  }

                  return 0.676923076923077D;
               }

               if (features[82] <= 9885.0D)
               {
                  return 0.078125D;
               }

               return 0.5D;
            }

            // Index 47 above -1051.5 reaches here. Index 105 of 1 returns 0.0 for index 6 of 0 and
            // 1.0 for index 6 of 1; index 105 of 0 returns 1.0 for index 10 of 1 and otherwise
            // goes by index 4.
            if (features[105] <= 0.5D) {
               if (features[10] <= 0.5D) {
                  if (features[4] <= 0.5D) {
                     // Index 10 and index 4 both 0: index 46 from 3 through 24 returns 0.0 and 25
                     // or more returns 1.0.
                     if (features[46] <= 24.0D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  if (features[111] <= 0.5D)
                  {
                     return 0.0097442143727162D;
                  }

                  return 0.11538461538461539D;
               }

               return 1.0D;
            }

            if (features[6] <= 0.5D)
            {
               return 0.0D;
            }

            return 1.0D;
         }

         // Index 34 above 1.186767767649144E-4 reaches here. Index 59 at or below 0.875 enters the
         // block keyed on index 46 at 2.5; larger index 59 goes to the index 34 cut at
         // 0.01210043579339981.
         if (features[59] <= 0.875D) {
            // Index 46 of 1 or 2 splits on index 2; 3 or more goes by index 34 at
            // 0.40829797089099884 after this block.
            if (features[46] <= 2.5D) {
               if (features[2] <= 0.5D) {
                  // Index 2 of 0 and index 26 at or below 0.295163169503212: index 38 at or below
                  // 6.04649176239036E-6 goes by index 76, index 34, index 89, index 30 and index
                  // 115; larger index 38 by index 34 at 0.053344445303082466.
                  if (features[26] <= 0.295163169503212D) {
                     if (features[38] <= 6.04649176239036E-6D) {
                        if (features[76] <= 0.12916667014360428D) {
                           if (features[34] <= 0.17385666817426682D) {
                              if (features[89] <= 0.5D)
                              {
                                 return 0.16149068322981366D;
                              }

                              return 0.05460750853242321D;
                           }

                           if (features[30] <= 0.746153861284256D)
                           {
                              return 0.3D;
                           }

                           return 1.0D;
                        }

                        if (features[115] <= 0.5D) {
                           if (features[34] <= 0.43723057210445404D)
                           {
                              return 0.14705882352941177D;
                           }

                           return 1.0D;
                        }

                        if (features[34] <= 0.04883149452507496D)
                        {
                           return 0.46621621621621623D;
                        }

                        return 0.22115384615384615D;
                     }

                     // Index 38 above 6.04649176239036E-6: index 34 at or below
                     // 0.053344445303082466 uses index 42 and then index 47 or index 98; above it,
                     // index 36 at or below 1.440890810044948E-5 returns 1.0 and larger index 36
                     // depends on index 82.
                     if (features[34] <= 0.053344445303082466D) {
                        if (features[42] <= 0.5D) {
                           if (features[47] <= -1196.5D)
                           {
                              return 0.4074074074074074D;
                           }

                           return 0.06637490882567469D;
                        }

                        if (features[98] <= 0.5D)
                        {
                           return 0.17225950782997762D;
                        }

                        return 0.6470588235294118D;
                     }

                     if (features[36] <= 1.440890810044948E-5D)
                     {
                        return 1.0D;
                     }

                     if (features[82] <= 9995.5D)
                     {
                        return 0.21867321867321868D;
                     }

                     return 0.06086956521739131D;
                  }

                  // Index 26 above 0.295163169503212 reaches here. Index 34 at or below
                  // 0.1518591195344925 goes by index 26 again at 0.34611742198467255; above that
                  // index 34 cut, only index 89 of 0 with index 46 of 1 returns a nonzero value.
                  if (features[34] <= 0.1518591195344925D) {
                     if (features[26] <= 0.34611742198467255D) {
                        if (features[111] <= 0.5D) {
                           if (features[57] <= 1.25D)
                           {
                              return 0.6964285714285714D;
                           }

                           return 0.0D;
                        }

                        return 0.0D;
                     }

                     if (features[18] <= 100.0D) {
                        if (features[78] <= 20.5D)
                        {
                           return 0.07971014492753623D;
                        }

                        return 1.0D;
                     }

                     if (features[24] <= 0.8660714328289032D)
                     {
                        return 0.20353982300884957D;
                     }

                     return 0.5D;
                  }

                  if (features[89] <= 0.5D) {
                     if (features[46] <= 1.5D) {
                        if (features[38] <= 0.0017338753095827997D)
                        {
                           return 1.0D;
                        }

                        return 0.6666666666666666D;
                     }

                     return 0.0D;
                  }

                  return 0.0D;
               }

               // Index 2 above 0.5 reaches here. Index 102 of 0 with index 26 at or below
               // 0.39444445073604584 and index 34 at or below 0.45313484966754913 yields values of
               // at most 0.012658227848101266, except 0.5 when index 117 is 1 and index 36 is at
               // or below 5.7498451496940106E-5.
               if (features[102] <= 0.5D) {
                  if (features[26] <= 0.39444445073604584D) {
                     if (features[34] <= 0.45313484966754913D) {
                        if (features[117] <= 0.5D) {
                           if (features[78] <= 4.5D)
                           {
                              return 0.012658227848101266D;
                           }

                           return 7.587253414264037E-4D;
                        }

                        if (features[36] <= 5.7498451496940106E-5D)
                        {
                           return 0.5D;
                        }

                        return 0.00625D;
                     }

                     // Index 34 above 0.45313484966754913 returns 1.0 for index 78 of 4 or less
                     // and 0.0 above.
                     if (features[78] <= 4.5D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  // Index 26 above 0.39444445073604584: index 28 at or below 0.75 returns 0.0, and
                  // above it index 26 at or below 0.5833333432674408 returns 1.0, larger 0.0.
                  if (features[28] <= 0.75D)
                  {
                     return 0.0D;
                  }

                  if (features[26] <= 0.5833333432674408D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               // Index 102 of 1 returns 0.0 for index 39 of 0 and 1.0 for index 39 of 1.
               if (features[39] <= 0.5D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            // Index 46 of 3 or more reaches here. Index 34 at or below 0.40829797089099884 splits
            // on index 2; larger index 34 returns 0.0 for index 2 of 1 and for index 34 above
            // 0.7466913163661957.
            if (features[34] <= 0.40829797089099884D) {
               if (features[2] <= 0.5D) {
                  // Index 2 of 0: index 24 at or below 0.7795138955116272 uses index 34 at
                  // 0.09246506541967392 and then index 59 with index 43, index 26, index 78 with
                  // index 36, or index 94.
                  if (features[24] <= 0.7795138955116272D) {
                     if (features[34] <= 0.09246506541967392D) {
                        if (features[59] <= 0.45000000298023224D) {
                           if (features[43] <= 0.5D)
                           {
                              return 0.07418181818181818D;
                           }

                           return 0.020953757225433526D;
                        }

                        if (features[26] <= 0.2613636404275894D)
                        {
                           return 0.08795411089866156D;
                        }

                        return 0.4444444444444444D;
                     }

                     if (features[78] <= 6.5D) {
                        if (features[36] <= 0.0019633874762803316D)
                        {
                           return 0.20866141732283464D;
                        }

                        return 0.5178571428571429D;
                     }

                     if (features[94] <= 0.5D)
                     {
                        return 0.05070993914807302D;
                     }

                     return 0.3170731707317073D;
                  }

                  // Index 24 above 0.7795138955116272 reaches here. Index 91 of 0 uses index 34 at
                  // 3.4329938353039324E-4 and 0.010040844790637493, while index 91 of 1 uses index
                  // 36 with index 42 or index 78.
                  if (features[91] <= 0.5D) {
                     if (features[34] <= 3.4329938353039324E-4D) {
                        if (features[89] <= 0.5D)
                        {
                           return 0.18269230769230768D;
                        }

                        return 0.7037037037037037D;
                     }

                     if (features[34] <= 0.010040844790637493D)
                     {
                        return 0.05612244897959184D;
                     }

                     return 0.1797752808988764D;
                  }

                  if (features[36] <= 3.9755916805006564E-4D) {
                     if (features[42] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.5D;
                  }

                  if (features[78] <= 7.5D)
                  {
                     return 0.12121212121212122D;
                  }

                  return 1.0D;
               }

               // Index 2 above 0.5 reaches here. Index 34 at or below 0.14093641936779022 with
               // index 112 of 0 returns values of at most 0.16666666666666666; the thin band up to
               // 0.14129972457885742 returns 1.0, and larger index 34 goes by index 36 and index
               // 24.
               if (features[34] <= 0.14093641936779022D) {
                  if (features[112] <= 0.5D) {
                     if (features[34] <= 0.008456826210021973D) {
                        if (features[82] <= 9985.5D)
                        {
                           return 0.0D;
                        }

                        return 4.96031746031746E-4D;
                     }

                     // Index 34 above 0.008456826210021973 and at most 0.008469079621136189 is a
                     // narrow band returning 0.16666666666666666; 0.00846 falls in it, while
                     // 0.0085 does not and returns 0.0024220405691795337.
                     if (features[34] <= 0.008469079621136189D)
                     {
                        return 0.16666666666666666D;
                     }

                     return 0.0024220405691795337D;
                  }

                  if (features[61] <= 0.75D) {
                     if (features[38] <= 0.0074037613812834024D)
                     {
                        return 0.0D;
                     }

                     return 0.16666666666666666D;
                  }

                  return 1.0D;
               }

               if (features[34] <= 0.14129972457885742D)
               {
                  return 1.0D;
               }

               if (features[36] <= 2.962960297736572E-5D) {
                  if (features[24] <= 0.02777777798473835D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[36] <= 1.576715148985386E-4D)
               {
                  return 0.09523809523809523D;
               }

               return 0.0D;
            }

            // Index 34 above 0.40829797089099884 reaches here. Only index 2 of 0 with index 34 at
            // or below 0.7466913163661957 can return a nonzero value: index 78 of 3 or less gives
            // 1.0 up to 0.6454740762710571, and 4 or more gives 0.5957446808510638 or
            // 0.8888888888888888 by index 34 when index 93 is 0.
            if (features[2] <= 0.5D) {
               if (features[34] <= 0.7466913163661957D) {
                  if (features[78] <= 3.5D) {
                     if (features[34] <= 0.6454740762710571D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[93] <= 0.5D) {
                     if (features[34] <= 0.5339782536029816D)
                     {
                        return 0.5957446808510638D;
                     }

                     return 0.8888888888888888D;
                  }

                  return 0.0D;
               }

               return 0.0D;
            }

            return 0.0D;
         }

         // Index 59 above 0.875 reaches here. Index 34 at or below 0.01210043579339981 enters;
         // larger values go to index 71 at 1.0.
         if (features[34] <= 0.01210043579339981D) {
            // Index 63 of 1 or less splits on index 38 at 0.002168788225390017; 2 or more goes by
            // index 72 after this block.
            if (features[63] <= 1.5D) {
               if (features[38] <= 0.002168788225390017D) {
                  // Index 34 at or below 0.0020394851453602314: index 32 at or below
                  // 0.9791666567325592 goes by index 18 at 101.5; larger index 32 returns 0.0 for
                  // index 16 of 50 or more and otherwise 0.8 or 0.16666666666666666 by index 34.
                  if (features[34] <= 0.0020394851453602314D) {
                     if (features[32] <= 0.9791666567325592D) {
                        if (features[18] <= 101.5D) {
                           if (features[36] <= 0.014414209872484207D)
                           {
                              return 0.09800128949065119D;
                           }

                           return 0.31746031746031744D;
                        }

                        if (features[39] <= 0.5D)
                        {
                           return 0.3220338983050847D;
                        }

                        return 1.0D;
                     }

                     if (features[16] <= 49.5D) {
                        if (features[34] <= 0.001013927161693573D)
                        {
                           return 0.8D;
                        }

                        return 0.16666666666666666D;
                     }

                     return 0.0D;
                  }

                  // Index 34 above 0.0020394851453602314 reaches here. Index 36 at or below
                  // 0.0035001577343791723 uses index 91 and then index 36 or index 6; larger index
                  // 36 returns 0.7954545454545454 only for index 46 of 4 or less with index 34 at
                  // or below 0.008066337555646896, otherwise 0.0.
                  if (features[36] <= 0.0035001577343791723D) {
                     if (features[91] <= 0.5D) {
                        if (features[36] <= 1.3420597679214552E-4D)
                        {
                           return 0.0D;
                        }

                        return 0.2648648648648649D;
                     }

                     if (features[6] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.42857142857142855D;
                  }

                  if (features[46] <= 4.5D) {
                     if (features[34] <= 0.008066337555646896D)
                     {
                        return 0.7954545454545454D;
                     }

                     return 0.0D;
                  }

                  return 0.0D;
               }

               // Index 38 above 0.002168788225390017 reaches here. Index 46 of 5 or less goes by
               // index 26 at 0.0055555556900799274 and then index 76, index 20, index 74 or index
               // 80; 6 or more returns 1.0 for index 20 of 13 or less.
               if (features[46] <= 5.5D) {
                  if (features[26] <= 0.0055555556900799274D) {
                     if (features[76] <= 0.022991543635725975D) {
                        if (features[20] <= 804.0D)
                        {
                           return 0.034482758620689655D;
                        }

                        return 0.3736842105263158D;
                     }

                     if (features[74] <= 0.5D)
                     {
                        return 0.17647058823529413D;
                     }

                     return 0.625D;
                  }

                  if (features[20] <= 5.0D)
                  {
                     return 1.0D;
                  }

                  if (features[80] <= 1.5D)
                  {
                     return 0.16129032258064516D;
                  }

                  return 1.0D;
               }

               if (features[20] <= 13.0D)
               {
                  return 1.0D;
               }

               // Index 46 of 6 or more with index 20 above 13.0: index 9 of 0 returns 0.0 or 0.5
               // by index 91, and index 9 of 1 returns 0.0 or 0.34615384615384615 by index 76 at
               // 0.044865382835268974.
               if (features[9] <= 0.5D) {
                  if (features[91] <= 0.5D)
                  {
                     return 0.0D;
                  }

                  return 0.5D;
               }

               if (features[76] <= 0.044865382835268974D)
               {
                  return 0.0D;
               }

               return 0.34615384615384615D;
            }

            if (features[72] <= 0.5D) {
               if (features[18] <= 100.0D) {
                  if (features[47] <= -1127.0D) {
                     if (features[38] <= 0.038114793598651886D) {
                        if (features[82] <= 9998.5D)
                        {
                           return 0.11444652908067542D;
                        }

                        return 0.4D;
                     }

                     if (features[31] <= 0.5D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  if (features[6] <= 0.5D) {
                     if (features[32] <= 0.2678571492433548D)
                     {
                        return 1.0D;
                     }

                     return 0.2857142857142857D;
                  }

                  return 0.0D;
               }

               if (features[38] <= 1.669960965955397E-5D) {
                  if (features[34] <= 0.007396254455670714D) {
                     if (features[34] <= 1.6839520685607567E-4D)
                     {
                        return 0.21052631578947367D;
                     }

                     return 0.797752808988764D;
                  }

                  return 0.0D;
               }

               if (features[74] <= 0.5D) {
                  if (features[34] <= 0.001151396834757179D)
                  {
                     return 0.0D;
                  }

                  return 0.7777777777777778D;
               }

               if (features[34] <= 2.0183956803521141E-4D)
               {
                  return 0.8181818181818182D;
               }

               return 0.19421487603305784D;
            }

            if (features[34] <= 2.470775070833042E-4D) {
               if (features[22] <= 0.5D) {
                  if (features[38] <= 0.007382298819720745D) {
                     if (features[38] <= 7.971760351210833E-5D)
                     {
                        return 0.010869565217391304D;
                     }

                     return 0.2608695652173913D;
                  }

                  if (features[38] <= 0.035775939002633095D)
                  {
                     return 0.8636363636363636D;
                  }

                  return 0.0D;
               }

               if (features[46] <= 6.0D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[43] <= 0.5D) {
               if (features[18] <= -4.5D)
               {
                  return 0.0D;
               }

               if (features[16] <= 0.5D)
               {
                  return 0.8380952380952381D;
               }

               return 0.5942028985507246D;
            }

            if (features[36] <= 5.086881537863519E-5D)
            {
               return 1.0D;
            }

            if (features[34] <= 2.991236833622679E-4D)
            {
               return 0.7636363636363637D;
            }

            return 0.43783783783783786D;
         }

         if (features[71] <= 1.0D) {
            if (features[46] <= 7.5D) {
               if (features[47] <= -526.0D) {
                  if (features[32] <= 0.19523809850215912D) {
                     if (features[34] <= 0.2870987206697464D) {
                        if (features[82] <= 9597.0D)
                        {
                           return 0.6646090534979424D;
                        }

                        return 0.48704663212435234D;
                     }

                     if (features[78] <= 7.5D)
                     {
                        return 0.863013698630137D;
                     }

                     return 0.5555555555555556D;
                  }

                  if (features[18] <= 5.5D) {
                     if (features[36] <= 0.0027550357626751065D)
                     {
                        return 0.6756756756756757D;
                     }

                     return 0.3D;
                  }

                  if (features[26] <= 0.018518518656492233D)
                  {
                     return 0.0D;
                  }

                  return 0.2857142857142857D;
               }

               if (features[34] <= 0.7499218285083771D)
               {
                  return 0.0D;
               }

               if (features[38] <= 0.006555141881108284D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[78] <= 1.5D) {
               if (features[46] <= 493.5D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[34] <= 0.05982796289026737D) {
               if (features[36] <= 4.7971561434678733E-4D) {
                  if (features[31] <= 0.5D)
                  {
                     return 1.0D;
                  }

                  return 0.4166666666666667D;
               }

               if (features[18] <= 53.0D)
               {
                  return 0.08928571428571429D;
               }

               return 1.0D;
            }

            if (features[34] <= 0.2928822338581085D) {
               if (features[23] <= 0.5D)
               {
                  return 0.0D;
               }

               return 0.918918918918919D;
            }

            if (features[76] <= 0.12028595805168152D)
            {
               return 1.0D;
            }

            return 0.13333333333333333D;
         }

         if (features[34] <= 0.23413841426372528D) {
            if (features[20] <= 51.0D) {
               if (features[18] <= 100.0D) {
                  if (features[20] <= 46.0D) {
                     if (features[38] <= 0.02599403355270624D)
                     {
                        return 0.021739130434782608D;
                     }

                     return 0.5D;
                  }

                  return 1.0D;
               }

               if (features[78] <= 4.5D) {
                  if (features[29] <= 0.5D)
                  {
                     return 0.0D;
                  }

                  return 0.8888888888888888D;
               }

               if (features[20] <= 3.5D)
               {
                  return 0.6666666666666666D;
               }

               return 0.2727272727272727D;
            }

            if (features[111] <= 0.5D) {
               if (features[80] <= 1.5D) {
                  if (features[47] <= -1202.5D)
                  {
                     return 1.0D;
                  }

                  return 0.09142857142857143D;
               }

               if (features[6] <= 0.5D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            if (features[34] <= 0.05701517127454281D) {
               if (features[38] <= 0.04088508244603872D)
               {
                  return 0.1D;
               }

               return 1.0D;
            }

            if (features[89] <= 0.5D)
            {
               return 0.9D;
            }

            return 0.0D;
         }

         if (features[43] <= 0.5D) {
            if (features[24] <= 0.625D) {
               if (features[46] <= 1.5D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[74] <= 0.5D)
            {
               return 0.0D;
            }

            if (features[18] <= 100.0D)
            {
               return 0.0D;
            }

            return 1.0D;
         }

         if (features[76] <= 0.00968258362263441D) {
            if (features[36] <= 0.281149223446846D)
            {
               return 0.0D;
            }

            if (features[16] <= 98.5D)
            {
               return 1.0D;
            }

            return 0.0D;
         }

         if (features[82] <= 9979.5D)
         {
            return 1.0D;
         }

         return 0.0D;
      }

      if (features[59] <= 0.3541666716337204D) {
         if (features[38] <= 0.38787975907325745D) {
            if (features[2] <= 0.5D) {
               if (features[34] <= 0.40686437487602234D) {
                  if (features[82] <= 9998.5D) {
                     if (features[18] <= -2.0D)
                     {
                        return 1.0D;
                     }

                     if (features[30] <= 0.6754386126995087D) {
                        if (features[38] <= 0.13413558155298233D) {
                           if (features[38] <= 0.07796351611614227D)
                           {
                              return 0.6666666666666666D;
                           }

                           return 0.07763023493360573D;
                        }

                        if (features[110] <= 0.5D)
                        {
                           return 0.18981972428419935D;
                        }

                        return 0.05985915492957746D;
                     }

                     if (features[24] <= 0.3055555671453476D) {
                        if (features[30] <= 0.7303030490875244D)
                        {
                           return 0.6153846153846154D;
                        }

                        return 0.14705882352941177D;
                     }

                     if (features[38] <= 0.17415378242731094D)
                     {
                        return 0.375D;
                     }

                     return 0.8421052631578947D;
                  }

                  if (features[36] <= 0.0010484561207704246D) {
                     if (features[38] <= 0.33429330587387085D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[1] <= 0.5D)
                  {
                     return 1.0D;
                  }

                  if (features[72] <= 0.5D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               if (features[38] <= 0.30351732671260834D) {
                  if (features[20] <= 20.5D)
                  {
                     return 0.0D;
                  }

                  if (features[74] <= 0.5D) {
                     if (features[76] <= 0.10565476212650537D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[86] <= 0.5D)
                  {
                     return 0.0D;
                  }

                  if (features[76] <= 0.7471980154514313D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[78] <= 3.5D) {
                  if (features[38] <= 0.32969488203525543D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[92] <= 0.5D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[32] <= 0.915032684803009D) {
               if (features[22] <= 0.4166666716337204D) {
                  if (features[76] <= 0.594117671251297D) {
                     if (features[36] <= 0.0037245110142976046D)
                     {
                        return 0.0D;
                     }

                     if (features[36] <= 0.0037810561480000615D)
                     {
                        return 1.0D;
                     }

                     if (features[18] <= 101.5D)
                     {
                        return 0.0D;
                     }

                     return 0.13333333333333333D;
                  }

                  if (features[80] <= 1.5D) {
                     if (features[94] <= 0.5D) {
                        if (features[76] <= 0.604347825050354D)
                        {
                           return 0.13333333333333333D;
                        }

                        return 0.0D;
                     }

                     if (features[38] <= 0.115359827876091D)
                     {
                        return 1.0D;
                     }

                     return 0.0D;
                  }

                  if (features[46] <= 8.5D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[38] <= 0.2891612648963928D) {
                  if (features[46] <= 1.5D) {
                     if (features[34] <= 0.28075505793094635D)
                     {
                        return 0.0D;
                     }

                     return 1.0D;
                  }

                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[46] <= 22.0D)
            {
               return 1.0D;
            }

            return 0.0D;
         }

         if (features[2] <= 0.5D) {
            if (features[78] <= 3.5D) {
               if (features[82] <= 9719.5D) {
                  if (features[16] <= 50.0D) {
                     if (features[46] <= 29.5D) {
                        if (features[76] <= 0.3166273534297943D) {
                           if (features[76] <= 0.0067679586936719716D)
                           {
                              return 0.0D;
                           }

                           return 0.967479674796748D;
                        }

                        if (features[34] <= 6.795786612201482E-5D)
                        {
                           return 0.0D;
                        }

                        return 0.8333333333333334D;
                     }

                     if (features[46] <= 34.5D) {
                        if (features[36] <= 8.914763166103512E-4D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[36] <= 0.0017647271452005953D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[38] <= 0.6239965260028839D) {
               if (features[90] <= 0.5D) {
                  if (features[34] <= 0.024489475414156914D) {
                     if (features[30] <= 0.4888889044523239D) {
                        if (features[42] <= 0.5D)
                        {
                           return 0.08843537414965986D;
                        }

                        return 0.5714285714285714D;
                     }

                     return 1.0D;
                  }

                  if (features[18] <= 101.5D) {
                     if (features[26] <= 0.18333333730697632D)
                     {
                        return 0.3862433862433862D;
                     }

                     return 0.06896551724137931D;
                  }

                  if (features[34] <= 0.13658272475004196D)
                  {
                     return 0.5D;
                  }

                  return 1.0D;
               }

               if (features[111] <= 0.5D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            if (features[24] <= 0.604347825050354D) {
               if (features[72] <= 0.5D) {
                  if (features[34] <= 0.36304570734500885D) {
                     if (features[47] <= -1102.0D)
                     {
                        return 1.0D;
                     }

                     return 0.13924050632911392D;
                  }

                  if (features[36] <= 0.0026212711818516254D)
                  {
                     return 0.6818181818181818D;
                  }

                  return 0.08333333333333333D;
               }

               if (features[82] <= 9989.0D) {
                  if (features[76] <= 0.6135333478450775D)
                  {
                     return 0.9444444444444444D;
                  }

                  return 0.2D;
               }

               return 0.0D;
            }

            if (features[16] <= 50.0D)
            {
               return 1.0D;
            }

            return 0.0D;
         }

         if (features[75] <= 4.0D) {
            if (features[82] <= 9999.0D) {
               if (features[34] <= 0.6322753131389618D)
               {
                  return 0.0D;
               }

               if (features[34] <= 0.670980304479599D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            if (features[70] <= 0.5D)
            {
               return 1.0D;
            }

            return 0.0D;
         }

         if (features[76] <= 0.7467532455921173D)
         {
            return 0.0D;
         }

         return 1.0D;
      }

      if (features[68] <= 0.5D) {
         if (features[22] <= 0.5833333432674408D) {
            if (features[38] <= 0.29337744414806366D) {
               if (features[34] <= 0.30773118138313293D) {
                  if (features[78] <= 9.5D) {
                     if (features[38] <= 0.0899733118712902D) {
                        if (features[20] <= 28.5D)
                        {
                           return 1.0D;
                        }

                        if (features[26] <= 0.0515873022377491D)
                        {
                           return 0.0D;
                        }

                        return 1.0D;
                     }

                     if (features[38] <= 0.15824459493160248D) {
                        if (features[32] <= 0.1011904776096344D)
                        {
                           return 0.71875D;
                        }

                        return 0.125D;
                     }

                     if (features[91] <= 0.5D)
                     {
                        return 0.2920353982300885D;
                     }

                     return 0.8888888888888888D;
                  }

                  if (features[70] <= 0.5D) {
                     if (features[18] <= 5.5D)
                     {
                        return 0.0D;
                     }

                     if (features[34] <= 0.2659999132156372D)
                     {
                        return 0.8636363636363636D;
                     }

                     return 0.0D;
                  }

                  if (features[26] <= 0.18333333730697632D) {
                     if (features[38] <= 0.2879634499549866D)
                     {
                        return 0.05434782608695652D;
                     }

                     return 1.0D;
                  }

                  if (features[75] <= 4.5D)
                  {
                     return 0.9D;
                  }

                  return 0.0D;
               }

               if (features[36] <= 0.00264917901949957D)
               {
                  return 1.0D;
               }

               return 0.0D;
            }

            if (features[26] <= 0.45576922595500946D) {
               if (features[76] <= 0.3666003495454788D) {
                  if (features[20] <= -0.5D)
                  {
                     return 0.0D;
                  }

                  if (features[103] <= 0.5D) {
                     if (features[32] <= 0.25961539149284363D)
                     {
                        return 0.7107843137254902D;
                     }

                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[46] <= 1.5D) {
                  if (features[36] <= 0.002265852759592235D) {
                     if (features[94] <= 0.5D)
                     {
                        return 1.0D;
                     }

                     return 0.75D;
                  }

                  if (features[47] <= -1102.0D)
                  {
                     return 0.0D;
                  }

                  return 1.0D;
               }

               if (features[18] <= 2.0D) {
                  if (features[46] <= 43.0D)
                  {
                     return 1.0D;
                  }

                  return 0.0D;
               }

               if (features[32] <= 0.2043650820851326D)
               {
                  return 0.4864864864864865D;
               }

               return 0.0D;
            }

            return 0.0D;
         }

         if (features[103] <= 0.5D) {
            if (features[20] <= 17.0D)
            {
               return 0.0D;
            }

            if (features[38] <= 0.8003538846969604D) {
               if (features[86] <= 0.5D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[38] <= 0.8003720045089722D)
            {
               return 0.0D;
            }

            if (features[45] <= 0.5D) {
               if (features[38] <= 0.8018041849136353D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            return 1.0D;
         }

         if (features[49] <= 8.5D)
         {
            return 0.0D;
         }

         return 1.0D;
      }

      if (features[18] <= 5.5D) {
         if (features[34] <= 0.09662914648652077D) {
            if (features[47] <= -1152.5D)
            {
               return 1.0D;
            }

            if (features[32] <= 0.1697530895471573D) {
               if (features[82] <= 9938.5D) {
                  if (features[36] <= 0.0010445178486406803D) {
                     if (features[36] <= 0.00033731987059582025D)
                     {
                        return 0.6055045871559633D;
                     }

                     return 0.22641509433962265D;
                  }

                  if (features[36] <= 0.0015435738605447114D)
                  {
                     return 0.972972972972973D;
                  }

                  return 0.525D;
               }

               if (features[38] <= 0.08358671516180038D)
               {
                  return 0.0D;
               }

               if (features[26] <= 0.10624999925494194D)
               {
                  return 0.972972972972973D;
               }

               return 0.0D;
            }

            if (features[36] <= 0.001763097825460136D) {
               if (features[38] <= 0.5509143471717834D) {
                  if (features[38] <= 0.18589718639850616D)
                  {
                     return 0.5D;
                  }

                  return 0.10638297872340426D;
               }

               if (features[38] <= 0.8303979337215424D)
               {
                  return 0.9090909090909091D;
               }

               return 0.0D;
            }

            return 1.0D;
         }

         if (features[78] <= 7.5D) {
            if (features[76] <= 0.0081972717307508D) {
               if (features[38] <= 0.694992333650589D) {
                  if (features[38] <= 0.2602038085460663D) {
                     if (features[38] <= 0.10571643710136414D)
                     {
                        return 1.0D;
                     }

                     return 0.38461538461538464D;
                  }

                  if (features[76] <= 0.006723163882270455D)
                  {
                     return 1.0D;
                  }

                  return 0.5D;
               }

               return 0.0D;
            }

            if (features[47] <= -526.0D) {
               if (features[32] <= 0.3500000089406967D) {
                  if (features[34] <= 0.19106608629226685D)
                  {
                     return 0.7966101694915254D;
                  }

                  return 0.95D;
               }

               if (features[34] <= 0.3949915021657944D)
               {
                  return 0.36363636363636365D;
               }

               return 1.0D;
            }

            return 0.0D;
         }

         if (features[76] <= 0.16984127089381218D)
         {
            return 1.0D;
         }

         if (features[36] <= 0.061023239977657795D)
         {
            return 0.0D;
         }

         return 1.0D;
      }

      if (features[36] <= 0.7155241370201111D) {
         if (features[82] <= 9946.0D) {
            if (features[76] <= 0.0018518772558309138D) {
               if (features[32] <= 0.03703703731298447D)
               {
                  return 0.0D;
               }

               return 1.0D;
            }

            if (features[34] <= 0.003791070426814258D) {
               if (features[38] <= 0.2372775450348854D) {
                  if (features[18] <= 101.0D)
                  {
                     return 0.4666666666666667D;
                  }

                  return 0.92D;
               }

               if (features[53] <= 3.5D)
               {
                  return 0.9848484848484849D;
               }

               return 0.0D;
            }

            if (features[76] <= 0.05309423431754112D) {
               if (features[76] <= 0.0503164567053318D)
               {
                  return 0.9133858267716536D;
               }

               return 0.0D;
            }

            if (features[46] <= 1.5D)
            {
               return 1.0D;
            }

            return 0.9493670886075949D;
         }

         if (features[38] <= 0.2024994045495987D) {
            if (features[38] <= 0.10239266231656075D)
            {
               return 1.0D;
            }

            if (features[34] <= 0.07898030802607536D) {
               if (features[46] <= 3.5D)
               {
                  return 0.058823529411764705D;
               }

               return 0.5D;
            }

            if (features[38] <= 0.12375164404511452D)
            {
               return 0.0D;
            }

            return 1.0D;
         }

         if (features[42] <= 0.5D) {
            if (features[82] <= 9953.5D)
            {
               return 0.0D;
            }

            if (features[36] <= 0.0010763889295049012D)
            {
               return 1.0D;
            }

            return 0.6206896551724138D;
         }

         return 0.0D;
      }

      if (features[27] <= 0.5D)
      {
         return 1.0D;
      }

      return 0.0D;
   }

}
