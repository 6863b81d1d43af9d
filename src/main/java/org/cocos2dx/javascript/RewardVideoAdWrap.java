/*
 * Configures BaseAdWrap with the name "RewardVideoAd" and 0, and adds no behavior of its own.
 */
package org.cocos2dx.javascript;

class RewardVideoAdWrap extends BaseAdWrap {

    public RewardVideoAdWrap() {
        super("RewardVideoAd", 0);
    }

}
