/*
 * Backs a list of topic content blocks, each an ImageObject that holds text and an optional image
 * URI string; the list starts with one blank text block. A bind loads the image with Glide when a
 * URI is present and hides the image container when it is not, then fills the text. Each holder's
 * watcher writes typed text back into its entry. A block's delete control merges the block's text
 * into the next block and removes the block.
 */
package com.syvavia.unlock.topic.compose;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.syvavia.eko.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComposeTopicRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Holds the blocks in row order, shared by the adapter and the row watchers; its size is the
   * item count.
   */
  List<ImageObject> images = new ArrayList<>();
  Context context;

  public ComposeTopicRecyclerviewAdapter(Context context) {
    this.context = context;
    // The first block has empty text and no URI, so its image container starts hidden.
    images.add(new ImageObject("", null));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unlock_topic_content_recyclerview_item, parent, false);
    return new ComposeTopicHolder(view, new EkoEditTextListener());
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ComposeTopicHolder) {
      final ComposeTopicHolder composeTopicHolder = (ComposeTopicHolder) holder;
      composeTopicHolder.deleteView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read when the tap happens, so it reflects any rows that moved since
          // this bind.
          mergeItems(composeTopicHolder.getAdapterPosition(), composeTopicHolder);
        }
      });
      // This is set before setText, because setText fires the watcher, and its write must go to
      // this row.
      composeTopicHolder.ekoEditTextListener.updatePosition(position);
      if (images.get(position) != null) {
        if (images.get(position).getUri() != null) {
          // Glide loads the parsed URI into the image view, and the container is shown only in
          // this branch.
          Glide.with(context).load(images.get(position).getUri()).into(composeTopicHolder.imageView);
          composeTopicHolder.imageContainer.setVisibility(View.VISIBLE);
        } else {
          // Clearing the bitmap keeps a reused holder from showing the image of the row it held
          // before.
          composeTopicHolder.imageView.setImageBitmap(null);
          composeTopicHolder.imageContainer.setVisibility(View.GONE);
        }
        if (images.get(position).getText() != null) {
          composeTopicHolder.editText.setText(images.get(position).getText());
        }
      }
    }
  }

  /**
   * Joins this block's text above the next block's text with a newline, then removes this block;
   * for example, ["a", "b"] merged at 0 becomes ["a\nb"]. The next entry is read, so itemPosition
   * must be below the last index.
   */
  private void mergeItems(int itemPosition, ComposeTopicHolder composeTopicHolder) {
    if (images.get(itemPosition) != null) {
      String nextPosText = images.get(itemPosition + 1).getText();
      String currentPosText = images.get(itemPosition).getText();
      images.get(itemPosition + 1).setText(currentPosText + "\n" + nextPosText);
      images.remove(itemPosition);
      notifyItemChanged(itemPosition + 1);
      notifyItemRemoved(itemPosition);
      composeTopicHolder.ekoEditTextListener.updatePosition(itemPosition + 1);
    }
  }

  @Override
  public int getItemCount() {
    return images.size();
  }

  private static class ImageObject implements Serializable {
    String text;
    String uri;

    public ImageObject(String text, String uri) {
      this.text = text;
      this.uri = uri;
    }

    public String getText() {
      return this.text;
    }

    public void setText(String text) {
      this.text = text;
    }

    /**
     * The stored string is parsed on each call; a null string gives null, which the bind treats as
     * no image.
     */
    public Uri getUri() {

      return uri != null ? Uri.parse(uri) : null;
    }

    public void setUri(String uri) {
      this.uri = uri;
    }
  }

  class ComposeTopicHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.topic_content_imageview) ImageView imageView;
    @Bind(R.id.topic_content_edittext) EditText editText;
    @Bind(R.id.topic_content_delete_view) ImageView deleteView;
    @Bind(R.id.topic_content_image_container) RelativeLayout imageContainer;

    public EkoEditTextListener ekoEditTextListener;

    public ComposeTopicHolder(View itemView, EkoEditTextListener ekoEditTextListener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.ekoEditTextListener = ekoEditTextListener;
      editText.addTextChangedListener(ekoEditTextListener);
    }
  }


  /**
   * Maps the edits in one holder's field to the block at the position set by the most recent bind.
   */
  private class EkoEditTextListener implements TextWatcher {
    private int itemPosition;

    public void updatePosition(int position) {
      this.itemPosition = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The size check skips the write when the stored position is past the end of the list, for
      // example after a merge has removed a block.
      if (itemPosition < images.size()) {
        images.get(itemPosition).setText(s.toString());
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }

}
