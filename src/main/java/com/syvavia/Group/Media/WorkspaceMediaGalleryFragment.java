/*
 * Shows the media of one workspace group as a three-column grid with a loading footer.
 * onCreateView sets up the grid and adapter, then creates a GroupMediaController for the group id
 * taken from the arguments and becomes its delegate, which triggers an immediate reload with the
 * current items. reloadMediaData splits incoming messages into parallel lists for the adapter, and
 * query states toggle the footer spinner and the empty text. Scrolling to the end asks for older
 * media, and taps open the video or image viewer.
 */
package com.syvavia.Group.Media;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.syvavia.EventBus.QueryState;
import com.syvavia.Group.RenovatedWorkSpace.WSBaseFragment;
import com.syvavia.Models.MessageDB;
import com.syvavia.Models.MessageType;
import com.syvavia.eko.R;
import com.syvavia.eko.Views.GridViewWithHeaderAndFooter;
import com.syvavia.eko.intent.ImageViewerIntent;
import com.syvavia.eko.intent.OpenImageViewerIntent;
import com.syvavia.eko.intent.OpenVideoViewerIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkspaceMediaGalleryFragment extends WSBaseFragment implements GroupMediaController.MediaResultDelegate {
    public static final String TAG = "tag.WorkspaceMediaGalleryFragment";
    private static final String SCREEN_LABEL = "ImageGallery";

    @Bind(android.R.id.list)
    GridViewWithHeaderAndFooter gridView;
    @Bind(android.R.id.empty)
    TextView emptyView;
    ImageGalleryViewAdapter adapter;
    GroupMediaController groupMediaController;
    ProgressBar progressBar;
    boolean isSlide = true;
    boolean scrollingToLastPosition;


    /**
     * The group id travels in the arguments bundle under the same key that onCreateView reads, so
     * a fragment recreated by the system still finds it.
     */
    public static WorkspaceMediaGalleryFragment newInstance(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString("com.syvavia.eko.GROUP_ID", groupId);
        WorkspaceMediaGalleryFragment fragment = new WorkspaceMediaGalleryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // gridView is a @Bind field of the layout, so initGridview runs only after the superclass
        // has created the view.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initGridview();
        String groupId = getArguments().getString("com.syvavia.eko.GROUP_ID");
        // A controller left from an earlier view is cleaned up first, so it stops receiving bus
        // events before the replacement registers.
        if (null != groupMediaController) {
            groupMediaController.cleanUp();
        }
        groupMediaController = new GroupMediaController(getRealm(), groupId);
        // setDelegate pushes the current items straight away, so the grid fills without waiting
        // for a change event.
        groupMediaController.setDelegate(this);
        return root;
    }

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_workspace_media_gallery;
    }

    private void initGridview(){
        adapter = new ImageGalleryViewAdapter(getContext());
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.footer_group_media, gridView, false);
        // The footer holds the progress bar that setQueryState toggles; passing false makes it
        // non-selectable, so taps on it are not treated as item clicks.
        gridView.addFooterView(footer, null, false);


        progressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        gridView.setAdapter(adapter);
        // Adjusting column width as per device width

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        int width = p.x;
        // Each column is a third of the screen width, e.g. 1080 px gives 360 px columns, and the
        // adapter uses the same value as the cell height, so tiles are square.
        gridView.setColumnWidth(width / 3);
        adapter.setColWidth(width / 3);

        gridView.setNumColumns(3);

        setScrollListener();
        setOnClickListener();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != groupMediaController) {
            groupMediaController.cleanUp();
        }

    }

    @Override
    public void reloadMediaData(List<MessageDB> items) {
        // An empty list leaves the adapter as it was, so the grid keeps showing any earlier items.
        if(!items.isEmpty()) {
            ArrayList<String> urls = new ArrayList<>(items.size());
            ArrayList<String> type = new ArrayList<>(items.size());
            ArrayList<String> ids = new ArrayList<>(items.size());
            ArrayList<String> mimeType = new ArrayList<>(items.size());
            ArrayList<String> fileNames = new ArrayList<>(items.size());


            for (MessageDB message : items) {
                // Non-file messages get empty strings so that all five lists hold one entry per
                // accepted message and stay aligned by index.
                String mimeTypeValue = "";
                String fileNameValue = "";

                // Messages with no data are skipped entirely; e.g. three items where the second
                // has empty data give two-entry lists, and adapter position 1 then refers to the
                // third message.
                if (!TextUtils.isEmpty(message.getData())) {
                    urls.add(message.getData());
                    type.add(message.getType());
                    ids.add(message.get_id());
                    if (MessageType.FILE.equals(MessageType.fromApiString(message.getType()))) {
                        mimeTypeValue = message.getMeta().getMimetype();
                        fileNameValue = message.getMeta().getFilename();
                    }
                    mimeType.add(mimeTypeValue);
                    fileNames.add(fileNameValue);


                }
            }

            setMedia(urls, type, ids, mimeType, fileNames);
        }
    }

    @Override
    public void setQueryState(QueryState queryState) {
        // Querying shows only the spinner, NoItems and Failed show the empty text with different
        // messages, and NotQuerying and NoMoreOldItems hide both.
        switch (queryState) {
            case Querying:
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case NoMoreOldItems:
            case NotQuerying:
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;

            case NoItems:
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.workspace_no_images);
                break;
            case Failed:
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.workspace_error_querying_for_images);
                break;
            default:
                break;
        }
    }

    private void setMedia(ArrayList<String> urls, ArrayList<String> type, ArrayList<String> ids, ArrayList<String> mimeType, ArrayList<String> fileName) {
        // With auto notification off, clear and addAll do not each trigger a redraw; the single
        // notifyDataSetChanged below publishes the new list and, in ArrayAdapter, turns auto
        // notification back on.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(urls);
        adapter.notifyDataSetChanged();
        adapter.setMediaType(type);
        adapter.setId(ids);
        adapter.setMimeType(mimeType);
        adapter.setFileName(fileName);
    }

    private void setScrollListener() {
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Load older media when the bottom is reached, unless scrollingToLastPosition is set
                if(visibleItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount && !scrollingToLastPosition) {
                        // Example: with a total count of 30 and 12 items visible from index 18, 18
                        // + 12 = 30, so older media is requested.
                        groupMediaController.loadMoreOldMedia();
                }
            }
        });
    }


    private void setOnClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                ArrayList<String> urls = new ArrayList<>();
                int size = adapter.getCount();
                ArrayList<String> listType = adapter.getMediaType();

                // Video items open the video viewer with the key and message id at the tapped
                // position; a video with an empty key does nothing.
                if (listType.get(pos).equals("video")) {
                    String videoKey = adapter.getItem(pos);
                    if (!TextUtils.isEmpty(videoKey)) {
                        OpenVideoViewerIntent intent = new OpenVideoViewerIntent(getContext())
                                .setVideoKey(adapter.getItem(pos))
                                .setMessageId(adapter.getId().get(pos));

                        startActivity(intent);
                    }
                } else {


                    // isSlide is true unless it is changed, so all adapter items go to the viewer,
                    // which then starts at the tapped position.
                    if (isSlide) {
                        for (int i = 0; i < size; i++) {
                            urls.add(adapter.getItem(i));
                        }
                        Collections.reverse(urls);
                        int lastIndex = size - 1;
                    } else {
                        urls.add(adapter.getItem(pos));
                    }

                    Collections.reverse(urls);
                    // Ids and types are the adapter's full lists, indexed like the adapter's
                    // items, and startAt uses the tapped grid position.
                    ImageViewerIntent intent = new OpenImageViewerIntent(getContext())
                            .add(urls)
                            .addIds(adapter.getId())
                            .addTypes(adapter.getMediaType())
                            .startAt(pos);

                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return r.getString(R.string.workspace_media);
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false while gridView is null, before the view is bound or after it is cleared.
        return gridView != null && gridView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (this.gridView != null) {
            this.gridView.smoothScrollBy(y, (int) duration);
        }
    }
}
