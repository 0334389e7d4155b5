/*
 * Holds one row of the tag list: enable and checked flags, a number, a tag, a date, a count and a
 * nickname. Fields are boxed, so each can be null; the no-argument constructor leaves all of them
 * null until the setters run, as addItem in the adapter does.
 */
package poins.tlogger.Helper;

import java.util.Date;

public class TagListViewItem {
    private Boolean enable;
    private Boolean isChecked;
    private Integer no;
    private String tag;
    private Date date;
    private Integer count;
    private String nickname;


    /**
     * enable, isChecked and count arrive as primitives and are boxed, so this constructor never
     * stores null in them.
     */
    public TagListViewItem(boolean enable, boolean isChecked, Integer no, String tag, Date date, int count, String nickname) {
        this.enable = enable;
        this.isChecked = isChecked;
        this.no = no;
        this.tag = tag;
        this.date = date;
        this.count = count;
        this.nickname = nickname;
    }


    public TagListViewItem() {
    }

    /**
     * Replaces all seven fields at once and, unlike the constructor, accepts null for every one.
     */
    public void setAllData(Boolean enable, Boolean isChecked, Integer no, String tag, Date date, Integer count, String nickname) {
        this.enable = enable;
        this.isChecked = isChecked;
        this.no = no;
        this.tag = tag;
        this.date = date;
        this.count = count;
        this.nickname = nickname;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
    public void setNo(Integer no) {
        this.no = no;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setDate(Date date) {
        this.date = date;
    }
    public void setCount(Integer count) {
        this.count = count;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Boolean getIsChecked() {
        return this.isChecked;
    }
    public Integer getNo() {
        return this.no;
    }

    public String getTag() {
        return this.tag;
    }

    public Date getDate() {
        return this.date;
    }
    public Integer getCount() {
        return this.count;
    }
    public String getNickname() {
        return this.nickname;
    }
    public Boolean getEnable() {
        return this.enable;
    }
}
