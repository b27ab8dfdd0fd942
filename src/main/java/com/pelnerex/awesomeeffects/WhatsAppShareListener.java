package com.pelnerex.awesomeeffects;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

class WhatsAppShareListener implements View.OnClickListener {
    final Activity_Editor editor;

    WhatsAppShareListener(Activity_Editor editor) {
        this.editor = editor;

    }

    /**
     * Hands the saved output to WhatsApp through a "Set As" chooser. The MIME type comes from the
     * text after the last dot in savedFilePath; with no dot, the whole path is used as the extension.
     * Any failure shows the same not-installed message.
     */
    public void onClick(View view) {
        if (editor.isWhatsAppInstalled()) {
            try {
                String path = editor.savedFilePath;
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                int dotIndex = path.lastIndexOf('.');
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dotIndex + 1));
                Uri uri = Uri.parse("file:///" + path);
                intent.setDataAndType(uri, mimeType);
                intent.putExtra("mimeType", mimeType);
                intent.setPackage("com.whatsapp");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                editor.startActivity(Intent.createChooser(intent, "Set As"));

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(editor.getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(editor.getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();

        }
    }
}
