/*
 * Holds one questionnaire entry, an id, a name and a selection flag, and moves it between Android
 * components in a Parcel as three strings.
 */
package com.eldaro.palmdoctor.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.kingter.common.utils.ParcelUtils;

public class QuestionnaireBean implements Parcelable {

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionnaireName() {
        return questionnaireName;
    }

    public void setQuestionnaireName(String questionnaireName) {
        this.questionnaireName = questionnaireName;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    private String id;
    private String questionnaireName;
    /**
     * The flag starts false in a new bean and is the only non-text field.
     */
    private boolean isSelected;

    public static final Creator<QuestionnaireBean> CREATOR = new Creator<QuestionnaireBean>() {
        @Override
        public QuestionnaireBean createFromParcel(Parcel in) {
            return new QuestionnaireBean(in);
        }

        @Override
        public QuestionnaireBean[] newArray(int size) {
            return new QuestionnaireBean[size];
        }
    };

    public QuestionnaireBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeStringToParcel(dest, id);
        ParcelUtils.writeStringToParcel(dest, questionnaireName);
        // The flag becomes "1" or "0" so all three slots are strings, read back in the same order
        // by the protected constructor.
        ParcelUtils.writeStringToParcel(dest, isSelected ? "1" : "0");
    }

    protected QuestionnaireBean(Parcel in) {
        id = ParcelUtils.readStringFromParcel(in);
        questionnaireName = ParcelUtils.readStringFromParcel(in);
        // Only the exact string "1" gives true; "0" or any other text gives false.
        isSelected = ParcelUtils.readStringFromParcel(in).equals("1");
    }
}
