/*
 * Holds one stored media record (title, file path and size, album, two timestamps, read flag and
 * an int type) that greenDAO persists under an auto-increment row id. The same object is
 * Parcelable, so it can travel in Bundles and Intents. writeToParcel and the Parcel constructor
 * must read and write the same fields in the same order. The nullable rowId goes first, behind a
 * presence byte.
 */
package com.solvonex.albummanagement.hidden.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

@Entity
public class IntruderEntity implements Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering, adding or removing
     * a field on one side only shifts every later value into the wrong field or misreads the
     * types.
     */
    protected IntruderEntity(Parcel in) {
        // A marker byte of 0 means the record had no row id yet, for example before its first
        // insert. A 1 means a long id follows.
        if (in.readByte() == 0) {
            rowId = null;
        } else {
            rowId = in.readLong();
        }
        intruderId = in.readString();
        intruderPackageName = in.readString();
        title = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        albumName = in.readString();
        dateModify = in.readLong();
        dateTaken = in.readLong();
        readFlag = in.readString();
        type = in.readInt();
    }

    /**
     * The Parcelable contract looks up this static field by name to rebuild instances and typed
     * arrays from a Parcel.
     */
    public static final Creator<IntruderEntity> CREATOR = new Creator<IntruderEntity>() {
        @Override
        public IntruderEntity createFromParcel(Parcel in) {
            return new IntruderEntity(in);
        }

        @Override
        public IntruderEntity[] newArray(int size) {
            return new IntruderEntity[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null Long cannot be written with writeLong, so a leading byte (0 or 1) lets the reader
        // tell a missing id apart from an id of 0.
        if (rowId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(rowId);
        }
        dest.writeString(intruderId);
        dest.writeString(intruderPackageName);
        dest.writeString(title);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeString(albumName);
        dest.writeLong(dateModify);
        dest.writeLong(dateTaken);
        dest.writeString(readFlag);
        dest.writeInt(type);
    }

    /**
     * With autoincrement, greenDAO assigns a fresh key when an entity is inserted with a null
     * rowId.
     */
    @Id(autoincrement = true)
    private Long rowId;

    private String intruderId;//入侵者拍摄信息的id
    private String intruderPackageName;
    private String title;
    private String filePath;
    private long fileSize;
    private String albumName;
    private long dateModify;
    private long dateTaken;
    private String readFlag;//是否已读
    private int type;

    @Keep
    public IntruderEntity(Long rowId, String intruderId, String intruderPackageName, String title,
            String filePath, long fileSize, String albumName, long dateModify, long dateTaken,
            String readFlag, int type) {
        this.rowId = rowId;
        this.intruderId = intruderId;
        this.intruderPackageName = intruderPackageName;
        this.title = title;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.albumName = albumName;
        this.dateModify = dateModify;
        this.dateTaken = dateTaken;
        this.readFlag = readFlag;
        this.type = type;
    }

    /**
     * Leaves rowId null and every primitive at 0, so an insert of a new instance receives a
     * generated key.
     */
    public IntruderEntity() {
    }

    public Long getRowId() {
        return this.rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getIntruderId() {
        return this.intruderId;
    }

    public void setIntruderId(String intruderId) {
        this.intruderId = intruderId;
    }

    public String getIntruderPackageName() {
        return this.intruderPackageName;
    }

    public void setIntruderPackageName(String intruderPackageName) {
        this.intruderPackageName = intruderPackageName;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public long getDateModify() {
        return this.dateModify;
    }

    public void setDateModify(long dateModify) {
        this.dateModify = dateModify;
    }

    public long getDateTaken() {
        return this.dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public String getReadFlag() {
        return this.readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
