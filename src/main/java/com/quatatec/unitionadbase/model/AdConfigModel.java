/*
 * Ad configuration, parsed from JSON in the tests, holding the union codes whose ad networks are
 * not to be initialized. The getter returns whatever list was set, possibly null.
 */
package com.quatatec.unitionadbase.model;

import java.util.List;

/**
 * 广告配置
 */
public class AdConfigModel {

    /**
     * 不初始化的联盟 unionCode
     */
    private List<String> disableAllianceInitList;

    public List<String> getDisableAllianceInitList() {
        return disableAllianceInitList;
    }

    public void setDisableAllianceInitList(List<String> disableAllianceInitList) {
        this.disableAllianceInitList = disableAllianceInitList;
    }
}
