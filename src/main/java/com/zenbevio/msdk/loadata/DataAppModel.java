/*
 * Holds one entry of the fetched JSON list. Gson maps each hyphenated key onto a field through
 * @SerializedName. A key that is absent leaves the Java default: 0, false or null. LoadDataAsyn
 * copies only the first entry's values into the "NAME_DATA_BASE" shared preferences, and
 * ShowAdInterstitial reads AD_PRIORITY and TIME_SHOW_BETTWEN_IN_APP back from there.
 */
package com.zenbevio.msdk.loadata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataAppModel {

    @SerializedName("min-show")
    @Expose
    private int minShow;
    @SerializedName("max-show")
    @Expose
    private int maxShow;
    @SerializedName("is-alive-store")
    @Expose
    private boolean isAliveStore;
    @SerializedName("ad-priority")
    @Expose
    private int adPriority;
    /**
     * The key string must match the server's spelling exactly, or the field stays 0. Its value is
     * saved as TIME_SHOW_BETTWEN_IN_APP, which showInter uses as the minimum number of seconds
     * between interstitials.
     */
    @SerializedName("time-bettwen-in")
    @Expose
    private int timeBettwenIn;
    @SerializedName("time-start-out")
    @Expose
    private long timeStartOut;
    /**
     * May be null when the key is missing; putString with null then removes the stored
     * PACKAGE_NAME_RAPLACE key.
     */
    @SerializedName("package-name-replace")
    @Expose
    private String packageNameReplace;

    public int getMinShow() {
        return minShow;
    }

    public void setMinShow(int minShow) {
        this.minShow = minShow;
    }

    public int getMaxShow() {
        return maxShow;
    }

    public void setMaxShow(int maxShow) {
        this.maxShow = maxShow;
    }

    public boolean isAliveStore() {
        return isAliveStore;
    }

    public void setAliveStore(boolean aliveStore) {
        isAliveStore = aliveStore;
    }

    public int getAdPriority() {
        return adPriority;
    }

    public void setAdPriority(int adPriority) {
        this.adPriority = adPriority;
    }

    public int getTimeBettwenIn() {
        return timeBettwenIn;
    }

    public void setTimeBettwenIn(int timeBettwenIn) {
        this.timeBettwenIn = timeBettwenIn;
    }

    public long getTimeStartOut() {
        return timeStartOut;
    }

    public void setTimeStartOut(long timeStartOut) {
        this.timeStartOut = timeStartOut;
    }

    public String getPackageNameReplace() {
        return packageNameReplace;
    }

    public void setPackageNameReplace(String packageNameReplace) {
        this.packageNameReplace = packageNameReplace;
    }
}
