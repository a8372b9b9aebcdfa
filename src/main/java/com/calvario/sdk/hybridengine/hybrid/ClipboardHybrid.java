package com.calvario.sdk.hybridengine.hybrid;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvario.sdk.hybridengine.annotation.HBMethod;
import com.calvario.sdk.hybridengine.base.IHdHybridContext;
import com.calvario.sdk.hybridengine.base.IHybrid;
import com.calvario.sdk.hybridengine.model.ClipboardParams;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Clipboard
 */
public class ClipboardHybrid implements IHybrid {
    /**
     * Label given to every clip this class writes; reading back does not check it, so clips from
     * other apps are pasted too.
     */
    private final String CLIP_KEY = "WEEX_CLIP_KEY_MAIN";

    @HBMethod
    public void clipboardCopy(IHdHybridContext hybridContext) {
        try {
            String params = hybridContext.getParams();
            ClipboardParams clipboardParams = JSON.parseObject(params, ClipboardParams.class);
            ClipboardManager clipboard = (ClipboardManager) hybridContext.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // A null content still makes a clip; a null parse result lands in the catch and
            // reports "copy error".
            ClipData clip = ClipData.newPlainText(CLIP_KEY, clipboardParams.content);
            clipboard.setPrimaryClip(clip);
            JSONObject jsonObject = new JSONObject();
            // Success carries an empty JSON object, so callers get "{}" rather than any echo of
            // the copied text.
            hybridContext.onSuccess(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            hybridContext.onFail(-1, "copy error");
        }
    }

    @HBMethod
    public void clipboardPaste(IHdHybridContext hybridContext) {
        try {
            Context context = hybridContext.getContext();

            CharSequence content = null;

            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // An empty or missing clipboard is not a failure: content stays null and is sent back
            // as an empty string.
            if (clip != null && clip.getItemCount() > 0) {
                content = coerceToText(context, clip.getItemAt(0));
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content == null ? "" : content);
            hybridContext.onSuccess(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            hybridContext.onFail(-1, "parse error");
        }
    }

    /**
     * Tries text first, then a URI's text content, then an intent URI; returns null only when the
     * item holds none of these.
     */
    private CharSequence coerceToText(Context context, ClipData.Item item) {
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }
        Uri uri = item.getUri();
        if (uri != null) {
            FileInputStream stream = null;
            InputStreamReader reader = null;
            try {
                // Asks the provider for any text type, so non-text URIs throw
                // FileNotFoundException and fall back to the URI string.
                AssetFileDescriptor assetFileDescriptor = context.getContentResolver().
                        openTypedAssetFileDescriptor(uri,
                                "text/*",
                                null);
                stream = assetFileDescriptor.createInputStream();
                reader = new InputStreamReader(stream, "UTF-8");

                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                // Reading stops at the first call that returns zero or less, and the text is
                // decoded as UTF-8 whatever charset the provider used.
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();
            } catch (FileNotFoundException e) {
                // Ignore and fall back to uri string.
            } catch (IOException e) {
                // Ignore and fall back to uri string.
            } finally {
                // Reader and stream are closed separately so a failure closing one still lets the
                // other be closed.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                }
            }
            // Reached when reading the URI failed; the caller gets the URI itself as text.
            return uri.toString();
        }
        Intent intent = item.getIntent();
        if (intent != null) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
