/*
 * Feeds TaskDB items to renderers in a RecyclerView and supplies sticky section headers for them.
 * On each bind it gives the renderer the shared Realm, SpiceManager and user id, plus the current
 * position. Headers group items by a numeric id. Tasks whose sort value is the passed-due-date
 * marker share one fixed id, and so do tasks with the no-due-date marker. All other tasks get an
 * id derived from their due date, and that id is turned back into the header label.
 */
package com.syvavia.task.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavia.task.model.Task;
import com.syvavia.App.Eko;
import com.syvavia.Models.TaskDB;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.DateFormatter;
import com.syvavia.task.ui.renderer.TaskRenderer;
import com.google.common.base.Objects;
import com.octo.android.robospice.SpiceManager;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.Renderer;
import com.pedrogomez.renderers.RendererBuilder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import io.realm.Realm;

public class TaskRendererAdapter extends RVRendererAdapter<TaskDB> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Realm realm;
    private SpiceManager spiceManager;
    private String userId;

    public TaskRendererAdapter(RendererBuilder<TaskDB> rendererBuilder, AdapteeCollection<TaskDB> taskCollection,
                               Realm realm, SpiceManager spiceManager, String userId) {
        super(rendererBuilder, taskCollection);
        this.realm = realm;
        this.spiceManager = spiceManager;
        this.userId = userId;
    }


    @Override
    protected void updateRendererExtraValues(TaskDB content, Renderer<TaskDB> renderer, int position) {
        // Runs after the base adapter has bound the content, so the position and shared objects
        // are set again for whichever item the renderer now shows. Renderers of any other type get
        // only the base values.
        super.updateRendererExtraValues(content, renderer, position);

        if (renderer instanceof TaskRenderer) {
            ((TaskRenderer) renderer).setRealm(realm);
            ((TaskRenderer) renderer).setSpiceManager(spiceManager);
            ((TaskRenderer) renderer).setPosition(position);
            ((TaskRenderer) renderer).setUserId(userId);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive items that return the same id share one header, so every task in a section
        // must yield an equal id. The fixed values 12 and 13 keep all passed tasks under one
        // header and all undated tasks under another.
        if (Objects.equal(Task.PASSED_DUEDATE,
                          getItem(position).getSortValue())) {
            return 12;
        } else if (Objects.equal(Task.NO_DUEDATE,
                                 getItem(position).getSortValue())) {
            return 13;
        } else {
            return DateFormatter.getFormattedHeaderTaskId(getItem(position).getDueDate());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_home_header_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder has no bound fields, so the label view is looked up on every bind.
        TextView time = (TextView) holder.itemView.findViewById(R.id.headerRowText);
        if (Objects.equal(Task.PASSED_DUEDATE,
                          getItem(position).getSortValue())) {
            time.setText(R.string.task_passed_due_date);
        } else if (Objects.equal(Task.NO_DUEDATE,
                                 getItem(position).getSortValue())) {
            time.setText(R.string.task_no_due_date);
        } else {
            // Dated headers take their label from the header id, not from the task's own date, so
            // the label and the grouping come from the same value.
            time.setText(DateFormatter.getFormattedTask(
                    Eko.get()
                       , getHeaderId(position)));
        }
    }
}
