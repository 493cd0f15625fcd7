package com.solvonex.albummanagement.collage.easyphotos.models.album.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The albums in display order, also reachable by name. Album names are unique: adding a name
 * that is already there keeps the existing album.
 */
public class Album {

    public ArrayList<AlbumItem> albumItems = new ArrayList<>();
    private LinkedHashMap<String, AlbumItem> itemsByName = new LinkedHashMap<>();

    public void addAlbumItem(String name, String folderPath, String coverImagePath) {
        if (itemsByName.get(name) == null) {
            AlbumItem albumItem = new AlbumItem(name, folderPath, coverImagePath);
            itemsByName.put(name, albumItem);
            albumItems.add(albumItem);
        }
    }

    public AlbumItem getAlbumItem(String name) {
        return itemsByName.get(name);
    }

    public AlbumItem getAlbumItem(int index) {
        return albumItems.get(index);
    }
}
