package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
    /**
     * name
     */
    @Secured(security = SecurityLevel.PRIVACY)
    String name;

    /**
     * verified
     */
    int verified;

    /**
     * official
     */
    int official;

    /**
     * type
     */
    @Secured(security = SecurityLevel.PRIVACY)
    int type;

    /**
     * ctor
     */
    public UserInfo() {
    }

    /**
     * getName
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * setVerified
     *
     * @param verified verified
     */
    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * setOfficial
     *
     * @param official official
     */
    public void setOfficial(int official) {
        this.official = official;
    }

    /**
     * setType
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * isVerified
     *
     * @return boolean
     */
    public boolean isVerified() {
        // Only exactly 1 counts. Any other value, including 0 or 2, is false.
        return this.verified == 1;
    }

    /**
     * isOfficial
     *
     * @return boolean
     */
    public boolean isOfficial() {
        // Only exactly 1 counts as official.
        return this.official == 1;
    }

    /**
     * setName
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * isGroup
     *
     * @return boolean
     */
    public boolean isGroup() {
        // Type 2 is a group and type 1 is a person. Any other value is neither.
        return this.type == 2;
    }

    /**
     * isPerson
     *
     * @return boolean
     */
    public boolean isPerson() {
        return this.type == 1;
    }
}
