/*
 * Checks the result screen's share button end to end. It inserts an image row into MediaStore,
 * writes a JPEG of the completed layout into that row, and starts a chooser wrapping ACTION_SEND
 * with the row's URI. MediaProvider is registered under the MediaStore authority, so the app's
 * insert, stream write and lookup all land in its two lists, which the test then reads. Native
 * graphics mode makes the view drawing and the JPEG encoding real.
 */
package app.mellelin.writekorean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.mellelin.writekorean.ui.testgroup.TestGroupResultFragment;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The result screen's share button stores a JPEG of the result and offers it to share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareResultTest {

  @Test
  public void shareStoresThePictureAndOpensAChooser() {
    MainActivity activity = AppRun.start();
    // Registering under MediaStore.AUTHORITY routes the app's MediaStore calls to this provider.
    MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    TestGroupResultFragment result = ResultRulesTest.showResult(activity, 45, 70);
    result.shareButton.performClick();

    // The expected name is the fixed prefix plus today's date in yyyy_MM_dd form.
    String name = "wa_level_1_completed_" + new SimpleDateFormat("yyyy_MM_dd").format(new Date());
    assertEquals(1, media.rows.size());
    assertEquals(name + ".jpg", media.rows.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    assertEquals(Environment.DIRECTORY_PICTURES,
        media.rows.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The id is 1 because insert numbers rows by list size and this row is the first.
    assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
    byte[] jpeg = media.pictures.get(0).toByteArray();
    // The first two bytes must be FF D8, the JPEG start-of-image marker.
    assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    // The picture has exactly the completed layout's size.
    assertEquals(result.completedLayout.getWidth(), bitmap.getWidth());
    assertEquals(result.completedLayout.getHeight(), bitmap.getHeight());
  }

  /** The host's media store: rows in a list, the picture written to a row kept beside it. */
  public static class MediaProvider extends ContentProvider {
    /**
     * rows and pictures run in parallel: index i belongs to the row with id i + 1.
     */
    final List<ContentValues> rows = new ArrayList<>();
    final List<ByteArrayOutputStream> pictures = new ArrayList<>();

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      rows.add(values);
      pictures.add(new ByteArrayOutputStream());
      Uri row = ContentUris.withAppendedId(uri, rows.size());
      // Registering the buffer with the shadow resolver makes openOutputStream on the returned URI
      // write into it.
      shadowOf(getContext().getContentResolver()).registerOutputStream(row, pictures.get(rows.size() - 1));
      return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Only rows whose display name equals the first selection argument match. Each match is
      // filled as id, that name and its MIME type, so the projection's first three columns must
      // come in that order.
      MatrixCursor cursor = new MatrixCursor(projection);
      for (int id = 1; id <= rows.size(); id++) {
        ContentValues row = rows.get(id - 1);
        if (row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).equals(args[0])) {
          cursor.addRow(new Object[] {id, args[0], row.get(MediaStore.MediaColumns.MIME_TYPE)});
        }
      }
      return cursor;
    }

    @Override
    public String getType(Uri uri) {
      // Every URI reports JPEG.
      return "image/jpeg";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      // update and delete change nothing and report zero rows.
      return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }
  }
}
