/*
 * Describes one selectable filter option, either an age range or a sort order, plus whether it is
 * currently selected. Each public constructor sets exactly one of ageRange or orderBy and records
 * which one in dataType, so readers should check dataType before using the matching field.
 * writeToParcel stores each enum by name, or null when unset, then a selected byte. The protected
 * parcel constructor reads them in the same order and rebuilds the enums with valueOf.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraDataBean implements Parcelable {

    private AgeRange ageRange;
    private OrderBy orderBy;
    private DataType dataType;
    private boolean isSelected;

    public AgeRange getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(AgeRange ageRange) {
        this.ageRange = ageRange;
    }

    public OrderBy getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    //年龄区间
    public enum AgeRange{
        /**
         * unlimited carries a null value, so getValue returns null when there is no age filter.
         * The other constants pair a display label with an "a-b" range string, e.g. "0-10".
         */
        unlimited("不限",null),
        ten("0-10岁","0-10"),
        twenty("11-20岁","11-20"),
        thirty("21-30岁","21-30"),
        forty("31-40岁","31-40"),
        fifty("41-50岁","41-50"),
        sixty("51-60岁","51-60"),
        seventy("61-70岁","61-70");

        /**
         * Enum constants are single shared instances, so setDisplayName or setValue changes the
         * label or value for every user of that constant for the rest of the process.
         */
        private String displayName;
        private String value;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        AgeRange(String displayName,String value){
            this.displayName = displayName;
            this.value = value;
        }
    }

    //排序方式
    public enum OrderBy {
        /**
         * Each sort option pairs a display label with a code string from "1" to "5". As with
         * AgeRange, the setters change the shared constant itself.
         */
        createTimeDesc("按添加时间倒序","1"),
        createTimeAsc("按添加时间排序","2"),
        updateTimeDesc("按更新时间倒序","3"),
        updateTimeAsc("按更新时间排序","4"),
        spell("姓名拼音排序","5");
        private String displayName;
        private String value;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        OrderBy(String displayName,String value){
            this.displayName = displayName;
            this.value = value;
        }
    }

    /**
     * Tags which of ageRange or orderBy a bean holds. The constant names match the two enum types.
     */
    public enum DataType {
        AgeRange,
        OrderBy
    }

    /**
     * Builds an age-range option. orderBy stays null and isSelected starts false.
     */
    public ExtraDataBean(AgeRange ageRange) {
        this.ageRange = ageRange;
        this.dataType = DataType.AgeRange;
    }

    /**
     * Builds a sort-order option. ageRange stays null and isSelected starts false.
     */
    public ExtraDataBean(OrderBy orderBy) {
        this.orderBy = orderBy;
        this.dataType = DataType.OrderBy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Names are written rather than ordinals, so a parcel survives reordering the constants
        // but not renaming them. An unset field is written as null and read back as null.
        dest.writeString(ageRange == null ? null : ageRange.name());
        dest.writeString(orderBy == null ? null : orderBy.name());
        dest.writeString(dataType == null ? null : dataType.name());
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    protected ExtraDataBean(Parcel source) {
        String ageRangeName = source.readString();
        // valueOf throws IllegalArgumentException if the name matches no constant.
        this.ageRange = ageRangeName == null ? null : AgeRange.valueOf(ageRangeName);
        String orderByName = source.readString();
        this.orderBy = orderByName == null ? null : OrderBy.valueOf(orderByName);
        String dataTypeName = source.readString();
        this.dataType = dataTypeName == null ? null : DataType.valueOf(dataTypeName);
        // Any non-zero byte reads as selected, which matches the 1/0 written above.
        this.isSelected = source.readByte() != 0;
    }


    public static final Creator<ExtraDataBean> CREATOR = new Creator<ExtraDataBean>() {
        @Override
        public ExtraDataBean createFromParcel(Parcel source) {
            return new ExtraDataBean(source);
        }

        @Override
        public ExtraDataBean[] newArray(int size) {
            return new ExtraDataBean[size];
        }
    };
}
