package com.quatatec.unitionadbase.abs;

/**
 * 联盟插件基类，由 AppUtils.parseAbsAlliancePlugin 通过无参构造创建
 */
public abstract class AbsAlliancePlugin {

    /**
     * 联盟编码，来自 manifest meta-data 的值
     */
    protected String mUnionCode;

    public void setUnionCode(String unionCode) {
        mUnionCode = unionCode;
    }
}
