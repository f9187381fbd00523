/*
 * Describes one contribution a module makes to an integration point: the point, the owning module,
 * a priority for ordering, and an optional title, image and selected image. Images are stored as
 * strings, and drawable resource ids are converted through Res.idToUri. The Builder changes a
 * single instance through package-private setters and returns that same instance from build.
 */
package com.syvavia.integration;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.syvavia.eko.Utils.Res;
import com.google.common.base.Optional;

public class IntegrationPointComponent {

    private final IntegrationPoint integrationPointId;
    private final Module module;
    /**
     * Higher values come first in IntegrationApi's view lists.
     */
    private final int priority;

    /**
     * These start absent, and a null passed to any setter also gives absent because fromNullable
     * is used, so callers test isPresent rather than null.
     */
    private Optional<String> title = Optional.absent();
    private Optional<String> image = Optional.absent();
    private Optional<String> selectedImage = Optional.absent();

    IntegrationPointComponent(@NonNull final IntegrationPoint id, @NonNull final Module module, int priority) {
        this.integrationPointId = id;
        this.module = module;
        this.priority = priority;
    }

    public IntegrationPoint getIntegrationPointId() {
        return integrationPointId;
    }

    public Module getModule() {
        return module;
    }

    public int getPriority() {
        return priority;
    }

    public Optional<String> getTitle() {
        return title;
    }

    public Optional<String> getImage() {
        return image;
    }

    void setTitleAndImage(String title, @DrawableRes int imageResId) {
        this.title = Optional.fromNullable(title);
        // Stores whatever Res.idToUri returns, or absent if that is null.
        this.image = Optional.fromNullable(Res.idToUri(imageResId));
    }

    void setTitleAndImage(String title, String image) {
        this.title = Optional.fromNullable(title);
        this.image = Optional.fromNullable(image);
    }

    public Optional<String> getSelectedImage() {
        return selectedImage;
    }

    void setSelectedImage(@DrawableRes int imageResId) {
        this.selectedImage = Optional.fromNullable(Res.idToUri(imageResId));
    }

    void setSelectedImage(String selectedImage) {
        this.selectedImage = Optional.fromNullable(selectedImage);
    }



    public static class Builder {

        /**
         * Created in the Builder constructor; build returns this same object, so setters called
         * after build still change it, and calling build twice gives one shared component.
         */
        private final IntegrationPointComponent component;

        public Builder(@NonNull final IntegrationPoint id, @NonNull Module module, int priority) {
            component = new IntegrationPointComponent(id, module, priority);
        }

        public Builder setTitleAndImage(String title, @DrawableRes int imageResId) {
            component.setTitleAndImage(title, imageResId);
            return this;
        }

        public Builder setTitleAndImage(String title, String image) {
            component.setTitleAndImage(title, image);
            return this;
        }

        public Builder setSelectedImage(@DrawableRes int imageResId) {
            component.setSelectedImage(imageResId);
            return this;
        }

        public Builder setSelectedImage(String selectedImage) {
            component.setSelectedImage(selectedImage);
            return this;
        }

        public IntegrationPointComponent build() {
            return component;
        }
    }

}
