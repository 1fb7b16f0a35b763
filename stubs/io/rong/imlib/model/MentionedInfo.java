/* Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MentionedInfo): the users an @-message
 * mentions. */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's MentionedInfo, this has no mention type (all members or listed users), so only
 * the ids and the text are kept and parcelled.
 */
public class MentionedInfo implements Parcelable {
    private final List<String> userIdList;
    private final String mentionedContent;

    public MentionedInfo(List<String> userIdList, String mentionedContent) {
        this.userIdList = userIdList;
        this.mentionedContent = mentionedContent;
    }

    public List<String> getMentionedUserIdList() {
        return userIdList;
    }

    public String getMentionedContent() {
        return mentionedContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(userIdList);
        dest.writeString(mentionedContent);
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel in) {
            List<String> ids = new ArrayList<>();
            in.readStringList(ids);
            return new MentionedInfo(ids, in.readString());
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
