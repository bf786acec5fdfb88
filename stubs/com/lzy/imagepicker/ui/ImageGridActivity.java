// Stand-in for lzy's ImagePicker ImageGridActivity: hands on to the system's image-picking intent
// (ACTION_GET_CONTENT, image/*), copies the chosen images to local files (centre-cropped and scaled
// to the output size when ImagePicker's crop is on) and returns them as ImageItems under
// ImagePicker.EXTRA_RESULT_ITEMS with result code ImagePicker.RESULT_CODE_ITEMS.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows no screen of its own, where lzy's library lists the device's images in its own grid with a
 * camera entry and a cropper the user moves; here the system picker chooses and cropping needs no
 * user.
 */
public class ImageGridActivity extends Activity {

    /** Extra with the images picked before (ArrayList of ImageItem); the system picker ignores it. */
    public static final String EXTRAS_IMAGES = "IMAGES";

    private static final int REQUEST_PICK = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        ImagePicker picker = ImagePicker.getInstance();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (picker.isMultiMode() && picker.getSelectLimit() > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ImagePicker picker = ImagePicker.getInstance();
            int limit = picker.isMultiMode() ? Math.max(picker.getSelectLimit(), 1) : 1;
            List<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // ACTION_GET_CONTENT takes no limit, so extra images are dropped here in the order
            // returned (limit 3, five picked: the first three kept), where lzy's grid stops the
            // user choosing more.
            for (int i = 0; i < uris.size() && items.size() < limit; i++) {
                try {
                    String path = toLocalFile(uris.get(i), i);
                    if (picker.isCrop()) {
                        path = crop(path, i);
                    }
                    ImageItem item = new ImageItem();
                    item.path = path;
                    items.add(item);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
            setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        }
        finish();
    }

    /** A file: Uri is used as it is; other Uris are copied into the cache folder. */
    private String toLocalFile(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        String type = getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = newCacheFile(index, extension == null ? "jpg" : extension);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Cuts the centre of the image to the focus frame's proportions (square when unset) and scales
     * it to outPutX x outPutY (the cut size when unset), saved as a JPEG.
     */
    private String crop(String path, int index) throws IOException {
        ImagePicker picker = ImagePicker.getInstance();
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            throw new IOException("Cannot decode " + path);
        }
        // A fixed centre cut stands in for the user-moved frame: for a 4000x3000 image with no
        // focus size, ratio 1 gives cutHeight 4000, too tall, so the cut becomes 3000x3000 from x
        // 500, y 0.
        float ratio = picker.getFocusWidth() > 0 && picker.getFocusHeight() > 0
                ? (float) picker.getFocusWidth() / picker.getFocusHeight() : 1f;
        int cutWidth = source.getWidth();
        int cutHeight = Math.round(cutWidth / ratio);
        if (cutHeight > source.getHeight()) {
            cutHeight = source.getHeight();
            cutWidth = Math.round(cutHeight * ratio);
        }
        cutWidth = Math.max(1, Math.min(cutWidth, source.getWidth()));
        cutHeight = Math.max(1, Math.min(cutHeight, source.getHeight()));
        int outWidth = picker.getOutPutX() > 0 ? picker.getOutPutX() : cutWidth;
        int outHeight = picker.getOutPutY() > 0 ? picker.getOutPutY() : cutHeight;
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - cutWidth) / 2,
                (source.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, outWidth, outHeight, true);
        File file = newCacheFile(index, "jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private File newCacheFile(int index, String extension) throws IOException {
        File dir = new File(getCacheDir(), "imagepicker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + extension);
    }
}
