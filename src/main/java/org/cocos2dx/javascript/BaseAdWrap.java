package org.cocos2dx.javascript;

/**
 * Stand-in: the ad network behind the wrappers is not rebuilt here. It only keeps the ad's name
 * and the number its subclass passes.
 */
public class BaseAdWrap {
    protected final String adName;
    protected final int adType;

    public BaseAdWrap(String adName, int adType) {
        this.adName = adName;
        this.adType = adType;
    }
}
