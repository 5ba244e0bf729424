/*
 * Adds a camera entry to the chat input's extension panel. A tap launches the system camera. The
 * returned thumbnail bitmap is written as JPEG into the cache directory and sent as an image
 * message to the open conversation. Results with another request code, cancelled captures and
 * results without a bitmap are ignored.
 */
package com.zensadex.masterdisease.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 聊天输入扩展：拍照。相机返回的照片存到缓存目录后作为图片消息发送到当前会话。
 */
public class NewCameraInputProviders extends InputProvider.ExtendProvider {

    /**
     * Lets onActivityResult recognise this provider's own camera result.
     */
    private static final int REQUEST_CAMERA = 12;

    public NewCameraInputProviders(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        // No output file is supplied, so the camera returns only a small preview bitmap in the
        // data extra.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The instanceof test also rejects a missing extra, since null is never an instance.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK || data == null
                || !(data.getParcelableExtra("data") instanceof Bitmap)) {
            return;
        }
        Bitmap bitmap = data.getParcelableExtra("data");
        // currentTimeMillis in the name keeps each shot from overwriting the previous one.
        File file = new File(getContext().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write failure the error is logged and no message is sent.
            RLog.e("拍照保存失败", e.toString());
            return;
        }
        Uri uri = Uri.fromFile(file);
        Conversation conversation = getCurrentConversation();
        // The same file uri is given for both image arguments of ImageMessage.
        RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
                new ImageMessage(uri, uri, null));
    }
}
