/*
 * Fills a resource list row with its name and description, a downloaded badge, and an icon for the
 * file type. Everything beyond name and description comes from the resource's active version. That
 * version's downloaded flag toggles the badge, and the extension of its file path selects an icon
 * from a fixed table. Extensions outside the table get the unknown icon. The Context passed to
 * bind is used only to look up drawables.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.entities.ResourceEntity;

public class ResourceViewHolder extends RecyclerView.ViewHolder {
    /**
     * Name and description text views filled on every bind.
     */
    private final TextView mName,mDescription;
    /**
     * Downloaded badge and file-type icon, both driven by the active version.
     */
    private final ImageView mDownloadStatus, mFileType;
    public ResourceViewHolder(View itemView) {
        super(itemView);
        mName = itemView.findViewById(R.id.name);
        mDescription = itemView.findViewById(R.id.view_description);
        mDownloadStatus = itemView.findViewById(R.id.download_status);
        mFileType = itemView.findViewById(R.id.file_type);
    }

    public void bind(ResourceEntity resourceEntity, int pos, Context context){
        mName.setText(resourceEntity.getName());
        mDescription.setText(resourceEntity.getDescription());
        // With no active version, the download badge is hidden and the file-type icon is cleared.
        if(resourceEntity.getActiveResourceVersion() == null){
            mDownloadStatus.setVisibility(View.GONE);
            mFileType.setImageDrawable(null);
        }else{
            // The badge is visible only for a downloaded version; every other case sets it to
            // GONE, so a recycled row never keeps a stale badge.
            boolean isDownloaded = resourceEntity.getActiveResourceVersion().isDownloaded();
            if(isDownloaded){
                mDownloadStatus.setVisibility(View.VISIBLE);
            }else{
                mDownloadStatus.setVisibility(View.GONE);
            }
            // Takes the text after the last dot of the file path, e.g. "files/report.pdf" gives
            // "pdf".
            String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(resourceEntity.getActiveResourceVersion().getFile());
            // Looked up from the platform's extension table; it can be null when the extension is
            // not known there.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            //Setting the Intent action to the action to be performed, in this case it is ACTION_VIEW
            Intent intent = new Intent(Intent.ACTION_VIEW);

            //Setting the type of the file to be opened
            intent.setType(mimeType);


            // A Java string switch matches exactly, so "PDF" or "docx" fall to default while "pdf"
            // and "doc" get their own icons; all four video extensions share the mp4 drawable.
            switch(extension) {
                case "3gp":
                case "mkv":
                case "mp4":
                case "mpeg":
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.mp4));
                    break;
                case "jpg":
                case "jpeg":
                case "png":
                case "gif":
                case "bmp":
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.picture));
                    break;
                case "mp3":
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.mp3));
                    break;
                case "pdf":
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf));
                    break;
                case "doc":
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.word));
                    break;
                case "xls":
                case "xlsx":
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.excel));
                    break;
                case "txt":
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.txt));
                    break;
                case "zip":
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.zip));
                    break;
                case "ppt":
                case "pptx":
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.ppt));
                    break;
                // Any extension not listed above, including an empty one, shows the unknown icon.
                default:
                    mFileType.setImageDrawable(context.getResources().getDrawable(R.drawable.unknown));
                    break;
            }
        }
    }
}
