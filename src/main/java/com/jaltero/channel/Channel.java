/*
 * Holds one news channel's id, name, parent, type and region flags, and can be passed between
 * screens as a Parcelable or through Serializable. Several getters work the value out from
 * channelId and regionFlag rather than returning the stored field. writeToParcel and CREATOR copy
 * the stored fields in one fixed order. toMap builds a string-keyed map from the name, id, type
 * and the worked-out district type.
 */
package com.jaltero.channel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Channel implements Parcelable, Serializable {
    /**
     * String fields start as empty strings, so they read as non-null unless a setter or a parcel
     * puts null in; isNeedAdd starts as "1".
     */
    public String channelId = "";
    public String parentId = "";
    public String channelName = "";
    public String type = "";
    public String isNeedAdd = "1";

    /**
     * Only the three-argument constructor, a setter or a parcel sets position; otherwise it stays
     * 0.
     */
    public int position;
    public String regionFlag = "";
    public String need_date_format = "";
    public String locate_channel_flag = "";
    public String district1_type = "";
    public String district_type = "";
    public String pre_locate_channel_flag = "";

    /**
     * CREATOR uses this form before filling every field itself; here only type is set to "1", and
     * parentId stays empty.
     */
    public Channel() {
        type = "1";
    }

    /**
     * This form also fixes parentId to "1001" and isNeedAdd to "1"; the position constructor
     * leaves parentId empty.
     */
    public Channel(String id, String name) {
        channelId = id;
        channelName = name;
        type = "1";
        isNeedAdd = "1";
        parentId = "1001";
    }

    public Channel(String id, String name, String isNeedAdd, String parentId) {
        channelId = id;
        channelName = name;
        type = "1";
        this.isNeedAdd = isNeedAdd;
        this.parentId = parentId;
    }

    public Channel(String id, String name, int position) {
        channelId = id;
        channelName = name;
        this.position = position;
        type = "1";
    }


    public String getDistrict1_type() {
        return district1_type;
    }

    /**
     * District type is read through getDistrict_type, so the map holds "2" when regionFlag is "1"
     * and "" otherwise, whatever setDistrict_type stored; parentId, isNeedAdd and the flags are
     * not included.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", channelId);
        params.put("channel_type", type);

        params.put("district_type", getDistrict_type());
        params.put("name", channelName);
        return params;
    }

    public void setDistrict1_type(String district1_type) {
        this.district1_type = district1_type;
    }

    /**
     * The stored pre_locate_channel_flag is ignored. For example, id "10001" with an empty
     * regionFlag gives "1", and id "5" with regionFlag "0" gives "".
     */
    public String getPre_locate_channel_flag() {
        if ("10001".equals(channelId) || "1".equals(regionFlag)) {
            return "1";
        }
        return "";
    }

    public void setPre_locate_channel_flag(String pre_locate_channel_flag) {
        this.pre_locate_channel_flag = pre_locate_channel_flag;
    }

    /**
     * Same rule as getPre_locate_channel_flag; the stored locate_channel_flag, as the server sent it,
     * is read by CommonInterface.FindLocateIndex and when parcelling.
     */
    public String getLocate_channel_flag() {

        if ("10001".equals(channelId) || "1".equals(regionFlag)) {
            return "1";
        }
        return "";
    }

    public void setLocate_channel_flag(String locate_channel_flag) {
        this.locate_channel_flag = locate_channel_flag;
    }

    /**
     * The value is worked out, not stored: regionFlag "1" maps to "2", and any other value,
     * including null, maps to "".
     */
    public String getDistrict_type() {
        return "1".equals(regionFlag) ? "2" : "";
    }

    public void setDistrict_type(String district_type) {
        this.district_type = district_type;
    }

    public String getParent_id() {
        return parentId;
    }

    public void setParent_id(String parent_id) {
        parentId = parent_id;
    }

    public String getChannel_type() {
        return type;
    }

    public void setChannel_type(String channel_type) {
        type = channel_type;
    }

    public String getNeed_date_format() {
        return need_date_format;
    }

    public void setNeed_date_format(String need_date_format) {
        this.need_date_format = need_date_format;
    }

    public String getId() {
        return channelId;
    }

    public void setId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return channelName;
    }

    public void setName(String name) {
        channelName = name;
    }

    public String getIsNeedAdd() {
        return isNeedAdd;
    }

    public void setIsNeedAdd(String isNeedAdd) {
        this.isNeedAdd = isNeedAdd;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Reads in exactly the order writeToParcel writes: eleven strings, with the int position in
     * tenth place. Changing either side without the other shifts every later field.
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            Channel channel = new Channel();
            channel.channelName = source.readString();
            channel.parentId = source.readString();
            channel.channelId = source.readString();
            channel.isNeedAdd = source.readString();
            channel.type = source.readString();
            channel.locate_channel_flag = source.readString();
            channel.district_type = source.readString();
            channel.pre_locate_channel_flag = source.readString();
            channel.district1_type = source.readString();
            channel.position = source.readInt();
            channel.need_date_format = source.readString();
            channel.regionFlag = source.readString();
            return channel;
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the stored flag and district fields, not what the derived getters return, so the copy
     * keeps whatever the setters or a parcel put there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelName);
        dest.writeString(parentId);
        dest.writeString(channelId);
        dest.writeString(isNeedAdd);
        dest.writeString(type);
        dest.writeString(locate_channel_flag);
        dest.writeString(district_type);
        dest.writeString(pre_locate_channel_flag);
        dest.writeString(district1_type);
        dest.writeInt(position);
        dest.writeString(need_date_format);
        dest.writeString(regionFlag);
    }

    /**
     * Returns only the channel name, so converting a Channel to a string shows its name.
     */
    @Override
    public String toString() {
        return channelName;
    }
}
