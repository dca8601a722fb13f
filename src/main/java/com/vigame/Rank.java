/*
 * Shows the RankUrl config page in a web dialog titled 排行榜 (leaderboard).
 */
package com.vigame;

import com.libVigame.CoreManager;
import com.libVigame.VigameLoader;

public class Rank {
    public static void open() {
        CoreManager.getInstance().showWebDialog("排行榜", VigameLoader.getConfig("RankUrl"));
    }
}
