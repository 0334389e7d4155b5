package poins.tlogger.Helper;

import java.util.Date;

/**
 * Plain holder for one tag row. Fields are boxed and may be null.
 */
public class TagListViewItem {
    private Boolean aEnable;
    private Boolean aBoolean;
    private Integer aNo;
    private String aTag;
    private Date aDate;
    private Integer aCount;
    private String aNickname;


    /**
     * Enable and checked are primitives here, so items built this way never hold null for them.
     */
    public TagListViewItem(boolean bEnable, boolean bChecked, Integer cNo, String cTag, Date cDate, int gCount, String aNickname) {
        this.aEnable = bEnable;
        this.aBoolean = bChecked;
        this.aNo = cNo;
        this.aTag = cTag;
        this.aDate = cDate;
        this.aCount = gCount;
        this.aNickname = aNickname;
    }


    /**
     * Leaves every field null. Set at least the checked flag before the adapter shows the item.
     */
    public TagListViewItem() {
    }

    public void setAllData(Boolean bEnable, Boolean bChecked, Integer cNo, String cTag, Date cDate, Integer gCount, String aNickname) {
        this.aEnable = bEnable;
        this.aBoolean = bChecked;
        this.aNo = cNo;
        this.aTag = cTag;
        this.aDate = cDate;
        this.aCount = gCount;
        this.aNickname = aNickname;
    }

    public void setIsChecked(Boolean aBoolean) {
        this.aBoolean = aBoolean;
    }
    public void setEnable(Boolean bEnable) {
        this.aEnable = bEnable;
    }
    public void setKEY_NO(Integer cNo) {
        this.aNo = cNo;
    }
    public void setKEY_TAG(String cTag) {
        this.aTag = cTag;
    }
    public void setKey_Date(Date cDate) {
        this.aDate = cDate;
    }
    public void setKey_Count(Integer gCount) {
        this.aCount = gCount;
    }
    public void setKey_Nickname(String aNickname) {
        this.aNickname = aNickname;
    }

    public Boolean getIsChecked() {
        return this.aBoolean;
    }
    public Integer getNo() {
        return this.aNo;
    }

    public String getTag() {
        return this.aTag;
    }

    public Date getDate() {
        return this.aDate;
    }
    public Integer getCount() {
        return this.aCount;
    }
    public String getNickname() {
        return this.aNickname;
    }
    public Boolean getEnable() {
        return this.aEnable;
    }
}
