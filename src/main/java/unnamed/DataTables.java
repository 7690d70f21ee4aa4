/*
 * Builds two constant integer tables once, when the class is first loaded, and exposes them
 * through public static fields: unitStats, 16 rows of three ints, and levelWaves, 15 levels that
 * each hold their own number of five-int rows. Each table is filled into a local array and
 * assigned to its field only after every row is set. Nothing here reads or changes the tables;
 * callers index them directly. Because the fields are public and non-final, any code can replace a
 * row or a whole table, and every other reader then sees that change.
 */
package unnamed;

/**
 * Final, with only static members; nothing here creates an instance, and the class serves only as
 * a holder for the two tables.
 */
public final class DataTables {
    /**
     * Stat entries, three values each.
     */
    public static int[][] unitStats;
    /**
     * Spawn entries of each level, five values each.
     */
    public static int[][][] levelWaves;
    static {
        {
            // Fill the stats
            int[][] stats = new int[16][];
            // The row index is the lookup key, so stats[i] is what a caller gets from
            // unitStats[i]. The array is sized 16 to match rows 0 to 15 exactly. Adding a row
            // means raising that size first; otherwise an ArrayIndexOutOfBoundsException is thrown
            // during class initialization, and the class becomes unusable for the rest of the run.
            stats[0] = new int[]{5, 2, 3};
            stats[1] = new int[]{5, 5, 6};
            stats[2] = new int[]{1, 2, 5};
            stats[3] = new int[]{50, 0, 50};
            stats[4] = new int[]{15, 5, 15};
            // Row 5 holds the largest first and third values in the table (9000 and 200). Every
            // value in the table lies between 0 and 9000, well inside int range.
            stats[5] = new int[]{9000, 10, 200};
            stats[6] = new int[]{1200, 8, 150};
            stats[7] = new int[]{5, 3, 2};
            stats[8] = new int[]{1, 3, 6};
            stats[9] = new int[]{30, 3, 15};
            stats[10] = new int[]{1000, 10, 100};
            stats[11] = new int[]{20, 2, 9};
            stats[12] = new int[]{5500, 10, 100};
            // Row 13 is the only row with two zeros. Row 3 also has 0 as its second value, so
            // readers of that column get zero for both rows.
            stats[13] = new int[]{1500, 0, 0};
            stats[14] = new int[]{30, 3, 20};
            stats[15] = new int[]{80, 10, 60};
            // Assigned only after all 16 rows are set, so unitStats is never seen with a null row.
            unitStats = stats;
        }
        {
            // Fill the waves
            int[][][] levels = new int[15][][];

            // Level 0
            {
                // Every level follows the same pattern: an array sized to its number of entries,
                // rows filled in order from index 0, then the array stored at levels[n]. The size
                // must match the rows written. If it is too large, trailing rows stay null; if it
                // is too small, class initialization throws. Here level 0 has 13 rows, indices 0
                // to 12.
                int[][] levelWave = new int[13][];
                // Across every level, the first value of each entry lies between 0 and 15, the
                // same range as the unitStats indices, and the fourth value is always 0 or 1.
                levelWave[0] = new int[]{4, 4, 47, 0, 9};
                levelWave[1] = new int[]{7, 2, 38, 1, 9};
                levelWave[2] = new int[]{7, 11, 35, 1, 9};
                levelWave[3] = new int[]{4, 17, 31, 0, 9};
                levelWave[4] = new int[]{14, 9, 29, 0, 9};
                levelWave[5] = new int[]{0, 2, 26, 1, 9};
                // Rows 6 and 7 use 8 as the fifth value where the rest of level 0 uses 9, so the
                // fifth value is not fixed within a level.
                levelWave[6] = new int[]{7, 13, 20, 1, 8};
                levelWave[7] = new int[]{4, 17, 21, 0, 8};
                levelWave[8] = new int[]{0, 16, 13, 1, 9};
                levelWave[9] = new int[]{7, 18, 11, 1, 9};
                levelWave[10] = new int[]{0, 2, 15, 1, 9};
                levelWave[11] = new int[]{4, 5, 6, 0, 9};
                levelWave[12] = new int[]{7, 12, 2, 1, 9};
                levels[0] = levelWave;
            }

            // Level 1
            {
                int[][] levelWave = new int[13][];
                // Level 1 uses 3 as the fifth value on every row; every other level uses only 5, 8
                // or 9 there.
                levelWave[0] = new int[]{7, 13, 10, 1, 3};
                levelWave[1] = new int[]{7, 17, 10, 1, 3};
                levelWave[2] = new int[]{4, 19, 18, 0, 3};
                levelWave[3] = new int[]{14, 24, 6, 0, 3};
                levelWave[4] = new int[]{0, 29, 13, 1, 3};
                levelWave[5] = new int[]{7, 36, 5, 1, 3};
                levelWave[6] = new int[]{7, 37, 14, 1, 3};
                levelWave[7] = new int[]{14, 37, 10, 0, 3};
                levelWave[8] = new int[]{14, 43, 15, 0, 3};
                levelWave[9] = new int[]{9, 51, 3, 0, 3};
                levelWave[10] = new int[]{4, 51, 9, 0, 3};
                levelWave[11] = new int[]{7, 50, 14, 1, 3};
                levelWave[12] = new int[]{7, 53, 10, 1, 3};
                levels[1] = levelWave;
            }

            // Level 2
            {
                // Level 2 is sized 16, so its rows run from 0 to 15.
                int[][] levelWave = new int[16][];
                levelWave[0] = new int[]{14, 9, 13, 0, 5};
                levelWave[1] = new int[]{4, 19, 9, 0, 5};
                levelWave[2] = new int[]{0, 17, 5, 1, 5};
                levelWave[3] = new int[]{7, 14, 7, 1, 5};
                levelWave[4] = new int[]{0, 18, 9, 1, 5};
                levelWave[5] = new int[]{7, 28, 5, 1, 5};
                levelWave[6] = new int[]{4, 30, 5, 0, 5};
                levelWave[7] = new int[]{4, 35, 12, 0, 5};
                levelWave[8] = new int[]{14, 43, 15, 0, 5};
                levelWave[9] = new int[]{4, 42, 6, 0, 5};
                levelWave[10] = new int[]{0, 40, 8, 1, 5};
                levelWave[11] = new int[]{7, 51, 13, 1, 5};
                levelWave[12] = new int[]{7, 53, 12, 1, 5};
                levelWave[13] = new int[]{0, 52, 5, 1, 5};
                levelWave[14] = new int[]{14, 46, 4, 0, 5};
                levelWave[15] = new int[]{14, 48, 4, 0, 5};
                levels[2] = levelWave;
            }

            // Level 3
            {
                // Levels 3 and 11 hold a single entry each. No level is empty: every level here
                // has at least one row.
                int[][] levelWave = new int[1][];
                levelWave[0] = new int[]{6, 8, 11, 0, 9};
                levels[3] = levelWave;
            }

            // Level 4
            {
                // With 19 entries, level 4 is the longest level.
                int[][] levelWave = new int[19][];
                levelWave[0] = new int[]{8, 10, 27, 1, 9};
                levelWave[1] = new int[]{8, 13, 29, 1, 9};
                levelWave[2] = new int[]{3, 46, 24, 0, 9};
                levelWave[3] = new int[]{2, 23, 33, 1, 9};
                levelWave[4] = new int[]{2, 26, 36, 1, 9};
                levelWave[5] = new int[]{4, 28, 28, 0, 9};
                levelWave[6] = new int[]{4, 34, 22, 0, 9};
                levelWave[7] = new int[]{2, 37, 27, 1, 9};
                levelWave[8] = new int[]{2, 34, 29, 1, 9};
                levelWave[9] = new int[]{11, 39, 12, 0, 9};
                levelWave[10] = new int[]{11, 30, 5, 0, 9};
                levelWave[11] = new int[]{8, 37, 8, 1, 9};
                levelWave[12] = new int[]{8, 37, 5, 1, 9};
                levelWave[13] = new int[]{8, 25, 9, 1, 9};
                levelWave[14] = new int[]{11, 16, 3, 0, 9};
                levelWave[15] = new int[]{8, 12, 9, 1, 9};
                levelWave[16] = new int[]{8, 14, 11, 1, 9};
                levelWave[17] = new int[]{8, 16, 13, 1, 9};
                levelWave[18] = new int[]{4, 7, 3, 0, 9};
                levels[4] = levelWave;
            }

            // Level 5
            {
                int[][] levelWave = new int[14][];
                levelWave[0] = new int[]{14, 37, 6, 0, 5};
                // Level 5 mixes fifth values: 9 on rows 1, 6 and 7, and 5 on all the others.
                levelWave[1] = new int[]{11, 30, 11, 0, 9};
                levelWave[2] = new int[]{8, 36, 13, 1, 5};
                levelWave[3] = new int[]{8, 37, 18, 1, 5};
                levelWave[4] = new int[]{14, 36, 22, 0, 5};
                levelWave[5] = new int[]{14, 31, 26, 0, 5};
                levelWave[6] = new int[]{11, 21, 26, 0, 9};
                levelWave[7] = new int[]{11, 22, 8, 0, 9};
                levelWave[8] = new int[]{3, 19, 3, 0, 5};
                levelWave[9] = new int[]{8, 24, 11, 1, 5};
                levelWave[10] = new int[]{8, 2, 17, 1, 5};
                levelWave[11] = new int[]{8, 5, 15, 1, 5};
                levelWave[12] = new int[]{4, 4, 23, 0, 5};
                levelWave[13] = new int[]{11, 6, 9, 0, 5};
                levels[5] = levelWave;
            }

            // Level 6
            {
                int[][] levelWave = new int[13][];
                levelWave[0] = new int[]{14, 26, 26, 0, 5};
                levelWave[1] = new int[]{14, 9, 10, 0, 5};
                levelWave[2] = new int[]{11, 14, 12, 0, 5};
                levelWave[3] = new int[]{11, 6, 5, 0, 5};
                levelWave[4] = new int[]{11, 28, 12, 0, 5};
                levelWave[5] = new int[]{3, 14, 17, 0, 5};
                levelWave[6] = new int[]{8, 21, 21, 1, 5};
                levelWave[7] = new int[]{8, 22, 18, 1, 5};
                levelWave[8] = new int[]{0, 20, 12, 1, 5};
                levelWave[9] = new int[]{0, 23, 10, 1, 5};
                levelWave[10] = new int[]{11, 36, 3, 0, 5};
                levelWave[11] = new int[]{11, 31, 7, 0, 5};
                levelWave[12] = new int[]{0, 21, 5, 1, 5};
                levels[6] = levelWave;
            }

            // Level 7
            {
                int[][] levelWave = new int[3][];
                levelWave[0] = new int[]{10, 4, 8, 0, 5};
                levelWave[1] = new int[]{10, 14, 8, 0, 5};
                levelWave[2] = new int[]{12, 9, 8, 0, 5};
                levels[7] = levelWave;
            }

            // Level 8
            {
                int[][] levelWave = new int[11][];
                // Row 0 is the only row in level 8 with 9 as its fifth value; rows 1 to 10 all use
                // 8.
                levelWave[0] = new int[]{13, 9, 8, 0, 9};
                levelWave[1] = new int[]{0, 4, 7, 1, 8};
                levelWave[2] = new int[]{0, 12, 11, 1, 8};
                levelWave[3] = new int[]{0, 14, 7, 1, 8};
                levelWave[4] = new int[]{0, 4, 10, 1, 8};
                levelWave[5] = new int[]{7, 13, 13, 1, 8};
                levelWave[6] = new int[]{7, 3, 12, 1, 8};
                levelWave[7] = new int[]{7, 15, 10, 1, 8};
                levelWave[8] = new int[]{0, 5, 17, 1, 8};
                levelWave[9] = new int[]{0, 14, 16, 1, 8};
                levelWave[10] = new int[]{0, 8, 15, 1, 8};
                levels[8] = levelWave;
            }

            // Level 9
            {
                int[][] levelWave = new int[11][];
                // Level 9 holds the largest third values in the table, up to 63 on row 2.
                levelWave[0] = new int[]{0, 5, 52, 1, 5};
                levelWave[1] = new int[]{0, 16, 34, 1, 5};
                levelWave[2] = new int[]{14, 10, 63, 0, 5};
                levelWave[3] = new int[]{14, 12, 42, 0, 5};
                levelWave[4] = new int[]{7, 11, 53, 1, 5};
                levelWave[5] = new int[]{9, 3, 48, 0, 5};
                levelWave[6] = new int[]{7, 3, 37, 1, 5};
                levelWave[7] = new int[]{7, 8, 26, 1, 5};
                levelWave[8] = new int[]{3, 2, 16, 0, 5};
                levelWave[9] = new int[]{7, 5, 15, 0, 5};
                levelWave[10] = new int[]{9, 9, 4, 0, 5};
                levels[9] = levelWave;
            }

            // Level 10
            {
                int[][] levelWave = new int[10][];
                levelWave[0] = new int[]{14, 10, 11, 0, 5};
                levelWave[1] = new int[]{0, 9, 10, 1, 5};
                levelWave[2] = new int[]{9, 36, 5, 0, 5};
                levelWave[3] = new int[]{7, 9, 8, 0, 5};
                levelWave[4] = new int[]{14, 13, 7, 0, 5};
                // Only level 10 uses 15 as a first value, on rows 5 and 9. Row 9 also has the
                // table's largest second value, 68.
                levelWave[5] = new int[]{15, 29, 3, 0, 5};
                levelWave[6] = new int[]{7, 30, 8, 1, 5};
                levelWave[7] = new int[]{9, 55, 6, 0, 5};
                levelWave[8] = new int[]{7, 61, 10, 0, 5};
                levelWave[9] = new int[]{15, 68, 8, 0, 5};
                levels[10] = levelWave;
            }

            // Level 11
            {
                int[][] levelWave = new int[1][];
                levelWave[0] = new int[]{5, 8, 10, 0, 5};
                levels[11] = levelWave;
            }

            // Level 12
            {
                int[][] levelWave = new int[4][];
                levelWave[0] = new int[]{4, 10, 13, 0, 5};
                levelWave[1] = new int[]{7, 2, 11, 1, 5};
                levelWave[2] = new int[]{4, 9, 5, 0, 5};
                levelWave[3] = new int[]{0, 14, 6, 1, 5};
                levels[12] = levelWave;
            }

            // Level 13
            {
                int[][] levelWave = new int[15][];
                // In level 13, every row has 1 as its fourth value and either 0 or 7 as its first.
                levelWave[0] = new int[]{0, 14, 8, 1, 5};
                levelWave[1] = new int[]{7, 13, 7, 1, 5};
                levelWave[2] = new int[]{7, 16, 11, 1, 5};
                levelWave[3] = new int[]{0, 18, 10, 1, 5};
                levelWave[4] = new int[]{0, 10, 8, 1, 5};
                levelWave[5] = new int[]{7, 11, 11, 1, 5};
                levelWave[6] = new int[]{7, 11, 9, 1, 5};
                levelWave[7] = new int[]{0, 15, 10, 1, 5};
                levelWave[8] = new int[]{0, 17, 8, 1, 5};
                levelWave[9] = new int[]{7, 18, 11, 1, 5};
                levelWave[10] = new int[]{7, 12, 6, 1, 5};
                levelWave[11] = new int[]{0, 14, 10, 1, 5};
                levelWave[12] = new int[]{0, 15, 8, 1, 5};
                levelWave[13] = new int[]{7, 13, 11, 1, 5};
                levelWave[14] = new int[]{7, 17, 9, 1, 5};
                levels[13] = levelWave;
            }

            // Level 14
            {
                int[][] levelWave = new int[5][];
                // All five rows of level 14 share the first value 14, the fourth value 0 and the
                // fifth value 5.
                levelWave[0] = new int[]{14, 16, 6, 0, 5};
                levelWave[1] = new int[]{14, 17, 10, 0, 5};
                levelWave[2] = new int[]{14, 22, 9, 0, 5};
                levelWave[3] = new int[]{14, 21, 4, 0, 5};
                levelWave[4] = new int[]{14, 21, 12, 0, 5};
                levels[14] = levelWave;
            }
            // Published only after all 15 levels are filled. levelWaves.length is 15, so valid
            // level indices are 0 to 14, and levelWaves[n].length gives that level's entry count,
            // for example 19 for level 4.
            levelWaves = levels;
        }
    }


}
