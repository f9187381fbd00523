/*
 * Abstract common supertype for renderer builders; it adds nothing to RendererBuilder.
 */
package com.syvavia.common.renderer;

import com.pedrogomez.renderers.RendererBuilder;

public abstract class BaseRendererBuilder<T> extends RendererBuilder<T> {
}
