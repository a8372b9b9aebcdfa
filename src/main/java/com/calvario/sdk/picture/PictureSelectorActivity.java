package com.calvario.sdk.picture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvario.sdk.picture.config.PictureMimeType;
import com.calvario.sdk.picture.config.PictureSelectionConfig;
import com.calvario.sdk.picture.engine.ImageEngine;
import com.calvario.sdk.picture.entity.LocalMedia;
import com.calvario.sdk.picture.listener.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The gallery picker over the device's MediaStore, or, for openCamera, the system camera.
 */
public class PictureSelectorActivity extends Activity {
    private static final int REQUEST_CAMERA = 909;
    private final List<LocalMedia> medias = new ArrayList<>();
    private final List<LocalMedia> selected = new ArrayList<>();
    private PictureSelectionConfig config;
    private TextView doneView;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance, not getCleanInstance: this reads the config the last PictureSelectionModel
        // built.
        config = PictureSelectionConfig.getInstance();
        // Camera mode shows no layout; the result comes back through onActivityResult.
        if (config.camera) {
            startCamera();
            return;
        }
        setContentView(R.layout.picture_selector);
        doneView = findViewById(R.id.picture_done);
        doneView.setOnClickListener(v -> done());
        loadMedias();
        RecyclerView recyclerView = findViewById(R.id.picture_recycler);
        // GridLayoutManager throws for a span count below 1, so the count is clamped to at least
        // 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, Math.max(1, config.imageSpanCount)));
        recyclerView.setAdapter(new MediaAdapter());
        updateDone();
    }

    private void loadMedias() {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        // No selection clause: every external file is read, newest first, and the kind filter runs
        // in isChosenKind.
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                LocalMedia media = new LocalMedia(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getInt(4));
                if (!isChosenKind(media.getMimeType())) {
                    continue;
                }
                medias.add(media);
                // Preselection matches by path. Paths not found on the device are dropped. The
                // order follows the query, not the caller's list, and a path listed twice is
                // selected twice.
                for (LocalMedia chosen : config.selectionMedias) {
                    if (media.getPath().equals(chosen.getPath())) {
                        selected.add(media);
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    private boolean isChosenKind(String mimeType) {
        // A null mime type is always excluded, and GIFs are excluded unless isGif is set, in every
        // mode.
        if (mimeType == null || ("image/gif".equals(mimeType) && !config.isGif)) {
            return false;
        }
        boolean image = mimeType.startsWith("image");
        boolean video = mimeType.startsWith("video");
        if (config.chooseMode == PictureMimeType.ofImage()) {
            return image;
        } else if (config.chooseMode == PictureMimeType.ofVideo()) {
            return video;
        } else if (config.chooseMode == PictureMimeType.ofAudio()) {
            return mimeType.startsWith("audio");
        }
        // ofAll and any unrecognised mode list images and videos, never audio.
        return image || video;
    }

    private void toggle(LocalMedia media) {
        // LocalMedia keeps Object's equals, so a second tap on the same instance deselects it.
        if (selected.remove(media)) {
            updateDone();
            return;
        }
        boolean video = PictureMimeType.isHasVideo(media.getMimeType());
        // Limits apply per kind. With 9 and 1, nine images plus one video can be held together.
        int limit = video ? config.maxVideoSelectNum : config.maxSelectNum;
        int count = 0;
        for (LocalMedia chosen : selected) {
            if (PictureMimeType.isHasVideo(chosen.getMimeType()) == video) {
                count++;
            }
        }
        // A limit of 0 blocks that kind entirely.
        if (count >= limit) {
            Toast.makeText(this, "最多可以选择" + limit + (video ? "个视频" : "张图片"), Toast.LENGTH_SHORT).show();
            return;
        }
        selected.add(media);
        updateDone();
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + ")");
    }

    private void done() {
        // With minSelectNum 0, an empty list is returned.
        if (selected.size() < config.minSelectNum) {
            Toast.makeText(this, "至少选择" + config.minSelectNum + "项", Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener gets a copy, so later changes to selected do not reach it.
        listener().onResult(new ArrayList<>(selected));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, and the listener hears it before the activity closes.
        listener().onCancel();
        super.onBackPressed();
    }

    private void startCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String suffix = config.suffixType == null ? ".jpg" : config.suffixType;
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + suffix);
        // The authority must match a FileProvider declared in the manifest as the package name
        // plus ".pictureFileProvider", otherwise this throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".pictureFileProvider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            listener().onCancel();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A zero-length file counts as a cancel even with RESULT_OK.
        if (resultCode == RESULT_OK && cameraFile.length() > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Reads only the size, without loading pixels. An undecodable file leaves width and
            // height at -1.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cameraFile.getPath(), bounds);
            // The mime type comes from the extension, so suffixType decides it.
            LocalMedia media = new LocalMedia(cameraFile.getPath(), PictureMimeType.getHttpMimeType(cameraFile.getPath()),
                    cameraFile.getParentFile().getName(), bounds.outWidth, bounds.outHeight);
            listener().onResult(Collections.singletonList(media));
        } else {
            listener().onCancel();
        }
        finish();
    }

    /**
     * The caller's listener comes first. Otherwise results go to the app-wide default engine.
     */
    private OnResultCallbackListener<LocalMedia> listener() {
        if (PictureSelectionConfig.listener != null) {
            return PictureSelectionConfig.listener;
        }
        return HDPictureConfig.getInstance().getPictureSelectorEngine().getResultCallbackListener();
    }

    /**
     * Called on every grid bind, so without a handed-in engine createEngine runs once per
     * thumbnail.
     */
    private ImageEngine engine() {
        if (PictureSelectionConfig.imageEngine != null) {
            return PictureSelectionConfig.imageEngine;
        }
        return HDPictureConfig.getInstance().getPictureSelectorEngine().createEngine();
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.picture_grid_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final LocalMedia media = medias.get(position);
            engine().loadGridImage(PictureSelectorActivity.this, media.getPath(),
                    (ImageView) holder.itemView.findViewById(R.id.picture_thumb));
            TextView check = holder.itemView.findViewById(R.id.picture_check);
            check.setSelected(selected.contains(media));
            // Shows the 1-based position in the selection; the third item picked shows "3".
            check.setText(selected.contains(media) ? String.valueOf(selected.indexOf(media) + 1) : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(media);
                    // The whole grid rebinds because deselecting one item renumbers the others.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return medias.size();
        }
    }
}
