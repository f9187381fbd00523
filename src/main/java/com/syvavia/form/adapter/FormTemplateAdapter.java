/*
 * Lists form templates by their display name in a RecyclerView. One click listener, given at
 * construction, is attached to every row when its holder is created. setData swaps the whole
 * backing list.
 */
package com.syvavia.form.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.Models.FormTemplateDB;
import com.syvavia.colorizer.ColorType;
import com.syvavia.colorizer.Colorizer;
import com.syvavia.eko.R;
import com.syvavia.form.Utils.KeyValue;

import io.realm.Realm;

import java.util.List;

public class FormTemplateAdapter extends RecyclerView.Adapter<FormTemplateAdapter.ViewHolder> {

    List<FormTemplateDB> dbList;
    Realm realm;
    Context context;
    View.OnClickListener clickListener;

    public FormTemplateAdapter(Context context, List<FormTemplateDB> dbList, Realm realm, View.OnClickListener onClickListener) {
        this.context = context;
        this.realm = realm;
        this.dbList = dbList;
        this.clickListener = onClickListener;
    }

    @Override
    public FormTemplateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.item_form_template, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FormTemplateAdapter.ViewHolder holder, int position) {
        FormTemplateDB formTemplateDB = dbList.get(position);
        // The stored template name goes through KeyValue.getTextValue to get the text shown.
        holder.formName.setText(KeyValue.getTextValue(formTemplateDB.getName()));

    }

    @Override
    public int getItemCount() {
        return dbList.size();
    }

    /**
     * Only replaces the reference; the caller has to notify the adapter for the rows to redraw.
     */
    public void setData(List<FormTemplateDB> dbList) {
        this.dbList = dbList;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView formName;
        ImageView formImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            formName = (TextView) itemView.findViewById(R.id.form_name);
            formImageView = (ImageView) itemView.findViewById(R.id.form_icon_imageview);
            // The icon is tinted with the theme color once per holder, since binding never changes
            // it.
            Colorizer.apply(ColorType.THEME_COLOR).toColorFilter().on(formImageView);
            itemView.setOnClickListener(clickListener);
            itemView.setTag(getAdapterPosition());
        }
    }

}
