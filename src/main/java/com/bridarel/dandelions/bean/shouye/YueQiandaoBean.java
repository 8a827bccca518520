package com.bridarel.dandelions.bean.shouye;

public class YueQiandaoBean {
    public String id;   //签到id

    public String authorId;     //用户id

    public String createDate;     //创建时间

    public String updateDate;     //更新时间

    public String isNewRecord;     //是否签到

    public String signDate;     //签到日期

    /**
     * Compare with "1" as text. Any other value, including null, means no card.
     */
    public String signFlag;     //	签到卡(1 是)

}
