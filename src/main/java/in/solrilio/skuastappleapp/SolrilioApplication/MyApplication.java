/*
 * Process-wide Application subclass whose fields serve as shared mutable state. Other code reaches
 * it by casting getApplicationContext(), as MyCaseListAdapter does. The fields are plain,
 * unsynchronized and not persisted, so they reset when the process restarts.
 */
package in.solrilio.skuastappleapp.SolrilioApplication;

import android.app.Application;

public class MyApplication extends Application {

    public String SiteSecret = "YOUR_SITE_SECRET";

    public String FireBaseTopicName = "SkuastFishAppAndroid";

    private boolean NewVersionAbilible;
    public boolean isNewVersionAbilible() {
        return NewVersionAbilible;
    }
    public void setNewVersionAbilible(boolean newVersionAbilible) {
        NewVersionAbilible = newVersionAbilible;
    }
    /**
     * Public, so it can be read or written either directly or through the accessors below.
     */
    public int CurrentFamilyNumber;
    public int getCurrentFamilyNumber() {
        return CurrentFamilyNumber;
    }
    public void setCurrentFamilyNumber(int currentFamilyNumber) {
        CurrentFamilyNumber = currentFamilyNumber;
    }
    public boolean FamilyLimitReached;
    public boolean isFamilyLimitReached() {
        return FamilyLimitReached;
    }
    public void setFamilyLimitReached(boolean familyLimitReached) {
        FamilyLimitReached = familyLimitReached;
    }
    public byte[] pic1;
    public String CurrentCases;
}
