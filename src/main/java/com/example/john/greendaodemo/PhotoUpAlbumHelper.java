/*
 * Reads the device's external image store through a ContentResolver and groups images by bucket id
 * into the cached imageBuckets map. init must run first, because every query uses contentResolver.
 * A scan first loads mini-thumbnail paths into thumbnailPaths, then walks the image rows
 * newest-modified first. It drops rows with bad names and files that are missing or empty. The
 * scan runs again only until one scan finishes without an exception. getOriginalImagePath looks up
 * a single file path by image id.
 */
package com.example.john.greendaodemo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;

import com.solvonex.albummanagement.database.bean.PhotoUpImageBucket;
import com.solvonex.albummanagement.database.bean.PhotoUpImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 获取图片和系统相册文件
 */


public class PhotoUpAlbumHelper {

	final String logTag = getClass().getSimpleName();

	Context context;

	/**
	 * Maps an image id written as a decimal string, such as "17", to its mini-thumbnail file path;
	 * filled by getThumbnail.
	 */
	HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
	List<HashMap<String, String>> albumMaps = new ArrayList<HashMap<String, String>>();

	private GetAlbumList getAlbumList;

	/**
	 * Each call builds a new instance, so the resolver, the thumbnail map and the bucket cache
	 * belong to that instance only.
	 */
	public static PhotoUpAlbumHelper getHelper() {
		PhotoUpAlbumHelper instance = new PhotoUpAlbumHelper();
		return instance;
	}

	ContentResolver contentResolver;

	/**
	 * Only the first call stores its context; later calls keep the original resolver and ignore
	 * their argument.
	 */
	public void init(Context context) {
		if (contentResolver == null) {
			this.context = context;
			contentResolver = context.getContentResolver();
		}

	}

	// 缩略图列表
	private void getThumbnail() {
		String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID,
				Thumbnails.DATA };
		Cursor cursor = Thumbnails.queryMiniThumbnails(contentResolver,
				Thumbnails.EXTERNAL_CONTENT_URI, Thumbnails.MINI_KIND,
				projection);
		// The helper returns without work on a null or empty cursor, and the cursor is closed
		// either way.
		getThumbnailColumnData(cursor);
		if (cursor != null) {
			cursor.close();
		}
	}

	private void getThumbnailColumnData(Cursor cur) {
		if (cur == null || !cur.moveToFirst())
			return;
		int image_id;
		String image_path;
		int image_idColumn = cur.getColumnIndex(Thumbnails.IMAGE_ID);
		int dataColumn = cur.getColumnIndex(Thumbnails.DATA);

		do {
			// Get the field values
			image_id = cur.getInt(image_idColumn);
			image_path = cur.getString(dataColumn);
			// Keys are strings, so id 17 becomes "17"; a later row with the same image id
			// overwrites the earlier path.
			thumbnailPaths.put("" + image_id, image_path);

		} while (cur.moveToNext());
	}

	/**
	 * Keyed by the BUCKET_ID string; a successful scan adds to the existing entries without
	 * clearing them first.
	 */
	HashMap<String, PhotoUpImageBucket> imageBuckets = new HashMap<>();

	/**
	 * Set only after a scan ends without an exception, including when the cursor is null or has no
	 * rows.
	 */
	boolean bucketsLoaded = false;

	private void buildImagesBucketList() {
		getThumbnail();

		String columns[] = new String[] { Media._ID, Media.BUCKET_ID,
				Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME, Media.TITLE,
				Media.DESCRIPTION, Media.SIZE, Media.BUCKET_DISPLAY_NAME,
				Media.DATE_TAKEN, Media.IS_PRIVATE };
		// Sorted by date_modified descending, so each bucket's imageList is filled newest first.
		Cursor cur = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
				columns, null, null, "date_modified desc");

		if (cur != null) {
		if (cur.moveToFirst()) {

			int photoIDIndex, photoTitleIndex, photoDisplayName, picasaIdIndex, isprivateIndex;

			int photoDiscriptionIndex, photoDateTakenIndex, photoPathIndex;

			int photoSizeIndex, bucketDisplayNameIndex, bucketIdIndex;

			// getColumnIndexOrThrow sits outside the try, so a missing column throws
			// IllegalArgumentException to the caller.
			photoDiscriptionIndex = cur
					.getColumnIndexOrThrow(Media.DESCRIPTION);

			photoTitleIndex = cur.getColumnIndexOrThrow(Media.TITLE);

			photoDisplayName = cur.getColumnIndexOrThrow(Media.DISPLAY_NAME);

			picasaIdIndex = cur.getColumnIndexOrThrow(Media.PICASA_ID);

			isprivateIndex = cur.getColumnIndexOrThrow(Media.IS_PRIVATE);

			photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);

			photoDateTakenIndex = cur.getColumnIndexOrThrow(Media.DATE_TAKEN);

			photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);

			photoSizeIndex = cur.getColumnIndexOrThrow(Media.SIZE);

			bucketDisplayNameIndex = cur
					.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);

			bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);

			// Any exception inside the loop ends the scan. It is logged, the buckets are cleared,
			// and bucketsLoaded stays unset so a later call scans again.
			try {
				do {
					/**
					 * 验证图片格式，过滤有问题的图片文件
					 */

					// 首先获得文件地址
					String fileName = cur.getString(photoPathIndex);
					// Rows with a null path are skipped without logging.
					if (fileName != null) {
						// 获得点号最后一个的位置
						int pos = fileName.lastIndexOf(".");
						// 获得斜线最后一个的位置
						int pos2 = fileName.lastIndexOf("/");
						// The last dot must come after the last slash. A path like "/a.b/c" is
						// logged and skipped.
						if (pos2 != -1 && pos > pos2) {
							// 过滤掉所有空格
							String laterString = cur.getString(photoPathIndex)
									.substring(pos2 + 1, pos)
									.replaceAll(" ", "");
							// For "/sdcard/DCIM/a b.jpg" the name between the last slash and the
							// last dot is "a b", which becomes "ab" (length 2), so the row is
							// kept. "/sdcard/.jpg" gives "", so it is logged and skipped.
							if (laterString.length() > 0) {
								// 获取id
								Long id = cur.getLong(photoIDIndex);

								// The IS_PRIVATE column value is what is stored through
								// setCompressed.
								Integer compressed = cur
										.getInt(isprivateIndex);

								String title = cur.getString(photoTitleIndex);
								String displayName = cur
										.getString(photoDisplayName);
								String picasa_id = cur
										.getString(picasaIdIndex);
								String imagePath = cur
										.getString(photoPathIndex);
								String bucketDisplayName = cur
										.getString(bucketDisplayNameIndex);
								String bucketId = cur.getString(bucketIdIndex);
								String description = cur
										.getString(photoDiscriptionIndex);
								Long taken = cur.getLong(photoDateTakenIndex);

								long size = cur.getLong(photoSizeIndex);

								PhotoUpImageBucket bucket = imageBuckets
										.get(bucketId);
								// The first row seen for a bucket id creates the bucket and fixes
								// its name from that row's BUCKET_DISPLAY_NAME.
								if (bucket == null) {
									bucket = new PhotoUpImageBucket();
									imageBuckets.put(bucketId, bucket);

									bucket.imageList = new ArrayList<>();
									bucket.bucketName = bucketDisplayName;

								}
								// count rises before the file check, so it counts rows that passed
								// the name check and can exceed imageList.size() when files are
								// missing or empty.
								bucket.count++;
								PhotoUpImageItem imageItem = new PhotoUpImageItem();
								imageItem.setDate(taken);

								imageItem.setDisPlayName(displayName);
								imageItem.setTitle(title);
								imageItem.setPicasaId(picasa_id);
								imageItem.setImagePath(imagePath);
								imageItem.setID(id);
								imageItem.setPhotoDis(description);

								imageItem.setCompressed(compressed);
								imageItem.setSize(size);

								// 获取文件 判断文件状态
								File imageFile;
								imageFile = new File(imagePath);
								// The item is added only when the file exists and has a length
								// greater than 0.
								if (imageFile.exists() && imageFile.length() > 0) {
									bucket.imageList.add(imageItem);
								}
							} else {
								Log.d(logTag,
										"出现了异常图片的地址：cur.getString(photoPathIndex)="
												+ cur.getString(photoPathIndex));
							}
						} else {
							Log.d(logTag,
									"出现了异常图片的地址：cur.getString(photoPathIndex)="
											+ cur.getString(photoPathIndex));
						}
					}

				} while (cur.moveToNext());
			} catch (Exception e) {
				Log.e(logTag, "读取图片列表失败", e);
				// Clearing also discards buckets from earlier scans. The early return skips
				// setting bucketsLoaded.
				imageBuckets.clear();
				cur.close();
				return;
			}

		}
		cur.close();
		}
		bucketsLoaded = true;

	}

	private List<PhotoUpImageBucket> getImagesBucketList(boolean refresh) {
		// Equivalent to refresh || !bucketsLoaded.
		if (refresh || (!refresh && !bucketsLoaded)) {
			buildImagesBucketList();
		}
		// The copy follows HashMap iteration order, not bucket date.
		List<PhotoUpImageBucket> tmpList = new ArrayList<PhotoUpImageBucket>();
		Iterator<Entry<String, PhotoUpImageBucket>> itr = imageBuckets
				.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, PhotoUpImageBucket> entry = itr
					.next();
			tmpList.add(entry.getValue());
		}
		return tmpList;
	}

	/**
	 * Returns null when the cursor is null or no row has this _ID; the id is bound as a selection
	 * argument.
	 */
	public String getOriginalImagePath(String imageId) {
		String originalPath = null;
		String[] STORE_IMAGES = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, };
		String sql = MediaStore.Images.Media._ID + "=?";
		Cursor cursor = contentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES,
				sql, new String[] { imageId }, Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				originalPath = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return originalPath;
	}

	/**
	 * Callback type for receiving a bucket list; an instance is stored through setGetAlbumList.
	 */
	public interface GetAlbumList {
		public void getAlbumList(List<PhotoUpImageBucket> tempList);
	}

	public void setGetAlbumList(GetAlbumList getAlbumList) {
		this.getAlbumList = getAlbumList;
	}

	/**
	 * Never forces a rescan, so once a scan succeeds, later calls return the cached buckets.
	 */
	public List<PhotoUpImageBucket> getImagesBucketList() {
		return getImagesBucketList(false);
	}
}
