/*
 * Models one image row in a photo list. It holds file data such as path, size, date and ID,
 * display flags such as first, ad, star, shown, selected and cloud, and a group, type and a long
 * finger value. It can travel between Android components as a Parcelable and can also be
 * Java-serialized. writeToParcel and the Parcel constructor agree on a fixed field order. Booleans
 * travel as single bytes, and the nullable Long fields carry a presence byte.
 */
package com.solvonex.albummanagement.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoUpImageItem implements Parcelable, Serializable {
    /**
     * 文件的大小
     */
    private long size;

    /**
     * 是否是第一个
     */
    private boolean isFirst;

    /**
     * 是否是Ad
     */
    private boolean isAD;

    /**
     * 分组
     */
    private int group;

    /**
     * 当前是否显示星星
     */
    private boolean isShowStar;


    /**
     * 图片名称
     */
    private String title;
    /**
     * 图片名称
     */
    private String disPlayName;


    /**
     * 图片的云端Id
     */
    private String picasaId;
    // 描述
    private String photoDis;
    //是否被压缩
    private int isCompressed;
    /**
     * Boxed so an item can have no ID; the parcel code keeps null distinct from zero.
     */
    private Long ID;


    /**
     * Also boxed and nullable, handled in the parcel the same way as ID.
     */
    private Long date;
    /**
     * 图片本地路径
     */
    private String imagePath;
    /**
     * 是否被选择
     */
    private boolean isSelect = false;


    /**
     * Starts false like isSelect and isCloud; a new item is unselected, not shown and local until
     * the setters change it.
     */
    private boolean isShow = false;

    private boolean isCloud = false;


    /**
     * 图片 类型
     */
    private int type;

    private long finger;


    public boolean isFirst() {
        return isFirst;
    }

    public boolean isAD() {
        return isAD;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setAD(boolean AD) {
        isAD = AD;
    }

    public boolean isShowStar() {
        return isShowStar;
    }

    public void setShowStar(boolean showStar) {
        isShowStar = showStar;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    public String getPicasaId() {
        return picasaId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicasaId(String picasaId) {
        this.picasaId = picasaId;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    /**
     * Returns the int field rather than a boolean, so callers compare it against numbers;
     * setCompressed stores whatever int it is given.
     */
    public int isCompressed() {
        return isCompressed;
    }

    public void setCompressed(int compressed) {
        isCompressed = compressed;
    }

    public String getPhotoDis() {
        return photoDis;
    }

    public void setPhotoDis(String photoDis) {
        this.photoDis = photoDis;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public long getFinger() {
        return finger;
    }

    public void setFinger(long finger) {
        this.finger = finger;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }


    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Reads the isSelect field, which defaults to false for items built with the no-arg
     * constructor.
     */
    public boolean isSelected() {
        return this.isSelect;
    }

    public void setSelected(boolean selected) {
        this.isSelect = selected;
    }

    public boolean isCloud() {
        return isCloud;
    }

    public void setCloud(boolean cloud) {
        isCloud = cloud;
    }

    public PhotoUpImageItem() {

    }


    /**
     * 从 Parcel 中读取数据构造
     *
     * @param in 输入流
     */
    protected PhotoUpImageItem(Parcel in) {
        // Reads in the exact order writeToParcel writes. Boolean bytes count as true when
        // non-zero.
        size = in.readLong();
        isFirst = in.readByte() != 0;
        isAD = in.readByte() != 0;
        group = in.readInt();
        isShowStar = in.readByte() != 0;
        title = in.readString();
        disPlayName = in.readString();
        picasaId = in.readString();
        photoDis = in.readString();
        isCompressed = in.readInt();
        // A flag byte comes first. 0 means ID was null and no long follows. Any other value means
        // a long follows, so a present ID of 42 costs one byte plus eight.
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readLong();
        }
        if (in.readByte() == 0) {
            date = null;
        } else {
            date = in.readLong();
        }
        imagePath = in.readString();
        isSelect = in.readByte() != 0;
        isShow = in.readByte() != 0;
        isCloud = in.readByte() != 0;
        type = in.readInt();
        finger = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; adding a field means
        // editing both in the same position.
        dest.writeLong(size);
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeByte((byte) (isAD ? 1 : 0));
        dest.writeInt(group);
        dest.writeByte((byte) (isShowStar ? 1 : 0));
        dest.writeString(title);
        dest.writeString(disPlayName);
        dest.writeString(picasaId);
        dest.writeString(photoDis);
        dest.writeInt(isCompressed);
        // Writing the Long directly with writeLong would unbox it, and a null ID would throw
        // NullPointerException, so a 0 or 1 marker is written first.
        if (ID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(ID);
        }
        if (date == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(date);
        }
        dest.writeString(imagePath);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeByte((byte) (isCloud ? 1 : 0));
        dest.writeInt(type);
        dest.writeLong(finger);
    }

    public static final Creator<PhotoUpImageItem> CREATOR = new Creator<PhotoUpImageItem>() {
        @Override
        public PhotoUpImageItem createFromParcel(Parcel in) {
            return new PhotoUpImageItem(in);
        }

        @Override
        public PhotoUpImageItem[] newArray(int size) {
            return new PhotoUpImageItem[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field except isCloud, with String values wrapped in single quotes.
        return "PhotoUpImageItem{" +
                "size=" + size +
                ", isFirst=" + isFirst +
                ", isAD=" + isAD +
                ", group=" + group +
                ", isShowStar=" + isShowStar +
                ", title='" + title + '\'' +
                ", disPlayName='" + disPlayName + '\'' +
                ", picasaId='" + picasaId + '\'' +
                ", photoDis='" + photoDis + '\'' +
                ", isCompressed=" + isCompressed +
                ", ID=" + ID +
                ", date=" + date +
                ", imagePath='" + imagePath + '\'' +
                ", isSelect=" + isSelect +
                ", isShow=" + isShow +
                ", type=" + type +
                ", finger=" + finger +
                '}';
    }

    /**
     * Int constants with the same type as the type field; their values are 5 and 6.
     */
    public static final int TYPE_TITLE = 5;
    public static final int TYPE_PHOTO = 6;
}
