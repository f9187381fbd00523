/*
 * Supplies the renderer library with its single row prototype, so every member row, placeholder or
 * real, is drawn by EmployeeListRenderer.
 */
package com.syvavia.perform.manager.view.adapter;

import com.syvavia.Models.GroupUserDB;
import com.syvavia.common.renderer.BaseRendererBuilder;
import com.pedrogomez.renderers.Renderer;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListRendererBuilder extends BaseRendererBuilder<GroupUserDB> {

    public EmployeeListRendererBuilder() {
        List<Renderer<GroupUserDB>> prototypes = new ArrayList<>();
        prototypes.add(new EmployeeListRenderer());
        setPrototypes(prototypes);
    }

    /**
     * Returns the same class for any content, including the proxy item, so the builder picks the
     * one registered prototype every time.
     */
    @Override
    protected Class getPrototypeClass(GroupUserDB content) {
        return EmployeeListRenderer.class;
    }
}
