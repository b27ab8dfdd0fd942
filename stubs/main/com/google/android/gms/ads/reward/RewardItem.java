// Stand-in for the Google Mobile Ads SDK (not served by any registry): the reward a watched video earns.
package com.google.android.gms.ads.reward;

public class RewardItem {
    public RewardItem(String type, int amount) {
    }
}
