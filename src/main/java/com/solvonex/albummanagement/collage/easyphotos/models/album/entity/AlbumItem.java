package com.solvonex.albummanagement.collage.easyphotos.models.album.entity;

import java.util.ArrayList;

/**
 * One album of the picker: a folder (or the all-photos album) and its photos, newest first.
 */
public class AlbumItem {

    public String name;
    public String folderPath;
    public String coverImagePath;
    public ArrayList<Photo> photos = new ArrayList<>();

    AlbumItem(String name, String folderPath, String coverImagePath) {
        this.name = name;
        this.folderPath = folderPath;
        this.coverImagePath = coverImagePath;
    }

    public void addImageItem(Photo photo) {
        photos.add(photo);
    }

    /**
     * A photo put at the front also becomes the cover.
     */
    public void addImageItem(int index, Photo photo) {
        photos.add(index, photo);
        if (index == 0) {
            coverImagePath = photo.path;
        }
    }
}
