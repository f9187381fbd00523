/*
 * Fills a grid of square media cells from parallel lists. The adapter's own items are the media
 * URLs or keys, and the type, id, MIME type and file name lists set through the setters are read
 * at the same position. The type list must therefore be at least as long as the item count before
 * getView runs. getView builds a file tile with an icon, colour and name for file messages, loads
 * everything else as an image through GlideUtil, and shows the video footer for the video type.
 */
package com.syvavia.Group.Media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syvavia.Models.MessageType;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.GlideUtil;
import com.syvavia.thread_.model.FileType;

import java.util.ArrayList;

public class ImageGalleryViewAdapter extends ArrayAdapter<String> {

    /**
     * Side length in pixels of every cell; getView uses it for both width and height, so cells are
     * square.
     */
    private int colWidth;
    private ArrayList<String> ids;
    private ArrayList<String> type;
    private ArrayList<String> mimeType;
    private ArrayList<String> fileName;
    /**
     * Compared with the raw type string, not with a parsed MessageType.
     */
    private final String VIDEO = "video";

    public ImageGalleryViewAdapter(Context context) {
        super(context, 0);
    }

    public void setMediaType(ArrayList<String> msgType) {
        type = msgType;
    }

    public ArrayList<String> getMediaType() {
        return type;
    }

    public ArrayList<String> getId() {
        return ids;
    }

    public void setId(ArrayList<String> ids) {
        this.ids = ids;
    }

    public ArrayList<String> getMimeType() {
        return mimeType;
    }

    public void setMimeType(ArrayList<String> mimeType) {
        this.mimeType = mimeType;
    }

    public ArrayList<String> getFileName() {
        return fileName;
    }

    public void setFileName(ArrayList<String> fileName) {
        this.fileName = fileName;
    }

    public void setColWidth(int w) {
        this.colWidth = w;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every position; convertView is not reused.
        View view = null;
        ImageViewHolder holder;

        if (null == view) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_media_preview, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(colWidth, colWidth));
            holder = new ImageViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }

        // Type strings are parsed with MessageType.fromApiString; only a type that parses to FILE
        // gets the icon tile, and any other type has its item loaded as an image.
        if (MessageType.FILE.equals(MessageType.fromApiString(type.get(position)))) {
            // The MIME type chooses both the icon and the background colour of the tile.
            FileType fileType = FileType.fromMimeType(mimeType.get(position));

            holder.fileName.setText(fileName.get(position));
            holder.fileName.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(fileType.getIcon());
            holder.imageContainer.setBackgroundColor(getContext().getResources().getColor(fileType.getColor()));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // The icon keeps its own size and sits centred.
            params.weight = -2;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        } else {
            // The file name is cleared and hidden so image tiles show only the picture.
            holder.fileName.setText("");
            holder.fileName.setVisibility(View.GONE);
            holder.imageContainer.setBackgroundColor(getContext().getResources().getColor(R.color.app_bg));
            holder.imageView.setScaleType(ImageView.ScaleType.MATRIX);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
            // The centre-cropped image fills the square.
            params.weight = -1;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The adapter item at this position is what GlideUtil loads; centerCrop fills the
            // square cell without distortion.
            String url = getItem(position);
            GlideUtil.load(getContext(), url).centerCrop().into(holder.imageView);
        }

        // The video footer depends only on the raw type string and is set for both branches above.
        if (VIDEO.equals(type.get(position))){
            holder.relativeLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.relativeLayout.setVisibility(View.GONE);
        }

        return view;
    }

    class ImageViewHolder {
        @Bind(R.id.image_container)
        LinearLayout imageContainer;
        @Bind(R.id.image_preview)
        ImageView imageView;
        @Bind(R.id.file_name)
        TextView fileName;
        @Bind(R.id.footer_video)
        RelativeLayout relativeLayout;


        ImageViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
