package com.syvavia.task.ui.adapter;

import com.syvavia.Models.TaskDB;
import com.syvavia.common.renderer.BaseRendererBuilder;
import com.syvavia.task.model.TaskFilterType;
import com.syvavia.task.ui.renderer.CompletedTaskRenderer;
import com.syvavia.task.ui.renderer.NormalTaskRenderer;
import com.syvavia.task.ui.renderer.OwnerTaskRenderer;
import com.syvavia.task.ui.renderer.SearchTaskRenderer;
import com.pedrogomez.renderers.Renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the task row for a list tab: my tasks get the assignee row (mark done), tasks I assigned
 * or must review get the owner row (approve), completed tasks the completed row, and search
 * results (no tab, null) the search row, which works out the user's role per task.
 */
public class TaskRendererBuilder extends BaseRendererBuilder<TaskDB> {

    private final Class<? extends Renderer<TaskDB>> rendererClass;

    public TaskRendererBuilder(TaskFilterType taskFilterType) {
        if (taskFilterType == null) {
            rendererClass = SearchTaskRenderer.class;
        } else if (taskFilterType == TaskFilterType.MY_TASK) {
            rendererClass = NormalTaskRenderer.class;
        } else if (taskFilterType == TaskFilterType.COMPLETED) {
            rendererClass = CompletedTaskRenderer.class;
        } else {
            rendererClass = OwnerTaskRenderer.class;
        }

        // One prototype of every class getPrototypeClass can return.
        List<Renderer<TaskDB>> prototypes = new ArrayList<>();
        prototypes.add(new SearchTaskRenderer());
        prototypes.add(new NormalTaskRenderer());
        prototypes.add(new CompletedTaskRenderer());
        prototypes.add(new OwnerTaskRenderer());
        setPrototypes(prototypes);
    }

    @Override
    protected Class getPrototypeClass(TaskDB content) {
        return rendererClass;
    }
}
